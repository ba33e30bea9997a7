/*
 * Edits two independent schedules, each made of an enabled flag, a start and end time of day, and
 * a set of weekdays. Initial values come from the launching Intent's extras and are written into
 * the text views and boolean arrays. Time rows open an hour/minute wheel dialog and repeat rows
 * open a weekday checkbox dialog; both share the popupTimer field. The time text views are the
 * working copy of each schedule's times. When the activity finishes, through the back key, the
 * toolbar home button or any other finish call, the current state is packed into the result
 * Intent.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.NumericWheelAdapter;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.talletia.homegatewaycamera.view.widget.OnWheelScrollListener;
import com.talletia.homegatewaycamera.view.widget.WheelView;

public class CustomTimerActivity extends HomecareActivity {
	private RelativeLayout lay_trigger1, lay_starttime1, lay_endtime1,lay_repeatweek1;
	private RelativeLayout lay_trigger2, lay_starttime2, lay_endtime2,lay_repeatweek2;

	private TextView tv_starttime1, tv_endtime1,tv_repeatweek1,tv_endnexttime1;
	private TextView tv_starttime2, tv_endtime2,tv_repeatweek2,tv_endnexttime2;
	private ToggleButton tbtn_enable1,tbtn_enable2;

	boolean isenable1, isenable2;
	String daypart1,daypart2,weekdays1,weekdays2;
	/**
	 * Index 0 stands for weekday "1" and index 6 for weekday "7"; getWeekdayText shows index 0 as
	 * Monday and index 6 as Sunday.
	 */
	boolean[] checkBoxes1=new boolean[7];
	boolean[] checkBoxes2=new boolean[7];
	/**
	 * Filled with the checkbox views each time the weekday dialog opens, then read by updateWeek
	 * when OK is pressed.
	 */
	final CheckBox[] mycheckBoxes1=new CheckBox[7];
	final CheckBox[] mycheckBoxes2=new CheckBox[7];

	private TextView wheelTitle;
	public WheelView hours;
	public WheelView mins;
	/**
	 * Reassigned each time a dialog opens, so the cancel and OK listeners dismiss whichever dialog
	 * was created last.
	 */
	private AlignBottomDialog popupTimer;
	/**
	 * Set from the current time text when the wheel dialog opens, and refreshed when a wheel stops
	 * scrolling; OK copies them into a time text view.
	 */
	private int wheelHour;
	private int wheelMin;

	public CustomTimerActivity() {
		super(R.string.null_tilte, CustomTimerActivity.class,7);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_timer);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		final ActionBar actionbar = getSupportActionBar();
		initActionBar(actionbar, R.string.time_self_story);

		lay_trigger1=findViewById(R.id.trigger1);
		lay_starttime1=findViewById(R.id.starttime1);
		lay_endtime1=findViewById(R.id.endtime1);
		lay_repeatweek1=findViewById(R.id.repeat1);

		lay_trigger2=findViewById(R.id.trigger2);
		lay_starttime2=findViewById(R.id.starttime2);
		lay_endtime2=findViewById(R.id.endtime2);
		lay_repeatweek2=findViewById(R.id.repeat2);

		tv_starttime1=findViewById(R.id.starttime_text1);
		tv_endtime1=findViewById(R.id.endtime_text1);
		tv_starttime2=findViewById(R.id.starttime_text2);
		tv_endtime2=findViewById(R.id.endtime_text2);

		tv_endnexttime1=findViewById(R.id.nextendtime_text1);
		tv_endnexttime2=findViewById(R.id.nextendtime_text2);
		tv_repeatweek1=findViewById(R.id.repeat_text1);
		tv_repeatweek2=findViewById(R.id.repeat_text2);

		tbtn_enable1=findViewById(R.id.enable1);
		tbtn_enable2=findViewById(R.id.enable2);

		// Missing extras default to false, which hides that schedule's rows.
		isenable1=getIntent().getBooleanExtra("enable1", false);
		isenable2=getIntent().getBooleanExtra("enable2", false);
		daypart1=getIntent().getStringExtra("daypart1");
		daypart2=getIntent().getStringExtra("daypart2");

		weekdays1=getIntent().getStringExtra("weekdays1");
		weekdays2=getIntent().getStringExtra("weekdays2");

		// Runs before initView, so the toggles and row visibility already match the extras before
		// any click listener is attached.
		isEnableItem(isenable1,1);
		isEnableItem(isenable2,2);

		// Same "HH:mm:ss-HH:mm:ss" layout that initView slices by fixed character positions.
		if(TextUtils.isEmpty(daypart1)) daypart1="09:00:00-17:00:00";
		if(TextUtils.isEmpty(daypart2)) daypart2="09:00:00-17:00:00";

		// Digits 1 to 7 map to checkBoxes indexes 0 to 6.
		if(TextUtils.isEmpty(weekdays1)) weekdays1="1,2,3,4,5,6,7";
		if(TextUtils.isEmpty(weekdays2)) weekdays2="1,2,3,4,5,6,7";


		initView();
	}

	private void initView() {
		tbtn_enable1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isEnableItem(tbtn_enable1.isChecked(),1);
			}
		});
		tbtn_enable2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isEnableItem(tbtn_enable2.isChecked(),2);
			}
		});

		lay_starttime1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("", tv_starttime1.getText().toString(), true,1);
			}
		});
		lay_endtime1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("", tv_endtime1.getText().toString(), false,1);
			}
		});
		lay_starttime2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("", tv_starttime2.getText().toString(), true,2);
			}
		});
		lay_endtime2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("", tv_endtime2.getText().toString(), false,2);
			}
		});
		lay_repeatweek1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertWeekDialog(1);
			}
		});
		lay_repeatweek2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertWeekDialog(2);
			}
		});

		//出入1的时间
		if(!TextUtils.isEmpty(daypart1)){
			// Fixed offsets cut "09:00:00-17:00:00" into start "09:00" (chars 0-1 and 3-4) and end
			// "17:00" (chars 9-10 and 12-13); the seconds are dropped and re-added as ":00" in
			// setMyResult. A string shorter than 14 characters throws
			// StringIndexOutOfBoundsException.
			tv_starttime1.setText(daypart1.substring(0,2)+":"+daypart1.substring (3,5));
			tv_endtime1.setText(daypart1.substring(9,11)+":"+daypart1.substring(12,14));
		}
		//出入2的时间
		if(!TextUtils.isEmpty(daypart2)) {
			tv_starttime2.setText(daypart2.substring(0, 2) + ":" + daypart2.substring(3, 5));
			tv_endtime2.setText(daypart2.substring(9, 11) + ":" + daypart2.substring(12, 14));
		}

		//出入1的星期
		if(!TextUtils.isEmpty(weekdays1)){
			for(int i=0;i<7;i++){
				// Matches each day digit anywhere in the string, e.g. "1,3,5" sets indexes 0, 2
				// and 4 and clears the rest.
				checkBoxes1[i]=weekdays1.contains(""+(i+1));
			}
		}
		//出入2的星期
		if(!TextUtils.isEmpty(weekdays2)){
			for(int i=0;i<7;i++){
				checkBoxes2[i]=weekdays2.contains(""+(i+1));
			}
		}
		tv_repeatweek1.setText(getWeekdayText(checkBoxes1));
		tv_repeatweek2.setText(getWeekdayText(checkBoxes2));

		// Called after the times are set, so the next-day marker reflects the loaded start and
		// end.
		updateEndTime(1);
		updateEndTime(2);
	}

	/**
	 * Returns the "every day" text only when all seven flags are set; otherwise it joins the
	 * selected day names with spaces in Monday-to-Sunday order, and returns an empty string when
	 * none are set.
	 */
	private String getWeekdayText(boolean[] checkBoxes1) {
		StringBuilder stringBuilder = new StringBuilder();
		if(checkBoxes1[0] && checkBoxes1[1] && checkBoxes1[2] && checkBoxes1[3] && checkBoxes1[4] && checkBoxes1[5] && checkBoxes1[6]){
			stringBuilder.append(getString(R.string.motion_setting_dayly_schedule_everyday_text));
		}else{
			if(checkBoxes1[0]){
				stringBuilder.append(getString(R.string.mon)).append(" ");
			}
			if(checkBoxes1[1]){
				stringBuilder.append(getString(R.string.Tues)).append(" ");
			}
			if(checkBoxes1[2]){
				stringBuilder.append(getString(R.string.Wed)).append(" ");
			}
			if(checkBoxes1[3]){
				stringBuilder.append(getString(R.string.Thur)).append(" ");
			}
			if(checkBoxes1[4]){
				stringBuilder.append(getString(R.string.Fri)).append(" ");
			}
			if(checkBoxes1[5]){
				stringBuilder.append(getString(R.string.Sat)).append(" ");
			}
			if(checkBoxes1[6]){
				stringBuilder.append(getString(R.string.Sun));
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Rebuilds the result from the views rather than the fields loaded in onCreate: toggle states
	 * become the enable flags, and the local daypart strings shadow the fields.
	 */
	private void setMyResult() {
		Intent intent = new Intent();

		isenable1=tbtn_enable1.isChecked();
		isenable2=tbtn_enable2.isChecked();

		// Restores seconds: start "08:30" and end "18:00" give "08:30:00-18:00:00", the same
		// layout that onCreate reads.
		String daypart1=tv_starttime1.getText()+":00"+"-"+tv_endtime1.getText()+":00";
		String daypart2=tv_starttime2.getText()+":00"+"-"+tv_endtime2.getText()+":00";

		StringBuilder dayList1 = new StringBuilder();
		StringBuilder dayList2 = new StringBuilder();
		
		// Emits day numbers 1 to 7 for the set flags, each followed by a comma.
		for (int i = 1; i < 8; i++) {
			if (checkBoxes1[i-1]) {
				dayList1.append(i);
				dayList1.append(",");
			}
		}
		// Drops the trailing comma, e.g. "1,3," becomes "1,3"; an empty builder is left as is.
		if (dayList1.length() > 0) {
			dayList1 = new StringBuilder(dayList1.substring(0, dayList1.length() - 1));		
		} 

		for (int i = 1; i < 8; i++) {
			if (checkBoxes2[i-1]) {
				dayList2.append(i);
				dayList2.append(",");
			}
		}
		if (dayList2.length() > 0) {
			dayList2 = new StringBuilder(dayList2.substring(0, dayList2.length() - 1));			
		} 

		// An enabled schedule with no days aborts the save: a toast is shown and RESULT_CANCELED
		// is returned with no extras. A disabled schedule may have an empty day list.
		if((isenable1&&TextUtils.isEmpty(dayList1.toString()))||(isenable2&&TextUtils.isEmpty(dayList2.toString()))){

			Toast.makeText(this, getString(R.string.days_not_set), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED, intent);
		}else{		
			intent.putExtra("enable1", isenable1);
			intent.putExtra("enable2", isenable2);
			intent.putExtra("daypart1", daypart1);
			intent.putExtra("daypart2", daypart2);
			intent.putExtra("weekdays1", dayList1.toString());
			intent.putExtra("weekdays2", dayList2.toString());
			setResult(RESULT_OK, intent);
		}

	}

	/**
	 * Left-pads to two digits for the "HH:mm" text, e.g. 7 gives "07" and 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	/**
	 * curTime must be "HH:mm" as held by the time text views; an empty title keeps the layout's
	 * own title text.
	 */
	private void showAlertDialog(String title, String curTime,
			final boolean isStart, final int indexflag) {
		popupTimer = new AlignBottomDialog(this,R.layout.camera_timewheel_alertdialog);
		if (popupTimer.getContentView() != null) {
			wheelTitle = popupTimer.getContentView().findViewById(R.id.wheelTitle);
			hours = popupTimer.getContentView().findViewById(R.id.hours);
			mins = popupTimer.getContentView().findViewById(R.id.mins);

			if (!TextUtils.isEmpty(title)) {
				wheelTitle.setText(title);
			}
			// Must run after hours and mins are looked up, since it configures those views and
			// seeds wheelHour/wheelMin from curTime.
			initTimeWheel(curTime);

			TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
			TextView ok = popupTimer.getContentView().findViewById(R.id.ok);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupTimer.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Writes the new time before updateEndTime so the next-day check compares the
					// updated text.
					updateTimeDisplay(isStart,indexflag);
					updateEndTime(indexflag);
					popupTimer.dismiss();
				}
			});

			popupTimer.show();
		}
	}

	/**
	 * Builds a fresh seven-checkbox dialog preset from the chosen schedule's flags; only OK copies
	 * the choices back, so cancel leaves the flags unchanged.
	 */
	private void showAlertWeekDialog(final int indexflag) {
		popupTimer = new AlignBottomDialog(this,R.layout.camera_layout_week_dialog);
		if (popupTimer.getContentView() != null) {
			TextView cancel = popupTimer.getContentView().findViewById(R.id.cancel);
			TextView ok = popupTimer.getContentView().findViewById(R.id.ok);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupTimer.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateWeek(indexflag);
					popupTimer.dismiss();
				}
			});

			// Any indexflag other than 1 is treated as schedule 2.
			if(1==indexflag){
				mycheckBoxes1[0] = popupTimer.getContentView().findViewById(R.id.checkBox);
				mycheckBoxes1[1] = popupTimer.getContentView().findViewById(R.id.checkBox2);
				mycheckBoxes1[2] = popupTimer.getContentView().findViewById(R.id.checkBox3);
				mycheckBoxes1[3] = popupTimer.getContentView().findViewById(R.id.checkBox4);
				mycheckBoxes1[4] = popupTimer.getContentView().findViewById(R.id.checkBox5);
				mycheckBoxes1[5] = popupTimer.getContentView().findViewById(R.id.checkBox6);
				mycheckBoxes1[6] = popupTimer.getContentView().findViewById(R.id.checkBox7);
				for(int i=0;i<7;i++){
					mycheckBoxes1[i].setChecked(checkBoxes1[i]);
				}
			}else{
				mycheckBoxes2[0] = popupTimer.getContentView().findViewById(R.id.checkBox);
				mycheckBoxes2[1] = popupTimer.getContentView().findViewById(R.id.checkBox2);
				mycheckBoxes2[2] = popupTimer.getContentView().findViewById(R.id.checkBox3);
				mycheckBoxes2[3] = popupTimer.getContentView().findViewById(R.id.checkBox4);
				mycheckBoxes2[4] = popupTimer.getContentView().findViewById(R.id.checkBox5);
				mycheckBoxes2[5] = popupTimer.getContentView().findViewById(R.id.checkBox6);
				mycheckBoxes2[6] = popupTimer.getContentView().findViewById(R.id.checkBox7);
				for(int i=0;i<7;i++){
					mycheckBoxes2[i].setChecked(checkBoxes2[i]);
				}
			}

			popupTimer.show();
		}
	}

	/**
	 * Formats the last values captured from the wheels, e.g. hour 6 and minute 5 give "06:05".
	 */
	private void updateTimeDisplay(boolean isStart,int indexflag) {
		if (isStart) {
			if(1==indexflag) {
				tv_starttime1.setText(format(wheelHour) + ":" + format(
						wheelMin));
			}else{
				tv_starttime2.setText(format(wheelHour) + ":" + format(
						wheelMin));
			}
		} else {
			if(1==indexflag) {
				tv_endtime1.setText(format(wheelHour) + ":" + format(wheelMin));
			}else{
				tv_endtime2.setText(format(wheelHour) + ":" + format(wheelMin));
			}
		}
	}

	/**
	 * Copies the dialog's checkbox states into the schedule's flag array, then refreshes the
	 * summary text.
	 */
	private void updateWeek(int indexflag) {

		if(1==indexflag){
			for(int i=0;i<7;i++){
				checkBoxes1[i]=mycheckBoxes1[i].isChecked();
			}
			tv_repeatweek1.setText(getWeekdayText(checkBoxes1));
		}else{
			for(int i=0;i<7;i++){
				checkBoxes2[i]=mycheckBoxes2[i].isChecked();
			}
			tv_repeatweek2.setText(getWeekdayText(checkBoxes2));
		}
	}

	private void initTimeWheel(String text) {

		// Both adapters start at 0, so a wheel item index equals its value and
		// setCurrentItem(wheelHour) selects that exact hour or minute.
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setLabel(getString(R.string.wlan_sleep_hour));
		hours.setCyclic(true);
		mins.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
		mins.setLabel(getString(R.string.wlan_sleep_min));
		mins.setCyclic(true);

		// Parses "HH:mm", e.g. "17:30" gives hour 17 and minute 30.
		String[] arr = text.split(":");
		wheelHour = Integer.parseInt(arr[0].trim());
		wheelMin = Integer.parseInt(arr[1].trim());
		hours.setCurrentItem(wheelHour);
		mins.setCurrentItem(wheelMin);

		// add listeners
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			// Reads both wheels whichever one stopped, so the pair always reflects both current
			// positions.
			public void onScrollingFinished(WheelView wheel) {
				wheelHour = hours.getCurrentItem();
				wheelMin = mins.getCurrentItem();
			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
	}

	/**
	 * Compares the zero-padded "HH:mm" strings as text, which orders them by time. Start "09:00"
	 * and end "17:00" hide the next-day marker; start "22:00" and end "08:00", or equal times,
	 * show it.
	 */
	private void updateEndTime(int indexflag) {

		if(1==indexflag){
			if(tv_endtime1.getText().toString().compareTo(tv_starttime1.getText().toString())<=0){
				tv_endnexttime1.setVisibility(View.VISIBLE);
			}else{
				tv_endnexttime1.setVisibility(View.GONE);
			}
		}else{
			if(tv_endtime2.getText().toString().compareTo(tv_starttime2.getText().toString())<=0){
				tv_endnexttime2.setVisibility(View.VISIBLE);
			}else{
				tv_endnexttime2.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Routes the back key through finish so the result is built before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * setResult must come before super.finish for the caller to receive the edited schedules.
	 */
	@Override
	public void finish() {
		setMyResult();
		super.finish();
	}

	/**
	 * Syncs the toggle and shows or hides the time and repeat rows; the trigger row stays visible
	 * so the schedule can be re-enabled.
	 */
	public void isEnableItem(boolean checked,int indexflag) {

		if(1==indexflag) {
			tbtn_enable1.setChecked(checked);
			if (checked) {
				lay_starttime1.setVisibility(View.VISIBLE);
				lay_endtime1.setVisibility(View.VISIBLE);
				lay_repeatweek1.setVisibility(View.VISIBLE);
			} else {
				lay_starttime1.setVisibility(View.GONE);
				lay_endtime1.setVisibility(View.GONE);
				lay_repeatweek1.setVisibility(View.GONE);
			}
		}else{
			tbtn_enable2.setChecked(checked);
			if (checked) {
				lay_starttime2.setVisibility(View.VISIBLE);
				lay_endtime2.setVisibility(View.VISIBLE);
				lay_repeatweek2.setVisibility(View.VISIBLE);
			} else {
				lay_starttime2.setVisibility(View.GONE);
				lay_endtime2.setVisibility(View.GONE);
				lay_repeatweek2.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The toolbar home button takes the same finish path as the back key, so it also
			// builds the result.
			case android.R.id.home:{
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
