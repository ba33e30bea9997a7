/*
 * Reads the router's WLAN sleep schedule, lets the user pick start and end times on wheel dialogs,
 * and then saves the schedule or turns it off. onCreate binds the views, creates UIHandler and
 * starts the fetch. Each request gets a listener that posts a message to UIHandler, and the
 * handler updates the views, clears isWorking and removes the loading dialog. Times are shown as
 * zero-padded "HH:MM" text in time_text1 and time_text2 and sent to the router as minutes since
 * midnight. whenDone sends a request only while isWorking is false.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.widget.MyDateView;
import com.talletia.homegatewayrouter.widget.MyDateViewScrollListener;
import com.talletia.homegatewayrouter.widget.NumericMyDateAdapter;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;

public class WlanSleepModeActivity extends HomecareActivity {

	/** CPE业务管理接口 */
	CPEWLANManage WLAN;
	/** UI线程句柄 */
	Handler m_WLANScheduleHandler;
	/** 是否已经获取过定时配置 */
	boolean isGetted;
	/** 定时配置开关 */
	private ToggleButton timeBtn;
	TextView time_text_next_data, time_text1, time_text2;
	LinearLayout ly_wlan_sleep;
	RelativeLayout trigger1, trigger2;
	private Button btnSave;
	/** 是否有数据交互操作正在进行中 */
	boolean isWorking;
	/**
	 * Set from the fetched TimerEnable, set to true after a successful save and to false after a
	 * successful disable.
	 */
	private boolean curTimeEnable;
	/**
	 * Hour and minute last read from the wheels: set by initTimeWheel and refreshed whenever a
	 * scroll finishes, then read by the dialog's ok button.
	 */
	private int wheelHour;
	private int wheelMin;
	private AlignBottomDialog popupTimer;
	TextView wheelTitle;
	public MyDateView hours;
	public MyDateView mins;
	private LoadingDialog loadingDialog = null;
	Context thisContext;
	
	public WlanSleepModeActivity() {
		super(R.string.null_tilte, WlanSleepModeActivity.class, 6);
		thisContext = this;
	}


	
	/**
	 * 消息类型
	 */
	private static final int GET = 1;
	private static final int SETCONFIG = 2;
	private static final int SETENABLE = 3;
	private static final int ERROR = 4;
	
	/**
	 * Shows the start and end rows only while the switch is on; INVISIBLE keeps their space in the
	 * layout, so the screen does not shift.
	 */
	private void dealSwithAction(){
		if(timeBtn.isChecked()){
			trigger1.setVisibility(View.VISIBLE);
			trigger2.setVisibility(View.VISIBLE);
		}else {
			trigger1.setVisibility(View.INVISIBLE);
			trigger2.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean isRouter(){
		return true;
	}
	
	/**
	 * Left-pads one-digit values with a zero, so 7 becomes "07" and 23 stays "23".
	 */
	private String format(int src){
		String res = "";
		res += src;
		if(res.length() == 1){
			res = "0" + res;
		}
		return res;
	}
	
	/**
	 * 获取WLAN定时信息
	 */
	private void getWLANSchedule() {
		// Set before the request so that the save button sends nothing until the GET or ERROR
		// message clears it.
		isWorking = true;
		loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
		WLAN.tryGetWLANScheduleInfo(new MyGetWLANScheduleInfoListener(
				m_WLANScheduleHandler));
	}

	/**
	 * Converts "HH:MM" to minutes since midnight, e.g. "07:30" gives 7*60+30 = 450. Trimming each
	 * part also accepts the "23 : 05" form built by the end-time dialog, which gives 1385. A
	 * string without exactly one colon returns -1, and non-numeric parts throw
	 * NumberFormatException.
	 */
	private int hhmm2Mins(String hhmm){
		String[]t = hhmm.split(":");
		if(t.length != 2){
			Log.e("WlanSleep", "input error! time string should be HH:MM");
			return -1;
		}
		int hours = Integer.parseInt(t[0].trim());
		int min = Integer.parseInt(t[1].trim());
		return 60*hours+min;
	}
	
	private void initClickEvent(){
		timeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChaecked) {
				dealSwithAction();
			}
		});
	}
	
	/**
	 * time0 is the text of the tapped row. The hour wheel covers 0 to 23 and the minute wheel runs
	 * from 0 to 55 in steps of 5; both wrap around.
	 */
	private void initTimeWheel(String time0){
		hours.setAdapter(new NumericMyDateAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.wlan_sleep_hour));
		hours.setCyclic(true);
		
		mins.setAdapter(new NumericMyDateAdapter(0, 55,5, "%02d"));
		mins.setLabel(getString(R.string.wlan_sleep_min));
		mins.setCyclic(true);
		
		String[] time = time0.split(":");
		wheelHour = Integer.parseInt(time[0].trim());
		wheelMin = Integer.parseInt(time[1].trim());
		
		hours.setCurrentItem(wheelHour);
		mins.setCurrentItem(wheelMin);
		
		// Both wheels share this listener, so finishing a scroll on either one re-reads both
		// values.
		MyDateViewScrollListener wheelListener = new MyDateViewScrollListener() {
			@Override
			public void onScrollingStarted(MyDateView wheel) {
			}

			@Override
			public void onScrollingFinished(MyDateView wheel) {
				wheelHour = hours.getCurrentItem();
				wheelMin = mins.getCurrentItem();
			}
		};
		hours.addScrollingListener(wheelListener);
		mins.addScrollingListener(wheelListener);
	}
	
	private String mins2HHMM(int totalMins){
		// Integer division already truncates: 1385/60 is 23 and 1385%60 is 5, which gives "23:05".
		int hours = new Double(totalMins/60).intValue();
		int mins = totalMins%60;
		return ""+(hours<10?("0"+hours):(hours))+":"+(mins<10?("0"+mins):(mins));
	}
	
	/**
	 * 获取WLAN定时信息返回
	 */
	private void onGetWLANSchedule(CPEWLANManage.T_WLANScheduleCfg schedule) {
		// A non-null schedule fills the switch and both times and reveals the layout that onCreate
		// hid. It then updates the next-day marker, which needs both times to be set first.
		if (schedule != null) {
			timeBtn.setChecked(schedule.TimerEnable);
			dealSwithAction();
			curTimeEnable = schedule.TimerEnable;
			time_text1.setText(mins2HHMM(schedule.StartTime));
			time_text2.setText(mins2HHMM(schedule.EndTime));
			ly_wlan_sleep.setVisibility(View.VISIBLE);
			isGetted = true;
			updateEndTime();
		} else {
			// 当获取失败时,不显示WLAN
			ZNotify.Notify(this,
					this.getString(R.string.setwan_get_data_fault));
		}
	}
	
	/**
	 * wifiType is msg.arg1, which the save listener sets to 1 when its status flag is true. A zero
	 * value shows the plain success message, any other value shows the reconnect message, and a
	 * failed result shows the wait message.
	 */
	private void onSetWLANSchedule(Boolean result, int wifiType){
		if(result){
			if(wifiType == 0){
				ZNotify.Notify(this, this.getString(R.string.wlan_sleep_succ));
			}else {
				ZNotify.Notify(this, this.getString(R.string.wlan_sleep_reconnect));
			}
		}else{
			ZNotify.Notify(this,
					this.getString(R.string.wlan_sleep_wait));
		}
	}
	/**
	 * The disable listener never sets arg1, so it keeps the default of 0 from obtainMessage, and a
	 * success here always shows the plain success message.
	 */
	private void onSetWLANScheduleEnable(Boolean result, int wifiType){
		if(result){
			if(wifiType == 0){
				ZNotify.Notify(this, this.getString(R.string.wlan_sleep_succ));
			}else {
				ZNotify.Notify(this, this.getString(R.string.wlan_sleep_reconnect));
			}
		}else{
			ZNotify.Notify(this,
					this.getString(R.string.wlan_sleep_wait));
		}
	}
	
	/**
	 * Sends enable=true with both times in minutes. It returns false when the manager refuses to
	 * start the request; whenDone then returns without setting isWorking or showing the loading
	 * dialog.
	 */
	private boolean setWLANSchedule() throws ZException{
		String start = time_text1.getText().toString().trim();
		String end = time_text2.getText().toString().trim();
		if(!WLAN.trySetWLANSchedule(true, hhmm2Mins(start), hhmm2Mins(end), new MySetWLANScheduleListener(
				m_WLANScheduleHandler))){
			return false;
		}else{
			return true;
		}
	}

	
	/**
	 * 异常返回
	 */
	private void showErrorDialog() {
		JudgeBottomDialog.getErrorDlgInstance(this, null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wlan_sleep_mode);
		WLAN = CPEBusinessAdapterAdapter.getWlanManage();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		initActionBar(actionBar, R.string.router_extend_wifi_switch);
		
		timeBtn = findViewById(R.id.wifiScheduleSwitch);
		time_text_next_data = findViewById(R.id.time_text_next_data);
		time_text1 = findViewById(R.id.time_text1);
		time_text2 = findViewById(R.id.time_text2);
		ly_wlan_sleep = findViewById(R.id.ly_wlan_sleep);
		// Kept hidden until the first successful fetch fills it.
		ly_wlan_sleep.setVisibility(View.INVISIBLE);
		
		trigger1 = findViewById(R.id.trigger1);

		trigger1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current text so the wheels open at the time shown; true marks the
				// start-time row.
				showAlertDialog("", time_text1.getText().toString(), true);
			}
		});
		trigger2 = findViewById(R.id.trigger2);

		trigger2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("", time_text2.getText().toString(), false);
			}
		});
		
		btnSave = findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whenDone();
			}
		});
		// Must exist before getWLANSchedule, because the listener receives this handler; a null
		// handler would make the listener drop the result.
		m_WLANScheduleHandler = new UIHandler();
		initClickEvent();
		getWLANSchedule();
		
		RouterEventReporter.setRouterEvent("RTWifiSchedule");
	}

	/**
	 * Created in onCreate, so it handles messages on the main thread. Every message ends by
	 * removing the loading dialog, even when a case throws, because the exception is caught first.
	 */
	public class UIHandler extends Handler {
		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case GET:
					onGetWLANSchedule((CPEWLANManage.T_WLANScheduleCfg) msg.obj);
					isWorking = false;
					supportInvalidateOptionsMenu();
					break;
				case SETCONFIG:
					onSetWLANSchedule((Boolean) msg.obj,
							msg.arg1);
					// Only a successful save marks the schedule as enabled.
					if((Boolean) msg.obj){
						curTimeEnable = true;
					}
					isWorking = false;
					break;
				case SETENABLE:
					onSetWLANScheduleEnable((Boolean) msg.obj,
							msg.arg1);
					if((Boolean) msg.obj){
						curTimeEnable = false;
					}
					isWorking = false;
					break;
				case ERROR:
					isWorking = false;
					showErrorDialog();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HomecareActivity.removeLoadingDialog(loadingDialog);
		}
	}

	public class MyGetWLANScheduleInfoListener implements CPEWLANManage.GetWLANScheduleInfoListener {
		public Handler scheduleInfoHandler;

		public MyGetWLANScheduleInfoListener(Handler handler) {
			this.scheduleInfoHandler = handler;
		}

		@Override
		public void onGetWLANScheduleInfo(CPEWLANManage sender, int status) {
			if (scheduleInfoHandler != null) {
				Message msg = scheduleInfoHandler.obtainMessage();
				// The schedule object is attached even on ERROR; the ERROR case ignores msg.obj.
				if (status == RouterToolStatus.SUPPORT) {
					msg.what = GET;
				} else {
					msg.what = ERROR;
				}
				msg.obj = sender.m_WLANSchedule;
				scheduleInfoHandler.sendMessage(msg);
			}
		}
	}
	
	public class MySetWLANScheduleEnableListener implements CPEWLANManage.SetWLANSSIDListener {
		public Handler setScheduleEnableHandler;

		public MySetWLANScheduleEnableListener(Handler handler) {
			this.setScheduleEnableHandler = handler;
		}

		@Override
		public void onSetWLANSSID(Boolean sender, boolean status) {
			if (setScheduleEnableHandler != null) {
				Message msg = setScheduleEnableHandler.obtainMessage();
				msg.what = SETENABLE;
				msg.obj = sender;
				setScheduleEnableHandler.sendMessage(msg);
			}
		}
	}
	
	public class MySetWLANScheduleListener implements CPEWLANManage.SetWLANSSIDListener{
		public Handler setScheduleHandler;

		public MySetWLANScheduleListener(Handler handler) {
			this.setScheduleHandler = handler;
		}

		@Override
		public void onSetWLANSSID(Boolean sender, boolean status) {
			if (setScheduleHandler != null) {
				Message msg = setScheduleHandler.obtainMessage();
				msg.what = SETCONFIG;
				msg.obj = sender;
				// Maps the status flag to arg1, which onSetWLANSchedule uses to pick the reconnect
				// message.
				msg.arg1 = status ? 1 : 0;
				setScheduleHandler.sendMessage(msg);
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly, without going through the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * With the switch off, it sends a disable request with null times. With the switch on, it
	 * validates the two times and then saves them. If a request is already running, nothing is
	 * sent, but the waiting dialog is still shown. A ZException from the manager is passed to
	 * dealZException.
	 */
	private void whenDone(){		
		try {
			if (!isWorking) {
				// 开关关闭时禁用定时
				if(!timeBtn.isChecked()){
					if(!WLAN.trySetWLANSchedule(false, null, null, new MySetWLANScheduleEnableListener(m_WLANScheduleHandler))){
						return;
					}
					isWorking = true;
				}else{
					String start = time_text1.getText().toString().trim();
					String end = time_text2.getText().toString().trim();
					if(verfy(start, end)){
						if(!setWLANSchedule()){
							return;
						}
						isWorking = true;
					}else{
						return;
					}
				}
			}
			loadingDialog = showHomecareLoadingDialog(this, loadingDialog,
					getString(R.string.router_config_waiting));
		} catch (ZException e) {
			dealZException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Rejects equal times and gaps of 10 minutes or less, treating an end time earlier than the
	 * start as the next day. Example: start 23:55 (1435) and end 00:05 (5) become 5+1440 = 1445, a
	 * gap of 10, so the pair is rejected; an end of 00:10 gives a gap of 15 and is accepted. Each
	 * failure shows the same notice.
	 */
	public boolean verfy(String start, String end) throws ZException{
		int startValue = hhmm2Mins(start);
		int endValue = hhmm2Mins(end);
		
		if(startValue == endValue){
			// 设置失败，开启时间和结束时间距离过短
			ZNotify.Notify(this, getString(R.string.wlan_sleep_check_err));
			return false;
		}

		// Same-day case: start 08:00 (480) and end 08:10 (490) differ by exactly 10, so the pair
		// is rejected.
		if (endValue > startValue &&(endValue - startValue) <= 10 ) {
			// 设置失败，开启时间和结束时间距离过短
			ZNotify.Notify(this, getString(R.string.wlan_sleep_check_err));
			return false;
		}

		if (endValue < startValue) {
			endValue += 1440;
			if ((endValue - startValue) <= 10) {
				// 设置失败，开启时间和结束时间距离过短
				ZNotify.Notify(this, getString(R.string.wlan_sleep_check_err));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Writes compact "HH:MM" text with no spaces, so later string comparisons stay consistent.
	 */
	private void updateTimeDisplay(boolean isFirst) {
		if (isFirst) {
			time_text1.setText(new StringBuilder().append(format(wheelHour))
					.append(":").append(format((wheelMin))));
		} else {
			time_text2.setText(format(wheelHour) + ":"
					+ format(wheelMin));
		}
	}
	
	private void updateEndTime(){
		String start = time_text1.getText().toString();
		String end = time_text2.getText().toString();
		// Both strings are zero-padded "HH:MM", so their string order matches their time order. An
		// end at or before the start, such as 22:00 to 06:00, shows the next-day marker.
		if(end.compareTo(start) <= 0){
			time_text_next_data.setVisibility(View.VISIBLE);
		}else{
			time_text_next_data.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a new dialog on every tap and rebinds the hours and mins fields to its wheels, so
	 * those fields always point at the open dialog.
	 */
	private void showAlertDialog(String title, String time, final boolean isFirst) {
		popupTimer = new AlignBottomDialog(this,
				R.layout.timewheel_alertdialog);
		if (popupTimer.getContentView() != null) {
			wheelTitle = popupTimer.getContentView().findViewById(R.id.wheelTitle);
			hours = popupTimer.getContentView().findViewById(R.id.hours);
			mins = popupTimer.getContentView().findViewById(R.id.mins);
			wheelTitle.setText(title);
			initTimeWheel(time);
			TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
			TextView ok = popupTimer.getContentView().findViewById(R.id.ok);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupTimer.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置结束时间时，校验与开始时间的间隔
					if (!isFirst) {
						String start =	time_text1.getText().toString().trim();
						// The spaced " : " form works because hhmm2Mins trims each part.
						String end =	format(wheelHour) + " : " + format(wheelMin);
						try{
							if(!verfy(start, end)){
								// Returning before dismiss keeps the dialog open so the user can
								// pick another time.
								return;
							}
						}catch(ZException e){
							return;
						}
					}
					updateTimeDisplay(isFirst);
					// Runs after the text is updated so the next-day marker reflects the newly
					// chosen time.
					updateEndTime();
					popupTimer.dismiss();
				}
			});
			popupTimer.show();
		}
	}
}
