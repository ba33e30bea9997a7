/*
 * Lists timezones from parallel intent lists of GMT labels, names and ids, plus a map from the
 * current index to a list position. The current timezone is copied to the top as a header row,
 * shifting the other rows down by one against idList. Tapping a non-header row sends a
 * set-timezone request for the device found by oid. On success the chosen id returns as "timezone"
 * with RESULT_OK, and the screen closes. chooseIndex and headerCount are shared between the click
 * handler and the response callback.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.util.HashMap;
import java.util.List;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class CameraTimezoneSetting extends HomecareActivity implements ResponseListener {

    /**
     * Key into indexList, from the intent, defaulting to 0.
     */
    private int currentIndex;
    /**
     * Last tapped row; onSuccess reads it to build the result, so a second tap before the response
     * changes the reported id.
     */
    private int chooseIndex;
    /**
     * 0 or 1; display rows are offset by this much from idList entries.
     */
    private int headerCount;
    private String oid;

    private List<String> GMTList;
    private List<String> zoneList;
    private List<String> idList;
    /**
     * Maps currentIndex to a position in GMTList and zoneList; absent keys mean no header row.
     */
    private HashMap<Integer,Integer> indexList;

    private static final int HEADERVIEW = 0;
    private static final int NORMAL = 1;

    private RecyclerView recyclerView;

    public CameraTimezoneSetting() {
        super(R.string.null_tilte, CameraTimezoneSetting.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_timezone_set);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.zhc_camera_setting_timezone);

        GMTList = getIntent().getStringArrayListExtra("GMTList");
        zoneList = getIntent().getStringArrayListExtra("timezoneList");
        idList = getIntent().getStringArrayListExtra("idList");
        // The intent must carry indexList, since the next step dereferences it.
        indexList = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("indexList");
        currentIndex = getIntent().getIntExtra("currentIndex",0);
        oid = getIntent().getStringExtra("oid");

        // Put the current timezone at the top as the header row
        Integer aInt = indexList.get(currentIndex);
        if (aInt != null){
            // The argument is read before insertion: with currentIndex 5 mapped to 12, entry 12 is
            // copied to position 0, the old entries shift down one, and both lists grow by one
            // while idList does not.
            GMTList.add(0,GMTList.get(aInt));
            zoneList.add(0,zoneList.get(aInt));
            headerCount = 1;
        }

        recyclerView = findViewById(R.id.timezone_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TimezoneAdapter timezoneAdapter = new TimezoneAdapter();
        recyclerView.setAdapter(timezoneAdapter);
        // When a header row is inserted, row n sends idList entry n-1. For example,
        // tapping row 3 sends idList.get(2). Tapping the header closes the screen without a
        // request. A non-numeric id throws NumberFormatException.
        timezoneAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chooseIndex = position;

                if (headerCount == 0 || chooseIndex != 0){
                    ZResponse TZ_Response = new ZResponse("/api/v3/set-timezone", CameraTimezoneSetting.this);
                    // The id string is parsed with Integer.valueOf, and the device is looked up by
                    // oid for each tap.
                    HttpAdapterManger.getCameraRequest().setTimezone(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),Integer.valueOf(idList.get(chooseIndex-headerCount)) ,TZ_Response);
                }else {
                    finish();
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public class TimezoneAdapter extends RecyclerView.Adapter{

        public OnRecyclerViewItemClickListener onItemClickListener;

        public TimezoneAdapter() {
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;

            // Chooses the layout from getItemViewType; other view types would pass a null view to
            // the holder.
            if (viewType == HEADERVIEW) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timezone_header, parent, false);
            } else if (viewType == NORMAL) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timezone, parent, false);
            }
            return new ViewHolder(view);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
            this.onItemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            // The count includes the inserted header row.
            return GMTList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            // Stored at bind time so a tap reports the row position from the last bind.
            viewHolder.position = position;

            viewHolder.title.setText(zoneList.get(position));
            viewHolder.GMTTv.setText(GMTList.get(position));

        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets the header layout whether or not a header entry was inserted.
            if (position == 0) {
                return HEADERVIEW;
            } else {
                return NORMAL;
            }
        }

        public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

            public final TextView title;
            public final TextView GMTTv;
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.timezone_title);
                GMTTv = itemView.findViewById(R.id.timezone_gmt);
                // The whole row is clickable and routes to the holder's onClick.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }

        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view,int position);
    }

    @Override
    public void onSuccess(String api, Object object) {
        // Applies the same guard as the click handler before indexing idList with the header
        // offset.
        if (headerCount == 0 || chooseIndex != 0){
            Intent intent = new Intent();
            intent.putExtra("timezone", Integer.valueOf(idList.get(chooseIndex-headerCount)));
            setResult(RESULT_OK, intent);
        }
        // Finishes on any successful response, whatever its api tag.
        finish();
    }

    /**
     * A failed request leaves the screen open without a message.
     */
    @Override
    public void onError(String api, int errorcode, String errInfo) {

    }

}
