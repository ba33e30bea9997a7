/*
 * Lists the current router's parental-control rules grouped by the device MAC they apply to, and
 * lets the user switch a rule on or off or delete it. Requests go to CPEParentManage with
 * listeners; each listener posts a message code to UIHandler, which rebuilds or resets the screen
 * on the thread the handler was created on. m_eWork tracks the one request in flight and
 * checkWorkStat refuses new fetches or toggles while it is not NONE; modifyIndex records which
 * rule a toggle or delete touched so the reply can update it. An optional "filter" intent extra
 * limits the view to one MAC and closes the activity when nothing matches. The host must be a
 * NewParentControlActivity, which is cast to for the wait dialog.
 */
package com.talletia.homegatewayrouter.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.ParentControlDeviceListActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.view.ParentControlDeviceView;
import com.talletia.slui.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ParentControlDeviceData;
import lib.zte.router.util.ParentControlRuleData;
import lib.zte.router.util.ZNotify;

public class NewParentControlFragment extends Fragment {
    /**
     * Obtained from CPEBusinessAdapterAdapter in onCreateView; holds the rule data this fragment
     * reads and edits.
     */
    public CPEParentManage parentManage;
    View view;
    LinearLayout parent_control_empty_layout, parent_control_device_num_layout;
    ScrollView rules_scrollview;
    /**
     * Maps each parentMac to its grouped rules; rebuilt on every message 0 and its keys are handed
     * to the device picker.
     */
    public Map<String, ParentControlDeviceData> tempMap;
    public enum WORKING {
        NONE, GETING, DELLING, SETTING
    }

