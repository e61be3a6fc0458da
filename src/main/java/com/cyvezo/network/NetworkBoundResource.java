package com.cyvezo.network;

import com.cyvezo.network.utils.AppExecutors;
import com.cyvezo.network.utils.NoNetworkException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs one request for a LiveData repository and reports its outcome to a {@link Callback}.
 * With the database enabled, the cached value is loaded first on the disk thread; it is
 * reported through onDatabaseResponse unless shouldFetch asks for the network. A 2xx answer is
 * written with updateDb and then reported through onResponse; 401 goes to onUnauthorized, any
 * other HTTP error status to onWarning (with its code), a failed call to onError and a missing
 * connection to onNetworkUnavailable.
 * Started by the constructor; callbacks run on the executor threads.
 */
public class NetworkBoundResource<RequestType, ResultType> {

    public static final boolean LOAD_FROM_DB_ENABLE = true;
    public static final boolean LOAD_FROM_DB_DISABLE = false;

    private final AppExecutors appExecutors;
    private final Callback<RequestType, ResultType> callback;

    public NetworkBoundResource(AppExecutors appExecutors, Callback<RequestType, ResultType> callback) {
        this.appExecutors = appExecutors;
        this.callback = callback;
        if (callback.enableLoadFromDb()) {
            appExecutors.getDiskIO().execute(() -> {
                ResultType dbData = callback.onLoadFromDb();
                if (callback.shouldFetch(dbData)) {
                    fetchFromNetwork();
                } else {
                    callback.onDatabaseResponse(dbData);
                }
            });
        } else {
            fetchFromNetwork();
        }
    }

    private void fetchFromNetwork() {
        appExecutors.getNetworkIO().execute(() -> {
            Response<RequestType> response;
            try {
                response = callback.onCreateCall().execute();
            } catch (NoNetworkException e) {
                callback.onFetchFailed();
                callback.onNetworkUnavailable(e);
                return;
            } catch (UnknownHostException | ConnectException e) {
                callback.onFetchFailed();
                callback.onNetworkUnavailable(new NoNetworkException());
                return;
            } catch (IOException | RuntimeException e) {
                callback.onFetchFailed();
                callback.onError(e, 0);
                return;
            }

            final int code = response.code();
            final String message = response.message() == null ? "" : response.message();
            if (response.isSuccessful()) {
                final RequestType body = response.body();
                if (callback.enableLoadFromDb()) {
                    appExecutors.getDiskIO().execute(() -> {
                        callback.updateDb(code, message, body);
                        deliver(code, message, body);
                    });
                } else {
                    deliver(code, message, body);
                }
                return;
            }

            callback.onFetchFailed();
            HttpException error = new HttpException(response);
            if (code == 401) {
                callback.onUnauthorized(code);
            } else {
                callback.onWarning(error, code);
            }
        });
    }

    private void deliver(int code, String message, RequestType body) {
        if (body != null) {
            callback.onResponse(code, message, body);
        } else {
            callback.onError(new IllegalStateException("Empty response body"), code);
        }
    }

    /**
     * What a repository does with each step. RequestType is the network answer, ResultType the
     * cached value.
     */
    public abstract static class Callback<RequestType, ResultType> {

        public abstract retrofit2.Call<RequestType> onCreateCall();

        public abstract void onResponse(int code, String message, RequestType remoteData);

        public abstract void onError(Throwable t, int code);

        public abstract void onWarning(Throwable t, int code);

        public abstract void onUnauthorized(int code);

        public abstract void onNetworkUnavailable(NoNetworkException t);

        public abstract boolean enableLoadFromDb();

        public boolean shouldFetch(ResultType data) {
            return true;
        }

        public void onFetchFailed() {
        }

        public void updateDb(int code, String message, RequestType data) {
        }

        public ResultType onLoadFromDb() {
            return null;
        }

        public void onDatabaseResponse(ResultType item) {
        }
    }
}
