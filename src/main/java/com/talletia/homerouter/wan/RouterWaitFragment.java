/*
 * Waits for the router to come back after repeater configuration and checks whether its WAN link
 * came up. onCreate reads the target oid and AP credentials. It creates ConnectHandler on the main
 * thread and a search handler on the router work thread. onViewCreated shows progress and calls
 * connectWifi, which schedules a Wi-Fi scan and, 120 s later, searchRouter. The search result
 * reaches ConnectHandler. A matching station leads to a WAN status query, whose
 * GetWanConfigListener retries and then opens either WanFragment or RouterWifiResultFragment. If
 * no station matches, the user is sent to ConnectWifiDialogActivity to reconnect manually.
 */
package com.talletia.homerouter.wan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.activity.ConnectWifiDialogActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.wifi.WifiOperator;
import com.talletia.homerouter.base.wifi.WifiResult;
import com.talletia.homerouter.wifi.WifiDataInfo;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.logic.RouterWorkThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterWaitFragment extends Fragment {
    private static final String TAG = "RouterWaitFragment";
    /**
     * Oid of the router to look for, taken from the "oid" argument. Matching ignores case.
     */
    private String stroid;
    /**
     * Current search task; searchRouter only starts a new one while this is null.
     */
    RouterSearchTask RouterSearcher;
    private WifiManager wifiManager;
    /**
     * AP credentials from the "wifiData" argument. When they come from RouterAPSelectFragment,
     * only the 2.4 GHz name and password have been set.
     */
    private WifiDataInfo info = null;
    private AnimationDrawable loadingDrawable;
    private int MAX_TIME = 5;
    private static AtomicInteger time;

    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int SEARCH = 2;
    private final int SEARCH_RESULT = 3;
    private final int WAN_RESULT = 4;

    private int RETRY_COUTN = 3;
    /**
     * Remaining WAN status retries, each 3 s apart: 20 retries add up to about 60 s.
     */
    private int WANRETRY_COUTN = 20;
    private LoadingDialog loadingDialog = null;
    private Handler handler;
    private Handler searchHandler;
    private int connectDelayTime;
    private CPEWANManage m_WANManage;
    private ImageView imgAPLoading;

    /**
     * Last WAN configuration received from the router.
     */
    private CPEWANManage.CPEWAN m_cpeWAN;

    @SuppressLint("HandlerLeak")
    public class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SEARCH:
                    boolean isResultOK = false;
                    JSONArray stationList = (JSONArray) msg.obj;
                    for (int i = 0; i < stationList.length(); i++) {
                        try {
                            JSONObject obj = stationList.getJSONObject(i);
                            String tmpOid = obj.optString("Oid");
                            Log.d(TAG, "SEARCH tryGetWANConfigStatus tmpOid:" + tmpOid + ",stroid:" + stroid);
                            if (tmpOid.compareToIgnoreCase(stroid) == 0) {
                                // Points the current CPE at the address the matching station
                                // reported, so that the following WAN status query goes to it.
                                CPEManage.getInstance().getCurrentCPEDeivce().setCPEAddress(obj.optString("ipAddress"));
                                m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(handler));
                                isResultOK = true;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.d(TAG, "RouterWaitFragment ConnectHandler RETRY_COUTN:" + RETRY_COUTN + ",!isResultOK:" + !isResultOK);
                    RETRY_COUTN = 0;
                    if (RETRY_COUTN > 0 && !isResultOK) {
                        RETRY_COUTN--;
                        RouterSearcher = null;
                        searchHandler.postDelayed(searchRouter, 3 * 2000);
                    } else if (RETRY_COUTN == 0 && !isResultOK) {
                        // Fills ConnectWifiDialogActivity's static Wi-Fi fields from info, then
                        // opens it in LOCAL_CONFIG_APWIFI mode. Both of its outcomes lead to
                        // WanFragment.
                        ConnectWifiDialogActivity.wifi2Name = info.getSs_id_24();
                        ConnectWifiDialogActivity.wifi2Pass = info.getPw_24();
                        ConnectWifiDialogActivity.wifi5Name = info.getSs_id_5();
                        ConnectWifiDialogActivity.wifi5Pass = info.getPw_5();
                        ConnectWifiDialogActivity.startMontioningActivity(getActivity(), ConnectWifiDialogActivity.LOCAL_CONFIG_APWIFI);
                        ConnectWifiDialogActivity.setdoCustomOperationListener(new ConnectWifiDialogActivity.doCustomOperationListener() {
                            public WifiResult wifiResult = new WifiResult();

                            @Override
                            public void doSuccessActivityNext() {
                                // The activity is captured before finish so it can still be used
                                // to start WanFragment.
                                FragmentActivity activity = getActivity();
                                getActivity().finish();
                                BaseActivity.startActivity(activity, WanFragment.class.getCanonicalName(), null, true);
                            }

                            @Override
                            public void doFailActivityNext() {
                                FragmentActivity activity = getActivity();
                                getActivity().finish();
                                BaseActivity.startActivity(activity, WanFragment.class.getCanonicalName(), null, true);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private void connectWifi() {
        try {
            // The scan is delayed 6000 ms, or 8000 ms when Wi-Fi first has to be switched on.
            connectDelayTime = 3 * 2000;
            if (WifiOperator.getInstance().isWifiClosed()) {
                WifiOperator.getInstance().openWifi();
                connectDelayTime += 2000;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    WifiOperator.getInstance().startScan();
                }
            };
            handler.postDelayed(r, connectDelayTime);

            // The router search is scheduled separately from the scan and runs 120 s after the
            // view is created.
            searchHandler.postDelayed(searchRouter, 120 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info = (WifiDataInfo) getArguments().getSerializable("wifiData");
        stroid = getArguments().getString("oid");

        handler = new ConnectHandler();
        // The search runnable runs on the router work thread rather than the main thread.
        searchHandler = RouterWorkThread.getInstance().getMyHandler();
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hrouter_fragment_router_wait, null);
        imgAPLoading = view.findViewById(R.id.img_ap_loading);
        time = new AtomicInteger(0);
        loadingDrawable = (AnimationDrawable) imgAPLoading.getDrawable();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // searchRouter is posted to searchHandler, not to handler, so it must be removed
        // separately. Clearing handler cancels the delayed scan and any pending RetryGetWan.
        searchHandler.removeCallbacks(searchRouter);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(),loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.router_config_waiting));
        loadingDrawable.start();

        connectWifi();
    }

    /**
     * Runs again after a failed status check. Each run issues a fresh query with a new listener on
     * the main handler.
     */
    private Runnable RetryGetWan = new Runnable() {
        public void run() {
            try {
                m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(handler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //从设备上获取配置信息回调
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {
        public Handler handler;

        public GetWanConfigListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWANConfig(final CPEWANManage.CPEWAN cpewan) {
            m_cpeWAN = cpewan;
            BaseActivity.removeLoadingDialog(loadingDialog);
            FragmentActivity hostActivity = getActivity();
            // Returns early once the fragment is detached, so no UI work runs after it has left.
            if (hostActivity == null) {
                return;
            }
            hostActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again because the runnable runs later on the UI thread, by which
                    // time the fragment may have been detached.
                    if (getActivity() == null) {
                        return;
                    }
                    WifiResult wifiResult = new WifiResult();

                    if (m_cpeWAN != null && m_cpeWAN.getWANType() != null) {
                        // Success requires a WAN type value of 5 together with IPv4 status
                        // CONNECTED. Any other value, or no config at all, counts as a failure.
                        if ((5 == cpewan.getWANType().getWANTypeValue()) && (CPEWANManage.WANV4Status.CONNECTED == cpewan.getWANV4Status())) {
                            //中继且已连接
                            wifiResult.setResult(0);
                            WANRETRY_COUTN = 0;
                        } else {
                            wifiResult.setResult(1);
                            wifiResult.setResultDesc(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_repeater_configfail));
                        }
                    } else {
                        //操作失败
                        wifiResult.setResult(1);
                        wifiResult.setResultDesc(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_repeater_configfail));
                    }
                    Log.d(TAG, "GetWanConfigListener getResult:" + wifiResult.getResult() + ",WANRETRY_COUTN:" + WANRETRY_COUTN);

                    // Example: if every check fails, 20 retries 3 s apart run before
                    // RouterWifiResultFragment opens. Zeroing the count on success stops any
                    // further retry.
                    if ((1 == wifiResult.getResult() && WANRETRY_COUTN > 0)) {
                        WANRETRY_COUTN--;
                        RouterWaitFragment.this.handler.postDelayed(RetryGetWan, 3000);
                    } else {
                        if (1 == wifiResult.getResult()) {
                            //操作失败
                            BaseActivity.startActivity(getActivity(), RouterWifiResultFragment.class.getCanonicalName(), null, true);
                        } else {
                            //操作成功
                            getActivity().finish();
                            BaseActivity.startActivity(getActivity(), WanFragment.class.getCanonicalName(), null, false);
                        }
                    }
                }
            });
        }
    }

    private Runnable searchRouter = new Runnable() {
        @Override
        public void run() {
            try {
                if (RouterSearcher == null) {
                    {
                        if (handler == null) {
                            handler = new ConnectHandler();
                        }
                        MessageData mData = new MessageData();
                        mData.setHandler(handler);
                        // Three attempts are made. The type is SEARCH so that ConnectHandler's
                        // only case receives the result.
                        mData.setTryTimes(3);
                        mData.setType(SEARCH);
                        RouterSearcher = new RouterSearchTask();
                        RouterSearcher.execute(mData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
