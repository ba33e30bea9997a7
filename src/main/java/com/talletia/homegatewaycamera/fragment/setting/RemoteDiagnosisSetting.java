/*
 * A settings page with one toggle that turns a camera's remote diagnosis on or off. The camera
 * comes from the hosting activity's intent, and its diagnosis channel gives the starting state
 * that editData compares against. Switching the toggle on is held back until the user agrees in a
 * privacy dialog whose text links to a web page with the privacy terms. editData and mode report
 * the current choice, submit sends it, and the reply comes back through onSuccess or onError.
 */
package com.talletia.homegatewaycamera.fragment.setting;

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
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class RemoteDiagnosisSetting extends Fragment implements ResponseListener {
    private static final String TAG = "RemoteDiagnosisSetting";
    private Camera camera;
    /**
     * Last saved state, 1 for on and 0 otherwise; it stays 0 when the camera has no diagnosis
     * channel.
     */
    private int enable;
    private ToggleButton tbtnRDiag;
    private AlertDialog privacyDialog;
    /**
     * Filled in by showPrivacyDialog before initLink reads them: the full dialog text and the link
     * wording placed inside it.
     */
    String privacyTextall;
    String privacyText1;

    /**
     * The link part of the dialog text: a tap opens the privacy web page, and it is drawn green
     * and underlined.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startPrivacyActivity();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.zte_green));
            ds.setUnderlineText(true);
        }
    };

    /**
     * Builds an intent for the in-app web view, titled with the remote diagnosis title and
     * pointing at the privacy URL from the SDK's server info.
     */
    public static Intent getPrivacyIntent(Context context) {
        String url = ZTEHomecareSDK.getServerInfo().getRemotediagnosis_privacy();
        return HomeWebViewActivity.getWebViewActivityIntent(context,
                context.getString(R.string.hcamera_string_remote_diagnosis_title), url);
    }

    /**
     * Bolds sContent from noclickSpan for clickSpan characters, and starts the link span where
     * privacyText1 first occurs, ending one character before the end of privacyTextall. For
     * example, with a 40-character text whose link wording starts at 30, the call from
     * showPrivacyDialog bolds 0 to 30 and links 30 to 39. privacyText1 must occur in sContent, as
     * indexOf returns -1 otherwise and setSpan throws for a negative start.
     */
    private void initLink(TextView tvContent, String sContent, int noclickSpan, int clickSpan, ClickableSpan span) {
        SpannableString ssContent = new SpannableString(sContent);
        ssContent.setSpan(span, sContent.indexOf(privacyText1), privacyTextall.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new StyleSpan(Typeface.BOLD), noclickSpan, noclickSpan + clickSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan react to taps inside the TextView.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ssContent);
    }

    public static RemoteDiagnosisSetting newInstance() {
        return new RemoteDiagnosisSetting();
    }

    /**
     * The dialog is built once per view and reused, so its text and spans are fixed at the first show.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View dialogView = inflater.inflate(R.layout.remote_diagnosis_privacy_layout, null);
            TextView context = dialogView.findViewById(R.id.tv_Context);
            privacyText1 = getString(R.string.hcamera_string_remote_diagnosis_clew1);
            // The full text is the clew format string filled with the link wording, so the link
            // wording appears inside it for initLink to find.
            privacyTextall = getString(R.string.hcamera_string_remote_diagnosis_clew, new Object[]{getString(R.string.hcamera_string_remote_diagnosis_clew1)});
            initLink(context, privacyTextall, 0, privacyTextall.indexOf(privacyText1), privacySpan);
            builder.setTitle(R.string.hcamera_string_remote_diagnosis_title);
            builder.setContentView(dialogView);
            // Disagree leaves the toggle off; agree below is the only path that turns it on, and
            // setChecked does not run the toggle's click listener.
            builder.setNegativeButton(R.string.zhc_disagree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tbtnRDiag.setChecked(false);
                }
            });
            builder.setPositiveButton(R.string.zhc_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tbtnRDiag.setChecked(true);
                }
            });

            privacyDialog = builder.create();
            // Tapping outside the dialog does not close it, so the user has to pick one of the
            // buttons.
            privacyDialog.setCanceledOnTouchOutside(false);

        }
        privacyDialog.show();
    }

    private void startPrivacyActivity() {
        startActivity(getPrivacyIntent(getContext()));
    }

    /**
     * True when the toggle differs from the saved state; for example, saved 1 with the toggle now
     * off gives 0, which differs from 1.
     */
    public boolean editData() {
        int newEnable = tbtnRDiag.isChecked() ? 1 : 0;
        return enable != newEnable;
    }

    /**
     * The same toggle state that submit sends, given as the word on or off.
     */
    public String mode() {
        return tbtnRDiag.isChecked() ? "on" : "off";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // The fragment instance is kept across configuration changes, so camera and enable survive
        // them.
        setRetainInstance(true);
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_diagnosis_setting, container, false);
        rootView.findViewById(R.id.mainLayout).requestFocus();
        tbtnRDiag = rootView.findViewById(R.id.settings_remote_diagnosis_toggle);
        // Without a diagnosis channel, enable keeps its value, 0 on a new fragment, so the toggle
        // starts off.
        if (camera.getDiagnosisChannel() != null) {
            enable = camera.getDiagnosisChannel().getEnable();
        }
        tbtnRDiag.setChecked(enable == 1);
        this.tbtnRDiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on requires agreeing to the privacy dialog first
                if (tbtnRDiag.isChecked()) {
                    // The click has already flipped the toggle on; it is set back off until the
                    // user agrees in the dialog.
                    tbtnRDiag.setChecked(false);
                    showPrivacyDialog();
                }
            }
        });
        return rootView;
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dropping the dialog here makes the next view build a fresh one bound to its own toggle.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        super.onDestroyView();
    }

    public boolean submit() {
        // submit() returns true without waiting for the reply. A failed reply tells the user
        // that the setting was not saved, in a toast that outlasts this page.
        HttpAdapterManger.getCameraRequest().setDianosis(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                tbtnRDiag.isChecked() ? 1 : 0,
                new ZResponse("/api/v3/set-diagnosischannel", this));
        return true;
    }

    @Override
    public void onSuccess(String api, Object object) {

    }

    @Override
    public void onError(String api, int errorCode, String description) {
        // Shows the save-failure toast for any error reported to this listener.
        ToastUtil.makeText(R.string.hcamera_string_remote_diagnosis_savefail);
    }
}
