/*
 * Shows one category of event messages for a device or message id taken from the host activity's
 * intent, loaded page by page from the list-emc-detail endpoint. Each resume or swipe restarts at
 * the intent's timestamp, and reaching the list end asks for the next page. Replies arrive in
 * onSuccess: a refresh replaces the shared eventMessages list, a load-more appends to it, and the
 * last row's ctime becomes the cursor for the next page. The adapter holds the same list, so
 * notifyDataSetChanged is enough to redraw. After the first reply, cate 41–43 marks messages read,
 * and action 9510 reports each new message to the ad-stat endpoint.
 */
package com.talletia.smarthome.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.MessageCenterController;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EventListMessages;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.HomecareRequest.AdvRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Passes itself as the listener for its own requests, so list and mark-read replies both come back
 * to onSuccess or onError here.
 */
public class MessageChildFragment extends Fragment implements ResponseListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance shares it; each refresh empties it.
     */
    public static final HashMap<String, Long> shareCameraList = new HashMap<>();
    /**
     * Keys of the host activity's intent extras read in onCreate; the ts extra is read again on
     * every refresh.
     */
    public static final String KEY_PRAMA_OID = "oid";
    public static final String KEY_PRAMA_EMID = "emid";
    public static final String KEY_PRAMA_CATE = "cate";
    public static final String KEY_PRAMA_ACTION = "action";
    public static final String KEY_PRAMA_TS = "ts";
    private static final String TAG = "MessageChildFragment";
    /**
     * Handed by reference to the adapter in onCreateView, so changes here show up after
     * notifyDataSetChanged.
     */
    private final List<EventMessage> eventMessages = new ArrayList<>();
    /**
     * Ids already sent to the ad-stat endpoint; entries are added but never removed, so a message
     * is reported at most once per fragment instance.
     */
    private final Map<String, Boolean> advMap = new HashMap<>();
    private String oid;
    /**
     * Stays 0 when there is no device record and oid is empty; in that case the request sends 0
     * anyway.
     */
    private int odm;
    private String emid;
    private boolean isFirstIn = true;
    private TextView emptyView;
    private ListView listView;
    private MessageChildListAdapter messageChildListAdapter;
    private Integer action;
    private Integer cate;
    /**
     * Uses position as an index into eventMessages, which matches the rows because the adapter
     * shows this same list.
     */
    private final AdapterView.OnItemClickListener onEMEventClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
            EventMessage emEvent = eventMessages.get(position);
            Bundle params = new Bundle();
            if (emEvent.getParams() != null) {
                for (java.util.Map.Entry<String, String> entry : emEvent.getParams().entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
            }
            // Put after the copied params, so it replaces any "action" key the message carried.
            params.putInt("action", action);
            params.putString("title", emEvent.getTitle());
            Intent i = MessageCenterController.getJumpIntentForMoreDetail(getActivity(), params);
            switch (cate) {
                case 90:
                case 95:
                    break;
                case 30:
                    break;
                case 40:
                    break;
                case 50:
                    break;
                case 60:
                case 71:
                    break;
                case 72:
                    break;
                case 73:
                    break;
                case 120:
                    break;
                case 80:
                    break;
                case 100:
                    break;
                case 20:
                    break;
                case 110:
                    break;
                default:
                    break;
            }
            if (i != null) {
                startActivity(i);
            }

        }
    };
    private boolean isMore;
    /**
     * Turns false once a page returns fewer than 10 messages, which stops the scroll listener from
     * asking for more.
     */
    private boolean moreData = true;
    /**
     * Set by the scroll listener before a load-more and cleared by the reply or onError; it keeps
     * repeated onScroll calls from sending the same page twice.
     */
    private boolean isGettingData;
    private boolean isRefreshing = true;
    /**
     * Paging cursor sent as the request's timestamp; starts at 1, which is also what a missing ts
     * extra gives (0 + 1).
     */
    private long lastTs = 1;
    private boolean isSCPDeviceMsg;
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            // Fires when the last row is on screen: for example first 5, visible 5, total 10 gives
            // 10 == 10. totalItemCount > 0 keeps an empty list from loading more.
            if (view.getId() == R.id.message_list && firstVisibleItem + visibleItemCount ==
                    totalItemCount &&
                    totalItemCount > 0 && moreData &&
                    !isGettingData) {
                isGettingData = true;
                onLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
    private SwipeRefreshLayout ptrLayout;

    public static MessageChildFragment newInstance() {
        return new MessageChildFragment();
    }

    /**
     * Clearing isRefreshing sends the reply to the append branch; lastTs still holds the last
     * row's ctime, so the next page continues from there.
     */
    private void onLoadMore() {
        isRefreshing = false;
        isMore = true;
        refreshMessage();
    }

    private void refreshMessage() {
        if (!TextUtils.isEmpty(oid)) {
            // With an oid the device's odm and oid are sent with an empty emid; otherwise the emid
            // alone identifies the list. Both use the path that onSuccess matches.
            HttpAdapterManger.getMessageRequest().listEmDetail(odm, oid, cate, "", true, lastTs, null, null, !isSCPDeviceMsg, new ZResponse("/api/v3/emc/list-emc-detail", this));
        } else {
            HttpAdapterManger.getMessageRequest().listEmDetail(0, null, cate, emid, true, lastTs, null, null, !isSCPDeviceMsg, new ZResponse("/api/v3/emc/list-emc-detail", this));
        }
    }

    /**
     * 上报尚未上报过的广告消息
     */
    private void setAdvStat() {
        // Runs after every list reply, so rows added by a load-more are reported too.
        if ((9510 == action) && !eventMessages.isEmpty()) {//广告数据上报
            String url = "";
            for (EventMessage emEvent : eventMessages) {
                if (!advMap.containsKey(emEvent.getId())) {//未上报数据
                    // Recorded before sending, so a later call does not report the same id again.
                    advMap.put(emEvent.getId(), true);
                    AdvRequest advRequest = new AdvRequest();
                    // Reset for each message so a row without a url param sends an empty url, not
                    // the previous row's.
                    url = "";
                    if (emEvent.getParams() != null) {
                        for (java.util.Map.Entry<String, String> entry : emEvent.getParams().entrySet()) {
                            if ("url".equalsIgnoreCase(entry.getKey())) {
                                url = entry.getValue();
                                break;
                            }
                        }
                    }
                    advRequest.sendAdvState(emEvent.getTitle(), url, 0, true, emEvent
                            .getId(), new ZResponse("/api/ad-stat/v1/report", null));
                }
            }

        }
    }

    /**
     * Restarts paging from the intent's timestamp: a ts extra of 1000 gives lastTs 1001. It needs
     * the fragment attached, since it reads the activity's intent.
     */
    public void gettingRefresh() {
        shareCameraList.clear();
        isRefreshing = true;
        isMore = false;
        lastTs = getActivity().getIntent().getLongExtra(KEY_PRAMA_TS, 0) + 1;
        refreshMessage();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute
                (android.R.attr.actionBarSize, tv, true);
        // The attribute's resourceId is read as a dimension resource, so the spinner stops one
        // action-bar height below the top.
        int actionBarSize = tv.resourceId;
        ptrLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(actionBarSize));
        // Shows the spinner before the first load, which onResume starts right after this.
        ptrLayout.setRefreshing(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oid = getActivity().getIntent().getStringExtra(KEY_PRAMA_OID);
        ZDevHost device = OuterInterfaceEntry.getInstance()
                .getGuwangDeviceInfoByOid(oid);
        if (device != null) {
            // Integer.valueOf throws on a non-numeric odm string. Without a record, a non-empty
            // oid gives 1 for a camera and 2 otherwise.
            odm = Integer.valueOf(device.getOdm());
        } else {
            if (!TextUtils.isEmpty(oid)) {
                if (CameraUtils.isCamera(oid)) {
                    odm = 1;
                } else {
                    odm = 2;
                }
            }
        }
        emid = getActivity().getIntent().getStringExtra(KEY_PRAMA_EMID);
        action = getActivity().getIntent().getIntExtra(KEY_PRAMA_ACTION, -1);
        // Missing extras give -1; cate is unboxed in onCreateView and in the click listener, so
        // this must run before them.
        cate = getActivity().getIntent().getIntExtra(KEY_PRAMA_CATE, -1);
        lastTs = getActivity().getIntent().getLongExtra(KEY_PRAMA_TS, 0) + 1;
        isSCPDeviceMsg = getActivity().getIntent().getBooleanExtra("isSCPDeviceMsg", false);
        ZLog.d(TAG, "isSCPDeviceMsg = " + isSCPDeviceMsg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_child,
                container, false);
        ptrLayout = view.findViewById(R.id.ptr_layout);
        ptrLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        ptrLayout.setOnRefreshListener(this);
        listView = view.findViewById(R.id.message_list);
        emptyView = view.findViewById(R.id.empty_view);
        messageChildListAdapter =
                new MessageChildListAdapter(eventMessages, getActivity());
        listView.setAdapter(messageChildListAdapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(onEMEventClick);
        // cate 90 gets an 8 px divider in the white_ee colour and cate 20 gets none; other
        // categories keep the layout's divider.
        if (cate == 90) {
            listView.setDivider(getResources().getDrawable(R.color.white_ee));
            listView.setDividerHeight(8);
        } else if (cate == 20) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
        return view;
    }

    @Override
    public void onError(String apiPath, int errorCode, String errorMessage) {

        ZLog.d(TAG, "onError");
        // Stops the spinner and allows paging again; the list and cursor are kept.
        ptrLayout.setRefreshing(false);
        isGettingData = false;
    }

    @Override
    public void onRefresh() {
        gettingRefresh();
    }

    /**
     * Reloads from the first page on every resume, for example after returning from a detail
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        gettingRefresh();
    }

    @Override
    public void onSuccess(String apiPath, Object response) {
        ZLog.d(TAG, "onSuccess");
        // Attached on reply, so the empty view stays hidden while the first load is pending.
        listView.setEmptyView(emptyView);
        // Filters out set-emc-read replies, which arrive here too because setWarnInfoRead passes
        // this fragment as listener.
        if ("/api/v3/emc/list-emc-detail".equals(apiPath)) {
            try {
                EventListMessages eventResponse = (EventListMessages) response;
                List<EventMessage> messages = eventResponse.getMessages();
                if (isRefreshing) {
                    // A page under 10 messages ends paging: 7 gives false, while exactly 10 allows
                    // one more request, which may come back empty.
                    moreData = messages.size() >= 10;
                    isGettingData = false;
                    eventMessages.clear();
                    eventMessages.addAll(messages);
                    if (eventMessages.isEmpty()) {
                        emptyView.setText(R.string.loading_label);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else if (isMore) {
                    moreData = messages.size() >= 10;
                    eventMessages.addAll(messages);
                    isGettingData = false;
                }
                if (!eventMessages.isEmpty()) {
                    final EventMessage lastEventMessage = eventMessages.get
                            (eventMessages.size() - 1);
                    // The last row's ctime becomes the cursor for the next load-more.
                    lastTs = lastEventMessage.getCtime();
                }
                messageChildListAdapter.notifyDataSetChanged();
                ptrLayout.setRefreshing(false);
                //二次进入个人告警消息不需要再调用标记已读的接口
                if (isFirstIn) {
                    // Cleared on the first list reply whatever the cate, so mark-read is tried at
                    // most once per instance.
                    isFirstIn = false;
                    if ((41 == cate) ||
                            (42 == cate) ||
                            (43 == cate)) {
                        setWarnInfoRead();
                    }
                }
                setAdvStat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks messages read up to now. It sends the first row's id as emid, leaving the one from
     * the intent in place. The local odm hides the field; it is read from the device record, so without a
     * record no call is made.
     */
    public void setWarnInfoRead() {
        long endTs = System.currentTimeMillis();
        ZDevHost deviceInfo = null;
        String odm = null;
        if (oid != null) {
            deviceInfo = OuterInterfaceEntry.getInstance()
                    .getGuwangDeviceInfoByOid(oid);
        }

        if (deviceInfo != null) {
            odm = deviceInfo.getOdm();
        }

        String readEmid = emid;
        if (!eventMessages.isEmpty()) {
            readEmid = eventMessages.get(0).getId();
        }
        // action or cate of -1 means the intent lacked them, and then no request is made.
        if (odm != null && readEmid != null && action != -1 && cate != -1) {
            HttpAdapterManger.getMessageRequest().setEmcRead(deviceInfo, oid, odm, readEmid, action, cate, 1L, endTs, !isSCPDeviceMsg, new ZResponse("/api/v3/emc/set-emc-read", this));
        }
    }


}
