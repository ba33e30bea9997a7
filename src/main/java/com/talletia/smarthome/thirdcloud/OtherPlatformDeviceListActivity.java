/*
 * Shows the devices that a linked third-party cloud reports for the current user, and lets the
 * user change a device's room or revoke the grant. Callers start it through action with an index
 * into OtherPlatformAuth's per-platform arrays. onCreate reads that index before initView and
 * initData, because both the unavailable-error title and the list request depend on it.
 * requestFindDevicesList shows the loading view, and its callback fills the adapter and calls
 * updateContentView, which shows exactly one of the content, empty, generic-error or
 * unavailable-error layouts. The toolbar's overflow popup leads to the revoke dialog and the
 * service-terms page, and returning from the room editor reloads the list.
 */
package com.talletia.smarthome.thirdcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.util.DisplayUtil;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.DeviceMoveActivity;
import com.welvitor.homecare.entity.DevHost.DevHostsNew;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import java.util.ArrayList;

import lib.zte.homecare.okhttp.ResponseListener;

import org.json.JSONObject;

/**
 * 第三方平台设备列表页面
 */
public class OtherPlatformDeviceListActivity extends BaseHomeActivity {

    public static final String TAG = "OtherPlatform.List";
    /**
     * Request code for DeviceMoveActivity; onActivityResult reloads the list when it receives this
     * value.
     */
    public static final int CODE_UPDATE_ROOM = 1;
    public static final int CODE_BIND = 1;
    /**
     * Error code from the device-list request that makes updateContentView show the
     * unavailable-error layout instead of the generic error layout.
     */
    public static final int CODE_UNAVAILABLE_ERROR = 20022;

    private Toolbar toolbar;
    private TextView tvHint;
    private RecyclerView recyclerView;
    private OtherPlatformDeviceListAdapter adapter;

    private LinearLayout contentLayout;
    private LinearLayout loadingView;
    private ImageView loadingImg;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout unavailableErrorLayout;
    private TextView unavailableErrorTipsTitle;
    private Button mBindBtn;
    private AlertDialog mAlertDialog;
    /**
     * Last error code from the list request, read by updateContentView; a successful response that
     * fails to parse sets it to 0, so the generic error layout is shown.
     */
    private int mErrorCode;

    /**
     * Index into OtherPlatformAuth's parallel arrays (titles, keys); it stays 0 when the intent
     * carries no "iotIndex" extra.
     */
    private int mIotIndex = 0;

    /**
     * The "iotIndex" extra written here is read back in onCreate.
     */
    public static void action(Context context, int iotIndex) {
        Intent intent = new Intent(context, OtherPlatformDeviceListActivity.class);
        intent.putExtra("iotIndex", iotIndex);
        context.startActivity(intent);
    }

    /**
     * Resolves the platform's display name from the string resource at mIotIndex, so mIotIndex
     * must already be read from the intent.
     */
    private String getThirdCloudName() {
        return getResources().getString(OtherPlatformAuth.IOT_TITLE[mIotIndex]);
    }

    private void initData() {
        requestFindDevicesList();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);

        tvHint = findViewById(R.id.hint);
        contentLayout = findViewById(R.id.ll_content);
        loadingView = findViewById(R.id.loading_view);
        loadingImg = findViewById(R.id.loading_img);
        emptyLayout = findViewById(R.id.ll_empty);
        errorLayout = findViewById(R.id.err_content);
        unavailableErrorLayout = findViewById(R.id.unavailable_err_content);
        unavailableErrorTipsTitle = findViewById(R.id.unavailable_err_txt_title);
        // Works only because onCreate reads mIotIndex before calling initView.
        unavailableErrorTipsTitle.setText(getString(R.string.other_platform_unavailable_title, getThirdCloudName()));
        mBindBtn = findViewById(R.id.btn_bind);

        // The bind button opens the authorization web page, and finish removes this list from the
        // back stack.
        mBindBtn.setOnClickListener(v -> {
            // 跳转到第三方授权页面
            OtherPlatformWebViewActivity.action(OtherPlatformDeviceListActivity.this, mIotIndex, CODE_BIND);
            finish();
        });

