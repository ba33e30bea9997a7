package lib.zte.router.business;

import android.os.Handler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen's questions to the current router (CPEManage's, at the time of each call). */
public class MainActivityManger {

    /**
     * Asks the WAN instance inst (e.g. "Device.Connect.1") for its state: the handler gets the GetParm answer as a
     * ZNetResult (V4Status, Type, Status, ErrorDesc, the byte counters Upstream and Downstream, the rates UpRate and DownRate). False when there is no current router.
     */
    public boolean getWanState(Handler handler, String inst) {
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if (device == null) {
            return false;
        }
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(inst, Arrays.asList("V4Status", "Type", "Status", "ErrorDesc", "Upstream", "Downstream", "UpRate", "DownRate"));
        return device.callGetParmMethod(attrs, handler, 10, true, false);
    }
}
