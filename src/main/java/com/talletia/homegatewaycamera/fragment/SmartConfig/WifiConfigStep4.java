/*
 * Runs the last Wi-Fi setup step for a device. It posts the chosen network settings to the
 * device's web page at WifiConfigWithUPNP.ipCameraConfigured, then reads the same page's XML to
 * get the joined SSID and a ConnectStatus code. The screen switches between the ongoing, success
 * and failure states. onCreate starts the flow with commitConfig. After a successful post,
 * getStatus runs 10 seconds later, and connectUnknown schedules another getStatus one second
 * later, so polling repeats until a result is decided. When a poll finishes or is due while the
 * fragment is not resumed, statusPending defers it to onResume. isCamera decides the views, the
 * instance ID sent, and what each status code means.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;
import com.talletia.homegatewaycamera.entity.WifiInfo;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import com.talletia.common.utils.camera.Connectivity;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Wizard fragment that holds the result views and the polling state that the status responses
 * update.
 */
public class WifiConfigStep4 extends WifiConfigBaseFragment {
    private static final String TAG =
            LogUtils.makeLogTag(WifiConfigStep4.class);

    private TextView title;
    private TextView tips;
    private Button retry;  //重试
    private ProgressBar progressBar;
    /**
     * One client shared by the configuration post, the status polls and the soft-AP follow-up
     * post.
     */
    final AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Set in onCreate from Utils.isCamera(oid), before commitConfig and onCreateView read it.
     */
    private boolean isCamera;
    private ImageView gif;
    private ImageView imageView;
    private String oid;
    /**
     * Never null after onCreate, because a default CameraModel replaces a missing intent extra.
     */
    private CameraModel capability;

