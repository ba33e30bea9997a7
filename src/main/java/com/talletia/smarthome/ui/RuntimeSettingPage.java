/*
 * Decides whether the home-screen shortcut permission is denied on the current device and, if so,
 * opens a vendor settings screen so the user can grant it. check() picks a probe from the
 * lowercased manufacturer string. checkOnMIUI asks AppOpsManager through reflection, while
 * checkOnVIVO reads a launcher content provider, and each reduces its raw answer to one of the
 * four PERMISSION_ constants. Only PERMISSION_DENIED leads to a launch through startXiaomi or
 * startVivo, which build the target intent with fallbacks and swallow launch failures. The
 * constructor's context is used only by check(), and every other method works on the context
 * passed to it.
 */
package com.talletia.smarthome.ui;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 检查小米、vivo 手机上的桌面快捷方式权限，未授权时跳转到对应的权限设置页面。
 */
public class RuntimeSettingPage {
    public final Context context;

    //permission denied
    public static final int PERMISSION_DENIED = -1;
    //permission granted
    public static final int PERMISSION_GRANTED = 0;
    //reject asked, show me again!
    public static final int PERMISSION_ASK = 1;
    //unknown of models
    public static final int PERMISSION_UNKNOWN = 2;
    /**
     * Computed once when the class loads. ShortcutUtil also reads it to decide whether to run
     * check() at all.
     */
    public static final String MARK = Build.MANUFACTURER.toLowerCase();
    /**
     * getprop key read by getXiaomiPermissionIntent to choose which settings screen to open.
     */
    public static final String miuiVersionProperty = "ro.miui.ui.version.name";

    public RuntimeSettingPage(Context context) {
        this.context = context;
    }

