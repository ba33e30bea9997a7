/*
 * Shows the hint screen that comes before a camera's Wi-Fi setup, with a second panel of reset
 * instructions; the two panels are switched by toggling their visibility. The launching intent
 * supplies "oid" and "capability". The capability's platform code picks the pictures, and both
 * values are passed on to SmartConfig_wifi. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy and closes when a bind succeeds. For non-ZlinkV2 models the status
 * animation starts in onResume and stops in onDestroy. An optional bottom dialog is built by
 * initDlg and opened or closed by handleDlg, with isPopDlg recording its expected state.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartConfig_hint extends HomecareActivity {
    private static final String TAG = SmartConfig_hint.class.getSimpleName();
    private AnimationDrawable animationDrawable;
    Button goto_wifi, how_to_reset, finish_reset;
    RelativeLayout hint_content;
    LinearLayout reset_content;
    String oid;
    ImageView pic0;
    /**
     * Expected dialog state: true means handleDlg last showed it. Flipped on every handleDlg call
     * and reset to false in onCreate.
     */
    boolean isPopDlg;
    /**
     * Created once by initDlg and null until then; while it is null, handleDlg still flips
     * isPopDlg and swaps the arrow.
     */
    CameraNetLedTipDlg selectDialog;
    CameraModel capability = null;
    ImageView reset_picture;
    public SmartConfig_hint() {
        super(R.string.null_tilte, SmartConfig_hint.class, 7);
    }

    private void initViews() {
        hint_content = findViewById(R.id.hint_content);
        goto_wifi = findViewById(R.id.goto_wifi);
        how_to_reset = findViewById(R.id.how_to_reset);
        reset_content = findViewById(R.id.reset_content);
        finish_reset = findViewById(R.id.finish_reset);
        // The hint panel starts visible; the reset panel is INVISIBLE rather than GONE, so it
        // still keeps its layout space.
        hint_content.setVisibility(View.VISIBLE);
        reset_content.setVisibility(View.INVISIBLE);
        pic0 = findViewById(R.id.pic0);
        reset_picture = findViewById(R.id.reset_picture);
        // This button and finish_reset open the same Wi-Fi screen with the same extras;
        // startActivity leaves this activity on the back stack.
        goto_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SmartConfig_hint.this, SmartConfig_wifi.class);
                intent.putExtra("oid", SmartConfig_hint.this.oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
            }
        });

        finish_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SmartConfig_hint.this, SmartConfig_wifi.class);
                intent.putExtra("oid", SmartConfig_hint.this.oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
            }
        });

        how_to_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the reset panel also retitles the action bar; backToActivity restores
                // the Wi-Fi title when returning to the hint.
                initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_reset);
                hint_content.setVisibility(View.GONE);
                reset_content.setVisibility(View.VISIBLE);
            }
        });

        // Both extras must be read before the platform switch. The intent has to carry a
        // CameraModel under "capability", because getType is called on it below without a null
        // check.
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel) getIntent().getSerializableExtra("capability");


        // The platform code picks a status picture and a reset illustration. Any code without its
        // own case gets the same pair as code 1, and code 8 uses one drawable for both.
        switch (CameraUtils.getCameraPlatform(capability.getType())) {
            case 1:
                pic0.setImageResource(R.drawable.camera_320_state);
                reset_picture.setImageResource(R.drawable.reset_c320);
                break;
            case 2:
                pic0.setImageResource(R.drawable.camera_520_state);
                reset_picture.setImageResource(R.drawable.reset_c520);
                break;
            case 3:
                pic0.setImageResource(R.drawable.camera_1080_state);
                reset_picture.setImageResource(R.drawable.zhc_camera_reset_q1080);
                break;
            case 7:
                pic0.setImageResource(R.drawable.camera_k549_blue_shining);
                reset_picture.setImageResource(R.drawable.reset_k549);
                break;
            case 6:
                pic0.setImageResource(R.drawable.camera_562_blue_shining);
                reset_picture.setImageResource(R.drawable.reset_hs562);
                break;
            case 5:
                pic0.setImageResource(R.drawable.camera_pro2k_state);
                reset_picture.setImageResource(R.drawable.camera_reset_pro2k);
                break;
            case 8:
                pic0.setImageResource(R.drawable.zxslcsc40_devwizarddevice);
                reset_picture.setImageResource(R.drawable.zxslcsc40_devwizarddevice);
                break;
            default:
                pic0.setImageResource(R.drawable.camera_320_state);
                reset_picture.setImageResource(R.drawable.reset_c320);
                break;
        }

        // In the add-device flow the reset button is hidden and the hint panel stays first.
        // Otherwise a known device whose state is 3 or 1 opens straight on the reset panel.
        if(CNetConfigManger.getInstance().isAddDeviceToConfigNet()){
            how_to_reset.setVisibility(View.GONE);
        }else
        {
            how_to_reset.setVisibility(View.VISIBLE);
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if(devHost != null) {
                if (devHost.getDevState() == 3 || devHost.getDevState() == 1) {
                    initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_reset);
                    hint_content.setVisibility(View.GONE);
                    reset_content.setVisibility(View.VISIBLE);
                }
            }
        }
        // The arrow starts pointing down, matching isPopDlg being false.
        changTextViewImage(false);
    }

    @Override
    public void applyScreenOrientation() {
        // Tablets accept any orientation; phones are locked to portrait.
        if (AppMainBackend.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /***
     * 在重置页面时返回提示页面，否则关闭
     */
    public void backToActivity() {
        // With the hint panel showing, back closes the screen. With the reset panel showing, a
        // device in state 3 or 1 also closes it, since initViews opened that panel directly. Any
        // other device returns to the hint and restores its title.
        if (hint_content.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost != null && (devHost.getDevState() == 3 || devHost.getDevState() == 1)) {
                finish();
            } else {
                hint_content.setVisibility(View.VISIBLE);
                reset_content.setVisibility(View.INVISIBLE);
                initActionBar(getSupportActionBar(), R.string.wifi_config_wifi);
            }

        }
    }

    /**
     * Loads the up arrow when up is true and the down arrow otherwise, then sets the drawable's
     * bounds to its minimum width and height.
     */
    public void changTextViewImage(boolean up) {
        Drawable drawable = null;
        if (up) {
            drawable = getResources().getDrawable(R.drawable.up_arrow);
        } else {
            drawable = getResources().getDrawable(R.drawable.down_arrow);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /***
     * 处理灯亮波形选择dlg
     */
    public void handleDlg() {
        // A true flag means the dialog should be open, so it is dismissed; a false flag shows it.
        // Each call only acts if the dialog exists and is in the opposite state.
        if (isPopDlg) {
            changTextViewImage(false);
            if (null != selectDialog) {
                if (selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
            }

        } else {
            changTextViewImage(true);
            if (null != selectDialog) {
                if (!selectDialog.isShowing()) {
                    selectDialog.show();
                }
            }

        }
        // The flip happens whether or not selectDialog exists, so repeated calls alternate the
        // flag and the arrow.
        isPopDlg = !isPopDlg;
    }


    public void initDlg() {
        // Later calls reuse the first dialog, so initData runs only once per activity.
        if (null == selectDialog) {
            selectDialog = new CameraNetLedTipDlg(SmartConfig_hint.this, R.style.MyDialogStyleBottom);
            selectDialog.initData(this.oid, capability, SmartConfig_hint.this);
            // Covers dismissals from outside touches or the back key: if the flag still says open,
            // handleDlg runs to clear it and reset the arrow.
            selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isPopDlg) {
                        handleDlg();
                    }
                }
            });
            Window window = selectDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity makes lp.y an offset measured up from the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            int[] location = new int[2];
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // 获取屏幕的宽高值
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            int screenHeight = metric.heightPixels;

            // location keeps its zero entries, so lp.y is screenHeight + 20; for example, a
            // 1920-pixel-high display gives 1940.
            lp.y = screenHeight - location[1] + 20; // 设置Dialog距离底部的距离
            // 将属性设置给窗体
            window.setAttributes(lp);
            // Outside taps dismiss the dialog, which triggers the dismiss listener above.
            selectDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come first so an OnBindSuccess delivered during setup is received; it
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_smartconfig_hint);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.wifi_config_wifi);
        initViews();
        // Set after initViews, so the dialog is recorded as closed.
        isPopDlg = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This test matches the one in onResume, so animationDrawable is only touched for models
        // that had it assigned.
        if (null != capability && !capability.isZlinkV2()) {
            animationDrawable.setOneShot(true);
            animationDrawable.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // ui线程
    public void onEvent(OnBindSuccess event) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through backToActivity, so from the reset panel it can return to the hint
        // instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            backToActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For non-ZlinkV2 models, the picture chosen in initViews must be an AnimationDrawable or
        // this cast throws. Each resume restarts it as a loop.
        if (null != capability && !capability.isZlinkV2()) {
            animationDrawable = (AnimationDrawable) pic0.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

}
