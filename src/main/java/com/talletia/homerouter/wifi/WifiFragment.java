/*
 * Shows and edits a router's 2.4G and 5G Wi-Fi settings (SSID, password, on/off, hidden flag,
 * channel, transmit power and dual-band sync), plus a timed Wi-Fi sleep/wake schedule. getWifiInfo
 * fetches the settings. parseData and its helpers parse them into the shared wifiModel, and
 * refreshView pushes them into the widgets. User edits flow back into wifiModel through click
 * listeners and text watchers. The schedule is read separately through CPEWLANManage in onCreate,
 * and its last known values are cached in timerEnable, sleepTime and wakeTime. Saving runs in a
 * fixed order: setWifi sends the Wi-Fi parameters first and only calls setWifiReboot for the
 * schedule when that reply carries no error.
 */
package com.talletia.homerouter.wifi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.entity.WifiModel;
import com.talletia.homerouter.base.utils.ToastUtil;
import com.talletia.homerouter.wan.WanFragment;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterTimePicker5IntervalsMin;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiFragment extends Fragment
{
    private static final String TAG = "WifiFragment";

    /**
     * Limit that parseAdd5G keeps a derived 5G SSID within, measured with
     * ZUtil.getLengthStringToByte and including the three characters of the "_5G" suffix.
     */
    private static final int MAX_LEN = 32;

    /**
     * Holds the values read from and written to the router: the parse methods fill it, the refresh
     * methods read it, listeners update it, and setWifi passes it to RouterSetJsonApi.setWifi.
     */
    private WifiModel wifiModel = new WifiModel();

    private TextView wifi_2G_ssid_error;

    private TextView wifi_2G_pwd_error;

    private TextView wifi_5G_ssid_error;

    private TextView wifi_5G_pwd_error;

    private EditText wifi_2G_ssid;

    private EditText wifi_2G_pwd;

    private EditText wifi_5G_ssid;

    private EditText wifi_5G_pwd;

    private ImageView wifi_2G_pwd_visible;

    private ImageView wifi_5G_pwd_visible;

    private ToggleButton wifi_2G_switch;

    private ToggleButton wifi_5G_switch;

    private LinearLayout llTimeWiFi;

    private ToggleButton wifiRebootToggleButton;

    private RelativeLayout wifiRebootSleepLayout;
    
    private RelativeLayout wifiRebootWakeLayout;
    
    private TextView wifiRebootSleepTime;
    
    private TextView wifiRebootWakeTimeNextDay;

    private TextView wifiRebootWakeTime;
    
    private TextView Wifi_signal_recommend;

    private LoadingDialog loadingDialog;

    private Handler handler;

    private LinearLayout wifi_signal_layout;

    private TextView wifi_signal_normal;

    private TextView wifi_signal_better;

    private TextView wifi_signal_best;

    private CPEWLANManage cpewlanManage;

    /**
     * Last schedule known to be on the router, in minutes since 00:00, together with timerEnable;
     * setWifiReboot compares the screen against these three values to skip a request when nothing
     * changed.
     */
    private int sleepTime;

    private int wakeTime;

    private boolean timerEnable;

    private AlertDialog wifiRebootTipsDialog;

    /**
     * Shared by all four text watchers. Each beforeTextChanged stores its own field's text, so the
     * matching afterTextChanged can restore it when an edit goes over the length limit. Sharing
     * works because one edit's before and after callbacks run back to back.
     */
    private String m_beforechange;

    private LinearLayout wifi_5G_switch_layout;

    private LinearLayout wifi_2G_switch_layout;

    private ImageView loadingIV;

    private TextView loadingTV;

    private LinearLayout loadingLayout;

    private ScrollView functionLayout;

    private AnimationDrawable loadingDrawable;

    private LinearLayout combine_layout;

    private ToggleButton combine;

    private ToggleButton wifi2GHiddenToggleButton;
    
    private ToggleButton wifi5GHiddenToggleButton;

    private TextView tv24GSelectChannel;

    private TextView tv5GSelectChannel;

    private LinearLayout ll2GHidden;

    private LinearLayout ll5GHidden;

    /**
     * While false (schedule toggle on), a click on the band switch is reverted and a tip dialog
     * appears instead of changing wifiModel. The reboot toggle listener and onGetWLANSchedule set
     * this flag and b5GenabelSwitch.
     */
    private boolean b2GenabelSwitch;

    private boolean b5GenabelSwitch;

    /**
     * Set while a schedule read or write is in flight, so setWifiReboot does not start a second
     * one. The schedule listeners below clear it.
     */
    private boolean isWorking;

    /**
     * Returns true for a char inside the listed ranges. A Java char is at most 0xFFFF, so the
     * chars that return false are the control codes not listed, surrogate halves (0xD800 to
     * 0xDFFF), 0xFFFE and 0xFFFF. A character written as a surrogate pair yields false for each
     * half.
     */
    private static boolean isEmojiCharacter(char codePoint)
    {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Returns true at the first char that isEmojiCharacter rejects. "Home" gives false, and a
     * string holding a surrogate pair gives true. An empty string gives false, and a null source
     * throws.
     */
    public static boolean containsEmoji(String source)
    {
        int len = source.length();
        for (int i = 0; i < len; i++)
        {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint))
            {
                return true;
            }
        }
        return false;
    }

    private TextView wifi_2G_channel;

    private LinearLayout wifi_2G_channel_layout;

    private LinearLayout wifi_5G_channel_layout;

    private TextView wifi_5G_channel;

    private ImageView wifi_2G_channel_button;

    private ImageView wifi_5G_channel_button;

    /**
     * Index of the highlighted entry in each band's channel list. parsePosition sets it from the
     * router value and a popup click sets it from the user's choice; the adapter reads it to
     * colour that row.
     */
    private int i2GSelectPos;

    private int i5GSelectPos;

    /**
     * 1 when the last schedule write reported a reboot, else 0; it picks which success notice
     * onSetWLANSchedule and onSetWLANScheduleEnable show.
     */
    private int iReConnect;

    private LinearLayout wifi_5G_layout;

    private LinearLayout llWifi5Compatible;

    private ToggleButton tbtnWifi5Compatible;

    private Button btnSave;

    /**
     * Time held by the open wheel dialog, as hours and real minutes (not the wheel index); the OK
     * button formats these into the sleep or wake label.
     */
    private int wheelHour;

    private int wheelMin;

    private TextView tvWanTitle;

    /**
     * One popup serves both bands; showPopup gives it a fresh adapter on each opening.
     */
    private PopupWindow channelPopup;

    /**
     * Pads a single digit with a leading zero: 7 gives "07", and 12 gives "12".
     */
    private String format(int val)
    {
        String temp = val + "";
        if (temp.length() == 1)
        {
            return "0" + temp;
        }
        return temp;
    }

    /**
     * The router reports automatic channel selection as "0", which is shown as the localized auto
     * label; any other channel is shown as is. A null channel throws.
     */
    private String getChannelShowTV(String channel)
    {
        if (channel.compareToIgnoreCase("0") == 0)
        {
            return BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wifi_channel_auto);
        }
        else
        {
            return channel;
        }
    }

    public static WifiFragment newInstance()
    {
        return new WifiFragment();
    }

    /**
     * After a restore this returns once cpewlanManage and handler are assigned, and no schedule
     * read starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cpewlanManage = CPEBusinessAdapterAdapter.getWlanManage();
        // The handler binds to the looper of the thread running onCreate, so every handler.post
        // below runs its block on the main thread, where views can be touched.
        handler = new Handler();
        if (savedInstanceState != null)
        {
            return;
        }
        setHasOptionsMenu(true);
        // Starts the schedule read and sets isWorking. The answer arrives in
        // MyGetWLANScheduleInfoListener, which needs handler to exist already, so handler is
        // created first.
        getWLANSchedule();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fills the widgets from wifiModel as it stands, which is still empty on a first open;
        // getWifiInfo calls refreshView again once the router data is parsed.
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.hrouter_fragment_wifi, container, false);
        // initView must run before the ability branch below, because both branches touch
        // llTimeWiFi and other views that it looks up.
        initView(rootView);
        ((BaseActivity) getActivity()).initHeadView(rootView,
                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wifi_title), -1);
        initPopup();
        // The smart-reboot row and the signal row appear only when the matching ability flag
        // equals 1. When abilities are not cached yet, they are fetched first and stored on the
        // device, where refreshBandSync later reads them.
        if (CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility() != null)
        {
            getWifiInfo();
            llTimeWiFi.setVisibility(CPEManage.getInstance().getCurrentCPEDeivce()
                    .getRouterAbility().getSmartReboot() == 1 ? LinearLayout.VISIBLE : View.GONE);
            wifi_signal_layout.setVisibility(CPEManage.getInstance().getCurrentCPEDeivce()
                    .getRouterAbility().getWifiPower() == 1 ? LinearLayout.VISIBLE : View.GONE);

        }
        else
        {
            CPEManage.getInstance().getCurrentCPEDeivce()
                    .callRouterAbility(RouterWorkThread.getInstance().getMyHandler(new ZCallback()
                    {
                        @Override
                        public void handleMessage(ZNetResult r)
                        {
                            if (r != null && ZNetResult.RESULT_TYPE.RESULT_OK == r.resultTpe
                                    && r.response != null)
                            {
                                ZResponse zr = ZResponse.parseResponse(r.response);
                                if (zr.getResult())
                                {
                                    try
                                    {
                                        RouterAbility ra = new Gson().fromJson(
                                                r.response.getJSONObject("result").toString(),
                                                RouterAbility.class);
                                        CPEManage.getInstance().getCurrentCPEDeivce()
                                                .setRouterAbility(ra);
                                        llTimeWiFi.setVisibility(ra.getSmartReboot() == 1 ? LinearLayout.VISIBLE : View.GONE);
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs whatever the ability request returned, so the Wi-Fi data still
                            // loads when the ability fetch fails or its parsing throws.
                            getWifiInfo();
                        }
                    }), 10, true, false);
        }
        return rootView;
    }

    private void initPopup()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.hrouter_item_channel_popup, null);

        // The popup is 80 dp wide, converted by dip2px, and as tall as its content.
        channelPopup = new PopupWindow(contentView, dip2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);

        channelPopup.setOutsideTouchable(true);
        // The popup starts neither focusable nor touchable. showPopup turns both on while it is
        // open, and the dismiss listener turns them off again.
        channelPopup.setFocusable(false);
        channelPopup.setTouchable(false);

        channelPopup.setBackgroundDrawable(BaseActivity.getAPPContext().getResources().getDrawable(R.drawable.hrouter_bg_white));
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // On any dismissal, including a touch outside, both arrows return to the down
                // image, whichever band opened the popup.
                wifi_2G_channel_button.setImageResource(R.drawable.hrouter_img_device_down);
                wifi_5G_channel_button.setImageResource(R.drawable.hrouter_img_device_down);
                channelPopup.setFocusable(false);
                channelPopup.setTouchable(false);
                channelPopup.dismiss();
            }
        });
    }

    private void showPopup(String[] list, boolean is2G)
    {
        // A band whose model holds no list gets no popup; the call only logs and returns.
        if (list == null)
        {
            Log.e(TAG, "list is null");
            return;
        }
        channelPopup.setFocusable(true);
        channelPopup.setTouchable(true);
        View anchor;
        if (is2G)
        {
            anchor = wifi_2G_channel_button;
        }
        else
        {
            anchor = wifi_5G_channel_button;
        }
        int[] location = new int[2];
        // The popup opens to the left of the anchor. With a 160 px wide popup and the anchor's
        // left edge at x 900, the popup's left edge lands at 900 - 160 - 10 = 730.
        anchor.getLocationOnScreen(location);
        // 显示在信道按钮左侧
        channelPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - channelPopup.getWidth() - 10,
                location[1] + anchor.getHeight() / 2 - channelPopup.getWidth() / 2);
        ListView channelListView = channelPopup.getContentView().findViewById(R.id.channel_list);
        // The new adapter carries the band flag, so row clicks update the fields of the band that
        // opened the popup.
        channelListView.setAdapter(new popWindowAdapter(getActivity(), list, is2G));
    }

    private void initView(View rootView)
    {
        loadingLayout = rootView.findViewById(R.id.wifi_loading_layout);
        loadingIV = rootView.findViewById(R.id.wifi_loading_view);
        loadingTV = rootView.findViewById(R.id.wifi_loading_text);
        functionLayout = rootView.findViewById(R.id.wifi_function_layout);
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        // The animation runs until the Wi-Fi reply hides the loading layout, or until a failed
        // schedule read stops it and shows the failure text.
        loadingDrawable.start();

        tvWanTitle = rootView.findViewById(R.id.tv_wan_title);
        tvWanTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Hides the keyboard before opening the WAN screen, so it is not left over the
                // next page.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                BaseActivity.startActivity(getActivity(), WanFragment.class.getCanonicalName(), WifiFragment.class.getCanonicalName(), null, true);
            }
        });

        combine_layout = rootView.findViewById(R.id.combine_layout);
        combine = rootView.findViewById(R.id.combine);
        // Stores "1" or "0" as the sync flag, then refreshBandSync hides or shows the per-band
        // rows. Turning sync off also fills the 5G SSID with a name derived from the 2.4G one.
        combine.setOnClickListener(v ->
        {
            wifiModel.setEnableSync(combine.isChecked() ? "1" : "0");
            refreshBandSync();
        });
        wifi_2G_switch_layout = rootView.findViewById(R.id.wifi_2G_switch_layout);
        wifi_2G_switch = rootView.findViewById(R.id.wifi_2G_switch);
        // By the time the click arrives the toggle has already flipped. When b2GenabelSwitch is
        // false it is flipped back and the tip dialog shown, and wifiModel keeps its old value.
        wifi_2G_switch.setOnClickListener(v ->
        {
            if(b2GenabelSwitch)
            {
                wifiModel.setWifi2GEnable(wifi_2G_switch.isChecked() ? "true" : "false");
            }else{
                showwifiRebootTipsDialog();
                wifi_2G_switch.setChecked(!wifi_2G_switch.isChecked());
            }
        });
        wifi_2G_ssid_error = rootView.findViewById(R.id.wifi_2G_ssid_error);
        wifi_2G_ssid = rootView.findViewById(R.id.wifi_2G_ssid);
        wifi_2G_ssid.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                m_beforechange = wifi_2G_ssid.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Hides the error as soon as there is text; the checks below can show it again.
                wifi_2G_ssid_error.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                int lenght = ZUtil.getLengthStringToByte(wifi_2G_ssid.getText().toString());
                // Beyond 32, as measured by ZUtil.getLengthStringToByte, the field is reset to the
                // text cached before this edit. That setText re-enters this watcher with the
                // earlier text, which was within the limit, and the cursor moves to the end.
                // Typing a 33rd unit therefore restores the 32-unit text.
                if (lenght > 32)
                {
                    wifi_2G_ssid.setText(m_beforechange);
                    wifi_2G_ssid.setSelection(wifi_2G_ssid.getText().toString().length());
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_numberwords);
                    wifi_2G_ssid_error.setText(errorTips);
                    wifi_2G_ssid_error.setVisibility(View.VISIBLE);
                }
                else if (lenght == 0)
                {
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_ssid_error_tip);
                    wifi_2G_ssid_error.setText(errorTips);
                    wifi_2G_ssid_error.setVisibility(View.VISIBLE);
                }
            }
        });
        wifi_2G_pwd = rootView.findViewById(R.id.wifi_2G_pwd);
        wifi_2G_pwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                m_beforechange = wifi_2G_pwd.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int lenght = ZUtil.getLengthStringToByte(wifi_2G_pwd.getText().toString());
                // Rules apply in this order: above 63 the field reverts, as in the SSID field;
                // below 8 the short-password tip shows; any char outside printable ASCII shows the
                // ASCII tip; otherwise the error hides. "abc" shows the short tip, and
                // "café123456" shows the ASCII tip.
                if (lenght > 63)
                {
                    wifi_2G_pwd.setText(m_beforechange);
                    wifi_2G_pwd.setSelection(wifi_2G_pwd.getText().toString().length());
                    wifi_2G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_numberwords);
                    wifi_2G_pwd_error.setText(errorTips);
                }
                else if (lenght < 8)
                {
                    wifi_2G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_pwd_error_tip);
                    wifi_2G_pwd_error.setText(errorTips);
                }
                else if (!isASCII(wifi_2G_pwd.getText().toString()))
                {
                    wifi_2G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_pwd_asciierror_tip);
                    wifi_2G_pwd_error.setText(errorTips);
                }
                else
                {
                    wifi_2G_pwd_error.setVisibility(View.GONE);
                }
            }
        });
        wifi_2G_pwd_visible = rootView.findViewById(R.id.wifi_2G_pwd_visible);
        wifi_2G_pwd_visible.setOnClickListener(v ->
        {
            // Flips the model flag and re-applies the display mode of both password fields, then
            // keeps the cursor at the end of this field.
            wifiModel.setWifi2GPwdVisible(!wifiModel.isWifi2GPwdVisible());
            refreshWifiPwdVisible();
            wifi_2G_pwd.setSelection(wifi_2G_pwd.length());
        });
        // Looked up after the watcher above is attached. The watcher only fires on later text
        // changes, such as refreshWifi's setText, by which time this field is assigned.
        wifi_2G_pwd_error = rootView.findViewById(R.id.wifi_2G_pwd_error);

        wifi_signal_layout = rootView.findViewById(R.id.wifi_signal_layout);
        Wifi_signal_recommend = rootView.findViewById(R.id.wifi_signal_recommend);
        wifi_signal_best = rootView.findViewById(R.id.wifi_signal_best);
        // Each preset writes the same pair to both bands. Best is power-up "true" with TxPower
        // "1", better is "false" with "1", and normal is "false" with "5". refreshSignal reads
        // only the 2.4G pair to pick the highlight.
        wifi_signal_best.setOnClickListener(v ->
        {
            wifiModel.setWifi2GPowerUpEnable("true");
            wifiModel.setWifi2GTxPower("1");
            wifiModel.setWifi5GPowerUpEnable("true");
            wifiModel.setWifi5GTxPower("1");
            refreshSignal();
        });
        wifi_signal_better = rootView.findViewById(R.id.wifi_signal_better);
        wifi_signal_better.setOnClickListener(v ->
        {
            wifiModel.setWifi2GPowerUpEnable("false");
            wifiModel.setWifi2GTxPower("1");
            wifiModel.setWifi5GPowerUpEnable("false");
            wifiModel.setWifi5GTxPower("1");
            refreshSignal();
        });
        wifi_signal_normal = rootView.findViewById(R.id.wifi_signal_normal);
        wifi_signal_normal.setOnClickListener(v ->
        {
            wifiModel.setWifi2GPowerUpEnable("false");
            wifiModel.setWifi2GTxPower("5");
            wifiModel.setWifi5GPowerUpEnable("false");
            wifiModel.setWifi5GTxPower("5");
            refreshSignal();
        });
        wifi_2G_channel_layout = rootView.findViewById(R.id.wifi_2G_channel_layout);
        wifi_2G_channel = rootView.findViewById(R.id.wifi_2G_channel);
        wifi_2G_channel_button = rootView.findViewById(R.id.wifi_2G_channel_button);
        // Toggles the shared popup, and the arrow shows up while it is open. Because both bands
        // use one popup, clicking this arrow while the other band's list is showing dismisses it
        // instead of opening this list.
        wifi_2G_channel_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (channelPopup.isShowing())
                {
                    wifi_2G_channel_button.setImageResource(R.drawable.hrouter_img_device_down);
                    channelPopup.dismiss();
                }
                else
                {
                    wifi_2G_channel_button.setImageResource(R.drawable.hrouter_img_device_up);
                    showPopup(wifiModel.getWifi2GChannelList(), true);
                }
            }
        });

        ll2GHidden = rootView.findViewById(R.id.wifi_24G_hidden_layout);
        ll5GHidden = rootView.findViewById(R.id.wifi_5G_hidden_layout);

        wifi_5G_switch_layout = rootView.findViewById(R.id.wifi_5G_switch_layout);
        wifi_5G_switch = rootView.findViewById(R.id.wifi_5G_switch);
        wifi_5G_switch.setOnClickListener(v ->
        {
            if(b5GenabelSwitch)
            {
                wifiModel.setWifi5GEnable(wifi_5G_switch.isChecked() ? "true" : "false");
            }else{
                showwifiRebootTipsDialog();
                wifi_5G_switch.setChecked(!wifi_5G_switch.isChecked());
            }
        });
        wifi_5G_ssid_error = rootView.findViewById(R.id.wifi_5G_ssid_error);
        wifi_5G_ssid = rootView.findViewById(R.id.wifi_5G_ssid);
        // Same limits and revert behaviour as the 2.4G SSID watcher; the empty-field tip comes
        // from a different string resource.
        wifi_5G_ssid.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                m_beforechange = wifi_5G_ssid.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override

            public void afterTextChanged(Editable s)
            {
                wifi_5G_ssid_error.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                int lenght = ZUtil.getLengthStringToByte(wifi_5G_ssid.getText().toString());
                if (lenght > 32)
                {
                    wifi_5G_ssid.setText(m_beforechange);
                    wifi_5G_ssid.setSelection(wifi_5G_ssid.getText().toString().length());
                    wifi_5G_ssid_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_numberwords);
                    wifi_5G_ssid_error.setText(errorTips);
                }
                else if (lenght == 0)
                {
                    wifi_5G_ssid_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_ssid_tip);
                    wifi_5G_ssid_error.setText(errorTips);
                }
            }
        });
        wifi_5G_pwd = rootView.findViewById(R.id.wifi_5G_pwd);
        // Same rules, in the same order, as the 2.4G password watcher.
        wifi_5G_pwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                m_beforechange = wifi_5G_pwd.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int lenght = ZUtil.getLengthStringToByte(wifi_5G_pwd.getText().toString());
                if (lenght > 63)
                {
                    wifi_5G_pwd.setText(m_beforechange);
                    wifi_5G_pwd.setSelection(wifi_5G_pwd.getText().toString().length());
                    wifi_5G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_numberwords);
                    wifi_5G_pwd_error.setText(errorTips);
                }
                else if (lenght < 8)
                {
                    wifi_5G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_pwd_error_tip);
                    wifi_5G_pwd_error.setText(errorTips);
                }
                else if (!isASCII(wifi_5G_pwd.getText().toString()))
                {
                    wifi_5G_pwd_error.setVisibility(View.VISIBLE);
                    String errorTips = BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_wifi_pwd_asciierror_tip);
                    wifi_5G_pwd_error.setText(errorTips);
                }
                else
                {
                    wifi_5G_pwd_error.setVisibility(View.GONE);
                }
            }
        });
        wifi_5G_pwd_visible = rootView.findViewById(R.id.wifi_5G_pwd_visible);
        wifi_5G_pwd_visible.setOnClickListener(v ->
        {
            wifiModel.setWifi5GPwdVisible(!wifiModel.isWifi5GPwdVisible());
            refreshWifiPwdVisible();
            wifi_5G_pwd.setSelection(wifi_5G_pwd.length());
        });
        wifi_5G_pwd_error = rootView.findViewById(R.id.wifi_5G_pwd_error);
        wifi_5G_channel_layout = rootView.findViewById(R.id.wifi_5G_channel_layout);
        wifi_5G_channel = rootView.findViewById(R.id.wifi_5G_channel);
        wifi_5G_channel_button = rootView.findViewById(R.id.wifi_5G_channel_button);
        wifi_5G_channel_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (channelPopup.isShowing())
                {
                    wifi_5G_channel_button.setImageResource(R.drawable.hrouter_img_device_down);
                    channelPopup.dismiss();
                }
                else
                {
                    wifi_5G_channel_button.setImageResource(R.drawable.hrouter_img_device_up);
                    showPopup(wifiModel.getWifi5GChannelList(), false);
                }
            }
        });

        // 5G兼容
        llWifi5Compatible = rootView.findViewById(R.id.ll_wifi5_compatible_network);
        tbtnWifi5Compatible = rootView.findViewById(R.id.tbtn_wifi5_compatible_network);
        wifi_5G_layout = rootView.findViewById(R.id.wifi_5G_layout);

        // 智能重启设置
        llTimeWiFi = rootView.findViewById(R.id.ll_time_wifi);
        wifiRebootToggleButton = rootView.findViewById(R.id.wifi_reboot_button);
        // A checked-change listener also fires when onGetWLANSchedule sets the state from the
        // router. Checked shows the sleep and wake rows and locks both band switches; unchecked
        // hides the rows and unlocks the switches. The row layouts are looked up just below,
        // before any change can fire.
        wifiRebootToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    wifiRebootSleepLayout.setVisibility(View.VISIBLE);
                    wifiRebootWakeLayout.setVisibility(View.VISIBLE);
                    b2GenabelSwitch = false;
                    b5GenabelSwitch = false;
                }
                else
                {
                    wifiRebootSleepLayout.setVisibility(View.GONE);
                    wifiRebootWakeLayout.setVisibility(View.GONE);
                    b2GenabelSwitch = true;
                    b5GenabelSwitch = true;
                }
            }
        });
        wifiRebootSleepLayout = rootView.findViewById(R.id.wifi_reboot_sleep_layout);
        wifiRebootSleepLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the wheel at the label's current time; true makes the OK button write the
                // sleep label.
                showTimeWheelDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wifi_reboot_sleep_time), wifiRebootSleepTime.getText().toString(), true);
            }
        });
        wifiRebootWakeLayout = rootView.findViewById(R.id.wifi_reboot_wake_layout);
        wifiRebootWakeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimeWheelDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wifi_reboot_wake_time), wifiRebootWakeTime.getText().toString(), false);
            }
        });

        wifiRebootSleepTime = rootView.findViewById(R.id.wifi_reboot_sleep_time);
        wifiRebootWakeTime = rootView.findViewById(R.id.wifi_reboot_wake_time);

        wifiRebootWakeTimeNextDay = rootView.findViewById(R.id.wifi_reboot_wake_time_next_day);

        btnSave = rootView.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saving starts with the Wi-Fi parameters; the schedule is only sent after they
                // succeed, as setWifi shows.
                setWifi();
            }
        });

        tv24GSelectChannel = rootView.findViewById(R.id.tv_24g_select_channel);
        tv5GSelectChannel = rootView.findViewById(R.id.tv_5g_select_channel);

        wifi2GHiddenToggleButton = rootView.findViewById(R.id.wifi_24G_hidden_switch);
        wifi2GHiddenToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only records "true" or "false" in wifiModel; nothing reaches the router until
                // Save.
                wifiModel.setWifi2GHide(wifi2GHiddenToggleButton.isChecked()?"true":"false");
            }
        });
        
        wifi5GHiddenToggleButton = rootView.findViewById(R.id.wifi_5G_hidden_switch);
        wifi5GHiddenToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wifiModel.setWifi5GHide(wifi5GHiddenToggleButton.isChecked()?"true":"false");
            }
        });
    }

    // wifi时间设置的wheelview
    private View initTimeWheelView(String time)
    {
        // A null or empty label opens at 00:00. The label must contain a colon with numbers on
        // both sides: "7:3" parses to 7 and 3, and text without a colon throws.
        if (time == null || time.isEmpty())
        {
            time = "00:00";
        }
        String[] strs = time.split(":");
        wheelHour = Integer.parseInt(strs[0].trim());
        wheelMin = Integer.parseInt(strs[1].trim());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.hrouter_dialog_wifi_wheeltime, null);
        HRouterTimePicker5IntervalsMin timePicker = dialog.findViewById(R.id.hrouter_timer_view);
        timePicker.setIs24HourView(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timePicker.getLayoutParams();

        // 设置宽度（单位：像素）
        params.width = CommonUiUtils.getScreenWidth(getActivity());
        timePicker.setLayoutParams(params);
        timePicker.setHour(wheelHour);
        // 分钟以5分钟为间隔
        timePicker.setMinute(wheelMin / 5);
        timePicker.setOnTimeChangedListener(new HRouterTimePicker5IntervalsMin.OnTimeChangedListener()
        {
            @Override
            public void onTimeChanged(HRouterTimePicker5IntervalsMin view, int hourOfDay, int minute)
            {
                // The wheel holds one index per 5-minute step, so index 4 gives wheelMin 20. Until
                // the wheel moves, wheelMin keeps the parsed minute, so "07:23" confirmed
                // unchanged stays 23.
                wheelHour = timePicker.getHour();
                wheelMin = timePicker.getMinute() * 5;
            }
        });
        return dialog;
    }

    // 显示时间wheelView
    private void showTimeWheelDialog(String title, String timeText, boolean startOrEndFlag)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        // Builds a new picker each time, which resets wheelHour and wheelMin from timeText.
        View timeView = initTimeWheelView(timeText);
        builder.setContentView(timeView);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            // 获取拾取的时间
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // true writes the sleep label and false writes the wake label, each as HH:MM from
                // format.
                if (startOrEndFlag)
                { // 睡眠时间
                    wifiRebootSleepTime.setText(format(wheelHour) + ":" + format(wheelMin));
                }
                else
                {
                    wifiRebootSleepTime.getText().toString().trim();
                    String wifiRebootWakeTimeText = format(wheelHour) + ":" + format(wheelMin);
                    wifiRebootWakeTime.setText(wifiRebootWakeTimeText);
                }
                // Runs after either label changes, so the next-day marker follows the latest pair.
                updateEndTime();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Integer division gives the hour and the remainder the minute: 605 gives "10:05", and 0 gives
     * "00:00".
     */
    private String mins2HHMM(int mins)
    { // 根据距离00:00的分钟,得到该分钟数对应的时间
        int hours = new Double(mins / 60).intValue();
        int mms = mins % 60;
        return (hours < 10 ? "0" + hours : hours) + ":" + (mms < 10 ? "0" + mms : mms);
    }

    /**
     * Expects exactly one colon: "10:05" gives 605. Any other shape logs and returns -1, and
     * non-numeric parts throw NumberFormatException.
     */
    private int hhmm2Mins(String time)
    {// 返回time距离00:00的距离
        String[] strs = time.split(":");
        if (strs.length == 2)
        {
            return Integer.parseInt(strs[0].trim()) * 60 + Integer.parseInt(strs[1].trim());
        }
        else
        {
            Log.e("pxc", "input error! time string should be HH:MM");
            return -1;
        }
    }

    /**
     * Rejects a pair whose minute values differ by 10 or less and shows a notice. "23:00" and
     * "23:05" differ by 5 and fail; "23:00" and "06:00" differ by 1020 and pass.
     */
    public boolean verify(String startTime, String endTime)
    {
        int sleepTime = hhmm2Mins(startTime);
        int weakTime = hhmm2Mins(endTime);
        if(Math.abs(weakTime - sleepTime) <= 10){
            ZNotify.Notify(BaseActivity.getAPPContext(),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_wifi_reboot_sleep_check_err));
            return false;
        }
        return true;
    }

    /**
     * Shows the next-day marker when the wake time is earlier than the sleep time. Sleep 23:00
     * (1380) with wake 06:00 (360) shows it; sleep 01:00 with wake 07:00 hides it.
     */
    private void updateEndTime(){
        int weakTime = hhmm2Mins(wifiRebootWakeTime.getText().toString());
        int sleepTime = hhmm2Mins(wifiRebootSleepTime.getText().toString());
        if(weakTime < sleepTime){
            wifiRebootWakeTimeNextDay.setVisibility(View.VISIBLE);
        }else{
            wifiRebootWakeTimeNextDay.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the reply to turning the schedule off; onSetWLANSSID moves the result to the main
     * thread through handler.
     */
    public class MySetWLANScheduleEnableListener implements CPEWLANManage.SetWLANSSIDListener
    {

        public final void notifyEnableResult(Boolean b)
        {
            onSetWLANScheduleEnable(b, iReConnect);
            // On success the cached flag records that the schedule is off, so a later Save with
            // the toggle still off and the same labels is short-circuited in setWifiReboot.
            if (b)
            {
                timerEnable = false;
            }
            // Clearing the flag lets the next Save start another schedule request.
            isWorking = false;
        }

        @Override
        public void onSetWLANSSID(final Boolean b, boolean reboot)
        {
            handler.post(() -> notifyEnableResult(b));
        }
    }

    public class MyGetWLANScheduleInfoListener implements CPEWLANManage.GetWLANScheduleInfoListener
    {
        public final void applyWLANSchedule(CPEWLANManage mananger)
        {
            CPEWLANManage.T_WLANScheduleCfg wlScheduleConfig = mananger.m_WLANSchedule;
            onGetWLANSchedule(wlScheduleConfig);
        }

        public final void showScheduleLoadFailed()
        {
            loadingDrawable.stop();
            loadingTV.setText(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_data_get_fail));
            loadingLayout.setVisibility(LinearLayout.VISIBLE);
        }

        @Override
        public void onGetWLANScheduleInfo(CPEWLANManage mananger, int support)
        {
            // Only a SUPPORT status applies the schedule; any other status stops the animation and
            // shows the load-failure text. Both paths are posted because they touch views.
            // isWorking is cleared on the callback's own thread, before the posted work runs.
            if (support == RouterToolStatus.SUPPORT)
            {
            	handler.post(() -> applyWLANSchedule(mananger));
            }
            else
            {
            	handler.post(() -> showScheduleLoadFailed());
            }
            isWorking = false;
        }
    }

    public class MySetWLANScheduleListener implements CPEWLANManage.SetWLANSSIDListener
    {
        private void notifyScheduleResult(Boolean b)
        {
            onSetWLANSchedule(b, iReConnect);
            if (b)
            {
                timerEnable = true;
                // On success the screen's times become the cached values, so pressing Save again
                // without changes shows the success notice and sends no request.
                sleepTime = hhmm2Mins(wifiRebootSleepTime.getText().toString().trim());
                wakeTime = hhmm2Mins(wifiRebootWakeTime.getText().toString().trim());
            }
            isWorking = false;
        }

        @Override
        public void onSetWLANSSID(final Boolean b, boolean reboot)
        {
            // Stored before posting, so notifyScheduleResult picks the notice that matches this
            // reply.
            iReConnect = reboot ? 1 : 0;
            handler.post(() -> notifyScheduleResult(b));
        }
    }

    public class popWindowAdapter extends BaseAdapter
    {
        private final LayoutInflater mInflater;

        private String[] channelList;

        private ImageView imgSelect;

        private boolean is2G;

        /**
         * b marks the 2.4G list. It selects which stored index gets highlighted and which band's
         * fields a row click updates.
         */
        public popWindowAdapter(Context context, String[] list, boolean b)
        {
            mInflater = LayoutInflater.from(context);
            channelList = list;
            is2G = b;
        }

        @Override
        public int getCount()
        {
            return channelList.length;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled through ViewHolder. Every row is reset to black before the
            // selected one is coloured, so a recycled row does not keep an old highlight.
            ViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.hrouter_item_channel_popup_list, null);
                holder.channel_text = convertView.findViewById(R.id.channel_text);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.channel_text.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black));
            // The highlight uses only this band's index: i2GSelectPos for the 2.4G list and
            // i5GSelectPos for the 5G list.
            if (position == i2GSelectPos && is2G)
            {
                holder.channel_text.setTextColor(BaseActivity.getAPPContext().getResources()
                        .getColor(R.color.hrouter_color_blue_7));
            }
            else if (position == i5GSelectPos && !is2G)
            {
                holder.channel_text.setTextColor(BaseActivity.getAPPContext().getResources()
                        .getColor(R.color.hrouter_color_blue_7));
            }

            holder.channel_text.setText(getChannelShowTV(channelList[position]));
            holder.channel_text.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A click updates the shown channel, the model value sent on Save, the summary
                    // text and the stored index, then closes the popup. The new highlight appears
                    // the next time the popup opens.
                    if (is2G)
                    {
                        wifi_2G_channel.setText(getChannelShowTV(channelList[position]));
                        wifiModel.setWifi2GChannel(channelList[position]);
                        tv24GSelectChannel.setText(BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_wifi_current_channel1)
                                + getChannelShowTV(channelList[position])
                                + BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_wifi_current_channel2));
                        i2GSelectPos = position;
                    }
                    else
                    {
                        wifi_5G_channel.setText(getChannelShowTV(channelList[position]));
                        wifiModel.setWifi5GChannel(channelList[position]);
                        tv5GSelectChannel.setText(BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_wifi_current_channel1)
                                + getChannelShowTV(channelList[position])
                                + BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_wifi_current_channel2));
                        i5GSelectPos = position;
                    }
                    channelPopup.dismiss();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the row's text view, so recycled rows skip findViewById.
     */
    public static final class ViewHolder
    {
        public TextView channel_text;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 1 dp at density 1.5 is 1.5 +
     * 0.5 = 2.0, giving 2, and 80 dp at density 3.0 gives 240.
     */
    public int dip2px(float dpValue)
    {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Accepts only chars from 32 (space) to 126 ('~'). A tab, a newline or an accented letter such
     * as é (233) makes it return false, and an empty string returns true.
     */
    public boolean isASCII(String pwd)
    {
        for (int i = 0; i < pwd.length(); i++)
        {
            if ((pwd.charAt(i) < ((char) 32)) || (pwd.charAt(i) > ((char) 126)))
                return false;
        }
        return true;
    }

    /**
     * Each entry of the reply's "result" array carries an InstName and its own ParamList. The
     * name, matched ignoring case, picks the parser, and unknown names are skipped. Null or empty
     * input changes nothing, so wifiModel keeps its earlier values.
     */
    private void parseData(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("InstName");
            if ("Device.WiFi.Radio.1".equalsIgnoreCase(name))
            {
                parseWifi2GPower(paramObj.optJSONArray("ParamList"));
            }
            else if ("Device.WiFi.Radio.2".equalsIgnoreCase(name))
            {
                parseWifi5GPower(paramObj.optJSONArray("ParamList"));
            }
            else if ("Device.DualBandSync".equalsIgnoreCase(name))
            {
                parseWifiBandSteer(paramObj.optJSONArray("ParamList"));
            }
            else if ("Device.Wlan".equalsIgnoreCase(name))
            {
                parseWifi(paramObj.optJSONArray("ParamList"));
            }
            else if ("Device.Wifi5".equalsIgnoreCase(name))
            {
                parseWifi5Enable(paramObj.optJSONArray("ParamList"));
            }
        }
    }

    /**
     * Stores the index whose entry equals value, ignoring case. With duplicates the last match
     * wins, and with no match the previous index stays. For the list {"0","1","6","11"} and the
     * value "6", the index is 2.
     */
    private void parsePosition(String[] list, String value, boolean mb2G)
    {
        for (int i = 0, length = list.length; i < length; i++)
        {
            String len = list[i];
            if (value.compareToIgnoreCase(len) == 0)
            {
                if (mb2G)
                    i2GSelectPos = i;
                else
                    i5GSelectPos = i;
            }
        }
    }

    /**
     * Copies the Enable value of the Device.Wifi5 instance into the model; refreshWiFi5Compatible
     * still keeps the matching row hidden.
     */
    private void parseWifi5Enable(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("Name");
            String value = paramObj.optString("Value");

            if ("Enable".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5Compatible(value);
            }
        }
    }

    private void parseWifi(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        // 路由器未返回隐藏/信道列表参数时隐藏对应设置
        boolean noHideParam = true;
        boolean noChannelListParam = true;
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("Name");
            String value = paramObj.optString("Value");

            // Names from WiFi2GSSID to WiFi5G match ignoring case, while the channel and hide
            // names further down must match exactly.
            if ("WiFi2GSSID".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GSSid(value);
            }
            else if ("WiFi2GPassword".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GPwd(value);
            }
            else if ("WiFi2GEnable".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GEnable(value);
            }
            else if ("WiFi5GSSID".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GSSid(value);
            }
            else if ("WiFi5GPassword".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GPwd(value);
            }
            else if ("WiFi5GEnable".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GEnable(value);
            }
            else if ("WiFi2G".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GInstName(value);
            }
            else if ("WiFi5G".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GInstName(value);
            }
            else if ("Chanel2GList".equals(name))
            {
                // An empty list string hides that band's channel row, but the empty value is still
                // stored in the model.
                if (value.length() == 0)
                {
                    wifi_2G_channel_layout.setVisibility(View.GONE);
                }
                wifiModel.setWifi2GChannelList(value);
                noChannelListParam = false;
            }
            else if ("Chanel5GList".equals(name))
            {
                if (value.length() == 0)
                {
                    wifi_5G_channel_layout.setVisibility(View.GONE);
                }
                wifiModel.setWifi5GChannelList(value);
                noChannelListParam = false;
            }
            else if ("Chanel2G".equals(name))
            {
                wifiModel.setWifi2GChannel(value);
            }
            else if ("Chanel5G".equals(name))
            {
                wifiModel.setWifi5GChannel(value);
            }
            else if ("WiFi2GHide".equals(name))
            {
                // An empty hide value hides only this band's hidden row, while the value is still
                // stored.
                if(value.length() == 0)
                {
                    ll2GHidden.setVisibility(View.GONE);
                }
                wifiModel.setWifi2GHide(value);
                noHideParam = false;
            }
            else if ("WiFi5GHide".equals(name))
            {
                if(value.length() == 0)
                {
                    ll5GHidden.setVisibility(View.GONE);
                }
                wifiModel.setWifi5GHide(value);
                noHideParam = false;
            }
        }
        // When no hide name appears at all, both rows go; the channel-list check below works the
        // same way for both channel rows.
        if (noHideParam)
        {
            ll2GHidden.setVisibility(View.GONE);
            ll5GHidden.setVisibility(View.GONE);
        }

        if (noChannelListParam)
        {
            wifi_2G_channel_layout.setVisibility(View.GONE);
            wifi_5G_channel_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the Device.WiFi.Radio.1 parameters. Together, PowerUpEnable and TxPower decide which
     * signal button refreshSignal highlights.
     */
    private void parseWifi2GPower(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("Name");
            String value = paramObj.optString("Value");
            if ("PowerUpEnable".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GPowerUpEnable(value);
            }
            else if ("TxPower".equalsIgnoreCase(name))
            {
                wifiModel.setWifi2GTxPower(value);
            }
        }
    }

    /**
     * Stores the 5G power pair. refreshSignal does not read it, and setWifi copies the 2.4G pair
     * over it while sync is on.
     */
    private void parseWifi5GPower(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("Name");
            String value = paramObj.optString("Value");
            if ("PowerUpEnable".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GPowerUpEnable(value);
            }
            else if ("TxPower".equalsIgnoreCase(name))
            {
                wifiModel.setWifi5GTxPower(value);
            }
        }
    }

    /**
     * The value "1" makes refreshBandSync check the sync toggle and hide the per-band rows.
     */
    private void parseWifiBandSteer(JSONArray paramList)
    {
        if (paramList == null || paramList.length() == 0)
        {
            return;
        }
        for (int i = 0; i < paramList.length(); i++)
        {
            JSONObject paramObj = paramList.optJSONObject(i);
            String name = paramObj.optString("Name");
            String value = paramObj.optString("Value");
            if ("EnableSync".equalsIgnoreCase(name))
            {
                wifiModel.setEnableSync(value);
            }
        }
    }

    private void refreshBandSync()
    {
        if (CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility() != null)
        {
            // With the ability flag at 1, the sync row shows, and "1" checks it; while synced, the
            // per-band switches and the whole 5G block are hidden. Without cached abilities, or
            // with any other flag value, sync support is marked false, which makes setWifi check
            // the 5G fields itself.
            if (CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility().getDualBandSync() == 1)
            {
                wifiModel.setSupportDualBand(true);
                combine_layout.setVisibility(View.VISIBLE);
                boolean flag = "1".equalsIgnoreCase(wifiModel.getEnableSync());
                combine.setChecked(flag);
                wifi_2G_switch_layout.setVisibility(flag? View.GONE:View.VISIBLE);
                wifi_5G_switch_layout.setVisibility(flag?View.GONE:View.VISIBLE);
                wifi_5G_layout.setVisibility(flag? View.GONE:View.VISIBLE);
                // With sync off and a non-empty 2.4G SSID, the 5G SSID becomes a derived name:
                // "Home" becomes "Home_5G". refreshView calls this before refreshWifi, so a
                // non-empty 5G SSID from the router then replaces the derived one.
                if(!flag && !TextUtils.isEmpty(wifi_2G_ssid.getText().toString())){
                    wifi_5G_ssid.setText(parseAdd5G(wifi_2G_ssid.getText().toString()));
                }
            }
            else
            {
                wifiModel.setSupportDualBand(false);
                combine_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            wifiModel.setSupportDualBand(false);
            combine_layout.setVisibility(View.GONE);
        }
    }

    /**
     * When the measured length plus 3 fits in MAX_LEN, the suffix is simply appended. Otherwise
     * chars are cut from the end, one at a time for chars that isEmojiCharacter accepts and two at
     * a time otherwise, until the measured length plus 3 fits. A 31-char SSID measured as 31 is
     * cut to 30 (33 > 32), then to 29 (32 fits), then gets "_5G". Any exception stops the
     * trimming, and the suffix goes on what remains.
     */
    private String parseAdd5G(String currentSsid)
    {
        int currentLength = ZUtil.getLengthStringToByte(currentSsid);

        int currentStrLen = currentSsid.length();

        // 加上"_5G"后超长时从末尾截断
        if (currentLength + 3 > MAX_LEN)
        {
            int endIndex = currentStrLen;
            while (currentStrLen > 0)
            {
                int lastIndex = endIndex - 1;
                try
                {
                    if (isEmojiCharacter(currentSsid.charAt(lastIndex)))
                    {
                        currentSsid = currentSsid.substring(0, lastIndex);
                    }
                    else
                    {
                        // 代理对占两个char
                        currentStrLen--;
                        endIndex -= 2;
                        currentSsid = currentSsid.substring(0, endIndex);
                    }
                    endIndex = currentSsid.length();

                    if (ZUtil.getLengthStringToByte(currentSsid) + 3 <= MAX_LEN)
                    {
                        break;
                    }
                    currentStrLen--;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    break;
                }
            }
        }

        currentSsid += "_5G";
        return currentSsid;
    }

    private void refreshChannel()
    {
        // Runs only for bands the model reports as channel-capable. It shows the row, the current
        // channel (with "0" as auto) and the summary text, and sets the list index the popup
        // highlights.
        if (wifiModel.isSupportChannel2())
        {
            wifi_2G_channel_layout.setVisibility(View.VISIBLE);
            wifi_2G_channel.setText(getChannelShowTV(wifiModel.getWifi2GChannel()));
            tv24GSelectChannel.setText(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_wifi_current_channel1)
                    + getChannelShowTV(wifiModel.getWifi2GChannel())
                    + BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_wifi_current_channel2));
            parsePosition(wifiModel.getWifi2GChannelList(), wifiModel.getWifi2GChannel(), true);
        }

        if (wifiModel.isSupportChannel5())
        {
            wifi_5G_channel_layout.setVisibility(View.VISIBLE);
            wifi_5G_channel.setText(getChannelShowTV(wifiModel.getWifi5GChannel()));
            tv5GSelectChannel.setText(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_wifi_current_channel1)
                    + getChannelShowTV(wifiModel.getWifi5GChannel())
                    + BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_wifi_current_channel2));
            parsePosition(wifiModel.getWifi5GChannelList(), wifiModel.getWifi5GChannel(), false);
        }
    }

    private void refreshSignal()
    {
        // Only the 2.4G pair decides: power-up "true" with TxPower "1" selects best, "false" with
        // "1" selects better, and "false" with "5" selects normal. Any other pair, such as empty
        // values before data loads, leaves the buttons as they were. The recommend label turns
        // white only with best.
        if ("true".equalsIgnoreCase(wifiModel.getWifi2GPowerUpEnable())
                && "1".equalsIgnoreCase(wifiModel.getWifi2GTxPower()))
        {
            wifi_signal_best.setSelected(true);
            wifi_signal_best.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_white));
            Wifi_signal_recommend.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_white));
            wifi_signal_better.setSelected(false);
            wifi_signal_better.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            wifi_signal_normal.setSelected(false);
            wifi_signal_normal.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
        }
        else if ("false".equalsIgnoreCase(wifiModel.getWifi2GPowerUpEnable())
                && "1".equalsIgnoreCase(wifiModel.getWifi2GTxPower()))
        {
            wifi_signal_best.setSelected(false);
            wifi_signal_best.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            Wifi_signal_recommend.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            wifi_signal_better.setSelected(true);
            wifi_signal_better.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_white));
            wifi_signal_normal.setSelected(false);
            wifi_signal_normal.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
        }
        else if ("false".equalsIgnoreCase(wifiModel.getWifi2GPowerUpEnable())
                && "5".equalsIgnoreCase(wifiModel.getWifi2GTxPower()))
        {
            wifi_signal_best.setSelected(false);
            wifi_signal_best.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            Wifi_signal_recommend.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            wifi_signal_better.setSelected(false);
            wifi_signal_better.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_black_90));
            wifi_signal_normal.setSelected(true);
            wifi_signal_normal.setTextColor(BaseActivity.getAPPContext().getResources()
                    .getColor(R.color.hrouter_color_white));
        }
    }

    private void refreshView()
    {
        // refresh combine
        refreshBandSync();
        // refresh wifi
        refreshWifi();
        refreshWifiPwdVisible();
        // refresh signal
        refreshSignal();
        // refresh channel
        refreshChannel();
        // refresh wifi5 compatible
        refreshWiFi5Compatible();
    }

    private void refreshWiFi5Compatible()
    {
        // Always hides the compatibility row and marks it unsupported. setWifi therefore never
        // reads tbtnWifi5Compatible, and the value parsed from Device.Wifi5 stays in the model.
        llWifi5Compatible.setVisibility(View.GONE);
        wifiModel.setSupportWifi5Compatible(false);
    }

    private void refreshWifi()
    {
        // An empty SSID or password in the model does not clear what the field shows. Switches and
        // hidden toggles are checked only for "true", ignoring case, so any other value, including
        // null, unchecks them. Setting text fires the watchers, which may show error labels.
        if (!TextUtils.isEmpty(wifiModel.getWifi2GSSid()))
        {
            wifi_2G_ssid.setText(wifiModel.getWifi2GSSid());
        }
        if (!TextUtils.isEmpty(wifiModel.getWifi2GPwd()))
        {
            wifi_2G_pwd.setText(wifiModel.getWifi2GPwd());
        }
        wifi_2G_switch.setChecked("true".equalsIgnoreCase(wifiModel.getWifi2GEnable()));
        wifi2GHiddenToggleButton.setChecked("true".equalsIgnoreCase(wifiModel.getWifi2GHide()));
        if (!TextUtils.isEmpty(wifiModel.getWifi5GSSid()))
        {
            wifi_5G_ssid.setText(wifiModel.getWifi5GSSid());
        }
        if (!TextUtils.isEmpty(wifiModel.getWifi5GPwd()))
        {
            wifi_5G_pwd.setText(wifiModel.getWifi5GPwd());
        }
        wifi_5G_switch.setChecked("true".equalsIgnoreCase(wifiModel.getWifi5GEnable()));
        wifi5GHiddenToggleButton.setChecked("true".equalsIgnoreCase(wifiModel.getWifi5GHide()));
    }

    private void refreshWifiPwdVisible()
    {
        // HideReturnsTransformationMethod shows the text in clear and PasswordTransformationMethod
        // masks it; the eye image follows the same model flag.
        wifi_2G_pwd.setTransformationMethod(wifiModel.isWifi2GPwdVisible() ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod
                .getInstance());
        wifi_2G_pwd_visible.setImageResource(wifiModel.isWifi2GPwdVisible() ? R.drawable.hrouter_img_home_eye_open
                : R.drawable.hrouter_img_home_eye_close);

        wifi_5G_pwd.setTransformationMethod(wifiModel.isWifi5GPwdVisible() ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod
                .getInstance());
        wifi_5G_pwd_visible.setImageResource(wifiModel.isWifi5GPwdVisible() ? R.drawable.hrouter_img_home_eye_open
                : R.drawable.hrouter_img_home_eye_close);
    }

    private void setWifi()
    {
        // Each failed check returns without a message, so the watchers' error labels are the only
        // feedback, and nothing is sent.
        if (TextUtils.isEmpty(wifi_2G_ssid.getText()))
        {
            return;
        }
        wifiModel.setWifi2GSSid(wifi_2G_ssid.getText().toString());

        if (TextUtils.isEmpty(wifi_2G_pwd.getText()) || wifi_2G_pwd.getText().length() < 8)
        {
            return;
        }

        if (!isASCII(wifi_2G_pwd.getText().toString()))
        {
            return;
        }

        wifiModel.setWifi2GPwd(wifi_2G_pwd.getText().toString());
        // When sync is supported and on, the 5G SSID and password fields are neither read nor
        // checked, and the 5G power pair copies the 2.4G one.
        if (wifiModel.isSupportDualBand() && "1".equalsIgnoreCase(wifiModel.getEnableSync()))
        {// 5g与2g共用

            wifiModel.setWifi5GPowerUpEnable(wifiModel.getWifi2GPowerUpEnable());
            wifiModel.setWifi5GTxPower(wifiModel.getWifi2GTxPower());
            if (wifiModel.isSupportChannel2())
            {
                wifiModel.setWifi5GChannel(wifiModel.getWifi5GChannel());
            }
        }
        else
        {
            if (TextUtils.isEmpty(wifi_5G_ssid.getText()))
            {
                return;
            }
            wifiModel.setWifi5GSSid(wifi_5G_ssid.getText().toString());

            if (TextUtils.isEmpty(wifi_5G_pwd.getText()) || wifi_5G_pwd.getText().length() < 8)
            {
                return;
            }

            if (!isASCII(wifi_5G_pwd.getText().toString()))
            {
                return;
            }

            wifiModel.setWifi5GPwd(wifi_5G_pwd.getText().toString());
        }

        if (llWifi5Compatible.getVisibility() == View.VISIBLE)
        {
            if (tbtnWifi5Compatible.isChecked())
            {
                wifiModel.setWifi5Compatible("true");
            }
            else
            {
                wifiModel.setWifi5Compatible("false");
            }
        }

        // The loading dialog is kept in loadingDialog and removed first in the callback, whatever
        // the result.
        loadingDialog = BaseActivity.showHomecareLoadingDialog(getActivity(), loadingDialog,
                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_config_tips));
        CPEManage
                .getInstance()
                .getCurrentCPEDeivce()
                .callSetParmMethod(
                        RouterSetJsonApi.setWifi(null, wifiModel),
                        RouterWorkThread.getInstance().getMyHandler(new ZCallback()
                        {

                            @Override
                            public void handleMessage(ZNetResult paramZNetResult) throws ZException
                            {
                                BaseActivity.removeLoadingDialog(loadingDialog);
                                // A non-empty error message is shown as a toast and the schedule
                                // step is skipped. Any other reply clears the four error labels
                                // and goes on to setWifiReboot.
                                if (paramZNetResult != null
                                        && paramZNetResult.getZError() != null
                                        && !TextUtils.isEmpty(paramZNetResult.getZError()
                                        .getMessage()))
                                {
                                    ToastUtil.makeText(paramZNetResult.getZError().getMessage());
                                }
                                else
                                {
                                    wifi_2G_pwd_error.setVisibility(View.GONE);
                                    wifi_5G_pwd_error.setVisibility(View.GONE);
                                    wifi_2G_ssid_error.setVisibility(View.GONE);
                                    wifi_5G_ssid_error.setVisibility(View.GONE);

                                    setWifiReboot();
                                }
                            }
                        }), 10, false, true);

    }

    private void setWifiReboot()
    {
        // A schedule read or write still in flight makes this return with no notice.
        if (isWorking)
        {
            return;
        }
        String timeText1 = wifiRebootSleepTime.getText().toString().trim();
        String timeText2 = wifiRebootWakeTime.getText().toString().trim();
        // When nothing has changed since the last known schedule, a success notice is shown and no
        // request is sent. This happens, for example, when the timer is off on the router and off
        // on screen with the same labels.
        if (timerEnable == wifiRebootToggleButton.isChecked() && sleepTime == hhmm2Mins(timeText1) && wakeTime == hhmm2Mins(timeText2))
        {
            ZNotify.Notify(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_dialog_set_tip_success));
            return;
        }

        if(!wifiRebootToggleButton.isChecked()){
            // If trySetWLANSchedule returns false, this returns with isWorking still false.
            if(!cpewlanManage.trySetWLANSchedule(false, null, null, new MySetWLANScheduleEnableListener())){
                return;
            }
        }else{

            // A pair rejected by verify has already shown its notice, so this branch just returns.
            if(verify(wifiRebootSleepTime.getText().toString().trim(), wifiRebootWakeTime.getText().toString().trim())){
                if( !setWLANSchedule()){
                    return;
                }
            }else{
                return;
            }
        }
        // Reached only after a schedule request has started; the matching listener clears the
        // flag.
        isWorking = true;
    }

    private void getWLANSchedule()
    {
        // Set before the request, so a Save pressed during the read leaves the schedule alone in
        // setWifiReboot.
        isWorking = true;
        cpewlanManage.tryGetWLANScheduleInfo(new MyGetWLANScheduleInfoListener());
    }

    private void getWifiInfo()
    {
        // One request gathers the WLAN, dual-band sync, radio power and Wifi5 enable parameters by
        // nesting the builders; parseData dispatches the reply's "result" entries by instance
        // name.
        CPEManage
                .getInstance()
                .getCurrentCPEDeivce()
                .callGetParmMethod(
                        RouterGetJsonApi.getWlanArray(
                                RouterGetJsonApi.getWlanDualBand(
                                        RouterGetJsonApi.getWlanPower(RouterGetJsonApi.getForceWiFi5Enable(null)))), RouterWorkThread
                                .getInstance().getMyHandler(new ZCallback()
                        {

                            @Override
                            public void handleMessage(ZNetResult paramZNetResult) throws ZException
                            {
                                // The loading layout is hidden for any reply, success or not, so a
                                // failed load shows the form with whatever wifiModel holds.
                                handler.post(() ->
                                {
                                    loadingLayout.setVisibility(View.GONE);
                                    functionLayout.setVisibility(View.VISIBLE);
                                });
                                if (paramZNetResult != null
                                        && ZNetResult.RESULT_TYPE.RESULT_OK == paramZNetResult.resultTpe
                                        && paramZNetResult.response != null
                                        && ZResponse.parseResponse(paramZNetResult.response)
                                        .getResult())
                                {
                                    // Parsing and refreshing run on the main thread through
                                    // handler because they write views; the cursor then moves to
                                    // the end of the 2.4G SSID.
                                    handler.post(() ->
                                    {
                                        parseData(paramZNetResult.response
                                                .optJSONArray("result"));
                                        refreshView();
                                        if (!TextUtils.isEmpty(wifiModel.getWifi2GSSid()))
                                        {
                                            wifi_2G_ssid.setSelection(wifiModel.getWifi2GSSid()
                                                    .length());
                                        }
                                    });
                                }
                            }
                        }));

    }

    private void onGetWLANSchedule(CPEWLANManage.T_WLANScheduleCfg wlScheduleConfig)
    {
        if (wlScheduleConfig != null)
        {
            // The router's values are cached as the last known schedule and shown as HH:MM labels.
            // Setting the toggle fires its listener, and the band-switch flags are also set here,
            // so they match even when the toggle state does not change.
            timerEnable = wlScheduleConfig.TimerEnable;
            sleepTime = wlScheduleConfig.EndTime;
            wakeTime = wlScheduleConfig.StartTime;
            loadingLayout.setVisibility(View.GONE);
            wifiRebootToggleButton.setChecked(timerEnable);
            wifiRebootSleepTime.setText(mins2HHMM(sleepTime));
            wifiRebootWakeTime.setText(mins2HHMM(wakeTime));
            if(timerEnable){
                b2GenabelSwitch = false;
                b5GenabelSwitch = false;
            }else{
                b2GenabelSwitch = true;
                b5GenabelSwitch = true;
            }
            updateEndTime();
        } else
        {
            // A null config stops the animation and shows the failure text in the loading layout.
            loadingDrawable.stop();
            loadingTV.setText(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_data_get_fail));
            loadingLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    private void onSetWLANScheduleEnable(Boolean b, int iReConnect)
    {
        // Success shows the plain notice when iReConnect is 0 and the Wi-Fi variant otherwise;
        // failure shows the wait notice.
        if (b)
        {
            if (iReConnect == 0)
            {
                ZNotify.Notify(BaseActivity.getAPPContext(),
                        BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_dialog_set_tip_success));
            }
            else
            {
                ZNotify.Notify(BaseActivity.getAPPContext(),
                        BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_dialog_set_tip_success_wifi));
            }
        }
        else
        {
            ZNotify.Notify(BaseActivity.getAPPContext(),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_wait_tip));
        }
    }

    private void onSetWLANSchedule(Boolean b, int iReConnect)
    {
        // Picks the same notices by the same rules as onSetWLANScheduleEnable, for the reply to a
        // schedule write.
        if (b)
        {
            if (iReConnect == 0)
            {
                ZNotify.Notify(BaseActivity.getAPPContext(),
                        BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_dialog_set_tip_success));
            }
            else
            {
                ZNotify.Notify(BaseActivity.getAPPContext(),
                        BaseActivity.getAPPContext().getResources()
                                .getString(R.string.hrouter_string_dialog_set_tip_success_wifi));
            }
        }
        else
        {
            ZNotify.Notify(BaseActivity.getAPPContext(),
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_wait_tip));
        }
    }

    private boolean setWLANSchedule()
    {
        // Always asks for the schedule enabled, with both labels converted to minutes since 00:00;
        // the return value tells whether trySetWLANSchedule accepted the request.
        Boolean timerRebootEnable = true;
        String timeText1 = wifiRebootWakeTime.getText().toString().trim();
        String timeText2 = wifiRebootSleepTime.getText().toString().trim();
        return cpewlanManage.trySetWLANSchedule(timerRebootEnable,
                hhmm2Mins(timeText1), hhmm2Mins(timeText2),
                 new MySetWLANScheduleListener());
    }

    private void showwifiRebootTipsDialog()
    {
        // Built once and reused for every click on a locked band switch; its only button closes
        // it.
        if(wifiRebootTipsDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_tips));
            builder.setMessage(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_wifi_enable_reboot));
            builder.setNegativeButton(BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_i_know),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
            wifiRebootTipsDialog = builder.create();
        }
        wifiRebootTipsDialog.show();
    }

}
