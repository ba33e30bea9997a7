/*
 * Runs a staged network fault check on the current router and shows its progress as a percentage
 * above an expandable list of results. A 200 ms repeating tick calls radarShowView, which walks
 * percent from 0 to 100, starts a diagnostic at 0, 21, 41, 61 and 81, and holds at the gate values
 * 20, 40, 60, 80 and 99 until the shared result fields say the run may go on or must stop. Inside
 * the LAN each diagnostic goes straight to the router through callRouterAbility. Outside it, cloud
 * HTTP requests first enable diagnostics and wait for the channel to connect. Both paths then poll
 * for the result on one-shot timers. Callbacks store outcomes in mSetResult, mGetResult, isDeadly
 * and mStrErrorCode and post to the handler, which writes them into the matching list item;
 * stopTask and onDestroy end the tick and the timers.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.MacUtil;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.module.netWorkOptimization.adapter.ExpandableListAdapter;
import com.talletia.homerouter.module.netWorkOptimization.data.FailtBean;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.settings.CustomerServiceFragment;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.zte.homecare.okhttp.HomecareRequest.Diagnostics;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 故障检测
 */
public class FaultDetectionWlan extends HomecareActivity {

    public static String TAG = "FaultDetectionWlan";

    private TextView text_percent;//圆环百分比
    private TextView text_result;
    private TextView mTxtFaultDetection;
    private TextView mTxtOtherEquipment;
    private RelativeLayout mRlContactUs;
    private RelativeLayout mRlFaultDetectionIng;
    private RelativeLayout mRlFaultDetectionResult;
    private ImageView mImgDetectionResult;
    private TextView mTxtFaultDetectionResult;
    private ExpandableListView mRcTestingList;
    private ExpandableListAdapter adapter;
    /**
     * Group titles of the expandable list, appended in run order: index 0 is the router self-test
     * group and index 1 the wireless group, matching the two child lists that setNewData puts in
     * mChildrenList.
     */
    private List<String> mGroupList = new ArrayList<>();
    /**
     * Children per group, rebuilt by setNewData as [OneTestData, TwoTestData] so that child list i
     * belongs to group title i.
     */
    private List<List<FailtBean>> mChildrenList = new ArrayList<>();
    /**
     * Last text shown on the result line by setTextColor.
     */
    private String Text;
    private FailtBean failtBean;
    /**
     * Items for Primary "01" diagnostics, the router self-test group; cleared at each
     * startDetection.
     */
    private List<FailtBean> OneTestData = new ArrayList<FailtBean>();
    /**
     * Items for Primary "04" diagnostics, the wireless group; cleared at each startDetection.
     */
    private List<FailtBean> TwoTestData = new ArrayList<>();
    /**
     * SubClass, Primary and describe name the diagnostic now running. Callbacks read these fields
     * rather than their own arguments, so they must be set before setDiagnosis is called and stay
     * unchanged until its result has been recorded.
     */
    private int SubClass;
    private String Primary;
    private String describe;
    /**
     * Read from the current device in onCreate and onDestroy; it picks the direct router path
     * (true) or the cloud HTTP path (false) for every request.
     */
    private boolean isInLan;
    /**
     * Latest result-poll task from getDiagnosis; each poll replaces it, and onDestroy cancels the
     * one held here.
     */
    private TimerTask task;
    /**
     * Latest channel-status poll task, replaced on each poll and cancelled in onDestroy.
     */
    private TimerTask connectTask;
    /**
     * Result polls made for the current diagnostic; reset by resetData, and polling gives up once
     * a response arrives with this above 60.
     */
    private int getDiagnosisTime = 0;
    /**
     * Channel-status polls made since diagnostics were last enabled; reset to 0 when the enable
     * request succeeds.
     */
    private int getDiagChanStatusTime = 0;
    /**
     * Set when the cloud channel reports "connected" "0"; outside the LAN, setDiagnosis sends the
     * cloud SetDiagnosis request only while this is true.
     */
    private boolean isConnected = false;
    /**
     * Error code of the last diagnostic, stored on each item by setData and passed to ErrorMsg;
     * "-1" after resetData and "-2" when enabling cloud diagnostics fails.
     */
    private String mStrErrorCode = "";
    /**
     * Set in onDestroy so that a late success from the enable listener does not start channel
     * polling once the screen is gone; the disable request sent from onDestroy reports to that
     * same listener.
     */
    private boolean isFromOnDestroy = false;
    /**
     * Whether a failed result (mGetResult 2) stops the run at the next gate. It is reset to true
     * and cleared on success, or on failure when ErrorCode starts with "1", which lets progress
     * continue past that failure.
     */
    private boolean isDeadly = true;
    private ProgressBar mProgressBar;
    /**
     * Hidden by initView and shown once a run starts.
     */
    private RelativeLayout trigger1;

    /**
     * Repeating tick that calls radarShowView and reposts itself every delay milliseconds; null
     * when no run is ticking.
     */
    private Runnable ProgressTask;
    /**
     * Tick period in milliseconds; at one percent per tick, the 20 steps from 0 to the first gate
     * take at least 20 × 200 = 4000 ms.
     */
    private int delay = 200;
    private Handler ProgressHandler = new Handler();

