/*
 * Screen that shows pending plugin updates and their download progress, driven by the
 * PluginUpdateBackend singleton. onCreate registers PluginHandler with the backend. initViews then
 * either starts a check behind a loading dialog, when progressMap is empty, or shows a result
 * straight away. Backend messages reach the handler: what 0 shows the no-update page, 1 shows the
 * list from boBeanList, 3 refreshes one row, and 4 refreshes or removes a row. onDestroy clears
 * the backend's handler and drops queued messages.
 */
package com.talletia.smarthome.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.talletia.appupdate.data.AppVersionBatchResponse;

import com.tencent.mars.xlog.Log;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PluginUpdateActivity extends BaseHomeActivity {

    public static final String TAG = "PluginUpdateActivity";

    private Toolbar toolbar;
    private LinearLayout rootLayout;
    LinearLayout layout_no_version;
    LinearLayout layout_update_list;
    private RecyclerView plugin_list;
    private PluginAdapter pluginAdapter;
    /**
     * Created with the field so it exists before onCreate hands it to the backend; it holds the
     * activity only weakly.
     */
    private final PluginHandler handler = new PluginHandler(this);
    private LoadingDialog loadingDialog;

    private void initRecycleView() {
        if (pluginAdapter == null) {
            pluginAdapter = new PluginAdapter(this);
        }
        plugin_list.setLayoutManager(new LinearLayoutManager(this));
        plugin_list.setAdapter(pluginAdapter);
        // The cast relies on the default animator being a SimpleItemAnimator. Turning off change
        // animations stops notifyItemChanged, which fires on every progress step, from
        // cross-fading the row.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) plugin_list.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        layout_no_version = findViewById(R.id.layout_no_version);
        // Both pages stay hidden until a check result or backend state decides which one to show.
        layout_no_version.setVisibility(View.INVISIBLE);
        layout_update_list = findViewById(R.id.layout_update_list);
        layout_update_list.setVisibility(View.INVISIBLE);
        plugin_list = findViewById(R.id.plugin_list);
        initRecycleView();
        Log.d(TAG, "initViews: boBeanList = " + PluginUpdateBackend.getInstance().boBeanList);
        Log.d(TAG, "initViews: progressMap = " + PluginUpdateBackend.getInstance().progressMap);
        // An empty progressMap starts a fresh check. Otherwise a non-empty backendDownloadSet
        // shows the no-update page, and an empty one shows the list.
        if (PluginUpdateBackend.getInstance().progressMap.isEmpty()) {
            showLoadingDialog(getString(R.string.plugin_update_checking_tips), false);
            PluginUpdateBackend.getInstance().startPluginCheck();
        } else {
            if (!PluginUpdateBackend.getInstance().backendDownloadSet.isEmpty()) {
                showNoUpdate();
            } else {
                showNeedUpdate();
            }
        }
    }

    /**
     * Finds the first row with this appId by linear search and removes it from the adapter's own
     * list. If that empties the list, message 0 is queued so the no-update page appears after the
     * current message is handled. An unknown appId changes nothing.
     */
    private void removeItem(String appId) {
        if (plugin_list == null || pluginAdapter == null) {
            return;
        }
        Log.d(TAG, "removeItem: appId = " + appId);
        List<AppVersionBatchResponse.BoBean> list = pluginAdapter.getData();
        int itemPos = -1;
        for (int idx = 0; idx < list.size(); idx++) {
            if (appId.equals(list.get(idx).getAppId())) {
                itemPos = idx;
                break;
            }
        }
        if (itemPos >= 0 && itemPos < list.size()) {
            list.remove(itemPos);
            pluginAdapter.notifyItemRemoved(itemPos);
            if (list.isEmpty()) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses one dialog instance; cancelable follows isForceUpdate, and initViews passes false, so
     * the checking dialog cannot be cancelled by the user.
     */
    private void showLoadingDialog(String msg, boolean isForceUpdate) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PluginUpdateActivity.this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(isForceUpdate);
    }

    private void showNeedUpdate() {
        removeLoadingDialog();
        // The list page and the no-update page use different background colors on the root layout.
        rootLayout.setBackgroundColor(getColor(R.color.ui_top_bar_background));
        layout_no_version.setVisibility(View.GONE);
        layout_update_list.setVisibility(View.VISIBLE);
        // Rows are copied from the backend's boBeanList at the moment this runs.
        pluginAdapter.setData(PluginUpdateBackend.getInstance().boBeanList);
    }

    private void showNoUpdate() {
        removeLoadingDialog();
        rootLayout.setBackgroundColor(getColor(R.color.white_100));
        layout_no_version.setVisibility(View.VISIBLE);
        layout_update_list.setVisibility(View.GONE);
    }

    /**
     * Rebinds the row for appId so PluginAdapter rereads progressMap; an appId not in the list
     * leaves itemPos at -1 and nothing is redrawn.
     */
    private void updateItemProgress(String appId) {
        if (plugin_list == null || pluginAdapter == null) {
            return;
        }
        List<AppVersionBatchResponse.BoBean> list = pluginAdapter.getData();
        int itemPos = -1;
        for (int idx = 0; idx < list.size(); idx++) {
            if (appId.equals(list.get(idx).getAppId())) {
                itemPos = idx;
                break;
            }
        }
        Log.d(TAG, "updateItemProgress: itemPos = " + itemPos);
        if (itemPos >= 0 && itemPos < pluginAdapter.getItemCount()) {
            pluginAdapter.notifyItemChanged(itemPos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUiUtils.fullScreen(this);
        setContentView(R.layout.activity_plugin_update);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackground(null);
        initActionBar(getSupportActionBar(), R.string.rn_update);
        // Registered before initViews so that results of the check started there have a handler to
        // reach.
        PluginUpdateBackend.getInstance().setHandler(handler);
        initViews();
    }

    @Override
    public void onDestroy() {
        // After this the backend has no handler for this screen, and any queued messages are
        // dropped before the views go away.
        PluginUpdateBackend.getInstance().setHandler(null);
        handler.removeCallbacksAndMessages(null);
        removeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the activity alive.
     * Messages that arrive after the activity is collected, finishing or destroyed are ignored.
     */
    public static class PluginHandler extends Handler {

        private final WeakReference<PluginUpdateActivity> mWeakReference;

        private PluginHandler(PluginUpdateActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PluginUpdateActivity activity = mWeakReference.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (msg.what == 0) {
                activity.showNoUpdate();
            } else if (msg.what == 1) {
                activity.showNeedUpdate();
            } else if (msg.what == 3) {
                // For what 3 and 4, msg.obj carries the appId as a String.
                String appId = (String) msg.obj;
                activity.updateItemProgress(appId);
            } else if (msg.what == 4) {
                String appId = (String) msg.obj;
                // arg2 == 0 means the item is finished and can be removed from the list
                if (msg.arg2 == 0) {
                    activity.removeItem(appId);
                } else {
                    // Any other arg2 value means the download is still running, so only the row's
                    // progress is redrawn.
                    activity.updateItemProgress(appId);
                }
            }
        }
    }
}
