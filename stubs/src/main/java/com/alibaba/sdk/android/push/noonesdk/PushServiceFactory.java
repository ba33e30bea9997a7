/*
 * Stand-in for the Alibaba push SDK's service factory (a push service, not on Maven Central and not
 * rebuilt). Its cloud channel lives in this process only: register gives the device an id (kept
 * for the process), and the bound account and tags are held in memory; no message ever arrives.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {
    private static final LocalChannel SERVICE = new LocalChannel();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    static final class LocalChannel implements CloudPushService {
        private String deviceId;
        private String account;
        private final Set<String> tags = new LinkedHashSet<>();

        @Override
        public void setLogLevel(int level) {
        }

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            callback.onSuccess(deviceId);
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_REGISTERED", "register first");
                return;
            }
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_REGISTERED", "register first");
                return;
            }
            this.tags.addAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", this.tags));
        }

        @Override
        public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_REGISTERED", "register first");
                return;
            }
            this.tags.removeAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", this.tags));
        }
    }
}
