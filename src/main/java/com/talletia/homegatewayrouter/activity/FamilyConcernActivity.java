/*
 * Shows a router's family-concern setting (an on/off switch plus a notification interval) and the
 * list of devices it covers, and lets the user change the setting, add devices or remove them.
 * onCreate builds the views, fetches the router's access-device object and asks it for the
 * setting. Each router callback posts a message code to UIHandler, which updates the UI on the
 * handler's thread and reads the router's result fields. The first setting reply chains a list
 * request. Every change (switch, interval dialog, long-press delete, add screen) shows the shared
 * loading dialog first; the handler removes it when the reply arrives, and deletes and adds
 * re-fetch the list.
 */
package com.talletia.homegatewayrouter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.widget.ArrayMyDateAdapter;
import com.talletia.homegatewayrouter.widget.MyDateView;
import com.talletia.homegatewayrouter.widget.MyDateViewScrollListener;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

/**
 * Implements OnCancleListener so that JudgeBottomDialog, built with this activity as its listener,
 * can close the screen through onCancle.
 */
public class FamilyConcernActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener{

    /**
     * Router-side object that sends the requests and also holds their results: notifyInterval,
     * enableAccessFamilyNotify and m_FamilyConcernDataList, all read in the handler. It is
     * assigned in onCreate after initView, so the click listeners use it only when a click
     * happens.
     */
    private CPEAccessDevice accessDev;
    private ToggleButton family_concern_switch;
    private ListView list;
    private Button btnAddDev;
    /* define for popupWindow */
    private AlignBottomDialog popupTimer;
    /**
     * Reassigned every time the interval dialog opens, because each dialog inflates a new wheel.
     */
    public MyDateView notify_interval_mydateview;

    private TextView family_concern_rate;
    private TextView family_concern_rate_text;
    private RelativeLayout set_family_concern_rate_layout;
    private LinearLayout data_list;
    private RelativeLayout empty;
    private LinearLayout add_device_layout;
    private TextView device_num;

    private MyAdapter adapter;
    /**
     * Three labels in the order 6, 12, 24. Wheel index 0, 1 and 2 must match getIntervalWheelIndex
     * and getIntervalFromWheel.
     */
    private String[] interval_string;

    /**
     * Interval in seconds, for example 21600 = 6 * 3600. It is loaded on GET_SWITCH, changed when
     * wheel scrolling ends, restored on dialog cancel, and sent with every setFamilyConcernSetting
     * call.
     */
    private int notify_interval;
    /**
     * Rows for the adapter and for the add screen's filter extra. It starts empty, so the list
     * shows 0 rows before the first load, and it is later replaced by a reference to
     * accessDev.m_FamilyConcernDataList.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();

    /**
     * Makes only the first setting reply chain a list fetch. Setting replies that arrive later
     * just update the switch and interval.
     */
    private boolean bFirstInActivity = true;

    /**
     * Created in onCreate before any request is sent, so every listener callback has a handler to
     * post to.
     */
    private Handler refreshHandler;

    /**
     * Passed into showHomecareLoadingDialog and replaced by what it returns, so each request
     * reuses or replaces a single dialog that the handler later removes.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Values of Message.what. Each router listener turns its outcome into one of these codes for
     * UIHandler.
     */
    private final static int GET_SWITCH = 0;
    private final static int GET_LIST = 1;
    private final static int SET = 2;
    private final static int DEL = 4;
    private final static int NOSUPPORT = 5;
    private final static int ERROR = 6;

