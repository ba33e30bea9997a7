/*
 * Lets the user edit a child device's alias and one parental control time rule (start time, end
 * time, weekdays), then saves it to the router through CPEParentManage. onCreate reads the
 * existing rule and names from the intent extras. initView wires the name field, two time-wheel
 * dialogs and a weekday dialog, whose choices land in shared fields (wheelHour, wheelMin, flags,
 * Week) and in the on-screen texts. The save button runs submit, which validates, builds a field
 * map and either edits the instance named by InstName or adds a new one. The router's reply comes
 * back through m_addorEditParentListener and UIHandler, which return RESULT_OK with the name and
 * close the screen.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.utils.eventbus.DevNameEditMessage;
import com.talletia.homegatewayrouter.widget.MyDateView;
import com.talletia.homegatewayrouter.widget.MyDateViewScrollListener;
import com.talletia.homegatewayrouter.widget.NumericMyDateAdapter;
import com.talletia.slui.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

import org.greenrobot.eventbus.EventBus;

public class ParentControlSettingActivity extends HomecareActivity {

    /**
     * Limit for the alias, applied both while typing, through NameLengthFilter, and at save time,
     * in varifyName.
     */
    private static final int MAX_LEN = 32;
    TextView wheelTitle;

    public MyDateView hours;
    public MyDateView mins;
    /**
     * Week holds the weekday mask as decimal text, or null when no day is chosen; varifyTime
     * refuses to save while it is null.
     */
    private String Week, Name, InstName;
    private Handler refreshHandler;
    /**
     * Filled each time the weekday dialog opens; updateWeek reads these boxes, so it must only run
     * from that dialog's OK button.
     */
    private CheckBox[] mycheckBoxes = new CheckBox[7];
    /**
     * Weekday choices: indexes 0 to 5 match bits 0x20 down to 0x1 of the Week mask, and index 6
     * matches bit 0x40. Both week-to-text converters, the weekday dialog and updateWeek share this
     * array.
     */
    private boolean[] flags = new boolean[]{false, false, false, false, false, false, false};
    private TextView week_text;
    private TextView time_text1;
    private TextView time_text2;
    private EditText device_name;
    private String beginTime;
    private String endTime;
    /**
     * Values currently shown by the time wheels; set when a wheel dialog opens, refreshed when
     * scrolling stops, then written out by updateTimeDisplay.
     */
    private int wheelHour;
    private int wheelMin;
    private RelativeLayout start_time_layout;
    private RelativeLayout end_time_layout;
    private RelativeLayout week_layout;
    private ImageView edit, clear;
    private Button btnSave;
    private AlignBottomDialog popupTimer;
    private CPEParentManage parentManage;
    private LoadingDialog loadingDialog = null;
    private String ChildId, devicename;
    private String StartHour, StartMin, EndHour, EndMin;
    /**
     * Output of hhmm2Mins: the trimmed hour and minute parts of the last time it parsed, which
     * setParent reads right after each call.
     */
    private String m_hour = "";
    private String m_min = "";

    public ParentControlSettingActivity() {
        super(R.string.null_tilte, NewParentControlActivity.class, 6);
    }


    // converts the weekday bitmask into display text and syncs the flags
    private String conventWeekToInter(int temp) {
        String inter = "";
        String strip = getString(R.string.parent_week_strip);

        // A mask of 127 has all seven bits set, so every flag is set and the single all-days text
        // replaces the list of days.
        if (temp == 127) {  //0x7F
            for (int i = 0; i < flags.length; ++i) {
                flags[i] = true;
            }
            inter = getString(R.string.parent_week_day);
        } else {
            String string = getString(R.string.router_new_parent_control_week_tip);

            // splitStr stays empty until the first chosen day is appended, so the separator only
            // goes between days. Example: mask 96 has 0x40 and 0x20 set, giving the tip text,
            // day1, the separator and day0, with flags 0 and 6 true and the rest false; mask 0
            // gives only the tip text and clears every flag.
            String splitStr = "";
            if ((temp & 0x20) > 0) {
                string += getString(R.string.parent_week_string_day1);
                flags[0] = true;
                splitStr = strip;
            } else {
                flags[0] = false;
            }
            if ((temp & 0x10) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day2);
                flags[1] = true;
                splitStr = strip;
            } else {
                flags[1] = false;
            }
            if ((temp & 0x8) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day3);
                flags[2] = true;
                splitStr = strip;
            } else {
                flags[2] = false;
            }
            if ((temp & 0x4) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day4);
                flags[3] = true;
                splitStr = strip;
            } else {
                flags[3] = false;
            }
            if ((temp & 0x2) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day5);
                flags[4] = true;
                splitStr = strip;
            } else {
                flags[4] = false;
            }
            if ((temp & 0x1) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day6);

                flags[5] = true;
                splitStr = strip;
            } else {
                flags[5] = false;
            }
            if ((temp & 0x40) > 0) {
                string += splitStr + getString(R.string.parent_week_string_day0);

                flags[6] = true;
            } else {
                flags[6] = false;
            }

            inter = string;
        }
        return inter;
    }

    /**
     * Pads to two digits so times read as HH:MM: 7 gives "07", while 45 stays "45".
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Builds the same kind of text as conventWeekToInter, in the same day order and with the same
     * separators, but from flags instead of a mask. It returns the all-days text only when all
     * seven flags are set. Example: flags 1 and 4 give the tip text, day2, the separator and day5.
     */
    private String getWeekdayText() {
        StringBuilder sb = new StringBuilder();
        String spiltStr = getString(R.string.parent_week_strip);
        String splitTemp = "";
        sb.append(getString(R.string.router_new_parent_control_week_tip));
        if (flags[0]) {
            sb.append(getString(R.string.parent_week_string_day1));
            splitTemp = spiltStr;
        }
        if (flags[1]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day2));
            splitTemp = spiltStr;
        }

        if (flags[2]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day3));
            splitTemp = spiltStr;
        }

        if (flags[3]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day4));
            splitTemp = spiltStr;
        }

        if (flags[4]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day5));
            splitTemp = spiltStr;
        }

        if (flags[5]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day6));
            splitTemp = spiltStr;
        }

        if (flags[6]) {
            sb.append(splitTemp + getString(R.string.parent_week_string_day0));
        }
        boolean isAll = true;

        for (int i = 0; i < 7; ++i) {
            if (!flags[i]) {
                isAll = false;
                break;
            }
        }

        return isAll ? getString(R.string.parent_week_day) : sb.toString();
    }

    /**
     * Turns "HH:MM" into minutes since midnight; it also accepts "HH : MM", because each part is
     * trimmed. Example: "08:30" gives 8 * 60 + 30 = 510. Text that does not split into exactly two
     * parts is logged and gives -1, leaving m_hour and m_min unchanged. Otherwise the trimmed
     * parts are stored in m_hour and m_min as a side effect.
     */
    private int hhmm2Mins(String hhmm) {
        String h_m[] = hhmm.split(":");
        if (2 != h_m.length) {
            Log.e("pxc", "input error! time string should be HH:MM");
            return -1;
        }
        m_hour = h_m[0].trim();
        m_min = h_m[1].trim();
        return Integer.valueOf(m_hour) * 60 + Integer.valueOf(m_min);
    }

    /**
     * The wheels start at the given time, or at 00:00 when it is null or empty. The code treats a
     * wheel's item index as the hour or minute value, both in setCurrentItem and in
     * getCurrentItem.
     */
    private void initTimeWheel(String beginTime) {
        if (beginTime == null || beginTime.isEmpty()) {
            beginTime = "00:00";
        }

        // One listener serves both wheels. Whenever either wheel stops, both wheelHour and
        // wheelMin are read again, so the pair always matches what the dialog shows.
        MyDateViewScrollListener listener = new MyDateViewScrollListener() {
            @Override
            public void onScrollingStarted(MyDateView wheel) {

            }

            @Override
            public void onScrollingFinished(MyDateView wheel) {
                wheelHour = hours.getCurrentItem();
                wheelMin = mins.getCurrentItem();
            }
        };

        NumericMyDateAdapter adapter = new NumericMyDateAdapter( 0, 23,"%02d");
        hours.setAdapter(adapter);
        hours.setLabel(getString(R.string.wlan_sleep_hour));
        hours.setCyclic(true);

        adapter = new NumericMyDateAdapter( 0, 59, 1, "%02d");
        mins.setAdapter(adapter);
        mins.setLabel(getString(R.string.wlan_sleep_min));
        mins.setCyclic(true);

        String[] beginTimeStr = beginTime.split(":");
        wheelHour = Integer.parseInt(beginTimeStr[0].trim());
        wheelMin = Integer.parseInt(beginTimeStr[1].trim());

        hours.setCurrentItem(wheelHour);
        mins.setCurrentItem(wheelMin);

        hours.addScrollingListener(listener);
        mins.addScrollingListener(listener);
    }

    /**
     * Opens a bottom dialog with hour and minute wheels, binding hours and mins to the new
     * dialog's views each time. isBegin chooses whether OK writes the start text or the end text.
     * The wheels start from the intent's time for that end, not from the text currently shown.
     */
    private void showAlertDialog(String title, String time, final boolean isBegin) {
        popupTimer = new AlignBottomDialog(this, R.layout.timewheel_alertdialog);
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
                    // Only an end-time choice is checked here: it must be later than the start
                    // text shown. A start text that is not a time makes hhmm2Mins return -1, so
                    // any end time passes, and varifyTime checks again at save time.
                    if (!isBegin) {
                        String beginTime = time_text1.getText().toString().trim();
                        String endTime = format(wheelHour) +
                                " : " + format(wheelMin);
                        try {
                            if (!verfy(beginTime, endTime)) {
                                return;
                            }
                        } catch (ZException e) {
                            return;
                        }
                    }
                    // A rejected end time returns before this point, so the dialog stays open and
                    // the user can pick again.
                    updateTimeDisplay(isBegin);
                    popupTimer.dismiss();
                }
            });
            popupTimer.show();
        }
    }

    /**
     * Opens the weekday dialog with its boxes ticked from flags. OK commits the ticks through
     * updateWeek; Cancel drops them, because flags is left untouched.
     */
    private void showAlertWeekDialog() {
        popupTimer = new AlignBottomDialog(this, R.layout.layout_week_dialog);
        if (popupTimer.getContentView() != null) {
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
                    updateWeek();
                    popupTimer.dismiss();
                }
            });
            mycheckBoxes[0] = popupTimer.getContentView().findViewById(R.id.checkBox);
            mycheckBoxes[1] = popupTimer.getContentView().findViewById(R.id.checkBox2);
            mycheckBoxes[2] = popupTimer.getContentView().findViewById(R.id.checkBox3);
            mycheckBoxes[3] = popupTimer.getContentView().findViewById(R.id.checkBox4);
            mycheckBoxes[4] = popupTimer.getContentView().findViewById(R.id.checkBox5);
            mycheckBoxes[5] = popupTimer.getContentView().findViewById(R.id.checkBox6);
            mycheckBoxes[6] = popupTimer.getContentView().findViewById(R.id.checkBox7);
            for (int i = 0; i < 7; i++) {
                mycheckBoxes[i].setChecked(flags[i]);
            }
            popupTimer.show();
        }

    }

    /**
     * Writes the wheel pair as zero-padded HH:MM into the start or end text; for example, hour 9
     * and minute 5 give "09:05".
     */
    private void updateTimeDisplay(boolean isBegin) {


        if (isBegin) {
            time_text1.setText(new StringBuilder()
                    .append(format(wheelHour)).append(":")
                    .append(format(wheelMin)));
        } else {
            time_text2.setText(format(wheelHour) + ":"
                    + format(wheelMin)
            );
        }

    }

    /**
     * Copies the ticks into flags, rebuilds the mask from them and stores it in Week. Example:
     * flags 0 and 6 give 32 + 64 = 96; flags 2 and 3 give 8 + 4 = 12.
     */
    private void updateWeek() {
        int temp = 0;
        for (int i = 0; i < 7; i++) {
            flags[i] = mycheckBoxes[i].isChecked();
        }

        // the last flag is bit 6, flags[i] for the others is bit (5 - i)
        if (flags[flags.length - 1]) {
            temp = (int) (temp + Math.pow(2, flags.length - 1));
        }

        for (int i = 0; i < flags.length - 1; i++) {
            if (flags[i]) {
                temp = (int) (temp + Math.pow(2, flags.length - i - 2));
            }
        }
        // With no days ticked, Week becomes null and the week text keeps its old value, so
        // varifyTime then stops the save.
        Week = temp == 0 ? null : "" + temp;

        if (temp != 0) {
            week_text.setText(getWeekdayText());
        }

    }

    /**
     * Reports failure by throwing ZException with a message rather than by returning false, and
     * moves focus back to the name field first. The length counted is what
     * ZUtil.getLengthStringToByte reports, and it must lie between 1 and MAX_LEN.
     */
    private boolean varifyName() throws ZException {
        String temp = device_name.getText().toString().trim();
        int lenth = ZUtil.getLengthStringToByte(temp);
        if (temp.isEmpty()) {
            device_name.requestFocus();
            throw new ZException(getString(R.string.parent_name_not_null));
        }
        if (lenth < 1 || lenth > MAX_LEN) {
            device_name.requestFocus();
            throw new ZException(getString(R.string.parent_name_length));
        }
        return true;
    }

    /**
     * Checks in this order: start time set, end time set, start before end, at least one weekday
     * chosen. The first failure is thrown. Start and end are compared as text, which orders
     * correctly for zero-padded HH:MM such as updateTimeDisplay writes; for example, "08:30" sorts
     * before "21:00".
     */
    private boolean varifyTime() throws ZException {
        String startTime = time_text1.getText().toString().trim();
        String endtime = time_text2.getText().toString().trim();

        if (startTime.equals(getResources().getString(R.string.parent_control_setting_no_setting))) {
            throw new ZException(getString(R.string.parent_control_setting_no_set_begin));
        }
        if (endtime.equals(getResources().getString(R.string.parent_control_setting_no_setting))) {
            throw new ZException(getString(R.string.parent_control_setting_no_set_end));
        }
        /*The begin time must before the end time*/
        if (startTime.compareTo(endtime) >= 0) {
            throw new ZException(getString(R.string.parent_control_setting_time_error));

        }

        if (startTime.equals(endtime)) {
            throw new ZException(getString(R.string.parent_timer_err));

        }

        if (Week == null) {
            throw new ZException(getString(R.string.parent_control_setting_week_empty));
        }
        return true;
    }

    /**
     * Shows the rule from the intent only when start, end and week all arrived. Otherwise all
     * three show the not-set text, which varifyTime later recognises.
     */
    public void initShowTime() {
        if (beginTime != null && endTime != null && Week != null) {
            time_text1.setText(beginTime);
            time_text2.setText(endTime);
            week_text.setText(conventWeekToInter(Integer.valueOf(Week)));
        } else {
            time_text1.setText(getResources().getString(R.string.parent_control_setting_no_setting));
            time_text2.setText(getResources().getString(R.string.parent_control_setting_no_setting));
            week_text.setText(getResources().getString(R.string.parent_control_setting_no_setting));
        }
    }

    public void initView() {
        device_name = findViewById(R.id.device_name);
        time_text1 = findViewById(R.id.start_time);
        time_text2 = findViewById(R.id.end_time);
        week_text = findViewById(R.id.week);
        btnSave = findViewById(R.id.btn_save);

        start_time_layout = findViewById(R.id.start_time_layout);
        end_time_layout = findViewById(R.id.end_time_layout);
        week_layout = findViewById(R.id.week_layout);
        edit = findViewById(R.id.edit);
        clear = findViewById(R.id.clear);

        edit.setVisibility(View.VISIBLE);
        clear.setVisibility(View.GONE);

        // The name field starts out not focusable. The edit icon, or a tap on the field itself,
        // makes it focusable, focuses it with the cursor at the end, swaps the edit icon for the
        // clear icon and opens the keyboard.
        device_name.setFocusable(false);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_name.setFocusable(true);
                device_name.setFocusableInTouchMode(true);
                device_name.requestFocus();
                device_name.requestFocusFromTouch();
                device_name.setSelection(device_name.getText().length());
                edit.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) device_name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(device_name, 0);
            }
        });
        device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_name.setFocusable(true);
                device_name.setFocusableInTouchMode(true);
                device_name.requestFocus();
                device_name.requestFocusFromTouch();
                device_name.setSelection(device_name.getText().length());
                edit.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) device_name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(device_name, 0);
            }
        });
        // The filter runs on every change made by typing or pasting, using the same MAX_LEN that
        // varifyName checks at save time.
        NameLengthFilter filter1 = new NameLengthFilter(MAX_LEN);
        InputFilter[] filters = {filter1};
        device_name.setFilters(filters);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_name.setText("");
            }
        });

        // Losing focus makes the field not focusable again, so the next edit has to go back
        // through the click handlers above.
        device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit.setVisibility(View.GONE);
                    clear.setVisibility(View.VISIBLE);

                } else {
                    edit.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.GONE);
                    device_name.setFocusable(false);
                }

            }
        });

        if (null != devicename) {
            device_name.setText(devicename);
        }

        start_time_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog("", beginTime, true);
            }
        });
        end_time_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog("", endTime, false);
            }
        });
        week_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertWeekDialog();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Must run after the views above are bound, because it writes into the three text views.
        initShowTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parent_control_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.parent_control_setting_title);
        // Every extra may be missing and is then null. A missing or empty InstName later makes
        // setParent add a new instance instead of editing one.
        beginTime = this.getIntent().getStringExtra("parentBeginTime");
        endTime = this.getIntent().getStringExtra("parentEndTime");
        Week = this.getIntent().getStringExtra("Week");
        Name = this.getIntent().getStringExtra("Name");
        ChildId = this.getIntent().getStringExtra("ChildId");
        InstName = this.getIntent().getStringExtra("InstName");
        devicename = this.getIntent().getStringExtra("devicename");

        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        // Created here on the main thread, so messages the listener posts to it are handled on the
        // main looper.
        refreshHandler = new UIHandler();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key, like the toolbar home button below, leaves with RESULT_CANCELED
                // and saves nothing.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The do/while(false) gives the code a break exit. Validation errors come out as ZException
     * and are passed up to submit. Both times are parsed with hhmm2Mins, and each call is followed
     * straight away by reading m_hour and m_min, so the second call must not move before the first
     * reads.
     */
    public void setParent() throws ZException {
        do {
            if (!varifyAll()) {
                break;
            }
            Map<String, Map<String, String>> m = new HashMap<String, Map<String, String>>();
            Map<String, String> m_1 = new HashMap<String, String>();
            m_1.put("ChildId", ChildId);
            m_1.put("FilterMode", "1");
            // The Name key gets the current time as a 14-digit yyyyMMddHHmmss string; the user's
            // name travels under Alias.
            m_1.put("Name", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            m_1.put("Week", Week);
            hhmm2Mins(time_text1.getText().toString().trim());
            m_1.put("StartHour", m_hour);
            m_1.put("StartMin", m_min);
            hhmm2Mins(time_text2.getText().toString().trim());
            m_1.put("EndHour", m_hour);
            m_1.put("EndMin", m_min);

            m_1.put("Alias", device_name.getText().toString().trim());
            // A non-empty InstName edits that instance, with the field map keyed by the instance
            // name. Otherwise a new instance is added under Device.PCUser with Enable set to true.
            if ((null != InstName) && !InstName.isEmpty()) {
                m.put(InstName, m_1);
                parentManage.EditParentInst(m, m_addorEditParentListener);
            } else {
                m_1.put("Enable", "true");
                parentManage.AddParentInst("Device.PCUser", m_1, m_addorEditParentListener);
            }
            // The loading dialog stays up until the reply arrives. A failed reply removes it in
            // the listener; a successful one removes it in UIHandler.
            loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog,
                    getString(R.string.router_config_waiting));
            // Posted as soon as the request is sent, before the router answers, so subscribers
            // receive the new name even if the save later fails.
            EventBus.getDefault().post(new DevNameEditMessage(device_name.getText().toString().trim()));
        } while (false);
    }

    /**
     * Reply callback for both add and edit. On success it shows a notice and hands the closing of
     * the screen to refreshHandler with what 1. On failure it only removes the loading dialog, so
     * the user stays on the screen and can try again.
     */
    private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {

        @Override
        public void onAddorEdit(boolean isSuccess, String key) {
            if (isSuccess) {
                ZNotify.Notify(getString(R.string.parent_set_succ));

                refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
            } else {
                HomecareActivity.removeLoadingDialog(loadingDialog);
            }
        }
    };

    /**
     * Entry point for the save button; any ZException from validation or setup is handed to
     * dealZException.
     */
    public void submit() {
        try {
            setParent();
        } catch (ZException e) {
            dealZException(e);
        }
    }

    /**
     * The name is checked before the times, so a name error is reported first.
     */
    public boolean varifyAll() throws ZException {
        if (!varifyName()) {
            return false;
        }
        return varifyTime();
    }

    /**
     * Compares the two times in minutes and rejects an end that is equal to or earlier than the
     * start, showing a notice and returning false rather than throwing. Example: start 08:30 (510)
     * and end 08:30 (510) give 0, which fails.
     */
    public boolean verfy(String startTime, String endtime) throws ZException {
        if (hhmm2Mins(startTime) - hhmm2Mins(endtime) >= 0) {
            ZNotify.Notify(this, getString(R.string.parent_control_setting_time_error));
            return false;
        }

        return true;
    }

    /**
     * Installed on the name field in initView, with MAX_LEN as its limit.
     */
    public class NameLengthFilter implements InputFilter {
        int MAX_EN;

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }

        // cuts the input to what fits when the byte length of the kept and new text exceeds the limit
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            return ZUtil.cutToByteLength(source, start, end, dest, dstart, dend, MAX_EN);
        }
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    /**
     * Handles only what 1. It does nothing if the activity is already finishing, for example when
     * the user backed out while waiting. Otherwise it removes the loading dialog and returns
     * RESULT_OK with the trimmed name in the device_name extra.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                Intent intent = new Intent();
                intent.putExtra("device_name", device_name.getText().toString().trim());
                HomecareActivity.removeLoadingDialog(loadingDialog);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
