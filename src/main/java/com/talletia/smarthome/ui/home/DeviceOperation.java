/*
 * Drives the home screen's device list: it routes a tapped device to a plugin, a login-and-bind
 * flow, router configuration or the device view, and builds the long-press popup menu (delete,
 * share, rename, move, shortcut, camera settings, card zoom). It also renders each camera row's
 * state text and its in-list camera control, and tracks the plugin update check through
 * `pluginUpdateChecker` and `waitDownloadOid`. The flow runs `onDeviceClick` →
 * `CommonRnPluginHelper.handlePluginClick` → `onRnPluginCheck` → `checkRnUpdate`, and one of the
 * `notifyCheckFinished` overloads then closes the loading dialog. The menu handlers all dismiss
 * the `popupWindow` created by the latest `showPopupWindow` call. The listener setters must run
 * before any camera control is clicked, and `onDestroy` should run when the host goes away so the
 * dialogs held in fields are closed.
 */
package com.talletia.smarthome.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.com.talletia.android.util.DisplayUtil;
import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;

import com.github.mmin18.widget.RealtimeBlurView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.msg.DeviceInfoMsg;
import com.talletia.common.backend.msg.OnCameraControlClickListener;
import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.plugin.CommonRnPluginHelper;
import com.talletia.common.plugin.PluginUpdateCheckOrchestrator;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.H5PluginUtils;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.LoginAndBindingActivity;
import com.talletia.smarthome.addDevice.ui.LoginDialogActivity;
import com.talletia.smarthome.addDevice.ui.OnLoginAndAddDevice;
import com.talletia.smarthome.thirdcloud.OtherPlatformAuth;
import com.talletia.smarthome.ui.CameraBigCard;
import com.talletia.smarthome.ui.DeviceMoveActivity;
import com.talletia.smarthome.ui.ShortcutUtil;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ScpHost;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

public class DeviceOperation {

    /**
     * Upper bound on a device name typed into the rename dialog, enforced by an
     * `InputFilter.LengthFilter` on the input field.
     */
    public static final int MAX_NAME_LENGTH = 20;

    public String tag = DeviceOperation.class.getSimpleName();

    public Context context;

    public DeviceListAdapter listAdapter;

    public PopupWindow popupWindow;

    /**
     * Loaded once in the constructor from `R.array.router_modules`. Entry i pairs with
     * `routerSmallIcons[i]` and `routerBigIcons[i]`, so the resource array must not be longer than
     * those icon arrays.
     */
    public String[] routerModuleNames;

    public String[] cameraModuleNames;

    /**
     * Indexed in parallel with `routerModuleNames`: when a model string contains the i-th module
     * name, `getDrawableByModule` returns the i-th entry here (small) or in `routerBigIcons`
     * (big).
     */
    public final int[] routerSmallIcons =
            {R.drawable.big_e2621, R.drawable.s_e2631, R.drawable.s_t3000, R.drawable.s_t5400,
                    R.drawable.s_e3630, R.drawable.s_e2613, R.drawable.s_e508,
                    R.drawable.s_e8820_v3, R.drawable.s_e8820_v21, R.drawable.s_e5560,
                    R.drawable.s_e5501spsd};

    /**
     * Indexed in parallel with `cameraModuleNames`. Index 4 also serves as the default small
     * camera icon in `getCameraTypeResource`, and indexes 1 and 2 are picked there for specific
     * platforms.
     */
    public final int[] cameraSmallIcons =
            {R.drawable.s_k549, R.drawable.s_hs562, R.drawable.s_c520p, R.drawable.s_c520,
                    R.drawable.s_hs320, R.drawable.s_c520};

    public final int[] routerBigIcons =
            {R.drawable.big_e2621, R.drawable.big_e2631, R.drawable.big_t3000, R.drawable.big_t5400,
                    R.drawable.big_e3630, R.drawable.big_e2613, R.drawable.big_e508,
                    R.drawable.big_e8820_v3, R.drawable.big_e8820_v21, R.drawable.big_e5560,
                    R.drawable.big_e5501s};

    public final int[] cameraBigIcons = {R.drawable.big_k549, R.drawable.big_hs562,
            R.drawable.big_c520p, R.drawable.big_c520, R.drawable.big_hs320, R.drawable.big_c520};


    public HomeFragment homeFragment;

    public OnCameraControlClickListener cameraControlListener;
    public OnItemClickZoomInCardListener zoomInCardListener;
    public OnItemClickZoomOutCardListener zoomOutCardListener;

    public OnLoginAndAddDevice loginAndAddListener;

    public LoadingDialog loadingDialog;
    public AlertDialog unavailableDialog;

    public String waitDownloadOid; // 记录进入Rn插件下载状态的条目(用于在插件下载完我们自动启动Rn)

    public DeviceListInfoModel infoModel;

    public String shortcutIconUrl = "";

    /**
     * A single checker shared by `checkRnUpdate` and both `notifyCheckFinished` overloads, so one
     * check can be started here and finished from another call path.
     */
    public final PluginUpdateCheckOrchestrator pluginUpdateChecker = new PluginUpdateCheckOrchestrator();

    /**
     * The context is used for resources, dialogs, toasts and activity launches. In `onDeviceClick`
     * and `showPopupWindow` it is also cast to `FragmentActivity` or handed to `HomeFragment`, so
     * it is expected to be an activity.
     */
    public DeviceOperation(Context context, DeviceListAdapter listAdapter, DeviceListInfoModel infoModel,
                           OnLoginAndAddDevice listener, HomeFragment homeFragment) {
        super();
        this.context = context;
        this.listAdapter = listAdapter;
        this.infoModel = infoModel;
        this.loginAndAddListener = listener;
        // The module-name arrays are read only once, here. Later resource changes (for example a
        // locale switch) are not picked up until a new instance is created.
        this.routerModuleNames = context.getResources().getStringArray(R.array.router_modules);
        this.cameraModuleNames = context.getResources().getStringArray(R.array.camera_modules);
        this.homeFragment = homeFragment;
    }

    /**
     * Returns false when there is no context. On API 31+ (Android 12) both the Bluetooth scan and
     * connect permissions must be granted; on older versions only fine location is checked.
     * `onDeviceClick` uses the result to decide whether to start the plugin directly or post a
     * `DeviceInfoMsg` instead.
     */
    public boolean checkBluetoothPermissions() {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 31) {
                // Android 12+ need BLUETOOTH_SCAN and BLUETOOTH_CONNECT
                return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            } else {
                // < Android 12 need ACCESS_FINE_LOCATION
                return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return false;
    }