    /**
     * Generic fallback to the system app-details screen for this package, used whenever the
     * version property is empty, unparsable or below 7.
     */
    public final Intent getAppDetailsIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return localIntent;
    }

    /**
     * Gives the label that checkOnVIVO compares with each launcher row title. A missing package
     * yields "", and no nonempty title can equal "", so the probe then ends as unknown.
     */
    public final String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return packageInfo == null ? null : packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Lets getVivoPermissionIntent choose between its two candidate components before launching
     * anything.
     */
    public final boolean hasResolvableActivity(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Returns true only when the permission was denied and a settings screen was requested, which
     * tells the caller to stop. Granted, ask and unknown all return false, so pinning goes ahead.
     * Any manufacturer string without "xiaomi" takes the else branch.
     */
    public boolean check() {
        if (MARK.contains("xiaomi")) {
            int result = checkOnMIUI(context);
            if( result == PERMISSION_DENIED ){
                // 小米 需要特别授权，故启动授权设置页面
                if (AppMainBackend.getInstance().isChina()) {
                    Toast.makeText(context, R.string.shortcut_permission, Toast.LENGTH_SHORT).show();
                }
                startXiaomi(context);
                // 授权后返回
                return true;
            }
            return false;
        } else {
            int result = checkOnVIVO(context);
            if (result == PERMISSION_DENIED) {
                // vivo 需要特别授权，故启动授权设置页面
                if (AppMainBackend.getInstance().isChina()) {
                    Toast.makeText(context, R.string.shortcut_permission, Toast.LENGTH_SHORT).show();
                }
                startVivo(context);
                // 授权后返回
                return true;
            }
            return false;
        }
    }

    /**
     * The result is the mode that the hidden checkOpNoThrow(op, uid, package) reports for op code
     * 10017. Any reflection or invocation failure, such as the method being absent, lands in the
     * catch and reports unknown, so a launch is never triggered in that case.
     */
    public int checkOnMIUI(@NonNull Context context) {
        try {

            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String pkg = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            // 通过反射调用隐藏的 checkOpNoThrow 查询 MIUI 自定义的 op
            Class appOpsManagerCls = Class.forName(AppOpsManager.class.getName());
            // getDeclaredMethod is used because checkOpNoThrow is not part of the public SDK
            // surface.
            Method checkOpNoThrowMtd = appOpsManagerCls.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object object = checkOpNoThrowMtd.invoke(ops, 10017, uid, pkg);
            if (object == null) {
                return PERMISSION_UNKNOWN;
            }
            // invoke returns a boxed Integer, so toString gives its decimal form. For example, a
            // mode of 1 becomes "1" and maps to PERMISSION_DENIED.
            String mode = object.toString();
            switch (mode) {
                case "0":
                    return PERMISSION_GRANTED;
                case "1":
                    return PERMISSION_DENIED;
                case "5":
                    return PERMISSION_ASK;
                default:
                    return PERMISSION_UNKNOWN;
            }
        } catch (Exception e) {
            return PERMISSION_UNKNOWN;
        }

    }

    /**
     * Scans the favorites rows in order until one has a title equal to the app label and a
     * shortcutPermission value that the code recognises. A matching row with any other value lets
     * the scan continue. No match, a null cursor, a missing column (getColumnIndexOrThrow throws)
     * or any query failure all end at PERMISSION_UNKNOWN.
     */
    public int checkOnVIVO(@NonNull Context context) {
        Cursor cursor = null;
        ContentResolver localContentResolver = context.getContentResolver();
        if (localContentResolver == null) return PERMISSION_UNKNOWN;
        Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
        try {
            cursor = localContentResolver.query(uri, null, null, null, null);
            if (cursor == null) {
                return PERMISSION_UNKNOWN;
            }
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                if (!TextUtils.isEmpty(title)) {
                    // getAppLabel is evaluated again for every row with a nonempty title.
                    if (title.equals(getAppLabel(context))) {
                        int shortcutPermission = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        if (shortcutPermission == 1 || shortcutPermission == 0x11) {
                            return PERMISSION_DENIED;
                        }
                        if (shortcutPermission == 16) {
                            return PERMISSION_GRANTED;
                        }
                        if (shortcutPermission == 18) {
                            return PERMISSION_ASK;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the returns from inside the loop, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return PERMISSION_UNKNOWN;
    }

    /**
     * The first component is returned only if an activity resolves it. Otherwise the second
     * component is returned without checking, and a failed launch is then caught in startVivo.
     */
    public final Intent getVivoPermissionIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        if (hasResolvableActivity(context, intent)) {
            return intent;
        }
        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        return intent;
    }

    /**
     * Worked example: a value of "V12" drops its first character to give "12", which parses to 12.
     * That is at least 9, so the explicit editor component is used. A value of 7 or 8 sends only
     * the action, and anything lower falls back to app details.
     */
    public final Intent getXiaomiPermissionIntent(Context context) {
        String miuiVersion = getSystemProperty(miuiVersionProperty);
        // TextUtils.isEmpty also covers the null that getSystemProperty returns when getprop
        // prints nothing.
        if (TextUtils.isEmpty(miuiVersion)) return getAppDetailsIntent(context);

        int versionInt = 0;
        try {
            // A one-character value leaves an empty substring, which throws NumberFormatException
            // and falls back to app details.
            versionInt = Integer.parseInt(miuiVersion.substring(1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getAppDetailsIntent(context);
        }

        if (versionInt >= 9) {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            localIntent.putExtra("extra_pkgname", context.getPackageName());
            return localIntent;
        }
        if (versionInt >= 7) {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.putExtra("extra_pkgname", context.getPackageName());
            return localIntent;
        }
        return getAppDetailsIntent(context);
    }

    /**
     * Runs getprop as a child process and returns its first output line. The result is null if no
     * line is printed and "" on IOException. The finally block closes the reader and destroys the
     * process on both paths.
     */
    public String getSystemProperty(String key) {
        BufferedReader br = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + key);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return br.readLine();
        } catch (IOException e) {
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // Empty block
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * A failed launch is only logged, so check() still returns true and the caller still stops.
     */
    public void startVivo(Context context) {
        try {
            context.startActivity(getVivoPermissionIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startXiaomi(Context context) {
        try {
            context.startActivity(getXiaomiPermissionIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
