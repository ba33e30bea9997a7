/*
 * Edits a camera's motion detection switch and its alarm schedule, which is either the whole day
 * or up to two custom periods, each with a day part and weekdays. The camera comes from the
 * hosting activity's intent in onCreate. onActivityCreated sorts the camera's triggers and copies
 * the first three into working fields, which the row listeners and the CustomTimerActivity result
 * then change. reflashViews keeps the rows and selection icons in step with those fields. The host
 * calls editData to learn whether anything differs from the loaded camera and submit to check and
 * send the new setting; the response callbacks do nothing.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CustomTimerActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.util.Collections;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.MotiondetectTrigger;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Motion detection settings fragment.
 */
public class MotionDetectSetting extends Fragment implements ResponseListener {
    /**
     * Request code for the custom timer screen; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_TIME_SETTING = 31;
    private static final String TAG = "MotionDetectSetting";
    Camera camera;
    private ToggleButton enable0;
    private RelativeLayout whole;
    private ImageView checkWholeDay;
    private ImageView checkCustomDay;
    private RelativeLayout custom;
    /**
     * Working copies of the two custom periods, seeded from triggers one and two and replaced by
     * the timer screen's result; submit sends these, not the triggers.
     */
    private boolean enabled1;
    private boolean enabled2;
    private String daypart1;
    private String daypart2;
    private String weekdays1;
    private String weekdays2;
    /**
     * Whole-day choice; after loading, reflashViews rewrites it as the inverse of "either custom
     * period enabled".
     */
    private boolean wholeDay;
    /**
     * Triggers as loaded from the camera, kept unchanged as the baseline for editData; a non-null
     * trigger0 also marks the fragment as already initialised.
     */
    private MotiondetectTrigger trigger0;
    private MotiondetectTrigger trigger1;
    private MotiondetectTrigger trigger2;

    public static MotionDetectSetting newInstance() {
        return new MotionDetectSetting();
    }

    /**
     * With detection off the schedule rows are hidden, but the period fields keep their values.
     * The selection is derived, not stored: if either custom period is enabled the custom row is
     * ticked and wholeDay becomes false, otherwise the whole-day row is ticked and wholeDay
     * becomes true.
     */
    private void reflashViews() {
        if (enable0.isChecked()) {
            whole.setVisibility(View.VISIBLE);
            custom.setVisibility(View.VISIBLE);
        } else {
            whole.setVisibility(View.GONE);
            custom.setVisibility(View.GONE);
        }

        if (enabled1 || enabled2) {
            wholeDay = false;
            checkCustomDay.setImageResource(R.drawable.select);
            checkWholeDay.setImageResource(R.drawable.select_no);
        } else {
            wholeDay = true;
            checkCustomDay.setImageResource(R.drawable.select_no);
            checkWholeDay.setImageResource(R.drawable.select);
        }
    }

    /**
     * Returns true when any working field or the toggle differs from the loaded triggers and
     * camera setting. It calls equals on the working strings, which onActivityCreated sets from
     * the triggers. Example: trigger1 was loaded enabled and the user taps the whole-day row, so
     * enabled1 is now false and the result is true.
     */
    public boolean editData() {
        return !(wholeDay == trigger0.getEnabled()
                && enabled1 == trigger1.getEnabled()
                && enabled2 == trigger2.getEnabled()
                && daypart1.equals(trigger1.getDaypart())
                && daypart2.equals(trigger2.getDaypart())
                && weekdays1.equals(trigger1.getWeekdays())
                && weekdays2.equals(trigger2.getWeekdays())
                && enable0.isChecked() == camera.getMotiondetectSetting().isEnabled()
        );
    }

