package lib.zte.router.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.talletia.android.util.MmkvUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.RouteTables;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.stubs.hosts.GatewayRouterHost;
import com.talletia.test.OpenScreens;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lib.zte.router.ZTERouterSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tests' helper: the stand-in router on 127.0.0.1 as the current router in the LAN, as the app's start leaves it. */
public final class LanRouter {
    public final GatewayRouterHost host = new GatewayRouterHost();
    /** The screens the tests opened (the shared rule's list): stop() destroys them, so that none goes on scanning or searching into later tests. */
    private static final Opened OPENED = new Opened();

    private static final class Opened extends OpenScreens {
        void close() {
            after();
        }
    }

    /**
     * MMKV, the route tables and ARouter as the app's start sets them up, the backend up (it names its own router port), then
     * the router's port, then the router as the current one.
     */
    public CPEDevice start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter's init compares the package's versionName, which the manifest does not set.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MmkvUtils.INSTANCE.init(app);
        RouteTables.register();
        ARouter.init(app);
        com.talletia.common.ui.AppApplication.appContext = app;
        AppMainBackend.getInstance();
        ZTERouterSDK.init(app, null);
        CPEDevice.setPort(host.start(0));
        // the router searches of the screens go to this machine, where the stand-in answers as router oid1
        app.getSharedPreferences(com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask.PREFS, android.content.Context.MODE_PRIVATE)
                .edit().putString(com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.1").commit();
        host.put("Device.DeviceInfo", "Oid", "oid1");
        CPEDevice device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        // The router searches that earlier tests' home screens queued run one after another on AsyncTask's executor,
        // and each marks the current router out of the LAN when it didn't answer: let them end before this one is set.
        java.util.concurrent.CountDownLatch searched = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(searched::countDown);
        searched.await(60, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        CPEManage.getInstance().setCurrentCPEDevice(device);
        return device;
    }

    public void stop() {
        try {
            OPENED.close();
        } finally {
            CPEManage.getInstance().setCurrentCPEDevice(null);
            host.stop();
            awaitRequestsEnded();
        }
    }

    /**
     * Waits (at most 10 s) until the router client has no request in flight. Its answers, or its failures once the
     * router has stopped, are then on this test's main looper, which is emptied after the test: none reaches the
     * screens of a later test (under load an answer could come that late).
     */
    public static void awaitRequestsEnded() {
        try {
            java.lang.reflect.Field field = CPEDevice.class.getDeclaredField("sLanClient");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            for (int i = 0; i < 500 && client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the screens that open() opened (stop() does it too). */
    public static void closeScreens() {
        OPENED.close();
    }

    /** A home router page as the router tools open it: the router activity holding the fragment. */
    public static BaseActivity open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("fragment", fragment.getCanonicalName()).putExtra("fragment2", "");
        return open(BaseActivity.class, intent);
    }

    /** The screen set up with the intent (null: none), kept for stop() to destroy. */
    public static <T extends android.app.Activity> T open(Class<T> activity, Intent intent) {
        return OPENED.open(Robolectric.buildActivity(activity, intent));
    }

    /**
     * As await, but moves the main looper's clock on 100 ms at a time, for pages that poll the router on a timer: for at
     * most 90 s of their clock. Their clock runs at most four times as fast as the real one, so that a page's time limit
     * doesn't pass before the router's answer can come.
     */
    public static void awaitClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /**
     * Whether view lies whole on the screen of activity, laid out at the display's size, once scrolled to (as a phone scrolls
     * to a view that gets the focus): what a person can tap there.
     */
    public static boolean onScreen(android.app.Activity activity, android.view.View view) {
        android.view.View screen = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.bottom <= height;
    }

    /**
     * Turns a time wheel on by one step as a tap under its middle does, drawing the frames of its scroll (the wheel
     * takes its new value as they are drawn).
     */
    public static void turn(android.widget.NumberPicker wheel) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog's window laid out
        android.view.View root = wheel.getRootView();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() * 0.9f;
        int before = wheel.getValue();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(),
                root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && wheel.getValue() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(frame);
        }
    }

    /** Whether view, in a dialog's window, lies whole on the display: what a person can tap there. */
    public static boolean onScreen(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int height = view.getResources().getDisplayMetrics().heightPixels;
        return view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= height;
    }

    /** Runs the main looper until done holds (the router answers on the work thread), for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
