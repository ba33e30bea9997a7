/*
 * Lets the user edit the router's 2.4G and 5G Wi-Fi names, passwords and signal power levels, plus
 * a dual-band merge toggle when the device offers one, and sends the result to the current CPE
 * device. After the view is created, three requests run in the background: one for the dual-band
 * state, one for power settings and one for SSID info. Their handlers fill the input fields, the
 * SSID_2G/SSID_5G snapshots and cur2GPower/cur5GPower. onBtnSave checks the fields and may skip
 * straight to a success page when nothing changed. Otherwise it builds a JSON request array, may
 * ask about raising power, and passes the array to configWifi. configWifi hands the entered
 * credentials to ConnectWifiDialogActivity, whose callback opens the result page.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.activity.ConnectWifiDialogActivity;
import com.talletia.homegatewayrouter.activity.RouterWiFiStrengthActivity;
import com.talletia.homegatewayrouter.activity.WlanSettingMoreActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import lib.zte.base.utils.DialogUtil;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 配置wifi页面
public class ConfigRouterWifiFragment extends Fragment
{
    /**
     * onActivityResult compares requestCode with this value; only on a match does it open the
     * result page, with an outcome decided by the stored device oid.
     */
    private static int ACTION_WIFI_BACKCODE = 1001; // 输入wifi界面

    /**
     * When checked, changeViews hides the 5G rows, and save copies the 2.4G name and password into
     * the 5G settings.
     */
    private ToggleButton combine;
    /**
     * Oid of the device CPEManage reports as current when onCreate runs.
     */
    private String mainOid;
    /**
     * Save goes by this row's visibility, not the toggle's state, to decide whether it sends 5G
     * SSID and 5G power values and compares the dual-band state. The row is shown when the ability
     * reports dual-band sync or when the SSID reply contains a 5G SSID.
     */
    private RelativeLayout combineLayout; // 双频合一

    private TextView tip24g;
    private TextView tip5g;
    private EditText ssid24g;
    private EditText ssid5g;
    private EditText ssid24pw;
    private EditText ssid5pw;
    /**
     * Save checks the visibility of these 5G rows to decide whether the 5G name and password must
     * be filled in and of valid length.
     */
    private LinearLayout ssidLayout;
    private LinearLayout pwdLayout;

    private TextView power;
    private LinearLayout powerLayout;
    private TextView power5g;
    private LinearLayout powerLayout5g;

    /**
     * Working copy of the SSID settings. onGetWiFi fills it from the router, and save overwrites
     * it from the fields before it is turned into JSON.
     */
    private WifiDataInfo info;
    private Button btnSave;
    /**
     * PowerHandler sets this from the router's config and the chooser sets it from the dialog;
     * showPower turns any value outside 1 to 3 into 2.
     */
    private int cur2GPower = -1; // 2.4G 信号强度，-1：无效， 1：小， 2：中， 3：大
    private int cur5GPower = -1; // 5G 信号强度，-1：无效， 1：小， 2：中， 3：大

    /**
     * Text of a JSON array from the "content" argument; when it parses, save adds the Wi-Fi
     * settings to it instead of starting a new array.
     */
    private String content;

    private FoundRouterHandler foundRouterHandler;
    /**
     * Wi-Fi data from the "wifiData" argument; when set, the wait page receives it in place of
     * info.
     */
    private WifiDataInfo apInfo = null;
    /**
     * Dual-band state recorded in onViewCreated; save treats the dual-band setting as unchanged
     * only while the toggle still matches it.
     */
    private boolean bEnableSync = false;

    /**
     * Created the first time a power level is chosen and reused afterwards; its row listeners are
     * bound again on every opening.
     */
    private AlignBottomDialog popup4ChooseType;

    /**
     * Shown in onViewCreated; removed when UIHandler gets a message and before the result page
     * opens.
     */
    private LoadingDialog loadingDialog = null;
    private RouterAbility ability = null;

    private CPEWLANManage WLAN;
    /**
     * powerHandler receives the power configuration and wifiHandler the SSID configuration; both
     * read msg.what as GET or SET.
     */
    private Handler powerHandler;
    private Handler wifiHandler;
    private boolean bSkip; // 是否可以跳过
    private SharedPreferences preferences;
    /**
     * Writes to the "fragmentskip" file; the preferences field itself is later switched to the
     * "devoid" file in onActivityResult.
     */
    private SharedPreferences.Editor editor;

    /**
     * Router SSID settings stored by onGetWiFi; save compares the entered values with them to
     * detect an unchanged configuration.
     */
    private CPEWLANManage.RadioSSID SSID_5G;
    private CPEWLANManage.RadioSSID SSID_2G;
    /**
     * msg.what codes read by UIHandler and PowerHandler: GET carries a CPEWLANManage, SET a
     * ZNetResult.
     */
    private static final int GET = 1;
    private static final int SET = 2;

    /**
     * Reads the arguments, creates the handlers and the working WifiDataInfo, and records the skip
     * tag; nothing is fetched until onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        foundRouterHandler = new FoundRouterHandler();
        // The device must already be chosen in CPEManage, since its oid is read directly.
        CPEDevice cpeDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
        mainOid = cpeDeivce.getOid();

        // getArguments() is used directly, so the fragment expects to be created with an argument
        // bundle; each optional key is read only if present.
        if (getArguments().containsKey("wifiData"))
        {
            apInfo = (WifiDataInfo) getArguments().getSerializable("wifiData");
        }
        if (getArguments().containsKey("content"))
        {
            String content = getArguments().getString("content");
            this.content = content;
        }

        // Skipping stays off unless a "skip" argument of true is given. That value both shows the
        // skip control in onResume and enables the unchanged-save shortcut.
        bSkip = false;
        if (getArguments().containsKey("skip"))
        {
            bSkip = getArguments().getBoolean("skip", false);
        }

        // Handlers built with no Looper bind to the thread running onCreate, the main thread, so
        // their messages can touch views.
        wifiHandler = new UIHandler();
        powerHandler = new PowerHandler();
        info = new WifiDataInfo();
        WLAN = CPEBusinessAdapterAdapter.getWlanManage();

        // The cast requires the host to be ConfigRouterCommonActivity; commit() writes "skiptag" =
        // 2 synchronously on every creation.
        preferences = ((ConfigRouterCommonActivity) getActivity()).getSharedPreferences("fragmentskip", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("skiptag", 2);
        editor.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_config_wifi, null);
    }

    /**
     * Binds views and listeners, then shows the loading dialog and starts the three background
     * reads whose handlers fill the page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        combine = view.findViewById(R.id.combine);
        tip24g = view.findViewById(R.id.tip_24);
        tip5g = view.findViewById(R.id.tip_5);
        ssid24g = view.findViewById(R.id.ssid_24);
        ssid24pw = view.findViewById(R.id.pwd_24);
        ssid5g = view.findViewById(R.id.ssid_5);
        ssid5pw = view.findViewById(R.id.pwd_5);
        ssidLayout = view.findViewById(R.id.ssid_layout_5);
        pwdLayout = view.findViewById(R.id.pwd_layout_5);
        power = view.findViewById(R.id.power);
        powerLayout = view.findViewById(R.id.power_layout);
        power5g = view.findViewById(R.id.power_5);
        powerLayout5g = view.findViewById(R.id.power_layout_5);
        combineLayout = view.findViewById(R.id.combine_all);
        btnSave = view.findViewById(R.id.btn_save);

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBtnSave();
            }
        });

        // Each power row opens the chooser with its band flag and current level, so the current
        // choice is the one marked.
        powerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                choosePower(true, cur2GPower);
            }
        });

        powerLayout5g.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                choosePower(false, cur5GPower);
            }
        });

        // The toggle has already flipped when this runs, so !isChecked means merging was just
        // turned off. The 5G fields are then seeded from 2.4G: name "Home" becomes "Home-5G" with
        // the same password.
        combine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!combine.isChecked())
                {
                    info.setSs_id_24(ssid24g.getText().toString());
                    info.setPw_24(ssid24pw.getText().toString());
                    info.setSs_id_5(ssid24g.getText().toString() + "-5G");
                    info.setPw_5(ssid24pw.getText().toString());
                    showWifiInfo(info);
                }
                changeViews();
            }
        });

        // Stays unchecked until getDualBandCallback reports the router's state.
        combine.setChecked(false);
        // The dialog stays up until UIHandler receives the SSID reply.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, getString(R.string.dialog_tip));
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != cpeDevice)
        {
            ability = cpeDevice.getRouterAbility();
            if (null != ability)
            {
                // Only a dual-band sync value of 1 triggers the query and shows the row. The reply
                // is delivered through RouterWorkThread's handler, so getDualBandCallback runs off
                // the main thread.
                if (ability.getDualBandSync() == 1)
                { // 支持双频合一
                    cpeDevice.callGetParmMethod(RouterGetJsonApi.getWlanDualBand(null), RouterWorkThread.getInstance().getMyHandler(getDualBandCallback));
                    combineLayout.setVisibility(View.VISIBLE);
                    // The toggle was set unchecked just above, so bEnableSync ends false here;
                    // getDualBandCallback later changes the toggle but not this flag.
                    if (combine.isChecked())
                    {
                        bEnableSync = true;
                    }
                    else
                    {
                        bEnableSync = false;
                    }
                }
                else
                { // 不支持双频合一
                    combineLayout.setVisibility(View.GONE);
                }
            }
        }

        //根据发射功率获功率信号强度
        WLAN.tryGetWLANPowerInfo(new RouterWiFiStrengthActivity.MyGetAllPowerListener(powerHandler));

        // The reply reaches UIHandler as GET, which removes the loading dialog and calls onGetWiFi
        // to fill the fields.
        WLAN.tryGetWLANInfo(new WlanSettingMoreActivity.MyGetWLANInfoListener(wifiHandler));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // Resets the title from the "title" argument and the skip control from bSkip on every
        // resume, since the host activity is shared with other pages.
        super.onResume();

        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        if (bSkip)
        {
            ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(true);
        }
        else
        {
            ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
        }
    }

    // 获取双频合一的状态
    private ZCallback getDualBandCallback = new ZCallback()
    {
        // Ignores the reply when the result is missing, its type is not RESULT_OK, the response is
        // null, or ZResponse reports failure.
        @Override
        public void handleMessage(ZNetResult zNetResult)
        {
            if (zNetResult == null || ZNetResult.RESULT_TYPE.RESULT_OK != zNetResult.resultTpe)
            {
                return;
            }
            if (zNetResult.response == null || !ZResponse.parseResponse(zNetResult.response).getResult())
            {
                return;
            }
            try
            {
                // Expects a "result" array whose first object holds ParamList; an "EnableSync"
                // value of "1" in any case checks the toggle, and any other value unchecks it.
                JSONArray array = zNetResult.response.getJSONArray("result");
                JSONObject wlanDual = array.getJSONObject(0);
                final JSONArray paramList = wlanDual.getJSONArray("ParamList");
                // A null activity means the fragment is detached, so the UI update is dropped.
                FragmentActivity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                // The callback runs on the worker thread, so the toggle and row changes are posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        combine.setChecked("1".equalsIgnoreCase(RouterUtils.getValue(paramList, "EnableSync")));
                        // 列表参数，根据双频合一的值来修改
                        changeViews();
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * While merged, hides the 5G tip, SSID, password and power rows and shows them otherwise; the
     * 2.4G rows always stay. Because save checks these visibilities, this also decides what is
     * validated.
     */
    private void changeViews()
    {
        tip24g.setVisibility(combine.isChecked() ? View.GONE : View.VISIBLE);
        tip5g.setVisibility(combine.isChecked() ? View.GONE : View.VISIBLE);
        ssidLayout.setVisibility(combine.isChecked() ? View.GONE : View.VISIBLE);
        pwdLayout.setVisibility(combine.isChecked() ? View.GONE : View.VISIBLE);
        powerLayout5g.setVisibility(combine.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the chosen level for the given band and refreshes its label.
     */
    private void setPower(boolean is2G, int powerLevel)
    {
        if (is2G)
        {
            cur2GPower = powerLevel;
            showPower(powerLevel);
        }
        else
        {
            cur5GPower = powerLevel;
            show5GPower(powerLevel);
        }
    }

    // 选择wifi强度，列表 choose_power_type 的点击事件
    private void choosePower(final boolean is2G, int level)
    {
        // The dialog is built once from dialog_choose_power_type and reused.
        if (popup4ChooseType == null)
        {
            popup4ChooseType = new AlignBottomDialog(getActivity(), R.layout.dialog_choose_power_type);
        }
        // If the content view is null, the dialog is shown with no marks and no row listeners.
        View v = popup4ChooseType.getContentView();
        if (v != null)
        {
            TextView level1 = v.findViewById(R.id.level1);
            TextView level2 = v.findViewById(R.id.level2);
            TextView level3 = v.findViewById(R.id.level3);
            // Levels 1 and 2 mark their own row; any other value, including -1 before the router
            // answers, marks level 3.
            if (level == 1)
            {
                changeDrawable(level1, R.drawable.select);
                changeDrawable(level2, R.drawable.select_no);
                changeDrawable(level3, R.drawable.select_no);
            }
            else if (level == 2)
            {
                changeDrawable(level1, R.drawable.select_no);
                changeDrawable(level2, R.drawable.select);
                changeDrawable(level3, R.drawable.select_no);
            }
            else
            {
                changeDrawable(level1, R.drawable.select_no);
                changeDrawable(level2, R.drawable.select_no);
                changeDrawable(level3, R.drawable.select);
            }

            // Listeners are replaced on each opening so that is2G refers to the band that opened
            // the dialog; a tap stores the level and closes the dialog.
            level1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setPower(is2G, 1);
                    popup4ChooseType.dismiss();
                }
            });

            level2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setPower(is2G, 2);
                    popup4ChooseType.dismiss();
                }
            });

            level3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setPower(is2G, 3);
                    popup4ChooseType.dismiss();
                }
            });
        }
        popup4ChooseType.show();
    }

    // 页面显示
    public void showWifiInfo(WifiDataInfo info)
    {
        // Copies the four WifiDataInfo values into the fields; the 5G fields are filled even while
        // their rows are hidden.
        ssid24pw.setText(info.getPw_24());
        ssid24g.setText(info.getSs_id_24());
        ssid5g.setText(info.getSs_id_5());
        ssid5pw.setText(info.getPw_5());
    }

    // 保存按钮
    public void onBtnSave()
    {
        // The 2.4G name must be non-empty; the 5G name is required only while its row is visible,
        // otherwise the router-empty toast is shown.
        if (!TextUtils.isEmpty(ssid24g.getText()) && (ssidLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(ssid5g.getText())))
        {
            // Passwords must be 8 to 63 characters, inclusive: 7 or 64 fails and 8 or 63 passes.
            // The 5G password is checked only while its row is visible; a failure shows the
            // password-error toast.
            if (!TextUtils.isEmpty(ssid24pw.getText()) && ssid24pw.getText().length() >= 8 && ssid24pw.getText().length() <= 63 && (pwdLayout.getVisibility() != View.VISIBLE ||
                    (!TextUtils.isEmpty(ssid5pw.getText()) && ssid5pw.getText().length() >= 8 && ssid5pw.getText().length() <= 63)))
            {
                // 数据没有改变，直接返回成功
                boolean bSync = true;
                boolean b24G = true;
                boolean b5G = true;
                // The dual-band setting counts as changed only when its row is visible and the
                // toggle differs from bEnableSync.
                if (combineLayout.getVisibility() == View.VISIBLE)
                {
                    if (bEnableSync != combine.isChecked())
                    {
                        bSync = false;
                    }
                }

                // 5G counts as changed when its row is visible and its name or password differs
                // from the SSID_5G snapshot.
                if (ssidLayout.getVisibility() == View.VISIBLE)
                {
                    if (!ssid5g.getText().toString().equals(SSID_5G.Name)
                            || !ssid5pw.getText().toString().equals(SSID_5G.pd))
                    {
                        b5G = false;
                    }
                }

                // When skipping is allowed and the dual-band, 2.4G and 5G values all match,
                // nothing is sent: a success toast shows and the result page opens with result 0.
                if (bSkip && bSync && ssid24g.getText().toString().equals(SSID_2G.Name)
                        && ssid24pw.getText().toString().equals(SSID_2G.pd)
                        && b5G)
                {
                    Toast.makeText((ConfigRouterCommonActivity) getActivity(), R.string.wlan_set_suss, Toast.LENGTH_SHORT).show();

                    // 切换到结果页面
                    WifiResult result = new WifiResult();
                    Fragment fragment = new ConfigRouterWifiResultFragment();
                    Bundle bundle = new Bundle();
                    result.setResult(0);
                    bundle.putSerializable("result", result);
                    bundle.putString("title", getString(R.string.router_config_result));
                    fragment.setArguments(bundle);
                    HomecareActivity.removeLoadingDialog(loadingDialog);
                    ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
                    return;
                }

                JSONArray json = null;
                // A parse failure leaves json null, exactly as when no content was given.
                if (!TextUtils.isEmpty(content))
                {
                    try
                    {
                        json = new JSONArray(content);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // info's 5G values are replaced only when the dual-band row is visible; otherwise
                // they keep the values read from the router.
                info.setSs_id_24(ssid24g.getText().toString());
                info.setPw_24(ssid24pw.getText().toString());

                if (combineLayout.getVisibility() == View.VISIBLE)
                { // 支持双频合一
                    // When merged, 5G takes the 2.4G name and password, because the 5G fields are
                    // hidden and may be stale.
                    info.setSs_id_5(combine.isChecked() ? ssid24g.getText().toString() : ssid5g.getText().toString());
                    info.setPw_5(combine.isChecked() ? ssid24pw.getText().toString() : ssid5pw.getText().toString());
                }

                json = RouterSetJsonApi.setWlanJson(json, info);
                // The dual-band value ("1" merged, "0" separate) is added only when the ability
                // reports sync support, even if the row was shown by onGetWiFi.
                if (ability != null && ability.getDualBandSync() == 1)
                {
                    json = RouterSetJsonApi.setWlanDualBand(json, combine.isChecked() ? "1" : "0");
                }

                // Maps a level to (PowerUpEnable, TxPower): 1 gives (false, "5"), 2 gives (false,
                // "1"), and anything else, 3 or -1, gives (true, "1"). This reverses
                // PowerHandler's decoding.
                boolean powerEnable = true;
                String tx = "1";
                if (cur2GPower == 1)
                { // 无效，小
                    powerEnable = false;
                    tx = "5";
                }
                else if (cur2GPower == 2)
                { // 无效，中
                    powerEnable = false;
                    tx = "1";
                }
                else
                { // 有效，大，默认
                    powerEnable = true;
                    tx = "1";
                }

                // When the dual-band row is hidden, the 5G values stay (false, "1"); they are used
                // only for separate bands.
                boolean powerEnable5g = false;
                String tx5g = "1";
                if (combineLayout.getVisibility() == View.VISIBLE)
                { // 支持双频合一
                    if (cur5GPower == 1)
                    { // 无效，小
                        powerEnable5g = false;
                        tx5g = "5";
                    }
                    else if (cur5GPower == 2)
                    { // 无效，中
                        powerEnable5g = false;
                        tx5g = "1";
                    }
                    else
                    { // 有效，大，默认
                        powerEnable5g = true;
                        tx5g = "1";
                    }
                }

                // Final copies so the dialog button listeners can capture them.
                final JSONArray finalJson = json;
                final boolean finalPowerEnable = powerEnable;
                final String finalTx = tx;
                final boolean finalPowerEnable5g = powerEnable5g;
                final String finalTx5g = tx5g;

                // Asks before saving when 2.4G is not at level 3, or when separate bands are shown
                // and 5G has a level other than 3. With cur2GPower 3, merge off and cur5GPower 1
                // it asks; with cur5GPower -1 it saves directly.
                if (cur2GPower != 3 || (combineLayout.getVisibility() == View.VISIBLE && !combine.isChecked() && cur5GPower != -1 && cur5GPower != 3))
                { // 低功率，一般功率
                    // The confirm button writes (true, "1") for 2.4G and, when the dual-band row
                    // is visible, for 5G; the other button keeps the chosen levels.
                    DialogUtil.showDialog(getActivity(), getString(R.string.zhc_camera_encrypt_dialog_title), getString(R.string.zhc_router_wifi_signal_power_tip),
                            new DialogUtil.Button(getString(R.string.confirm), new DialogUtil.ButtonClickListener()
                            {
                                @Override
                                public void onClick()
                                {
                                    JSONArray json1 = RouterSetJsonApi.setWlanPowerJson(finalJson, true, "1");
                                    if (combineLayout.getVisibility() == View.VISIBLE)
                                    {
                                        if (combine.isChecked())
                                        { // 双频合一
                                            json1 = RouterSetJsonApi.setWlanPower5GJson(json1, true, "1");
                                        }
                                        else
                                        {
                                            json1 = RouterSetJsonApi.setWlanPower5GJson(json1, true, "1");
                                        }
                                    }
                                    configWifi(json1);
                                }
                            }), new DialogUtil.Button(getString(R.string.zhc_router_wifi_no_need), new DialogUtil.ButtonClickListener()
                            {
                                @Override
                                public void onClick()
                                {
                                    // Without the boost, 2.4G uses its chosen level; 5G uses the
                                    // same level when merged and its own level otherwise.
                                    JSONArray json2 = RouterSetJsonApi.setWlanPowerJson(finalJson, finalPowerEnable, finalTx);
                                    if (combineLayout.getVisibility() == View.VISIBLE)
                                    {
                                        if (combine.isChecked())
                                        { // 双频合一
                                            json2 = RouterSetJsonApi.setWlanPower5GJson(json2, finalPowerEnable, finalTx);
                                        }
                                        else
                                        {
                                            json2 = RouterSetJsonApi.setWlanPower5GJson(json2, finalPowerEnable5g, finalTx5g);
                                        }
                                    }
                                    configWifi(json2);
                                }
                            }));
                    // Returns so the configuration is sent only from a dialog button.
                    return;
                }

                // 高功率
                JSONArray json1 = RouterSetJsonApi.setWlanPowerJson(json, true, "1");
                // Both bands are already at level 3 here, so both get (true, "1") whenever the
                // dual-band row is visible.
                if (combineLayout.getVisibility() == View.VISIBLE)
                {
                    if (combine.isChecked())
                    {
                        json1 = RouterSetJsonApi.setWlanPower5GJson(json1, true, "1");
                    }
                    else
                    {
                        json1 = RouterSetJsonApi.setWlanPower5GJson(json1, true, "1");
                    }
                }
                configWifi(json1);
            }
            else
            {
                ToastUtil.makeText(R.string.router_wifi_psw_error);
            }
        }
        else
        {
            ToastUtil.makeText(R.string.router_wifi_empty);
        }
    }

    // 配置wifi
    private void configWifi(JSONArray json)
    {
        // With no current device nothing is sent and no message is shown.
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if (device != null)
        {
            device.getWLANManage().configRouter(json, new CPEWLANManage.SetWANWLANListener()
            {
                @Override
                public void onSetWANWLANListener(ZNetResult zNetResult)
                {
                    // Success requires a RESULT_OK type, a non-null response and a successful
                    // ZResponse parse.
                    if (zNetResult != null && zNetResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK)
                    {
                        JSONObject response = zNetResult.response;
                        if (response != null && ZResponse.parseResponse(response).getResult())
                        {
                            // The static fields take the field values at the time of the reply;
                            // when merged, the 5G name and password repeat the 2.4G ones.
                            ConnectWifiDialogActivity.wifi2Name = ssid24g.getText().toString();
                            ConnectWifiDialogActivity.wifi2Pass = ssid24pw.getText().toString();
                            ConnectWifiDialogActivity.wifi5Name = combine.isChecked() ? ssid24g.getText().toString() : ssid5g.getText().toString();
                            ConnectWifiDialogActivity.wifi5Pass = combine.isChecked() ? ssid24pw.getText().toString() : ssid5pw.getText().toString();

                            // The monitoring activity starts first and the completion listener is
                            // registered after it; that activity calls the listener to pick the
                            // next page.
                            ConnectWifiDialogActivity.startMontioningActivity((ConfigRouterCommonActivity) getActivity(),
                                    ConnectWifiDialogActivity.LOCAL_RECONFIG_WIFI);

                            ConnectWifiDialogActivity.setdoCustomOperationListener(new ConnectWifiDialogActivity.doCustomOperationListener()
                            {
                                // Each listener owns one result, fragment and bundle; success sets
                                // result 0, and failure sets result 1 with the connect-fail text.
                                // Both remove the loading dialog and open the result page.
                                public WifiResult result = new WifiResult();
                                public ConfigRouterWifiResultFragment fragment = new ConfigRouterWifiResultFragment();
                                public Bundle bundle2 = new Bundle();

                                @Override
                                public void doSuccessActivityNext()
                                {
                                    result.setResult(0);
                                    bundle2.putSerializable("result", result);
                                    bundle2.putString("title", getString(R.string.router_config_result));
                                    fragment.setArguments(bundle2);
                                    HomecareActivity.removeLoadingDialog(loadingDialog);
                                    ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
                                }

                                @Override
                                public void doFailActivityNext()
                                {
                                    result.setResult(1);
                                    result.setResultDesc(getString(R.string.zhc_router_connect_fail));
                                    bundle2.putSerializable("result", result);
                                    bundle2.putString("title", getString(R.string.router_config_result));
                                    fragment.setArguments(bundle2);
                                    HomecareActivity.removeLoadingDialog(loadingDialog);
                                    ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
                                }
                            });
                            // Returns so the failure toasts below run only when the request did
                            // not succeed.
                            return;
                        }
                    }

                    // 错误码处理
                    if (zNetResult != null)
                    {
                        zNetResult.getZError();
                    }
                    // Code "-32003" gets its own invalid-parameter toast; any other failure,
                    // including a null result, gets the generic configuration-failure toast.
                    if (zNetResult != null && "-32003".equals(zNetResult.getCode()))
                    {
                        Toast.makeText(ConfigRouterWifiFragment.this.getActivity(), R.string.invalid_param_32003, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ConfigRouterWifiFragment.this.getActivity(), R.string.configuration_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * setCompoundDrawables does not size the drawable, so its bounds are set to its minimum size
     * first; it is then drawn on the right side of the row.
     */
    private void changeDrawable(TextView tv, int id)
    {
        Drawable d = getResources().getDrawable(id);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(null, null, d, null); // 将图片设置到控件右侧
    }

    /**
     * Shows the 2.4G label for the level; any level outside 1 to 3 is also written back as 2, so
     * -1 becomes 2 once displayed.
     */
    private void showPower(int powerLevel)
    {
        switch (powerLevel)
        {
            case 1: // 无效，小
                power.setText(R.string.router_wifi_strength_level1);
                break;
            case 2: // 无效，中
                power.setText(R.string.router_wifi_strength_level2);
                break;
            case 3: // 有效，大
                power.setText(R.string.router_wifi_strength_level3);
                break;
            default: // 默认为中
                cur2GPower = 2;
                power.setText(R.string.router_wifi_strength_level2);
                break;
        }
    }

    /**
     * Shows the 5G label the same way; an unknown level becomes 2 in cur5GPower.
     */
    private void show5GPower(int powerLevel)
    {
        switch (powerLevel)
        {
            case 1: // 无效，小
                power5g.setText(R.string.router_wifi_strength_level1);
                break;
            case 2: // 无效，中
                power5g.setText(R.string.router_wifi_strength_level2);
                break;
            case 3: // 有效，大
                power5g.setText(R.string.router_wifi_strength_level3);
                break;
            default: // 默认为中
                cur5GPower = 2;
                power5g.setText(R.string.router_wifi_strength_level2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // On a matching request code, compares the current device oid, ignoring case, with "oid"
        // in the "devoid" preferences, which defaults to empty. A match opens the result page with
        // 0; otherwise it opens with 1 and the connect-fail text.
        if (ACTION_WIFI_BACKCODE == requestCode)
        {
            WifiResult result = new WifiResult();
            Fragment fragment = new ConfigRouterWifiResultFragment();
            Bundle bundle1 = new Bundle();
            CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
            // This assignment switches the preferences field to the "devoid" file.
            if (device.getOid().compareToIgnoreCase((preferences = ((ConfigRouterCommonActivity) getActivity()).getSharedPreferences("devoid", Context.MODE_PRIVATE)).getString("oid", "")) == 0)
            {
                result.setResult(0);
                bundle1.putSerializable("result", result);
                bundle1.putString("title", getString(R.string.router_config_result));
                fragment.setArguments(bundle1);
                HomecareActivity.removeLoadingDialog(loadingDialog);
                ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
            }
            else
            {
                result.setResult(1);
                result.setResultDesc(getString(R.string.zhc_router_connect_fail));
                bundle1.putSerializable("result", result);
                bundle1.putString("title", getString(R.string.router_config_result));
                fragment.setArguments(bundle1);
                HomecareActivity.removeLoadingDialog(loadingDialog);
                ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
            }
        }
    }

    /**
     * Given to RouterSearchTask by searchCPEDevice; it reads msg.what inside a try block.
     */
    public class FoundRouterHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                int what = msg.what;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    // 内部类，处理消息
    public class UIHandler extends Handler
    {
        private UIHandler()
        {
        }

        /**
         * Handles WLAN replies on the main thread; any exception, including a null activity, is
         * caught and printed.
         */
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // The loading dialog is removed for any message, before the finishing check.
                HomecareActivity.removeLoadingDialog(loadingDialog);
                if (getActivity().isFinishing())
                {
                    return;
                }

                switch (msg.what)
                {
                    // 获取wifi信息
                    case GET:
                        // A GET reply carries the WLAN manager holding the router's SSID settings.
                        CPEWLANManage WLAN = (CPEWLANManage) msg.obj;
                        //wifi名字密码
                        onGetWiFi(WLAN);
                        break;

                    // 设置wifi信息
                    case SET:
                        ZNetResult result = (ZNetResult) msg.obj;
                        // 超时、连接错误或设置成功时进入等待页面
                        if (result != null && (ZNetResult.RESULT_TYPE.RESULT_TIMEOUT == result.resultTpe || ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR == result.resultTpe
                                || (ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null && ZResponse.parseResponse(result.response).getResult())))
                        {
                            Fragment fragment = new ConfigRouterWaitFragment();
                            Bundle bundle = new Bundle();
                            // The wait page receives apInfo when it came in the arguments,
                            // otherwise the working info.
                            bundle.putSerializable("wifiData", (apInfo != null ? apInfo : info));
                            bundle.putString("title", getString(R.string.router_config_waiting_title));
                            fragment.setArguments(bundle);
                            ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
                            return;
                        }

                        // 切换到结果页面
                        WifiResult newResult = new WifiResult();
                        // Any other SET reply, including a null one, opens the result page with 1,
                        // using the ZError message as the description when it is non-empty.
                        newResult.setResult(1);
                        if (result != null && result.getZError() != null && !TextUtils.isEmpty(result.getZError().getMessage()))
                        {
                            newResult.setResultDesc(result.getZError().getMessage());
                        }
                        Fragment fragment1 = new ConfigRouterWifiResultFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("result", newResult);
                        bundle1.putString("title", getString(R.string.router_config_result));
                        fragment1.setArguments(bundle1);
                        ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment1, true);
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public class PowerHandler extends Handler
    {
        private PowerHandler()
        {
        }

        /**
         * Decodes the router's power settings into levels, then updates both labels.
         */
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (getActivity().isFinishing())
                {
                    return;
                }

                switch (msg.what)
                {
                    case GET:
                        CPEWLANManage wlanManage = (CPEWLANManage) msg.obj;
                        if (wlanManage != null)
                        {
                            // Decodes (PowerUpEnable, TxPower): (false, "5") gives 1, (false, "1")
                            // gives 2, (true, "1") gives 3. Any other combination leaves the level
                            // unchanged, -1 at first.
                            CPEWLANManage.T_WLANPowerCfg wlanPower = wlanManage.m_WlanPower;
                            if (wlanPower != null)
                            {
                                if (!wlanPower.PowerUpEnable && "5".equals(wlanPower.TxPower))
                                { // 无效，小
                                    cur2GPower = 1;
                                }
                                else if (!wlanPower.PowerUpEnable && "1".equals(wlanPower.TxPower))
                                { // 无效，中
                                    cur2GPower = 2;
                                }
                                else if (wlanPower.PowerUpEnable && "1".equals(wlanPower.TxPower))
                                { // 有效，大
                                    cur2GPower = 3;
                                }
                            }
                            CPEWLANManage.T_WLANPowerCfg wlan5GPower = wlanManage.m_Wlan5GPower;
                            if (wlan5GPower != null)
                            {
                                if (!wlan5GPower.PowerUpEnable && "5".equals(wlan5GPower.TxPower))
                                { // 无效，小
                                    cur5GPower = 1;
                                }
                                else if (!wlan5GPower.PowerUpEnable && "1".equals(wlan5GPower.TxPower))
                                { // 无效，中
                                    cur5GPower = 2;
                                }
                                else if (wlan5GPower.PowerUpEnable && "1".equals(wlan5GPower.TxPower))
                                { // 有效，大
                                    cur5GPower = 3;
                                }
                            }
                        }
                        break;
                }

                // Runs after any message, so levels still at -1 show as medium and are stored as
                // 2.
                showPower(cur2GPower);
                show5GPower(cur5GPower);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs RouterSearchTask with up to 3 tries and type 1; replies go to FoundRouterHandler.
     */
    private void searchCPEDevice()
    {
        MessageData msg = new MessageData();
        msg.setHandler(foundRouterHandler);
        msg.setTryTimes(3); // 尝试次数
        msg.setType(1);
        RouterSearchTask routerSearchTask = new RouterSearchTask();
        routerSearchTask.execute(msg);
    }

    /**
     * Stores the router's SSID settings, copies them into info and shows them; a null manager
     * changes nothing.
     */
    private void onGetWiFi(CPEWLANManage WLAN)
    {
        if (WLAN == null)
        {
            return;
        }
        // 获取信息
        SSID_5G = WLAN.m_5GSSID;
        // Either snapshot may be null; save later compares the entered values with both.
        SSID_2G = WLAN.m_2GSSID;

        if (SSID_2G != null)
        {
            info.setSs_id_24(SSID_2G.Name);
            info.setPw_24(SSID_2G.pd);
        }
        // A reported 5G SSID shows the dual-band row even when the ability does not report sync
        // support, which makes save send 5G values and 5G power.
        if (SSID_5G != null)
        {
            info.setSs_id_5(SSID_5G.Name);
            info.setPw_5(SSID_5G.pd);
            changeViews();
            combineLayout.setVisibility(View.VISIBLE);
        }

        // Fields left unset in info stay as they were, so a missing band keeps its earlier values.
        showWifiInfo(info);
    }
}
