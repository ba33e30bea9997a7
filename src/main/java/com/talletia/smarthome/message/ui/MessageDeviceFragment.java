/*
 * Shows event messages from a shared view model as an expandable list, grouped by device oid, with
 * a system group and an advert group placed first. Each change to the view model's message list,
 * and each onResume, rebuilds the groups, children and name maps in reflashListSummary and then
 * expands every group. Tapping a child opens a React Native plugin or a native detail page and
 * marks the message read. Child item views also offer archive and delete actions. Read and delete
 * requests report to onSuccess, which asks the backend to fetch the message list again.
 */
package com.talletia.smarthome.message.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.adv.Constant;
import com.talletia.common.adv.DialogManager;
import com.talletia.common.adv.NoticeType;
import com.talletia.common.adv.Operator;
import com.talletia.common.adv.SystemNoticeOperator;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.MessageCenterController;
import com.talletia.smarthome.ui.home.BaseViewModel;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * 消息中心设备tab
 */
public class MessageDeviceFragment extends Fragment implements ResponseListener {

    private static final String TAG = "MessageDeviceFragment";

    Handler handler;

    MessageExpandableListAdapter mAdapter;

    View empty;

    ExpandableListView expandableListView;

    /**
     * Group keys in display order. The system key is at index 0 if present, the advert key comes
     * right after it (or first), and device oids follow in the order they are first seen.
     */
    final ArrayList<String> groups = new ArrayList<>();

    /**
     * Messages for each group key in arrival order. Every key in groups has an entry here after a
     * rebuild.
     */
    final Map<String, ArrayList<EventMessage>> children = new HashMap<>();

    /**
     * Maps oid to the group title. It is not cleared on rebuild, so names from earlier refreshes
     * stay until they are overwritten.
     */
    public final  Map<String,String> onames = new HashMap<>();
    String systemKEY;
    String advertKEY;
    /**
     * Set when the system group is inserted. It lets an advert group seen later go to index 1,
     * behind the system group.
     */
    boolean IsHaveSystem;
    private DialogManager dialogManager;
    /**
     * The first onResume only rebuilds from cached data. Later resumes also ask the backend for a
     * fresh list.
     */
    private boolean isFirstIn = true;

    /**
     * 提供消息列表的ViewModel
     */
    BaseViewModel viewModel;
    /**
     * The argument is ignored. The list is rebuilt from the view model's current value.
     */
    Observer<List<EventMessage>> messageListener = new Observer<List<EventMessage>>() {
        @Override
        public void onChanged(List<EventMessage> eventMessageList) {
            reflashListSummary(viewModel.messageList.getValue());
        }
    };

