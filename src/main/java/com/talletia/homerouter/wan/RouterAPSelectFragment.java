/*
 * Lists the access points the current router can see so one can be chosen as the upstream for
 * repeater mode, then sends that choice to the router. onViewCreated asks for "Device.ListAp".
 * getListApCallback then requests details for each AP oid it gets back, and
 * getListApResultCallback collects the replies into wifiApList. Completion is signalled by posting
 * a ConfigRouterMessage, either when every reply has arrived or after a 10 s timeout. onEvent
 * receives that message on the main thread and hands the list to the adapter. Picking an AP runs
 * configRouter. In sync mode a successful reply opens RouterWaitFragment; every other outcome goes
 * back one screen.
 */
package com.talletia.homerouter.wan;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.adapter.WifiAPListAdapter;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.eventbus.ConfigRouterMessage;
import com.talletia.homerouter.base.utils.RouterUtils;
import com.talletia.homerouter.wifi.WifiDataInfo;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**功能描述:功能描述:选择要需要扩展的路由器*/
public class RouterAPSelectFragment extends Fragment {
    /**
     * JSON array text from the "content" argument. It is parsed on each selection and merged with
     * the chosen AP; if it is empty or cannot be parsed, null is passed instead.
     */
    private String content;
    /**
     * Defaults to true when the argument is absent. It decides whether the router is told to
     * synchronise and whether the wait screen follows.
     */
    private boolean isSync;

