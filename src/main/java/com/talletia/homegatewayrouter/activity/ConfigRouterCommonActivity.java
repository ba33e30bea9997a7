/*
 * Runs one device's setup flow inside a single screen, swapping setup pages in and out of one
 * container. On creation it asks the chosen device for its ability data. When a valid reply
 * arrives, message 0 on the UI handler decides the next step. It either opens the setup pages
 * directly or first asks for the state of the "Device.Connect.1" connection. If that connection
 * reports anything but V4Status 1, a guide dialog lets the user continue setup or leave; a value
 * of 1 closes the screen and posts a bind-router event.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talletia.common.utils.eventbus.MessageBindRouter;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.fragment.AddSubRouterFragment;
import com.talletia.homegatewayrouter.fragment.ConfigRouterModeFragment;
import com.talletia.homegatewayrouter.fragment.ConfigRouterWifiFragment;
import com.talletia.homegatewayrouter.fragment.ConfigRouterWifiResultFragment;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
import com.talletia.slui.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.MainActivityManger;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

//路由配置流程中各Fragment的公用容器
public class ConfigRouterCommonActivity extends HomecareActivity {
    public static final String TAG = "ConfigRouterCommonActivity";
    private Fragment curFragment;
    private AlertDialog guideConfirmDialog;
    private SharedPreferences pref;//获取SharedPreferences对象
    private SharedPreferences.Editor editor;

    /**
     * Cleared to false by the sub-router branch of configChangeFragment or by setCleanCPEDevice,
     * so the last device survives onDestroy.
     */
    private boolean isCleanCPEDevice = true; //退出activity时是否清除CPEDevice
    /**
     * Read only when the options menu is built, so changing it affects only menus built
     * afterwards.
     */
    private boolean bSkip = false;// 控制右上角跳过显示

    private CPEDevice mainDev;
    private WeakReference<HomecareActivity> mainActivity;
    private MainActivityManger mainActivityManger;
    private Handler refreshHandler;

    private MyCallBack onGetWanSpeed;
    /**
     * Holds the "add" extra; the value "subrouter", compared ignoring case, selects the sub-router
     * flow and the last device instead of the current one.
     */
    private String subtag = ""; //选择添加子路由标识
    private String stroid;
    /**
     * Kept as a field, so a reply that fails to parse leaves the previous value in place (0 at
     * start), and the guide dialog is then shown.
     */
    private int V4Status = 0;
    /**
     * Created during construction on the main thread, so posted work runs on that thread's looper.
     */
    private final Handler wanHandler = new Handler();

    /**
     * Copied from the device in onCreate; a value of 1 skips the connection check in UIHandler.
     */
    private int isFirstConfig;


    public class MyCallBack extends ZCallback {

        /**
         * Set by clearWanSpeedCallback when a newer callback replaces this one, so a late reply to
         * an older request is ignored.
         */
        private boolean isDestroy;
        public boolean isDestroy() {
            return isDestroy;
        }

        public void setDestroy(boolean isDestroy) {
            this.isDestroy = isDestroy;
        }

        //处理获取WAN状态的回应
        @Override
        public void handleMessage(ZNetResult res) throws ZException {
            try {
                // Stops a replaced callback from acting on its reply.
                if (isDestroy())
                    return;
                ZNetResult result = res;

                CPEManage.getInstance().getCurrentCPEDeivce();

                ZGetParmResponse zr;
                try {
                    zr = ZGetParmResponse.parseResponse(result.response);
                } catch (Exception e) {
                    Log.d(TAG, "ZGetParmResponse.parseResponse error");
                    zr = null;
                }
                if (zr != null) {
                    if (zr.getResult()) {
                        // Reads only the "Device.Connect.1" instance, the same path startGetWan
                        // asks for.
                        Map<String, String> mapSrc = (Map) zr.getInstParmList().get("Device.Connect.1");
                        if (mapSrc != null) {
                            try {
                                V4Status = Integer.parseInt(mapSrc.get("V4Status"));
                            } catch (NumberFormatException e) {
                                Log.d(TAG, "V4Status parse error");
                            }
                        }
                    }
                }
                Log.e(TAG, "ConfigRouterCommonActivity MyCallBack" + " V4Status:" + V4Status);
                // For example, V4Status 0 or 2 shows the dialog, while 1 finishes the screen and
                // notifies subscribers with the stored oid.
                if (1 != V4Status)
                    showGuideConfirmDialog();
                else {
                    finish();
                    // The event is posted after finish(), so subscribers learn of the bind once
                    // this screen is already closing.
                    EventBus.getDefault().post(new MessageBindRouter(true, stroid));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {

                // The ability reply can arrive after the user has left, so no page change is made
                // on a finishing activity.
                if (isFinishing())
                    return;
                // sendEmptyMessage(0) in getRouterAbilityCallback leaves arg2 at 0, so every
                // accepted ability reply takes this branch.
                if (msg.arg2 == 0) {
                    if (1 == isFirstConfig || subtag.compareToIgnoreCase("subrouter") == 0) {
                        configChangeFragment();
                    } else {
                        // A weak reference lets the posted WAN request skip its call if the
                        // activity is gone by the time it runs.
                        mainActivity = new WeakReference<HomecareActivity>(
                                ConfigRouterCommonActivity.this);
                        mainActivityManger = CPEBusinessAdapterAdapter
                                .getWanManage();
                        // The callback must exist before startGetWan runs, because the posted
                        // runnable hands onGetWanSpeed to getMyHandler.
                        createWanSpeedCallback();
                        startGetWan();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public ConfigRouterCommonActivity() {
        super(R.string.unbind_router_config_select_mode_title,
                ConfigRouterCommonActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_router_common);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Sets the initial title; pages can replace it later through changeTitle.
        initActionBar(getSupportActionBar(),R.string.search_router_title);

        refreshHandler = new UIHandler();

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("add")) {
            Object tag = bundle.get("add");
            subtag = tag.toString();//进入Activity时获取添加标识
        }
        // Reads the same "add" extra again into a local tag, so this choice matches subtag.
        bundle = getIntent().getExtras();
        String tag = "";
        if (bundle.containsKey("add"))
            tag = bundle.get("add").toString();

        // A normal setup asks the current device for its abilities, while a sub-router setup asks
        // the last device. getRouterAbilityCallback later picks the same device by subtag to store
        // the result.
        if (tag.compareToIgnoreCase("subrouter") != 0) { //如果不是子路由添加流程
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDevice != null) {
                cpeDevice.callRouterAbility(
                        RouterWorkThread.getInstance().getMyHandler(
                                getRouterAbilityCallback), 10, true, false);//获取设备能力
                // Read before the ability reply arrives, so UIHandler can use it.
                isFirstConfig = cpeDevice.getIsFirstConfig();
            }
        } else {
            CPEDevice cpeDevice = CPEManage.getInstance().getM_LastDevice();
            if (cpeDevice != null) {
                cpeDevice.callRouterAbility(
                        RouterWorkThread.getInstance().getMyHandler(
                                getRouterAbilityCallback), 10, true, false);
                isFirstConfig = cpeDevice.getIsFirstConfig();
            }
        }
        stroid = getIntent().getStringExtra("oid");
        // Saves the oid under "oid" in the "devoid" preferences. commit() writes it synchronously
        // before onCreate returns.
        pref = getSharedPreferences("devoid", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString("oid", stroid);
        editor.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (bSkip) {
            getMenuInflater().inflate(R.menu.menu_skip, menu);//决定是否使用右上菜单栏
        }
        return true;
    }


    /**
     * Accepts only an OK result whose response parses as success. The "result" object is stored on
     * the device that was asked, and message 0 then starts the page flow. Any other reply is dropped
     * without a page change.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {

        @Override
        public void handleMessage(ZNetResult res) {
            ZNetResult result = res;
            if (result != null
                    && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe
                    && result.response != null && ZResponse
                    .parseResponse(result.response).getResult()) {
                try {
                    Gson gson = new Gson();

                    RouterAbility routerAbility = gson.fromJson(result.response
                            .getJSONObject("result").toString(),
                            RouterAbility.class);
                    // Repeats the device choice made in onCreate. The ability is therefore stored
                    // on the same device that was asked.
                    CPEDevice cpeDevice = subtag.compareToIgnoreCase("subrouter") == 0
                            ? CPEManage.getInstance().getM_LastDevice()
                            : CPEManage.getInstance().getCurrentCPEDeivce();
                    cpeDevice.setRouterAbility(routerAbility);
                    refreshHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_skip) {
            Fragment fragment = null;
            Bundle b = new Bundle();
            // Replaces the pref field with the "fragmentskip" preferences. Its "skiptag" value, 0
            // when absent, picks the page to jump to.
            pref = getSharedPreferences("fragmentskip", Context.MODE_PRIVATE);
            int skiptag = pref.getInt("skiptag", 0);
            b.putBoolean("skip", true);

            // With skiptag 1, the user must confirm before the Wi-Fi page opens with "skip" set to
            // true.
            if (1 == skiptag)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                builder.setTitle(R.string.zhc_privacy_title);

                builder.setMessage(R.string.zhc_network_confirm);

                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Fragment fragment = new ConfigRouterWifiFragment();
                                Bundle b = new Bundle();
                                String strTitle = getString(R.string.router_wifi_config);
                                b.putString("title", strTitle);
                                b.putString("content", "");
                                b.putBoolean("skip", true);

                                fragment.setArguments(b);
                                changeFragment(fragment);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (2 == skiptag) {
                fragment = new ConfigRouterWifiResultFragment();
                WifiResult result = new WifiResult();
                result.setResult(0);
                b.putSerializable("result",
                        result);
                String strTitle = getString(R.string.router_config_result);
                b.putString("title", strTitle);

                fragment.setArguments(b);
                changeFragment(fragment);
            } else {
                bSkip = true;
                fragment = new ConfigRouterModeFragment();
                String strTitle = getString(R.string.unbind_router_config_select_mode_title);
                b.putString("title", strTitle);
                fragment.setArguments(b);
                changeFragment(fragment);
            }
        } else if (item.getItemId() == android.R.id.home) { //返回图标
            onBackPressed();
            return true;
        }

        // The skip branch also falls through here, so the superclass still sees the selected item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to all attached fragments, because pages hosted here may
        // have started activities whose results come back to this activity.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Page changes through this overload are not added to the back stack.
     */
    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, false);
    }
    public void changeFragment(Fragment fragment, boolean addTo) {
        if (fragment == null)
            return;
        // Only records the page; nothing in this class reads curFragment back.
        curFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addTo)
            transaction.addToBackStack(null);
        // commitAllowingStateLoss lets async callbacks swap pages even after the state has been
        // saved, at the risk of losing that change if the activity is restored.
        transaction.replace(R.id.mainLayout, fragment, "fragment").setTransition(4099).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped in the sub-router flow, so the last device stays set for the pages that continue
        // it.
        if (isCleanCPEDevice)
            CPEManage.getInstance().setM_LastDevice(null);

    }

    public void setCleanCPEDevice(boolean isCleanCPEDevice) {
        this.isCleanCPEDevice = isCleanCPEDevice;
    }

    //WAN未连接时弹出引导确认框
    public void showGuideConfirmDialog() {
        // Built once and then reused, so repeated WAN replies show the same dialog instead of
        // stacking new ones.
        if (guideConfirmDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.zhc_privacy_title);
            builder.setMessage(R.string.guide_network_fail_tips);

            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Cancel takes the same exit as a ready connection: close the screen
                            // and post the bind event.
                            dialog.dismiss();
                            finish();
                            EventBus.getDefault().post(
                                    new MessageBindRouter(true, stroid));
                        }
                    });

            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    configChangeFragment();
                }
            });
            guideConfirmDialog = builder.create();
        }

        guideConfirmDialog.show();
    }


    //根据是否添加子路由切换到对应的配置页面
    private void configChangeFragment() {
        // The intent's extras, including "add" and "oid", travel with the fragment arguments along
        // with the keys added below.
        Bundle b = getIntent().getExtras();
        String tag = "";
        if (b.containsKey("add")) {
            Object obj = b.get("add");
            tag = obj.toString();
        }

        Fragment fragment = null;
        if (tag.compareToIgnoreCase("subrouter") == 0) {
            // Keeps the last device alive after this activity is destroyed, since the sub-router
            // page goes on using it.
            isCleanCPEDevice = false;
            fragment = new AddSubRouterFragment();
            b.putString("title", getString(R.string.router_mesh_add_device));
            b.putString("mainOid", getIntent().getStringExtra("mainOid"));
            b.putString("wifiInfo", getIntent().getStringExtra("wifiInfo"));
            b.putString("wifiAPInfo", getIntent().getStringExtra("wifiAPInfo"));
        } else {
            fragment = new ConfigRouterModeFragment();
            b.putString("title",
                    getString(R.string.unbind_router_config_select_mode_title));
            b.putString("devoid", stroid);
        }

        fragment.setArguments(b);

        changeFragment(fragment);
    }

    public void setbSkip(boolean bSkip) {
        this.bSkip = bSkip;
    }

    /**
     * Same effect as setbSkip.
     */
    public void changeSkipShow(boolean bshow) {
        this.bSkip = bshow;
    }

    public void changeTitle(String title) {
        // Empty or null titles are ignored, so the current title stays.
        if (!TextUtils.isEmpty(title)) {
            initActionBar(getSupportActionBar(), title);
        }
    }

    private void createWanSpeedCallback() {
        // Marks any earlier callback as destroyed before replacing it, so at most one live
        // callback handles WAN replies.
        clearWanSpeedCallback();
        onGetWanSpeed = new MyCallBack();
    }

    private void clearWanSpeedCallback() {
        if (onGetWanSpeed != null)
            onGetWanSpeed.setDestroy(true);
        onGetWanSpeed = null;
    }

    private void startGetWan() {
        // The request runs later on the main looper, not inside UIHandler's handleMessage.
        wanHandler.post(new Runnable() {
            @Override
            public void run() { //获取指定WAN口状态
                if (mainActivity.get() != null)
                    mainActivityManger.getWanState(mainActivity.get()
                            .getMyHandler(onGetWanSpeed), "Device.Connect.1");
            }
        });
    }

}
