/*
 * Edits a camera's human, object and voice detection switches together with one shared alarm
 * schedule, which is either the whole day or two custom periods. The camera comes from the
 * activity intent. onActivityCreated loads the three switches and copies the first three sorted
 * motion triggers into working fields, which the schedule rows and the CustomTimerActivity result
 * then change. reflashViews derives the whole-day flag and the selection icons from the custom
 * flags. The host calls editData to detect changes and submit to check and send one combined
 * alarm-setting request; responses are ignored. The schedule rows are never hidden here, whatever
 * the switches show.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CustomTimerActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraAlarmSettingModel;
import lib.zte.homecare.entity.MotiondetectTrigger;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Human, object and voice detection settings fragment.
 */
public class MulMotionDetectSetting extends Fragment implements ResponseListener {
    /**
     * Request code for the custom timer screen; onActivityResult ignores any other code.
     */
    public static final int REQUEST_TIME_SETTING = 31;
    private static final String TAG = "MulMotionDetectSetting";
    Camera camera;
    private ToggleButton tbtn_HDet;
    private ToggleButton tbtn_ObjDet;
    private ToggleButton tbtn_VDet;
    private RelativeLayout layout_Whole;
    private RelativeLayout layout_HDet;
    private RelativeLayout layout_ObjDet;
    private RelativeLayout layout_VDet;
    private ImageView img_CheckWhole;
    private ImageView img_CheckCustom;
    private RelativeLayout layout_Custom;
    private boolean enabled1;
    private boolean enabled2;
    private String daypart1;
    private String daypart2;
    private String weekdays1;
    private String weekdays2;
    /**
     * Whole-day choice, rewritten by reflashViews as the inverse of "either custom period
     * enabled"; submit sends it as it stands, without looking at the switches.
     */
    private boolean b_Whole;
    /**
     * Loaded triggers, kept as the baseline for editData; a non-null trigger0 marks the fragment
     * as initialised. submit builds new triggers and never changes these.
     */
    private MotiondetectTrigger trigger0;
    private MotiondetectTrigger trigger1;
    private MotiondetectTrigger trigger2;
    /**
     * These mirror the switches as loaded and then as last submitted; editData and mode read the
     * buttons instead.
     */
    private boolean bhuman;
    private boolean bvoice;
    private boolean bobject;

    public static MulMotionDetectSetting newInstance() {
        return new MulMotionDetectSetting();
    }

    /**
     * Only the selection icons and b_Whole change here; no row visibility depends on the switches.
     */
    private void reflashViews() {

        if (enabled1 || enabled2) {
            b_Whole = false;
            img_CheckCustom.setImageResource(R.drawable.select);
            img_CheckWhole.setImageResource(R.drawable.select_no);
        } else {
            b_Whole = true;
            img_CheckCustom.setImageResource(R.drawable.select_no);
            img_CheckWhole.setImageResource(R.drawable.select);
        }
    }

    /**
     * Returns true when any schedule field or switch differs from what was loaded. A missing human
     * or sound setting counts as disabled, so an unchecked switch matches it. Example: with no
     * sound setting and the voice switch checked, the result is true.
     */
    public boolean editData() {
        return !(b_Whole == trigger0.getEnabled()
                && enabled1 == trigger1.getEnabled()
                && enabled2 == trigger2.getEnabled()
                && daypart1.equals(trigger1.getDaypart())
                && daypart2.equals(trigger2.getDaypart())
                && weekdays1.equals(trigger1.getWeekdays())
                && weekdays2.equals(trigger2.getWeekdays())
                && tbtn_ObjDet.isChecked() == camera.getMotiondetectSetting(). isEnabled()
                && tbtn_HDet.isChecked() == (camera.getHumandetectSetting() != null && camera.getHumandetectSetting(). isEnabled())
                && tbtn_VDet.isChecked() == (camera.getSounddetectSetting() != null && camera.getSounddetectSetting(). isEnabled())
        );
    }