    public void dismissPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Picks a camera image from the platform code that `CameraUtils` derives from the serial
     * number. The result starts as a default (small index 4 or `big_hs320`) and is overwritten
     * only for codes 5, 2, 3 and 6. Codes 5 and 3 return the same drawable whether `isSmall` is
     * true or false. Any exception from the platform lookup leaves the default in place.
     */
    public int getCameraTypeResource(String oid, boolean isSmall) {
        int id;

        if (isSmall) {
            id = cameraSmallIcons[4];
        } else {
            id = R.drawable.big_hs320;
        }
        try {
            int cameraPlatform = CameraUtils.getCameraPlatformBySerialNum(oid);
            switch (cameraPlatform) {
                case 5:
                    id = R.drawable.hcamera_img_list_pro2k;
                    break;

                case 2:
                    if (isSmall) {
                        id = cameraSmallIcons[2];
                    } else {
                        id = R.drawable.big_c520p;
                    }
                    break;

                case 3: //456摄像机
                    id = R.drawable.hcamera_img_list_q1080;
                    break;

                case 6:
                    if (isSmall) {
                        id = cameraSmallIcons[1];
                    } else {
                        id = R.drawable.big_hs562;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns -1 when the model is empty or no module name matches. The loop runs over every entry
     * without breaking, so when several module names occur in the model the last matching index
     * wins. For example, if names at indexes 1 and 3 both occur, the icon at index 3 is returned.
     */
    public int getDrawableByModule(String model, String odm, boolean isSmall) {
        int id = -1;
        if (TextUtils.isEmpty(model)) {
            return id;
        }

        // Router-type ODMs are looked up in the router tables. Every other ODM, including unknown
        // ones, goes through the camera tables.
        if (OdmTypes.isRouterDevice(odm)) {
            for (int i = 0; i < routerModuleNames.length; i++) {
                // `contains` is a substring test, so a model such as "XYZ-E2631-A" matches a
                // module name "E2631" held in the array.
                if (model.contains(routerModuleNames[i])) {
                    if (isSmall) {
                        id = routerSmallIcons[i];
                    } else {
                        id = routerBigIcons[i];
                    }
                }
            }
        } else {
            for (int i = 0; i < cameraModuleNames.length; i++) {
                if (model.contains(cameraModuleNames[i])) {
                    if (isSmall) {
                        id = cameraSmallIcons[i];
                    } else {
                        id = cameraBigIcons[i];
                    }
                }
            }
        }
        return id;
    }

    /**
     * Returns "" when `roomId` is empty, when the home list has not been loaded, or when no home
     * with `homeId` has a room with that id. `setCameraDeviceState` relies on that "" to leave out
     * the " | room" suffix.
     */
    public String getRoomNameById(String homeId, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return "";
        }

        List<HomeEntity> mHomeList = AppMainBackend.getInstance().homeList.getValue();
        if (mHomeList != null) {

            // Iterates over a snapshot of the backend's home list. `getRoomList()` is still read
            // from the live `HomeEntity` objects.
            List<HomeEntity> cachenowValueData = new ArrayList<>();
            cachenowValueData.addAll(AppMainBackend.getInstance().homeList.getValue());
            for (int i = 0; i < cachenowValueData.size(); i++) {
                HomeEntity item = cachenowValueData.get(i);

                if (!item.getHomeId().equals(homeId)) {
                    continue;
                }
                if (item.getRoomList() != null) {
                    for (int j = 0; j < item.getRoomList().size(); j++) {
                        RoomEntity room = item.getRoomList().get(j);
                        if (roomId.equals(room.getRoomId())) {
                            return room.getRoomName();
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Resolves the shortcut icon resource and, only in the fallback case, stores a remote icon URL
     * in `shortcutIconUrl`. `addShortcut` reads that field right after this call and then resets
     * it, so the field carries state from here to the `ShortcutUtil` constructor.
     */
    public int getShortcutIcon(String model, String odm, boolean isGuwang, String oid, String pictureUrl) {
        int icon = getDrawableByModule(model, odm, true);

        // No module-table match, so the ODM code decides instead. ODM "1" goes through the camera
        // platform lookup; "5" and router ODMs get the default router image; anything else gets
        // the generic device icon.
        if (icon == -1) {

            switch (odm) {
                case "1":
                    icon = getCameraTypeResource(oid, true);
                    break;

                case "5":
                    icon = R.drawable.hrouter_img_list_default;
                    break;

                default:
                    if (OdmTypes.isRouterDevice(odm)) {

                        icon = R.drawable.hrouter_img_list_default;
                    } else {
                        icon = R.drawable.ic_device_default;
                    }
                    break;
            }
            // The URL is built only when the built-in tables gave no icon. When a table icon was
            // found, `shortcutIconUrl` stays "" and `ShortcutUtil` receives an empty URL.
            shortcutIconUrl = Utils.getNewIconUrl(odm, model, pictureUrl, "", "", "devAdd", "devSmall");
        }

        return icon;
    }

    public boolean isPopupWindowShow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * True only when a home with `homeId` exists in the loaded list and its identity value is 1.
     * Callers combine this with `isSharedDevice()` to choose the shared-device texts, hide the
     * zoom option, or open the share-camera screen. A missing list or no matching home gives
     * false.
     */
    public boolean isShareHome(String homeId) {
        List<HomeEntity> homeList = AppMainBackend.getInstance().homeList.getValue();
        if (null == homeList) {
            return false;
        }

        for (HomeEntity home : homeList) {
            if (home.getHomeId().equals(homeId)) {
                return home.getHomeIdentity() == 1;
            }
        }

        return false;
    }

    /**
     * 通知检查结束
     */
    public void notifyCheckFinished() {
        // Closes the "checking" dialog, then lets the checker find the affected device in the
        // current adapter rows by oid. `waitDownloadOid` is cleared in every case, unlike the
        // overload that takes a device.
        ZLog.d(tag, "notifyCheckFinished, waitDownloadOid = " + waitDownloadOid);
        removeLoadingDialog();
        List<DeviceSection> listData = listAdapter.getData();

        pluginUpdateChecker.notifyCheckFinished(context, oid -> findDeviceInfoByOid(listData, oid));
        waitDownloadOid = null;
    }

    /**
     * Applies one plugin download progress message to every row whose plugin id equals `msg.appId`
     * and whose oid is listed in `msg.oids`. When `finished` is set, only the downloading flag is
     * cleared and the progress value is left as it was. Otherwise only the progress value is
     * updated.
     */
    public void notifyItemChange(OnPluginUpdateMsg msg) {
        List<DeviceSection> listData = listAdapter.getData();
        ZLog.e(tag, "notifyItemChange listData size: " + listData.size());

        for (int i = 0; i < listData.size(); i++) {
            ZLog.e(tag, "notifyItemChange i: " + i);
            DeviceSection deviceItem = listData.get(i);
            CompoundDeviceInfo deviceInfo;
            ZLog.e(tag, "notifyItemChange deviceInfo: " + deviceItem);
            // Header rows are big camera cards that wrap their device in `videoItem`. Other rows
            // are used only when they hold a `CompoundDeviceInfo`; anything else is skipped.
            if (deviceItem.isHeader()) {
                deviceInfo = ((CameraBigCard) deviceItem.getObject()).videoItem;
            } else {
                Object o = deviceItem.getObject();
                if (o instanceof CompoundDeviceInfo) {
                    deviceInfo = (CompoundDeviceInfo) o;
                } else {
                    continue;
                }
            }
            ProductInfoResult.PluginInfo pluginInfo = deviceInfo.basicDeviceInfo.pluginInfo;

            if (pluginInfo != null && msg.appId.equals(pluginInfo.getPluginId()) && msg.oids.contains(deviceInfo.basicDeviceInfo.oid)) {
                // 更新
                ZLog.d(tag, "notifyItemChange: deviceInfo = " + deviceInfo + "; " + deviceInfo.basicDeviceInfo.state);
                if (msg.finished) {
                    deviceInfo.basicDeviceInfo.rnDownloading = false;
                } else {
                    deviceInfo.basicDeviceInfo.plugin_progress = msg.progress;
                }

                ZLog.e(tag, "notifyItemChange22 i: " + i);
                ZLog.e(tag, "notifyItemChange22 deviceInfo: " + deviceInfo);
                // A big card redraws itself from the updated info. A normal row needs an adapter
                // notification at its position so the list re-binds it.
                if (deviceItem.isHeader()) {
                    ((CameraBigCard) deviceItem.getObject()).setCameraDeviceState(deviceInfo);
                } else {
                    listAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Closes the confirm, loading and unavailable dialogs and clears their fields, so no dialog
     * outlives the host screen. The popup window is not touched here.
     */
    public void onDestroy() {
        ZLog.d(tag, "onDestroy");
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        removeLoadingDialog();

        if (unavailableDialog != null) {
            unavailableDialog.dismiss();
            unavailableDialog = null;
        }
    }

    /** 上次点击设备项的时间 */
    public long lastClickTime = 0;

    /**
     * Order matters. The use date is recorded before the debounce, the unavailable dialog
     * short-circuits everything else, a plugin that claims the click wins next, and then the fixed
     * ODM codes, remote support, binding status and state codes choose the target screen.
     */
    public void onDeviceClick(CompoundDeviceInfo deviceInfo) {
        ZLog.d(tag, "onDeviceClick:" + deviceInfo);
        recordDeviceUseDate();
        // Clicks less than 500 ms after the previous accepted click are ignored. `Math.abs` keeps
        // a backwards clock jump from blocking clicks: an earlier `lastClickTime` that is now in
        // the future still gives a large difference.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            ZLog.d(tag, "onDeviceClick return click too many");
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Only devices that have a host object can be reported as unavailable. A device without
        // `devHost` skips this check.
        if (deviceInfo.devHost != null && !deviceInfo.devHost.isAvailableStatus()) {
            showUnavailableDialog(deviceInfo);
            return;
        }

        // State 4 is handled as an unbound device and state 5 as one that needs setup. Both flags
        // are used only in the final else-branch below.
        boolean unbind = (deviceInfo.basicDeviceInfo.state == 4) ? true
                : false;
        boolean setting = (deviceInfo.basicDeviceInfo.state == 5) ? true
                : false;

        if (deviceInfo.devHost != null && deviceInfo.devHost.getResideUserData() != null) {
            Log.e(tag, "getResideUserData : " + deviceInfo.devHost.getResideUserData().toString());
        }
        ProductInfoResult.PluginInfo pluginInfo = deviceInfo.basicDeviceInfo.pluginInfo;
        ZLog.d(tag, "onDeviceClick: pluginInfo = " + pluginInfo);
        // A plugin id makes the shared helper decide first. `onRnPluginCheck` is passed as the
        // callback it uses when the local package must be checked or downloaded, and a true return
        // means the click is fully handled.
        if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.getPluginId())) {

            // `getValue()` is unboxed into a `boolean`, so the LiveData must already hold a value
            // when a plugin device is clicked.
            boolean netConnected = infoModel.isDataConnected.getValue() && !infoModel.isNetworkWrong();
            if (CommonRnPluginHelper.handlePluginClick(context, deviceInfo, netConnected, this::onRnPluginCheck)) {
                // 已处理
                return;
            }
        }

        // ODM "18811" needs Bluetooth access. Without it, the device is posted on the EventBus as
        // a `DeviceInfoMsg` instead of being opened.
        if ("18811".equals(deviceInfo.basicDeviceInfo.odm)) {
            if (checkBluetoothPermissions()) {
                H5PluginUtils.startRNPlugin(deviceInfo);
            } else {
                EventBus.getDefault().post(new DeviceInfoMsg(deviceInfo));
            }
        } else if ("31".equals(deviceInfo.basicDeviceInfo.odm)) {
            // ODM "31" always opens in the RN plugin, whatever its binding or state.
            RnPluginUtils.startRn(deviceInfo);
        } else if (deviceInfo.isZlink2CameraPlugin()) {
            RnPluginUtils.startCameraRN(deviceInfo);
        } else if (!deviceInfo.basicDeviceInfo.supportRemote) {
            // Devices without remote support are always opened locally through the RN plugin.
            RnPluginUtils.startRn(deviceInfo);
        } else if (deviceInfo.basicDeviceInfo.bindStatus == 2
                && !AppMainBackend.getInstance().isBondDevice(deviceInfo.basicDeviceInfo.oid)) {

            // Reached when `bindStatus` is 2 and the backend does not list the oid as bonded. MBB
            // ZLink2 devices still open directly; all others go through login-and-bind.
            if (Utils.isMBBZlink2Device(deviceInfo.basicDeviceInfo.model, deviceInfo.basicDeviceInfo.getDeviceAccessProtocol(), deviceInfo.basicDeviceInfo.deviceManufacturer)) {
                RnPluginUtils.startRn(deviceInfo);
            } else if (LoginAndBindingActivity.canAuto(deviceInfo.basicDeviceInfo.oid)) {
                // When `canAuto` is true for the oid, the dialog-style login activity is used.
                // Otherwise the full `LoginAndBindingActivity` is started. Both get the same
                // arguments.
                LoginDialogActivity.startLoginAndBindActivity((FragmentActivity) context, false, deviceInfo.basicDeviceInfo.oid,
                        deviceInfo.devHost != null || AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()), false, true, true,
                        AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()), deviceInfo.basicDeviceInfo.deviceManufacturer, deviceInfo.basicDeviceInfo.deviceLoginMode);
            } else {
                LoginAndBindingActivity.startLoginAndBindActivity((FragmentActivity) context, false, deviceInfo.basicDeviceInfo.oid,
                        deviceInfo.devHost != null || AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()), false, true, true,
                        AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()), deviceInfo.basicDeviceInfo.deviceManufacturer, deviceInfo.basicDeviceInfo.deviceLoginMode);
            }
        } else {
            // Computed once because it vetoes both the setup branch and the in-LAN ZTE-link branch
            // below.
            boolean isMoblieMBBZlink2 = Utils.isMBBZlink2Device(deviceInfo.basicDeviceInfo.model, deviceInfo.basicDeviceInfo.getDeviceAccessProtocol(), deviceInfo.basicDeviceInfo.deviceManufacturer);

            // 未绑定的zte link设备
            if (unbind) {
                if (loginAndAddListener != null) {
                    loginAndAddListener.onLoginAndAdd(deviceInfo, false);
                }
            } else if (setting && !isMoblieMBBZlink2) {
                // Setup-state devices go to the router configuration screen unless they are MBB
                // ZLink2 devices.
                OuterInterfaceEntry.getInstance().startRouterConfigActivity(context, deviceInfo);
            } else if (deviceInfo.isZteLinkData()
                    && AppMainBackend.getInstance().isZteLinkDeviceInLan(deviceInfo.basicDeviceInfo.oid)
                    && !isMoblieMBBZlink2) {
                // ZTE-link devices found on the local network go through the login-and-add
                // listener, like unbound ones.
                ZLog.d(tag, "onClick onLoginAndAdd2");
                if (loginAndAddListener != null) {
                    loginAndAddListener.onLoginAndAdd(deviceInfo, false);
                }
            } else {
                ZLog.d(tag, "onClick startViewDevice");
                // Router hosts skip the RN attempt and go straight to the device view. For others,
                // the `||` short-circuit means `startViewDevice` runs only when `startRn` returns
                // false.
                if ((deviceInfo.devHost != null && deviceInfo.devHost.isRouterDevice()) || !RnPluginUtils.startRn(deviceInfo)) {
                    infoModel.startViewDevice(deviceInfo);
                }
            }
        }

    }

    /**
     * Callers must pass a device with a non-null `devHost`, because its home id and shared flag
     * are read in every branch. Any previous unavailable dialog is closed first, so only one is on
     * screen at a time.
     */
    public final void showUnavailableDialog(@NonNull CompoundDeviceInfo deviceInfo) {
        String message;
        String accessProtocol = deviceInfo.basicDeviceInfo.getDeviceAccessProtocol();
        boolean showBindButton = false;
        if (unavailableDialog != null) {
            unavailableDialog.dismiss();
            unavailableDialog = null;
        }

        // Third-cloud devices name their cloud in the message. Only a third-cloud device that is
        // neither shared nor in a shared home gets the "bind now" button.
        if (AccessProtocolTypes.isThirdCloudUserDevice(accessProtocol)) {
            String thirdCloudName = context.getString(R.string.cloud_default);

            try {
                // The string resource name is derived from the protocol. For example, "Ab-Cd"
                // becomes "ab_cd", and if no string with that name exists (id 0) the default cloud
                // name is kept.
                String cloudKey = accessProtocol.toLowerCase().replace('-', '_');
                Log.d(tag, "deviceUnavailableStatusAlert: " + cloudKey);
                int id = context.getResources().getIdentifier(cloudKey, "string", context.getPackageName());
                if (id != 0) {
                    thirdCloudName = context.getString(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isShareHome(deviceInfo.devHost.getHomeId()) || deviceInfo.devHost.isSharedDevice()) {
                message = context.getString(R.string.third_device_share_unavailable, thirdCloudName);
            } else {
                message = context.getString(R.string.third_device_unavailable, thirdCloudName);
                showBindButton = true;
            }

        } else if (isShareHome(deviceInfo.devHost.getHomeId()) || deviceInfo.devHost.isSharedDevice()) {
            // Non-third-cloud devices get a plain message, either the shared-device wording or the
            // normal one, with only an OK button.
            message = context.getString(R.string.device_share_unavailable);
        } else {
            message = context.getString(R.string.device_unavailable);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(message);
        // The listener below captures this flag, so it needs an effectively final copy of the
        // local that was assigned in the branches above.
        boolean finalShowBindButton = showBindButton;
        builder.setPositiveButton(showBindButton ? R.string.third_device_bind_now : R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(finalShowBindButton){
                            // For third-cloud devices, the bind button opens the other-platform
                            // authorisation screen by action, passing the index that
                            // `OtherPlatformAuth` maps from the access protocol.
                            Intent intent = new Intent("com.talletia.smarthome.action.thirdcloud.other.platform");
                            intent.putExtra("iotIndex", OtherPlatformAuth.getIotIndex(accessProtocol));
                            context.startActivity(intent);
                        }
                    }
                });
        builder.setPositiveDestructive();
        // A Cancel button is added only when the positive button is "bind now". Otherwise OK is
        // the only way to close the dialog.
        if(showBindButton){
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        unavailableDialog = builder.create();
        unavailableDialog.show();
    }

    //记录打开device的时间
    public final void recordDeviceUseDate() {
        // Expects a stored value of the form "<userId>_<millis>" marking the last jump to home. If
        // it belongs to the current user and its time falls on the same day as now, the current
        // user and time are written under the "last use device" key. An empty stored value makes
        // this a no-op.
        String dataStr = PreferenceUtils.getStringPreference(context, "key_point_last_jump_home_date", "");
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        String[] split = dataStr.split("_");
        String lastUserId = split[0];
        if (AppMainBackend.getInstance().getUserId().equals(lastUserId)) {
            if (!TextUtils.isEmpty(split[1])) {
                if (Utils.isSameDay(Long.parseLong(split[1]), System.currentTimeMillis())) {
                    PreferenceUtils.setStringPreference(context, "key_point_last_use_device_date",
                            AppMainBackend.getInstance().getUserId() + "_" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Does nothing unless `canControlCameraInList` allows it. While a control command is in flight
     * (`inControl`), the current image, normally the running loading animation, is left alone.
     * Otherwise any animation is stopped and the on/off image is chosen by `isShow`. Enabled state
     * and click handling are applied in both cases.
     */
    public void setCameraControl(ImageView deviceControl, boolean isShow, boolean isEnable, CompoundDeviceInfo deviceInfo) {

        if (canControlCameraInList(deviceInfo)) {
            if (deviceInfo.devHost.inControl) {
                ZLog.d(tag, "setCameraControl inControl");
            } else {
                Drawable drawable = deviceControl.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                    ZLog.d(tag, "setCameraControl AnimationDrawable stop");
                }
                if (isShow) {
                    deviceControl.setImageResource(R.drawable.camera_on);
                } else {
                    deviceControl.setImageResource(R.drawable.camera_off);
                }
            }

            deviceControl.setEnabled(isEnable);
            deviceControl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e(tag, "deviceControl onClick");
                    // The camera control listener is called before any checks, so
                    // `setOnCameraControlListener` must have been called before the control can be
                    // clicked.
                    cameraControlListener.onCameraControlClick();
                    // Checks run in order: no network, then offline state 0, then a command is
                    // sent only if none is in flight for this host. The `isShow` flag that picked
                    // the image is the value passed to the camera command.
                    if (!Connectivity.isConnected(AppApplication.appContext)) {
                        Log.e(tag, "deviceControl error_network");
                        Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                    } else if (deviceInfo.basicDeviceInfo.state == 0) {
                        Log.e(tag, "deviceControl controll_offline");
                        Toast.makeText(AppApplication.appContext, R.string.controll_offline, Toast.LENGTH_SHORT).show();
                    } else {
                        // `CameraHost` and `ScpHost` cameras follow the same steps: show the
                        // loading animation, then send ZLink2 cameras through the view model and
                        // others through the host's own `controlCamera`.
                        if (deviceInfo.devHost instanceof CameraHost) {
                            Log.e(tag, "deviceControl deviceInfo.devHost instanceof CameraHost");
                            CameraHost cameraHost = (CameraHost) deviceInfo.devHost;
                            if (cameraHost.inControl) {
                                ZLog.d(tag, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
                            } else {
                                // The loading animation is started here and keeps running.
                                // `setCameraControl` leaves it in place while `inControl` is true
                                // and stops it on a later re-bind.
                                deviceControl.setImageResource(R.drawable.load_in);
                                ((AnimationDrawable) deviceControl.getDrawable()).start();
                                if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                                    infoModel.controlZlink2Camera(deviceInfo, isShow);
                                } else {
                                    cameraHost.controlCamera(isShow);
                                }
                            }
                        } else if (deviceInfo.devHost.isCameraDevice()) {

                            if (deviceInfo.devHost instanceof ScpHost) {
                                Log.e(tag, "deviceControl ScpHost");
                                ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                                if (scpHost.inControl) {
                                    ZLog.d(tag, "deviceInfo.devHost.inControl:" + deviceInfo.basicDeviceInfo.name);
                                } else {
                                    Log.e(tag, "deviceControl loading");
                                    deviceControl.setImageResource(R.drawable.load_in);
                                    ((AnimationDrawable) deviceControl.getDrawable()).start();
                                    if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                                        Log.e(tag, "deviceControl isZLink2Device");
                                        infoModel.controlZlink2Camera(deviceInfo, isShow);
                                    } else {
                                        Log.e(tag, "deviceControl is not ZLink2Device");
                                        scpHost.controlCamera(isShow);
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Fills a camera row's state line and configures its control. `devHost` must be non-null
     * because the room name is looked up from it. While the plugin is downloading, only the
     * progress text and blue color are shown and the control is not updated.
     */
    public void setCameraDeviceState(TextView stateView, ImageView controlView, CompoundDeviceInfo deviceInfo) {
        String roomName = getRoomNameById(deviceInfo.devHost.getHomeId(), deviceInfo.devHost.getRoomId());
        BasicDeviceInfo basicDeviceInfo = deviceInfo.basicDeviceInfo;
        if (basicDeviceInfo.rnDownloading) {
            stateView.setText(context.getString(R.string.plugin_card_update_downloading,
                    basicDeviceInfo.plugin_progress));
            stateView.setTextColor(context.getResources().getColor(R.color.zte_blue));
        } else {
            int state = basicDeviceInfo.state;
            // State 3 is online. The suffix is "shared" for shared devices, otherwise the room
            // name, otherwise nothing. This path sets the online text color.
            if (state == 3) {
                String onlineText = context.getResources().getString(R.string.online);
                if (deviceInfo.devHost.isSharedDevice()) {
                    stateView.setText(context.getResources().getString(R.string.online) + " | "
                            + context.getResources().getString(R.string.shared_device));
                } else if (!TextUtils.isEmpty(roomName)) {
                    stateView.setText(context.getResources().getString(R.string.online) + " | " + roomName);
                } else {
                    stateView.setText(onlineText);
                }
                setStateTextColor(stateView, false, true, false);
                setCameraControl(controlView, true, true, deviceInfo);
            } else {
                String stateText;
                // Every state other than 3 maps to a label: 1 and 6 share the sleep text, 2 the
                // update text, 4 the unbind text, and everything else, including 0, the offline
                // text.
                switch (state) {
                    case 1:
                    case 6:
                        stateText = context.getResources().getString(R.string.camera_state_sleep);
                        break;

                    case 2:
                        stateText = context.getResources().getString(R.string.camera_state_update);
                        break;

                    case 4:
                        stateText = context.getResources().getString(R.string.state_unbind);
                        break;

                    default:
                        stateText = context.getResources().getString(R.string.offline);
                        break;
                }
                if ("".equals(roomName)) {
                    stateView.setText(stateText);
                } else {
                    stateView.setText(stateText + " | " + roomName);
                }
                // 升级中不可控制，未绑定不设置控制按钮
                if (state == 2) {
                    // During state 2 the control is shown in its "off" image and disabled. Being
                    // in state 4 leaves the control exactly as it was last configured.
                    setCameraControl(controlView, false, false, deviceInfo);
                } else if (state != 4) {
                    setCameraControl(controlView, false, true, deviceInfo);
                }
                // Every non-online state, sleep and update included, uses the offline color.
                setStateTextColor(stateView, false, false, true);
            }
        }
    }

    /**
     * `isOnline` takes precedence over `isOffline`. When both are false, the default color is
     * used.
     */
    public final void setStateTextColor(TextView stateView, boolean reserved, boolean isOnline, boolean isOffline) {
        if (isOnline) {
            stateView.setTextColor(ContextCompat.getColor(context, R.color.state_online));
        } else if (isOffline) {
            stateView.setTextColor(ContextCompat.getColor(context, R.color.state_offline));
        } else {
            stateView.setTextColor(ContextCompat.getColor(context, R.color.state_default));
        }
    }

    /**
     * True only for Guwang camera data that is not shared and whose host is a `CameraHost` or
     * `ScpHost`. For such hosts, FM Camera 1 protocol devices also need their capabilities fetched
     * and shade support, while ZLink2 devices qualify directly. Any other protocol gives false.
     */
    public boolean canControlCameraInList(CompoundDeviceInfo deviceInfo) {

        boolean hasAbility = false;

        if (deviceInfo.isGuwangData() && deviceInfo.devHost.isCameraDevice()) {

            if (!deviceInfo.basicDeviceInfo.isShare && (deviceInfo.devHost instanceof CameraHost || deviceInfo.devHost.isCameraDevice())) {

                if (deviceInfo.devHost instanceof CameraHost) {

                    CameraHost cameraHost = (CameraHost) deviceInfo.devHost;
                    ZLog.d(tag, "canControlCameraInList hasGetCapAbility:" + deviceInfo.devHost.hasGetCapAbility);

                    if (AccessProtocolTypes.isFMCamera1(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                        if (deviceInfo.devHost.hasGetCapAbility && cameraHost.isSupportShade()) {
                            hasAbility = true;
                        }
                    } else {
                        if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                            hasAbility = true;
                        }
                    }
                } else if (deviceInfo.devHost instanceof ScpHost) {

                    ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                    ZLog.d(tag, "canControlCameraInList hasGetCapAbility:" + deviceInfo.devHost.hasGetCapAbility);

                    if (AccessProtocolTypes.isFMCamera1(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                        if (deviceInfo.devHost.hasGetCapAbility && scpHost.isSupportShade()) {
                            hasAbility = true;
                        }
                    } else {
                        if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                            hasAbility = true;
                        }
                    }
                }
            }
        }

        return hasAbility;

    }

    /**
     * Holds the current delete or unbind confirmation, so a new request can close the old one and
     * `onDestroy` can dismiss it.
     */
    public AlertDialog confirmDialog;

    /**
     * Shared devices get delete-share wording, and owned devices get unbind wording. Only the
     * positive button triggers `onDeleteConfirm`, which asks the view model to delete the device.
     */
    public void showConfirmDialog(@NonNull CompoundDeviceInfo deviceInfo) {
        ZLog.d(tag, "showConfirmDialog:" + deviceInfo);
        if (null != confirmDialog) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(deviceInfo.basicDeviceInfo.isShare ? R.string.delete_share : R.string.unbind);
        builder.setMessage(deviceInfo.basicDeviceInfo.isShare ? R.string.delete_share_device_content
                : R.string.delete_device_content);
        builder.setNegativeButton(android.R.string.cancel, (di, which) -> dismissDialogOnCancel(di, which));
        builder.setPositiveButton(deviceInfo.basicDeviceInfo.isShare ? R.string.delete : R.string.unbind,
                (di, which) -> onDeleteConfirm(deviceInfo, di, which));
        builder.setPositiveDestructive();

        confirmDialog = builder.create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }

    /**
     * Reuses the existing loading dialog if there is one, so repeated calls update its message
     * instead of stacking dialogs. `removeLoadingDialog` nulls the field, so the next call creates
     * a fresh dialog.
     */
    public void showLoadingDialog(String msg, boolean canCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        ZLog.d(tag, "showLoadingDialog:" + loadingDialog);
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(canCancel);
    }

    /**
     * Builds a new popup every call and stores it in `popupWindow`, the field the menu item
     * handlers dismiss. The layout depends on the device: shared devices get the share menu; no
     * home support or no host gets the basic v1 menu; otherwise the full menu is used, with
     * per-item visibility rules.
     */
    public void showPopupWindow(View parent, @NonNull CompoundDeviceInfo deviceInfo) {
        popupWindow = new PopupWindow(context);
        View contentView;
        if (deviceInfo.basicDeviceInfo.isShare) {
            contentView = View.inflate(context, R.layout.menu_device_item_share, null);
        } else if (!AppMainBackend.getInstance().isSupportHome() || deviceInfo.devHost == null) {
            contentView = View.inflate(context, R.layout.menu_device_item_v1, null);
        } else {
            contentView = View.inflate(context, R.layout.menu_device_item, null);
            String odmCur = deviceInfo.devHost.getOdm();
            String isSupportShare = deviceInfo.devHost.getSupportShare();
            ZLog.d(tag, "showPopupWindow: isSupportShare" + isSupportShare);
            ZLog.d(tag, "showPopupWindow: odmCur=" + odmCur);
            View shareBtn = contentView.findViewById(R.id.share);
            // The share item appears for ODM "1" or when the host reports share support "1".
            if ("1".equals(odmCur) || "1".equals(isSupportShare)) {
                shareBtn.setVisibility(View.VISIBLE);
            } else {
                shareBtn.setVisibility(View.GONE);
            }
            //隐藏移动设备的设置
            View moveBtn = contentView.findViewById(R.id.move);
            if (TextUtils.isEmpty(deviceInfo.devHost.getHomeId())) {
                moveBtn.setVisibility(View.GONE);
            } else {
                moveBtn.setVisibility(View.VISIBLE);
            }

            /*初始化切换方块*/
            TextView tvBig = contentView.findViewById(R.id.ll_big);

            // A device already shown as a big card offers "zoom out" unless it is shared or in a
            // shared home. A small camera card offers "zoom in" only in the new home system with
            // the camera-card preference on, and never when it is shared.
            if (deviceInfo.devHost.isBigCard()) {
                //共享设备不能放大卡片
                if (isShareHome(deviceInfo.devHost.getHomeId()) || deviceInfo.devHost.isSharedDevice()) {
                    tvBig.setVisibility(View.GONE);
                } else {
                    tvBig.setText(R.string.camera_card_zoom_out);
                    tvBig.setVisibility(View.VISIBLE);
                }
            } else {
                boolean isCameraCardZoom = PreferenceUtils.getBooleanPreference(context, "key_camera_card", false);
                if (OdmTypes.isCameraDevice(odmCur) && AppMainBackend.getInstance().isNewUserHomeSystem() && isCameraCardZoom) {
                    if (!deviceInfo.devHost.isSharedDevice() && !isShareHome(deviceInfo.devHost.getHomeId())) {
                        tvBig.setText(R.string.camera_card_zoom_in);
                        tvBig.setVisibility(View.VISIBLE);
                    } else {
                        tvBig.setVisibility(View.GONE);
                    }
                } else {
                    tvBig.setVisibility(View.GONE);
                }
            }

            // Unavailable devices cannot be renamed or moved. The null checks matter because these
            // ids may be missing from the layout.
            if (!deviceInfo.devHost.isAvailableStatus()) {

                View rename = contentView.findViewById(R.id.rename);
                if (rename != null) {
                    rename.setVisibility(View.GONE);
                }
                View move = contentView.findViewById(R.id.move);
                if (move != null) {
                    move.setVisibility(View.GONE);
                }

            }

            // Third-cloud devices cannot be deleted from this menu.
            if (AccessProtocolTypes.isThirdCloudUserDevice(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                contentView.findViewById(R.id.delete).setVisibility(View.GONE);
            }
        }

        View cetView = contentView.findViewById(R.id.conetent_view);
        RealtimeBlurView blurView = contentView.findViewById(R.id.blurview);
        if (homeFragment != null) {
            homeFragment.setDialogBlurBg(blurView, cetView);
        } else {
            ZLog.e(tag, "homeFragment null");
        }
        // Unlike the other items, delete is wired without a null check, so every menu layout must
        // contain `R.id.delete`.
        contentView.findViewById(R.id.delete)
                .setOnClickListener((v) -> onDeleteClick(deviceInfo, v));

        View shortcutView = contentView.findViewById(R.id.shortcut);
        if (shortcutView != null) {
            shortcutView.setOnClickListener((v) -> onShortcutClick(deviceInfo, v));
        }

        View shareView = contentView.findViewById(R.id.share);
        if (shareView != null) {
            shareView.setOnClickListener((v) -> onShareClick(deviceInfo, v));
        }

        // The settings item is shown only when `canShowCameraSetting` allows it, so it can be
        // hidden in any of the three layouts.
        View settingView = contentView.findViewById(R.id.setting);
        if (settingView != null) {
            boolean canShowCameraSetting = canShowCameraSetting(deviceInfo);
            if (canShowCameraSetting) {
                settingView.setVisibility(View.VISIBLE);
                settingView.setOnClickListener(v -> onSettingClick(deviceInfo, v));
            } else {
                settingView.setVisibility(View.GONE);
            }
        }

        View renameView = contentView.findViewById(R.id.rename);
        if (renameView != null) {
            renameView.setOnClickListener((v) -> onRenameClick(deviceInfo, v));
        }

        View moveView = contentView.findViewById(R.id.move);
        if (moveView != null) {
            moveView.setOnClickListener((v) -> onMoveClick(deviceInfo, v));
        }
        TextView llBig = contentView.findViewById(R.id.ll_big);
        if (llBig != null) {
            llBig.setOnClickListener((v) -> onZoomCardClick(deviceInfo, v));
        }

        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is fixed at 200 dp, and the height comes from measuring the content with
        // unspecified specs. Items hidden with `GONE` above therefore shrink the popup.
        popupWindow.setWidth(DisplayUtil.INSTANCE.dp2px(context, 200f));
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int itemHeight = popupWindow.getContentView().getMeasuredHeight();
        popupWindow.setHeight(itemHeight);

        // The menu anchors below `parent`. Outside touches and a transparent background let it
        // close when the user taps elsewhere.
        popupWindow.showAsDropDown(parent);
    }

    /**
     * `oid` and `odm` are passed through to `onRenameConfirm` and then to the rename request.
     */
    public void showRenameDialog(String name, String oid, String odm) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.menu_rename_device));

        View contentView = View.inflate(context, R.layout.input_text, null);
        final EditText inputText = contentView.findViewById(R.id.inputText);
        // On tablets, the input text color is switched only while the home page is resumed.
        if (AppMainBackend.getInstance().isTablet()) {
            if (CommonUiUtils.isIsHomePageOnResume()) {
                inputText.setTextColor(context.getColor(R.color.textcolor_home));
            }
        }
        inputText.setHint(context.getString(R.string.menu_rename_input_hint));
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.setText(name);
        // 限制长度上限为20
        inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        // Dismissing and validation both happen in `onRenameConfirm`. An empty name closes the
        // dialog and shows a toast instead of sending a request.
        builder.setContentView(contentView);
        builder.setNegativeButton(R.string.cancel, (di, which) -> dismissDialog(di, which));
        builder.setPositiveButton(R.string.ok, (di, which) -> onRenameConfirm(inputText, oid, odm, di, which));
        AlertDialog alert = builder.create();
        alert.show();
        inputText.setSelectAllOnFocus(true);
        // Focus and the soft keyboard are requested 100 ms after `show()` so the dialog's window
        // exists first. `setSelectAllOnFocus` makes the existing name selected, so typing replaces
        // it.
        inputText.postDelayed(new Runnable() {

            @Override
            public void run() {
                inputText.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    public void setOnCameraControlListener(OnCameraControlClickListener listener) {
        this.cameraControlListener = listener;
    }

    public void setZoomInCardListener(OnItemClickZoomInCardListener listener) {
        this.zoomInCardListener = listener;
    }
    public void setZoomOutCardListener(OnItemClickZoomOutCardListener listener) {
        this.zoomOutCardListener = listener;
    }

    /** 删除按钮 */
    public final void onDeleteClick(CompoundDeviceInfo deviceInfo, View v) {
        // Each menu handler performs its action and then dismisses the popup built by the latest
        // `showPopupWindow`.
        showConfirmDialog(deviceInfo);
        popupWindow.dismiss();
    }

    /** 添加到桌面快捷方式 */
    public final void onShortcutClick(CompoundDeviceInfo deviceInfo, View v) {
        addShortcut(deviceInfo);
        popupWindow.dismiss();
    }

    /**
     * 设备分享
     * @param deviceInfo 需分享设备信息
     * @param v 控件
     */
    public final void onShareClick(CompoundDeviceInfo deviceInfo, View v) {
        // Only Guwang data starts the share plugin. For other data the tap just closes the menu.
        if (deviceInfo.isGuwangData()) {
            String oid = deviceInfo.devHost.getOid();
            String odm = deviceInfo.devHost.getOdm();
            String name = deviceInfo.devHost.getName();
            String model = deviceInfo.getModel();

            RnPluginUtils.startShareDeviceRn(oid, odm, name, model);
        }
        popupWindow.dismiss();
    }

    /** 设置（摄像机） */
    public final void onSettingClick(CompoundDeviceInfo deviceInfo, View v) {
        openCameraSettings(deviceInfo);
        popupWindow.dismiss();
    }

    /** 重命名 */
    public final void onRenameClick(CompoundDeviceInfo deviceInfo, View v) {
        showRenameDialog(deviceInfo.basicDeviceInfo.name, deviceInfo.devHost.getOid(),
                deviceInfo.devHost.getOdm());
        popupWindow.dismiss();
    }

    /** 移动 */
    public final void onMoveClick(CompoundDeviceInfo deviceInfo, View v) {
        Intent intent = new Intent(context, DeviceMoveActivity.class);
        // Only Guwang data fills the move screen's extras. ZTE-link data opens
        // `DeviceMoveActivity` with no extras.
        if (deviceInfo.isGuwangData()) {
            intent.putExtra("oid", deviceInfo.devHost.getOid());
            intent.putExtra("odm", deviceInfo.devHost.getOdm());
            intent.putExtra("homeId", deviceInfo.devHost.getHomeId());
            intent.putExtra("roomId", deviceInfo.devHost.getRoomId());
        } else if (deviceInfo.isZteLinkData()) {
            // do nothing
        }
        context.startActivity(intent);
        popupWindow.dismiss();
    }

    public final void onZoomCardClick(CompoundDeviceInfo deviceInfo, View v) {
        // Big cards go to the zoom-out listener and others to zoom-in. A missing listener or host
        // makes this a no-op apart from closing the menu.
        if (deviceInfo.devHost != null) {
            if (deviceInfo.devHost.isBigCard()) {
                if (null != zoomOutCardListener) {
                    zoomOutCardListener.ZoomOutCard(deviceInfo);
                }
            } else {
                if (null != zoomInCardListener) {
                    zoomInCardListener.ZoomInCard(deviceInfo);
                }
            }
        }
        popupWindow.dismiss();
    }

    public static void dismissDialogOnCancel(DialogInterface di, int which) {
        di.dismiss();
    }

    /**
     * The dialog is closed before deletion starts. Deletion itself is left to the view model.
     */
    public final void onDeleteConfirm(CompoundDeviceInfo deviceInfo, DialogInterface di, int which) {
        di.dismiss();
        ZLog.d(tag, "showConfirmDialog deleteDevice:" + deviceInfo);
        infoModel.deleteDevice(deviceInfo);
    }

    public static void dismissDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    public final void onRenameConfirm(EditText editText, String oid, String odm, DialogInterface dialog, int which) {
        dialog.dismiss();
        // `TextUtils.isEmpty` is applied to the editable text, so an all-spaces name still passes
        // and is sent as typed.
        if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(context, R.string.menu_rename_input_hint, Toast.LENGTH_SHORT).show();
        } else {
            renameDevice(editText.getText().toString(), oid, odm);
        }
    }

    /**
     * Sends the new nickname for the oid and ODM. On success, a toast is shown and the home list
     * is reloaded so the list picks up the new name; on error, only a failure toast is shown.
     */
    public final void renameDevice(String name, String oid, String odm) {
        HttpAdapterManger.getOssxRequest()
                .OssxSetNickName(oid, name, odm, new ZResponse("/api/upsert-hostname", new ResponseListener() {
            @Override
            public void onError(String url, int code, String msg) {
                Toast.makeText(context, R.string.rename_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url, Object result) {
                Toast.makeText(context, R.string.listview_access_device_rename_success,
                        Toast.LENGTH_SHORT).show();
                AppMainBackend.getInstance().getHomeList();
            }
        }));
    }

    /**
     * Reads `shortcutIconUrl` only after `getShortcutIcon` may have set it, then resets it to ""
     * so a later shortcut does not reuse a stale URL. A device without a host passes an empty
     * picture URL.
     */
    public final void addShortcut(CompoundDeviceInfo deviceInfo) {
        String model = deviceInfo.getModel();
        String odm = deviceInfo.basicDeviceInfo.odm;
        boolean isGuwang = deviceInfo.isGuwangData();
        String oid = deviceInfo.basicDeviceInfo.oid;
        String pictureUrl = deviceInfo.devHost == null ? "" : deviceInfo.devHost.getPictureUrl();

        int id = getShortcutIcon(model, odm, isGuwang, oid, pictureUrl);
        ShortcutUtil shortcutUtil = new ShortcutUtil(context, deviceInfo, shortcutIconUrl, id);
        shortcutUtil.handle();
        shortcutIconUrl = "";
    }

    public final void showUpdateCheckingDialog() {
        showLoadingDialog(context.getString(R.string.plugin_update_checking_tips), false);
    }

    /**
     * Nulling the field after dismiss makes the next `showLoadingDialog` create a new dialog, and
     * repeated calls are harmless.
     */
    public final void removeLoadingDialog() {
        ZLog.d(tag, "removeLoadingDialog start:" + loadingDialog);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ZLog.d(tag, "removeLoadingDialog end:" + loadingDialog);
    }

    /**
     * Returns the first row whose device oid matches, looking inside big camera cards (header
     * rows) and plain device rows. A null list, an empty oid, or no match returns null.
     */
    public final CompoundDeviceInfo findDeviceInfoByOid(List<DeviceSection> listData, String oid) {
        if (listData == null || TextUtils.isEmpty(oid)) {
            return null;
        }
        for (int i = 0; i < listData.size(); i++) {
            DeviceSection deviceItem = listData.get(i);
            CompoundDeviceInfo deviceInfo = null;
            if (deviceItem.isHeader()) {
                Object o = deviceItem.getObject();
                if (o instanceof CameraBigCard) {
                    deviceInfo = ((CameraBigCard) o).videoItem;
                }
            } else {
                Object o = deviceItem.getObject();
                if (o instanceof CompoundDeviceInfo) {
                    deviceInfo = (CompoundDeviceInfo) o;
                }
            }

            if (deviceInfo != null && oid.equals(deviceInfo.basicDeviceInfo.oid)) {
                ZLog.d(tag, "notifyCheckFinished: hit oid=" + oid);
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * The callback given to `handlePluginClick`. It only forwards the device's oid and the
     * connectivity flag to `checkRnUpdate`.
     */
    public final void onRnPluginCheck(Context ctx, CompoundDeviceInfo info, boolean netConnected) {
        checkRnUpdate(info.basicDeviceInfo.oid, netConnected);
    }

    public final void checkRnUpdate(String oid, boolean netConnect) {
        ZLog.d(tag, "noRnLocalFilesToCheckUpdate: oid=" + oid + ", net=" + netConnect);
        // The checker receives `showUpdateCheckingDialog` as a callback, so the loading dialog
        // appears only if the checker calls it. `notifyCheckFinished` removes it either way.
        pluginUpdateChecker.startCheckForNoLocalRn(context, oid, netConnect, this::showUpdateCheckingDialog);
        // The oid is remembered only when online. Without network, no download is expected to
        // finish for it.
        if (netConnect) {
            waitDownloadOid = oid;
        }
    }

    /**
     * Always closes the loading dialog, even for a null device. `waitDownloadOid` is cleared only
     * when it matches this device's oid, so a check finishing for another device keeps the pending
     * one.
     */
    public void notifyCheckFinished(CompoundDeviceInfo deviceInfo) {
        ZLog.d(tag, "notifyCheckFinished deviceInfo:" + deviceInfo);
        removeLoadingDialog();

        if (deviceInfo == null) {
            return;
        }
        pluginUpdateChecker.notifyCheckFinished(context, deviceInfo);
        if (deviceInfo.basicDeviceInfo != null && deviceInfo.basicDeviceInfo.oid != null && deviceInfo.basicDeviceInfo.oid.equals(waitDownloadOid)) {
            waitDownloadOid = null; // 此设备已下载完毕，清除标志
        }
    }

    /**
     * Finds the first row (header card or plain device) whose oid matches and asks the adapter to
     * re-bind that position. Nothing is refreshed when `oid` is null or no row matches.
     */
    public void notifyItemChange(String oid) {
        ZLog.e(tag, "notifyItemChange oid :" + oid);
        List<DeviceSection> listData = listAdapter.getData();
        int index = -1;
        if (listData != null) {
            ZLog.e(tag, "notifyItemChange listData size: " + listData.size());
            for (int i = 0; i < listData.size(); i++) {
                DeviceSection deviceItem = listData.get(i);
                CompoundDeviceInfo deviceInfo;
                if (deviceItem.isHeader()) {
                    deviceInfo = ((CameraBigCard) deviceItem.getObject()).videoItem;
                } else {
                    Object o = deviceItem.getObject();
                    if (o instanceof CompoundDeviceInfo) {
                        deviceInfo = (CompoundDeviceInfo) o;
                    } else {
                        continue;
                    }
                }

                if (oid != null && oid.equals(deviceInfo.basicDeviceInfo.oid)) {
                    ZLog.d(tag, "notifyItemChange deviceInfo:" + deviceInfo);
                    index = i;
                    break;
                }
            }
        } else {
            ZLog.e(tag, "notifyItemChange listData == null ");
        }

        if (index > -1) {
            ZLog.e(tag, "notifyItemChanged:" + index);
            listAdapter.notifyItemChanged(index);

        } else {
            ZLog.e(tag, "notifyItemChanged error:" + index);
        }
    }

    /**
     * Re-runs the check for the message's oid using the current connectivity. When online, this
     * also makes that oid the one waited for.
     */
    public void setDownloadOid(OnPluginUpdateMsg msg) {
        boolean netConnected = infoModel.isDataConnected.getValue() && !infoModel.isNetworkWrong();
        checkRnUpdate(msg.oid, netConnected);
    }

    /**
     * Non-camera or host-less devices never show settings, and neither do `ScpHost` devices whose
     * share rank is "1". Cameras that are not ZLink2 plugin cameras always qualify. ZLink2 plugin
     * cameras need a plugin id and a local RN package of version 3.0.2 or later; an empty version
     * parses as 0.0.0 and fails.
     */
    public boolean canShowCameraSetting(@NonNull CompoundDeviceInfo info) {
        if (info.devHost == null || !info.devHost.isCameraDevice()) {
            return false;
        }
        String shareRank = null;
        if (info.devHost instanceof ScpHost) {
            ScpHost scpHost = (ScpHost) info.devHost;
            shareRank = scpHost.getShareRank();
        }
        if ("1".equals(shareRank)) {
            return false;
        }

        if (!info.isZlink2CameraPlugin()) {
            return true;
        }
        ProductInfoResult.PluginInfo pluginInfo = info.basicDeviceInfo.pluginInfo;
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.getPluginId())) {
            return false;
        }
        String version = LocalRNPackagesKt.getRNPackageVersionName(pluginInfo.getPluginId());
        return isVersionAtLeast(version, "3.0.2");

    }

    /**
     * Returns {major, minor, patch} and never throws. Missing parts stay 0, and anything after the
     * third part is ignored. For example, "v3.1.2-beta" becomes [3, 1, 2] and "3" becomes [3, 0,
     * 0].
     */
    public static int[] parseVersion(String version) {
        int[] parts = {0, 0, 0}; // major, minor, patch
        if (TextUtils.isEmpty(version)) {
            return parts;
        }

        String cleanVersion = version.trim();
        // 移除 v 前缀
        if (cleanVersion.startsWith("v") || cleanVersion.startsWith("V")) {
            cleanVersion = cleanVersion.substring(1);
        }

        // The dot is escaped because `split` takes a regular expression. An unescaped "." would
        // match every character.
        String[] segments = cleanVersion.split("\\.");
        for (int i = 0; i < 3 && i < segments.length; i++) {
            try {
                // 提取数字部分，忽略其他字符（如 "3-beta" -> 3）
                String numberPart = segments[i].replaceAll("[^0-9]", "");
                // A part with no digits becomes "", so `parseInt` throws and the part stays 0; for
                // example, "3.x.1" becomes [3, 0, 1].
                parts[i] = Integer.parseInt(numberPart);
            } catch (Exception e) {
                // 解析失败时保持为0
                parts[i] = 0;
            }
        }
        return parts;
    }

    /**
     * ZLink2 plugin cameras open the RN plugin on its "setting" page. Other devices need a
     * `Camera` object as reside data, otherwise nothing happens. Shared cameras open the
     * share-camera screen. A camera in status 2 gets the upgrading toast instead of a screen. Any
     * other camera opens the settings screen with its SD status.
     */
    public final void openCameraSettings(@NonNull CompoundDeviceInfo deviceInfo) {
        if (deviceInfo.isZlink2CameraPlugin()) {

            Bundle bundle = new Bundle();
            bundle.putString("page", "setting");
            RnPluginUtils.startCameraRN(deviceInfo, bundle);

        } else if (deviceInfo.devHost != null) {
            if (deviceInfo.devHost.getResideUserData() instanceof Camera) {

                Camera devCam = (Camera) deviceInfo.devHost.getResideUserData();
                CameraState cameraState = devCam.getCameraState();

                if (deviceInfo.devHost.isSharedDevice() || isShareHome(deviceInfo.devHost.getHomeId())) {
                    Intent intent = new Intent("com.talletia.homegatewaycamera.action.sharecamera");
                    // `setPackage` limits resolution of the action to this app's own package.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("camera", devCam);
                    intent.putExtra("cameraStatus", 1);
                    context.startActivity(intent);
                } else {
                    if (null != cameraState && 2 == cameraState.getStatus()) {
                        Toast.makeText(context, context.getString(R.string.zhc_camera_upgrading), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("com.talletia.homegatewaycamera.action.camerasettings");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("camera", devCam);

                        // A missing camera state sends an SD status of 0.
                        int status = cameraState != null ? cameraState.getSdstatus() : 0;
                        intent.putExtra("sdstatus", status);

                        context.startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * Compares part by part and returns at the first difference. For example, 3.1.0 against 3.0.2
     * stops at the minor part with 1 > 0 and returns true, while 3.0.1 against 3.0.2 returns false
     * at the patch part. Equal versions count as "at least".
     */
    public static boolean isVersionAtLeast(String v1, String v2) {
        int[] a = parseVersion(v1);
        int[] b = parseVersion(v2);
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] > b[i];
            }
        }
        return true; // 全部部分相等，版本相等
    }

}