    /**
     * Built with the looper of the thread that constructs the activity, the main thread, so timer
     * and network callbacks post here to touch views. Message 1 records mGetResult on the current
     * item, 2 records mSetResult, and 3 ends the tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setData(describe, mGetResult);
                    break;
                case 2:
                    setData(describe, mSetResult);
                    break;
                case 3:
                    // Clearing isWorking lets back and home close the screen without a prompt and
                    // re-enables contact-us.
                    isWorking = false;
                    if (ProgressTask != null) {
                        ProgressHandler.removeCallbacks(ProgressTask);
                        ProgressTask = null;
                    }
                    break;
            }

        }
    };

    RelativeLayout wrap;

    //诊断请求结果
    int mSetResult = -1;
    private View mLine;
    /**
     * Shown in text_percent and used as the state of radarShowView; it rises by one per tick,
     * except at gate values, where it moves only when the current result allows.
     */
    int percent;
    /**
     * True from startDetection until message 3 or completion; while true, back and home ask for
     * confirmation and contact-us is refused.
     */
    private boolean isWorking;

    public FaultDetectionWlan() {
        super(R.string.null_tilte, FaultDetectionWlan.class, 6);
    }

    LinearLayout ly_woking;

    /**
     * Handles the cloud request that turns diagnostics on or off; it is sent with true when a run
     * starts outside the LAN and with false from onDestroy.
     */
    private ResponseListener SetdiagEnablelistener = new ResponseListener() {
        @Override
        public void onError(final String s, int i, String s1) {
            Log.d(TAG, "s=" + s);
            // Enabling failed: code "-2" and mSetResult -1, which the gate at percent 20 treats as
            // a fatal failure.
            mStrErrorCode = "-2";
            //CPE错误
            mSetResult = -1;
            // The thread only calls sendMessage; the handler still delivers message 2 on its own
            // looper, where setData writes mSetResult into the current item.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }).start();
        }

        @Override
        public void onSuccess(String s, Object o) {
            if (isFromOnDestroy) {
                return;
            }
            // Starts a fresh count of channel-status polls for this run before the first poll.
            getDiagChanStatusTime = 0;
            HttpGetDiagChanStatusRequest();
        }
    };

