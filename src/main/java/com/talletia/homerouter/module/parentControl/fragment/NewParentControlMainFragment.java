/*
 * Shows the parental-control rules held by CPEParentManage, grouped into one card per device MAC,
 * and lets the user switch a rule on or off or delete it. Each router request runs under the
 * m_eWork state, so only one get, set or delete runs at a time and any later request only shows a
 * busy notice. Every listener posts to RefreshHandler. On GET, the handler copies the manager's
 * rule list into parentListData, redraws through refreshView and then refreshData, and puts the
 * state back to NONE. When the filter argument holds a MAC, only that device's rules are shown,
 * and the screen closes once that device has none.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.homerouter.module.parentControl.view.ParentControlDeviceView;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ParentControlDeviceData;
import lib.zte.router.util.ParentControlRuleData;
import lib.zte.router.util.ZNotify;

public class NewParentControlMainFragment extends Fragment {
    private final String TAG = NewParentControlMainFragment.class.getSimpleName();
    /**
     * Message codes for RefreshHandler: GET rebuilds the screen from the manager's list, and
     * SWITCH only clears the busy state.
     */
    private static final int GET = 0;
    private static final int SWITCH = 1;
    private static final int DEL = 2;
    private LinearLayout pCLoadingLayout;
    private ImageView pCLoadingView;
    private AnimationDrawable loadingDrawable;
    private RelativeLayout pCFunctionLayout;
    private LinearLayout pCNoContentLayout;
    private LinearLayout pCListLayout;
    private ScrollView pCRuleScrollView;
    private LinearLayout pCRuleLayout;
    private TextView pCNumTV;
    private Button pCAddButton;
    public CPEParentManage parentManage;
    private Handler refreshHandler;
    /**
     * Set before each router request and put back to NONE only in RefreshHandler, so every
     * request's listener must end by posting a message there, or later actions stay refused.
     */
    private WORKING m_eWork = WORKING.NONE;
    /**
     * Rule maps from parentManage, in the manager's order; a rule's position here is the index
     * that onCheckedChanged, showDelParentControlDialog and modifyIndex use.
     */
    private List<Map<String, Object>> parentListData = new ArrayList<>();
    /**
     * Maps each device MAC to that device's rules and is rebuilt on each refresh; in unfiltered
     * mode its keys are every MAC that already has a rule.
     */
    public Map<String, ParentControlDeviceData> tempMap;
    /**
     * MAC taken from the fragment arguments; null shows all devices, otherwise only this device is
     * shown and the add button and count are hidden.
     */
    private String filter;
    private LoadingDialog loadingDialog;

    /**
     * Position in parentListData of the rule being switched or deleted; the listeners read it to
     * undo a failed switch or drop a deleted rule, and it is -1 until the first such action.
     */
    private int modifyIndex = -1;

    public enum WORKING {
        NONE, GETING, DELLING, SETTING;

        /**
         * Returns a new array holding all four states in declaration order, as values() would.
         */
        public static WORKING[] getAll() {
            return new WORKING[]{NONE, GETING, DELLING, SETTING};
        }
    }

    /**
     * Returns true only when no request is running; otherwise it shows a notice naming the running
     * operation and returns false, so the caller skips its action.
     */
    private Boolean checkWorkStat(){
        boolean rel = false;
        if (m_eWork == WORKING.NONE)
            rel = true;
        else if (m_eWork == WORKING.DELLING)
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_delete_tip));
        else if (m_eWork == WORKING.GETING)
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_get_tip));
        else if (m_eWork == WORKING.SETTING)
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip));
        return rel;
    }

    private void getParentData(){
        if(checkWorkStat()){
            // Marked busy before the request, so a second resume or tap during the fetch is
            // refused.
            m_eWork = WORKING.GETING;
            parentManage.getParentList(m_GetParentListListener);
        }
    }

    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            // The fetched list is not read here; the handler reads it from parentManage when GET
            // arrives.
            refreshHandler.sendMessage(refreshHandler.obtainMessage(GET));
        }
    };

    /**
     * Result of a switch request from onCheckedChanged; the loading dialog closes first either
     * way.
     */
    private final CPEParentManage.AddorEditParentListener m_addOrEditParentListener = new CPEParentManage.AddorEditParentListener() {
        @Override
        public void onAddorEdit(boolean operator, String s) {
            removeLoadingDialog();
            if (!operator) {
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                // The toggled value written in onCheckedChanged is turned back and the list redrawn.
                Map<String, Object> rule = parentListData.get(modifyIndex);
                // For example, a rule switched on was set to "true" in onCheckedChanged, so here
                // it goes back to "false".
                rule.put("parentEnable", "true".equals(rule.get("parentEnable")) ? "false" : "true");
                refreshHandler.sendEmptyMessage(GET);
                return;
            }
            // SWITCH redraws nothing, because the switch already shows the new value;
            // RefreshHandler only sets the state back to NONE.
            refreshHandler.sendEmptyMessage(SWITCH);
        }
    };

    private final CPEParentManage.DelParentInstListener m_delParentInstListener = new CPEParentManage.DelParentInstListener() {
        @Override
        public void onDelParentInst(boolean bret) {
            removeLoadingDialog();
            if (bret) {
                // Removes the rule from the manager's list at the stored position, since the GET
                // message below only rebuilds the screen from parentManage.getParentData().
                parentManage.delParentData(modifyIndex);
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_delete_tip_success));
            } else
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_delete_tip_fail));
            // Sent on success and failure alike, so RefreshHandler resets the busy state in both
            // cases.
            refreshHandler.sendMessage(refreshHandler.obtainMessage(GET));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must not be null, or this line throws; a missing "filter" key gives null
        // and the unfiltered view.
        filter = args.getString("filter");
        // A Handler made with no Looper binds to the thread running onCreate, the main thread, so
        // its messages update views there.
        refreshHandler = new RefreshHandler();
        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        parentManage.setbNewVersion(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_title));
        View inflate = inflater.inflate(R.layout.hrouter_fragment_parent_control_main_new, container, false);
        pCLoadingLayout = inflate.findViewById(R.id.parent_control_loading_layout);
        pCLoadingView = inflate.findViewById(R.id.device_loading_view);
        pCFunctionLayout = inflate.findViewById(R.id.parent_control_function_layout);
        pCNoContentLayout = inflate.findViewById(R.id.parent_control_no_content_layout);
        pCListLayout = inflate.findViewById(R.id.parent_control_list_layout);
        pCRuleScrollView = inflate.findViewById(R.id.parent_control_rules_scrollview);
        pCRuleLayout = inflate.findViewById(R.id.parent_control_rule_layout);
        pCNumTV = inflate.findViewById(R.id.parent_control_num);
        pCAddButton = inflate.findViewById(R.id.parent_control_add);
        initView();
        return inflate;
    }

    private void initView(){
        // The loading animation runs until the first GET reaches refreshView, which hides its
        // layout.
        loadingDrawable = (AnimationDrawable) pCLoadingView.getDrawable();
        loadingDrawable.start();
        pCAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Hands the add screen the MACs that already have rules, as an ArrayList because
                // the key set itself is not Serializable; with no rules the key is left out.
                if (tempMap != null && !tempMap.isEmpty()) {
                    bundle.putSerializable("filterData", new ArrayList<>(tempMap.keySet()));
                }
                BaseActivity.startActivity(getActivity(), NewParentControlDeviceFragment.class.getCanonicalName(), bundle, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground; if a request is still
        // running, checkWorkStat refuses it and the screen keeps its current data.
        getParentData();
    }

    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone are dropped before any view is
            // touched, and the state is then left as it was.
            if(getActivity() == null || getActivity().isFinishing())
                return;
            if (msg.what == GET) {
                // The ArrayList constructor copies only the list, so the rule maps are the same
                // objects that getParentData returned.
                parentListData = new ArrayList<>(parentManage.getParentData());
                // refreshView must run first: it clears the old device cards and sets the rule
                // count, which refreshData then replaces with the device count.
                refreshView();
                refreshData();
            }
            // Any message, GET or SWITCH, ends the current operation.
            m_eWork = WORKING.NONE;
        }
    }

    private void refreshData() {
        if (isAdded()) {
            if (tempMap != null) tempMap.clear();
            tempMap = new HashMap<>();
            for (int i = 0; i < parentListData.size(); i++) {
                Map<String, Object> fullRule = parentListData.get(i);
                // Every rule needs a non-null parentMac, and the first rule of each device a
                // non-null Alias and parentDeviceLogo, or toString throws.
                if (filter != null && !fullRule.get("parentMac").toString().equals(filter))
                    continue;
                // Rules at positions 0 and 2 with MAC A and position 1 with MAC B give A -> [0, 2]
                // and B -> [1]; each entry keeps its position so it points back into
                // parentListData.
                if (tempMap.containsKey(fullRule.get("parentMac").toString())) {
                    ParentControlRuleData ruleData = new ParentControlRuleData();
                    ruleData.setIndex(i);
                    ruleData.setRule(fullRule);
                    tempMap.get(fullRule.get("parentMac")).getData().add(ruleData);
                } else {
                    ParentControlRuleData ruleData = new ParentControlRuleData();
                    ParentControlDeviceData deviceData = new ParentControlDeviceData();
                    List<ParentControlRuleData> list = new ArrayList<>();
                    ruleData.setIndex(i);
                    ruleData.setRule(fullRule);
                    list.add(ruleData);
                    // The device name and logo come from the first rule seen for that MAC; later
                    // rules of the same device do not change them.
                    deviceData.setDeviceName(fullRule.get("Alias").toString());
                    deviceData.setData(list);
                    deviceData.setDeviceLogo(fullRule.get("parentDeviceLogo").toString());
                    deviceData.setDeviceMac(fullRule.get("parentMac").toString());
                    tempMap.put(fullRule.get("parentMac").toString(), deviceData);
                }
            }
            // In filtered mode, a device left with no rules closes this screen. With no rules at
            // all, refreshView has closed it already.
            if (filter != null && tempMap.isEmpty()) {
                if (!parentListData.isEmpty())
                    getActivity().onBackPressed();
                return;
            }
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childParams.setMargins(Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 0), Utils.dip2px(getActivity(), 20));
            // HashMap iteration order sets the card order, so devices may not appear in the order
            // of their rules.
            for (String deviceId : tempMap.keySet()) {
                ParentControlDeviceView view = new ParentControlDeviceView(this, getActivity(), tempMap.get(deviceId));
                pCRuleLayout.addView(view.getView(), childParams);
            }
            String numString = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_num);
            // Counts devices, not rules: three rules on two devices show 2.
            pCNumTV.setText(String.format(numString, tempMap.size()));
        }
    }

    private void refreshView(){
        // Old cards are removed on every redraw, so refreshData never stacks new cards on top of
        // old ones.
        pCRuleLayout.removeAllViews();
        pCLoadingLayout.setVisibility(View.GONE);
        pCFunctionLayout.setVisibility(View.VISIBLE);
        if (parentListData.isEmpty()) {
            // A single-device screen with no rules left closes itself instead of showing the empty
            // state.
            if (filter != null){
                getActivity().onBackPressed();
                return;
            }
            pCListLayout.setVisibility(View.GONE);
            pCNoContentLayout.setVisibility(View.VISIBLE);
        }else{
            if (filter != null) {
                pCAddButton.setVisibility(View.GONE);
                pCNumTV.setVisibility(View.GONE);
            } else {
                pCAddButton.setVisibility(View.VISIBLE);
                pCNumTV.setVisibility(View.VISIBLE);
            }
            if (isAdded())
                pCNumTV.setText(String.format(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_num), parentListData.size()));
            pCListLayout.setVisibility(View.VISIBLE);
            pCNoContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a rule's switch, where position is the rule's index in parentListData. The local map
     * changes before the request, so a failure can flip it back. The request sends only the Enable
     * field, keyed by the rule's instName: switching off a rule named n sends {n: {Enable:
     * "false"}}.
     */
    public void onCheckedChanged(int position, boolean isChecked){
        if (checkWorkStat()) {
            showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip), false);
            m_eWork = WORKING.SETTING;
            Map<String, Map<String, String>> temp = new HashMap<>();
            Map<String, String> tempChild = new HashMap<>();
            Map<String, Object> tempP = parentListData.get(position);
            tempP.put("parentEnable", isChecked ? "true" : "false");
            modifyIndex = position;
            tempChild.put("Enable", isChecked ? "true" : "false");
            temp.put((String) tempP.get("instName"), tempChild);
            parentManage.EditParentInst(temp, m_addOrEditParentListener);
        }
    }

    private void showLoadingDialog(String showMsg, boolean cancelable) {
        // Reuses the dialog while one exists and only changes its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(showMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Cleared after dismissal, so the next showLoadingDialog builds a new dialog for the
        // current activity.
        loadingDialog = null;
    }

    /**
     * Asks the user to confirm deleting the rule at index in parentListData; cancel only closes
     * the dialog.
     */
    public void showDelParentControlDialog(final int index) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_delete_dialog_tip));

        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Checked only on confirm, so a dialog opened while idle still refuses if another
                // request started in the meantime.
                if (!checkWorkStat())
                    return;
                showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_delete_tip), false);
                Map<String, Object> tempRule = parentListData.get(index);
                parentManage.DelParentInst((String) tempRule.get("instName"), m_delParentInstListener);
                m_eWork = WORKING.DELLING;
                // Stored so the delete listener removes this same rule from parentManage after
                // success.
                modifyIndex = index;
            }
        });
        AlertDialog delDialog = dialog.create();
        delDialog.show();
    }
}