    /**
     * Maps the list-request status: SUPPORT posts GET_LIST, NOSUPPORT and ERROR post their own
     * codes. Any other status posts nothing.
     */
    private final CPEAccessDevice.ListFamilyConcernGeListener m_listFamilyConcernListener = new CPEAccessDevice.ListFamilyConcernGeListener() {
        @Override
        public void onFamilyConcernList(CPEAccessDevice obj, int status) {
            if (status == RouterToolStatus.SUPPORT){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(GET_LIST));
            }else if(status == RouterToolStatus.NOSUPPORT){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(NOSUPPORT));
            }else if(status == RouterToolStatus.ERROR){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(ERROR));
            }
        }

    };

    /**
     * The success flag goes into msg.obj as a Boolean, and the DEL case casts it back.
     */
    private  final  CPEAccessDevice.DelFamilyConcernListener m_delFamilyConcernListener = new CPEAccessDevice.DelFamilyConcernListener() {
        @Override
        public void onDelFamilyConcern(boolean isSucc) {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(DEL,isSucc));
        }
    };

    /**
     * Same status mapping as the list listener, except that SUPPORT posts GET_SWITCH.
     */
    private  final  CPEAccessDevice.GetFamilyConcernSettingListener m_getFamilyConcernSettingListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
        @Override
        public void onGetFamilyConcernSetting(CPEAccessDevice obj, int status) {
            if (status == RouterToolStatus.SUPPORT){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(GET_SWITCH));
            }else if(status == RouterToolStatus.NOSUPPORT){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(NOSUPPORT));
            }else if(status == RouterToolStatus.ERROR){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(ERROR));
            }
        }
    };

    /**
     * Posts SET with the success flag in msg.obj. The same listener serves both the switch and the
     * interval dialog.
     */
    private final CPEAccessDevice.SetFamilyConcernSettingListener m_setFamilyConcernSettingListener = new CPEAccessDevice.SetFamilyConcernSettingListener() {
        @Override
        public void onSetFamilyConcernSetting(boolean isSucc) {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(SET,isSucc));
        }
    };

    @Override
    public boolean isRouter() {
        return true;
    }

    public FamilyConcernActivity(){
        super(R.string.null_tilte,FamilyConcernActivity.class,6);
    }

    /**
     * Looks up the views and wires their listeners. It must run after setContentView, because
     * every findViewById here depends on that layout.
     */
    public void initView(){
        data_list = findViewById(R.id.data_list);
        empty = findViewById(R.id.empty);
        device_num = findViewById(R.id.device_num);

        set_family_concern_rate_layout = findViewById(R.id.set_family_concern_rate_layout);
        set_family_concern_rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntervalDialog();
            }
        });
        family_concern_rate_text = findViewById(R.id.family_concern_rate_text);

        family_concern_switch = findViewById(R.id.family_concern_switch);
        family_concern_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog goes up before the request. The SET case in the handler
                // removes it whether the request succeeded or failed.
                loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
                // A ToggleButton has already flipped when onClick runs, so isChecked is the new
                // state the user wants. If the router rejects it, the SET case puts the switch
                // back to accessDev.enableAccessFamilyNotify.
                if (family_concern_switch.isChecked()){
                    family_concern_switch.setChecked(true);
                    accessDev.setFamilyConcernSetting("true", String.valueOf(notify_interval), m_setFamilyConcernSettingListener);
                }else{
                    family_concern_switch.setChecked(false);
                    accessDev.setFamilyConcernSetting("false", String.valueOf(notify_interval), m_setFamilyConcernSettingListener);
                }
            }
        });

        adapter = new MyAdapter(FamilyConcernActivity.this);

        list = findViewById(R.id.list);
        list.setAdapter(adapter);

        family_concern_rate = findViewById(R.id.family_concern_rate);

        add_device_layout = findViewById(R.id.add_device_layout);
        btnAddDev = findViewById(R.id.btn_adddev);
        btnAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FamilyConcernActivity.this,AddFamilyConcernActivity.class);
                // Passes the current rows to the add screen as "filter". The cast needs the
                // runtime list to be Serializable.
                intent.putExtra("filter", (Serializable) mData);
                // Request code 0. onActivityResult checks only the result code.
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK re-fetches the list. Any other result leaves the list and dialogs as they
        // are.
        if(resultCode== Activity.RESULT_OK)
        {
            loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
            accessDev.getFamilyConcernList(m_listFamilyConcernListener);
        }
    }

    /**
     * 构造适配器
     */
    public class MyAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        /**
         * Reads the outer mData at every call, so after mData is reassigned, notifyDataSetChanged
         * shows the new list.
         */
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses recycled row views through ViewHolder, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_router_family_concern, null);
                holder.DeviceName = convertView.findViewById(R.id.DeviceName);
                holder.DeviceLogo = convertView.findViewById(R.id.DeviceLogo);
                holder.item_layout = convertView.findViewById(R.id.item_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row reads the map keys "alias", "DeviceLogo" and "instName" at this position,
            // passing "" or 0 as the fallback argument.
            holder.DeviceName.setText(MapHelper.getListMapValue(mData, position, "alias", ""));
            holder.DeviceLogo.setImageResource(MapHelper.getListMapValue(mData, position, "DeviceLogo",0));

            // The listener is set again on every bind so that a recycled row captures its current
            // position and removes the right instName. Returning false leaves the long press
            // unconsumed.
            holder.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDelBlack(MapHelper.getListMapValue(mData, position, "instName", ""));
                    return false;
                }
            });
            return convertView;
        }

    }

    /**
     * ViewHolder辅助类,用于缓存控件
     */
    public final class ViewHolder {

        public TextView DeviceName;
        public ImageView DeviceLogo;
        public LinearLayout item_layout;
    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Drops replies that arrive while the activity is finishing, so no view is updated
                // and no dialog is shown on a closing screen.
                if(isFinishing()){
                    return;
                }
                switch (msg.what) {
                    // On the first reply the loading dialog stays up until GET_LIST arrives.
                    // setChecked does not fire the switch's OnClickListener, so no new set request
                    // starts here.
                    case GET_SWITCH:
                        if (bFirstInActivity) {
                            bFirstInActivity = false;
                            accessDev.getFamilyConcernList(m_listFamilyConcernListener);
                        }

                        notify_interval = accessDev.notifyInterval;
                        family_concern_switch.setChecked(accessDev.enableAccessFamilyNotify);
                        break;
                    case GET_LIST:
                        removeLoadingDialog(loadingDialog);
                        // showViews already points mData at the router's list and updates the
                        // counts and visibility. The assignment below repeats that step before the
                        // adapter refresh.
                        showViews();

                        mData = accessDev.m_FamilyConcernDataList;
                        adapter.notifyDataSetChanged();
                        break;
                    case DEL:
                        // After a successful delete, a new loading dialog covers the list
                        // re-fetch. On failure only the dialog is removed.
                        if ((boolean) msg.obj) {
                            ZNotify.Notify(FamilyConcernActivity.this, getString(R.string.family_concern_del_succ));
                            loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
                            accessDev.getFamilyConcernList(m_listFamilyConcernListener);
                        } else {
                            removeLoadingDialog(loadingDialog);
                        }
                        break;
                    case SET:
                        // On success, showViews redraws from the router's current values. On
                        // failure only the switch is reverted.
                        if ((boolean) msg.obj) {
                            ZNotify.Notify(FamilyConcernActivity.this, getString(R.string.family_concern_del_set));
                            showViews();
                        } else {
                            family_concern_switch.setChecked(accessDev.enableAccessFamilyNotify);
                        }
                        removeLoadingDialog(loadingDialog);
                        break;
                    case NOSUPPORT:
                        removeLoadingDialog(loadingDialog);
                        showNoSupportDialog();
                        break;
                    case ERROR:
                        removeLoadingDialog(loadingDialog);
                        showErrorDialog();
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                // Any exception thrown in handling is printed and not passed on, so the message
                // loop keeps running.
                e.printStackTrace();
            }
        }

    }

    private void showErrorDialog(){
        // Passes this activity as the listener, so the dialog's cancel action ends in onCancle and
        // finish.
        JudgeBottomDialog judgeBottomDialog = JudgeBottomDialog.getErrorDlgInstance(this, this);
        judgeBottomDialog.show();
    }

    private void showNoSupportDialog(){
        JudgeBottomDialog judgeBottomDialog = new JudgeBottomDialog(this, this);
        // Cancelling the not-supported dialog also closes the screen, so the user cannot stay on
        // an unsupported feature.
        judgeBottomDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        judgeBottomDialog.show();
    }

    @Override
    public void onCancle() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout comes first for initView, the labels come before any
        // wheel, and the handler exists before the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_concern);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.family_concern_title);

        interval_string = new String[]{getResources().getString(R.string.family_concern_rate_6),
                                                getResources().getString(R.string.family_concern_rate_12),
                                                getResources().getString(R.string.family_concern_rate_24)};

        refreshHandler = new UIHandler();

        initView();

        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // If no device object is available, no request is sent and no loading dialog is shown, so
        // the views stay in their layout defaults.
        if(accessDev!=null){
            loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
            accessDev.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
        }

		// Reports a "RTFamilyCare" event each time the screen is created.
		RouterEventReporter.setRouterEvent("RTFamilyCare");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button ends the screen with RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting. On confirm it shows the loading dialog and deletes by
     * instName, and the reply comes back as DEL.
     */
    public void showDelBlack(final String instName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.listview_access_device_black_title);
        builder.setMessage(R.string.parent_sure_del);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
                accessDev.delFamilyConcern(instName, m_delFamilyConcernListener);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showNotifyInterval(int interval){
        // Maps seconds to a label: 21600 to the 6 label, 43200 to 12, 86400 to 24. Any other value
        // leaves the text unchanged.
        switch (interval){
            case 21600:
                family_concern_rate.setText(getResources().getString(R.string.family_concern_rate_6));
                break;
            case 43200:
                family_concern_rate.setText(getResources().getString(R.string.family_concern_rate_12));
                break;
            case 86400:
                family_concern_rate.setText(getResources().getString(R.string.family_concern_rate_24));
                break;
            default:
                break;
        }

    }

    private void showViews(){
        // Refreshes every view from the router's current state, so it is only called after a list
        // or setting reply.
        mData = accessDev.m_FamilyConcernDataList;
        device_num.setText(String.format(getResources().getString(R.string.family_concern_device_num),mData.size()));

        // With the feature enabled, 0 rows shows the empty view and 3 rows shows the list. With it
        // disabled, the branch below hides the list, the empty view and the rate and add controls
        // whatever the count.
        if(mData.isEmpty()){
            data_list.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else{
            data_list.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

        if(accessDev.enableAccessFamilyNotify){
            family_concern_rate_text.setVisibility(View.VISIBLE);
            set_family_concern_rate_layout.setVisibility(View.VISIBLE);
            add_device_layout.setVisibility(View.VISIBLE);
        }else{
            data_list.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            add_device_layout.setVisibility(View.GONE);
            family_concern_rate_text.setVisibility(View.GONE);
            set_family_concern_rate_layout.setVisibility(View.GONE);
        }

        showNotifyInterval(accessDev.notifyInterval);
    }

    /**
     * Inverse of getIntervalFromWheel, for example 43200 gives index 1. An unknown interval falls
     * back to index 0, the 6-hour label.
     */
    private int getIntervalWheelIndex() {
        int index = 0;
        switch(notify_interval){
            case 21600:
                index = 0;
                break;
            case 43200:
                index = 1;
                break;
            case 86400:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }

        return index;
    }

    /* 初始化通知间隔选择滚轮 */
    private void initTimeWheel() {
        /* Create a MyDateAdpater for our wheelView */
        int weekStart = getIntervalWheelIndex();
        // The visible count equals the label count, so all three choices are on screen at once.
        // Cyclic lets the wheel wrap from 24 back to 6.
        notify_interval_mydateview.setAdapter(new ArrayMyDateAdapter<String>(interval_string, interval_string.length));
        notify_interval_mydateview.setCyclic(true);
        notify_interval_mydateview.setCurrentItem(weekStart);
        notify_interval_mydateview.setVisibleItems(interval_string.length);

        MyDateViewScrollListener scrollListener = new MyDateViewScrollListener() {
            public void onScrollingStarted(MyDateView wheel) {
            }

            // notify_interval changes only when scrolling ends. Nothing is sent to the router
            // until OK is pressed.
            public void onScrollingFinished(MyDateView wheel) {
                int start = notify_interval_mydateview.getCurrentItem();
                notify_interval = getIntervalFromWheel(start);
            }
        };
        notify_interval_mydateview.addScrollingListener(scrollListener);

    }

    /**
     * Wheel index to seconds, for example 2 gives 24 * 3600 = 86400. An out-of-range index returns
     * 0.
     */
    private int getIntervalFromWheel(int which) {
        int interval = 0;;
        switch(which){
            case 0:
                interval = 6*3600;
                break;
            case 1:
                interval = 12*3600;
                break;
            case 2:
                interval = 24*3600;
                break;
            default:
                break;
        }

        return interval;
    }

    private void showIntervalDialog(){
        // A new dialog is built on every open, so the listeners below always act on the current
        // wheel.
        popupTimer = new AlignBottomDialog(this, R.layout.router_family_concern_timewheel_notify_interval);
        View alarm_view = popupTimer.getContentView();
        // If the dialog has no content view, nothing is shown and notify_interval stays untouched.
        if(alarm_view == null)
            return;

        notify_interval_mydateview = alarm_view.findViewById(R.id.notify_interval);
        // Snapshot taken before the wheel can change notify_interval, so Cancel can restore the
        // value from before the dialog opened.
        final int previousInterval = notify_interval;
        initTimeWheel();

        TextView cancelBtn = popupTimer.getContentView().findViewById(R.id.cancel);
        TextView okBtn = popupTimer.getContentView().findViewById(R.id.ok);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notify_interval = previousInterval;
                popupTimer.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTimer.dismiss();
                loadingDialog = showHomecareLoadingDialog(FamilyConcernActivity.this, loadingDialog, getString(R.string.dialog_tip));
                // Sends the switch's current state as "true" or "false" together with the chosen
                // interval. The reply comes back as SET.
                accessDev.setFamilyConcernSetting(String.valueOf(family_concern_switch.isChecked()), String.valueOf(notify_interval), m_setFamilyConcernSettingListener);
            }
        });

        popupTimer.show();
    }
}
