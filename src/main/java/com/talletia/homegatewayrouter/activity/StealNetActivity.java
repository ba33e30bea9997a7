/*
 * Shows and changes two anti-cracking switches on the current router through the security manager.
 * onCreate builds the views and then calls getAllData, which asks the manager for the current
 * settings; each toggle click sends a one-key map that sets only its own flag. Both callback types
 * post their result to MyStealNetHandler, which runs on the thread that created it, fills the
 * toggles or shows a notice, and removes the shared loading dialog opened by getAllData or a
 * click. A failed write triggers a fresh read, so the toggles go back to the router's values.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.slui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.util.ZNotify;

/**
 * @Desc: 防止盗用网络
 * @Package com.talletia.homegatewayrouter.activity
 */
public class StealNetActivity extends HomecareActivity{
    /**
     * Handler message codes: GET tags a read result that carries the settings object, SET tags a
     * write result that carries a Boolean.
     */
    private final int GET = 0x1;
    private final int SET = 0x0;
    private CPEDevice mCPEDevice;
    // 路由器安全管理接口
    private RouterSecurityManage mNetManage;
    private RelativeLayout myBlackListLayout;
    private ToggleButton crackToggleButton;
    private ToggleButton wifiToggleButton;
    /**
     * Built on the UI thread in onCreate, so handleMessage may touch the toggles; every callback
     * in this class posts here.
     */
    private Handler mMyStealNetHandler;

    public StealNetActivity(){
        super(R.string.null_tilte, RouterSecurityActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steal_net);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(),R.string.anti_rub_network);
        // Must exist before getAllData runs, because the read callback is bound to it.
        mMyStealNetHandler = new MyStealNetHandler();
        // init view
        initView();
        mCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        mNetManage = CPEBusinessAdapterAdapter.getSecurityManage();
        // get all data
        getAllData();
    }

    /**
     * One dialog reference is shared by the read path and both write paths; each show call is
     * passed the current reference and the returned one is stored, and the handler removes it
     * after each reply.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * 获取Steal网络信息
     */
    private void getAllData() {
        // 加载等待框
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        // With no security manager no callback will ever arrive, so the dialog is closed here
        // rather than in the handler.
        if (mNetManage != null) {
            mNetManage.getRouterAntiRubNetwork(new RouterAntiRubNetworkCallback(mMyStealNetHandler));
        } else {
            removeLoadingDialog(loadingDialog);
        }
    }

    private void initView(){
        myBlackListLayout = findViewById(R.id.setting_rub_network_layout);
        myBlackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StealNetActivity.this, BlackActivity.class);
                StealNetActivity.this.startActivity(intent);
            }
        });


        crackToggleButton = findViewById(R.id.wrong_password_notice);
        wifiToggleButton = findViewById(R.id.crack_wifi_password);

        // anti-cracker proof
        crackToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ToggleButton flips its checked state before onClick runs, so with no manager
                // the flip is undone and the switch keeps matching the router.
                if (mNetManage == null) {
                    crackToggleButton.setChecked(!crackToggleButton.isChecked());
                    return;
                }
                // 加载等待框
                loadingDialog = showHomecareLoadingDialog(StealNetActivity.this, loadingDialog, getString(R.string.router_config_waiting));
                Map<String, String> map = new HashMap<String, String>();
                // isChecked already holds the new state, so clicking a switch that was off sends
                // "true"; only this key is in the map, so the wifi setting is not sent.
                map.put("EnableAntiRouterCracker", crackToggleButton.isChecked() ? "true" : "false");
                mNetManage.setRouterAntiRubNetwork(map ,new SetAntiRubNetworkCallback(mMyStealNetHandler));
            }
        });

        // anti-wifi proof
        wifiToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNetManage == null) {
                    wifiToggleButton.setChecked(!wifiToggleButton.isChecked());
                    return;
                }
                // 加载等待框
                loadingDialog = showHomecareLoadingDialog(StealNetActivity.this, loadingDialog, getString(R.string.router_config_waiting));
                Map<String, String> map = new HashMap<String, String>();
                // Same flow as the other switch, with the key for the wifi flag.
                map.put("EnableAntiWIFICracker", wifiToggleButton.isChecked() ? "true" : "false");
                mNetManage.setRouterAntiRubNetwork(map ,new SetAntiRubNetworkCallback(mMyStealNetHandler));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取路由器Steal网络信息
     */
    public class RouterAntiRubNetworkCallback implements RouterSecurityManage.GetRouterAntiRubNetworkListener {
        public Handler handler;
        public RouterAntiRubNetworkCallback (Handler handler) {
            this.handler = handler;
        }
        @Override
        public void onRouterAntiRubNetwork(RouterSecurityManage.T_RouterAntiRubNetworkInfo info, boolean isSuccess) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                if (isSuccess) {
                    message.what = GET;
                    message.obj = info;
                }
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 设置路由器Steal网络信息
     */
    public class SetAntiRubNetworkCallback implements RouterSecurityManage.SetRouterAntiRubNetworkListener {
        public Handler handler;
        public SetAntiRubNetworkCallback (Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onRouterAntiRubNetwork(boolean isSuccess) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                // The result travels as a boxed Boolean, which the SET branch unboxes.
                message.what = SET;
                message.obj = isSuccess;
                handler.sendMessage(message);
            }
        }
    }

    public class MyStealNetHandler extends Handler {
        /**
         * Private, so only this activity creates it; it binds to the Looper of the thread that
         * constructs it, which is the main thread in onCreate.
         */
        private MyStealNetHandler() {}

        @Override
        public void handleMessage(Message msg) {
            try {
                // A finishing activity removes the dialog and returns here, before any view is
                // touched.
                if (StealNetActivity.this.isFinishing()) {
                    removeLoadingDialog(loadingDialog);
                    return;
                }
                switch (msg.what) {
                    case GET:
                        RouterSecurityManage.T_RouterAntiRubNetworkInfo t_routerAntiRubNetworkInfo = (RouterSecurityManage.T_RouterAntiRubNetworkInfo) msg.obj;
                        onGetStealData(t_routerAntiRubNetworkInfo);
                        break;
                    case SET:
                        boolean isSet = (boolean) msg.obj;
                        ZNotify.Notify(StealNetActivity.this, isSet ? getString(R.string.setting_success) : getString( R.string.setting_fail));
                        // After a failed write the switch still shows the user's choice, so the
                        // settings are read again; that GET reply resets both toggles and closes
                        // the dialog once more.
                        if (!isSet) {
                            mNetManage.getRouterAntiRubNetwork(new RouterAntiRubNetworkCallback(mMyStealNetHandler));
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every handled message, whichever branch ran or threw, so the dialog
            // closes once a reply arrives.
            removeLoadingDialog(loadingDialog);
        }
    }
    private void onGetStealData(RouterSecurityManage.T_RouterAntiRubNetworkInfo info){
        // Boolean.parseBoolean gives true only for "true" in any letter case: "TRUE" turns the
        // switch on, while "1", "on" or null leave it off.
        boolean bEnableAntiRouterCracker = Boolean.parseBoolean(info.EnableAntiRouterCracker);
        boolean bEnableAntiWIFICracker = Boolean.parseBoolean(info.EnableAntiWIFICracker);
        // setChecked does not fire the OnClickListener, so filling the switches here sends no
        // write back to the router.
        crackToggleButton.setChecked(bEnableAntiRouterCracker);
        wifiToggleButton.setChecked(bEnableAntiWIFICracker);
    }

}
