/*
 * Drives dialog-led permission flows and reports their outcomes to an RxListener. For location,
 * getPermission shows an explanation dialog. OK requests the permission through RxPermissions: a
 * grant reports PERMISSION_OK, and a denial opens a deny dialog that offers the app settings page
 * (PERMISSION_NEED_CHECK) or manual Wi-Fi setup. The manual Wi-Fi dialog, also reached from Cancel
 * on the first dialog, opens Wi-Fi settings (PERMISSION_CHECKING) or finishes the activity. The
 * write flow follows the same pattern without the manual Wi-Fi branch. Every result passes through
 * deliverResult.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.UiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.zte.homecare.utils.Utils;

public class RxPermissionUtil {
    /**
     * The public wrappers here delegate to the matching implementation method unchanged.
     */
    public static void notifyResult(RxListener listener, PERMISSION_STATE state) {
        deliverResult(listener, state);
    }

    public static void denyLocationPermission(Activity activity, RxListener listener, String ssid, String pwd) {
        showDenyLocationDialog(activity, listener, ssid, pwd);
    }

    public static void denyWritePermission(Activity activity, RxListener listener) {
        showDenyWriteDialog(activity, listener);
    }

    public static void getPermission(Activity activity, String ssid, String pwd, RxListener listener, String... permissions) {
        AppCompatDialog dialog = createDialog(activity, R.layout.dialog_request_location_permission);
        // Not cancelable, so back and outside taps cannot close the dialog; the user must pick one
        // of the two buttons.
        dialog.setCancelable(false);
        // Declining the explanation skips the system request and goes straight to the manual Wi-Fi
        // dialog.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> onLocationCancel(dialog, activity, listener, ssid, pwd, v));
        dialog.findViewById(R.id.ok).setOnClickListener(v -> onLocationOk(dialog, activity, ssid, pwd, listener, permissions, v));
        dialog.show();
    }

    public static void getWritePermission(Activity activity, RxListener listener, String... permissions) {
        AppCompatDialog dialog = createDialog(activity, R.layout.dialog_request_write_permission);
        dialog.setCancelable(false);
        // Cancel only dismisses the dialog, so the listener gets no result on this path.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> onWriteCancel(dialog, v));
        dialog.findViewById(R.id.ok).setOnClickListener(v -> onWriteOk(dialog, activity, listener, permissions, v));
        dialog.show();
    }

    public static void manualSetWifi(Activity activity, RxListener listener, String ssid, String pwd) {
        showManualSetWifiDialog(activity, listener, ssid, pwd);
    }

    public static void openAppSettings(Activity activity) {
        startAppDetailsSettings(activity);
    }

    public static AppCompatDialog createDialog(Context context, @LayoutRes int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppCompatDialog dialog = new AppCompatDialog(context, com.talletia.common.R.style.ZTEDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent because the dialog supplies its own window; any layout params on
        // the layout root are therefore ignored.
        @SuppressLint("InflateParams") View contentView = inflater.inflate(layoutId, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        CommonUiUtils.initDialogWindow(window);
        // Dims whatever is behind the dialog to 30 percent.
        window.setDimAmount(.3F);
        return dialog;
    }

    /**
     * A null listener is silently skipped. An exception thrown by the listener is printed and not
     * rethrown, so the click handler that sent the result still finishes.
     */
    public static void deliverResult(final RxListener listener, final PERMISSION_STATE state) {
        if (listener != null) {
            try {
                listener.onResult(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onLocationCancel(AppCompatDialog dialog, Activity activity, RxListener listener, String ssid, String pwd, View v) {
        dialog.dismiss();
        showManualSetWifiDialog(activity, listener, ssid, pwd);
    }

    public static void onLocationOk(AppCompatDialog dialog, Activity activity, String ssid, String pwd, RxListener listener, String[] permissions, View v) {
        dialog.dismiss();
        requestLocationPermission(activity, ssid, pwd, listener, permissions);
    }

    public static void onWriteCancel(AppCompatDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onWriteOk(AppCompatDialog dialog, Activity activity, RxListener listener, String[] permissions, View v) {
        dialog.dismiss();
        requestWritePermission(activity, listener, permissions);
    }

    public static void requestLocationPermission(Activity activity, String ssid, String pwd, RxListener listener, String[] permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions emits a single Boolean that is true only when every requested permission
        // is granted. It is observed on the main thread, so dialogs and listener callbacks run on
        // the UI thread.
        rxPermissions.request(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    // Nothing to do here, because the outcome has already been reported from
                    // onNext or onError.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment treats an error the same as a grant and goes on to connect.
                        RxPermissionUtil.notifyResult(listener, PERMISSION_STATE.PERMISSION_ERROR);
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        if (isGranted) {
                            RxPermissionUtil.notifyResult(listener, PERMISSION_STATE.PERMISSION_OK);
                        } else {
                            // On a denial the deny dialog is shown instead of reporting right
                            // away; the result depends on the button the user picks next.
                            denyLocationPermission(activity, listener, ssid, pwd);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}
                });
    }

    public static void requestWritePermission(Activity activity, RxListener listener, String[] permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RxPermissionUtil.notifyResult(listener, PERMISSION_STATE.PERMISSION_ERROR);
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        if (isGranted) {
                            RxPermissionUtil.notifyResult(listener, PERMISSION_STATE.PERMISSION_OK);
                        } else {
                            // A denied write permission opens the deny-write dialog, whose outcome
                            // is reported from there.
                            denyWritePermission(activity, listener);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * This dialog is left cancelable, so dismissing it with back reports nothing to the listener.
     */
    public static void showDenyLocationDialog(final Activity activity, final RxListener rxListener, final String ssid, final String pwd) {
        final AppCompatDialog manualSetDialog = createDialog(activity, R.layout.dialog_deny_location_permission);
        manualSetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualSetDialog.dismiss();
                // Declining the app settings page falls back to manual Wi-Fi setup.
                RxPermissionUtil.manualSetWifi(activity, rxListener, ssid, pwd);
            }
        });
        manualSetDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualSetDialog.dismiss();
                RxPermissionUtil.openAppSettings(activity);
                // Reported right after the settings page is started, before the user has had a
                // chance to change anything.
                RxPermissionUtil.notifyResult(rxListener, PERMISSION_STATE.PERMISSION_NEED_CHECK);
            }
        });
        manualSetDialog.show();
    }

    public static void showManualSetWifiDialog(final Activity activity, final RxListener rxListener, final String ssid, final String pwd) {
        final AppCompatDialog manualSetDialog = createDialog(activity, R.layout.dialog_manual_set_wifi);
        ((TextView) manualSetDialog.findViewById(R.id.dialog_desc)).setText(String.format(activity.getString(R.string.hr_add_controller_mannual_set_desc), ssid));
        manualSetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualSetDialog.dismiss();
                // Cancelling manual setup finishes the whole activity, which ends the add-router
                // flow.
                activity.finish();
            }
        });
        manualSetDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualSetDialog.dismiss();
                UiUtils.startSettingsWiFiActivity(activity);
                // Reported right after Wi-Fi settings open; the fragment uses this to advance to
                // router search when it resumes.
                RxPermissionUtil.notifyResult(rxListener, PERMISSION_STATE.PERMISSION_CHECKING);
            }
        });
        manualSetDialog.show();
    }

    public static void showDenyWriteDialog(final Activity activity, final RxListener rxListener) {
        final AppCompatDialog manualSetDialog = createDialog(activity, R.layout.dialog_deny_write_permission);
        manualSetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, so no result is reported.
                manualSetDialog.dismiss();
            }
        });
        manualSetDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualSetDialog.dismiss();
                RxPermissionUtil.openAppSettings(activity);
                RxPermissionUtil.notifyResult(rxListener, PERMISSION_STATE.PERMISSION_NEED_CHECK);
            }
        });
        manualSetDialog.show();
    }

    public static void startAppDetailsSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name opens this app's own details page in
            // system settings.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            Utils.startActivity(activity, intent);
        } catch (Exception e) {
            // Any failure to start the settings page is printed and swallowed, so the caller goes
            // on and still reports its result.
            e.printStackTrace();
        }
    }
}
