/*
 * Wraps doctor RestApi calls in RxJava Observables. Fetches go through read, which adds retryWhen
 * with the shared RetryWithDelay before the io and main-thread schedulers. Favourites,
 * notification requests and promo codes go through write, which only sets the schedulers. Filtered
 * queries pack the query text and specialization ids into a DoctorFilterDTO, and
 * getFavoriteDoctors flattens favourite entries into plain doctors.
 */
package com.cyvezo.models;

import com.cyvezo.data.pojo.doctors.DoctorsListType;
import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.DoctorFavoriteDTO;
import com.cyvezo.services.rest.dto.doctor.DoctorDTO;
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO;
import com.cyvezo.services.rest.dto.doctor.DoctorFilterDTO;
import com.cyvezo.services.rest.dto.doctor.DoctorListDTO;
import com.cyvezo.services.rest.dto.doctor.PatientDoctorPairDTO;
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO;
import com.cyvezo.services.rest.dto.doctor.PromocodeDTO;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Doctor lists, details, favourites, "notify me" requests and promo codes. Every call runs on
 * the io scheduler and delivers on the main thread; reads are retried.
 */
public class DoctorModel {

    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    private <T> Observable<T> read(Observable<T> request) {
        return request
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> Observable<T> write(Observable<T> request) {
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * HOME gives the home-tab list, any other type the full list.
     */
    public Observable<DoctorListDTO> getDoctors(DoctorsListType listType) {
        // Both branches go through read. DoctorsListType.HOME calls doctorsHome; any other value,
        // including null, fails the == check and calls doctors.
        return read(listType == DoctorsListType.HOME ? api.doctorsHome() : api.doctors());
    }

    public Observable<DoctorListDTO> getNextDoctors(String url) {
        return read(api.getNextDoctors(url));
    }

    public Observable<DoctorListDTO> getFilteredDoctors(String query, List<Integer> specializationIds) {
        return read(api.getFilterDoctors(new DoctorFilterDTO(query, specializationIds)));
    }

    public Observable<DoctorListDTO> getNextFilteredDoctors(String url, String query, List<Integer> specializationIds) {
        // The filter body is sent with every page request, not only with the first one.
        return read(api.getNextFilterDoctors(url, new DoctorFilterDTO(query, specializationIds)));
    }

    public Observable<DoctorListDTO> getNextFilterDoctors(String url, List<Integer> specializationIds) {
        // Builds the filter with a null query and the given specialization ids, unlike
        // getNextFilteredDoctors, which also takes a query.
        return read(api.getNextFilterDoctors(url, new DoctorFilterDTO(null, specializationIds)));
    }

    /**
     * The favourite doctors; entries without a doctor are left out.
     */
    public Observable<List<DoctorDTO>> getFavoriteDoctors() {
        return read(api.favoriteDoctors().map(list -> {
            // Starts from a new list, so a null data field gives an empty list rather than an
            // error.
            List<DoctorDTO> doctors = new ArrayList<>();
            if (list.getData() != null) {
                for (DoctorFavoriteDTO favorite : list.getData()) {
                    // Skips null entries and entries without a doctor and keeps the order of the
                    // rest; for example, [A, null, entry with no doctor, B] gives [A, B].
                    if (favorite != null && favorite.getDoctor() != null) {
                        doctors.add(favorite.getDoctor());
                    }
                }
            }
            return doctors;
        }));
    }

    public Observable<DoctorDetailsDTO> getDoctorById(String doctorId) {
        return read(api.getDoctorById(doctorId));
    }

    public Observable<DoctorDTO> addDoctorToFav(String doctorId) {
        return write(api.favDoctor(doctorId));
    }

    public Observable<Response<Void>> moveDoctorFromFav(String doctorId) {
        // Returns the raw retrofit Response, so a non-2xx status can arrive as an emitted value
        // rather than as an error.
        return write(api.removFavDoctor(doctorId));
    }

    /**
     * Asks to be told when the doctor comes online.
     */
    public Observable<PatientRequestDTO> sendNotificationRequest(PatientDoctorPairDTO pair) {
        // Goes through write, so a failed notification request is not retried here.
        return write(api.patientRequest(pair));
    }

    public Observable<PromocodeDTO> applyPromocode(String doctorId, String promocode) {
        // Sends doctorId and promocode together in one call, without retry.
        return write(api.promocode(doctorId, promocode));
    }
}
