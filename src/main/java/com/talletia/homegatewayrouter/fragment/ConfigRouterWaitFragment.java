/*
 * Locates the configured gateway on the local network by its Oid, checks that its WAN link is up,
 * and opens the result page. onCreateView starts connectWifi, which schedules a Wi-Fi scan on the
 * main-thread ConnectHandler and, two minutes later, the searchRouter task on the router work
 * thread. Search results come back to ConnectHandler as SEARCH messages. A device whose Oid
 * matches stroid gets its address stored and its WAN status queried through GetWanConfigListener,
 * which retries until the WAN reports connected or its retry count runs out. If the device is
 * never found, a Wi-Fi connection dialog activity is launched instead, and its callbacks open the
 * result page.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.activity.ConnectWifiDialogActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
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

public class ConfigRouterWaitFragment extends Fragment {
    private static final String TAG = "ConfigRouterWaitFragment";

    private WifiManager wifiManager;

    /**
     * Static, so one counter is shared by every instance of this fragment; onCreateView resets it
     * to 0.
     */
    private static AtomicInteger time;
    private WifiDataInfo info = null;

    /**
     * Delay before the Wi-Fi scan: 6000 ms, or 8000 ms when Wi-Fi had to be opened first.
     */
    private int connectDelayTime;

    /**
     * Created in onCreate, which runs on the main thread, so its messages and posted runnables run
     * there too; searchRouter recreates it if it is null.
     */
    private Handler handler;
    private Handler searchHandler; // runs searchRouter on the router work thread

    private CPEWANManage m_WANManage;
    private String stroid; // oid

    private int MAX_TIME = 5;

    /**
     * SUCCESS and FAIL are the codes stored in WifiResult, and the literal 0 and 1 in the dialog
     * callbacks match them; SEARCH and WAN_RESULT are msg.what values that ConnectHandler checks.
     */
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    private final int SEARCH = 2;
    private final int SEARCH_RESULT = 3;
    private final int WAN_RESULT = 4;
    /**
     * Non-null while a search task is in use; searchRouter starts a new task only when this is
     * null, and the SEARCH branch clears it before each retry.
     */
    RouterSearchTask RouterSearcher; // query the router info task
    private CPEWANManage.CPEWAN m_cpeWAN; // wan info

    /**
     * Three retries after the first search, so at most four searches, with each retry posted 6 s
     * after the previous miss was reported.
     */
    private int RETRY_COUTN = 3; // router query retry times
    /**
     * Decremented on each failed WAN check, so the status is queried up to 21 times in all, 3 s
     * apart, before a failure is shown.
     */
    private int WANRETRY_COUTN = 20; // wan info retry times

    private LoadingDialog loadingDialog = null; // waiting dialog

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wifiData argument supplies the SSIDs and passwords used for the SSID comparison and
        // for the fallback dialog.
        info = (WifiDataInfo) getArguments().getSerializable("wifiData");
        stroid = getArguments().getString("oid");

        handler = new ConnectHandler();
        // Search work is posted to the shared router work thread's handler, so it stays off the
        // main thread.
        searchHandler = RouterWorkThread.getInstance().getMyHandler();
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_wait, null);
        // Because connectWifi is started from view creation, it runs again if the view is
        // recreated after onDestroyView has removed the pending search.
        time = new AtomicInteger(0);
        connectWifi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
    }

    @Override
    public void onDestroyView() {
        // The search that onCreateView scheduled does not outlive the page.
        searchHandler.removeCallbacks(searchRouter);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // show the waiting dialog in UI
        this.loadingDialog = HomecareActivity.showHomecareLoadingDialog(this
                .getActivity(), loadingDialog, getString(R.string.router_config_waiting));
    }

    /**
     * connect to CPE
     */
    private void connectWifi() {
        try {
            connectDelayTime = 6000;

            // When Wi-Fi has to be opened, the scan waits 6000 + 2000 = 8000 ms instead of 6000
            // ms.
            if (WifiOperator.getInstance().isWifiClosed()) {
                WifiOperator.getInstance().openWifi();
                connectDelayTime += 2000;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiOperator.getInstance().startScan();
                }
            }, connectDelayTime);

            // start searching for the router after two minutes
            searchHandler.postDelayed(searchRouter, 120000);
        }
        catch (Exception e) {
            // An exception is only printed, and any step after the throwing call, including the
            // two-minute search, is then never scheduled.
            e.printStackTrace();
        }

    }

    /**
     * handles the router search and WAN results
     */
    public class ConnectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // For SEARCH, msg.obj must be a JSONArray of found devices, each read through its Oid
            // and ipAddress keys.
            if (msg.what == SEARCH) {
                boolean find = false;
                JSONArray data = (JSONArray) msg.obj;

                for (int i = 0; i < data.length(); i++) {

                    try {
                        JSONObject entry = data.getJSONObject(i);
                        String id = entry.optString("Oid");

                        // The comparison ignores case, so "ab12" and "AB12" count as the same
                        // device.
                        int res = id.compareToIgnoreCase(stroid);
                        // when the oid matches, store the router's address and query its WAN status
                        if (res == 0) {
                            find = true;
                            // The current device record must already exist here; its address
                            // becomes the ipAddress that the search reported.
                            CPEManage.getInstance().getCurrentCPEDeivce().setCPEAddress(entry.optString("ipAddress"));
                            // The WAN listener reports back through handler, and the break stops
                            // at the first matching entry.
                            m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(handler));
                            break;
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Starting from 3, a miss retries while the count is 3, 2 and 1; the fourth miss
                // finds it at 0 and falls through to the dialog branch.
                if (RETRY_COUTN > 0 && !find) {
                    RETRY_COUTN--;
                    // Clearing the task lets the next searchRouter run start a fresh
                    // RouterSearchTask instead of doing nothing.
                    RouterSearcher = null;

                    // retry connect CPE
                    searchHandler.postDelayed(searchRouter, 6000);
                }
                else if (RETRY_COUTN == 0 && !find) {
                    // Static fields hand both SSID and password pairs from info to the dialog
                    // activity before it is started.
                    ConnectWifiDialogActivity.wifi2Name = info.getSs_id_24();
                    ConnectWifiDialogActivity.wifi2Pass = info.getPw_24();
                    ConnectWifiDialogActivity.wifi5Name = info.getSs_id_5();
                    ConnectWifiDialogActivity.wifi5Pass = info.getPw_5();

                    ConnectWifiDialogActivity.startMontioningActivity((ConfigRouterCommonActivity) getActivity(), ConnectWifiDialogActivity.LOCAL_CONFIG_APWIFI);
                    // The anonymous listener owns one result, fragment and argument bundle, so
                    // whichever callback fires fills them, removes the loading dialog and opens
                    // the result page.
                    ConnectWifiDialogActivity.setdoCustomOperationListener(new ConnectWifiDialogActivity.doCustomOperationListener() {

                        public WifiResult result = new WifiResult();
                        public ConfigRouterWifiResultFragment resultFragment = new ConfigRouterWifiResultFragment();
                        public Bundle resultArgs = new Bundle();

                        @Override
                        public void doFailActivityNext() {
                            // A failure carries the connection-failed description; the success
                            // path below sets no description.
                            result.setResult(/* FAIL */1);
                            result.setResultDesc(getString(R.string.zhc_router_connect_fail));

                            resultArgs.putSerializable("result", result);

                            resultArgs.putString("title", getString(R.string.router_config_result));
                            resultFragment.setArguments(resultArgs);

                            HomecareActivity.removeLoadingDialog(loadingDialog);
                            ((ConfigRouterCommonActivity) getActivity()).changeFragment(resultFragment, true);
                        }

                        @Override
                        public void doSuccessActivityNext() {
                            result.setResult(/* SUCCESS */0);

                            resultArgs.putSerializable("result", result);
                            resultArgs.putString("title", getString(R.string.router_config_result));
                            resultFragment.setArguments(resultArgs);

                            HomecareActivity.removeLoadingDialog(loadingDialog);
                            ((ConfigRouterCommonActivity) getActivity()).changeFragment(resultFragment, true);
                        }

                    });
                }
            }
            else if (msg.what == WAN_RESULT) {
                HomecareActivity.removeLoadingDialog(loadingDialog);

                // compare the reported SSID with the configured 2.4G SSID
                String wifi_name = (String) msg.obj;

                WifiResult result = new WifiResult();

                // Success here means the SSID in msg.obj equals the configured first SSID,
                // ignoring case; any other name gives result 1.
                if (info.getSs_id_24().compareToIgnoreCase(wifi_name) == 0) {
                    result.setResult(0);
                }
                else {
                    result.setResult(1);
                }

                Fragment fragment = new ConfigRouterWifiResultFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", result);
                bundle.putString("title", getString(R.string.router_config_result));
                fragment.setArguments(bundle);

                ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment);
            }
        }
    }

    /**
     * Re-queries the WAN status with a fresh listener; the listener posts this after each failed
     * check while retries remain.
     */
    private Runnable RetryGetWan = new Runnable() {

        @Override
        public void run() {
            try {
                m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(handler));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable searchRouter = new Runnable() {

        @Override
        public void run() {
            try {
                // Only one search task runs at a time: a post that arrives while RouterSearcher is
                // set does nothing.
                if (null == RouterSearcher) {
                    if (null == handler) {
                        handler = new ConnectHandler();
                    }

                    // The task reports its results to handler and is given a try count of 3
                    // alongside its type code.
                    MessageData data = new MessageData();
                    data.setHandler(handler);
                    data.setTryTimes(3);
                    data.setType(0x00000002);

                    RouterSearcher = new RouterSearchTask();
                    RouterSearcher.execute(data);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * get the wan config of CPE
     */
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {
        public Handler callbackHandler;

        public GetWanConfigListener(Handler callbackHandler) {
            this.callbackHandler = callbackHandler;
        }

        @Override
        public void onGetWANConfig(final CPEWANManage.CPEWAN wan) {
            // The latest report is kept in m_cpeWAN, and the checks and page change are moved onto
            // the UI thread before they touch resources or fragments.
            m_cpeWAN = wan;
            HomecareActivity.removeLoadingDialog(loadingDialog);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WifiResult result = new WifiResult();
                    /**
                     * judge the wan config of current CPE
                     */
                    if (null != m_cpeWAN && null != m_cpeWAN.getWANType()) {
                        // Success needs both a WAN type value of 5 and an IPv4 status of
                        // CONNECTED; a null report or a missing type counts as failure.
                        if (5 == wan.getWANType().getWANTypeValue() && CPEWANManage.WANV4Status.CONNECTED == wan.getWANV4Status()) {
                            result.setResult(SUCCESS);
                        }
                        else {
                            result.setResult(FAIL);
                            result.setResultDesc(getResources().getString(R.string.hrouter_string_repeater_configfail));
                        }
                    }
                    else {
                        result.setResult(FAIL);
                        result.setResultDesc(getResources().getString(R.string.hrouter_string_repeater_configfail));
                    }

                    // Only failures retry, 3 s apart while retries remain; once WANRETRY_COUTN
                    // reaches 0, the next failure is shown as the result.
                    if (FAIL == result.getResult() && WANRETRY_COUTN > 0) {
                        WANRETRY_COUTN--;
                        handler.postDelayed(RetryGetWan, 3000);
                    }
                    else {
                        Fragment fragment = new ConfigRouterWifiResultFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result", result);
                        bundle.putString("title", getString(R.string.router_config_result));
                        fragment.setArguments(bundle);

                        ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment);
                    }
                }
            });

        }
    }
}
