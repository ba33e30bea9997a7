/*
 * Builds one rule row for a device's parental control list, showing the rule's time span, its
 * weekdays and an on/off switch read from the rule map. Toggling the switch or tapping delete
 * calls back with the rule index, but only when the hosting fragment is a
 * NewParentControlMainFragment. The edit area copies the rule's fields into a Bundle and opens
 * NewParentControlAddDetailFragment. getView looks up the views and then calls initView, which
 * fills them and attaches the listeners.
 */
package com.talletia.homerouter.module.parentControl.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlAddDetailFragment;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlMainFragment;

import lib.zte.router.util.ParentControlRuleData;

public class ParentControlRuleView {

    /**
     * 父母控制规则条目
     *
     */
    public TextView dayRuleText;
    public TextView weekRuleText;
    public ToggleButton switchToggle;
    public LinearLayout editLayout;
    public ImageView deleteView;
    public Fragment fragment;
    public  final Context context;
    public  final ParentControlRuleData ruleData;


    public ParentControlRuleView(Fragment fragment, Context context, ParentControlRuleData ruleData) {
        this.fragment = fragment;
        this.context = context;
        this.ruleData = ruleData;
    }

    public View getView() {
        View v = View.inflate(context, R.layout.hrouter_item_parent_control_rule, null);
        dayRuleText = v.findViewById(R.id.parent_control_day_rule);
        weekRuleText = v.findViewById(R.id.parent_control_week_rule);
        switchToggle = v.findViewById(R.id.parent_control_switch_rule_toggle);
        editLayout = v.findViewById(R.id.parent_control_parent_edit);
        deleteView = v.findViewById(R.id.parent_control_device_del);
        initView();
        return v;
    }

    public void initView() {
        if (ruleData != null) {
            // The row text is begin time, " - ", end time, then the no-internet suffix; for
            // example "08:00" and "10:00" give "08:00 - 10:00" followed by that suffix. Missing
            // keys become empty strings, leaving just " - " and the suffix.
            String ruleTimeStr = MapHelper.getMapValue(ruleData.getRule(),"parentBeginTime", "")
                    + " - " + MapHelper.getMapValue(ruleData.getRule(),"parentEndTime", "")
                    + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_no_internet);
            dayRuleText.setText(ruleTimeStr);
            // parentWeek is read as an int bit mask; when it is missing the default 0 sets no day
            // bits, so only the prefix text is shown.
            weekRuleText.setText(formatWeekDays(MapHelper.getMapValue(ruleData.getRule(),"parentWeek", 0)));
            switchToggle.setChecked(MapHelper.getMapValue(ruleData.getRule(),"parentEnable", false));
        }
        // The listener is attached after setChecked, so setting the initial state does not call
        // onCheckedChanged on the fragment.
        switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(fragment instanceof NewParentControlMainFragment) {

                    ((NewParentControlMainFragment) fragment).onCheckedChanged(ruleData.getIndex(), isChecked);
                }

            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment instanceof NewParentControlMainFragment){
                    ((NewParentControlMainFragment)fragment).showDelParentControlDialog(ruleData.getIndex());
                }
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // With no rule data the editor receives only the "from" entry.
                if(ruleData != null) {
                    bundle.putString("week",  MapHelper.getMapValue(ruleData.getRule(),"parentWeek", ""));
                    bundle.putString("name", MapHelper.getMapValue(ruleData.getRule(),"parentName", ""));
                    bundle.putString("childId", MapHelper.getMapValue(ruleData.getRule(),"parentMac", ""));
                    bundle.putString("instName",  MapHelper.getMapValue(ruleData.getRule(),"instName", ""));
                    bundle.putString("parentBeginTime", MapHelper.getMapValue(ruleData.getRule(),"parentBeginTime", ""));
                    bundle.putString("parentEndTime", MapHelper.getMapValue(ruleData.getRule(),"parentEndTime", ""));
                    bundle.putString("deviceName",ruleData.getDeviceName());
                }
                bundle.putString("from", "ParentControlDeviceFragment");
                BaseActivity.startActivity(context,
                        NewParentControlAddDetailFragment.class.getCanonicalName(), bundle, true);
            }
        });
    }

    /**
     * Turns the low seven bits of the mask into text: 0x20 adds week_1, 0x10 week_2, 0x8 week_3,
     * 0x4 week_4, 0x2 week_5, 0x1 week_6 and 0x40 week_7, in that order, after a prefix string.
     */
    public final String formatWeekDays(int weekDays) {
        String strip = context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
        final int dayEveryday = 0x7F;
        // This is an exact comparison, so a mask such as 0xFF, which has bits set above the low
        // seven, does not match and gets all seven day names listed instead.
        if (weekDays == dayEveryday) {
            return context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_text_all_everyday);
        } else {
            String month =context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_month);
            // tips is empty until the first day is appended and is set to the separator
            // afterwards, so separators go only between day names. For example, 0x21 gives prefix
            // + week_1 + separator + week_6.
            String tips = "";
            if ((weekDays & 0x20) > 0) {
                month += context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_1);
                tips = strip;
            }
            if ((weekDays & 0x10) > 0) {
                month += tips + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_2);
                tips = strip;
            }
            if ((weekDays & 0x8) > 0) {
                month += tips + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_3);
                tips = strip;
            }
            if ((weekDays & 0x4) > 0) {
                month += tips + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_4);
                tips = strip;
            }
            if ((weekDays & 0x2) > 0) {
                month += tips + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_5);
                tips = strip;
            }
            if ((weekDays & 0x1) > 0) {
                month += tips + context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_6);
                tips = strip;
            }
            // 0x40 is checked last even though it is the highest bit, and because nothing follows
            // it, tips is not updated.
            if ((weekDays & 0x40) > 0) {
                month += tips + context.getString(R.string.hrouter_string_parent_control_add_detail_week_7);
            }
            return month;
        }
    }
}
