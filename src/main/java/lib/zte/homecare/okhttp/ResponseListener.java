package lib.zte.homecare.okhttp;

/** Answer of one cloud request: ResponseHandler calls onSuccess with the parsed reply or onError. */
public interface ResponseListener<T> {
    void onSuccess(String api, T result);

    void onError(String api, int errorCode, String errorMsg);
}
