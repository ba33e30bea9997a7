/*
 * Checks a device's host type and busy flag, plus network and online state for cameras, before
 * passing an on/off command to a DeviceControlExecutor that carries out the control. The light, AC
 * and EF helpers accept only ScpHost devices. controlCamera also accepts CameraHost and picks the
 * executor method from the access protocol. Each helper starts a loading animation on the given
 * ImageView just before delegating, and returns silently or with a toast when a check fails.
 * DeviceControlService keeps one executor in a static field, but the control helpers use the
 * executor passed in, not that field.
 */
package com.talletia.common.ui.control;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.common.R;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Connectivity;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ScpHost;

/**
 * 通用设备控制帮助类
 */
public final class CommonDeviceControlHelper {
    public static final String TAG = "CommonDeviceControlHelper";
    
    /**
     * 设备控制执行器接口
     */
    public interface DeviceControlExecutor {
        /**
         * 执行空调控制
         * @param deviceInfo 设备信息
         * @param on true表示打开，false表示关闭
         */
        void executeControlAC(CompoundDeviceInfo deviceInfo, boolean on);
        
        /**
         * 执行CameraHost设备控制
         * @param cameraHost CameraHost设备
         * @param on true表示打开，false表示关闭
         */
        void executeControlCameraHost(CameraHost cameraHost, boolean on);

        /**
         * 执行ScpHost类型摄像头控制
         * @param scpHost ScpHost设备
         * @param on true表示打开，false表示关闭
         */
        void executeControlCameraScpHost(ScpHost scpHost, boolean on);

        /**
         * 执行EF设备控制
         * @param deviceInfo 设备信息
         * @param on true表示打开，false表示关闭
         */
        void executeControlEF(CompoundDeviceInfo deviceInfo, boolean on);

        /**
         * 执行灯控制
         * @param deviceInfo 设备信息
         * @param on true表示打开，false表示关闭
         */
        void executeControlLight(CompoundDeviceInfo deviceInfo, boolean on);
        
        /**
         * 执行ZLink2摄像头控制
         * @param deviceInfo 设备信息
         * @param on true表示打开，false表示关闭
         */
        void executeControlZlink2Camera(CompoundDeviceInfo deviceInfo, boolean on);
    }
    
    /**
     * 设备控制服务，用于管理执行器
     */
    public static class DeviceControlService {
        /**
         * Holds a single shared slot: registering replaces any earlier executor, unregistering
         * clears it, and getExecutor returns null when none is registered.
         */
        public static DeviceControlExecutor executor;
        
        /**
         * 注册执行器
         */
        public static void registerExecutor(DeviceControlExecutor exec) {
            executor = exec;
            ZLog.d(TAG, "DeviceControlService: executor registered");
        }
        
        /**
         * 获取当前注册的执行器
         */
        public static DeviceControlExecutor getExecutor() {
            return executor;
        }
        
        /**
         * 取消注册执行器
         */
        public static void unregisterExecutor() {
            executor = null;
            ZLog.d(TAG, "DeviceControlService: executor unregistered");
        }
    }

    /**
     * The cast requires load_in to inflate to an AnimationDrawable. A null drawable is skipped
     * without starting anything.
     */
    public static void showLoadingAnimation(ImageView iv) {
        iv.setImageResource(R.drawable.load_in);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Returns with no animation and no command if the host is not an ScpHost or its inControl flag
     * is already set. Otherwise it animates bg and hands the command to the executor, which must
     * be non-null. controlAC and controlEF follow the same steps with their own executor methods.
     */
    public static void controlLight(Context mContext, ImageView bg, boolean on, CompoundDeviceInfo deviceInfo,
            DeviceControlExecutor executor) {
        DevHost devHost = deviceInfo.devHost;
        if (!(devHost instanceof ScpHost)) {
            ZLog.e(TAG, "controlLight: deviceInfo.devHost is not ScpHost");
            return;
        }
        ScpHost scpHost = (ScpHost) devHost;
        if (scpHost.inControl) {
            ZLog.d(TAG, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
            return;
        }
        showLoadingAnimation(bg);
        executor.executeControlLight(deviceInfo, on);
    }

    public static void controlAC(Context mContext, ImageView bg, boolean on, CompoundDeviceInfo deviceInfo,
            DeviceControlExecutor executor) {
        DevHost devHost = deviceInfo.devHost;
        if (!(devHost instanceof ScpHost)) {
            ZLog.e(TAG, "controlAC: deviceInfo.devHost is not ScpHost");
            return;
        }
        ScpHost scpHost = (ScpHost) devHost;
        if (scpHost.inControl) {
            ZLog.d(TAG, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
            return;
        }
        showLoadingAnimation(bg);
        executor.executeControlAC(deviceInfo, on);
    }

    public static void controlEF(Context mContext, ImageView bg, boolean on, CompoundDeviceInfo deviceInfo,
            DeviceControlExecutor executor) {
        DevHost devHost = deviceInfo.devHost;
        if (!(devHost instanceof ScpHost)) {
            ZLog.e(TAG, "controlEF: deviceInfo.devHost is not ScpHost");
            return;
        }
        ScpHost scpHost = (ScpHost) devHost;
        if (scpHost.inControl) {
            ZLog.d(TAG, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
            return;
        }
        showLoadingAnimation(bg);
        executor.executeControlEF(deviceInfo, on);
    }

    public static void controlCamera(Context mContext, ImageView bg, boolean on, CompoundDeviceInfo deviceInfo,
            DeviceControlExecutor executor) {
        // Checks run in order: network, then offline state, then host type and busy flag. A
        // disconnected phone therefore shows the network toast even for an offline device.
        if (!Connectivity.isConnected(AppApplication.appContext)) {
            Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // 0 表示设备离线
        if(deviceInfo.basicDeviceInfo.state == 0) {
            Toast.makeText(AppApplication.appContext, R.string.controll_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        // For a CameraHost, the ZLink2 protocol sends the whole deviceInfo to
        // executeControlZlink2Camera; any other protocol sends the CameraHost itself.
        if (deviceInfo.devHost instanceof CameraHost) {
            CameraHost cameraHost = (CameraHost) deviceInfo.devHost;
            if (cameraHost.inControl) {
                ZLog.d(TAG, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
                return;
            }
            showLoadingAnimation(bg);
            if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                executor.executeControlZlink2Camera(deviceInfo, on);
            } else {
                executor.executeControlCameraHost(cameraHost, on);
            }
        } else if (deviceInfo.devHost.isCameraDevice() && deviceInfo.devHost instanceof ScpHost) {
            ZLog.d(TAG, "deviceControl ScpHost");
            ScpHost scpHost = (ScpHost) deviceInfo.devHost;
            if (scpHost.inControl) {
                ZLog.d(TAG, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
                return;
            }

            // Privacy mode blocks only ZLink2 devices, so a non-ZLink2 ScpHost camera in privacy
            // mode still reaches executeControlCameraScpHost.
            if (scpHost.isPrivacyMode() && AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                Toast.makeText(AppApplication.appContext, R.string.privacy_mode_cannot_operation, Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingAnimation(bg);
            if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                executor.executeControlZlink2Camera(deviceInfo, on);
            } else {
                executor.executeControlCameraScpHost(scpHost, on);
            }
        }
    }
}
