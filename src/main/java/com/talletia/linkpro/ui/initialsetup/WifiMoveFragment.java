/*
 * Drives one router setup step that moves either the wired PPPoE settings or the Wi-Fi settings,
 * chosen by the activity's isLanMove extra. A tap on the start button shows a progress popup and
 * asks the view model to start the move. The shared callback then starts polling a status through
 * the view model, whose LiveData answers come back to the observers registered in initViews. Each
 * status answer either fetches the moved data, ends with the failure dialog, or schedules another
 * poll three seconds later, capped by requestCount. Fetched data opens the success dialog, whose
 * button returns that data to the calling activity as its result.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.GifView;
import com.talletia.linkpro.utils.ConfigUtil;

public class WifiMoveFragment extends BaseFragment {
    public static final int DIALOG_MOVE_FAILED = 101;
    public static final int DIALOG_MOVE_SUCCESS = 102;
    /**
     * Poll cap: requestCount starts at 1 and each status answer adds one before the check, so the
     * 49th answer (count 50) is the last one; it either fetches the data or fails, with no further
     * retry.
     */
    private static final int MAX_REQUEST_COUNT = 50;
    @BindView(R.id.move_tv)
    TextView mMoveTv;

    @BindView(R.id.move_img)
    ImageView mMoveImg;

    @BindView(R.id.move_tip_tv)
    TextView mMoveTipTv;

    @BindView(R.id.start_move)
    Button mStartMove;

    @BindView(R.id.move_main_layout)
    View mMoveMainLayout;

    private PopupWindow movePopup;
    /**
     * Interface request times
     */
    private int requestCount = 1;
    /**
     * Set in initViews from the activity intent; it picks PPPoE over Wi-Fi for the texts, images,
     * dialogs and start call, and for which status the callback polls.
     */
    private boolean isLanMove;
    private WifiMoveViewModel mWifiMoveViewModel;

    /**
     * Shared by both start calls: true begins the status poll for the current mode, while false or
     * a failed request closes the popup and shows the failure dialog.
     */
    private DeviceManagerEntry.Callback<Boolean> callback = new DeviceManagerEntry.Callback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            if (aBoolean) {
                if (isLanMove) {
                    mWifiMoveViewModel.getPPPoeStatus();
                } else {
                    mWifiMoveViewModel.getWifiStatus();
                }
            } else {
                movePopup.dismiss();
                popupDialog(DIALOG_MOVE_FAILED, false);
            }
        }

        @Override
        public void onFailure() {
            movePopup.dismiss();
            popupDialog(DIALOG_MOVE_FAILED, false);
        }
    };

    /**
     * Builds and shows the bottom progress popup, using the 5400 layout when ConfigUtil reports
     * that device. viewClick() runs before showing and viewClickEnable() runs from the dismiss
     * listener, so the pair spans the popup's lifetime. The callback and observers call dismiss on
     * movePopup, which is first assigned here.
     */
    private void showPopup() {
        int resId = R.layout.move_popup;
        if (ConfigUtil.is5400Device()) {
            resId = R.layout.move_popup_5400;
        }
        View move_popup = LayoutInflater.from(getActivity()).inflate(resId, null);
        // Full width and 350dp high, converted by dip2px; at density 3.0 that is 1050 px.
        movePopup = new PopupWindow(move_popup, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(350));
        movePopup.setAnimationStyle(R.style.PopupWindowAnim);// 设置加载动画
        // Outside touches do not close the popup, and onBackPressed also ignores back while it
        // shows.
        movePopup.setOutsideTouchable(false);
        movePopup.setTouchable(true);
        movePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        TextView textView = movePopup.getContentView().findViewById(R.id.move_tv);
        textView.setText(isLanMove ? R.string.inistal_lan_moving_tip : R.string.inistal_wifi_moving_tip);
        GifView gifView = movePopup.getContentView().findViewById(R.id.move_img);
        gifView.setAnimation(true);
        // Stops the GIF started above and restores clicks whichever path dismissed the popup.
        movePopup.setOnDismissListener(() -> {
            gifView.setAnimation(false);
            viewClickEnable();
        });
        viewClick();
        movePopup.showAtLocation(mMoveMainLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_MOVE_FAILED:
                return new CompatAlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                        .setMessage(isLanMove ? R.string.inistal_lan_move_failed : R.string.inistal_wifi_move_failed)
                        .setPositiveButton(R.string.local_login_bt_confirm, (dialog, which) -> {
                            // Restarts the poll budget so another tap on the start button gets the
                            // full 49 status answers.
                            requestCount = 1;
                            dialog.dismiss();
                        })
                        .create();
            case DIALOG_MOVE_SUCCESS:
                return new CompatAlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.dlg_mention_title)))
                        .setMessage(isLanMove ? R.string.inistal_lan_move_success : R.string.inistal_wifi_move_success)
                        .setPositiveButton(R.string.local_login_bt_confirm, (dialog, which) -> {
                            dialog.dismiss();
                            // Returns the data under the extra key for the mode, with RESULT_OK,
                            // and closes the activity; the value is what the matching LiveData
                            // last held, which the success path set non-null.
                            if (isLanMove) {
                                Intent intent = new Intent();
                                intent.putExtra("ppPoEMoveData", mWifiMoveViewModel.mPPPoEMoveData.getValue());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("wifiMoveData", mWifiMoveViewModel.mWifiMoveData.getValue());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        })
                        .create();
        }

        return super.createDialog(id);
    }

    /**
     * Adds 0.5 so the int cast rounds to nearest: 350dp at density 2.75 gives 962.5 + 0.5 = 963.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initViews() {
        // PPPoE status loop: flag "1" fetches the data and "0" ends in failure. Null (which also
        // stands for a failed request) or any other value polls again after 3000 ms, posted on
        // mMoveTipTv so it runs on the UI thread.
        mWifiMoveViewModel.mPPPoEMoveStatusBean.observe(this, pppoEMoveStatusBean -> {
            this.requestCount++;
            // Cap reached: this answer alone decides between fetching the data and failing.
            if (requestCount >= MAX_REQUEST_COUNT) {
                if (pppoEMoveStatusBean != null && "1".equals(pppoEMoveStatusBean.getObtain_pppoe_info_flag())) {
                    mWifiMoveViewModel.getPPPoEData();
                } else {
                    movePopup.dismiss();
                    popupDialog(DIALOG_MOVE_FAILED, false);
                }
                return;
            }

            if (pppoEMoveStatusBean == null) {
                mMoveTipTv.postDelayed(() -> {
                    mWifiMoveViewModel.getPPPoeStatus();
                }, 3000);
            } else if ("1".equals(pppoEMoveStatusBean.getObtain_pppoe_info_flag())) {
                mWifiMoveViewModel.getPPPoEData();
            } else if ("0".equals(pppoEMoveStatusBean.getObtain_pppoe_info_flag())) {
                movePopup.dismiss();
                popupDialog(DIALOG_MOVE_FAILED, false);
            } else {
                mMoveTipTv.postDelayed(() -> {
                    mWifiMoveViewModel.getPPPoeStatus();
                }, 3000);
            }
        });

        // Null, which also stands for a failed fetch, closes the popup with the failure dialog;
        // data opens the success dialog.
        mWifiMoveViewModel.mPPPoEMoveData.observe(this, pppoEMoveData -> {
            if (pppoEMoveData == null) {
                movePopup.dismiss();
                popupDialog(DIALOG_MOVE_FAILED, false);
            } else {
                popupDialog(DIALOG_MOVE_SUCCESS, false);
            }
        });

        // Wi-Fi status loop with the same shape as the PPPoE one, keyed on
        // getWifi_moving_2G_status(): "2" fetches the data, "3" fails, and null or anything else
        // polls again in 3 s.
        mWifiMoveViewModel.mWifiMoveStatusBean.observe(this, wifiMoveStatusBean -> {
            this.requestCount++;
            if (requestCount >= MAX_REQUEST_COUNT) {
                if (wifiMoveStatusBean != null && "2".equals(wifiMoveStatusBean.getWifi_moving_2G_status())) {
                    mWifiMoveViewModel.getWifiData();
                } else {
                    movePopup.dismiss();
                    popupDialog(DIALOG_MOVE_FAILED, false);
                }
                return;
            }

            if (wifiMoveStatusBean == null) {
                mMoveTipTv.postDelayed(() -> {
                    mWifiMoveViewModel.getWifiStatus();
                }, 3000);
            } else if ("2".equals(wifiMoveStatusBean.getWifi_moving_2G_status())) {
                mWifiMoveViewModel.getWifiData();
            } else if ("3".equals(wifiMoveStatusBean.getWifi_moving_2G_status())) {
                movePopup.dismiss();
                popupDialog(DIALOG_MOVE_FAILED, false);
            } else {
                mMoveTipTv.postDelayed(() -> {
                    mWifiMoveViewModel.getWifiStatus();
                }, 3000);
            }
        });

        // Same outcome rule as the PPPoE data observer, applied to the Wi-Fi data.
        mWifiMoveViewModel.mWifiMoveData.observe(this, wifiMoveData -> {
            if (wifiMoveData == null) {
                movePopup.dismiss();
                popupDialog(DIALOG_MOVE_FAILED, false);
            } else {
                popupDialog(DIALOG_MOVE_SUCCESS, false);
            }
        });

        // Read after the observers are registered but before any start tap, so every poll and
        // dialog sees the mode chosen here; a missing extra means Wi-Fi.
        isLanMove = getActivity().getIntent().getBooleanExtra("isLanMove", false);
        mMoveTv.setText(isLanMove ? R.string.inistal_lan_move_tip : R.string.inistal_wifi_move_tip1);
        mMoveTipTv.setText(isLanMove ? R.string.inistal_lan_move_tip2 : R.string.inistal_wifi_move_tip2);

        if (isLanMove) {
            mMoveImg.setImageResource(ConfigUtil.is5400Device() ? R.drawable.img_wired_connection_en_5400 : R.drawable.img_wired_connection_ch);
        } else {
            mMoveImg.setImageResource(ConfigUtil.is5400Device() ? R.drawable.img_wifi_connection_en_5400 : R.drawable.img_wifi_connection_ch);
        }

        // The popup is shown before the request so that it exists by the time the callback or an
        // observer dismisses it.
        mStartMove.setOnClickListener(v -> {
            showPopup();
            if (isLanMove) {
                mWifiMoveViewModel.stratPPPoE(callback);
            } else {
                mWifiMoveViewModel.startWifiMove(callback);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while the move popup is showing
        if (movePopup != null && movePopup.isShowing()) {
            return;
        }
        // Outside a move, back closes the whole hosting activity.
        getActivity().finish();
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so its LiveData values outlive a configuration change; it must
        // exist before initViews registers observers.
        mWifiMoveViewModel = new ViewModelProvider(this).get(WifiMoveViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_move_fragment, container, false);
    }
}
