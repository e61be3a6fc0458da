/*
 * Builds and hands out Retrofit services and OkHttp clients for three hosts: the app's own API, a
 * separate repository host, and Google Places. The main API and Places services and their clients
 * are created on first use and kept in static fields, so later calls return the same instances.
 * The repository service and its client are rebuilt on each call. Only the main client adds auth
 * and device headers and rewrites each response body into a JSON object, which lets DTOs read
 * arrays and bare values under a "data" key.
 */
package com.cyvezo.services.rest;

import com.cyvezo.R;
import com.cyvezo.base.App;
import com.cyvezo.services.utils.Tools;
import com.cyvezo.util.ext.ValueStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class RestService {

    /**
     * Media type given to every rewritten response body, so the Gson converter always sees JSON
     * whatever the server declared.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * restApi is reused once set; shutterAPI is replaced on each createShutterRestService call.
     */
    private static RestApi restApi = null, shutterAPI = null;
    private static GooglePlacesApi placesApi = null;

    /**
     * client serves the main API and placesClient serves Places; both stay null until their
     * provide method first runs.
     */
    private static OkHttpClient client = null, placesClient = null;
    private static boolean splashScreenStarted = false;

    /**
     * Returns the main API proxy, building it on first use with the base URL from string resources
     * and the shared client from provideOkHttpClient.
     */
    public static RestApi createRestService() {

        if( restApi != null )
            return restApi;

        // Date fields in this API's JSON are read and written with this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl(App.Companion.getInstance().provideContext().getString(R.string.base_url))
                ;

        // This client carries the header and body-wrapping interceptor, so every call through this
        // proxy gets both.
        builder.client(provideOkHttpClient());

        return restApi = builder.build().create(RestApi.class);
    }
    /**
     * Builds a fresh proxy on every call for a fixed host, with the same date pattern but a client
     * without auth headers or body wrapping.
     */
    public static RestApi createShutterRestService() {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl("https://shutter-repo.example")
        ;

        builder.client(provideShutterClient());

        return shutterAPI = builder.build().create(RestApi.class);
    }
    /**
     * Returns the cached Places proxy or builds one; the builder requires a base URL, but the
     * absolute URL on getPlaces replaces it.
     */
    public static GooglePlacesApi createPlacesService() {

        if( placesApi !=null )
            return placesApi;

        // Default Gson, so dates use Gson's standard handling rather than the main API's pattern.
        Gson gson = new GsonBuilder().create();

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl(App.Companion.getInstance().provideContext().getString(R.string.base_url))
        ;

        builder.client(providePlacesClient());

        return placesApi = builder.build().create(GooglePlacesApi.class);
    }


    /**
     * Returns the shared main-API client, building it once with 60-second read and connect
     * timeouts and two application interceptors.
     */
    public static OkHttpClient provideOkHttpClient() {

        if( client != null ){
            return client;
        }

        // Logs full request and response bodies through Timber under the OkHttp tag, with the
        // Authorization value redacted.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor( message -> Timber.tag("OkHttp").d(message) );
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Added before the logger, so it runs first: the logger sees the request with
                    // these headers and the server's raw body before the rewrite below.
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request.Builder builder = chain.request().newBuilder();


                        // The token is read on every request, so a login or logout takes effect on
                        // the next call without rebuilding the client; a null or empty token sends
                        // no Authorization header.
                        final String token = ValueStorage.Token.INSTANCE.get();

                        if( !Tools.isNullOrEmpty(token) ){
                            builder.addHeader("Authorization", "Token " + token);
                            Timber.d("Authorization header set");
                        }


                        final Locale current = Locale.getDefault();
                        final String language = current.getLanguage();
                        final String country = current.getCountry();

                        // Only the language code is sent, e.g. "en" for an English locale; the
                        // device id, resource version string and fixed device type follow on every
                        // request.
                        builder.addHeader("accept-language", language);
                        builder.addHeader("x-device-id", Tools.getUniquePsuedoID());
                        builder.addHeader("x-api-version", App.Companion.getInstance().provideContext().getString(R.string.version));
                        builder.addHeader("x-device-type", "android");

                        Request request = builder.build();

                        // Authorization is removed only from a copy of the headers, so the token
                        // stays on the real request but is kept out of this log line.
                        Timber.d("Headers: \n %s", request.headers().newBuilder().removeAll("Authorization").build() );

                        Response response = chain.proceed(request);

                        // string() reads the whole body into memory and consumes it, which is why
                        // the response must be rebuilt with a new body below.
                        final String body = response.body().string();

                        // Non-object bodies are wrapped so they parse as {"data": ...}
                        String data;

                        // Only the first character is checked: [1,2] becomes {"data":[1,2]}, true
                        // becomes {"data":true}, an empty body becomes {} so Gson yields an object
                        // with null fields, and a body starting with { passes unchanged; a body
                        // with leading whitespace is wrapped too.
                        if (body.startsWith("[")) {
                            data = "{\"data\":" + body + "}";
                        } else if (Tools.isNullOrEmpty(body)) {
                            data = "{}";
                        } else if (!body.startsWith("{")) {
                            data = "{\"data\":" + body + "}";
                        } else {
                            data = body;
                        }

                        // Status and headers are kept from the original response; only the body is
                        // swapped.
                        final ResponseBody responseBody = ResponseBody.create(JSON, data);

                        final Response finalResponse = response.newBuilder()
                                .body(responseBody)
                                .build();
                        return finalResponse;
                    }

                }

                )
                .addInterceptor(logging);

        // Stored so later calls, and every createRestService proxy, share this client and its
        // connection pool.
        return client = builder.build();
    }
    /**
     * Builds a new client on every call with the same timeouts and body logging, but no header
     * interceptor, body rewrite or header redaction.
     */
    public static OkHttpClient provideShutterClient() {


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor( message -> Timber.tag("OkHttp").d(message) );
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        return  new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

                .addInterceptor(logging)
                .build();
    }
    /**
     * Cached client with the same timeouts and logging; responses reach Gson unmodified, so the
     * Places DTO must match the service's JSON as it arrives.
     */
    public static OkHttpClient providePlacesClient() {

        if( placesClient != null )
            return placesClient;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor( message -> Timber.tag("OkHttp").d(message) );
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        placesClient =  new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

                .addInterceptor(logging)
                .build();

        return placesClient;
    }


}