    /**
     * Polls whether the cloud diagnostics channel to the router is up: "connected" "0" means
     * ready, "-1" means failed, and any other value means not yet.
     */
    private ResponseListener GetDiagChanStatuslistener = new ResponseListener() {
        @Override
        public void onError(final String s, int i, String s1) {
            Log.d(TAG, "s=" + s);
            isConnected = false;
            mSetResult = -1;
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(String s, Object o) {
            Log.d(TAG, "o=" + o);
            try {
                JSONObject obj = new JSONObject(String.valueOf(o));
                JSONObject jsonResult = obj.getJSONObject("result");
                String connect = jsonResult.getString("connected");
                // Once connected, the pending diagnostic named by Primary, SubClass and describe
                // is sent on the cloud path, which now passes the isConnected check in
                // setDiagnosis.
                if (connect.equals("0")) {
                    isConnected = true;
                    setDiagnosis(Primary, SubClass, describe);
                } else if (connect.equals("-1")) {
                    isConnected = false;
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    setTextColor(getString(R.string.hrouter_abnormal_network_status), R.color.exception_description);
                    setData(describe, -1);
                    stopTask();
                } else {
                    isConnected = false;
                    // Keeps polling one second apart. The count rises with each poll before its
                    // response, so polls 1 to 61 are made and the reply to poll 61 ends the wait,
                    // about a minute in all.
                    if (getDiagChanStatusTime <= 60) {
                        HttpGetDiagChanStatusRequest();
                    } else {
                        mRlFaultDetectionIng.setVisibility(View.GONE);
                        mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                        setTextColor(getString(R.string.hrouter_abnormal_network_status), R.color.exception_description);
                        setData(describe, -1);
                        stopTask();
                    }
                }
            } catch (JSONException e) {
                // An unreadable reply counts as a set failure (mSetResult -1), which the next gate
                // turns into a stop.
                e.printStackTrace();
                mSetResult = -1;
                handler.sendEmptyMessage(2);
            }

        }
    };

    /**
     * Handles the cloud SetDiagnosis request that starts one diagnostic; success only means it was
     * accepted, and the outcome is fetched by polling.
     */
    private ResponseListener SetSetDiagNosislistener = new ResponseListener() {
        @Override
        public void onError(final String s, int i, String s1) {
            Log.d(TAG, "s=" + s);
            //CPE错误
            mSetResult = -1;
            setData(describe, mSetResult);

        }

        @Override
        public void onSuccess(String s, Object o) {
            //路由器诊断成功
            Log.d(TAG, "s=" + s);
            mSetResult = 0;
            // Begins result polling; the first poll runs two seconds later.
            GetDiagnosis(Primary, SubClass, describe);
        }
    };

    /**
     * Handles each cloud poll for a diagnostic result: "Result" "1" is success, "2" failure and
     * "0" still running. Errors and unreadable replies count as still running until the poll
     * limit.
     */
    private ResponseListener GetSetDiagNosislistener = new ResponseListener() {
        @Override
        public void onError(final String s, int i, String s1) {
            Log.d(TAG, "onError s=" + s);
            mGetResult = -1;
            // After more than 60 polls the diagnostic is given up as failed (mGetResult 2);
            // isDeadly keeps its reset value true, so the gate stops the run.
            if (getDiagnosisTime <= 60) {
                getDiagnosis(Primary, SubClass, describe);
            } else {
                mGetResult = 2;
                setData(describe, mGetResult);
            }
        }

        @Override
        public void onSuccess(String s, Object o) {
            Log.d(TAG, "onSuccess o=" + o);
            try {
                JSONObject obj = new JSONObject(String.valueOf(o));
                JSONObject jsonResult = obj.getJSONObject("result");
                String result = jsonResult.getString("Result");
                mStrErrorCode = jsonResult.getString("ErrorCode");
                // Failure: an ErrorCode starting with "1" clears isDeadly, so the gate advances
                // with the item marked failed, while any other code ends the run there.
                if (result.equals("2")) {
                    //路由器诊断失败
                    if (mStrErrorCode.startsWith("1")) {
                        isDeadly = false;
                    } else {
                        isDeadly = true;
                    }
                    mGetResult = 2;
                    setData(describe, mGetResult);
                } else if (result.equals("0")) {
                    mGetResult = -1;
                    if (getDiagnosisTime <= 60) {
                        getDiagnosis(Primary, SubClass, describe);
                    } else {
                        mGetResult = 2;
                        setData(describe, mGetResult);
                    }
                } else if (result.equals("1")) {
                    //路由器诊断成功
                    mGetResult = 0;
                    // Success also clears isDeadly, which the gate needs (mGetResult not -1 and
                    // isDeadly false) to advance.
                    isDeadly = false;
                    setData(describe, mGetResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mGetResult = -1;
                if (getDiagnosisTime <= 60) {
                    getDiagnosis(Primary, SubClass, describe);
                } else {
                    mGetResult = 2;
                    setData(describe, mGetResult);
                }
            }

        }
    };

    /**
     * Wires the three buttons; must run after init because it uses the views found there.
     */
    private void allListener() {
        mTxtFaultDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the whole run from percent 0 with emptied lists.
                startDetection();
            }
        });
        mTxtOtherEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", getString(R.string.hrouter_test_other_equipment));
                // Opens the other-equipment page, passing its title in the bundle.
                BaseActivity.startActivity(FaultDetectionWlan.this, OtherEquipmentFragment.class.getCanonicalName(), bundle1, true);
            }
        });
        mRlContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a run is active only a toast is shown and nothing is opened.
                if (isWorking) {
                    ToastUtil.makeText(getString(R.string.hrouter_string_wait_detect_network));
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", getString(R.string.hrouter_string_contact_us));
                BaseActivity.startActivity(FaultDetectionWlan.this, CustomerServiceFragment.class.getCanonicalName(), bundle1, true);
            }
        });
    }

    /**
     * Sends {"sn": device oid, "diagnosticsEnable": flag} to the cloud and needs a current device;
     * the reply goes to SetdiagEnablelistener in both the enable and the disable case.
     */
    private void HttpSetdiagEnableRequest(boolean diagEnable) {
        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", cpDevice.getOid());
            jsonObject.put("diagnosticsEnable", diagEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Diagnostics.getInstance().SetdiagEnable("0", jsonObject.toString(), new lib.zte.homecare.okhttp.ZResponse("/api/v3/set-diag-enable", 1, SetdiagEnablelistener));
    }

    /**
     * Schedules one channel-status poll one second ahead. Each poll raises getDiagChanStatusTime,
     * and its response decides whether to schedule the next, so the polls form a chain.
     */
    private void HttpGetDiagChanStatusRequest() {
        connectTask = new TimerTask() {
            public void run() {
                getDiagChanStatusTime++;
                CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sn", cpDevice.getOid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Diagnostics.getInstance().GetDiagChanStatus("0", jsonObject.toString(), new lib.zte.homecare.okhttp.ZResponse("/api/v3/get-diag-chan-status", 1, GetDiagChanStatuslistener));
            }
        };
        // Each call makes its own Timer for a single task; connectTask keeps only the latest task
        // for onDestroy to cancel.
        Timer setTask = new Timer();
        setTask.schedule(connectTask, 1000);
    }

    /**
     * Sends {"sn", "ParamList": {Primary, SubClass, DeviceMac}} to the cloud to start a
     * diagnostic. SubClass gets a leading zero, so 2 becomes "02", in the same two-character form
     * as Primary "01". The describe argument is not sent.
     */
    private void HttpSetDiagNosisRequest(String primary, int subClass, final String describe) {
        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", cpDevice.getOid());
            JSONObject jParamList = new JSONObject();
            jParamList.put("Primary", primary);
            jParamList.put("SubClass", "0" + subClass);
            // DeviceMac carries the MAC address that MacUtil reports for this app's device.
            jParamList.put("DeviceMac", MacUtil.getMac(getApplicationContext()));
            jsonObject.put("ParamList", jParamList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "HttpSetDiagNosisRequest=" + jsonObject.toString());
        Diagnostics.getInstance().SetDiagNosis("0", "SetDiagnosis", jsonObject.toString(), new lib.zte.homecare.okhttp.ZResponse("/api/v3/set-diagnosis", 1, SetSetDiagNosislistener));
    }

    /**
     * Same body as the SetDiagnosis request, sent to the result endpoint; GetSetDiagNosislistener
     * decides whether to poll again.
     */
    private void HttpGetDiagNosisRequest(String primary, int subClass, final String describe) {
        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", cpDevice.getOid());
            JSONObject jParamList = new JSONObject();
            jParamList.put("Primary", primary);
            jParamList.put("SubClass", "0" + subClass);
            jParamList.put("DeviceMac", MacUtil.getMac(getApplicationContext()));
            jsonObject.put("ParamList", jParamList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "HttpGetDiagNosisRequest=" + jsonObject.toString());
        Diagnostics.getInstance().GetDiagNosis("0", jsonObject.toString(), new lib.zte.homecare.okhttp.ZResponse("/api/v3/get-diag-result", 1, GetSetDiagNosislistener));
    }

    /**
     * Finds every child in both groups whose description equals text, stores the result and the
     * current error message and code on it, and marks it finished; duplicates with the same
     * description are all updated. It refreshes the adapter, which is why background callbacks
     * reach it through handler messages.
     */
    private void setData(String text, int result) {
        for (int i = 0; i < mChildrenList.size(); i++) {
            for (int j = 0; j < mChildrenList.get(i).size(); j++) {
                if (mChildrenList.get(i).get(j).strData.equals(text)) {
                    mChildrenList.get(i).get(j).setStrData(text);
                    mChildrenList.get(i).get(j).setResult(result);
                    // The message is built from the current Primary, SubClass and mStrErrorCode,
                    // not from the item, so it describes whichever diagnostic is running when this
                    // is called.
                    mChildrenList.get(i).get(j).setStrErrorMsg(getErrorMsg());
                    mChildrenList.get(i).get(j).setGeneralCategory(false);
                    mChildrenList.get(i).get(j).setErrorCode(mStrErrorCode);
                    mChildrenList.get(i).get(j).setDetectionOver(true);
                }
            }
        }

        adapter.setChildren(mChildrenList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts one diagnostic. In the LAN it asks the router directly with "SetDiagnosis", answered
     * in setRouterAbilityCallback; outside the LAN it sends the cloud request only when
     * isConnected is true. With no current device nothing is sent.
     */
    private void setDiagnosis(String primary, int subClass, String describe) {
        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpDevice != null) {
            //路由器在局域网
            if (isInLan) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Primary", primary);
                    jsonObject.put("SubClass", "0" + subClass);
                    jsonObject.put("DeviceMac", MacUtil.getMac(getApplicationContext()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cpDevice.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(setRouterAbilityCallback), 10, true, false, "SetDiagnosis", jsonObject);
                Log.d(TAG, "SetDiagnosis123");
            } else if (isConnected)
                HttpSetDiagNosisRequest(primary, subClass, describe);
        }
    }

    /**
     * Both names start the same delayed poll.
     */
    private void GetDiagnosis(String primary, int subClass, String describe) {
        getDiagnosis(primary, subClass, describe);
    }

    /**
     * Schedules one result poll two seconds ahead on a new Timer: the task raises
     * getDiagnosisTime, then asks the router directly in the LAN or the cloud otherwise. Each
     * response handler decides whether to call this again, so polls form a chain rather than a
     * fixed-rate timer.
     */
    private void getDiagnosis(String primary, int subClass, String describe) {
        task = new TimerTask() {
            public void run() {
                getDiagnosisTime++;
                CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (cpDevice != null) {
                    //路由器在局域网
                    if (isInLan) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Primary", primary);
                            jsonObject.put("SubClass", "0" + subClass);
                            jsonObject.put("DeviceMac", MacUtil.getMac(getApplicationContext()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        cpDevice.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback), 10, true, false, "GetDiagnosis", jsonObject);
                        Log.d(TAG, "GetDiagnosis123");
                    } else {
                        HttpGetDiagNosisRequest(primary, subClass, describe);
                    }
                }
            }
        };
        Timer setTask = new Timer();
        setTask.schedule(task, 2000);
    }

    /**
     * Answer to the direct SetDiagnosis call: an OK result whose result field is true moves on to
     * polling, and anything else is a set failure carrying the router's error code.
     */
    private ZCallback setRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult netResult) {
            // -2 remains the code whenever no error code can be read.
            int code = -2;
            if (null != netResult && ZNetResult.RESULT_TYPE.RESULT_OK == netResult.resultTpe && null != netResult.response) {
                ZResponse zResponse = ZResponse.parseResponse(netResult.response);
                Boolean result = zResponse.getResult();
                if (result) {
                    Log.d(TAG, "mSetResult = 0");
                    mSetResult = 0;
                    GetDiagnosis(Primary, SubClass, describe);
                    return;
                }
            }
            try {
                // Reads response.error as text and parses it again to get its code. If netResult
                // or its response is null, the text is "null", which new JSONObject rejects, so
                // code stays -2.
                JSONObject obj = new JSONObject(String.valueOf(null != netResult ? netResult.response : null));
                String strError = obj.getString("error");
                obj = new JSONObject(strError);
                code = obj.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "mSetResult = -1");
            mSetResult = -1;
            mStrErrorCode = String.valueOf(code);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    };

    /**
     * Answer to each direct GetDiagnosis poll, with the same Result meanings as the cloud poll
     * ("0" running, "1" success, anything else failure); outcomes reach setData through handler
     * message 1.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            if (null != zResult && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe && null != zResult.response) {
                ZResponse zResponse = ZResponse.parseResponse(zResult.response);
                Boolean result = zResponse.getResult();
                if (result) {
                    try {
                        JSONObject object = zResult.response.getJSONObject("result");
                        Log.d(TAG, "GetDiagnosis  zResult =" + object);
                        String strResult = object.getString("Result");
                        mStrErrorCode = object.getString("ErrorCode");
                        // Still running: poll again while at most 60 polls have been made; past
                        // that it is a failure whose fatality follows the ErrorCode prefix.
                        if (strResult.equals("0")) {
                            mGetResult = -1;
                            if (getDiagnosisTime <= 60) {
                                getDiagnosis(Primary, SubClass, describe);
                                return;

                            } else {
                                if (mStrErrorCode.startsWith("1")) {
                                    isDeadly = false;
                                } else {
                                    isDeadly = true;
                                }
                                mGetResult = 2;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }).start();
                                return;
                            }
                        } else if (strResult.equals("1")) {
                            mGetResult = 0;
                            isDeadly = false;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                            return;
                        } else {
                            //路由器诊断失败
                            if (mStrErrorCode.startsWith("1")) {
                                isDeadly = false;
                            } else {
                                isDeadly = true;
                            }
                            // Any Result other than "0" or "1" is recorded as a failure, fatal
                            // unless ErrorCode starts with "1".
                            mGetResult = 2;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }).start();

                        }
                    } catch (JSONException e) {
                        // An unreadable result counts as still running until the poll limit.
                        e.printStackTrace();
                        mGetResult = -1;
                        if (getDiagnosisTime <= 60) {
                            getDiagnosis(Primary, SubClass, describe);
                        } else {
                            mGetResult = 2;
                            handler.sendEmptyMessage(1);
                        }
                    }
                    // Returns so that the code below, which handles transport failures and false
                    // results, is skipped.
                    return;
                }
            }
            // No usable reply: poll again within the limit, otherwise fail with isDeadly left at
            // whatever value it already has, true after resetData.
            mGetResult = -1;
            if (getDiagnosisTime <= 60) {
                getDiagnosis(Primary, SubClass, describe);
                return;

            } else {
                mGetResult = 2;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }).start();
                return;
            }
        }
    };


    /**
     * Maps the Boolean in msg.obj to mSetResult 0 or 1; obj must be a non-null Boolean, since it
     * is unboxed.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if ((Boolean) msg.obj) {
                mSetResult = 0;
            } else {
                mSetResult = 1;
            }
        }
    }

    CPEWLANManage cpewlanManage;
    private FoundRouterHandler foundRouterHandler;

    /**
     * Starts a router search with three tries; results arrive at foundRouterHandler, which
     * startDetection creates just before calling this.
     */
    private void searchCPEDevice() {
        MessageData msg = new MessageData();
        msg.setHandler(foundRouterHandler);
        msg.setTryTimes(3);
        msg.setType(1);
        RouterSearchTask ts = new RouterSearchTask();
        ts.execute(msg);
    }

    /**
     * Receives search results: message 1 carries a JSONArray of routers with "Oid" and
     * "ipAddress". A match with the current device's oid, ignoring case, marks the device in the
     * LAN at that address and logs in. No match, another message or no current device marks it out
     * of the LAN.
     */
    public class FoundRouterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (msg.what == 1) {
                JSONArray routers = (JSONArray) msg.obj;
                for (int i = 0; i < routers.length(); i++) {

                    try {
                        JSONObject router = routers.getJSONObject(i);
                        String uuid = router.optString("Oid");

                        String ipAddress = router.optString("ipAddress");

                        // This updates the device's flag, not isInLan, which this screen reads in
                        // onCreate before the search starts and again in onDestroy.
                        if (cpDevice != null && cpDevice.getOid().equalsIgnoreCase(uuid)) {
                            cpDevice.setInLAN(true);
                            cpDevice.setCPEAddress(ipAddress);

                            // Drops the messages still queued on this handler, so none of them can
                            // reset the flag after a match.
                            FaultDetectionWlan.this.foundRouterHandler.removeCallbacksAndMessages(null);

                            cpDevice.inLogin(null);
                            return;
                        }
                    } catch (JSONException e) {
                        // A malformed entry is skipped and the loop goes on.
                        e.printStackTrace();
                    }
                }
            }
            if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {

                CPEManage.getInstance().getCurrentCPEDeivce().setInLAN(false);
            }
        }
    }

    /**
     * Looks up the text for the current SubClass, Primary and error code.
     */
    private String getErrorMsg() {
        return ErrorMsg.getErrorMsg(SubClass, Primary, mStrErrorCode, FaultDetectionWlan.this);
    }

    /**
     * Adds a pending item (result -1, not finished) for describe to the list of its Primary, "01"
     * or "04", and rebuilds mChildrenList so child lists 0 and 1 line up with the group titles;
     * any other Primary adds nothing.
     */
    private void setNewData(String describe) {
        failtBean = new FailtBean();
        failtBean.setStrData(describe);//诊断描述
        failtBean.setDetectionOver(false);
        failtBean.setResult(-1);//检测结果

        if (Primary.equals("01")) {
            OneTestData.add(failtBean);
        }
        if (Primary.equals("04")) {
            TwoTestData.add(failtBean);
        }

        mChildrenList.clear();
        mChildrenList.add(OneTestData);
        mChildrenList.add(TwoTestData);
        adapter.setChildren(mChildrenList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends a group title and expands every group so all items stay visible; called at percent 0
     * for the first group and at 81 for the second.
     */
    private void addGeneralCategory(String info) {
        mGroupList.add(info);//一级目录
        adapter.setGroupList(mGroupList);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mRcTestingList.expandGroup(i);
        }
    }

    /**
     * Prepares for the next diagnostic: mSetResult -2 is neither success (0) nor failure (-1), and
     * mGetResult -1 means no result yet, so the following gate waits until a callback reports.
     */
    private void resetData() {
        mSetResult = -2;
        mGetResult = -1;
        getDiagnosisTime = 0;
        mStrErrorCode = "-1";
        isDeadly = true;
    }

    /**
     * Finds the views and binds the adapter to the shared lists; must run before allListener and
     * startDetection, which use them.
     */
    private void init() {
        text_percent = findViewById(R.id.text_percent);
        text_result = findViewById(R.id.text_result);

        mTxtFaultDetectionResult = findViewById(R.id.fault_detection_result);
        rl_pencent = findViewById(R.id.rl_pencent);
        mProgressBar = findViewById(R.id.progressBar);
        mImgDetectionResult = findViewById(R.id.img_detection_result);
        mLine = findViewById(R.id.line);
        trigger1 = findViewById(R.id.trigger1);
        mTxtOtherEquipment = findViewById(R.id.txt_other_equipment);
        mRlContactUs = findViewById(R.id.rl_contact_us);
        ly_woking = findViewById(R.id.ly_woking);
        wrap = findViewById(R.id.wrap);
        mRcTestingList = findViewById(R.id.testingList);
        mTxtFaultDetection = findViewById(R.id.txt_fault_detection);
        mRlFaultDetectionIng = findViewById(R.id.rl_fault_detectionIng);
        mRlFaultDetectionResult = findViewById(R.id.rl_fault_detection_result);
        adapter = new ExpandableListAdapter(this, mGroupList, mChildrenList);
        mRcTestingList.setAdapter(adapter);
        initView();
    }

    /**
     * Resets the progress display to 0 and hides trigger1 until a run starts.
     */
    private void initView() {
        trigger1.setVisibility(View.INVISIBLE);
        text_percent.setText("0");
    }

    private RelativeLayout rl_pencent;

    /**
     * Marks the run as over once percent reaches 100.
     */
    private void onAutoSetChannel() {
        isWorking = false;
    }

    /**
     * Result of polling the current diagnostic: -1 not yet known, 0 success, 2 failure; read by
     * the gates in radarShowView.
     */
    int mGetResult = -1;

    /**
     * One tick of the run. Start steps set Primary, SubClass and describe, add a pending item and
     * send the diagnostic, and label steps only change the caption. Gate steps stop the run on a
     * fatal result (mGetResult 2 with isDeadly, or mSetResult -1), advance by one when a non-fatal
     * result is in, and otherwise wait. Any other value just advances.
     */
    private void radarShowView() {
        text_result.setVisibility(View.VISIBLE);
        // Reached only after every gate has been passed, so the finished state is shown and the
        // tick ends.
        if (percent >= 100) {
            text_percent.setText("100");
            onAutoSetChannel();
            mRlFaultDetectionIng.setVisibility(View.GONE);
            mRlFaultDetectionResult.setVisibility(View.VISIBLE);
            mImgDetectionResult.setImageResource(R.drawable.hrouter_img_optimization_finish);
            mTxtFaultDetectionResult.setText(R.string.detection_completed);
            mTxtFaultDetectionResult.setTextColor(getColor(R.color.black));
            stopTask();
            return;
        }
        switch (percent) {
            case 0:
                addGeneralCategory(getString(R.string.hrouter_router_self_test));
                mRcTestingList.setVisibility(View.VISIBLE);
                mImgDetectionResult.setImageResource(R.drawable.hrouter_img_optimization_warning);
                resetData();
                Primary = "01";
                SubClass = 1;
                describe = getString(R.string.hrouter_string_wan_connection);
                setNewData(describe);
                // Outside the LAN the first step enables cloud diagnostics, and the channel
                // listener sends this diagnostic once connected; in the LAN it is sent at once.
                // Later start steps call setDiagnosis directly and rely on isConnected set during
                // this first step.
                if (!isInLan) {
                    text_result.setText(R.string.hrouter_string_detect_network_status);
                    HttpSetdiagEnableRequest(true);
                } else {
                    setDiagnosis(Primary, SubClass, describe);
                    text_result.setText(R.string.hrouter_check_network);
                }
                break;
            case 4:
                text_result.setText(R.string.hrouter_test_certification_status);
                break;
            case 8:
                text_result.setText(R.string.hrouter_detect_ppp_response);
                break;
            case 12:
                text_result.setText(R.string.hrouter_detect_ppp_dialing);
                break;
            case 16:
                text_result.setText(R.string.hrouter_get_dhcp_address);
                break;
            case 20:
                // Example: a fatal failure reported while percent is 20 ends the run with the WAN
                // exception text, while a non-fatal one (ErrorCode starting with "1") advances
                // like a success.
                if ((mGetResult == 2 && isDeadly) || mSetResult == -1) {
                    setTextColor(getString(R.string.hrouter_string_wan_connection_exception), R.color.exception_description);
                    stopTask();
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    return;
                }
                // wait at this step until the diagnosis result has arrived
                if (mGetResult != -1 && !isDeadly) {
                    // Moving to 21 here skips the caption update below; the next tick handles 21.
                    percent++;
                }
                return;
            // Starts the gateway ping diagnostic; resetData runs first so that results left from
            // the WAN check cannot satisfy the gate at 40.
            case 21:
                resetData();
                Primary = "01";
                SubClass = 2;
                describe = getString(R.string.hrouter_string_ping);
                setNewData(describe);
                setDiagnosis(Primary, SubClass, describe);
                text_result.setText(R.string.hrouter_detect_gateway_status);
                break;
            case 40:
                // Same gate as at 20, for the gateway ping; && binds tighter than ||, so this
                // reads like the bracketed form above.
                if (mGetResult == 2 && isDeadly || mSetResult == -1) {
                    setTextColor(getString(R.string.hrouter_string_ping_exception), R.color.exception_description);
                    stopTask();
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    return;
                }
                if (mGetResult != -1 && !isDeadly) {
                    percent++;
                }
                return;
            case 41:
                resetData();
                Primary = "01";
                SubClass = 3;
                describe = getString(R.string.hrouter_string_ping_ip);
                setNewData(describe);
                setDiagnosis(Primary, SubClass, describe);
                text_result.setText("检测网络IP");
                break;
            case 60:
                if (mGetResult == 2 && isDeadly || mSetResult == -1) {
                    setTextColor(getString(R.string.hrouter_string_ping_ip_exception), R.color.exception_description);
                    stopTask();
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    return;
                }
                if (mGetResult != -1 && !isDeadly) {
                    percent++;
                }
                return;
            case 61:
                resetData();
                Primary = "01";
                SubClass = 4;
                describe = getString(R.string.hrouter_string_router_ping_domain);
                setNewData(describe);
                setDiagnosis(Primary, SubClass, describe);
                text_result.setText(R.string.hrouter_detect_network_domain_name);
                break;
            case 80:
                if (mGetResult == 2 && isDeadly || mSetResult == -1) {
                    setTextColor(getString(R.string.hrouter_string_router_ping_domain_exception), R.color.exception_description);
                    stopTask();
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    return;
                }
                if (mGetResult != -1 && !isDeadly) {
                    percent++;
                }
                return;
            case 81:
                // Opens the second group; setNewData puts Primary "04" items in TwoTestData, which
                // is child list 1.
                addGeneralCategory(getString(R.string.hrouter_wireless_device_detection));
                resetData();
                Primary = "04";
                SubClass = 1;
                describe = getString(R.string.hrouter_router_wireless_self_test);
                setNewData(describe);
                setDiagnosis(Primary, SubClass, describe);
                text_result.setText(R.string.hrouter_detect_network_of_2g_and_5g);
                break;
            case 85:
                text_result.setText(R.string.hrouter_detect_status_of_wifi);
                break;
            case 89:
                text_result.setText(R.string.hrouter_detect_switch_status_of_wifi);
                break;
            case 93:
                text_result.setText(R.string.hrouter_detect_wireless_black_and_white);
                break;
            case 96:
                text_result.setText(R.string.hrouter_detect_compatible_network_of_2g);
                break;
            case 98:
                text_result.setText(R.string.hrouter_detect_compatible_network_of_5g);
                break;
            case 99:
                // Last gate; passing it brings percent to 100, and the next tick shows completion.
                if ((mGetResult == 2 && isDeadly) || mSetResult == -1) {
                    setTextColor(getString(R.string.hrouter_router_wireless_exception), R.color.exception_description);
                    stopTask();
                    mRlFaultDetectionIng.setVisibility(View.GONE);
                    mRlFaultDetectionResult.setVisibility(View.VISIBLE);
                    return;
                }
                if (mGetResult != -1 && !isDeadly) {
                    percent++;
                }
                return;
            default:
                break;
        }
        // Reached by start, label and other steps; gates return before this line.
        percent++;
        text_percent.setText(percent + "");
    }

    /**
     * Order matters: views and adapter first, then listeners, then isInLan from the current
     * device, which the first tick uses to choose the path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_faultdetection_wlan);
        setSupportActionBar(findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), getString(R.string.hrouter_string_fault_detection));
        init();
        allListener();
        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpDevice != null) {
            isInLan = cpDevice.IsInLAN();
        }

        startDetection();

    }

    /**
     * Begins a run: starts a new router search and WLAN info request, empties the lists, plays the
     * entry animations and starts the tick from 0.
     */
    private void startDetection() {
        foundRouterHandler = new FoundRouterHandler();
        searchCPEDevice();
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        cpewlanManage.tryGetWLANInfo(null);
        OneTestData.clear();
        TwoTestData.clear();
        mGroupList.clear();
        mChildrenList.clear();
        adapter.setChildren(mChildrenList);
        adapter.notifyDataSetChanged();
        mLine.setVisibility(View.VISIBLE);
        try {
            // The wrap view slides up from half of 210 dp (in pixels) below its place, and
            // ly_woking from one own height below, both over 500 ms.
            TranslateAnimation wrapAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, (float) (Utils.dip2px(this, 210) / 2), Animation.ABSOLUTE, 0.0F);
            wrapAnimation.setDuration(500L);
            TranslateAnimation workingAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, (float) 1, Animation.RELATIVE_TO_SELF, 0.0F);
            workingAnimation.setDuration(500L);
            ly_woking.startAnimation(workingAnimation);
            wrap.startAnimation(wrapAnimation);
            percent = 0;
            initView();
            trigger1.setVisibility(View.VISIBLE);
            mRlFaultDetectionIng.setVisibility(View.VISIBLE);
            mRlFaultDetectionResult.setVisibility(View.GONE);
            isWorking = true;
            startTask();
        } catch (Exception ignored) {
            // If any step above throws, the tick is not started and no diagnostic is sent.
            ignored.printStackTrace();
        }

    }

    /**
     * Ends what this screen started: the tick, the latest poll timers and, outside the LAN, cloud
     * diagnostics through a disable request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        isFromOnDestroy = true;

        if (ProgressTask != null) {
            ProgressHandler.removeCallbacks(ProgressTask);
            ProgressTask = null;
        }

        // TimerTask.cancel stops a task that has not yet run; a request already sent can still
        // call back later.
        if (task != null) {
            task.cancel();
        }
        if (connectTask != null) {
            connectTask.cancel();
        }


        CPEDevice cpDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpDevice != null) {
            // Read again because the router search may have changed the device's LAN flag since
            // onCreate.
            isInLan = cpDevice.IsInLAN();
            if (!isInLan) {
                HttpSetdiagEnableRequest(false);
            }
        }
    }

    /**
     * Back during a run asks for confirmation, otherwise the screen closes; both cases return
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isWorking) {
                    showAlertDialog(this, getString(R.string.detection_tips));
                }else{
                    finish();
                }
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reposts itself every delay milliseconds until message 3 removes it; each call replaces
     * ProgressTask, so only the newest tick can be removed that way.
     */
    private void startTask() {
        isWorking = true;
        ProgressTask = new Runnable() {

            @Override
            public void run() {
                radarShowView();
                ProgressHandler.postDelayed(this, delay);
            }
        };
        ProgressHandler.postDelayed(ProgressTask, delay);
    }

    /**
     * Goes through the handler so the removal runs after the current tick has reposted itself and
     * drops that repost too; removing it directly inside run would be undone by the postDelayed
     * that follows.
     */
    private void stopTask() {
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * Stores the text and shows it on the result line in the given color resource.
     */
    private void setTextColor(String text, int texColor) {
        Text = text;
        mTxtFaultDetectionResult.setText(Text);
        mTxtFaultDetectionResult.setTextColor(getColor(texColor));
    }

    /**
     * Toolbar home mirrors the back key: confirmation during a run, otherwise the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(isWorking) {
                    showAlertDialog(this, getString(R.string.detection_tips));
                    return true;
                }
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    /**
     * Cancel only closes the dialog and the run goes on; OK closes the screen, and onDestroy then
     * stops the tick and timers.
     */
    private void showAlertDialog(Context context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.hrouter_string_tips);
        builder.setMessage(title);
        builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FaultDetectionWlan.this.finish();
            }
        });
        builder.create().show();
    }
}
