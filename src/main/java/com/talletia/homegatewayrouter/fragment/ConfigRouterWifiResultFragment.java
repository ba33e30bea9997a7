/*
 * Shows the outcome of a router Wi-Fi configuration step, passed in as a serialized WifiResult
 * under the "result" argument, and then tells the current router not to show its setup wizard
 * again. onCreate reads the result and the current CPE device. onViewCreated binds the views, logs
 * the device in on success, renders the screen through changeView, and sends IsAutoShowWizard "0"
 * over one of two channels. onClick turns the buttons into activity finishes and EventBus messages
 * carrying the stored device oid. The host activity must be a ConfigRouterCommonActivity, since
 * several methods cast to it.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.eventbus.MessageBindRouter;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRouterWifiResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ConfigRouterWifiResultFragment";
    private static final int BIND_FAIL = 80;
    private static final int BIND_SUC = 81;
    private CPEDevice device;
    private ImageView resultImg;
    private TextView resultTitle;
    private TextView resultDesc;
    private Button upBtn;
    private Button downBtn;
    private TextView bind_router;
    private LinearLayout bind_router_layout;
    private WifiResult result;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Renders success or failure from the same WifiResult and needs the views bound first, so it
     * is only called after the findViewById calls in onViewCreated. On failure the description is
     * the fixed error tip, a newline, then result.getResultDesc(); on success the description is
     * hidden.
     */
    private void changeView() {
        resultImg.setImageResource(result.isSuccess() ? R.drawable.homegatewayrouter_success : R.drawable.homegatewayrouter_fail);
        resultTitle.setText(getString(result.isSuccess() ? R.string.unbind_router_config_sucess : R.string.unbind_router_config_error));
        resultDesc.setText(getString(R.string.unbind_router_config_error_tip) + "\n" + result.getResultDesc());
        resultDesc.setVisibility(result.isSuccess() ? View.GONE : View.VISIBLE);
        bind_router_layout.setVisibility(result.isSuccess() ? View.GONE : View.GONE);
        // Sets the underline paint flag on the bind link so it reads as a link when its layout is
        // shown.
        bind_router.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // INVISIBLE rather than GONE keeps the up button's space on success; the down button then
        // reads "start use" on success and "cancel" on failure.
        upBtn.setVisibility(result.isSuccess() ? View.INVISIBLE : View.VISIBLE);
        downBtn.setText(getString(result.isSuccess() ? R.string.unbind_router_start_use : R.string.cancel));
    }

    @Override
    public void onClick(View v) {
        // The oid is read from the "devoid" preferences on each click and falls back to "" when
        // none was stored; every event posted below carries it.
        pref = ((ConfigRouterCommonActivity)getActivity()).getSharedPreferences("devoid", Context.MODE_PRIVATE);
        String oid = pref.getString("oid", "");
        if (R.id.up_btn == v.getId()) {
            getActivity().finish();
        } else if (R.id.down_btn == v.getId()) {
            // Success closes this screen first and then posts MessageBindRouter with the oid.
            if (result.isSuccess()) {
                getActivity().finish();
                EventBus.getDefault().post(new MessageBindRouter(true, oid));
            } else {
                // Failure posts a device-list refresh with flags (true, false, false) and, 1500 ms
                // later, opens the home activity; any exception from that call is printed and
                // ignored.
                EventBus.getDefault().post(new RefreshDeviceListMessage(true, false, false, oid));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
        } else if (R.id.bind_router == v.getId()) {
            getActivity().finish();
            EventBus.getDefault().post(new MessageBindRouter(true, oid));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a WifiResult under "result"; changeView and onClick both read
        // this field.
        result = (WifiResult)getArguments().getSerializable("result");
        // The device may be null; it then skips the login and the wizard setting in onViewCreated.
        device = CPEManage.getInstance().getCurrentCPEDeivce();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the inflated view gets no parent layout params from the container.
        return inflater.inflate(R.layout.fragment_config_wifi_result, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ConfigRouterCommonActivity)getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity)getActivity()).changeSkipShow(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultImg = view.findViewById(R.id.result_img);
        resultTitle = view.findViewById(R.id.result_title);
        resultDesc = view.findViewById(R.id.result_desc);
        upBtn = view.findViewById(R.id.up_btn);
        downBtn = view.findViewById(R.id.down_btn);
        bind_router_layout = view.findViewById(R.id.bind_router_layout);
        bind_router = view.findViewById(R.id.bind_router);
        upBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        bind_router.setOnClickListener(this);
        // Login runs only for a successful result with a known device.
        if (result.isSuccess() && device != null) {
            device.inLogin(null);
        }
        // The result screen is drawn before the null check, so it still shows when there is no
        // current device.
        changeView();
        if (device == null) {
            return;
        }
        // Devices the backend reports as found are sent the setting through ZLink2 locally; all
        // others go through the CPE parameter-set call.
        if (AppMainBackend.getInstance().isFoundDspDevice(device.getOid())) {
            try {
                // The payload built here is
                // {"services":[{"type":"propertySet","serviceName":"Wizard","params":{"IsAutoShowWizard":"0"}}]}.
                JSONObject object = new JSONObject();
                object.put("IsAutoShowWizard", "0");
                JSONObject serviceName = new JSONObject();
                serviceName.put("type", "propertySet");
                serviceName.put("serviceName", "Wizard");
                serviceName.put("params", object);
                JSONArray services = new JSONArray();
                services.put(serviceName);
                JSONObject SETGET = new JSONObject();
                SETGET.put("services", services);
                // The command targets the device oid under the "Wizard" service; both callbacks
                // only log.
                ZLink2DeviceControl.getInstance().sendCmdFromLocal(device.getOid(), SETGET.toString(), "Wizard", new Zlink2Callback() {
                    @Override
                    public void onError(int code, String message) {
                        ZLog.d(TAG, "IsAutoShowWizard onError");
                        ZLog.d(TAG, "errorCode:" + code + "   errorMsg:" + message);
                    }

                    @Override
                    public void onResult(String json) {
                        ZLog.d(TAG, "IsAutoShowWizard onResult:" + json);
                    }
                });
            } catch (JSONException e) {
                // A JSON build error is rethrown unchecked.
                throw new RuntimeException(e);
            }
        } else {
            // The device is fetched again from CPEManage here; the handler from RouterWorkThread
            // receives the reply.
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setAutoShowWizard(null, "0"), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult response) {
                    // The call counts as done only when the reply is non-null, RESULT_OK, has a
                    // body, and parses to a true result; every other case logs the code, or null
                    // when there was no reply.
                    if (response != null && response.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK && response.response != null) {
                        ZResponse resp = ZResponse.parseResponse(response.response);
                        if (resp.getResult()) {
                            Log.d(TAG, "setAutoShowWizard OK");
                            return;
                        }
                    }
                    Log.d(TAG, "setAutoShowWizard fail:" + (response != null ? response.getCode() : null));
                }
            }), 10, false, false);
        }
    }
}
