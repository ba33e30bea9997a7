/*
 * Shows and edits a camera's picture and sound settings: mirror direction, talk mode, wake video,
 * the live-view indicator light, microphone volume, the voice prompt and a locally stored sensor
 * switch. The camera object comes from the host activity's intent in onCreate. initViews reads it
 * to set each control's starting state and to hide rows for capabilities the camera lacks. Toggles
 * and the mirror dialog send changes through the camera request adapter with this fragment as the
 * response listener, so onError can roll back a toggle whose request failed. Talk mode and the
 * sensor switch are written only to local preferences, and hasEditData records that a server
 * change was sent.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.utils.data.MyPreferenceManager;
import com.talletia.slui.AlertDialog;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * @Description：图像&声音　摄像头TAB中的图像与声音内容页面
 */
public class GraphicsAndVoiceFragment extends Fragment implements ResponseListener {
    /**
     * 摄像头对象
     */
    private Camera camera;
    /**
     * 画面镜像设置
     */
    private AlertDialog popup4Screen;
    /**
     * Badge that onResume shows or hides from the stored sensor new state for this camera.
     */
    private ImageView gSensorNew;
    private RelativeLayout screenLayout;
    private TextView screenMode;

    /**
     * 对讲模式设置
     */
    private AlertDialog popup4Speak;
    private RelativeLayout speakLayout;

    /**
     * Voice prompt toggle, bound to the reminder_voice_toggle view and unrelated to the speak row
     * despite its name.
     */
    private ToggleButton voiceMode;
    private TextView speakMode;


    /**
     * 唤醒设置
     */
    private LinearLayout awakenLayout;
    private ToggleButton awakenMode;


    /**
     * 摄像指示灯
     */
    private LinearLayout ledLayout;
    private ToggleButton ledMode;

    /**
     * 声音提醒
     */
    private LinearLayout voiceLayout;
    private ToggleButton mikeMode;

    /**
     * Sensor switch whose value lives only in local preferences, keyed by camera oid; no request
     * is sent for it.
     */
    private ToggleButton sensorMode;
    /**
     * 是否修改过图像与设置内的数据
     */
    boolean hasEditData;
    /**
     * Main-thread handler created in onCreate that delays dialog dismissal after a choice;
     * onDestroyView clears its queue so a pending dismiss cannot run against a released dialog.
     */
    private Handler handler;

    public static GraphicsAndVoiceFragment newInstance() {
        return new GraphicsAndVoiceFragment();
    }

    public GraphicsAndVoiceFragment() {
        // Required empty public constructor
    }

    /**
     * Set to true by every handler that sends a change to the server and never reset here, so once
     * any request goes out this stays true for the fragment's life, which setRetainInstance
     * stretches across rotation.
     */
    public boolean editData() {
        return hasEditData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        setRetainInstance(true);//旋转后保存fragment实例
        // Read once here; a retained instance does not run onCreate again after rotation, so later
        // onCreateView calls reuse this camera instead of re-reading the new activity's intent.
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graphic_voice, container, false);
        rootView.findViewById(R.id.mainLayout).requestFocus();
        initViews(rootView);
        // Both dialogs are built up front, before any tap, so the row listeners set in initViews
        // only have to show them.
        initPopup4Screen();

