/*
 * Shows the current router's parental-control entries in a list and drives the get, set and delete
 * requests for them through a CPEParentManage built for the current device. On each resume it asks
 * the device for its global enable state. That answer decides whether the device uses the old or
 * new entry format, and it then triggers a fetch of the entry list. Request callbacks only post
 * numbered messages to a UIHandler, which updates the views on the thread that created it and
 * clears the busy state. The single m_eWork field allows one request at a time, and modifyIndex
 * carries the changed row from the click to its callback.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.ParentEditActivity;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.slui.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZNotify;

public class OldParentControlFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initListView looks up every widget inside it, so it must
     * be set first.
     */
    private View view;
    private MyAdapter adapter;
    private ListView mPullRefreshListView;
    private CPEParentManage parentManage;
    /**
     * Snapshot of the entry maps shown by the adapter. Message 0 replaces it with a new shallow
     * ArrayList copy of parentManage's data, so the list object is not shared with parentManage,
     * though the maps in it are.
     */
    private List<Map<String, Object>> parentListData = new ArrayList<Map<String, Object>>();
    /**
     * Set only by message 3: true when the device reports no global switch, false otherwise. The
     * adapter reads it to choose the row layout, and it is forwarded in the edit intent.
     */
    private Boolean bNewVersion;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private LinearLayout addInstView;
    private LinearLayout controlSwtichly;
    private ToggleButton swichToggleButton;
    private Handler refreshHandler;
    /**
     * Busy state of the one request allowed at a time; NONE means idle.
     */
    public enum WORKING {
        NONE, GETING, DELLING, SETTING;
        /**
         * Returns the four constants in declaration order, the same content as values().
         */
        public static WORKING[] getAll() {
            return new WORKING[]{NONE, GETING, DELLING, SETTING};
        }
    }
    /**
     * Changed to a busy value around each request and reset to NONE by UIHandler when a final
     * result message arrives.
     */
    private WORKING m_eWork = WORKING.NONE;
    /**
     * Index into parentListData of the row being edited or deleted. It stays -1 until a row is
     * acted on, and the callbacks read it back to know which entry their result belongs to.
     */
    private int modifyIndex = -1;

    /**
     * Gate called before every request. It returns true only when idle; otherwise it shows a short
     * notice naming the running operation and returns false, so the caller does nothing.
     */
    private Boolean checkWorkStat() {
        if (m_eWork == WORKING.DELLING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_delling));
        } else if (m_eWork == WORKING.GETING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_getting));
        } else if (m_eWork == WORKING.SETTING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_setting));
        } else {
            return true;
        }

        return false;
    }
    /**
     * Looks up the layouts and widgets, wires the global switch and the add button, and attaches
     * the adapter; it depends on view already being inflated.
     */
    private void initListView() {
        emptyLayout = view.findViewById(R.id.parent_control_empty_layout);
        contentLayout = view.findViewById(R.id.parent_control_layout);
        addInstView = view.findViewById(R.id.add);
        addInstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports a running operation; adding entries is not handled here.
                checkWorkStat();
            }
        });
        controlSwtichly = view.findViewById(R.id.parentControlSwitch);
        swichToggleButton = view.findViewById(R.id.parentControlScheduleSwitch);
        swichToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // The click listener, not the checked listener, sends the request, so setChecked calls
        // made while handling message 3 send nothing back to the device.
        swichToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the toggle has already flipped, so isChecked() is the
                // state the user asked for.
                if (true == checkWorkStat()) {
                    ((NewParentControlActivity)OldParentControlFragment.this.getActivity()).showDialog(getString(R.string.router_config_waiting));
                    m_eWork = WORKING.SETTING;
                    // The result arrives through m_SetParentEnableListListener as message 5 or 6,
                    // and either one closes the dialog and returns to idle.
                    parentManage.SetParentEnable(swichToggleButton.isChecked(), m_SetParentEnableListListener);
                }
            }
        });
        mPullRefreshListView = view.findViewById(R.id.id_listview);

        adapter = new MyAdapter(getActivity());
        mPullRefreshListView.setAdapter(adapter);

    }

    /**
     * Asks for confirmation before deleting the entry at modifyIndex; the long-click handler sets
     * modifyIndex before calling this. The view argument is not read.
     */
    private void showDelBlack(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.listview_access_device_black_title);
        builder.setMessage(R.string.parent_sure_del);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // modifyIndex was set by the long-click from the row's tag, so this reads the
                // instance name of the entry the user pressed.
                Map map = parentListData.get(modifyIndex);
                String delInst = (String)map.get("instName");
                // On success the listener removes the entry from parentManage by the same index
                // and posts message 0 to reload; on failure it posts message 2, which only ends
                // the busy state.
                parentManage.DelParentInst(delInst, m_delParentInstListener);
                m_eWork = WORKING.DELLING;
            }
        });
        builder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.view = inflater.inflate(R.layout.activity_parent_control, container, false);
        // The hosting activity shows the title bar; the layout's own bar is ParentControlActivity's.
        view.findViewById(R.id.toolbar_actionbar_portrait).setVisibility(View.GONE);
        // Created here with the no-argument constructor, so it is tied to the calling thread's
        // Looper; listener callbacks post to it and all view changes run there.
        refreshHandler = new UIHandler();
        // Bound to the device that is current at creation; every later request from this fragment
        // goes to that device.
        parentManage = new CPEParentManage(CPEManage.getInstance().getCurrentCPEDeivce());
        initListView();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the hosting activity. True is returned for every item, so no item
        // is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                OldParentControlFragment.this.getActivity().finish();
                break;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the return from ParentEditActivity, reloads the state when idle.
        // GetParentEnable answers with message 3 or 4, and message 3 goes on to fetch the list.
        if (true == checkWorkStat()) {
            ((NewParentControlActivity)OldParentControlFragment.this.getActivity()).showDialog(getString(R.string.dialog_tip));
            m_eWork = WORKING.GETING;
            parentManage.GetParentEnable(m_GetParentEnableListListener);
        }
    }

    /**
     * Reports the global switch state. On success the raw string goes to message 3; on failure
     * message 4 only closes the dialog.
     */
    private final CPEParentManage.SwitchListListener m_GetParentEnableListListener = new CPEParentManage.SwitchListListener() {
        @Override
        public void onSwitchEnable(boolean enable, String isEnable) {
            if (enable) {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(3, isEnable));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(4));
            }
        }
    };

    /**
     * Result of the global switch change, mapped to message 5 for success and 6 for failure.
     */
    private final CPEParentManage.SwitchListListener m_SetParentEnableListListener = new CPEParentManage.SwitchListListener() {
        @Override
        public void onSwitchEnable(boolean enable, String isEnable) {
            if (enable) {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(5));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(6));
            }
        }
    };


    /**
     * Fired once parentManage holds a fresh entry list; message 0 copies it into parentListData
     * and redraws.
     */
    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
        }
    };

    /**
     * Result of a per-row enable change. When bEdit is false the request failed, so the entry at
     * modifyIndex has its parentEnable flipped back, undoing the value the switch listener stored
     * before sending, and the list is redrawn. Success posts message 1, which only ends the busy
     * state.
     */
    private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean bEdit, String mac) {
            if (!bEdit) {
                Map<String, Object> parentMap = parentListData.get(modifyIndex);
                // A stored "true" becomes "false", and any other value, including a missing one,
                // becomes "true".
                parentMap.put("parentEnable", "true".equals(parentMap.get("parentEnable")) ? "false" : "true");
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
                return;
            }
            refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
        }
    };

    /**
     * Result of the delete confirmed in showDelBlack.
     */
    private final CPEParentManage.DelParentInstListener m_delParentInstListener = new CPEParentManage.DelParentInstListener() {
        @Override
        public void onDelParentInst(boolean bDel) {
            if (bDel) {
                parentManage.delParentData(modifyIndex);
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(2));
            }
        }
    };

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity; they are dropped so
            // nothing touches the views of a closed screen.
            if (OldParentControlFragment.this.getActivity() == null || OldParentControlFragment.this.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    parentListData = new ArrayList<Map<String, Object>>(parentManage.getParentData());
                    try {
                        // Reports whether the device has any entries. Any exception is caught, so
                        // the reporting call cannot stop the redraw.
                        RouterHomeEventReporter.setEVENT_RHParCotrols(CPEManage.getInstance().getCurrentCPEDeivce().getOid(), !parentListData.isEmpty());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only one of the two layouts is visible: the empty placeholder when there are
                    // no entries, the list otherwise.
                    if (parentListData.isEmpty()) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    break;
                case 2:
                    //error
                    break;
                case 3:
                    String isEnabled = (String)msg.obj;
                    // The device reports the string "NULL", in any case, when it has no global
                    // switch. That marks the new format, where each entry has its own switch and
                    // the global row is hidden.
                    if (!"NULL".equalsIgnoreCase(isEnabled)) {
                        bNewVersion = false;
                        controlSwtichly.setVisibility(View.VISIBLE);
                        if ("true".equalsIgnoreCase(isEnabled)) {
                            swichToggleButton.setChecked(true);
                        } else {
                            swichToggleButton.setChecked(false);
                        }
                    } else {
                        controlSwtichly.setVisibility(View.GONE);
                        bNewVersion = true;
                    }
                    // parentManage must know the format before the list is fetched, and the list
                    // request is only made after the enable state has arrived.
                    parentManage.setbNewVersion(bNewVersion);
                    parentManage.getParentList(m_GetParentListListener);
                    // The dialog stays open until the list request answers.
                    super.handleMessage(msg);
                    // Returning here skips the hideDialog and idle reset below, so m_eWork stays
                    // GETING until message 0 from the list request arrives.
                    return;
                case 4:
                    //error
                    break;
                case 5:
                    //success
                    break;
                case 6:
                    //error
                    break;
            }

            ((NewParentControlActivity)OldParentControlFragment.this.getActivity()).hideDialog();
            // Every message except 3 reaches here, so each final result, success or error, closes
            // the dialog and makes the fragment idle again.
            m_eWork = WORKING.NONE;
            super.handleMessage(msg);
        }
    }

    /**
     * Holds one row's widgets so a recycled row skips the lookups; it is stored as the row view's
     * tag.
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

    /**
     * Renders the parentListData rows. getItem and getItemId return fixed values, so the row
     * listeners read the position from view tags instead.
     */
    public class MyAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        // Bit 6 is the first day, bit 0 the last; 0x7f means every day.
        private String conventWeekToInter(String strWeek) {
            // Parses the decimal day mask and builds a list of day names, checking bits 6 down to
            // 0. strSperator stays empty until the first day is added, so the strip string appears
            // only between names. Example: "20" is 0x14, with bits 4 and 2 set, giving day2,
            // strip, day4; "127" returns the single every-day string. Integer.parseInt throws
            // NumberFormatException for a null or non-numeric value.
            String strStrip = "" + getString(R.string.parent_week_strip);
            int weekValue = Integer.parseInt(strWeek);

            if (weekValue == 0x7f) {
                return OldParentControlFragment.this.getString(R.string.parent_week_day);
            }

            String strResult = "";
            String strSperator = "";

            int int_flag_week = 1 << 6;
            int int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + getString(R.string.parent_week_string_day0);
                strSperator = strStrip;
            }

            int_flag_week = 1 << 5;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day1);
                strSperator = strStrip;
            }

            int_flag_week = 1 << 4;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day2);
                strSperator = strStrip;
            }

            int_flag_week = 1 << 3;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day3);
                strSperator = strStrip;
            }

            int_flag_week = 1 << 2;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day4);
                strSperator = strStrip;
            }

            int_flag_week = 1 << 1;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day5);
                strSperator = strStrip;
            }

            // The last bit does not set the separator, because no day can follow it.
            int_flag_week = 1 << 0;
            int_computed_mask_week = weekValue & int_flag_week;
            if (int_computed_mask_week > 0) {
                strResult = strResult + strSperator + getString(R.string.parent_week_string_day6);
            }


            // A mask of 0 matches no bit and returns an empty string.
            return strResult;
        }

        @Override
        public int getCount() {
            // The row count follows the current snapshot, which is why notifyDataSetChanged must
            // follow every replacement of parentListData.
            return parentListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // The first use of a row view inflates it and caches its widgets in a ViewHolder; a
            // recycled view reuses the holder from its tag.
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


            // For a position beyond the snapshot the row keeps its recycled text, and only its
            // tags and listeners below are reset.
            if (position < parentListData.size()) {

                // The parentMac field shows the time range, with begin and end joined by a dash.
                holder.parentMac.setText(parentListData.get(position).get("parentBeginTime") + "-" + parentListData.get(position).get("parentEndTime"));

                Object logo = parentListData.get(position).get("parentDeviceLogo");
                // The logo is only set when the map carries a resource id, so a recycled row
                // without one keeps the previous row's image.
                if (logo != null) {
                    holder.parentDeviceLogo.setImageResource((Integer) logo);
                }
                // When bNewVersion is true the row shows the name and a per-row switch. When it is
                // false there is no switch, and the name field shows the MAC, or the localized
                // all-devices label when parentName is "all".
                if (bNewVersion) {
                    holder.parentName.setText((String) parentListData.get(position).get("parentName"));

                    holder.parentSwitch.setVisibility(View.VISIBLE);
                    String parentEnableMod = (String) parentListData.get(position).get("parentEnable");
                    Boolean bEnable = true;

                    // An empty, missing or "false" value means off; any other value means on.
                    if (TextUtils.isEmpty(parentEnableMod) || "false".equals(parentEnableMod)) {
                        bEnable = false;
                    }

                    // A recycled row still carries the previous row's listener.
                    holder.parentSwitch.setOnCheckedChangeListener(null);
                    holder.parentSwitch.setChecked(bEnable);
                } else {
                    holder.parentSwitch.setVisibility(View.GONE);
                    String tempstr = (String) parentListData.get(position).get("parentName");
                    if (TextUtils.isEmpty(tempstr) || !("all".equals(tempstr))) {
                        holder.parentName.setText((String) parentListData.get(position).get("parentMac"));
                    } else {
                        holder.parentName.setText(getString(R.string.parent_title_all_name));
                    }
                }


                String strWeek = (String) parentListData.get(position).get("parentWeek");
                holder.parentWeek.setText(conventWeekToInter(strWeek));
            }


            // A long press asks to delete this row. The index comes from the tag set just below
            // and is read when the press happens.
            holder.parentEdit.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (true == checkWorkStat()) {
                        modifyIndex = (Integer) v.getTag();
                        showDelBlack(v);
                    }
                    return true;
                }
            });

            // The tag is rewritten on every bind, so a recycled view always reports its current
            // position.
            holder.parentEdit.setTag(position);
            holder.parentEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens ParentEditActivity with the row's fields. The format flag is a direct
                    // extra, and the fields travel in a nested Bundle under "bundle"; changes show
                    // on return because onResume reloads.
                    if (true == checkWorkStat()) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ParentEditActivity.class);

                        Bundle bundle = new Bundle();
                        intent.putExtra("version", bNewVersion);
                        Map map = parentListData.get((Integer) v.getTag());


                        bundle.putString("name", (String) map.get("parentName"));
                        bundle.putString("mac", (String) map.get("parentMac"));
                        bundle.putString("beginTime", (String) map.get("parentBeginTime"));
                        bundle.putString("endTime", (String) map.get("parentEndTime"));
                        bundle.putString("week", (String) map.get("parentWeek"));
                        bundle.putString("Inst", (String) map.get("instName"));


                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            });


            holder.parentSwitch.setTag(position);
            // Attached after the setChecked above, so binding a row never fires an edit request;
            // only a user toggle reaches this listener.
            holder.parentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (true == checkWorkStat()) {
                        ((NewParentControlActivity) OldParentControlFragment.this.getActivity()).showDialog(getString(R.string.router_config_waiting));
                        m_eWork = WORKING.SETTING;
                        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
                        Map<String, String> minMap = new HashMap<String, String>();
                        Map parentMap = parentListData.get((Integer) buttonView.getTag());
                        String strSend = "";
                        if (isChecked) {
                            strSend = "true";
                        } else {
                            strSend = "false";
                        }
                        // The new value is stored in the row before the request, and modifyIndex
                        // is saved so the failure callback can flip it back.
                        parentMap.put("parentEnable", strSend);
                        modifyIndex = (Integer) buttonView.getTag();
                        minMap.put("Enable", strSend);
                        // The request body maps the entry's instance name to a single Enable field
                        // holding "true" or "false".
                        map.put((String) parentMap.get("instName"), minMap);
                        parentManage.EditParentInst(map, m_addorEditParentListener);
                    }
                }
            });

            return convertView;
        }


    }

}