    /**
     * Set before each request and reset to NONE by UIHandler on every message except 3.
     */
    private WORKING m_eWork = WORKING.NONE;
    private TextView parent_control_device_num;
    private Button btnAddDev;
    private LinearLayout RulesLayout;
    private Handler refreshHandler;
    private ArrayList<ParentControlRuleData> data = new ArrayList<>();
    /**
     * The rule list as of the last rebuild; the indexes stored in ParentControlRuleData and passed
     * to onCheckedChanged and showDelBlack point into it.
     */
    private List<Map<String, Object>> parentListData = new ArrayList<>();
    /**
     * Index into parentListData of the rule being deleted or switched, read when the request ends.
     */
    private int modifyIndex = -1;
    /**
     * MAC from the "filter" intent extra; null shows rules for all devices.
     */
    private String filter;
    /**
     * Set only by message 3 from the version string.
     */
    private Boolean bNewVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_activity_parent_control,container,false);
        refreshHandler = new UIHandler();
        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        // New-version mode is assumed before the first fetch; message 3 can change it.
        parentManage.setbNewVersion(true);
        Intent intent = getActivity().getIntent();
        filter = intent.getStringExtra("filter");
        initView();
        // The first fetch shows no wait dialog, unlike refreshData.
        if (checkWorkStat()) {
            m_eWork = WORKING.GETING;
            parentManage.getParentList(m_GetParentListListener);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only -1 starts a fetch; any other value does nothing. The parameter hides the field of the
     * same name.
     */
    public void refreshData(int modifyIndex) {
        if (modifyIndex == -1) {
            if (checkWorkStat()) {
                ((NewParentControlActivity) getActivity()).showDialog(getString(R.string.dialog_tip));
                m_eWork = WORKING.GETING;
                parentManage.getParentList(m_GetParentListListener);
            }
        }
    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity or the activity is
            // closing, so those are dropped.
            if (getActivity()==null){
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }

            // 0 rebuilds the list, 3 applies the version; every other code, such as 1 after a
            // successful edit or 2 after a failed delete, only hides the dialog and resets
            // m_eWork.
            switch (msg.what) {
                case 0:
                    RulesLayout.removeAllViews();
                    // The ArrayList copy is shallow, so the rule maps are shared with parentManage
                    // and the enable flips made here reach its data.
                    parentListData = new ArrayList<Map<String, Object>>(parentManage.getParentData());
                    if (tempMap != null) tempMap.clear();
                    try{
                        // Reports whether the router has any rules; any exception from the lookup
                        // or report is printed so the rebuild goes on.
                        RouterHomeEventReporter.setEVENT_RHParCotrols(CPEManage.getInstance().getCurrentCPEDeivce().getOid(),!parentListData.isEmpty());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parentListData.isEmpty()) {
                        if (filter != null) {
//                            没有家长管控信息时不显示空界面，直接返回上一级
                            getActivity().setResult(Activity.RESULT_OK, null);
                            getActivity().finish();
                            return;
                        }
                        parent_control_empty_layout.setVisibility(View.VISIBLE);
                        parent_control_device_num_layout.setVisibility(View.GONE);
                        rules_scrollview.setVisibility(View.GONE);
                    } else {
                        parent_control_empty_layout.setVisibility(View.GONE);

                        // A filtered view hides the add button and the device count.
                        if (filter != null) {
                            btnAddDev.setVisibility(View.GONE);
                            parent_control_device_num_layout.setVisibility(View.GONE);
                        } else {
                            btnAddDev.setVisibility(View.VISIBLE);
                            parent_control_device_num_layout.setVisibility(View.VISIBLE);
                        }

                        rules_scrollview.setVisibility(View.VISIBLE);
                        tempMap =  new HashMap<>();
                        int tmpNum = parentListData.size();
                        // Groups rules by parentMac while each keeps its index i into
                        // parentListData. For rules A(mac X), B(mac Y), C(mac X) this gives
                        // X:{0,2} and Y:{1}; with filter X, B is skipped but A and C keep indexes
                        // 0 and 2.
                        for (int i = 0; i < tmpNum; i++) {
                            Map<String, Object> rule = parentListData.get(i);
                            if (filter != null && !rule.get("parentMac").toString().equals(filter)) {
                                continue;
                            }
                            if (tempMap.containsKey(rule.get("parentMac").toString())) {
                                ParentControlRuleData parentControlRuleData = new ParentControlRuleData();
                                parentControlRuleData.setIndex(i);
                                parentControlRuleData.setRule(rule);
                                tempMap.get(rule.get("parentMac")).getData().add(parentControlRuleData);
                            } else {
                                ParentControlRuleData parentControlRuleData = new ParentControlRuleData();
                                ParentControlDeviceData parentControlDeviceData = new ParentControlDeviceData();
                                List<ParentControlRuleData> tmpList = new ArrayList<>();
                                parentControlRuleData.setIndex(i);
                                parentControlRuleData.setRule(rule);
                                tmpList.add(parentControlRuleData);
                                // Name, logo and MAC for a device come from the first rule seen
                                // for its MAC; later rules for that MAC only add rule data. Alias,
                                // parentDeviceLogo and parentMac must be present in each rule map.
                                parentControlDeviceData.setDeviceName(rule.get("Alias").toString());
                                parentControlDeviceData.setData(tmpList);
                                parentControlDeviceData.setDeviceLogo(rule.get("parentDeviceLogo").toString());
                                parentControlDeviceData.setDeviceMac(rule.get("parentMac").toString());
                                tempMap.put(rule.get("parentMac").toString(), parentControlDeviceData);
                            }
                        }
                        // The filter matched no rule, so the activity closes with RESULT_OK.
                        if (filter != null && tempMap.isEmpty()){
                            getActivity().setResult(Activity.RESULT_OK, null);
                            getActivity().finish();
                            return;
                        }
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each device card gets a 20 dp bottom margin and zero elsewhere.
                        lp.setMargins(Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 0),
                                Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 20));

                        // HashMap iteration order is unspecified, so card order need not follow
                        // rule order.
                        for (String key : tempMap.keySet()) {
                            ParentControlDeviceView parentControlDeviceView = new ParentControlDeviceView(getActivity(), tempMap.get(key));
                            RulesLayout.addView(parentControlDeviceView.getView(), lp);
                        }
                        String parentControlDevices = getActivity().getResources().getString(R.string.router_new_parent_control_num);
                        // The count shown is the number of distinct devices, not of rules.
                        parent_control_device_num.setText(String.format(parentControlDevices, tempMap.size()));
                    }
                    break;
                case 3:
                    String ver = (String) msg.obj;
                    // A version string equal to "NULL", ignoring case, selects new-version mode.
                    bNewVersion = "NULL".equalsIgnoreCase(ver);
                    parentManage.setbNewVersion(bNewVersion);
                    // Returns before the common tail, so the dialog and m_eWork are left as they
                    // are.
                    super.handleMessage(msg);
                    return;
                default:
                    break;
            }
            ((NewParentControlActivity) getActivity()).hideDialog();
            m_eWork = WORKING.NONE;
            super.handleMessage(msg);
        }

    }

    public void initView() {
        RulesLayout = view.findViewById(R.id.parent_control_layout);
        btnAddDev = view.findViewById(R.id.bt_adddev);
        parent_control_empty_layout = view.findViewById(R.id.parent_control_empty_layout);
        parent_control_device_num_layout = view.findViewById(R.id.parent_control_device_num_layout);
        rules_scrollview = view.findViewById(R.id.rules_scrollview);
        parent_control_device_num = view.findViewById(R.id.parent_control_device_num);
        // The add button sends the MACs that already have rules as the "DeviceList" extra, omitted
        // when there are none, and starts the picker with request code 0.
        btnAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> deviceList = new ArrayList<>();
                Intent intent = new Intent(getActivity(), ParentControlDeviceListActivity.class);
                if (tempMap != null && !tempMap.isEmpty()) {
                    for (String key : tempMap.keySet()) {
                        deviceList.add(key);
                    }
                    intent.putExtra("DeviceList", deviceList);
                }
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * The fetch reply only triggers a rebuild from parentManage's data.
     */
    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
        }
    };

    /**
     * A successful delete drops the entry at modifyIndex from parentManage before rebuilding; a
     * failure posts 2, which only hides the dialog and resets m_eWork.
     */
    private final CPEParentManage.DelParentInstListener m_delParentInstListener = new CPEParentManage.DelParentInstListener() {
        @Override
        public void onDelParentInst(boolean isSuc) {
            if (isSuc) {
                parentManage.delParentData(modifyIndex);
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(2));
            }
        }
    };

    private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean isSuc, String errCode) {
            // errCode is ignored. On failure the parentEnable value set before the request is
            // reverted in the local map and the list is rebuilt.
            if (!isSuc) {
                Map<String, Object> tmpRule = parentListData.get(modifyIndex);
                tmpRule.put("parentEnable", "true".equals(tmpRule.get("parentEnable")) ? "false" : "true");
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
                return;
            }
            // A successful edit posts 1, which keeps the value already set locally and does not
            // rebuild the list.
            refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
        }
    };

    /**
     * Shows a notice naming the running operation and returns true only when m_eWork is NONE.
     */
    private Boolean checkWorkStat() {
        if (m_eWork == WORKING.DELLING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_delling));
            return false;
        } else if (m_eWork == WORKING.GETING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_getting));
            return false;
        } else if (m_eWork == WORKING.SETTING) {
            ZNotify.Notify(getActivity(), getString(R.string.parent_setting));
            return false;
        } else {
            return true;
        }
    }

    //规则开关回调
    public void onCheckedChanged(int ruleIndex, boolean isChecked) {
        // The local map is flipped before the request so the UI matches at once. For rule 2
        // switched on, the request is {instName of rule 2: {"Enable":"true"}}, and modifyIndex 2
        // lets a failure revert it.
        if (checkWorkStat()) {
            ((NewParentControlActivity) getActivity()).showDialog(getString(R.string.router_config_waiting));
            m_eWork = WORKING.SETTING;
            Map<String, Map<String, String>> rule = new HashMap<String, Map<String, String>>();
            Map<String, String> pv = new HashMap<String, String>();
            Map<String, Object> tmpRule = parentListData.get(ruleIndex);
            tmpRule.put("parentEnable", isChecked ? "true" : "false");
            modifyIndex = ruleIndex;
            pv.put("Enable", isChecked ? "true" : "false");
            rule.put((String) tmpRule.get("instName"), pv);
            parentManage.EditParentInst(rule, m_addorEditParentListener);
        }
    }

    //确认删除家长管控规则
    public void showDelBlack(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.listview_access_device_black_title);
        builder.setMessage(R.string.parent_sure_del);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(com.talletia.homegatewayrouter.R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rule's instName identifies it to the router; DELLING and the index are
                // recorded for the delete listener, which removes that entry on success.
                dialog.dismiss();
                Map<String, Object> tmpRule = parentListData.get(index);
                parentManage.DelParentInst((String) tmpRule.get("instName"), m_delParentInstListener);
                m_eWork = WORKING.DELLING;
                modifyIndex = index;
            }
        });

        AlertDialog modalDialog = builder.create();

        modalDialog.show();
    }
}
