/*
 * Lets the user view and change the router's Wi-Fi transmit strength as one of three levels on a
 * slider. On create it gets the WLAN manager, builds the UI handler and the views, then asks the
 * router for its current power setting. The listener posts the reply to UIHandler, which maps it
 * to a level, repaints the screen and records the slider position in oldStrength. Dragging snaps
 * the slider to 0, 50 or 100 based on that recorded position. Save turns the position into a
 * power-up flag and a TxPower string and sends them to the router; the reply comes back through
 * the same handler, which shows a notice and then dismisses the loading dialog.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.view.CircleDiffuseView;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

public class RouterWiFiStrengthActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener {
    /**
     * Passed back into showHomecareLoadingDialog on each request and removed by UIHandler once a
     * reply has been handled.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Stays null if getWlanManage throws in onCreate; getPowerInfo and setPowerInfo then do
     * nothing and show no loading dialog.
     */
    CPEWLANManage WLAN;

    /**
     * Level codes taken by showWiFiStrengthInfo; the slider position for a level is its code times
     * 50, so LOW, MEDIUM and HIGH sit at 0, 50 and 100.
     */
    public static final int LOW = 0;
    public static final int MEDIUM = 1;
    public static final int HIGH = 2;

    TextView myTitle;
    SeekBar seekBar;
    TextView mode;
    TextView mode_tip;
    LinearLayout ly_total;
    CircleDiffuseView mDiffuseView;
    Toolbar toolbar;

    /**
     * Slider position left by the last drag or router reply, in progress units (0, 50 or 100), not the
     * LOW/MEDIUM/HIGH codes. It starts at 0.
     */
    int oldStrength;

    public RouterWiFiStrengthActivity(){
        super(R.string.null_tilte,RouterWiFiStrengthActivity.class,2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_wifi_strength_setting);

        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        myTitle = findViewById(R.id.myTitle);
        myTitle.setText(R.string.router_wifi_strength_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is shrunk to size 18 when the system language is not Chinese.
        if (!Utils.isChineseSystem(this)) {
            myTitle.setTextSize(18);
        }

        try {
            WLAN = CPEBusinessAdapterAdapter.getWlanManage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handler must exist before getPowerInfo, since the get listener posts to it, and
        // initView runs first so the views exist when the reply is handled.
        m_WiFiHandler = new UIHandler();

        initView();

        getPowerInfo();
    }

    /**
     * The reply reaches UIHandler as a GET, NOSUPPORT or ERROR message, which also closes the
     * loading dialog opened here.
     */
    private void getPowerInfo(){
        if (WLAN != null) {
            loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
            WLAN.tryGetWLANPowerInfo(new MyGetPowerListener(m_WiFiHandler));
        }
    }

    private void setPowerInfo(){
        if (WLAN != null) {
            loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.router_config_waiting));
            boolean PowerUpEnable = false;
            String TxPower = "5";

            // Maps the slider position to the pair the router expects, the reverse of the decoding
            // in UIHandler's GET case: 100 gives power-up on with "1", 50 gives power-up off with
            // "1", 0 gives off with "5". Any other position keeps the defaults, which match 0.
            switch (seekBar.getProgress())
            {
                case 100:
                    PowerUpEnable = true;
                    TxPower = "1";
                    break;
                case 50:
                    TxPower = "1";
                    break;
                case 0:
                    TxPower = "5";
                    break;
                default:
                    break;
            }

            WLAN.trySetWLANPowerInfo(PowerUpEnable,TxPower,new MySetPowerListener(m_WiFiHandler));
        }
    }

    private void showErrorDialog() {
        JudgeBottomDialog errorDlgInstance = JudgeBottomDialog.getErrorDlgInstance(this, this);
        errorDlgInstance.show();
    }

    /**
     * Cancelling this dialog closes the screen, as does the onCancle callback it is given.
     */
    private void showNoSupportDialog() {
        JudgeBottomDialog engineQueryDlg = new JudgeBottomDialog(this, this);
        engineQueryDlg.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        engineQueryDlg.show();
    }

    @Override
    public void onCancle() {
        finish();
    }

    /**
     * Ends by painting LOW, which stays on screen until the router's reply repaints it.
     */
    public void initView() {
        mDiffuseView = findViewById(R.id.diffuseView);
        seekBar = findViewById(R.id.seekbar);
        ly_total = findViewById(R.id.ly_total);
        mode = findViewById(R.id.mode);
        mode_tip = findViewById(R.id.mode_tip);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snapping depends on where the slider stood before the drag. From 0, a drop at 1
                // to 70 goes to 50 and above 70 goes to 100. From 50, below 50 goes to 0 and above
                // goes to 100. From 100, a drop at 30 to 99 goes to 50 and below 30 goes to 0. For
                // example, from 0 a drop at 80 gives 100, and from 100 a drop at 20 gives 0.
                int pro = seekBar.getProgress();
                int position = 0;
                switch (oldStrength) {
                case 0:
                    if (pro > 0 && pro <= 70) {
                        position = 50;
                    } else if (pro > 70) {
                        position = 100;
                    }
                    break;
                case 50:
                    if (pro < 50) {
                        position = 0;
                    } else if (pro > 50){
                        position = 100;
                    } else {
                        position = 50;
                    }
                    break;
                case 100:
                    if (pro < 100 && pro >= 30) {
                        position = 50;
                    } else if (pro >= 100) {
                        position = 100;
                    }
                    break;
                default:
                    break;
                }

                // Repaints only; nothing reaches the router until Save is pressed.
                switch (position) {
                case 0:
                    showWiFiStrengthInfo(LOW);
                    break;
                case 50:
                    showWiFiStrengthInfo(MEDIUM);
                    break;
                case 100:
                    showWiFiStrengthInfo(HIGH);
                    break;
                default:
                    break;
                }
                seekBar.setProgress(position);
                // Becomes the starting point for snapping the next drag.
                oldStrength = position;
            }
        });
        mDiffuseView.start();
        showWiFiStrengthInfo(LOW);
    }

    /**
     * Repaints background, toolbar, tint colour, the animated view's colour and image, both texts
     * and the slider position for one level code; a value other than the three codes changes
     * nothing.
     */
    public void showWiFiStrengthInfo(int strength) {
        switch (strength) {
            case LOW:
                ly_total.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_low));
                mDiffuseView.setCoreColor(getResources().getColor(R.color.router_wifi_strength_low));
                mode.setText(getResources().getString(R.string.router_wifi_strength_mode_low));
                mode_tip.setText(getResources().getString(R.string.router_wifi_strength_mode_low_tip));
                mDiffuseView.setCoreImage(R.drawable.green_wifi);
                seekBar.setProgress(LOW);
                toolbar.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_low));
                setmTintColor(R.color.router_wifi_strength_low);
                break;
            case MEDIUM:
                ly_total.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_medium));
                mDiffuseView.setCoreColor(getResources().getColor(R.color.router_wifi_strength_medium));
                mode.setText(getResources().getString(R.string.router_wifi_strength_mode_medium));
                mode_tip.setText(getResources().getString(R.string.router_wifi_strength_mode_medium_tip));
                mDiffuseView.setCoreImage(R.drawable.blue_wifi);
                seekBar.setProgress(MEDIUM * 50);
                toolbar.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_medium));
                setmTintColor(R.color.router_wifi_strength_medium);
                break;
            case HIGH:
                ly_total.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_high));
                mDiffuseView.setCoreColor(getResources().getColor(R.color.router_wifi_strength_high));
                mode.setText(getResources().getString(R.string.router_wifi_strength_mode_high));
                mode_tip.setText(getResources().getString(R.string.router_wifi_strength_mode_high_tip));
                mDiffuseView.setCoreImage(R.drawable.violet_wifi);
                seekBar.setProgress(HIGH * 50);
                toolbar.setBackgroundColor(getResources().getColor(R.color.router_wifi_strength_high));
                setmTintColor(R.color.router_wifi_strength_high);
                break;
        }
    }

    /**
     * Codes the listeners put in Message.what and UIHandler dispatches on.
     */
    static final int GET = 1;
    static final int SET = 2;
    static final int NOSUPPORT = 3;
    static final int ERROR = 4;

    Handler m_WiFiHandler;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it uses the looper of the
     * thread that runs onCreate and the views can be touched here.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case GET: {
                        CPEWLANManage.T_WLANPowerCfg t_WLANPowerCfg = (CPEWLANManage.T_WLANPowerCfg) msg.obj;
                        // A combination matching none of the three branches leaves the screen as
                        // it was.
                        if (t_WLANPowerCfg.PowerUpEnable == false && "5".equals(t_WLANPowerCfg.TxPower)) {
                            showWiFiStrengthInfo(LOW);
                        } else if (t_WLANPowerCfg.PowerUpEnable == false && "1".equals(t_WLANPowerCfg.TxPower)){
                            showWiFiStrengthInfo(MEDIUM);
                        } else if (t_WLANPowerCfg.PowerUpEnable == true && "1".equals(t_WLANPowerCfg.TxPower)){
                            showWiFiStrengthInfo(HIGH);
                        }
                        // Read after the repaint, so when a branch matched this is 0, 50 or 100
                        // and the next drag snaps from the router's real level.
                        oldStrength = seekBar.getProgress();
                    } break;
                    case SET: {
                        // obj is the boxed result from MySetPowerListener and arg1 is 1 when the
                        // router reports that clients must reconnect; success shows a reconnect
                        // notice or a plain success notice.
                        if ((boolean)msg.obj) {
                            if (1 == msg.arg1) {
                                ZNotify.Notify(RouterWiFiStrengthActivity.this,
                                    getString(R.string.guest_wifi_set_reconnect));
                            }else {
                                ZNotify.Notify(RouterWiFiStrengthActivity.this,
                                    getString(R.string.guest_wifi_set_succ));
                            }
                        } else {
                            ZNotify.Notify(RouterWiFiStrengthActivity.this,
                                getString(R.string.setting_fail));
                        }
                    } break;
                    case NOSUPPORT: {
                        showNoSupportDialog();
                    } break;
                    case ERROR: {
                        showErrorDialog();
                    } break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Runs after every message type, so each request's loading dialog is dismissed
            // whatever the outcome.
            removeLoadingDialog(loadingDialog);
        }
    }

    /**
     * Uses the same status-to-code mapping as MyGetPowerListener, but the payload it attaches is
     * the manager itself rather than its power configuration.
     */
    public static class MyGetAllPowerListener implements CPEWLANManage.GetWLANPowerListener {
        public Handler handler;
        public MyGetAllPowerListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANPowerInfo(CPEWLANManage WLAN, int iStatus) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // SUPPORT becomes GET, NOSUPPORT becomes NOSUPPORT, and any other status becomes
                // ERROR.
                if (iStatus == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (iStatus == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;
                } else {
                    msg.what = ERROR;
                }
                msg.obj = WLAN;
                handler.sendMessage(msg);
            }
        }
    }

    public static class MyGetPowerListener implements CPEWLANManage.GetWLANPowerListener {
        public Handler handler;
        public MyGetPowerListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWLANPowerInfo(CPEWLANManage WLAN, int iStatus) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                if (iStatus == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (iStatus == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;
                } else {
                    msg.what = ERROR;
                }
                // Attached whatever the status, but only the GET case reads it, casting it to
                // T_WLANPowerCfg.
                msg.obj = WLAN.m_WlanPower;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Reports the router's answer to a set request as a SET message, without changing the slider.
     */
    public class MySetPowerListener implements CPEWLANManage.SetWLANPowerListener {
        public Handler handler;
        public MySetPowerListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSetWLANPowerInfo(Boolean Ret, boolean bNeedReConnect) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = SET;
                // The reconnect flag travels as an int, since Message carries only int arguments
                // and one object.
                msg.arg1 = bNeedReConnect?1:0;
                msg.obj = Ret;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smart_router_menu, menu);
        // Only Save is offered; the refresh item is hidden.
        menu.findItem(R.id.smart_menu_save).setVisible(true);
        menu.findItem(R.id.smart_menu_refresh).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Save sends the slider's current position; the call then still goes on to the superclass.
        if (R.id.smart_menu_save == item.getItemId()) {
            setPowerInfo();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isRouter() {
        return true;
    }
}
