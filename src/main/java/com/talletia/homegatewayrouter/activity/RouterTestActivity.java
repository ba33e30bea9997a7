/*
 * Runs a staged check of the router and shows its findings with one-tap fixes. Start chains the
 * steps through 500 ms posts: WAN state and connection type, a router-side speed test polled until
 * it reports a level, Wi-Fi power, schedule and client count, then firewall, port scan, password
 * strengths and login warnings. Each request's listener posts a message code to UIHandler, which
 * stores the answer in an int field where -1 means unknown and posts the next step. showResult and
 * showOptimizeItems render those fields; retry buttons rerun one phase under a bRetry flag, and
 * fix buttons write one setting.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.view.MyDialView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEAccessDevice.GetAccessDeviceListener;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.CPEWANManage.GetWanSpeedListener;
import lib.zte.router.business.CPEWANManage.SetWanSpeedListener;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.CPEWLANManage.GetWLANInfoListener;
import lib.zte.router.business.CPEWLANManage.GetWLANPowerListener;
import lib.zte.router.business.CPEWLANManage.GetWLANScheduleInfoListener;
import lib.zte.router.business.CPEWLANManage.T_WLANPowerCfg;
import lib.zte.router.business.CPEWLANManage.T_WLANScheduleCfg;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.business.RouterSecurityManage.GetRouterAntiRubNetworkListener;
import lib.zte.router.business.RouterSecurityManage.GetRouterSecurityMainInfoListener;
import lib.zte.router.business.RouterSecurityManage.SetRouterAntiRubNetworkListener;
import lib.zte.router.business.RouterSecurityManage.SetRouterSecurityMainInfoListener;
import lib.zte.router.business.RouterSecurityManage.T_RouterAntiRubNetworkInfo;
import lib.zte.router.business.RouterSecurityManage.T_RouterSecurityMainInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZUtil;

public class RouterTestActivity extends HomecareActivity {
    private CPEAccessDevice accessDev;
    private RouterSecurityManage mSecurityManage;
    /**
     * Writes for port scan and Wi-Fi warnings go through this reference, while firewall and
     * admin-warning writes and all reads use mSecurityManage; both come from the same getter in
     * initData.
     */
    private RouterSecurityManage mSecurityManageSecond;
    /**
     * Created on the thread that runs onCreate, so every listener reply it receives is handled
     * there, where UIHandler may touch views; it also schedules all the step runnables and the
     * progress ticker.
     */
    private Handler m_UIhandler;
    private CPEWANManage m_WANManage;
    Toolbar toolbar;
    /**
     * Each probe result from here to enableWiFiWarn starts at -1, meaning not read or failed;
     * showResult paints such a value red as a failure and turns on the retry button of its phase.
     */
    int isWanConnected = -1;
    int internetType = -1;
    /**
     * Speed level from the router: 1 high, 2 mid, 3 low as showResult maps them; a reply of 4, a
     * stopped test or a failed start leaves -1.
     */
    int speed = -1;
    /**
     * Wi-Fi power level 0 to 2, set in GET_POWER from PowerUpEnable and TxPower; a reply that
     * matches none of its three cases leaves the previous value in place.
     */
    int power = -1;
    int timeSwitch = -1;
    int users = -1;
    int enableFirwware = -1;
    int enablePortScan = -1;
    /**
     * Password ratings from ZUtil.getPasswordStrength or toJudgeWifiPassword: 0 weak, 1 medium, 2
     * strong as showResult labels them; only 0 puts a fix item into showOptimizeItems.
     */
    int adminPassStrength = -1;
    int wiFiPassStrength = -1;
    int enableAdminWarn = -1;
    int enableWiFiWarn = -1;
    String adminPass = "";
    String wiFipass = "";
    ImageView button_image;
    TextView test_start;
    TextView test_tip1;
    TextView test_tip2;
    TextView cancel_tip;
    LinearLayout info;
    LinearLayout cancel;
    ScrollView result_layout;
    LinearLayout optimization_list_layout;
    TextView optimize_num;
    RelativeLayout fireware_optimize_layout;
    RelativeLayout port_optimize_layout;
    RelativeLayout admin_layout;
    RelativeLayout wifi_pass_layout;
    RelativeLayout admin_warn_layout;
    RelativeLayout wifi_warn_layout;
    TextView firware_status;
    TextView port_status;
    TextView admin_pass_status;
    TextView wifi_pass_status;
    TextView admin_warn_status;
    TextView wifi_warn_status;
    TextView internet_mode_result;
    TextView wan_status_result;
    TextView speed_result;
    TextView channel_result;
    TextView strength_result;
    TextView switch_result;
    TextView users_result;
    TextView fireware_result;
    TextView port_result;
    TextView administrator_pass_result;
    TextView wifi_pass_result;
    TextView login_administrator_result;
    TextView wifi_login_result;
    ImageView end_fireware;
    ImageView end_port;
    ImageView end_admin_warn;
    ImageView end_wifi_warn;
    ImageView end_network_retry;
    ImageView end_wifi_retry;
    ImageView end_security_retry;
    Button button_fireware;
    Button button_port;
    Button button_admin;
    Button button_wifi_pass;
    Button button_admin_warn;
    Button button_wifi_warn;
    Button button_network_retry;
    Button button_wifi_retry;
    Button button_security_retry;
    Button button_cancel;
    Button button_exit;
    ProgressBar total_progressBar;
    ProgressBar progressBar_fireware;
    ProgressBar progressBar_port;
    ProgressBar progressBar_admin_warn;
    ProgressBar progressBar_wifi_warn;
    ProgressBar progressBar_network_retry;
    ProgressBar progressBar_wifi_retry;
    ProgressBar progressBar_security_retry;
    MyDialView myDialView;
    /**
     * Same value as the literal 10 that GET_WAN_SPEED compares speedTestNum against.
     */
    final int TEST_SPEED_MAX_NUM = 10;
    /**
     * Counts the speed start plus each reply polled since; nonzero means a test may still be
     * running on the router, which is why exit and a cancel send a "0" stop first. It is reset to
     * 0 when a level arrives or the test is stopped.
     */
    int speedTestNum;
    /**
     * Set by the cancel button and by exit; the next step that looks at it consumes it, clears it
     * and sets bCancelFinish instead of going on.
     */
    boolean bCancel;
    /**
     * Tells CancelRunnable, which polls every 500 ms, that the running chain has stopped so the
     * start screen can come back; CancelRunnable clears it again.
     */
    boolean bCancelFinish;
    /**
     * Set from MyGetWLANInfoListener when the router reports an SSID for that band, and never
     * cleared; toJudgeWifiPassword needs them, so the WLAN info step must run before the security
     * main info step.
     */
    boolean bHas5G;
    boolean bHas2G;
    /**
     * While set, the phase rerun by a retry button ends at its own last step (getSpeedAfter,
     * GET_USER or GET_WARN_SETTING), updates only its retry icon and button, and clears the flag
     * instead of moving on.
     */
    boolean bRetryNetWork;
    boolean bRetryWiFi;
    boolean bRetrySecurity;
    /**
     * Recomputed by every showResult call from the current values; they only decide whether a
     * retry button is made visible.
     */
    boolean bShowRetryNetWork;
    boolean bShowRetryWiFi;
    boolean bShowRetrySecurity;
    /**
     * totalProgressBarRunnable moves nowProgressBarValue toward limitValue; steps raise both to
     * set a floor and a ceiling for each phase: 0 to 60 for WAN, 60 to 75 for speed, 75 to 99 for
     * the rest, and 100 at the end.
     */
    int nowProgressBarValue;
    int limitValue;
    /**
     * Time the start button was pressed; WanInfoRunnable measures from it to show two status texts
     * before querying.
     */
    long oldTime;
    /**
     * Each 1 s fade-in plays on a result icon when a fix or retry reply arrives; the listener that
     * the button attached then swaps the icon back for the button and refreshes the results.
     */
    final AlphaAnimation firewareAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation portAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation loginAdminAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation loginWiFiAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation networkAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation wiFiAnimation = new AlphaAnimation(0, 1);
    final AlphaAnimation securityAnimation = new AlphaAnimation(0, 1);
    /**
     * Read by the power, schedule and WLAN info steps; each call gets a new listener bound to
     * m_UIhandler.
     */
    CPEWLANManage WLAN;
    /**
     * WAN status replies do not go through UIHandler: getWanState hands wanInfoHandler to the
     * device call, and its answer reaches this callback instead.
     */
    WanStatusCallBack onGetWanInfo;
    Handler wanInfoHandler;

    public RouterTestActivity() {
        // The title string and the number are passed to HomecareActivity as they are; the toolbar
        // title is set again in onCreate.
        super(R.string.null_tilte, RouterTestActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_test);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.router_test_title);
        // initData runs first because the click listeners created by initView call the managers
        // and handlers it sets up.
        initData();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow goes through exit so pending steps and a running speed test
            // are stopped before finishing.
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same cleanup when the activity goes away by a route other than exit, removing
        // pending runnables and sending the speed stop if a test is counted.
        exit();
    }

    public void initData() {
        // All managers come from CPEBusinessAdapterAdapter; m_WANManage drives the speed test
        // start, polls and stop.
        this.m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        this.m_UIhandler = new UIHandler();
        this.onGetWanInfo = new WanStatusCallBack();
        // Delivers WAN status answers to onGetWanInfo rather than to UIHandler.
        this.wanInfoHandler = new Handler(this.onGetWanInfo);
        this.WLAN = CPEBusinessAdapterAdapter.getWlanManage();
        this.accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        this.mSecurityManage = CPEBusinessAdapterAdapter.getSecurityManage();
        this.mSecurityManageSecond = CPEBusinessAdapterAdapter.getSecurityManage();
        // The 1000 ms duration is how long each result icon fades in before its button returns.
        this.firewareAnimation.setDuration(1000);
        this.portAnimation.setDuration(1000);
        this.loginAdminAnimation.setDuration(1000);
        this.loginWiFiAnimation.setDuration(1000);
        this.networkAnimation.setDuration(1000);
        this.wiFiAnimation.setDuration(1000);
        this.securityAnimation.setDuration(1000);
    }

    public void initView() {
        this.myDialView = findViewById(R.id.myDialView);
        this.button_image = findViewById(R.id.button_image);
        this.test_start = findViewById(R.id.test_start);
        this.test_tip1 = findViewById(R.id.test_tip1);
        this.test_tip2 = findViewById(R.id.test_tip2);
        this.cancel_tip = findViewById(R.id.cancel_tip);
        this.info = findViewById(R.id.info);
        this.cancel = findViewById(R.id.cancel);
        this.result_layout = findViewById(R.id.result_layout);
        this.optimization_list_layout = findViewById(R.id.optimization_list_layout);
        this.optimize_num = findViewById(R.id.optimize_num);
        this.fireware_optimize_layout = findViewById(R.id.fireware_optimize_layout);
        this.port_optimize_layout = findViewById(R.id.port_optimize_layout);
        this.admin_layout = findViewById(R.id.admin_layout);
        this.wifi_pass_layout = findViewById(R.id.wifi_pass_layout);
        this.admin_warn_layout = findViewById(R.id.admin_warn_layout);
        this.wifi_warn_layout = findViewById(R.id.wifi_warn_layout);
        this.firware_status = findViewById(R.id.firware_status);
        this.port_status = findViewById(R.id.port_status);
        this.admin_pass_status = findViewById(R.id.admin_pass_status);
        this.wifi_pass_status = findViewById(R.id.wifi_pass_status);
        this.admin_warn_status = findViewById(R.id.admin_warn_status);
        this.wifi_warn_status = findViewById(R.id.wifi_warn_status);
        this.internet_mode_result = findViewById(R.id.internet_mode_result);
        this.wan_status_result = findViewById(R.id.wan_status_result);
        this.speed_result = findViewById(R.id.speed_result);
        this.channel_result = findViewById(R.id.channel_result);
        this.strength_result = findViewById(R.id.strength_result);
        this.switch_result = findViewById(R.id.switch_result);
        this.users_result = findViewById(R.id.users_result);
        this.fireware_result = findViewById(R.id.fireware_result);
        this.port_result = findViewById(R.id.port_result);
        this.administrator_pass_result = findViewById(R.id.administrator_pass_result);
        this.wifi_pass_result = findViewById(R.id.wifi_pass_result);
        this.login_administrator_result = findViewById(R.id.login_administrator_result);
        this.wifi_login_result = findViewById(R.id.wifi_login_result);
        this.end_fireware = findViewById(R.id.end_fireware);
        this.end_port = findViewById(R.id.end_port);
        this.end_admin_warn = findViewById(R.id.end_admin_warn);
        this.end_wifi_warn = findViewById(R.id.end_wifi_warn);
        this.end_network_retry = findViewById(R.id.end_network_retry);
        this.end_wifi_retry = findViewById(R.id.end_wifi_retry);
        this.end_security_retry = findViewById(R.id.end_security_retry);
        this.button_fireware = findViewById(R.id.button_fireware);
        this.button_port = findViewById(R.id.button_port);
        this.button_admin = findViewById(R.id.button_admin);
        this.button_wifi_pass = findViewById(R.id.button_wifi_pass);
        this.button_admin_warn = findViewById(R.id.button_admin_warn);
        this.button_wifi_warn = findViewById(R.id.button_wifi_warn);
        this.button_network_retry = findViewById(R.id.button_network_retry);
        this.button_wifi_retry = findViewById(R.id.button_wifi_retry);
        this.button_security_retry = findViewById(R.id.button_security_retry);
        this.button_cancel = findViewById(R.id.button_cancel);
        this.button_exit = findViewById(R.id.button_exit);
        this.total_progressBar = findViewById(R.id.total_progressBar);
        this.progressBar_fireware = findViewById(R.id.progressBar_fireware);
        this.progressBar_port = findViewById(R.id.progressBar_port);
        this.progressBar_admin_warn = findViewById(R.id.progressBar_admin_warn);
        this.progressBar_wifi_warn = findViewById(R.id.progressBar_wifi_warn);
        this.progressBar_network_retry = findViewById(R.id.progressBar_network_retry);
        this.progressBar_wifi_retry = findViewById(R.id.progressBar_wifi_retry);
        this.progressBar_security_retry = findViewById(R.id.progressBar_security_retry);
        // The optimize items, retry icons and results stay hidden until a run finishes.
        this.fireware_optimize_layout.setVisibility(View.GONE);
        this.port_optimize_layout.setVisibility(View.GONE);
        this.admin_layout.setVisibility(View.GONE);
        this.wifi_pass_layout.setVisibility(View.GONE);
        this.admin_warn_layout.setVisibility(View.GONE);
        this.wifi_warn_layout.setVisibility(View.GONE);
        this.end_network_retry.setVisibility(View.GONE);
        this.end_wifi_retry.setVisibility(View.GONE);
        this.end_security_retry.setVisibility(View.GONE);
        this.info.setVisibility(View.VISIBLE);
        this.cancel.setVisibility(View.GONE);
        this.result_layout.setVisibility(View.GONE);
        this.test_tip1.setText(R.string.router_test_tip);
        this.test_tip2.setText("");
        this.cancel_tip.setVisibility(View.GONE);
        // Firewall fix: hides the button behind a spinner, asks the router to enable security
        // through mSecurityManage, then waits for SET_FIREWARE in UIHandler to start the fade on
        // end_fireware.
        this.button_fireware.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.end_fireware.setVisibility(View.GONE);
                RouterTestActivity.this.button_fireware.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_fireware.setVisibility(View.VISIBLE);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("EnableSecurity", "true");
                RouterTestActivity.this.mSecurityManage.setRouterSecurityMainInfo(mMap, new FirewareSetListener());
                // The listener is attached now, before the reply, so it is in place when UIHandler
                // starts firewareAnimation; its end handler runs once per fade.
                RouterTestActivity.this.firewareAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.button_fireware.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_fireware.setVisibility(View.GONE);
                        // enableFirwware becomes 1 only on a successful reply, so on failure the
                        // button comes back enabled with its old text and the item stays in the
                        // list.
                        if (RouterTestActivity.this.enableFirwware == 1) {
                            RouterTestActivity.this.button_fireware.setText(R.string.router_test_wan_finish_optimize);
                            RouterTestActivity.this.button_fireware.setEnabled(false);
                        }
                        // Re-rendering hides the fixed item, since 1 is not 0, and updates the
                        // count and the firewall line of the results.
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Port-scan fix follows the firewall pattern with mSecurityManageSecond, the
        // EnablePortScan key, SET_PORT and portAnimation.
        this.button_port.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.end_port.setVisibility(View.GONE);
                RouterTestActivity.this.button_port.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_port.setVisibility(View.VISIBLE);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("EnablePortScan", "true");
                RouterTestActivity.this.mSecurityManageSecond.setRouterSecurityMainInfo(mMap, new PortScanSetListener());
                RouterTestActivity.this.portAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.button_port.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_port.setVisibility(View.GONE);
                        if (RouterTestActivity.this.enablePortScan == 1) {
                            RouterTestActivity.this.button_port.setText(R.string.router_test_wan_finish_optimize);
                            RouterTestActivity.this.button_port.setEnabled(false);
                        }
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // The admin password is changed in another screen; request code 0 brings its new password
        // back to onActivityResult for rating.
        this.button_admin.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RouterTestActivity.this, RouterAdministratorActivity.class);
                intent.putExtra("title", RouterTestActivity.this.getString(R.string.modify_password));
                RouterTestActivity.this.startActivityForResult(intent, 0);
            }
        });
        this.button_wifi_pass.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Request code 1 expects result code 2 with Password5G and Password2G extras,
                // handled in onActivityResult.
                Intent intent = new Intent(RouterTestActivity.this, WlanSettingMoreActivity.class);
                RouterTestActivity.this.startActivityForResult(intent, 1);
            }
        });
        // Admin login warning fix: writes EnableAntiRouterCracker, with the reply arriving as
        // SET_ADMIN_WARN and loginAdminAnimation playing on the icon.
        this.button_admin_warn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.end_admin_warn.setVisibility(View.GONE);
                RouterTestActivity.this.button_admin_warn.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_admin_warn.setVisibility(View.VISIBLE);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("EnableAntiRouterCracker", "true");
                RouterTestActivity.this.mSecurityManage.setRouterAntiRubNetwork(mMap, new AdminWarnSetListener());
                RouterTestActivity.this.loginAdminAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.button_admin_warn.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_admin_warn.setVisibility(View.GONE);
                        if (RouterTestActivity.this.enableAdminWarn == 1) {
                            RouterTestActivity.this.button_admin_warn.setText(R.string.router_test_wan_finish_optimize);
                            RouterTestActivity.this.button_admin_warn.setEnabled(false);
                        }
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Wi-Fi login warning fix: same pattern with EnableAntiWIFICracker, mSecurityManageSecond,
        // SET_WIFI_WARN and loginWiFiAnimation.
        this.button_wifi_warn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.end_wifi_warn.setVisibility(View.GONE);
                RouterTestActivity.this.button_wifi_warn.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_wifi_warn.setVisibility(View.VISIBLE);
                Map<String, String> mMap = new HashMap<>();
                mMap.put("EnableAntiWIFICracker", "true");
                RouterTestActivity.this.mSecurityManageSecond.setRouterAntiRubNetwork(mMap, new WifiWarnSetListener());
                RouterTestActivity.this.loginWiFiAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.button_wifi_warn.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_wifi_warn.setVisibility(View.GONE);
                        if (RouterTestActivity.this.enableWiFiWarn == 1) {
                            RouterTestActivity.this.button_wifi_warn.setText(R.string.router_test_wan_finish_optimize);
                            RouterTestActivity.this.button_wifi_warn.setEnabled(false);
                        }
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Network retry reruns the WAN status and speed steps; bRetryNetWork makes getSpeedAfter
        // stop there instead of starting the Wi-Fi phase.
        this.button_network_retry.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.bRetryNetWork = true;
                RouterTestActivity.this.end_network_retry.setVisibility(View.GONE);
                RouterTestActivity.this.button_network_retry.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_network_retry.setVisibility(View.VISIBLE);
                // When the request cannot be sent, wanStateFailed still moves on to the speed
                // step, so the retry still reaches getSpeedAfter.
                if (!RouterTestActivity.this.getWanState(RouterTestActivity.this.wanInfoHandler, "Device.Connect.1")) {
                    RouterTestActivity.this.wanStateFailed();
                }
                RouterTestActivity.this.networkAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    // Unlike the fix buttons, the retry button is shown again in every case;
                    // getSpeedAfter already set its text and enabled state from the fresh values.
                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.end_network_retry.setVisibility(View.GONE);
                        RouterTestActivity.this.button_network_retry.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Wi-Fi retry reruns power, schedule and client count; GET_USER sees bRetryWiFi and ends
        // the chain there.
        this.button_wifi_retry.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.bRetryWiFi = true;
                RouterTestActivity.this.end_wifi_retry.setVisibility(View.GONE);
                RouterTestActivity.this.button_wifi_retry.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_wifi_retry.setVisibility(View.VISIBLE);
                // Starts at the power query, the first Wi-Fi step, after the usual 500 ms.
                RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkPowerRunnable, 500);
                RouterTestActivity.this.wiFiAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.end_wifi_retry.setVisibility(View.GONE);
                        RouterTestActivity.this.button_wifi_retry.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Security retry reruns from the WLAN info step through the warning settings;
        // GET_WARN_SETTING sees bRetrySecurity and ends there.
        this.button_security_retry.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.bRetrySecurity = true;
                RouterTestActivity.this.end_security_retry.setVisibility(View.GONE);
                RouterTestActivity.this.button_security_retry.setVisibility(View.GONE);
                RouterTestActivity.this.progressBar_security_retry.setVisibility(View.VISIBLE);
                // Starting at the WLAN info read refreshes the band flags before the passwords are
                // rated again.
                RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkSecurityWLANRunnable, 500);
                RouterTestActivity.this.securityAnimation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        RouterTestActivity.this.end_security_retry.setVisibility(View.GONE);
                        RouterTestActivity.this.button_security_retry.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                    }
                });
            }
        });
        // Start swaps the start control for the progress bar, slides in the info and cancel
        // panels, starts the dial and kicks off WanInfoRunnable and the progress ticker together.
        this.test_start.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                RouterTestActivity.this.button_image.setVisibility(View.GONE);
                RouterTestActivity.this.test_start.setVisibility(View.GONE);
                RouterTestActivity.this.total_progressBar.setVisibility(View.VISIBLE);
                RouterTestActivity.this.total_progressBar.setProgress(0);
                // The cancel panel starts half of 210 dp, converted to pixels by Utils.dip2px,
                // below its place and slides up over 500 ms; the info panel does the same from 100
                // pixels.
                Animation cancelTrans = new TranslateAnimation(0.0f, 0.0f, (float) (Utils.dip2px(RouterTestActivity.this, 210) / 2), 0.0f);
                cancelTrans.setDuration(500);
                Animation infoTrans = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
                infoTrans.setDuration(500);
                RouterTestActivity.this.info.startAnimation(infoTrans);
                RouterTestActivity.this.cancel.startAnimation(cancelTrans);
                RouterTestActivity.this.cancel.setVisibility(View.VISIBLE);
                RouterTestActivity.this.myDialView.setAccelerate(false);
                RouterTestActivity.this.myDialView.startAction();
                RouterTestActivity.this.test_tip1.setVisibility(View.VISIBLE);
                RouterTestActivity.this.test_tip2.setVisibility(View.VISIBLE);
                RouterTestActivity.this.test_tip1.setText(R.string.router_test_network_status_title);
                RouterTestActivity.this.test_tip2.setText(R.string.router_test_network_status_type);
                // WanInfoRunnable times its two status texts from this moment.
                RouterTestActivity.this.oldTime = System.currentTimeMillis();
                // The WAN phase may fill the bar up to 60; later steps raise the limit.
                RouterTestActivity.this.limitValue = 60;
                RouterTestActivity.this.nowProgressBarValue = 0;
                // The WAN step and the progress ticker start together; the ticker keeps running
                // through every phase until exit removes it.
                RouterTestActivity.this.m_UIhandler.post(RouterTestActivity.this.WanInfoRunnable);
                // Removing first keeps a single ticker chain when start is pressed again after a
                // cancel, since the ticker reposts itself on every tick.
                RouterTestActivity.this.m_UIhandler.removeCallbacks(RouterTestActivity.this.totalProgressBarRunnable);
                RouterTestActivity.this.m_UIhandler.post(RouterTestActivity.this.totalProgressBarRunnable);
            }
        });
        this.button_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Disabled until CancelRunnable re-enables it, so a second press cannot post a
                // second polling chain.
                RouterTestActivity.this.button_cancel.setEnabled(false);
                RouterTestActivity.this.bCancel = true;
                RouterTestActivity.this.cancel_tip.setVisibility(View.VISIBLE);
                RouterTestActivity.this.test_tip1.setVisibility(View.GONE);
                RouterTestActivity.this.test_tip2.setVisibility(View.GONE);
                // CancelRunnable polls until some step sees bCancel and sets bCancelFinish.
                RouterTestActivity.this.m_UIhandler.post(RouterTestActivity.this.CancelRunnable);
            }
        });
        this.button_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same cleanup as the toolbar's back arrow.
                RouterTestActivity.this.exit();
            }
        });
    }

    // Rates the Wi-Fi password of the bands present: 2 strong, 1 medium, 0 weak, -1 unknown.
    private int toJudgeWifiPassword(String passWord5G, String passWord2G) {
        // A null passWord2G gives -1 unless passWord5G alone applies.
        if (passWord2G == null && (!this.bHas5G || this.bHas2G)) {
            return -1;
        }
        // Stays 0 when the checked band rates below medium, or, with both bands, when either one
        // rates 0.
        int result = 0;
        // No 5G band, which includes the case where neither band was detected: only the 2G
        // password counts.
        if (!this.bHas5G) {
            int low = ZUtil.getPasswordStrength(passWord2G, 8);
            if (low == 2) {
                return 2;
            }
            if (low == 1) {
                return 1;
            }
        } else if (!this.bHas2G) {
            int hight = ZUtil.getPasswordStrength(passWord5G, 8);
            if (hight == 2) {
                return 2;
            }
            if (hight == 1) {
                return 1;
            }
        } else {
            int low2 = ZUtil.getPasswordStrength(passWord2G, 8);
            int hight2 = ZUtil.getPasswordStrength(passWord5G, 8);
            if (low2 == 2 && hight2 == 2) {
                return 2;
            }
            if (!(low2 == 0 || hight2 == 0)) {
                return 1;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result handlers need extras, so a screen closed without data changes nothing.
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return;
        }
        if (requestCode == 0) {
            try {
                // Any other result code leaves the previous admin rating as it was.
                if (resultCode == RESULT_OK) {
                    // The new admin password is rated with the same 6 that
                    // MyGetRouterSecurityMainInfoListener uses for the stored one, so the two
                    // ratings are comparable.
                    this.adminPassStrength = ZUtil.getPasswordStrength(extras.getString("newPassword"), 6);
                    showOptimizeItems();
                    showResult();
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The Wi-Fi settings screen reports a change with result code 2 rather than RESULT_OK; the
        // new passwords are rated against the bands found during the last run.
        if (requestCode == 1 && resultCode == 2) {
            try {
                this.wiFiPassStrength = toJudgeWifiPassword(extras.getString("Password5G"), extras.getString("Password2G"));
                showOptimizeItems();
                showResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void exit() {
        // Stops the progress ticker and cancel poller; a pending speed repoll is removed and the
        // router told to stop testing only while speedTestNum shows a test in progress.
        this.m_UIhandler.removeCallbacks(this.CancelRunnable);
        this.m_UIhandler.removeCallbacks(this.totalProgressBarRunnable);
        if (this.speedTestNum > 0) {
            this.m_UIhandler.removeCallbacks(this.getWanSpeedRunnable);
            this.m_WANManage.setWanSpeedInfo("0", new StopWanSpeedListener());
        }
        // checkSpeedRunnable, which exit does not remove and which does not check isFinishing,
        // returns on bCancel instead of starting a speed test.
        this.bCancel = true;
        finish();
    }

    public void getSpeedAfter() {
        // Every way out of the speed step ends here: a level, a failed start or a stop reply.
        if (this.bRetryNetWork) {
            this.bRetryNetWork = false;
            this.progressBar_network_retry.setVisibility(View.GONE);
            this.end_network_retry.setVisibility(View.VISIBLE);
            // The network phase counts as repaired only when connection state, type and speed were
            // all read.
            if (this.isWanConnected == -1 || this.internetType == -1 || this.speed == -1) {
                this.button_network_retry.setText(R.string.router_test_retry);
                this.button_network_retry.setEnabled(true);
                this.end_network_retry.setImageResource(R.drawable.router_physical_examination_no);
            } else {
                this.button_network_retry.setText(R.string.router_test_retry_finish);
                this.button_network_retry.setEnabled(false);
                this.end_network_retry.setImageResource(R.drawable.router_physical_examination_yes);
            }
            this.end_network_retry.startAnimation(this.networkAnimation);
            return;
        }
        // Normal run: the speed step is done, so the Wi-Fi phase starts with the power query after
        // 500 ms.
        this.test_tip1.setText(R.string.router_test_wifi_status_title);
        this.test_tip2.setText(R.string.router_test_wifi_status_channel);
        this.m_UIhandler.postDelayed(this.checkPowerRunnable, 500);
    }

    /**
     * Asks the current device for V4Status and Type under DeviceNode; the answer arrives later
     * through the handler given, and the return value only says whether the request was sent. Any
     * exception is caught and reported as false.
     */
    public boolean getWanState(Handler handler, String DeviceNode) {
        try {
            Map<String, List<String>> m_ConnectInfoList = new HashMap<>();
            List<String> conditionList = new ArrayList<>();
            conditionList.add("V4Status");
            conditionList.add("Type");
            m_ConnectInfoList.put(DeviceNode, conditionList);
            return CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(m_ConnectInfoList, handler, 3, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Marks both WAN values as unknown and moves on to the speed step when no reply will come.
    private void wanStateFailed() {
        this.isWanConnected = -1;
        this.internetType = -1;
        this.m_UIhandler.postDelayed(this.checkSpeedRunnable, 500);
    }

    /**
     * An item is listed only when its value is exactly 0, meaning off or weak; 1, 2 and -1 hide
     * it. Example: firewall 0, port scan 1, Wi-Fi password 0 and the rest unknown give two items.
     */
    public void showOptimizeItems() {
        int num = 0;
        if (this.enableFirwware == -1 || this.enableFirwware != 0) {
            this.fireware_optimize_layout.setVisibility(View.GONE);
            this.firware_status.setText(R.string.router_test_fireware_on);
        } else {
            this.fireware_optimize_layout.setVisibility(View.VISIBLE);
            this.firware_status.setText(R.string.router_test_fireware_off);
            num = 0 + 1;
        }
        if (this.enablePortScan == -1 || this.enablePortScan != 0) {
            this.port_optimize_layout.setVisibility(View.GONE);
            this.port_status.setText(R.string.router_test_port_on);
        } else {
            num++;
            this.port_optimize_layout.setVisibility(View.VISIBLE);
            this.port_status.setText(R.string.router_test_port_off);
        }
        if (this.adminPassStrength == -1 || this.adminPassStrength != 0) {
            this.admin_layout.setVisibility(View.GONE);
        } else {
            num++;
            this.admin_layout.setVisibility(View.VISIBLE);
            this.admin_pass_status.setText(R.string.router_test_admin_pass);
        }
        if (this.wiFiPassStrength == -1 || this.wiFiPassStrength != 0) {
            this.wifi_pass_layout.setVisibility(View.GONE);
        } else {
            num++;
            this.wifi_pass_layout.setVisibility(View.VISIBLE);
            this.wifi_pass_status.setText(R.string.router_test_wifi_pass);
        }
        if (this.enableAdminWarn == -1 || this.enableAdminWarn != 0) {
            this.admin_warn_layout.setVisibility(View.GONE);
            this.admin_warn_status.setText(R.string.router_test_admin_warn_on);
        } else {
            num++;
            this.admin_warn_layout.setVisibility(View.VISIBLE);
            this.admin_warn_status.setText(R.string.router_test_admin_warn);
        }
        if (this.enableWiFiWarn == -1 || this.enableWiFiWarn != 0) {
            this.wifi_warn_layout.setVisibility(View.GONE);
            this.wifi_warn_status.setText(R.string.router_test_wifi_warn_on);
        } else {
            num++;
            this.wifi_warn_layout.setVisibility(View.VISIBLE);
            this.wifi_warn_status.setText(R.string.router_test_wifi_warn);
        }
        // With nothing to fix the whole list is hidden instead of showing a count of zero.
        if (num == 0) {
            this.optimization_list_layout.setVisibility(View.GONE);
            return;
        }
        this.optimization_list_layout.setVisibility(View.VISIBLE);
        // The count fills the placeholder of router_test_optimize_num.
        this.optimize_num.setText(String.format(getString(R.string.router_test_optimize_num), new Object[]{Integer.valueOf(num)}));
    }

    /**
     * Renders every probe value into its result line, gray for a known value and red with the
     * failure text otherwise, and collects which phases need a retry button.
     */
    public void showResult() {
        this.bShowRetryNetWork = false;
        this.bShowRetryWiFi = false;
        this.bShowRetrySecurity = false;
        this.cancel.setVisibility(View.GONE);
        this.info.setVisibility(View.GONE);
        this.result_layout.setVisibility(View.VISIBLE);
        this.internet_mode_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        // Connection type codes 1 to 5 map to PPPoE, DHCP, static IP, bridge and AP; anything
        // else, -1 included, is a network failure.
        switch (this.internetType) {
            case 1:
                this.internet_mode_result.setText("PPPoE");
                break;
            case 2:
                this.internet_mode_result.setText("DHCP");
                break;
            case 3:
                this.internet_mode_result.setText(R.string.router_test_static_ip);
                break;
            case 4:
                this.internet_mode_result.setText(R.string.router_mode_bridge);
                break;
            case 5:
                this.internet_mode_result.setText(R.string.router_mode_ap);
                break;
            default:
                this.internet_mode_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetryNetWork = true;
                this.internet_mode_result.setText(R.string.router_test_fail);
                break;
        }
        this.wan_status_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.isWanConnected) {
            case 0:
                this.wan_status_result.setText(R.string.router_test_wan_not_connect);
                break;
            case 1:
                this.wan_status_result.setText(R.string.router_test_wan_connect);
                break;
            default:
                this.wan_status_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetryNetWork = true;
                this.wan_status_result.setText(R.string.router_test_fail);
                break;
        }
        this.speed_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.speed) {
            case 1:
                this.speed_result.setText(R.string.router_test_speed_level_high);
                break;
            case 2:
                this.speed_result.setText(R.string.router_test_speed_level_mid);
                break;
            case 3:
                this.speed_result.setText(R.string.router_test_speed_level_low);
                break;
            default:
                this.speed_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetryNetWork = true;
                this.speed_result.setText(R.string.router_test_fail);
                break;
        }
        // The channel line fails only when both the power and the schedule reads failed; one
        // success counts as fine.
        if (this.timeSwitch == -1 && this.power == -1) {
            this.channel_result.setTextColor(getResources().getColor(R.color.red));
            this.channel_result.setText(R.string.router_test_fail);
        } else {
            this.channel_result.setText(R.string.router_test_wifi_status_channel_fine);
            this.channel_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        }
        this.strength_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.power) {
            case 0:
                this.strength_result.setText(R.string.router_wifi_strength_level1);
                break;
            case 1:
                this.strength_result.setText(R.string.router_wifi_strength_level2);
                break;
            case 2:
                this.strength_result.setText(R.string.router_wifi_strength_level3);
                break;
            default:
                this.strength_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetryWiFi = true;
                this.strength_result.setText(R.string.router_test_fail);
                break;
        }
        this.switch_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.timeSwitch) {
            case 0:
                this.switch_result.setText(R.string.off);
                break;
            case 1:
                this.switch_result.setText(R.string.on);
                break;
            default:
                this.switch_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetryWiFi = true;
                this.switch_result.setText(R.string.router_test_fail);
                break;
        }
        // When both Wi-Fi reads failed the client count is treated as failed too, even if the
        // access device list was read.
        if (this.timeSwitch == -1 && this.power == -1) {
            this.users = -1;
        }
        this.users_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        if (this.users >= 0) {
            this.users_result.setText(String.valueOf(this.users));
        } else {
            this.users_result.setTextColor(getResources().getColor(R.color.red));
            this.bShowRetryWiFi = true;
            this.users_result.setText(R.string.router_test_fail);
        }
        this.fireware_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.enableFirwware) {
            case 0:
                this.fireware_result.setText(R.string.off);
                break;
            case 1:
                this.fireware_result.setText(R.string.on);
                break;
            default:
                this.fireware_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.fireware_result.setText(R.string.router_test_fail);
                break;
        }
        this.port_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.enablePortScan) {
            case 0:
                this.port_result.setText(R.string.off);
                break;
            case 1:
                this.port_result.setText(R.string.on);
                break;
            default:
                this.port_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.port_result.setText(R.string.router_test_fail);
                break;
        }
        this.administrator_pass_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.adminPassStrength) {
            case 0:
                this.administrator_pass_result.setText(R.string.router_administrator_password_strength_low);
                break;
            case 1:
                this.administrator_pass_result.setText(R.string.router_administrator_password_strength_medium);
                break;
            case 2:
                this.administrator_pass_result.setText(R.string.router_administrator_password_strength_high);
                break;
            default:
                this.administrator_pass_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.administrator_pass_result.setText(R.string.router_test_fail);
                break;
        }
        this.wifi_pass_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.wiFiPassStrength) {
            case 0:
                this.wifi_pass_result.setText(R.string.router_administrator_password_strength_low);
                break;
            case 1:
                this.wifi_pass_result.setText(R.string.router_administrator_password_strength_medium);
                break;
            case 2:
                this.wifi_pass_result.setText(R.string.router_administrator_password_strength_high);
                break;
            default:
                this.wifi_pass_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.wifi_pass_result.setText(R.string.router_test_fail);
                break;
        }
        this.login_administrator_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.enableAdminWarn) {
            case 0:
                this.login_administrator_result.setText(R.string.off);
                break;
            case 1:
                this.login_administrator_result.setText(R.string.on);
                break;
            default:
                this.login_administrator_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.login_administrator_result.setText(R.string.router_test_fail);
                break;
        }
        this.wifi_login_result.setTextColor(getResources().getColor(R.color.edittext_hint));
        switch (this.enableWiFiWarn) {
            case 0:
                this.wifi_login_result.setText(R.string.off);
                break;
            case 1:
                this.wifi_login_result.setText(R.string.on);
                break;
            default:
                this.wifi_login_result.setTextColor(getResources().getColor(R.color.red));
                this.bShowRetrySecurity = true;
                this.wifi_login_result.setText(R.string.router_test_fail);
                break;
        }
        // A retry button is only ever made visible here; when its flag is off the button keeps its
        // current state, so one already showing stays, with the text and enabled state its retry
        // set.
        if (this.bShowRetryNetWork) {
            this.button_network_retry.setVisibility(View.VISIBLE);
        } else if (this.button_network_retry.getVisibility() != View.VISIBLE) {
            this.button_network_retry.setVisibility(View.GONE);
        }
        if (this.bShowRetryWiFi) {
            this.button_wifi_retry.setVisibility(View.VISIBLE);
        } else if (this.button_wifi_retry.getVisibility() != View.VISIBLE) {
            this.button_wifi_retry.setVisibility(View.GONE);
        }
        if (this.bShowRetrySecurity) {
            this.button_security_retry.setVisibility(View.VISIBLE);
        } else if (this.button_security_retry.getVisibility() != View.VISIBLE) {
            this.button_security_retry.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every listener reply except WAN status and runs on the thread that created it, so
     * it is where probe values turn into view updates and the next step is posted.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        // Message codes follow the GET_/SET_/..._WAN_SPEED constants of the activity.
        @Override
        public void handleMessage(Message msg) {
            // Replies arriving after finish are dropped.
            if (!RouterTestActivity.this.isFinishing()) {
                // During a cancel every message is swallowed: if a speed test may be running, the
                // first one clears speedTestNum and sends a stop, and the stop reply or the next
                // message then reports the cancel as finished.
                if (RouterTestActivity.this.bCancel) {
                    if (RouterTestActivity.this.speedTestNum != 0) {
                        RouterTestActivity.this.speedTestNum = 0;
                        RouterTestActivity.this.m_WANManage.setWanSpeedInfo("0", new StopWanSpeedListener());
                        return;
                    }
                    RouterTestActivity.this.bCancelFinish = true;
                    RouterTestActivity.this.bCancel = false;
                    return;
                }
                switch (msg.what) {
                    case GET_POWER:
                        // Power mapping: PowerUpEnable off with TxPower "5" is 0, off with "1" is
                        // 1, on with "1" is 2; a null config is -1.
                        T_WLANPowerCfg Power = (T_WLANPowerCfg) msg.obj;
                        if (Power == null) {
                            RouterTestActivity.this.power = -1;
                        } else if (!Power.PowerUpEnable && "5".equals(Power.TxPower)) {
                            RouterTestActivity.this.power = 0;
                        } else if (!Power.PowerUpEnable && "1".equals(Power.TxPower)) {
                            RouterTestActivity.this.power = 1;
                        } else if (Power.PowerUpEnable && "1".equals(Power.TxPower)) {
                            RouterTestActivity.this.power = 2;
                        }
                        Log.d("RouterTest", "power:" + RouterTestActivity.this.power);
                        RouterTestActivity.this.test_tip2.setText(R.string.router_test_wifi_status_switch);
                        RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkTimeSwitchRunnable, 500);
                        return;
                    // A null schedule means the read failed; otherwise the timer flag becomes 1 or
                    // 0.
                    case TIME_SWITCH:
                        T_WLANScheduleCfg TimeSwitch = (T_WLANScheduleCfg) msg.obj;
                        if (TimeSwitch == null) {
                            RouterTestActivity.this.timeSwitch = -1;
                        } else {
                            RouterTestActivity.this.timeSwitch = TimeSwitch.TimerEnable ? 1 : 0;
                        }
                        Log.d("RouterTest", "TIME_SWITCH:" + RouterTestActivity.this.timeSwitch);
                        RouterTestActivity.this.test_tip2.setText(R.string.router_test_wifi_status_users);
                        RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkUsersRunnable, 500);
                        return;
                    case GET_USER:
                        // The client count is the size of the Wi-Fi access device list held by
                        // accessDev after listAccessDevices; any exception reading it, a null list
                        // included, counts as -1.
                        RouterTestActivity.this.nowProgressBarValue = 75;
                        RouterTestActivity.this.limitValue = 99;
                        try {
                            RouterTestActivity.this.users = RouterTestActivity.this.accessDev.getWiFiAccessDeviceData().size();
                        } catch (Exception e) {
                            RouterTestActivity.this.users = -1;
                        }
                        // Wi-Fi retry ends here: success needs power, schedule and count all read.
                        if (RouterTestActivity.this.bRetryWiFi) {
                            RouterTestActivity.this.bRetryWiFi = false;
                            RouterTestActivity.this.progressBar_wifi_retry.setVisibility(View.GONE);
                            RouterTestActivity.this.end_wifi_retry.setVisibility(View.VISIBLE);
                            if (RouterTestActivity.this.power == -1 || RouterTestActivity.this.timeSwitch == -1 || RouterTestActivity.this.users == -1) {
                                RouterTestActivity.this.button_wifi_retry.setText(R.string.router_test_retry);
                                RouterTestActivity.this.button_wifi_retry.setEnabled(true);
                                RouterTestActivity.this.end_wifi_retry.setImageResource(R.drawable.router_physical_examination_no);
                            } else {
                                RouterTestActivity.this.button_wifi_retry.setText(R.string.router_test_retry_finish);
                                RouterTestActivity.this.button_wifi_retry.setEnabled(false);
                                RouterTestActivity.this.end_wifi_retry.setImageResource(R.drawable.router_physical_examination_yes);
                            }
                            RouterTestActivity.this.end_wifi_retry.startAnimation(RouterTestActivity.this.wiFiAnimation);
                            return;
                        }
                        // Normal run continues to the security phase; the WLAN info read fills
                        // bHas2G and bHas5G for the password rating that follows.
                        RouterTestActivity.this.test_tip1.setText(R.string.router_test_security_status_title);
                        RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_fireware);
                        RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkSecurityWLANRunnable, 500);
                        return;
                    case GET_SECURITY_WLAN:
                        // The WLAN info in the message is not stored; only the band flags set by
                        // the listener are used later.
                        RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_port);
                        RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkSecurityMainInfoRunnable, 500);
                        return;
                    case GET_SECURITY_MAIN_INFO:
                        RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_login_administrator);
                        RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkWarnSettingRunnable, 500);
                        return;
                    // Both the main info and the warning listeners wrote their fields before
                    // sending, so all six security values are current here.
                    case GET_WARN_SETTING:
                        if (RouterTestActivity.this.bRetrySecurity) {
                            RouterTestActivity.this.bRetrySecurity = false;
                            RouterTestActivity.this.progressBar_security_retry.setVisibility(View.GONE);
                            RouterTestActivity.this.end_security_retry.setVisibility(View.VISIBLE);
                            if (RouterTestActivity.this.enableFirwware == -1 || RouterTestActivity.this.enablePortScan == -1 || RouterTestActivity.this.adminPassStrength == -1 || RouterTestActivity.this.wiFiPassStrength == -1 || RouterTestActivity.this.enableAdminWarn == -1 || RouterTestActivity.this.enableWiFiWarn == -1) {
                                RouterTestActivity.this.button_security_retry.setText(R.string.router_test_retry);
                                RouterTestActivity.this.button_security_retry.setEnabled(true);
                                RouterTestActivity.this.end_security_retry.setImageResource(R.drawable.router_physical_examination_no);
                            } else {
                                RouterTestActivity.this.button_security_retry.setText(R.string.router_test_retry_finish);
                                RouterTestActivity.this.button_security_retry.setEnabled(false);
                                RouterTestActivity.this.end_security_retry.setImageResource(R.drawable.router_physical_examination_yes);
                            }
                            RouterTestActivity.this.end_security_retry.startAnimation(RouterTestActivity.this.securityAnimation);
                            return;
                        }
                        // Completes the run: the ticker fills the bar to 100, the dial stops and
                        // the results replace the progress panels.
                        RouterTestActivity.this.nowProgressBarValue = 100;
                        RouterTestActivity.this.limitValue = 100;
                        RouterTestActivity.this.myDialView.stopAction();
                        RouterTestActivity.this.showOptimizeItems();
                        RouterTestActivity.this.showResult();
                        return;
                    case SET_FIREWARE:
                        // A false reply leaves the value as it was; the fade then starts and its
                        // listener restores the button.
                        if (((Boolean) msg.obj).booleanValue()) {
                            RouterTestActivity.this.enableFirwware = 1;
                        }
                        RouterTestActivity.this.progressBar_fireware.setVisibility(View.GONE);
                        RouterTestActivity.this.end_fireware.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_fireware.startAnimation(RouterTestActivity.this.firewareAnimation);
                        return;
                    case SET_PORT:
                        if (((Boolean) msg.obj).booleanValue()) {
                            RouterTestActivity.this.enablePortScan = 1;
                        }
                        RouterTestActivity.this.progressBar_port.setVisibility(View.GONE);
                        RouterTestActivity.this.end_port.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_port.startAnimation(RouterTestActivity.this.portAnimation);
                        return;
                    case SET_ADMIN_WARN:
                        if (((Boolean) msg.obj).booleanValue()) {
                            RouterTestActivity.this.enableAdminWarn = 1;
                        }
                        RouterTestActivity.this.progressBar_admin_warn.setVisibility(View.GONE);
                        RouterTestActivity.this.end_admin_warn.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_admin_warn.startAnimation(RouterTestActivity.this.loginAdminAnimation);
                        return;
                    case SET_WIFI_WARN:
                        if (((Boolean) msg.obj).booleanValue()) {
                            RouterTestActivity.this.enableWiFiWarn = 1;
                        }
                        RouterTestActivity.this.progressBar_wifi_warn.setVisibility(View.GONE);
                        RouterTestActivity.this.end_wifi_warn.setVisibility(View.VISIBLE);
                        RouterTestActivity.this.end_wifi_warn.startAnimation(RouterTestActivity.this.loginWiFiAnimation);
                        return;
                    // A started test is polled through getWanSpeed; a failed start skips the test
                    // with the speed unknown.
                    case START_WAN_SPEED:
                        if (((Boolean) msg.obj).booleanValue()) {
                            RouterTestActivity.this.m_WANManage.getWanSpeed(new WanSpeedQueryListener());
                            return;
                        }
                        RouterTestActivity.this.speed = -1;
                        RouterTestActivity.this.getSpeedAfter();
                        return;
                    case GET_WAN_SPEED:
                        // Polls while fewer than 10 attempts are counted. Example:
                        // checkSpeedRunnable sets 1, each reply of 0 adds one and repolls after
                        // 1000 ms, so after nine zeros the count is 10 and the tenth reply,
                        // whatever its value, sends the stop instead.
                        if (RouterTestActivity.this.speedTestNum < 10) {
                            RouterTestActivity.this.speedTestNum = RouterTestActivity.this.speedTestNum + 1;
                            int freq = ((Integer) msg.obj).intValue();
                            if (freq == 0) {
                                RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.getWanSpeedRunnable, 1000);
                                return;
                            }
                            RouterTestActivity.this.nowProgressBarValue = 60;
                            RouterTestActivity.this.limitValue = 75;
                            RouterTestActivity routerTestActivity = RouterTestActivity.this;
                            int i = -1;
                            // Any nonzero reply except 4 is taken as the speed level; 4 is stored
                            // as -1.
                            if (freq != 4) {
                                i = freq;
                            }
                            routerTestActivity.speed = i;
                            RouterTestActivity.this.speedTestNum = 0;
                            RouterTestActivity.this.getSpeedAfter();
                            return;
                        }
                        // Stopping leads to STOP_WAN_SPEED, which records the speed as unknown and
                        // carries on.
                        RouterTestActivity.this.speedTestNum = 0;
                        RouterTestActivity.this.m_WANManage.setWanSpeedInfo("0", new StopWanSpeedListener());
                        Log.d("RouterTest", "GET_WAN_SPEED already max num;");
                        return;
                    case STOP_WAN_SPEED:
                        if (RouterTestActivity.this.bCancel) {
                            RouterTestActivity.this.bCancelFinish = true;
                            RouterTestActivity.this.bCancel = false;
                            return;
                        }
                        // After a stop the speed is unknown and the chain goes on to
                        // getSpeedAfter, with the bar held between 50 and 75.
                        RouterTestActivity.this.nowProgressBarValue = 50;
                        RouterTestActivity.this.limitValue = 75;
                        RouterTestActivity.this.speed = -1;
                        RouterTestActivity.this.getSpeedAfter();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Handles the WAN status reply: parses it, reads V4Status and Type from Device.Connect.1 as
     * integers, falls back to -1 for both on any failure, then starts the speed step unless a
     * cancel is pending.
     */
    public class WanStatusCallBack extends ZCallback {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            Map<String, String> mMap;
            try {
                if (RouterTestActivity.this.isFinishing()) {
                    return;
                }
                ZGetParmResponse response = null;
                try {
                    // A parse failure leaves response null, which is handled like a negative
                    // result.
                    response = ZGetParmResponse.parseResponse(result.response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null || !response.getResult()) {
                    RouterTestActivity.this.isWanConnected = -1;
                    RouterTestActivity.this.internetType = -1;
                } else {
                    try {
                        mMap = (Map) response.getInstParmList().get("Device.Connect.1");
                        if (mMap != null) {
                            // A missing key hands Integer.parseInt a null, which throws and is
                            // caught below, so both values fall back to -1 together.
                            RouterTestActivity.this.isWanConnected = Integer.parseInt(mMap.get("V4Status"));
                            RouterTestActivity.this.internetType = Integer.parseInt(mMap.get("Type"));
                        } else {
                            RouterTestActivity.this.isWanConnected = -1;
                            RouterTestActivity.this.internetType = -1;
                        }
                    } catch (Exception e2) {
                        RouterTestActivity.this.isWanConnected = -1;
                        RouterTestActivity.this.internetType = -1;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            Log.d("RouterTest", "isWanConnected=" + RouterTestActivity.this.isWanConnected + "   internetType=" + RouterTestActivity.this.internetType);
            RouterTestActivity.this.test_tip2.setText(R.string.router_test_network_status_speed);
            // A cancel during the WAN step stops here, before any speed test is started.
            if (RouterTestActivity.this.bCancel) {
                Log.d("RouterTest", "isWanConnected canceled");
                RouterTestActivity.this.bCancelFinish = true;
                RouterTestActivity.this.bCancel = false;
                return;
            }
            RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.checkSpeedRunnable, 500);
        }

        public WanStatusCallBack() {
        }
    }

    /**
     * This and the set listeners below only turn their callback into a UIHandler message whose
     * what is the matching code and whose obj is the boxed result.
     */
    public class StopWanSpeedListener implements SetWanSpeedListener {
        public StopWanSpeedListener() {
        }

        @Override
        public void onSetWanSpeed(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = STOP_WAN_SPEED;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    /**
     * Only the result of getWanSpeed goes into obj; the code argument is not passed on.
     */
    public class WanSpeedQueryListener implements GetWanSpeedListener {
        public WanSpeedQueryListener() {
        }

        @Override
        public void onGetWanSpeed(int result, int code) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = GET_WAN_SPEED;
            msg.obj = Integer.valueOf(result);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    public class StartWanSpeedListener implements SetWanSpeedListener {
        public StartWanSpeedListener() {
        }

        @Override
        public void onSetWanSpeed(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = START_WAN_SPEED;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    public class WifiWarnSetListener implements SetRouterAntiRubNetworkListener {
        public WifiWarnSetListener() {
        }

        @Override
        public void onRouterAntiRubNetwork(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = SET_WIFI_WARN;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    public class AdminWarnSetListener implements SetRouterAntiRubNetworkListener {
        public AdminWarnSetListener() {
        }

        @Override
        public void onRouterAntiRubNetwork(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = SET_ADMIN_WARN;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    public class PortScanSetListener implements SetRouterSecurityMainInfoListener {
        public PortScanSetListener() {
        }

        @Override
        public void onSetRouterSecurityMainInfo(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = SET_PORT;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    public class FirewareSetListener implements SetRouterSecurityMainInfoListener {
        public FirewareSetListener() {
        }

        @Override
        public void onSetRouterSecurityMainInfo(boolean isOK) {
            Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
            msg.what = SET_FIREWARE;
            msg.obj = Boolean.valueOf(isOK);
            RouterTestActivity.this.m_UIhandler.sendMessage(msg);
        }
    }

    /**
     * Unlike the plain listeners, this one writes the two warning fields itself before sending
     * GET_WARN_SETTING, so UIHandler only sequences the next step.
     */
    public class AntiRubNetworkQueryListener implements GetRouterAntiRubNetworkListener {
        public Handler handler;

        public AntiRubNetworkQueryListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onRouterAntiRubNetwork(T_RouterAntiRubNetworkInfo info, boolean isOK) {
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = GET_WARN_SETTING;
                message.obj = info;
                if (info == null) {
                    RouterTestActivity.this.enableWiFiWarn = -1;
                    RouterTestActivity.this.enableAdminWarn = -1;
                } else {
                    // Only "true" or "false", in any case, count; anything else, null included, is
                    // -1.
                    if ("true".equalsIgnoreCase(info.EnableAntiWIFICracker)) {
                        RouterTestActivity.this.enableWiFiWarn = 1;
                    } else if ("false".equalsIgnoreCase(info.EnableAntiWIFICracker)) {
                        RouterTestActivity.this.enableWiFiWarn = 0;
                    } else {
                        RouterTestActivity.this.enableWiFiWarn = -1;
                    }
                    if ("true".equalsIgnoreCase(info.EnableAntiRouterCracker)) {
                        RouterTestActivity.this.enableAdminWarn = 1;
                    } else if ("false".equalsIgnoreCase(info.EnableAntiRouterCracker)) {
                        RouterTestActivity.this.enableAdminWarn = 0;
                    } else {
                        RouterTestActivity.this.enableAdminWarn = -1;
                    }
                }
                // The message goes to the handler given at construction, which is m_UIhandler in
                // this activity.
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Fills four security fields from the router's main info before sending
     * GET_SECURITY_MAIN_INFO; a null info marks all four unknown.
     */
    public class MyGetRouterSecurityMainInfoListener implements GetRouterSecurityMainInfoListener {
        public Handler handler;

        public MyGetRouterSecurityMainInfoListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetRouterSecurityMainInfo(T_RouterSecurityMainInfo info, int status) {
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = GET_SECURITY_MAIN_INFO;
                message.obj = info;
                if (info == null) {
                    RouterTestActivity.this.enableFirwware = -1;
                    RouterTestActivity.this.enablePortScan = -1;
                    RouterTestActivity.this.adminPassStrength = -1;
                    RouterTestActivity.this.wiFiPassStrength = -1;
                } else {
                    if ("true".equalsIgnoreCase(info.EnableSecurity)) {
                        RouterTestActivity.this.enableFirwware = 1;
                    } else if ("false".equalsIgnoreCase(info.EnableSecurity)) {
                        RouterTestActivity.this.enableFirwware = 0;
                    } else {
                        RouterTestActivity.this.enableFirwware = -1;
                    }
                    if ("true".equalsIgnoreCase(info.EnablePortScan)) {
                        RouterTestActivity.this.enablePortScan = 1;
                    } else if ("false".equalsIgnoreCase(info.EnablePortScan)) {
                        RouterTestActivity.this.enablePortScan = 0;
                    } else {
                        RouterTestActivity.this.enablePortScan = -1;
                    }
                    // Relies on bHas2G and bHas5G from the WLAN info step that ran just before.
                    RouterTestActivity.this.wiFiPassStrength = RouterTestActivity.this.toJudgeWifiPassword(info.WiFi5GPassword, info.WiFi2GPassword);
                    if (info.UserNamePassword == null) {
                        RouterTestActivity.this.adminPassStrength = -1;
                    } else {
                        RouterTestActivity.this.adminPassStrength = ZUtil.getPasswordStrength(info.UserNamePassword, 6);
                    }
                }
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Records which bands have an SSID before sending GET_SECURITY_WLAN.
     */
    public class MyGetWLANInfoListener implements GetWLANInfoListener {
        public Handler handler;

        public MyGetWLANInfoListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANInfo(CPEWLANManage WLANManage, int status) {
            // A band with a null SSID leaves its flag as it was, so a band found in an earlier run
            // still counts.
            if (WLANManage.m_2GSSID != null) {
                RouterTestActivity.this.bHas2G = true;
            }
            if (WLANManage.m_5GSSID != null) {
                RouterTestActivity.this.bHas5G = true;
            }
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = GET_SECURITY_WLAN;
                message.obj = WLANManage;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Sends the schedule config, possibly null, as TIME_SWITCH.
     */
    public class MyGetWLANTimeSwitchListener implements GetWLANScheduleInfoListener {
        public Handler handler;

        public MyGetWLANTimeSwitchListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANScheduleInfo(CPEWLANManage WLANManage, int status) {
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = TIME_SWITCH;
                message.obj = WLANManage.m_WLANSchedule;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Sends the power config, possibly null, as GET_POWER.
     */
    public class MyGetPowerListener implements GetWLANPowerListener {
        public Handler handler;

        public MyGetPowerListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANPowerInfo(CPEWLANManage WLANManage, int status) {
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = GET_POWER;
                message.obj = WLANManage.m_WlanPower;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Repeats the speed query; posted with a 1000 ms delay after each 0 reply and removed by exit.
     */
    final Runnable getWanSpeedRunnable = new Runnable() {
        public void run() {
            RouterTestActivity.this.m_WANManage.getWanSpeed(new WanSpeedQueryListener());
        }
    };
    /**
     * The what codes that the listeners send and UIHandler.handleMessage switches on.
     */
    public final int GET_POWER = 0;
    public final int TIME_SWITCH = 1;
    public final int GET_USER = 2;
    public final int GET_SECURITY_WLAN = 3;
    public final int GET_SECURITY_MAIN_INFO = 4;
    public final int GET_WARN_SETTING = 5;
    public final int SET_FIREWARE = 6;
    public final int SET_PORT = 7;
    public final int SET_ADMIN_WARN = 8;
    public final int SET_WIFI_WARN = 9;
    public final int START_WAN_SPEED = 10;
    public final int GET_WAN_SPEED = 11;
    public final int STOP_WAN_SPEED = 12;
    final int DELAY_TIME = 500;
    /**
     * Ticks every 200 ms and never stops itself, adding 2 while below limitValue. Example: from 0
     * with limit 60 it reaches 60 after 30 ticks, about 6 s, then holds until a step raises the
     * limit.
     */
    final Runnable totalProgressBarRunnable = new Runnable() {
        public void run() {
            if (RouterTestActivity.this.nowProgressBarValue < RouterTestActivity.this.limitValue) {
                RouterTestActivity.this.nowProgressBarValue = RouterTestActivity.this.nowProgressBarValue + 2;
            }
            RouterTestActivity.this.total_progressBar.setProgress(RouterTestActivity.this.nowProgressBarValue);
            RouterTestActivity.this.m_UIhandler.postDelayed(this, 200);
        }
    };
    /**
     * Polls every 500 ms; once the chain reports it has stopped, restores the start screen and
     * stops the dial.
     */
    final Runnable CancelRunnable = new Runnable() {
        public void run() {
            if (RouterTestActivity.this.bCancelFinish) {
                RouterTestActivity.this.bCancelFinish = false;
                RouterTestActivity.this.button_image.setVisibility(View.VISIBLE);
                RouterTestActivity.this.test_start.setVisibility(View.VISIBLE);
                RouterTestActivity.this.cancel.setVisibility(View.GONE);
                RouterTestActivity.this.cancel_tip.setVisibility(View.GONE);
                RouterTestActivity.this.button_cancel.setEnabled(true);
                RouterTestActivity.this.test_tip1.setVisibility(View.VISIBLE);
                RouterTestActivity.this.test_tip1.setText(R.string.router_test_tip);
                RouterTestActivity.this.myDialView.stopAction();
                return;
            }
            RouterTestActivity.this.m_UIhandler.postDelayed(RouterTestActivity.this.CancelRunnable, 500);
        }
    };
    /**
     * Shows two status texts before the query. Example: the first run at about 0 ms reposts; a
     * later run at, say, 502 ms shows the WAN status text and reposts; the run after that, at
     * about 1000 ms or later, sends getWanState. An elapsed time of exactly 500 sends the query at
     * once.
     */
    final Runnable WanInfoRunnable = new Runnable() {
        public void run() {
            long nowTime = System.currentTimeMillis();
            if (nowTime - RouterTestActivity.this.oldTime < 500) {
                RouterTestActivity.this.m_UIhandler.postDelayed(this, 500);
            } else if (nowTime - RouterTestActivity.this.oldTime <= 500 || nowTime - RouterTestActivity.this.oldTime >= 1000) {
                if (!RouterTestActivity.this.getWanState(RouterTestActivity.this.wanInfoHandler, "Device.Connect.1")) {
                    RouterTestActivity.this.wanStateFailed();
                }
            } else {
                RouterTestActivity.this.test_tip2.setText(R.string.router_test_network_status_wan_status);
                RouterTestActivity.this.m_UIhandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Counts the start as the first speed attempt before asking the router to start testing; the
     * reply comes back as START_WAN_SPEED.
     */
    final Runnable checkSpeedRunnable = new Runnable() {
        public void run() {
            if (RouterTestActivity.this.bCancel) {
                Log.d("RouterTest", "checkSpeedRunnable canceled");
                RouterTestActivity.this.bCancelFinish = true;
                RouterTestActivity.this.bCancel = false;
                return;
            }
            RouterTestActivity.this.speedTestNum = RouterTestActivity.this.speedTestNum + 1;
            RouterTestActivity.this.m_WANManage.setWanSpeedInfo("1", new StartWanSpeedListener());
        }
    };
    final Runnable checkPowerRunnable = new Runnable() {
        public void run() {
            RouterTestActivity.this.WLAN.tryGetWLANPowerInfo(new MyGetPowerListener(RouterTestActivity.this.m_UIhandler));
        }
    };
    final Runnable checkTimeSwitchRunnable = new Runnable() {
        public void run() {
            RouterTestActivity.this.WLAN.tryGetWLANScheduleInfo(new MyGetWLANTimeSwitchListener(RouterTestActivity.this.m_UIhandler));
        }
    };
    /**
     * listAccessDevices reports through m_GetAccessDeviceListener, which sends GET_USER; the count
     * itself is read in UIHandler.
     */
    final Runnable checkUsersRunnable = new Runnable() {
        public void run() {
            RouterTestActivity.this.accessDev.listAccessDevices(RouterTestActivity.this.m_GetAccessDeviceListener);
        }
    };
    final Runnable checkSecurityWLANRunnable = new Runnable() {
        public void run() {
            RouterTestActivity.this.WLAN.tryGetWLANInfo(new MyGetWLANInfoListener(RouterTestActivity.this.m_UIhandler));
        }
    };
    /**
     * Uses test_tip2's text as its state: the first run switches it from the admin login text to
     * the Wi-Fi login text and reposts, the second run queries the warning settings.
     */
    final Runnable checkWarnSettingRunnable = new Runnable() {
        public void run() {
            if (RouterTestActivity.this.test_tip2.getText().equals(RouterTestActivity.this.getString(R.string.router_test_security_status_login_administrator))) {
                RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_wifi_login);
                RouterTestActivity.this.m_UIhandler.postDelayed(this, 500);
                return;
            }
            RouterTestActivity.this.mSecurityManage.getRouterAntiRubNetwork(new AntiRubNetworkQueryListener(RouterTestActivity.this.m_UIhandler));
        }
    };
    /**
     * Same text-as-state pattern with two display steps: port text to admin password, then admin
     * password to Wi-Fi password, then the main info query.
     */
    final Runnable checkSecurityMainInfoRunnable = new Runnable() {
        public void run() {
            if (RouterTestActivity.this.test_tip2.getText().equals(RouterTestActivity.this.getString(R.string.router_test_security_status_port))) {
                RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_administrator_pass);
                RouterTestActivity.this.m_UIhandler.postDelayed(this, 500);
            } else if (RouterTestActivity.this.test_tip2.getText().equals(RouterTestActivity.this.getString(R.string.router_test_security_status_administrator_pass))) {
                RouterTestActivity.this.test_tip2.setText(R.string.router_test_security_status_wifi_pass);
                RouterTestActivity.this.m_UIhandler.postDelayed(this, 500);
            } else {
                RouterTestActivity.this.mSecurityManage.getRouterSecurityMainInfo(new MyGetRouterSecurityMainInfoListener(RouterTestActivity.this.m_UIhandler));
            }
        }
    };
    /**
     * The callback carries no data; it only signals GET_USER, unless the activity is finishing.
     */
    private final GetAccessDeviceListener m_GetAccessDeviceListener = new GetAccessDeviceListener() {
        public void onGetAccessDevice() {
            if (!RouterTestActivity.this.isFinishing()) {
                Message msg = RouterTestActivity.this.m_UIhandler.obtainMessage();
                msg.what = GET_USER;
                RouterTestActivity.this.m_UIhandler.sendMessage(msg);
            }
        }
    };
}