        initPopup4Speak();
        return rootView;
    }


    private void initPopup4Screen() {
        // Built once per view. onDestroyView releases it, so the next onCreateView builds it again
        // with the current activity's context.
        if (null == popup4Screen) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.single_select_dlg, null);

            ImageView close = dialogLayout.findViewById(R.id.single_select_close);
            TextView title = dialogLayout.findViewById(R.id.single_select_title);
            TextView tips = dialogLayout.findViewById(R.id.single_select_tips);
            ImageView left = dialogLayout.findViewById(R.id.single_left_icon);
            ImageView right = dialogLayout.findViewById(R.id.single_right_icon);
            TextView leftTips = dialogLayout.findViewById(R.id.single_left_tips);
            TextView rightTips = dialogLayout.findViewById(R.id.single_right_tips);
            dialog.setContentView(dialogLayout);
            title.setText(getString(R.string.camera_pic_setting));
            tips.setText(getString(R.string.camera_model_desc));

            // Bit 0 of mirror picks the highlighted image: mirror 3 gives 3 & 1 = 1 and highlights
            // the inverse choice, mirror 2 gives 0 and highlights normal. The state is read when
            // the dialog is built, not each time it is shown.
            if ((camera.getVideoSetting().getMirror() & 1) == 1) {
                left.setImageResource(R.drawable.image_positive_gray);
                right.setImageResource(R.drawable.image_negative);
            } else {
                left.setImageResource(R.drawable.image_positive);
                right.setImageResource(R.drawable.image_negative_gray);
            }

            leftTips.setText(getString(R.string.camera_normal));
            rightTips.setText(getString(R.string.camera_inverse));

            // Only the close icon is checked for null; the other looked-up views are used
            // directly.
            if (null != close) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup4Screen.dismiss();
                    }
                });
            }

            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline taps only show a toast; the dialog stays open and nothing is
                    // highlighted or sent.
                    if (!Connectivity.isConnected(getActivity())) {
                        Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                    } else {
                        left.setImageResource(R.drawable.image_positive);
                        right.setImageResource(R.drawable.image_negative_gray);
                        hasEditData = true;
                        // Only the fifth argument is filled, with 0 for normal; the mike toggle
                        // uses the same request with the sixth argument filled instead.
                        HttpAdapterManger.getCameraRequest().setMedia(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), null, null, null,
                                0, null, new ZResponse("/api/v3/set-media-setting", GraphicsAndVoiceFragment.this));

                        screenMode.setText(getString(R.string.camera_normal));

                        // The 500 ms delay keeps the new highlight visible briefly before closing;
                        // the dismiss does not wait for the server reply.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popup4Screen.dismiss();
                            }
                        }, 500);
                    }
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Connectivity.isConnected(getActivity())) {
                        Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                    } else {
                        left.setImageResource(R.drawable.image_positive_gray);
                        right.setImageResource(R.drawable.image_negative);
                        hasEditData = true;
                        // Sends 3, whose bit 0 is 1, matching the inverse test used when the
                        // dialog and the row text are first set up.
                        HttpAdapterManger.getCameraRequest().setMedia(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), null, null, null,
                                3, null, new ZResponse("/api/v3/set-media-setting", GraphicsAndVoiceFragment.this));

                        screenMode.setText(getString(R.string.camera_inverse));

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popup4Screen.dismiss();
                            }
                        }, 500);
                    }
                }
            });

            // Assigned only after all listeners are attached; the listeners read popup4Screen when
            // clicked, by which time it is set.
            popup4Screen = dialog.create();
        }
    }

    /**
     * Builds the talk mode dialog. Unlike the mirror dialog it sends nothing to the server: each
     * choice writes the talk type to preferences under the camera oid, 1 for speak mode and 0 for
     * phone mode.
     */
    private void initPopup4Speak() {
        // Read before the null check but used only when the dialog is built; any stored value
        // other than 1 highlights phone mode.
        int mode = MyPreferenceManager.getInstance().getRealTimeTalkType(camera.getOid());
        if (null == popup4Speak) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.single_select_dlg, null);

            ImageView close = dialogLayout.findViewById(R.id.single_select_close);
            TextView title = dialogLayout.findViewById(R.id.single_select_title);
            TextView tips = dialogLayout.findViewById(R.id.single_select_tips);
            ImageView left = dialogLayout.findViewById(R.id.single_left_icon);
            ImageView right = dialogLayout.findViewById(R.id.single_right_icon);
            TextView leftTips = dialogLayout.findViewById(R.id.single_left_tips);
            TextView rightTips = dialogLayout.findViewById(R.id.single_right_tips);
            dialog.setContentView(dialogLayout);

            title.setText(getString(R.string.camera_tel_mode));
            tips.setText(getString(R.string.camera_smart_choose));

            if (1 == mode) {
                left.setImageResource(R.drawable.settings_talk);
                right.setImageResource(R.drawable.settings_tele_gray);
            } else {
                left.setImageResource(R.drawable.settings_talk_gray);
                right.setImageResource(R.drawable.settings_tele);
            }

            leftTips.setText(getString(R.string.camera_speak_model));
            rightTips.setText(getString(R.string.camera_phone_model));

            if (null != close) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup4Speak.dismiss();
                    }
                });
            }
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    left.setImageResource(R.drawable.settings_talk);
                    right.setImageResource(R.drawable.settings_tele_gray);
                    MyPreferenceManager.getInstance().setRealTimeTalkType(camera.getOid(), 1);
                    speakMode.setText(getString(R.string.camera_speak_model));
                    // Same 500 ms delayed close as the mirror dialog; onDestroyView removes it if
                    // the view is torn down first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popup4Speak.dismiss();
                        }
                    }, 500);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    left.setImageResource(R.drawable.settings_talk_gray);
                    right.setImageResource(R.drawable.settings_tele);
                    MyPreferenceManager.getInstance().setRealTimeTalkType(camera.getOid(), 0);
                    speakMode.setText(getString(R.string.camera_phone_model));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popup4Speak.dismiss();
                        }
                    }, 500);
                }
            });

            popup4Speak = dialog.create();
        }
    }

    /**
     * Binds the row views, attaches listeners, then sets each control's starting state from the
     * camera. Starting values use setChecked, which does not fire an OnClickListener, so filling
     * in the toggles sends no requests.
     */
    private void initViews(View layout) {
        screenLayout = layout.findViewById(R.id.settings_screen_layout);
        speakLayout = layout.findViewById(R.id.settings_speak_layout);
        awakenLayout = layout.findViewById(R.id.settings_awaken_layout);
        ledLayout = layout.findViewById(R.id.settings_led_layout);
        voiceLayout = layout.findViewById(R.id.settings_voice_layout);
        screenMode = layout.findViewById(R.id.settings_screen_mode);
        speakMode = layout.findViewById(R.id.settings_speak_mode);
        gSensorNew = layout.findViewById(R.id.settings_screen_new);
        awakenMode = layout.findViewById(R.id.settings_awaken_toggle);
        ledMode = layout.findViewById(R.id.settings_led_toggle);
        mikeMode = layout.findViewById(R.id.settings_mike_toggle);
        sensorMode = layout.findViewById(R.id.settings_sensor_toggle);
        voiceMode = layout.findViewById(R.id.reminder_voice_toggle);
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from show is printed and dropped, so a failed show leaves the
                // screen as it was.
                try {
                    popup4Screen.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        speakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popup4Speak.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A ToggleButton flips its checked state before the OnClickListener runs, so isChecked
        // here is already the new value. Offline, the flip is undone and nothing is sent; online,
        // a failed request is undone in onError under the set-ivideo-status path.
        awakenMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connectivity.isConnected(getActivity())) {
                    awakenMode.setChecked(!awakenMode.isChecked());
                    Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    hasEditData = true;
                    HttpAdapterManger.getCameraRequest().SetiVideoStatus(
                            OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                            camera.getType(), awakenMode.isChecked() ? 1 : 0, new ZResponse("/api/v3/set-ivideo-status", GraphicsAndVoiceFragment.this));
                }
            }
        });

        // Sends the rtspliveprompt service flag as the string "1" or "0" along with camera type
        // and firmware version; failures come back under set-service-enabled, where onError flips
        // the toggle back.
        ledMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connectivity.isConnected(getActivity())) {
                    ledMode.setChecked(!ledMode.isChecked());
                    Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    hasEditData = true;
                    HttpAdapterManger.getCameraRequest().setLiveSwitching(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid())
                            , "rtspliveprompt", ledMode.isChecked() ? "1" : "0", camera.getType(), camera.getCameraState().getFwversion(),
                            new ZResponse("/api/v3/set-service-enabled", GraphicsAndVoiceFragment.this));
                }
            }
        });

        mikeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connectivity.isConnected(getActivity())) {
                    mikeMode.setChecked(!mikeMode.isChecked());
                    Toast.makeText(AppApplication.appContext, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    hasEditData = true;
                    // Checked sends volume 100 and unchecked sends 0, matching the starting state,
                    // which is checked only when volume is exactly 100. onError has no branch for
                    // this path, so on failure the toggle keeps the user's choice.
                    HttpAdapterManger.getCameraRequest().setMedia(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), null, null, null,
                            null, (mikeMode.isChecked() ? 100 : 0), new ZResponse("/api/v3/set-media-setting", GraphicsAndVoiceFragment.this));
                }
            }
        });

        sensorMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No connectivity check here, since the value is only saved locally.
                MyPreferenceManager.getInstance().setGSensorEnable(camera.getOid(), sensorMode.isChecked());
            }
        });

        // The LED row is hidden when the feature flag is anything but 1; otherwise the toggle
        // shows whether the camera state's rtspliveprompt equals 1.
        if (1 == camera.getCapAbility().getFeatures().getRtspliveprompt()) {
            ledLayout.setVisibility(View.VISIBLE);
            ledMode.setChecked(camera.getCameraState().getRtspliveprompt() == 1);
        } else {
            ledLayout.setVisibility(View.GONE);
        }

        if (!Utils.isSupportDuplexVoice(camera.getCapAbility())) {
            speakLayout.setVisibility(View.GONE);
        }

        if (!Utils.isSupportHiVideo(camera.getCapAbility())) {
            awakenLayout.setVisibility(View.GONE);
        }

        // Same bit 0 test as the mirror dialog, so the row text and the dialog highlight agree
        // when both are built from the same camera.
        screenMode.setText(getString((camera.getVideoSetting().getMirror() & 1) == 1 ? R.string.camera_inverse : R.string.camera_normal));
        speakMode.setText(getString(1 == MyPreferenceManager.getInstance().getRealTimeTalkType(camera.getOid()) ? R.string.camera_speak_model : R.string.camera_phone_model));
        // Only 0 and 1 set the toggle; -1 disables it and leaves its checked state as the layout
        // gave it, and any other value changes nothing.
        int iVideoStatus = camera.getCameraState().getiVideoStatus();
        if (iVideoStatus == 0) {
            awakenMode.setChecked(false);
        } else if (iVideoStatus == 1) {
            awakenMode.setChecked(true);
        } else if (iVideoStatus == -1) {
            awakenMode.setEnabled(false);
        }

        if (camera.getAudioSetting().getVolume() == 100)
            mikeMode.setChecked(true);
        else
            mikeMode.setChecked(false);


        // For type K549, compared ignoring case, with no stored entry under camera_gsensor_ plus
        // the oid, the switch starts off; in every other case it shows getGSensorEnable for this
        // oid.
        if (camera.getType().equalsIgnoreCase("K549") && !MyPreferenceManager.getInstance().contains("camera_gsensor_" + camera.getOid())) {
            sensorMode.setChecked(false);
        } else {
            sensorMode.setChecked(MyPreferenceManager.getInstance().getGSensorEnable(camera.getOid()));
        }

        // The row shows only when voiceprompt is 1; if the reminder setting is null the toggle
        // keeps its layout state.
        if (1 == camera.getCapAbility().getFeatures().getVoiceprompt()) {
            if (null != camera.getVoicereminderSetting()) {
                if (1 == camera.getVoicereminderSetting().isEnable()) {
                    voiceMode.setChecked(true);
                }
                else {
                    voiceMode.setChecked(false);
                }
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        // Turning the prompt on sends 1 at once. Turning it off first asks for confirmation:
        // cancel re-checks the toggle and sends nothing, while OK sends 0. These requests are
        // built with a null listener rather than this fragment.
        voiceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceMode.isChecked()) {
                    hasEditData = true;
                    HttpAdapterManger.getCameraRequest().SetVoiceSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                            1, new ZResponse("/api/v3/set-voice-reminder", null));
                } else {
                    DialogUtil.showDialog(getActivity(),
                            getString(R.string.zhc_camera_setting_voice_tips),
                            null, new DialogUtil.Button(getString(R.string.cancel), new DialogUtil.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    voiceMode.setChecked(true);
                                }
                            }),
                            new DialogUtil.Button(getString(R.string.ok), new DialogUtil.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    hasEditData = true;
                                    HttpAdapterManger.getCameraRequest().SetVoiceSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                                            0, new ZResponse("/api/v3/set-voice-reminder", null));
                                }
                            }));
                }
            }
        });
    }

    /**
     * Nothing to do on success, because every control already shows the chosen value before its
     * request is sent.
     */
    @Override
    public void onSuccess(String apiPath, Object result) {

    }

    /**
     * Rolls back only the LED and wake toggles, matched by the API path given to their requests;
     * each is flipped, undoing the click that sent the request.
     */
    @Override
    public void onError(String apiPath, int errorNo, String errorMsg) {
        if ("/api/v3/set-service-enabled".equals(apiPath)) {
            ledMode.setChecked(!ledMode.isChecked());
        } else if ("/api/v3/set-ivideo-status".equals(apiPath)) {
            awakenMode.setChecked(!awakenMode.isChecked());
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing queued runnables first keeps a delayed dismiss from running on a dialog field
        // that is about to be set to null.
        handler.removeCallbacksAndMessages(null);
        // Releasing both dialogs ties their lifetime to this view; the null checks in
        // initPopup4Screen and initPopup4Speak make the next onCreateView build them again.
        if (null != popup4Screen) {
            popup4Screen.dismiss();
            popup4Screen = null;
        }
        if (null != popup4Speak) {
            popup4Speak.dismiss();
            popup4Speak = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        System.out.println("setGSensorNewState func");
        super.onPause();
        // Written on every pause; onResume reads it back through getGSensorNewState to decide
        // whether the badge shows.
        MyPreferenceManager.getInstance().setGSensorNewState(camera.getOid());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the badge follows whatever state is stored, including the
        // value this fragment's own onPause wrote.
        if (MyPreferenceManager.getInstance().getGSensorNewState(camera.getOid())) {
            gSensorNew.setVisibility(View.VISIBLE);
        } else {
            gSensorNew.setVisibility(View.GONE);
        }
    }
}
