/*
 * Shows one text page about third-party SDKs, picked by a boolean extra: the SDK list or the
 * sharing information. startSdkInfoActivity builds the Intent, and resolveIntent applies it both
 * at creation and when a reused instance receives a new Intent.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;

public class SdkInfoActivity extends BaseHomeActivity {

    private static final String KEY_SDK_LIST = "SDK_LIST";
    TextView contentView;

    /**
     * Only builds the Intent; the caller starts it.
     */
    public static Intent startSdkInfoActivity(Context context, boolean isSdkList) {
        Intent intent = new Intent(context, SdkInfoActivity.class);
        intent.putExtra(KEY_SDK_LIST, isSdkList);
        return intent;
    }

    private void resolveIntent(Intent intent) {
        boolean isSdkList = intent.getBooleanExtra(KEY_SDK_LIST, false);
        Log.d(SdkInfoActivity.class.getSimpleName(), "resolveIntent");
        int actionbarTitleId;
        int contentId;
        // Both cases share one title and differ only in body text; a missing extra gives the
        // sharing text.
        if (isSdkList) {
            actionbarTitleId = R.string.third_sdk_share_list;
            contentId = R.string.sdk_list_info;
        } else {
            actionbarTitleId = R.string.third_sdk_share_list;
            contentId = R.string.sdk_share_info;
        }
        initActionBar(getSupportActionBar(), actionbarTitleId);
        contentView.setText(contentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_sdk_info_layout);
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        contentView = findViewById(R.id.sdk_info);
        // contentView and the support action bar must be set before this call, since resolveIntent
        // uses both.
        resolveIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }
}
