/*
 * Adds a sub-router to a mesh in three stages. It pushes the scanned Wi-Fi list to the last
 * selected CPE device, reconnects the phone to the main network, then polls the mesh topology
 * until the sub-router's MAC appears. Configuration callbacks and UI go through the main-thread
 * ConnectHandler, while Wi-Fi connection and mesh polling run as tasks on RouterWorkThread's
 * handler and report back by sending SUCCESS, FAIL, MESH_SUCCESS or MESH_FAIL. The flags
 * isConfigSuc and isFinish, the static poll counter and errorType are shared by all of these, and
 * errorType tells the retry button which stage to repeat. restore() ends the flow and may start a
 * reconnect.
 */
package com.talletia.homegatewayrouter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.activity.DeviceHomeActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.dialog.SystemSettingWiFiDialog;
import com.talletia.homegatewayrouter.dialog.TipDialog;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.RetryWithTime;
import com.talletia.homegatewayrouter.utils.eventbus.UdpSearchDeviceList;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare.model.Device;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.homecare.utils.Utils;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubRouterFragment extends HomecareFragment {
    private static final String TAG = "AddSubRouterFragment";
    /**
     * Counts mesh polls; it is reset to 0 before each polling round (new view, retry, SUCCESS) and
     * compared in MeshPollTask against MAX_TIME * 6.
     */
    private static AtomicInteger time;
    /**
     * Multiplied by 6 polls at 10 s intervals: 3 * 6 = 18 reposts, about 3 minutes of polling.
     */
    private int MAX_TIME = 3;
    /**
     * Message codes for ConnectHandler only; the search task's result arrives on
     * FoundRouterHandler with its own code 1.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;

    private final int MESH_SUCCESS = 2;
    private final int MESH_FAIL = 3;
    /**
     * Target network, read through the keys ssid, password, ssid5g and password5g; if it stays
     * empty, every optString falls back to an empty string.
     */
    private JSONObject wifiInfo = new JSONObject();
    /**
     * Scanned access-point list, forwarded to the router by configAP.
     */
    private JSONArray wifiApInfo = new JSONArray();
    /*加载进度条*/
    private ImageView loadingIv;
    /*错误图标*/
    private ImageView errorIv;
    /*加载布局*/
    private LinearLayout loadingLayout;
    /*错误布局*/
    private LinearLayout errorLayout;
    /*错误描述*/
    private TextView errorDescTv;
    /*重试/退出*/
    private Button upBtn, downBtn;
    /*动画*/
    private AnimationDrawable drawable;

    /**
     * Receives RouterSearchTask results; it is created in onCreate on the main thread and handles
     * messages there.
     */
    private FoundRouterHandler foundRouterHandler;
    /**
     * Main-thread ConnectHandler; it also carries configAP's delayed runnable, so clearing its
     * queue in restore cancels a configuration not yet sent.
     */
    private Handler handler;
    /**
     * 错误类型：未知:0 WIFI错误：1 刷新topo错误:2  配网错误:3
     */
    private int errorType;
    /**
     * Main router's Oid, matched case-insensitively against search results and passed on to the
     * login and home screens.
     */
    private String mainOid;
    /**
     * Request codes for onActivityResult: a return from Wi-Fi settings triggers a LAN search, and
     * a return from login opens the device home.
     */
    private static int ACTION_WIFI_BACKCODE = 1001;
    private static int ACTION_LOGIN_BACKCODE = 1002;
    BaseRouterModel baseViewModel;
    /**
     * While true, ConnectHandler and the mesh poll callback drop their work; restore sets it, and
     * SUCCESS clears it again.
     */
    private boolean isFinish;
    /**
     * Set only after the router accepts the configuration; ConnectWifiTask and FoundRouterHandler
     * report results only while it is true.
     */
    private boolean isConfigSuc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.foundRouterHandler = new FoundRouterHandler();
        this.handler = new ConnectHandler();
        try {
            // If wifiInfo fails to parse, the other two arguments are skipped and keep their
            // defaults, which leaves mainOid null.
            wifiInfo = new JSONObject(getArguments().getString("wifiInfo"));
            wifiApInfo = new JSONArray(getArguments().getString("wifiAPInfo"));
            mainOid = getArguments().getString("mainOid");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // Wi-Fi and mesh tasks are posted to this thread's handler later, so the thread must be
        // running before configAP's callback fires.
        if (!RouterWorkThread.getInstance().isAlive()) {
            RouterWorkThread.getInstance().start();
        }
        baseViewModel = new ViewModelProvider(this).get(BaseRouterModel.class);
        // Fetched before configuration so that MAC holds the sub-router's address when mesh
        // polling starts; if it never arrives, checkAddSuc matches nothing and polling ends in
        // MESH_FAIL.
        CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getM_LastDevice()).getDeviceInfo(getDevInfoListener);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_sub_router, null);
        // The poll counter restarts for each new view.
        time = new AtomicInteger(0);
        loadingIv = v.findViewById(R.id.loading_img);
        errorIv = v.findViewById(R.id.load_errr_img);
        loadingLayout = v.findViewById(R.id.loading_layout);
        errorLayout = v.findViewById(R.id.error_layout);
        errorDescTv = v.findViewById(R.id.error_desc);
        upBtn = v.findViewById(R.id.up_btn);
        downBtn = v.findViewById(R.id.down_btn);
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry gets the full poll budget again.
                time = new AtomicInteger(0);
                loading();
                // errorType picks the stage that failed last; for 1, the Wi-Fi task only reports
                // SUCCESS if configuration had already succeeded.
                if (errorType == 1) {//WiFi 错误 重新连接WiFi
                    RouterWorkThread.getInstance().getMyHandler().post(new ConnectWifiTask());
                } else if (errorType == 2) {  //刷新mesh topo错误  重新刷新mesh
                    RouterWorkThread.getInstance().getMyHandler().post(new MeshPollTask());
                } else if (errorType == 3) {//配网错误 重新配网
                    configAP();
                } else {
                    // For error type 0, which no branch assigns, the flow is cleaned up and the
                    // screen closed instead of retrying.
                    restore();
                    getActivity().finish();
                }
            }
        });
        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restore();
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the flow once the views exist, because configAP shows the loading layout right
        // away.
        configAP();
    }

    @Override
    public void onResume() {
        // The casts below require the host to be a ConfigRouterCommonActivity; the title comes
        // from the fragment arguments, and the skip control is hidden for this step.
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
    }

    //进入加载界面
    private void loading() {
        loadingIv.setVisibility(View.VISIBLE);
        errorIv.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The drawable is fetched here, so loadError, which stops it, needs loading to have run
        // first; configAP always calls loading before any error path.
        drawable = (AnimationDrawable) loadingIv.getDrawable();
        drawable.setOneShot(false);
        drawable.start();
    }

    // 错误布局
    private void loadError(String errorInfo) {
        // The loading image stays visible next to the error icon; only the two layouts swap.
        loadingIv.setVisibility(View.VISIBLE);
        errorIv.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        drawable.stop();
        errorDescTv.setText(errorInfo);
    }

    private void configAP() {
        loading();
        // Waits 2 s on the main-thread handler before sending; restore clears this queue, so
        // leaving within that window cancels the request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request is built on one JSONArray in three steps: switch WLAN on, attach the
                // scanned AP list, and set synchronisation to false.
                JSONArray infoSet = RouterSetJsonApi.setUpWlanSwichJson(null, 1);   //打开WLAN开关
                infoSet = RouterSetJsonApi.setConnectScanWifi(infoSet, wifiApInfo);  //设置扫描到的wifi
                infoSet = RouterSetJsonApi.enableSynchroniz(infoSet, "false");
                CPEManage.getInstance().getM_LastDevice().getWLANManage().configRouter(infoSet, new CPEWLANManage.SetWANWLANListener() {
                    @Override
                    public void onSetWANWLANListener(ZNetResult netResult) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing result, a non-OK type, a missing response or a
                                // negative parsed result each count as failure; errorType 3 makes
                                // retry call configAP again.
                                if (netResult == null || ZNetResult.RESULT_TYPE.RESULT_OK != netResult.resultTpe
                                        || netResult.response == null || !ZResponse.parseResponse(netResult.response).getResult()) {
                                    isConfigSuc = false;
                                    errorType = 3;
                                    loadError(getString(R.string.zhc_router_config_sub_mesh_fail));
                                } else if (netResult.response != null) {
                                    if (ZResponse.parseResponse(netResult.response).getResult()) {
                                        isConfigSuc = true;
                                        // After success, waits 8 s on the worker thread before
                                        // reconnecting the phone to the main network.
                                        RouterWorkThread.getInstance().getMyHandler().postDelayed(new AddSubRouterFragment.ConnectWifiTask(), 8000);
                                    } else {
                                        isConfigSuc = false;
                                        errorType = 3;
                                        loadError(getString(R.string.zhc_router_config_sub_mesh_fail));
                                    }
                                } else {
                                    isConfigSuc = false;
                                    errorType = 3;
                                    loadError(getString(R.string.zhc_router_config_sub_mesh_fail));
                                }

                            }
                        });
                    }
                });
            }
        }, 2000);
    }

    SystemSettingWiFiDialog systemSettingWiFiDialog = null;
    /**
     * Stores the address of the device being configured, which checkAddSuc reads later.
     */
    private final RouterManage.GetDevInfoListener getDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(RouterManage instance) {
            MAC = instance.MAC;
        }
    };

    /**
     * Runs on RouterWorkThread and scans twice, 2 s apart. It accepts an existing connection to
     * the main SSID; otherwise it tries joining the 2.4 GHz network, then the 5 GHz one, and
     * failing both it offers the system Wi-Fi settings. SUCCESS is sent only while isConfigSuc is
     * true, so a task posted by restore merely reconnects.
     */
    public class ConnectWifiTask implements Runnable {

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            WifiOperator.getInstance().startScan();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            WifiOperator.getInstance().startScan();
            if (WifiOperator.getInstance().isConnectAssignSsid(wifiInfo.optString("ssid", ""))) {
                if (isConfigSuc) {
                    handler.sendEmptyMessage(SUCCESS);   //指定WIFI已连接
                }
            } else if (WifiOperator.getInstance().addNetWorkAndConnect(wifiInfo.optString("ssid", ""), wifiInfo.optString("password", ""), WifiOperator.getInstance().getWifiEncryptionType(wifiInfo.optString("ssid", "")))) {    //2.连接配网路由器wifi成功
                if (isConfigSuc) {
                    handler.sendEmptyMessage(SUCCESS);   //指定WIFI已连接
                }
            } else if (WifiOperator.getInstance().addNetWorkAndConnect(wifiInfo.optString("ssid5g", ""), wifiInfo.optString("password5g", ""), WifiOperator.getInstance().getWifiEncryptionType(wifiInfo.optString("ssid5g", "")))) {        //连接5Gwifi
                if (isConfigSuc) {
                    handler.sendEmptyMessage(SUCCESS);   //指定WIFI已连接
                }
            } else {  // 连接wifi失败，弹出dialog
                Activity activity = getActivity();
                // Skips the dialog once the activity is gone or finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                TipDialog dialog = new TipDialog(activity);
                // The dialog is built once and reused; onActivityResult discards it so the next
                // failure builds a new one.
                if (AddSubRouterFragment.this.systemSettingWiFiDialog == null) {
                    AddSubRouterFragment.this.systemSettingWiFiDialog = new SystemSettingWiFiDialog(activity,
                            new SystemSettingWiFiDialog.OnListener() {
                                @Override
                                public void onSet() {
                                    Intent i = null;
                                    // Android 10 and later open the Wi-Fi settings panel, and
                                    // older versions the full Wi-Fi settings screen; either way
                                    // the result comes back to onActivityResult with
                                    // ACTION_WIFI_BACKCODE.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        i = new Intent(Settings.Panel.ACTION_WIFI);
                                    } else {
                                        i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    }
                                    Utils.startActivityForResult(getActivity(), i, ACTION_WIFI_BACKCODE);
                                }
                            }, dialog);
                }
                AddSubRouterFragment.this.systemSettingWiFiDialog.init(activity.getString(R.string.zhc_router_connect_wifi_fail, wifiInfo.optString("ssid", "")));
                AddSubRouterFragment.this.systemSettingWiFiDialog.show();
            }
        }
    }

    /**
     * Handles RouterSearchTask results (what 1, a JSONArray of found devices). Finding mainOid
     * sends SUCCESS and not finding it sends FAIL, both only while configuration has succeeded.
     */
    public class FoundRouterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        JSONArray array = (JSONArray) msg.obj;
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Oids compare ignoring case, so "abc" and "ABC" match.
                                String oid = array.getJSONObject(i).optString("Oid");
                                if (mainOid.compareToIgnoreCase(oid) == 0 && isConfigSuc) {
                                    handler.sendEmptyMessage(SUCCESS);  //搜索到主从设备并且子设备配网成功
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isConfigSuc) {
                            handler.sendEmptyMessage(FAIL);  //搜不到主从设备并且子设备配网成功
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Other failures, such as a null array or a null mainOid, end up here and are only
                // logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread and moves the flow between stages; every message is dropped while
     * isFinish is true.
     */
    public class ConnectHandler extends Handler {

        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            if (isFinish) {
                return;
            }
            switch (msg.what) {
                case SUCCESS:
                    // On API 29 and later this clears state like restore but posts no reconnect;
                    // earlier versions call restore, which reconnects if the phone is off the main
                    // SSID.
                    if (Build.VERSION.SDK_INT >= 29) {
                        isFinish = true;
                        isConfigSuc = false;
                        handler.removeCallbacksAndMessages(null);
                        if (CPEManage.getInstance().getM_LastDevice() != null) {
                            CPEManage.getInstance().setM_LastDevice(null);
                        }
                    } else {
                        restore();
                    }
                    // Both branches leave isFinish true; clearing it here lets MeshPollTask
                    // callbacks and later messages through again.
                    isFinish = false;
                    //连接wifi成功
                    //查mesh topo列表
                    time = new AtomicInteger(0);
                    RouterWorkThread.getInstance().getMyHandler().post(new MeshPollTask());
                    break;
                case FAIL: //连接wifi失败，弹出dialog
                    // errorType 1 makes retry run ConnectWifiTask again.
                    errorType = 1;
                    TipDialog tipDialog = new TipDialog(getActivity());
                    if (systemSettingWiFiDialog == null) {
                        systemSettingWiFiDialog = new SystemSettingWiFiDialog(getActivity(),
                                new SystemSettingWiFiDialog.OnListener() {
                                    @Override
                                    public void onSet() {
                                        Intent i = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            i = new Intent(Settings.Panel.ACTION_WIFI);
                                        } else {
                                            i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                        }
                                        Utils.startActivityForResult(getActivity(), i, ACTION_WIFI_BACKCODE);
                                    }
                                }, tipDialog);
                    }
                    systemSettingWiFiDialog.init(getString(R.string.zhc_router_connect_wifi_fail, wifiInfo.optString("ssid", "")));
                    systemSettingWiFiDialog.show();
                    break;
                case MESH_SUCCESS: //添加主从设备成功
                    // Clears the worker queue so the next scheduled MeshPollTask never runs.
                    RouterWorkThread.getInstance().getMyHandler().removeCallbacksAndMessages(null);
                    baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                    // An implicit action intent; CLEAR_TOP returns to an existing instance of the
                    // target activity if one is in the back stack.
                    Intent i = new Intent("com.talletia.homegatewayrouter.deviceactivity");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
                case MESH_FAIL:  //添加子设备失败，刷新topo失败
                    // errorType 2 makes retry restart mesh polling with a fresh counter.
                    errorType = 2;
                    loadError(getString(R.string.zhc_router_refresh_topo_fail));
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Queries the mesh topology; each callback checks for the sub-router, then reschedules itself
     * 10 s later until time reaches MAX_TIME * 6. With MAX_TIME 3 that is 18 reposts and 19
     * queries in all, after which MESH_FAIL is sent once.
     */
    public class MeshPollTask implements Runnable {

        @Override
        public void run() {
            CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener() {
                @Override
                public void onGetMeshList(boolean result, Device device) {
                    // Stops the chain once restore has run.
                    if (isFinish) {
                        return;
                    }
                    if (result) {
                        checkAddSuc(device);
                    }

                    // Reposting happens even after a match; the MESH_SUCCESS handler then removes
                    // the pending repost from the worker queue.
                    if (time.intValue() < MAX_TIME * 6) {  //3分钟
                        time.getAndAdd(1);
                        RouterWorkThread.getInstance().getMyHandler().postDelayed(MeshPollTask.this, 10000);
                    } else {
                        handler.sendEmptyMessage(MESH_FAIL);
                    }
                }
            });
        }
    }

    private String MAC;

    /**
     * Depth-first search of the topology for a child whose MAC equals MAC, ignoring case; a match
     * inside a child's own child list is found through the recursive call. A return exits only the
     * current level, and an empty MAC never matches.
     */
    private void checkAddSuc(Device deviceMesh) {
        if (deviceMesh != null) {
            List<Device> childs = deviceMesh.getChildList();
            if (childs != null) {
                for (Device device : childs) {
                    if (!TextUtils.isEmpty(MAC) && MAC.equalsIgnoreCase(device.getMac())) {
                        handler.sendEmptyMessage(MESH_SUCCESS);
                        return;
                    }
                    checkAddSuc(device);
                }
            }
        }
    }

    /**
     * Ends the flow: it drops pending main-thread messages, including an unsent configAP request,
     * and makes later results be ignored. Only while a last device is still set does it clear it
     * and, if the phone is not on the main SSID, post ConnectWifiTask; with isConfigSuc now false,
     * that task only reconnects.
     */
    public void restore() {
        isFinish = true;
        isConfigSuc = false;
        handler.removeCallbacksAndMessages(null);
        if (CPEManage.getInstance().getM_LastDevice() != null) {
            CPEManage.getInstance().setM_LastDevice(null);
            if (!WifiOperator.getInstance().isConnectAssignSsid(wifiInfo.optString("ssid", ""))) {
                RouterWorkThread.getInstance().getMyHandler().post(new ConnectWifiTask());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen always stops the flow.
        restore();
    }

    /**
     * Searches for routers on the LAN, with 3 tries set on MessageData, and delivers results to
     * foundRouterHandler.
     */
    private void searchCPEDevice() {
        MessageData messageData = new MessageData();
        messageData.setHandler(foundRouterHandler);
        messageData.setTryTimes(3);
        messageData.setType(1);

        RouterSearchTask task = new RouterSearchTask();
        task.execute(messageData);
    }

    /**
     * Waits for the main router to appear as in-LAN in AppMainBackend's search list. Each miss
     * posts a UDP search request through EventBus and errors, which RetryWithTime(6, 2) retries;
     * once found, router login opens with ACTION_LOGIN_BACKCODE. An error that ends the retries is
     * ignored.
     */
    private void doSearchDevice() {
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String strings) throws Exception {
                // The lookup runs on the io scheduler, keyed by mainOid.
                CPEDevice device = AppMainBackend.getInstance().searchRouterList.get(mainOid);
                if (device != null && device.IsInLAN()) {
                    return Observable.just("");
                } else {
                    EventBus.getDefault().post(new UdpSearchDeviceList(true));
                    return Observable.error(new Throwable("-1"));
                }
            }
        }).retryWhen(new RetryWithTime(6, 2)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                OuterInterfaceEntry.getInstance()
                        .startLoginRouterActivity(getActivity(), mainOid, true, true, ACTION_LOGIN_BACKCODE);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from Wi-Fi settings, the dialog is discarded and a LAN search decides between
        // SUCCESS and FAIL.
        if (ACTION_WIFI_BACKCODE == requestCode) {   //系统设置changWiFi
            if (systemSettingWiFiDialog != null) {
                systemSettingWiFiDialog.dismiss();
                systemSettingWiFiDialog = null;
            }
            searchCPEDevice();
        } else if (requestCode == ACTION_LOGIN_BACKCODE) {
            // Pending main-thread messages are dropped before leaving for the home screen.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful login opens the device home for mainOid.
                Intent intent = new Intent(getActivity(), DeviceHomeActivity.class);
                intent.putExtra("oid", mainOid);
                intent.putExtra("subrouter", true);//配置子设备返回首页
                startActivity(intent);
            }
        }
    }
}
