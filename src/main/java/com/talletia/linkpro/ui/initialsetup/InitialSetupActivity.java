/*
 * Runs the first-run setup screen. After a location-permission check, it either shows a privacy
 * popup at the bottom or loads a setup fragment into the container. It also exposes a four-step
 * progress header that outside code can update. onCreate wires up the view model, a Wi-Fi
 * broadcast receiver and EventBus, and onDestroy tears down what onCreate registered.
 * checkPermission or onPermissionsCheckDone then waits 800 ms and routes on the router's
 * privacy-read flag. Accepting or rejecting privacy goes through setPrivacy, which either opens a
 * fragment or finishes the activity. The isSetWifi flag, set through setSetWifi, blocks the
 * receiver, onResume, mGoHome and disconnect-event exits.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.common.Analytics;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;
import com.talletia.linkpro.setting.PrivacyPolicyFragment;
import com.talletia.linkpro.ui.BaseActivity;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitialSetupActivity extends BaseActivity {
    private static final String TAG = "InitialSetupActivity";
    /**
     * Dialog id passed to popupDialog on a disconnect event and matched in createDialog to build
     * the logout prompt.
     */
    private static final int DIALOG_LOGIN_OUT = 1001;

    @BindView(R.id.fragment_container)
    FrameLayout mFrameLayoutContent;
    @BindView(R.id.step_layout)
    RelativeLayout mStepLayout;

    @BindView(R.id.network_set_text)
    TextView mNetWorkSetTv;
    @BindView(R.id.router_set_text)
    TextView mRouterSetTv;
    @BindView(R.id.other_set_text)
    TextView mOtherSetTv;
    @BindView(R.id.finish_set_text)
    TextView mFinishSetTv;

    @BindView(R.id.num1_img)
    ImageView mNum1Imag;
    @BindView(R.id.num2_img)
    ImageView mNum2Imag;
    @BindView(R.id.num3_img)
    ImageView mNum3Imag;
    @BindView(R.id.num4_img)
    ImageView mNum4Imag;

    @BindView(R.id.num1_view)
    View mNum1View;
    @BindView(R.id.num2_view)
    View mNum2View;
    @BindView(R.id.num3_view)
    View mNum3View;

    private InitialSetupModel mInitialSetupModel;
    /**
     * Created in onCreate on the main thread and set to null in onDestroy, which is why the
     * setPrivacy callbacks check it for null before clearing it.
     */
    private Handler handler;
    private AppLocalStorage mAppLocalStorage;
    /**
     * Built on the first initViews call and reused after that; dismissing it restores the window
     * alpha that viewClick dimmed.
     */
    private PopupWindow mPrivacyPopup;
    /**
     * Holds the last value passed to setStep, the only place it is written.
     */
    private int step = 0;

    private WifiStateReceiver wifiStateReceiver;

    private ConnectivityManager mConnectivityManager;
    /**
     * While true, Wi-Fi loss, a disconnect event or a mGoHome trigger no longer closes the screen;
     * it changes only through setSetWifi.
     */
    private boolean isSetWifi;


    /**
     * Builds the privacy popup on the first call. On each call, it dims the window and shows the
     * popup at the bottom of the fragment container, unless the popup is already showing.
     */
    private void initViews() {
        if (mPrivacyPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.privacy_popup_layout, null);
            TextView privacyTextView = popupView.findViewById(R.id.privacy_text);
            //privacy text
            String contentString = getString(R.string.privacy_content);
            // isEn is read from the text the inflated layout carries before setText replaces it.
            // It picks how many trailing characters of contentString become the coloured,
            // clickable link.
            boolean isEn = privacyTextView.getText().toString().contains("ZTE Privacy Policy");
            ZLog.d(TAG, "isEn = " + isEn);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(contentString);
            // Both spans run from the length minus 19 (or 10) up to, but not including, the final
            // character; for a 100-character string with isEn true, that is indices 81 to 98.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.device_name_edit_tv)), contentString.length() - (isEn ? 19 : 10),
                    contentString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the span opens the privacy policy page in a SubActivity; the
            // LinkMovementMethod set below is what lets the span receive clicks.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(SubActivity.getLaunchIntent(
                            getApplication(),
                            PrivacyPolicyFragment.class, getApplication().getString(R.string.ztelink_privacy_policy_title)));
                }
            }, contentString.length() - (isEn ? 19 : 10),
                    contentString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setHintTextColor(getResources().getColor(R.color.transparent));
            privacyTextView.setText(spannableString);
            Button cancelButton = popupView.findViewById(R.id.cancel_button);
            Button okButton = popupView.findViewById(R.id.ok_button);
            CheckBox saleCheckBox = popupView.findViewById(R.id.sale_check);
            // The sales box starts checked, so both buttons send "1" as the second argument unless
            // the user unticks it.
            saleCheckBox.setChecked(true);
            // Cancel sends "0" as the acceptance value, so a successful reply makes setPrivacy
            // finish the activity instead of opening a fragment.
            cancelButton.setOnClickListener(v -> {
                setPrivacy("0", saleCheckBox.isChecked() ? "1" : "0");
                Analytics.countEvent("sales_uncheck");
            });
            okButton.setOnClickListener(v -> {
                setPrivacy("1", saleCheckBox.isChecked() ? "1" : "0");
                Analytics.countEvent("sales_check");
            });
            mPrivacyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPrivacyPopup.setAnimationStyle(R.style.PopupWindowAnim);
            // Outside touches don't close it; the code here dismisses it in setPrivacy's success
            // path and in onDestroy.
            mPrivacyPopup.setOutsideTouchable(false);
            mPrivacyPopup.setTouchable(true);
            mPrivacyPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Undoes viewClick's dimming whenever the popup is dismissed, by whatever path.
            mPrivacyPopup.setOnDismissListener(() -> viewClickEnable());
        }
        if (!mPrivacyPopup.isShowing()) {
            viewClick();
            mPrivacyPopup.showAtLocation(mFrameLayoutContent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Picks the first setup fragment from the port status string in the backend's router state. A
     * value starting with "1" loads NetWorkInitialFragment tagged "setUpMode"; any other value,
     * including empty or null, loads LanPortOutFragment tagged "lanport".
     */
    private void jumpToFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String lightStatus = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mPortStatus;
        if (!TextUtils.isEmpty(lightStatus)) {
            if (lightStatus.startsWith("1")) {
                fragmentTransaction.replace(R.id.fragment_container, new NetWorkInitialFragment(), "setUpMode");
            } else {
                fragmentTransaction.replace(R.id.fragment_container, new LanPortOutFragment(), "lanport");
            }
        } else {
            fragmentTransaction.replace(R.id.fragment_container, new LanPortOutFragment(), "lanport");
        }
        // The replace is not added to the back stack, so pressing back here finds an empty stack
        // and finishes the activity.
        fragmentTransaction.commit();
    }

    /**
     * Sends the privacy and sales choices ("1" or "0" each) through the view model behind a
     * loading dialog. A 2-second timeout drops the dialog and shows a retry toast if the popup is
     * still up. The request itself is not cancelled, so a later reply still acts.
     */
    private void setPrivacy(String isAcceptPrivacy, String isSales) {
        showLoadingDialog();
        handler.postDelayed(() -> {
            if (mPrivacyPopup.isShowing()) {
                removeLoadingDialog();
                Utils.showToastShort(InitialSetupActivity.this, getString(R.string.error_ussd_retry));
            }
        }, 2000);
        // A true reply dismisses the popup and then opens the first fragment (accepted) or
        // finishes (rejected). A false reply or a failure leaves the popup up with a retry toast.
        // Both callbacks clear every pending post on handler, the timeout included.
        mInitialSetupModel.setPrivacy(isAcceptPrivacy, isSales, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                removeLoadingDialog();
                if (response) {
                    mPrivacyPopup.dismiss();
                    if ("1".equals(isAcceptPrivacy)) {
                        jumpToFragment();
                    } else {
                        finish();
                    }
                } else {
                    Utils.showToastShort(InitialSetupActivity.this, getString(R.string.error_ussd_retry));
                }
            }

            @Override
            public void onFailure() {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                removeLoadingDialog();
                Utils.showToastShort(InitialSetupActivity.this, getString(R.string.error_ussd_retry));
            }
        });
    }

    /**
     * Dims the whole activity window to half opacity while the privacy popup is shown.
     */
    private void viewClick() {
        WindowManager.LayoutParams wlBackGround = getWindow().getAttributes();
        wlBackGround.alpha = 0.5f;
        getWindow().setAttributes(wlBackGround);
    }

    private void viewClickEnable() {
        WindowManager.LayoutParams wlBackGround = getWindow().getAttributes();
        wlBackGround.alpha = 1f;
        getWindow().setAttributes(wlBackGround);
    }

    /**
     * On either registered Wi-Fi broadcast, leaves the screen through goHome if Wi-Fi is
     * disconnected, unless isSetWifi is set.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isWifiNetworkConnected() && !isSetWifi) {
                goHome();
            }
        }
    }


    /**
     * Registers the Wi-Fi receiver and the EventBus subscription that onDestroy unregisters, and
     * calls the application init that onDestroy pairs with exitData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_initial_setup);
        LinkProApplication.get(getApplication()).init();
        EventBus.getDefault().register(this);
        handler = new Handler();
        mInitialSetupModel = new ViewModelProvider(this).get(InitialSetupModel.class);
        mInitialSetupModel.setRefreshDataOnTimer(this);
        mAppLocalStorage = AppLocalStorage.getInstance(this);
        //wifi
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiStateReceiver = new WifiStateReceiver();
        registerReceiver(wifiStateReceiver, wifiFilter);
        super.onCreate(savedInstanceState);
        // A true trigger goes home unless isSetWifi is set; a false one is ignored.
        mInitialSetupModel.mGoHome.observe(this, trigger -> {
            if (trigger) {
                if (!isSetWifi) {
                    goHome();
                }
            }
        });
    }

    /**
     * Returns at once if the backend's location-check flag is true, or if reading it throws, as
     * unboxing a null value would. With the permission granted, it waits 800 ms behind a loading
     * dialog, asks for fresh router state and checks the privacy-read flag held at that moment:
     * "1" opens a fragment, anything else shows the popup. Otherwise it queues a location request
     * through the base class and sets the flag, so later calls return early.
     */
    @Override
    public void checkPermission() {
        ZLog.d(TAG, "checkPermission");
        try {
            if (AppBackend.getInstance(getApplication()).mAppLocationCheckDone.getValue()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showLoadingDialog();
            handler.postDelayed(() -> {
                removeLoadingDialog();
                mInitialSetupModel.getRouterRunningStateInfo();
                if ("1".equals(mInitialSetupModel.mRouterRunningStateInfo.getValue().mPrivacyReadFlag)) {
                    jumpToFragment();
                } else {
                    initViews();
                }
            }, 800);
        } else {
            mPermissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
            mHandler.sendEmptyMessage(BaseActivity.EventHandler.MSG_REQUEST_PERMISSION_LOCATION_DIALOG);
            AppBackend.getInstance(getApplication()).mAppLocationCheckDone.setValue(true);
        }
    }

    /**
     * Runs after the permission request: a refusal finishes the activity, and a grant takes the
     * same 800 ms route as checkPermission.
     */
    @Override
    @RequiresApi(api = android.os.Build.VERSION_CODES.M)
    public void onPermissionsCheckDone() {
        ZLog.d(TAG, "onPermissionsCheckDone");
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            showLoadingDialog();
            handler.postDelayed(() -> {
                removeLoadingDialog();
                mInitialSetupModel.getRouterRunningStateInfo();
                if ("1".equals(mInitialSetupModel.mRouterRunningStateInfo.getValue().mPrivacyReadFlag)) {
                    jumpToFragment();
                } else {
                    initViews();
                }
            }, 800);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isWifiNetworkConnected() && !isSetWifi) {
            goHome();
        }
    }

    /**
     * Dismisses the popup before the window goes away. It then clears and nulls handler, so queued
     * 800 ms and 2-second posts never run, and unregisters the receiver and EventBus subscription
     * taken in onCreate.
     */
    @Override
    public void onDestroy() {
        if (mPrivacyPopup != null && mPrivacyPopup.isShowing()) {
            mPrivacyPopup.dismiss();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        LinkProApplication.get(getApplication()).exitData();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceDisConnectEvent event) {
        // Shows the logout dialog only when Wi-Fi is down and isSetWifi is false; the dialog's OK
        // button finishes the activity.
        if (!isSetWifi && !isWifiNetworkConnected()) {
            popupDialog(DIALOG_LOGIN_OUT, true);
        }
    }

    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            case (DIALOG_LOGIN_OUT):
                return new CompatAlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZTEDialogTheme))
                        .setMessage(R.string.device_login_out_tip)
                        .setPositiveButton(R.string.btn_ok, (dialog, id) -> finish())
                        .create();
            default:
                // Any other id is left to the base class.
                return super.createDialog(dialogId);
        }
    }

    @Override
    public String[] getPermissionsToCheck() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment transactions in this class never add to the back stack, so from them back
        // always finishes.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
        } else {
            fm.popBackStack();
        }
    }

    /**
     * Asks the ConnectivityManager for the Wi-Fi NetworkInfo and returns false when there is none;
     * it relies on mConnectivityManager, which is set in onCreate.
     */
    public boolean isWifiNetworkConnected() {
        NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public void setSetWifi(boolean setWifi) {
        // Toggles the guard checked by the receiver, onResume, the mGoHome observer and onEvent.
        isSetWifi = setWifi;
    }

    public void setStepLayoutGone(boolean flag) {
        // true hides the progress header; false shows it.
        mStepLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Redraws the header for steps 1 to 4. Connector n turns blue once the step passes n. Icon n
     * shows the done image below the step, its "now" image at the step and its plain image above
     * it. Labels up to and including the step are blue. For step 3, connectors 1 and 2 are blue,
     * icons 1 and 2 show done, icon 3 shows now, and only the finish label stays black_50. Any
     * other value changes no colours but is still stored.
     */
    public void setStep(int step) {
        this.step = step;
        switch (step) {
            case 1:
                mNum1View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum2View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum3View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum1Imag.setImageResource(R.drawable.num1_now);
                mNum2Imag.setImageResource(R.drawable.num2);
                mNum3Imag.setImageResource(R.drawable.num3);
                mNum4Imag.setImageResource(R.drawable.num4);
                mNetWorkSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mRouterSetTv.setTextColor(getResources().getColor(R.color.black_50));
                mOtherSetTv.setTextColor(getResources().getColor(R.color.black_50));
                mFinishSetTv.setTextColor(getResources().getColor(R.color.black_50));
                break;
            case 2:
                mNum1View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum2View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum3View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum1Imag.setImageResource(R.drawable.num_done);
                mNum2Imag.setImageResource(R.drawable.num2_now);
                mNum3Imag.setImageResource(R.drawable.num3);
                mNum4Imag.setImageResource(R.drawable.num4);
                mNetWorkSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mRouterSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mOtherSetTv.setTextColor(getResources().getColor(R.color.black_50));
                mFinishSetTv.setTextColor(getResources().getColor(R.color.black_50));
                break;
            case 3:
                mNum1View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum2View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum3View.setBackgroundColor(getResources().getColor(R.color.black_12));
                mNum1Imag.setImageResource(R.drawable.num_done);
                mNum2Imag.setImageResource(R.drawable.num_done);
                mNum3Imag.setImageResource(R.drawable.num3_now);
                mNum4Imag.setImageResource(R.drawable.num4);
                mNetWorkSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mRouterSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mOtherSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mFinishSetTv.setTextColor(getResources().getColor(R.color.black_50));
                break;
            case 4:
                mNum1View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum2View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum3View.setBackgroundColor(getResources().getColor(R.color.link_blue_1));
                mNum1Imag.setImageResource(R.drawable.num_done);
                mNum2Imag.setImageResource(R.drawable.num_done);
                mNum3Imag.setImageResource(R.drawable.num_done);
                mNum4Imag.setImageResource(R.drawable.num4_now);
                mNetWorkSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mRouterSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mOtherSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                mFinishSetTv.setTextColor(getResources().getColor(R.color.link_blue_1));
                break;
            default:
                break;
        }
        // Labels are reloaded from resources on every call, whatever the step.
        mNetWorkSetTv.setText(getResources().getString(R.string.initial_network_set));
        mRouterSetTv.setText(getResources().getString(R.string.initial_router_set));
        mOtherSetTv.setText(getResources().getString(R.string.initial_other_set));
        mFinishSetTv.setText(getResources().getString(R.string.initial_setup_finish));
    }
}
