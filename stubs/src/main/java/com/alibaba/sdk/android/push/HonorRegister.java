/* Stand-in for the Alibaba push SDK's Honor vendor channel: no Honor push service runs here, so it never registers. */
package com.alibaba.sdk.android.push;

import android.app.Application;

public class HonorRegister {
    public static boolean register(Application application) {
        return false;
    }
}
