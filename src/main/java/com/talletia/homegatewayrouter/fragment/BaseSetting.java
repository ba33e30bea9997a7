/*
 * Shows and edits the basic settings of one camera, which the host activity passes as a
 * serializable "camera" intent extra. onCreate must run first: it reads that camera, builds a map
 * from timezone id to position in the timezone resource arrays, and reads the current zone and
 * WiFi enhance state. onCreateView then shows or hides rows by the camera's capability flags,
 * fills in firmware, IP, MAC and oid, and sets up the reset and restart confirmation dialogs.
 * onActivityResult applies rename and timezone results and sets hasEditData, which the host reads
 * through editData(); onResume updates the "new" marker from a per-camera preference.
 */
package com.talletia.homegatewayrouter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.data.MyPreferenceManager;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;

import org.greenrobot.eventbus.EventBus;

/**
 * setRetainInstance(true) in onCreate keeps this object across rotation, so camera, modifiedName,
 * hasEditData and the timezone tables survive while the views are rebuilt in onCreateView.
 */
public class BaseSetting extends Fragment implements ResponseListener {

    private static final String TAG = "BaseSetting";
    /**
     * Request codes compared in onActivityResult; only REQUEST_NAME_MODIFY and
     * REQUEST_TIMEZONE_SETTING are acted on there.
     */
    public static final int REQUEST_NAME_MODIFY = 101;

    public static final int REQUEST_TIMEZONE_SETTING = 6;//时区设置
    public static final int REQUEST_CAPTCHA_RESET = 12;
    public static final int REQUEST_CAPTCHA_RESTART = 13;
    public static final int REQUEST_CAPTCHA_AVATAR = 14;

    public static final int REQUEST_CAPTCHA_UPDATE_ROM = 15;


    /**
     * Set once in onCreate from the host activity's "camera" extra and read by the view setup, the
     * result handling and onResume.
     */
    Camera camera;

    private RelativeLayout timezoneLayout;
    private RelativeLayout wifienhancedLayout;


    //更新View
    private TextView cameraName;
    private TextView timezoneTv;
    private ImageView settingsScreenNew;
    private LinearLayout nameLayout;

    //设置wif 增强 开关
    private ToggleButton wifienhancedSwitch;
    /**
     * Capability flag for the WiFi enhance row; 1 shows the row, any other value hides it.
     */
    private int wifistrength;
    /**
     * Current on/off state taken from the camera, 0 when the camera has no WiFi strength data; 1
     * checks the switch.
     */
    private int Wifienhancedenable;

    /**
     * Becomes true once a rename or timezone result is applied and is never reset inside this
     * class.
     */
    private boolean hasEditData;
    /**
     * Name returned by the rename screen; onActivityCreated prefers it over the camera's stored
     * name when the view is rebuilt.
     */
    private String modifiedName;
    private ArrayList<String> GMTList = new ArrayList<String>();
    private ArrayList<String> timezoneList = new ArrayList<String>();
    private ArrayList<String> idList = new ArrayList<String>();
    /**
     * timezoneList and idList are read as parallel arrays, entry i of each being the same zone;
     * this maps a zone id to its position, e.g. if idList[3] is "25" then indexList.get(25) is 3
     * and timezoneList.get(3) is the label shown.
     */
    private final HashMap<Integer, Integer> indexList = new HashMap<Integer, Integer>();



    /**
     * Holds a zone id, not a list position; it goes through indexList before a label is shown.
     */
    private int currentIndex;//当前时区index

    //alert
    private AlignBottomDialog popup4Reset;
    private AlignBottomDialog popup4Restart;

    private RelativeLayout webPwdLayout;

    public static BaseSetting newInstance() {
        return new BaseSetting();
    }

    /**
     * Lets the host ask whether a rename or timezone change was applied while this fragment lived.
     */
    public boolean editData() {
        return hasEditData;
    }

