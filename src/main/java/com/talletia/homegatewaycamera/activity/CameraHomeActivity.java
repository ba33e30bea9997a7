/*
 * Hosts one fragment in the R.id.cameraFragment container for the device named by the "oid" extra.
 * The static launchers pack the oid, a fragment class and optional extras into the intent.
 * onCreate looks up the device info and creates a MainCameraFragment as the base fragment. It then
 * runs the same refresh handler that EventBus messages drive. That handler shows a ReflashFragment
 * placeholder until the device reports user data, then swaps in the base fragment. curFragment
 * tracks what is on screen, and finish and back both mark it to finish first.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.HomecareFragment;
import com.talletia.homegatewaycamera.fragment.MainCameraFragment;
import com.talletia.homegatewaycamera.fragment.ReflashFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.RefreshDeviceRecycleViewMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraHomeActivity extends HomecareActivity {
    /**
     * Device info looked up from oid in onCreate; null when the lookup finds nothing, so
     * hasDeviceUserData and onResume check it before use.
     */
    DevHost devHost;
    String oid;
    /**
     * Class that createBaseFragment instantiates; onCreate always sets it to MainCameraFragment.
     */
    Class<? extends HomecareFragment> baseClass;
    /**
     * Fragment currently placed in the container; only updataFragment assigns it, so it stays null
     * until the first replacement.
     */
    HomecareFragment curFragment;
    /**
     * Created once in onCreate and shown only after hasDeviceUserData succeeds; stays null if
     * instantiation fails.
     */
    HomecareFragment baseFragment;


    public CameraHomeActivity() {
        super(R.string.null_tilte, CameraHomeActivity.class, 6);
    }

    /**
     * Stores the oid and fragment class under the "oid" and "class" keys; the other launchers add
     * more keys on top of these two.
     */
    public static void startCamerHomeActivity(Context context, String oid, Class<? extends HomecareFragment> fragmentClass) {
        Intent intent = new Intent(context, CameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", fragmentClass);
        context.startActivity(intent);
    }

    public static void startCamerHomeActivity(Context context, String oid,int cameraType, Class<? extends HomecareFragment> fragmentClass) {
        Intent intent = new Intent(context, CameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", fragmentClass);
        intent.putExtra("cameraType", cameraType);
        context.startActivity(intent);
    }

    public static void startCamerHomeActivity(Context context, String oid,int cameraType,boolean isPlayback, Class<? extends HomecareFragment> fragmentClass) {
        Intent intent = new Intent(context, CameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", fragmentClass);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("play",isPlayback);
        context.startActivity(intent);
    }

    /**
     * @param sharedElements 设置多个Transition动画
     */
    public static void startScenceHomeActivity(Activity activity, String oid,int cameraType, Class<? extends HomecareFragment> fragmentClass, Pair<View, String>... sharedElements) {
        // The shared view/name pairs go to makeSceneTransitionAnimation, so the listed views
        // animate into the new screen; this needs an Activity, not just a Context.
        Intent intent = new Intent(activity, CameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", fragmentClass);
        intent.putExtra("cameraType", cameraType);
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
    }

    /**
     * Runs the base back handling directly, skipping the full-screen check and finish marking in
     * the override below.
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void finish() {
        try {
            // Flags the shown fragment as finishing before the activity tears down; a throw here
            // is caught so finish still runs.
            if (curFragment != null)
                curFragment.setToFinish(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In landscape, leave full screen first instead of closing
        try {
            // When curFragment is a ReflashFragment or null, the cast or dereference throws, the
            // exception is caught, and normal back handling follows.
            if (((MainCameraFragment)curFragment).Orientation == 0) {
                ((MainCameraFragment) curFragment).full_screen.performClick();
                return;
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (curFragment != null)
            curFragment.setToFinish(true);
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // All setup shares one try, so a throw at any step skips the remaining steps and only
            // prints the trace.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_camera_home);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setBackgroundDrawable(null);
            // Registration lets posted RefreshDeviceRecycleViewMessage events reach onEvent;
            // onDestroy unregisters it.
            EventBus.getDefault().register(this);

            oid = getIntent().getStringExtra("oid");
            devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            baseClass = MainCameraFragment.class;

            MyCameraApplication.getInstance().camera2qualityClear();

            createBaseFragment();
            // Calling the subscriber directly picks the first fragment at once instead of waiting
            // for a posted message.
            onEvent(new RefreshDeviceRecycleViewMessage(oid));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only when devHost exists and reports user data ok, and in that case also hands
     * the resident user data to baseFragment. A null baseFragment throws here, is caught, and
     * yields false.
     */
    private boolean hasDeviceUserData(){
        try {
            if ( devHost ==null)
                return false;
            if (! devHost.isUserDataOk()){
                return  false;
            }
            baseFragment.setUserData(devHost.getResideUserData());
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the title on every resume, so a rename made on another screen shows when
            // this one returns.
            if (curFragment != null)
                if (devHost != null)
                    curFragment.setFragmentTitle(devHost.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN delivery keeps the fragment transactions below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDeviceRecycleViewMessage event) {

        // Messages with an empty oid or another device's oid are ignored.
        if (!TextUtils.isEmpty(event.reflashOid))
            if (oid.equals(event.reflashOid)) {
                if (hasDeviceUserData()) {
                    // For example, the first message with data ready finds curFragment null, which
                    // differs from baseFragment, so it replaces; later messages refresh in place.
                    if (curFragment != baseFragment) {
                        updataFragment(baseFragment);
                    } else {
                        curFragment.reflashFragment();
                    }

                } else {
                    // With no data and nothing shown, a placeholder gets devHost, when present, as
                    // user data. Otherwise whatever is shown is refreshed, including baseFragment
                    // if data was ready earlier.
                    if (curFragment == null) {
                        HomecareFragment reflashFragment = ReflashFragment.newInstance();
                        if (devHost != null) {
                            reflashFragment.setUserData(devHost);
                        }

                        updataFragment(reflashFragment);
                    } else {

                        curFragment.reflashFragment();
                    }
                }

            }
    }


    private boolean createBaseFragment() {
        try {


            // newInstance needs an accessible no-arg constructor; on failure baseFragment stays
            // null and the false result is not checked by onCreate.
            baseFragment = baseClass.newInstance();
            return true;
        } catch (InstantiationException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean updataFragment(HomecareFragment fragment) {

        try {
            // Assigned before the commit, so curFragment points at the new fragment even if the
            // transaction throws.
            curFragment = fragment;
            // commitAllowingStateLoss lets the swap happen after state is saved, such as an event
            // arriving while paused, at the cost of the change not being restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.cameraFragment, fragment, "fragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }


    }

}
