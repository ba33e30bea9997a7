/*
 * Shows and edits one camera's cloud-storage settings: the on/off switch, the pre-recording mode,
 * the video quality and three recording-time triggers. The camera comes from the host activity's
 * intent in onCreate, and onActivityCreated copies its saved values into working fields and asks
 * the server for the current packages. The server reply goes to onSuccess, which either fills in
 * the package details or shows the buy prompt. Clicks, the quality dialog (onSelect) and the
 * time-setting activity (onActivityResult) change only the working fields. The host calls editData
 * to find out whether anything changed and submit to send the values and write them into the
 * shared EventBus sticky camera.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CloudPaymentActivity;
import com.talletia.homegatewaycamera.activity.CloudPkgListActivity;
import com.talletia.homegatewaycamera.activity.LocalTimeSettingActivity;
import com.talletia.homegatewaycamera.utils.eventbus.CurPkgListMessage;
import com.talletia.homegatewaycamera.utils.eventbus.CurrentCameraMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshCloudSettingMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceMessage;
import com.talletia.homegatewaycamera.view.dialog.QulityAlertDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.utils.CameraUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.entity.VideoQualityCapability;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 设置-->云存储
public class CloudStorageSetting extends Fragment implements
        ResponseListener, QulityAlertDialog.QulityListener {
    /**
     * Request code for the time-setting screen; onActivityResult reads the trigger results back
     * only for this code.
     */
    public static final int REQUEST_TIME_SETTING = 0x29;
    public static final int REQ_BUY = 0x3f3;

    ImageView imageView5;
    RelativeLayout qualityRelativeLayout;
    TextView qualityText;
    ToggleButton enable;
    ToggleButton preLive;
    TextView time_state;
    TextView expire, cloudTip;
    TextView pkgCount, leftExpire;
    TextView cloud_buy_what_is;
    TextView cloud_buy_what_iss;
    Button buy;
    RelativeLayout pkgLayout;
    LinearLayout cloud_no_pkg;
    LinearLayout contentLayout;
    LinearLayout contentLy;
    RelativeLayout trigger;
    RelativeLayout cloudEnableLayout;
    private Camera camera;
    /**
     * Quality value that will be submitted; -1 until initData sets it from the saved setting. It
     * is a capability channel when capabilities exist and a 2 to 4 level otherwise.
     */
    int newQuality = -1;
    /**
     * Saved quality as loaded, kept only so editData can tell whether the quality was changed.
     */
    int beforeQuality;
    /**
     * Labels shown in the quality dialog; onCreate fills them either from a fixed resource array
     * or one per capability, in capability order.
     */
    String[] qualityItems;
    LoadingDialog loadingDialog;

    /**
     * Triggers as loaded from the camera after sorting; editData compares the working copies below
     * against these.
     */
    private StorageTrigger trigger0;
    private StorageTrigger trigger1;
    private StorageTrigger trigger2;

    /**
     * Working copies of the trigger state that the UI edits and that submit and changeCameraCache
     * send; only triggers 1 and 2 carry a daypart and weekdays.
     */
    private boolean trigger0Enabled;
    private boolean trigger1Enabled;
    private boolean trigger2Enabled;
    private String trigger1Daypart;
    private String trigger2Daypart;
    private String trigger1Weekdays;
    private String trigger2Weekdays;
    /**
     * Saved on/off state, compared with the switch in editData.
     */
    boolean totalEnable;
    /**
     * Intent extra passed on unchanged to the payment screen.
     */
    private String from;
    /**
     * Formats the expiry dates; onCreate may switch its time zone to the camera's, and
     * getCurrentCamraTime reads that zone too.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Capability matching newQuality; stays null when the camera reports no capabilities, and that
     * null is what picks the fixed 4 - quality label mapping everywhere.
     */
    private VideoQualityCapability curVideoQuality;
    private List<VideoQualityCapability> capabilities;

    public static CloudStorageSetting newInstance() {
        return new CloudStorageSetting();
    }

    public CloudStorageSetting() {
        // Required empty public constructor
    }

    /**
     * Writes the working values into the camera held by the sticky CurrentCameraMessage, so other
     * screens see the new settings without reloading. It does nothing when there is no sticky
     * message, no camera or no cloud setting. The trigger list is expected to have at least three
     * entries.
     */
    private void changeCameraCache() {
        CurrentCameraMessage currentCameraMessage =
                EventBus.getDefault().getStickyEvent(
                        CurrentCameraMessage.class);
        if (currentCameraMessage != null && (currentCameraMessage.camera != null)) {
            lib.zte.homecare.entity.DevData.Camera.CloudStorageSetting cloudStorage =
                    currentCameraMessage.camera.getCloudStorageSetting();
            if (cloudStorage != null) {
                cloudStorage.setEnabled(enable.isChecked());
                cloudStorage.setQuality(newQuality);
                // Pre-recording strategy 2 means real-time recording, 1 otherwise; submit uses the
                // same mapping.
                cloudStorage.setPristrategy(
                        preLive.isChecked() ? 2 : 1);
                ((StorageTrigger) cloudStorage.getTriggers().get(0)).setEnabled(trigger0Enabled);
                ((StorageTrigger) cloudStorage.getTriggers().get(1)).setEnabled(trigger1Enabled);
                ((StorageTrigger) cloudStorage.getTriggers().get(1)).setDaypart(trigger1Daypart);
                ((StorageTrigger) cloudStorage.getTriggers().get(1)).setWeekdays(trigger1Weekdays);
                ((StorageTrigger) cloudStorage.getTriggers().get(2)).setEnabled(trigger2Enabled);
                ((StorageTrigger) cloudStorage.getTriggers().get(2)).setDaypart(trigger2Daypart);
                ((StorageTrigger) cloudStorage.getTriggers().get(2)).setWeekdays(trigger2Weekdays);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cloud_storage,
                container, false);
        enable = v.findViewById(R.id.cloud_enable);
        preLive = v.findViewById(R.id.cloud_prelive);
        expire = v.findViewById(R.id.cloud_expire_time);
        buy = v.findViewById(R.id.cloud_buy);
        pkgCount = v.findViewById(R.id.cloud_pkg_count);
        pkgLayout =
                (RelativeLayout) v.findViewById(R.id.cloud_pkgs_layout);
        imageView5 = v.findViewById(R.id.imageView5);
        contentLy = v.findViewById(R.id.content);
        contentLayout = v.findViewById(R.id.content_layout);
        cloud_no_pkg = v.findViewById(R.id.cloud_no_pkg);
        cloud_buy_what_is =
                (TextView) v.findViewById(R.id.cloud_buy_what_is);
        cloud_buy_what_iss =
                (TextView) v.findViewById(R.id.cloud_buy_what_iss);
        leftExpire =
                (TextView) v.findViewById(R.id.cloud_storage_left_expire);
        trigger = v.findViewById(R.id.trigger);
        time_state = v.findViewById(R.id.time_state);
        qualityRelativeLayout =
                (RelativeLayout) v.findViewById(R.id.qualityRelativeLayout);
        qualityText = v.findViewById(R.id.qualityText);
        cloudTip = v.findViewById(R.id.cloudTip);
        cloudEnableLayout = v.findViewById(R.id.cloud_enable_layout);
        cloud_buy_what_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server-provided help URL is opened when it is non-empty; otherwise the
                // fallback from the cloud_faq string resource is used.
                String helpUrl = AppMainBackend.getInstance().serverInfo.getCloudstoragehelpurl();
                Uri uri = Uri.parse(TextUtils.isEmpty(helpUrl)
                        ? getString(R.string.cloud_faq) : helpUrl);
                Utils.startActivity(getActivity(),
                        new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        cloud_buy_what_iss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpUrl = AppMainBackend.getInstance().serverInfo.getCloudstoragehelpurl();
                Uri uri = Uri.parse(TextUtils.isEmpty(helpUrl)
                        ? getString(R.string.cloud_faq) : helpUrl);
                Utils.startActivity(getActivity(),
                        new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        cloudEnableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enable.setChecked(!enable.isChecked());
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CloudPaymentActivity.class);
                intent.putExtra("OID", camera.getOid());
                // When the no-package panel is hidden a package already exists, so the payment
                // screen is told this is a renewal.
                intent.putExtra("FromRenew", cloud_no_pkg.getVisibility() == View.GONE);
                intent.putExtra("from", from);
                startActivity(intent);
            }
        });
        // A click on the switch itself shows or hides the trigger and quality rows and tells
        // listeners the new on/off state.
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTriggerView(enable.isChecked());
                showQualityText(enable.isChecked());
                EventBus.getDefault().post(new RefreshCloudSettingMessage(enable.isChecked()));
            }
        });
        qualityRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's starting position is the capability index, or else uses the same
                // 4 - quality mapping as onSelect's fallback branch.
                new QulityAlertDialog(getContext(), curVideoQuality != null
                        ? capabilities.indexOf(curVideoQuality) : 4 - newQuality, qualityItems,
                        CloudStorageSetting.this).show();
            }
        });
        // Passes the working trigger values to the time-setting screen; its result comes back
        // through onActivityResult under REQUEST_TIME_SETTING.
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LocalTimeSettingActivity.class);
                intent.putExtra("title", getString(R.string.cloud_storage));
                intent.putExtra("enable0", trigger0Enabled);
                intent.putExtra("enable1", trigger1Enabled);
                intent.putExtra("enable2", trigger2Enabled);
                intent.putExtra("daypart1", trigger1Daypart);
                intent.putExtra("daypart2", trigger2Daypart);
                intent.putExtra("weekdays1", trigger1Weekdays);
                intent.putExtra("weekdays2", trigger2Weekdays);
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the camera and capabilities that onCreate set, and it must run before the
        // request so the working fields exist when the reply arrives.
        initData();

        if (camera.getCapAbility().getFeatures().getCloudstoragetimepolicy() == 1) {
            cloudTip.setText(R.string.cloud_storage_tip3);
        } else {
            cloudTip.setText(R.string.cloud_storage_tip1);
        }
        // The loading dialog cannot be cancelled and is removed by onSuccess or onError.
        showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
        // The tag string here is the key onSuccess switches on, so the two must stay identical.
        HttpAdapterManger.getCameraRequest().getCloudPkgType(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(
                        camera.getOid()), false,
                new ZResponse("/api/v3/cloud/get-cloud-storage-curpkgs",
                        1, this));
    }

    /**
     * Copies the saved settings into the working fields. With capabilities, the quality becomes
     * the capability whose channel matches the saved quality, or the first capability if none
     * matches. Without them, the saved quality is clamped to the 2 to 4 range that the label index
     * 4 - quality needs. For example, 5 becomes 4 (label index 0), 1 becomes 2 (index 2) and 3
     * stays 3. A clamped value differs from beforeQuality, so editData then reports a change.
     */
    private void initData() {
        totalEnable = camera.getCloudStorageSetting().isEnabled();
        beforeQuality = camera.getCloudStorageSetting().getQuality();
        newQuality = beforeQuality;
        if (null != capabilities && !capabilities.isEmpty()) {
            for (VideoQualityCapability capability : capabilities) {
                if (capability.getChannel() == beforeQuality) {
                    curVideoQuality = capability;
                    break;
                }
            }

            if (curVideoQuality == null) {
                newQuality = capabilities.get(0).getChannel();
                curVideoQuality = capabilities.get(0);
            }
        } else {
            if (beforeQuality > 4) {
                newQuality = 4;
            }

            if (beforeQuality <= 1) {
                newQuality = 2;
            }
        }

        // Indices 0, 1 and 2 depend on the sort done in onCreate; trigger 0 is the whole-day
        // trigger and triggers 1 and 2 are the custom time ranges, as showTriggerView's labels
        // show.
        trigger0 = (StorageTrigger) camera.getCloudStorageSetting().getTriggers().get(0);
        trigger1 = (StorageTrigger) camera.getCloudStorageSetting().getTriggers().get(1);
        trigger2 = (StorageTrigger) camera.getCloudStorageSetting().getTriggers().get(2);
        trigger0Enabled = trigger0.getEnabled();
        trigger1Enabled = trigger1.getEnabled();
        trigger2Enabled = trigger2.getEnabled();
        trigger1Daypart = trigger1.getDaypart();
        trigger2Daypart = trigger2.getDaypart();
        trigger1Weekdays = trigger1.getWeekdays();
        trigger2Weekdays = trigger2.getWeekdays();
    }

    /**
     * Reports the switch state as the text "on" or "off" for callers outside this fragment.
     */
    public String mode() {
        return enable.isChecked() ? "on" : "off";
    }

    /**
     * Fills the package section from a non-empty package array. The switches and quality label are
     * set from the saved setting only the first time contentLy becomes visible, so a later refresh
     * from onEvent does not overwrite edits still in progress. Expiry is in milliseconds, while a
     * package's start is in seconds, hence the multiplication by 1000.
     */
    private void cloudInfoView(final JSONArray curPkg) {
        pkgCount.setText(curPkg.length() + "");
        cloud_buy_what_iss.setMovementMethod(LinkMovementMethod.getInstance());
        if (camera != null && camera.getCloudStorageSetting() != null) {
            lib.zte.homecare.entity.DevData.Camera.CloudStorageSetting cloudStorageSetting =
                    camera.getCloudStorageSetting();
            Long until = cloudStorageSetting.getExpire();
            if (contentLy.getVisibility() != View.VISIBLE) {
                contentLy.setVisibility(View.VISIBLE);
                enable.setChecked(cloudStorageSetting.isEnabled());
                showTriggerView(cloudStorageSetting.isEnabled());
                showQualityText(cloudStorageSetting.isEnabled());
                setQualityText();
            }
            cloud_no_pkg.setVisibility(View.GONE);
            // 预录策略，2为实时录制
            preLive.setChecked(
                    cloudStorageSetting.getPristrategy() == 2);
            buy.setText(R.string.cloud_storage_service_extension);
            // 看一下是否终身有效
            String res = dateFormat.format(until);
            Date endDate = new Date();
            try {
                endDate = dateFormat.parse("2099.01.01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (until > endDate.getTime()) {
                res = getString(R.string.cloud_free_forever);
            } else {
                try {
                    long start = curPkg.getJSONObject(0).getLong("start");
                    res =
                            dateFormat.format(start * 1000) + "-" + res;
                    leftExpire.setVisibility(View.VISIBLE);
                    int leftExpireDay = getIntervalDays(until);
                    leftExpire.setText(getString(R.string.cloud_storage_left_expire, leftExpireDay));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                buy.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                pkgLayout.setEnabled(true);
            }
            expire.setText(res);
        }
    }

    /**
     * Returns midnight of today's date in the camera's time zone. The year, month and day are
     * taken in dateFormat's zone, the fields are cleared, and the zone is switched to the first ID
     * whose raw offset equals the camera's offset in seconds. For example, 28800 seconds gives an
     * eight-hour offset. If that lookup throws, the zone from dateFormat stays in effect.
     */
    private long getCurrentCamraTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(dateFormat.getTimeZone());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        
        calendar.clear();

        try {
            int timezoneOffset = Integer.valueOf(Utils.timezoneOffset
                    .get(camera.getOid()));
            String[] strings =
                    TimeZone.getAvailableIDs(timezoneOffset * 1000);
            if ((null != strings) && (strings.length > 0)
                    && (!TextUtils.isEmpty(strings[0]))) {
                TimeZone tz = TimeZone.getTimeZone(strings[0]);
                calendar.setTimeZone(tz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            
        calendar.set(year, month, date);
        return calendar.getTimeInMillis();
    }
    
    /**
     * Whole days from the camera's midnight today to the expiry, truncated by integer division. An
     * expiry 10.5 days after that midnight gives 10; an expiry earlier than it gives zero or a
     * negative number.
     */
    private int getIntervalDays(long until) {
        return (int) ((until - getCurrentCamraTime()) / (1000 * 60 * 60 * 24));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TIME_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                trigger0Enabled =
                        data.getBooleanExtra("enable0", false);
                trigger1Enabled =
                        data.getBooleanExtra("enable1", false);
                trigger2Enabled =
                        data.getBooleanExtra("enable2", false);
                trigger1Daypart = data.getStringExtra("daypart1");
                trigger2Daypart = data.getStringExtra("daypart2");
                trigger1Weekdays =
                        data.getStringExtra("weekdays1");
                trigger2Weekdays =
                        data.getStringExtra("weekdays2");
                // Passing true re-applies the rule that whole-day recording is switched on when
                // neither custom trigger came back enabled, and refreshes the label.
                showTriggerView(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Compares the working quality and triggers with the values loaded in initData; the strings
     * are compared with equals, so the working daypart and weekdays values must be non-null.
     */
    public boolean editData() {
        boolean temp = beforeQuality == newQuality && trigger0Enabled == trigger0.getEnabled() && trigger1Enabled == trigger1.getEnabled() && trigger2Enabled == trigger2.getEnabled() && trigger1Daypart.equals(
                trigger1.getDaypart()) && trigger2Daypart.equals(
                trigger2.getDaypart()
        ) && trigger1Weekdays.equals(
                trigger1.getWeekdays()
        ) && trigger2Weekdays.equals(
                trigger2.getWeekdays()
        );
        // This returns true when anything differs from the loaded values. The cloud on/off and
        // pre-recording switches are only compared while the package content is visible, that is,
        // when at least one package exists.
        return !((contentLy.getVisibility() == View.VISIBLE) ? (temp && enable.isChecked() == totalEnable
                && preLive.isChecked() == (camera.getCloudStorageSetting().getPristrategy() == 2)) : temp);
    }

    /**
     * Sends all working values to the server and updates the sticky camera straight away, without
     * waiting for the reply. It always returns true.
     */
    public boolean submit() {
        ((AppCompatActivity) this.getActivity()).setSupportProgressBarIndeterminateVisibility(true);

        // The reply is tagged with this path, which onSuccess does not handle, so a successful
        // save changes nothing on screen.
        HttpAdapterManger.getCameraRequest().setNewCloudSetting(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(
                        camera.getOid()), camera.getType(), enable.isChecked(),
                preLive.isChecked() ? 2 : 1,
                newQuality + "", trigger0Enabled,
                trigger1Enabled, trigger2Enabled, trigger1Daypart,
                trigger2Daypart,
                trigger1Weekdays, trigger2Weekdays,
                new ZResponse("/api/v3/set-cloud-storage-setting", this));
        // The cached camera is updated here in the same order as the request, so other screens see
        // the new values even before the server answers.
        changeCameraCache();
        return true;
    }
    
    /**
     * Every reply first removes the loading dialog; only the package-list tag updates the UI.
     */
    @Override
    public void onSuccess(String tag, Object response) {
        removeLoadingDialog();
        switch (tag) {
            case "/api/v3/cloud/get-cloud-storage-curpkgs": {
                contentLayout.setVisibility(View.VISIBLE);
                try {
                    final JSONArray curPkg =
                            ((JSONObject) response).getJSONObject("result").optJSONArray("curCloudStorageValiditys");
                    if (curPkg.length() > 0) {
                        cloudInfoView(curPkg);
                        // 跳转到云存储套餐信息
                        pkgLayout.setVisibility(View.VISIBLE);
                        // The click listener captures this reply's array, so the package list
                        // screen gets the packages from the latest reply through a sticky
                        // CurPkgListMessage.
                        pkgLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().postSticky(
                                                new CurPkgListMessage(
                                                        curPkg));
                                        Intent intent = new Intent(
                                                CloudStorageSetting.this.getActivity(),
                                                CloudPkgListActivity.class);
                                        intent.putExtra("oid",
                                                camera.getOid());
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        // 没有套餐包提示显示购买
                        leftExpire.setVisibility(View.GONE);
                        contentLy.setVisibility(View.GONE);
                        cloud_no_pkg.setVisibility(View.VISIBLE);
                        cloud_buy_what_is.setMovementMethod(
                                LinkMovementMethod.getInstance());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * On failure the content area is still shown so the screen is not left blank; the package
     * section keeps its layout defaults.
     */
    @Override
    public void onError(String tag, int errorNo, String errorMsg) {
        removeLoadingDialog();
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters from EventBus to match the register in onCreate, then asks listeners to refresh
     * this camera's device data.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new RefreshDeviceMessage(camera.getOid()));
        super.onDestroy();
    }

    /**
     * pos is an index into qualityItems. With capabilities, it selects that capability and its
     * channel. Without them, the level is 4 - pos, so position 0 gives 4 and position 2 gives 2.
     */
    @Override
    public void onSelect(int pos) {
        if (curVideoQuality != null) {
            curVideoQuality = capabilities.get(pos);
            newQuality = curVideoQuality.getChannel();
        } else {
            newQuality = 4 - pos;
        }
        setQualityText();
    }

    /**
     * Uses the label for the selected capability's quality, or, when there are no capabilities,
     * the fixed label at index 4 - newQuality.
     */
    private void setQualityText() {
        qualityText.setText(curVideoQuality != null ? CameraUtils.getVideoQuality(getActivity(), curVideoQuality.getQuality()) : qualityItems[4 - newQuality]);
    }

    /**
     * Reuses one dialog while it exists; removeLoadingDialog clears the reference, so the next
     * call builds a new one.
     */
    private void showLoadingDialog(String messasge, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(messasge);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * When camera data has been reloaded, takes the device's current camera and fetches the
     * packages again. No loading dialog is shown for this refresh, and any exception is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReflashCameraMessageOK event) {
        try {
            DevHost currentDev =
                    OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(
                            camera.getOid());
            if (currentDev != null) {
                Camera resideCamera = (Camera) currentDev.getResideUserData();
                if (resideCamera != null) {
                    camera = resideCamera;
                    HttpAdapterManger.getCameraRequest().getCloudPkgType(
                            OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(
                                    camera.getOid()), false,
                            new ZResponse(
                                    "/api/v3/cloud/get-cloud-storage-curpkgs",
                                    1, this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the camera and the "from" extra from the host activity's intent. A settingStatus
     * extra, if present, overrides the saved on/off state with a case-insensitive comparison
     * against "true". The camera must be present, because its capabilities are read without a
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = (Camera) getActivity().getIntent().getSerializableExtra(
                "camera");
        from = getActivity().getIntent().getStringExtra("from");
        String isOpen =
                getActivity().getIntent().getStringExtra("settingStatus");
        if (getActivity().getIntent().getStringExtra(
                "settingStatus") != null && camera != null) {
            camera.getCloudStorageSetting().setEnabled(
                    isOpen.equalsIgnoreCase("true") ? true : false);
        }
        capabilities =
                camera.getCapAbility().getFeatures().getVideoQualityCapability();
        // Sets dateFormat to the camera's time zone using the same offset lookup as
        // getCurrentCamraTime; if it throws, the device default zone stays.
        try {
            int timezoneOffset = Integer.valueOf(Utils.timezoneOffset
                    .get(camera.getOid()));
            String[] strings =
                    TimeZone.getAvailableIDs(timezoneOffset * 1000);
            if ((null != strings) && (strings.length > 0)
                    && (!TextUtils.isEmpty(strings[0]))) {
                TimeZone tz = TimeZone.getTimeZone(strings[0]);
                dateFormat.setTimeZone(tz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here and unregistered in onDestroy so onEvent gets reload notices for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);

        // sort
        Collections.sort(camera.getCloudStorageSetting().getTriggers());

        // Without capabilities, the fixed label list is chosen by 1080P support. Otherwise there
        // is one label per capability in list order, so a dialog position equals a capability
        // index.
        if (null == capabilities || capabilities.isEmpty()) {
            if (com.talletia.common.utils.camera.Utils.isSupport1080P(camera.getCapAbility())) {
                qualityItems = getResources().getStringArray(R.array.tv_list_520);
            } else {
                qualityItems = getResources().getStringArray(R.array.tv_list_320);
            }
        } else {
            qualityItems = new String[capabilities.size()];
            for (int i = 0; i < capabilities.size(); i++) {
                qualityItems[i] = CameraUtils.getVideoQuality(getActivity(), capabilities.get(i)
                    .getQuality());
            }
        }
    }

    /**
     * Keeps at least one trigger enabled while storage is on: with both custom triggers off,
     * whole-day trigger 0 is switched on. Turning storage off clears all three triggers. The
     * trigger row appears only when storage is on and the camera's time policy is 1. The state
     * label reads off, whole day when trigger 0 is on, and custom otherwise.
     */
    private void showTriggerView(boolean enabled) {
        if (enabled) {
            if (!trigger1Enabled && !trigger2Enabled) {
                trigger0Enabled = true;
            }
        } else {
            trigger0Enabled = false;
            trigger1Enabled = false;
            trigger2Enabled = false;
        }
        int storageMode = camera.getCapAbility().getFeatures().getCloudstoragetimepolicy();
        trigger.setVisibility(
                (enabled && storageMode == 1) ? View.VISIBLE : View.GONE);
        if (!trigger0Enabled && !trigger1Enabled && !trigger2Enabled) {
            time_state.setText(R.string.off);
        } else if (trigger0Enabled) {
            time_state.setText(R.string.local_storage_wholeday);
        } else {
            time_state.setText(R.string.local_storage_customday);
        }
    }
    
    /**
     * The quality row is shown only while cloud storage is switched on.
     */
    private void showQualityText(boolean enable) {
        qualityRelativeLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
