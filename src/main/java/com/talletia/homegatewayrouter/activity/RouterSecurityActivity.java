/*
 * Shows and changes the router's security settings: firewall, port-scan protection, admin-password
 * protection and Wi-Fi-password protection, plus a strength rating for the admin and Wi-Fi
 * passwords. Loading is a chain: onCreate asks the WLAN manager for band info,
 * MyGetWLANInfoListener records which bands exist and posts GET_WIFI or ERROR, and the handler
 * then requests the security info, which MyGetRouterSecurityMainInfoListener posts back as GET or
 * NOSUPPORT. Every listener reply goes through MyRouterSecurityHandler, so view changes happen on
 * the thread that created it in onCreate. Toggle clicks update the layout at once and send a
 * one-key map to the router, whose result returns as SET. Returning from the password screens with
 * success sets isAdminPassword and fetches again.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.slui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.business.RouterSecurityManage.T_RouterSecurityMainInfo;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class RouterSecurityActivity extends HomecareActivity implements View.OnClickListener, JudgeBottomDialog.OnCancleListener {

    /**
     * Values for Message.what shared by the listeners and the handler switch; they must stay
     * distinct, since each listener picks one and the handler branches on it.
     */
    private final int GET = 1;
    private final int SET = 0;
    private final int NOSUPPORT = 2;
    private final int GET_WIFI = 3;
    private final int ERROR = 4;


    /**
     * Passed into showHomecareLoadingDialog and replaced with what it returns; every handler
     * branch, including the exception path, hands it to removeLoadingDialog.
     */
    private LoadingDialog loadingDialog = null;
    private ToggleButton fireWallToggle;
    private ToggleButton adminPasswordToggle;
    private ToggleButton wifiPasswordToggle;
    private ToggleButton portScanRubToggle;
    private TextView fireWallTips;
    private TextView scanTips;
    private TextView adminTip;
    private TextView adminText;
    private TextView wifiTip;
    /**
     * Set only in onGetWLANInfo and never reset to false; toJudgeWifiPassword uses the pair to
     * decide which band passwords count toward the rating.
     */
    private boolean bHas2G;
    private boolean bHas5G;
    private TextView adminIsBeingProtectedTextview;
    private TextView wifiIsBeingProtectedTextview;
    private TextView passwordJudgmentAdminTextview;
    private TextView passwordJudgmentWifiTextview;
    private RelativeLayout adminResultLayout;
    private RelativeLayout wifiIconLayout;
    private RelativeLayout stealWifiLayout;

    private LinearLayout adminSuggestModify;
    private LinearLayout wifiSuggestModify;
    private LinearLayout fireWallRubResultLayout;
    private LinearLayout rub_scan_portLayout;
    private LinearLayout ly_guest_setting;
    private LinearLayout error_layout;
    private View dividerFire;
    private View dividerWifi;
    private View dividerAdmin;
    private View dividerPort;

    private Animation circle_forword;
    private Animation circle_reverse;
    /**
     * Chooses which password upDate re-rates on a later GET: true after the admin screen reports
     * success, false after the Wi-Fi screen does; onActivityResult sets it before fetching.
     */
    private boolean isAdminPassword;
    /**
     * The first GET fills all toggles and layouts through onGetAllData; each later GET only
     * re-rates one password through upDate.
     */
    private boolean isFirstIn = true;
    private RouterSecurityManage mSecurityManage;
    private CPEWLANManage WLAN;
    private Handler mMyRouterSecurityHandler;
    private CPEDevice mCPEDevice;

    public RouterSecurityActivity() {
        super(R.string.null_tilte, RouterSecurityActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_security);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.sudoku_security);
        // Created before any request starts, because every listener posts to this handler; the
        // no-argument Handler binds to the looper of the thread running onCreate.
        mMyRouterSecurityHandler = new MyRouterSecurityHandler();
        initView();
        initAnimation();
        mCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        mSecurityManage = CPEBusinessAdapterAdapter.getSecurityManage();
        WLAN = CPEBusinessAdapterAdapter.getWlanManage();
        // Stays up across the WLAN query and the security query; it is removed only when a SET,
        // GET, ERROR or NOSUPPORT message arrives.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        // First step of the load chain; the security info is requested only after this reply is
        // handled as GET_WIFI.
        WLAN.tryGetWLANInfo(new MyGetWLANInfoListener(mMyRouterSecurityHandler));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any reply still queued so it is not handled after destruction; handleMessage also
        // returns early once isFinishing is true.
        mMyRouterSecurityHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class MyRouterSecurityHandler extends Handler {

        private MyRouterSecurityHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Replies can arrive after finish() was called, for example from the no-support
                // dialog's cancel; touching views then is skipped.
                if (isFinishing())
                    return;
                switch (message.what) {
                    case SET:
                        // The object is the boxed boolean that SetSecurityInfoListener put into
                        // the message.
                        boolean ret = (boolean) message.obj;
                        ZNotify.Notify(RouterSecurityActivity.this, (ret ? getString(R.string.setting_success) : getString(R.string.setting_fail)));
                        removeLoadingDialog(loadingDialog);
                        break;
                    // At least one band was found; the content is shown, the error layout hidden,
                    // and the security query starts while the loading dialog stays up.
                    case GET_WIFI:
                        error_layout.setVisibility(View.GONE);
                        ly_guest_setting.setVisibility(View.VISIBLE);
                        getAllRouterData();
                        break;
                    case GET:
                        T_RouterSecurityMainInfo mData = (T_RouterSecurityMainInfo) message.obj;
                        // First arrival fills everything from scratch; later arrivals come from
                        // onActivityResult refreshes and re-rate only the changed password.
                        if (isFirstIn) {
                            isFirstIn = false;
                            onGetAllData(mData);
                        } else {
                            upDate(mData, isAdminPassword);
                        }
                        removeLoadingDialog(loadingDialog);
                        break;
                    case ERROR:
                        removeLoadingDialog(loadingDialog);
                        showErrorDialog();
                        break;
                    case NOSUPPORT:
                        removeLoadingDialog(loadingDialog);
                        showNoSupportDialog();
                        break;
                    default:
                        removeLoadingDialog(loadingDialog);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                removeLoadingDialog(loadingDialog);
            }
        }
    }

    private void getAllRouterData() {
        // With no security manager no request is made, so no GET or NOSUPPORT message follows.
        if (mSecurityManage != null) {
            mSecurityManage.getRouterSecurityMainInfo(new MyGetRouterSecurityMainInfoListener(mMyRouterSecurityHandler));
        }
    }

    /**
     * Derives tips, result rows and dividers from the four toggles; later blocks overwrite
     * dividers set by earlier ones, so the end result is: dividerFire shown if firewall or port
     * scan is on, dividerPort if port scan or admin, dividerAdmin if admin or Wi-Fi, dividerWifi
     * shown when Wi-Fi is on. Example: only port scan on gives dividerFire and dividerPort visible
     * and dividerAdmin gone.
     */
    private void initTipLayout() {
        if (fireWallToggle.isChecked()) {
            fireWallTips.setVisibility(View.GONE);
            fireWallRubResultLayout.setVisibility(View.VISIBLE);
            dividerFire.setVisibility(View.VISIBLE);
        } else {
            if (!portScanRubToggle.isChecked())
                dividerFire.setVisibility(View.GONE);
        }

        if (portScanRubToggle.isChecked()) {
            scanTips.setVisibility(View.GONE);
            rub_scan_portLayout.setVisibility(View.VISIBLE);
            dividerPort.setVisibility(View.VISIBLE);
            dividerFire.setVisibility(View.VISIBLE);
        } else {
            if (fireWallToggle.isChecked()) {
                dividerFire.setVisibility(View.VISIBLE);
            } else {
                dividerFire.setVisibility(View.GONE);
            }
            if (adminPasswordToggle.isChecked()) {
                dividerPort.setVisibility(View.VISIBLE);
            }
        }

        if (adminPasswordToggle.isChecked()) {
            adminTip.setVisibility(View.GONE);
            adminResultLayout.setVisibility(View.VISIBLE);
            dividerAdmin.setVisibility(View.VISIBLE);
            dividerPort.setVisibility(View.VISIBLE);
        } else {
            if (portScanRubToggle.isChecked()) {
                dividerPort.setVisibility(View.VISIBLE);
            } else {
                dividerPort.setVisibility(View.GONE);
            }
            if (wifiPasswordToggle.isChecked()) {
                dividerAdmin.setVisibility(View.VISIBLE);
            }
        }
        if (wifiPasswordToggle.isChecked()) {
            wifiTip.setVisibility(View.GONE);
            wifiIconLayout.setVisibility(View.VISIBLE);
            dividerWifi.setVisibility(View.VISIBLE);
            dividerAdmin.setVisibility(View.VISIBLE);
        } else {
            if (adminPasswordToggle.isChecked()) {
                dividerAdmin.setVisibility(View.VISIBLE);
            } else {
                dividerAdmin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds views and wires clicks; the three result rows open other screens, and the four toggles
     * all route to this activity's onClick.
     */
    private void initView() {

        adminIsBeingProtectedTextview = findViewById(R.id.admin_id_is_being_protected);
        wifiIsBeingProtectedTextview = findViewById(R.id.wifi_id_is_being_protected);
        adminSuggestModify = findViewById(R.id.admin_suggest_to_modify);
        wifiSuggestModify = findViewById(R.id.suggest_to_modify_wifi);
        error_layout = findViewById(R.id.error_layout);
        ly_guest_setting = findViewById(R.id.ly_guest_setting);
        passwordJudgmentAdminTextview = findViewById(R.id.current_password_judgment);
        passwordJudgmentWifiTextview = findViewById(R.id.current_password_judgment_wifi);
        dividerFire = findViewById(R.id.divider_fire);
        dividerPort = findViewById(R.id.divider_port);
        dividerAdmin = findViewById(R.id.divider_admin);
        dividerWifi = findViewById(R.id.divider_wifi);

        fireWallTips = findViewById(R.id.fire_wall_tip);
        scanTips = findViewById(R.id.scan_tip);
        adminTip = findViewById(R.id.admin_tip);
        adminText = findViewById(R.id.admin_text);
        wifiTip = findViewById(R.id.wifi_tip);

        fireWallRubResultLayout = findViewById(R.id.fire_rub_result);
        rub_scan_portLayout = findViewById(R.id.rub_port_scan);

        adminResultLayout = findViewById(R.id.admin_result);
        // Request code 0 is matched in onActivityResult, which refreshes only on RESULT_OK with an
        // "isSuccess" extra set to true.
        adminResultLayout.setOnClickListener(new View.OnClickListener() {
      /*
       * admin Result布局 跳转管理员界面
       */

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RouterSecurityActivity.this, RouterAdministratorActivity.class);
                intent.putExtra("title", getString(R.string.modify_password));
                startActivityForResult(intent, 0);
            }
        });
  /*
   * wifiResult 布局 跳转wifi界面
   */
        wifiIconLayout = findViewById(R.id.wifi_pass);
        // Request code 1 is matched in onActivityResult, which refreshes only on result code 2
        // with a "SetSuccess" extra set to true.
        wifiIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterSecurityActivity.this, WlanSettingMoreActivity.class);
                startActivityForResult(intent, 1);
            }
        });

    /*
     * steal wifi 布局跳转steal wifi界面
     */
        stealWifiLayout = findViewById(R.id.setting_steal_wifi_layout);
        stealWifiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterSecurityActivity.this, StealNetActivity.class);
                // Opened without a request code, so returning from it triggers no refresh here.
                startActivity(intent);
            }
        });

    /*
     * 开关监听
     */
        portScanRubToggle = findViewById(R.id.scan_toggle);
        // A ToggleButton flips its checked state before its click listener runs, so onClick reads
        // the new state.
        portScanRubToggle.setOnClickListener(this);
        fireWallToggle = findViewById(R.id.button_fire_wall);
        fireWallToggle.setOnClickListener(this);
        adminPasswordToggle = findViewById(R.id.admin_toggle);
        adminPasswordToggle.setOnClickListener(this);
        wifiPasswordToggle = findViewById(R.id.wifi_toggle);
        wifiPasswordToggle.setOnClickListener(this);


    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
     * turns the toggle off. setChecked does not fire the click listeners, so filling the toggles
     * here sends no set request.
     */
    private void onGetAllData(T_RouterSecurityMainInfo tData) {
        String wifi2GPassword = tData.WiFi2GPassword;
        String wifi5GPassword = tData.WiFi5GPassword;
        String adminPassword = tData.UserNamePassword;
        boolean enableSecurity = Boolean.parseBoolean(tData.EnableSecurity);
        boolean enablePortScan = Boolean.parseBoolean(tData.EnablePortScan);
        boolean enableAdminPassword = Boolean.parseBoolean(tData.EnableAdminPassword);
        boolean enableWiFiPassword = Boolean.parseBoolean(tData.EnableWiFiPassword);
        fireWallToggle.setChecked(enableSecurity);
        portScanRubToggle.setChecked(enablePortScan);
        adminPasswordToggle.setChecked(enableAdminPassword);
        wifiPasswordToggle.setChecked(enableWiFiPassword);
        initTipLayout();
        // The 5G password goes first, matching the pwd1/pwd2 order in toJudgeWifiPassword.
        toJudgeWifiPassword(wifi5GPassword, wifi2GPassword);
        toJudgeAdminPassword(adminPassword);
    }

    private void showErrorDialog() {
        // Cancelling this dialog reaches onCancle, which closes the activity.
        JudgeBottomDialog dialogFragment = JudgeBottomDialog.getErrorDlgInstance(this, this);
        dialogFragment.show();
    }

    private void showNoSupportDialog() {
        JudgeBottomDialog dialogFragment = new JudgeBottomDialog(this, this);
        // Cancelling the no-support dialog closes the activity too, since there is nothing to
        // show.
        dialogFragment.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialogFragment.show();
    }

    /**
     * Maps the strength returned by ZUtil: 2 is strong, 1 is medium, anything else weak; the admin
     * check passes 6 where the Wi-Fi check passes 8.
     */
    private void toJudgeAdminPassword(String passwor) {
        int strongth = ZUtil.getPasswordStrength(passwor, 6);
        if (2 == strongth) {
            passwordJudgmentAdminTextview.setText(R.string.homegaterouter_strong_password);
            passwordJudgmentAdminTextview.setTextColor(getResources().getColor(R.color.edittext_hint));

            adminIsBeingProtectedTextview.setVisibility(View.VISIBLE);
            adminSuggestModify.setVisibility(View.GONE);
            // For strong and medium ratings the row is disabled, so tapping it does not open the
            // password screen; the weak branch shows the suggestion to change it.
            adminResultLayout.setEnabled(false);
        } else if (1 == strongth) {
            passwordJudgmentAdminTextview.setText(R.string.router_security_current_password_is_medium);
            passwordJudgmentAdminTextview.setTextColor(getResources().getColor(R.color.edittext_hint));
            adminIsBeingProtectedTextview.setVisibility(View.VISIBLE);
            adminSuggestModify.setVisibility(View.GONE);
            adminResultLayout.setEnabled(false);
        } else {
            passwordJudgmentAdminTextview.setTextColor(getResources().getColor(R.color.red));
            passwordJudgmentAdminTextview.setText(R.string.current_password_is_weak);

            adminSuggestModify.setVisibility(View.VISIBLE);
            adminIsBeingProtectedTextview.setVisibility(View.GONE);
        }
    }

    /**
     * Rates Wi-Fi as one value: only the 2G password when there is no 5G band, only 5G when there
     * is no 2G band, and with both it is strong only if both are strong, weak if either is weak,
     * otherwise medium. Example: 2G rated 2 and 5G rated 1 gives 1, medium. The ERROR path in
     * MyGetWLANInfoListener keeps the first load from reaching here with neither band.
     */
    private void toJudgeWifiPassword(String pwd1, String pwd2) {
        int strongth = 0;
        int strongth5g = 0;
        int strongth2g = 0;
        if (!bHas5G) {
            strongth2g = ZUtil.getPasswordStrength(pwd2, 8);
            if (2 == strongth2g) {
                strongth = 2;
            } else if (1 == strongth2g) {
                strongth = 1;
            } else {
                strongth = 0;
            }
        } else if (!bHas2G) {
            strongth5g = ZUtil.getPasswordStrength(pwd1, 8);
            if (2 == strongth5g) {
                strongth = 2;
            } else if (1 == strongth5g) {
                strongth = 1;
            } else {
                strongth = 0;
            }
        } else {
            strongth2g = ZUtil.getPasswordStrength(pwd2, 8);
            strongth5g = ZUtil.getPasswordStrength(pwd1, 8);
            if (2 == strongth2g && 2 == strongth5g) {
                strongth = 2;
            } else if (0 == strongth2g || 0 == strongth5g) {
                strongth = 0;
            } else {
                strongth = 1;
            }
        }
        // Same three-way display as the admin rating, with weak shown in red and the change
        // suggestion made visible.
        if (2 == strongth) {

            passwordJudgmentWifiTextview.setText(R.string.homegaterouter_strong_password);
            passwordJudgmentWifiTextview.setTextColor(getResources().getColor(R.color.edittext_hint));
            wifiIsBeingProtectedTextview.setVisibility(View.VISIBLE);
            wifiSuggestModify.setVisibility(View.GONE);
            wifiIconLayout.setEnabled(false);
        } else if (1 == strongth) {

            passwordJudgmentWifiTextview.setText(R.string.router_security_current_password_is_medium);
            passwordJudgmentWifiTextview.setTextColor(getResources().getColor(R.color.edittext_hint));
            wifiIsBeingProtectedTextview.setVisibility(View.VISIBLE);
            wifiSuggestModify.setVisibility(View.GONE);
            wifiIconLayout.setEnabled(false);
        } else {
            passwordJudgmentWifiTextview.setText(R.string.current_password_is_weak);
            passwordJudgmentWifiTextview.setTextColor(getResources().getColor(R.color.red));
            wifiIsBeingProtectedTextview.setVisibility(View.GONE);
            wifiSuggestModify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isAdmin comes from isAdminPassword, so only the password just changed on the child screen is
     * re-rated; toggles and dividers keep their current state.
     */
    private void upDate(T_RouterSecurityMainInfo tData, boolean isAdmin) {
        if (isAdmin) {
            toJudgeAdminPassword(tData.UserNamePassword);
        } else {
            String wifi2GPassword = tData.WiFi2GPassword;
            String wifi5GPassword = tData.WiFi5GPassword;
            toJudgeWifiPassword(wifi5GPassword, wifi2GPassword);
        }
    }

    /**
     * Both rotations share one LinearInterpolator so they turn at constant speed.
     */
    public void initAnimation() {
        circle_forword = AnimationUtils.loadAnimation(this, R.anim.circle_forward);
        LinearInterpolator lir = new LinearInterpolator();
        circle_forword.setInterpolator(lir);
        circle_reverse = AnimationUtils.loadAnimation(this, R.anim.circle_reverse);
        circle_reverse.setInterpolator(lir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without result data or extras causes no refresh.
        if (null == data) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return;
        }
        try {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        // getBoolean returns false when the key is missing, so no refresh happens
                        // without an explicit success flag.
                        if (bundle.getBoolean("isSuccess")) {
                            // Set before the fetch so the GET that follows re-rates the admin
                            // password through upDate.
                            isAdminPassword = true;
                            getAllRouterData();
                        }
                    }
                    break;
                case 1:
                    if (resultCode == 2) {
                        boolean SetSuccess = bundle.getBoolean("SetSuccess");
                        if (SetSuccess == true) {
                            // Set before the fetch so the GET that follows re-rates the Wi-Fi
                            // passwords.
                            isAdminPassword = false;
                            getAllRouterData();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears queued replies when the screen stops; messages posted after this call are still
        // delivered and pass the isFinishing check if the activity is only stopped.
        mMyRouterSecurityHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCancle() {
        finish();
    }

    /**
     * Each toggle shows the loading dialog, updates its tip, result row and dividers at once, then
     * sends a map with a single key set to "true" or "false". The reply comes back as a SET
     * message, which only shows a success or failure notice.
     */
    @Override
    public void onClick(View v) {
        String eventLabel = "";
        if (R.id.button_fire_wall == v.getId()) {
            eventLabel = getString(R.string.router_test_security_status_fireware);
            if (fireWallToggle.isChecked()) {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                fireWallTips.setVisibility(View.GONE);
                fireWallRubResultLayout.setVisibility(View.VISIBLE);
                dividerFire.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnableSecurity", "true");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            } else {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                fireWallRubResultLayout.setVisibility(View.GONE);
                // The firewall divider stays when port scan is still on, matching the rule in
                // initTipLayout.
                if (!portScanRubToggle.isChecked())
                    dividerFire.setVisibility(View.GONE);
                fireWallTips.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnableSecurity", "false");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            }
        } else if (R.id.scan_toggle == v.getId()) {
            eventLabel = getString(R.string.router_test_security_status_port);
            if (portScanRubToggle.isChecked()) {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                scanTips.setVisibility(View.GONE);
                rub_scan_portLayout.setVisibility(View.VISIBLE);
                dividerPort.setVisibility(View.VISIBLE);
                dividerFire.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnablePortScan", "true");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            } else {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                rub_scan_portLayout.setVisibility(View.GONE);
                // Hidden first, then shown again below if admin protection is on, which gives port
                // scan or admin as the rule.
                dividerPort.setVisibility(View.GONE);
                if (fireWallToggle.isChecked()) {
                    dividerFire.setVisibility(View.VISIBLE);
                } else {
                    dividerFire.setVisibility(View.GONE);
                }
                if (adminPasswordToggle.isChecked()) {
                    dividerPort.setVisibility(View.VISIBLE);
                }
                scanTips.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnablePortScan", "false");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            }
        } else if (R.id.admin_toggle == v.getId()) {
            eventLabel = getString(R.string.router_test_security_status_administrator_pass);
            if (adminPasswordToggle.isChecked()) {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                // Only the enabling branch sets this label text; turning protection off leaves it
                // as it was.
                adminText.setText(R.string.admin_password_protect);
                adminTip.setVisibility(View.GONE);
                adminResultLayout.setVisibility(View.VISIBLE);
                dividerAdmin.setVisibility(View.VISIBLE);
                dividerPort.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnableAdminPassword", "true");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            } else {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                adminResultLayout.setVisibility(View.GONE);
                dividerAdmin.setVisibility(View.GONE);
                if (portScanRubToggle.isChecked()) {
                    dividerPort.setVisibility(View.VISIBLE);
                } else {
                    dividerPort.setVisibility(View.GONE);
                }
                // Turning admin off still keeps its divider when Wi-Fi protection is on.
                if (wifiPasswordToggle.isChecked()) {
                    dividerAdmin.setVisibility(View.VISIBLE);
                }
                adminTip.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnableAdminPassword", "false");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            }
        } else if (R.id.wifi_toggle == v.getId()) {
            eventLabel = getString(R.string.wifi);
            if (wifiPasswordToggle.isChecked()) {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                wifiTip.setVisibility(View.GONE);
                wifiIconLayout.setVisibility(View.VISIBLE);
                dividerWifi.setVisibility(View.VISIBLE);
                dividerAdmin.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap();
                map.put("EnableWiFiPassword", "true");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            } else {
                loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
                dividerWifi.setVisibility(View.GONE);
                wifiIconLayout.setVisibility(View.GONE);
                wifiTip.setVisibility(View.VISIBLE);
                // Turning Wi-Fi off keeps dividerAdmin only when admin protection is on.
                if (adminPasswordToggle.isChecked()) {
                    dividerAdmin.setVisibility(View.VISIBLE);
                } else {
                    dividerAdmin.setVisibility(View.GONE);
                }
                Map<String, String> map = new HashMap();
                map.put("EnableWiFiPassword", "false");
                mSecurityManage.setRouterSecurityMainInfo(map, new SetSecurityInfoListener());
            }
        }
        try {
            // Reports the click with the label chosen above; any exception, including one from a
            // null device, is printed so the toggle handling already done is unaffected.
            RouterHomeEventReporter.setEVENT_RHSecPro(mCPEDevice.getOid(), eventLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the router reply into a message: RouterToolStatus.SUPPORT sends GET with the data, any
     * other status sends NOSUPPORT without it.
     */
    public class MyGetRouterSecurityMainInfoListener implements RouterSecurityManage.GetRouterSecurityMainInfoListener {

        public Handler handler;

        public MyGetRouterSecurityMainInfoListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetRouterSecurityMainInfo(T_RouterSecurityMainInfo tData, int status) {
            // With no handler the reply is dropped and nothing reaches the screen.
            if (handler != null) {
                Message message = handler.obtainMessage();
                if (status == RouterToolStatus.SUPPORT) {
                    message.what = GET;
                    message.obj = tData;
                } else {
                    message.what = NOSUPPORT;
                }
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Posts straight to the activity's handler field rather than a stored one, boxing the result
     * into obj for the SET branch.
     */
    public class SetSecurityInfoListener implements RouterSecurityManage.SetRouterSecurityMainInfoListener {

        private SetSecurityInfoListener() {
        }

        @Override
        public void onSetRouterSecurityMainInfo(boolean ret) {
            Message msg = mMyRouterSecurityHandler.obtainMessage();
            msg.what = SET;
            msg.obj = ret;
            mMyRouterSecurityHandler.sendMessage(msg);
        }
    }

    /**
     * A non-null 2G or 5G SSID marks that band as present; the status argument is not read, and
     * the reply is judged only by which SSIDs were filled.
     */
    public class MyGetWLANInfoListener implements CPEWLANManage.GetWLANInfoListener {

        public Handler handler;

        public MyGetWLANInfoListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANInfo(CPEWLANManage cpewlanManage, int i) {
            if (cpewlanManage.m_2GSSID != null)
                bHas2G = true;
            if (cpewlanManage.m_5GSSID != null)
                bHas5G = true;
            if (handler != null) {
                Message message = handler.obtainMessage();
                // Finding no band at all is treated as a failed load, leading to the error dialog
                // instead of the security query.
                if (!bHas2G && !bHas5G) {
                    message.what = ERROR;
                } else {
                    message.what = GET_WIFI;
                }
                message.obj = cpewlanManage;
                handler.sendMessage(message);
            }
        }
    }
}
