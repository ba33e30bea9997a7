/* Stand-in for the Alibaba push SDK's Huawei vendor channel: no Huawei push service runs here, so it never registers. */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static boolean registerBundle(Application application, boolean checkDevice) {
        return false;
    }
}
