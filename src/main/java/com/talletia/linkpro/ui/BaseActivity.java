/*
 * Gives the app's activities a shared base: it styles the system bars, walks the user through
 * runtime permission requests, builds dialogs by numeric id and tracks three kinds of loading
 * dialog. The permission flow runs as a chain of messages on a main-thread EventHandler:
 * checkPermission sorts missing dangerous permissions into a rationale list and a direct list,
 * onRequestPermissionsResult moves from one list to the next, and doCheckPermissionsResult ends in
 * onPermissionsCheckDone or a failure dialog. Backstage events reach handleBackstageEvent through
 * the same handler, and only while the observer is registered between onResume and onPause. Device
 * questions such as isIduDevice or isSupportRemote read the current managed device from
 * AppBackend.
 */
package com.talletia.linkpro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.backstage.BackstageEvent;
import com.talletia.linkpro.backstage.BackstageEventManager;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;
import com.talletia.linkpro.service.MonitorService;
import com.talletia.linkpro.ui.update.FirmwareUpdateFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses plug in through getPermissionsToCheck, onPermissionsCheckDone and setContentView.
 * createDialog maps each dialog id passed to popupDialog or BaseDialogFragment.newInstance to a
 * Dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogCreatable {
    private static final String TAG = "BaseActivity";
    /**
     * Intent extra keys read by SubActivity; launchFirmwarePage uses them to pick the fragment and
     * its title.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_FRAGMENT = "fragment";
    /**
     * Keys in AppLocalStorage that gate the firmware tip: one flag for being inside the firmware
     * page, one day string from the last "delay" tap, and one flag for a tip already shown.
     */
    private static final String KEY_IN_FIRMWARE_UPDATE_FRAGMENT = "key_in_firmware_update_fragment";
    private static final String KEY_IN_FIRMWARE_CANCEL_UPDATE = "key_in_firmware_cancel_update";
    private static final String KEY_FIRMWARE_UPDATE_TIP_DIALOG_SHOWN = "key_firmware_tip_dialog_shown";
    private static final String KEY_LAUNCHED_FROM_DIALOG_HINT = "key_launched_from_dialog_hint";
    /**
     * The base class's own dialog ids run from 100 to 107, all below this value.
     */
    protected static final int DIALOG_ID_BASE = 1000;
    /**
     * Ids that createDialog switches on. popupDialog and the show*LoadingDialog methods pass them
     * to BaseDialogFragment.newInstance.
     */
    private static final int DIALOG_PERMISSION_REQUIRE = 100;
    private static final int DIALOG_PERMISSION_REQUIRE_FAIL = 101;
    private static final int DIALOG_LOADING = 102;
    private static final int DIALOG_LOCAL_LOGOUT_WARNING = 103;
    private static final int DIALOG_CUSTOM_LOADING = 104;
    private static final int DIALOG_CANCEL_ENABLE_LOADING = 105;
    private static final int DIALOG_FIRMWARE_UPDATE_TIP = 106;
    private static final int DIALOG_PERMISSION_LOCATION_REQUIRE = 107;

    /**
     * Bundle keys under which onSaveInstanceState stores the permission state. onCreate and
     * onRestoreInstanceState read them back.
     */
    private static final String KEY_INITIAL_PERMISSIONS_CHECKED = "initial_permissions_checked";
    private static final String KEY_PERMISSIONS_TO_REQUEST = "permissions_to_request";
    private static final String KEY_PERMISSIONS_TO_REQUEST_DIRECTLY = "permissions_to_request_directly";
    /**
     * The request codes tell onRequestPermissionsResult which of the two requestPermissions calls
     * has answered.
     */
    private static final int REQUIRE_PERMISSIONS_CODE = 1;
    private static final int REQUIRE_PERMISSIONS_DIRECTLY_CODE = 2;
    /**
     * Sits above the codes 1 and 2 used here.
     */
    protected static final int REQUIRE_CODE_BASE = 10;

    protected Toolbar mToolBar;
    /**
     * Created in onCreate on the main looper. Every permission step and every backstage event goes
     * through it, so each one runs on the UI thread in order.
     */
    public Handler mHandler;

    /**
     * Saved in the instance state, so a recreated activity does not start the permission flow a
     * second time.
     */
    private boolean mInitialPermissionsChecked = false;
    /**
     * Permissions for which the platform says a rationale should be shown. These are requested
     * only after the user accepts the rationale dialog.
     */
    public ArrayList<String> mPermissionsToRequest = new ArrayList<>();
    /**
     * Missing permissions that need no rationale. They are requested straight away, or after the
     * rationale round when that list is not empty.
     */
    public ArrayList<String> mPermissionsToRequestDirectly = new ArrayList<>();

    /**
     * Filled from the BACKSTAGE_EVENT_LOCAL_DEVICE_LOGOUT parameter and formatted into the logout
     * warning message.
     */
    private String mLocalLogoutDeviceName;

    /**
     * Returned by ButterKnife.bind in setContentView and released in onDestroy.
     */
    private Unbinder mUnbinder;

    /**
     * Each field is non-null from its show method until its remove method. The show methods return
     * early while the field is set, so at most one dialog of each kind is shown.
     */
    private BaseDialogFragment mLoadingDialog;
    private BaseDialogFragment mCustomLoadingDialog;
    private BaseDialogFragment mCancelEnableLoadingDialog;
    /**
     * Set by showCustomLoadingDialog and cleared together with mCustomLoadingDialog.
     */
    private String mCustomLoadingMessage;

    /**
     * Built once in onCreate, added in onResume and removed in onPause. The same instance has to
     * be used for both calls so that removal matches.
     */
    private BackstageEventManager.Observer mBackstageEventObserver;

    private BaseActivityViewModel mViewModel;
    private AppLocalStorage mAppLocalStorage;
    /**
     * Created lazily and shared by the "delay" button and the firmware check. Both format today's
     * date in the same pattern, so the two strings compare equal on the same day.
     */
    private SimpleDateFormat simpleDateFormat;
    private SharedPreferences mShareSupportRemoteState;
    /**
     * Key in the default SharedPreferences. isSupportRemote uses it when there is no current
     * device.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs the light-bar flags into the existing UI visibility bits, so no flags already set
        // are lost. Light bars draw dark icons, which stay readable on the white status bar set
        // below.
        int softInputModePre = getWindow().getDecorView().getSystemUiVisibility();
        int softInputModeNow = softInputModePre | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(softInputModeNow);
        // The window must draw the system bar backgrounds, or the two bar colours set next have no
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorWindowBackground));

        // The ViewModel is scoped to this activity, so it survives a configuration change.
        mViewModel = new ViewModelProvider(this).get(BaseActivityViewModel.class);
        // Must exist before checkPermission below, because that method posts its first step to
        // this handler.
        mHandler = new EventHandler(this);
        mAppLocalStorage = AppLocalStorage.getInstance(getApplicationContext());

        // getSupportActionBar is usually null until setContentView installs the toolbar, so
        // subclasses get the up arrow only when an action bar already exists.
        setupActionBar();

        // After recreation the saved lists replace the empty ones. The restored flag then stops
        // the check below.
        if (savedInstanceState != null) {
            mInitialPermissionsChecked = savedInstanceState.getBoolean(KEY_INITIAL_PERMISSIONS_CHECKED, false);
            mPermissionsToRequest = savedInstanceState.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST);
            mPermissionsToRequestDirectly = savedInstanceState.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST_DIRECTLY);
        }

        // The check runs only on first creation. The flag is set before the call, so a later save
        // records it.
        if (!mInitialPermissionsChecked) {
            mInitialPermissionsChecked = true;
            checkPermission();
        }
        // The observer only forwards the event as a message, so handleBackstageEvent runs on the
        // main looper whatever thread the manager calls from.
        mBackstageEventObserver = (BackstageEvent event) -> mHandler.sendMessage(mHandler.obtainMessage(EventHandler.MSG_HANDLE_BACKSTAGE_EVENT, event));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The same three values are read back in onCreate and onRestoreInstanceState.
            outState.putBoolean(KEY_INITIAL_PERMISSIONS_CHECKED, mInitialPermissionsChecked);
            outState.putStringArrayList(KEY_PERMISSIONS_TO_REQUEST, mPermissionsToRequest);
            outState.putStringArrayList(KEY_PERMISSIONS_TO_REQUEST_DIRECTLY, mPermissionsToRequestDirectly);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restores the same values onCreate already read from this bundle. It runs later, after
        // onStart.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mInitialPermissionsChecked = savedInstanceState.getBoolean(
                    KEY_INITIAL_PERMISSIONS_CHECKED, false);
            mPermissionsToRequest = savedInstanceState.getStringArrayList(
                    KEY_PERMISSIONS_TO_REQUEST);
            mPermissionsToRequestDirectly = savedInstanceState.getStringArrayList(
                    KEY_PERMISSIONS_TO_REQUEST_DIRECTLY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the monitor service on every resume, passing whether the current managed device
        // is remote.
        MonitorService.start(this, mViewModel.isCurrentManagedDeviceRemote());
        // Paired with the removal in onPause, so events are observed only while the activity is in
        // the foreground.
        BackstageEventManager.getInstance(this).addObserver(mBackstageEventObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        BackstageEventManager.getInstance(this).removeObserver(mBackstageEventObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            // Null if setContentView was never called, as in an activity without a layout.
            mUnbinder.unbind();
        }
        // Drops every pending message and callback, so no queued permission step or event reaches
        // handleMessage after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void checkPermission() {
        String[] permissionsToCheck = getPermissionsToCheck();
        if ((permissionsToCheck != null) && (permissionsToCheck.length > 0)) {
            // Both lists are rebuilt from scratch on each call, so a repeat call never requests a
            // permission twice.
            mPermissionsToRequest.clear();
            mPermissionsToRequestDirectly.clear();
            // A permission counts as missing only if the manifest requests it, it is dangerous and
            // it is not granted. Names not in this list are skipped.
            List<String> allPer = getAllRuntimePermissions();
            for (String permission : permissionsToCheck) {
                if (!allPer.isEmpty() && allPer.contains(permission) && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    ZLog.d(TAG, "Permission need : " + permission);
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        mPermissionsToRequest.add(permission);
                    } else {
                        mPermissionsToRequestDirectly.add(permission);
                    }
                }
            }

            // The rationale round comes first, and the direct list waits for its result. When both
            // lists are empty no message is sent and the flow stops here.
            if (mPermissionsToRequest.size() > 0) {
                // Show dialog first
                mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSION_DIALOG);
            } else if (mPermissionsToRequestDirectly.size() > 0) {
                // No permission explanation needed, request permissions.
                mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS_DIRECTLY);
            }
        }
    }

    /**
     * Lists the permissions this package requests whose protection level has the dangerous bit
     * set. If the package lookup fails, the result is empty.
     */
    public List<String> getAllRuntimePermissions() {
        List<String> allPer = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        try {
            // requestedPermissions is null when the manifest requests no permissions. The loop
            // below is then skipped.
            String[] pers = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (pers != null) {
                for (String per : pers) {
                    // getPermissionInfo throws NameNotFoundException for an unknown name. That
                    // name is skipped and the loop goes on with the remaining permissions.
                    PermissionInfo pi;
                    try {
                        pi = packageManager.getPermissionInfo(per, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // protectionLevel is a bit mask, so the dangerous bit is tested with AND and
                    // not with equality.
                    if ((pi.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) != 0) {
                        allPer.add(pi.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return allPer;
    }

    /**
     * Applies the same test as checkPermission but requests nothing. It returns true when there is
     * nothing to check or no permission is missing.
     */
    public boolean allPermissionsGranted() {
        boolean granted = true;
        String[] permissionsToCheck = getPermissionsToCheck();
        if ((permissionsToCheck != null) && (permissionsToCheck.length > 0)) {
            List<String> allPer = getAllRuntimePermissions();
            for (String permission : permissionsToCheck) {
                if (!allPer.isEmpty() && allPer.contains(permission) && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        return granted;
    }

    /**
     * Sent after the user accepts a rationale dialog. toArray fills the given one-slot array for a
     * single entry and allocates a full-size array for more.
     */
    private void doRequestPermissions() {
        if (mPermissionsToRequest.isEmpty()) {
            return;
        }
        requestPermissions(mPermissionsToRequest.toArray(new String[1]), REQUIRE_PERMISSIONS_CODE);
    }

    private void doRequestPermissionsDirectly() {
        if (mPermissionsToRequestDirectly.isEmpty()) {
            return;
        }
        requestPermissions(mPermissionsToRequestDirectly.toArray(new String[1]), REQUIRE_PERMISSIONS_DIRECTLY_CODE);
    }

    /**
     * Re-reads the grant state with checkSelfPermission instead of using grantResults, so
     * permissions granted by any route count.
     */
    private void doCheckPermissionsResult() {
        String[] permissionsToCheck = getPermissionsToCheck();
        if ((permissionsToCheck != null) && (permissionsToCheck.length > 0)) {
            boolean granted = true;
            List<String> allPer = getAllRuntimePermissions();
            for (String permission : permissionsToCheck) {
                if (!allPer.isEmpty() && allPer.contains(permission) && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }

            // On failure the dialog is shown through the handler. Its OK button still calls
            // onPermissionsCheckDone.
            if (granted) {
                onPermissionsCheckDone();
            } else {
                // Permission check failed
                mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSION_FAIL_DIALOG);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is not read here; the final state comes from doCheckPermissionsResult.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions requested, continue with the next step.
        switch (requestCode) {
            case REQUIRE_PERMISSIONS_CODE:
                // After the rationale round the direct list is requested next if it is not empty.
                // Otherwise the flow goes straight to the final check.
                mPermissionsToRequest.clear();
                // Permission requested, deal with permissions directly.
                if (mPermissionsToRequestDirectly.size() > 0) {
                    mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS_DIRECTLY);
                } else {
                    mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                }
                break;
            case REQUIRE_PERMISSIONS_DIRECTLY_CODE:
                // The direct round is always the last request, so it ends with the result check.
                mPermissionsToRequestDirectly.clear();
                mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                break;
            default:
                break;
        }
    }

    /**
     * Should override this method if the sub-activity need check permission.
     *
     * @return If it not need check permission, should return null
     */
    public String[] getPermissionsToCheck() {
        // With an empty array, checkPermission, allPermissionsGranted and doCheckPermissionsResult
        // all do nothing.
        return new String[]{};
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in setupActionBar acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook for subclasses. It runs when every checked permission is granted, and also when the
     * user taps OK on the failure dialog.
     */
    public void onPermissionsCheckDone() {
    }

    /**
     * Only a local device carries the UFI flag, so a remote device or no device gives false.
     */
    public boolean isUfiDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null)
            return false;

        if (device instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) device).mIsUfi;
        } else {
            return false;
        }
    }

    /**
     * Both local and remote devices carry the IDU flag. Any other type, or no device, gives false.
     */
    public boolean isIduDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null)
            return false;

        if (device instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) device).mIsIdu;
        } else if (device instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) device).mIsIdu;
        } else {
            return false;
        }
    }

    /**
     * A static class with a weak reference, so pending messages do not keep a finished activity
     * alive.
     */
    public static class EventHandler extends Handler {
        /**
         * The public ids can be sent by subclasses through mHandler. The private ones are only
         * sent from this file.
         */
        public static final int MSG_REQUEST_PERMISSION_DIALOG = 1;
        public static final int MSG_REQUEST_PERMISSIONS_DIRECTLY = 4;
        private static final int MSG_REQUEST_PERMISSION_FAIL_DIALOG = 2;
        private static final int MSG_REQUEST_PERMISSIONS = 3;
        private static final int MSG_CHECK_PERMISSIONS_RESULT = 5;
        private static final int MSG_HANDLE_BACKSTAGE_EVENT = 6;
        public static final int MSG_REQUEST_PERMISSION_LOCATION_DIALOG = 7;
        private WeakReference<BaseActivity> reference;

        public EventHandler(BaseActivity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread even if the handler
            // is built on another thread.
            super(Looper.getMainLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The weak reference lets a collected activity come back as null.
            BaseActivity activity = reference.get();
            switch (msg.what) {
                case MSG_REQUEST_PERMISSION_DIALOG:
                    activity.popupDialog(DIALOG_PERMISSION_REQUIRE, false);
                    break;
                case MSG_REQUEST_PERMISSION_FAIL_DIALOG:
                    activity.popupDialog(DIALOG_PERMISSION_REQUIRE_FAIL, false);
                    break;
                case MSG_REQUEST_PERMISSIONS:
                    activity.doRequestPermissions();
                    break;
                case MSG_REQUEST_PERMISSIONS_DIRECTLY:
                    activity.doRequestPermissionsDirectly();
                    break;
                case MSG_CHECK_PERMISSIONS_RESULT:
                    activity.doCheckPermissionsResult();
                    break;
                case MSG_REQUEST_PERMISSION_LOCATION_DIALOG:
                    activity.popupDialog(DIALOG_PERMISSION_LOCATION_REQUIRE, false);
                    break;
                case MSG_HANDLE_BACKSTAGE_EVENT:
                    activity.handleBackstageEvent((BackstageEvent) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    public void popupDialog(int dialog, boolean cancelable) {
        // The third argument is false here and true for the loading dialogs.
        DialogFragment newFragment = BaseDialogFragment.newInstance(dialog, cancelable, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Showing a fragment on a destroyed manager would fail, so the dialog is dropped in that
        // case.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // Every dialog shares one tag, so the tag cannot tell two dialogs apart.
        newFragment.show(fragmentManager, BaseDialogFragment.class.getName());
    }

    @Override
    public Dialog createDialog(int id) {
        // Unknown ids leave this null.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PERMISSION_REQUIRE:
                // OK requests the rationale list. Cancel skips the request and goes to the final
                // check, which shows the failure dialog if anything is still missing.
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_permission_rationale)
                        .setPositiveButton(android.R.string.ok, (dialogI, which) -> mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS))
                        .setNegativeButton(android.R.string.cancel, (dialog12, which) -> {
                            // close AppEnter
                            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                        })
                        .create();
                break;
            case DIALOG_PERMISSION_LOCATION_REQUIRE:
                // Same two-button flow as the rationale dialog, with a location-specific message
                // and the CompatAlertDialog builder.
                dialog = new CompatAlertDialog.Builder(this)
                        .setMessage(R.string.permission_permission_location_rationale)
                        .setPositiveButton(android.R.string.ok, (dialogI, which) -> mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS))
                        .setNegativeButton(android.R.string.cancel, (dialog12, which) -> {
                            // close AppEnter
                            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                        })
                        .create();
                break;
            // OK ends the flow through onPermissionsCheckDone even though a permission is still
            // missing.
            case DIALOG_PERMISSION_REQUIRE_FAIL:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_permission_failed)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> onPermissionsCheckDone())
                        .create();
                break;
            case DIALOG_LOADING:
                dialog = createLoadingDialog();
                break;
            case DIALOG_LOCAL_LOGOUT_WARNING:
                dialog = createLocalLogoutWarningDialog();
                break;
            case DIALOG_FIRMWARE_UPDATE_TIP:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.new_firmware_version_found)
                        .setPositiveButton(R.string.update_now, (dialog2, which) -> {
                            dialog2.dismiss();
                            launchFirmwarePage();
                        })
                        .setNegativeButton(R.string.update_delay, (dialog14, which) -> {
                            // The "delay" button stores today's date string. handleBackstageEvent
                            // compares it with the current day, so the tip is not popped again
                            // that day. It also reports CANCEL_UPDATE to DeviceManagerEntry.
                            if (simpleDateFormat == null) {
                                simpleDateFormat = new SimpleDateFormat("yyyy-dd-MM");
                            }
                            String currentTime = simpleDateFormat.format(System.currentTimeMillis());
                            mAppLocalStorage.putString(KEY_IN_FIRMWARE_CANCEL_UPDATE, currentTime);
                            setUpdateOperation(FirmwareUpdateChoice.CANCEL_UPDATE);
                            dialog14.dismiss();
                        })
                        .create();
                break;
            default:
                break;
        }
        return dialog;
    }

    private Dialog createLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View loadingView = inflater.inflate(R.layout.loading, null, false);
        ImageView animationImageView = loadingView.findViewById(R.id.icon_loading);

        // The dialog frame (parent of parent) only exists after the view is attached to the dialog
        // window. Until then nothing is resized; once it is, the frame is resized once (a minimum
        // height set on every layout pass would ask for another layout without end).
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Runs on every layout pass. The minimum-height check below turns every pass after the
            // first resize into a no-op.
            int dialogHight = getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight);
            if (loadingView.getParent() != null && loadingView.getParent().getParent() != null
                    && ((View) loadingView.getParent().getParent()).getMinimumHeight() != dialogHight) {
                int dialogPaddingLeft = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int dialogPaddingRight = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int dialogPaddingTop = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);
                int dialogPaddingBottom = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);

                ((View) loadingView.getParent().getParent()).setMinimumHeight(dialogHight);
                loadingView.setPadding(dialogPaddingLeft, dialogPaddingTop, dialogPaddingRight, dialogPaddingBottom);
            }
        });
        ((AnimationDrawable) animationImageView.getDrawable()).start();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.ZTELoadingDialogTheme)
                .setView(loadingView)
                .create();
        // The window exists once create() has run. Clearing the dim flag leaves the screen behind
        // the spinner at full brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    private Dialog createLocalLogoutWarningDialog() {
        // The message is formatted with mLocalLogoutDeviceName, so that field has to be set before
        // this dialog is built.
        Dialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(customTitle(getString(R.string.local_login_out_warning_title)))
                .setMessage(getString(R.string.local_login_out_warning, mLocalLogoutDeviceName))
                .setPositiveButton(R.string.local_login_out_warning_bt_ok, (dialog1, which) -> onLocalLogout())
                .create();
        return dialog;
    }

    public TextView customTitle(String title) {
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        // Converting 16 from px to px returns 16 unchanged, and setTextSize(float) reads that
        // value as sp, giving 16 sp.
        titleView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
        titleView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_18), 0,
                (getResources().getDimensionPixelSize(R.dimen.padding_16)));
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        return titleView;
    }

    private void handleBackstageEvent(BackstageEvent event) {
        // Always runs on the main thread, through MSG_HANDLE_BACKSTAGE_EVENT.
        switch (event.mType) {
            case BACKSTAGE_EVENT_NEW_CLIENT_DEVICE:
                // For this event type the parameter is expected to be the list of newly connected
                // client devices.
                @SuppressWarnings("unchecked")
                List<ClientDeviceInfo> clientDevices = (List<ClientDeviceInfo>) event.mParameter;
                showNewClientDeviceConnectedNotification(clientDevices);
                break;
            case BACKSTAGE_EVENT_LOCAL_DEVICE_LOGOUT:
                mLocalLogoutDeviceName = (String) event.mParameter;
                onLocalLogout();
                break;
            case BACKSTAGE_EVENT_MANAGED_DEVICE_CHANGED:
                // A Handler built with no looper uses the current one, which is the main looper
                // here. After 2000 ms goHome posts the disconnect event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goHome();// delayed jump
                    }
                }, 2 * 1000);
                break;
            case BACKSTAGE_EVENT_FIRMWARE_NEW_VERSION_FOUND:
                ManagedDevice device = AppBackend.getInstance(getApplicationContext())
                        .mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                // The firmware tip applies only to a local managed device.
                if (device instanceof ManagedRemoteDevice || device == null) {
                    return;
                }
                // The tip is suppressed while the stored "shown" flag is true or the user is on
                // the firmware page.
                boolean hasNewVersionTipShown = mAppLocalStorage.getBoolean(KEY_FIRMWARE_UPDATE_TIP_DIALOG_SHOWN, false);
                boolean isInFirmwareUpdateFragment = mAppLocalStorage.getBoolean(KEY_IN_FIRMWARE_UPDATE_FRAGMENT, false);

                ZLog.d(TAG, "hasNewVersionTipShown =" + hasNewVersionTipShown + ", isInFirmwareUpdateFragment =" + isInFirmwareUpdateFragment);
                if (hasNewVersionTipShown || isInFirmwareUpdateFragment) {
                    return;
                }

                if (simpleDateFormat == null) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-dd-MM");
                }
                try {
                    String currentTime = simpleDateFormat.format(System.currentTimeMillis());

                    String lastCancelledTime = mAppLocalStorage.getString(KEY_IN_FIRMWARE_CANCEL_UPDATE, "");

                    // The flag is stored before the same-day check. Example: if "delay" was tapped
                    // earlier today, currentTime equals lastCancelledTime, no dialog appears, and
                    // the flag is still set.
                    mAppLocalStorage.putBoolean(KEY_FIRMWARE_UPDATE_TIP_DIALOG_SHOWN, true);
                    if (!currentTime.equals(lastCancelledTime)) {
                        popupDialog(DIALOG_FIRMWARE_UPDATE_TIP, false);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

    private void launchFirmwarePage() {
        // The extras tell SubActivity which fragment to host, its title, and that it was opened
        // from the tip dialog.
        Intent intent = new Intent(getApplicationContext(), SubActivity.class);
        intent.putExtra(KEY_FRAGMENT, FirmwareUpdateFragment.class.getName());
        intent.putExtra(KEY_TITLE, getString(R.string.more_tool_firmware));
        intent.putExtra(KEY_LAUNCHED_FROM_DIALOG_HINT, true);
        startActivity(intent);
    }

    private void showNewClientDeviceConnectedNotification(List<ClientDeviceInfo> devices) {
        AppBackend backend = AppBackend.getInstance(this);

        // Nothing is shown when the app-wide notification switch is off or the ViewModel reports
        // an ODU device.
        if (!backend.mNewClientDeviceNotificationEnable.getValue() || mViewModel.isOduDevice()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Each host name is followed by a space. Example: hosts "a" and "b" give "a b ", which
        // fills the notification string.
        for (int i = 0; i < devices.size(); i++) {
            ClientDeviceInfo device = devices.get(i);
            stringBuilder.append(device.mHostName);
            stringBuilder.append(" ");
        }

        Utils.showToastShort(this, getString(R.string.new_client_device_connected_notification, stringBuilder.toString()));
    }

    private void onLocalLogout() {
        // A missing device ends the call with no effect.
        ManagedDevice device = AppBackend.getInstance(this).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) {
            return;
        }

        if (device instanceof ManagedLocalDevice) {
        }
    }

    /**
     * The flag lives in each instance and starts false, so a subclass has to set it to count as
     * home.
     */
    public void setmIsHomeActivity(boolean ishome) {
        mIsHomeActivity = ishome;
    }

    public boolean isHomeActivity() {
        return mIsHomeActivity;
    }

    boolean mIsHomeActivity = false;

    public void goHome() {
        // Posts to the default EventBus. Any reaction comes from the event's subscribers.
        EventBus.getDefault().post(new DeviceDisConnectEvent());
    }

    @Override
    public boolean moveTaskToBack(boolean mIs) {
        return super.moveTaskToBack(mIs);
    }

    /**
     * The checks run in order: a remote device type gives true; with no device the remembered
     * preference decides; a local ODU gives true; otherwise the feature flag decides, and missing
     * feature data gives false.
     */
    public boolean isSupportRemote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplicationContext()))
            return true;

        ManagedDevice device = AppBackend.getInstance(getApplicationContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) {
            // Default SharedPreferences read under KEY_REMEMBER_SUPPORT_REMOTE_STATE, with false
            // when the key is absent.
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean value = mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
            return value;
        }


        if (device instanceof ManagedLocalDevice) {
            if (((ManagedLocalDevice) device).mIsOdu) {
                return true;
            }
        }

        if (device.mFeature == null) {
            return false;
        }

        return device.mFeature.mSupportRemote;
    }

    public boolean isSupportNewZteLinkPro() {
        ManagedDevice manageDevice = AppBackend.getInstance(getApplicationContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        // Only a local device can report no support. With no feature data it counts as supported,
        // and a remote device or no device gives true.
        if (manageDevice instanceof ManagedLocalDevice) {
            return manageDevice.mFeature == null || manageDevice.mFeature.mSupportNewZtelinkPro;
        }
        return true;
    }

    public boolean isLoadingDialogDialogShowing() {
        // Tells only whether showLoadingDialog has run without a matching removeLoadingDialog. It
        // does not ask the fragment itself.
        return mLoadingDialog != null;
    }

    public void showCustomLoadingDialog(String message) {
        // A second call while the dialog is up keeps the first message, because the early return
        // runs before the message is stored.
        if (mCustomLoadingDialog != null) {
            return;
        }
        mCustomLoadingMessage = message;
        mCustomLoadingDialog = BaseDialogFragment.newInstance(DIALOG_CUSTOM_LOADING, false, true);
        mCustomLoadingDialog.show(getSupportFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void showCancelEnableLoadingDialog() {
        if (mCancelEnableLoadingDialog != null) {
            return;
        }
        // The loading dialog with the cancelable argument set to true.
        mCancelEnableLoadingDialog = BaseDialogFragment.newInstance(DIALOG_CANCEL_ENABLE_LOADING, true, true);
        mCancelEnableLoadingDialog.show(getSupportFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void removeCancelEnableLoadingDialog() {
        // The dialog is dismissed only while attached to a fragment manager. If dismiss throws,
        // the field is still cleared so the next show can run.
        if (mCancelEnableLoadingDialog != null && mCancelEnableLoadingDialog.getFragmentManager() != null) {
            try {
                mCancelEnableLoadingDialog.dismiss();
                mCancelEnableLoadingDialog = null;
            } catch (Exception e) {
                mCancelEnableLoadingDialog = null;
                e.fillInStackTrace();
            }
        }
    }

    public void showLoadingDialog() {
        ZLog.d(TAG, "showLoadingDialog = " + mLoadingDialog);
        // Repeated calls while the dialog is up are ignored, so one remove closes it.
        if (mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = BaseDialogFragment.newInstance(DIALOG_LOADING, false, true);
        mLoadingDialog.show(getSupportFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void removeCustomLoadingDialog() {
        // The custom dialog is dismissed only while it is attached to a fragment manager.
        // Otherwise this call does nothing.
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.getFragmentManager() != null) {
            try {
                mCustomLoadingDialog.dismiss();
                mCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
            } catch (Exception e) {
                mCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
                e.fillInStackTrace();
            }
        }
    }

    public void removeLoadingDialog() {
        ZLog.d(TAG, "removeLoadingDialog = " + mLoadingDialog);

        // This one does not check the fragment manager first, unlike the other two remove methods.
        // A failure still clears the field.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Exception e) {
                mLoadingDialog = null;
                e.fillInStackTrace();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // ButterKnife binding needs the inflated content, so it comes after super.setContentView.
        super.setContentView(layoutResID);
        mUnbinder = ButterKnife.bind(this);
        // The layout is expected to hold a view with id toolbar, which becomes the support action
        // bar.
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
    }

    public void setDialogButtonStyle(AlertDialog dialog) {

        // getButton returns the buttons only once the dialog is shown. Both buttons get the same
        // params object with weight 10, so they share the width equally.
        if (dialog != null && dialog.isShowing()) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            layoutParams.weight = 10;
            positiveButton.setLayoutParams(layoutParams);
            negativeButton.setLayoutParams(layoutParams);
        }

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // verticalMargin is a fraction of the screen height. Example: a 48 px margin on a 1920 px
        // screen gives 0.025.
        params.verticalMargin = (float) getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin) / (float) getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setAttributes(params);
    }

    public void setActionTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException when the activity has no action bar, for example before
        // setContentView installs the toolbar.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(title);
    }

    public void setUpdateOperation(FirmwareUpdateChoice choice) {
        // Success and failure are both ignored, so the caller gets no result.
        DeviceManagerEntry.getInstance(this.getApplication()).setUpdateOperation(choice, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
