/*
 * Lists the access points the current router reports and lets the user pick one to join in AP
 * mode. Once the view exists, the fragment asks the device for its AP list and then requests each
 * AP's parameters. The two callbacks share wifiApList, totalLen and refreshNum. A
 * ConfigRouterMessage on the EventBus marks the list as done, after which onEvent hides the
 * loading dialog and fills the adapter. Picking an AP merges its parameters into the incoming
 * content: with isSync the config is sent at once and the reply chooses the wait screen or the
 * result screen, otherwise the merged config is handed to the Wi-Fi setup screen.
 */
package com.talletia.homegatewayrouter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.WifiAPListAdapter;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.eventbus.ConfigRouterMessage;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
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

public class ConfigRouterAPSelectFragment extends Fragment {

    /**
     * Object id of the current device, read once in onCreate and passed to the wait screen after a
     * successful sync.
     */
    private String strOid;
    private RecyclerView recyclerView;
    private WifiAPListAdapter adapter;
    /**
     * Chooses the branch in the select callback: true sends the config to the router now, false
     * forwards it to the Wi-Fi setup screen.
     */
    private boolean isSync;
    /**
     * Parameter lists of the APs whose ESSID is not empty; cleared on each successful listing and
     * filled by getListApResultCallback.
     */
    private List<JSONArray> wifiApList = new ArrayList<JSONArray>();
    /**
     * JSON array text from the arguments that the chosen AP's parameters are merged into; when
     * empty, a null array is merged instead.
     */
    private String content;
    /**
     * Holds only the 10-second fallback post, which onEvent removes once the list is shown.
     */
    private Handler handler;
    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again in onViewCreated with a default of true, so this false default for a missing
        // argument does not last.
        isSync = getArguments().getBoolean("isSync");
        content = getArguments().getString("content");
        handler = new Handler();
        strOid = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
        // Registered from onCreate to onDestroy, so the list-ready message reaches onEvent for the
        // fragment's whole life, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_ap_select_wifi,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigRouterMessage event){
        // Cancels the pending 10-second fallback, whichever of the two posts arrived first.
        handler.removeCallbacksAndMessages(null);
        HomecareActivity.removeLoadingDialog(loadingDialog);
        // The adapter exists by now, because every message is posted from replies to the request
        // that onViewCreated starts after creating it.
        adapter.setWifiApList(wifiApList);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle);
        // Overrides the value read in onCreate, so a missing "isSync" argument ends up true here.
        isSync = getArguments().getBoolean("isSync",true);
        adapter = new WifiAPListAdapter(getActivity(), new WifiAPListAdapter.SelectCallback() {
            @Override
            public void select(final JSONArray jsonArray)
            {
                JSONArray jsonArrayTemp = null;
                // An empty content leaves jsonArrayTemp null, and a parse failure is only logged,
                // which also leaves it null.
                if(!TextUtils.isEmpty(content)){
                    try {
                        jsonArrayTemp = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Built before branching because both branches use it: sync sends it with
                // synchronisation set to "true", the other branch forwards it with "false".
                final JSONArray setJsonApi = RouterSetJsonApi.setConnectScanWifi(jsonArrayTemp,jsonArray);
                final WifiDataInfo wifiInfoEntity = new WifiDataInfo();
                // Copies the chosen AP's ESSID and WPAPSK into the object that both branches pass
                // on to the next screen.
                wifiInfoEntity.setSs_id_24(RouterUtils.getValue(jsonArray,"ESSID"));
                wifiInfoEntity.setPw_24(RouterUtils.getValue(jsonArray,"WPAPSK"));
                if(isSync){    //同步
                    // This dialog is removed in the listener's UI-thread block on both success and
                    // failure.
                    loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(),loadingDialog,getString(R.string.dialog_tip));
                    CPEManage.getInstance().getCurrentCPEDeivce().getWLANManage().configRouter(RouterSetJsonApi.enableSynchroniz(setJsonApi,"true"), new CPEWLANManage.SetWANWLANListener() {
                        @Override
                        public void onSetWANWLANListener(final ZNetResult result) {
                            // The listener result is handled on the UI thread because handling it
                            // removes the dialog and swaps fragments.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HomecareActivity.removeLoadingDialog(loadingDialog);
                                    // Success needs an OK result type, a non-null response and a
                                    // true result flag in the parsed response; anything else,
                                    // including a null result, goes to the failure screen.
                                    if(result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe &&
                                            result.response != null && ZResponse.parseResponse(result.response).getResult())
                                    {
                                        Fragment fragment = new ConfigRouterWaitFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oid",strOid);
                                        bundle.putSerializable("wifiData",wifiInfoEntity);
                                        bundle.putString("title",getString(R.string.router_mode_ap));
                                        fragment.setArguments(bundle);
                                        ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment,true);
                                    }
                                    else
                                    {
                                        WifiResult wifiResult = new WifiResult();
                                        // Result code 1 is set for every failure, and the
                                        // description is set only when the error carries a
                                        // non-empty message.
                                        wifiResult.setResult(1);
                                        if(result != null && result.getZError() != null
                                                && !TextUtils.isEmpty(result.getZError().getMessage()))
                                            wifiResult.setResultDesc(result.getZError().getMessage());
                                        Fragment fragment = new ConfigRouterWifiResultFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("result", wifiResult);
                                        bundle.putString("title", getString(R.string.router_mode_ap));
                                        fragment.setArguments(bundle);
                                        ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment,true);
                                    }
                                }
                            });
                        }
                    });
                }else{
                    // Nothing is sent to the router here; the merged config travels as content
                    // text for the Wi-Fi setup screen.
                    Fragment fragment = new ConfigRouterWifiFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("content",RouterSetJsonApi.enableSynchroniz(setJsonApi,"false").toString());
                    bundle.putSerializable("wifiData",wifiInfoEntity);
                    bundle.putString("title", getString(R.string.router_wifi_config));
                    fragment.setArguments(bundle);
                    ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment,true);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Stays up until onEvent removes it after the list-ready message.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, getString(R.string.dialog_tip));
        // Starts the listing, and its reply goes to getListApCallback through the router work
        // thread's handler.
        CPEManage.getInstance().getCurrentCPEDeivce().callListInstMethod("Device.ListAp", RouterWorkThread.getInstance().getMyHandler(getListApCallback));
    }
    /**
     * On a successful listing this resets the counters and the list, then issues one parameter
     * request per listed entry, each answered in getListApResultCallback. A failed listing posts
     * the message at once, so the dialog closes and the adapter gets an empty list.
     */
    private ZCallback getListApCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zNetResult) {
            if(zNetResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe && zNetResult.response != null
                    && ZResponse.parseResponse(zNetResult.response).getResult()){
                // Reset before the requests go out, so this round's replies are counted from zero
                // against the new total.
                totalLen = 0;
                refreshNum = 0;
                wifiApList.clear();
                try {
                    JSONArray jsonArray = zNetResult.response.getJSONArray("result");
                    // Set before the loop, so if reading entry i throws, only i requests go out,
                    // refreshNum stays below totalLen, and the 10-second post shows the list.
                    totalLen = jsonArray.length();
                    if (totalLen > 0) {
                        for (int i = 0; i < totalLen; i++) {
                            CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWifiInfo(jsonArray.getString(i),null), RouterWorkThread.getInstance().getMyHandler(
                                    getListApResultCallback));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty listing posts at once; otherwise the 10-second post shows whatever
                // arrived if not every reply has been counted by then.
                if(totalLen == 0)
                    EventBus.getDefault().post(new ConfigRouterMessage());
                else
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ConfigRouterMessage());
                        }
                    }, 10000);
            }else
                EventBus.getDefault().post(new ConfigRouterMessage());
        }
    };
    /**
     * Counts every reply, failed ones too, so refreshNum reaches totalLen once each request has
     * answered. Example: with three APs where one reply fails and one has an empty ESSID, the
     * third reply makes refreshNum 3, equal to totalLen, and the message posts with one entry in
     * wifiApList.
     */
    private ZCallback getListApResultCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zNetResult) {
            refreshNum++;
            if(zNetResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe && zNetResult.response != null
                    && ZResponse.parseResponse(zNetResult.response).getResult()){
                try{
                    // Takes ParamList from the first object of the reply's result array; an entry
                    // without an ESSID is dropped but still counted.
                    JSONArray jsonArray = zNetResult.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                    if (!TextUtils.isEmpty(RouterUtils.getValue(jsonArray, "ESSID"))) {
                        wifiApList.add(jsonArray);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Fires on the reply that completes the count; for an empty listing no request is
            // sent, so this point is never reached.
            if(refreshNum == totalLen)
                EventBus.getDefault().post(new ConfigRouterMessage());
        }
    };
    /**
     * Number of entries in the latest listing, set in getListApCallback and compared with
     * refreshNum.
     */
    private int totalLen;
    /**
     * Replies received for the current listing, reset together with totalLen.
     */
    private int refreshNum;
}
