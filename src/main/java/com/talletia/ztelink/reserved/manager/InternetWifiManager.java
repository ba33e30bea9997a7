package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.internetwifi.InternetWifiSwitchState;

/**
 * The SDK's manager of the Wi-Fi through which the router reaches the internet (Wi-Fi as WAN). Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class InternetWifiManager extends BaseManager {
    private static InternetWifiManager sInstance;

    public static synchronized InternetWifiManager getInstance() {
        if (sInstance == null) {
            sInstance = new InternetWifiManager();
        }
        return sInstance;
    }

    public void getInternetWifiSwitchState(CallbackInterface<InternetWifiSwitchState> callback) {
        query(queryKey("getInternetWifiSwitchState"), InternetWifiSwitchState.class, null, callback);
    }
}
