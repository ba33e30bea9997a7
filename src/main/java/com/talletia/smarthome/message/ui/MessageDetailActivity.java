/*
 * Shows a paged list of event messages for one device, grouped into date sections by
 * MessageDetailAdapter, with pull-down refresh, pull-up paging, a multi-select delete mode and
 * click handling. A click opens a plugin, the home screen, or an image viewer. Every network call
 * goes through HttpAdapterManger with a ZResponse tagged by its request path. onSuccess and
 * onError route on that tag, and latestMessage.isSCPDeviceMsg picks the SCP or v3 path each time.
 * messageList is the single store: list responses replace or extend it, deletes and viewer results
 * remove from it, and each change is regrouped through updateMessageList. The viewer's source list
 * is built on a background AsyncTask from a copy of messageList and reused until
 * needUpdateZLink1Camera is set again.
 */
package com.talletia.smarthome.message.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshRecyclerView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Descrip 消息详情页面
 */

public class MessageDetailActivity extends BaseHomeActivity implements ResponseListener {

    /**
     * Log tag used by every ZLog call in this class.
     */
    private static final String TAG = "MessageDetailActivity1";
    /**
     * Items requested per page; a response with fewer than 16 items ends paging, and setEmcsRead
     * also stops collecting ids at this count.
     */
    private static final int PAGE_SIZE = 16;
    /**
     * Request code for the image viewer; onActivityResult compares against the literal 100, which
     * is the same value.
     */
    public static final int REQUEST_DETAIL = 100;

    /**
     * Looked up from the backend by the message oid in onCreate; stays null if that lookup throws,
     * so several paths below check it before use.
     */
    CompoundDeviceInfo curDeviceInfo;
    EventMessage latestMessage;
    Toolbar toolbar;
    UpdateZLink1CameraTask updateZLink1CameraTask;
    LoadingDialog loadingDialog;
    String oid = "";
    MessageDetailAdapter mAdapter;
    List<EventMessage> messageList = new ArrayList<>();
    private CommonRefreshRecyclerView refreshRecyclerView;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    LinearLayout loadingLayout;
    ImageView loadingImage;
    private LinearLayout mBottomLayout;
    private TextView mBtnCancel;
    private TextView mBtnDelete;
    /**
     * Parsed from the message, or from the device info if that parse fails; stays 0 when both
     * fail, and is sent with every list request.
     */
    int odm = 0;
    /**
     * Message whose click last opened the image viewer; goToZLink1View uses its id to choose the
     * viewer's start position.
     */
    EventMessage clickMessage;
    /**
     * Viewer sources built by UpdateZLink1CameraTask; reused on later clicks while
     * needUpdateZLink1Camera is false.
     */
    ArrayList<PhoneImageListData> zlink1ViewList;
    private RelativeLayout mDelLayout;
    private ImageView mDelBack;
    private TextView mDelTitle;
    private ImageView mDelCheck;

    /**
     * One-based page of the latest list request; onSuccess uses it to choose replace or append,
     * and onError steps it back when a later page fails.
     */
    private int mPageNum = 1;
    /**
     * True when the last page came back full; pull-up loading only requests another page while
     * this is set.
     */
    private boolean hasNext;
    /**
     * Recomputed in updateDelView; the header check icon reads it to decide whether a tap selects
     * or clears everything.
     */
    private boolean isSelectAll = false;

