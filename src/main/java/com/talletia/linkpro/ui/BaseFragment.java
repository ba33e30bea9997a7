/*
 * Base fragment that binds views, hosts loading and alert dialogs, and answers questions about the
 * backend's current managed device. Dialogs are shown as BaseDialogFragment instances in the child
 * fragment manager under a numeric id, and createDialog, from DialogCreatable, maps each id to a
 * new Dialog. Each loading-dialog kind has its own field. While that field is set, a second show
 * call returns early, and the field is cleared by the matching remove method or, for the two
 * cancel-enable kinds, by a dismiss listener. Device queries read the current device from
 * AppBackend on every call rather than caching it.
 */
package com.talletia.linkpro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements DialogCreatable {
    private static final String TAG = "BaseFragment";

    protected static final int DIALOG_ID_BASE = 100;

    /**
     * The only public dialog id; createDialog builds a titled alert with a single OK button for
     * it.
     */
    public static final int DIALOG_FIRMWARE_UPDATE_SUCCESS = 13;
    /**
     * Same key string as in BaseViewModel, so both read the same default-preferences boolean when
     * no device is current.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    /**
     * Loading dialog ids; each one pairs with its own field and show and remove methods below.
     */
    private static final int DIALOG_LOADING = 10;
    private static final int DIALOG_CUSTOM_LOADING = 11;
    private static final int DIALOG_CANCLE_ENABLE_LOADING = 12;

    private Unbinder mUnbinder;

    /**
     * Each dialog field is non-null from its show call until a remove method or a dismiss listener
     * clears it.
     */
    protected BaseDialogFragment mLoadingDialog;
    private BaseDialogFragment mCustomLoadingDialog;
    /**
     * Shared by both custom loading kinds and read by createCustomLoadingDialog when it builds the
     * view, so it must be set before the dialog fragment is shown.
     */
    private String mCustomLoadingMessage;
    /**
     * Assigned only inside isSupportRemote just before it is read; it holds no state between
     * calls.
     */
    private SharedPreferences mShareSupportRemoteState;
    private BaseDialogFragment mCancelEnableLoadingDialog;
    private BaseDialogFragment mCancelEnableCustomLoadingDialog;

    /**
     * Called from onViewCreated after ButterKnife binding, so bound view fields are already filled
     * in.
     */
    public abstract void initViews();

    /**
     * Builds the spinner-only view for DIALOG_CANCLE_ENABLE_LOADING; it does not set tv_loading's
     * text, unlike the custom variant.
     */
    private Dialog createCancelEnableLoadingDialog() {
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null, false);
        ImageView iconLoading = loadingView.findViewById(R.id.icon_loading);
        // Only once the view sits inside the dialog's container (parent and grandparent present), and
        // once (a minimum height set on every layout pass would ask for another layout without end).
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (loadingView.getParent() != null && loadingView.getParent().getParent() != null
                    && ((View) loadingView.getParent().getParent()).getMinimumHeight() != getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight)) {
                // The local named widget holds the minimum height given to the container; left and
                // right padding share one dimension, top and bottom another.
                int widget = getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight);
                int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingRight = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);
                int paddingTop = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);

                ((View) loadingView.getParent().getParent()).setMinimumHeight(widget);
                loadingView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        });
        ((AnimationDrawable) iconLoading.getDrawable()).start();
        // The spinner animation is already started before the dialog exists; the view goes to the
        // builder whole, with no title or buttons.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZTELoadingDialogTheme)
                .setView(loadingView)
                .create();

        // Clearing FLAG_DIM_BEHIND leaves the screen behind the spinner undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Same as createLoadingDialog except that tv_loading shows mCustomLoadingMessage, captured
     * once at build time; a later change to the field does not update a dialog already built.
     */
    private Dialog createCustomLoadingDialog() {
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null, false);
        ImageView iconLoading = loadingView.findViewById(R.id.icon_loading);
        TextView tvLoading = loadingView.findViewById(R.id.tv_loading);
        tvLoading.setText(mCustomLoadingMessage);
        // Same one-time sizing of the dialog container as in createCancelEnableLoadingDialog.
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (loadingView.getParent() != null && loadingView.getParent().getParent() != null
                    && ((View) loadingView.getParent().getParent()).getMinimumHeight() != getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight)) {
                int widget = getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight);
                int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingRight = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);
                int paddingTop = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);

                ((View) loadingView.getParent().getParent()).setMinimumHeight(widget);
                loadingView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            }
        });
        ((AnimationDrawable) iconLoading.getDrawable()).start();
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZTELoadingDialogTheme)
                .setView(loadingView)
                .create();

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Plain spinner for DIALOG_LOADING; its view is identical to the cancel-enable one, and the
     * two kinds differ only in the flags their show methods pass to BaseDialogFragment.
     */
    private Dialog createLoadingDialog() {
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null, false);
        ImageView iconLoading = loadingView.findViewById(R.id.icon_loading);
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (loadingView.getParent() != null && loadingView.getParent().getParent() != null
                    && ((View) loadingView.getParent().getParent()).getMinimumHeight() != getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight)) {
                int widget = getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight);
                int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingRight = getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
                int paddingBottom = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);
                int paddingTop = getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);

                ((View) loadingView.getParent().getParent()).setMinimumHeight(widget);
                loadingView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            }
        });
        ((AnimationDrawable) iconLoading.getDrawable()).start();
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZTELoadingDialogTheme)
                .setView(loadingView)
                .create();

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public Dialog createDialog(int dialogId) {
        // Every call builds a fresh Dialog; ids other than 10 to 13 give null.
        switch (dialogId) {
            case DIALOG_LOADING:
                return createLoadingDialog();
            case DIALOG_CUSTOM_LOADING:
                return createCustomLoadingDialog();
            case DIALOG_CANCLE_ENABLE_LOADING:
                return createCancelEnableLoadingDialog();
            case DIALOG_FIRMWARE_UPDATE_SUCCESS:
                // The title is a custom TextView from customTitle rather than setTitle, so it gets
                // that centered bold style; OK only dismisses.
                return new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.firmware_update_success_dlg_title)))
                        .setMessage(R.string.firmware_update_success_dlg_content)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
                        .create();
            default:
                return null;
        }
    }

    /**
     * Builds a centered, fake-bold, black title view with fixed top and bottom padding; the
     * fragment must be attached, since getActivity and getResources are used.
     */
    public TextView customTitle(String text) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so this passes 16.0,
        // which setTextSize(float) reads as 16 sp.
        textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16.0F, getResources().getDisplayMetrics()));
        textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_18), 0, getResources().getDimensionPixelSize(R.dimen.padding_16));
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        return textView;
    }

    public void goHome() {
        // Posts a DeviceDisConnectEvent on the default EventBus and does nothing else; any
        // navigation depends on that event's subscribers.
        EventBus.getDefault().post(new DeviceDisConnectEvent());
    }

    public boolean isCancelEnableLoadingDialogShowing() {
        // True from showCancelEnableLoadingDialog until its dismiss listener or
        // removeCancelEnableLoadingDialog clears the field.
        return mCancelEnableLoadingDialog != null;
    }

    public boolean isCustomLoadingDialogShowing() {
        // True from showCustomLoadingDialog until removeCustomLoadingDialog clears the field; no
        // dismiss listener is set for this kind.
        return mCustomLoadingDialog != null;
    }

    /**
     * Reads the IDU flag from whichever device subclass is current; no device, or a device of
     * neither subclass, gives false.
     */
    public boolean isIduDevice() {
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice) device).mIsIdu;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice) device).mIsIdu;
        return false;
    }

    /**
     * True only when both a current device and its feature object exist and the feature's KDDI
     * flag is set.
     */
    public boolean isKddi() {
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device != null && device.mFeature != null) {
            return device.mFeature.mSupportKddi;
        }
        return false;
    }

    /**
     * Same lookup as isIduDevice, but for the ODU flag.
     */
    public boolean isOduDevice() {
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device == null) return false;
        if (device instanceof ManagedLocalDevice)
            return ((ManagedLocalDevice) device).mIsOdu;
        if (device instanceof ManagedRemoteDevice)
            return ((ManagedRemoteDevice) device).mIsOdu;
        return false;
    }

    /**
     * Only a local device consults its feature flag, and a null feature counts as supported. A
     * remote device, any other type, or no device at all gives true, since instanceof is false for
     * null.
     */
    public boolean isSupportNewZteLinkPro() {
        ManagedDeviceFeature deviceFeature;
        ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device instanceof ManagedLocalDevice) {
            deviceFeature = device.mFeature;
            return deviceFeature == null || deviceFeature.mSupportNewZtelinkPro;
        } else {
            return true;
        }
    }

    /**
     * Checks run in order: a KDDI device gives false; a remote current type gives true; no device
     * falls back to the remembered preference, default false; a local ODU gives true; otherwise
     * the feature flag decides, with a null feature giving false.
     */
    public boolean isSupportRemote() {
        // 如果不是Kddi设备才进行下一步判断
        if (!isKddi()) {
            // Checked before the device lookup, so a remote current type answers true even when no
            // device object is current.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                return true;
            }
            ManagedDevice device = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;

            if (null == device) {
                mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(getContext());
                return mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
            }
            if (device instanceof ManagedLocalDevice) {
                if (((ManagedLocalDevice) device).mIsOdu) {
                    return true;
                }
            }

            return device.mFeature == null ? false : device.mFeature.mSupportRemote;
        } else
            return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers onDestroyView running without an earlier onViewCreated, when no
        // binding was made.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initViews, which relies on the bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        initViews();
    }

    /**
     * Defaults to not handling back presses; subclasses override this and onBackPressed together.
     */
    public boolean canHandleBackPressed() {
        return false;
    }

    public void onBackPressed() {
    }

    public void popupDialog(int dialogId, boolean resetOnError) {
        // Uses false for the third flag, where the loading dialogs pass true; the tag is the class
        // name, so repeated calls show several dialogs under one tag.
        BaseDialogFragment fragment = BaseDialogFragment.newInstance(dialogId, resetOnError, false);
        FragmentManager fm = getChildFragmentManager();
        fragment.show(fm, BaseDialogFragment.class.getName());
    }

    public void popupDialog(int dialogId, boolean resetOnError, BaseDialogFragment.DismissListener listener) {
        // Same as the two-argument version, but also attaches a listener for the dialog's
        // dismissal.
        BaseDialogFragment dialog = BaseDialogFragment.newInstance(dialogId, resetOnError, false);
        dialog.setDismissListener(listener);
        dialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void removeCancelEnableCustomLoadingDialog() {
        // When the dialog has no fragment manager, nothing happens and both fields stay set.
        // Otherwise the dialog field and the shared message are cleared whether or not dismiss
        // throws.
        if (mCancelEnableCustomLoadingDialog != null && mCancelEnableCustomLoadingDialog.getFragmentManager() != null) {
            try {
                mCancelEnableCustomLoadingDialog.dismiss();
                mCancelEnableCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
            } catch (Exception ee) {
                mCancelEnableCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
                ee.printStackTrace();
            }
        }
    }

    public void removeCancelEnableLoadingDialog() {
        // Does nothing when the dialog is not attached to a fragment manager; otherwise it clears
        // the field even if dismiss throws.
        if (mCancelEnableLoadingDialog != null && mCancelEnableLoadingDialog.getFragmentManager() != null) {
            try {
                mCancelEnableLoadingDialog.dismiss();
                mCancelEnableLoadingDialog = null;
            } catch (Exception e) {
                mCancelEnableLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    public void removeCustomLoadingDialog() {
        // Clears the shared custom message as well, which the cancel-enable custom dialog reads
        // too.
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.getFragmentManager() != null) {
            try {
                mCustomLoadingDialog.dismiss();
                mCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
            } catch (Exception e) {
                mCustomLoadingDialog = null;
                mCustomLoadingMessage = null;
                e.printStackTrace();
            }
        }
    }

    public void removeLoadingDialog() {
        // The catch clears the field as well, so a failed dismiss still lets a later
        // showLoadingDialog create a new dialog.
        if (mLoadingDialog != null && mLoadingDialog.getFragmentManager() != null) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Exception e) {
                mLoadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Only acts on a dialog that is already showing; both buttons are looked up and used without a
     * null check, so it expects a dialog with positive and negative buttons.
     */
    public void setDialogButtonStyle(AlertDialog alertDialog) {
        if (alertDialog != null && alertDialog.isShowing()) {
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // Both buttons receive the same LayoutParams object, so they share weight 10, and a
            // later change to one affects the other.
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            buttonParams.weight = 10;
            positiveButton.setLayoutParams(buttonParams);
            negativeButton.setLayoutParams(buttonParams);

            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            // The margin is a fraction of screen height, e.g. a 48 px bottom margin on a 1920 px
            // tall display gives 48 / 1920 = 0.025.
            params.verticalMargin = (float) getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin) / getActivity().getResources().getDisplayMetrics().heightPixels;
            alertDialog.getWindow().setAttributes(params);
        }
    }

    public void showCancelEnableCustomLoadingDialog(String message) {
        if (mCancelEnableCustomLoadingDialog != null) {
            return;
        }
        mCustomLoadingMessage = message;
        // Reuses DIALOG_CUSTOM_LOADING and differs from showCustomLoadingDialog only in the second
        // flag. A dismiss listener clears this field on any dismissal, so it can be shown again.
        BaseDialogFragment shown = BaseDialogFragment.newInstance(DIALOG_CUSTOM_LOADING, true, true);
        mCancelEnableCustomLoadingDialog = shown;
        // A dismissal is reported later, so it clears the field only while it still holds this dialog.
        mCancelEnableCustomLoadingDialog.setDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCancelEnableCustomLoadingDialog == shown) {
                    mCancelEnableCustomLoadingDialog = null;
                }
            }
        });
        mCancelEnableCustomLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    /**
     * Unlike the custom cancel-enable version, this listener clears the field without checking
     * that it still holds the same dialog.
     */
    public void showCancelEnableLoadingDialog() {
        if (mCancelEnableLoadingDialog != null) {
            return;
        }
        mCancelEnableLoadingDialog = BaseDialogFragment.newInstance(DIALOG_CANCLE_ENABLE_LOADING, true, true);
        mCancelEnableLoadingDialog.setDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCancelEnableLoadingDialog = null;
            }
        });
        mCancelEnableLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void showCustomLoadingDialog(String message) {
        // Returns early while a dialog is recorded, so a second call with a different message does
        // not change the text shown.
        if (mCustomLoadingDialog != null) {
            return;
        }
        mCustomLoadingMessage = message;
        mCustomLoadingDialog = BaseDialogFragment.newInstance(DIALOG_CUSTOM_LOADING, false, true);
        mCustomLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            return;
        }
        // False for the second flag, where the cancel-enable kinds pass true; no dismiss listener
        // is set, so only removeLoadingDialog clears the field.
        mLoadingDialog = BaseDialogFragment.newInstance(DIALOG_LOADING, false, true);
        mLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void updateTitle(int resId) {
        // Silently skips the title change when the fragment is detached.
        if (getActivity() != null) getActivity().setTitle(resId);
    }

    public void updateTitle(String title) {
        if (getActivity() != null) getActivity().setTitle(title);
    }

    /**
     * Sets the whole activity window to half opacity; viewClickEnable restores full opacity. Both
     * need an attached fragment.
     */
    public void viewClick() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
    }

    public void viewClickEnable() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }
}
