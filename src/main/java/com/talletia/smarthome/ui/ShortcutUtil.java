/*
 * Pins a home-screen shortcut for one device that opens HomeActivity carrying the device's oid.
 * handle() picks the icon source: a nonempty imageUrl goes to fetchAndPin, which hands the work to
 * MyTask, and otherwise pinFromResource builds the icon from iconResId. Both routes first call
 * isPinUnavailable, which rejects old API levels, launchers without pin support and devices
 * already pinned, with a toast for each case. requestPinShortcut2 then fills the launch intent,
 * lets RuntimeSettingPage abort when a vendor permission is denied, and asks ShortcutManager to
 * pin. Bitmap icons are redrawn by drawCentered onto a white square.
 */
package com.talletia.smarthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.ztelink.ShortcutApiLoader;
import com.talletia.ztelink.ShortcutBuilderFactory;

public class ShortcutUtil {
    public final Context context;
    public final CompoundDeviceInfo deviceInfo;
    /**
     * Cleared by handle() after its first use, so any later call pins from iconResId instead.
     */
    public String imageUrl;

    /**
     * Static and overwritten by every constructor, so all instances share the value computed last.
     * It holds 2dp in pixels, for example 6 at a display density of 3.0.
     */
    public static int PADDING;

    public final int iconResId;

