package com.talletia.slnubiapush;

import android.content.Context;

import com.talletia.smarthome.router.nubiapush.INubiaPushInterface;

import java.util.UUID;

/**
 * Stand-in for the Nubia push module (its NeoPush client SDK, a phone maker's push service, is not served and not
 * rebuilt): ARouter hands it out at "/nubiapush/nubiapushService". As the client of a push service it registers the
 * phone when ARouter sets it up (a registration id of its own making, which getRegId answers) and keeps the alias
 * that it is given (setAlias answers 0, the service's success); no push service runs here, so nothing arrives
 * through it.
 */
public class NubiaPushService implements INubiaPushInterface {
    private String regId;
    private String alias;

    @Override
    public synchronized void init(Context context) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    @Override
    public synchronized String getRegId(Context context) {
        return regId;
    }

    @Override
    public synchronized int setAlias(Context context, String alias) {
        this.alias = alias;
        return 0;
    }

    /** The alias that the phone is filed under at the push service (null: none given yet). */
    public synchronized String getAlias() {
        return alias;
    }
}
