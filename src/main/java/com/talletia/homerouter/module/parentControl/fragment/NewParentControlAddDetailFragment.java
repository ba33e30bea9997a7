/*
 * Shows a form for adding or editing one parent-control time rule for a device, with its name,
 * start and end time, and repeat days taken from the fragment arguments. The user changes these
 * through a rename dialog, a time-wheel dialog and seven day toggle buttons. Each change updates
 * both a field and an on-screen label. Validation reads mostly the labels, while submit mixes
 * labels and fields. hhmm2Mins writes m_hour and m_min as a side effect, and submit reads them
 * right after each call. The rule is sent to CPEParentManage as an edit when instName is given and
 * as an add otherwise, and a success reply is routed through RefreshHandler to leave the screen.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.WeekUtils;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class NewParentControlAddDetailFragment extends Fragment {

    /**
     * Number of day buttons, and of entries read from flags and the short weekday names; the loop
     * in initView runs over exactly this many.
     */
    private static int DAYS_COUNT_WEEK = 7;

    private TextView pCNameTV;
    private ImageView pCModifyNameIV;
    private ImageView pCStartTimeIV;
    private ImageView pCEndTimeIV;
    private ImageView pCWeekIV;
    private EditText modifyDialogET;
    private TextView pCStartTimeTV;
    private TextView pCEndTimeTV;
    private TextView pcWeekTV;
    private LinearLayout pCRepeatDaysLayout;
    private Button btnParentControlSave;
    private final int MODIFY_NAME = 0;
    /**
     * Hour and minute currently shown by the open time wheel: set when the wheel is built, updated
     * on each scroll, and read by the wheel dialog's OK button.
     */
    private int wheelHour;
    private int wheelMin;
    /**
     * Outputs of hhmm2Mins: each successful parse overwrites these with the trimmed hour and
     * minute text, which submit reads straight after its own parse calls.
     */
    private String m_hour = "";
    private String m_min = "";
    /**
     * Decides where to go after a successful save; RefreshHandler compares it against
     * "AccessDeviceSubFragment".
     */
    private String from;
    private String name;
    /**
     * Times as "HH:mm" text, or null or empty when unset; endTime never carries the next-day
     * suffix that its label may show.
     */
    private String startTime;
    private String endTime;
    /**
     * Repeat days as the decimal text of the number WeekUtils builds from flags; null once every
     * day is cleared.
     */
    private String week;
    private String childId;
    /**
     * When non-empty, submit edits this existing instance; otherwise it adds a new one.
     */
    private String instName;
    private String deviceName;
    /**
     * One entry per day button, in the same order as mDayButtons and mShortWeekDayStrings;
     * initView may replace it with the array decoded from week.
     */
    private boolean[] flags = {false, false, false, false, false, false, false};
    private RefreshHandler refreshHandler;
    private CPEAccessDevice cpeAccessDevice;
    private CPEParentManage cpeParentManage;
    private LoadingDialog loadingDialog;
    /**
     * Upper limit for the name length as measured by ZUtil.getLengthStringToByte in the rename
     * dialog; verifyName applies the same 32.
     */
    private static final int MAX_LEN = 32;
    /**
     * Text of the rename box before the latest edit, restored when an edit pushes the length past
     * MAX_LEN.
     */
    private String m_beforechange;
    private String[] mShortWeekDayStrings = WeekUtils.getShortWeekdays();
    private Button[] mDayButtons = new Button[DAYS_COUNT_WEEK];

    /**
     * Pads a one-character number to two digits, e.g. 7 gives "07" and 12 stays "12", so times
     * read as "HH:mm".
     */
    private String format(int n) {
        String str = n + "";
        str = (str.length() == 1) ? ("0" + str) : str;
        return str;
    }


    /**
     * Converts "H:M" text to minutes since midnight, e.g. "22:30" gives 22*60+30 = 1350; tokens
     * are trimmed, so "22 : 30" gives the same. Returns -1 without touching m_hour and m_min when
     * the text does not split into exactly two parts; non-numeric parts throw
     * NumberFormatException.
     */
    private int hhmm2Mins(String str) {
        String[] tokens = str.split(":");
        if (tokens.length != 2) // format error
            return -1;
        m_hour = tokens[0].trim();
        m_min = tokens[1].trim();
        return Integer.valueOf(m_hour) * 60 + Integer.valueOf(m_min);
    }

    // 初始化设置时间滚轮的view
    private View initTimeWheelView(String timeString) {
        // Null or empty input opens the wheel at midnight. Any other text must contain a colon
        // with numeric parts on both sides, or the parsing below throws.
        String tempString = "";
        if (timeString == null || timeString.isEmpty()) {
            tempString = "00:00";
        } else {
            tempString = timeString;
        }
        String[] tempTime = tempString.split(":");

        wheelHour = Integer.parseInt(tempTime[0].trim());
        wheelMin = Integer.parseInt(tempTime[1].trim());

        // Inflated with no parent because the view becomes the dialog's content.
        View timeWheelView = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_parent_wheeltime, null);
        HRouterTimePicker timePicker = timeWheelView.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(Boolean.TRUE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        // The picker is stretched to the full screen width.
        lp.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(lp);
        timePicker.setHour(wheelHour);
        timePicker.setMinute(wheelMin);
        // Wheel changes are mirrored into the fields, so the OK button reads the last wheel
        // position rather than the starting time.
        timePicker.setOnTimeChangedListener(new HRouterTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker view, int hourutes, int minute) {
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute();
            }
        });
        return timeWheelView;
    }

    // 初始化view
    private void initView(LayoutInflater inflater) {
        pCNameTV.setText(deviceName);
        // Stays 0 when no start time was given, so any end time then shows without the next-day
        // mark.
        int startMins = 0;

        if (TextUtils.isEmpty(startTime)) {
            pCStartTimeTV.setText(R.string.hrouter_string_parent_control_add_detail_no_control);
        } else {
            pCStartTimeTV.setText(startTime);
            startMins = hhmm2Mins(startTime);
        }
        if (TextUtils.isEmpty(endTime)) {
            pCEndTimeTV.setText(R.string.hrouter_string_parent_control_add_detail_no_control);
        } else {
            // An end earlier than the start means the window crosses midnight, e.g. start 22:00
            // (1320) and end 07:00 (420), so the end label gets the next-day suffix.
            if (startMins > hhmm2Mins(endTime)) {
                pCEndTimeTV.setText(endTime + getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day));
            } else {
                pCEndTimeTV.setText(endTime);
            }
        }
        if (TextUtils.isEmpty(week)) {
            pcWeekTV.setText(R.string.hrouter_string_parent_control_add_detail_no_control);
        } else {
            // The argument is numeric text that WeekUtils decodes into one flag per day; when week
            // is empty, flags stays all false and no day button starts active.
            flags = WeekUtils.conventWeekToInter(Integer.parseInt(week));
            pcWeekTV.setText(WeekUtils.getWeekdayText(getContext(), flags));
        }
        for (int i = 0; i < DAYS_COUNT_WEEK; i++) {
            // Inflated against the row for its layout params but not attached, then added by hand
            // so the button can also be kept in mDayButtons.
            Button b = (Button) inflater.inflate(R.layout.hrouter_item_day_button, pCRepeatDaysLayout, false);
            b.setText(mShortWeekDayStrings[i]);
            b.setPadding(1, 1, 1, 1);
            pCRepeatDaysLayout.addView(b);
            mDayButtons[i] = b;
            if (flags[i]) {
                b.setActivated(true);
                mDayButtons[i].setTextColor(ContextCompat.getColor(getContext(), R.color.hrouter_color_white));
            }
            final int buttonIndex = i;
            // Each click toggles the day's activated state, text color and flag together, then
            // updateWeek recomputes week and its label, so the three stay in step.
            mDayButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mDayButtons[buttonIndex].isActivated()) {
                        mDayButtons[buttonIndex].setActivated(true);
                        mDayButtons[buttonIndex].setTextColor(getResources().getColor(R.color.hrouter_color_white));
                        flags[buttonIndex] = true;
                    } else {
                        mDayButtons[buttonIndex].setActivated(false);
                        mDayButtons[buttonIndex].setTextColor(getResources().getColor(R.color.hrouter_color_black_90));
                        flags[buttonIndex] = false;
                    }
                    updateWeek();
                }
            });
        }
        pCModifyNameIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyDialog();
            }
        });
        pCStartTimeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time dialogs open at the current field values, not at the label text.
                showTimeWheelDialog(getString(R.string.hrouter_string_parent_control_add_detail_start_time), startTime, true);
            }
        });
        pCEndTimeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeWheelDialog(getString(R.string.hrouter_string_parent_control_add_detail_end_time), endTime, false);
            }
        });
        btnParentControlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Opens a rename dialog filled with the current label text; the label changes only when OK
     * passes both checks.
     */
    private void showModifyDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hrouter_string_access_device_sub_modify_dialog_title);
        // 获取自定义布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_modify_name, null);
        //获取EditText
        modifyDialogET = view.findViewById(R.id.device_modify_name_text);
        modifyDialogET.setText(pCNameTV.getText());
        m_beforechange = pCNameTV.getText().toString();
        final TextView modifyNameError = view.findViewById(R.id.device_modify_name_error);

        // Enforces MAX_LEN while typing: beforeTextChanged saves the text, and afterTextChanged
        // rolls back any edit that makes it too long.
        modifyDialogET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                m_beforechange = modifyDialogET.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String m_str = modifyDialogET.getText().toString();
                int iLength = ZUtil.getLengthStringToByte(m_str);
                if (iLength > MAX_LEN) {
                    // setText runs this watcher again with the restored, shorter text, and that
                    // nested run hides the error; so the cursor move and the error display must
                    // come after this call returns.
                    modifyDialogET.setText(m_beforechange);
                    modifyDialogET.setSelection(modifyDialogET.getText().toString().length());
                    modifyNameError.setVisibility(View.VISIBLE);
                    modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
                } else {
                    // Empty text is kept in the box but flagged at once.
                    if (TextUtils.isEmpty(m_str)) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                    }
                }
            }
        });

        builder.setContentView(view);
        // 取消按钮
        builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            // Hides the soft keyboard before dismissing; any exception is printed and the click
            // otherwise ignored.
            public void onClick(DialogInterface dialog, int id) {
                try {
                    InputMethodManager methodManager = (InputMethodManager) modifyDialogET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(), 0);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 确认按钮
        builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Repeats the length and empty checks because the watcher runs only on edits; the
                // label update and dismiss happen only when both pass.
                int iLength = ZUtil.getLengthStringToByte(modifyDialogET.getText().toString());
                if (iLength > MAX_LEN) {
                    modifyNameError.setVisibility(View.VISIBLE);
                    modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error);
                } else if (TextUtils.isEmpty(modifyDialogET.getText().toString())) {
                    modifyNameError.setVisibility(View.VISIBLE);
                    modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                } else {
                    modifyNameError.setVisibility(View.GONE);
                    InputMethodManager methodManager = (InputMethodManager) modifyDialogET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(), 0);
                    // Only the label changes here; submit and verifyName read the name back from
                    // it.
                    pCNameTV.setText(modifyDialogET.getText());

                    dialog.dismiss();
                }
            }
        });
        //创建对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 时间滚轮对话框
    private void showTimeWheelDialog(String title, String timeString, boolean startOrEndFlag) {
        // 构造对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Building the wheel also resets wheelHour and wheelMin to the passed time, so pressing OK
        // without scrolling keeps that time.
        final View wheelView = initTimeWheelView(timeString);
        builder.setContentView(wheelView);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // 确认按钮单击
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (startOrEndFlag) {// 开始时间
                    // Stores the new start, then re-evaluates the end label, because the midnight
                    // mark depends on both times; e.g. moving the start from 06:00 to 23:00 with
                    // an end of 07:00 adds the suffix.
                    startTime = format(wheelHour) + ":" + format(wheelMin);

                    pCStartTimeTV.setText(startTime);
                    int newStartTime = hhmm2Mins(startTime);
                    if (!TextUtils.isEmpty(endTime)) {
                        int endMins = hhmm2Mins(endTime);
                        if (newStartTime > endMins) {
                            pCEndTimeTV.setText(endTime + getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day));
                        } else {
                            pCEndTimeTV.setText(endTime);
                        }
                    }
                } else {
                    // Compares against the start label text; tmpEndTime has spaces around the
                    // colon, which hhmm2Mins trims, so both sides parse the same way.
                    String tmpStartTime = pCStartTimeTV.getText().toString().trim();
                    String tmpEndTime = format(wheelHour) + " : " + format(wheelMin);
                    // The field stays plain "HH:mm", while only the label may get the next-day
                    // suffix.
                    endTime = format(wheelHour) + ":" + format(wheelMin);

                    if (tmpStartTime != null) {
                        int tmpStartMins = hhmm2Mins(tmpStartTime);
                        int tmpEndMins = hhmm2Mins(tmpEndTime);
                        if (tmpStartMins > tmpEndMins) {
                            pCEndTimeTV.setText(endTime + getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time_next_day));
                        } else {
                            pCEndTimeTV.setText(endTime);
                        }
                    } else {
                        pCEndTimeTV.setText(endTime);
                    }
                }
                dialog.dismiss();
            }
        });
        //创建对话框
        AlertDialog modifyDialog = builder.create();
        modifyDialog.show();
    }

    // 提交编辑或添加
    private void submit() {
        // Nothing is sent unless the name, both times and the week all pass validation.
        if (!verifyAll()) return;
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        Map<String, String> param = new HashMap<String, String>();
        param.put("ChildId", childId);
        param.put("FilterMode", "1");
        // The instance name is the current time written as digits with the pattern yyyyMMddhhmmss,
        // where hh is the 12-hour clock.
        param.put("Name", new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()));
        param.put("Week", week);
        // Parsed from the start label only for the side effect on m_hour and m_min, which the next
        // two lines read; the returned minutes are dropped.
        hhmm2Mins(pCStartTimeTV.getText().toString().trim());
        param.put("StartHour", m_hour);
        param.put("StartMin", m_min);
        // The end is parsed from the field, not the label, because the label may end in the
        // next-day suffix; this call overwrites m_hour and m_min, so it must come after the start
        // values are stored.
        hhmm2Mins(endTime);
        param.put("EndHour", m_hour);
        param.put("EndMin", m_min);
        param.put("Alias", pCNameTV.getText().toString().trim());

        // An existing instance is edited through a map keyed by its name; a new one is added under
        // "Device.PCUser" and explicitly enabled.
        if (instName != null && !instName.isEmpty()) {
            map.put(instName, param);
            cpeParentManage.EditParentInst(map, m_addOrEditParentListener);
        } else {
            param.put("Enable", "true");
            cpeParentManage.AddParentInst("Device.PCUser", param, m_addOrEditParentListener);
        }
        // The toast appears as soon as the request is made; the outcome is reported later through
        // m_addOrEditParentListener.
        Toast.makeText(AppApplication.appContext, getString(R.string.hrouter_string_dialog_set_tip), Toast.LENGTH_SHORT).show();
    }

    // 重复日更新
    private void updateWeek() {
        // Encodes the flags through WeekUtils; a result of 0 clears week, which verifyTime then
        // rejects.
        int dayInter = WeekUtils.changeWeekToNumber(flags);
        if (dayInter == 0) {
            week = null;
            pcWeekTV.setText(R.string.hrouter_string_parent_control_add_detail_no_control);
        } else {
            week = String.valueOf(dayInter);
            pcWeekTV.setText(WeekUtils.getWeekdayText(getContext(), flags));
        }
    }

    // 校验名字
    private boolean verifyName() {
        // Reads the label because the rename dialog updates only the label. Rejects empty text
        // first, then any length outside 1..32 as measured by ZUtil.
        String tempname = pCNameTV.getText().toString();
        int iLength = ZUtil.getLengthStringToByte(tempname);
        if (tempname.isEmpty()) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_name_null));
            return false;
        }

        if (iLength < 1 || iLength > 32) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_name_long));
            return false;
        }

        return true;
    }


    // 校验时间
    public boolean verify(String beginTime, String endTime) {
        // Both parses run only for their effect on m_hour and m_min, leaving the end time's parts
        // there; the result is true for any input that parses, while non-numeric parts throw.
        hhmm2Mins(beginTime);
        hhmm2Mins(endTime);
        return true;
    }

    // 校验时间
    private boolean verifyTime() {
        // These locals shadow the fields, so the checks read the labels; only the week check also
        // reads the field, through this.week.
        String startTime = pCStartTimeTV.getText().toString().trim();
        String endTime = pCEndTimeTV.getText().toString().trim();
        String week = pcWeekTV.getText().toString().trim();
        if (startTime.equals(getResources().getString(R.string.hrouter_string_parent_control_add_detail_no_control))) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_no_set_start));
            return false;
        }
        if (endTime.equals(getResources().getString(R.string.hrouter_string_parent_control_add_detail_no_control))) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_no_set_end));
            return false;
        }
        // Equal labels mean an empty window, e.g. "08:00" to "08:00" is refused.
        if (startTime.equals(endTime)) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_error_tip1));
            return false;
        }
        // Either the placeholder label or a null field counts as no repeat day chosen.
        if (week.equals(getResources().getString(R.string.hrouter_string_parent_control_add_detail_no_control)) || this.week == null) {
            ZNotify.Notify(getString(R.string.hrouter_string_parent_control_add_detail_not_set_week));
            return false;
        }
        return true;
    }

    // 总校验
    public boolean verifyAll() {
        // The name is checked first, so at most one notice shows per save attempt.
        if (!verifyName()) return false;
        return verifyTime();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments must be non-null here. Missing keys leave fields null, which initView
        // treats as unset; from must be present before RefreshHandler runs.
        from = getArguments().getString("from");
        startTime = getArguments().getString("parentBeginTime");
        endTime = getArguments().getString("parentEndTime");
        week = getArguments().getString("week");
        name = getArguments().getString("name");
        childId = getArguments().getString("childId");
        instName = getArguments().getString("instName");
        deviceName = getArguments().getString("deviceName");
        // Created on the thread running onCreate, so work posted from the save callback runs on
        // that thread.
        refreshHandler = new RefreshHandler();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeParentManage = CPEBusinessAdapterAdapter.getParentManage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) (getActivity())).updateTitle(getString(R.string.hrouter_string_parent_control_main_title));
        // The host must be a BaseActivity, as cast above; all views are bound before initView,
        // which reads them.
        final View contentView = inflater.inflate(R.layout.hrouter_fragment_parent_control_add_detail, container, false);
        pCNameTV = contentView.findViewById(R.id.parent_control_name);
        pCModifyNameIV = contentView.findViewById(R.id.parent_control_modify_name);
        pCStartTimeIV = contentView.findViewById(R.id.parent_control_start_time_right);
        pCEndTimeIV = contentView.findViewById(R.id.parent_control_end_time_right);
        pCWeekIV = contentView.findViewById(R.id.parent_control_repeat_right);
        pCStartTimeTV = contentView.findViewById(R.id.parent_control_start_time);
        pCEndTimeTV = contentView.findViewById(R.id.parent_control_end_time);
        pcWeekTV = contentView.findViewById(R.id.parent_control_week);
        pCRepeatDaysLayout = contentView.findViewById(R.id.parent_control_repeat_days_layout);
        btnParentControlSave = contentView.findViewById(R.id.btn_parentcontrol_save);
        initView(inflater);
        return contentView;
    }

    /**
     * Shared by add and edit: success is forwarded to refreshHandler as message 1, so the notice
     * and navigation run on the handler's thread; failure shows a notice straight away.
     */
    private final CPEParentManage.AddorEditParentListener m_addOrEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean isSuccess, String msg) {
            if (isSuccess) {
                refreshHandler.sendEmptyMessage(1);
            } else {
                ZNotify.Notify(AppApplication.appContext.getString(R.string.hrouter_string_dialog_set_tip_fail));
            }
        }
    };

    /**
     * Ignores messages once the activity is gone or finishing, so no notice or navigation is
     * attempted on a closing screen.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (msg.what == 1) {
                    ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_success));
                    // When opened from the device sub-page it simply goes back; otherwise it
                    // unwinds to the parent-control main fragment.
                    if (from.equals("AccessDeviceSubFragment")) {
                        getActivity().onBackPressed();
                    } else {
                        ((BaseActivity) getActivity()).finishToFragment(NewParentControlMainFragment.class.getSimpleName());
                    }
                }
            }
        }
    }
}
