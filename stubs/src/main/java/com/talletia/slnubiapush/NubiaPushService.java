package com.talletia.slnubiapush;

import android.content.Context;

import com.talletia.smarthome.router.nubiapush.INubiaPushInterface;

/**
 * Stand-in for the Nubia push module (its NeoPush client SDK, a phone maker's push service, is not served and not
 * rebuilt): ARouter hands it out at "/nubiapush/nubiapushService". No push service runs here, so the phone is never
 * registered (no registration id) and an alias can't be set (non-zero result, which PushSetting retries later).
 */
public class NubiaPushService implements INubiaPushInterface {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getRegId(Context context) {
        return null;
    }

    @Override
    public int setAlias(Context context, String alias) {
        return -1;
    }
}
