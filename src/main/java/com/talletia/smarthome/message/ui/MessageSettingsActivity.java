/*
 * Drives the message settings screen: a push switch, a marketing-ad switch that is wired up only
 * in China, and a row showing whether system notifications are enabled. User toggles send the new
 * value to the backend. OnMsgSettingStatus events from EventBus set the switches back, and guard
 * flags stop those programmatic changes from being sent again. The ad switch state is fetched from
 * onCreate when the new home system, the China region and a usable login all hold. If only the
 * login is missing, a pending flag lets onResume retry, either directly or through one delayed
 * post on the main handler.
 */
package com.talletia.smarthome.message.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.com.talletia.framework.data.utils.Languages;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.common.backend.msg.OnMsgSettingStatus;
import com.talletia.common.backend.push.PushSetting;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.mifavor.widget.SwitchZTE;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.NotificationHelper;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageSettingsActivity extends BaseHomeActivity {
    public static final String TAG = "MessageSettingsActivity";
    /**
     * Delay before the posted retry of the ad status fetch runs, counted from the onResume that
     * found login still not ready.
     */
    private static final long AD_STATUS_RETRY_DELAY_MS = 800L;
 
    SwitchZTE switchButton;
    SwitchZTE adSwitch;
    private View notificationManageSelector;
    private TextView notificationManageState;
    AlertDialog dialog;
    /**
     * Main-looper handler, so the retry runnable runs on the UI thread. Its callbacks are removed
     * in onDestroy.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when an ad status fetch was wanted but login was not ready. It is cleared just before a
     * fetch is issued, so one pending request leads to at most one fetch.
     */
    private boolean pendingAdStatusSyncRetry;
    /**
     * True only when the region and home system qualify and the login is usable for requests.
     */
    private boolean canSyncAdStatus() {
        return shouldScheduleAdStatusRetry() && AppMainBackend.getInstance().isAppLoginForRequest();
    }

    /**
     * Runs once per post. If login is still not ready, it leaves the flag set and does not post
     * itself again, so the next attempt comes from a later onResume.
     */
    private final Runnable adStatusRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!pendingAdStatusSyncRetry) {
                return;
            }
            if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
                return;
            }
            pendingAdStatusSyncRetry = false;
            SettingInfoSyncManager.getInstance().getMallAdSwitchStatus();
        }
    };

    /**
     * Has three outcomes: fetch now, mark the fetch pending when only login is missing, or do
     * nothing outside China or the new home system, where no retry is ever scheduled.
     */
    private void initAdStatusSync() {
        if (!canSyncAdStatus()) {
            if (shouldScheduleAdStatusRetry()) {
                pendingAdStatusSyncRetry = true;
            }
            return;
        }
        SettingInfoSyncManager.getInstance().getMallAdSwitchStatus();
    }

    private void refreshNotificationManageState() {
        // findViewById returns null when the layout lacks this view.
        if (notificationManageState == null) {
            return;
        }
        boolean enabled = NotificationHelper.isNotificationEnabled(getApplicationContext());
        notificationManageState.setText(enabled
                ? R.string.already_open
                : R.string.already_closed);
    }

    private boolean shouldScheduleAdStatusRetry() {
        return AppMainBackend.getInstance().isNewUserHomeSystem()
                && AppMainBackend.getInstance().isChina();
    }

    /**
     * Each flag is true only around a programmatic setChecked in onEvent, so the matching listener
     * returns early instead of sending the value back.
     */
    private boolean isTypeDeviceChange = false;
    private boolean isTypeDeviceSCPChange = false;
    private boolean isTypeAdChange = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_settings);
        EventBus.getDefault().register(this);
        //初始化ActionBar
        final androidx.appcompat.widget.Toolbar toolbar =
                findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.notification_message);
        CommonUiUtils.setCardBackground(toolbar, this);
        //初始化Ad模块
        View adSelector = findViewById(R.id.ad_selector);
        // The ad selector stays visible only in the new user home system.
        if (!AppMainBackend.getInstance().isNewUserHomeSystem()) {
            adSelector.setVisibility(View.GONE);
        }

        //初始化 Switch 按钮
        switchButton = findViewById(R.id.push_switch);
        switchButton.setChecked(PushSetting.getInstance().backgroundPush);

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The change came from onEvent, so nothing is sent back.
                if (isTypeDeviceChange || isTypeDeviceSCPChange) {
                    ZLog.d(TAG, "onEvent: switchButton OnMsgSettingStatus = " + checked);
                    return;
                }
                // Without sign-in info the toggle is neither saved nor reported.
                if (ZTEHomecareSDK.getSigninfo() != null) {
                    PushSetting.getInstance().backgroundPush = checked;
                    // China updates push through setPush. Other regions report the value through
                    // the push token status call.
                    if (AppMainBackend.getInstance().isChina()) {
                        PushSetting.getInstance().setPush(checked);
                    } else {
                        PushSetting.getInstance().doReportPushTokenAndStatus("status", checked);
                    }
                    if (checked) {
                        Analytics.countEvent("push_open");
                        // Enabling push while system notifications are off shows an alert. The
                        // dialog is kept so onDestroy can dismiss it.
                        if (!NotificationHelper.isNotificationEnabled(getApplicationContext())) {
                            dialog = NotificationHelper.showNotificationAlertDialog(MessageSettingsActivity.this, true);
                        }
                    } else {
                        Analytics.countEvent("push_close");
                    }
                }
            }
        });

        adSwitch = findViewById(R.id.ad_switch);
        notificationManageSelector = findViewById(R.id.notification_manage_selector);
        notificationManageState = findViewById(R.id.notification_manage_state);
        if (notificationManageSelector != null) {
            notificationManageSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationHelper.openNotificationSettings(MessageSettingsActivity.this);
                }
            });
        }

        if (AppMainBackend.getInstance().isChina()) {
            //初始化 Switch 按钮
            boolean adMsgSwitch = PreferenceUtils.getBooleanPreference(
                    AppApplication.appContext, "adMsgSwitch", true);
            adSwitch.setChecked(adMsgSwitch);
            adSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // False only while restoreAdSwitchState resets the switch, so that reset does not
                // send another request.
                boolean isUserAction = true;

                private void restoreAdSwitchState(boolean checked) {
                    isUserAction = false;
                    adSwitch.setChecked(checked);
                    isUserAction = true;
                }

                // Reverts the switch to oldChecked when login is not ready or the request fails.
                // The stored preference changes only on success, with status "1" stored as true.
                private void setAdSetting(String status, Boolean oldChecked) {
                    if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
                        ZLog.d(TAG, "setAdSetting skip: app login/token not ready");
                        restoreAdSwitchState(oldChecked);
                        return;
                    }
                    HttpAdapterManger.getOssxRequest()
                            .setUserSettingsInfo(Languages.INSTANCE.getLocaleLanguage().toString(),
                                    "adMsgSwitch", status,
                                    new ZResponse("/api/scpv2/appnorth/set-user-settings-info", new ResponseListener() {
                                        @Override
                                        public void onSuccess(String s, Object o) {
                                            PreferenceUtils.setBooleanPreference(AppApplication.appContext, "adMsgSwitch", status.equals("1"));
                                        }

                                        @Override
                                        public void onError(String s, int i, String s1) {
                                            ZLog.e("TAG", "onError: " + s + " " + i + " " + s1);
                                            restoreAdSwitchState(oldChecked);
                                            Toast.makeText(getApplication(), s1, Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean curChecked) {
                    if (isTypeAdChange) {
                        ZLog.d(TAG, "onEvent: adSwitch OnMsgSettingStatus = " + curChecked);
                        return;
                    }
                    if (ZTEHomecareSDK.getSigninfo() != null && isUserAction) {
                        // The listener fires on a state change, so the prior state is the opposite
                        // of the new one. For example, turning the switch on gives oldChecked
                        // false.
                        Boolean oldChecked = !curChecked;
                        if (curChecked) {
                            Analytics.countEvent("ad_open");
                            setAdSetting("1", oldChecked);
                        } else {
                            Analytics.countEvent("ad_close");
                            setAdSetting("0", oldChecked);
                        }
                    }
                }
            });
        } else {
            // Outside China the ad label and row are hidden and no ad listener is attached, so an
            // onEvent of type "2" only changes the switch's visual state.
            findViewById(R.id.tv_market_messages_received).setVisibility(View.GONE);
            findViewById(R.id.ll_ad_selector).setVisibility(View.GONE);
        }

        //初始化后同步状态
        ZLog.d(TAG, "onCreate: check status");
        // In China with sign-in info, setPush is called with null rather than a checked value.
        // This runs after both listeners are attached.
        if (ZTEHomecareSDK.getSigninfo() != null) {
            if (AppMainBackend.getInstance().isChina()) {
                PushSetting.getInstance().setPush(null);
            }
        }
        initAdStatusSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any posted retry so the runnable cannot fire after destruction. Unregistering
        // pairs with the registration in onCreate.
        uiHandler.removeCallbacks(adStatusRetryRunnable);
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * MAIN thread mode keeps setChecked and the guard flags on the UI thread. Types "0" and "1"
     * both target the push switch, each with its own guard, and type "2" targets the ad switch.
     * Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnMsgSettingStatus ev) {
        ZLog.d(TAG, "onEvent: OnMsgSettingStatus = " + ev);
        if ("0".equals(ev.type)) {
            isTypeDeviceChange = true;
            switchButton.setChecked(ev.status);
            isTypeDeviceChange = false;
        } else if ("1".equals(ev.type)) {
            isTypeDeviceSCPChange = true;
            switchButton.setChecked(ev.status);
            isTypeDeviceSCPChange = false;
        } else if ("2".equals(ev.type)) {
            isTypeAdChange = true;
            adSwitch.setChecked(ev.status);
            isTypeAdChange = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so the label reflects changes made while the activity was paused,
        // such as in the screen that the selector opens.
        refreshNotificationManageState();
        trySyncAdStatusWithRetry();
    }

    /**
     * Does nothing unless a fetch is pending. If login is now ready it fetches at once. Otherwise
     * it replaces any earlier post with a single one that runs 800 ms later.
     */
    private void trySyncAdStatusWithRetry() {
        if (!pendingAdStatusSyncRetry) {
            return;
        }
        if (canSyncAdStatus()) {
            pendingAdStatusSyncRetry = false;
            SettingInfoSyncManager.getInstance().getMallAdSwitchStatus();
            return;
        }
        uiHandler.removeCallbacks(adStatusRetryRunnable);
        uiHandler.postDelayed(adStatusRetryRunnable, AD_STATUS_RETRY_DELAY_MS);
    }
}
