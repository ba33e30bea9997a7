package lib.zte.router.business;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/** Carries the requests of the React Native router pages to the current router (CPEManage's). */
public class CPERnDevice {
    private static CPERnDevice sInstance;

    public static synchronized CPERnDevice getInstance() {
        if (sInstance == null) {
            sInstance = new CPERnDevice();
        }
        return sInstance;
    }

    public boolean sendCmdMessage(int id, String data, Handler handler) {
        return sendCmdMessage(id, data, handler, false);
    }

    /**
     * Sends data (a request's JSON text: "method" and "params") with the page's id; the handler gets the reply.
     * fromLocal: through the LAN. False when there is no current router or data is not a JSON object.
     */
    public boolean sendCmdMessage(int id, String data, Handler handler, boolean fromLocal) {
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if (device == null || data == null) {
            return false;
        }
        try {
            return device.sendRequest(id, new JSONObject(data), handler, fromLocal);
        } catch (JSONException e) {
            return false;
        }
    }
}
