/*
 * Checks that each given runtime permission is granted and, where the permission maps to an app
 * operation, also allowed by AppOpsManager. It returns false at the first failure, and true for an
 * empty list.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {
    /**
     * 判断app是否有相关权限
     *
     * @param context     上下文
     * @param permissions 待判断的权限文
     * @return true 表示拥有所有提供的权 false 表示未拥有所有或者部分哪个权限
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }


    public static boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }

            // Permissions with no app-op mapping skip this second check. noteProxyOp records the
            // operation for this package, and any mode other than MODE_ALLOWED, such as ignored,
            // counts as not held.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // 上面的检查还不准，还要通过下面的判断才能确定真的有权限
            if ((!TextUtils.isEmpty(op))) {
                if (AppOpsManagerCompat.noteProxyOp(context, op,
                        context.getPackageName()) != AppOpsManagerCompat.MODE_ALLOWED) {
                    return false;
                }
            }
        }
        return true;
    }
}
