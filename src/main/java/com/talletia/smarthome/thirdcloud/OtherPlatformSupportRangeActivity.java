/*
 * Shows a platform's supported device models one per line, plus a subtitle naming the platform.
 * Both come from extras on the launching intent.
 */
package com.talletia.smarthome.thirdcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;

/**
 * 支持的设备列表页面
 */
public class OtherPlatformSupportRangeActivity extends BaseHomeActivity {

    public static void action(Context context, int iotIndex, String supportModel) {
        Intent intent = new Intent(context, OtherPlatformSupportRangeActivity.class);
        intent.putExtra("supportModel", supportModel);
        intent.putExtra("iotIndex", iotIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_platform_support_range);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.other_platform_support_range_title);
        CommonUiUtils.setCardBackground(toolbar, this);

        Intent intent = getIntent();
        if (null != intent) {
            String supportModel = intent.getStringExtra("supportModel");
            // A missing or empty extra leaves the layout's text; otherwise each comma becomes a
            // line break, e.g. "A,B,C" shows three lines.
            if (!TextUtils.isEmpty(supportModel)) {
                supportModel = supportModel.replaceAll(",", "\n");
                TextView tvDeviceList = findViewById(R.id.tv_device_list);
                tvDeviceList.setText(supportModel);
            }

            // Index 0 is the default; the index selects the IOT_TITLE and IOT_CUSTOMER strings
            // that fill the subtitle's two format arguments.
            int iotIndex = intent.getIntExtra("iotIndex", 0);
            TextView hintText = findViewById(R.id.hint);
            hintText.setText(getString(R.string.other_platform_support_range_subtitle,
                    getResources().getString(OtherPlatformAuth.IOT_TITLE[iotIndex]),
                    getResources().getString(OtherPlatformAuth.IOT_CUSTOMER[iotIndex])));
        }
    }
}