    /**
     * Reads the settings from the static WifiConfigWithUPNP.wifiInfo; when that is null it returns
     * without posting, so no poll starts and the screen stays in its ongoing state.
     */
    private void commitConfig() {
        WifiInfo wifiInfo = WifiConfigWithUPNP.wifiInfo;
        if(wifiInfo==null){
            return;
        }

        RequestParams params = new RequestParams();
        params.put("IF_ACTION", "Apply");
        // A camera sends _InstID only when wifiInfo has one, while any other device always sends
        // the fixed station instance path; for example, a camera with a null ID posts no _InstID
        // at all.
        if (wifiInfo.get_InstID() != null) {
            if (isCamera) {
                params.put("_InstID", "" + wifiInfo.get_InstID());
            } else {
                params.put("_InstID", "IGD.LD1.STAIF1.STA1");
            }
        } else {
            if (!isCamera) {
                params.put("_InstID", "IGD.LD1.STAIF1.STA1");
            }
        }

        params.put("ESSID", wifiInfo.getEssid());
        params.put("Bssid",  wifiInfo.getMacAddr());
        params.put("Btn_apply_WLAN_AP_Connect", "");
        params.put("AuthMode", ""+wifiInfo.getAuthMode());
        // AuthMode is added before the remapping below, and EncrypType only for a nonzero
        // AuthMode; the remap then edits the shared wifiInfo, so AuthMode 6 with EncrypType 2
        // posts "6" and "2" plus WPAPSK now, but "3" and "1" on a retry.
        try{
            if(wifiInfo.getAuthMode()!=0){
                params.put("EncrypType", ""+wifiInfo.getEncrypType());
            }
            if(wifiInfo.getEncrypType()==2){
                wifiInfo.setEncrypType(1);
            }
            if(wifiInfo.getAuthMode()==6){
                wifiInfo.setAuthMode(3);
            }
            if(wifiInfo.getAuthMode()==2 || wifiInfo.getAuthMode()==3 ){
                params.put("WPAPSK", wifiInfo.getPassword());
            }
        }catch(Exception e){
        }

        // ipCameraConfigured can be a bare gateway address (the receiver below stores one), so the
        // scheme is added only when it is missing.
        String pathUrl = WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_Profile_lua.lua";
        if(!pathUrl.startsWith("http://")){
            pathUrl = "http://"+pathUrl;
        }
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed post does not show failure; connectUnknown keeps the screen in progress
                // and queries the status one second later.
                connectUnknown();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String wifiConfigure = new String(responseBody);
                Log.d("WifiConfigStep4",wifiConfigure);

                // The first status query waits 10 seconds after the device accepts the settings.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getStatus();
                    }
                }, 1000 * 10);
            }
        };
        httpClient.post(pathUrl,params,responseHandler);
    }

    /**
     * Failure state: offers the manual setup page as the next step (a different page for cameras
     * and for other devices) and shows the retry button.
     */
    private void connectFail(){
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        mOnNavigateChange.setNextText(R.string.wifi_config_setup_by_self);
        if(isCamera){
            stopAnimation();
            imageView.setImageResource(R.drawable.wifi_config_fail);
            mOnNavigateChange.setNextAction(WifiConfigDIY.newInstance());
        }else{
            mOnNavigateChange.setNextAction(WifiConfigDIY_Sec.newInstance());
        }
        retry.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        title.setText(R.string.wifi_config_step4_fail);
        tips.setText(R.string.wifi_config_fail_tips);
    }

    /**
     * Success state: the next step is WifiConfigFinish, unless CNetConfigManger reports that a
     * device is being added during configuration, in which case the no-argument setNextAction is
     * used.
     */
    private void connectSuc(){
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        if(CNetConfigManger.getInstance().isAddDeviceToConfigNet()){
            mOnNavigateChange.setNextAction();
        }else{
            mOnNavigateChange.setNextAction(WifiConfigFinish.newInstance());
        }
        mOnNavigateChange.setNextText(R.string.next);
        if(isCamera){
            stopAnimation();
            imageView.setImageResource(R.drawable.wifi_config_suc);
        }
        retry.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        title.setText(R.string.wifi_config_step4_suc);
        tips.setText(R.string.wifi_config_step4_text_1);
    }

    /**
     * Ongoing state and the polling loop point: while resumed it schedules getStatus after one
     * second; otherwise it sets statusPending so onResume runs the query.
     */
    private void connectUnknown(){
        //不显示下一步
        mOnNavigateChange.setNextVisibility(View.INVISIBLE);
        if(isCamera){
            startAnimation();
        }
        retry.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tips.setText(R.string.wifi_config_trying_tips);
        title.setText(R.string.wifi_config_step4_ongoing);
        if (isResumed()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getStatus();
                }
            }, 1000);
        } else {
            statusPending = true;
        }
    }


    /**
     * 查询设备的连接状态
     */
    private void getStatus() {
        // Same page as the configuration post, fetched with GET to read the device's connection
        // result.
        String pathUrl = WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_Profile_lua.lua";
        if(!pathUrl.startsWith("http://")){
            pathUrl = "http://"+pathUrl;
        }

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            // paramValue holds the text of the latest ParaName tag, so the ParaValue tag that
            // follows can be matched to it.
            public String paramName;
            public String paramValue;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                connectUnknown();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                XmlPullParser pullParser = Xml.newPullParser();
                try {
                    pullParser.setInput(new ByteArrayInputStream(content
                            .getBytes()), "utf-8");
                    int type = pullParser.getEventType();

                    // Only ESSID and ConnectStatus pairs are kept; for example
                    // <ParaName>ConnectStatus</ParaName><ParaValue>1</ParaValue> sets
                    // ConnectStatus to 1, and other names are ignored.
                    while (type != XmlPullParser.END_DOCUMENT) {
                        switch (type) {
                            case XmlPullParser.START_TAG:
                                paramName = pullParser.getName();
                                if ("ParaName".equals(paramName)) {
                                    paramValue = pullParser.nextText();
                                } else if ("ParaValue".equals(paramName)) {
                                    if ("ESSID".equals(paramValue)) {
                                        wifiSSID = pullParser.nextText();
                                    } else if ("ConnectStatus".equals(paramValue)) {
                                        String val =pullParser.nextText();
                                        ConnectStatus =  Integer.parseInt(val);
                                    }
                                }
                                break;
                            default:
                                break;
                        }//end switch
                        type = pullParser.next();
                    }//end while

                    // While not resumed, the parsed result is not shown; onResume sends a fresh
                    // status query instead.
                    if (!isResumed()) {
                        statusPending = true;
                        return;
                    }

                    // wifiSSID and ConnectStatus persist between polls, so a response without them
                    // reuses earlier values. The SSID is compared without case, and a mismatch or
                    // an SSID never received means failure whatever the status code.
                    if (wifiSSID == null || !wifiSSID.toLowerCase().equals(WifiConfigWithUPNP.wifiInfo.getEssid().toLowerCase())) {
                        connectFail();
                        return;
                    }

                    // The codes differ by device: for a camera 1 is success, 0 is failure and
                    // anything else is ongoing; for other devices 0 is success, 1 or 2 is failure
                    // and anything else is ongoing.
                    if(isCamera){
                        if (ConnectStatus == 1) {//连接成功
                            connectSuc();
                            // After success, a soft-AP camera also gets StaSetting=2 posted; the
                            // response is not inspected.
                            if(Utils.isSupportSoftAP(capability)) {
                                String url = "http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Control_SSID_ByApp.lua";
                                RequestParams params = new RequestParams();
                                params.put("StaSetting", "2");
                                httpClient.post(url, params, new JsonHttpResponseHandler());
                            }
                        } else if (ConnectStatus == 0) { //连接失败
                            connectFail();
                        } else {//正在连接
                            connectUnknown();
                        }
                    }else{
                        if (ConnectStatus == 0) {//连接成功
                            connectSuc();
                            //路由器需要关闭配网向导
                            AsyncHttpClient httpClient = new AsyncHttpClient();
                            String url = "http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=CloseWizard_ByApp_lua.lua";
                            // The router's close-wizard request uses its own local client, and its
                            // response is not inspected.
                            httpClient.get(url, new JsonHttpResponseHandler());

                        } else if (ConnectStatus == 1 || ConnectStatus==2) {//连接失败
                            connectFail();
                        } else {//正在连接
                            connectUnknown();
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    connectUnknown();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    connectFail();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        httpClient.get(pathUrl,responseHandler);
    }

    /**
     * Factory used by the wizard's navigation to create this step.
     */
    public static WifiConfigStep4 newInstance() {
            return new WifiConfigStep4();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        startAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnNavigateChange.setPrevVisibility(View.VISIBLE);
        mOnNavigateChange.setPrevAction(WifiConfigStep3.newInstance());

        mOnNavigateChange.setNextVisibility(View.INVISIBLE);
        oid = getActivity().getIntent().getStringExtra("oid");
        capability=(CameraModel)getActivity().getIntent().getSerializableExtra("capability");
        if(null == capability)
            capability = new CameraModel();
        isCamera = Utils.isCamera(oid);

        if(Utils.isSupportSoftAP(capability)) {
            //注册广播监听程序
            getActivity().registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        commitConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera stub adds the animation and the result image, which stays hidden until
        // stopAnimation; other devices get their own stub and show only the progress bar.
        View view = inflater.inflate(R.layout.fragment_wifi_config_step4,container,false);
        title = view.findViewById(R.id.wifi_config_result_title);

        ViewStub viewStub;
        if(isCamera){
            viewStub = view.findViewById(R.id.viewstub_camera);
            viewStub.inflate();

            gif = view.findViewById(R.id.gif);
            gif.setBackgroundResource(R.drawable.wifi_connecting);

            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);
        }else{
            viewStub = view.findViewById(R.id.viewstub_sec_host);
            viewStub.inflate();
        }
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        retry= view.findViewById(R.id.wifi_config_retry);

        tips = view.findViewById(R.id.wifi_config_result_tips);
        retry.setVisibility(View.GONE);
        title.setText(R.string.wifi_config_step4_ongoing);
        // Retry puts the screen back into the ongoing state and resubmits the whole configuration,
        // not just a status query.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnNavigateChange.setNextVisibility(View.INVISIBLE);
                if(isCamera){
                    startAnimation();
                }
                retry.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tips.setText(R.string.wifi_config_trying_tips);
                commitConfig();
            }
        });

        return view;
    }

    /**
     * Depends on the wifi_connecting background set in onCreateView, so it must run after the
     * views exist.
     */
    public void startAnimation(){
        if(isCamera){
            gif.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) gif.getBackground();
            animationDrawable.start();
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the animation for the result image that connectSuc or connectFail sets.
     */
    public void stopAnimation(){
        if(isCamera){
            AnimationDrawable animationDrawable = (AnimationDrawable) gif.getBackground();
            animationDrawable.stop();
            gif.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written by the XML parse in getStatus and read right after it; never reset between polls.
     */
    private String wifiSSID;
    private int ConnectStatus ;
    /**
     * Set when a poll result or a scheduled query arrives while the fragment is not resumed;
     * onResume clears it once and queries again.
     */
    private boolean statusPending;

    //SOFT AP下检测到wifi状态变化
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtils.logd(TAG, "wifi changed");
            String action = intent.getAction();

            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }

            WifiManager wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // On Wi-Fi but on another network, it disables that network (skipped for -1) and
            // enables the device's AP with other networks disabled. When the phone is not on Wi-Fi
            // at all, it just enables the AP.
            if(Connectivity.isConnectedWifi(getActivity())){
                int netId = wifiManager.getConnectionInfo().getNetworkId();
                if(netId != WifiConfigWithUPNP.wifiAPid){
                    //断开当前WIFI，连上指定的WIFI
                    if(netId!=-1) {
                        wifiManager.disableNetwork(netId);
                    }
                    wifiManager.enableNetwork(WifiConfigWithUPNP.wifiAPid, true);
                }else{
                    // Once on the device's AP, its DHCP gateway becomes the target address for all
                    // later requests.
                    String gateWay = Utils.intToIp(wifiManager.getDhcpInfo().gateway);
                    WifiConfigWithUPNP.ipCameraConfigured = gateWay;
                }
            }else{
                wifiManager.enableNetwork(WifiConfigWithUPNP.wifiAPid, true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (statusPending) {
            statusPending = false;
            getStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(Utils.isSupportSoftAP(capability)) {
            //注销广播接收器
            getActivity().unregisterReceiver(wifiReceiver);
        }
    }
}
