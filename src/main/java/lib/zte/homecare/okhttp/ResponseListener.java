package lib.zte.homecare.okhttp;

/** Answer of one cloud request: ResponseHandler calls onSuccess with the parsed reply or onError. */
public interface ResponseListener {
    void onSuccess(String api, Object result);

    void onError(String api, int errorCode, String errorMsg);
}