    private Handler handler;
    /**
     * Oid of the router that is current when the fragment is created. It is passed on to
     * RouterWaitFragment so that screen can find the same device again.
     */
    private String strOid;
    private RecyclerView recyclerView;
    /**
     * Each element is one AP's ParamList array. The list is cleared at the start of each listing
     * and filled from the router work thread.
     */
    private List<JSONArray> wifiApList = new ArrayList<>();
    private WifiAPListAdapter adapter;
    private LoadingDialog loadingDialog = null;
    /**
     * Number of detail replies received so far, failed ones included. Finishing is decided when
     * this value equals totalLen.
     */
    private int refreshNum;
    private int totalLen;
    private ImageView imgRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getArguments().getString("content");
        isSync = getArguments().getBoolean("isSync",true);
        handler = new Handler();
        strOid = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
        // The registration here is balanced by the unregister in onDestroy, so onEvent only fires
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hrouter_fragment_ap_select_wifi, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigRouterMessage message) {
        // Cancels the pending 10 s timeout so the list is not pushed a second time when all
        // replies arrived early. The message is posted to the default bus, so it also reaches any
        // other ConfigRouterMessage subscriber.
        handler.removeCallbacksAndMessages(null);
        HomecareActivity.removeLoadingDialog(loadingDialog);
        adapter.setWifiApList(wifiApList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle);
        imgRefresh = view.findViewById(R.id.img_refresh);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.dialog_tip));
                // A refresh reuses the same callback chain, so the list, counters and timeout are
                // reset exactly as on first load.
                CPEManage.getInstance().getCurrentCPEDeivce().callListInstMethod("Device.ListAp", RouterWorkThread.getInstance().getMyHandler(getListApCallback));
            }
        });
        adapter = new WifiAPListAdapter(getActivity(), new WifiAPListAdapter.SelectCallback() {
            @Override
            public void select(JSONArray wifiAp) {
                JSONArray wanArray = null;
                if(!TextUtils.isEmpty(content)){
                    try {
                        wanArray = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds the configuration from the WAN settings and the chosen AP. The AP's ESSID
                // and WPAPSK are also kept in wifiData for the wait screen.
                final JSONArray array = RouterSetJsonApi.setConnectScanWifi(wanArray, wifiAp);
                final WifiDataInfo wifiData = new WifiDataInfo();
                wifiData.setSs_id_24(RouterUtils.getValue(wifiAp, "ESSID"));
                wifiData.setPw_24(RouterUtils.getValue(wifiAp, "WPAPSK"));
                if(isSync){
                    loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.dialog_tip));
                    // Sync mode adds the "true" synchronise flag. Only an OK reply that parses as
                    // a successful ZResponse leads on to the wait screen; anything else returns to
                    // the previous screen.
                    CPEManage.getInstance().getCurrentCPEDeivce().getWLANManage().configRouter(RouterSetJsonApi.enableSynchroniz(array, "true"), new CPEWLANManage.SetWANWLANListener() {
                        @Override
                        public void onSetWANWLANListener(final ZNetResult result) {
                            // The listener may be called off the UI thread. For that reason
                            // dismissing the dialog and navigating are moved onto the main thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.removeLoadingDialog(loadingDialog);
                                    if(result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null && ZResponse.parseResponse(result.response).getResult()){
                                        //进入等待同步中的界面
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oid",strOid);
                                        bundle.putSerializable("wifiData",wifiData);
                                        bundle.putString("title",BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wansetting_repeatmode));
                                        BaseActivity.startActivity(getActivity(),RouterWaitFragment.class.getCanonicalName(),bundle,true);
                                    }else{
                                        //返回一层
                                        getActivity().onBackPressed();
                                    }
                                }
                            });
                        }
                    });
                }else{
                    loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.dialog_tip));
                    // Without sync the flag is "false". The screen goes back after any reply,
                    // success or failure, and the wait screen is not used.
                    CPEManage.getInstance().getCurrentCPEDeivce().getWLANManage().configRouter(RouterSetJsonApi.enableSynchroniz(array, "false"), new CPEWLANManage.SetWANWLANListener() {
                        @Override
                        public void onSetWANWLANListener(ZNetResult result) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.removeLoadingDialog(loadingDialog);
                                    //返回一层
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    });
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The initial load shows the loading dialog. That dialog stays up until onEvent removes
        // it.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.dialog_tip));
        CPEManage.getInstance().getCurrentCPEDeivce().callListInstMethod("Device.ListAp", RouterWorkThread.getInstance().getMyHandler(getListApCallback));
    }

    private ZCallback getListApResultCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // Failed or unparsable replies are counted too, so one bad AP cannot keep the list
            // from completing. Example: with 3 oids, the third reply makes refreshNum 3, equal to
            // totalLen, and the message is posted.
            refreshNum++;
            if(result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null && ZResponse.parseResponse(result.response).getResult()){
                try {
                    JSONArray array = result.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                    String SSID = RouterUtils.getValue(array, "ESSID");
                    // APs with an empty ESSID are counted but left out of the list.
                    if(!TextUtils.isEmpty(SSID))
                        wifiApList.add(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(refreshNum == totalLen)
                EventBus.getDefault().post(new ConfigRouterMessage());
        }
    };
    private ZCallback getListApCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if(result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null && ZResponse.parseResponse(result.response).getResult()){
                // The reset comes before any detail request goes out, so replies from this round
                // count against fresh values.
                totalLen = 0;
                refreshNum = 0;
                wifiApList.clear();
                try {
                    JSONArray array = result.response.getJSONArray("result");
                    totalLen = array.length();
                    if(totalLen > 0){
                        for (int i = 0;i < totalLen;i++){
                            String oid = array.getString(i);
                            // Each AP's detail request is answered through getListApResultCallback
                            // on the router work thread.
                            CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWifiInfo(oid, null), RouterWorkThread.getInstance().getMyHandler(getListApResultCallback));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no APs, or a failed listing, the message is posted at once so the dialog
                // closes and the current list is shown. Otherwise the 10 s delayed post acts as a
                // fallback in case some detail replies never arrive.
                if(totalLen == 0)
                    EventBus.getDefault().post(new ConfigRouterMessage());
                else
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ConfigRouterMessage());
                        }
                    },10 * 1000);
            }else
                EventBus.getDefault().post(new ConfigRouterMessage());
        }
    };
}
