/*
 * Shows an intro screen for one third-party cloud platform, chosen by the integer index in the
 * launch intent, and starts its binding flow. Tapping bind shows a loading dialog and requests the
 * service-terms text over the network. On a reply the text appears in an accept/refuse dialog, and
 * accepting opens the web-view bind screen for a result under CODE_BIND. A CODE_BIND_SUCCESS
 * result opens the device list and closes this screen. The pending request is kept in mRequestCall
 * so onDestroy can cancel it.
 */
package com.talletia.smarthome.thirdcloud;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.thirdcloud.http.NetworkRequest;

import okhttp3.Call;

public class OtherPlatformTipsActivity extends BaseHomeActivity {
    public static final String TAG = "OtherPlatform.Tips";
    /**
     * Request code passed to the web-view bind screen; onActivityResult only acts on results that
     * carry it.
     */
    public static final int CODE_BIND = 1;
    /**
     * Platform index read from the launch intent in onCreate; it stays 0 when the intent lacks the
     * extra, so the first platform is the default.
     */
    private int mIotIndex = 0;
    /**
     * Handle of the latest terms request; each bind tap replaces it, and onDestroy cancels
     * whichever one is held.
     */
    private Call mRequestCall;

    /**
     * The supported-model text is not used here at start-up; it is only read back when the
     * support-range link is tapped.
     */
    public static void action(Context context, int iotIndex, String supportModel) {
        Intent intent = new Intent(context, OtherPlatformTipsActivity.class);
        intent.putExtra("supportModel", supportModel);
        intent.putExtra("iotIndex", iotIndex);
        context.startActivity(intent);
    }

    /**
     * Index 0, 1 and 2 each map to their own statement title resource; any other index gives an
     * empty title.
     */
    private String getStatemenDialogTitle() {
        if (mIotIndex == 0) {
            return this.getResources().getString(R.string.other_platform_gree_bind_statement);
        }
        if (mIotIndex == 1) {
            return this.getResources().getString(R.string.other_platform_hisense_bind_statement);
        }
        return mIotIndex == 2 ? this.getResources().getString(R.string.other_platform_midea_bind_statement) : "";
    }

    private void initView() {
        ((TextView) findViewById(R.id.hint)).setText(OtherPlatformAuth.getIotIntroduction(this, mIotIndex));
        ((ImageView) findViewById(R.id.iv_other_platform_icon)).setImageDrawable(OtherPlatformAuth.getIotIcon(this, mIotIndex));
        findViewById(R.id.tv_support_range).setOnClickListener(v -> {
            Intent intent = this.getIntent();
            // The model extra is read on each tap; a missing intent passes null on to the
            // support-range screen.
            String model = intent != null ? intent.getStringExtra("supportModel") : null;
            OtherPlatformSupportRangeActivity.action(OtherPlatformTipsActivity.this, mIotIndex, model);
        });
        findViewById(R.id.tv_bind).setOnClickListener((v) -> {
            // Both callbacks of the request remove this dialog, so it does not stay up after
            // either a reply or a failure.
            showMigrateLoadingDialog(getString(R.string.loading), true);
            requestServiceTermsInfo();
        });
    }

    /**
     * Each callback posts its dialog work through runOnUiThread, so the dialog code runs on the UI
     * thread whichever thread delivers the reply. A failure only logs and clears the loading
     * dialog, leaving the user here to tap bind again.
     */
    private void requestServiceTermsInfo() {
        mRequestCall = NetworkRequest.getInstance().requestServiceTermsInfo(mIotIndex, new NetworkRequest.ResponseCallback() {
            @Override
            public void onFailure(String errorInfo) {
                ZLog.d(TAG, "onFailure:" + errorInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherPlatformTipsActivity.this.removeMigrateLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(String statement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherPlatformTipsActivity.this.removeMigrateLoadingDialog();
                        OtherPlatformTipsActivity.this.showStatementDialog(statement);
                    }
                });
            }
        });
    }

    /**
     * Builds the terms dialog from a custom layout holding the statement text; refusing only
     * dismisses it, while accepting dismisses it and opens the bind web page for a result.
     */
    private void showStatementDialog(String statement) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getStatemenDialogTitle());
        View contentView = LayoutInflater.from(this).inflate(R.layout.other_platform_statement_dialog, null);
        TextView textView = ((TextView) contentView.findViewById(R.id.statement_content));
        textView.setText(statement);
        builder.setContentView(contentView);
        builder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OtherPlatformWebViewActivity.action(OtherPlatformTipsActivity.this, mIotIndex, CODE_BIND);
            }
        });
        AlertDialog bindStatementDialog = builder.create();
        bindStatementDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_BIND) {
            if (resultCode == OtherPlatformWebViewActivity.CODE_BIND_SUCCESS) {
                OtherPlatformDeviceListActivity.action(this, mIotIndex);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform_tips);
        Intent intent = getIntent();
        if (intent != null) {
            mIotIndex = intent.getIntExtra("iotIndex", 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, OtherPlatformAuth.getIotTitle(this, mIotIndex));
        CommonUiUtils.setCardBackground(toolbar, this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestCall != null) {
            NetworkRequest.getInstance().cancelRequest(mRequestCall);
        }
    }

}
