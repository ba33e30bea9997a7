/* Stand-in for the Alibaba push SDK's vivo vendor channel: no vivo push service runs here, so it never registers. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static boolean register(Context context) {
        return false;
    }
}
