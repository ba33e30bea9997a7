/*
 * Shows a router's parent control rules as a list and lets the user turn each rule on or off,
 * delete it, open an edit screen for it, or flip one global enable switch. Each request goes
 * through cpeParentManage, and its listener posts a message to RefreshHandler, which applies the
 * result to the views on the thread that created the handler. m_eWork records the one request in
 * flight: checkWorkStat gates every user action, and the handler resets it to NONE. Loading runs
 * in two steps from onResume. First an enable query sets bNewVersion, then the rule list is
 * fetched, copied into parentListData and drawn by refreshView.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZNotify;

public class OldParentControlMainFragment extends Fragment {

  /**
   * Message codes for RefreshHandler. Only GET, VERSION_SUCCESS and VERSION_FAIL have their own
   * case, so SWITCH and DEL fall to the default branch, which only clears m_eWork.
   */
  private static final int GET = 0;
  private static final int SWITCH = 1;
  private static final int DEL = 2;
  private static final int VERSION_SUCCESS = 3;
  private static final int VERSION_FAIL = 4;

  private LinearLayout pCLoadingLayout;
  private ImageView pCLoadingView;
  private AnimationDrawable loadingDrawable;
  private RelativeLayout pCFunctionLayout;
  private LinearLayout pCNoContentLayout;
  private LinearLayout pCListLayout;
  private RecyclerView pCListRV;
  private TextView pCNumTV;
  private Button pCAddButton;

  /**
   * Null until the first VERSION_SUCCESS message. It is true when the enable query answered
   * "NULL", which hides the global switch and shows a toggle on each rule instead. The add button
   * does nothing while it is null.
   */
  private Boolean bNewVersion;
  private RelativeLayout pCControlSwitchLayout;
  private ToggleButton pCSwitchToggleButton;

  /**
   * Row index of the rule being toggled or deleted. It is set before the request and read again by
   * the result listeners, so it must still point at the same row when they run.
   */
  private int modifyIndex = -1;

  private ParentControlListOldAdapter parentControlListOldAdapter;

  /**
   * Replaced, not edited in place, on each GET message; the adapter reads its rows from it by
   * position.
   */
  private List<Map<String, Object>> parentListData = new ArrayList<>();

  private CPEParentManage cpeParentManage; //上网管理
  private LoadingDialog loadingDialog; // loading
  private Handler refreshHandler;

  public enum WORKING {
    NONE,
    GETING,
    DELLING,
    SETTING
  }

  /**
   * Kind of request in flight. It is set just before a request is sent and reset to NONE by
   * RefreshHandler, so actions that pass checkWorkStat never overlap.
   */
  private WORKING m_eWork = WORKING.NONE;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built with the no-argument Handler constructor, so it runs on this thread's looper; listener
    // results reach the views only through it.
    refreshHandler = new RefreshHandler();
    cpeParentManage = CPEBusinessAdapterAdapter.getParentManage();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning from the edit screen reloads the version and the list; if
    // a request is still running it is skipped with a notice.
    getParentData();
  }

  @Nullable
  @Override
  public View onCreateView(
          @NonNull LayoutInflater inflater,
          @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
    ((BaseActivity) getActivity())
            .updateTitle(
                    BaseActivity.getAPPContext()
                            .getResources()
                            .getString(R.string.hrouter_string_parent_control_main_title));

    View view =
            inflater.inflate(R.layout.hrouter_fragment_parent_control_main_old, container, false);

    pCLoadingLayout = view.findViewById(R.id.parent_control_loading_layout_old);
    pCLoadingView = view.findViewById(R.id.device_loading_view_old);
    pCFunctionLayout = view.findViewById(R.id.parent_control_function_layout_old);
    pCNoContentLayout = view.findViewById(R.id.parent_control_no_content_layout_old);
    pCListLayout = view.findViewById(R.id.parent_control_list_layout_old);
    pCListRV = view.findViewById(R.id.parent_control_list_old);
    pCNumTV = view.findViewById(R.id.parent_control_num_old);
    pCAddButton = view.findViewById(R.id.parent_control_add_old);
    pCControlSwitchLayout = view.findViewById(R.id.parent_control_switch_old);
    pCSwitchToggleButton = view.findViewById(R.id.parent_control_schedule_switch_old);

    // initView needs the views found above; initRecycleView reuses an adapter that outlives view
    // recreation.
    initView();
    initRecycleView();

    return view;
  }

  /** Returns true if no request is running, otherwise notifies the user. */
  private Boolean checkWorkStat() {
    // Each busy state shows its own notice string; only NONE reaches default and allows the
    // action.
    switch (m_eWork) {
      case DELLING:
        ZNotify.Notify(
                getActivity(),
                BaseActivity.getAPPContext()
                        .getResources()
                        .getString(R.string.hrouter_string_dialog_delete_tip));
        return false;
      case GETING:
        ZNotify.Notify(
                getActivity(),
                BaseActivity.getAPPContext()
                        .getResources()
                        .getString(R.string.hrouter_string_dialog_get_tip));
        return false;
      case SETTING:
        ZNotify.Notify(
                getActivity(),
                BaseActivity.getAPPContext()
                        .getResources()
                        .getString(R.string.hrouter_string_dialog_set_tip));
        return false;
      default:
        return true;
    }
  }

  /**
   * 転換星期
   *
   * @param week
   * @return
   */
  private String conventWeekToInter(String week) {
    // Turns a decimal string holding a seven-bit day mask into the text shown under a rule. week
    // must be a decimal integer string, because Integer.parseInt throws NumberFormatException on
    // anything else, including an empty string.
    String splicOp = BaseActivity.getAPPContext()
            .getResources()
            .getString(R.string.hrouter_string_parent_control_add_detail_week_strip);

    int week_int = Integer.parseInt(week);
    // All seven bits set (127) collapse into the single every-day string instead of a list of
    // days.
    if (week_int == 0x007F) {
      return BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_text_all_everyday);
    }

    // the separator is only put between days
    String rtnString = "";
    String separator = "";
    // Bits are tested from 0x40 down to 0x01. 0x40 maps to the week_7 string first, then 0x20
    // through 0x01 map to week_1 through week_6. For example, "5" is 0x05, which gives the week_4
    // string, the separator, then the week_6 string. A mask of 0 yields an empty string.
    if((week_int & 0x0040) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_7);
      separator = splicOp;
    }
    if((week_int & 0x0020) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_1);
      separator = splicOp;
    }
    if((week_int & 0x0010) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_2);
      separator = splicOp;
    }
    if((week_int & 0x0008) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_3);
      separator = splicOp;
    }
    if((week_int & 0x0004) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_4);
      separator = splicOp;
    }
    if((week_int & 0x0002) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_5);
      separator = splicOp;
    }
    if((week_int & 0x0001) > 0) {
      rtnString += separator;
      rtnString += BaseActivity.getAPPContext()
              .getResources()
              .getString(R.string.hrouter_string_parent_control_add_detail_week_6);
    }

    return rtnString;
  }

  /** 获取家长控制策略信息 */
  private void getParentData() {
    // Starts the two-step load: the enable query goes out first, and the list is requested only
    // after VERSION_SUCCESS.
    if (checkWorkStat()) {
      m_eWork = WORKING.GETING;
      cpeParentManage.GetParentEnable(
                      m_GetParentEnableListListener
      );
    }
  }

  /** listen fun */
  private final CPEParentManage.SwitchListListener m_GetParentEnableListListener  = new CPEParentManage.SwitchListListener(){
    @Override
    public void onSwitchEnable(boolean success, String verInfo) {
      // verInfo travels as msg.obj so the handler can pick the version. On failure no list request
      // follows.
      if (success) {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(VERSION_SUCCESS, verInfo));
      } else {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(VERSION_FAIL));
      }
    }
  };

  /**
   * Result of the global switch write; nothing from it reaches the views.
   */
  private final CPEParentManage.SwitchListListener m_SetParentEnableListListener  = new CPEParentManage.SwitchListListener() {
    @Override
    public void onSwitchEnable(boolean success, String verInfo) {
      // 5 and 6 only reset the working state in the handler
      if (success) {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(5));
      } else {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(6));
      }
    }
  };

  /** 相应 家长控制策略信息 */
  private final CPEParentManage.GetParentListListener  m_GetParentListListener  = new CPEParentManage.GetParentListListener(){
    @Override
    public void onGetParentList() {
      // Carries no data; the handler pulls the fresh list from cpeParentManage.getParentData
      // itself.
      refreshHandler.sendMessage(refreshHandler.obtainMessage(GET));
    }
  };

  /** listener */
  private final CPEParentManage.AddorEditParentListener m_addOrEditParentListener = new CPEParentManage.AddorEditParentListener(){
    @Override
    public void onAddorEdit(boolean success, String parentState) {
      // Closes the dialog shown by the row toggle, whichever way the request ended.
      removeLoadingDialog();
      if (!success) {
        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        // The state written before the request is turned back and the list redrawn.
        Map<String, Object> showData = parentListData.get(modifyIndex);
        // Only "true" maps back to "false"; any other value becomes "true".
        showData.put("parentEnable", "true".equals(showData.get("parentEnable")) ? "false" : "true");
        refreshHandler.sendEmptyMessage(GET);
        return;
      }
      // SWITCH has no case of its own, so success only clears m_eWork, and the value already
      // written into the row stays.
      refreshHandler.sendEmptyMessage(SWITCH);
    }
  };

  /**
   * 相应删除请求
   *
   */
  private final CPEParentManage.DelParentInstListener m_delParentInstListener = new CPEParentManage.DelParentInstListener(){
      @Override
      public void onDelParentInst(boolean success) {
        if (success) {
          // Drops the entry at modifyIndex from the manager's data; GET then copies that data into
          // parentListData and redraws.
          cpeParentManage.delParentData(modifyIndex);
          refreshHandler.sendMessage(refreshHandler.obtainMessage(GET));
        } else {
          // DEL reaches the default branch, so the busy state clears and the list stays as it was.
          refreshHandler.sendMessage(refreshHandler.obtainMessage(DEL));
        }
      }
  };

  /**
   * Applies every result that follows a request, chosen by msg.what.
   */
  public class RefreshHandler extends Handler {
    private RefreshHandler() {}

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case GET:
          // 获取结果
          parentListData = new ArrayList<>(cpeParentManage.getParentData());
          // UI
          refreshView();
          break;
        case VERSION_SUCCESS:
          String verInfo = (String) msg.obj;
          // An answer of "NULL" (any case) marks the new version and hides the global switch. Any
          // other answer shows the switch, checked only when it is "true" in any case.
          if (!"NULL".equalsIgnoreCase(verInfo)) {
            bNewVersion = false;
            pCControlSwitchLayout.setVisibility(View.VISIBLE);
            boolean status = "true".equalsIgnoreCase(verInfo);
            pCSwitchToggleButton.setChecked(status);
          } else {
            pCControlSwitchLayout.setVisibility(View.GONE);
            bNewVersion = true;
          }
          // Handed to the manager before the list request that follows at once.
          cpeParentManage.setbNewVersion(bNewVersion);
          // update parent list, still working until it arrives
          cpeParentManage.getParentList(m_GetParentListListener);
          // Returns early so m_eWork stays GETING until the list message arrives and the shared
          // reset below runs.
          return;
        case VERSION_FAIL:
          // Even on failure the loading view is replaced by the list area, showing whatever
          // parentListData holds, which is empty on a first load.
          refreshView();
          break;
        default:
          break;
      }
      // Reached by GET, VERSION_FAIL and every code without a case (SWITCH, DEL, 5, 6), so each of
      // them ends the busy state.
      m_eWork = WORKING.NONE;
      super.handleMessage(msg);
    }
  }

  /**
   * 刷新
   *
   */
  private void refreshView(){
    // Rebinds all rows, which also refreshes the position that each row's listeners captured.
    parentControlListOldAdapter.notifyDataSetChanged();

    // loading
    pCLoadingLayout.setVisibility(View.GONE);
    pCFunctionLayout.setVisibility(View.VISIBLE);
    // empty
    if (parentListData.isEmpty()) {
      pCNoContentLayout.setVisibility(View.VISIBLE);
      pCListLayout.setVisibility(View.GONE);
    } else {
      // The count resource is a format pattern that takes the row count as its argument.
      pCNumTV.setText(
              String.format(
                      BaseActivity.getAPPContext()
                              .getResources()
                              .getString(R.string.hrouter_string_parent_control_old_num),
                      parentListData.size()));
      // content
      pCNoContentLayout.setVisibility(View.GONE);
      pCListLayout.setVisibility(View.VISIBLE);
    }
  }

  /** 初始化RecyelerView */
  private void initRecycleView(){
    // Kept when already set, so a recreated view reuses the same adapter and its data source.
    if (parentControlListOldAdapter == null){
      parentControlListOldAdapter = new ParentControlListOldAdapter();
    }

    pCListRV.setLayoutManager(new LinearLayoutManager(this.getActivity()));
    pCListRV.setAdapter(parentControlListOldAdapter);
    pCListRV.setNestedScrollingEnabled(false);
  }

  /** initview */
  private void initView(){
    // loading
    loadingDrawable = (AnimationDrawable) pCLoadingView.getDrawable();
    // The cast expects the loading image to hold an AnimationDrawable, and the animation starts as
    // soon as the view is built.
    loadingDrawable.start();

    pCAddButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Needs the version step to have finished, because the edit screen receives
                // bNewVersion under "version".
                if (checkWorkStat() && bNewVersion != null) {
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("version",bNewVersion);
                  BaseActivity.startActivity(
                      getActivity(),
                      OldParentControlEditFragment.class.getCanonicalName(),
                      bundle, true);
                }
              }
            });
    pCSwitchToggleButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (checkWorkStat()) {
                  m_eWork = WORKING.SETTING;
                  // isChecked already holds the state the click produced, and that state is what
                  // gets sent. No loading dialog is shown for this request.
                  cpeParentManage.SetParentEnable(pCSwitchToggleButton.isChecked(), m_SetParentEnableListListener);
                }
              }
            });
  }
  
  /** ParentControlListOldAdapter */
  public class ParentControlListOldAdapter extends RecyclerView.Adapter<ParentControlListOldAdapter.RuleViewHolder>{
    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new RuleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_parent_control_list_old_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, @SuppressLint("RecyclerView") final int position) {
      int resId = MapHelper.getListMapValue(parentListData, position,"parentDeviceLogo", 0);
      String name = MapHelper.getListMapValue(parentListData, position,"parentName", "");
      String mac = MapHelper.getListMapValue(parentListData, position,"parentMac", "");
      String week = MapHelper.getListMapValue(parentListData, position,"parentWeek", "");

      String time = MapHelper.getListMapValue(parentListData, position,"parentBeginTime", "");
      // Example: begin "08:00" and end "10:00" give the text "08:00-10:00".
      time += "-" + MapHelper.getListMapValue(parentListData, position,"parentEndTime", "");
      String enable = MapHelper.getListMapValue(parentListData, position,"parentEnable", "");

      // icon
      holder.deviceLogo.setImageResource(resId);
      // week
      holder.weekText.setText(conventWeekToInter(week));
      // time
      holder.timeText.setText(time);
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.deleteIcon.getLayoutParams();

      // name
      if (bNewVersion) {
        // name
        holder.deviceName.setText(name);

        // switch
        holder.switchToggle.setVisibility(View.VISIBLE);
        // In the new version the delete icon sits left of the rule's toggle; the old-version
        // branch pins it to the right edge and removes that rule.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.pc_list_switch_rule_toggle_old);
        holder.deleteIcon.setLayoutParams(lp);

        // 激活状态
        Boolean activeState = (!TextUtils.isEmpty(enable) && !"false".equals(enable));
        // The listener is cleared before setChecked, so rebinding a recycled row does not send an
        // edit request for the old listener; a new one is attached further down.
        holder.switchToggle.setOnCheckedChangeListener(null);
        holder.switchToggle.setChecked(activeState);

      } else {
        // switch
        holder.switchToggle.setVisibility(View.GONE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.removeRule(RelativeLayout.LEFT_OF);
        holder.deleteIcon.setLayoutParams(lp);

        // name
        if (!TextUtils.isEmpty(name) && "all".equals(name)) {
          holder.deviceName.setText(
              BaseActivity.getAPPContext()
                  .getResources()
                  .getString(R.string.hrouter_string_parent_control_old_all_name));
        } else {
          holder.deviceName.setText(mac);
        }
      }

      // item click listener
      holder.editLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (checkWorkStat()){
            Bundle bundle = new Bundle();
            // Uses the position captured at bind time. The edit screen gets the row's fields, plus
            // the instance name under "Inst" and the version flag.
            Map<String, Object> showData = parentListData.get(position);
            bundle.putString("name",(String)showData.get("parentName"));
            bundle.putString("mac",(String)showData.get("parentMac"));
            bundle.putString("beginTime",(String)showData.get("parentBeginTime"));
            bundle.putString("endTime",(String)showData.get("parentEndTime"));
            bundle.putString("week",(String)showData.get("parentWeek"));
            bundle.putString("Inst",(String)showData.get("instName"));
            bundle.putBoolean("version",bNewVersion);
            BaseActivity.startActivity(
                getActivity(),
                OldParentControlEditFragment.class.getCanonicalName(),
                bundle, true);
          }
        }
      });

      holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (checkWorkStat()){
            // Kept for the confirm dialog and then for the delete listener, which removes that
            // index on success.
            modifyIndex = position;
            showDelBlack();
          }
        }
      });
      holder.switchToggle.setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
              if (checkWorkStat()) {
                m_eWork = WORKING.SETTING;

                //组合数据
                Map<String, Map<String, String>> editData = new HashMap<>();
                Map<String, String> jsonMap = new HashMap<>();

                Map<String, Object> showData = parentListData.get(position);
                // The new value is written into the row before the request so the screen and the
                // data agree. The failure path in m_addOrEditParentListener turns it back.
                showData.put("parentEnable", b ? "true" : "false");
                modifyIndex = position;

                String inst = (String)showData.get("instName");
                jsonMap.put("Enable", b ? "true" : "false");
                // The request maps the instance name to a single Enable field, for example {inst:
                // {Enable: "true"}}.
                editData.put(inst, jsonMap);

                cpeParentManage.EditParentInst(editData,m_addOrEditParentListener);
                // Not cancellable, so it stays up until m_addOrEditParentListener closes it.
                showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip),false);
              }
            }
          });
    }

    @Override
    public int getItemCount() {
      // The count follows parentListData, so every replacement of that list has to be followed by
      // a notify call to keep rows and data in step.
      return parentListData.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    public class RuleViewHolder extends RecyclerView.ViewHolder{
      public ImageView deviceLogo;
      public LinearLayout editLayout;
      public TextView deviceName;
      public TextView weekText;
      public TextView timeText;
      public ImageView deleteIcon;
      public ToggleButton switchToggle;

      public RuleViewHolder(@NonNull View itemView) {
        super(itemView);

        deviceLogo = itemView.findViewById(R.id.pc_list_device_logo_old);
        editLayout = itemView.findViewById(R.id.pc_list_device_edit_old);
        deviceName = itemView.findViewById(R.id.pc_list_device_name_old);
        weekText = itemView.findViewById(R.id.pc_list_week_old);
        timeText = itemView.findViewById(R.id.pc_list_time_old);
        deleteIcon = itemView.findViewById(R.id.pc_list_rule_del_old);
        switchToggle = itemView.findViewById(R.id.pc_list_switch_rule_toggle_old);
      }
    }
  }

  /** show loading dialog for handle operation time-consuming */
  private void showLoadingDialog(String message, boolean cancelable) {
    // Reused while it exists. removeLoadingDialog sets it to null, so the next call builds a new
    // dialog.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getActivity());
    }
    loadingDialog.setLoadingMsg(message);
    loadingDialog.show();
    loadingDialog.setCancelable(cancelable);
  }

  /** remove loading dilaog */
  private void removeLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    loadingDialog = null;
  }

  /** delete black */
  private void showDelBlack(){
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_tips));
    builder.setMessage(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_delete_dialog_tip));
    builder.setNegativeButton(
        android.R.string.cancel,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
          }
        });
    builder.setPositiveButton(
            BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // modifyIndex was set by the delete icon just before this dialog opened.
                Map<String, Object> showData = parentListData.get(modifyIndex);
                String inst = (String)showData.get("instName");
                cpeParentManage.DelParentInst(inst, m_delParentInstListener);
                // Set once the request is sent. The delete listener reads modifyIndex again when
                // the answer comes.
                m_eWork = WORKING.DELLING;
              }
            });
    builder.create().show();
  }
}
