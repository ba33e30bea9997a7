/*
 * Lets the user add or edit one old-style parental-control rule on the current router: whom it
 * applies to (all devices or one MAC address), a start and end time, and a set of weekdays kept as
 * a seven-bit mask. On creation it asks CPEAccessDevice for the connected devices, and
 * RefreshHandler turns the reply into the MAC pop window. When the arguments carry an "Inst" id,
 * the fields are prefilled and the rule is edited instead of added. Times are set through a wheel
 * dialog, and days through a multi-choice dialog whose checked state is the shared flags array,
 * kept in step with m_week by conventWeekToInter. Submitting validates the fields, builds a
 * key/value map for CPEParentManage, and on success message 1 locks the controls and closes the
 * activity.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.widget.AbstractSpinerAdapter;
import com.talletia.homerouter.base.widget.SpinerPopWindow;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class OldParentControlEditFragment extends Fragment implements AbstractSpinerAdapter.IOnItemSelectListener {

    private final static int DIALOG = 1;
    private EditText nameEditText;
    private EditText autoCompleteText;
    private TextView startTime;
    private TextView endTime;
    private TextView weekText; //星期自定义
    private ImageButton mEditImage;
    private TableRow parentMac;
    private LinearLayout parentmacly;
    private TextView parentLableName;
    private Button submitBtn; //确定按钮
    private Spinner nameSpinner;

    private AlertDialog.Builder builder;
    /**
     * Empty while adding a rule. It holds the router instance id when editing (from the "Inst"
     * argument) or after a successful add, and setParent chooses add or edit by whether it is
     * empty.
     */
    private String instId = "";

    /**
     * Display strings that combine each device's name and MAC, backing arrayAdapter. The three
     * lists are cleared and refilled together on message 0, so index i refers to the same device
     * in each.
     */
    final ArrayList<String> arrListCompare = new ArrayList<String>();
    /**
     * Receives each device's accessDeviceName value and is passed to the pop window as its first
     * list.
     */
    final ArrayList<String> arrListMac = new ArrayList<String>();
    /**
     * Receives each device's detailMacAddrValue; onItemClick copies the entry at the picked
     * position into the MAC field.
     */
    final ArrayList<String> arrListName = new ArrayList<String>();
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Chooses between two request formats and two sets of validation rules throughout the class;
     * it is false unless assigned, which selects the old-version branches.
     */
    private boolean bNewVersion;


    private LoadingDialog loadingDialog;
    private ArrayAdapter<String> arrayAdapter; //对应的Mac

    private CPEAccessDevice cpeAccessDevice;

    private ArrayAdapter<String> adapter;//对应的是spinner

    /**
     * Weekday bitmask with seven bits, from 64 down to 1; the default 127 sets every bit and is
     * shown as the every-day text.
     */
    private int m_week = 127;
    /**
     * Scratch output of hhmm2Mins, read by setParent right after each call.
     */
    private String m_hour = "";
    private String m_min = "";

    private Button allDayBtn; //全天
    private Button allWeekDayBtn;//每周所有

    /**
     * Picker state: set from the field's text when the wheel opens, updated on every wheel change,
     * and written back to the field only on OK.
     */
    private int wheelHour; // 时间选择器返回的时和分
    private int wheelMin;

    private Handler refreshHandler;
    private TextView wheelTitle;

    private CPEParentManage cpeParentManage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so messages posted from the device and rule
        // callbacks run their view updates on that thread.
        refreshHandler = new RefreshHandler();
        // Both helpers bind to the router currently selected in CPEManage, so every read and write
        // on this screen goes to that device.
        cpeParentManage = new CPEParentManage(CPEManage.getInstance().getCurrentCPEDeivce());
        cpeAccessDevice = new CPEAccessDevice(CPEManage.getInstance().getCurrentCPEDeivce());
        // Adapter over arrListCompare; message 0 refills that list and then notifies the adapter.
        arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.hrouter_item_mydroptextview, arrListCompare);

    }

    public class RefreshHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after this screen has been left are dropped.
            if (getActivity() == null) {
                return;
            }
            // Message 0 follows the device-list load; message 1 follows a successful add or edit.
            switch (msg.what) {
                case 0: {
                    List<Map<String, Object>> list = cpeAccessDevice.getAccessDeviceData();
                    // Cleared first so that a repeated load replaces the entries instead of
                    // appending duplicates.
                    arrListCompare.clear();
                    arrListMac.clear();
                    arrListName.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String strName = (String) list.get(i).get("accessDeviceName");
                        String strMac = (String) list.get(i).get("detailMacAddrValue");
                        // For a device named phone with MAC aa:bb:cc:dd:ee:ff, this gives the
                        // device label, phone, a line break, the MAC label, and then the address.
                        arrListCompare.add(getString(R.string.hrouter_string_parent_control_old_set_dev)
                                + strName + "\n" + getString(R.string.hrouter_string_parent_control_old_set_mac) + strMac);
                        arrListMac.add(strName);
                        arrListName.add(strMac);
                    }
                    // A new pop window is built on each load, replacing any earlier one; until the
                    // first load finishes, the MAC button does nothing.
                    mSpinerPopWindow = new SpinerPopWindow(getActivity());
                    arrayAdapter.notifyDataSetChanged();
                    mSpinerPopWindow.refreshData(arrListMac, arrListName, 0);
                    // A device picked from the pop window fills the MAC field (onItemClick).
                    mSpinerPopWindow.setItemListener(OldParentControlEditFragment.this);
                    removeLoadingDialog();
                    break;
                }
                case 1: {
                    // Locks the target fields, as for an existing rule, before the activity is
                    // finished.
                    disableControl();
                    removeLoadingDialog();
                    getActivity().finish();
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_parent_control_main_title));
        View root = inflater.inflate(R.layout.hrouter_fragment_parent_control_edit_old, container, false);
        nameEditText = root.findViewById(R.id.parent_edit_old_edit_name);
        autoCompleteText = root.findViewById(R.id.parent_edit_old_autoCompleteText);
        startTime = root.findViewById(R.id.parent_edit_old_startTime);//开始时间
        endTime = root.findViewById(R.id.parent_edit_old_endTime);//结束时间
        weekText = root.findViewById(R.id.parent_edit_old_spinnerWeek);//星期
        submitBtn = root.findViewById(R.id.parent_edit_old_submit);//确定按钮
        allDayBtn = root.findViewById(R.id.parent_edit_old_all_day);//全天
        allWeekDayBtn = root.findViewById(R.id.parent_edit_old_week_all_day);//每天
        nameSpinner = root.findViewById(R.id.parent_edit_old_spinner_edit_name);//输入方式
        parentMac = root.findViewById(R.id.parent_edit_old_mac);
        mEditImage = root.findViewById(R.id.parent_edit_old_mac_image);
        parentmacly = root.findViewById(R.id.parent_edit_old_mac_ly);
        parentLableName = root.findViewById(R.id.parent_edit_old_table_name);

        initView(); //初始化
        Bundle args = getArguments();
        if (args != null && args.getString("Inst") != null) {
            // A rule tapped in the list: its device (locked, as an existing rule's), times and days; OK edits its instance.
            instId = args.getString("Inst");
            // Position 0 is the all-devices choice; any other stored name maps to position 1, the
            // single-MAC mode whose row the spinner listener shows.
            nameSpinner.setSelection("all".equals(args.getString("name")) ? 0 : 1);
            autoCompleteText.setText(args.getString("mac"));
            // Stored times such as 08:00 become 08 : 00, the same spaced form that
            // updateTimeDisplay writes and varifyTime compares.
            startTime.setText(args.getString("beginTime").replace(":", " : "));
            endTime.setText(args.getString("endTime").replace(":", " : "));
            // The week arrives as the decimal string of the bitmask, for example 65 for the
            // highest and lowest bits; converting it also sets flags for the day dialog.
            m_week = Integer.parseInt(args.getString("week"));
            weekText.setText(conventWeekToInter(m_week));
            disableControl();
        }
        // The devices for the MAC drop-down: message 0 builds its pop window and closes this dialog.
        showLoadingDialog(getString(R.string.hrouter_string_dialog_get_tip), true);
        cpeAccessDevice.listAccessDevices(() -> refreshHandler.sendEmptyMessage(0));

        return  root;
    }

    /**
     * 初始化控件的点击监听和输入方式下拉框
     */
    private void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(@NonNull View v) {
                // Read on every click, though only the start-time case uses it; the end-time case
                // rereads from its own field.
                String textString = startTime.getText().toString().trim();
                switch (v.getId()) {
                    //开始时间
                    case R.id.parent_edit_old_startTime: {
                        showTimeWheelDialog(getResources().getString(
                                R.string.hrouter_string_parent_control_add_detail_start_time),
                                textString, true);
                        break;
                    }
                    //结束时间
                    case R.id.parent_edit_old_endTime: {
                        textString = endTime.getText().toString().trim();
                        showTimeWheelDialog(getResources().getString(
                                R.string.hrouter_string_parent_control_add_detail_end_time),
                                textString, false);
                        break;
                    }
                    case R.id.parent_edit_old_submit: {
                        // Validation failures arrive as ZException and are only printed here, so
                        // no request is sent.
                        try {
                            setParent();
                        } catch (ZException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case R.id.parent_edit_old_mac_image: {
                        // The pop window exists once the device list has loaded (message 0).
                        if (mSpinerPopWindow != null) {
                            // The width matches the MAC row, so the list drops directly below it
                            // at the same size.
                            mSpinerPopWindow.setWidth(parentmacly.getWidth());
                            mSpinerPopWindow.showAsDropDown(parentmacly);
                        }
                        break;
                    }
                    case R.id.parent_edit_old_spinnerWeek: {
                        // The result is discarded; the call resets flags to m_week, so box changes
                        // from a dialog closed without OK or Cancel don't reappear.
                        conventWeekToInter(m_week);
                        createDialog(DIALOG);
                        break;
                    }
                    case R.id.parent_edit_old_all_day: {
                        // Full-day preset in the same zero-padded, spaced form, so varifyTime's
                        // string comparison accepts it.
                        startTime.setText("00 : 00");
                        endTime.setText("23 : 59");
                        break;
                    }
                    case R.id.parent_edit_old_week_all_day: {
                        // Sets all seven bits; the conversion marks every flag and shows the
                        // every-day text.
                        m_week = 127;
                        weekText.setText(conventWeekToInter(m_week));
                        break;
                    }
                    default : {
                        break;
                    }
                }
            }
        };
        startTime.setOnClickListener(onClickListener);
        endTime.setOnClickListener(onClickListener);
        weekText.setOnClickListener(onClickListener);
        submitBtn.setOnClickListener(onClickListener);
        mEditImage.setOnClickListener(onClickListener);
        allDayBtn.setOnClickListener(onClickListener);
        allWeekDayBtn.setOnClickListener(onClickListener);
        // The input-mode choices come from the hrouter_spingname array; position 0 is treated as
        // all devices here, in varifyMac and in setParent.
        adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.hrouter_spingname));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nameSpinner.setAdapter(adapter);
        nameSpinner.setPrompt(getString(R.string.hrouter_string_parent_control_old_guest_select));
        nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 hides the MAC row and any other position shows it; the row's
                // visibility does not change what setParent sends, which depends only on the
                // selected position.
                if (arg2 == 0) {
                    parentMac.setVisibility(View.GONE);
                } else {
                    parentMac.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 把星期位掩码转换成显示文字，同时同步 flags
     * @param week 星期位掩码
     * @return 显示文字
     */
    private String conventWeekToInter(int week) {
        // line is the separator placed before each listed day after the first; it becomes empty
        // when bit 64 is clear, so the first day actually listed gets no separator.
        String line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
        String ret = "";
        // 127, all seven bits, returns the every-day text instead of listing the days.
        if (week == 127) {
            for (int i = 0; i < flags.length; i++) {
                flags[i] = true;
            }
            return  getString(R.string.hrouter_string_parent_control_add_detail_week_text_all_everyday);
        } else {
            // Bits 64 down to 1 map in order onto flags[0] to flags[6], the same order
            // createDialog uses to rebuild the mask. For example, 65 gives the week_7 text, a
            // separator and the week_6 text, with only flags[0] and flags[6] true.
            if ((week & 64) > 0) {
                ret = ret + getString(R.string.hrouter_string_parent_control_add_detail_week_7);
                flags[0] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[0] = false;
                line = "";
            }
            if ((week & 32) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_1);
                flags[1] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[1] = false;
            }
            if ((week & 16) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_2);
                flags[2] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[2] = false;
            }
            if ((week & 8) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_3);
                flags[3] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[3] = false;
            }
            if ((week & 4) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_4);
                flags[4] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[4] = false;
            }
            if ((week & 2) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_5);
                flags[5] = true;
                line = getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
            } else {
                flags[5] = false;
            }
            // The last bit doesn't update the separator because no day follows it.
            if ((week & 1) > 0) {
                ret = ret + line + getString(R.string.hrouter_string_parent_control_add_detail_week_6);
                flags[6] = true;
            } else {
                flags[6] = false;
            }
            // A mask of 0 returns an empty string and leaves every flag false.
            return  ret;
        }
    }

    /**
     * Pads a single digit with a leading zero, so 7 becomes 07 while 12 stays 12.
     */
    private String format(int i) {
        // 为数据前补0
        String s = i + "";
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Splits HH:MM, allowing spaces around the colon, into m_hour and m_min; with any other number
     * of parts it logs and keeps the previous values.
     */
    private void hhmm2Mins(String hhmm) {
        String[] hhmmArray = hhmm.split(":");
        if (hhmmArray.length != 2) {
            Log.e("pxc", "input error! time string should be HH:MM");
        } else {
            m_hour = hhmmArray[0].trim();
            m_min = hhmmArray[1].trim();
        }
    }


    /**
     * 显示时间选择器
     * @param wheelTitle 标题
     * @param chooseSrc  时间初始值
     * @param startOrEndFlag 开始时间和结束时间的标志 true表示选择开始时间，否则选择结束时间
     */
    private void showTimeWheelDialog(String wheelTitle, String chooseSrc, final boolean startOrEndFlag) {
        com.talletia.slui.AlertDialog.Builder builder = new com.talletia.slui.AlertDialog.Builder(getActivity());
        builder.setTitle(wheelTitle);

        builder.setContentView(initTimeWheelView(chooseSrc));
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only OK copies the wheel values into the field; Cancel leaves the text as it
                // was.
                updateTimeDisplay(startOrEndFlag);
            }
        });
        builder.create().show();
    }


    private View initTimeWheelView(String minutesSrc) {
        // Empty text starts the wheel at 00:00. Otherwise the text must hold integers on both
        // sides of a colon, as in 08 : 30, which gives hour 8 and minute 30.
        if (minutesSrc == null || minutesSrc.isEmpty()) {
            minutesSrc = "00:00";
        }

        String[] hhmmString = minutesSrc.split(":");
        wheelHour = Integer.parseInt(hhmmString[0].trim());
        wheelMin = Integer.parseInt(hhmmString[1].trim());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_parent_wheeltime, null);
        final HRouterTimePicker timePicker = view.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        // Stretches the picker to the full screen width.
        params.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(params);
        timePicker.setHour(wheelHour);
        timePicker.setMinute(wheelMin);

        timePicker.setOnTimeChangedListener(new HRouterTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker view1, int hourOfDay, int minute) {
                // Reads back from the picker rather than from the callback arguments; in the old
                // version an hour of 24 forces minute 0, so hour 24 can only pair with minute 0.
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute();
                if (!bNewVersion) {
                    if (wheelHour == 24) {
                        wheelMin = 0;
                        timePicker.setMinute(wheelMin);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Writes the wheel values in the spaced, zero-padded form; hour 7 and minute 5 give 07 : 05,
     * which keeps varifyTime's string comparison in time order.
     */
    private void updateTimeDisplay(boolean startOrEndFlag) {
        if (startOrEndFlag) {
            startTime.setText(new StringBuilder().append(format(wheelHour)).append(" : ")
                    .append(format(wheelMin)));
        } else {
            endTime.setText(format(wheelHour) + " : "
                    + format(wheelMin));
        }
    }


    /**
     * Shared by add and edit. On success, while adding, it keeps a returned value longer than
     * three characters as instId, then posts message 1 to close the screen; on failure it only
     * hides the progress dialog, so the user can retry.
     */
    private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean success, String objectValue) {
            if (success) {
                if (objectValue.length() > 3) {
                    if (instId.isEmpty()) {
                        instId = objectValue;
                    }
                }
                ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_success));
                refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
            } else {
                removeLoadingDialog();
            }

        }
    };

    /**
     * 添加或者编辑每周的规则
     * @throws ZException
     */
    public void setParent() throws ZException {
        // Validation throws on the first bad field, so nothing below runs and no request is made.
        if (varifyAll()) {
            Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
            Map<String, String> data1 = new HashMap<String, String>();
            // The new version sends the typed name, the MAC as ChildId and FilterMode 1; the old
            // version sends Name all with no ChildId, or Name mac plus the MAC.
            if (bNewVersion) {
                data1.put("ChildId", autoCompleteText.getText().toString().trim());
                data1.put("FilterMode", "1");
                data1.put("Name", nameEditText.getText().toString().trim());
            } else {
                if (nameSpinner.getSelectedItemPosition() == 0) {
                    data1.put("Name", "all");
                } else {
                    data1.put("Name", "mac");
                    data1.put("ChildId", autoCompleteText.getText().toString().trim());
                }
            }
            // Week is sent as the decimal mask, for example 127 for every day.
            data1.put("Week", String.valueOf(m_week));
            // Each field is split in turn, so the start values must be copied into data1 before
            // splitting the end field overwrites m_hour and m_min.
            hhmm2Mins(startTime.getText().toString().trim()); //拆分出开始时间的时和分
            data1.put("StartHour", m_hour);
            data1.put("StartMin", m_min);
            hhmm2Mins(endTime.getText().toString().trim());
            data1.put("EndHour", m_hour);
            data1.put("EndMin", m_min);
            //判断是添加还是编辑，instId ="" 代表是添加否则是编辑
            if (instId.isEmpty()) {
                if (bNewVersion) {
                    data1.put("Enable", "true");
                }
                // An add goes under the Device.PCUser path with the single map; an edit wraps the
                // map in another one keyed by the instance id.
                cpeParentManage.AddParentInst("Device.PCUser", data1, m_addorEditParentListener);
            } else {
                data.put(this.instId, data1);
                cpeParentManage.EditParentInst(data, m_addorEditParentListener);
            }
            // Not cancelable, so the user waits for the listener, which hides it on either
            // outcome.
            showLoadingDialog(getResources().getString(R.string.
                    hrouter_string_dialog_set_tip), false);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Positions outside the MAC list are ignored.
        if (pos >= 0 && pos < arrListName.size()) {
            autoCompleteText.setText(arrListName.get(pos));
            // Puts the cursor at the end of the inserted MAC.
            autoCompleteText.setSelection(autoCompleteText.getText().length());
        }
    }

    /**
     * 设置已经存在的在规则窗口不可编辑
     */
    private void disableControl() {
        // Only the old version locks the target: the mode spinner, the MAC field and the
        // pop-window button; the name, times and days stay editable.
        if (!bNewVersion) {
            nameSpinner.setEnabled(false);
            autoCompleteText.setEnabled(false);
            mEditImage.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the reference so that the next showLoadingDialog builds a new dialog; with no dialog
     * present it only resets the field.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses a dialog that is still open and only changes its message and cancelability; passing
     * true lets the user cancel the device load.
     */
    private void showLoadingDialog(String logmMsg, boolean flag) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(logmMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(flag);
    }

    /**
     * Checked state of the seven weekday boxes, with index 0 for bit 64 through index 6 for bit 1;
     * conventWeekToInter writes it, and the day dialog reads and edits it in place.
     */
    final boolean[] flags = {
            false, false, false, false, false,
            false, false};

    private void createDialog(int id) {
        // The themed builder is made once and reused; the title, items and buttons are set again
        // on each call.
        if (builder == null) {
            ContextThemeWrapper cmaisTheme = new ContextThemeWrapper(
                    getActivity(), R.style.hrouter_dialog);
            builder = new AlertDialog.Builder(cmaisTheme);
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.setTitle(getString(R.string.hrouter_string_parent_control_old_title_week_select));
        // Passing flags makes the boxes open with its values, and each tap writes back into the
        // same array before OK is pressed.
        builder.setMultiChoiceItems(R.array.hrouter_spingweek, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which,
                                boolean isChecked) {
                flags[which] = isChecked;
            }
        });
        builder.setPositiveButton(getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds the mask from the boxes: index i adds 2 to the power (6 minus i), so
                // index 0 adds 64 and index 6 adds 1, and checking boxes 0 and 6 gives 65.
                int week = 0;
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        // The compound assignment narrows Math.pow's double back to int; powers of
                        // two up to 64 are exact.
                        week += Math.pow(2, flags.length - i - 1);
                    }
                }
                //一天都没选时阻止对话框关闭
                if (week == 0) {
                    // Clears the mShowing field declared on the dialog's superclass through
                    // reflection, so the dismissal that follows the button click skips it; the
                    // dialog stays up and m_week keeps its old value.
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String string = getString(R.string.hrouter_string_parent_control_old_sure_select_onece);
                    ZNotify.Notify(string);
                } else {
                    m_week = week;
                    weekText.setText(conventWeekToInter(m_week));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel discards the taps: converting m_week again resets flags and the text to
                // the confirmed days.
                weekText.setText(conventWeekToInter(m_week));
                try {
                    // Sets mShowing back to true, since an earlier OK with no days may have
                    // cleared it, so that this button's dismissal closes the dialog.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Checks run in the order name, MAC, time; each one shown returns true or throws a ZException
     * carrying the message.
     */
    public boolean varifyAll() throws ZException {
        if (!varifyName()) return false;
        if (!varifyMac()) return false;
        if (!varifyTime()) return false;
        return true;
    }

    private boolean varifyTime() throws ZException {
        String timeStart = startTime.getText().toString().trim();
        String timeEnd = endTime.getText().toString().trim();
        // The new version only forbids equal times. The old one needs the start strictly before
        // the end, compared as strings; in zero-padded HH : MM form that is time order, so 08 : 00
        // against 07 : 30 differs first at 8 versus 7 and fails.
        if (bNewVersion) {
            if (timeStart.equals(timeEnd)) {
                throw new ZException(getString(R.string.hrouter_string_parent_control_old_timer_err));
            }
        } else {
            if (timeStart.trim().compareTo(timeEnd.trim()) >= 0) {
                throw new ZException(getString(R.string.hrouter_string_parent_control_old_timer_big_err));
            }
        }
        return true;
    }

    private boolean varifyMac() throws ZException {
        if (!bNewVersion) {
            // The old version with all devices selected needs no MAC.
            if (nameSpinner.getSelectedItemPosition() == 0) {
                return true;
            }
        }
        String Mac = autoCompleteText.getText().toString().trim();
        // Six hex pairs joined by colons, in either case, anchored at both ends: AA:bb:01:23:45:67
        // passes, while dashes or a missing pair fail.
        Pattern pattern = Pattern.compile("^[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}$");
        Matcher matcher = pattern.matcher(Mac);
        if (!matcher.find()) {
            autoCompleteText.requestFocus();
            throw new ZException(getString(R.string.hrouter_string_parent_control_old_mac_err));
        }
        return true;
    }

    //这里验证名称的长度
    private boolean varifyName() throws ZException {
        String name = nameEditText.getText().toString().trim();
        // The length is ZUtil's byte count of the string, not its character count.
        int length = ZUtil.getLengthStringToByte(name);
        // The old version applies no rule to the name.
        if (!bNewVersion) {
            return true;
        } else {
            if (!name.isEmpty()) {
                // An empty name and a byte count outside 1 to 32 both raise the same message.
                if (length >= 1 && length <= 32) {
                    return true;
                } else {
                    nameEditText.requestFocus();
                    throw new ZException(getString(R.string.hrouter_string_parent_control_old_name_not_null));
                }
            } else {
                nameEditText.requestFocus();
                throw new ZException(getString(R.string.hrouter_string_parent_control_old_name_not_null));
            }
        }
    }
}