        recyclerView = findViewById(R.id.body_list);
        // 12dp is converted to pixels once, and the decoration below captures that value.
        final int itemSpacing = DisplayUtil.INSTANCE.dp2px(this, 12);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom offset is set, so every row, including the last, gets 12dp of
                // space beneath it.
                outRect.bottom = itemSpacing;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; requestFindDevicesList replaces it through setList on
        // success.
        adapter = new OtherPlatformDeviceListAdapter(new ArrayList<>());
        // The lambda's adapter parameter shadows the field; only clicks on the edit view open the
        // room editor for that row's device.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.edit) {
                ScpHost scpHost = (ScpHost)adapter.getItem(position);
                startDeviceMoveActivity(scpHost);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides all four result layouts so that only the spinner shows; updateContentView stops the
     * animation started here.
     */
    private void loading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        unavailableErrorLayout.setVisibility(View.GONE);

        // The cast requires load_in to be an animation drawable.
        loadingImg.setImageResource(R.drawable.load_in);
        ((AnimationDrawable)loadingImg.getDrawable()).start();
    }

    /**
     * 获取设备列表
     */
    private void requestFindDevicesList() {
        // Because loading runs on every call, a reload triggered from onActivityResult also resets
        // the screen to the spinner.
        loading();
        HttpAdapterManger.getOssxRequest().deviceManageFindSpecDevice(new ResponseListener() {
            @Override
            public void onError(String tag, int errorCode, String errorDescription) {
                // Stored before updateContentView so that it can choose between the
                // unavailable-error and generic error layouts.
                mErrorCode = errorCode;
                updateContentView(false);
            }

            @Override
            public void onSuccess(String tag, Object response) {
                try {
                    // The response must be a JSONObject whose "result" string Gson parses into
                    // DevHostsNew; a failed cast, a missing key or a null result lands in the
                    // catch block.
                    JSONObject jsonObject = (JSONObject)response;
                    String result = jsonObject.getString("result");
                    Gson gson = new Gson();
                    DevHostsNew devHosts = gson.fromJson(result, DevHostsNew.class);
                    adapter.setList(devHosts.getDevices());
                    updateContentView(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // 0 never equals CODE_UNAVAILABLE_ERROR, so parse failures show the generic
                    // error layout.
                    mErrorCode = 0;
                    updateContentView(false);
                }
            }
        }, OtherPlatformAuth.IOT_KEY_LIST[mIotIndex], AppMainBackend.getInstance().getUserId());
    }

    /**
     * 运营商解除用户户授权
     */
    private void requestLogout() {
        // Revokes the grant for the platform key at mIotIndex.
        HttpAdapterManger.getOssxRequest().cloudManageCancelGrant(new ResponseListener() {
            @Override
            public void onError(String tag, int i, String s) {
                // Any failure shows only a network-error toast; the list and the bind state stay
                // unchanged.
                ToastUtil.makeText(R.string.internet_error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String tag, Object o) {
                // On success it opens the platform chooser, clears the local bind flag for this
                // index and closes this list.
                OtherPlatformActivity.action(OtherPlatformDeviceListActivity.this);
                OtherPlatformAuth.getInstance().setBindState(false, mIotIndex);
                OtherPlatformDeviceListActivity.this.finish();
            }
        }, OtherPlatformAuth.IOT_KEY_LIST[mIotIndex]);
    }

    /**
     * 显示删除第三方用户授权弹框
     */
    private void showLogoutDialog() {
        // A previous dialog is dismissed and dropped, so at most one revoke dialog exists.
        if (null != mAlertDialog) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_tips);
        builder.setMessage(getResources().getString(R.string.other_platform_logout_message));
        // Confirming dismisses the dialog and then sends the revoke request; requestLogout's
        // callbacks handle the outcome.
        builder.setPositiveButton(R.string.unbind, (dialog, which) -> {
            dialog.dismiss();

            requestLogout();
        });

        builder.setPositiveDestructive();

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        mAlertDialog = builder.create();
        // Back or a tap outside the dialog closes it without revoking.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();
    }

    /**
     * A new popup is built on each tap of the "more" menu item.
     */
    private void showOverFlowWindow() {
        PopupWindow popupWindow = new PopupWindow(this);
        View view = View.inflate(this, R.layout.other_platform_logout_overflow_view, null);

        // 删除第三方用户授权
        view.findViewById(R.id.tv_quit_account).setOnClickListener(v -> {
            popupWindow.dismiss();
            showLogoutDialog();
        });

        // 服务条款
        view.findViewById(R.id.tv_term_of_service).setOnClickListener(v -> {
            popupWindow.dismiss();
            OtherPlatformServiceTermsActivity.action(this, mIotIndex);
        });

        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(DisplayUtil.INSTANCE.dp2px(this, 168));

        int rightMargin = DisplayUtil.INSTANCE.dp2px(this, 12);
        int topMargin = DisplayUtil.INSTANCE.dp2px(this, 22);
        // Aligns the popup's right edge 12dp inside the toolbar's right edge; e.g. toolbar 1080px
        // at density 3 gives 1080 - 36 - 504 = 540, and the negative y offset lifts it 22dp (66px)
        // over the toolbar's bottom.
        int xoff = toolbar.getWidth() - rightMargin - popupWindow.getWidth();
        popupWindow.showAsDropDown(toolbar, xoff, -topMargin);
    }

    /**
     * Sends the device's oid, odm and model, but empty homeId and roomId rather than the device's
     * current ones.
     */
    private void startDeviceMoveActivity(ScpHost scpHost){
        String oid = scpHost.getOid();
        String odm = scpHost.getOdm();
        String model = scpHost.getModel();
        Intent deviceMoveIntent = new Intent(this, DeviceMoveActivity.class);
        deviceMoveIntent.putExtra("oid", oid);
        deviceMoveIntent.putExtra("odm", odm);
        deviceMoveIntent.putExtra("homeId", "");
        deviceMoveIntent.putExtra("roomId", "");
        deviceMoveIntent.putExtra("type", 0);
        deviceMoveIntent.putExtra("model", model);

        // The result arrives in onActivityResult under CODE_UPDATE_ROOM.
        startActivityForResult(deviceMoveIntent, CODE_UPDATE_ROOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the request code matches, whatever the result code is, so a cancelled
        // edit also reloads.
        if (requestCode == CODE_UPDATE_ROOM) {
            requestFindDevicesList();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform_device_list);

        Intent intent = getIntent();
        if (null != intent) {
            mIotIndex = intent.getIntExtra("iotIndex", 0);
        }

        // This local toolbar shadows the field; initView assigns the field from the same view id.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, OtherPlatformAuth.getIotTitle(this, mIotIndex));
        CommonUiUtils.setCardBackground(toolbar, this);
        initView();
        // initView must run first, because the request's callbacks use the adapter and the layouts
        // it looks up.
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "more" item opens the custom popup; other items fall through to the base class.
        if (item.getItemId() == R.id.more) {
            showOverFlowWindow();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ends the loading state and picks the visible layout: success with 3 devices fills the hint
     * with 3 and shows the content; success with none shows the empty layout; failure with 20022
     * shows the unavailable layout; any other failure shows the generic error.
     */
    public void updateContentView(boolean isSuccess) {
        loadingView.setVisibility(View.GONE);
        // Provisional value; each branch below sets errorLayout again.
        errorLayout.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        Drawable loadingDrawable = loadingImg.getDrawable();
        // Stops the spinner only if its drawable is an animation that is still running.
        if (loadingDrawable instanceof AnimationDrawable) {
            AnimationDrawable aniLoading = (AnimationDrawable) loadingDrawable;
            if (aniLoading.isRunning()) {
                aniLoading.stop();
            }
        }
        if (isSuccess) {
            if (adapter.getData().isEmpty()) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                tvHint.setText(getResources().getString(R.string.other_platform_device_list_hint, adapter.getData().size()));
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            errorLayout.setVisibility(View.GONE);
            unavailableErrorLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);

            if (mErrorCode == CODE_UNAVAILABLE_ERROR) {
                errorLayout.setVisibility(View.GONE);
                unavailableErrorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                unavailableErrorLayout.setVisibility(View.GONE);
            }
        }
    }
}
