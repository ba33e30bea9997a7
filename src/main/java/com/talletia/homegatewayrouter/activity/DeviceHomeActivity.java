/*
 * Hosts the home page of one device, picked by the "oid" extra, in the cameraFragment container.
 * While the device's user data is not ready it shows a ReflashFragment placeholder. Once the data
 * is ready it switches to a RouterEntranceFragment and refreshes it on later events. Refreshes
 * come from EventBus messages and from a direct call in onCreate. A connectivity receiver starts a
 * device scan when Wi-Fi connects and otherwise marks the current device as outside the LAN.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.fragment.ReflashFragment;
import com.talletia.homegatewayrouter.fragment.RouterEntranceFragment;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDeviceRecycleViewMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.router.business.CPEManage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceHomeActivity extends HomecareActivity {
    private static final String TAG = "DeviceHomeActivity";

    /**
     * Built once in onCreate from baseClass and shown only after hasDeviceUserData succeeds.
     */
    HomecareFragment baseFragment;
    /**
     * Tracks the page now shown, so refreshes can tell whether to swap pages or refresh the
     * current one.
     */
    HomecareFragment curFragment;
    String oid;
    /**
     * Looked up once in onCreate by oid and not fetched again afterwards.
     */
    DevHost devHost;
    BaseRouterModel baseViewModel;

    Class<? extends HomecareFragment> baseClass;

    private WifiChangeReceive receive;

    /**
     * Creates the page by reflection from baseClass. On failure it returns false and leaves
     * baseFragment unset.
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
     * Returns true only when devHost exists and reports its user data ready. As a side effect it
     * hands that data to baseFragment, so the page has it before it is shown. Any exception, such
     * as a missing baseFragment, yields false.
     */
    private boolean hasDeviceUserData() {
        try {
            if (devHost != null) {
                if (!devHost.isUserDataOk())
                    return false;
                baseFragment.setUserData(devHost.getResideUserData());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean updataFragment(HomecareFragment dataFragment) {
        try {
            curFragment = dataFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaced pages are not kept on the back stack, and the commit is allowed after the
            // state has been saved, since event handlers call this.
            transaction.replace(R.id.cameraFragment, dataFragment, "fragment").setTransition(4099).commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    public DeviceHomeActivity() {
        super(R.string.null_tilte, DeviceHomeActivity.class, 5);

    }

    @Override
    public void finish() {
        try {
            // Tells the shown page it is finishing before the activity closes.
            if (curFragment != null)
                curFragment.setToFinish(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Lets a page leave the screen without the isBack check in onBackPressed.
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while a RouterEntranceFragment is shown and its isBack() returns false.
        // Any other page always goes back.
        if (!(curFragment instanceof RouterEntranceFragment) ||
                ((RouterEntranceFragment) curFragment).isBack()) {
            curFragment.setToFinish(true);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_device_home);

        initStatusBar();

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.talletia.common.R.color.navigation_background));
        getWindow().setBackgroundDrawable(null);


        // Registered before the direct refresh below, so events posted during setup are received
        // too.
        EventBus.getDefault().register(this);
        oid = getIntent().getStringExtra("oid");// 通过唯一的oid来区分不同的设备对象

        devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);

        baseClass = RouterEntranceFragment.class;
        createBaseFragment();

        RefreshDeviceRecycleViewMessage message = new RefreshDeviceRecycleViewMessage(oid);
        // Runs the refresh logic once at start, so a page appears at once: the entrance page if
        // data is ready, otherwise the placeholder.
        onEvent(message);

        // Created before the receiver is registered, because onReceive calls baseViewModel.
        baseViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);

        //注册监听
        receive = new WifiChangeReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receive, intentFilter);



        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.white_100));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络变化监听
     */
    public class WifiChangeReceive extends BroadcastReceiver {

        private WifiChangeReceive() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //获取联网状态的NetworkInfo对象
                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Only a connected Wi-Fi network starts a scan. Any other network, or a Wi-Fi
                    // network not yet connected, marks the current device as not in the LAN.
                    if (ConnectivityManager.TYPE_WIFI == info.getType()
                            && NetworkInfo.State.CONNECTED == info.getState()) {
                        baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                    } else {
                        if (CPEManage.getInstance().getCurrentCPEDeivce() != null)
                            CPEManage.getInstance()
                                    .getCurrentCPEDeivce().setInLAN(false);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters both the EventBus subscription and the receiver registered in onCreate, so
        // neither keeps calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (receive != null)
            unregisterReceiver(receive);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDeviceDetailUpdate onDeviceDetailUpdate) {
        // Only a finished update for this device, with the oid matched ignoring case, triggers a
        // refresh.
        if (onDeviceDetailUpdate.end && oid.compareToIgnoreCase(onDeviceDetailUpdate.oid) == 0) {

            RefreshDeviceRecycleViewMessage message = new RefreshDeviceRecycleViewMessage(oid);
            onEvent(message);
        }
    }

    /*
    刷新当前设备的fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDeviceRecycleViewMessage message) {
        // This check is case sensitive, unlike the one for OnDeviceDetailUpdate.
        if (!TextUtils.isEmpty(message.reflashOid))
            if (oid.equals(message.reflashOid)) {
                if (hasDeviceUserData()) {
                    // Swaps to the entrance page once, the first time data is ready. After that,
                    // refreshes only reload the shown page.
                    if (curFragment != baseFragment)
                        updataFragment(baseFragment);
                    else
                        curFragment.reflashFragment();

                } else {
                    //设备数据未就绪的情况
                    if (curFragment == null) {
                        HomecareFragment prototypeFragment = ReflashFragment.newInstance();
                        if (devHost != null) {
                            prototypeFragment.setUserData(devHost);
                        }
                        updataFragment(prototypeFragment);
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
            if (curFragment != null && devHost != null) {
                // Reapplies the device name as the page title each time the screen returns to the
                // foreground.
                curFragment.setFragmentTitle(devHost.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //扫描结束监听
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        // Only logs the scan outcome; no page changes here.
        @Override
        public void onChanged(Boolean realFinish) {
            Log.d(TAG, "scanFinishListener realFinish:" + baseViewModel.isRealScanFinish() + ",success:" + realFinish);
        }
    };

}