    /**
     * Returns on if any of the three switches is checked, even one whose row is hidden.
     */
    public String mode() {
        return tbtn_HDet.isChecked()||tbtn_ObjDet.isChecked()||tbtn_VDet.isChecked()?"on":"off";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its working fields; the toggles come back from the view state.
        if (trigger0 != null) {
            reflashViews();
            return;
        }
        // Triggers are sorted before indexing, so index 0 is read as whole day and 1 and 2 as the
        // custom periods; at least three are needed.
        Collections.sort(camera.getMotiondetectSetting().getTriggers());

        // When a setting is absent, its switch keeps the state from the layout and its boolean
        // stays false.
        if (camera.getHumandetectSetting() != null) {
            bhuman = camera.getHumandetectSetting().isEnabled();
            tbtn_HDet.setChecked(bhuman);
        }

        if (camera.getSounddetectSetting() != null) {
            bvoice = camera.getSounddetectSetting().isEnabled();
            tbtn_VDet.setChecked(bvoice);
        }

        if (camera.getMotiondetectSetting() != null) {
            bobject = camera.getMotiondetectSetting().isEnabled();
            tbtn_ObjDet.setChecked(bobject);
        }

        trigger0 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(0);
        trigger1 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(1);
        trigger2 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(2);

        b_Whole = trigger0.getEnabled();
        enabled1 = trigger1.getEnabled();
        enabled2 = trigger2.getEnabled();
        daypart1 = trigger1.getDaypart();
        daypart2 = trigger2.getDaypart();
        weekdays1 = trigger1.getWeekdays();
        weekdays2 = trigger2.getWeekdays();

        reflashViews();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        // These are the same keys the custom row sends. A cancelled result leaves the fields
        // unchanged, but the icons are still refreshed.
        if (requestCode == REQUEST_TIME_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                enabled1 = data.getBooleanExtra("enable1", false);
                enabled2 = data.getBooleanExtra("enable2", false);
                daypart1 = data.getStringExtra("daypart1");
                daypart2 = data.getStringExtra("daypart2");
                weekdays1 = data.getStringExtra("weekdays1");
                weekdays2 = data.getStringExtra("weekdays2");
            }
            reflashViews();
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Retaining the instance keeps the working fields across configuration changes, and the
        // early return in onActivityCreated relies on this.
        setRetainInstance(true);
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View mView = inflater.inflate(R.layout.mulmotion_detect_setting, container, false);

        tbtn_HDet = mView.findViewById(R.id.tbtn_human_detect);
        tbtn_ObjDet = mView.findViewById(R.id.tbtn_object_detect);
        tbtn_VDet = mView.findViewById(R.id.tbtn_voice_detect);

        layout_Whole = mView.findViewById(R.id.layout_whole);
        // Choosing whole day clears the custom flags but keeps their day parts and weekdays for
        // the timer screen.
        layout_Whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_Whole = true;
                enabled1 = false;
                enabled2 = false;
                reflashViews();
            }
        });
        layout_Custom = mView.findViewById(R.id.layout_custom);
        layout_Custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the timer screen on the current working values; its answer comes back
                // through onActivityResult.
                Intent intent = new Intent(getActivity(), CustomTimerActivity.class);
                intent.putExtra("enable1", enabled1);
                intent.putExtra("enable2", enabled2);
                intent.putExtra("daypart1", daypart1);
                intent.putExtra("daypart2", daypart2);
                intent.putExtra("weekdays1", weekdays1);
                intent.putExtra("weekdays2", weekdays2);
                MulMotionDetectSetting.this.startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        // Tapping a row flips its switch. The switches have no change listener, so nothing else is
        // refreshed.
        layout_HDet = mView.findViewById(R.id.layout_human_detect);
        layout_HDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_HDet.setChecked(!tbtn_HDet.isChecked());
            }
        });

        layout_ObjDet = mView.findViewById(R.id.layout_object_detect);
        layout_ObjDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_ObjDet.setChecked(!tbtn_ObjDet.isChecked());
            }
        });

        layout_VDet = mView.findViewById(R.id.layout_voice_detect);

        layout_VDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_VDet.setChecked(!tbtn_VDet.isChecked());
            }
        });

        img_CheckWhole = mView.findViewById(R.id.img_checkwholeday);
        img_CheckCustom = mView.findViewById(R.id.img_checkcustomday);


        // The human and voice rows show only when the capability flag equals 1, while the object
        // row is always shown. A hidden switch still keeps its loaded state and is still sent by
        // submit.
        if (1 != camera.getCapAbility().getFeatures().getPersondetect()) {
            layout_HDet.setVisibility(View.GONE);
        } else {
            layout_HDet.setVisibility(View.VISIBLE);
        }

        if (1 != camera.getCapAbility().getFeatures().getSounddetect()) {
            layout_VDet.setVisibility(View.GONE);
        } else {
            layout_VDet.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    public boolean submit() {
        // Because && binds tighter than ||, each enabled period without weekdays fails on its own.
        // The toast uses the application context.
        if (enabled1 && weekdays1.isEmpty() || enabled2 && weekdays2.isEmpty()) {
            Toast.makeText(AppApplication.appContext, getString(R.string.days_not_set), Toast.LENGTH_SHORT).show();
            return false;
        }

        bhuman = tbtn_HDet.isChecked();
        bvoice = tbtn_VDet.isChecked();
        bobject = tbtn_ObjDet.isChecked();

        // All three switches go into one model, so a single request carries both the switches and
        // the schedule.
        CameraAlarmSettingModel mAlarmSettingModel = new CameraAlarmSettingModel();
        mAlarmSettingModel.setHumanEnable(bhuman);
        mAlarmSettingModel.setSoundEnable(bvoice);
        mAlarmSettingModel.setMotionEnable(bobject);


        List<MotiondetectTrigger> triggers = new ArrayList<>();

        // New triggers are built in the order whole day, period 1, period 2, and the whole-day
        // entry carries only its enabled flag. These locals shadow the fields, which keep the
        // loaded baseline.
        MotiondetectTrigger trigger0 = new MotiondetectTrigger();
        trigger0.setEnabled(b_Whole);
        triggers.add(trigger0);

        MotiondetectTrigger trigger1 = new MotiondetectTrigger();
        trigger1.setEnabled(enabled1);
        trigger1.setDaypart(daypart1);
        trigger1.setWeekdays(weekdays1);
        triggers.add(trigger1);

        MotiondetectTrigger trigger2 = new MotiondetectTrigger();
        trigger2.setEnabled(enabled2);
        trigger2.setDaypart(daypart2);
        trigger2.setWeekdays(weekdays2);
        triggers.add(trigger2);

        mAlarmSettingModel.setTriggers(triggers);
        // Returns true once the request is sent; its outcome is not reported because the callbacks
        // are empty.
        HttpAdapterManger.getCameraRequest().setAlarmSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), mAlarmSettingModel, new ZResponse("/api/v3/set-alarm-setting", this));

        return true;
    }

    @Override
    public void onSuccess(String url, Object result) {
    }

    @Override
    public void onError(String url, int http_code, String error) {
    }
}
