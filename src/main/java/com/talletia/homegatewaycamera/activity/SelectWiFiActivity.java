/*
 * Lets the user pick a Wi-Fi network from a scan and returns the chosen SSID to the caller.
 * onCreate shows a non-cancelable loading dialog and starts a scan; three seconds later the scan
 * results are read, reduced to one entry per non-empty SSID, sorted by signal strength and bound
 * to the RecyclerView. The adapter shares list and selecedSSID with the activity: it marks the row
 * matching the SSID passed in as "chosed" and updates the selection on each tap. Save and the Up
 * arrow return that SSID as "ssid" with RESULT_OK, while the back key closes the screen without a
 * result.
 */
package com.talletia.homegatewaycamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 向导时，选择网关连接wifi热点
 */
public class SelectWiFiActivity extends HomecareActivity {
    private Toolbar toolbar;
    private TextView myTitle;
    private WifiManager wifiManager;
    /**
     * Raw scan results as returned by WifiManager, duplicates included.
     */
    private List<ScanResult> wifiList;
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * Deduplicated, sorted rows that the adapter reads; null until changeAndShowWifiList runs.
     */
    private List<ScanResult> list;
    private ItemListAdapter adapter;
    private RecyclerView wifi_list_view;
    /**
     * Starts as the "chosed" extra, changes on each row tap and is what done returns; it can be
     * null.
     */
    private String selecedSSID;

    public SelectWiFiActivity() {
        super(R.string.null_tilte, SelectWiFiActivity.class, 7);
    }
    /*
     * 处理扫描到的热点信息，改变热点顺序
     */
    private void changeAndShowWifiList() {
        // Whatever results the system holds 3 s after startScan are used, whether or not that scan
        // has finished.
        wifiList = wifiManager.getScanResults();        
        list = new ArrayList<ScanResult>();
        List<String> ssidList = new ArrayList<String>();
        // For each result with a non-empty SSID, ssidList is rebuilt from the rows kept so far and
        // the result is added only if its SSID is new, so the first occurrence wins. Example:
        // A(-70), B(-50), A(-40) keeps A(-70) and B(-50).
        for (int i = 0; i < wifiList.size(); i++) {
            ssidList.clear();
            if(TextUtils.isEmpty(wifiList.get(i).SSID)){
                continue;
            }
            for (int m = 0; m < list.size(); m++) {
                ssidList.add(list.get(m).SSID);
            } 
            if(!ssidList.contains(wifiList.get(i).SSID)){
                list.add(wifiList.get(i));
            }
            
        }
        Collections.sort(list, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Levels are dBm and negative, so rhs - lhs puts stronger signals first: comparing
                // A(-70) with B(-50) gives -50 - (-70) = 20, placing A after B.
                return rhs.level - lhs.level;
            }
            
        });
        
        // The adapter is built only after list is filled, because its constructor looks up the
        // preselected row in list.
        adapter = new ItemListAdapter(this);
        removeLoadingDialog();
        wifi_list_view.setLayoutManager(new LinearLayoutManager(SelectWiFiActivity.this));
        wifi_list_view.setAdapter(adapter);
    }

    /**
     * Index of the first row whose SSID equals the trimmed selection, or -1 when the selection is
     * empty or not found. The trimmed value is stored back, so done returns it trimmed.
     */
    private int indexSSIDChosed() {
       if(TextUtils.isEmpty(selecedSSID)){
           return -1;
       }
       selecedSSID = selecedSSID.trim();
       for(int i = 0;i < list.size(); i++){
           if(list.get(i).SSID.equals(selecedSSID)){
               return i;
           }
       }
        
        return -1;
    }
    
    /**
     * The preselection is read before the scan; handler must already exist, which onCreate ensures
     * by creating it before calling this.
     */
    private void initData() {
        selecedSSID = getIntent().getStringExtra("chosed");
        wifiManager = (WifiManager)getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                changeAndShowWifiList();              
            }
        }, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wifi);
        // 初始化 ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.zhc_camera_select_wifi_title);
        
        wifi_list_view = findViewById(R.id.wifi_list_view);
        handler = new Handler();
        // Not cancelable, so the user waits until the list is shown and the dialog removed.
        showLoadingDialog(getString(R.string.select_wifi_tip), false);
        initData();
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed list build so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        removeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homecare_menu_save, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing without setResult gives the caller RESULT_CANCELED, unlike Up or Save which
        // return the selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up and Save both go through done, so both return the current selection.
        if(item.getItemId() == android.R.id.home){
            done();
            return true;
        }
        if (item.getItemId() == R.id.save) {
            done();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the reference makes the next showLoadingDialog create a new dialog.
        loadingDialog = null;
    }
    
    private void showLoadingDialog(String currenStatus, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(SelectWiFiActivity.this);
        }
        loadingDialog.setLoadingMsg(currenStatus);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }
    
    public void done() {
        Intent data = new Intent();
        // Null when nothing was preselected and no row was tapped.
        data.putExtra("ssid", selecedSSID);
        setResult(RESULT_OK, data);
        finish();
    }

    /*
     * adapter class
     */
    public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.WifiItemHolder> {
        public final Context context;
        /**
         * -1 means no row shows the selected mark.
         */
        public int selectedPosition = -1;
       
        public ItemListAdapter(Context context) {
            this.context = context;           
            selectedPosition = indexSSIDChosed();            
        }
        
        public class WifiItemHolder extends RecyclerView.ViewHolder {
            public final TextView ssidName;
            public final ImageView selectedIcon;
            public final ImageView lockIcon;
            
            public WifiItemHolder(View itemView) {
                super(itemView);
                ssidName = itemView.findViewById(R.id.ssid_name);
                selectedIcon = itemView.findViewById(R.id.selected);
                lockIcon = itemView.findViewById(R.id.mode);
            }
        }
               
        @Override
        public void onBindViewHolder(final WifiItemHolder holder,
                @SuppressLint("RecyclerView") final int position) {
            holder.ssidName.setText(list.get(position).SSID);
            holder.lockIcon.setImageResource(R.drawable.lock_wifi_security);
            // Rows default to the secured icon; only capabilities that are empty or exactly
            // "[ESS]" after trimming get the open icon, so "[WPA2-PSK-CCMP][ESS]" keeps the lock.
            if(list.get(position).capabilities != null){
                String capabilities = list.get(position).capabilities.trim();
                if(capabilities.isEmpty() || "[ESS]".equals(capabilities)){
                    holder.lockIcon.setImageResource(R.drawable.lock_wifi_open);
                }                
            }
            
            if(selectedPosition == position){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {              
                @Override
                public void onClick(View v) {
                    // Stores both position and SSID; the full refresh rebinds every row, hiding
                    // the mark on the previously selected one.
                    selectedPosition = position;
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    selecedSSID = list.get(position).SSID;
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public WifiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_select_camera_wifi, parent, false);
            return new WifiItemHolder(layout);
        }

        @Override
        public int getItemCount() {
            // list is set by then, because this adapter is only created after
            // changeAndShowWifiList has filled it.
            return list.size();
        }
    }
}