    /**
     * Builds the reset confirmation from the history_delete_dlg layout, reusing its delete button
     * as the OK button; both buttons close the dialog.
     */
    private void initPopup4Reset(View rootView) {
        //重置确认框
        popup4Reset = new AlignBottomDialog(getActivity(), R.layout.history_delete_dlg);
        // If the dialog has no content view, the texts and button listeners are all skipped.
        if (popup4Reset.getContentView() != null) {
            TextView pop_title = popup4Reset.getContentView().findViewById(
                    R.id.pop_title);

            TextView pop_tips = popup4Reset.getContentView().findViewById(
                    R.id.pop_tips);
            Button btn_delete = popup4Reset.getContentView().findViewById(
                    R.id.history_pop_delete);
            Button btn_cancel = popup4Reset.getContentView().findViewById(
                    R.id.history_pop_cancel);

            pop_title.setText(R.string.sure_to_reset);
            pop_tips.setText(R.string.camera_reset_promt);
            // The restart dialog hides this tips line, so it is made visible explicitly for reset.
            pop_tips.setVisibility(View.VISIBLE);
            btn_delete.setText(R.string.ok);
            btn_cancel.setText(R.string.cancel);

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup4Reset.dismiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from dismiss is only printed, so the click cannot crash the
                    // screen.
                    try {
                        popup4Reset.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same layout as the reset dialog, with the restart title and the tips line hidden.
     */
    private void initPopup4Restart(View rootView) {
        //重启确认框
        popup4Restart = new AlignBottomDialog(getActivity(), R.layout.history_delete_dlg);
        if (popup4Restart.getContentView() != null) {
            TextView pop_title = (TextView) popup4Restart.getContentView()
                    .findViewById(R.id.pop_title);

            TextView pop_tips = (TextView) popup4Restart.getContentView()
                    .findViewById(R.id.pop_tips);
            Button btn_delete = (Button) popup4Restart.getContentView()
                    .findViewById(R.id.history_pop_delete);
            Button btn_cancel = (Button) popup4Restart.getContentView()
                    .findViewById(R.id.history_pop_cancel);

            pop_title.setText(R.string.sure_to_restart);
            pop_tips.setVisibility(View.GONE);
            btn_delete.setText(R.string.ok);
            btn_cancel.setText(R.string.cancel);

            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        popup4Restart.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so cameraName already exists; a name from a finished rename
        // wins over the stored one.
        if (camera != null) {
            cameraName.setText(modifiedName != null ? modifiedName : camera.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; a cancelled screen leaves the labels and hasEditData
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NAME_MODIFY) {
                System.out.println("BaseSetting:::::Result OK::::::");
                // data is read with no null check on this path, so the rename screen has to return
                // an Intent carrying a "result" extra.
                String tmpName = data.getStringExtra("result");
                // Posted on the default EventBus so subscribers reload device data after the
                // rename.
                EventBus.getDefault().post(new RefreshDevMessage());
                cameraName.setText(tmpName);
                modifiedName = tmpName;
                // The cached host record for the same oid is renamed as well, when one exists.
                ZDevHost deviceHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
                if (deviceHost != null) {
                    deviceHost.setName(tmpName);
                }
                hasEditData = true;
            } else if (requestCode == REQUEST_TIMEZONE_SETTING) {//设置时区
                if (null != data) {
                    // -1 stands for a missing extra and skips the whole update.
                    int zoneIndex = data.getIntExtra("timezone", -1);
                    if (zoneIndex != -1) {
                        // An id absent from indexList still updates the stored zone and
                        // hasEditData but leaves the label as it was.
                        Integer pos = indexList.get(zoneIndex);
                        if (pos != null) {
                            timezoneTv.setText(timezoneList.get(pos));
                        }
                        currentIndex = zoneIndex;
                        // Written into the camera's state, which onCreateView reads again if the
                        // view is rebuilt.
                        camera.getCameraState().setZoneindex(zoneIndex);
                        hasEditData = true;//编辑过数据
                    }
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // With the instance retained, this method runs once per fragment instead of on each
        // rotation.
        setRetainInstance(true);
        // Everything below reads this camera, so the host activity has to be started with the
        // "camera" extra.
        camera = (Camera) (getActivity().getIntent().getSerializableExtra("camera"));
        //时区
        GMTList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.timezone_GMT)));
        timezoneList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.timezone)));
        idList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.timezone_id)));
        int len = idList.size();
        // Integer.valueOf throws NumberFormatException if a timezone_id entry is not a plain
        // integer; a repeated id keeps its last position.
        for (int i = 0; i < len; i++) {
            indexList.put(Integer.valueOf(idList.get(i)), i);
        }
        currentIndex = camera.getCameraState().getZoneindex();

        //wifi强度
        if (camera.getWiFistrength() != null) {
            Wifienhancedenable = camera.getWiFistrength().getEnable();
        } else {
            Wifienhancedenable = 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_setting, container, false);

        rootView.findViewById(R.id.mainLayout).requestFocus();
        nameLayout = rootView.findViewById(R.id.base_name_layout);

        webPwdLayout = rootView.findViewById(R.id.getWebPwdLayout);
        timezoneLayout = rootView.findViewById(R.id.settings_timezone_layout);


        cameraName = rootView.findViewById(R.id.base_name_hostname);
        timezoneTv = rootView.findViewById(R.id.setting_timezone_current_tv);
        settingsScreenNew = rootView.findViewById(R.id.settings_wifienhanced_new);


        // Each capability flag shows its row only when it equals 1: sntp gates the timezone row,
        // web the web password row, wifistrength the WiFi enhance row.
        int sntp = camera.getCapAbility().getFeatures().getSntp();
        if (1 == sntp) {
            timezoneLayout.setVisibility(View.VISIBLE);
        } else {
            timezoneLayout.setVisibility(View.GONE);
        }

        int web = camera.getCapAbility().getFeatures().getWeb();
        if (1 == web) {
            webPwdLayout.setVisibility(View.VISIBLE);
        } else {
            webPwdLayout.setVisibility(View.GONE);
        }

        wifistrength = camera.getCapAbility().getFeatures().getwifistrength();

        wifienhancedSwitch = rootView.findViewById(R.id.settings_wifienhanced_toggle);
        wifienhancedLayout = rootView.findViewById(R.id.settings_wifienhanced_layout);
        if (1 == wifistrength) {
            wifienhancedLayout.setVisibility(View.VISIBLE);
            if (1 == Wifienhancedenable) {
                wifienhancedSwitch.setChecked(true);
            } else {
                wifienhancedSwitch.setChecked(false);
            }

        } else {
            wifienhancedLayout.setVisibility(View.GONE);
        }

        // A click records, under this camera's oid, the preference that onResume reads for the
        // "new" marker; the checked state is set back to what the click already produced, so the
        // toggle simply flips.
        wifienhancedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPreferenceManager.getInstance().setWifienhancedNewState(camera.getOid());
                if (wifienhancedSwitch.isChecked()) {
                    wifienhancedSwitch.setChecked(true);
                } else {
                    wifienhancedSwitch.setChecked(false);

                }
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        webPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        timezoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((TextView) (rootView.findViewById(R.id.versionText))).setText(camera.getCameraState().getFwversion());
        // The upgrade marker shows only when the camera reports a firmware refresh and its status
        // equals 1.
        if (camera.getCameraState().getFwrefresh() == true && camera.getCameraState().getStatus() == 1) {
            rootView.findViewById(R.id.settings_upgrade_pic).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.settings_upgrade_pic).setVisibility(View.GONE);
        }

        ((TextView) (rootView.findViewById(R.id.ip))).setText(camera.getCameraState().getLocalip());
        ((TextView) (rootView.findViewById(R.id.mac))).setText(camera.getCameraState().getWlanmac());

        // Same id-to-position lookup as the timezone result path; an unknown id leaves the text as
        // the layout set it.
        Integer pos = indexList.get(currentIndex);
        if (pos != null) {
            timezoneTv.setText(timezoneList.get(pos));
        }

        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popup4Reset.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The dialog is created after its click listener is attached; show() only runs on a later
        // click, when popup4Reset is already set.
        initPopup4Reset(rootView);
        rootView.findViewById(R.id.restart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    popup4Restart.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Long press copies the camera oid to the clipboard; returning false leaves the event
        // unconsumed.
        rootView.findViewById(R.id.cameraID).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(camera.getOid());
                return false;
            }
        });
        // Long press copies the firmware version to the clipboard in the same way.
        rootView.findViewById(R.id.firmwareVersion).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(camera.getCameraState().getFwversion());
                return false;
            }
        });

        initPopup4Restart(rootView);
        ((TextView) (rootView.findViewById(R.id.camera_oid))).setText(camera.getOid());

        return rootView;
    }

    @Override
    public void onError(String url, int model, String error_msg) {
    }

    @Override
    public void onSuccess(String url, Object object) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every return to this screen, so the marker follows the preference set by the
        // switch click.
        if (MyPreferenceManager.getInstance().getWifienhancedNewState(camera.getOid())) {
            settingsScreenNew.setVisibility(View.VISIBLE);
        } else {
            settingsScreenNew.setVisibility(View.GONE);
        }
    }

}
