/*
 * Builds one device block in the parental control list: the device's name and logo, one
 * ParentControlRuleView row per rule, and an "add rule" area. Each rule gets the device name and
 * the same hosting fragment before its row is built. The rule row uses the name when it opens the
 * editor, and it uses the fragment to report toggles and deletes. getView must run before the
 * public view fields hold anything.
 */
package com.talletia.homerouter.module.parentControl.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlAddDetailFragment;

import lib.zte.router.util.ParentControlDeviceData;
import lib.zte.router.util.ParentControlRuleData;

public class ParentControlDeviceView {
    /**
     * 父母控制设备条目
     *
     */
    public LinearLayout rulesLayout;
    public TextView deviceNameText;
    public ImageView deviceLogoView;
    public RelativeLayout addRuleLayout;
    public Fragment fragment;
    public final Context context;
    public final ParentControlDeviceData deviceData;


    public ParentControlDeviceView(Fragment fragment, Context context, ParentControlDeviceData deviceData) {
        this.fragment = fragment;
        this.context = context;
        this.deviceData = deviceData;
    }

    /**
     * Each call inflates a new view and reassigns the view fields, so those fields always point at
     * the most recent inflation.
     */
    public View getView() {
        View v = View.inflate(context, R.layout.hrouter_item_parent_control_device, null);
        rulesLayout = v.findViewById(R.id.parent_control_device_rules_layout);
        deviceNameText = v.findViewById(R.id.parent_control_device_Name);
        deviceLogoView = v.findViewById(R.id.parent_control_device_Logo);
        addRuleLayout = v.findViewById(R.id.parent_control_add_new_rule_layout);
        deviceNameText.setText(deviceData.getDeviceName());
        deviceLogoView.setImageResource(deviceData.getDeviceLogo());
        // One LayoutParams object is shared by every rule row, giving each a full-width row with a
        // 10dp top margin and no other margins.
        LinearLayout.LayoutParams ruleLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ruleLayoutParams.setMargins(Utils.dip2px(context,0),Utils.dip2px(context,10),Utils.dip2px(context,0),Utils.dip2px(context,0));
        for (ParentControlRuleData ruleData : deviceData.getData()) {
            // Writes the device name into each rule so that the rule row's edit click can pass it
            // on as "deviceName".
            ruleData.setDeviceName(deviceData.getDeviceName());
            ParentControlRuleView ruleView = new ParentControlRuleView(fragment, context, ruleData);
            rulesLayout.addView(ruleView.getView(),ruleLayoutParams);
        }
        addRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("deviceName", deviceData.getDeviceName());
                // The device's MAC address is passed as "childId", the same key the rule row's
                // edit click fills from the rule's "parentMac".
                bundle.putString("childId", deviceData.getDeviceMac());
                bundle.putString("from", "ParentControlDeviceFragment");
                BaseActivity.startActivity( context,
                        NewParentControlAddDetailFragment.class.getCanonicalName(), bundle, true);
            }
        });
        return v;
    }
}
