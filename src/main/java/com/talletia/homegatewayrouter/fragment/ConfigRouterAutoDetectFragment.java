/*
 * Runs the router's WAN auto-detection and routes the user by its outcome. onCreate shows a
 * loading dialog, starts detection and posts a 40-second timeout. After a successful set, the WAN
 * type is polled every second until its Status is "1". The Type found is passed to onEvent, which
 * sets isFinish so later replies are ignored and cancels pending polls and the timeout. DHCP or
 * PPPoE shows a confirmation dialog and other codes show an error dialog; DetectResultNavigator
 * then opens the DHCP Wi-Fi setup, the PPPoE screen or mode selection.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.eventbus.ConfigRouterMessage;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEManage;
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

public class ConfigRouterAutoDetectFragment extends Fragment {
	
	/**
	 * Carries the retry posts, the 40-second timeout and the navigation posts; onDestroy and
	 * onEvent clear it.
	 */
	private Handler handler;
	/**
	 * Detection codes as strings, compared with the Type value from the WAN reply and with
	 * ConfigRouterMessage types.
	 */
	private final String UN_KNOWN = "0";
	private final String NET_ERROR = "1";
	private final String NO_LINE = "2";
	private final String DHCP = "3";
	private final String PPPoE = "4";
	private LoadingDialog loadingDialog = null;
	/**
	 * Passed unchanged to whichever screen the navigator opens.
	 */
	private boolean bSkip;
	private boolean isFinish;		//是否完成
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		bSkip = getArguments().getBoolean("skip", false);
		loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog,
				getString(R.string.zhc_network_detection));
		enableAutoDetect();
		//处理查询结果时异常超时忽略
		handler.postDelayed(new Runnable() {
			// After 40 seconds without a result this ends detection as a network error; onEvent
			// removes this post when a result comes first.
			@Override
			public void run() {
				onEvent(new ConfigRouterMessage(NET_ERROR));
			}
		},40 * 1000);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Returns no view; once detection has ended, recreating the view goes straight to mode
		// selection, since NET_ERROR falls to the navigator's default branch.
		if(isFinish)
			handler.post(new DetectResultNavigator(NET_ERROR));
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending retries, the timeout and navigation posts, so none of them runs after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		HomecareActivity.removeLoadingDialog(loadingDialog);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFinish = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ConfigRouterMessage event){
		// Set first so replies already in flight are dropped; clearing the handler then stops any
		// retry or timeout still queued.
		isFinish = true;
		handler.removeCallbacksAndMessages(null);
		switch (event.getType()) {
		case UN_KNOWN:
			HomecareActivity.removeLoadingDialog(loadingDialog);
			showErrorDialog(getString(R.string.router_config_auto_detect_error));
			break;
		case NET_ERROR:
			HomecareActivity.removeLoadingDialog(loadingDialog);
			showErrorDialog(getString(R.string.router_config_auto_detect_error));
			break;
		case NO_LINE:
			HomecareActivity.removeLoadingDialog(loadingDialog);
			showErrorDialog(getString(R.string.router_config_auto_detect_no_line));
			break;
		// For DHCP and PPPoE the loading dialog stays until the navigator removes it after the
		// user's choice.
		case DHCP:
			ShowDetectResultDialog(DHCP);
			break;
		case PPPoE:
			ShowDetectResultDialog(PPPoE);
			break;
		// Any code outside "0" to "4", for example "5", is handled like an unknown result.
		default:
			HomecareActivity.removeLoadingDialog(loadingDialog);
			showErrorDialog(getString(R.string.router_config_auto_detect_error));
			break;
		}
	}

	/**
	 * Asks the user to confirm the detected mode: OK navigates by that type, while Cancel
	 * navigates as NET_ERROR and so opens mode selection.
	 */
	private void ShowDetectResultDialog(String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.zhc_camera_encrypt_dialog_title);
		String strDetectResult = "";
		// Both codes are single digits, so the case-insensitive compare acts as plain equality;
		// any other type leaves the mode name empty.
		if (0 == type.compareToIgnoreCase(PPPoE)) {
			strDetectResult = getString(R.string.router_mode_ppoe);
		} else if (0 == type.compareToIgnoreCase(DHCP)) {
			strDetectResult = getString(R.string.router_mode_dhcp);
		}
		builder.setMessage(String.format(getString(R.string.router_auto_detect_result), strDetectResult));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				// Posted to the handler, so onDestroy can still cancel it if the fragment is
				// destroyed first.
				handler.post(new DetectResultNavigator(type));
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				handler.post(new DetectResultNavigator(NET_ERROR));
			}
		});
		builder.create().show();
	}

	/**
	 * Switches the WAN to auto-detect, and the reply goes to setWanTypeCallback.
	 */
	private void enableAutoDetect() {
		CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.enableWanAutoDetect(null),
				RouterWorkThread.getInstance().getMyHandler(setWanTypeCallback),10,false,false);
	}
	
	/**
	 * Reads the WAN type, and the reply goes to getWanTypeCallback.
	 */
	private void getDetectResult() {
		CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getWANType(null),
				RouterWorkThread.getInstance().getMyHandler(getWanTypeCallback));

	}
	
	/**
	 * A successful set starts polling the WAN type; a failed set is sent again after one second,
	 * until isFinish is true.
	 */
	private ZCallback setWanTypeCallback = new ZCallback() {
		
		@Override
		public void handleMessage(ZNetResult zNetResult) {
			if (!isFinish) {
				if (null != zNetResult && ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe
						&& null != zNetResult.response && ZResponse.parseResponse(zNetResult.response).getResult()) {
					getDetectResult();
				} else {
					// 网络设置失败需要重试
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							enableAutoDetect();
						}
					},1000);
				}
			}
		}
	};
	
	/**
	 * Polls until Status is "1"; a Status other than "1", an unparsable reply or a failed request
	 * asks again after one second. Example: replies with Status "0", "0", then "1" and Type "4"
	 * make three requests about a second apart and end in the PPPoE dialog. Only isFinish or the
	 * 40-second timeout stops the loop.
	 */
	private ZCallback getWanTypeCallback = new ZCallback() {
		
		@Override
		public void handleMessage(ZNetResult zNetResult) {
			if (!isFinish) {
				if (null != zNetResult && ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe
						&& null != zNetResult.response && ZResponse.parseResponse(zNetResult.response).getResult()) {
					try {
						JSONArray jsonArray = zNetResult.response.getJSONArray("result");
						JSONArray jsonArrayResult = jsonArray.getJSONObject(0).getJSONArray("ParamList");
						String strStatus = RouterUtils.getValue(jsonArrayResult, "Status");
						if ("1".equals(strStatus)) {
							String strType = RouterUtils.getValue(jsonArrayResult, "Type");
							// Calls onEvent directly, which sets isFinish and clears the handler,
							// ending the polling.
							onEvent(new ConfigRouterMessage(strType));
						} else {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getDetectResult();
								}
							}, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								getDetectResult();
							}
						}, 1000);
					}
				} else {
					// 查询失败需要重试
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getDetectResult();
						}
					}, 1000);

				}
			}
		}
	};

	/**
	 * Its single button dismisses the dialog and navigates as NET_ERROR, which opens mode
	 * selection.
	 */
	private void showErrorDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		CPEManage.getInstance().getCurrentCPEDeivce();
		builder.setTitle(R.string.router_auto_detect_fail);
		builder.setMessage(content);
		builder.setNegativeButton(R.string.I_get_it, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				handler.post(new DetectResultNavigator(NET_ERROR));
			}
		});
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted events are delivered only between onResume and onStop. The timeout and the
		// detection result call onEvent directly, so they also end detection in the background.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
		((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Opens the next screen for a result type; it is posted after a dialog button or from
	 * onCreateView.
	 */
	public class DetectResultNavigator implements Runnable {

		public String resultType = "";
		public DetectResultNavigator(String type) {
			resultType = type;
		}
		
		@Override
		public void run() {
			HomecareActivity.removeLoadingDialog(loadingDialog);
			String strParams = null;
			Fragment fragment;
			String title;
			// True for DHCP and PPPoE and false for the default branch; passed as the second
			// argument of changeFragment.
			boolean isChangeFragment = false;
			switch (resultType) {
			case DHCP:
				fragment = new ConfigRouterWifiFragment();
				// Only DHCP forwards a content string, built from the DHCP parameter array; the
				// other screens get only skip and title.
				JSONArray jsonArray = RouterSetJsonApi.setDhcpJsonArray(null);
				strParams = jsonArray.toString();
				title = getString(R.string.router_wifi_config);
				isChangeFragment = true;
				break;
			case PPPoE:
				fragment = new ConfigRouterPPPOEFragment();
				title = getString(R.string.router_mode_ppoe);
				isChangeFragment = true;
				break;
			default:
				fragment = new ConfigRouterModeFragment();
				title = getString(R.string.unbind_router_config_select_mode_title);
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("skip", bSkip);
			if(!TextUtils.isEmpty(strParams)) {
				bundle.putString("content", strParams);
			}
			if(!TextUtils.isEmpty(title)) {
				bundle.putString("title", title);
			}
			fragment.setArguments(bundle);
			((ConfigRouterCommonActivity)getActivity()).changeFragment(fragment, isChangeFragment);
			// For the default branch this marks detection finished through onDestroyView, so a
			// later onCreateView posts the navigation again.
			if(!isChangeFragment) {
				onDestroyView();
			}
		}
	}
}
