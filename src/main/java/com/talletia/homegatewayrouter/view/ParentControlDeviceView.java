/*
 * Builds the card for one parent-control device. getView inflates the device layout, shows the
 * device name and logo, and adds one rule row per entry in deviceData.getData(), each made by
 * ParentControlRuleView. Tapping the add-rule area opens ParentControlSettingActivity for a
 * result, carrying the device name and MAC. This cast requires the context to be a
 * NewParentControlActivity.
 */
package com.talletia.homegatewayrouter.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.ParentControlSettingActivity;
import com.talletia.homegatewayrouter.utils.Utils;

import lib.zte.router.util.ParentControlDeviceData;
import lib.zte.router.util.ParentControlRuleData;

public class ParentControlDeviceView {
    public final Context context;
    public final ParentControlDeviceData deviceData;
    public ImageView deviceLogoView;
    public TextView deviceNameText;
    public RelativeLayout addRuleLayout;
    public LinearLayout deviceRulesLayout;

    public ParentControlDeviceView(final Context context, final ParentControlDeviceData deviceData) {
        this.context = context;
        this.deviceData = deviceData;
    }
    /**
     * Each call inflates a fresh view and overwrites the public view fields with that view's
     * children.
     */
    public View getView() {
        View view = View.inflate(context, R.layout.item_parentcontrol_device, null);
        deviceRulesLayout = view.findViewById(R.id.device_rules_layout);
        deviceNameText = view.findViewById(R.id.devicetName);
        deviceLogoView = view.findViewById(R.id.device_Logo);
        addRuleLayout = view.findViewById(R.id.add_new_rule_layout);
        deviceNameText.setText(deviceData.getDeviceName());
        deviceLogoView.setImageResource(deviceData.getDeviceLogo());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each rule row fills the width and wraps
        // its height, and all four margins are 0 dp.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(Utils.dip2px(context, 0), Utils.dip2px(context, 0), Utils.dip2px(context, 0),
                Utils.dip2px(context, 0));
        for (ParentControlRuleData ruleData : deviceData.getData()) {
            // Copies the device name into each rule so that the rule row can pass it on when the
            // rule is opened for editing.
            ruleData.setDeviceName(deviceData.getDeviceName());
            ParentControlRuleView ruleView = new ParentControlRuleView(context, ruleData);
            deviceRulesLayout.addView(ruleView.getView(), params);
        }
        addRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParentControlSettingActivity.class);
                // The rule row sends these same keys, devicename and ChildId, when editing, so the
                // setting screen gets the same keys for adding and for editing.
                intent.putExtra("devicename", deviceData.getDeviceName());
                intent.putExtra("ChildId", deviceData.getDeviceMac());
                ((NewParentControlActivity) context).startActivityForResult(intent, 0);
            }
        });
        return view;
    }
}
