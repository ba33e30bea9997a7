/*
 * Runs the binding stage for a device added by scan: start sets the alert text, a 1–95 progress
 * range and a status string, then begins polling without a listener, so the result arrives through
 * the base LiveData fields. close stops polling.
 */
package com.talletia.smarthome.confignet.ViewModel;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.confignet.R;

public class ScanBindViewModel extends ConfigNetViewModel {
    public static final String TAG = "ScanBindViewModel";
    /**
     * Both strings are resolved once, when the class is first loaded, from the application
     * context.
     */
    public static final String TIP = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_tips2);
    public static final String TIP1 = AppApplication.appContext.getString(R.string.confignet_string_deviceconnect_status5);

    @Override
    public void start() {
        ZLog.d(TAG, "start: ");
        alertInfo = TIP;
        // 查询绑定结果
        checkBindResult();
    }

    @Override
    public void close() {
        ZLog.d(TAG, "close: ");
        cancelBindRequest();
    }

    public final void checkBindResult() {
        ZLog.d(TAG, "checkBindResult: ");
        minProgress = 1;
        maxProgress = 95;
        progressInfo = TIP1;
        // A null listener sends outcomes to the UI LiveData, and the default mode waits
        // BIND_TIMEOUT before the first query.
        bindOrCheckDevice(null);
    }
}
