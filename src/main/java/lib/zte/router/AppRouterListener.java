package lib.zte.router;

/** The app's side of the router SDK: told of devices to refresh and asked about the app's state. */
public interface AppRouterListener {
    boolean isRunBack();

    void onRefreshDevice(String uniqueID);

    boolean onLocalDevice(String oid);

    void keepAlive(String ip);
}
