package com.talletia.moduleinterface.outer;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.common.backend.entity.CompoundDeviceInfo;

/**
 * What every device handler (Guwang, ZteLink, and the entry that picks between them) answers.
 */
public abstract class BaseOuterInterface {

    public abstract void startViewDevice(Context context, CompoundDeviceInfo compoundDeviceInfo, boolean isGuwang);

    public abstract void startRouterConfigActivity(Context context, CompoundDeviceInfo compoundDeviceInfo);

    public abstract void startRouterPrivacyActivity(AppCompatActivity activity, int requestCode);

    public abstract boolean isGuwangActivity(String activityName);
}
