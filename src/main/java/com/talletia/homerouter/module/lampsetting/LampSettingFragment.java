/*
 * Lets the user view and change a router's LED lamp mode: off, on, or lit during a daily timed
 * window. When the view is created, the fragment requests the lamp configuration from the current
 * CPE device. The reply callback stores the mode, status and start and end minutes in fields, then
 * posts a message to UIHandle, which sets the radio buttons, time rows and lamp image. The time
 * rows open a wheel dialog whose choice is checked by verify and stored as minutes since midnight.
 * Save posts a message that sends the mode and times back and closes the page on success; read
 * retries and timed-mode polling run on timeHandler, which onDestroy clears.
 */
package com.talletia.homerouter.module.lampsetting;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker5IntervalsMin;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LampSettingFragment extends Fragment {

    private CPEDevice cpeDevice;
    private String function;
    private String function_on;
    private String function_off;
    private String ipAddress;
    private String modelName;
    private String imgPath;
    private int defaultImage;
    /**
     * Comes from the "lampability" argument. When it is 1, the reply's LEDMode, LEDStatus and time
     * fields are read directly; otherwise EnableLEDCfg is tried first and is written back on save.
     * A value of 0 hides the timing option.
     */
    private int iLampAbility;
    private String strDevName;
    /**
     * Created in onCreateView on the main thread, so its messages run on the main looper. The
     * listeners and the router callbacks post here instead of touching views themselves.
     */
    private Handler uiHandle;
    private RouterManage routerMgr;
    private ImageView imgLamp;
    private RadioButton rbtnOn;
    private RadioButton rbtnOff;
    private RadioButton rbtnTiming;
    private TextView tvOpenTime;
    private TextView tvCloseTime;
    private TextView tvDevName;
    private Button btnLampSave;
    private LinearLayout llLampOn;
    private LinearLayout llLampOff;
    private LinearLayout llLampTiming;
    private LinearLayout llLamlImg;
    private LinearLayout llLampSetting;
    private LinearLayout llLoading;
    private LinearLayout llOpenTime;
    private LinearLayout llCloseTime;
    private LinearLayout llSave;
    private ImageView imgLoading;
    private AnimationDrawable loadingdrawable;
    public RouterManage.GetLampStateListener getLampStateListener;
    private RouterManage.SetLampStateListener setLampStateListener;
    private LoadingDialog loadingDialog;

    /**
     * Holds the time dialog's pending choice. It is set when the dialog opens and by the picker
     * listener, and the dialog's OK button reads it.
     */
    private int wheelHour;

    private int wheelMin;

    private RouterGlideUrl routerGlideUrl;


    /**
     * Message codes for UIHandle; several of them only hide the loading view and show the
     * settings.
     */
    private final int success = 0;
    private final int fail = 1;
    private final int visible = 2;
    private final int invisible = 3;
    private final int connect_error = 4;
    private final int connect_timeout = 5;
    private final int getlamp = 6;
    private final int savelamp = 7;

    /**
     * These equal the numeric LEDMode strings "0", "1" and "2" used by the router, which is why
     * Integer.valueOf(strLedMode) can be stored straight into type.
     */
    public static final int LAMPOFF = 0;
    public static final int LAMPON = 1;
    public static final int LAMPTIMING = 2;

    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * fragment. It carries both the 3 s read retry and the 30 s timed-mode poll of
     * getLampRunnable.
     */
    private final Handler timeHandler = new Handler();
    private String mac = "";

    /**
     * Minutes since midnight as decimal text, such as "450" for 07:30. This is the form parseTime
     * reads and setLampConfig sends.
     */
    private String strStartTime = "";
    private String strEndTime = "";
    private String strLedMode;
    /**
     * Set from the mode on save only when iLampAbility is not 1; the callback's EnableLEDCfg read
     * goes into a local variable, not into this field.
     */
    private String strEnableLEDCfg;

    private String strLEDStatus = "";
    /**
     * The currently selected mode. It is set from each configuration reply and by the radio
     * clicks, and the save step reads it.
     */
    private int type;


    public LampSettingFragment() {
    }

    public static LampSettingFragment newInstance() {
        return new LampSettingFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // The fragment must be created with an arguments Bundle, since a null one makes the
        // getString calls below throw NullPointerException.
        Bundle arguments = getArguments();
        function = arguments.getString("function");
        ipAddress = arguments.getString("ipAddress");
        modelName = arguments.getString("modelName");
        imgPath = arguments.getString("imgPath");
        defaultImage = arguments.getInt("defaultImage");
        iLampAbility = arguments.getInt("lampability");
        strDevName = arguments.getString("deviceName");

        // Image function keys used once the reply shows whether the lamp is lit, replacing the
        // function argument used for the first image.
        function_on = "devLightOnRouter";
        function_off = "devLightOffRouter";

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources()
                .getString(R.string.hrouter_string_extend_lamp));
        View view = inflater.inflate(R.layout.hrouter_fragment_lamp_settings, container, false);
        // Created before the configuration request below, so the reply callback finds a handler to
        // post to.
        uiHandle = new UIHandle();
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        initViews(view);

        // The reply is handled by getLampConfigback, which fills the lamp fields and triggers the
        // getlamp case or schedules a retry.
        cpeDevice.callGetParmMethod
                (RouterGetJsonApi.getLampConfig(null), RouterWorkThread.getInstance().getMyHandler(getLampConfigback));

        // Shows the argument's defaultImage until a getlamp reply replaces it with the lit or
        // unlit drawable.
        routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), defaultImage, function,
                ipAddress, modelName, imgPath, imgLamp);
        routerGlideUrl.showImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the pending poll or retry. A request already sent can still call back
        // afterwards, and its reply then asks nothing more.
        timeHandler.removeCallbacks(getLampRunnable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs every view change requested by the router callbacks and click handlers, switching on
     * the message codes declared above.
     */
    public class UIHandle extends Handler {
        private UIHandle() {
        }

        @Override
        public void handleMessage(Message msg) {
            // An exception while handling any message is printed and that message is dropped,
            // leaving the views as they were.
            try {
                switch (msg.what) {
                    // Reveals the settings and shows the success toast; this case only restores
                    // the layout and sends nothing.
                    case success: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success), Toast.LENGTH_SHORT).show();
                    }
                    break;
                    // The callback has already filled strLedMode, strLEDStatus and the time
                    // strings before posting this message.
                    case getlamp: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                        JSONArray paramList = (JSONArray) msg.obj;
                        // A mode other than "0", "1" or "2" calls configLampRBtn in no branch, so
                        // the radios keep their layout state.
                        if (strLedMode.compareToIgnoreCase("0") == 0) {
                            configLampRBtn(LAMPOFF);
                        } else if (strLedMode.compareToIgnoreCase("1") == 0) {
                            configLampRBtn(LAMPON);
                        } else if (strLedMode.compareToIgnoreCase("2") == 0) {
                            configLampRBtn(LAMPTIMING);
                        }
                        // Converts stored minutes to HH:MM; for example "1320" becomes "22:00".
                        tvOpenTime.setText(parseTime(strStartTime));
                        tvCloseTime.setText(parseTime(strEndTime));

                        // In timed mode, another read is scheduled in 30 s. Its reply comes back
                        // to this case, so polling continues for as long as the router reports
                        // mode 2.
                        if (strLedMode.compareToIgnoreCase("2") == 0) {
                            timeHandler.postDelayed(getLampRunnable, 30000);
                        }
                        // Only "false", in any case, selects the unlit drawable and function_off;
                        // any other status text selects the lit one.
                        if (strLEDStatus.compareToIgnoreCase("false") == 0) {
                            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off,
                                    ipAddress, modelName, imgPath, imgLamp);
                        } else {
                            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lighton, function_on,
                                    ipAddress, modelName, imgPath, imgLamp);
                        }
                        routerGlideUrl.showImage();

                    }
                    break;
                    // The visible, invisible, connect_error and connect_timeout cases all make the
                    // page usable again in the same way, whatever the outcome.
                    case visible: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                    }
                    break;
                    case invisible: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                    }
                    break;
                    case connect_error: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                    }
                    break;
                    case connect_timeout: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                    }
                    break;
                    // The toast text is msg.obj.toString(), so this case expects obj to carry the
                    // message.
                    case fail: {
                        llLoading.setVisibility(View.GONE);
                        llLampSetting.setVisibility(View.VISIBLE);
                        llSave.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case savelamp: {
                        // The radio selection in type becomes the mode that is sent, so a page
                        // saved with no click sends back the mode last read.
                        strLedMode = String.valueOf(type);
                        // When the ability is not 1, the enable flag is derived from the mode:
                        // mode 0 gives "false", and modes 1 and 2 give "true".
                        if (1 != iLampAbility) {
                            if (strLedMode.compareToIgnoreCase("0") == 0) {
                                strEnableLEDCfg = "false";
                            } else {
                                strEnableLEDCfg = "true";
                            }
                        }
                        // The stored minute strings are sent whatever the mode, so the times last
                        // read or picked travel with an on or off setting too.
                        CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(
                                RouterSetJsonApi.setLampConfig(null, strEnableLEDCfg, strLedMode, strStartTime, strEndTime),
                                RouterWorkThread.getInstance().getMyHandler(
                                        new ZCallback() {
                                            @Override
                                            public void handleMessage(ZNetResult msg) throws ZException {
                                                BaseActivity.removeLoadingDialog(loadingDialog);
                                                // Success means no error text: a null result, a null
                                                // error or an empty message all count as success.
                                                if (null == msg || null == msg.getZError() || TextUtils.isEmpty(msg.getZError().getMessage())) {
                                                    Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success), Toast.LENGTH_SHORT).show();
                                                    // Leaves the page on the UI thread. If the fragment
                                                    // is detached, requireActivity throws
                                                    // IllegalStateException, which is caught and
                                                    // printed.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                ((BaseActivity) requireActivity()).onBackPressed();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // On failure the page stays open, so the user can
                                                    // change the settings and save again.
                                                    Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail), Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        }), 10, false, true);

                    }
                    break;
                    default: {

                    }
                    break;


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks that the on and off times, given as HH:MM, are at least 6 minutes apart, including
     * across midnight. It shows a notification and returns false when they are not.
     */
    public boolean verify(String timeOn, String timeOff) {
        boolean ret = true;
        int iOn = hhmm2Mins(timeOn);
        int iOff = hhmm2Mins(timeOff);
        int iSub = iOn - iOff;
        // 08:00 against 08:05 gives 480 - 485 = -5, which is rejected; 08:00 against 08:10 gives
        // -10, which passes. Two unparsable times each give -1, so they differ by 0 and are
        // rejected.
        if (iSub < 6 && iSub > -6) {
            ZNotify.Notify(BaseActivity.getAPPContext(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_lamp_check_timeerr));
            ret = false;
            return ret;
        }
        // Catches the pair that wraps midnight on the 5-minute grid: on 00:00 with off 23:55 gives
        // 0 - 1435 = -1435, below -1434, so it is rejected. 23:50 gives -1430, which passes.
        if ((iOn == 0 && iSub < -1434) || (iOff == 0 && iSub > 1434)) {
            ZNotify.Notify(BaseActivity.getAPPContext(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_lamp_check_timeerr));
            ret = false;
            return ret;
        }
        return ret;
    }

    /**
     * Checks exactly one radio and shows the open and close rows only for timed mode. It does not
     * change type; the callers set type themselves.
     */
    private void configLampRBtn(int nType) {

        if (nType == LAMPOFF) {
            rbtnOff.setChecked(true);
            rbtnOn.setChecked(false);
            rbtnTiming.setChecked(false);
            llOpenTime.setVisibility(View.GONE);
            llCloseTime.setVisibility(View.GONE);
        } else if (LAMPON == nType) {
            rbtnOff.setChecked(false);
            rbtnOn.setChecked(true);
            rbtnTiming.setChecked(false);
            llOpenTime.setVisibility(View.GONE);
            llCloseTime.setVisibility(View.GONE);
        } else if (LAMPTIMING == nType) {
            rbtnOn.setChecked(false);
            rbtnOff.setChecked(false);
            rbtnTiming.setChecked(true);
            llOpenTime.setVisibility(View.VISIBLE);
            llCloseTime.setVisibility(View.VISIBLE);
        } else {
            // Any unknown mode is shown as off.
            rbtnOff.setChecked(true);
            rbtnOn.setChecked(false);
            rbtnTiming.setChecked(false);
            llOpenTime.setVisibility(View.GONE);
            llCloseTime.setVisibility(View.GONE);
        }
    }


    /**
     * Finds the views and wires the click handlers and listeners. It must run before any UIHandle
     * message, because every case uses the layouts found here.
     */
    private void initViews(View view) {
        llLoading = view.findViewById(R.id.lamp_setting_loading_layout);
        // Loading stays visible and the settings stay hidden until UIHandle handles its first
        // message.
        llLoading.setVisibility(View.VISIBLE);

        llLampSetting = view.findViewById(R.id.ll_lamp_setting);
        llLampSetting.setVisibility(View.GONE);
        llLampOn = view.findViewById(R.id.ll_lamp_on);
        llLampOff = view.findViewById(R.id.ll_lamp_off);
        llLampTiming = view.findViewById(R.id.ll_lamp_timing);
        llLamlImg = view.findViewById(R.id.ll_lamp_image);
        imgLoading = view.findViewById(R.id.device_loading_view);
        loadingdrawable = (AnimationDrawable) imgLoading.getDrawable();
        loadingdrawable.start();
        llOpenTime = view.findViewById(R.id.ll_open_time);
        llOpenTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag makes the dialog edit the open time and check it against the
                // displayed close time.
                showAlertDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_open_time), tvOpenTime.getText().toString(), true);
            }
        });
        llCloseTime = view.findViewById(R.id.ll_close_time);
        llCloseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_close_time), tvCloseTime.getText().toString(), false);
            }
        });
        imgLamp = view.findViewById(R.id.img_lamp);
        tvOpenTime = view.findViewById(R.id.tv_open_time);
        tvCloseTime = view.findViewById(R.id.tv_close_time);
        tvDevName = view.findViewById(R.id.tv_equipment_name);
        tvDevName.setText(strDevName);
        // Maps a lamp state of 2 or 3 to connect_error and any other state to visible, passing
        // bEnable as obj. Both codes only reveal the settings.
        getLampStateListener = new RouterManage.GetLampStateListener() {
            @Override
            public void onGetLampState(int state, boolean bEnable) {
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    if (state == 2 || state == 3) {
                        message.what = connect_error;
                    } else {
                        message.what = visible;
                    }
                    message.obj = bEnable;
                    uiHandle.sendMessage(message);
                }
            }
        };
        // Maps the set result to success or fail. The success case shows a toast, and the fail
        // case shows msg.obj as text.
        setLampStateListener = new RouterManage.SetLampStateListener() {
            @Override
            public void onSetLampState(boolean bSuccess) {
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    if (bSuccess) {
                        message.what = success;
                    } else {
                        message.what = fail;
                    }

                    uiHandle.sendMessage(message);
                }

            }
        };
        rbtnOn = view.findViewById(R.id.rbtn_on);
        rbtnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radio clicks only update type and the layout; nothing is sent until save.
                type = LAMPON;
                configLampRBtn(type);
            }
        });
        rbtnOff = view.findViewById(R.id.rbtn_off);
        rbtnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = LAMPOFF;
                configLampRBtn(type);
            }
        });
        rbtnTiming = view.findViewById(R.id.rbtn_timing);
        rbtnTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = LAMPTIMING;
                configLampRBtn(type);
            }
        });

        llSave = view.findViewById(R.id.ll_save);
        btnLampSave = view.findViewById(R.id.btn_lamp_save);
        btnLampSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only timed mode checks the displayed times. On failure, verify has already shown
                // its notification, and the save is abandoned.
                if (LAMPTIMING == type) {
                    if (!verify(tvOpenTime.getText().toString(), tvCloseTime.getText().toString())) {
                        return;
                    }
                }
                // The request is built in UIHandle's savelamp case, so it runs on the main thread
                // after this click returns.
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    message.what = savelamp;
                    uiHandle.sendMessage(message);
                }
            }
        });
        if (iLampAbility == 0) {//支持，不支持是定时类型0
            llLampTiming.setVisibility(View.GONE);
        } else {
            llLampTiming.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts "HH:MM" to minutes since midnight; for example "08:30" gives 8 * 60 + 30 = 510.
     */
    private int hhmm2Mins(String timeStr) {
        String[] hourAndMin = timeStr.split(":");
        // A string without exactly one colon returns -1. A part that is not a number makes
        // parseInt throw NumberFormatException.
        if (hourAndMin.length != 2) {
            Log.e("pxc", "input error! time string should be HH:MM");
            return -1;
        }
        return Integer.parseInt(hourAndMin[0].trim()) * 60 + Integer.parseInt(hourAndMin[1].trim());
    }

    /**
     * Builds the time picker view for the dialog, starting from strTime, and keeps wheelHour and
     * wheelMin in step with the picker.
     */
    private View initTimeWheelView(String strTime) {
        // An empty or null time opens the wheel at 00:00.
        if (strTime == null || strTime.isEmpty())
            strTime = "00:00";
        String[] hourAndMin = strTime.split(":");
        // A non-empty string without ':' has no second part, so reading hourAndMin[1] throws
        // ArrayIndexOutOfBoundsException.
        wheelHour = Integer.parseInt(hourAndMin[0].trim());
        wheelMin = Integer.parseInt(hourAndMin[1].trim());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_wifi_wheeltime, null);
        final HRouterTimePicker5IntervalsMin timePicker = view.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(Boolean.TRUE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        params.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(params);
        timePicker.setHour(wheelHour);
        // the picker's minute wheel steps in 5-minute intervals
        timePicker.setMinute(wheelMin / 5);

        timePicker.setOnTimeChangedListener(new HRouterTimePicker5IntervalsMin.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(HRouterTimePicker5IntervalsMin picker, int hourOfDay, int minute) {
                // Reads the picker itself and multiplies the minute index by 5, so index 7 stores
                // 35.
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute() * 5;
            }
        });
        return view;
    }

    /**
     * Opens the time picker for the open time when the flag is true, or the close time when it is
     * false. OK writes the choice to both the row text and the stored minutes.
     */
    private void showAlertDialog(String title, String strTime, final boolean OpenOrCloseFlag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        View view = initTimeWheelView(strTime);
        builder.setContentView(view);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pads both parts, so 7 h 5 min becomes "07:05".
                String strTime = format(wheelHour) + ":" + format(wheelMin);
                if (OpenOrCloseFlag) {
                    // Checks the new time against the other row's displayed time. On failure, this
                    // returns before dismiss, and neither the text nor the stored minutes change.
                    if (!verify(strTime, tvCloseTime.getText().toString())) {
                        return;
                    }
                    tvOpenTime.setText(strTime);
                    // Stored as minutes since midnight, such as 07:30 becoming "450", to match the
                    // router's StartTime and EndTime.
                    strStartTime = String.valueOf(wheelHour * 60 + wheelMin);
                } else {
                    if (!verify(tvOpenTime.getText().toString(), strTime)) {
                        return;
                    }
                    tvCloseTime.setText(strTime);
                    strEndTime = String.valueOf(wheelHour * 60 + wheelMin);
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Left-pads a single-digit number with one zero: 7 gives "07", and 12 stays "12".
     */
    private String format(int n) {
        String ret = n + "";
        if (ret.length() == 1) {
            ret = "0" + ret;
        }
        return ret;
    }

    /**
     * Turns stored minutes into HH:MM: "450" gives 7 hours and 30 minutes, shown as "07:30". Text
     * that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private String parseTime(String strTime) {
        int iMinute = Integer.valueOf(strTime);
        int iHour = iMinute / 60;
        int iMin = iMinute % 60;
        return format(iHour) + ":" + format(iMin);
    }

    /**
     * Repeats the initial configuration request with the same callback. It is posted on
     * timeHandler for both the retry and the timed-mode poll.
     */
    final Runnable getLampRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                cpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null),
                        RouterWorkThread.getInstance().getMyHandler(getLampConfigback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles each configuration reply. A usable reply fills the lamp fields and posts getlamp;
     * any other reply schedules another read.
     */
    private ZCallback getLampConfigback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) throws ZException {
            // a reply that comes after the page has closed asks nothing more of the router
            if (!isAdded()) {
                return;
            }
            // Only an OK network result whose parsed response reports success is read. Anything
            // else falls through to the 3 s retry.
            if (null != msg && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe) {
                if (null != msg.response && ZResponse.parseResponse(msg.response).getResult()) {
                    try {
                        // Reads the ParamList of the first element in the "result" array.
                        JSONObject responseInfo = msg.response.getJSONArray("result").getJSONObject(0);
                        JSONArray paramList = responseInfo.getJSONArray("ParamList");
                        if (1 == iLampAbility) {//支持
                            strLedMode = RouterUtils.getValue(paramList, "LEDMode");
                            strLEDStatus = RouterUtils.getValue(paramList, "LEDStatus");
                            strStartTime = RouterUtils.getValue(paramList, "StartTime");
                            strEndTime = RouterUtils.getValue(paramList, "EndTime");
                        } else {//不支持
                            String strEnableLEDCfg = RouterUtils.getValue(paramList, "EnableLEDCfg");
                            // "true" maps to mode and status "1", and "false" maps to "0". Any
                            // other value, including an empty one, falls back to reading the four
                            // fields directly.
                            if (strEnableLEDCfg.compareToIgnoreCase("true") == 0) {
                                strLedMode = "1";
                                strLEDStatus = "1";
                            } else if (strEnableLEDCfg.compareToIgnoreCase("false") == 0) {
                                strLedMode = "0";
                                strLEDStatus = "0";
                            } else {
                                strLedMode = RouterUtils.getValue(paramList, "LEDMode");
                                strLEDStatus = RouterUtils.getValue(paramList, "LEDStatus");
                                strStartTime = RouterUtils.getValue(paramList, "StartTime");
                                strEndTime = RouterUtils.getValue(paramList, "EndTime");
                            }
                        }
                        // Seeds type with the router's mode, so saving without a radio click keeps
                        // it; for example "2" becomes LAMPTIMING.
                        type = Integer.valueOf(strLedMode);
                        Message msgTemp = uiHandle.obtainMessage();
                        msgTemp.what = getlamp;
                        msgTemp.obj = paramList;
                        uiHandle.sendMessage(msgTemp);
                        // Returning here skips the retry, so a successful read schedules no
                        // further request except the timed-mode poll.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON parse failure also returns before the retry, so no further read
                        // is scheduled.
                        return;
                    }
                }
            }
            // request again after 3 s until a valid configuration arrives; onDestroy removes the
            // pending request
            timeHandler.postDelayed(getLampRunnable, 3000);

        }
    };

}
