/*
 * Exposes the push helper through ARouter at "/alipush/alipushService" as an AlibabaPushInterface.
 * Every working method delegates to the static AliPushHelper, so all state lives in that class's
 * statics rather than in this instance. init, initCloudChannel and onDestroy do nothing.
 */
package com.talletia.alipush;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talletia.smarthome.router.alipush.AlibabaPushInterface;

@Route(path = "/alipush/alipushService")
public class AliPushService implements AlibabaPushInterface {

    @Override
    public String getDeviceId() {
        return AliPushHelper.getDeviceId();
    }

    @Override
    public void bindDevHosts(String[] hosts) {
        AliPushHelper.bindDevHosts(hosts);
    }

    @Override
    public void removeTags(String[] hosts) {
        AliPushHelper.removeTags(hosts);
    }

    @Override
    public void bindAccount(String userName) {
        AliPushHelper.bindAccount(userName);
    }

    @Override
    public void registerPushSDK(Context context) {
        AliPushHelper.registerPushSDK(context);
    }

    @Override
    public void registerThirdPushSDK(Context context) {
        AliPushHelper.registerThirdPushSDK(context);
    }

    /**
     * Does nothing; registration happens only through registerPushSDK and registerThirdPushSDK.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void initCloudChannel(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Reflects only whether Xiaomi registration succeeded, so it is false until
     * registerThirdPushSDK has run.
     */
    @Override
    public boolean isXiaomiDevice() {
        return AliPushHelper.isXiaomi;
    }

    @Override
    public String[] getChannelInfo() {
        // The order is fixed: indices 0 to 2 hold the alert channel's id, name and description,
        // and indices 3 to 5 hold the call-ring channel's. Call this after registerThirdPushSDK to
        // get the replaced Xiaomi ids.
        String[] strings = new String[6];
        strings[0] = AliPushHelper.channelId;
        strings[1] = AliPushHelper.channelName;
        strings[2] = AliPushHelper.channelDesc;
        strings[3] = AliPushHelper.channelRingId;
        strings[4] = AliPushHelper.channelRingName;
        strings[5] = AliPushHelper.channelRingDesc;
        return strings;
    }
}
