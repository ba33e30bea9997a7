/*
 * Runs a screen for viewing and editing the router's guest Wi-Fi. onCreate builds the views and
 * handler in init, then asks the WLAN manager for the guest SSID info. Each reply arrives in a
 * listener that posts a message to m_WiFiHandler; UIHandler then fills or updates the UI, clears
 * isWorking and removes the loading dialog. On save, an unchecked switch sends disable requests
 * for 2.4G, and for 5G too when isHas5G is set. A checked switch validates name, password and rate
 * limits before sending the new config.
 */
package com.talletia.homegatewayrouter.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class GuestWifiiActivity extends HomecareActivity {

	/**
	 * M: Message handler.
	 */
	Handler m_WiFiHandler;

	/**
	 * M: i 代表消息号.
	 */
	final int GET = 1;
	/**
	 * UIHandler switches on these message codes, so they must stay distinct. MyGetWLANInfoListener
	 * posts GET or ERROR, MySetGuestSSIDEnableListener posts SETEnable, and MySetGuestSSIDListener
	 * posts SETGuest.
	 */
	final int SETEnable = 2;
	final int SETGuest = 3;
	final int ERROR=4;

	/**
	 * WiFi名称.
	 */
	EditText name;
	/**
	 * WiFi密码.
	 */
	EditText pwd;
	/**
	 * 上行限速.
	 */
	EditText upspeed;
	/**
	 * 下行限速.
	 */
	EditText downspeed;
	/**
	 * 显示密码.
	 */
	ImageView btnSee;
	/**
	 * 访客wifi开关.
	 */
	ToggleButton enableBtn;
	/**
	 * ly_guest_setting is made visible only once guest SSID data has been received; contentLayout
	 * follows the switch state.
	 */
	LinearLayout ly_guest_setting;
	LinearLayout ly_imgage;
	LinearLayout contentLayout;

	Boolean isUserTouch = false;
	/**
	 * Holds the last known enabled state: copied from fetched data, cleared after a disable reply
	 * or an error, and set true after a config reply.
	 */
	Boolean curEnableVal = false;

	/**
	 * Current data.
	 */
	CPEWLANManage WLAN;

	/**
	 * Whether a request is in progress.
	 */
	Boolean isWorking = false;

	/**
	 * 是否隐藏 密码.
	 */
	private boolean isHidden = true;
	private Button btnSave;
	/**
	 * Stops the keyboard listener from scrolling again on each layout pass while the keyboard
	 * stays open; it is cleared when the keyboard closes.
	 */
	boolean hasscrool;
	/**
	 * Set by MyGetWLANInfoListener when the router reports a 5G guest SSID, and never reset
	 * afterwards; it decides whether disabling also targets 5G.
	 */
	private boolean isHas5G = false;
	/**
	 * Reused across requests through the return value of showHomecareLoadingDialog, and removed by
	 * UIHandler after every message it handles.
	 */
	private LoadingDialog loadingDialog = null;

	/**
	 * M: constructor.
	 */
	public GuestWifiiActivity() {
		super(R.string.null_tilte, GuestWifiiActivity.class, 6);
	}

	@Override
	public boolean isRouter() {
		return true;
	}

	/**
	 * 控制虚拟按键布局.
	 *
	 * @param root
	 * @param scrollToView
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Runs on every layout pass and treats more than 300 px hidden below the visible frame as
		// an open keyboard. For example, root height 1920 and rect.bottom 1100 gives 820. If
		// scrollToView sits at y=1000 with height 200, the root scrolls by 1200-1100=100 so its
		// bottom edge meets the visible area.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				if (rootInvisibleHeight > 300) {

					if (hasscrool) {
						return;
					}
					hasscrool = true;
					int[] location = new int[2];
					scrollToView.getLocationInWindow(location);
					int srollHeight = (location[1]
							+ scrollToView.getHeight())
							- rect.bottom;
					root.scrollTo(0, srollHeight);
				} else {
					hasscrool = false;
					root.scrollTo(0, 0);
				}
			}
		});
	}

	/**
	 * Switch action in here.
	 *
	 * @param enable
	 */
	private void dealSwithAction(boolean enable) {
		// INVISIBLE hides the settings but keeps their layout space. setChecked with an unchanged
		// value does not re-fire the change listener, so calls from that listener do not loop.
		enableBtn.setChecked(enable);
		if (enableBtn.isChecked()) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void get2GGuestSSID() {
		if (null != WLAN) {
			// The dialog is shown before the isWorking check, and is dismissed when UIHandler
			// handles the pending reply.
			loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
			/*** M: 获取路由器SSID信息. */
			if (!isWorking) {
				WLAN.tryGetWLANInfo(new MyGetWLANInfoListener(m_WiFiHandler));
				// Cleared again by UIHandler on GET or ERROR, so a second fetch cannot start while
				// one is pending.
				isWorking = true;
			}
		}
	}

	/**
	 * Init all UI in here.
	 */
	private void init() {
		contentLayout = findViewById(R.id.contentLayout);
		enableBtn = findViewById(R.id.guestWifiSwitch);
		name = findViewById(R.id.wifiName);
		pwd = findViewById(R.id.wifiPwd);
		upspeed = findViewById(R.id.upstreamLimit);
		downspeed = findViewById(R.id.downstreamLimit);
		ly_imgage = findViewById(R.id.ly_imgage);
		ly_guest_setting = findViewById(R.id.ly_guest_setting);
		btnSee = findViewById(R.id.btn_see);

		try {
			// If this throws, WLAN stays null, and the null checks in the fetch and save paths
			// then do nothing.
			WLAN = CPEBusinessAdapterAdapter.getWlanManage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Toggling only changes visibility; nothing reaches the router until the save button is
		// pressed.
		enableBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				dealSwithAction(isChecked);
			}
		});
		btnSee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps between plain and masked display of the password. The cursor is then
				// placed after the last character so the text is not left with the cursor moved.
				if (isHidden) {
					// 显示密码
					btnSee.setImageResource(R.drawable.view_on);
					pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					btnSee.setImageResource(R.drawable.view_off);
					pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isHidden = !isHidden;
				pwd.postInvalidate();
				Editable spanText = pwd.getText();
				if (spanText != null) {
					Selection.setSelection(spanText, spanText.length());
				}
			}
		});
		btnSave = findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				set2GGuestSSID();
			}
		});
		// Created here, so init must run before get2GGuestSSID. The no-argument Handler binds to
		// the looper of the calling thread, which is the UI thread in onCreate.
		m_WiFiHandler = new UIHandler();
	}

	/**
	 * get ssid.
	 *
	 * @param guestSSID
	 */
	private void onGet2GGuestSSID(CPEWLANManage.RadioSSID guestSSID) {
		try {
			if (null != guestSSID) {
				ly_guest_setting.setVisibility(View.VISIBLE);
				// Sets the switch and content visibility to the router's current state before the
				// fields are filled.
				dealSwithAction(guestSSID.Enable);
				curEnableVal = guestSSID.Enable;
				/** M: set value to UI. */
				name.setText(guestSSID.Name);
				// A null Name or rate value throws here and falls to the catch, which shows the
				// same fetch-failure notice as a null SSID.
				name.setSelection(guestSSID.Name.length());
				pwd.setText(guestSSID.pd);
				upspeed.setText(guestSSID.MaxUpRate.toString());
				downspeed.setText(guestSSID.MaxDownRate.toString());
				isUserTouch = true;
			} else {
				ZNotify.Notify(this,getString( R.string.setwan_get_data_fault) );
			}
		} catch (Exception e) {
			e.printStackTrace();
			ZNotify.Notify(this,getString( R.string.setwan_get_data_fault) );
		}
	}

	/**
	 * set WIFI开关.
	 *
	 * @param isSuccess
	 * @param reConnect
	 */
	private void onSetEnableSwitch(Boolean isSuccess, int reConnect) {
		if (isSuccess) {
			// reConnect is 1 only when the listener received reConnect=true; the user is then told
			// to reconnect instead of shown plain success.
			if (1 == reConnect) {
				ZNotify.Notify(GuestWifiiActivity.this, getString(R.string.guest_wifi_set_reconnect));
			} else{
				ZNotify.Notify(GuestWifiiActivity.this,getString( R.string.guest_wifi_set_succ) );
			}
		} else{
			ZNotify.Notify(GuestWifiiActivity.this,getString( R.string.setwan_fault) );
		}
	}

	/**
	 * D: 设置ssid.
	 **/
	private void onSetGuestWifi() throws ZException {
		if (varifyAll()) {
			CPEWLANManage.T_SSIDCfg oSSID_2G = new CPEWLANManage.T_SSIDCfg();
			// Always true because this path runs only while the switch is checked.
			oSSID_2G.Enable = true;
			oSSID_2G.Name = name.getText().toString().trim();
			oSSID_2G.pd = pwd.getText().toString().trim();
			oSSID_2G.Upstream = upspeed.getText().toString().trim();
			oSSID_2G.Downstream = downspeed.getText().toString().trim();
			if (null != WLAN) {
				// the same config is used for both bands
				WLAN.trySetWLANGuestSSIDNamePassword(oSSID_2G, oSSID_2G,
													   new MySetGuestSSIDListener(m_WiFiHandler));
				// Validation failures throw before this point, so no dialog appears for invalid
				// input.
				loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
			}
		}
	}

	/**
	 * set ssid.
	 */
	private void set2GGuestSSID() {
		try {
			// Both disable requests post SETEnable. The first reply handled removes the dialog and
			// clears isWorking, even if the 5G reply has not yet arrived.
			if (!enableBtn.isChecked()) {
				if (null != WLAN) {
					loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
					if (!isWorking) {
						WLAN.trySetWLANGuestSSIDEnable(CPEWLANManage.FrequencyBands.FB2_4G, false, new MySetGuestSSIDEnableListener(
								m_WiFiHandler));
						if(isHas5G)
						{
							WLAN.trySetWLANGuestSSIDEnable(CPEWLANManage.FrequencyBands.FB5G, false,  new MySetGuestSSIDEnableListener(
									m_WiFiHandler));
						}
						isWorking = true;
					}
				}
			} else {
				onSetGuestWifi();
			}
		} catch (ZException e) {
			// Reports validation or request errors, and the return skips the event report below.
			dealZException(e);
			return;
		}

		try {
			// Reports the switch state after the request has been sent; any failure here is only
			// logged.
			RouterHomeEventReporter.setEVENT_RHVisWiFi(CPEManage.getInstance().getCurrentCPEDeivce().getOid(),
						Boolean.valueOf(enableBtn.isChecked()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示错误对话框.
	 */
	private void showErrorDialog() {
		JudgeBottomDialog dlg = JudgeBottomDialog.getErrorDlgInstance(GuestWifiiActivity.this, null);
		dlg.show();
	}

	/**
	 * check Speed.
	 *
	 * @throws ZException
	 */
	private boolean varifySpeed() throws ZException {
		// Checks run in the order: up empty, down empty, up range, down range. The first failure
		// focuses its field and throws, so this method never returns false. For example, "150"
		// gives guest_up_length, and "abc" parses to -1 and fails the same way.
		String upspeedStr = upspeed.getText().toString().trim();
		String downspeedStr = downspeed.getText().toString().trim();
		if (upspeedStr.isEmpty()) {
			upspeed.requestFocus();
			throw new ZException(getResources().getString(R.string.guest_up_not_null));
		}
		if (downspeedStr.isEmpty()) {
			downspeed.requestFocus();
			throw new ZException(getResources().getString(R.string.guest_down_not_null));
		}

		if(!upspeedStr.isEmpty())
		{
			// A value that cannot be parsed as an int fails the range check.
			if(!varifySpeedRange(parseSpeed(upspeedStr)))
			{
				upspeed.requestFocus();
				throw new ZException(getResources().getString(R.string.guest_up_length));
			}
		}


		if(!downspeedStr.isEmpty())
		{
			if(!varifySpeedRange(parseSpeed(downspeedStr)))
			{
				downspeed.requestFocus();
				throw new ZException(getResources().getString(R.string.guest_down_length));
			}

		}

		return true;
	}

	/**
	 * check Speed range.
	 */
	private boolean varifySpeedRange(Integer value) {

		// Inclusive range; 0 and 100 pass, and the -1 from parseSpeed fails.
		return value >= 0 && value <= 100;


	}

	/**
	 * Parses a speed value, returning -1 when it is not a valid int.
	 */
	private int parseSpeed(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 验证WIFI名称.
	 *
	 * @throws ZException
	 */
	private boolean varifyWifiName() throws ZException {
		// check length
		String ssidName = name.getText().toString().trim();
		/*** M: WIFI名称不能为空. */
		if (null == ssidName || ssidName.isEmpty()) {
			name.requestFocus();
			throw new ZException(this.getResources().getString(R.string.guest_wifi_name_not_null));
		}
		// The limit of 1 to 32 is applied to the count returned by ZUtil.getLengthStringToByte,
		// not to the character count.
		int i = ZUtil.getLengthStringToByte(ssidName);
		if (i < 1 || i > 32) {
			name.requestFocus();
			throw new ZException(this.getResources().getString(R.string.guest_wifi_name_length));
		}
		return true;
	}

	/**
	 * 验证WIFI密码.
	 *
	 * @throws ZException
	 */
	private boolean varifyWifiPwd() throws ZException {
		// check length
		String ssidPwd = pwd.getText().toString().trim();
		// Checks run in the order: empty, then non-printable characters, then length 8 to 63.
		// Because only ASCII passes the second check, the character count equals the byte count.
		// "pass1234" passes, while "abc" fails on length.
		int i = ssidPwd.length();
		/*** M: WIFI密码不能为空. */
		if (ssidPwd.isEmpty()) {
			pwd.requestFocus();
			throw new ZException(this.getResources().getString(R.string.guest_wifi_ps_not_null));
		} else if(!isASCII(ssidPwd)){ /*** M: WIFI密码不能为中文 */
			pwd.requestFocus();
			throw new ZException(this.getResources().getString( R.string.guest_wifi_ps_suport_asc));
		} else if (i < 8 || i > 63) {
			pwd.requestFocus();
			throw new ZException(this.getResources().getString(R.string.guest_wifi_ps_length));
		}
		return true;
	}

	/**
	 * M: check whether a string is ASCII string.
	 *
	 * @param str
	 * @return
	 */
	public boolean isASCII(String str){
		// Accepts only codes 32 to 126, so a space passes while a tab or any non-Latin character
		// fails.
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)<32||str.charAt(i)>126){
				return false;
			}
		}
		return true;
	}

	/**
	 * M: Set the layout and load the guest WiFi info.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and toolbar must be set before init looks up views; the fetch follows once the
		// handler exists.
		setContentView(R.layout.activity_guest_wifi);
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initActionBar(getSupportActionBar(), R.string.sudoku_visitor);
		init();
		// 获取wifi名称
		get2GGuestSSID();
	}

	/**
	 * M: Handle the home button of the action bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow closes the screen; other items go to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-masks the password and shows the closed-eye icon.
		btnSee.setImageResource(R.drawable.view_off);
		pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}



	/**
	 * 获取汉字字符串长度，其中的汉字字符=4个字符.
	 *
	 * @param args
	 */
	public Integer transCn2En(String args) {
		// Each UTF-16 unit in the range U+0391 to U+FFE5 counts 4 and any other unit counts 1. For
		// example, "a中" gives 1+4=5.
		String reg = "[\\u0391-\\uFFE5]";// 全角字符
		Integer strLen = 0;
		for (int i = 0; i < args.length(); i++) {
			String str = args.substring(i, i + 1);

			if (str.matches(reg)) {
				strLen = strLen + 4;
			} else {
				strLen = strLen + 1;
			}
		}
		return strLen;
	}

	/**
	 * 功能描述: 验证. <br>
	 * 功能详细描述:
	 *
	 * @return
	 */
	public boolean varifyAll() throws ZException {
		// Name, password and speeds are checked in that order. Each check throws ZException on
		// failure, which propagates to set2GGuestSSID.
		if (!varifyWifiName()) {
			return false;
		} else if (!varifyWifiPwd()) {
			return false;
		} else {
			return varifySpeed();
		}
	}

	/****
	 *
	 *
	 * INNER HELPER CLASSES.
	 * ********************************************************************
	 ********************************************************************
	 ********************************************************************/

	/**
	 * M: UI Handler.
	 */
	public class UIHandler extends Handler {

		private UIHandler() {
		}

		/**
		 * M: the special method that implement and should be override by Coder.
		 *
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			// 本activity已经销毁
			try {
				// Drops replies that arrive while the activity is closing, so no views are touched
				// after finish.
				if (isFinishing()) {
					return;
				}
				switch (msg.what) {
					/*** M: get ssid. */
					case GET: {
						CPEWLANManage.RadioSSID guestSSID = (CPEWLANManage.RadioSSID) msg.obj;
						onGet2GGuestSSID(guestSSID);
						isWorking = false;
						// Rebuilds the options menu now that data has loaded.
						supportInvalidateOptionsMenu();
						break;
					}
					/*** M: set ssid. */
					case SETEnable: {
						boolean isSuccess = (Boolean) msg.obj;
						onSetEnableSwitch(isSuccess, msg.arg1);
						// The chained assignment clears both flags.
						isWorking = curEnableVal = false;
						break;
					}
					/*** M: set ssid. */
					case SETGuest: {
						boolean isSuccess = (Boolean) msg.obj;
						onSetEnableSwitch(isSuccess, msg.arg1);
						curEnableVal = true;
						isWorking = false;
						break;
					}
					case ERROR: {
						curEnableVal = isWorking = false;
						showErrorDialog();
						break;
					}
				}
				// Runs after every message, including any unmatched what value, so the dialog
				// never outlives a reply.
				removeLoadingDialog(loadingDialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * M: Listener.
	 */
	public class MyGetWLANInfoListener implements
			CPEWLANManage.GetWLANInfoListener {

		public Handler replyHandler;

		public MyGetWLANInfoListener(Handler handler) {
			replyHandler = handler;
		}

		@Override
		public void onGetWLANInfo(CPEWLANManage WLANManage, int status) {
			if (null != replyHandler) {
				Message msg = replyHandler.obtainMessage();
				// The 2.4G guest SSID is attached even on ERROR, but the ERROR branch ignores
				// msg.obj.
				if (status == RouterToolStatus.SUPPORT) {
					msg.what = GET;
				} else {
					msg.what = ERROR;
				}
				msg.obj = WLANManage.m_2GGuestSSID;

				if (null != WLANManage.m_5GGuestSSID) {
					// Set before the message is sent, so the flag is ready by the time the user
					// can press save.
					isHas5G = true;
				}
				replyHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * M: Listener of set ssid.
	 */
	public class MySetGuestSSIDEnableListener implements
			CPEWLANManage.SetWLANSSIDListener {

		public Handler enableReplyHandler;

		public MySetGuestSSIDEnableListener(Handler handler) {
			enableReplyHandler = handler;
		}

		@Override
		public void onSetWLANSSID(Boolean IsSuccess, boolean reConnect) {
			if (null != enableReplyHandler) {
				Message msg = enableReplyHandler.obtainMessage();
				msg.what = SETEnable;
				// 是否需要重新登录
				if (reConnect) {
					// The boolean is packed into arg1 as 1 or 0, which onSetEnableSwitch compares
					// against 1.
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
				}
				msg.obj = IsSuccess;
				enableReplyHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * M: Listener of set ssid.
	 */
	public class MySetGuestSSIDListener implements CPEWLANManage.SetWLANSSIDListener {

		public Handler guestReplyHandler;

		public MySetGuestSSIDListener(Handler handler) {
			guestReplyHandler = handler;
		}

		@Override
		public void onSetWLANSSID(Boolean IsSuccess, boolean reConnect) {
			if (null != guestReplyHandler) {
				Message msg = guestReplyHandler.obtainMessage();
				// Uses the same reply format as the enable listener, but SETGuest makes UIHandler
				// set curEnableVal to true.
				msg.what = SETGuest;
				// 是否需要重新登录
				if (reConnect) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
				}
				msg.obj = IsSuccess;
				guestReplyHandler.sendMessage(msg);
			}
		}

	}
}
