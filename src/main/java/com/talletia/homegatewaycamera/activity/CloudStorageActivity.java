/*
 * Android screen that edits a camera's cloud-storage recording settings (an always-on trigger
 * toggle, two timed triggers and the video quality) and saves them all in one request. onCreate
 * finds the camera by the "oid" extra and builds the quality labels, either from the camera's
 * capability list or from a fixed string array, before calling initView. initView copies the
 * triggers and quality from the camera's cloud storage setting into fields, and every later edit
 * changes only those fields. Timed triggers are edited in TimeSetting through
 * startActivityForResult, and onActivityResult writes the returned values back. Saving posts the
 * fields; onSuccess broadcasts refresh events and leaves according to the "from" extra, while
 * onError only closes the loading dialog.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceMessage;
import com.talletia.homegatewaycamera.view.dialog.QulityAlertDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.entity.VideoQualityCapability;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

public class CloudStorageActivity extends HomecareActivity implements ResponseListener,QulityAlertDialog.QulityListener {
    private String oid;

    private TextView daypart1;
    private TextView daypart2;

    private TextView weekdays1;
    private TextView weekdays2;
    private ToggleButton enable0;

    private RelativeLayout qualityRelativeLayout;

    private TextView qualityText;

    public static final String INPUT_OID = "oid";
    public static final int REQUEST_TIME_SETTING = 31;
    private Camera camera;

    private String from;
    private List<VideoQualityCapability> capabilities;
    /**
     * Non-null means capability-list mode: initView always sets it when the capability list is
     * non-empty, so a null value selects the fixed-label path in setQualityText, onSelect and the
     * quality dialog.
     */
    private VideoQualityCapability curVideoQuality;

    private LinearLayout timeStragety;

    /**
     * Quality value sent on save. In fixed-label mode it maps to the label at index 4 -
     * newQuality; in capability mode it is the selected capability's channel.
     */
    private int newQuality = -1;

    private Button saveBtn;

    /**
     * Working copies of the timed triggers' time range and weekday strings. TimeSetting results
     * replace them, and save sends them as they stand.
     */
    private String triggerDaypart1;
    private String triggerDaypart2;
    private String triggerWeekdays1;
    private String triggerWeekdays2;
    private TextView close_text1;
    private TextView close_text2;

    private StorageTrigger trigger0;
    private StorageTrigger trigger1;
    private StorageTrigger trigger2;

    /**
     * triggerEnabled0 only seeds the toggle; save reads enable0.isChecked() instead.
     */
    private boolean triggerEnabled0;
    private boolean triggerEnabled1;
    private boolean triggerEnabled2;
    private LoadingDialog loadingDialog;

    public CloudStorageActivity() {
        super(R.string.null_tilte, CloudStorageActivity.class, 7);
    }

    private String[] qualityItems;


    /**
     * Builds the label by testing which digits 1–7 occur anywhere in the string. Output is
     * therefore always in Monday-to-Sunday order, repeated digits count once, and each name is
     * followed by a space, e.g. "531" gives the Monday, Wednesday and Friday labels. Empty or null
     * input gives "".
     */
    private String getWeekdayText(String weekdays) {
        if (TextUtils.isEmpty(weekdays)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (weekdays.contains("1")) {
            sb.append(getString(R.string.mon)).append(" ");
        }
        if (weekdays.contains("2")) {
            sb.append(getString(R.string.Tues)).append(" ");
        }
        if (weekdays.contains("3")) {
            sb.append(getString(R.string.Wed)).append(" ");
        }
        if (weekdays.contains("4")) {
            sb.append(getString(R.string.Thur)).append(" ");
        }
        if (weekdays.contains("5")) {
            sb.append(getString(R.string.Fri)).append(" ");
        }
        if (weekdays.contains("6")) {
            sb.append(getString(R.string.Sat)).append(" ");
        }
        if (weekdays.contains("7")) {
            sb.append(getString(R.string.Sun)).append(" ");
        }
        return sb.toString();
    }


    /**
     * Needs camera, capabilities and qualityItems, so onCreate calls it last.
     */
    private  void initView(){
        daypart1 =  findViewById(R.id.daypart1);
        daypart2 =  findViewById(R.id.daypart2);
        weekdays1 =  findViewById(R.id.weekdays1);
        weekdays2 =  findViewById(R.id.weekdays2);
        close_text1 =  findViewById(R.id.close_text1);
        close_text2 =  findViewById(R.id.close_text2);
        enable0 =  findViewById(R.id.enable0);
        qualityRelativeLayout = findViewById(R.id.qualityRelativeLayout);
        qualityText =  findViewById(R.id.qualityText);
        saveBtn =  findViewById(R.id.save);

        timeStragety = findViewById(R.id.cloud_time_stategy);
        // The time-policy section appears only when the feature flag equals 1.
        timeStragety.setVisibility(camera.getCapAbility().getFeatures().getCloudstoragetimepolicy()==1?View.VISIBLE:View.GONE);

        final RelativeLayout tr1 =  findViewById(R.id.trigger1);
        tr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudStorageActivity.this, TimeSetting.class);
                intent.putExtra("enable", triggerEnabled1);
                intent.putExtra("index",1);
                intent.putExtra("daypart",triggerDaypart1);
                intent.putExtra("weekdays",triggerWeekdays1);
                intent.putExtra("title",getString(R.string.time_self_one));
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        final RelativeLayout tr2 =  findViewById(R.id.trigger2);
        tr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudStorageActivity.this, TimeSetting.class);
                intent.putExtra("enable", triggerEnabled2);
                intent.putExtra("index",2);
                intent.putExtra("daypart",triggerDaypart2);
                intent.putExtra("weekdays",triggerWeekdays2);
                intent.putExtra("title",getString(R.string.time_self_two));
                startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        ((RelativeLayout) findViewById(R.id.trigger0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked also fires the listener attached below, which applies the same row
                // visibility; timed rows show only while the toggle is off.
                enable0.setChecked(!enable0.isChecked());
                if (!enable0.isChecked()) {
                    tr1.setVisibility(View.VISIBLE);
                    tr2.setVisibility(View.VISIBLE);
                } else {
                    tr1.setVisibility(View.GONE);
                    tr2.setVisibility(View.GONE);
                }
            }
        });

        enable0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!enable0.isChecked()) {
                    tr1.setVisibility(View.VISIBLE);
                    tr2.setVisibility(View.VISIBLE);
                } else {
                    tr1.setVisibility(View.GONE);
                    tr2.setVisibility(View.GONE);
                }
            }
        });

        // Expects at least three triggers: index 0 backs the enable0 toggle, and indexes 1 and 2
        // back the two timed rows.
        trigger0 = camera.getCloudStorageSetting().getTriggers().get(0);
        trigger1 = camera.getCloudStorageSetting().getTriggers().get(1);
        trigger2 = camera.getCloudStorageSetting().getTriggers().get(2);

        triggerEnabled0 = trigger0.getEnabled();
        triggerEnabled1 = trigger1.getEnabled();
        triggerEnabled2 = trigger2.getEnabled();

        triggerDaypart1 = trigger1.getDaypart();
        triggerDaypart2 = trigger2.getDaypart();

        triggerWeekdays1 = trigger1.getWeekdays();
        triggerWeekdays2 = trigger2.getWeekdays();

        // Fixed-label mode clamps the stored quality: 5 becomes 4 (label 0), 1 becomes 2 (label
        // 2), 3 stays (label 1). Capability mode matches the stored value against channels. With
        // no match it falls back to the first capability, e.g. stored 7 with channels [2, 3]
        // selects channel 2 and sets newQuality to 2.
        int cloudStorageSettingQuality = camera.getCloudStorageSetting().getQuality();
        newQuality=cloudStorageSettingQuality;
        if (this.capabilities == null || this.capabilities.isEmpty()) {
            if(cloudStorageSettingQuality>4)
            {
                newQuality=4;
            }
            else if(cloudStorageSettingQuality<=1)
            {
                newQuality=2;
            }
        } else {
            boolean found = false;
            for (VideoQualityCapability i : this.capabilities) {
                if (i.getChannel() == cloudStorageSettingQuality) {
                    found = true;
                    curVideoQuality = i;
                    break;
                }
            }
            if (!found) {
                curVideoQuality=capabilities.get(0);
                newQuality=curVideoQuality.getChannel();
            }
        }




        // The listener is already attached, but it fires only on a state change, so the explicit
        // branch below still sets the rows when the toggle already matches.
        enable0.setChecked(triggerEnabled0);
        if (triggerEnabled0) {
            tr1.setVisibility(View.GONE);
            tr2.setVisibility(View.GONE);
        } else {
            tr1.setVisibility(View.VISIBLE);
            tr2.setVisibility(View.VISIBLE);
        }

        // An empty weekday string leaves the layout's own text in place.
        if (!triggerWeekdays1.isEmpty()) {
            weekdays1.setText(getWeekdayText(triggerWeekdays1));
        }
        if (!triggerWeekdays2.isEmpty()) {
            weekdays2.setText(getWeekdayText(triggerWeekdays2));
        }

        show_self_text1(triggerEnabled1);
        show_self_text2(triggerEnabled2);


        qualityRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In list mode the preselected position is the current capability's index; for
                // the fixed labels it is 4 - newQuality.
                new QulityAlertDialog(CloudStorageActivity.this,curVideoQuality != null ? capabilities.indexOf(curVideoQuality) : 4-newQuality,qualityItems,CloudStorageActivity.this).show();
            }
        });

        setQualityText();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends enable0's current state rather than triggerEnabled0, and passes the
                // camera's pristrategy unchanged. The ZResponse returns the outcome to this
                // activity's onSuccess or onError.
                showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip),false);
                HttpAdapterManger.getCameraRequest()
                        .setNewCloudSetting(
                                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                                camera.getType(),true, camera.getCloudStorageSetting().getPristrategy(),
                                String.valueOf(newQuality),enable0.isChecked(),triggerEnabled1,triggerEnabled2,
                                triggerDaypart1,triggerDaypart2,triggerWeekdays1,triggerWeekdays2,
                                new ZResponse("/api/v3/set-cloud-storage-setting",CloudStorageActivity.this));
            }
        });
    }


    /**
     * Clearing the field makes showLoadingDialog build a new dialog next time.
     */
    private void removeLoadingDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        loadingDialog=null;
    }

    private void setQualityText(){
        // Fixed mode example: newQuality 3 shows qualityItems[1].
        qualityText.setText(curVideoQuality != null ? CameraUtils.getVideoQuality(this, curVideoQuality.getQuality()) : qualityItems[4 - newQuality]);

    }

    /**
     * Reuses the existing dialog if one is still held, only updating its message and
     * cancelability.
     */
    private void showLoadingDialog(String msg,boolean cancelable){
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Toggles between the time/weekday views and the closed label. When a range exists, it redraws
     * the range text from the stored daypart.
     */
    private void show_self_text1(boolean enabled){
        if (enabled) {
            daypart1.setVisibility(View.VISIBLE);
            weekdays1.setVisibility(View.VISIBLE);
            close_text1.setVisibility(View.GONE);
        } else {
            daypart1.setVisibility(View.GONE);
            weekdays1.setVisibility(View.GONE);
            close_text1.setVisibility(View.VISIBLE);
        }
        String day1, day2;
        if (triggerDaypart1!= null && !triggerDaypart1.isEmpty()) {
            // Takes the five characters at positions 0–4 as the start and 9–13 as the end. They
            // are compared as strings, so with zero-padded times, "06:00" after "22:00" compares
            // lower and gets the next-day suffix; equal times also get it.
            day1 = triggerDaypart1.substring(0, 5);
            day2 = triggerDaypart1.substring(9, 14);

            String nextDay = "";
            if (day2.compareTo(day1) <= 0) {
                nextDay = getString(R.string.time_second_day);
            }

            daypart1.setText(day1 + "-" + day2 + nextDay);
        }
    }

    /**
     * Same as show_self_text1, for the second timed trigger.
     */
    private void show_self_text2(boolean enabled){
        if (enabled) {
            daypart2.setVisibility(View.VISIBLE);
            weekdays2.setVisibility(View.VISIBLE);
            close_text2.setVisibility(View.GONE);
        } else {
            daypart2.setVisibility(View.GONE);
            weekdays2.setVisibility(View.GONE);
            close_text2.setVisibility(View.VISIBLE);
        }
        String day1, day2;
        if (triggerDaypart2 != null && !triggerDaypart2.isEmpty()) {
            day1 = triggerDaypart2.substring(0, 5);
            day2 = triggerDaypart2.substring(9, 14);

            String nextDay = "";
            if (day2.compareTo(day1) <= 0) {
                nextDay = getString(R.string.time_second_day);
            }
            daypart2.setText(day1 + "-" + day2 + nextDay);
        }
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME_SETTING && resultCode == RESULT_OK) {
            // A missing index is read as 1.
            int index = data.getIntExtra("index", 1);

            if (index == 1) {
                triggerEnabled1 = data.getBooleanExtra("enable", false);
                triggerDaypart1 = data.getStringExtra("daypart");
                triggerWeekdays1 = data.getStringExtra("weekdays");
                if (!TextUtils.isEmpty(triggerDaypart1)) {
                    // show_self_text1 below rewrites this text and adds the next-day suffix when
                    // the end does not follow the start.
                    daypart1.setText(triggerDaypart1.substring(0, 5) + "-" + triggerDaypart1.substring(9, 14));
                }
                // Unlike initView, an empty weekday string here clears the text, because
                // getWeekdayText returns "".
                weekdays1.setText(getWeekdayText(triggerWeekdays1));
                show_self_text1(triggerEnabled1);
            }

            if (index == 2) {
                triggerEnabled2 = data.getBooleanExtra("enable", false);
                triggerDaypart2 = data.getStringExtra("daypart");
                triggerWeekdays2 = data.getStringExtra("weekdays");
                if (!TextUtils.isEmpty(triggerDaypart2)) {
                    daypart2.setText(triggerDaypart2.substring(0, 5) + "-" + triggerDaypart2.substring(9, 14));
                }
                weekdays2.setText(getWeekdayText(triggerWeekdays2));
                show_self_text2(triggerEnabled2);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "from" decides where onSuccess navigates after a save.
        oid = getIntent().getStringExtra(INPUT_OID);

        from = getIntent().getStringExtra("from");
        DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        // With no matching device, a fresh Camera is used, so the later lookups run against its
        // defaults.
        if (host != null) {
            camera = (Camera) host.getResideUserData();
        } else {
            camera = new Camera();
        }

        // Read before the labels are built, because the label source depends on whether this list
        // is empty.
        capabilities = camera.getCapAbility().getFeatures().getVideoQualityCapability();

        setContentView(R.layout.activity_cloud_storage);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.zhc_camera_welcome_use_cloud_storage);


        // With no capability list, the label set depends on 1080P support. Otherwise labels run
        // parallel to capabilities, so a dialog position equals a capability index.
        if (capabilities == null || capabilities.isEmpty()) {
            if(Utils.isSupport1080P(camera.getCapAbility())){
                qualityItems = getResources().getStringArray(R.array.tv_list_520);
            }else{
                qualityItems = getResources().getStringArray(R.array.tv_list_320);
            }
        } else {
            qualityItems = new String[capabilities.size()];
            for(int index=0;index<capabilities.size();index++){
                qualityItems[index] = CameraUtils.getVideoQuality(this,capabilities.get(index).getQuality());
            }
        }
        initView();
    }



    /**
     * Only dismisses the dialog; the edited fields stay on screen, so saving can be tried again.
     */
    @Override
    public void onError(String s, int i, String s1) {
        removeLoadingDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps this screen from closing through it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelect(int position) {
        // Maps the dialog position back. Capability mode takes that capability and its channel;
        // fixed mode uses 4 - position, e.g. position 0 gives 4 and position 2 gives 2.
        if (curVideoQuality != null) {
            curVideoQuality = capabilities.get(position);
            newQuality=curVideoQuality.getChannel();
        } else {
            newQuality=4-position;
        }

        setQualityText();
    }

    @Override
    public void onSuccess(String s, Object o) {
        // Three refresh events are posted, the first keyed by the camera's oid, before the screen
        // leaves.
        EventBus.getDefault().post(new RefreshDeviceMessage(camera.getOid()));
        EventBus.getDefault().post(new ReflashCameraMessageOK());
        EventBus.getDefault().post(new RefreshDevMessage());
        removeLoadingDialog();
        // "guide" goes to the home activity, "setting" returns to CameraSettingsActivity through
        // finishToActivity, and anything else just finishes this screen.
        if ("guide".equals(from)) {
            OuterInterfaceEntry.getInstance().goToHomeActivity(this);
        } else {
            if ("setting".equals(from)) {
                MyCameraApplication.finishToActivity(CameraSettingsActivity.class);
            }else{
                finish();
            }

        }
    }
}
