/*
 * Shows a bound WeChat account's nickname and avatar, taken from the launching intent, and lets
 * the user unbind it. onCreate sets up the toolbar and then runs initViews before
 * loadDataFromIntent, because loadDataFromIntent writes into the views that initViews looks up.
 * The unbind button opens a confirmation dialog whose positive action sends two requests: one
 * turns off message push and one clears the bind status. Only the second request decides the
 * outcome, returning RESULT_OK and closing the page on success.
 */
package com.talletia.smarthome.plugin.wechat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;

import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Showing detail of authorized WeChat account and unbind action.
 */
public class WechatAccountDetailActivity extends BaseHomeActivity {

    private static final String TAG = "WechatAccountDetailAct";

    /**
     * Intent extra keys that the starting screen fills; both are optional.
     */
    public static final String EXTRA_NICKNAME = "extra_wechat_nickname";
    public static final String EXTRA_AVATAR = "extra_wechat_avatar";

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvDesc;
    private Button btnUnbind;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_account_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.authorized_wechat_account);
        CommonUiUtils.setCardBackground(toolbar, this);

        initViews();
        loadDataFromIntent();
    }

    private void initViews() {
        ivAvatar = findViewById(R.id.iv_wechat_avatar);
        tvNickname = findViewById(R.id.tv_wechat_nickname);
        tvDesc = findViewById(R.id.tv_wechat_desc);
        btnUnbind = findViewById(R.id.btn_unbind);

        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
    }

    private void loadDataFromIntent() {
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        String avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR);

        // A missing or empty nickname leaves the text defined in the layout.
        if (!TextUtils.isEmpty(nickname)) {
            tvNickname.setText(nickname);
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            // Glide failures are logged and swallowed so a bad avatar URL cannot stop the screen
            // from opening.
            try {
                Glide.with(this)
                        .load(avatarUrl)
                        .into(ivAvatar);
            } catch (Throwable e) {
                ZLog.e(TAG, "load avatar error: " + e.getMessage());
            }
        }
    }

    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wechat_unbind_dialog_title);
        builder.setMessage(R.string.wechat_unbind_dialog_message);
        // Cancel only dismisses, so no request is sent unless the positive button is pressed.
        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.wechat_unbind, (dialog, which) -> {
            dialog.dismiss();
            doUnbind();
        });
        builder.create().show();
    }

    /**
     * 先关闭微信消息推送，再调用 set-bind-status 将绑定状态置为 0。
     */
    private void doUnbind() {
        // The locale comes from WechatPushSettingActivity's static helper and is shared by both
        // requests below.
        String locale = WechatPushSettingActivity.getApiLocaleStatic(this);
        // 第一步：关闭微信消息推送
        ResponseListener disablePushListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, Object response) {
                ZLog.d(TAG, "disable push before unbind: success");
            }

            @Override
            public void onError(String url, int messageId, String message) {
                // 关闭推送的结果不影响解绑请求
                ZLog.e(TAG, "disable push before unbind: error " + messageId + ", " + message);
            }
        };
        // The bind-status request below is not chained to this listener; it is issued right after,
        // whatever the push result turns out to be.
        new OssxRequest().setWechatMsgPushEnable(locale, "0", null, new ZResponse(
                "/api/scpv2/appnorth/wechat/setMsgPushEnable", disablePushListener));

        // 第二步：调用 set-bind-status 将绑定状态置为 0，账号传空
        ResponseListener unbindListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, Object response) {
                // The success toast reuses the unbind button label rather than a separate message
                // string.
                Toast.makeText(WechatAccountDetailActivity.this,
                        R.string.wechat_unbind, Toast.LENGTH_SHORT).show();
                // 设置 resultCode=RESULT_OK 并关闭页面
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String url, int messageId, String message) {
                // On failure the page stays open and shows the server message, so the user can
                // press unbind again.
                Toast.makeText(WechatAccountDetailActivity.this,
                        message, Toast.LENGTH_SHORT).show();
            }
        };
        new OssxRequest().setWechatBindStatus(locale, "0", "", new ZResponse(
                "/api/scpv2/appnorth/wechat/set-bind-status", unbindListener));
    }
}
