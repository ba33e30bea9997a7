package com.talletia.smarthome.router.nubiapush;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The Nubia push module's service, looked up by ARouter at "/nubiapush/nubiapushService": its registration id, and the
 * alias that the push server files this user under.
 */
public interface INubiaPushInterface extends IProvider {
    String getRegId(Context context);

    int setAlias(Context context, String alias);
}
