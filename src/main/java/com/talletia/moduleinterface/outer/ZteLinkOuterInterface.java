/*
 * Handles device actions for ZteLink devices on behalf of OuterInterfaceEntry, held as a lazily
 * created singleton. Router configuration always opens the in-app setup wizard. Viewing a device
 * sends MBB ZLink2 devices to the RN plugin and every other device to the device-info screen.
 * Privacy requests are ignored, and no activity name is ever reported as a Guwang activity.
 */
package com.talletia.moduleinterface.outer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.common.R;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;

public class ZteLinkOuterInterface extends BaseOuterInterface {
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed instance.
     */
    public volatile static ZteLinkOuterInterface instance;

    public static ZteLinkOuterInterface getInstance() {
        if (instance == null) {
            synchronized (ZteLinkOuterInterface.class) {
                if (instance == null) {
                    instance = new ZteLinkOuterInterface();
                }
            }
        }
        return instance;
    }

    public static final String ACTION_INIT_SETUP = "com.talletia.linkpro.ui.initsetup"; //需要app打开的配置向导模块
    public static final String ACTION_DEVICE_INFO = "com.talletia.linkpro.action.deviceinfo";

    @Override
    public void startRouterConfigActivity(Context context, CompoundDeviceInfo compoundDeviceInfo) {
        Intent intent = new Intent(ACTION_INIT_SETUP);
        // NEW_TASK lets a non-activity Context start the screen. The package is restricted to the
        // app itself, and the device info is not passed along.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppApplication.appContext.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void startRouterPrivacyActivity(AppCompatActivity activity, int requestCode) {
        //ZteLink暂不处理
    }

    @Override
    public void startViewDevice(Context context, CompoundDeviceInfo compoundDeviceInfo, boolean isGuwang) {
        // The model, access protocol and manufacturer together decide whether the RN plugin
        // handles the device. compoundDeviceInfo and its basicDeviceInfo must be non-null.
        if(Utils.isMBBZlink2Device(compoundDeviceInfo.basicDeviceInfo.model,compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol(),compoundDeviceInfo.basicDeviceInfo.deviceManufacturer)){
            // A toast tells the user the device was not found when the plugin reports it could not
            // start.
            if (!RnPluginUtils.startRn(compoundDeviceInfo)) {
                Toast.makeText(context, R.string.can_not_find_device, Toast.LENGTH_SHORT).show();
            }
        }else {
            Intent intent = new Intent(ACTION_DEVICE_INFO);
            // Only the oid is passed. The device-info screen has to resolve the rest from it.
            intent.putExtra("oid", compoundDeviceInfo.basicDeviceInfo.oid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(AppApplication.appContext.getPackageName());
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isGuwangActivity(String activityName) {
        // Always false, so ZteLink screens are never treated as Guwang activities.
        return false;
    }

}
