/*
 * Gives access to fourteen model objects, each behind its own WeakHolder, so a model is
 * constructed only on the first call to its getter and kept only while some caller still holds it
 * strongly. Once the garbage collector reclaims a model, the next getter call returns a brand-new
 * instance with default state, so callers that need state to last must keep their own reference.
 * The holders share nothing, and the getters can be called in any order.
 */
package com.cyvezo.services.cache;

import com.cyvezo.models.AuthModel;
import com.cyvezo.models.CartModel;
import com.cyvezo.models.CategoriesModel;
import com.cyvezo.models.CheckoutModel;
import com.cyvezo.models.CommonModel;
import com.cyvezo.models.CompanyModel;
import com.cyvezo.models.ConsultationModel;
import com.cyvezo.models.DoctorModel;
import com.cyvezo.models.EmrModel;
import com.cyvezo.models.GooglePlacesModel;
import com.cyvezo.models.MedicalInfoModel;
import com.cyvezo.models.NotificationModel;
import com.cyvezo.models.PaymentModel;
import com.cyvezo.models.TransactionModel;

/**
 * Holds the models weakly and creates each one on demand.
 */
public class ModelService {
    /**
     * Anonymous WeakHolder whose create builds an AuthModel with no arguments; get returns the
     * live instance if it is still reachable, otherwise it calls create and remembers the new one
     * weakly.
     */
    private Holder<AuthModel> authModel = new WeakHolder<AuthModel>() {
        @Override
        protected AuthModel create()
        {
            return new AuthModel();
        }
    };
    private Holder<CommonModel> commonModel = new WeakHolder<CommonModel>() {
        @Override
        protected CommonModel create()
        {
            return new CommonModel();
        }
    };
    private Holder<MedicalInfoModel> medicalInfoModel = new WeakHolder<MedicalInfoModel>() {
        @Override
        protected MedicalInfoModel create()
        {
            return new MedicalInfoModel();
        }
    };
    private Holder<DoctorModel> doctorModel = new WeakHolder<DoctorModel>() {
        @Override
        protected DoctorModel create()
        {
            return new DoctorModel();
        }
    };
    private Holder<ConsultationModel> consultationModel = new WeakHolder<ConsultationModel>() {
        @Override
        protected ConsultationModel create()
        {
            return new ConsultationModel();
        }
    };
    private Holder<PaymentModel> paymentModel = new WeakHolder<PaymentModel>() {
        @Override
        protected PaymentModel create()
        {
            return new PaymentModel();
        }
    };
    private Holder<CategoriesModel> categoriesModel = new WeakHolder<CategoriesModel>() {
        @Override
        protected CategoriesModel create()
        {
            return new CategoriesModel();
        }
    };
    /**
     * Like the others, whatever state the CartModel holds is lost if it is collected between two
     * getCartModel calls.
     */
    private Holder<CartModel> cartModel = new WeakHolder<CartModel>() {
        @Override
        protected CartModel create()
        {
            return new CartModel();
        }
    };
    private Holder<CheckoutModel> checkoutModel = new WeakHolder<CheckoutModel>() {
        @Override
        protected CheckoutModel create()
        {
            return new CheckoutModel();
        }
    };
    private Holder<NotificationModel> notificationModel = new WeakHolder<NotificationModel>() {
        @Override
        protected NotificationModel create()
        {
            return new NotificationModel();
        }
    };
    private Holder<EmrModel> emrModel = new WeakHolder<EmrModel>() {
        @Override
        protected EmrModel create()
        {
            return new EmrModel();
        }
    };

    /**
     * Field spelled tranactionModel; getTransactionModel reads it.
     */
    private Holder<TransactionModel> tranactionModel = new WeakHolder<TransactionModel>() {
        @Override
        protected TransactionModel create()
        {
            return new TransactionModel();
        }
    };

    private Holder<CompanyModel> companyModel = new WeakHolder<CompanyModel>() {
        @Override
        protected CompanyModel create()
        {
            return new CompanyModel();
        }
    };

    private Holder<GooglePlacesModel> placesModel = new WeakHolder<GooglePlacesModel>() {
        @Override
        protected GooglePlacesModel create()
        {
            return new GooglePlacesModel();
        }
    };

    private Object parent;

    /**
     * Only stores p; no model is created until a getter is called.
     */
    public ModelService(Object p)
    {
        parent = p;
    }

    /**
     * Each call may return a different AuthModel from the last if the earlier one was collected,
     * so comparing by identity across calls is not reliable.
     */
    public AuthModel getAuthModel()
    {
        return authModel.get();
    }

    public CommonModel getCommonModel()
    {
        return commonModel.get();
    }

    public MedicalInfoModel getMedicalInfoModel()
    {
        return medicalInfoModel.get();
    }

    public DoctorModel getDoctorModel()
    {
        return doctorModel.get();
    }

    public ConsultationModel getConsultationModel()
    {
        return consultationModel.get();
    }

    public PaymentModel getPaymentModel()
    {
        return paymentModel.get();
    }

    public CategoriesModel getCategoriesModel()
    {
        return categoriesModel.get();
    }

    public CartModel getCartModel()
    {
        return cartModel.get();
    }

    public CheckoutModel getCheckoutModel()
    {
        return checkoutModel.get();
    }

    public NotificationModel getNotificationModel()
    {
        return notificationModel.get();
    }

    public TransactionModel getTransactionModel(){return tranactionModel.get();}

    public EmrModel getEmrModel()
    {
        return emrModel.get();
    }

    public CompanyModel getCompanyModel()
    {
        return companyModel.get();
    }

    /**
     * As with every getter here, no lock is taken, so concurrent first calls from two threads may
     * each construct a GooglePlacesModel and keep only the last.
     */
    public GooglePlacesModel getPlacesModel()
    {
        return placesModel.get();
    }
}
