/*
 * Shows and saves the on/off light state of one sub-router, identified by the MAC passed in the
 * fragment arguments. onCreate reads the arguments and sends a read request whose callback, on a
 * worker handler, posts the parsed Switch value to UIHandle. UIHandle runs on the main thread,
 * hides the loading spinner and sets the radio buttons. The radio buttons update isChecked, and
 * the save button sends it with the MAC in a write request. On success the fragment shows a toast
 * and navigates back; on failure it shows a toast and stays.
 */
package com.talletia.homerouter.module.lampsetting;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LampSubSettingFragment extends Fragment {
    public static final int LAMPON = 1;
    public static final int LAMPOFF = 0;
    private static final String TAG = "LampSubSettingFragment";
    /**
     * Codes placed in Message.what for UIHandle; its switch acts on visible, success and fail.
     */
    private final int success = 0, fail = 1, visible = 2, invisible = 3, connect_error = 4, connect_timeout = 5, getlamp = 6, savelamp = 7;
    private final Handler timeHandler = new Handler();
    /**
     * The MAC comes from the arguments and is sent with both the read and the write request.
     */
    private String mac = "", strStartTime = "", strEndTime = "", strLEDStatus = "", strDevType = "", imgPath;
    private String ipAddress, modelName;
    private int defaultImage;
    private String function;
    private LoadingDialog loadingDialog;
    public RouterManage.GetLampStateListener getLampStateListener;
    private CPEDevice cpeDevice;
    private RouterManage routerMgr;
    private ImageView imgLoading, imgLamp;
    private LinearLayout llLoading, llLampSetting, llCloseTime, llLampOn, llLampOff, llLamlImg, llSave;
    private TextView tvOpenTime, tvCloseTime;
    private Button btnLampSave;
    private RadioButton rbtnOn, rbtnOff;
    private AnimationDrawable loadingdrawable;
    /**
     * The state the save button sends: true for on, false for off; only configLampRBtn changes it.
     */
    private boolean isChecked;
    private int type;
    private String strLedMode;
    /**
     * Assigned in onCreateView; the network callbacks dereference it, so they rely on the view
     * having been created first.
     */
    private Handler uiHandle;
    private RouterGlideUrl routerGlideUrl;

    /**
     * Returns without posting anything at the first failed check: null result, a result type other
     * than OK, a null body, or a response that parses as unsuccessful. On success it reads the
     * ParamList of the first element of "result", stores four values, and posts getlamp with that
     * array.
     */
    private ZCallback getLampConfigback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult paramZNetResult) throws ZException {
            if (paramZNetResult == null)
                return;
            if (ZNetResult.RESULT_TYPE.RESULT_OK != paramZNetResult.resultTpe)
                return;
            JSONObject object = paramZNetResult.response;
            if (null == object)
                return;
            if (!ZResponse.parseResponse(object).getResult())
                return;
            try {
                JSONArray jsonArray = paramZNetResult.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                strLedMode = RouterUtils.getValue(jsonArray, "LEDMode");
                strLEDStatus = RouterUtils.getValue(jsonArray, "LEDStatus");
                strStartTime = RouterUtils.getValue(jsonArray, "StartTime");
                strEndTime = RouterUtils.getValue(jsonArray, "EndTime");

                // A missing or non-numeric LEDMode makes Integer.valueOf throw
                // NumberFormatException, which the JSONException catch below does not handle.
                type = Integer.valueOf(strLedMode);

                Message message = uiHandle.obtainMessage();
                message.what = getlamp;
                message.obj = jsonArray;
                uiHandle.sendMessage(message);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the two radio buttons mutually exclusive and isChecked in step with them; any type
     * other than LAMPON or LAMPOFF leaves both buttons and isChecked unchanged.
     */
    private void configLampRBtn(int type) {
        if (type == LAMPOFF) {
            rbtnOff.setChecked(true);
            rbtnOn.setChecked(false);
            isChecked = false;
        } else if (LAMPON == type) {
            rbtnOff.setChecked(false);
            rbtnOn.setChecked(true);
            isChecked = true;
        }
    }

    /**
     * Sends the read request for the given MAC; the callback runs on the RouterWorkThread handler,
     * so it posts to uiHandle rather than touching views.
     */
    private void getSubRouterLight(String dstMac) {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        cpeDevice.callGetParmMethod(RouterGetJsonApi.getSubRouterLight(null, dstMac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult paramZNetResult) {
                Message message = uiHandle.obtainMessage();
                boolean isOK = false;
                // Succeeds only if the transport result is OK, a body is present, and the parsed
                // response reports success; any other outcome only logs, and the loading layout
                // stays visible.
                if (paramZNetResult != null && paramZNetResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK)
                    if (paramZNetResult.response != null && ZResponse.parseResponse(paramZNetResult.response).getResult())
                        isOK = true;
                if (!isOK) {
                    Log.e(TAG, "getSubRouterLight fail!");
                } else {
                    try {
                        JSONArray jsonArray = paramZNetResult.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                        String str = RouterUtils.getValue(jsonArray, "Switch");
                        message.what = visible;
                        // A case-insensitive match means "TRUE" and "true" both turn the lamp
                        // button on; any other value, including null, gives false and selects off.
                        message.obj = "true".equalsIgnoreCase(str);
                        uiHandle.sendMessage(message);
                    } catch (JSONException jSONException) {
                        Log.e(TAG, "e:" + jSONException.toString());
                    }
                }
            }
        }));
    }

    public static LampSubSettingFragment newInstance() {
        return new LampSubSettingFragment();
    }

    /**
     * Requires arguments to be set: getArguments() is dereferenced for every key, and a missing
     * defaultImage reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        mac = getArguments().getString("mac");
        strDevType = getArguments().getString("type");
        // The request starts before the view exists, so its reply is handled only once
        // onCreateView has assigned uiHandle.
        getSubRouterLight(mac);
        function = getArguments().getString("function");
        ipAddress = getArguments().getString("ipAddress");
        modelName = getArguments().getString("modelName");
        imgPath = getArguments().getString("imgPath");
        defaultImage = getArguments().getInt("defaultImage");
    }

    /**
     * The host activity must be a BaseActivity, since it is cast for the title update and the
     * image loader.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_extend_lamp));
        View view = inflater.inflate(R.layout.hrouter_fragment_sublamp_settings, container, false);
        // The no-argument Handler constructor binds to the calling thread's Looper, and because
        // this runs on the main thread, UIHandle's messages are handled where views may be
        // changed.
        uiHandle = new UIHandle();
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        initViews(view);
        // Built after initViews because it is handed imgLamp, which initViews looks up.
        routerGlideUrl=new RouterGlideUrl((BaseActivity)getActivity(),defaultImage,function,ipAddress,modelName,imgPath,imgLamp);
        routerGlideUrl.showImage();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Starts in the loading state, with the spinner shown and the settings and save area hidden,
     * until UIHandle receives a visible message.
     */
    private void initViews(View view) {
        llLoading = view.findViewById(R.id.lamp_setting_loading_layout);
        llLoading.setVisibility(View.VISIBLE);
        llLampSetting = view.findViewById(R.id.ll_lamp_setting);
        llLampSetting.setVisibility(View.GONE);
        llLampOn = view.findViewById(R.id.ll_lamp_on);
        llLampOff = view.findViewById(R.id.ll_lamp_off);
        llLamlImg = view.findViewById(R.id.ll_lamp_image);
        imgLoading = view.findViewById(R.id.device_loading_view);
        // The layout's loading image must hold an AnimationDrawable, or this cast throws.
        loadingdrawable = (AnimationDrawable) imgLoading.getDrawable();
        loadingdrawable.start();
        imgLamp = view.findViewById(R.id.img_lamp);
        tvOpenTime = view.findViewById(R.id.tv_open_time);
        tvCloseTime = view.findViewById(R.id.tv_close_time);

        // Turns a lamp-state report into a UI message; it does nothing if uiHandle has not been
        // created.
        getLampStateListener = new RouterManage.GetLampStateListener() {
            @Override
            public void onGetLampState(int resultType, boolean onOff) {
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    // result types 2 and 3 mean the connection failed
                    if (2 == resultType || 3 == resultType)
                        message.what = connect_error;
                    else
                        message.what = visible;

                    // The on/off value travels with the message even when the code is
                    // connect_error.
                    message.obj = onOff;
                    uiHandle.sendMessage(message);
                }
            }
        };
        rbtnOn = view.findViewById(R.id.rbtn_on);
        rbtnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking a radio button updates only local state; nothing is sent until save is
                // pressed.
                type = LAMPON;
                configLampRBtn(type);
            }
        });

        rbtnOff = view.findViewById(R.id.rbtn_off);
        rbtnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = LAMPOFF;
                configLampRBtn(type);
            }
        });

        llSave = view.findViewById(R.id.ll_save);
        btnLampSave = view.findViewById(R.id.btn_lamp_save);
        btnLampSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The write request carries the current isChecked and the fragment's MAC; its
                // reply comes back on the worker handler and is forwarded as success or fail.
                CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setSubRouterLight(null, isChecked, mac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {

                    @Override
                    public void handleMessage(ZNetResult param1ZNetResult) {
                        Message message = uiHandle.obtainMessage();
                        boolean isSucc = false;
                        if (param1ZNetResult != null && param1ZNetResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK)
                            if (param1ZNetResult.response != null && ZResponse.parseResponse(param1ZNetResult.response).getResult())
                                isSucc = true;
                        // Success uses the same three checks as the read path: an OK transport
                        // result, a non-null body, and a successful parsed response.
                        if (isSucc) {
                            message.what = success;

                        } else {
                            message.what = fail;
                        }
                        uiHandle.sendMessage(message);
                    }

                }), 10, false, false);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Runs on the main thread and applies the worker callbacks' results to the views.
     */
    public class UIHandle extends Handler {
        private UIHandle() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case visible: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);

                        // A null or false payload both select off, so a reply with no value shows
                        // the lamp as off.
                        if (message.obj != null && (boolean) message.obj) {
                            configLampRBtn(LAMPON);
                        } else {
                            configLampRBtn(LAMPOFF);
                        }

                        break;
                    }
                    case fail: {
                        Toast.makeText(getActivity(), BaseActivity.getAPPContext()
                                .getResources().getString(R.string.hrouter_string_dialog_set_tip_fail), Toast.LENGTH_SHORT).show();

                        break;
                    }
                    case success: {
                        Toast.makeText(getActivity(), BaseActivity.getAPPContext()
                                .getResources().getString(R.string.hrouter_string_dialog_set_tip_success), Toast.LENGTH_SHORT).show();
                        // After a successful save the fragment leaves through the activity's back
                        // handling, so the user returns to the previous screen.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) requireActivity()).onBackPressed();
                            }
                        });
                        break;

                    }

                }
            } catch (Exception e) {
                // Any exception while updating views or showing toasts is printed here rather than
                // thrown out of the handler.
                e.printStackTrace();
            }
        }
    }


}