    public ShortcutUtil(Context context, CompoundDeviceInfo deviceInfo, String imageUrl, int iconResId) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.imageUrl = imageUrl;
        this.iconResId = iconResId;
        PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
    }

    /**
     * Fills the output with white, then draws the target centred and inset by PADDING on every
     * side. Example: a 120x80 target on a 120x120 output gives left 0 and top 20, so the
     * destination is (P, 20+P, 120-P, 100-P) and the image is scaled slightly down.
     */
    public void drawCentered(Bitmap target, Bitmap output, boolean method, float PADDING_SCALE) {
        Canvas mCanvas = new Canvas(output);
        mCanvas.drawColor(Color.WHITE);
        int left = (output.getWidth() - target.getWidth()) / 2;
        int top = (output.getHeight() - target.getHeight()) / 2;
        Rect dst = new Rect(left + PADDING, top + PADDING, left + target.getWidth() - PADDING, top + target.getHeight() - PADDING);
        mCanvas.drawBitmap(target, new Rect(0, 0, target.getWidth(), target.getHeight()), dst, null);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The intent is filled before the version check. On API 26 and above, the vendor check returns
     * without pinning when a settings screen was opened, so pinning needs a new request after the
     * user grants the permission.
     */
    public void requestPinShortcut2(CompoundDeviceInfo info, Icon icon) {
        Intent intent = new Intent();
        String oid = info.basicDeviceInfo.oid;
        putShortcutExtras(context, intent, oid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //处理快捷方式权限
            if (RuntimeSettingPage.MARK.contains("xiaomi") || RuntimeSettingPage.MARK.contains("vivo")) {
                if (new RuntimeSettingPage(context).check()) return;
            }
            // Called before the builder is created, on every pin request.
            ShortcutApiLoader.load();
            ShortcutInfo.Builder builder = ShortcutBuilderFactory.create(context, oid);

            // provide Icon from bitmap
            if (icon != null) {
                builder.setIcon(icon);
            } else {
                // A null icon only triggers a toast; the shortcut is still built and pinned
                // without an icon.
                Toast.makeText(context, R.string.no_picture, Toast.LENGTH_SHORT).show();
            }

            // provide intent
            builder.setShortLabel(info.basicDeviceInfo.name);
            builder.setIntent(intent);

            ShortcutInfo pinShortcutInfo = builder.build();
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

            // No IntentSender is passed, so the app gets no callback on whether the user accepted
            // the pin.
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);
        } else {
            Toast.makeText(context, R.string.shortcut_no_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Square edge equals the longer side, and the source bitmap's config is reused.
     */
    public final Bitmap toIconWithMargin(Bitmap bitmap) {
        float PADDING_SCALE = 0.25f;
        int edgeLength = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(edgeLength, edgeLength, bitmap.getConfig());
        drawCentered(bitmap, result, true, PADDING_SCALE);
        return result;
    }

    public final Icon createIcon(Bitmap resource, int resId) {
        Bitmap result;
        // Only these three drawables take the margin route. Both routes produce a white-backed
        // square whose edge is the longer side, for example 120x120 for a 120x80 source.
        boolean isCameraImg = (resId == R.drawable.hcamera_img_list_q1080) || (resId == R.drawable.hcamera_img_list_pro2k);
        boolean isRouterImg = (resId == R.drawable.hrouter_img_list_default);
        if (isCameraImg || isRouterImg) {
            result = toIconWithMargin(resource);
            return Icon.createWithBitmap(result);
        } else {
            int edgeLength = (resource.getWidth() > resource.getHeight()) ? resource.getWidth() : resource.getHeight();
            result = Bitmap.createBitmap(edgeLength, edgeLength, resource.getConfig());
            drawCentered(resource, result, false, 0);
            return Icon.createWithBitmap(result);
        }
    }

    /**
     * Drawables that are not BitmapDrawable skip redrawing and use the resource directly as the
     * icon.
     */
    public final void pinFromResource(int resId, CompoundDeviceInfo info) {
        if (!isPinUnavailable(context)) {
            Drawable drawable = ResourcesCompat.getDrawable(
                    context.getApplicationContext().getResources(), resId, context.getTheme());
            Icon icon;
            if (drawable instanceof BitmapDrawable) {
                icon = createIcon(((BitmapDrawable) drawable).getBitmap(), resId);
            } else {
                icon = Icon.createWithResource(context.getApplicationContext(), resId);
            }
            requestPinShortcut2(info, icon);
        }
    }

    public final void fetchAndPin(CompoundDeviceInfo info, String url) {
        if (!isPinUnavailable(context)) {
            Toast.makeText(context, R.string.resource_obtain, Toast.LENGTH_SHORT).show();
            // Passes this instance, together with info and url, to MyTask after the toast has been
            // shown.
            new MyTask(info, url, this).execute();
        }
    }

    /**
     * Sets the explicit HomeActivity target with launcher category and create-shortcut action. The
     * extras carry the oid, the current user id and a shortcut flag, while isGuwang comes from the
     * deviceInfo field rather than from a parameter.
     */
    public final void putShortcutExtras(Context context, Intent intent, String oid) {
        //设置包名和activity名
        intent.setClass(context, HomeActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_CREATE_SHORTCUT);

        //添加设备数据
        intent.putExtra("oid", oid);
        intent.putExtra("userId", AppMainBackend.getInstance().getUserId());
        intent.putExtra("isShortcut", true);
        intent.putExtra("isGuwang", deviceInfo.isGuwangData());
    }

    /**
     * Returns true, after a toast giving the reason, whenever pinning must not go ahead. On API 25
     * it can return false, but requestPinShortcut2 then refuses because it needs API 26.
     */
    public final boolean isPinUnavailable(Context context) {
        if (Build.VERSION.SDK_INT < 25) {
            //不提供该设备版本 API 25以前无动态添加快捷方式
            Toast.makeText(context, R.string.shortcut_no_permission, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (!context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported()) {
                //当前Launcher不支持快捷方式的添加
                Toast.makeText(context, R.string.shortcut_no_supported, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        boolean bool = false;
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Compares against the deviceInfo field's oid, and the loop does not break early, so every
        // pinned shortcut is visited.
        for (ShortcutInfo shortcut : manager.getPinnedShortcuts()) {
            //已存在的快捷方式
            if (deviceInfo.basicDeviceInfo.oid.equals(shortcut.getId())) {
                bool = true;
            }
        }
        if (bool) {
            //已存在
            Toast.makeText(context, R.string.exist, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Each call consumes imageUrl by clearing it after the first fetch.
     */
    public void handle() {
        if (!imageUrl.isEmpty()) {
            fetchAndPin(deviceInfo, imageUrl);
            imageUrl = "";
        } else {
            pinFromResource(iconResId, deviceInfo);
        }
    }
}
