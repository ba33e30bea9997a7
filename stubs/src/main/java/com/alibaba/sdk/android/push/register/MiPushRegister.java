/* Stand-in for the Alibaba push SDK's Xiaomi vendor channel: no Xiaomi push service runs here, so it never registers. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
