/*
 * Builds one row for a parent-control rule whose fields sit in the map from ruleData.getRule().
 * getView inflates the row, and initView shows the time span, the weekday list and the enable
 * switch, read through MapHelper with defaults. The toggle and a long press each pass the rule
 * index to the fragment of NewParentControlActivity. A tap opens ParentControlSettingActivity for
 * a result, with the rule's fields as extras.
 */
package com.talletia.homegatewayrouter.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.ParentControlSettingActivity;
import com.talletia.homegatewayrouter.utils.MapHelper;

import lib.zte.router.util.ParentControlRuleData;

public class ParentControlRuleView {
    public final Context context;
    public final ParentControlRuleData ruleData;
    public TextView dayText;
    public LinearLayout parentEditLayout;
    public TextView weekText;
    public ToggleButton enableToggle;

    public ParentControlRuleView(final Context context, final ParentControlRuleData ruleData) {
        this.context = context;
        this.ruleData = ruleData;
    }

    /**
     * The child views must be looked up before initView, because initView uses all four of them.
     */
    public View getView() {
        View view = View.inflate(context, R.layout.item_parentcontrol_rule, null);
        dayText = view.findViewById(R.id.day_rule);
        weekText = view.findViewById(R.id.week_rule);
        enableToggle = view.findViewById(R.id.switch_rule_toggle);
        parentEditLayout = view.findViewById(R.id.parentEdit);
        initView();
        return view;
    }

    /**
     * Seven mask bits pick the days: 32, 16, 8, 4, 2 and 1 give day1 to day6 in that order, and 64
     * gives day0, which goes last. Exactly 127 returns the single parent_week_day string.
     * Otherwise the result is the tip prefix followed by the set days joined by the separator; 65
     * gives the prefix, day6, the separator, then day0, and 0 gives the prefix alone.
     */
    public final String formatWeekDays(int dayMask) {
        String separator = context.getString(R.string.parent_week_strip);
        if (dayMask == 127) {
            return context.getString(R.string.parent_week_day);
        }
        String result = context.getString(R.string.router_new_parent_control_week_tip);
        // no separator before the first listed day
        String currentSeparator;
        if ((dayMask & 32) > 0) {
            result += context.getString(R.string.parent_week_string_day1);
            currentSeparator = separator;
        } else {
            currentSeparator = "";
        }
        if ((dayMask & 16) > 0) {
            result += currentSeparator + context.getString(R.string.parent_week_string_day2);
            currentSeparator = separator;
        }
        if ((dayMask & 8) > 0) {
            result += currentSeparator + context.getString(R.string.parent_week_string_day3);
            currentSeparator = separator;
        }
        if ((dayMask & 4) > 0) {
            result += currentSeparator + context.getString(R.string.parent_week_string_day4);
            currentSeparator = separator;
        }
        if ((dayMask & 2) > 0) {
            result += currentSeparator + context.getString(R.string.parent_week_string_day5);
            currentSeparator = separator;
        }
        if ((dayMask & 1) > 0) {
            result += currentSeparator + context.getString(R.string.parent_week_string_day6);
            currentSeparator = separator;
        }
        // Checked after day6, so day0 always ends the list and gets a separator whenever an
        // earlier day was added.
        if ((dayMask & 64) > 0) {
            return result + (currentSeparator + context.getString(R.string.parent_week_string_day0));
        }
        return result;
    }

    public void initView() {
        if (ruleData != null) {
            // Missing begin or end keys fall back to empty strings, which leaves just " - " before
            // the tip text.
            String timeSpan = MapHelper.getMapValue(this.ruleData.getRule(), "parentBeginTime", "") + " - " + MapHelper.getMapValue(this.ruleData.getRule(), "parentEndTime", "") + context.getResources().getString(R.string.router_new_parent_control_tip1);
            this.dayText.setText(timeSpan);
            // A missing parentWeek defaults to 0, so the weekday text is the prefix alone.
            this.weekText.setText(formatWeekDays(MapHelper.getMapValue(this.ruleData.getRule(), "parentWeek", Integer.valueOf(0)).intValue()));
            // The state is set before the listener is attached, so showing the stored value does
            // not report a change to the fragment.
            this.enableToggle.setChecked(MapHelper.getMapValue(this.ruleData.getRule(), "parentEnable", Boolean.valueOf(false)).booleanValue());
        }
        this.enableToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the toggle checks the context type; the long-press and click handlers cast
                // it directly.
                if (ParentControlRuleView.this.context instanceof NewParentControlActivity) {
                    ((NewParentControlActivity) ParentControlRuleView.this.context).newParentControlFragment.onCheckedChanged(ParentControlRuleView.this.ruleData.getIndex(), isChecked);
                }
            }
        });
        // A long press passes the rule index to showDelBlack.
        this.parentEditLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((NewParentControlActivity) ParentControlRuleView.this.context).newParentControlFragment.showDelBlack(ParentControlRuleView.this.ruleData.getIndex());
                // Returning true consumes the long press, so releasing it does not fire the
                // click handler.
                return true;
            }
        });
        this.parentEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParentControlRuleView.this.context, ParentControlSettingActivity.class);
                // With no rule data the settings screen opens with no extras.
                if (ParentControlRuleView.this.ruleData != null) {
                    // The week mask is sent as its decimal string, for example "65", not as an
                    // int.
                    intent.putExtra("Week", String.valueOf(MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule(), "parentWeek", "")));
                    intent.putExtra("Name", MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule(), "parentName", ""));
                    intent.putExtra("ChildId", MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule() , "parentMac", ""));
                    intent.putExtra("InstName", MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule(), "instName", ""));
                    intent.putExtra("parentBeginTime", MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule(), "parentBeginTime", ""));
                    intent.putExtra("parentEndTime", MapHelper.getMapValue(ParentControlRuleView.this.ruleData.getRule(), "parentEndTime", ""));
                    // The device name comes from the value set by ParentControlDeviceView, not
                    // from the rule map.
                    intent.putExtra("devicename", ParentControlRuleView.this.ruleData.getDeviceName());
                }
                ((NewParentControlActivity) ParentControlRuleView.this.context).startActivityForResult(intent, 0);
            }
        });
    }
}
