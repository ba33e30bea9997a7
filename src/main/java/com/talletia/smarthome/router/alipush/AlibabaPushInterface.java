/*
 * Declares the service contract, reached through the route path in APP_ALIPUSH_SERVICE, for
 * registering push SDKs and the cloud channel with a Context, binding an account and ids, removing
 * tags, and reading channel info and the device id.
 */
package com.talletia.smarthome.router.alipush;

import android.content.Context;

import cn.com.talletia.framework.base.IBaseServiceInterface;

public interface AlibabaPushInterface extends IBaseServiceInterface {

    String APP_ALIPUSH_SERVICE = "/alipush/alipushService";

    void removeTags(String[] tagsArray);

    void registerPushSDK(Context context);
    void registerThirdPushSDK(Context context);
    void initCloudChannel(Context applicationContext);

    void bindDevHosts(String[] ids);

    String[] getChannelInfo();

    void bindAccount(String account);

    String getDeviceId();
    boolean isXiaomiDevice();
}