    /**
     * Used as a set of every child view the adapter has bound (the values are always true). Open
     * items are found here for closing. It is emptied on each rebuild and refilled as getChildView
     * runs.
     */
    private final Map<MessageCenterChildItemView, Boolean> mChildItemsView = new HashMap<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        systemKEY = getString(R.string.message_center_system);
        advertKEY = getString(R.string.message_advert);
        IsHaveSystem = false;
        // The view model is scoped to this fragment. Observing with the fragment as owner means
        // updates arrive only while it is at least started.
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        //订阅数据变化
        viewModel.messageList.observe(this, messageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_message_device, container, false);
        initViews(view);

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogManager != null) {
            dialogManager.destroy();
        }
    }

    private void initViews(View view) {
        handler = new Handler();

        expandableListView = view.findViewById(R.id.expand_list);
        empty = view.findViewById(R.id.expand_list_empty);
        // The empty view shows in place of the list when the adapter reports no groups.
        expandableListView.setEmptyView(empty);
        expandableListView.setGroupIndicator(null);
        mAdapter = new MessageExpandableListAdapter();
        expandableListView.setAdapter(mAdapter);
        // Returns true only when an open child item was closed, so that touch is consumed instead
        // of also acting as a click.
        expandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return findAndcloseChildItems();
            }
        });
        expandableListView.setOnChildClickListener(childClicked);

        // Consuming group clicks stops taps from collapsing groups. Groups stay expanded as
        // reflashListSummary left them.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Hands the message-center system notice operator to addDialog, which also clears the "has
        // new" flag.
        SystemNoticeOperator operator = new SystemNoticeOperator(getActivity(), NoticeType.MessageCenter);

        addDialog(operator);
    }

    public static MessageDeviceFragment newInstance() {
        return new MessageDeviceFragment();
    }



    /**
     * Rebuilds groups, children and onames from scratch. A message with no "oid" param, or with
     * action 9020, is non-device: cate 95 goes to the advert group and any other cate to the
     * system group. Device messages are grouped by their oid. Example: a 9020 message with cate 95
     * goes under advertKEY even if it carries an oid.
     */
    private void reflashListSummary(List<EventMessage> messageList) {
        Log.d(TAG, "reflashListSummary: list = " + messageList);
        groups.clear();
        children.clear();
        mChildItemsView.clear();
        IsHaveSystem = false;

        if (messageList != null) {
            for (EventMessage eventMessage : messageList) {
                boolean isAdvert = false;
                // Missing "oid" and action 9020 are checked separately, so a 9020 message with an
                // oid is still non-device.
                if (!eventMessage.getParams().containsKey("oid") || eventMessage.getAction() == 9020) {
                    isAdvert = true;
                }

                // The title prefers the name of a bound device found for the oid, and falls back
                // to the message's "oname" param.
                if (eventMessage.getParams().containsKey("oname") && !isAdvert) {
                    String oid = eventMessage.getParams().get("oid");
                  ZDevHost devHost =  AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
                   if (devHost != null){
                       onames.put(oid, devHost.getName());
                   }else {
                       onames.put(oid, eventMessage.getParams().get("oname"));
                   }

                }
                String type = null;
                if (!isAdvert) {
                    type = eventMessage.getParams().get("oid");
                } else {
                    if(eventMessage.getCate() == 95){
                        type = advertKEY;
                    }else {
                        type = systemKEY;
                    }

                }
                //add group
                if (!groups.contains(type)) {
                // Example order: messages for device A, then an advert, then a system message give
                // [A], then [advert, A], then [system, advert, A].
                if (systemKEY.equals(type)) {
                        groups.add(0, type);
                        IsHaveSystem = true;
                    }else if (advertKEY.equals(type)){
                        if(IsHaveSystem) {
                            groups.add(1, type);
                        }else {
                            groups.add(0, type);

                        }
                    }else {
                        groups.add(type);
                    }
                }
                //add children list
                if (!children.containsKey(type)) {
                    children.put(type, new ArrayList<EventMessage>());
                }
                // A 9020 message is added when the group holds no 9020 entry, or when it replaces an
                // older 9020 entry; it is dropped only when no older 9020 entry is found but a 9020
                // entry is present. Removing during the for-each is followed at once by break, so the
                // iterator is never advanced after the change.
                if (eventMessage.getAction() == 9020) {
                    // Example: the group holds a 9020 message with ctime 100. A new 9020 with
                    // ctime 200 replaces it at the end of the list. A new 9020 with ctime 50 is
                    // dropped, because hasSameAction is true but nothing was replaced.
                    if (!children.get(type).isEmpty()) {
                        boolean hasSameAction = false;
                        for (EventMessage message : children.get(type)) {
                            if (message.getAction() == eventMessage.getAction()) {
                                hasSameAction = true;
                            }
                            if (message.getAction() == eventMessage.getAction()&&message.getCtime()<eventMessage.getCtime()) {
                                children.get(type).remove(message);
                                children.get(type).add(eventMessage);
                                break;
                            }

                        }
                        if (!hasSameAction) {
                            children.get(type).add(eventMessage);
                        }
                    } else {
                        children.get(type).add(eventMessage);
                    }
                } else {

                    children.get(type).add(eventMessage);

                }

            }
        }

        // Collapsing and then expanding each index leaves every rebuilt group open. The list does
        // not expand groups by itself.
        for (int i = 0; i < groups.size(); i++) {
            expandableListView.collapseGroup(i);
            expandableListView.expandGroup(i);
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        // Rebuilds from the cached value first, so the list shows at once before any fetch.
        reflashListSummary(viewModel.messageList.getValue());
        if (isFirstIn) {
            isFirstIn = false;
        }else {
            ZLog.d(TAG, "onResume getMessageList");
            //不是首次进入就拉取一次
            AppMainBackend.getInstance().getMessageList();
        }

    }

    /**
     * Passed to each child item view through bind. Archive only marks the message read, and delete
     * asks for confirmation first.
     */
    private final MessageCenterChildItemView.OnChildItemListener myclickListener = new MessageCenterChildItemView.OnChildItemListener() {
        @Override
        public void onChildClicked(int groupPosition, int childPosition) {
          childClicked(groupPosition, childPosition);
        }

        @Override
        public void onArchiveClicked(int groupPosition, int childPosition) {
            setArchEmcRead(groupPosition, childPosition);
        }

        @Override
        public void onDelClicked(int groupPosition, int childPosition) {
            showPopwindow(groupPosition, childPosition);
        }
    };


    /**
     * Returns true so the list does no default handling after opening the message and marking it
     * read.
     */
    private final ExpandableListView.OnChildClickListener childClicked = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            childClicked(groupPosition,childPosition);
            setArchEmcRead(groupPosition,childPosition);

            return true;
        }
    };

    /**
     * Does nothing while any child item is open. Any exception, such as a stale position after a
     * rebuild, is printed and the tap is ignored.
     */
    private void childClicked(int groupPosition, int childPosition) {
        try {
            if (hasOpenChildItems()) {
                return;
            }

            String group = groups.get(groupPosition);
            ArrayList<EventMessage> messages = children.get(groups.get(groupPosition));
            if (null == messages) {
                return;
            }

            EventMessage eventMessage = messages.get(childPosition);
            Bundle bundle = new Bundle();
            if (eventMessage.getParams() != null) {
                // Every message param is copied into the bundle as a string extra for the detail
                // page.
                Set<Map.Entry<String, String>> entrySet = eventMessage.getParams().entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            // For the system group, "oid" is removed and "emid" carries the message id, so the oid
            // lookup below finds no device and the detail page lists the message by its emid.
            if (group.equals(systemKEY)) {
                bundle.remove("oid");
                bundle.putString("emid", eventMessage.getId());
            }
            String oid = bundle.getString("oid");

            //如果是SCP摄像头设备的指定事件，需要先跳转到RN
            boolean goToRnPlugin = false;
            // For system messages oid is null here after the removal above.
            CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true, oid);

            if (compoundDeviceInfo != null && compoundDeviceInfo.devHost != null) {
                DevHost devHost = compoundDeviceInfo.devHost;
                // Only bound camera devices with this access type can divert to the plugin. For
                // actions 5010, 5011, 5015 and 5019 to 5023, the whole message is sent to it as
                // JSON.
                if (devHost != null && devHost.isCameraDevice() && "SCP-ZLink2.0".equals(devHost.getAccessType())) {

                    switch (eventMessage.getAction()) {
                        case 5015:
                        case 5011:
                        case 5010:
                        case 5019:
                        case 5020:
                        case 5021:
                        case 5022:
                        case 5023:

                        {
                            goToRnPlugin = true;
                            String msg = new Gson().toJson(eventMessage);
                            RnPluginUtils.startRNPluginWithMsg(oid, msg);
                            ZLog.d(TAG, "childClicked: go to RN with summary = " + msg);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
            //如果不是SCP,或者action不属于需要跳转的list，直接前往原生页面
            if (goToRnPlugin == false) {
                // The native detail page opens when the oid resolves to a bound device, or for a
                // system message, and the controller returns an intent.
                if (compoundDeviceInfo != null || group.equals(systemKEY)) {
                    // getJumpIntentForDetail picks the page from the action. A null intent means
                    // nothing opens, but the message is still marked read below.
                    Intent intent = MessageCenterController.getJumpIntentForDetail(getActivity(), eventMessage.getAction(), bundle);
                    if (intent != null) {
                        intent.putExtra("isSCPDeviceMsg", eventMessage.isSCPDeviceMsg());
                        startActivity(intent);
                    }
                }
            }

            //点击后直接已读
            setArchEmcRead(groupPosition, childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置消息已读，已读消息及系统、广告消息不处理
     *
     * @param groupPosition
     * @param childPosition
     */
    private void setArchEmcRead(int groupPosition, int childPosition) {


        // Works from the positions at the time of the call. Nothing is sent unless the oid
        // resolves to a bound device, so a message without an oid (null lookup) is never sent.
        try {
            ArrayList<EventMessage> messages = children.get(groups.get(groupPosition));
            if (null == messages) {
                return;
            }
            EventMessage eventMessage = messages.get(childPosition);
            //拿到需要已读的消息，


            long atime = eventMessage.getAtime();
            int cate = eventMessage.getCate();
            // A nonzero atime counts as already handled. Cate 90 and 95 are excluded as system and
            // advert categories. Example: an unread advert with cate 95 returns here.
            if (atime != 0 || 90 == cate || 95 == cate) {
                return;
            }

            boolean containOid = eventMessage.getParams().containsKey("oid");
            String oid = containOid ? eventMessage.getParams().get("oid") : null;

            String odm = eventMessage.getParams().containsKey("odm") ? eventMessage.getParams().get("odm") : null;

            String emid = eventMessage.getId();
            int act = eventMessage.getAction();
            long actionTime = System.currentTimeMillis();

            DevHost guwangBondDeviceByOid = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
            if (guwangBondDeviceByOid != null) {
                // The path string in ZResponse is what onSuccess compares to decide whether to
                // refetch the list.
                HttpAdapterManger.getMessageRequest().setEmcRead(guwangBondDeviceByOid, oid, odm, emid, act, cate, 1L, actionTime, !eventMessage.isSCPDeviceMsg(), new ZResponse("/api/v3/emc/set-emc-read", this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除消息中心消息
     *
     * @param groupPosition
     * @param childPosition
     */
    private void removEmcInfo(int groupPosition, int childPosition) {
        // Closes any open child item first, then sends the removal for the message at these
        // positions.
        try {
            findAndcloseChildItems();
            ArrayList<EventMessage> messages = children.get(groups.get(groupPosition));
            if (null == messages) {
                return;
            }
            EventMessage eventMessage = messages.get(childPosition);
            boolean containOid = eventMessage.getParams().containsKey("oid");
            String oid = containOid ? eventMessage.getParams().get("oid") : null;

            String odm = eventMessage.getParams().containsKey("odm") ? eventMessage.getParams().get("odm") : null;
            String emid = eventMessage.getId();
            int act = eventMessage.getAction();
            int cate = eventMessage.getCate();
            long actionTime = System.currentTimeMillis();
            // Action 9020 messages are removed with an empty oid. All others send their own oid,
            // which may be null when the params lack one.
            if (act == 9020) {
                HttpAdapterManger.getMessageRequest().removeEmc("", odm, emid, act, cate, 1L, actionTime, !eventMessage.isSCPDeviceMsg(), new ZResponse("/api/v3/emc/remove-emc", this));
            } else {
                AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);

                HttpAdapterManger.getMessageRequest().removeEmc(oid, odm, emid, act, cate, 1L, actionTime, !eventMessage.isSCPDeviceMsg(), new ZResponse("/api/v3/emc/remove-emc", this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String action, Object result) {
        ZLog.d(TAG, "onSuccess api = " + action + "; object = " + result);

        // Only successful read and remove calls trigger a refetch. Errors are only logged.
        if ("/api/v3/emc/set-emc-read".equals(action) || "/api/v3/emc/remove-emc".equals(action)) {
            AppMainBackend.getInstance().getMessageList();
        }

    }

    @Override
    public void onError(String action, int errNum, String errInfo) {
        ZLog.d(TAG, "onError api = " + action + "; errorCode = " + errNum + "; errMsg = " + errInfo);
    }


    AlertDialog removeDialog;

    private void showPopwindow(final int groupPosition, final int childPosition) {

        // Any earlier dialog is dismissed and a new one is built, so the delete button captures
        // the message id of this request.
        if (removeDialog != null) {
            if (removeDialog.isShowing()) {
                removeDialog.dismiss();
            }
            removeDialog = null;
        }

        if (removeDialog == null) {

            // Only the id is captured. The positions are looked up again by removeEmcById when
            // delete is confirmed, so a rebuild while the dialog is open still targets this
            // message.
            final String targetId = mAdapter.getChild(groupPosition, childPosition).getId();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.alert_title);
            builder.setMessage(R.string.histroy_info_del_tip);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeEmcById(targetId);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            removeDialog = builder.create();
        }

        removeDialog.show();
    }

    /**
     * Scans the groups in display order and removes the first message whose id matches. A null
     * emid or no match does nothing.
     */
    private void removeEmcById(String emid) {
        for (int g = 0; emid != null && g < groups.size(); g++) {
            ArrayList<EventMessage> messages = children.get(groups.get(g));
            for (int c = 0; messages != null && c < messages.size(); c++) {
                if (emid.equals(messages.get(c).getId())) {
                    removEmcInfo(g, c);
                    return;
                }
            }
        }
    }


    /**
     * Each call destroys and replaces the previous DialogManager; onDestroy destroys the last one.
     * It also clears the message-center "has new" flag.
     */
    public void addDialog(Operator operator) {
        if (dialogManager != null) {
            dialogManager.destroy();
        }
        dialogManager = new DialogManager();
        if (operator != null) {
            dialogManager.add(operator);
        }
        Constant.messageCenterHasNew = false;

    }

    /**
     * On ACTION_DOWN, each open child item is closed. Returns true (consume the event) as soon as
     * the touch lies outside an open item's on-screen rect. A touch inside the item closes it but
     * lets the event continue. Other actions always return false.
     */
    public boolean dispatchTouchEventToDevice(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            for (MessageCenterChildItemView itemView : mChildItemsView.keySet()) {

                if (itemView.isOpen()) {
                    Rect frame = new Rect();
                    itemView.getGlobalVisibleRect(frame);
                    itemView.close();
                    if (!frame.contains((int) event.getRawX(), (int) event.getRawY())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Closes every open child item and reports whether at least one was open.
     */
    public boolean findAndcloseChildItems() {
        boolean result = false;
        for (MessageCenterChildItemView itemView : mChildItemsView.keySet()) {
            if (itemView.isOpen()) {
                itemView.close();
                result = true;
            }
        }
        return result;
    }

    /**
     * Lets childClicked ignore taps while any item is open.
     */
    public boolean hasOpenChildItems() {
        for (MessageCenterChildItemView itemView : mChildItemsView.keySet()) {
            if (itemView.isOpen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the fragment's groups and children directly, so it reflects them only after
     * notifyDataSetChanged. Ids are plain positions and not stable.
     */
    public class MessageExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ArrayList<EventMessage> messages = children.get(getGroup(groupPosition));
            return null == messages ? 0 : messages.size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public EventMessage getChild(int groupPosition, int childPosition) {
            ArrayList<EventMessage> messages = children.get(getGroup(groupPosition));
            // A group key with no list gives an empty EventMessage rather than null.
            return null == messages ? new EventMessage() : messages.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String group = getGroup(groupPosition);
            GroupViewHolder groupHolder;

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_message_center_group, null);
                groupHolder = new GroupViewHolder();
                groupHolder.titleView = convertView.findViewById(R.id.message_center_title);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }

            // Device groups use the stored name. System and advert groups, and oids without a
            // stored name, show the key itself.
            String onames_s ;

            if(onames.containsKey(group)){

                onames_s = onames.get(group);

            }else {
                onames_s = group;
            }

            groupHolder.titleView.setText(onames_s);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MessageCenterChildItemView childItemView;
            if (convertView == null) {
                childItemView = new MessageCenterChildItemView(getActivity());
            } else {
                childItemView = (MessageCenterChildItemView) convertView;
            }
            // Registers recycled and new views alike, so open-item checks see every view currently
            // bound.
            mChildItemsView.put(childItemView, true);

            childItemView.bind(getChild(groupPosition, childPosition), groupPosition, childPosition, myclickListener);

            return childItemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    public class GroupViewHolder {
        public TextView titleView;
    }

}
