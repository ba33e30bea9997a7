/*
 * Shows a device's event videos from the last seven days in a grid with sticky headers, loaded in
 * pages of up to ten. The lifecycle drives it: onCreate reads the oid and the seven-day lower
 * bound, onCreateView wires the grid, adapter and delete dialog, and onActivityCreated starts a
 * refresh. Every request reports back to onSuccess or onError, which branch on the API path. The
 * flags isRefreshing, isMore, isGettingData and moreData decide whether a batch replaces or
 * extends the list and whether scrolling may fetch more. Deletions go through the confirmation
 * dialog and end with a full refresh, and a CautionMessage on the event bus also triggers one.
 */
package com.talletia.homegatewaycamera.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.common.utils.eventbus.CautionMessage;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ListHelloVideoActivity;
import com.talletia.homegatewaycamera.adapter.InteractiveVideoAdapter;
import com.talletia.homegatewaycamera.entity.StartPlayVideo;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersGridView;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.zte.homecare.entity.emc.EventListMessages;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.util.ZNotify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the response listener for every HTTP call it makes and as the grid's scroll listener, so
 * all replies and paging triggers funnel into this one object.
 */
public class InteractiveVideoFragment extends Fragment implements
        ResponseListener, AbsListView.OnScrollListener {

    /**
     * Root view kept so onSuccess can look up the empty-state view after a network reply.
     */
    private View view;
    private static final int OnceGetVideoNum = 10;// 每次请求最多返回10个，少于10个时说明已全部返回
    private boolean isMore;// 是否加载更多
    private boolean isRefreshing;// 是否是刷新
    /**
     * Set when a scroll starts a load-more. It is cleared in onError, on an empty reply, or when a
     * load-more batch arrives; while it is set, further scroll-triggered loads are ignored.
     */
    private boolean isGettingData;
    private StickyZGridMyHeadersGridView mGridView;// 自定义的headerGridView
    /**
     * Delete confirmation dialog, built once by initPopupWindow and reused for both deleting the
     * selection and deleting all.
     */
    private AlertDialog myPopupWindow;
    private InteractiveVideoAdapter mAdapter;
    private LoadingDialog loadingDialog;
    private LinearLayout mLayout;
    private TextView mDelete, mDeleteAll;
    /**
     * Device id read from the fragment arguments in onCreate; every request and the adapter depend
     * on it.
     */
    private String oid;
    private long endtime;// 查询结束时间
    private boolean moreData = true;// 是否还有更多数据，判断是否需要加载更多
    /**
     * Set by the delete button handlers just before the dialog opens, and read both by the
     * dialog's confirm action and by the remove reply in onSuccess.
     */
    private boolean isDeleteAll;// 是否全删


    /**
     * Drops the reference after dismissing, so the next showLoadingDialog builds a fresh dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

    }

    /**
     * 显示Loading
     */
    private void showLoadingDialog(String msg, boolean cancelable) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Leaves edit mode: clears every item's selection flag and hides the bottom delete bar. Does
     * nothing while the list is empty.
     */
    public void cancel() {
        if (mAdapter.getVideoList().isEmpty()) {
            return;
        }
        mAdapter.setIsEdit(false);
        for (EventMessage eventMessage : mAdapter.getVideoList()) {
            eventMessage.setIsSelect(false);
        }
        mLayout.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Enters edit mode and shows the bottom delete bar, again only when there is something to
     * edit.
     */
    public void edit() {
        if (mAdapter.getVideoList().isEmpty()) {
            return;
        }
        mLayout.setVisibility(View.VISIBLE);
        mAdapter.setIsEdit(true);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Starts a fresh load from the end of today and marks it as a refresh, so onSuccess replaces
     * the list instead of appending; the loading dialog cannot be cancelled.
     */
    public void getRefresh() {
        showLoadingDialog(AppApplication.appContext.getResources().getString(
                R.string.loadingd_ialog_loading_tip), false);
        isRefreshing = true;
        isMore = false;
        getVideoList(getTs(" 23:59:59"));

    }
    // 返回今天指定时刻（str为" HH:mm:ss"）的时间戳，出错时返回0
    public long getTs(String str) {
        long l = 0;
        try {
            Time time = new Time();
            time.setToNow();

            // Builds the date part from the current local time as yyyy-MM-dd, then appends str to
            // form a full date-time string.
            String dataStr = "";
            // 年
            String dday = String.format("%04d-", time.year);
            dataStr += dday;


            // 月
            String dhour = String.format("%02d-", time.month + 1);
            // Time.month is zero-based, hence the +1.
            dataStr += dhour;


            // 日
            String dminute = String.format("%02d", time.monthDay);
            dataStr += dminute;

            dataStr += str;



            // Parsed in the default time zone; any parse failure is caught below and leaves the
            // result at 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
             Date date = sdf.parse(dataStr);

            l = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
    /**
     * Requests one page of events for this device between ts (latest) and endtime (earliest); the
     * 10 passed here is the page size that OnceGetVideoNum is compared against. onCreate must
     * already have set oid and endtime.
     */
    public void getVideoList(long ts) {
        // The bound device's SHCP flag is looked up on each call and passed through to the
        // request.
        boolean isSHCPDevice = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid).isSHCPDevice();
        HttpAdapterManger.getMessageRequest().listEmDetail(1, oid, 60, "", true, ts, endtime, 10,isSHCPDevice, new ZResponse("/api/v3/emc/list-emc-detail",
                        InteractiveVideoFragment.this)
        );

    }

    /**
     * Builds the confirmation dialog only once. The delete click listeners call show on it, so it
     * must exist before they fire, which onCreateView ensures.
     */
    public void initPopupWindow() {
        if (myPopupWindow == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(AppApplication.appContext.getResources().getString(
                    R.string.history_delete_tips));
            builder.setNegativeButton(AppApplication.appContext.getResources().getString(
                    R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            builder.setPositiveButton(AppApplication.appContext.getResources().getString(
                    R.string.history_delete_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Delete-all sends one removal request built from the first listed item and
                    // the current time rather than a list of ids. The list is non-empty here
                    // because the delete bar only appears through edit, which checks that.
                    if (isDeleteAll) {// 全删
                        EventMessage eventMessage = mAdapter.getVideoList().get(0);
                        long ts = System.currentTimeMillis();
                        DevHost bondedDevice =OuterInterfaceEntry.getInstance()
                                .getGuwangDeviceInfoByOid(oid);
                        HttpAdapterManger
                                .getMessageRequest()
                                .removeEmc(
                                        oid,
                                        eventMessage.getOdm(),
                                        eventMessage.getId(),
                                        eventMessage
                                                .getAction(),
                                        eventMessage.getCate(),
                                        1L,
                                        ts, bondedDevice.isSHCPDevice(),
                                        new ZResponse(
                                                "/api/v3/emc/remove-emc",
                                                InteractiveVideoFragment.this));
                    } else {
                        StringBuffer emcId =new StringBuffer();
                        // Checked here as well as in the delete button handler, so an empty
                        // selection never reaches the server.
                        if (mAdapter.getmSectionList().isEmpty()) {
                            ZNotify.Notify(AppApplication.appContext.getResources()
                                            .getString(R.string.choose_delete_video));
                            return;
                        }
                        // 拼接所选视频的id，以逗号分隔
                        for (EventMessage eventMessage : mAdapter.getmSectionList()) {
                            // Example: selected ids 5, 8 and 9 give "5,8,9". The first id goes in
                            // without a separator because the buffer is still empty.
                            if (!TextUtils.isEmpty(emcId)) {
                                emcId.append(",");
                                emcId.append(eventMessage.getId());
                            } else {
                                emcId.setLength(0);
                                emcId.append(eventMessage.getId());
                            }

                        }
                        // The odm, action and cate fields come from the first selected item; the
                        // full id list travels in emcId.
                        EventMessage eventMessage = mAdapter.getmSectionList().get(0);
                        HttpAdapterManger
                                .getMessageRequest()
                                .removeSelectEmcList(
                                        oid,
                                        eventMessage.getOdm(),
                                        eventMessage.getId(),
                                        emcId.toString(),
                                        eventMessage
                                                .getAction(),
                                        eventMessage.getCate(),
                                        new ZResponse(
                                                "/api/v3/emc/remove-emc",
                                                InteractiveVideoFragment.this));
                    }
                    // The bottom bar is hidden right away; the list itself is only updated once
                    // the remove reply reaches onSuccess.
                    dialog.dismiss();
                    mLayout.setVisibility(View.GONE);
                }

            });
            myPopupWindow = builder.create();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has created the adapter that onSuccess
        // fills.
        getRefresh();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The fragment must be created with arguments holding the "oid" string.
        oid = getArguments().getString("oid");

        // Lower bound of the query window: midnight today minus seven days, 7 × 86,400,000 =
        // 604,800,000 ms.
        endtime = getTs(" 00:00:00")- (24 * 60 * 60 * 1000L) * 7;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interactive, container, false);
        mGridView = (StickyZGridMyHeadersGridView) view
                .findViewById(R.id.content_grid);
        mLayout = view.findViewById(R.id.ly_bottom);
        mDelete = view.findViewById(R.id.tv_delete);
        mDeleteAll = view.findViewById(R.id.tv_select_all);
        mDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the selection needs at least one selected item. isDeleteAll is
                        // reset so that both the dialog and the reply handler take the selection
                        // path.
                        if (mAdapter.getmSectionList().isEmpty()) {
                            ZNotify.Notify(AppApplication.appContext.getResources()
                                            .getString(R.string.choose_delete_video));
                            return;
                        }
                        isDeleteAll = false;
                        myPopupWindow.show();
                    }
                });

        mDeleteAll.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isDeleteAll = true;
                        myPopupWindow.show();
                    }
                });
        mAdapter = new InteractiveVideoAdapter(getActivity());
        mAdapter.setOid(oid);
        mGridView.setAdapter(mAdapter);
        mGridView.setHeadersIgnorePadding(true);
        mGridView.setCanHeadDispach(false);
        // The fragment watches scrolling itself so it can trigger load-more at the bottom.
        mGridView.setOnScrollListener(this);

        mGridView.setLinePaddingLeft(Utils.dip2px(15));
        initPopupWindow();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then announces this oid to other subscribers.
        EventBus.getDefault().unregister(this);
        // Because this instance is already unregistered, its own CautionMessage handler does not
        // start a refresh while it is being destroyed.
        EventBus.getDefault().post(new CautionMessage(oid));
        super.onDestroy();

    }
    @Override
    public void onError(String path, int code, String msg) {
        // Any failure clears the load-in-progress flag so a later scroll can retry, and closes the
        // loading dialog.
        isGettingData = false;
        removeLoadingDialog();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartPlayVideo video) {
        // Starting playback elsewhere closes this whole video list screen.
        getActivity().finish();
    }


    /**
     * Marks the request as a page append, so onSuccess keeps the existing items.
     */
    public void onLoadMore(long ts) {// 加载更多
        isMore = true;
        isRefreshing = false;
        getVideoList(ts);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loads more only when scrolling stops with the last item visible. For example, with 20
        // items the last visible position must be 19.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (moreData && !isGettingData) {
                isGettingData = true;
                // 传最后一条数据的ctime值，同时减1毫秒，从该条之前继续查询
                onLoadMore(mAdapter.getVideoList().get(mAdapter.getVideoList().size() - 1).getCtime() - 1);
            }

        }
    }
    @Override
    public void onSuccess(String path, Object obj) {

        // Runs for every reply, including set-emc-read. That reply matches neither branch below,
        // so it only closes the dialog.
        mGridView.setEmptyView(view.findViewById(R.id.empty_view));
        removeLoadingDialog();
        if ("/api/v3/emc/list-emc-detail".equals(path)) {
            try {
                List<EventMessage> eventMessage = ((EventListMessages) obj).getMessages();
                // A non-empty batch tells the activity there is content (type 1), refreshes its
                // menu and marks the batch's first item read through setAllRead.
                if (null != eventMessage && !eventMessage.isEmpty()) {
                    ((ListHelloVideoActivity) getActivity()).setType(1);
                    getActivity().supportInvalidateOptionsMenu();
                    setAllRead(eventMessage.get(0));
                } else {
                    // An empty batch ends paging. A refresh that returns nothing also empties the
                    // list, and the activity type shows whether any items remain (1) or none (0).
                    isGettingData = false;
                    moreData = false;
                    if (isRefreshing) {
                        mAdapter.getVideoList().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!mAdapter.getVideoList().isEmpty()) {
                        ((ListHelloVideoActivity) getActivity()).setType(1);
                    } else {
                        ((ListHelloVideoActivity) getActivity()).setType(0);
                    }
                    getActivity().supportInvalidateOptionsMenu();
                    return;
                }

                if (isRefreshing) {
                    mAdapter.getVideoList().clear();
                } else if (isMore) {
                    isGettingData = false;
                }


                // 按日期分组，日期变化时分组号加1
                int section = 1;
                // Sections number the date groups shown as sticky headers. Continuing from the
                // last item already in the list keeps the numbering consistent across pages: if
                // that item is in section 3 and has the same head date as the new batch's first
                // item, the batch starts at 3; otherwise it starts at 4.
                if (!mAdapter.getVideoList().isEmpty()) {
                    EventMessage msg = mAdapter.getVideoList().get(mAdapter.getVideoList().size() - 1);

                    section = msg.getSection();
                    if (!eventMessage.get(0).getHeadDate().equals(msg.getHeadDate())) {
                        section += 1;

                    }
                }

                int size = eventMessage.size();
                eventMessage.get(0).setSection(section);
                // Each item takes its predecessor's section, or the next section when the head
                // date changes. For example, dates A, A, B, B, C starting at section 1 become 1,
                // 1, 2, 2, 3.
                for (int i = 0; i < size; i++) {
                    if ((i +1) < size) {
                        if (eventMessage.get(i).getHeadDate().equals(
                                eventMessage.get(i + 1).getHeadDate())) {
                            eventMessage.get(i + 1).setSection(section);
                        } else {
                            eventMessage.get(i + 1).setSection(++section);
                        }

                    }

                }

                // A full page of ten means more may follow. For example, 10 items keep paging on,
                // while 7 end it.
                if (eventMessage.size() >= OnceGetVideoNum) {// 返回个数少于10个时，说明已全部返回
                    moreData = true;
                } else {
                    moreData = false;
                }

                mAdapter.getVideoList().addAll(eventMessage);


                mAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("/api/v3/emc/remove-emc".equals(path)) {
            // After a removal, edit mode ends. Delete-all empties the list locally, while deleting
            // the selection does so only when every item was selected; the selection list is then
            // cleared before getRefresh reloads from the server.
            mAdapter.setIsEdit(false);
            if (isDeleteAll) {
                mAdapter.getVideoList().clear();
                mAdapter.notifyDataSetChanged();
            } else {
                if (mAdapter.getVideoList().size() == mAdapter.getmSectionList().size()) {
                    mAdapter.getVideoList().clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.getmSectionList().clear();
            }
            getRefresh();
        }

    }

    /**
     * Sends a set-read request for the device using the given message's fields and the current
     * time. Its reply reaches onSuccess but changes nothing there beyond closing the loading
     * dialog.
     */
    public void setAllRead(EventMessage eventMessage) {
        long ts = System.currentTimeMillis();
        DevHost mBondDevice = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        HttpAdapterManger
                .getMessageRequest()
                .setEmcRead(
                        mBondDevice,
                        oid,
                        eventMessage.getOdm(),
                        eventMessage
                                .getId(),
                        eventMessage.getAction(),
                        eventMessage.getCate(),
                        1L,
                        ts, mBondDevice.isSHCPDevice(),
                        new ZResponse(
                                "/api/v3/emc/set-emc-read", this));

    }

    /**
     * Any CautionMessage posted on the bus, such as the one another instance sends from onDestroy,
     * reloads this list; the message's content is not inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CautionMessage msg) {

        getRefresh();
    }

}
