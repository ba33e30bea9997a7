/*
 * Shows the service-terms text for the platform index passed through action. onCreate reads the
 * index, initView shows a loading dialog, and initData starts the request. Both callbacks post to
 * the UI thread to remove the dialog, and a successful callback also sets the text. The returned
 * Call is kept so that onDestroy can cancel it.
 */
package com.talletia.smarthome.thirdcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.thirdcloud.http.NetworkRequest;

import okhttp3.Call;

/**
 * 第三方平台服务条款页面
 */
public class OtherPlatformServiceTermsActivity extends BaseHomeActivity {

    private static final String TAG = "OtherPlatformServiceTermsActivity";

    private TextView mServiceTermsText;
    private Call mRequestCall;
    private int mIotIndex = 0;

    public static void action(Context context, int iotIndex){
        Intent intent = new Intent(context, OtherPlatformServiceTermsActivity.class);
        intent.putExtra("iotIndex", iotIndex);
        context.startActivity(intent);
    }

    private void initData() {
        requestServiceTermsInfo();
    }

    private void initView() {
        mServiceTermsText = findViewById(R.id.service_terms_text);

        // Both request callbacks remove this dialog, so it stays up until a response or a failure
        // arrives.
        showMigrateLoadingDialog(getString(R.string.loading), true);
    }

    /**
     * 请求服务条款内容
     */
    private void requestServiceTermsInfo() {
        // The platform index selects which terms are fetched, so it must already be read from the
        // intent.
        mRequestCall = NetworkRequest.getInstance().requestServiceTermsInfo(mIotIndex, new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(final String error) {
                // On failure only the dialog is removed; the text view keeps whatever the layout
                // gave it.
                ZLog.d(TAG, "onFailure:" + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeMigrateLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeMigrateLoadingDialog();
                        // The raw response string is shown as plain text.
                        mServiceTermsText.setText(response);
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform_service_terms_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.other_platform_term_of_service);
        CommonUiUtils.setCardBackground(toolbar, this);

        // Read before initView and initData so that the request uses the right platform.
        Intent intent = getIntent();
        if (null != intent) {
            mIotIndex = intent.getIntExtra("iotIndex", 0);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRequestCall stays null if the request method returned no call, and then nothing is
        // cancelled.
        if (null != mRequestCall) {
            NetworkRequest.getInstance().cancelRequest(mRequestCall);
        }
    }

}
