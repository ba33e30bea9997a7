/*
 * Shows the cable WAN settings form: a spinner picks DHCP, PPPoE or static addressing, and only
 * the matching parameter panel is shown. The view model's loading flag drives a loading dialog,
 * and once loading is done the form is refilled from its cable parameters and running state. Every
 * edit goes through one shared text watcher, which recomputes whether Apply is enabled and which
 * static-address error labels show. Apply builds a new CableParameters from the form and hands it
 * to the view model, and its callback finishes the hosting activity. Spinner positions and the
 * index constants below must stay in the same order for the mapping methods to work.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.ztelink.bean.ppp.data.LinkAction;

public class CableDualWlanFragment extends BaseFragment implements Observer<CableParameters> {

   /**
    * Spinner positions for the connection types. The button-state switch and both mapping methods
    * switch on these values, so they must match the order of the spinner's entries.
    */
   public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX   = 0;
   public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX  = 1;
   public static final int CABLE_CONNECTION_TYPE_STATIC_INDEX = 2;
   /**
    * Spinner positions for the PPPoE dial modes. getPppoeDialModeFromIndex and
    * getPppoeDialModeIndex map them to and from CableParameters.PPPOEDialMode.
    */
   private static final int PPPOE_DIAL_MODE_AUTO_INDEX   = 0;
   private static final int PPPOE_DIAL_MODE_MANUAL_INDEX = 1;

   private static final int DIALOG_MODIFY_WARNING = 101;

   @BindView(R.id.spinner_cable_connection_type)
   Spinner mSpinnerCableConnectionType;

   @BindView(R.id.ll_cable_pppoe_parameter)
   View mCablePppoeParameter;
   @BindView(R.id.et_cable_pppoe_username)
   EditText mEtPppoeUserName;
   @BindView(R.id.et_cable_pppoe_password)
   EditText mEtPppoePassword;
   @BindView(R.id.toggle_hide_cable_pppoe_password)
   ToggleButton mToggleHidePppoePassword;
   @BindView(R.id.spinner_cable_pppoe_dial_mode)
   Spinner     mSpinnerPppoeDialMode;

   @BindView(R.id.ll_cable_static_parameter)
   View mCableStaticParameter;
   @BindView(R.id.tv_cable_static_ip_label)
   TextView mTvStaticIpLabel;
   @BindView(R.id.tv_cable_static_ip_mask_label)
   TextView mTvStaticIpMaskLabel;
   @BindView(R.id.tv_cable_static_default_gateway_label)
   TextView mTvStaticDefaultGatewayLabel;
   @BindView(R.id.tv_cable_static_preferred_dns_label)
   TextView mTvStaticPrimaryDnsLabel;
   @BindView(R.id.tv_cable_static_backup_dns_label)
   TextView mTvStaticSecondaryDnsLabel;
   @BindView(R.id.et_cable_static_ip)
   EditText mEtStaticIp;
   @BindView(R.id.et_cable_static_ip_mask)
   EditText mEtStaticIpMask;
   @BindView(R.id.et_cable_static_default_gateway)
   EditText mEtStaticDefaultGateWay;
   @BindView(R.id.et_cable_static_preferred_dns)
   EditText mEtStaticPreferredDns;
   @BindView(R.id.et_cable_static_backup_dns)
   EditText mEtStaticBackupDns;

   @BindView(R.id.bt_apply)
   Button mBtApply;

   @BindView(R.id.tv_ip_error)
   TextView mTvIpError;
   @BindView(R.id.tv_ip_mask_error)
   TextView mTvIpMaskError;
   @BindView(R.id.tv_gateway_error)
   TextView mTvGatewayError;
   @BindView(R.id.tv_primary_dns_error)
   TextView mTvPrimaryDnsError;
   @BindView(R.id.tv_secondary_dns_error)
   TextView mTvSecondaryDnsError;

   /**
    * Shown in a static field when the stored address is empty, so the field never starts blank.
    * For example, an empty stored gateway is displayed as 0.0.0.0.
    */
   private static final String DEFAULT_ADDRESS = "0.0.0.0";

   private CableDualWlanViewModel mViewModel;
   /**
    * Set by applySettings just before doSetCableConnectionTypeAndParameter reads it, so it always
    * holds the most recently built request.
    */
   private CableParameters mSelectedCableParameters;

   /**
    * One watcher serves all seven edit fields, so any keystroke re-checks the whole form. The
    * static error labels are recomputed even while the PPPoE panel is showing. Only
    * afterTextChanged does any work.
    */
   private TextWatcher mParameterWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
         updateApplyButtonState();
         updateStaticIpErrors();

      }
   };

   @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                               @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.cable_dual_wlan_type_settings, container, false);
   }

   @Override public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Passing the fragment as owner scopes the view model to this fragment. Both observers below
      // are tied to the fragment's own lifecycle rather than to its view.
      mViewModel = new ViewModelProvider(this).get(CableDualWlanViewModel.class);
      // onChanged below is empty, so new cable parameters by themselves don't touch the form. The
      // form is refilled only through onLoadingDone and initViews.
      mViewModel.mCableParameters.observe(this, this);
      mViewModel.mLoadingDone.observe(this, this::onLoadingDone);
   }

   @Override public void initViews() {
      Utils.applyZTESimpleSpinnerStyle(mSpinnerCableConnectionType);
      setupStaticIpLabels();

      // Starting unchecked passes true to setHidePasswordState, so the PPPoE password begins
      // masked.
      mToggleHidePppoePassword.setChecked(false);
      setHidePasswordState(mEtPppoePassword, !mToggleHidePppoePassword.isChecked());

      // Changing the type updates both panels, whether Apply is enabled (each type has its own
      // rule), and the Apply label, which depends on the type.
      mSpinnerCableConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateCableConnectionTypeView();
            updateApplyButtonState();
            updateApplyButtonText();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }
      });

      // Only the label depends on the dial mode. Switching to manual dial can turn "apply" into
      // connect or disconnect.
      mSpinnerPppoeDialMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateApplyButtonText();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }
      });

      // The watchers are attached before updateViews runs, so the setText calls that fill the form
      // also fire the watcher.
      mEtPppoeUserName.addTextChangedListener(mParameterWatcher);
      mEtPppoePassword.addTextChangedListener(mParameterWatcher);
      mEtStaticIp.addTextChangedListener(mParameterWatcher);
      mEtStaticIpMask.addTextChangedListener(mParameterWatcher);
      mEtStaticDefaultGateWay.addTextChangedListener(mParameterWatcher);
      mEtStaticPreferredDns.addTextChangedListener(mParameterWatcher);
      mEtStaticBackupDns.addTextChangedListener(mParameterWatcher);

      updateViews();
   }

   @OnClick(R.id.bt_apply)
   public void onClick(View view) {
      // The id check keeps this handler limited to the Apply button, even though ButterKnife binds
      // it only to that view.
      if (view.getId() == R.id.bt_apply) {
         applySettings();
      }
   }

   @OnCheckedChanged({R.id.toggle_hide_cable_pppoe_password})
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // A checked toggle means "show", so the hide state passed on is the inverse of isChecked.
      setHidePasswordState(mEtPppoePassword, !isChecked);
   }

   /**
    * Does nothing; cable parameter changes reach the form only through the loading flag.
    */
   @Override
   public void onChanged(CableParameters cableParameters) {

   }

   /**
    * A true state masks the text and false shows it. The selection is saved before the
    * transformation method is swapped and restored after, so the cursor keeps its place.
    */
   private void setHidePasswordState(EditText editText, boolean state) {
      int start = editText.getSelectionStart();
      int end = editText.getSelectionEnd();
      if (!state) {
         editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
         editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      editText.setSelection(start, end);
   }

   /**
    * Adds a red asterisk to each static-address label. The span runs from text.length() to one
    * past it, so only the asterisk is coloured. For example, a 10-character label gets a span
    * covering index 10 to 11. 0xFFFF0000 is opaque red in ARGB.
    */
   private void setupStaticIpLabels() {
      // Setup Static IP labels.
      SpannableStringBuilder sb = new SpannableStringBuilder();
      String text = getString(R.string.cable_connection_type_static_ip_label);
      sb.append(text + "*");
      sb.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mTvStaticIpLabel.setText(sb);

      sb = new SpannableStringBuilder();
      text = getString(R.string.cable_connection_type_static_ip_mask_label);
      sb.append(text + "*");
      sb.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mTvStaticIpMaskLabel.setText(sb);

      sb = new SpannableStringBuilder();
      text = getString(R.string.cable_connection_type_static_default_gateway_label);
      sb.append(text + "*");
      sb.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mTvStaticDefaultGatewayLabel.setText(sb);

      sb = new SpannableStringBuilder();
      text = getString(R.string.cable_connection_type_static_preferred_dns_label);
      sb.append(text + "*");
      sb.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mTvStaticPrimaryDnsLabel.setText(sb);

      sb = new SpannableStringBuilder();
      text = getString(R.string.cable_connection_type_static_backup_dns_label);
      sb.append(text + "*");
      sb.setSpan(new ForegroundColorSpan(0xFFFF0000), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      mTvStaticSecondaryDnsLabel.setText(sb);
   }

   /**
    * DHCP always enables the button. PPPoE needs both username and password to be non-empty. Static
    * needs every address field to be valid.
    */
   private void updateApplyButtonState() {
      // Positions other than the three constants, such as no selection, leave the button's enabled
      // state as it was.
      switch (mSpinnerCableConnectionType.getSelectedItemPosition()) {
         case CABLE_CONNECTION_TYPE_DHCP_INDEX:
            mBtApply.setEnabled(true);
            break;
         case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
            // TextUtils.isEmpty treats null and zero-length text alike. So the button is disabled
            // as soon as either field is blank.
            mBtApply.setEnabled(!(TextUtils.isEmpty(mEtPppoeUserName.getText()) ||
                                TextUtils.isEmpty(mEtPppoePassword.getText())));
            break;
         case CABLE_CONNECTION_TYPE_STATIC_INDEX:
            // Uses the same five checks as updateStaticIpErrors. The && chain stops at the first
            // invalid field.
            mBtApply.setEnabled(Utils.isValidIp(mEtStaticIp.getText().toString()) &&
                                Utils.isValidIp(mEtStaticIpMask.getText().toString()) &&
                                Utils.isValidIp(mEtStaticDefaultGateWay.getText().toString()) &&
                                Utils.isValidIp(mEtStaticPreferredDns.getText().toString()) &&
                                Utils.isValidIp(mEtStaticBackupDns.getText().toString()));
            break;
      }
   }

   private void updateApplyButtonText() {
      // In cable WAN mode with PPPoE manual dial, the button connects or disconnects instead of applying.
      if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE &&
              mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_PPPOE_INDEX &&
              mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX) {
         // Reads the same connection flag that applySettings uses to choose DISCONNECT or CONNECT,
         // so the label matches the action the click will send.
         if (isPPPConnected()) {
            mBtApply.setText(R.string.disconnectting_internet);
         } else {
            mBtApply.setText(R.string.connect_network);
         }
      }else {
         mBtApply.setText(R.string.apply);
      }
   }

   private boolean isPPPConnected() {
      // Returns false when the fragment is detached. In that case a manual-dial click would ask to
      // connect.
      if (getActivity() == null) {
         return false;
      }

      // Reads the connection state from the AppBackend singleton, not from this fragment's view
      // model.
      return AppBackend.getInstance(getActivity().getApplicationContext())
              .mRouterRunningStateInfo.getValue().mPPPConnected;
   }

   private void updateCableConnectionTypeView() {
      // PPPoE shows only its panel and static only its panel. DHCP hides both.
      mCablePppoeParameter.setVisibility(mSpinnerCableConnectionType.getSelectedItemPosition() ==
              CABLE_CONNECTION_TYPE_PPPOE_INDEX ? View.VISIBLE : View.GONE);
      mCableStaticParameter.setVisibility(mSpinnerCableConnectionType.getSelectedItemPosition() ==
              CABLE_CONNECTION_TYPE_STATIC_INDEX ? View.VISIBLE : View.GONE);
   }

   /**
    * Each field has its own error label, shown whenever Utils.isValidIp rejects that field's text.
    */
   private void updateStaticIpErrors() {
      if (Utils.isValidIp(mEtStaticIp.getText().toString())) {
         mTvIpError.setVisibility(View.GONE);
      } else {
         mTvIpError.setVisibility(View.VISIBLE);
      }

      if (Utils.isValidIp(mEtStaticIpMask.getText().toString())) {
         mTvIpMaskError.setVisibility(View.GONE);
      } else {
         mTvIpMaskError.setVisibility(View.VISIBLE);
      }

      if (Utils.isValidIp(mEtStaticDefaultGateWay.getText().toString())) {
         mTvGatewayError.setVisibility(View.GONE);
      } else {
         mTvGatewayError.setVisibility(View.VISIBLE);
      }

      if (Utils.isValidIp(mEtStaticPreferredDns.getText().toString())) {
         mTvPrimaryDnsError.setVisibility(View.GONE);
      } else {
         mTvPrimaryDnsError.setVisibility(View.VISIBLE);
      }

      if (Utils.isValidIp(mEtStaticBackupDns.getText().toString())) {
         mTvSecondaryDnsError.setVisibility(View.GONE);
      } else {
         mTvSecondaryDnsError.setVisibility(View.VISIBLE);
      }
   }

   private void updateViews() {
      // The cable parameters must be set by the time this runs, since they are dereferenced below
      // without a check.
      final CableParameters cableParameters = mViewModel.mCableParameters.getValue();
      // The selected type comes from the running state's link mode, not from the cable parameters.
      // An unrecognised mode string selects DHCP.
      mSpinnerCableConnectionType.setSelection(
              getCableConnectionTypeIndex(mViewModel.mRouterRunningStateInfo.getValue().mWanlan1LinkMode));
      // Panel visibility is updated directly here rather than waiting for the spinner's selection
      // callback.
      updateCableConnectionTypeView();

      CableParameters.CpePppoeParamDualWlan paramObj = cableParameters.mCpePppoeParamDualWlan1;
      // PPPoE fields are filled only when the PPPoE parameters exist; otherwise they keep their
      // current text. A null dial mode would throw from the enum switch in getPppoeDialModeIndex.
      if (paramObj != null){
         mEtPppoeUserName.setText(paramObj.mUsername);
         mEtPppoePassword.setText(cableParameters.mCpePppoeParamDualWlan1.mPassword);
         mSpinnerPppoeDialMode.setSelection(getPppoeDialModeIndex(cableParameters.mCpePppoeParamDualWlan1.mDialMode));
      }

      CableParameters.CableStaticParam cableStaticParam = cableParameters.mCableStaticParam;
      // Each empty stored address is replaced by DEFAULT_ADDRESS before it is shown.
      if (cableStaticParam != null) {
         mEtStaticIp.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanIpaddr) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanIpaddr);
         mEtStaticIpMask.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanNetmask) ? DEFAULT_ADDRESS :
                 cableParameters.mCableStaticParam.mStaticWanNetmask);
         mEtStaticDefaultGateWay.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanGateway) ? DEFAULT_ADDRESS :
                 cableParameters.mCableStaticParam.mStaticWanGateway);
         mEtStaticPreferredDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanPrimaryDns) ? DEFAULT_ADDRESS :
                 cableParameters.mCableStaticParam.mStaticWanPrimaryDns);
         mEtStaticBackupDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanSecondaryDns) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanSecondaryDns);
      }

      // Recomputed once more after every field and both spinners are set, since the watcher calls
      // fired on partly filled forms.
      updateApplyButtonState();
      updateApplyButtonText();
   }

   private void onLoadingDone(Boolean loadingDone) {
      // Unboxes the Boolean, so a null value throws. false shows the loading dialog; true removes
      // it and refills the form.
      if (!loadingDone) {
         showLoadingDialog();
      } else {
         removeLoadingDialog();
         updateViews();
      }
   }

   /**
    * Builds a fresh parameter object each time. PPPoE and static attach their settings; DHCP sends
    * the mode alone.
    */
   private void applySettings() {
      // Starting from a new object means nothing from an earlier apply carries over. For DHCP only
      // the mode is set.
      CableParameters cableParameters = new CableParameters();
      cableParameters.mCableConnectionMode = getCableConnectionTypeFromIndex(mSpinnerCableConnectionType.getSelectedItemPosition());

      switch (cableParameters.mCableConnectionMode) {
         case PPPOE:
            // In PPPoE manual dial mode the button hangs up when PPP is connected
            // and dials when it is disconnected.
            LinkAction action = LinkAction.CONNECT;
            // Auto dial always sends CONNECT. In manual dial a connected link sends DISCONNECT:
            // for example, connected plus manual gives DISCONNECT, and disconnected plus manual
            // gives CONNECT.
            if (mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX) {
               action = isPPPConnected() ? LinkAction.DISCONNECT : action;
            }
            cableParameters.mCpePppoeParamDualWlanSetting = new CableParameters.CpePppoeParamDualWlanSetting(
                    mEtPppoeUserName.getText().toString(), mEtPppoePassword.getText().toString(),
                    getPppoeDialModeFromIndex(mSpinnerPppoeDialMode.getSelectedItemPosition()),
                    1, action);
            break;
         case STATIC:
            // The static address texts are sent as typed. The button is enabled only when all five
            // pass Utils.isValidIp.
            cableParameters.mCableStaticParam = new CableParameters.CableStaticParam(
                    mEtStaticIp.getText().toString(), mEtStaticIpMask.getText().toString(),
                    mEtStaticDefaultGateWay.getText().toString(), mEtStaticPreferredDns.getText().toString(),
                    mEtStaticBackupDns.getText().toString());
            break;
         default:
            break;
      }
      mSelectedCableParameters = cableParameters;

      doSetCableConnectionTypeAndParameter();
   }

   private void doSetCableConnectionTypeAndParameter() {
      // backToInternet is the completion callback that the view model receives here.
      mViewModel.setCableConnectionTypeAndParameter(mSelectedCableParameters, this::backToInternet);
   }

   private void backToInternet(boolean success) {
      // Finishes the activity whatever the success value, and does nothing if the fragment is
      // detached.
      if (getActivity() != null) {
         getActivity().finish();
      }
   }

   /**
    * Any position other than the PPPoE and static ones yields DHCP.
    */
   private CableParameters.CableConnectionMode getCableConnectionTypeFromIndex(int index) {
      CableParameters.CableConnectionMode cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
      switch (index) {
         case CABLE_CONNECTION_TYPE_DHCP_INDEX:
            cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
            break;
         case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
            cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
            break;
         case CABLE_CONNECTION_TYPE_STATIC_INDEX:
            cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
            break;
      }
      return cableConnectionMode;
   }

   /**
    * The match is case-sensitive. Strings other than "DHCP", "PPPOE" and "STATIC" give the DHCP
    * index, and a null argument throws NullPointerException from the string switch.
    */
   public static int getCableConnectionTypeIndex(String cableConnectionType) {
      int index = CABLE_CONNECTION_TYPE_DHCP_INDEX;
      switch (cableConnectionType) {
         case "DHCP":
            index = CABLE_CONNECTION_TYPE_DHCP_INDEX;
            break;
         case "PPPOE":
            index = CABLE_CONNECTION_TYPE_PPPOE_INDEX;
            break;
         case "STATIC":
            index = CABLE_CONNECTION_TYPE_STATIC_INDEX;
            break;
      }
      return index;
   }

   private CableParameters.PPPOEDialMode getPppoeDialModeFromIndex(int dialModeIndex) {
      // Any position other than the two dial-mode constants yields AUTO_DIAL.
      CableParameters.PPPOEDialMode dialMode = CableParameters.PPPOEDialMode.AUTO_DIAL;
      switch (dialModeIndex) {
         case PPPOE_DIAL_MODE_AUTO_INDEX:
            dialMode = CableParameters.PPPOEDialMode.AUTO_DIAL;
            break;
         case PPPOE_DIAL_MODE_MANUAL_INDEX:
            dialMode = CableParameters.PPPOEDialMode.MANUAL_DIAL;
            break;
      }
      return dialMode;
   }

   private int getPppoeDialModeIndex(CableParameters.PPPOEDialMode dialMode) {
      // A null dialMode throws NullPointerException from the enum switch, and any other constant
      // keeps the auto index.
      int dialModeIndex = PPPOE_DIAL_MODE_AUTO_INDEX;
      switch (dialMode){
         case AUTO_DIAL:
            dialModeIndex = PPPOE_DIAL_MODE_AUTO_INDEX;
            break;
         case MANUAL_DIAL:
            dialModeIndex = PPPOE_DIAL_MODE_MANUAL_INDEX;
            break;
      }
      return dialModeIndex;
   }
}
