/*
 * Shows the third-party cloud platforms the account can link, and sends a tap to either a device
 * list or a tips page. onCreate builds the views, then initData shows a spinner and requests the
 * cloud info. The response fills listData, pushes each entry's grant flag into the shared
 * OtherPlatformAuth.bindState, and hands the list to the adapter. An observer on that same
 * bindState rewrites the grant flags on the adapter's items whenever they change, so it is
 * registered in onCreate and removed in onDestroy.
 */
package com.talletia.smarthome.thirdcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lib.zte.homecare.okhttp.ResponseListener;

import org.json.JSONObject;

public class OtherPlatformActivity extends BaseHomeActivity {
    private static final String TAG = "OtherPlatform.Page";

    private RecyclerView recyclerView;
    private LinearLayout loadingView;
    private ImageView loadingImg;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;

    private OtherPlatformAdapter adapter;

    /**
     * Rebuilt on each successful response, and these item objects end up in the adapter, so the
     * bind-state observer's in-place flag updates show here too.
     */
    private final List<OtherPlatformInfo> listData = new ArrayList<>();

    /**
     * NEW_TASK lets callers start this page from a context that is not an Activity.
     */
    public static void action(Context context) {
        Intent intent = new Intent(context, OtherPlatformActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar tempActionBar = getSupportActionBar();
        initActionBar(tempActionBar, toolbar, R.string.other_platform);

        CommonUiUtils.setCardBackground(toolbar,
            OtherPlatformActivity.this);
        // initView must run before initData, because loading() and the response callback use the
        // views and the adapter it assigns.
        initView();
        initData();

        // observeForever ties the observer to no lifecycle, so only the removeObserver in
        // onDestroy detaches it; LiveData also delivers the current value at once, while the
        // adapter is still empty.
        OtherPlatformAuth.getInstance().bindState.observeForever(bindStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OtherPlatformAuth.getInstance().bindState.removeObserver(bindStateListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarts the spinner and the request; a successful response replaces the list.
        initData();
    }

    private void initData() {
        loading();
        getThirdCloudInfo();
    }

    private void initView() {
        contentLayout = findViewById(R.id.ll_content);
        loadingView = findViewById(R.id.loading_view);
        loadingImg = findViewById(R.id.loading_img);
        errorLayout = findViewById(R.id.err_content);

        recyclerView = findViewById(R.id.body_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; rows arrive only through setList, after a response or a bind-state change.
        adapter = new OtherPlatformAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OtherPlatformInfo item = (OtherPlatformInfo)adapter.getItem(position);
            // Bound platforms open their device list; unbound ones open the tips page, which also
            // receives the item's supportModel.
            if(item.grantStatus) {
                OtherPlatformDeviceListActivity.action(OtherPlatformActivity.this, item.index);
            }else {
                OtherPlatformTipsActivity.action(OtherPlatformActivity.this, item.index, item.supportModel);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * loading data
     */
    private void loading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // The cast below requires load_in to be an animation drawable; updateContentView later
        // stops it.
        loadingImg.setImageResource(R.drawable.load_in);
        ((AnimationDrawable)loadingImg.getDrawable()).start();
    }

    private void getThirdCloudInfo() {
        HttpAdapterManger.getOssxRequest().getThirdCloudInfo(new ResponseListener() {
            @Override
            public void onError(final String url, final int errorResult, final String errorMsg) {
                updateContentView(false);
            }

            @Override
            public void onSuccess(final String url, final Object response) {
                try {
                    // A response that is not a JSONObject, or that lacks a result object, throws,
                    // and the catch below shows the error layout.
                    JSONObject json = ((JSONObject)response).getJSONObject("result");
                    Iterator<String> keys = json.keys();
                    listData.clear();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // The entry keyed by IOT_KEY_LIST[IOT_GREE_INDEX] is listed only when
                        // isSupportScpDebugNewFeature is on; other keys pass through.
                        if (OtherPlatformAuth.IOT_KEY_LIST[OtherPlatformAuth.IOT_GREE_INDEX].equals(key)) {
                            if (!AppMainBackend.getInstance().isSupportScpDebugNewFeature()) {
                                continue;
                            }
                        }
                        JSONObject jsonItem = json.getJSONObject(key);
                        String grantStatus =
                            jsonItem.getString("grantStatus");
                        // Entries whose grantStatus is "2" are left out; a missing grantStatus
                        // makes getString throw, which fails the whole response.
                        if ("2".equals(grantStatus)) {
                            continue;
                        }

                        OtherPlatformInfo data = new OtherPlatformInfo(jsonItem, key);
                        listData.add(data);
                        // May fire bindStateListener, which at this point still works on the
                        // adapter's previous items.
                        OtherPlatformAuth.getInstance().setBindState(data.grantStatus, data.index);
                    }

                    // If any step above throws, listData is left partly filled and the adapter
                    // keeps its previous list.
                    updateContentView(true);
                    adapter.setList(listData);

                } catch (Exception e) {
                    e.printStackTrace();
                    updateContentView(false);
                }
            }
        });
    }

    /**
     * true shows the list and false shows the error layout; the spinner is hidden either way, and
     * its animation is stopped only if the image holds a running animation drawable.
     */
    public void updateContentView(boolean flag) {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(flag ? View.VISIBLE : View.GONE);

        Drawable drawable = loadingImg.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            return;
        }

        AnimationDrawable tmpDrawable = (AnimationDrawable)drawable;
        if (tmpDrawable.isRunning()) {
            tmpDrawable.stop();
        }
    }

    /**
     * Sets each item's grantStatus from booleans[item.index] and hands the adapter a new list so
     * the labels are redrawn. Items whose index is out of range keep their flag. For example,
     * [false, true, false] marks the index 1 item bound and the others unbound.
     */
    Observer<Boolean[]> bindStateListener = new Observer<Boolean[]>() {
        @Override
        public void onChanged(Boolean[] booleans) {
            ZLog.d(TAG, "update other platform login state " + Arrays.toString(booleans));
            List<OtherPlatformInfo> refresh = adapter.getData();
            List<OtherPlatformInfo> newData = new ArrayList<>();
            for(OtherPlatformInfo i : refresh) {
                int index = i.index;
                if(index >= 0 && index < booleans.length) {
                    i.grantStatus = booleans[index];
                }
                newData.add(i);
            }
            adapter.setList(newData);
        }
    };
}
