package lib.zte.homecare.okhttp;

/** Told when the session ends and the app is to leave its signed-in screens. */
public interface APPExitListener {
    void onExit();
}
