/*
 * Shows one toggle for the current router's remote diagnosis switch. It reads the switch when the
 * view is built and writes it when the user changes it. Both the read and the write are sent only
 * when the current CPEDevice exists and its router ability reports remote diagnosis as 1;
 * otherwise no request goes out. Replies arrive through the RouterWorkThread handler and reach the
 * toggle through runOnUiThread. Turning the switch on first needs the user to agree in a privacy
 * dialog whose text links to a web page, while turning it off is sent at once.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.utils.RouterUtils;
import com.talletia.slui.AlertDialog;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterRemoteDiagnosisSetting extends Fragment implements ResponseListener {

    /**
     * The router's parameters carry the switch as these strings, both when setRemoteDiagStatus
     * writes it and when RemoteDiagSwitch is read back.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Hidden by getRemoteDiagCallback once the status reply is handled while the fragment is still
     * attached, whether the read succeeded or failed.
     */
    private View loadingView;

    /**
     * Built on first use by showPrivacyDialog and reused for every later enable click.
     */
    private AlertDialog privacyDialog;

    private ToggleButton tbtnRDiag;

    /**
     * The link part of the privacy text and the full text that contains it; showPrivacyDialog sets
     * both before initLink reads them.
     */
    private String privacyText1;

    private String privacyTextall;
    /**
     * 隐私链接点击事件
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startPrivacyActivity();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Applied after super so that the app's green and an underline replace the default
            // link styling.
            ds.setColor(getContext().getResources().getColor(R.color.zte_green));
            ds.setUnderlineText(true);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) requireActivity()).updateTitle(getString(R.string.hrouter_string_remote_diagnosis));
        /** 加载layout*/
        View view = inflater.inflate(R.layout.fragment_router_remote_diagnosis_setting, container, false);
        tbtnRDiag = view.findViewById(R.id.settings_router_diagnosis_toggle);
        loadingView = view.findViewById(R.id.diag_loading_layout);
        // The status read starts before the click listener is set, and its reply later overwrites
        // the toggle's initial state.
        getRemoteDiagSwitch();
        tbtnRDiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its checked state before onClick runs, so isChecked() here is
                // the new state. An enable is undone at once and applied again only when the user
                // agrees in the privacy dialog.
                if (tbtnRDiag.isChecked()){
                    tbtnRDiag.setChecked(false);
                    showPrivacyDialog();
                }else {
                    // Turning off needs no consent, so the toggle stays off and the request is
                    // sent straight away; setRemoteDiagSwitch turns it back on if the router
                    // rejects it.
                    tbtnRDiag.setChecked(false);
                    setRemoteDiagSwitch(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Static so that it needs only a Context: it titles the web view with the remote diagnosis
     * title and loads the URL from the SDK's server info.
     */
    public static Intent getPrivacyIntent(Context context) {
        //跳转远程诊断隐私声明
        String url = ZTEHomecareSDK.getServerInfo().getRemotediagnosis_privacy();
        return HomeWebViewActivity.getWebViewActivityIntent(context,
                context.getString(R.string.hrouter_string_remote_diagnosis_title), url);
    }

    @Override
    public void onSuccess(String requestTag, Object response) {

    }

    @Override
    public void onError(String requestTag, int errorCode, String errorMsg) {

    }

    /**
     * getRemoteDiagCallback handles the reply; when the device or ability check fails, no query is
     * sent and the loading view stays visible.
     */
    private void getRemoteDiagSwitch() {
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if(device != null &&device.getRouterAbility()!=null && 1==device.getRouterAbility().getRemotediag4Router()){
            device.callGetParmMethod(RouterGetJsonApi.getRemoteDiagStatus(null), RouterWorkThread.getInstance().getMyHandler(getRemoteDiagCallback));
        }
    }

    /**
     * Makes the link text clickable and the lead-in bold. The clickable span runs from the first
     * occurrence of privacyText1 to one character short of the end of privacyTextall, so text is
     * expected to be privacyTextall and to contain privacyText1. The bold span ends at start +
     * end, so end acts as a length: with start 0 and the link found at index 12, characters 0 to
     * 11 are bold and the link starts at 12.
     */
    private void initLink(TextView textView, String text, int start, int end, ClickableSpan span) {
        SpannableString ssText = new SpannableString(text);
        ssText.setSpan(span, text.indexOf(privacyText1), privacyTextall.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssText.setSpan(new StyleSpan(Typeface.BOLD), start, end + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpan; without it the link would not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssText);

    }

    public static RouterRemoteDiagnosisSetting newInstance() {
        return new RouterRemoteDiagnosisSetting();
    }

    /**
     * Uses the same ability check as getRemoteDiagSwitch. When the check fails, no request is sent
     * and the toggle keeps whatever state the caller gave it.
     */
    private void setRemoteDiagSwitch(boolean isSw_On) {
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if(device != null &&device.getRouterAbility()!=null && 1==device.getRouterAbility().getRemotediag4Router()){
            device.callSetParmMethod(RouterSetJsonApi.setRemoteDiagStatus(null, isSw_On ? TRUE : FALSE), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult netResult) {
                    // A null result, a non-OK type, a missing body or a false parsed result all
                    // count as failure. The toggle is then reverted to the opposite of the
                    // requested state; on success it keeps the state set by the click or dialog.
                    if (netResult == null
                            || netResult.resultTpe != ZNetResult.RESULT_TYPE.RESULT_OK
                            || netResult.response == null
                            || !ZResponse.parseResponse(netResult.response).getResult()) {
                        // The callback runs through RouterWorkThread's handler, so view changes
                        // are posted to the UI thread; a reply after the fragment is detached is
                        // dropped.
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(()->{
                            tbtnRDiag.setChecked(!isSw_On);
                            Toast.makeText(getContext(),R.string.hrouter_string_remote_diagnosis_fail,Toast.LENGTH_SHORT).show();
                        });
                    }

                }
            }), 10, false, false);
        }
    }

    /**
     * Reads the switch by the name RemoteDiagSwitch from the ParamList of the first entry in the
     * reply's result array. A failed reply or a JSON error shows an error toast and leaves the
     * toggle as it was.
     */
    private final ZCallback getRemoteDiagCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult netResult) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (netResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == netResult.resultTpe
                    && netResult.response != null && ZResponse.parseResponse(netResult.response).getResult()) {
                try {
                    JSONArray jsonArray = netResult.response.getJSONArray("result");
                    JSONArray paramList = jsonArray.getJSONObject(0).getJSONArray("ParamList");
                    String remotediagSw = RouterUtils.getValue(paramList, "RemoteDiagSwitch");
                    // Only the exact string "true" checks the toggle; any other value unchecks it.
                    activity.runOnUiThread(() -> tbtnRDiag.setChecked(TRUE.equals(remotediagSw)));
                } catch (JSONException e) {
                    Toast.makeText(getContext(), R.string.hrouter_string_remote_diagnosis_error1, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), R.string.hrouter_string_remote_diagnosis_error2, Toast.LENGTH_SHORT).show();
            }
            activity.runOnUiThread(()->loadingView.setVisibility(View.GONE));
        }
    };

    /**
     * Disagree only dismisses the dialog, so the toggle stays off as the click handler left it.
     * Agree checks the toggle and sends the enable request, and that request turns the toggle off
     * again if it fails.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            View inflate = mInflater.inflate(R.layout.router_remote_diagnosis_privacy_layout, null);
            TextView textView = inflate.findViewById(R.id.tv_Context);
            // Both fields must be set here, before initLink reads them; privacyTextall is the clew
            // string with the link text filled into it.
            privacyText1=getString(R.string.hrouter_string_remote_diagnosis_clew1);
            privacyTextall = getString(R.string.hrouter_string_remote_diagnosis_clew, getString(R.string.hrouter_string_remote_diagnosis_clew1));
            String privacyText = privacyTextall;
            // start 0 and end equal to the link's index make the whole lead-in before the link
            // bold.
            initLink(textView, privacyText, 0, privacyText.indexOf(privacyText1), privacySpan);
            builder.setTitle(R.string.hrouter_string_remote_diagnosis_title);
            builder.setContentView(inflate);
            builder.setNegativeButton(R.string.zhc_disagree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.zhc_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tbtnRDiag.setChecked(true);
                    setRemoteDiagSwitch(true);
                }
            });
            privacyDialog = builder.create();
            // Tapping outside cannot close the dialog, so the user answers with Agree or Disagree.
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.show();
    }
    /**
     * Opened by the link span in the dialog text.
     */
    private void startPrivacyActivity() {
        startActivity(getPrivacyIntent(getContext()));
    }

}
