/*
 * Shows the device cards of one home, room or pseudo room, and keeps them in step with a shared
 * view model, the AppMainBackend singleton and EventBus events. LiveData observers post handler
 * messages, and MSG_UPDATE_VIEW runs updateView. updateView filters the device list by mHomeId and
 * mRoomId, orders it with the cached server order, lifts big-card cameras into header sections
 * padded to full rows, and diffs the result into the adapter. Dragging rebuilds lastOrderList and
 * uploads it, and a successful upload rewrites the cache that orderDevice reads. onCreate must run
 * before initViews, which needs the view model and card params that onCreate builds.
 */
package com.talletia.smarthome.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.work.Data;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CustomRefreshRecyclerView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.msg.OnCameraPlayMsg;
import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.backend.scpLConnect.ScpLongMsgEvent;
import com.talletia.common.track.TrackManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.ShadowLayout;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity;
import com.talletia.smarthome.addDevice.ui.LoginAndBindingActivity;
import com.talletia.smarthome.addDevice.ui.LoginDialogActivity;
import com.talletia.smarthome.addDevice.ui.OnLoginAndAddDevice;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.message.MessageCenterController;
import com.talletia.smarthome.message.ui.MessageCenterActivity;
import com.talletia.smarthome.plugin.PluginDownloadWorker;
import com.talletia.smarthome.ui.BaseFragment;
import com.talletia.smarthome.ui.CameraBigCard;
import com.talletia.smarthome.ui.CameraBigCardHelper;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Router-registered page whose title, homeId and roomId arrive as fragment arguments. One instance
 * exists per home or room tab. Each instance owns its own adapter, DeviceOperation, handler and
 * camera big cards. All instances subscribe to the same EventBus events and share the
 * AppMainBackend state.
 */
@Route(path = "/com_talletia_smart_life_router/device")
public class DeviceListFragment extends BaseFragment {

    /**
     * Pseudo room ids that updateView matches by value instead of against a device's own room id.
     * The nearby id takes devices whose state is 4 or 5. The share id takes devices whose devHost
     * reports isSharedDevice. The unassigned id takes devices of the selected home that have an
     * empty room id.
     */
    private static final String ROOM_ID_SHARE_DEVICE = "ROOM_ID_SHARE_DEVICE";
    private static final String ROOM_ID_NEARBY_DEVICE = "ROOM_ID_NEARBY_DEVICE";
    private static final String ROOM_ID_UNASSIGNED_DEVICE = "ROOM_ID_UNASSIGNED_DEVICE";

    /**
     * Parent tab host, used to switch the pager's swipe input on and off and to pick light or dark
     * text. It is null after the no-argument constructor, so initViews falls back to
     * getParentFragment, and each use checks for null.
     */
    private HomeFragment homeFragment;

    private static final String TAG = "DeviceListFragment";
    /**
     * Handler message codes. MSG_UPDATE_VIEW rebuilds the list. MSG_SCAN_AGAIN retries a local
     * scan. MSG_SWIPE_FINISH and MSG_SWIPE_TIMEOUT both end the pull-to-refresh animation through
     * onSwipeUpdateFinish.
     */
    private static final int MSG_UPDATE_VIEW = 1;
    private static final int MSG_SCAN_AGAIN = 2;
    private static final int MSG_SWIPE_FINISH = 3;
    private static final int MSG_SWIPE_TIMEOUT = 5;

    /**
     * Keeps the parent reference only on this instance. A fragment the framework re-creates goes
     * through the no-argument constructor instead.
     */
    public DeviceListFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Needed by the fragment framework to re-create the page from its saved arguments;
     * homeFragment stays null until initViews resolves it.
     */
    public DeviceListFragment() {
    }

    /**
     * Arguments go into a Bundle, not fields, so onCreate can read them back after a re-creation.
     * A null roomId or homeId is stored as is.
     */
    public static DeviceListFragment newInstance(HomeFragment homeFragment, String title, String homeId, String roomId) {
        DeviceListFragment fragment = new DeviceListFragment(homeFragment);
        ZLog.d(TAG, "dev test new DeviceListFragment:" + fragment + "--homeId:" + homeId + "--roomId:" + roomId + "--title:" + title);
        fragment.setArguments(getRoomBundle(title, homeId, roomId));
        return fragment;
    }

    public String getCurInfo() {
        return "homeId:" + mHomeId + "--roomId:" + mRoomId + "--title:" + title;
    }

    /**
     * Iterates the live key set of a ConcurrentHashMap while removeBigCard deletes from it. That
     * map's weakly consistent iterator allows this without a ConcurrentModificationException.
     * Every card is stopped and destroyed.
     */
    private void releasePlayer() {
        Set<String> toReleaseSet = cameraBigCardMap.keySet();
        for (String oid : toReleaseSet) {
            removeBigCard(oid);
        }
    }

    /**
     * Oids whose router-config prompt has already been offered. The set is cleared only in
     * onDestroy, so each oid is prompted at most once per fragment lifetime.
     */
    private final Set<String> hasShownConfigDialog = new HashSet<>();
    AlertDialog routerConfigDialog;

    /**
     * SCAN_DELAY is the 2000 ms wait before a scan retry. UPDATE_DELAY is the 50 ms window during
     * which bursts of list changes collapse into one rebuild.
     */
    private static final int SCAN_DELAY = 2000;
    private static final int UPDATE_DELAY = 50;
    /**
     * Counts finished camera detail refreshes in processMessageJump, and is reset to zero once it
     * reaches the camera count.
     */
    private int refreshDetailNum = 0;
    private boolean lastWiFiScan = false;
    /**
     * True between onResume and onPause. MSG_SCAN_AGAIN does nothing while it is false.
     */
    private boolean resumed = false;
    private boolean isDestory = false;

    /**
     * Cached HomeEntity for mHomeId. It is looked up again only when it is null or
     * updateHomeEntity is set. A homeIdentity of 1 hides unbound or found devices in updateView
     * and disables dragging in setDragEnabledOrNot.
     */
    private HomeEntity selectHomeEntity = null;

    CustomRefreshRecyclerView swipeRefreshLayout;
    LinearLayout contentLayout;
    Toolbar toolbar;
    /**
     * An empty mRoomId means the whole-home view. That view uses order type 1 and keys the order
     * cache by mHomeId; a room uses type 2 and mRoomId.
     */
    public String mRoomId = "";
    private boolean updateHomeEntity = false;

    LinearLayout loadingLayout;

    public String mHomeId = "";
    public String title;
    LottieAnimationView loadingImage;

    /**
     * Created in initDataListeners and passed to the adapter, DeviceOperation and every
     * CameraBigCard, so all of them read the same LiveData.
     */
    DeviceListInfoModel viewModel;
    AlertDialog bindHintDialog;
    /**
     * Device last opened through onLoginAndAdd. showBindHintDialog and startBindDevice both read
     * it, so it must be set before either runs.
     */
    CompoundDeviceInfo curViewDevice;

    /**
     * Camera big cards keyed by device oid. Entries come from updateView, the ll_big child click
     * or the zoom-in listener. Removal should go through removeBigCard so the player is stopped
     * and destroyed before the card is dropped.
     */
    private final Map<String, CameraBigCard> cameraBigCardMap = new ConcurrentHashMap<>();
    RecyclerView mRecyclerView;
    DeviceListAdapter mDeviceAdapter;

    DeviceOperation deviceOperation;

    /**
     * lastOrderList is the full oid order last shown, rebuilt by orderDevice and rewritten after
     * each drag. lastBigOrderList is the big-card order captured when a drag starts, so
     * reOrderTotalList can map old big-card slots to new ones.
     */
    private HashMap<String, CompoundDeviceInfo> lastData = new HashMap<>();
    private List<String> lastOrderList = new ArrayList<>();
    private List<String> lastBigOrderList = new ArrayList<>();

    /**
     * A shortcut click that arrived before deviceOperation existed; mDeviceAdapterDataObserver
     * replays it on the next adapter data change.
     */
    private boolean waitShortcutJump = false;
    private CompoundDeviceInfo shortcutDeviceInfo = null;
    /**
     * Set once a long press has fired in the current gesture, so neither the touch interceptor nor
     * a drag start fires it again. ACTION_DOWN, ACTION_UP and ACTION_CANCEL reset it.
     */
    private boolean longClickTriggered = false;

