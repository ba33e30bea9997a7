/* Stand-in for the Alibaba push SDK's OPPO vendor channel: no OPPO push service runs here, so it never registers. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static boolean register(Context context, String appKey, String appSecret) {
        return false;
    }
}
