package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.extra.PollingData;

/**
 * The SDK's manager of extra functions: polling of the router's running state, data limits. Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class ExtraManager extends BaseManager {
    private static ExtraManager sInstance;

    public static synchronized ExtraManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExtraManager();
        }
        return sInstance;
    }

    public void getPollingData(CallbackInterface<PollingData> callback) {
        query(queryKey("getPollingData"), PollingData.class, null, callback);
    }
}
