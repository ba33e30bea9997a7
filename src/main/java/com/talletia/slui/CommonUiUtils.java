/*
 * Static helpers for screen metrics, window-mode detection, system bar styling, dialog window
 * sizing and switching activities. Mutable static state (screen size, tablet flag, current React
 * Native component, application context, home-page flag) is written through setters and read by
 * other helpers, so the setters must run first; for example, setsApplicationContext must come
 * before setRNComponent, or before initDialogWindow on a tablet. checkInFreeformWindowMode calls
 * checkInMultiWindowMode, which calls isTrulyFullScreen, and only then isSplitScreenMode. On
 * Android 11+ these checks compare the current window bounds with the maximum bounds, and on older
 * versions they fall back to isInMultiWindowMode. The display-metric getters query the default
 * display on every call, while getScreenSize and the no-argument getRnWindowSizeInPixels read the
 * cached size.
 */
package com.talletia.slui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.uimanager.DisplayMetricsHolder;

import java.util.HashSet;

public class CommonUiUtils {

    public static final String logTag = "CommonUiUtils";
    /**
     * Pixel size stored by setScreenSize and read by getScreenSize and the no-argument
     * getRnWindowSizeInPixels; both stay 0 until setScreenSize runs.
     */
    public static int sScreenWidth;
    public static int sScreenHeight;
    public static boolean sTabletDevice; // whether it is a tablet device
    /**
     * React Native component names that keep the phone layout even on a tablet; isIsTablet returns
     * false while one of these is the current component.
     */
    public static HashSet<String>sNonTabletComponents = new HashSet<>();
    /**
     * Written by setIsHomePageOnResume and returned unchanged by isIsHomePageOnResume.
     */
    public static boolean sHomePageOnResume = false;
    static {
        // these pages are only in phone layout
        sNonTabletComponents.add("com.talletia.smarthome.home");
        sNonTabletComponents.add("com.talletia.smarthome.scene");
        sNonTabletComponents.add("com.talletia.smarthome.gw");

    }
    /**
     * Set through setRNComponent; null until then, and null is not in sNonTabletComponents.
     */
    public static String curRnComponent;
    /**
     * Must be set before setRNComponent runs, and before initDialogWindow runs on a tablet, since
     * both dereference it.
     */
    public static Context sAppContext;
    public static final int MIN_PPI = 360;

    /**
     * Divides the pixel width and height by the physical dpi on each axis and returns the
     * diagonal; e.g. 1080x2400 px at 400 dpi gives 2.7 and 6.0 inches, so sqrt(7.29 + 36) ≈ 6.58.
     */
    public static float getScreenInches(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        float screenWidthInPixels = dm.widthPixels;
        float screenHeightInPixels = dm.heightPixels;

        // get inches
        float screenWidthInInches = screenWidthInPixels / dm.xdpi;
        float screenHeightInInches = screenHeightInPixels / dm.ydpi;
        double screenDiameterInInches = Math.sqrt(
                Math.pow(screenWidthInInches, 2) + Math.pow(screenHeightInInches, 2));

        return (float)screenDiameterInInches;
    }

    /**
     * Divides the diagonal in pixels by the diagonal in inches from getScreenInches; for 1080x2400
     * px over 6.58 inches that is sqrt(6926400) ≈ 2631.8 / 6.58 ≈ 400.
     */
    public static float calculateScreenDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        float screenWidthInPixels = displayMetrics.widthPixels;
        float screenHeightInPixels = displayMetrics.heightPixels;
        float screenInches = CommonUiUtils.getScreenInches(context);


        /// get PPI ///
        Log.d(logTag,"screenWidthInPixels:"+screenWidthInPixels);
        Log.d(logTag,"screenHeightInPixels:"+screenHeightInPixels);
        Log.d(logTag,"screenInches:"+screenInches);

        float ppi = (float) Math.sqrt(Math.pow(screenWidthInPixels, 2) +
                Math.pow(screenHeightInPixels, 2)) / screenInches;

