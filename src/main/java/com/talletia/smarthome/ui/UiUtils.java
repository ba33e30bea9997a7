/*
 * Static helpers for the add-device flow. They build product lists from parallel resource arrays
 * chosen by device type, estimate how many grid columns fit, start the add-device and Wi-Fi
 * settings screens, and compose scan-failure messages. The add-device screens receive their device
 * type through a "type" extra. Each intent these helpers start carries FLAG_ACTIVITY_NEW_TASK, so
 * any Context, not only an Activity, can start it.
 */
package com.talletia.smarthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.utils.DeviceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QRCodeCapture;
import com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity;
import com.talletia.smarthome.addDevice.ui.ManualAddSelectActivity;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.ArrayList;
import java.util.List;

public class UiUtils {

    public final static int PRODUCT_COUNT_ONE_LINE = 3;

    /**
     * 获取产品列表，方便区分添加网关/ Wi-Fi路由器/摄像头等
     */
    public static List<ProductInfo> getDeviceProductInfos(Context context, String type, ProductInfo lastItem) {
        // Picks its arrays by type. Router types use router modules, images and display names;
        // camera types use camera modules and images, and show the module name itself; every other
        // type uses the ztelink arrays with their own display names. Entries are read by one
        // shared index, so each set of arrays must match in length and order. Modules {A,B} with
        // names {X,Y} give items (image0, X, type, A) and (image1, Y, type, B), followed by
        // lastItem if one is given.
        List<ProductInfo> list = new ArrayList<>();

        int modulesResId = -1;
        int pictureResId = -1;
        int outerModuleNameResId = -1;
        if (OdmTypes.isRouterDevice(type)) {
            modulesResId = R.array.router_modules_add;
            pictureResId = R.array.router_drawables_add;
            outerModuleNameResId = R.array.router_outer_name_add;

        } else if (OdmTypes.isCameraDevice(type)) {
            modulesResId = R.array.camera_modules;
            pictureResId = R.array.camera_drawables;
        } else {
            modulesResId = R.array.ztelink_router_modules;
            pictureResId = R.array.ztelink_router_drawables;
            // 添加网关时的显示名称用户自定义时，请及时修改strings.xml中的ztelink_router_modules_name字段
            outerModuleNameResId = R.array.ztelink_router_modules_name;
        }
        // Every branch above sets both ids, so this guard always passes.
        if (modulesResId > -1 && pictureResId > -1) {
            String[] modules = context.getResources().getStringArray(modulesResId);
            TypedArray pictures = context.getResources().obtainTypedArray(pictureResId);
            String[] viewNames = null;
            if (outerModuleNameResId != -1)
                viewNames = context.getResources().getStringArray(outerModuleNameResId);
            int[] resIds = new int[pictures.length()];
            for (int index = 0; index < modules.length; ++index) {
                // An entry that is not a resource reference yields id 0.
                int resId = resIds[index] = pictures.getResourceId(index, 0);
                String viewName = viewNames != null ? viewNames[index] : modules[index];
                list.add(new ProductInfo(resId, viewName, type, modules[index]));
            }

            // The TypedArray is released once all ids have been read out.
            pictures.recycle();
            if (lastItem != null) {
                list.add(lastItem);
            }
        }
        return list;
    }

    /**
     * Inflates the layout once, measures it with no constraints to get its natural width, and
     * divides the screen width by that. A 1080 px screen with a 320 px item gives 3 columns and
     * 120 px left over, which is only logged, and the result is capped at maxColumns.
     */
    public static int getNumberOfColumns(Context context, int layout, int maxColumns) {
        View view = View.inflate(context, layout, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int width = view.getMeasuredWidth();
        int count = context.getResources().getDisplayMetrics().widthPixels / width;
        int remaining = context.getResources().getDisplayMetrics().widthPixels - width * count;
        ZLog.d("UiUtils", "getNumberOfColumns: count = " + count + "; remaining = " + remaining + "; width = " + width);

        return count > maxColumns ? maxColumns : count;
    }

    public static void startCaptureActivity(Context context, String type) {
        startInterActivityWithType(context, type, QRCodeCapture.class);
    }

    public static void startManualAddSelectActivity(Context context, String type) {
        Intent intent = new Intent(context, ManualAddSelectActivity.class);
        startInterActivityWithType(context, type, ManualAddSelectActivity.class);
    }

    public static void startAutoAddDeviceActivity(Context context, String type, String module) {
        // Identical to startInterActivityWithType, plus a "module" extra naming the model to scan
        // for.
        Intent intent = createTypedIntent(context, type, AutoScanDeviceActivity.class);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    public static void startInterActivityWithType(Context context, String type, Class<?> clazz) {
        context.startActivity(createTypedIntent(context, type, clazz));
    }

    public static Intent createTypedIntent(Context context, String type, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * On a Wi-Fi password error, the text is hint 1, then "2. " and a reason picked by the
     * DeviceUtils device-maker checks, then a newline and hint 3; otherwise one uniform message is
     * used. Non-empty device info is appended directly, with no separator.
     */
    public static String getScanErrorText(Context context,String info, boolean isWifiPwdError) {

        StringBuilder sb = new StringBuilder();
        if (isWifiPwdError) {
            sb.append(context.getString(R.string.connect_wifi_hint1));
            String scanFailReason;
            sb.append("2. ");

            if (DeviceUtils.isOppoDevice()) {
                scanFailReason = context.getString(R.string.scan_fail_reason_network1_oppo);
            } else if (DeviceUtils.isXiaomiDevice()) {
                scanFailReason = context.getString(R.string.scan_fail_reason_network1_xiaomi);
            } else {
                scanFailReason = context.getString(R.string.scan_fail_reason_network1_zte);
            }
            sb.append(scanFailReason);
            sb.append("\n");
            sb.append(context.getString(R.string.connect_wifi_hint3));
        } else {
            sb.append(context.getString(R.string.scan_fail_uniform));
        }

        // 设备返回错误提示
        if (!TextUtils.isEmpty(info)){
            sb.append(info);
        }


        return sb.toString();
    }

    /**
     * The same pattern as getScanErrorText, with a single config-network message as the base text.
     */
    public static String getScanErrorTextForConfignet(Context context, String info) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.scan_fail_confignet));
        if (!TextUtils.isEmpty(info)){
            sb.append(info);
        }
        return sb.toString();
    }

    /**
     * Requires an exact, case-sensitive match against ztelink_router_modules; a null or unknown
     * module returns false.
     */
    public static boolean isZteLinkDevice(Context context, String module) {
        String[] ztelinkModules = context.getResources().getStringArray(R.array.ztelink_router_modules);
        boolean result = false;
        for (int index = 0; index < ztelinkModules.length; ++index) {
            if (ztelinkModules[index].equals(module)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static void startSettingsWiFiActivity(Context context) {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

    public static void startWiFiSettingsPanel(Context context) {
        Intent intent;
        // From API 29 on, this opens the floating Wi-Fi panel; older releases open the full Wi-Fi
        // settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(Settings.Panel.ACTION_WIFI);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

}
