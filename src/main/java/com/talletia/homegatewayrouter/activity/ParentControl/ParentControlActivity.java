/*
 * Shows the router's parental-control rules as a list and lets the user add, edit, delete and
 * switch them on or off through a CPEParentManage bound to the current device. Each resume shows a
 * loading dialog and asks for the global enable flag; message 3 uses the reply to pick the display
 * mode and then requests the rule list, and message 0 copies that list into the adapter. Every
 * router callback only posts a numbered message to UIHandler, so all view updates run on the main
 * thread in handleMessage. One shared m_eWork value marks the single request in flight:
 * checkWorkStat rejects new actions while it is not NONE, and the handler clears it when a request
 * finishes.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZNotify;

public class ParentControlActivity extends HomecareActivity {
    public ParentControlActivity(){
        super(R.string.null_tilte, ParentControlActivity.class, 6);
    }
    private LinearLayout addInstView = null;
    private TextView title;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;

    private ListView mPullRefreshListView;
    private MyAdapter adapter;
    private List<Map<String, Object>> parentListData = new ArrayList<Map<String, Object>>();
    private Handler refreshHandler;
    private CPEParentManage parentManage;
    private Toolbar toolbar;

    private LinearLayout controlSwtichly;
    private ToggleButton swichToggleButton;
    /**
     * Stays null until message 3 sets it, and the rule list is only requested after that. It
     * becomes true when the router reports "NULL" for the global enable flag, which hides the
     * global switch and shows a switch on each rule. It is also passed to ParentEditActivity as
     * the "version" extra.
     */
    private Boolean bNewVersion;

    public enum WORKING {
        NONE,
        GETING,
        DELLING,
        SETTING
    };
    /**
     * Set just before each request is sent. The handler resets it to NONE after every message
     * except 3, which keeps GETING until the list arrives.
     */
    private WORKING m_eWork = WORKING.NONE;
    /**
     * Row position of the pending delete or per-rule toggle. The delete callback and the message 1
     * rollback read it, so it must be set before either request is sent.
     */
    private int modifyIndex = -1;
    private LoadingDialog loadingDialog = null;

    /**
     * Returns true only when no request is pending; otherwise it shows a notice naming the busy
     * operation and returns false.
     */
    private Boolean checkWorkStat() {
        if (m_eWork == WORKING.DELLING) {
            ZNotify.Notify(ParentControlActivity.this,getString(R.string.parent_delling));
            return false;
        } else if (m_eWork == WORKING.GETING) {
            ZNotify.Notify(ParentControlActivity.this,getString(R.string.parent_getting));
            return false;
        } else if (m_eWork == WORKING.SETTING) {
            ZNotify.Notify(ParentControlActivity.this,getString(R.string.parent_setting));
            return false;
        }
        return true;
    }

    // Message codes: 0 list ready, 1 edit done, 2 delete failed,
    // 3/4 get enable ok/failed, 5/6 set enable ok/failed
    private final CPEParentManage.SwitchListListener m_GetParentEnableListListener = new CPEParentManage.SwitchListListener() {
        @Override
        public void onSwitchEnable(boolean bSuccess, String sEnable) {
            if (bSuccess) {
                // The raw enable string travels as msg.obj, and case 3 compares it with "NULL" and
                // "true".
                refreshHandler.sendMessage(refreshHandler.obtainMessage(3, sEnable));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(4));
            }
        }
    };

    private final CPEParentManage.SwitchListListener m_SetParentEnableListListener = new CPEParentManage.SwitchListListener() {
        @Override
        public void onSwitchEnable(boolean bSuccess, String sEnable) {
            if (bSuccess) {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(5));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(6));
            }
        }
    };

    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
        }
    };

    private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean ret, String instName) {
            // ret is autoboxed to Boolean in msg.obj, and case 1 unboxes it. instName is not used.
            refreshHandler.sendMessage(refreshHandler.obtainMessage(1, ret));
        }
    };

    private final CPEParentManage.DelParentInstListener m_delParentInstListener = new CPEParentManage.DelParentInstListener() {
        @Override
        public void onDelParentInst(boolean bDelSucc) {
            if(bDelSucc){
                // The manager's own data loses the row at modifyIndex first; message 0 then
                // recopies getParentData(), so the list shrinks without asking the router again.
                parentManage.delParentData(modifyIndex);
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
            }else{
                // Message 2 only clears the busy state and the dialog, so the row stays visible.
                refreshHandler.sendMessage(refreshHandler.obtainMessage(2));
            }
        }
    };

    private void initListView() {
        emptyLayout = findViewById(R.id.parent_control_empty_layout);
        contentLayout = findViewById(R.id.parent_control_layout);
        addInstView = findViewById(R.id.add);
        addInstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkWorkStat()) {
                    return;
                }
                // Opens the editor with only the version flag and no "bundle" extra, unlike the
                // row click, which passes the rule's fields.
                Intent intent = new Intent();
                intent.setClass(ParentControlActivity.this, ParentEditActivity.class);
                intent.putExtra("version", bNewVersion);
                startActivity(intent);
            }
        });

        controlSwtichly = findViewById(R.id.parentControlSwitch);
        swichToggleButton = findViewById(R.id.parentControlScheduleSwitch);
        swichToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        swichToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A ToggleButton has already flipped its checked state by the time onClick runs,
                // so while busy the state is flipped back to undo the tap.
                if (!checkWorkStat())
                {
                    swichToggleButton.setChecked(!swichToggleButton.isChecked());
                    return;
                }
                loadingDialog = showHomecareLoadingDialog(ParentControlActivity.this,loadingDialog,getString(R.string.router_config_waiting));

                m_eWork = WORKING.SETTING;
                // Sends the state the button has just been switched to. If the router rejects it,
                // message 6 flips the button back.
                parentManage.SetParentEnable(swichToggleButton.isChecked(), m_SetParentEnableListListener);
            }
        });
        mPullRefreshListView = findViewById(R.id.id_listview);
        adapter = new MyAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * Confirms deletion of the row at modifyIndex, which the long-click handler sets before
     * calling this; v is not used.
     */
    private void showDelBlack(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.listview_access_device_black_title);

        builder.setMessage(R.string.parent_sure_del);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String,Object> objMap = parentListData.get(modifyIndex);
                parentManage.DelParentInst((String)objMap.get("instName"),m_delParentInstListener);
                // The callback's result arrives as a queued handler message, which runs after this
                // click handler returns, so setting DELLING after the call still happens before
                // the handler resets it.
                m_eWork = WORKING.DELLING;
            }
        });
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control);
        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        title = findViewById(R.id.myTitle);
        title.setText(getString(R.string.sudoku_parent_mgr));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The handler must exist before any request is sent; it is created here, before onResume
        // sends the first request. It is built on the main thread, so it uses the main looper.
        refreshHandler = new UIHandler();
        // Every request in this screen goes to whichever CPE device is current when the activity
        // is created.
        parentManage =  new CPEParentManage(CPEManage.getInstance().getCurrentCPEDeivce());

        initListView();
    }

    public class UIHandler extends Handler {
        private UIHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so no views of a closing activity
            // are touched.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A shallow copy: the list object is new, but the row maps are the same
                    // objects, so a put into a row map (as in the toggle listener) also changes
                    // the manager's data.
                    parentListData = new ArrayList<>(parentManage.getParentData());
                    if(parentListData.isEmpty()){
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // On a failed per-rule edit, undoes the change the toggle listener made to the
                    // row map. For example, a switch turned off stored "false", and this puts
                    // "true" back before the rows are redrawn.
                    if (!(Boolean) msg.obj) {
                        Map<String,Object> editMap = parentListData.get(modifyIndex);
                        editMap.put("parentEnable", "false".equals(editMap.get("parentEnable")) ? "true" : "false");
                        adapter.notifyDataSetChanged();
                        ZNotify.Notify(ParentControlActivity.this, getString(R.string.setting_fail));
                    }
                    break;
                case 2:
                    break;
                case 3:
                    String enable = (String)msg.obj;
                    // A case-insensitive "NULL" means the router has no global switch, so the
                    // per-rule switches are used instead.
                    if(!"NULL".equalsIgnoreCase(enable)){
                        bNewVersion = false;
                        controlSwtichly.setVisibility(View.VISIBLE);
                        if("true".equalsIgnoreCase(enable)){
                            swichToggleButton.setChecked(true);
                        }else{
                            swichToggleButton.setChecked(false);
                        }
                    }else{
                        controlSwtichly.setVisibility(View.GONE);
                        bNewVersion = true;
                    }
                    // The manager is told the mode before the list is requested. Returning early
                    // keeps the loading dialog open and m_eWork at GETING until message 0 ends the
                    // sequence.
                    parentManage.setbNewVersion(bNewVersion);
                    parentManage.getParentList(m_GetParentListListener);
                    super.handleMessage(msg);
                    return;
                // If fetching the enable flag fails, the dialog closes and the state clears, but
                // the list is never requested, so the rows shown stay as they were.
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    // Puts the global switch back to the state it had before the failed set.
                    swichToggleButton.setChecked(!swichToggleButton.isChecked());
                    ZNotify.Notify(ParentControlActivity.this, getString(R.string.setting_fail));
                    break;
                default:
                    break;
            }

            // Reached by every message except 3. Even a failed delete or a failed enable fetch
            // ends here, so the screen is never left busy.
            removeLoadingDialog(loadingDialog);
            m_eWork = WORKING.NONE;
            super.handleMessage(msg);
        }
    }

    /**
     * Turns a decimal week bitmask into day names joined by the strip string: 0x40 maps to day0
     * and so on down to 0x01 for day6. For example, "65" (0x41) gives day0, strip, day6; "127"
     * (all seven bits) returns the whole-week string; "0" returns "". Integer.parseInt throws
     * NumberFormatException for text that is not a decimal integer.
     */
    private String conventWeekToInter(String week) {
        String output = "";
        String strip = getString(R.string.parent_week_strip);
        int mWeek = Integer.parseInt(week);
        // Becomes 1 after the first name is added, so the separator goes only between names and
        // never before the first.
        int mFlag = 0;

        if (mWeek == 127) {
            return getString(R.string.parent_week_day);
        }

        if ((mWeek & 0x40) > 0) {
            output += getString(R.string.parent_week_string_day0);
            mFlag = 1;
        }
        if ((mWeek & 0x20) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day1);
            mFlag = 1;
        }
        if ((mWeek & 0x10) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day2);
            mFlag = 1;
        }
        if ((mWeek & 0x08) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day3);
            mFlag = 1;
        }
        if ((mWeek & 0x04) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day4);
            mFlag = 1;
        }
        if ((mWeek & 0x02) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day5);
            mFlag = 1;
        }
        if ((mWeek & 0x01) > 0) {
            if (mFlag > 0) {
                output += strip;
            }
            output += getString(R.string.parent_week_string_day6);
            mFlag = 1;
        }

        return output;
    }

    /**
     * Holds one row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView parentName;
        public TextView parentMac;
        public TextView parentWeek;
        public ImageView parentDeviceLogo;
        public ToggleButton parentSwitch;
        public ImageView parentDelete;
        public LinearLayout parentEdit;

    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The count comes straight from parentListData, which message 0 replaces. getItem and
         * getItemId return placeholders because the listeners read rows by the position stored in
         * view tags.
         */
        public int getCount() {
            return parentListData.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.listview_parent_index, null);
                holder.parentName = convertView.findViewById(R.id.parentName);
                holder.parentMac = convertView.findViewById(R.id.parentMAC);
                holder.parentWeek = convertView.findViewById(R.id.parentWeek);
                holder.parentDeviceLogo = convertView.findViewById(R.id.parentLogo);
                holder.parentSwitch = convertView.findViewById(R.id.parentSwitch);
                holder.parentDelete = convertView.findViewById(R.id.parentDelete);
                holder.parentEdit = convertView.findViewById(R.id.parentEdit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row still carries the previous row's listener; detach it before binding
            holder.parentSwitch.setOnCheckedChangeListener(null);

            // Skips binding if the position is beyond the current list size.
            if(position < parentListData.size()){
                // The parentMac view shows the rule's time range as begin-end, with an empty
                // string for a missing field.
                holder.parentMac.setText(
                        MapHelper.getListMapValue(parentListData, position, "parentBeginTime", "")
                                + "-"
                                + MapHelper.getListMapValue(parentListData, position, "parentEndTime", ""));
                holder.parentDeviceLogo.setImageResource(MapHelper.getListMapValue(parentListData, position,
                        "parentDeviceLogo", 0));
                // In the new mode each rule shows its name and its own switch. In the old mode the
                // switch is hidden and the row is labelled by its MAC, or by a fixed string when
                // the name is "all".
                if(bNewVersion){
                    holder.parentName.setText(MapHelper.getListMapValue(parentListData, position,
                            "parentName", ""));
                    holder.parentSwitch.setVisibility(View.VISIBLE);
                    // Only the exact text "false" unchecks the switch, and a missing value falls
                    // back to "false". Any other text, such as "TRUE", checks it.
                    holder.parentSwitch.setChecked(
                            "false".equals((String) MapHelper.getListMapValue(parentListData, position, "parentEnable", "false"))?
                                    false: true);
                }else{
                    holder.parentSwitch.setVisibility(View.GONE);
                    if("all".equals((String) MapHelper.getListMapValue(parentListData, position, "parentName", "")))
                    {
                        holder.parentName.setText(R.string.parent_title_all_name);
                    }else{
                        holder.parentName.setText(MapHelper.getListMapValue(parentListData, position,
                                "parentMac", ""));
                    }

                }

                holder.parentWeek
                        .setText(conventWeekToInter(MapHelper.getListMapValue(parentListData, position, "parentWeek", "")));
            }

            // Reads the position tag at press time, so a recycled row deletes the rule it shows
            // now. Returning false while busy leaves the long press unconsumed.
            holder.parentEdit.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v)
                {
                    if (!checkWorkStat())
                    {
                        return false;
                    }

                    modifyIndex = (Integer)v.getTag();
                    showDelBlack(v);
                    return true;
                }
            });

            // The same position tag is read by both the click and the long-click listeners.
            holder.parentEdit.setTag(position);
            holder.parentEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkWorkStat())
                    {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(ParentControlActivity.this, ParentEditActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("version", bNewVersion);
                    Map<String,Object> objMap = parentListData.get((Integer)v.getTag());
                    bundle.putString("name", (String)objMap.get("parentName"));
                    bundle.putString("mac", (String)objMap.get("parentMac"));
                    bundle.putString("beginTime", (String)objMap.get("parentBeginTime"));
                    bundle.putString("endTime", (String)objMap.get("parentEndTime"));
                    bundle.putString("week", (String)objMap.get("parentWeek"));
                    bundle.putString("Inst", (String)objMap.get("instName"));
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }
            });


            holder.parentSwitch.setTag(position);
            // Attached after setChecked, so binding the row never fires it; only a tap by the user
            // sends an edit.
            holder.parentSwitch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!checkWorkStat())
                    {
                        // While busy, rebinding the rows from the unchanged parentEnable values
                        // resets the tapped switch.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    loadingDialog = showHomecareLoadingDialog(ParentControlActivity.this,loadingDialog,getString(R.string.router_config_waiting));

                    m_eWork = WORKING.SETTING;
                    Map<String, Map<String, String>> parentStaList = new HashMap<String, Map<String, String>>();
                    Map<String, String> parentCell = new HashMap<String, String>();
                    // modifyIndex is saved so that a failed message 1 can find this row. The row
                    // map is updated before the router replies, and case 1 undoes that on failure.
                    modifyIndex = (Integer)buttonView.getTag();
                    Map<String,Object> objMap = parentListData.get((Integer)buttonView.getTag());
                    objMap.put("parentEnable",isChecked?"true":"false");
                    parentCell.put("Enable",isChecked?"true":"false");
                    // The edit request holds one entry, keyed by the rule's instName, whose map
                    // contains only the Enable field.
                    parentStaList.put((String)objMap.get("instName"), parentCell);
                    parentManage.EditParentInst(parentStaList,m_addorEditParentListener);
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow does something, but every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh if a request is still pending when the user returns, for example from
        // the editor.
        if (!checkWorkStat())
        {
            return;
        }
        // Every resume fetches the enable flag and then the list again, so rules added or changed
        // in ParentEditActivity show up on return.
        loadingDialog = showHomecareLoadingDialog(ParentControlActivity.this,loadingDialog,getString(R.string.dialog_tip));

        m_eWork = WORKING.GETING;
        parentManage.GetParentEnable(m_GetParentEnableListListener);
    }

    @Override
    public boolean isRouter() {
        return true;
    }

}