    /**
     * Registered on the adapter in initViews and removed in releaseUi. Any full data change
     * retries a pending shortcut click, which then finds deviceOperation ready.
     */
    RecyclerView.AdapterDataObserver mDeviceAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (waitShortcutJump && shortcutDeviceInfo != null) {
                ZLog.d(TAG, "mDeviceAdapterDataObserver onChanged: deviceOperation = " + deviceOperation);
                performShortcutClick(shortcutDeviceInfo);
            }
        }
    };

    /**
     * Chooses how to open a device after the adapter's login-and-add flow. Devices with
     * supportMobileUi go straight to the RN mobile UI. The listed link devices that are bound, or
     * that cannot be bound, go to the login-and-bind screen: the dialog form when
     * LoginAndBindingActivity.canAuto allows it, otherwise the activity. Every other case falls
     * through to showBindHintDialog.
     */
    OnLoginAndAddDevice onLoginAndAddDevice = new OnLoginAndAddDevice() {
        @Override
        public void onLoginAndAdd(CompoundDeviceInfo device, boolean isFound) {
            curViewDevice = device;
            boolean supportMobileUi = device.basicDeviceInfo.supportMobileUi;
            ZLog.d(TAG, "onLoginAndAdd supportMobileUi = " + supportMobileUi);
            if (supportMobileUi) {
                RnPluginUtils.startRnMobileUi(curViewDevice);
            } else {
                // All three parts must hold: the device is link data, it is not the MBB link-2
                // kind named by the Utils check, and it is either already bound or does not
                // support binding.
                if (device.isZteLinkData() && !Utils.isMBBZlink2Device(curViewDevice.basicDeviceInfo.model, curViewDevice.basicDeviceInfo.getDeviceAccessProtocol(), curViewDevice.basicDeviceInfo.deviceManufacturer) && (device.basicDeviceInfo.isBondDevice() || !device.supportBind())) {
                    if (LoginAndBindingActivity.canAuto(curViewDevice.basicDeviceInfo.oid)) {
                        // The fourth argument is true when the device has a devHost or uses the
                        // link-2 access protocol. The eighth argument repeats the link-2 test on
                        // its own.
                        LoginDialogActivity.startLoginAndBindActivity(getActivity(), false, curViewDevice.basicDeviceInfo.oid, curViewDevice.devHost != null || AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), false, true, true, AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), curViewDevice.basicDeviceInfo.deviceManufacturer, curViewDevice.basicDeviceInfo.deviceLoginMode);
                    } else {
                        LoginAndBindingActivity.startLoginAndBindActivity(getActivity(), false, curViewDevice.basicDeviceInfo.oid, curViewDevice.devHost != null || AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), false, true, true, AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), curViewDevice.basicDeviceInfo.deviceManufacturer, device.basicDeviceInfo.deviceLoginMode);
                    }
                } else {
                    showBindHintDialog();
                }
            }
        }
    };

    private boolean isDragging = false;
    /**
     * startX and startY are written on ACTION_DOWN by the item-touch interceptor and read by both
     * touch listeners. longPressedDistanceLimit stays 0 until onViewCreated loads it from
     * resources.
     */
    private float startX, startY, endX, endY, longPressedDistanceLimit;
    private long touchDownTime = 0L;

    /**
     * Runs only while setDragEnabledOrNot has enabled dragging. Drag start snapshots the big-card
     * order. Drag end works out the new full order from the adapter's already-moved data and
     * uploads it.
     */
    OnItemDragListener mItemDragListener = new OnItemDragListener() {

        // Adapter position at drag start. Drag end compares against it to skip uploads when the
        // card came back to where it started.
        private int dragStartPosition = 0;

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            ZLog.d("ItemDrag", "drag start : " + pos + ", longClickTriggered=" + longClickTriggered);
            // 如果长按未被触发，手动触发一次
            if (!longClickTriggered && viewHolder != null && viewHolder.itemView != null) {
                ZLog.d(TAG, "onItemDragStart: trigger long click first, pos=" + pos);
                viewHolder.itemView.performLongClick();
            }
            // Setting longClickTriggered here stops the item-touch interceptor from firing a
            // second long press while the card is being moved.
            isDragging = true;
            longClickTriggered = true;
            // Walks the sections in their pre-move order. Header oids become lastBigOrderList. The
            // small-card list built beside it is only logged.
            List<DeviceSection> bdata = mDeviceAdapter.getData();
            List<String> newSmallCardList = new ArrayList();
            List<String> newBigCardList = new ArrayList();
            for (DeviceSection tmp : bdata){
                if(tmp.isHeader()){
                    newBigCardList.add(((CameraBigCard)tmp.getObject()).videoItem.basicDeviceInfo.oid);
                } else if(tmp.getObject() instanceof CompoundDeviceInfo) {
                    newSmallCardList.add(((CompoundDeviceInfo)tmp.getObject()).basicDeviceInfo.oid);
                }
            }
            Log.e("ItemDrag", "newBigCardList " + newBigCardList);
            Log.e("ItemDrag", "newSmallCardList " + newSmallCardList);
            lastBigOrderList = newBigCardList;
            dragStartPosition = pos;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            // 如果popupWindow在前台显示，则关闭它
            if (null != deviceOperation && deviceOperation.isPopupWindowShow()) {
                deviceOperation.dismissPopupWindow();
            }
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            ZLog.d("ItemDrag", "drag end : " + pos);
            isDragging = false;
            // Dropped at the start index, so the order is unchanged and nothing is uploaded.
            if (pos == dragStartPosition) {
                ZLog.d(TAG, "onItemDragEnd equal onItemDragStart");
                return;
            }

            if (pos < 0) {
                ZLog.d(TAG, "onItemDragEnd pos < 0");
                return;
            }
            boolean hasHeader = false;
            List<DeviceSection> bdata = mDeviceAdapter.getData();
            // With fewer than two sections there is nothing to reorder.
            if (bdata != null && bdata.size() < 2){
                ZLog.d(TAG,"onItemDragEnd bdata.size() below 2 return ");
                return;
            }
            List<String> newSmallCardList = new ArrayList();
            List<String> newBigCardList = new ArrayList();
            // Rebuilds both lists from the moved data. Type-2 placeholders are neither headers nor
            // small cards, so they drop out.
            for (DeviceSection tmp : bdata){
                if(tmp.isHeader()){
                    newBigCardList.add(((CameraBigCard)tmp.getObject()).videoItem.basicDeviceInfo.oid);
                    hasHeader = true;
                }else if(tmp.isSmallCard()) {
                    newSmallCardList.add(((CompoundDeviceInfo)tmp.getObject()).basicDeviceInfo.oid);
                }
            }

            ZLog.d(TAG, "onItemDragEnd hasHeader : " + hasHeader);
            // The section at the drop index decides whether a small card or a big card was moved.
            boolean isSmallCard = !bdata.get(pos).isHeader();
            if (isSmallCard) {
                ZLog.d("ItemDrag", "newSmallCardList " + newSmallCardList.toString());
                // When big cards exist, the small list lacks their oids. orderOidPos puts each big
                // oid back at its former index in lastOrderList. Without headers, the small list
                // already is the full order.
                if(hasHeader){
                    lastOrderList = orderOidPos(lastOrderList,newSmallCardList);
                }else{
                    lastOrderList = newSmallCardList;
                }
                ZLog.d("ItemDrag", "lastOrderList " + lastOrderList.toString());
                // 当卡片数少于2时，不需上传排序
                if (lastOrderList == null || lastOrderList.size() < 2) {
                    ZLog.d(TAG, "onItemDragEnd distanceLimit : ");
                    return;
                }
                doSetOrderWork(lastOrderList);
            } else {
                ZLog.d("ItemDrag", "lastBigOrderList " + String.valueOf(lastBigOrderList));
                ZLog.d("ItemDrag", "newBigCardList " + newBigCardList);
                ZLog.d("ItemDrag", "lastOrderList " + String.valueOf(lastOrderList));
                lastOrderList = reOrderTotalList(lastOrderList, lastBigOrderList, newBigCardList);
                ZLog.d("ItemDrag", "lastOrderList new " + String.valueOf(lastOrderList));
                doSetOrderWork(lastOrderList);
            }
        }
    };

    /**
     * Uploads a card display status for one oid. AppMainBackend.isReportingDeviceStatus stays true
     * until the response arrives, on either success or error. After a success, if the backend
     * reports isAbandonDeviceList, the whole device list is fetched again.
     */
    private void doSetCardStatus(String oid,int card_key) {
        AppMainBackend.getInstance().isReportingDeviceStatus = true;

        ZLog.d(TAG, "doSetCardStatus oid:" + oid + "--card_key:" + card_key);
        HttpAdapterManger.getOssxRequest().OssxSetDisplayStatus(oid, "1",
                card_key, new ZResponse("/api/device-manage/setDisplayStatus", new ResponseListener() {
                    @Override
                    public void onError(String s, int i, String s1) {
                        AppMainBackend.getInstance().isReportingDeviceStatus = false;
                        Log.d(TAG, "setCardStatus errorcode : " + i);
                        Log.d(TAG, "setCardStatus onError : " + s1);
                    }

                    @Override
                    public void onSuccess(String s, Object o) {
                        ZLog.d(TAG, "setCardStatus onSuccess ");
                        AppMainBackend.getInstance().isReportingDeviceStatus = false;
                        if (AppMainBackend.getInstance().isAbandonDeviceList()) {
                            AppMainBackend.getInstance().getAllDeviceData(false,true);
                        }
                    }
                }));
    }

    /**
     * Uploads the comma-joined oid order. orderType is 1 for the whole home and 2 for a room.
     * isReportingDeviceOrder is true while the request is in flight. On success the same string is
     * stored in AppMainBackend.deviceOrder under the room id, or under the home id for the whole
     * home, which is where orderDevice reads it on the next rebuild.
     */
    private void doSetOrderWork(List<String> orderList) {
        AppMainBackend.getInstance().isReportingDeviceOrder = true;
        com.tencent.mars.xlog.Log.e(TAG, "doSetOrderWork orderList: " + convertListToString(orderList));
        int orderType = 1;
        if(!TextUtils.isEmpty(mRoomId)){
            orderType = 2;
        }
        HttpAdapterManger.getOssxRequest().OssxSetDeviceOrder(orderType, mHomeId, mRoomId, convertListToString(orderList),
                new ZResponse("/api/device-manage/saveDeviceOrderList", false, new ResponseListener() {
                    @Override
                    public void onError(String s, int i, String s1) {
                        AppMainBackend.getInstance().isReportingDeviceOrder = false;
                        Log.d(TAG, "OssxSetDeviceOrder errorcode : " + i);
                        Log.d(TAG, "OssxSetDeviceOrder onError : " + s1);
                    }

                    @Override
                    public void onSuccess(String s, Object o) {
                        AppMainBackend.getInstance().isReportingDeviceOrder = false;
                        Log.d(TAG, "OssxSetDeviceOrder onSuccess ");
                        try {
                            if (!TextUtils.isEmpty(mRoomId)) {
                                AppMainBackend.getInstance().deviceOrder.put(mRoomId, convertListToString(orderList));
                            } else {
                                AppMainBackend.getInstance().deviceOrder.put(mHomeId, convertListToString(orderList));
                            }
                            Log.d(TAG, "OssxSetDeviceOrder onSuccess  deviceOrder : " + AppMainBackend.getInstance().deviceOrder.toString());

                            // The list reload runs only after the order is cached, so the
                            // refetched list is ordered with the new value.
                            if (AppMainBackend.getInstance().isAbandonDeviceList()) {
                                AppMainBackend.getInstance().getAllDeviceData(false, true);
                            }
                        } catch (Exception e) {
                            ZLog.d(TAG, "setCardStatus JSONException: " + e.getMessage().toString());
                        }
                    }
                }));
    }

    /**
     * Joins with commas and no trailing separator, for example [A, B, C] gives "A,B,C". An empty
     * list gives an empty string. It is the inverse of convertStringToList for oids without
     * commas.
     */
    public static String convertListToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    /**
     * Splits on commas with String.split, so "A,B" gives [A, B], an inner empty field such as
     * "A,,B" is kept, and trailing empty fields are dropped.
     */
    public List<String> convertStringToList(String str) {
        String[] strArray = str.split(",");
        List<String> list = new ArrayList<String>();
        for (String s : strArray) {
            list.add(s);
        }
        return list;
    }

    /**
     * Always returns false, so the event is never consumed. A popup is shown only for a bound or
     * remote-capable small card that is not in state 4 or 5, whose name view exists and whose home
     * is not shared. Headers hand the press to the card's own cover view instead.
     */
    private final OnItemLongClickListener mItemLongClickListener = (adapter, view, position) -> {
        ZLog.d(TAG, "OnItemLongClick deviceOperation:" + deviceOperation + " position:" + position);
        if (deviceOperation.isPopupWindowShow()) {
            return false;
        }

        longClickTriggered = true;
        ZLog.d(TAG, "OnItemLongClick longClickTriggered set to true");

        DeviceSection selectItem = (DeviceSection) adapter.getItem(position);
        CompoundDeviceInfo deviceInfo = null;
        try {
            if (selectItem.isHeader()) {
                ZLog.d(TAG, "OnItemLongClick isHeader");
                // Big cards run their own long-press handling on viewCover, so the popup path
                // below is skipped for them.
                CameraBigCard selectCard = ((CameraBigCard) ((DeviceSection) adapter.getItem(position)).getObject());
                deviceInfo = selectCard.videoItem;
                selectCard.viewCover.performLongClick();
                return false;
            } else if (selectItem.isSmallCard()) {
                deviceInfo = ((CompoundDeviceInfo) ((DeviceSection) adapter.getItem(position)).getObject());
            }
        } catch (Exception e) {
            // Placeholder sections hold a plain Object, and a cast failure is caught here;
            // deviceInfo then stays null and the method returns early.
            e.printStackTrace();
        }
        if (deviceInfo == null) {
            return false;
        }

        if (!deviceInfo.basicDeviceInfo.supportRemote && !AppMainBackend.getInstance().isBondDevice(deviceInfo.basicDeviceInfo.oid)) {
            return false;
        }

        boolean isUnbindDevice = deviceInfo.basicDeviceInfo.state == 4;
        boolean isUninited = deviceInfo.basicDeviceInfo.state == 5;
        ZLog.d(TAG, "OnItemLongClick isUnbindDevice:" + isUnbindDevice + "-deviceInfo:" + deviceInfo + "--isUninited:" + isUninited);
        if (isUnbindDevice || isUninited) {
            return false;
        }

        // getViewByPosition counts the adapter's header layout, so the position is shifted by one
        // when a header layout exists.
        View nameView = adapter.getViewByPosition(adapter.hasHeaderLayout() ? position + 1 : position, R.id.device_name);
        ZLog.d(TAG, "OnItemLongClick=\nposition=" + position + " nameView=" + nameView);
        if (nameView == null) {
            return false;
        }

        if (deviceInfo.devHost != null) {
            String homeId = deviceInfo.devHost.getHomeId();
            if (deviceOperation.isShareHome(homeId)) {
                return false;
            }
        }

        deviceOperation.showPopupWindow(nameView, deviceInfo);
        return false;
    };
    /**
     * A tap while the popup is open does nothing, so the first tap only closes the popup. Header
     * and placeholder sections fail the cast, which is caught, and the resulting null deviceInfo
     * ends the handler.
     */
    private final OnItemClickListener mItemClickListener = (adapter, view, position) -> {
        ZLog.d(TAG, "onItemClick");
        ZLog.d(TAG, "onItemClick position: " + position);
        if (deviceOperation.isPopupWindowShow()) {
            return;
        }

        CompoundDeviceInfo deviceInfo = null;
        try {
            DeviceSection selectItem = (DeviceSection) adapter.getItem(position);
            deviceInfo = ((CompoundDeviceInfo) selectItem.getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == deviceInfo) {
            ZLog.d(TAG, "onItemClick deviceInfo == null");
            return;
        }

        deviceOperation.onDeviceClick(deviceInfo);
    };

    /**
     * Handles only the ll_big child view, which turns a camera's small card into a big card. It
     * reuses or creates the card, then marks display status 1 locally and reports it to the
     * server. The local setValue in updateCardStatus triggers deviceDataListener, and the
     * following rebuild moves the camera into the header rows.
     */
    private final OnItemChildClickListener mItemChildClickListener = (adapter, view, position) -> {
        Log.d(TAG, "onItemChildClick");
        DeviceSection selectItem = (DeviceSection) adapter.getItem(position);
        CompoundDeviceInfo deviceInfo = ((CompoundDeviceInfo) selectItem.getObject());

        if (null == deviceInfo) {
            return;
        }

        if (R.id.ll_big == view.getId()) {
            if (deviceInfo.devHost != null && OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm)) {
                String oid = deviceInfo.basicDeviceInfo.oid;
                CameraBigCard card = cameraBigCardMap.get(oid);
                if (card == null) {
                    card = createCameraBigCard(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, deviceInfo);
                    cameraBigCardMap.put(oid, card);
                }
                updateCardStatus(deviceInfo.basicDeviceInfo.oid,1);
                doSetCardStatus(oid,1);
            }
        }

    };

    /**
     * Runs from onDestroy. releaseUi stops playback first, then every player is destroyed and the
     * shared CameraBigCardHelper is cleared. Nulling mDeviceAdapter and deviceOperation makes
     * later event handlers that check mDeviceAdapter return early.
     */
    private void releaseResources() {
        ZLog.d(TAG, "releaseResources mDeviceAdapter");
        releaseUi();
        releasePlayer();
        cameraBigCardMap.clear();
        CameraBigCardHelper.getInstance().clear();
        mDeviceAdapter.onDestroy();
        mDeviceAdapter = null;
        deviceOperation = null;
    }

    /**
     * Also called indirectly on teardown. It shows the list again, detaches the shortcut observer,
     * stops all players and closes both dialogs.
     */
    private void releaseUi() {
        hindLoadingView();
        if (mDeviceAdapter != null) {
            mDeviceAdapter.unregisterAdapterDataObserver(mDeviceAdapterDataObserver);
            notifyCameraBigCardStopPlay(null);
            mDeviceAdapter.onDestroy();
        }
        if (deviceOperation != null) {
            deviceOperation.onDestroy();
        }
        dismissRouterConfigDialog();
        dismissBindHintDialog();
    }

    /**
     * Posts nothing when no big card exists. A null oid becomes "stopPlayAuto", and because
     * checkBigCardOid fails for a null id, every card in every subscribed fragment is stopped. A
     * real oid becomes "stopPlay", which spares that one card.
     */
    private void notifyCameraBigCardStopPlay(String oid) {
        if (cameraBigCardMap.size() > 0) {
            ZLog.d(TAG, "cameratest notifyCameraBigCardStopPlay");
            OnCameraPlayMsg msg = oid == null ? new OnCameraPlayMsg("stopPlayAuto", oid, "")
                    : new OnCameraPlayMsg("stopPlay", oid, "");
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Orders the filtered devices with the saved order string, using the room key first, then the
     * home key, else none. In the keyed branches, unbound devices missing from the saved order
     * come first, then saved-order matches, then the rest. Example: saved "B,A" and devices A, B,
     * D bound with C unbound gives C, B, A, D. Without a key, unbound devices come first, then
     * bound ones. lastOrderList mirrors the result. An exception returns null, and updateView then
     * keeps the unordered list.
     */
    public List<CompoundDeviceInfo> orderDevice(List<CompoundDeviceInfo> data) {
        ZLog.d(TAG,"orderDevice11 data.size " + data.size());
        ZLog.dd(TAG,"orderDevice11 AppMainBackend.getInstance().deviceOrder: " + AppMainBackend.getInstance().deviceOrder.toString());
        List<CompoundDeviceInfo> mData = new ArrayList<>();
        List<CompoundDeviceInfo> dataLink = new ArrayList<>();
        List<CompoundDeviceInfo> dataLinkEx = new ArrayList<>();
        List<CompoundDeviceInfo> dataLinkEx1 = new ArrayList<>();
        lastOrderList.clear();
        try {
            if (AppMainBackend.getInstance().deviceOrder != null && AppMainBackend.getInstance().deviceOrder.length() > 0 && null != mRoomId && AppMainBackend.getInstance().deviceOrder.has(mRoomId)) {
                ZLog.d(TAG,"room orderDevice ");
                List<String> idList = convertStringToList(AppMainBackend.getInstance().deviceOrder.getString(mRoomId));
                for (String id : idList) {
                    // Nested loop: each saved id is compared with every device. A non-matching
                    // unbound device enters dataLinkEx on its first miss and dataLinkEx1 on later
                    // misses. Membership is tested with List.contains, so it relies on
                    // CompoundDeviceInfo equality.
                    for (CompoundDeviceInfo deviceDescriptionItem : data) {
                        if (deviceDescriptionItem.basicDeviceInfo.oid.equals(id)) {
                            if (!mData.contains(deviceDescriptionItem)) {
                                mData.add(deviceDescriptionItem);
                            }
                        } else if (!AppMainBackend.getInstance().isBondDevice(deviceDescriptionItem.basicDeviceInfo.oid) && !dataLinkEx.contains(deviceDescriptionItem)) {
                            dataLinkEx.add(deviceDescriptionItem);
                        } else {
                            if (!dataLinkEx1.contains(deviceDescriptionItem)) {
                                dataLinkEx1.add(deviceDescriptionItem);
                            }
                        }
                    }
                }
                // dataLink1 starts with the unbound devices that never matched a saved id, which
                // puts them at the top.
                List<CompoundDeviceInfo> dataLink1 = new ArrayList<>();
                for (CompoundDeviceInfo deviceDescriptionItem : dataLinkEx) {
                    if (!mData.contains(deviceDescriptionItem)) {
                        dataLink1.add(deviceDescriptionItem);
                    }
                }
                // Appends the remaining devices after the saved-order matches, keeping first-seen
                // order and skipping ones already placed.
                for (CompoundDeviceInfo deviceDescriptionItem : dataLinkEx1) {
                    if (!mData.contains(deviceDescriptionItem)) {
                        mData.add(deviceDescriptionItem);
                    }
                }

                for (CompoundDeviceInfo deviceDescriptionItem : mData) {
                    if (!dataLink1.contains(deviceDescriptionItem)) {
                        dataLink1.add(deviceDescriptionItem);
                    }
                }

                for (CompoundDeviceInfo deviceDescriptionItem : dataLink1) {
                    lastOrderList.add(deviceDescriptionItem.basicDeviceInfo.oid);
                }

                ZLog.d(TAG, "room orderDevice lastOrderList ：" + lastOrderList);

                return dataLink1;

            } else if (AppMainBackend.getInstance().deviceOrder != null && AppMainBackend.getInstance().deviceOrder.length() > 0 && null != mHomeId && AppMainBackend.getInstance().deviceOrder.has(mHomeId)) {
                // Same procedure as the room branch, keyed by the home id. It is used only when
                // the cache has no entry for mRoomId.
                String homeOrderId = AppMainBackend.getInstance().deviceOrder.getString(mHomeId);
                List<String> homeIdList = convertStringToList(homeOrderId);
                ZLog.d(TAG,"home orderDevice ");

                for (String id : homeIdList) {
                    for (CompoundDeviceInfo deviceDescriptionItem : data) {
                        AppMainBackend.getInstance().isBondDevice(deviceDescriptionItem.basicDeviceInfo.oid);
                        if (deviceDescriptionItem.basicDeviceInfo.oid.equals(id)) {
                            if (!mData.contains(deviceDescriptionItem)) {
                                mData.add(deviceDescriptionItem);
                            }
                        } else if (!AppMainBackend.getInstance().isBondDevice(deviceDescriptionItem.basicDeviceInfo.oid) && !dataLinkEx.contains(deviceDescriptionItem)) {
                            dataLinkEx.add(deviceDescriptionItem);
                        } else {
                            if (!dataLinkEx1.contains(deviceDescriptionItem)) {
                                dataLinkEx1.add(deviceDescriptionItem);
                            }
                        }
                    }
                }

                List<CompoundDeviceInfo> dataLink1 = new ArrayList<>();
                for (CompoundDeviceInfo deviceDescriptionItem : dataLinkEx) {
                    if (!mData.contains(deviceDescriptionItem)) {
                        dataLink1.add(deviceDescriptionItem);
                    }
                }
                for (CompoundDeviceInfo deviceDescriptionItem : dataLinkEx1) {
                    if (!mData.contains(deviceDescriptionItem)) {
                        mData.add(deviceDescriptionItem);
                    }
                }
                for (CompoundDeviceInfo deviceDescriptionItem : mData) {
                    if (!dataLink1.contains(deviceDescriptionItem)) {
                        dataLink1.add(deviceDescriptionItem);
                    }
                }

                for (CompoundDeviceInfo deviceDescriptionItem : dataLink1) {
                    lastOrderList.add(deviceDescriptionItem.basicDeviceInfo.oid);
                }

                ZLog.d(TAG, "home orderDevice lastOrderList ：" + lastOrderList);
                return dataLink1;

            } else {
                ZLog.d(TAG, "Empty orderDevice");

                // No saved order: unbound devices keep their incoming order and come first, and
                // bound devices follow. A bound device listed twice appears only once.
                for (CompoundDeviceInfo deviceDescriptionItem : data) {
                    if (!AppMainBackend.getInstance().isBondDevice(deviceDescriptionItem.basicDeviceInfo.oid)) {
                        mData.add(deviceDescriptionItem);
                    } else {
                        if (!dataLink.contains(deviceDescriptionItem)) {
                            dataLink.add(deviceDescriptionItem);
                        }
                    }
                }
                for (CompoundDeviceInfo deviceDescriptionItem : dataLink) {
                    mData.add(deviceDescriptionItem);
                }

                for (CompoundDeviceInfo deviceDescriptionItem : mData) {
                    lastOrderList.add(deviceDescriptionItem.basicDeviceInfo.oid);
                }

                ZLog.d(TAG, "home orderDevice lastOrderList ：" + lastOrderList);

                return mData;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the toolbar for accounts that lack account support, then the grid, the
     * pull-to-refresh, the adapter and DeviceOperation, in that order. DeviceOperation takes the
     * finished adapter, and the span lookup reads mDeviceAdapter only when layout runs. The two
     * touch listeners share the start point and long-press flags kept in fields.
     */
    private void initViews(View view) {
        ZLog.d(TAG, "initViews");
        toolbar = view.findViewById(R.id.toolbar);
        if (!AppMainBackend.getInstance().isSupportAccount()) {
            ZLog.d(TAG, "initViews11");
            view.findViewById(R.id.devices_fragment).setFitsSystemWindows(true);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setPadding(toolbar.getPaddingLeft(), 0, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            ((HomeActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setBackground(null);
            ((HomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setTitle(getString(R.string.my_deivces));
        } else {
            ZLog.d(TAG, "initViews22");
            view.findViewById(R.id.devices_fragment).setFitsSystemWindows(false);
            toolbar.setVisibility(View.GONE);
        }


        contentLayout = view.findViewById(R.id.content_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The RecyclerView lives inside the refresh wrapper, and the layout manager is set on the
        // wrapper, not on the list directly.
        mRecyclerView = (RecyclerView) swipeRefreshLayout.getRefreshableView();
        initLayoutManager();
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mPullRefreshTextView = swipeRefreshLayout.findViewById(R.id.pull_to_refresh_text);
        if (homeFragment == null) {
            homeFragment = (HomeFragment) getParentFragment();
            ZLog.d(TAG, "initViews homeFragment == null:" + homeFragment);
        }
        if (homeFragment != null) {
            updatePullRefreshTextColor(homeFragment.isNeedInvert());
        }
        swipeRefreshLayout.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
        swipeRefreshLayout.setOnRefreshListener(refreshView -> refreshListAndStatus());
        // Blocks the parent pager's swipe while the finger moves on the list and restores it on
        // lift or cancel. It returns false so the refresh view still gets the event.
        swipeRefreshLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (homeFragment != null) {
                        homeFragment.setUserInputEnabled(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (homeFragment != null) {
                        homeFragment.setUserInputEnabled(false);
                    }
                    break;
            }
            return false;
        });
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingImage = view.findViewById(R.id.lottie_loading_view);

        // Observers are attached after the data observer and listeners are set, and before the
        // adapter is placed on the RecyclerView. setDragEnabledOrNot needs the adapter's draggable
        // module and selectHomeEntity.
        mDeviceAdapter = new DeviceListAdapter(requireContext(), viewModel);
        mDeviceAdapter.registerAdapterDataObserver(mDeviceAdapterDataObserver);
        mDeviceAdapter.setOnLoginAndAddDevice(onLoginAndAddDevice);
        mDeviceAdapter.setUseEmpty(true);

        mDeviceAdapter.setEmptyView(getEmptyDataView());
        mDeviceAdapter.setOnItemLongClickListener(mItemLongClickListener);
        mDeviceAdapter.addChildClickViewIds(R.id.ll_big);
        mDeviceAdapter.setOnItemChildClickListener(mItemChildClickListener);
        mDeviceAdapter.setOnItemClickListener(mItemClickListener);
        mDeviceAdapter.setDiffCallback(new DiffDataCallback());
        setDragEnabledOrNot();
        mRecyclerView.setAdapter(mDeviceAdapter);

        deviceOperation = new DeviceOperation(requireContext(), mDeviceAdapter, viewModel, onLoginAndAddDevice, homeFragment);
        // Same big-card promotion as the ll_big child click, reached from DeviceOperation's popup.
        deviceOperation.setZoomInCardListener(new OnItemClickZoomInCardListener() {
            @Override
            public void ZoomInCard(CompoundDeviceInfo deviceInfo) {
                if (deviceInfo.devHost != null && OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm)) {
                    String oid = deviceInfo.basicDeviceInfo.oid;
                    CameraBigCard card = cameraBigCardMap.get(oid);
                    if (card == null) {
                        card = createCameraBigCard(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, deviceInfo);
                        cameraBigCardMap.put(oid, card);
                    }
                    updateCardStatus(deviceInfo.basicDeviceInfo.oid, 1);
                    doSetCardStatus(oid, 1);
                }
            }
        });

        // Detects a long press by hand on ACTION_MOVE. Once the finger has been down more than 600
        // ms and has moved less than longPressedDistanceLimit, performLongClick is called on the
        // child under it, once per gesture. Every branch returns false, so touch events are never
        // intercepted.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                // 处理手指按下事件
                if (action == MotionEvent.ACTION_DOWN && rv.getChildCount() > 0) {
                    android.util.Log.d(TAG, "addOnItemTouchListener ACTION_DOWN ");
                    startX = e.getX();
                    startY = e.getY();
                    touchDownTime = System.currentTimeMillis();
                    longClickTriggered = false;
                    return false;
                } else if (action == MotionEvent.ACTION_MOVE && rv.getChildCount() > 0) {
                    // 如果正在拖动，不处理长按逻辑
                    if (isDragging) {
                        return false;
                    }
                    float currentX = e.getX();
                    float currentY = e.getY();
                    // 计算按下点与当前触点间的距离
                    float distance = calculateDistance(startX, startY, currentX, currentY);
                    // 检查是否按下时间超过600毫秒，且移动距离在长按距离限制以内
                    if (!longClickTriggered && touchDownTime > 0
                            && (System.currentTimeMillis() - touchDownTime) > 600
                            && distance < longPressedDistanceLimit) {
                        // 触发长按事件
                        View touchChild = rv.findChildViewUnder(e.getX(), e.getY());
                        // Null when the finger is over a gap between cards; no long press is fired
                        // then.
                        if (touchChild == null) {
                            return false;
                        }
                        int touchPosition = rv.getChildAdapterPosition(touchChild);
                        View longView = touchChild;
                        ZLog.d(TAG, "long touch position : " + touchPosition + "; childView = " + longView);
                        if (longView != null) {
                            // 标记长按已触发，不再处理重复触发
                            longClickTriggered = true;
                            touchDownTime = 0; // 重置按下时间
                            longView.performLongClick();
                        }
                    }
                }
                // 处理手指抬起或取消事件
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    //重置状态
                    longClickTriggered = false;
                    touchDownTime = 0;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // A move of more than 50 px from the press point closes the popup; for example, a press at
        // (0,0) and a move to (30,40) is exactly 50 and keeps it open. Lifting the finger
        // recomputes which big cards are on screen.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endX = event.getX();
                        endY = event.getY();
                        float distance = calculateDistance(startX, startY, endX, endY);
                        if (distance > 50) {
                            deviceOperation.dismissPopupWindow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        touchDownTime = 0;
                        updateBigCardItemVisibleStatus();
                        break;
                }
                return false;
            }
        });


        if (!AppMainBackend.getInstance().isSupportHome()) {
            ((HomeActivity) getActivity()).setTitle(getString(R.string.my_deivces));
        }
    }

    /**
     * Euclidean distance between two points, for example from (0,0) to (30,40) it is 50.
     */
    private float calculateDistance(float startX, float startY, float endX, float endY) {
        return (float) Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
    }

    CardParams cardParams = null;
    private int phoneType = 1;

    /**
     * Picks the grid profile: 1 for phones, and for tablets 3 in landscape and 2 in portrait. A
     * tablet whose orientation is neither stays at 1. With a null configuration, the current
     * application configuration supplies the orientation.
     */
    private void initCardParams(Configuration newConfig) {
        phoneType = 1;
        if (AppMainBackend.getInstance().isTablet()) {
            int orientation;
            if (newConfig != null) {
                orientation = newConfig.orientation;
            } else {
                orientation = getContext().getApplicationContext().getResources().getConfiguration().orientation;
            }
            ZLog.d(TAG,"initCardParams orientation:" + orientation);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                phoneType = 3;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                phoneType = 2;
            }
            ZLog.d(TAG,"initCardParams phoneType:" + phoneType);
        }
        cardParams = DeviceListCardConstant.getCardParams(phoneType);
        ZLog.d(TAG,"initCardParams cardParams:" + cardParams);
    }

    /**
     * The span count is fixed when the layout manager is created, so processConfigChangeForPad has
     * to call setSpanCount itself. View type 3 spans curSmallCardSpan; every other type, including
     * headers, type-2 placeholders and the empty view, spans curBigCardSpan.
     */
    private void initLayoutManager() {
        if (cardParams == null) {
            cardParams = DeviceListCardConstant.getCardParams(1);
            ZLog.e(TAG, "initLayoutManager cardParams error");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(swipeRefreshLayout.getContext(), cardParams.curSpanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mDeviceAdapter.getItemViewType(position)) {
                    case 3:
                        //小卡片跨度
                        return cardParams.curSmallCardSpan;
                }
                //大卡片跨度
                return cardParams.curBigCardSpan;
            }
        });
        swipeRefreshLayout.setLinearLayoutManager(layoutManager);
    }

    /**
     * Inflated with the RecyclerView as parent so that GridLayoutManager.LayoutParams are
     * available for the tablet margins. The title and description views are kept in fields so
     * updatePullRefreshTextColor can recolor them later. Tapping the view opens the device scan
     * screen.
     */
    private View getEmptyDataView() {
        View view = getLayoutInflater().inflate(R.layout.item_add_layout, mRecyclerView, false);
        if (AppMainBackend.getInstance().isTablet()) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int hMargin = getResources().getDimensionPixelSize(R.dimen.device_empty_view_horizontal_margin);
            int topMargin = getResources().getDimensionPixelSize(R.dimen.device_empty_view_top_margin);
            layoutParams.setMargins(hMargin, topMargin, hMargin, 0);
            view.setLayoutParams(layoutParams);

            ShadowLayout shadowLayout = view.findViewById(R.id.parent);
            if (shadowLayout != null) {
                float dimension = requireContext().getResources().getDimension(R.dimen.card_stroke_width);
                shadowLayout.setStrokeWidth(dimension);
                int color = requireContext().getColor(R.color.card_stroke_on_tablet);
                shadowLayout.setStrokeColor(color);
            }
            View blurView = view.findViewById(R.id.blurview);
            if (blurView != null) {
                blurView.setVisibility(View.VISIBLE);
                // The outline clips the blur view to rounded corners whose radius comes from
                // rn_bg_corners_on_tablet, sized to the view each time the outline is requested.
                blurView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), requireContext().getResources().getDimension(R.dimen.rn_bg_corners_on_tablet));
                    }
                });
                blurView.setClipToOutline(true);
            }
        }
        addDeviceTitle = view.findViewById(R.id.tv_title);
        addDeviceDesc = view.findViewById(R.id.tv_desc);
        if (homeFragment != null && homeFragment.isNeedInvert()) {
            if (addDeviceTitle != null) {
                addDeviceTitle.setTextColor(requireContext().getColor(R.color.black_80_night));
            }
            if (addDeviceDesc != null) {
                addDeviceDesc.setTextColor(requireContext().getColor(R.color.black_90_night));
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startInterActivity(requireContext(), AutoScanDeviceActivity.class);
            }
        });
        return view;
    }

    private TextView mPullRefreshTextView;
    private TextView addDeviceTitle;
    private TextView addDeviceDesc;

    /**
     * With useWhite true, the refresh hint turns white and the empty-view texts get night colors.
     * With false, only the refresh hint changes back; the empty-view texts keep their current
     * color.
     */
    public void updatePullRefreshTextColor(boolean useWhite) {
        if (mPullRefreshTextView != null) {
            mPullRefreshTextView.setTextColor(getResources().getColor(useWhite ? R.color.white_90 : R.color.black_26));
        }
        if (useWhite) {
            if (addDeviceTitle != null) {
                addDeviceTitle.setTextColor(requireContext().getColor(R.color.black_80_night));
            }
            if (addDeviceDesc != null) {
                addDeviceDesc.setTextColor(requireContext().getColor(R.color.black_90_night));
            }
        }
    }

    /**
     * Observers are bound to the fragment's lifecycle, not the view's, so they fire only while the
     * fragment is started. Both result streams share resultStateListener. Must run before
     * initViews, which passes viewModel to the adapter.
     */
    private void initDataListeners() {
        viewModel = new ViewModelProvider(this).get(DeviceListInfoModel.class);
        viewModel.devHostResult.observe(this, resultStateListener);
        viewModel.zteLinkResult.observe(this, resultStateListener);

        viewModel.deviceListAll.observe(this, deviceDataListener);
        viewModel.unbindStarted.observe(this, unBindListener);
        viewModel.routerUnInited.observe(this, routerUnInitListener);
        viewModel.devHostList.observe(this, deviceHostDataListener);
    }

    /**
     * Created on the main thread at field initialization, so every message, including the delayed
     * update and swipe messages, runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            ZLog.d(TAG, "handleMessage:" + what);
            if (what == MSG_UPDATE_VIEW) {
                updateView(true);
            } else if (what == MSG_SCAN_AGAIN) {
                ZLog.d(TAG, "MSG_SCAN_AGAIN resumed:" + resumed);
                // Scans only when resumed, on Wi-Fi and in the whole-home view; otherwise it
                // re-posts itself every SCAN_DELAY. While paused the message is consumed and not
                // re-posted, and onResume also removes it.
                if (resumed) {
                    if (viewModel.wifiConnect() && TextUtils.isEmpty(mRoomId)) {
                        viewModel.scanDevice(null, false, false);
                    } else {
                        mHandler.removeMessages(MSG_SCAN_AGAIN);
                        mHandler.sendEmptyMessageDelayed(MSG_SCAN_AGAIN, SCAN_DELAY);
                    }
                }

            } else if (what == MSG_SWIPE_FINISH) {
                ZLog.d(TAG, "MSG_SWIPE_FINISH");
                onSwipeUpdateFinish();
            } else if (what == MSG_SWIPE_TIMEOUT) {
                onSwipeUpdateFinish();
            }
        }
    };

    Observer<String> accountListener = account -> {

    };

    /**
     * Outside a pull-to-refresh, only the loading and empty-state views are updated, because
     * updateView(false) returns before rebuilding the list. During a pull, the pull ends once the
     * user is logged in and loading has finished.
     */
    Observer<Integer> resultStateListener = resultState -> {
        ZLog.d(TAG, "resultStateListener: swipe_refreshing=" + swipeRefreshLayout.isRefreshing() + ", loading=" + viewModel.isListDataLoading());
        if (!swipeRefreshLayout.isRefreshing()) {
            updateView(false);
        } else {
            if (AppMainBackend.getInstance().isAppLogin() && !viewModel.isListDataLoading()) {
                sendSwipeUpdatedMsg();
            }
        }
    };

    /**
     * Every new device list schedules a rebuild after UPDATE_DELAY instead of rebuilding at once.
     */
    Observer<List<CompoundDeviceInfo>> deviceDataListener = deviceDescriptionItems -> {
        ZLog.d(TAG, "deviceDataListener");
        sendUpdateMsg(UPDATE_DELAY);
    };

    /**
     * If an update is already pending, the new request is dropped instead of pushing the pending
     * one back. Changes at 0, 20 and 40 ms therefore give one rebuild at 50 ms, and that rebuild
     * reads the latest LiveData value.
     */
    private void sendUpdateMsg(int delay) {
        if(mHandler.hasMessages(MSG_UPDATE_VIEW)){
            ZLog.d(TAG,"hasMessages(MSG_UPDATE_VIEW) skip");
            return;
        }
        mHandler.removeMessages(MSG_UPDATE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, delay);
    }

    Observer<List<CompoundDeviceInfo>> deviceHostDataListener = deviceDescriptionItems -> {
        // names the fragment's room, so that each room's fragment observes with its own observer
        ZLog.d(TAG, "deviceHostDataListener room:" + mRoomId);
        // isNewLogin is cleared before the work runs, so among several room fragments observing
        // the same LiveData only the first one to receive it starts the move activity and flushes
        // pending tracking.
        if (AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isNewLogin()) {
            AppMainBackend.getInstance().setNewLogin(false);
            List<DevHost> list = LoginDataManager.getInstance().getMoveList();
            ZLog.d(TAG, "check start move");
            if (list != null && !list.isEmpty()) {
                LoginDataManager.getInstance().startMoveACtivity();
            }
            TrackManager trackmanager = TrackManager.getInstance();
            if (trackmanager != null) {
                trackmanager.sendPending();
            }
        }
    };

    Observer<Boolean> unBindListener = isUnBindStart -> {
        onUnbind(isUnBindStart);
    };

    /**
     * isAppLogin is checked first, so while logged out the oid is not recorded and the prompt can
     * still appear after login.
     */
    Observer<String> routerUnInitListener = oid -> {
        ZLog.d(TAG, "zteLinkInitListener:" + oid + "--showConfig:");

        if (AppMainBackend.getInstance().isAppLogin() && showConfigDialog(oid)) {
            showRouterConfigDialog(oid);
        }
    };

    /**
     * A scan that reports unfinished causes a retry after SCAN_DELAY and clears lastWiFiScan.
     */
    Observer<Boolean> scanResultListener = finished -> {
        if (!finished) {
            ZLog.d(TAG, "scanResultListener MSG_SCAN_AGAIN:" + lastWiFiScan);
            mHandler.removeMessages(MSG_SCAN_AGAIN);
            mHandler.sendEmptyMessageDelayed(MSG_SCAN_AGAIN, SCAN_DELAY);
            lastWiFiScan = false;
        }
    };

    Observer<List<HomeEntity>> homeDataListener = homeEntities -> {
        Log.d(TAG, "homeDataListener");
    };


    /**
     * The loading animation and the list are never shown together; hindLoadingView reverses these
     * three steps.
     */
    private void showLoadingView() {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.playAnimation();
    }

    private void hindLoadingView() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingImage.cancelAnimation();
    }

    // 大卡片摄像头正在播放时不允许刷新列表
    private boolean canUpdateView() {
        if (mDeviceAdapter.hasHeaderLayout()) {
            for (CameraBigCard bigCard : cameraBigCardMap.values()) {
                if (!bigCard.canUpdateView()) {
                    ZLog.d(TAG, "camera click playing now,can not updateview");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With updateList false, only the loading and empty states are updated. Otherwise the view
     * model list is filtered for this home or room, ordered, split into big-card headers and small
     * cards, and diffed into the adapter, and each row is refreshed. Logged-out users in the
     * isChina mode see no content at all.
     */
    private void updateView(boolean updateList) {
        ZLog.d(TAG, "updateView getCurInfo: " + getCurInfo() + "--needUpdateList:" + updateList);
        if(!AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isChina()){
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        // Empty and loading keeps whatever is shown. Empty and not loading clears the adapter so
        // that its empty view appears.
        if (viewModel.isListDataEmpty() && viewModel.isListDataLoading()) {
            ZLog.d(TAG, "updateView loading");
        } else if (viewModel.isListDataEmpty() && !viewModel.isListDataLoading()) {
            ZLog.d(TAG, "updateView no device");
            hindLoadingView();
            mDeviceAdapter.replaceData(Collections.emptyList());
        } else {
            if(loadingLayout.getVisibility() == View.VISIBLE){
                hindLoadingView();
            }
            if(!updateList){
                return;
            }
            List<CompoundDeviceInfo> deviceInfos = viewModel.deviceListAll.getValue();
            ZLog.d(TAG, "updateView normal");
            if (null == deviceInfos) {
                deviceInfos = Collections.emptyList();
            }

            List<CompoundDeviceInfo> homeList = new ArrayList<>();
            if (AppMainBackend.getInstance().isSupportHome()) {
                ZLog.d(TAG, "updateView select mRoomId=" + mRoomId);
                ZLog.d(TAG, "updateView select mHomeId=" + mHomeId);
                // The home list may not have been loaded during onCreate, so a null entry is
                // looked up again on every rebuild until it is found.
                if (selectHomeEntity == null || updateHomeEntity) {
                    selectHomeEntity = getSelectHomeById(mHomeId);
                    updateHomeEntity = false;
                }
                ZLog.d(TAG, "updateView selectHomeEntity =" + (selectHomeEntity != null));
                for (int i = 0; i < deviceInfos.size(); i++) {
                    CompoundDeviceInfo deviceItem = deviceInfos.get(i);
                    // With neither a home nor a room id, only bound isGuwangData devices without a
                    // home id pass this gate; every other device is skipped.
                    if (TextUtils.isEmpty(mHomeId) && TextUtils.isEmpty(mRoomId)) {
                        if (deviceItem.isGuwangData() && TextUtils.isEmpty(deviceItem.devHost.getHomeId()) && deviceItem.basicDeviceInfo.isBondDevice()) {
                            homeList.add(deviceItem);
                        } else {
                            continue;
                        }
                    }
                    if (deviceItem.isGuwangData()) {
                        ZLog.d(TAG, "deviceInfo homeId=" + deviceItem.devHost.getHomeId());
                        ZLog.d(TAG, "deviceInfo.devHost=" + deviceItem.devHost.toString());
                        if (TextUtils.isEmpty(mRoomId)) {
                            // Whole-home view: a device is kept if it is shared, has no home id,
                            // or belongs to the selected home. In a home with identity 1, devices
                            // in state 4 or 5 and shared devices are dropped.
                            if (deviceItem.devHost.isSharedDevice() || TextUtils.isEmpty(deviceItem.devHost.getHomeId()) || (deviceItem.devHost.getHomeId() != null && selectHomeEntity != null && deviceItem.devHost.getHomeId().equals(selectHomeEntity.getHomeId()))) {
                                ZLog.d(TAG, "deviceInfo devHost roomId=" + deviceItem.devHost.getRoomId());
                                if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() == 1) {
                                    if (deviceItem.basicDeviceInfo.state == 4 || deviceItem.basicDeviceInfo.state == 5 || deviceItem.devHost.isSharedDevice()) {
                                        // 共享家庭、仅显示绑定成功的设备
                                        ZLog.d(TAG, "deviceInfo is share family, not add found device");
                                        continue;
                                    }
                                }
                                homeList.add(deviceItem);
                            }
                        } else {
                            // Room view: a device matches on its own room and home ids, or on one
                            // of the pseudo room ids. The unassigned pseudo room also requires the
                            // selected home.
                            if (selectHomeEntity != null && deviceItem.devHost != null) { //当有家庭时
                                if (mRoomId.equals(deviceItem.devHost.getRoomId()) && selectHomeEntity.getHomeId().equals(deviceItem.devHost.getHomeId())) {
                                    homeList.add(deviceItem);
                                } else if (mRoomId.equals(ROOM_ID_NEARBY_DEVICE) && (deviceItem.basicDeviceInfo.state == 4 || deviceItem.basicDeviceInfo.state == 5)) {
                                    // 如果是附近发现设备
                                    homeList.add(deviceItem);
                                } else if (mRoomId.equals(ROOM_ID_SHARE_DEVICE) && deviceItem.devHost.isSharedDevice()) {
                                    homeList.add(deviceItem);
                                } else if (mRoomId.equals(ROOM_ID_UNASSIGNED_DEVICE) && TextUtils.isEmpty(deviceItem.devHost.getRoomId()) && selectHomeEntity.getHomeId().equals(deviceItem.devHost.getHomeId())) {
                                    homeList.add(deviceItem);
                                }
                            }
                        }

                    } else {
                        // Devices that are not isGuwangData show in the whole-home view unless the
                        // home has identity 1 and they are in state 4 or 5. In a room view they
                        // show only in the nearby pseudo room, and only for homes whose identity
                        // is not 1.
                        if (TextUtils.isEmpty(mRoomId)) {
                            if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() == 1) {
                                if (deviceItem.basicDeviceInfo.state == 4 || deviceItem.basicDeviceInfo.state == 5) {
                                    // 共享家庭、仅显示绑定成功的设备
                                    ZLog.d(TAG, "deviceInfo is share family, not add found device 222 ");
                                    continue;
                                }
                            }
                            homeList.add(deviceItem);
                        } else {
                            if (mRoomId.equals(ROOM_ID_NEARBY_DEVICE) && (deviceItem.basicDeviceInfo.state == 4 || deviceItem.basicDeviceInfo.state == 5)) {
                                // 如果是附近发现设备
                                if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() != 1) {
                                    // 仅显示家庭成员可见的附近发现设备
                                    homeList.add(deviceItem);
                                }
                            }
                        }
                    }
                }
                ZLog.d(TAG, "updateView: homeList = " + homeList);
                // orderDevice also rebuilds lastOrderList, which drag handling later reads as the
                // current full order.
                List<CompoundDeviceInfo> newList = orderDevice(homeList);
                if (newList != null)
                    homeList = newList;
            } else {
                // While the backend waits on isWaitUpdateSignInfo, the list stays empty. Otherwise
                // every device is shown unfiltered and in its incoming order.
                if (AppMainBackend.getInstance().isWaitUpdateSignInfo) {
                    ZLog.d(TAG, "check userHomeSystem update, do not show scan device");
                } else {
                    for (int i = 0; i < deviceInfos.size(); i++) {
                        CompoundDeviceInfo deviceItem = deviceInfos.get(i);
                        homeList.add(deviceItem);
                    }
                }
                ZLog.d(TAG, "updateView: homeList.size() = " + homeList.size() + ",  cameraBigCardMap.size() = " + cameraBigCardMap.size());
            }

            List<DeviceSection> headers = new ArrayList<>();
            List<CompoundDeviceInfo> cloneHomeList = new ArrayList<>();
            List<DeviceSection> smallCards = new ArrayList<>();

            // Iterates a copy because big-card cameras are removed from homeList inside the loop.
            for (CompoundDeviceInfo deviceItem : homeList) {
                cloneHomeList.add(deviceItem);
            }
            try {
                for (CompoundDeviceInfo videoItem : cloneHomeList) {
                    if (OdmTypes.isCameraDevice(videoItem.basicDeviceInfo.odm)) {//摄像头
                        if (videoItem.devHost != null && videoItem.devHost.getResideUserData() == null) {
                            ZLog.d(TAG, "null == videoItem.devHost.getResideUserData()");
                        }
                        // A camera that is no longer flagged as a big card loses its player here,
                        // so it appears as a small card below.
                        if (videoItem.devHost != null && !videoItem.devHost.isBigCard()) {
                            ZLog.d(TAG, "摄像头小卡片:" + videoItem.devHost);
                            removeBigCard(videoItem.basicDeviceInfo.oid);
                        }
                        if (videoItem.devHost != null && videoItem.devHost.isBigCard()) {
                            ZLog.d(TAG, "摄像头大卡片:" + videoItem);
                            String id = videoItem.basicDeviceInfo.oid;
                            CameraBigCard bigCard = cameraBigCardMap.get(id);
                            if (bigCard != null) {
                                homeList.remove(videoItem);
                                headers.add(new DeviceSection(1, bigCard));
                                ZLog.d(TAG," update bigcard holder");
                            } else {
                                ZLog.d(TAG," create new bigcard");
                                // New cards are recorded in the map and on the devHost flags
                                // before they are moved to the header list. The next rebuild then
                                // reuses the card instead of creating a second player.
                                bigCard = createCameraBigCard(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, videoItem);
                                cameraBigCardMap.put(id, bigCard);
                                videoItem.devHost.setCameraBigCard(true);
                                videoItem.devHost.setDisplayStatus(1);
                                homeList.remove(videoItem);
                                headers.add(new DeviceSection(1, bigCard));

                            }

                            ZLog.d(TAG, "cameraBigCardMap.size : " + cameraBigCardMap.size());
                            ZLog.d(TAG, "mDeviceAdapter.size : " + mDeviceAdapter.getData().size());
                        }
                    }
                }

                // Snapshot of the keys, because removeBigCard deletes from the map while the loop
                // runs. Cards whose oid left the filtered list are destroyed.
                Set<String> toCheckSet = cameraBigCardMap.keySet();
                toCheckSet = new HashSet<>(toCheckSet);
                ZLog.d(TAG, "updateView removeBigCard f toCheckSet:" + toCheckSet);
                for (String bigOid : toCheckSet) {
                    ZLog.d(TAG, "updateView removeBigCard f bigOid:" + bigOid);
                    if (!hasInList(cloneHomeList, bigOid)) {
                        removeBigCard(bigOid);
                    }
                }

            } catch (Exception e) {
                ZLog.e(TAG, "====== " + e.getMessage());
            }
            ZLog.d(TAG, "updateView: homeList.size() = " + homeList.size() + ",  cameraBigCardMap.size() = " + cameraBigCardMap.size() + ",cameraBigCardMap:" + cameraBigCardMap);
            // 各种卡片拼装完成后排序
            for (CompoundDeviceInfo deviceItem : homeList) {
                smallCards.add(new DeviceSection(3, deviceItem));
            }

            // 排好顺序的list
            List<DeviceSection> list = assembleCurrentList(headers, smallCards);
            try {
                // If the diff throws, the whole list is replaced without animation.
                mDeviceAdapter.setDiffNewData(list);
            } catch (Exception e) {
                ZLog.e(TAG, "setDiffNewData crash, fallback to setNewData: " + e.getMessage());
                mDeviceAdapter.setNewData(list);
            }
            mDeviceAdapter.setDataList(list);
            if (mDeviceAdapter.getData().size() == 0) {
                mDeviceAdapter.setUseEmpty(true);
            }
            // Asks the adapter to refresh every row after the diff: device rows by oid,
            // placeholders by position.
            for (int i = 0; i < list.size(); i++) {
                DeviceSection section = list.get(i);
                CompoundDeviceInfo info = null;
                if (section.isHeader()) {
                    info = ((CameraBigCard) section.getObject()).videoItem;
                } else {
                    if (section.getObject() instanceof CompoundDeviceInfo) {
                        info = ((CompoundDeviceInfo) section.getObject());
                    }
                }
                if (info != null) {
                    mDeviceAdapter.notifyItemChange(info.basicDeviceInfo.oid);
                } else {
                    mDeviceAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 处理窗口变化，重新计算卡片跨度、一行数据个数
     */
    private void processConfigChangeForPad(Configuration newConfig) {
        int lastPhoneType = phoneType;
        ZLog.d(TAG, "processConfigChangeForPad lastPhoneType:" + lastPhoneType);
        initCardParams(newConfig);
        if (phoneType != lastPhoneType) {
            ZLog.d(TAG, "processConfigChangeForPad lastPhoneType:" + lastPhoneType + "--phoneType:" + phoneType);
            GridLayoutManager layoutManager = swipeRefreshLayout.getLinearLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanCount(cardParams.curSpanCount);
                updateView(true);
            }
        }
        mDeviceAdapter.setEmptyView(getEmptyDataView());
    }

    /**
     * @param headers    大卡片
     * @param smallCards 小卡片
     * @return 排列好的 大卡片+小卡片 list
     */
    private List<DeviceSection> assembleCurrentList(List<DeviceSection> headers, List<DeviceSection> smallCards) {

        List<DeviceSection> list = new ArrayList<>();

        if (!(headers == null || headers.isEmpty())) {
            //大卡片集合
            int curHeaderNums = headers.size();
            //最后一行大卡片的个数
            int placeHolder = curHeaderNums % cardParams.curBigCardALine;
            if (curHeaderNums % cardParams.curBigCardALine != 0) {
                //需要填充的大小
                int curBigSpaceNums = cardParams.curBigCardALine - placeHolder;
                list.addAll(headers);
                //填充占位子项
                List<DeviceSection> deviceSections = new ArrayList<>(curBigSpaceNums);
                for (int i = 0; i < cardParams.curBigCardALine - placeHolder; i++) {
                    deviceSections.add(new DeviceSection(2, new Object()));
                }
                ZLog.debug(TAG, "assembleCurrentList placeHolder:" + deviceSections.size());
                list.addAll(deviceSections);
            } else {
                list.addAll(headers);
            }
        }

        if (null != smallCards && !smallCards.isEmpty()) {
            //拼接小卡片
            list.addAll(smallCards);
        }
        return list;
    }

    /**
     * Linear search of the view model's home list. Returns null when the list is missing or empty,
     * when the id is empty, or when nothing matches.
     */
    private HomeEntity getSelectHomeById(String selectHomeID) {
        ZLog.d(TAG, "getSelectHomeById:" + selectHomeID);
        List<HomeEntity> homeEntities = new ArrayList<>();
        if (viewModel != null && viewModel.homeList != null && viewModel.homeList.getValue() != null) {
            homeEntities.addAll(viewModel.homeList.getValue());
        }
        if (homeEntities.size() == 0 || TextUtils.isEmpty(selectHomeID)) {
            return null;
        }
        for (int i = 0; i < homeEntities.size(); i++) {
            HomeEntity homeEntity = homeEntities.get(i);
            Log.d(TAG, "updateView getSelectHomeById homeId=" + homeEntity.getHomeId());
            if (selectHomeID.equals(homeEntity.getHomeId())) {
                return homeEntity;
            }
        }
        return null;
    }

    private void addDevice() {
        Utils.startInterActivity(getActivity(), AutoScanDeviceActivity.class);
    }

    /**
     * The implicit settings action is limited to this app's package by setPackage. The type extra
     * is "setting" or "user".
     */
    private void startSettings(String type) {
        android.util.Log.e(TAG, "startSettings:" + type);
        Intent intent = new Intent("com.talletia.smarthome.action.settings");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    /**
     * Drops any pending rebuild and timeout and ends the pull now, on the next handler turn.
     */
    private void sendSwipeUpdatedMsg() {
        ZLog.d(TAG, "sendSwipeUpdatedMsg");
        mHandler.removeMessages(MSG_UPDATE_VIEW);
        mHandler.removeMessages(MSG_SWIPE_FINISH);
        mHandler.removeMessages(MSG_SWIPE_TIMEOUT);
        mHandler.sendEmptyMessage(MSG_SWIPE_FINISH);
    }

    /**
     * Restores the clicks that refreshListAndStatus disabled and stops the refresh animation.
     */
    private void onSwipeUpdateFinish() {
        ZLog.d(TAG,"onSwipeUpdateFinish updateView");
        mRecyclerView.setClickable(true);
        swipeRefreshLayout.onRefreshComplete();
    }

    /**
     * Returns true only the first time an oid is seen, and records the oid while doing so.
     */
    private boolean showConfigDialog(String oid) {
        boolean showConfig = false;
        if (!hasShownConfigDialog.contains(oid)) {
            showConfig = true;
            hasShownConfigDialog.add(oid);
        }
        return showConfig;
    }

    /**
     * Closes any open prompt first, then looks the oid up as a found router and, failing that, as
     * a net-config device. If neither is found, no dialog appears. The title falls back to the
     * model when the name is empty.
     */
    private void showRouterConfigDialog(String oid) {
        if (routerConfigDialog != null) {
            routerConfigDialog.dismiss();
            routerConfigDialog = null;
        }
        if (routerConfigDialog == null) {
            CompoundDeviceInfo device = AppMainBackend.getInstance().getFoundRouterByOid(oid);
            if(device == null){
                device = AppMainBackend.getInstance().getFoundNetConfigbyOid(oid);
                if(device == null){
                    ZLog.e(TAG,"showRouterConfigDialog getFoundRouterByOid null:" + oid);
                    return;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.alert_title);
            String title = device.basicDeviceInfo.name;
            if(TextUtils.isEmpty(title)){
                title = device.basicDeviceInfo.model;
            }
            builder.setMessage(getString(R.string.alert_config_msg, title));
            builder.setNegativeButton(R.string.not_config, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            CompoundDeviceInfo finalDevice = device;
            builder.setPositiveButton(R.string.config_rightnow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        if (finalDevice != null) {
                            // Devices with isSupportNetConfig open the wizard route and then hand
                            // it the device as the current AP. Other devices go through
                            // OuterInterfaceEntry.
                            if (finalDevice.basicDeviceInfo.isSupportNetConfig) {
                                ARouter.getInstance().build("/confignetRouter/ConfigWizard").navigation();
                                NetConfig.getInstance().setCurAPInfo(finalDevice);
                            } else {
                                OuterInterfaceEntry.getInstance().startRouterConfigActivity(getContext(), finalDevice);
                            }
                        } else {
                            ZLog.e(TAG, "startRouterConfigActivity device null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            routerConfigDialog = builder.create();
        }
        routerConfigDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Log.e(TAG,"onCreateOptionsMenu is not zlife");
    }

    /**
     * The message item needs a login to open, but the click is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e(TAG, "onOptionsItemSelected ");
        if (item.getItemId() == R.id.add_device) {
            addDevice();
            return true;
        } else if (item.getItemId() == R.id.settings) {
            startSettings("setting");
            return true;
        } else if (item.getItemId() == R.id.user) {
            startSettings("user");
            return true;
        } else if (item.getItemId() == R.id.message) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                Utils.startInterActivity(getContext(), MessageCenterActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the device last opened through onLoginAndAdd. The inherited curBindDevice is set
     * before the view model starts binding.
     */
    @Override
    public void startBindDevice(String routerOid) {
        super.startBindDevice(routerOid);
        this.curBindDevice = this.curViewDevice;
        viewModel.startBindDevice(curViewDevice, routerOid, getActivity());
    }

    /**
     * Opens the login-and-bind activity with the first flag true and the auto flags false, in
     * contrast with the auto path in onLoginAndAdd. It reads curViewDevice, so that field must
     * already be set.
     */
    private void showBindHintDialog() {
        LoginAndBindingActivity.startLoginAndBindActivity(getActivity(), true, curViewDevice.basicDeviceInfo.oid, curViewDevice.devHost != null || AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), false, false, false, AccessProtocolTypes.isZLink2Device(curViewDevice.basicDeviceInfo.getDeviceAccessProtocol()), curViewDevice.basicDeviceInfo.deviceManufacturer, curViewDevice.basicDeviceInfo.deviceLoginMode);
    }

    private void dismissBindHintDialog() {
        if (bindHintDialog != null) {
            bindHintDialog.dismiss();
        }
    }

    /**
     * Dropping the reference lets showRouterConfigDialog build a fresh dialog next time.
     */
    private void dismissRouterConfigDialog() {
        if (routerConfigDialog != null) {
            routerConfigDialog.dismiss();
        }
        routerConfigDialog = null;
    }

    /**
     * Card params and the view model come first because initViews, which runs later, needs both.
     * EventBus registration happens even without arguments; the ids then stay empty, which the
     * filters treat as no home and no room.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCardParams(null);
        initDataListeners();
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        if (getArguments() == null) {
            return;
        }
        ZLog.d(TAG,"onCreate:" + this + "--homeInfoHasUpdated:" + homeInfoHasUpdated);
        mRoomId = getArguments().getString("roomId");
        mHomeId = getArguments().getString("homeId");
        title = getArguments().getString(ARG_TITLE);
        selectHomeEntity = getSelectHomeById(mHomeId);
        fragmentCreated = true;
        ZLog.d(TAG, "dev test onCreate getCurInfo:" + getCurInfo());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ZLog.d(TAG,"onViewCreated");
        // longPressedDistanceLimit is loaded after initViews, but no touch can reach the listeners
        // before the view is attached.
        initViews(view);
        longPressedDistanceLimit = getContext().getResources().getDimensionPixelSize(R.dimen.long_pressed_distance_limit);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.devices_fragment, container, false);
        ZLog.d(TAG,"onCreateView:" + this);
        return view;
    }

    /**
     * Clears the prompt history, players, adapter, pending messages and the new-bind oid, then
     * unregisters from EventBus. Events delivered before the unregister find mDeviceAdapter null
     * and return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestory = true;
        hasShownConfigDialog.clear();
        releaseResources();
        viewModel.clearMessage();
        mHandler.removeCallbacksAndMessages(null);
        AppMainBackend.getInstance().setNewBindOid(null);
        EventBus.getDefault().unregister(this);
        ZLog.d(TAG,"onDestroy:" + this + "--cur:" + getCurInfo());
    }

    /**
     * Resets adapter and DeviceOperation state and re-applies the drag setting, since
     * selectHomeEntity may have loaded meanwhile. It re-enables clicks an interrupted refresh left
     * disabled and resumes only this fragment's cards by calling onEvent directly rather than
     * posting. Then it rebuilds the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG,"onResume:" + this);
        resumed = true;
        ZTEHomecareSDK.setResponseCodeSwitch(true);
        ((HomeActivity) getActivity()).hasParaExtra();
        ZLog.d(TAG,"onResume mDeviceAdapter:" + mDeviceAdapter);
        if(mDeviceAdapter != null) {
            mDeviceAdapter.onDestroy();
            setDragEnabledOrNot();
        }
        if (deviceOperation != null) {
            deviceOperation.onDestroy();
        }
        mHandler.removeMessages(MSG_SCAN_AGAIN);
        if (!mRecyclerView.isClickable()) {
            mRecyclerView.setClickable(true);
        }
        ZLog.d(TAG,"onResume getCurInfo:" + getCurInfo());
        onEvent(new OnCameraPlayMsg("onResume", null, ""));
        updateView(true);
        Analytics.onPageStart(this.getContext(), "homeFragmnet");
    }

    /**
     * removeCallbacksAndMessages drops every pending rebuild, swipe message and delayed
     * message-jump runnable. The cards of this fragment are paused through a direct onEvent call.
     */
    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG,"onPause:" + this);
        resumed = false;
        viewModel.clearMessage();
        mHandler.removeCallbacksAndMessages(null);
        AppMainBackend.getInstance().setNewBindOid(null);
        mHandler.removeMessages(MSG_SCAN_AGAIN);
        onEvent(new OnCameraPlayMsg("onPause", null, ""));
        Analytics.onPageEnd(this.getContext(), "homeFragmnet");
    }

    /**
     * The 2000 ms MSG_SWIPE_TIMEOUT ends the pull even when no result arrives, and clicks stay
     * disabled until then. A stored failed home-system check retries that check; otherwise the
     * whole device list is fetched again.
     */
    public void refreshListAndStatus() {
        ZLog.d(TAG, "refreshListAndStatus");
        mHandler.removeMessages(MSG_SWIPE_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SWIPE_TIMEOUT, 2000);
        mRecyclerView.setClickable(false);
        boolean isCheck = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "key_check_user_home_system_failed", false);
        if (isCheck && !LoginDataManager.getInstance().isOnlyCheck()) {
            ZLog.d(TAG, "refreshListAndStatus: startCheckAndUpdate");
            LoginDataManager.getInstance().startCheckAndUpdate(null, true);
        } else {
            AppMainBackend.getInstance().getAllDeviceData(false,true);
        }
    }

    // 解绑开始时显示删除中的加载框，结束时移除
    private void onUnbind(boolean unbindStarted) {
        if (unbindStarted) {
            // unbindShareType must already hold a value; true shows the device-deleting text and
            // false the generic deleting text.
            showLoadingDialog(getString(viewModel.unbindShareType.getValue().booleanValue() ? R.string.device_deleting : R.string.deleting), false);
        } else {
            removeLoadingDialog();
        }
    }

    /**
     * Does nothing for oids that have no card.
     */
    private void removeBigCard(String oid) {
        CameraBigCard bigCard = cameraBigCardMap.get(oid);
        ZLog.d(TAG, "removeBigCard bigCard:" + bigCard + "--deviceId:" + oid);

        if (bigCard != null) {
            ZLog.d(TAG, "removeBigCard");
            removeBigCard(bigCard, oid);
        }
    }

    /**
     * The entry is removed before the player stops, so loops over cameraBigCardMap values no
     * longer reach a card that is being destroyed.
     */
    private void removeBigCard(CameraBigCard bigCard, String oid) {
        ZLog.d(TAG, "removeBigCard: deviceId = " + oid);
        cameraBigCardMap.remove(oid);
        bigCard.stopPlayByChange(false, false);
        bigCard.onDestroy();
        ZLog.d(TAG,"removemediaPlayer : " + oid);
    }

    private String iconUrl = "";


    /**
     * Removes exactly the observers that initDataListeners attached.
     */
    private void unObserverData() {
        viewModel.devHostResult.removeObserver(resultStateListener);
        viewModel.zteLinkResult.removeObserver(resultStateListener);
        viewModel.deviceListAll.removeObserver(deviceDataListener);
        viewModel.unbindStarted.removeObserver(unBindListener);
        viewModel.routerUnInited.removeObserver(routerUnInitListener);
        viewModel.devHostList.removeObserver(deviceHostDataListener);
    }

    /**
     * Returns false for a null list or oid, and skips entries without an oid, so partial records
     * never match.
     */
    private boolean hasInList(List<CompoundDeviceInfo> list, String oid) {
        if (list == null || oid == null) {
            ZLog.d(TAG,"hasInList: list or oid is null");
            return false;
        }
        for (CompoundDeviceInfo device : list) {
            if (device == null || device.basicDeviceInfo == null || device.basicDeviceInfo.oid == null) {
                continue;
            }
            if (device.basicDeviceInfo.oid.equals(oid)) {
                ZLog.d(TAG, "hasInList oid:" + oid + "--list:" + list);
                return true;
            }
        }
        return false;
    }

    /**
     * Every path returns true. Its only other effect is refilling lastData whenever the device
     * count differs from the cached count.
     */
    private boolean hasUpdate() {
        try {
            List<CompoundDeviceInfo> deviceInfos = viewModel.deviceListAll.getValue();
            if (deviceInfos == null) {
                ZLog.d(TAG, "hasUpdate 11");
                return true;
            }
            if (lastData == null) {
                for (CompoundDeviceInfo deviceItem : deviceInfos) {
                    new CompoundDeviceInfo();
                    lastData.put(deviceItem.basicDeviceInfo.oid, deviceItem);
                }
                ZLog.d(TAG, "hasUpdate 22");
                return true;
            }
            if (deviceInfos.size() != lastData.size()) {
                lastData.clear();
                for (CompoundDeviceInfo deviceItem : deviceInfos) {
                    lastData.put(deviceItem.basicDeviceInfo.oid, deviceItem);
                }
                ZLog.d(TAG, "hasUpdate 33");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        ZLog.d(TAG, "hasUpdate 44");
        return true;
    }

    /**
     * Updates only big cards whose plugin id equals msg.appId and whose oid is in msg.oids. A
     * finished message clears rnDownloading; otherwise the progress is copied. The card then
     * redraws from the updated info.
     */
    public void notifyCameraBigCardItemChange(OnPluginUpdateMsg msg) {
        ZLog.e(TAG,"notifyCameraBigCardItemChange");
        for (CameraBigCard bigCard : cameraBigCardMap.values()) {
            CompoundDeviceInfo info = bigCard.videoItem;
            ProductInfoResult.PluginInfo pluginInfo = info.basicDeviceInfo.pluginInfo;
            if (pluginInfo != null && msg.appId.equals(pluginInfo.getPluginId())) {
                if (msg.oids.contains(info.basicDeviceInfo.oid)) {
                    ZLog.d(TAG,"notifyItemChange: deviceInfo = " + info + "; " + info.basicDeviceInfo.state);
                    if (msg.finished) {
                        info.basicDeviceInfo.rnDownloading = false;
                    } else {
                        info.basicDeviceInfo.plugin_progress = msg.progress;
                    }
                    ZLog.e(TAG,"notifyCameraBigCardItemChange oid : " + info.basicDeviceInfo.oid);
                    bigCard.setCameraDeviceState(info);
                }
            }
        }

    }

    /**
     * Forwards the finished check to every big card.
     */
    public void notifyCameraBigCardCheckFinished() {
        ZLog.e(TAG,"notifyCameraBigCardItemChange");
        mDeviceAdapter.getData();
        for (CameraBigCard bigCard : cameraBigCardMap.values()) {
            bigCard.notifCheckFinished();
        }

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZLog.d(TAG,"onConfigurationChanged");
        processConfigChangeForPad(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG,"onActivityResult requestCode:"+requestCode+"--resultCode:"+resultCode);
    }

    /**
     * Ignored once the adapter is gone. Types 1 and 2 forward the plugin update, type 3 tells
     * DeviceOperation after a 1000 ms delay, and type 4 passes the download oid. Big cards get
     * each one only while the adapter has a header layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPluginUpdateMsg msg) {
        Log.d(TAG, "onEvent: OnPluginUpdateMsg: " + msg);
        if(mDeviceAdapter != null){
            if (msg.type == 1 || msg.type == 2) {
                deviceOperation.notifyItemChange(msg);
                if(mDeviceAdapter.hasHeaderLayout()){
                    notifyCameraBigCardItemChange(msg);
                }

            }else if (msg.type == 3) {
                if(mHandler != null){
                    mHandler.postDelayed(() -> deviceOperation.notifyCheckFinished(), 1000);
                }else{
                    deviceOperation.notifyCheckFinished();
                }

                if(mDeviceAdapter.hasHeaderLayout()){
                    notifyCameraBigCardCheckFinished();
                }
            }else if (msg.type == 4) {
                deviceOperation.setDownloadOid(msg);
                if(mDeviceAdapter.hasHeaderLayout()){
                    notifyCameraBigCardSetDownloadOid(msg);
                }
            }
        }
    }



    /**
     * Each type is checked on its own. "remove" drops the card, sets display status 2 locally and
     * rebuilds. "stopPlay" and "stopPlayAuto" stop every card except the one named. "onResume" and
     * "onPause" skip the named card too, and a null id skips none. "startVoice" gives the oid to
     * every card; "rename" updates only the matching card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCameraPlayMsg message) {
        ZLog.e(TAG, "cameratest onEvent OnCameraPlayMsg deviceId: " + message.deviceId + ", type: " + message.type);
        if (message.type.equals("remove") && cameraBigCardMap.get(message.deviceId) != null) {
            removeBigCard(message.deviceId);
            updateCardStatus(message.deviceId, 2);
            updateView(true);
        }

        if (message.type.equals("thirdPlayStopFirst")) {
            CameraBigCard card = cameraBigCardMap.get(message.deviceId);
            if (card != null) {
                card.stopPlayByChange(true, false);
            }
        }

        if (message.type.equals("stopPlay")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                if (checkBigCardOid(card, message.deviceId)) {
                    continue;
                }
                card.stopPlayByChange(false, false);
            }
        }

        if (message.type.equals("onResume")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                if (checkBigCardOid(card, message.deviceId)) {
                    continue;
                }
                card.onFragmentResume(mRoomId);
            }
        }

        if (message.type.equals("onPause")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                if (checkBigCardOid(card, message.deviceId)) {
                    continue;
                }
                card.onFragmentPause();
            }
        }


        if (message.type.equals("stopPlayAuto")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                if (checkBigCardOid(card, message.deviceId)) {
                    continue;
                }
                card.stopPlayByChange(true, false);
            }
        }

        if (message.type.equals("startVoice")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                card.startVoice(message.deviceId);
            }
        }

        if (message.type.equals("rename")) {
            for (CameraBigCard card : cameraBigCardMap.values()) {
                if (checkBigCardOid(card, message.deviceId)) {
                    card.updateName(message.message);
                }
            }
        }
    }

    /**
     * Null-safe oid match; a null oid never matches, which is what lets null-id messages reach
     * every card.
     */
    private boolean checkBigCardOid(CameraBigCard card, String oid) {
        return card != null && card.videoItem != null && card.videoItem.basicDeviceInfo != null
                && card.videoItem.basicDeviceInfo.oid != null && card.videoItem.basicDeviceInfo.oid.equals(oid);
    }

    /**
     * In the old home system, each finished detail also counts toward the plugin update check. A
     * finished detail refreshes a matching big card and then the row. A finished isGuwangData
     * detail for an oid other than the newly bound one may trigger the message jump.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDeviceDetailUpdate message) {


        if(!AppMainBackend.getInstance().isNewUserHomeSystem()){
            checkDeviceUpdateDetailFinished(message);
        }
        List<CompoundDeviceInfo> deviceInfos = viewModel.deviceListAll.getValue();
        for (int i = 0; i < deviceInfos.size(); i++) {
            if(deviceInfos.get(i).basicDeviceInfo.oid.equals(message.oid)){
                Log.e(TAG,"OnDeviceDetailUpdate: " + deviceInfos.get(i).basicDeviceInfo.toString());
            }
        }
        Log.e(TAG,"OnDeviceDetailUpdate: " + message.oid + "--end:" + message.end);
        if (mDeviceAdapter == null) {
            return;
        }
        if (message.end && cameraBigCardMap.containsKey(message.oid)) {
            for (int i = 0; i < deviceInfos.size(); i++) {
                if(deviceInfos.get(i).basicDeviceInfo.oid.equals(message.oid)){
                    Log.e(TAG,"OnDeviceDetailUpdate updateBigCardHolder");
                    CameraBigCard bigCard = cameraBigCardMap.get(message.oid);
                    bigCard.updateBigCardHolder(deviceInfos.get(i));
                }
            }
        }
        deviceOperation.notifyItemChange(message.oid);
        String newBindId = AppMainBackend.getInstance().getNewBindOid();
        ZLog.d(TAG,"onDataUpdate onEvent OnDeviceDetailUpdate:" + message.oid + "--newBindId:" + newBindId + "-message.end:" + message.end + "-message.guwang:" + message.guwang);
        if (message.end && message.guwang && (newBindId == null || !message.oid.equals(newBindId))) {
            processMessageJump(message.oid);
        }
    }

    /**
     * deviceUpdateDetailCount lives in AppMainBackend and grows by one per finished detail. When
     * it equals getDevHostNum it resets to 0 and posts a plugin update check for the deduplicated
     * plugin ids. The timestamp makes each work name unique.
     */
    private void checkDeviceUpdateDetailFinished(OnDeviceDetailUpdate message) {
        ZLog.d(TAG,"checkDeviceUpdateDetailFinished: oid = " + message.oid + "; end = " + message.end);
        if(message.end){
            AppMainBackend.getInstance().deviceUpdateDetailCount ++;
        }
        if(AppMainBackend.getInstance().getDevHostNum() == AppMainBackend.getInstance().deviceUpdateDetailCount){
            ZLog.d(TAG,"checkDeviceUpdateDetailFinished: finished, num = " + AppMainBackend.getInstance().deviceUpdateDetailCount);
            AppMainBackend.getInstance().deviceUpdateDetailCount = 0;
            mHandler.post(() -> {
                List<String> pluginList = new ArrayList<>();
                for(CompoundDeviceInfo deviceInfo:viewModel.deviceListAll.getValue()){
                    ProductInfoResult.PluginInfo pluginInfo = deviceInfo.basicDeviceInfo.pluginInfo;
                    ZLog.d(TAG,"checkDeviceUpdateDetailFinished: " + deviceInfo.basicDeviceInfo.name + "; pluginInfo = " + pluginInfo);
                    if(pluginInfo != null){
                        pluginList.add(pluginInfo.getPluginId());
                    }
                }
                // Passing the ids through a HashSet removes duplicates, so two devices with one
                // plugin give one id; the order is not preserved.
                Set set = new HashSet(pluginList);
                pluginList.clear();
                pluginList.addAll(set);
                ZLog.d(TAG,"checkDeviceUpdateDetailFinished: pluginList = " + pluginList);
                if(!pluginList.isEmpty()){
                    Data.Builder builder = new Data.Builder();
                    builder.putString("action", "com.talletia.smarthome.plugin.action.check.update");
                    builder.putStringArray("data", pluginList.toArray(new String[pluginList.size()]));
                    builder.putBoolean("local", false);

                    String workName = "com.talletia.smarthome.plugin.action.check.update" + "---" + System.currentTimeMillis();
                    PluginDownloadWorker.startPluginWork(AppApplication.appContext,builder.build(),workName);
                }
            });
        }
    }

    boolean fragmentCreated = false;
    boolean homeInfoHasUpdated = false;

    // 所有摄像头详情刷新完成后，处理消息中心带入的跳转参数
    private void processMessageJump(String oid) {
        // Only runs when the host activity was opened with a "param" extra. Each finished camera
        // detail raises refreshDetailNum. When it equals getCammeraNum(true), the jump runs 500 ms
        // later and then removes the extra, so it happens only once.
        if (getActivity().getIntent().hasExtra("param")) {
            ZLog.d(TAG, "processMessageJump hasExtra");
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost != null) {
                if (devHost.isCameraDevice()) {
                    refreshDetailNum++;
                }
            } else {
                ZLog.e(TAG, "processMessageJump devHost null");
            }
            ZLog.d(TAG, "processMessageJump refreshDetailNum:" + refreshDetailNum);
            if (AppMainBackend.getInstance().getCammeraNum(true) == refreshDetailNum) {
                refreshDetailNum = 0;
                mHandler.postDelayed(() -> {
                    Bundle bundle = getActivity().getIntent().getBundleExtra("param");
                    boolean fromWechatMsg = getActivity().getIntent().getBooleanExtra("fromWechatMsg", false);
                    ZLog.d(TAG, "processMessageJump getBundleExtra bundle:" + bundle + "; fromWechatMsg = " + fromWechatMsg);
                    if (bundle != null && !fromWechatMsg) {
                        String msgOid = bundle.getString("oid");
                        CompoundDeviceInfo device = AppMainBackend.getInstance().getBondDeviceByOid(true, msgOid);
                        boolean openedRn = false;
                        if (device != null) {
                            DevHost deviceHost = device.devHost;
                            // Only camera devices whose access type equals the string compared
                            // here, and whose action is one of the listed codes, open the RN
                            // message page. Every other case uses the message center jump intent.
                            if (deviceHost != null && deviceHost.isCameraDevice() && "SCP-ZLink2.0".equals(deviceHost.getAccessType())) {
                                int action = bundle.getInt("action");
                                if (action == 5015 || action == 5011 || action == 5010 || action == 5019 || action == 5020
                                        || action == 5021 || action == 5022 || action == 5023) {
                                    Bundle rnBundle = new Bundle();
                                    rnBundle.putString("page", "message");
                                    RnPluginUtils.startRn(device, rnBundle, true);
                                    ZLog.d(TAG, "processMessageJump: go to RN with oid = " + msgOid);
                                    openedRn = true;
                                }
                            }
                        }
                        if (!openedRn) {
                            Intent jumpIntent = MessageCenterController.getJumpIntentForSplashActivity(getActivity(), bundle);
                            ZLog.d(TAG, "processMessageJump getJumpIntentForSplashActivity:" + jumpIntent);
                            if (jumpIntent != null) {
                                if (device != null && device.devHost != null) {
                                    jumpIntent.putExtra("isSCPDeviceMsg", !device.devHost.isSHCPDevice());
                                }
                                jumpIntent.setPackage(AppApplication.appContext.getPackageName());
                                startActivity(jumpIntent);
                            }
                        }
                        getActivity().getIntent().removeExtra("param");
                    }
                }, 500);
            }
        } else {
            ZLog.e(TAG, "processMessageJump no extra");
        }
    }

    /**
     * Marks the matching device's devHost as a big card with the given display status. setValue
     * republishes the same list on the main thread, so deviceDataListener schedules the rebuild
     * that moves the card.
     */
    private void updateCardStatus(String oid, int display_status) {
        List<CompoundDeviceInfo> curList = viewModel.deviceListAll.getValue();
        for (CompoundDeviceInfo deviceItem : curList) {
            if (TextUtils.equals(deviceItem.basicDeviceInfo.oid, oid)) {
                if (deviceItem.devHost != null) {
                    deviceItem.devHost.setCameraBigCard(true);
                    deviceItem.devHost.setDisplayStatus(display_status);
                }
            }
            viewModel.deviceListAll.setValue(curList);
        }
    }

    private List<RoomEntity> mRoomList = new ArrayList<>();

    /**
     * Each card is tied to the current room id, the RecyclerView, adapter, view model and
     * DeviceOperation of this fragment.
     */
    private CameraBigCard createCameraBigCard(View.OnClickListener mOnClickListener, CompoundDeviceInfo item) {
        return new CameraBigCard(getActivity(), mRoomId, mRecyclerView, item, mDeviceAdapter, viewModel, deviceOperation);
    }

    /**
     * Parses a long-connection message and updates the ScpHost of the device with the given oid.
     * Bad JSON, a missing key or a devHost that is not an ScpHost throws, and the catch drops the
     * message. Each updated device is refreshed through onDetailUpdate1(true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScpLongMsgEvent message) {
        Log.d(TAG, "onEvent ScpLongMsgEvent token");
        String scpMsg = message.getScpLongMsg();
        ZLog.d(TAG,"scpLongMsg : " + scpMsg);
        try {
            JSONObject jsonObject = new JSONObject(scpMsg);
            String eventCode = jsonObject.getString("eventCode");
            if ("12211010".equals(eventCode) || "12211030".equals(eventCode)) {
                String oid = jsonObject.getString("oid");
                JSONObject bodyObject = jsonObject.getJSONObject("body").getJSONObject("params");
                List<CompoundDeviceInfo> list = viewModel.deviceListAll.getValue();
                for (CompoundDeviceInfo deviceInfo : list) {
                    if (deviceInfo.basicDeviceInfo.oid.equals(oid)) {
                        ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                        if (bodyObject.has("triggerType")) {
                            // 区分当前是触发一上报的 还是 触发二上报的
                            // - triggerType=1: shade 绑定到第一个触发状态 (zlink2Shade)
                            // - triggerType=2: shade 绑定到第二个触发状态 (zlink2Shade1)
                            String triggerType = bodyObject.optString("triggerType", "1");
                            boolean shadeValue = bodyObject.getBoolean("shade");
                            if ("2".equals(triggerType)) {
                                scpHost.zlink2Shade1 = shadeValue;
                                ZLog.d(TAG, "onEvent(device): update zlink2Shade1=" + shadeValue + " for oid=" + oid + " (triggerType=2)");
                            } else {
                                scpHost.zlink2Shade = shadeValue;
                                ZLog.d(TAG, "onEvent(device): update zlink2Shade=" + shadeValue + " for oid=" + oid + " (triggerType=1)");
                            }
                        } else if (bodyObject.has("shade1")) {
                            boolean shade1Value = bodyObject.getBoolean("shade1");
                            scpHost.zlink2Shade1 = shade1Value;
                            ZLog.d(TAG, "onEvent(RN): update zlink2Shade1=" + shade1Value + " for oid=" + oid);
                        } else if (bodyObject.has("shade")) {
                            boolean shadeValue = bodyObject.getBoolean("shade");
                            scpHost.zlink2Shade = shadeValue;
                            ZLog.d(TAG, "onEvent(RN or single): update zlink2Shade=" + shadeValue + " for oid=" + oid);
                        }
                        deviceInfo.onDetailUpdate1(true);
                    }
                }
            }
            if ("15512000".equals(eventCode)) {
                String oid = jsonObject.getString("oid");
                if (jsonObject.getJSONObject("body").getJSONObject("params").has("brightness")) {
                    int brightness = jsonObject.getJSONObject("body").getJSONObject("params").getInt("brightness");
                    List<CompoundDeviceInfo> list = viewModel.deviceListAll.getValue();
                    for (CompoundDeviceInfo deviceInfo : list) {
                        if (deviceInfo.basicDeviceInfo.oid.equals(oid)) {
                            ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                            scpHost.brightness = brightness;
                            ((CompoundDeviceInfo) deviceInfo).onDetailUpdate1(true);
                        }
                    }
                }
                if (jsonObject.getJSONObject("body").getJSONObject("params").has("switch")) {
                    // The switch value is inverted into zlink2Shade, so "switch": true stores
                    // false.
                    boolean switchBool = !jsonObject.getJSONObject("body").getJSONObject("params").getBoolean("switch");
                    List<CompoundDeviceInfo> list = viewModel.deviceListAll.getValue();
                    for (CompoundDeviceInfo deviceInfo : list) {
                        if (deviceInfo.basicDeviceInfo.oid.equals(oid)) {
                            ScpHost scpHost = (ScpHost) deviceInfo.devHost;
                            scpHost.zlink2Shade = switchBool;
                            ((CompoundDeviceInfo) deviceInfo).onDetailUpdate1(true);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setDragEnabledOrNot() {
        // 仅新家庭系统中的非共享家庭允许拖动和排序
        if (AppMainBackend.getInstance().isNewUserHomeSystem() && selectHomeEntity != null && selectHomeEntity.getHomeIdentity() != 1) {
            // 开启拖动
            mDeviceAdapter.getDraggableModule().setDragEnabled(true);
            // 设置拖动回调监听
            mDeviceAdapter.getDraggableModule().setOnItemDragListener(mItemDragListener);
        } else {
            // The drag listener is attached only in the enabled branch; onResume runs this again
            // so a home loaded later can enable dragging.
            mDeviceAdapter.getDraggableModule().setDragEnabled(false);
        }
    }

    private void notifyCameraBigCardSetDownloadOid(OnPluginUpdateMsg msg) {
        for (CameraBigCard bigCard : cameraBigCardMap.values()) {
            bigCard.notifSetOid(msg);
        }

    }

    private static final String ARG_TITLE = "title";

    /**
     * Keys read back in onCreate.
     */
    private static Bundle getRoomBundle(String title, String homeId, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString("homeId", homeId);
        bundle.putString("roomId", roomId);
        return bundle;
    }

    /**
     * Orders the items of list1 by their position in list2, then appends the rest of list1.
     * Example: list1 [a,b,c] and list2 [c,x,a] give [c,a,b]. list1 is changed in place and is left
     * holding [b].
     */
    public List<String> mergeLists(List<String> list1, List<String> list2) {
        List<String> mergedList = new ArrayList<>();

        for (String item : list2) {
            if (list1.contains(item)) {
                mergedList.add(item);
                list1.remove(item);
            }
        }

        mergedList.addAll(list1);
        return mergedList;
    }

    /**
     * Puts the oids that are in full but not in small, the big-card oids, back at their index in
     * full, with small holding the new small-card order. Example: full [A,B1,C] and small [C,A]
     * give [C,B1,A]. Each inserted oid joins small for the next pass, so later indices count
     * earlier insertions.
     */
    public List<String> orderOidPos(List<String> full, List<String> small){
        Map<String,Integer> hm = new HashMap<>();
        Map<String,Integer> sm = new HashMap<>();
        List<String> par = new ArrayList<>();
        for(int i=0; i < full.size(); i ++){
            String tmp = full.get(i);
            if(!small.contains(tmp)){
                par.add(tmp);
                hm.put(tmp,i);
            }
        }
        List<String> ret = new ArrayList<>();
        for(int i =0 ; i < par.size(); i++){
            int s = hm.get(par.get(i));
            for(int j = 0; j < small.size(); j ++){
                if(s == j){
                    List<String> rtmp = new ArrayList<>();
                    // When ret already holds more than j items, it is cut back to its first j, so
                    // the oid lands exactly at index j before small[j].
                    if(ret.size() > j){
                        for(int k =0; k < j; k ++){
                            rtmp.add(ret.get(k));
                        }
                        ret.clear();
                        ret = rtmp;
                    }

                    ret.add(par.get(i));
                    ret.add(small.get(j));
                } else {
                    if(!ret.contains(small.get(j))){
                        ret.add(small.get(j));
                    }
                }
            }
            // An oid whose former index lies past every small oid goes to the end.
            if(!ret.contains(par.get(i))){
                ret.add(par.get(i));
            }
            small = new ArrayList<>();
            for(String tmp:ret){
                small.add(tmp);
            }
        }

        return ret;
    }

    // 用拖动后的大卡片顺序替换总排序中原大卡片所在的位置
    public static List<String> reOrderTotalList(List<String> full,List<String> big,List<String> bignew){
        // Copies full and writes each new big oid into the slot the old big oid at the same index
        // held. Example: full [B1,A,B2,C], big [B1,B2] and bignew [B2,B1] give [B2,A,B1,C]. big
        // and bignew must have the same size and every big oid must be in full, or set throws.
        List<String> ret = new ArrayList<>();
        for(int i = 0; i < full.size(); i++){
            ret.add(full.get(i));
        }
        for(int i = 0; i < big.size(); i++){
            ret.set(full.indexOf(big.get(i)), bignew.get(i));
        }
        return ret;
    }

    /**
     * Until deviceOperation exists, the device is stored and mDeviceAdapterDataObserver retries on
     * the next data change. A null device also sets waitShortcutJump, but the observer ignores it.
     */
    public void performShortcutClick(CompoundDeviceInfo deviceInfo) {
        ZLog.d(TAG, "handleShortcutJumpPage performShortcutClick: " + deviceInfo);
        if (null == deviceOperation || null == deviceInfo) {
            waitShortcutJump = true;
            shortcutDeviceInfo = deviceInfo;
            return;
        }
        deviceOperation.onDeviceClick(deviceInfo);
        waitShortcutJump = false;
        shortcutDeviceInfo = null;
    }

    /**
     * Uses the adapter positions of the first and last attached children as the visible range.
     * Example: children 2 to 7 put a header at index 1 off screen. Only oids already in plyingMap
     * are updated.
     */
    public void updateBigCardItemVisibleStatus() {
        List<DeviceSection> dataList = mDeviceAdapter.getData();
        int start = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
        int end = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        for (DeviceSection item : dataList) {
            if (item.isHeader()) {
                int index = dataList.indexOf(item);
                boolean isShow = index >= start && index <= end;
                String oId = ((CameraBigCard) item.getObject()).videoItem.basicDeviceInfo.oid;
                ZLog.e(TAG, "CameraBigCard: " + oId + "isShow: " + isShow);
                if (AppMainBackend.getInstance().plyingMap.containsKey(oId)) {
                    AppMainBackend.getInstance().plyingMap.put(oId, isShow);
                }
            }
        }
    }

}