    /**
     * The mode string depends on the toggle alone, not on the schedule.
     */
    public String mode() {
        return enable0.isChecked()?"on":"off";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its working fields; the toggle comes back from the view state.
        if (trigger0 != null) {
            reflashViews();
            return;
        }
        // Triggers are sorted by their natural order before indexing, so index 0 is read as the
        // whole-day trigger and 1 and 2 as the custom periods; fewer than three entries would
        // throw.
        Collections.sort(camera.getMotiondetectSetting().getTriggers());
        trigger0 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(0);
        trigger1 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(1);
        trigger2 = (MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(2);

        wholeDay = trigger0.getEnabled();
        enabled1 = trigger1.getEnabled();
        enabled2 = trigger2.getEnabled();
        daypart1 = trigger1.getDaypart();
        daypart2 = trigger2.getDaypart();
        weekdays1 = trigger1.getWeekdays();
        weekdays2 = trigger2.getWeekdays();
        // If no trigger is enabled, the toggle is shown off even when the camera reports detection
        // on. When setChecked changes the state, the toggle's listener also refreshes the views.
        if (!(wholeDay || enabled1 || enabled2)) {
            enable0.setChecked(false);
        } else {
            enable0.setChecked(camera.getMotiondetectSetting().isEnabled());
        }

        reflashViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The views are refreshed for this request code even when the timer screen is cancelled,
        // and the fields then stay as they were.
        if (requestCode == REQUEST_TIME_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                // The extras use the same keys the custom row sends; a missing boolean reads as
                // false.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Retaining the instance keeps the working fields across configuration changes, and the
        // early return in onActivityCreated depends on this.
        setRetainInstance(true);
        // The camera must arrive as a serializable extra named "camera"; onActivityCreated,
        // editData and submit all read it.
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.motion_detect_setting, container, false);
        whole = mView.findViewById(R.id.whole);
        // Picking whole day clears both custom flags, but their day parts and weekdays stay set,
        // so reopening the timer screen shows them again.
        whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wholeDay = true;
                enabled1 = false;
                enabled2 = false;
                reflashViews();
            }
        });
        custom = mView.findViewById(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current working values so that the timer screen opens on them; its
                // answer arrives in onActivityResult.
                Intent intent = new Intent(getActivity(), CustomTimerActivity.class);
                intent.putExtra("enable1", enabled1);
                intent.putExtra("enable2", enabled2);
                intent.putExtra("daypart1", daypart1);
                intent.putExtra("daypart2", daypart2);
                intent.putExtra("weekdays1", weekdays1);
                intent.putExtra("weekdays2", weekdays2);
                MotionDetectSetting.this.startActivityForResult(intent, REQUEST_TIME_SETTING);
            }
        });

        // This local view shadows the trigger0 field. Tapping the row flips the toggle, and the
        // toggle's listener refreshes the views.
        RelativeLayout trigger0 = mView.findViewById(R.id.trigger0);
        trigger0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable0.setChecked(!enable0.isChecked());
            }
        });
        checkWholeDay = mView.findViewById(R.id.checkWholeDay);
        checkCustomDay = mView.findViewById(R.id.checkCustomDay);
        enable0 = mView.findViewById(R.id.enable0);
        enable0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reflashViews();
            }
        });
        return mView;
    }

    /**
     * Returns false only when an enabled custom period has no weekdays. Because && binds tighter
     * than ||, each period is checked on its own. A result of true means the request was sent, not
     * that it succeeded, since the response callbacks are empty.
     */
    public boolean submit() {
        if (enabled1 && weekdays1.isEmpty() || enabled2 && weekdays2.isEmpty()) {
            ToastUtil.makeText(getString(R.string.days_not_set), 0);
            return false;
        }
        // Whole day is only active when detection is on and no custom period is enabled
        wholeDay = (enable0.isChecked() && !enabled1 && !enabled2) ? true : false;
        // The camera's firmware version is sent along with the detection switch and both schedule
        // periods.
        HttpAdapterManger.getCameraRequest().setMotiondetectSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), camera.getType(), enable0.isChecked(), enabled1, enabled2, wholeDay, daypart1, daypart2, weekdays1, weekdays2,
                camera.getCameraState().getFwversion(),
                new ZResponse("/api/v3/set-motiondetect-setting", this));

        return true;
    }

    @Override
    public void onSuccess(String url, Object result) {
    }

    @Override
    public void onError(String url, int http_code, String error) {
    }
}
