/*
 * Lets the user choose how the router's cable WAN connects (DHCP, PPPoE or static addressing),
 * fill in the matching parameters and send them through the view model. The view model's loading
 * flag drives a loading dialog. Once loading is done, updateViews copies the stored cable
 * parameters into the spinners and fields. After that, every edit runs validation again through
 * one shared text watcher, which enables the apply button and shows per-field errors. Applying
 * builds a fresh CableParameters from the widgets, warns first when the router runs a wireless or
 * bridge WAN mode, and then hands the parameters to the view model. For PPPoE a countdown timer
 * polls the router's PPP state and closes the custom loading dialog once the requested connect or
 * disconnect has taken effect.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class CableNetworkConnectionModeSettingsFragment
		extends BaseFragment
		implements Observer<CableParameters>
{
	private static final String TAG = CableNetworkConnectionModeSettingsFragment.class.getSimpleName();

	/**
	 * Spinner positions for the connection type; the two mapping methods,
	 * updateCableConnectionTypeView and updateApplyButtonState all assume the spinner's entries
	 * come in this order.
	 */
	public static final int CABLE_CONNECTION_TYPE_DHCP_INDEX   = 0;
	public static final int CABLE_CONNECTION_TYPE_PPPOE_INDEX  = 1;
	public static final int CABLE_CONNECTION_TYPE_STATIC_INDEX = 2;

	/**
	 * Positions in the PPPoE dial mode spinner, used both to read the chosen mode and to decide
	 * whether the apply button acts as a connect/disconnect toggle.
	 */
	private static final int PPPOE_DIAL_MODE_AUTO_INDEX   = 0;
	private static final int PPPOE_DIAL_MODE_MANUAL_INDEX = 1;

	/**
	 * Id passed to popupDialog in applySettings and matched in createDialog.
	 */
	private static final int DIALOG_MODIFY_WARNING = 101;

	/**
	 * Written into a static field whose stored value is empty, so the field starts with a
	 * well-formed address instead of blank.
	 */
	private static final String DEFAULT_ADDRESS = "0.0.0.0";

	@BindView(R.id.sp_cable_connection_type) Spinner  mSpinnerCableConnectionType;
	@BindView(R.id.sp_pppoe_dial_mode)       Spinner  mSpinnerPppoeDialMode;
	@BindView(R.id.et_pppoe_username)        EditText mEtPppoeUserName;
	@BindView(R.id.et_pppoe_password)        EditText mEtPppoePassword;

	@BindView(R.id.et_static_ip) EditText mEtStaticIp;
	@BindView(R.id.et_static_ip_mask) EditText mEtStaticIpMask;
	@BindView(R.id.et_static_gateway) EditText mEtStaticDefaultGateWay;
	@BindView(R.id.et_static_preferred_dns) EditText mEtStaticPreferredDns;
	@BindView(R.id.et_static_backup_dns) EditText mEtStaticBackupDns;
	@BindView(R.id.tv_static_ip_label) TextView mTvStaticIpLabel;
	@BindView(R.id.tv_static_ip_mask_label) TextView mTvStaticIpMaskLabel;
	@BindView(R.id.tv_static_default_gateway_label) TextView mTvStaticDefaultGatewayLabel;
	@BindView(R.id.tv_static_primary_dns_label) TextView mTvStaticPrimaryDnsLabel;
	@BindView(R.id.tv_static_secondary_dns_label) TextView mTvStaticSecondaryDnsLabel;

	@BindView(R.id.cable_static_parameter) View mCableStaticParameter;
	@BindView(R.id.cable_pppoe_parameter)  View mCablePppoeParameter;

	@BindView(R.id.bt_apply) Button mBtApply;

	@BindView(R.id.tb_hide_pwd_pppoe) ToggleButton mToggleHidePppoePassword;

	@BindView(R.id.see_static_ip_error) TextView mTvIpError;
	@BindView(R.id.see_static_ip_mask_error) TextView mTvIpMaskError;
	@BindView(R.id.see_static_gateway_error) TextView mTvGatewayError;
	@BindView(R.id.see_static_primary_dns_error) TextView mTvPrimaryDnsError;
	@BindView(R.id.see_static_secondary_dns_error) TextView mTvSecondaryDnsError;

	/**
	 * Total polling window for the PPPoE timer; with the 2000 ms tick interval, the router state
	 * is checked about every two seconds for up to ten seconds.
	 */
	private static final int INFO_LOADING_TIMEOUT_IN_MS      = 10000;

	private CableNetworkConnectionModeViewModel mViewModel;

	/**
	 * Built by the last applySettings call and kept so that the warning dialog's confirm button
	 * and the PPPoE timer can still read it after applySettings has returned.
	 */
	private CableParameters mSelectedCableParameters;

	/**
	 * Attached to all seven editable fields, so an edit in any of them checks the whole form
	 * again.
	 */
	private TextWatcher mParameterWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override
		public void afterTextChanged(Editable s)
		{
			// Enabling depends only on the fields of the selected connection type, while the error
			// labels below are refreshed for the static fields whatever type is selected.
			updateApplyButtonState();

			updateStaticIpErrors();
		}
	};

	/**
	 * Started only when a PPPoE request is sent. On each tick it compares the view model's PPP
	 * connected flag with the requested action and closes the dialog early once they agree; for
	 * example, with CONNECT requested, the first tick that sees mPPPConnected true stops the
	 * timer.
	 */
	CountDownTimer mInfoLoadingCheckingTimer = new CountDownTimer(INFO_LOADING_TIMEOUT_IN_MS, 2000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if(mSelectedCableParameters.mCablePppoeParam.mPpoeAction == LinkAction.CONNECT){
				if(mViewModel.mRouterRunningStateInfo.getValue().mPPPConnected){
					removeCustomLoadingDialog();
					mInfoLoadingCheckingTimer.cancel();
				}
			}else {
				if(!mViewModel.mRouterRunningStateInfo.getValue().mPPPConnected){
					removeCustomLoadingDialog();
					mInfoLoadingCheckingTimer.cancel();
				}
			}
		}

		@Override
		public void onFinish() {
			// On timeout a toast appears only if the router never reached the requested state; the
			// dialog is removed in both cases.
			if(mSelectedCableParameters.mCablePppoeParam.mPpoeAction == LinkAction.CONNECT){
				if(!mViewModel.mRouterRunningStateInfo.getValue().mPPPConnected){
					Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.error_ussd_retry));
				}
			}else {
				if(mViewModel.mRouterRunningStateInfo.getValue().mPPPConnected){
					Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.error_ussd_retry));
				}
			}

			mInfoLoadingCheckingTimer.cancel();
			removeCustomLoadingDialog();
		}
	};

	@Override
	public @Nullable
	View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.cable_network_connection_type_settings, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The view model is scoped to this fragment, so its LiveData and the fragment share the
		// same lifetime.
		mViewModel = new ViewModelProvider(this).get(CableNetworkConnectionModeViewModel.class);
		mViewModel.mCableParameters.observe(this, this);
		// While loading is not done a plain loading dialog is shown; once done the views are
		// filled from mCableParameters, which updateViews dereferences, so it must hold a value by
		// then.
		mViewModel.mLoadingDone.observe(this, done ->
		{
			if (!done)
			{
				showLoadingDialog();
			} else
			{
				removeLoadingDialog();
				updateViews();
			}
		});
	}

	/**
	 * Listeners and watchers are attached before updateViews, so the setText calls there fire the
	 * text watcher and validate the filled-in values straight away.
	 */
	@Override
	public void initViews() {
		//Modify size and color of spinners
		Utils.applyZTESimpleSpinnerStyle(mSpinnerCableConnectionType);

		setupStaticIpLabels();

		// The toggle starts unchecked, so the password starts masked; onCheckedChanged then keeps
		// the masking opposite to the toggle state.
		mToggleHidePppoePassword.setChecked(false);
		setHidePasswordState(mEtPppoePassword, !mToggleHidePppoePassword.isChecked());

		mSpinnerCableConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateCableConnectionTypeView();
				updateApplyButtonState();
				updateApplyButtonText(LinkAction.CONNECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mSpinnerPppoeDialMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateApplyButtonText(LinkAction.CONNECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mEtPppoeUserName.addTextChangedListener(mParameterWatcher);
		mEtPppoePassword.addTextChangedListener(mParameterWatcher);

		mEtStaticIp.addTextChangedListener(mParameterWatcher);
		mEtStaticIpMask.addTextChangedListener(mParameterWatcher);
		mEtStaticDefaultGateWay.addTextChangedListener(mParameterWatcher);
		mEtStaticPreferredDns.addTextChangedListener(mParameterWatcher);
		mEtStaticBackupDns.addTextChangedListener(mParameterWatcher);

		updateViews();
	}

	/**
	 * Confirming the warning runs the apply that applySettings held back. Cancelling drops it, and
	 * the built mSelectedCableParameters is simply replaced on the next apply.
	 */
	@Override
	public Dialog createDialog(int id)
	{
		switch (id)
		{
			case DIALOG_MODIFY_WARNING:
				return new AlertDialog.Builder(getActivity())
				.setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
				.setMessage(getString(R.string.cable_network_connection_mode_modify_warning, getWanModeSummary()))
				.setPositiveButton(R.string.btn_ok, (dialog, which) ->
				{
					doSetCableConnectionTypeAndParameter();
				})
				.setNegativeButton(R.string.btn_cancel, null).create();

			default:
				return super.createDialog(id);
		}
	}

	@OnClick({ R.id.bt_apply })
	public void onClick(View v)
	{
		if (v.getId() == R.id.bt_apply)
		{
			applySettings();
		}
	}

	@OnCheckedChanged({ R.id.tb_hide_pwd_pppoe })
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		setHidePasswordState(mEtPppoePassword, !isChecked);
	}

	/**
	 * The fragment is registered as the observer of mCableParameters in onCreate, but the views
	 * are refreshed through the loading flag instead.
	 */
	@Override
	public void onChanged(CableParameters cableParameters)
	{

	}

	/**
	 * Only the parameter object of the selected type is filled in; for DHCP both the PPPoE and
	 * static parts stay null, and doSetCableConnectionTypeAndParameter relies on the PPPoE part
	 * being present whenever the mode is PPPOE.
	 */
	private void applySettings()
	{
		CableParameters cableParameters = new CableParameters();
		cableParameters.mCableConnectionMode =
		getCableConnectionTypeFromIndex(mSpinnerCableConnectionType.getSelectedItemPosition());

		LinkAction action;
		switch (cableParameters.mCableConnectionMode)
		{
			case STATIC:
				CableParameters.CableStaticParam cableStaticParam =
				new CableParameters.CableStaticParam(mEtStaticIp.getText().toString(),
					mEtStaticIpMask.getText().toString(),
					mEtStaticDefaultGateWay.getText().toString(),
					mEtStaticPreferredDns.getText().toString(),
					mEtStaticBackupDns.getText().toString());
				cableParameters.mCableStaticParam = cableStaticParam;
				break;

			case PPPOE:
				// Auto dial always sends CONNECT; only manual dial with a live PPP link turns the
				// request into DISCONNECT.
				action = LinkAction.CONNECT;
				// In manual dial mode an existing connection is torn down instead
				if(mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX && isPPPConnected()){
					action = LinkAction.DISCONNECT;
				}
				CableParameters.CablePppoeParam cablePppoeParam =
				new CableParameters.CablePppoeParam(
					mEtPppoeUserName.getText().toString(),
					mEtPppoePassword.getText().toString(),
					getPppoeDialModeFromIndex(mSpinnerPppoeDialMode.getSelectedItemPosition()),action);
				cableParameters.mCablePppoeParam = cablePppoeParam;
				break;

			case DHCP:
				break;

			default:
				break;
		}

		mSelectedCableParameters = cableParameters;
		// Leaving a wireless or bridge WAN mode needs the user's confirmation through the warning
		// dialog; in other modes the request goes out at once. Both branches assume the running
		// state LiveData already holds a value.
		if (mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.WIRELESS
		|| mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.BRIDGE)
		{
			popupDialog(DIALOG_MODIFY_WARNING, true);
		}
		else
		{
			doSetCableConnectionTypeAndParameter();
		}
	}

	/**
	 * Compares the new parameters with the last loaded ones. Two DHCP settings never count as a
	 * change, and a mode switch always does. Otherwise the selected type's parameter object is
	 * compared with equals; for example, PPPoE to PPPoE with only the password edited returns
	 * true.
	 */
	private boolean checkCableParameterChanged(CableParameters cableParameters)
	{
		CableParameters lastCableParameters = mViewModel.mCableParameters.getValue();

		if (lastCableParameters.mCableConnectionMode == CableParameters.CableConnectionMode.DHCP
		&& cableParameters.mCableConnectionMode == CableParameters.CableConnectionMode.DHCP)
		{
			return false;
		}

		if (lastCableParameters.mCableConnectionMode != cableParameters.mCableConnectionMode)
		{
			return true;
		}

		if (cableParameters.mCablePppoeParam != null)
		{
			return !cableParameters.mCablePppoeParam.equals(lastCableParameters.mCablePppoeParam);
		}

		if (cableParameters.mCableStaticParam != null)
		{
			return !cableParameters.mCableStaticParam.equals(lastCableParameters.mCableStaticParam);
		}

		// Reached only when both modes match, are not DHCP, and the new object carries neither
		// parameter part.
		return true;
	}

	/**
	 * For PPPoE the custom dialog and the timer start before the request, so the timer can close
	 * the dialog when the link state changes. In the callback, failure removes the dialog and
	 * shows a toast. The activity finishes only when no custom dialog is showing, so STATIC and
	 * DHCP close the screen after the callback, while a successful PPPoE request leaves it open
	 * for the timer.
	 */
	private void doSetCableConnectionTypeAndParameter()
	{
		switch (mSelectedCableParameters.mCableConnectionMode)
		{
			case PPPOE:
				if(mSelectedCableParameters.mCablePppoeParam.mPpoeAction == LinkAction.CONNECT){
					showCustomLoadingDialog(getString(R.string.connect_networking));
				}else {
					showCustomLoadingDialog(getString(R.string.disconnecting_network));
				};

				mInfoLoadingCheckingTimer.start();
				break;

			case STATIC:
			case DHCP:
			default:
				break;
		}

		mViewModel.setCableConnectionTypeAndParameter(mSelectedCableParameters, success ->
		{
			if (!success) {
				removeCustomLoadingDialog();
				Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.error_ussd_retry));
			}
			if (getActivity() != null && !isCustomLoadingDialogShowing()){
				getActivity().finish();
			}
		});
	}

	/**
	 * Maps a mode to its spinner position; any mode other than PPPOE or STATIC falls back to the
	 * DHCP position 0.
	 */
	public static int getCableConnectionTypeIndex(CableParameters.CableConnectionMode cableConnectionMode)
	{
		int index;
		switch (cableConnectionMode)
		{
			case PPPOE:
				index = CABLE_CONNECTION_TYPE_PPPOE_INDEX;
				break;

			case STATIC:
				index = CABLE_CONNECTION_TYPE_STATIC_INDEX;
				break;

			case DHCP:
			default:
				index = CABLE_CONNECTION_TYPE_DHCP_INDEX;
				break;
		}
		return index;
	}

	/**
	 * Inverse of getCableConnectionTypeIndex; any unknown position, such as -1 when nothing is
	 * selected, falls back to DHCP.
	 */
	private CableParameters.CableConnectionMode getCableConnectionTypeFromIndex(int index)
	{
		CableParameters.CableConnectionMode cableConnectionMode;

		switch (index)
		{
			case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
				cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
				break;

			case CABLE_CONNECTION_TYPE_STATIC_INDEX:
				cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
				break;

			case CABLE_CONNECTION_TYPE_DHCP_INDEX:
			default:
				cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
				break;
		}

		return cableConnectionMode;
	}

	/**
	 * Any dial mode other than MANUAL_DIAL maps to the auto position 0.
	 */
	private int getPppoeDialModeIndex(CableParameters.PPPOEDialMode dialMode)
	{
		int index;
		switch (dialMode)
		{
			case MANUAL_DIAL:
				index = PPPOE_DIAL_MODE_MANUAL_INDEX;
				break;

			case AUTO_DIAL:
			default:
				index = PPPOE_DIAL_MODE_AUTO_INDEX;
				break;
		}

		return index;
	}

	/**
	 * Unknown positions fall back to AUTO_DIAL, matching getPppoeDialModeIndex's default.
	 */
	private CableParameters.PPPOEDialMode getPppoeDialModeFromIndex(int index)
	{
		switch (index)
		{
			case PPPOE_DIAL_MODE_AUTO_INDEX:
				return CableParameters.PPPOEDialMode.AUTO_DIAL;

			case PPPOE_DIAL_MODE_MANUAL_INDEX:
				return CableParameters.PPPOEDialMode.MANUAL_DIAL;

			default:
				return CableParameters.PPPOEDialMode.AUTO_DIAL;
		}
	}

	/**
	 * Supplies the current WAN mode name inserted into the warning message; AUTO and AUTOWIRELESS
	 * share one label, and unlisted modes yield an empty string.
	 */
	private String getWanModeSummary()
	{
		switch (mViewModel.mRouterRunningStateInfo.getValue().mWanMode)
		{
			case AUTO:
				return getString(R.string.network_connection_type_auto);

			case AUTOWIRELESS:
				return getString(R.string.network_connection_type_auto);

			case CABLE:
				return getString(R.string.network_connection_type_cable);

			case WIRELESS:
				return getString(R.string.network_connection_type_wireless);

			case BRIDGE:
				return getString(R.string.network_connection_type_bridge);

			default:
				return "";
		}
	}

	/**
	 * The spinner is set first so updateCableConnectionTypeView shows the matching panel.
	 * Parameter fields are overwritten only when the loaded object has that part, otherwise they
	 * keep their current text. The button label uses the stored PPPoE action, so a stored
	 * DISCONNECT shows the disconnect label under the same conditions as updateApplyButtonText.
	 */
	private void updateViews()
	{
		CableParameters cableParameters = mViewModel.mCableParameters.getValue();

		mSpinnerCableConnectionType.setSelection(getCableConnectionTypeIndex(cableParameters.mCableConnectionMode));

		updateCableConnectionTypeView();

		if (cableParameters.mCablePppoeParam != null)
		{
			mEtPppoeUserName.setText(cableParameters.mCablePppoeParam.mUsername);
			mEtPppoePassword.setText(cableParameters.mCablePppoeParam.mPassword);
			mSpinnerPppoeDialMode.setSelection(getPppoeDialModeIndex(cableParameters.mCablePppoeParam.mDialMode));
		}

		if(cableParameters.mCableStaticParam != null)
		{
			// An empty stored value becomes DEFAULT_ADDRESS in each of the five fields.
			mEtStaticIp.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanIpaddr) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanIpaddr);
			mEtStaticIpMask.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanNetmask) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanNetmask);
			mEtStaticDefaultGateWay.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanGateway) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanGateway);
			mEtStaticPreferredDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanPrimaryDns) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanPrimaryDns);
			mEtStaticBackupDns.setText(TextUtils.isEmpty(cableParameters.mCableStaticParam.mStaticWanSecondaryDns) ? DEFAULT_ADDRESS : cableParameters.mCableStaticParam.mStaticWanSecondaryDns);
		}

		updateApplyButtonState();

		updateApplyButtonText(cableParameters.mCablePppoeParam != null ? cableParameters.mCablePppoeParam.mPpoeAction : LinkAction.CONNECT);
	}

	/**
	 * The span starts at the label's length and ends one character later, so for a 10-character
	 * label only character 10, the appended asterisk, turns red; the same pattern marks all five
	 * static labels.
	 */
	private void setupStaticIpLabels() {
		// Mark the required static IP fields with a red asterisk
		SpannableStringBuilder ip = new SpannableStringBuilder();
		String ipLable = getString(R.string.cable_connection_type_static_ip_label);
		ip.append(ipLable + "*");
		ip.setSpan(new ForegroundColorSpan(Color.RED), ipLable.length(), ipLable.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvStaticIpLabel.setText(ip);

		SpannableStringBuilder ipMask = new SpannableStringBuilder();
		String ipMaskLabel = getString(R.string.cable_connection_type_static_ip_mask_label);
		ipMask.append(ipMaskLabel + "*");
		ipMask.setSpan(new ForegroundColorSpan(Color.RED), ipMaskLabel.length(), ipMaskLabel.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvStaticIpMaskLabel.setText(ipMask);

		SpannableStringBuilder gateWay = new SpannableStringBuilder();
		String gateWayLabel = getString(R.string.cable_connection_type_static_default_gateway_label);
		gateWay.append(gateWayLabel + "*");
		gateWay.setSpan(new ForegroundColorSpan(Color.RED), gateWayLabel.length(), gateWayLabel.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvStaticDefaultGatewayLabel.setText(gateWay);

		SpannableStringBuilder primaryDns = new SpannableStringBuilder();
		String primaryDnsLabe = getString(R.string.cable_connection_type_static_preferred_dns_label);
		primaryDns.append(primaryDnsLabe + "*");
		primaryDns.setSpan(new ForegroundColorSpan(Color.RED), primaryDnsLabe.length(), primaryDnsLabe.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvStaticPrimaryDnsLabel.setText(primaryDns);

		SpannableStringBuilder secondaryDns = new SpannableStringBuilder();
		String secondaryDnsLabel = getString(R.string.cable_connection_type_static_backup_dns_label);
		secondaryDns.append(secondaryDnsLabel + "*");
		secondaryDns.setSpan(new ForegroundColorSpan(Color.RED), secondaryDnsLabel.length(), secondaryDnsLabel.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvStaticSecondaryDnsLabel.setText(secondaryDns);
	}

	/**
	 * Exactly one panel shows for PPPoE or static; DHCP hides both.
	 */
	private void updateCableConnectionTypeView()
	{
		mCablePppoeParameter.setVisibility(
		mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_PPPOE_INDEX
		? View.VISIBLE
		: View.GONE);

		mCableStaticParameter.setVisibility(
		mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_STATIC_INDEX
		? View.VISIBLE
		: View.GONE);
	}

	/**
	 * Reads the PPP state from the AppBackend instance rather than the view model, and reports
	 * false while the fragment has no activity.
	 */
	private boolean isPPPConnected()
	{
		if (getActivity() == null)
		{
			return false;
		}
		return AppBackend.getInstance(getActivity().getApplicationContext())
		.mRouterRunningStateInfo.getValue().mPPPConnected;
	}

	/**
	 * DHCP is always allowed, PPPoE needs a non-empty username and password, and static needs all
	 * five fields to pass Utils.isValidIp. Any other position leaves the button as it was.
	 */
	private void updateApplyButtonState()
	{
		switch (mSpinnerCableConnectionType.getSelectedItemPosition())
		{
			case CABLE_CONNECTION_TYPE_DHCP_INDEX:
				mBtApply.setEnabled(true);
				break;

			case CABLE_CONNECTION_TYPE_PPPOE_INDEX:
				mBtApply.setEnabled(!(TextUtils.isEmpty(mEtPppoeUserName.getText()) ||
				TextUtils.isEmpty(mEtPppoePassword.getText())));
				break;

			case CABLE_CONNECTION_TYPE_STATIC_INDEX:
				mBtApply.setEnabled(Utils.isValidIp(mEtStaticIp.getText().toString()) &&
				Utils.isValidIp(mEtStaticIpMask.getText().toString()) &&
				Utils.isValidIp(mEtStaticDefaultGateWay.getText().toString()) &&
				Utils.isValidIp(mEtStaticPreferredDns.getText().toString()) &&
				Utils.isValidIp(mEtStaticBackupDns.getText().toString()));
				break;

			default:
				break;
		}
	}

	private void updateStaticIpErrors() {
		mTvIpError.setVisibility(!Utils.isValidIp(mEtStaticIp.getText().toString()) ? View.VISIBLE : View.GONE);
		mTvIpMaskError.setVisibility(!Utils.isValidIp(mEtStaticIpMask.getText().toString()) ? View.VISIBLE : View.GONE);
		mTvGatewayError.setVisibility(!Utils.isValidIp(mEtStaticDefaultGateWay.getText().toString()) ? View.VISIBLE : View.GONE);
		mTvPrimaryDnsError.setVisibility(!Utils.isValidIp(mEtStaticPreferredDns.getText().toString()) ? View.VISIBLE : View.GONE);
		mTvSecondaryDnsError.setVisibility(!Utils.isValidIp(mEtStaticBackupDns.getText().toString()) ? View.VISIBLE : View.GONE);
	}


	/**
	 * Shows the disconnect label when the link is up now or the given action is DISCONNECT, so a
	 * stored DISCONNECT keeps that label even if the live state reads disconnected.
	 */
	private void updateApplyButtonText(LinkAction action)
	{
		// Only PPPoE with manual dial, while already on cable WAN, turns the button into a connect
		// or disconnect toggle.
		if(mViewModel.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.CABLE
		&& mSpinnerCableConnectionType.getSelectedItemPosition() == CABLE_CONNECTION_TYPE_PPPOE_INDEX
		&& mSpinnerPppoeDialMode.getSelectedItemPosition() == PPPOE_DIAL_MODE_MANUAL_INDEX) {
			if(isPPPConnected() || action == LinkAction.DISCONNECT) {
				mBtApply.setText(R.string.disconnectting_internet);
			}else {
				mBtApply.setText(R.string.connect_network);
			}
		}else {
			mBtApply.setText(R.string.apply);
		}
	}

	/**
	 * hidePassword true masks the text. The selection is read before the transformation is swapped
	 * and set back afterwards, so the cursor and selection stay in place.
	 */
	private void setHidePasswordState(EditText editText, boolean hidePassword) {
		int pos = editText.getSelectionStart();
		int posEnd = editText.getSelectionEnd();
		if(!hidePassword) {
			// 如果选中，显示密码
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}else{
			// 否则隐藏密码
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		editText.setSelection(pos,posEnd);
	}

	@Override
	public void onDestroy() {
		// Cancelled here so a running PPPoE timer cannot tick or finish, calling getContext and
		// the dialog helpers, after the fragment is destroyed.
		mInfoLoadingCheckingTimer.cancel();
		super.onDestroy();
	}
}
