/*
 * Hosts the camera screen for the device whose id arrives as the "oid" extra. onCreate looks up
 * the device's DevHost, creates a NewMainCameraFragment as the base fragment and then sends itself
 * a refresh message so the first choice of fragment uses the same onEvent path as later EventBus
 * updates. onEvent shows the base fragment with the device's user data once that data is ready,
 * and otherwise a ReflashFragment placeholder. curFragment always names the fragment last placed
 * in the container; finish and back handling tell it the activity is closing.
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

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.HomecareFragment;
import com.talletia.homegatewaycamera.fragment.NewMainCameraFragment;
import com.talletia.homegatewaycamera.fragment.ReflashFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.RefreshDeviceRecycleViewMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 摄像机会话界面
 */
public class NewCameraHomeActivity extends HomecareActivity {
    /**
     * Id of this screen's device; onEvent reacts only to messages whose reflashOid equals it.
     */
    String oid;
    /**
     * Looked up once in onCreate and can be null; hasDeviceUserData and onEvent check for that.
     */
    DevHost devHost;
    HomecareFragment baseFragment;
    /**
     * Null until updataFragment first replaces the container; afterwards it is either baseFragment
     * or the placeholder.
     */
    HomecareFragment curFragment;
    Class<? extends HomecareFragment> baseClass;

    /**
     * Instantiates baseClass through its public no-arg constructor; on failure the error is
     * logged, false is returned and baseFragment keeps its old value.
     */
    private boolean createBaseFragment() {
        try {
            baseFragment = baseClass.newInstance();
            return true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when devHost exists and reports its user data ready; as a side effect it hands the
     * resident user data to baseFragment. Any exception, such as baseFragment being null, is
     * logged and yields false.
     */
    private boolean hasDeviceUserData() {
        try {
            if (null != devHost) {
                if (devHost.isUserDataOk() == true) {
                    baseFragment.setUserData(devHost.getResideUserData());
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The three overloads set the same "oid" and "class" extras; the wider ones add "cameraType"
     * and the boolean "play".
     */
    public static void startCamerHomeActivity(Context context, String oid, Class<? extends HomecareFragment> baseClass) {
        Intent intent = new Intent(context, NewCameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", baseClass);
        context.startActivity(intent);
    }
    public static void startCamerHomeActivity(Context context, String oid,int cameraType, Class<? extends HomecareFragment> baseClass) {
        Intent intent = new Intent(context, NewCameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", baseClass);
        intent.putExtra("cameraType", cameraType);
        context.startActivity(intent);
    }
    public static void startCamerHomeActivity(Context context, String oid,int cameraType,boolean deleteVideo, Class<? extends HomecareFragment> baseClass) {
        Intent intent = new Intent(context, NewCameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", baseClass);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("play", deleteVideo);
        context.startActivity(intent);
    }
    /**
     * The varargs pairs name the shared views and their transition names used for the scene
     * transition.
     */
    public static void startScenceHomeActivity(Activity activity, String oid,int cameraType, Class<? extends HomecareFragment> baseClass,Pair<View, String>... transitionElements) {
        Intent intent = new Intent(activity, NewCameraHomeActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("class", baseClass);
        intent.putExtra("cameraType", cameraType);
        // 共享元素转场动画：第一个参数必须是Activity，后面是参与动画的共享元素
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, transitionElements).toBundle());
    }
    /**
     * curFragment is assigned before the transaction. commitAllowingStateLoss lets the replace run
     * even after the state has been saved, as when a bus message arrives late, at the cost of the
     * change not being kept in the saved state.
     */
    private boolean updataFragment(HomecareFragment fragment) {
        try {
            curFragment = fragment;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cameraFragment, fragment, "fragment")
                    .setTransition(4099)
                    .commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public NewCameraHomeActivity() {
        super(R.string.null_tilte, NewCameraHomeActivity.class, 6);
    }

    @Override
    public void finish() {
        try {
            if (null != curFragment) {
                // Marks the shown fragment as closing before the activity finishes; errors are
                // logged so finishing always proceeds.
                curFragment.setToFinish(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
     /**
      * Plain back navigation without the check in onBackPressed below.
      */
     public void invokeDefaultOnBackPressed() {
         super.onBackPressed();
     }
    @Override
    public void onBackPressed() {
        try {
            // When the shown fragment is a NewMainCameraFragment with Orientation 0, back acts as
            // a click on its full_screen control and the press is consumed. Any other fragment
            // type or a null curFragment throws inside the try, is logged, and ordinary back
            // handling follows.
            if (((NewMainCameraFragment)curFragment).Orientation == 0){
                ((NewMainCameraFragment)curFragment).full_screen.performClick();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != curFragment) {
            curFragment.setToFinish(true);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_camera_home);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // With no window background the layout alone paints the screen.
            getWindow().setBackgroundDrawable(null);
            // 注册事件
            EventBus.getDefault().register(this);
            // 设备数据
            oid = getIntent().getStringExtra("oid");
            devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            baseClass = NewMainCameraFragment.class;
            MyCameraApplication.getInstance().camera2qualityClear();
            createBaseFragment();
            // Sending a message for the current oid picks the first fragment here, before any bus
            // event arrives.
            onEvent(new RefreshDeviceRecycleViewMessage(oid));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the register call in onCreate so the bus no longer delivers to a
            // destroyed activity.
            EventBus.getDefault().unregister(this);

            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收删除、修改摄像机后触发的事件，根据oid进行更新
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDeviceRecycleViewMessage event) {
        // Messages with an empty oid or one for another device are ignored.
        if (!TextUtils.isEmpty(event.reflashOid) && oid.equals(event.reflashOid)) {
            if (hasDeviceUserData()) {
                // Ready data: the base fragment replaces the placeholder, or if it is already
                // shown it just refreshes. Example: a first message without data shows
                // ReflashFragment, and a later one with data swaps in the base fragment.
                if (curFragment != baseFragment) {
                    updataFragment(baseFragment);
                } else {
                    curFragment.reflashFragment();
                }
            } else {
                // Without data the placeholder is created only when nothing is shown yet; later
                // messages just refresh the current fragment.
                if (curFragment == null) {
                    HomecareFragment fragment = ReflashFragment.newInstance();
                    if (null != devHost) {
                        fragment.setUserData(devHost);
                    }
                    updataFragment(fragment);
                } else {
                    curFragment.reflashFragment();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The title is set again on every resume from the device name, when both fragment and
            // device exist.
            if (null != curFragment) {
                if (null != devHost) {
                    curFragment.setFragmentTitle(devHost.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
