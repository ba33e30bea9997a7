/*
 * Lists the cloud storage packages of one device, taking the list from the sticky
 * CurPkgListMessage event instead of fetching it. onCreate reads the device oid from the intent.
 * For each package it reads the reserve days and the start and end timestamps, and formats both
 * dates in the device's timezone through CameraUtils. It then appends one row and a spacer to the
 * container for each package.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.CurPkgListMessage;
import com.welvitor.homecare.utils.CameraUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPkgListActivity extends HomecareActivity {
    LinearLayout container;
    String oid;
    JSONArray curPkg;
    static SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
    public CloudPkgListActivity() {
        super(R.string.null_tilte, CloudPkgListActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_pkg_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.cloud_pkg_list);
        container = findViewById(R.id.container);
        oid = getIntent().getStringExtra("oid");
        // getStickyEvent returns the last posted sticky event without removing it. If none was
        // posted, curPkg stays null and the loop adds no rows.
        CurPkgListMessage event = EventBus.getDefault().getStickyEvent(CurPkgListMessage.class);
        if (event != null)
            curPkg = event.curPkgList;
        try {
            // A JSONException on any element ends the loop. Rows already added stay, and the
            // remaining packages are not shown.
            for (int i = 0; curPkg != null && i < curPkg.length(); i++) {
                JSONObject object = curPkg.getJSONObject(i);
                int resvedday = object.getInt("reservedays");
                long startDate = object.getLong("start");
                long endDate = object.getLong("end");
                // start and end are in seconds and are multiplied by 1000 to get milliseconds,
                // e.g. 60 becomes 60000.
                addPkgList(resvedday, CameraUtils.getAssignTimezoneDate(oid, startDate * 1000, "yyyy.MM.dd"), CameraUtils.getAssignTimezoneDate(oid, endDate * 1000, "yyyy.MM.dd"));
                addLine();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void addPkgList(int reserveday, String start, String end) {
        View v = View.inflate(this, R.layout.item_cloud_buy_list_view, null);
        ImageView pkgImage = v.findViewById(R.id.pkg_image);
        // Only a 30-day package sets the day_30 image; any other value keeps whatever the layout
        // provides.
        if (reserveday == 30)
            pkgImage.setImageResource(R.drawable.day_30);
        ((TextView) v.findViewById(R.id.reserve_day)).setText(getString(R.string.item_cloud_buy_header, reserveday));
        ((TextView) v.findViewById(R.id.service_expire)).setText(getString(R.string.cloud_storage_buy_service_expire) + start + "-" + end);
        container.addView(v);
    }
    private void addLine(){
        View view = new View(this);
        // The height of 30 is in raw pixels, not dp, so the gap looks larger or smaller depending
        // on screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,30);
        view.setLayoutParams(lp);
        container.addView(view);
    }
}