        return ppi; // in fact, it is ppi, not density actually
    }

    /**
     * Freeform here means in multi-window mode, not filling the maximum bounds, and not split; the
     * method returns false before Android N because checkInMultiWindowMode does.
     */
    public static boolean checkInFreeformWindowMode(Activity activity) {
        if (checkInMultiWindowMode(activity)) {
            // in multi-window mode, anything that is not split screen is treated as freeform
            boolean isSplit = isSplitScreenMode(activity);
            com.tencent.mars.xlog.Log.d(logTag, "checkInFreeformWindowMode: isSplit = " + isSplit);
            boolean isFreeform;
            if (!isSplit) {
                isFreeform = true;
            } else {
                isFreeform = false;
            }
            return isFreeform;
        }
        return false;
    }

    /**
     * A window the system reports as multi-window still counts as not multi-window when
     * isTrulyFullScreen finds it filling the display.
     */
    public static boolean checkInMultiWindowMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isMultiWindowMode = activity.isInMultiWindowMode();
            if (isMultiWindowMode) {
                boolean fullScreen = CommonUiUtils.isTrulyFullScreen(activity);
                com.tencent.mars.xlog.Log.d(logTag, "checkInMultiWindowMode: trulyFullScreen = " + fullScreen);
                return !fullScreen;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * dp to px , 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dp) {
        // Scales by the display density and truncates toward zero; e.g. 80 dp at density 2.75
        // gives 220 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // ORs onto the current flags so bits set earlier, such as the light status bar flag, are
        // kept; content then lays out behind the status bar.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Uses the size cached by setScreenSize; e.g. 1600x2560 gives width min(1600, 2560) * 0.67 =
     * 1072 and height 2560 * 0.85 = 2176. It returns (0, 0) if setScreenSize has not run.
     */
    public static Pair<Integer, Integer> getRnWindowSizeInPixels() {
        Log.d(logTag, "getRnWindowSizeInPixels screenSize: (" + sScreenWidth + ", " + sScreenHeight + ")");

        int width = (int) (Math.min(sScreenWidth, sScreenHeight) * 0.67f);
        int height = (int) (sScreenHeight * 0.85f);

        Log.d(logTag, "getRnWindowSizeInPixels scaledWidth: " + "(" + width + ", " + height + ")");
        return new Pair<>(width, height);
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * getRealSize reports the full display including system decoration areas, so this can exceed
     * getScreenHeight, which reads getMetrics.
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);

        return screenSize.y;
    }

    public static int getScreenRealWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);

        return screenSize.x;
    }

    /**
     * Returns the cached values without querying the display.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Log.d(logTag, "getScreenSize: (" + sScreenWidth + ", " + sScreenHeight + ")");
        return new Pair<>(sScreenWidth, sScreenHeight);
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Copies the extras of intent into a fresh explicit intent; NEW_TASK and CLEAR_TOP are added
     * only when intent is non-null, and the calling activity is finished right after the start
     * request.
     */
    public static void goToActivityWithFinish(Activity activity, Class actClass, Intent intent) {
        Intent i = new Intent(activity, actClass);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                i.putExtras(bundle);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.d(logTag, "goToActivityWithFinish:" + bundle);
        }

        activity.startActivity(i);
        activity.finish();
    }

    public static void initDialogWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Tablets get a fixed-width centered dialog with the tablet background; phones get a
        // full-width dialog docked at the bottom.
        if (sTabletDevice) {
            lp.width = sAppContext.getResources().getDimensionPixelSize(R.dimen.dialog_width_on_tablet);
            window.setGravity(Gravity.CENTER);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(sTabletDevice ? R.drawable.zte_tablet_dialog_background: R.drawable.zte_dialog_background);
    }

    public static boolean isDarkMode(Context context){
        int mode = context.getResources().getConfiguration().uiMode;
        // Tests the UI_MODE_NIGHT_YES bit of uiMode.
        if ((mode&Configuration.UI_MODE_NIGHT_YES) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGwRN() {
        return "com.talletia.smarthome.gw".equals(curRnComponent);
    }

    public static boolean isIsHomePageOnResume() {
        return sHomePageOnResume;
    }

    /**
     * True only on a tablet whose current component is not listed; e.g. a tablet showing
     * "com.talletia.smarthome.home" returns false.
     */
    public static boolean isIsTablet() {
        return sTabletDevice && !sNonTabletComponents.contains(curRnComponent);
    }

    // Check if the application is in split-screen mode
    public static boolean isSplitScreenMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // android 11及以上，通过当前大小与最大大小的宽或高是否一致判断是否是分屏
            Rect currentBounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            Rect maxBounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
            com.tencent.mars.xlog.Log.d(logTag, "isSplitScreenMode: " +
                    "currentBounds = " + currentBounds +
                    "; maxBounds = " + maxBounds);
            // 注意：竖屏app分屏时高度一样，但宽度一般是屏幕宽度的一半
            // 横屏app分屏时宽度一样，但高度一般是屏幕高度的一半
            boolean isWidthTheSame = currentBounds.width() == maxBounds.width();
            boolean isHeightTheSame = currentBounds.height() == maxBounds.height();
            // A portrait split on a 1080x2400 screen gives 1080x1200, so the width matches and
            // this returns true, while an 800x1000 freeform window matches neither. A window
            // matching both also returns true, which is why checkInFreeformWindowMode calls this
            // only after ruling out a truly full-screen window.
            return isWidthTheSame || isHeightTheSame;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // multi-window mode other than picture-in-picture counts as split screen
            if (activity.isInMultiWindowMode() && !activity.isInPictureInPictureMode()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isTabletDevice() {
        return sTabletDevice;
    }

    /**
     * Returns true before Android N, where multi-window does not exist.
     */
    public static boolean isTrulyFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // android 11及以上，根据当前大小和最大大小是否一致（宽、高均一样）来判断是否处于全屏（包括freeform的）
            Rect currentBounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            Rect maxBounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
            com.tencent.mars.xlog.Log.d(logTag, "isTrulyFullScreen: " +
                    "currentBounds = " + currentBounds +
                    "; maxBounds = " + maxBounds);
            // Both dimensions must equal the maximum bounds; matching only one means split or
            // freeform.
            if (currentBounds.width() == maxBounds.width() && currentBounds.height() == maxBounds.height()) {
                return true;
            } else {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !activity.isInMultiWindowMode();
        }
        return true;
    }

    public static void setCardBackground(Toolbar toolbar, Activity activity) {
        toolbar.setBackgroundColor(activity.getColor(R.color.cardview_activity_color));
        CommonUiUtils.fullScreen(activity);
    }

    public static void setIsHomePageOnResume(boolean isHomePageOnResume) {
        sHomePageOnResume = isHomePageOnResume;
    }

    public static void setIsTablet(boolean isTabletDevice) {
        sTabletDevice = isTabletDevice;
    }

    public static void setLightNavigationBar(Activity activity, boolean isLight) {
        Window window  = activity.getWindow();

        // Read-modify-write, so only the light navigation bar bit changes and the other visibility
        // flags stay as they are.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (isLight) {
            window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(vis & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void setLightStatusbar(Activity activity, boolean isLight) {
        Window window  = activity.getWindow();

        if (isLight) {
            // 白色背景，黑色字
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 字符为白色
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setNoCardBackgroundNoCard(Toolbar toolbar, Activity activity) {
        toolbar.setBackgroundColor(activity.getColor(R.color.cardview_item_color));
        CommonUiUtils.fullScreen(activity);
    }

    /**
     * Stores the component and refreshes React Native's display metrics from sAppContext, which
     * must already be set.
     */
    public static void setRNComponent(String curRnComponent) {
        CommonUiUtils.curRnComponent = curRnComponent;
        DisplayMetricsHolder.initDisplayMetrics(sAppContext);
    }

    public static void setScreenSize(int screenWidth, int screenHeight) {
        Log.d(logTag, "setScreenSize: (" + screenWidth + ", " + screenHeight + ")");
        sScreenWidth = screenWidth;
        sScreenHeight = screenHeight;
    }

    public static void setsApplicationContext(Context appContext) {
        sAppContext = appContext;
    }

    /**
     * Same 0.67 and 0.85 scaling as the no-argument overload, but uses the given size and leaves
     * the cached size untouched.
     */
    public static Pair<Integer, Integer> getRnWindowSizeInPixels(int screenWidth, int screenHeight) {
        Log.d(logTag, "getRnWindowSizeInPixels set screenSize: (" + screenWidth + ", " + screenHeight + ")");

        int width = (int) (Math.min(screenWidth, screenHeight) * 0.67f);
        int height = (int) (screenHeight * 0.85f);

        Log.d(logTag, "getRnWindowSizeInPixels scaledWidth: " + "(" + width + ", " + height + ")");
        return new Pair<>(width, height);
    }

    public static void goToActivityWithFinish(Activity activity, String activityClassPath, Intent intent) {
        // The String constructor of Intent sets an action, so the target is resolved by
        // intent-filter matching on activityClassPath rather than by class name.
        Intent i = new Intent(activityClassPath);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                i.putExtras(bundle);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.d(logTag, "goToActivityWithFinish:" + bundle);
        }

        activity.startActivity(i);
        activity.finish();
    }

}
