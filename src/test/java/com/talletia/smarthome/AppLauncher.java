package com.talletia.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (name doesn't match surefire's patterns): boots the app as the manifest says, then goes
 * the way a person would: waits out the splash, taps the privacy dialog's accept button, walks the
 * guide to its last page and taps its go button, on the home screen taps "Sign in", on the sign-in screen
 * taps its "Sign in" link to the password form and signs in there to the cloud stand-in's account, back home taps its router in the device list and opens the router's
 * management screen, and saves a PNG of each screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final int MAX_SCREENS = 6;
    /** The router of the cloud stand-in's account (Hosts) that the start command opens. */
    private static final String ROUTER = "Home Gateway";

    private Application app;
    private String base;
    private String last;
    private Activity activityOnScreen;
    private org.robolectric.android.controller.ActivityController<? extends Activity> onScreen;
    private int screenCount;

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String out = System.getProperty("app.screenshot", "target/screenshot.png");
        base = out.endsWith(".png") ? out.substring(0, out.length() - 4) : out;
        System.out.println("started " + app.getClass().getName());
        com.talletia.stubs.hosts.Hosts.start(app);
        // the phone is on the router's Wi-Fi (the home list searches the LAN then)
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        try {
            run(out);
        } finally {
            com.talletia.stubs.hosts.Hosts.stop();
        }
    }

    private void run(String out) throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = resolve(next);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, next).setup().visible();
            Activity activity = controller.get();
            idle(Duration.ZERO);
            String name = cls.getSimpleName();
            save(activity, null, screen + "-" + name);

            idle(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View accept = dialog != null && dialog.isShowing() ? findByText(dialog.getWindow().getDecorView(), text("accept")) : null;
            if (accept != null) {
                save(activity, dialog, screen + "-" + name + "-privacy");
                accept.performClick();
                System.out.println("privacy dialog: tapped \"" + text("accept") + "\"");
                idle(Duration.ofSeconds(1));
            }

            next = shadowOf(activity).getNextStartedActivity();
            if (next == null && walkGuide(activity)) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            activityOnScreen = activity;
            onScreen = controller;
            screenCount = screen;
        }
        if (activityOnScreen != null && signIn(activityOnScreen, screenCount + 1)) {
            openRouter(activityOnScreen, screenCount + 2);
        }
        if (last != null) {
            java.nio.file.Files.copy(java.nio.file.Paths.get(last), java.nio.file.Paths.get(out),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("last screen -> " + out);
        }
    }

    /**
     * On the home screen signed out: taps "Sign in"; on the sign-in screen taps its "Sign in" link to the
     * password form, types the cloud stand-in's account, ticks the privacy consent and, once the form's own
     * check enables it, taps "Sign in"; saves the screen before and after.
     */
    private boolean signIn(Activity home, int screen) throws Exception {
        View signIn = findByText(home.getWindow().getDecorView(), text("login"));
        if (signIn == null) {
            return false;
        }
        signIn.performClick();
        idle(Duration.ZERO);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        System.out.println("home: tapped \"" + text("login") + "\"");
        onScreen.pause(); // the sign-in screen comes over the home screen
        Activity login = Robolectric.buildActivity(resolve(intent), intent).setup().visible().get();
        View form = find(login, "scroll_container");
        // the screen opens on its SMS form: its "Sign in" link (not a button; the title reads so too) opens the password form
        waitFor(5000, () -> link(form, text("login")) != null);
        String name = login.getClass().getSimpleName();
        save(login, null, screen + "-" + name);
        View link = link(form, text("login"));
        if (link == null) {
            System.out.println("sign-in: no \"" + text("login") + "\" link shown");
            return false;
        }
        link.performClick();
        idle(Duration.ZERO);
        System.out.println("sign-in: tapped the \"" + text("login") + "\" link");
        TextView user = (TextView) find(login, "page_pwdlogin_edit");
        TextView password = (TextView) find(login, "pwdinput_edit_pwd");
        android.widget.CheckBox consent = (android.widget.CheckBox) find(login, "tv_privacy_checkbox");
        View ok = find(login, "page_pwdlogin_ok_btn");
        if (!user.isShown() || !password.isShown() || !consent.isShown() || !ok.isShown()) {
            System.out.println("sign-in: the password form isn't shown");
            return false;
        }
        user.setText(com.talletia.stubs.hosts.Hosts.ACCOUNT);
        password.setText(com.talletia.stubs.hosts.Hosts.PASSWORD);
        consent.performClick();
        idle(Duration.ZERO);
        save(login, null, screen + "-" + name + "-password");
        if (!ok.isEnabled()) {
            System.out.println("sign-in: \"" + text("login") + "\" stays disabled");
            return false;
        }
        ok.performClick();
        System.out.println("sign-in: typed " + com.talletia.stubs.hosts.Hosts.ACCOUNT + " and its password, tapped \""
                + text("login") + "\"");
        waitFor(30000, () -> login.isFinishing());
        if (login.isFinishing()) {
            onScreen.resume(); // back on the home screen
        }
        boolean signedIn = com.talletia.common.backend.AppMainBackend.getInstance().isAppLogin();
        System.out.println("sign-in: " + (signedIn ? "signed in" : "not signed in ("
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")"));
        if (!signedIn) {
            save(login, null, screen + "-" + name + "-not-signed-in");
        }
        return signedIn;
    }

    /**
     * Back on the home screen signed in: waits for the cloud stand-in's devices in the list, taps the
     * router's entry and opens the management screen that it starts; saves each.
     */
    private void openRouter(Activity home, int screen) throws Exception {
        View decor = home.getWindow().getDecorView();
        // the list shows the router at once; it can be managed once its record has been fetched and the LAN
        // search has found it, and the row to tap is the account's (not the unbound one that the LAN search
        // put in while the account's list had not come, nor another of that name that answers the search here:
        // the list shows the account's 50 ms after it comes)
        waitFor(30000, () -> accountRow(decor, ROUTER) != null && manageable(ROUTER));
        String name = home.getClass().getSimpleName();
        save(home, null, screen + "-" + name + "-devices");
        View entry = accountRow(decor, ROUTER);
        if (entry == null) {
            System.out.println("home: \"" + ROUTER + "\" isn't in the list");
            return;
        }
        entry.performClick();
        System.out.println("home: tapped \"" + ROUTER + "\"");
        idle(Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println("home: the router's entry started no screen (" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            return;
        }
        // its list sets its height on every layout pass, which asks for another: frames run as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity router = Robolectric.buildActivity(resolve(intent), intent).setup().visible().get();
        View users = find(router, "view_user_list");
        waitFor(30000, () -> users instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) users).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) users).getAdapter().getItemCount() > 0);
        System.out.println("router: " + (users instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) users).getAdapter() != null
                ? ((androidx.recyclerview.widget.RecyclerView) users).getAdapter().getItemCount() : 0) + " devices connected");
        save(router, null, (screen + 1) + "-" + router.getClass().getSimpleName());
    }

    /** The list's row that shows text and holds the account's device (the backend's own entry), or null. */
    private static View accountRow(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return listed(v) ? rowOf(v) : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = accountRow(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View rowOf(View entry) {
        while (entry != null && !(entry.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            entry = entry.getParent() instanceof View ? (View) entry.getParent() : null;
        }
        return entry;
    }

    /** Whether the list's row of entry holds the account's device (the one of the backend's list). */
    private static boolean listed(View entry) {
        entry = rowOf(entry);
        if (entry == null) {
            return false;
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) entry.getParent();
        int position = list.getChildAdapterPosition(entry);
        Object row = position < 0 || !(list.getAdapter() instanceof com.talletia.smarthome.ui.home.DeviceListAdapter) ? null
                : ((com.talletia.smarthome.ui.home.DeviceListAdapter) list.getAdapter()).getItem(position).getObject();
        java.util.List<com.talletia.common.backend.entity.CompoundDeviceInfo> held =
                com.talletia.common.backend.AppMainBackend.getInstance().devHostList.getValue();
        for (int i = 0; row != null && held != null && i < held.size(); i++) {
            if (held.get(i) == row) {
                return true;
            }
        }
        return false;
    }

    private static boolean manageable(String device) {
        java.util.List<com.talletia.common.backend.entity.CompoundDeviceInfo> list =
                com.talletia.common.backend.AppMainBackend.getInstance().devHostList.getValue();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).devHost != null && device.equals(list.get(i).devHost.getName())) {
                return list.get(i).devHost.canManageDevice() && com.talletia.common.backend.AppMainBackend.getInstance()
                        .searchRouterList.containsKey(list.get(i).devHost.getOid())
                        // and the account's bond list holds it (else the tap offers to bind it)
                        && com.talletia.common.backend.AppMainBackend.getInstance().isBondDevice(list.get(i).devHost.getOid());
            }
        }
        return false;
    }

    private static void waitFor(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(20)); // the looper's clock moves with the real one
            Thread.sleep(20);
        }
    }

    /** The guide: swipe to its last page, then tap its go button. */
    private boolean walkGuide(Activity activity) {
        View pager = find(activity, "view_pager");
        View go = find(activity, "bt_go");
        if (!(pager instanceof ViewPager) || go == null || ((ViewPager) pager).getAdapter() == null) {
            return false;
        }
        ViewPager viewPager = (ViewPager) pager;
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);
        idle(Duration.ZERO);
        go.performClick();
        System.out.println("guide: tapped go on its last page");
        idle(Duration.ofSeconds(1));
        return true;
    }

    private Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        String cls;
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity of the manifest answers " + intent);
            }
            cls = info.activityInfo.name;
        }
        return Class.forName(cls).asSubclass(Activity.class);
    }

    private static void idle(Duration d) {
        if (d.isZero()) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(d);
        }
    }

    private String text(String name) {
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? name : app.getString(id);
    }

    private View find(Activity activity, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** A shown text under v that is no button (a link), reading text, or null. */
    private static View link(View v, String text) {
        if (v instanceof TextView && !(v instanceof android.widget.Button) && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = link(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity, and a showing dialog over it at the bottom (as the app's dialogs sit on a phone). */
    private void save(Activity activity, Dialog dialog, String label) throws Exception {
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(activity.getWindow().getDecorView(), canvas, w, h);
        if (dialog != null) {
            canvas.drawColor(Color.argb(0x66, 0, 0, 0));
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, w, d.getMeasuredHeight());
            canvas.save();
            canvas.translate(0, h - d.getMeasuredHeight());
            d.draw(canvas);
            canvas.restore();
        }
        String file = base + "-" + label + ".png";
        try (FileOutputStream f = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        last = file;
        System.out.println("screen " + label + " " + w + "x" + h + " -> " + file);
    }

    private static void draw(View decor, Canvas canvas, int w, int h) {
        // laid out here, as frames may be paused (see openRouter)
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        decor.draw(canvas);
    }
}
