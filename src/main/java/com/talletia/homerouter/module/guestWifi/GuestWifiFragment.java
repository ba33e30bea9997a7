/*
 * Lets the user view and edit the router's guest Wi-Fi: whether it is on, its name, password, up
 * and down rate limits and how long it stays open, plus a QR code for joining it. Reads go through
 * get2GGuestSSID and writes through setGuestWifi. Their callbacks post GET, ERROR, SETEnable or
 * SETGuest messages to RefreshHandler, which updates the views and schedules the next poll through
 * lastTimeRefreshRunnable. A GuestWifiHelper holds the last values read from the router and the
 * per-field modifying and changed flags set by focus changes and text watchers. onGet2GGuestSSID
 * asks the helper before overwriting each field. The isWorking flag keeps a second read or disable
 * request from starting while one is in flight.
 */
package com.talletia.homerouter.module.guestWifi;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.homerouter.base.utils.WindowUtil;
import com.talletia.homerouter.module.guestWifi.bean.GuestWifiHelper;
import com.talletia.homerouter.ui.view.QRCodeAlertDialog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterWheelPicker;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestWifiFragment extends Fragment implements View.OnFocusChangeListener {

    /**
     * Log tag, the simple class name.
     */
    private final static String TAG = GuestWifiFragment.class.getSimpleName();
    /**
     * Message.what codes that the network callbacks send to RefreshHandler. GET is 0, which is
     * also the value a freshly obtained Message carries.
     */
    private final int GET = 0, ERROR = 1, SETEnable = 2, SETGuest = 3;
    /**
     * Tag that notifyViewText puts on a view while it sets text, so the text watchers can tell a
     * refresh from the router apart from user typing.
     */
    private final String NOTIFY = "notify";
    private EditText guestSsidET, guestPassWordET, guestUpStreamET, guestDownStreamET;

    private ImageView guestVisibleIV, guestLoadingIV, guestQRImage;
    private TextView guestSsidError, guestPasswordError, guestUpStreamError, guestDownStreamError;
    private TextView guestOpenTimeText, guestLoadingTV;
    private LinearLayout guestLoadingLayout, guestOpenLayout, guestOpenTimeButton, guestOpenTimeLayout;

    private ToggleButton guestOpenToggle;
    private ScrollView guestFunctionLayout;
    private Button saveGuest;
    private Handler refreshHandler;
    private CPEWLANManage cpewlanManage;
    private AnimationDrawable loadingDrawable;
    /**
     * True from the moment a read or disable request is sent until RefreshHandler handles its
     * reply. While true, get2GGuestSSID and a disable through setGuestWifi(false) do nothing.
     */
    private boolean isWorking = false;
    /**
     * Chooses the password transformation in refreshWifiPwdVisible. initView sets it to false
     * before the first call.
     */
    private boolean isHidden = true;
    /**
     * When true, the next successful read stores the router's values in the helper as the baseline
     * and applies the router's enable state to the toggle. It is set on create, on toggle on and
     * on save, and cleared after a GET while the toggle is checked.
     */
    private boolean mIsLoadDefaultInfo;
    /**
     * Set by each read from whether the router reports a non-empty WiFi5GGuest value. It decides
     * whether disable and set requests also cover 5 GHz.
     */
    private boolean isHas5G = false;
    /**
     * Wheel labels built in onCreate. Index 0, 1 and 2 hold the one-day, three-day and always
     * strings, the same order getCurrentWheel and getOpenTimeFromWheel use.
     */
    private String[] open_time_string;
    /**
     * Label picked on the open-time wheel. Each read resets it to the text shown, so pressing OK
     * without moving the wheel keeps the current choice.
     */
    private String currentOpenTime;
    private GuestWifiHelper mGuestWifiHelper;
    private LinearLayout guestLastTimeLayout;
    private TextView guestLastTimeText;
    private LoadingDialog loadingDialog;
    /**
     * Password text captured in beforeTextChanged, restored when an edit pushes the length over
     * 63.
     */
    private String m_beforepwdchange;
    /**
     * SSID text captured in beforeTextChanged, restored when an edit pushes the byte length over
     * 32.
     */
    private String m_beforessidchange;

    /**
     * Shows the settings form in place of the loading layout and sets the toggle to isAdd. The
     * open-state section becomes INVISIBLE rather than GONE when off, so it keeps its space in the
     * layout. The remaining-time row is hidden until refreshLastView decides again.
     */
    private void dealSwitchAction(boolean isAdd) {
        guestFunctionLayout.setVisibility(View.VISIBLE);
        guestLoadingLayout.setVisibility(View.GONE);
        guestOpenToggle.setChecked(isAdd);
        guestLastTimeLayout.setVisibility(View.GONE);
        if (guestOpenToggle.isChecked()) {
            guestOpenLayout.setVisibility(View.VISIBLE);
        } else {
            guestOpenLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the router for the guest Wi-Fi parameters unless a request is already out. The callback
     * turns the reply into a message: GET with the ParamList array when the call succeeded, ERROR
     * otherwise. If parsing throws JSONException, what stays at its default 0 (GET) with a null
     * obj, so onGet2GGuestSSID receives a null array.
     */
    private void get2GGuestSSID() {
        if (!isWorking) {
            CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(
                    RouterGetJsonApi.getGuestWifi(null),
                    RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                        @Override
                        public void handleMessage(ZNetResult msg) {
                            Message message = refreshHandler.obtainMessage();
                            if (msg != null &&
                                    ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe &&
                                    msg.response != null && ZResponse.parseResponse(msg.response).getResult()) {
                                try {
                                    JSONObject srcObj = msg.response;
                                    JSONArray array = srcObj.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                                    message.what = GET;
                                    String value = RouterUtils.getValue(array, "WiFi5GGuest");
                                    // Any non-empty WiFi5GGuest value marks the router as having a
                                    // 5 GHz guest network.
                                    isHas5G = !TextUtils.isEmpty(value);
                                    message.obj = array;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                message.what = ERROR;
                            }
                            refreshHandler.sendMessage(message);
                        }
                    }),
                    10, true, false);
            cpewlanManage.tryGetWLANInfo(null);
            // Set after the request is issued. RefreshHandler clears it again in the GET and ERROR
            // branches.
            isWorking = true;
        }
    }

    /**
     * @Name lastTimeToString
     * @Description 将剩余时间（秒）转换为天、小时、分钟并显示
     */
    private void lastTimeToString(int lastTime) {
        Resources resources = BaseActivity.getAPPContext().getResources();

        int day = lastTime / (24 * 3600);
        int hour = lastTime % (24 * 3600) / 3600;
        int minute = lastTime % 3600 / 60;

        String dayText = String.valueOf(day);
        String hourText;
        // Pads to two digits. The separate zero branch gives the same "00" that the under-ten
        // branch would.
        if (hour == 0) {
            hourText = "00";
        } else if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = String.valueOf(hour);
        }
        String minuteText;
        if (minute == 0) {
            minuteText = "00";
        } else if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = String.valueOf(minute);
        }
        String lastTimeText = String.format(resources.getString(R.string.hrouter_string_guest_wifi_last_time_text),
                dayText, hourText, minuteText);
        guestLastTimeText.setText(lastTimeText);
    }

    /**
     * One poll: get2GGuestSSID. RefreshHandler re-posts it every 10 seconds while the toggle is
     * on, after 1 second on an error, and right after a set. onDestroy cancels it.
     */
    private Runnable lastTimeRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            cpewlanManage.tryGetWLANInfo(null);
            get2GGuestSSID();
        }
    };

    /**
     * Maps the open-time text shown to a wheel index: three days is 1, always is 2, and anything
     * else, the one-day label included, is 0.
     */
    private int getCurrentWheel() {
        String openTime = guestOpenTimeText.getText().toString();
        Resources resources = BaseActivity.getAPPContext().getResources();
        if (openTime.equals(resources.getString(R.string.hrouter_string_guest_wifi_open_time_three))) {
            return 1;
        } else if (openTime.equals(resources.getString(R.string.hrouter_string_guest_wifi_open_time_always))) {
            return 2;
        }
        return 0;
    }

    /**
     * Inverse of getCurrentWheel. An index outside 0 to 2 returns the empty string.
     */
    private String getOpenTimeFromWheel(int number) {
        Resources resources = BaseActivity.getAPPContext().getResources();
        String openTime = "";
        switch (number) {
            case 0:
                openTime = resources.getString(R.string.hrouter_string_guest_wifi_open_time_one);
                break;
            case 1:
                openTime = resources.getString(R.string.hrouter_string_guest_wifi_open_time_three);
                break;
            case 2:
                openTime = resources.getString(R.string.hrouter_string_guest_wifi_open_time_always);
                break;
        }
        return openTime;
    }

    /**
     * Sets the activity title, inflates the layout, binds every view field and then calls
     * initView. onCreate runs before this and has already started the first read.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_guest_wifi, container, false);
        guestLoadingLayout = view.findViewById(R.id.guest_wifi_loading_layout);
        guestFunctionLayout = view.findViewById(R.id.guest_wifi_function_layout);
        guestLoadingIV = view.findViewById(R.id.guest_wifi_loading_view);
        guestLoadingTV = view.findViewById(R.id.guest_wifi_loading_text);
        guestOpenToggle = view.findViewById(R.id.guest_wifi_open_toggle);
        guestOpenLayout = view.findViewById(R.id.guest_wifi_open_layout);
        guestSsidET = view.findViewById(R.id.guest_wifi_2G_ssid);
        guestPassWordET = view.findViewById(R.id.guest_wifi_2G_password);
        guestVisibleIV = view.findViewById(R.id.guest_wifi_2G_pwd_visible);
        guestUpStreamET = view.findViewById(R.id.guest_wifi_up_stream);
        guestDownStreamET = view.findViewById(R.id.guest_wifi_down_stream);
        guestSsidError = view.findViewById(R.id.guest_wifi_2G_ssid_error);
        guestPasswordError = view.findViewById(R.id.guest_wifi_2G_password_error);
        guestUpStreamError = view.findViewById(R.id.guest_wifi_2G_up_stream_error);
        guestDownStreamError = view.findViewById(R.id.guest_wifi_2G_down_stream_error);
        guestOpenTimeLayout = view.findViewById(R.id.guest_wifi_open_time_layout);
        guestOpenTimeButton = view.findViewById(R.id.guest_wifi_open_time_button);
        guestOpenTimeText = view.findViewById(R.id.guest_wifi_open_time_text);
        guestQRImage = view.findViewById(R.id.guest_wifi_qr_image);
        guestLastTimeLayout = view.findViewById(R.id.guest_wifi_last_time_layout);
        guestLastTimeText = view.findViewById(R.id.guest_wifi_last_time_text);
        saveGuest = view.findViewById(R.id.save_guest_wifi);
        initView();
        return view;
    }

    /**
     * Wires listeners. Focus changes feed the helper's modifying flags, and text watchers feed its
     * changed flags. It also starts the loading animation, which requires the loading image's
     * drawable to be an AnimationDrawable.
     */
    private void initView() {
        guestDownStreamET.setOnFocusChangeListener(this);
        guestUpStreamET.setOnFocusChangeListener(this);
        guestPassWordET.setOnFocusChangeListener(this);
        guestSsidET.setOnFocusChangeListener(this);

        //初始化动画
        loadingDrawable = (AnimationDrawable) guestLoadingIV.getDrawable();
        loadingDrawable.start();
        isHidden = false;
        refreshWifiPwdVisible();
        // By the time onClick runs, the click has already flipped the toggle. Turning it on resets
        // the helper and forces an immediate read that reloads the defaults. Turning it off sends
        // a disable request at once.
        guestOpenToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealSwitchAction(guestOpenToggle.isChecked());
                if (guestOpenToggle.isChecked()) {
                    mIsLoadDefaultInfo = true;
                    mGuestWifiHelper = new GuestWifiHelper();
                    refreshHandler.post(lastTimeRefreshRunnable);
                } else {
                    // Passing true makes setGuestWifi send the disable even if a read is in
                    // flight.
                    setGuestWifi(true);
                }
            }
        });
        guestVisibleIV.setOnClickListener(view -> {
            // The flag flips before it is applied, so each click changes the visibility.
            isHidden = !isHidden;
            refreshWifiPwdVisible();
            guestPassWordET.setSelection(guestPassWordET.length());
        });
        guestOpenTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpenTimeDialog();
            }
        });
        guestUpStreamET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Values above 1000 lose their last digit, for example typed "1001" becomes
                    // "100". The setText call runs this watcher again with the shorter text before
                    // the change flag is computed.
                    if (Integer.valueOf(s.toString()) > 1000) {
                        guestUpStreamET.setText(s.subSequence(0, s.length() - 1));
                        guestUpStreamET.setSelection(guestUpStreamET.getText().length());
                    }
                    // Programmatic updates from notifyViewText stop here, so only user edits are
                    // compared with the helper's stored rate.
                    if (NOTIFY.equals(guestUpStreamET.getTag())) {
                        return;
                    }
                    mGuestWifiHelper.setUpRateChanged(!guestUpStreamET.getText().toString().equals(mGuestWifiHelper.getStrUpRate()));
                }
            }
        });
        guestDownStreamET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Same 1000 cap and last-digit trim as the up-rate field, for example "1500"
                    // becomes "150".
                    if (Integer.valueOf(s.toString()) > 1000) {
                        guestDownStreamET.setText(s.subSequence(0, s.length() - 1));
                        guestDownStreamET.setSelection(guestDownStreamET.getText().length());
                    }
                    if (NOTIFY.equals(guestDownStreamET.getTag())) {
                        return;
                    }
                    mGuestWifiHelper.setDownRateChanged(!guestDownStreamET.getText().toString().equals(mGuestWifiHelper.getStrDownRate()));
                }
            }
        });
        guestSsidET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Saves the text before each edit so verifyWifiName can roll back an edit that
                // makes the name too long.
                m_beforessidchange = guestSsidET.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (NOTIFY.equals(guestSsidET.getTag())) {
                    return;
                }
                // Validates on every user keystroke, so the error label updates live and over-long
                // input is reverted immediately.
                verifyWifiName();
                mGuestWifiHelper.setWifiNameChanged(!guestSsidET.getText().toString().equals(mGuestWifiHelper.getStrWifiName()));
            }
        });
        guestPassWordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Saves the text before each edit so verifyWifiPwd can roll back an edit past 63
                // characters.
                m_beforepwdchange = guestPassWordET.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (NOTIFY.equals(guestPassWordET.getTag())) {
                    return;
                }
                verifyWifiPwd();
                mGuestWifiHelper.setWifiPassChanged(!guestPassWordET.getText().toString().equals(mGuestWifiHelper.getStrWifiPass()));
            }
        });
        saveGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the read that follows the save reload the router's values as the new
                // baseline.
                mIsLoadDefaultInfo = true;
                setGuestWifi(false);
            }
        });
    }

    /**
     * Builds a wheel dialog over open_time_string, starting at the index of the label shown now.
     * Moving the wheel only updates currentOpenTime. OK copies it to the label and records whether
     * it differs from the helper's stored open time. Both buttons clear the helper's modifying
     * flag, which is raised after the dialog is shown.
     */
    private void showOpenTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hrouter_string_guest_wifi_open_time);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.hrouter_dialog_wheeltime, null, false);
        HRouterWheelPicker wheelPicker = view.findViewById(R.id.hrouter_wheel_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wheelPicker.getLayoutParams();
        // The wheel is stretched to the full screen width.
        layoutParams.width = CommonUiUtils.getScreenWidth(getActivity());
        wheelPicker.setLayoutParams(layoutParams);
        int currentWheel = getCurrentWheel();
        wheelPicker.setMinValue(0);
        wheelPicker.setMaxValue(open_time_string.length - 1);
        wheelPicker.setValue(currentWheel);
        wheelPicker.setDisplayedValues(open_time_string);
        // Wrapping is off, so the wheel stops at the first and last labels instead of cycling.
        wheelPicker.setWrapSelectorWheel(false);
        wheelPicker.setOnValueChangedListener(new HRouterWheelPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(HRouterWheelPicker picker, int oldVal, int newVal) {
                int selectedYear = wheelPicker.getValue();
                currentOpenTime = getOpenTimeFromWheel(selectedYear);
            }
        });
        builder.setContentView(view);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mGuestWifiHelper.setOpenTimeModifying(false);
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                guestOpenTimeText.setText(currentOpenTime);
                mGuestWifiHelper.setOpenTimeModifying(false);
                mGuestWifiHelper.setOpenTimeChanged(!guestOpenTimeText.getText().equals(mGuestWifiHelper.getStrOpenTime()));
            }
        });
        builder.create().show();
        mGuestWifiHelper.setOpenTimeModifying(true);
    }

    /**
     * Applies isHidden to the password field's transformation method and swaps the eye icon to
     * match.
     */
    private void refreshWifiPwdVisible() {
        guestPassWordET.setTransformationMethod(
                isHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        guestVisibleIV.setImageResource(isHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
    }

    /**
     * Raises the matching helper modifying flag while one of the four edit fields has focus and
     * clears it when focus leaves. Other views are only logged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.w(TAG, "onFocusChange: view : " + v.getId() + " boolean : " + hasFocus);
        if (v.getId() == R.id.guest_wifi_down_stream) {
            mGuestWifiHelper.setDownRateModifying(hasFocus);
        }
        if (v.getId() == R.id.guest_wifi_up_stream) {
            mGuestWifiHelper.setUpRateModifying(hasFocus);
        }
        if (v.getId() == R.id.guest_wifi_2G_ssid) {
            mGuestWifiHelper.setWifiNameModifying(hasFocus);
        }
        if (v.getId() == R.id.guest_wifi_2G_password) {
            mGuestWifiHelper.setWifiPassModifying(hasFocus);
        }

    }

    /**
     * Shown when reads give up: it hides the form, shows the loading layout with the fetch-failed
     * text and stops the animation.
     */
    private void stopLoadingDrawable() {
        guestFunctionLayout.setVisibility(View.GONE);
        guestLoadingLayout.setVisibility(View.VISIBLE);
        loadingDrawable.stop();
        guestLoadingTV.setText(R.string.hrouter_string_data_get_fail);
    }

    /**
     * Consecutive read failures. It is reset by a GET, and by the ERROR branch when it gives up.
     */
    private int m_RetryCount = 0;

    /**
     * Runs the replies on the thread that created it (onCreate, through the no-argument Handler
     * constructor). Each message first closes any loading dialog and is dropped when the activity
     * is gone or finishing.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            removeLoadingDialog();
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // A successful read resets the retry count and fills the views. While the toggle
                // is on, it schedules the next poll in 10 seconds, removing any pending one first
                // so only a single poll is queued.
                case GET: {
                    m_RetryCount = 0;
                    onGet2GGuestSSID((JSONArray) msg.obj);
                    isWorking = false;
                    if (guestOpenToggle.isChecked()) {
                        refreshHandler.removeCallbacks(lastTimeRefreshRunnable);
                        mIsLoadDefaultInfo = false;
                        refreshHandler.postDelayed(lastTimeRefreshRunnable, 10 * 1000);
                    }
                    break;
                }
                case ERROR:
                    isWorking = false;
                    // The count is checked before it is raised, so errors one to seven each retry
                    // after 1 second. The eighth in a row shows the failure screen and resets the
                    // count to 0.
                    if (m_RetryCount > 6) {
                        stopLoadingDrawable();
                        m_RetryCount = 0;
                    } else {
                        m_RetryCount++;
                        refreshHandler.removeCallbacks(lastTimeRefreshRunnable);
                        refreshHandler.postDelayed(lastTimeRefreshRunnable, 1 * 1000);
                    }
                    break;
                case SETEnable: {
                    Boolean enable = (Boolean) msg.obj;
                    onSetEnableSwitch(enable, msg.arg1);
                    isWorking = false;
                    break;
                }
                // After a set attempt, succeed or fail, a fresh read is posted at once so the form
                // shows what the router now holds.
                case SETGuest: {
                    Boolean set = (Boolean) msg.obj;
                    onSetGuestSwitch(set, msg.arg1);
                    isWorking = false;
                    refreshHandler.post(lastTimeRefreshRunnable);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows a success notice only when the disable worked, no reconnect is needed and the toggle
     * is off. With 5 GHz present, two SETEnable replies arrive and each is judged on its own.
     */
    private void onSetEnableSwitch(boolean enable, int reconnect) {
        if (!enable) {
            return; //失败不提示
        }
        if (reconnect == 1) {
            return; //需要重连不提示
        }
        if (guestOpenToggle.isChecked()) { //开状态不提示
            return;
        }
        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
    }

    /**
     * A successful save replaces the helper, dropping the stored baseline and flags, and tells the
     * user to reconnect when arg1 is 1. The set path's own callback only ever sends 0.
     */
    private void onSetGuestSwitch(boolean set, int reconnect) {
        if (set) {
            mGuestWifiHelper = new GuestWifiHelper();
            if (1 == reconnect) {
                ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_set_reconnect));
            } else {
                ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
            }
        } else {
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        }
    }

    /**
     * Pulls the 2.4 GHz guest values and the remaining time out of the parameter list. When
     * mIsLoadDefaultInfo is set, they become the helper's baseline and the switch state comes from
     * the toggle or WiFi2GGuestEnable. Each field is then overwritten only where the helper's
     * isUpdate check allows. Finally it refreshes the remaining time and redraws the QR code. Any
     * exception here shows the failure screen.
     */
    private void onGet2GGuestSSID(JSONArray array) {
        try {
            if (array == null) {
                stopLoadingDrawable();
            }
            String ssidName = RouterUtils.getValue(array, "WiFi2GGuestSSID");
            String ssidPass = RouterUtils.getValue(array, "WiFi2GGuestPassword");
            String ssidUp = RouterUtils.getValue(array, "WiFi2GGuestUpRate");
            String ssidDown = RouterUtils.getValue(array, "WiFi2GGuestDownRate");
            String openTime = RouterUtils.getValue(array, "WiFi2GGuestAccessTime");
            String leftTime = RouterUtils.getValue(array, "WiFiGuestLeftTime");
            String openTimeText = getOpenTimeText(openTime, leftTime);
            if (mIsLoadDefaultInfo) {
                mGuestWifiHelper.setStrWifiName(ssidName);
                mGuestWifiHelper.setStrWifiPass(ssidPass);
                mGuestWifiHelper.setStrUpRate(ssidUp);
                mGuestWifiHelper.setStrDownRate(ssidDown);
                mGuestWifiHelper.setStrOpenTime(openTimeText);
                dealSwitchAction(guestOpenToggle.isChecked()
                        || "true".equals(RouterUtils.getValue(array, "WiFi2GGuestEnable")));
            }
            if (mGuestWifiHelper.isUpdateWifiName()) {
                // notifyViewText tags the view, so these updates neither mark fields as changed
                // nor run validation.
                notifyViewText(guestSsidET, ssidName);
            }
            if (mGuestWifiHelper.isUpdateWifiPass()) {
                notifyViewText(guestPassWordET, ssidPass);
            }
            if (mGuestWifiHelper.isUpdateUpRate()) {
                notifyViewText(guestUpStreamET, ssidUp);
            }
            if (mGuestWifiHelper.isUpdateDownRate()) {
                notifyViewText(guestDownStreamET, ssidDown);
            }
            if (mGuestWifiHelper.isUpdateOpenTime()) {
                setOpenTimeText(RouterUtils.getValue(array, "WiFi2GGuestAccessTime"), RouterUtils.getValue(array, "WiFiGuestLeftTime"));
            }
            Log.w(TAG, "onGet2GGuestSSID: " + "JSONArray length " + (array == null ? 0 : array.length()));
            Log.w(TAG, "onGet2GGuestSSID: " + "WiFiGuestLeftTime " + RouterUtils.getValue(array, "WiFiGuestLeftTime"));
            refreshLastView(RouterUtils.getValue(array, "WiFiGuestLeftTime"));

            // Syncs the wheel's pending choice with the label shown after this refresh.
            currentOpenTime = guestOpenTimeText.getText().toString();

            // 生成访客网络连接二维码
            String text = "WIFI:T:WPA;" + "S:" + QRCodeAlertDialog.escapeWifiField(RouterUtils.getValue(array, "WiFi2GGuestSSID")) + ";" + "P:" + QRCodeAlertDialog.escapeWifiField(RouterUtils.getValue(array, "WiFi2GGuestPassword")) + ";;";
            // Square code, half the screen width per side.
            int width = WindowUtil.getInstance().getScreenWidth(getActivity()) / 2;
            int height = width;

            Bitmap qrBitmap = Utils.createQRCodeBitmap(text, width, height, "UTF-8",
                    "H", "1", Color.BLACK, Color.WHITE);
            guestQRImage.setImageBitmap(qrBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            stopLoadingDrawable();
        }
    }

    /**
     * Hides the open-time row when either the access time or the left time is empty. Otherwise
     * 86400 seconds shows one day, 259200 shows three days and any other value shows always.
     */
    private void setOpenTimeText(String openTime, String leftTime) {
        if (TextUtils.isEmpty(openTime) || TextUtils.isEmpty(leftTime)) {
            guestOpenTimeLayout.setVisibility(View.GONE);
        } else {
            guestOpenTimeLayout.setVisibility(View.VISIBLE);
            if (openTime.equals(String.valueOf(24 * 3600))) {
                notifyViewText(guestOpenTimeText, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_one));
            } else if (openTime.equals(String.valueOf(3 * 24 * 3600))) {
                notifyViewText(guestOpenTimeText, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_three));
            } else {
                notifyViewText(guestOpenTimeText, BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_always));
            }
        }
    }

    /**
     * Same mapping as setOpenTimeText but only returns the label, which the helper stores as its
     * baseline. Empty input or an unmatched value gives always.
     */
    private String getOpenTimeText(String openTime, String leftTime) {
        String openTimeText = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_always);
        if (TextUtils.isEmpty(openTime) || TextUtils.isEmpty(leftTime)) {
            openTimeText = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_always);
        } else {
            if (openTime.equals(String.valueOf(24 * 3600))) {
                openTimeText = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_one);
            } else if (openTime.equals(String.valueOf(3 * 24 * 3600))) {
                openTimeText = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_three);
            }
        }
        return openTimeText;
    }


    /**
     * With isDisable true or the toggle off, it sends enable=false for 2.4 GHz, and for 5 GHz when
     * isHas5G, then returns. Otherwise it validates all fields, sends the full config and shows
     * the loading dialog only if the call was accepted. Error labels are cleared first so stale
     * messages do not stay up.
     */
    private void setGuestWifi(boolean isDisable) {
        guestSsidError.setVisibility(View.GONE);
        guestPasswordError.setVisibility(View.GONE);
        guestUpStreamError.setVisibility(View.GONE);
        guestDownStreamError.setVisibility(View.GONE);
        if (isDisable || !guestOpenToggle.isChecked()) {
            // A user-forced disable skips the isWorking guard. A save while the toggle is off
            // waits until no request is in flight.
            if (isDisable || !isWorking) {
                cpewlanManage.trySetWLANGuestSSIDEnable(CPEWLANManage.FrequencyBands.FB2_4G, false
                        , new MySetGuestSSIDEnableListener());
                if (isHas5G) {
                    cpewlanManage.trySetWLANGuestSSIDEnable(CPEWLANManage.FrequencyBands.FB5G, false
                            , new MySetGuestSSIDEnableListener());
                }
                isWorking = true;
            }
            return;
        }
        if (!verifyAll()) {
            return;
        }
        CPEWLANManage.T_SSIDCfg cfg = new CPEWLANManage.T_SSIDCfg();
        cfg.Enable = true;
        cfg.Name = guestSsidET.getText().toString().trim();
        cfg.pd = guestPassWordET.getText().toString().trim();
        cfg.Upstream = guestUpStreamET.getText().toString().trim();
        cfg.Downstream = guestDownStreamET.getText().toString().trim();
        // openTime is only sent when the row is shown: one day becomes 86400, three days 259200,
        // and anything else "0".
        if (guestOpenTimeLayout.getVisibility() == View.VISIBLE) {
            if (guestOpenTimeText.getText().equals(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_one))) {
                cfg.openTime = String.valueOf(24 * 3600);
            } else if (guestOpenTimeText.getText().equals(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_guest_wifi_open_time_three))) {
                cfg.openTime = String.valueOf(3 * 24 * 3600);
            } else {
                cfg.openTime = "0";
            }
        }
        // The boolean result decides only whether the loading dialog appears. The reply always
        // arrives through SETGuest on the handler.
        boolean ff =
                CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(
                        RouterSetJsonApi.setGuestWifi(null, cfg, isHas5G),
                        RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                            @Override
                            public void handleMessage(ZNetResult msg) {
                                Message message = refreshHandler.obtainMessage();
                                message.what = SETGuest;
                                if (msg != null &&
                                        ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe &&
                                        msg.response != null && ZResponse.parseResponse(msg.response).getResult()) {
                                    // A failed reply leaves arg1 at the obtained message's default
                                    // 0.
                                    message.arg1 = 0;
                                    message.obj = Boolean.TRUE;
                                } else {
                                    message.obj = Boolean.FALSE;
                                }
                                refreshHandler.sendMessage(message);
                            }
                        }),
                        10, true, false);
        if (ff) {
            showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip), false);
        }
    }

    /**
     * Builds the wheel labels and the handler and starts the first read before any view exists.
     * This is why onGet2GGuestSSID and RefreshHandler must only run after onCreateView has bound
     * the fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The first read loads the router's values as the baseline.
        mIsLoadDefaultInfo = true;
        Resources resources = BaseActivity.getAPPContext().getResources();
        open_time_string = new String[]{
                resources.getString(R.string.hrouter_string_guest_wifi_open_time_one),
                resources.getString(R.string.hrouter_string_guest_wifi_open_time_three),
                resources.getString(R.string.hrouter_string_guest_wifi_open_time_always)
        };
        refreshHandler = new RefreshHandler();
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        mGuestWifiHelper = new GuestWifiHelper();
        get2GGuestSSID();
    }

    /**
     * Relays each per-band enable result to the handler as SETEnable, with reconnect in arg1 as 1
     * or 0 and the result Boolean in obj.
     */
    public class MySetGuestSSIDEnableListener implements CPEWLANManage.SetWLANSSIDListener {
        @Override
        public void onSetWLANSSID(Boolean relt, boolean reconnect) {
            Message message = refreshHandler.obtainMessage();
            message.what = SETEnable;
            message.arg1 = reconnect ? 1 : 0;
            message.obj = relt;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * Drops every pending message and poll, which stops the 10-second refresh loop after the
     * fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows days, hours and minutes only while the toggle is on and the left time is a non-empty
     * value other than "0". Otherwise the row is hidden.
     */
    private void refreshLastView(String lastTime) {
        if (guestOpenToggle.isChecked()) {
            if (TextUtils.isEmpty(lastTime) || "0".equals(lastTime)) {
                guestLastTimeLayout.setVisibility(View.GONE);
            } else {
                lastTimeToString(Integer.parseInt(lastTime));
                guestLastTimeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            guestLastTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets text with the NOTIFY tag on so the watchers return early, then clears the tag. A null
     * view or empty text is ignored, so a missing router value leaves the field's current content.
     */
    private void notifyViewText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setTag(NOTIFY);
        textView.setText(text);
        textView.setTag(null);
    }

    /**
     * Dismisses and forgets the dialog, so the next showLoadingDialog builds a new one.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses the current dialog when there is one. cancelable is applied after show().
     */
    public void showLoadingDialog(String strMsg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(strMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Runs all three checks without short-circuiting, so every invalid field shows its error at
     * once. It returns true only if all pass.
     */
    public boolean verifyAll() {
        boolean success = true;
        if (!verifyWifiName()) {
            success = false;
        }
        if (!verifyWifiPwd()) {
            success = false;
        }
        if (!verifySpeed()) {
            success = false;
        }
        return success;
    }

    /**
     * 验证Wifi名称是否符合规范
     *
     * @return 是否合法
     */
    private boolean verifyWifiName() {
        // Checks the trimmed name. Empty fails with focus and an error. If ZUtil counts more than
        // 32 bytes, the text reverts to the value before the last edit, which runs the watcher
        // again on the restored text.
        String wifiSSID = guestSsidET.getText().toString().trim();
        if (wifiSSID.isEmpty()) {        //wifi名称为空
            guestSsidET.requestFocus();
            guestSsidError.setText(R.string.hrouter_string_guest_wifi_name_error_tip_null);
            guestSsidError.setVisibility(View.VISIBLE);
            return false;
        }
        if (ZUtil.getLengthStringToByte(wifiSSID) > 32) {
            guestSsidET.setText(m_beforessidchange);
            guestSsidET.setSelection(guestSsidET.getText().length());
            guestSsidError.setText(R.string.hrouter_string_numberwords);
            guestSsidError.setVisibility(View.VISIBLE);
            return false;
        }
        guestSsidError.setVisibility(View.GONE);

        return true;
    }

    /**
     * 验证Wifi密码是否符合规范
     *
     * @return 是否合法
     */
    private boolean verifyWifiPwd() {
        // Checks in order: empty, non-printable ASCII, under 8 characters, over 63. The first
        // three keep the text and take focus. Over 63 reverts to the text before the last edit.
        // For example, a 7-character password fails the length check, and a 64-character one is
        // rolled back.
        String wifiPwd = guestPassWordET.getText().toString().trim();
        int len = wifiPwd.length();
        if (wifiPwd.isEmpty()) {   //wifi密码为空
            guestPassWordET.requestFocus();
            guestPasswordError.setText(R.string.hrouter_string_guest_wifi_password_error_tip_null);
            guestPasswordError.setVisibility(View.VISIBLE);
            return false;
        } else if (!isASCII(wifiPwd)) {   //wifi密码不能是非法字符串
            guestPassWordET.requestFocus();
            guestPasswordError.setText(R.string.hrouter_string_guest_wifi_password_error_tip_ascii);
            guestPasswordError.setVisibility(View.VISIBLE);
            return false;
        } else if (len < 8) {   //wifi密码长度不小于8
            guestPassWordET.requestFocus();
            guestPasswordError.setText(R.string.hrouter_string_guest_wifi_password_error_tip_length);
            guestPasswordError.setVisibility(View.VISIBLE);
            return false;
        }
        if (len > 63) {   //wifi密码长度最大为63
            guestPassWordET.setText(m_beforepwdchange);
            guestPassWordET.setSelection(guestPassWordET.getText().length());
            guestPasswordError.setText(R.string.hrouter_string_numberwords);
            guestPasswordError.setVisibility(View.VISIBLE);
            return false;
        }
        guestPasswordError.setVisibility(View.GONE);

        return true;
    }

    /**
     * 验证上行和下行限速是否符合规范
     *
     * @return 是否合法
     */
    private boolean verifySpeed() {
        // Stops at the first failure: up empty, down empty, up out of range, then down out of
        // range. Only that field gets focus and its error label.
        String up = guestUpStreamET.getText().toString().trim();
        String down = guestDownStreamET.getText().toString().trim();
        if (up.isEmpty()) {
            guestUpStreamET.requestFocus();
            guestUpStreamError.setText(R.string.hrouter_string_guest_wifi_up_stream_error_tip_null);
            guestUpStreamError.setVisibility(View.VISIBLE);
            return false;
        } else if (down.isEmpty()) {
            guestDownStreamET.requestFocus();
            guestDownStreamError.setText(R.string.hrouter_string_guest_wifi_down_stream_error_tip_null);
            guestDownStreamError.setVisibility(View.VISIBLE);
            return false;
        } else if (verifySpeedRange(Integer.parseInt(up))) {
            guestUpStreamET.requestFocus();
            guestUpStreamError.setText(R.string.hrouter_string_guest_wifi_up_stream_error_tip_length);
            guestUpStreamError.setVisibility(View.VISIBLE);
            return false;
        } else if (verifySpeedRange(Integer.parseInt(down))) {
            guestDownStreamET.requestFocus();
            guestDownStreamError.setText(R.string.hrouter_string_guest_wifi_down_stream_error_tip_length);
            guestDownStreamError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * 检测是否全部为可打印的ASCII字符
     *
     * @param value String value
     * @return 全部为可打印ASCII字符时返回true
     */
    public boolean isASCII(String value) {
        // Accepts only characters 32 to 126, the printable ASCII range. An empty string returns
        // true because the loop never runs.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the value is outside 0 to 1000, so a true result means the rate is
     * invalid. For example, 1001 gives true and 1000 gives false.
     */
    private boolean verifySpeedRange(Integer len) {
        if (len < 0 || len > 1000) {
            return true;
        }
        return false;
    }
}
