package lib.zte.homecare;

/** Told of account-level errors of cloud calls (token expired, kicked off, ...). */
public interface AppErrorListener {
    void onError(String url, int errorCode, String errorMsg);
}