    /**
     * 可以删除的时候的消息列表数据，需要记录后 再ok时删除数据
     */
    private List<EventMessage> deleteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        // The launching intent must carry an EventMessage under "message"; the log below and every
        // request read it without a null check.
        latestMessage = (EventMessage) getIntent().getSerializableExtra("message");
        ZLog.d(TAG, "oid:" + latestMessage.getOid() + "--odm:" + latestMessage.getOdm() + "--isSCp:" + latestMessage.isSCPDeviceMsg());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ZLog.d(TAG, "onCreate");
        CommonUiUtils.setCardBackground(toolbar, this);
        // If the device lookup, the title or the odm parse throws, the catch falls back to the
        // device info's odm when the device was found. Example: a message odm of "x" fails
        // parseInt at the odm line, so oid keeps its "" default and odm comes from curDeviceInfo.
        try {
            curDeviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(latestMessage.getOid());
            initActionBar(getSupportActionBar(), toolbar, curDeviceInfo.basicDeviceInfo.name);
            odm = Integer.parseInt(latestMessage.getOdm());
            oid = curDeviceInfo.basicDeviceInfo.oid;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (curDeviceInfo != null) {
                    odm = Integer.parseInt(curDeviceInfo.basicDeviceInfo.odm);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Views must exist before the first request, because both response callbacks touch
        // refreshRecyclerView, loadingImage and the empty view.
        initView();
        getDeviceMessage(mPageNum);
    }

    private void initView() {
        refreshRecyclerView = findViewById(R.id.list);
        //刷新监听
        refreshRecyclerView.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                mPageNum = 1;
                getDeviceMessage(mPageNum);
                ZLog.d(TAG, "onPullDownToRefresh mPageNum =" + mPageNum);
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                //加载更多
                ZLog.d(TAG, "onPullUpToRefresh hasNext =" + hasNext);
                if (hasNext) {
                    mPageNum++;
                    getDeviceMessage(mPageNum);
                } else {
                    refreshRecyclerView.onRefreshComplete();
                }

            }
        });

        // Adapter events: a selection change refreshes the header count and delete button,
        // entering select mode shows the bottom bar and delete header, and an item click goes to
        // doNextAction; the nextAction argument is not used.
        MessageDetailAdapter.OnActionListener listener = new MessageDetailAdapter.OnActionListener() {
            @Override
            public void onSelectChange() {
                ZLog.d(TAG, "onSelectChange");
                updateDelView(getSelectCount(), getTotalCount());
                updateDeleteBtn();
            }

            @Override
            public void onModeChange(boolean isSelectMode) {
                mBottomLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
                if (isSelectMode) {
                    setDelViewVisible(true);
                    updateDelView(getSelectCount(), getTotalCount());
                }
                updateDeleteBtn();
            }

            @Override
            public void onNext(EventMessage message, int nextAction) {
                doNextAction(message);
            }

        };

        mRecyclerView = refreshRecyclerView.getRefreshableView();
        // When scrolling stops, pull-up is enabled only if the list cannot scroll further down
        // (canScrollVertically(1) is false). Elsewhere only pull-down is allowed, so load-more can
        // only start at the bottom.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        refreshRecyclerView.setMode(CommonRefreshBase.Mode.BOTH);
                    } else {
                        refreshRecyclerView.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });

        // curDeviceInfo may be null here if the lookup in onCreate failed.
        mAdapter = new MessageDetailAdapter(listener, curDeviceInfo, this);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = findViewById(R.id.expand_list_empty);
        mBottomLayout = findViewById(R.id.bottomLayout);
        mBtnCancel = findViewById(R.id.tv_cancel);
        mBtnDelete = findViewById(R.id.tv_delete);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDelView();
            }
        });
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        loadingImage = findViewById(R.id.loading_img);
        // messageList is still empty during onCreate, so the loading view shows and its animation
        // starts; onSuccess or onDetailError stops it.
        if (messageList.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }

        initDeleteHeaderView();

    }

    /**
     * The delete header takes the toolbar's place in select mode. Its back icon leaves select
     * mode, and its check icon selects or clears all based on isSelectAll.
     */
    private void initDeleteHeaderView() {
        mDelLayout = findViewById(R.id.delLayout);
        mDelBack = findViewById(R.id.delBack);
        mDelTitle = findViewById(R.id.delTitle);
        mDelCheck = findViewById(R.id.delCheck);
        mDelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDelView();
            }
        });
        mDelCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectAll) {
                    selectAll();
                    mDelCheck.setImageResource(R.drawable.more_vert_selected);
                } else {
                    unSelectAll();
                    mDelCheck.setImageResource(R.drawable.more_vert_unselected);
                }

            }
        });
    }

    /**
     * The delete button is enabled only with at least one selected item. The vector icon is
     * recreated and tinted on each call so its color follows the text: black when enabled, gray
     * when not.
     */
    private void updateDeleteBtn() {
        boolean enabled = getSelectCount() > 0;
        mBtnDelete.setEnabled(enabled);
        mBtnDelete.setTextColor(getResources().getColor(enabled ? R.color.black_70 : R.color.darker_gray));
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.icon_message_delete, getTheme());
        drawableCompat.setTint(getResources().getColor(enabled ? R.color.black : R.color.darker_gray));
        mBtnDelete.setCompoundDrawablesWithIntrinsicBounds(null, drawableCompat, null, null);
    }

    /**
     * Swaps the delete header and the toolbar; the null check covers calls made before
     * initDeleteHeaderView has found the header.
     */
    public void setDelViewVisible(boolean visible) {
        if (mDelLayout != null) {
            mDelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 退出删除模式
     */
    public void cancelDelView() {
        // Mode 0 is the mode used whenever select mode ends; clearing the selection here means the
        // next entry into select mode starts with nothing checked.
        if (mAdapter != null) {
            mAdapter.setMode(0);
            unSelectAll();
        }
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.GONE);
        }
        setDelViewVisible(false);
    }

    /**
     * 全选
     */
    public void selectAll() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.selectAll(true);
        updateDelView(getSelectCount(), getTotalCount());
        updateDeleteBtn();
    }

    /**
     * 取消全选
     */
    public void unSelectAll() {
        if (mAdapter == null) {
            return;
        }
        ZLog.d(TAG, "unSelectAll");
        mAdapter.selectAll(false);
        updateDelView(getSelectCount(), getTotalCount());
        updateDeleteBtn();
    }

    /**
     * isSelectAll needs every item selected and at least one item: 0 of 0 gives false, 16 of 16
     * gives true, 15 of 16 gives false.
     */
    public void updateDelView(int selCount, int totalCount) {
        mDelTitle.setText(String.format(getString(R.string.checked_delete_item_num), selCount));
        isSelectAll = selCount == totalCount && totalCount > 0;
        if (isSelectAll) {
            mDelCheck.setImageResource(R.drawable.more_vert_selected);
        } else {
            mDelCheck.setImageResource(R.drawable.more_vert_unselected);
        }
    }

    /**
     * Counts messageList rather than adapter items, because the adapter holds date sections built
     * by updateMessageList; returns 0 before the adapter exists.
     */
    private int getTotalCount() {
        if (mAdapter == null) {
            return 0;
        }
        return messageList.size();
    }

    private int getSelectCount() {
        if (mAdapter == null) {
            return 0;
        }
        int count = mAdapter.getSelectedCount();
        ZLog.d(TAG, "getSelectCount:" + count);
        return count;
    }


    /**
     * The path is both the endpoint choice and the tag that onSuccess and onError match on;
     * reconnect is true only for non-SCP messages. This always sends the odm field, not the device
     * info's string odm.
     */
    private void getDeviceMessage(int pageNum) {
        ZLog.d(TAG, "getDeviceMessage:" + pageNum);
        String path = latestMessage.isSCPDeviceMsg() ? "/api/scpv2/device_mgt/emc/list_emc_detail" : "/api/v3/emc/list_emc_detail";

        int odm = this.odm;
        String oid = latestMessage.getOid();
        int page_size = PAGE_SIZE;
        boolean reconnect = !latestMessage.isSCPDeviceMsg();

        HttpAdapterManger.getMessageRequest().listEmcMsgByDevice(odm, oid, pageNum, page_size, reconnect, new ZResponse(path, this));
    }


    @Override
    public void onSuccess(String tag, Object response) {
        ZLog.d(TAG, "onSuccess:" + tag);
        if ("/api/v3/emc/list_emc_detail".equals(tag) || "/api/scpv2/device_mgt/emc/list_emc_detail".equals(tag)) {
            // Any list response invalidates the cached viewer list, so the next camera click
            // rebuilds it.
            needUpdateZLink1Camera = true;
            try {

                // Expects an object with result.messages as an array; a missing key, a wrong type
                // or a parse error throws and falls into onDetailError, leaving the list
                // unchanged.
                JSONObject result = ((JSONObject) response).getJSONObject("result");
                result.getInt("count");
                JSONArray array = result.getJSONArray("messages");
                List<EventMessage> messages = new GsonBuilder().create().fromJson(array.toString(), new TypeToken<List<EventMessage>>() {
                }.getType());

                // Example: 16 items set hasNext true; 10 items set it false. A full last page
                // costs one more request, which returns fewer items and then stops paging.
                if (messages.size() < PAGE_SIZE) {
                    hasNext = false;
                } else {
                    hasNext = true;
                }

                // Page 1 replaces the list, which covers the first load and pull-down; later pages
                // append. After an append, the mode falls back to pull-down only until the scroll
                // listener sees the bottom again.
                if (mPageNum == 1) {
                    messageList.clear();
                    messageList.addAll(messages);
                } else {
                    messageList.addAll(messages);
                    refreshRecyclerView.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                }
                updateMessageList();

                // The empty view follows the adapter's item count, which is zero only when no
                // sections were built.
                if (mAdapter.getItemCount() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                refreshRecyclerView.onRefreshComplete();

                ((AnimationDrawable) loadingImage.getDrawable()).stop();
                loadingLayout.setVisibility(View.GONE);

                // In select mode the counts are redone because the list changed; newly loaded
                // items are unselected, so select-all can turn off.
                if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
                    updateDelView(getSelectCount(), getTotalCount());
                    updateDeleteBtn();
                }


            } catch (Exception e) {
                e.printStackTrace();
                onDetailError();
            }

        } else if ("/api/v3/emc/remove-emc".equals(tag) || "/api/appnorth/v1/api/scpv2/device_mgt/emc/remove_emc".equals(tag)) {
            removeLoadingDialog();
            Toast.makeText(this, R.string.delete_suc, Toast.LENGTH_SHORT).show();
            mAdapter.setMode(0);
            updateDelDataList();
            needUpdateZLink1Camera = true;
            mBottomLayout.setVisibility(View.GONE);
            setDelViewVisible(false);
        } else if ("/api/v3/emc/set-emc-read".equals(tag) || "/api/scpv2/device_mgt/emc/set_emc_read".equals(tag)) {
            AppMainBackend.getInstance().getMessageList();
        }
    }

    @Override
    public void onError(String tag, int errorCode, String msg) {
        ZLog.d(TAG, "onError:" + tag);
        if ("/api/v3/emc/list_emc_detail".equals(tag) || "/api/scpv2/device_mgt/emc/list_emc_detail".equals(tag)) {
            if (mPageNum > 1) {
                mPageNum--;
            }
            onDetailError();
        } else {
            removeLoadingDialog();
        }
    }


    // 获取详情失败
    private void onDetailError() {
        refreshRecyclerView.onRefreshComplete();
        ((AnimationDrawable) loadingImage.getDrawable()).stop();
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Reuses an existing dialog; cancelable is set after show.
     */
    public void showLoadingDialog(String tip, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(tip);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * The field is nulled so the next showLoadingDialog creates a fresh dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 设置已读
     */
    private void setEmcsRead() {
        // Collects ids of unread messages in list order, up to PAGE_SIZE. The first unread message
        // supplies the oid, id, action and cate for the request; example: unread ids a, b, c give
        // "a,b,c" with multiRead true.
        List<String> toReadList = new ArrayList<>();
        EventMessage readMessage = null;

        for (EventMessage child : messageList) {
            if (child.isUnRead()) {
                if (readMessage == null) {
                    readMessage = child;
                }
                toReadList.add(child.getId());

            }
            if (toReadList.size() >= PAGE_SIZE) {
                ZLog.d(TAG, "setEmcsRead toReadList.size()>= PAGE_SIZE");
                break;
            }
        }

        // Nothing is sent when every message is read or, below, when no bound device matches the
        // message oid.
        if (readMessage == null || toReadList.isEmpty()) {
            ZLog.d(TAG, "setEmcsRead all read return");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : toReadList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        String emids = sb.toString();
        ZDevHost bindDevice = AppMainBackend.getInstance().getGuwangBondDeviceByOid(readMessage.getOid());
        if (bindDevice == null) {
            return;
        }
        // The current time in milliseconds is sent as appVersionCode, and platform is fixed at 1.
        long appVersionCode = System.currentTimeMillis();
        boolean multiRead = toReadList.size() > 1;
        long platform = 1L;
        String path = latestMessage.isSCPDeviceMsg() ? "/api/scpv2/device_mgt/emc/set_emc_read" : "/api/v3/emc/set-emc-read";
        ZLog.d(TAG, "setEmcsRead emids:" + emids);
        HttpAdapterManger.getMessageRequest().setEmcReadNew(bindDevice, readMessage.getOid(), bindDevice.getOdm(), readMessage.getId(), emids, multiRead, readMessage.getAction(), readMessage.getCate(), platform, appVersionCode, !latestMessage.isSCPDeviceMsg(), new ZResponse(path, this));
    }

    /**
     * Regroups the whole messageList on every change, so the adapter always receives sections
     * built from the current list.
     */
    private void updateMessageList() {
        List<MessageSection> messageSectionList = MessageSection.groupByDate(messageList);
        mAdapter.setDataList(messageSectionList);

    }

    /**
     * 删除
     */
    public void deleteSelectMessage() {
        // The selection is kept in deleteList so the success branch of onSuccess removes those
        // exact items. All ids are sent as a JSON array, the first id separately, with the device
        // info's string odm and oid. The loading dialog is not cancelable until a response closes
        // it.
        if (mAdapter == null) {
            ZLog.e(TAG, "deleteSelectMessage mAdapter null");
            return;
        }
        ZLog.d(TAG, "deleteSelectMessage");
        deleteList = mAdapter.getSelectedList();
        // No request is made without device info or with nothing selected.
        if (curDeviceInfo == null || deleteList == null || deleteList.isEmpty()) {
            ZLog.e(TAG, "deleteEventMessages curDeviceInfo null");
            return;
        }
        JSONArray emds = new JSONArray();
        for (int index = 0; index < deleteList.size(); index++) {
            emds.put(deleteList.get(index).getId());
        }
        ZLog.d(TAG, "deleteEventMessages emds:" + emds);
        String path = latestMessage.isSCPDeviceMsg() ? "/api/appnorth/v1/api/scpv2/device_mgt/emc/remove_emc" : "/api/v3/emc/remove-emc";
        showLoadingDialog(getString(R.string.loadingd_ialog_delete_tip), false);

        String odm = curDeviceInfo.basicDeviceInfo.odm;
        String oid = curDeviceInfo.basicDeviceInfo.oid;
        String firstEmid = deleteList.get(0).getId();
        boolean reconnect = !latestMessage.isSCPDeviceMsg();
        HttpAdapterManger.getMessageRequest().removeSelectEmcListNew(oid, odm, firstEmid, emds, reconnect, new ZResponse(path, this));

    }


    /**
     * List.remove matches by EventMessage.equals, so each selected item is removed from
     * messageList only if it equals an entry there.
     */
    private void updateDelDataList() {
        if (deleteList != null) {
            ZLog.d(TAG, "updateDelDataList:" + deleteList.size());
            for (EventMessage delItem : deleteList) {
                /**先将删除完成的数据删除*/
                messageList.remove(delItem);
            }

            updateMessageList();
        } else {
            ZLog.d(TAG, "updateDelDataList deleteList:" + deleteList);
        }
    }

    /**
     * Shows the delete-all text when every item is selected, otherwise a count of the selected
     * items. The positive button starts deleteSelectMessage; after show the dialog is not
     * cancelable, so only its buttons close it.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete);
        if (getSelectCount() == getTotalCount() && getTotalCount() > 0) {
            builder.setMessage(getString(R.string.message_delete_all));
        } else {
            builder.setMessage(String.format(getString(R.string.message_delete_select), mAdapter.getSelectedCount()));
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectMessage();
                dialog.dismiss();
            }
        });

        builder.setPositiveDestructive();
        Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

    }

    /**
     * Messages that the adapter's static checks mark for a plugin are passed as JSON to
     * RnPluginUtils. Otherwise camera messages open the image viewer, directly from the cached
     * list when it is still valid, or after UpdateZLink1CameraTask rebuilds it.
     */
    private void handleOldMessageJump(EventMessage message) {
        if (curDeviceInfo == null) {
            ZLog.e(TAG, "handleOldMessageJump: curDeviceInfo null");
            return;
        }

        if (MessageDetailAdapter.shouldEnterZLink2Camera(message, curDeviceInfo)
                || MessageDetailAdapter.shouldEnterFMCRouter(message)
                || MessageDetailAdapter.shouldEnterMBB(message)) {
            String configString = new Gson().toJson(message);
            RnPluginUtils.startRNPluginWithMsg(curDeviceInfo.basicDeviceInfo.oid, configString);
            return;
        }

        if (MessageDetailAdapter.shouldEnterZLink1Camera(message, curDeviceInfo)) {
            clickMessage = message;
            //如果不需要更新且可点击列表不为空，跳到 ImageViewer
            if (!needUpdateZLink1Camera && zlink1ViewList != null) {
                goToZLink1View(zlink1ViewList);
            } else {
                //更新列表
                if (updateZLink1CameraTask == null) {
                    // Copying on the main thread means list changes from later responses do not
                    // alter what the background loop iterates; a click while a task runs is
                    // dropped with only a log.
                    zlink1SourceList = new ArrayList<>(messageList);
                    updateZLink1CameraTask = new UpdateZLink1CameraTask();
                    updateZLink1CameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ZLog.e(TAG, "wait for updateZLink1CameraTask finish");
                }
            }
        }
    }

    /**
     * centerClickAction comes from the message params as a string; when missing or unparsable it
     * stays 0. For the new home system and actions 4110, 4210 or 4310 with plugin info present, it
     * is forced to 1. Nonzero values use the new routing, 0 the old.
     */
    private void doNextAction(EventMessage message) {
        ZLog.d(TAG, "doNextAction");

        int centerClickAction = 0;
        if (message.getParams().containsKey("centerClickAction")) {
            try {
                centerClickAction = Integer.parseInt((String) message.getParams().get("centerClickAction"));
            } catch (NumberFormatException nfe) {
                ZLog.e(TAG, "doNextAction: Failed to parse centerClickAction, use default 0" + nfe.getMessage());
            }
        }

        if (AppMainBackend.getInstance().isNewUserHomeSystem() &&
            (message.getAction() == 4110 || message.getAction() == 4210 || message.getAction() == 4310)) {
            if (curDeviceInfo != null && curDeviceInfo.basicDeviceInfo.pluginInfo != null) {
                ZLog.d(TAG, "doNextAction: 1.0 user security alert, set centerClickAction=1, action=" + message.getAction());
                centerClickAction = 1;
            }
        }

        if (centerClickAction != 0) {
            handleNewMessageJump(message, centerClickAction);
        } else {
            handleOldMessageJump(message);
        }
    }

    private void handleNewMessageJump(EventMessage message, int centerClickAction) {
        ZLog.d(TAG, "handleNewMessageJump: centerClickAction=" + centerClickAction);

        // 1 opens the device plugin with the message as JSON, 2 opens the home action within this
        // package, 3 does nothing, 4 uses the old routing, and any other value is only logged.
        switch (centerClickAction) {
            case 1: {
                if (curDeviceInfo != null) {
                    String configString = new Gson().toJson(message);
                    RnPluginUtils.startRNPluginWithMsg(curDeviceInfo.basicDeviceInfo.oid, configString);
                } else {
                    ZLog.e(TAG, "handleNewMessageJump: curDeviceInfo null, cannot jump to plugin");
                }
                break;
            }

            case 2: {
                Intent intent = new Intent("com.talletia.smarthome.action.home");
                intent.setPackage(getPackageName());
                startActivity(intent);
                break;
            }

            case 3: {
                ZLog.d(TAG, "handleNewMessageJump: centerClickAction=3, no jump");
                break;
            }

            case 4: {
                ZLog.d(TAG, "handleNewMessageJump: centerClickAction=4, use old message logic");
                handleOldMessageJump(message);
                break;
            }

            default: {
                ZLog.w(TAG, "handleNewMessageJump: unknown centerClickAction=" + centerClickAction);
                break;
            }
        }
    }

    /**
     * Builds the viewer list off the main thread, then opens the viewer and clears
     * updateZLink1CameraTask so a later click can start a new task.
     */
    public class UpdateZLink1CameraTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // This runs on a worker thread and reads the copy of messageList; the viewer is opened
            // later on the main thread in onPostExecute.
            zlink1ViewList = updateZlink1CameraList();
            ZLog.i(TAG, "doInBackground updateZlink1CameraList:" + zlink1ViewList.size());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The built list stays valid until the next list response or delete.
            needUpdateZLink1Camera = false;
            goToZLink1View(zlink1ViewList);
            updateZLink1CameraTask = null;
        }
    }

    /**
     * True at start and after a list response, a delete or viewer deletions; only a finished
     * UpdateZLink1CameraTask sets it false.
     */
    boolean needUpdateZLink1Camera = true;

    // Copy of messageList taken on the main thread before the camera task starts.
    private List<EventMessage> zlink1SourceList;

    /**
     * Makes one entry per message in zlink1SourceList order, formatting times in the device's
     * timezone through CameraUtils using oid. Sections are numbered from 1 by first appearance of
     * each date-hour: messages at 10:40, 10:05 and 09:15 on one day give sections 1, 1, 2 and head
     * times "10:00", "10:00", "09:00".
     */
    private ArrayList<PhoneImageListData> updateZlink1CameraList() {
        ZLog.i(TAG, "updateZlink1CameraList");
        ArrayList<PhoneImageListData> list = new ArrayList<>();
        int sectionIndex = 1;
        Map<String, Integer> sectionMap = new HashMap<>();
        for (EventMessage item : zlink1SourceList) {
            String headTime = CameraUtils.getAssignTimezoneDate(oid, item.getCtime(), "HH") + ":" + "00";

            String tempSectionTAG = CameraUtils.getAssignTimezoneDate(oid, item.getCtime(), "yyyy-MM-dd-HH");
            PhoneImageListData data = new PhoneImageListData();
            data.setHeadTime(headTime);
            if (!sectionMap.containsKey(tempSectionTAG)) {
                data.setSection(sectionIndex);
                sectionMap.put(tempSectionTAG, sectionIndex++);
            } else {
                data.setSection(sectionMap.get(tempSectionTAG));
            }
            data.setDetailTime(CameraUtils.getAssignTimezoneDate(oid, item.getCtime(), "yyyy-MM-dd HH:mm"));
            data.setMinute(CameraUtils.getAssignTimezoneDate(oid, item.getCtime(), "HH:mm"));

            data.setEmid(item.getId());
            data.setAction(item.getAction());
            data.setOid(oid);

            // Media type: a video record gives restype 8 when its video url is non-empty, else 7;
            // an image record alone gives 7; neither gives 5 with the message's plain image and
            // thumb urls.
            if (item.getEmcVideoEncrypt() != null) {
                EMCThumbEncrypt thumbs = item.getEMCThumbEncrypt();
                data.setEmcVideoEncrypt(item.getEmcVideoEncrypt());
                data.setEmcImageEncrypt(item.getEMCImageEncrypt());
                data.setEmcThumbEncrypt(thumbs);
                if (thumbs != null) {
                    data.setThumbUrl(thumbs.getThumbs());
                }
                data.setImagePath(item.getEMCImageEncrypt().getImageurl());
                data.setVideoDurationTime(item.getShortDurationTime());
                if (!TextUtils.isEmpty(item.getEmcVideoEncrypt().getVideo())) {
                    data.setRestype(8);
                    data.setVideoPath(item.getEmcVideoEncrypt().getVideo());
                } else {
                    data.setRestype(7);
                }
            } else if (item.getEMCImageEncrypt() != null) {
                EMCThumbEncrypt thumbs = item.getEMCThumbEncrypt();
                data.setEmcImageEncrypt(item.getEMCImageEncrypt());
                data.setEmcThumbEncrypt(thumbs);
                if (thumbs != null) {
                    data.setThumbUrl(item.getEMCThumbEncrypt().getThumbs());
                }
                data.setImagePath(item.getEMCImageEncrypt().getImageurl());
                data.setRestype(7);
            } else {
                data.setRestype(5);
                data.setImagePath(item.getImageUrl());
                data.setThumbUrl(item.getThumbUrl());
            }
            list.add(data);
        }
        return list;
    }

    /**
     * The start index is the position whose emid matches clickMessage's id, or 0 when none
     * matches. The intent is limited to this package and is only sent if some activity resolves
     * it.
     */
    private void goToZLink1View(ArrayList<PhoneImageListData> list) {
        Intent intent = new Intent("com.talletia.homegatewaycamera.activity.ImageViewer");
        intent.setPackage(getPackageName());
        intent.putExtra("type", "network");
        intent.putExtra("canDelete", true);
        intent.putExtra("oid", oid);
        int wantPosition = 0;
        //用于查看详情，定位
        if (clickMessage != null && list != null) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getEmid().equals(clickMessage.getId())) {
                    wantPosition = index;
                    break;
                }
            }
        }

        ZLog.i(TAG, "goToZLink1View:" + wantPosition);
        intent.putExtra("index", wantPosition);
        intent.putExtra("sources", list);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_DETAIL);
        } else {
            ZLog.w(TAG, "ImageViewer activity not in this build, skip open");
        }
    }

    /**
     * Cancelling the pending task means AsyncTask skips onPostExecute, so the viewer is not opened
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.i(TAG, "onDestroy");
        if (updateZLink1CameraTask != null && !updateZLink1CameraTask.isCancelled()) {
            updateZLink1CameraTask.cancel(true);
            ZLog.i(TAG, "onDestroy cancel");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer returns the items it deleted under "data". Each is removed from messageList
        // by id, then the list is regrouped and the cached viewer list is invalidated. Example:
        // two returned items remove two messages.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
            ArrayList<PhoneImageListData> list = (ArrayList<PhoneImageListData>) data.getSerializableExtra("data");
            if (list != null && !list.isEmpty()) {
                for (PhoneImageListData dataItem : list) {
                    for (EventMessage child : messageList) {
                        if (child.getId().equals(dataItem.getEmid())) {
                            // The break is needed: removing inside a for-each loop and then
                            // continuing it would throw ConcurrentModificationException.
                            messageList.remove(child);
                            break;
                        }
                    }
                }
                updateMessageList();
                needUpdateZLink1Camera = true;
            }
        }
    }
}
