/*
 * Opening screen of the device move flow. It shows guide text with a bold segment and a button
 * that opens MoveLoginActivity. The guide finishes itself right after starting the login screen,
 * so it is not left underneath in the back stack.
 */
package com.talletia.smarthome.settings.move;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.smarthome.settings.R;

public class MoveGuide extends BaseHomeActivity {
    private static final String TAG = "MoveGuide";

    @Override
    public void finish() {
        super.finish();
    }

    public void initViews() {
        Log.w(TAG, "initViews");

        TextView moveGuide = findViewById(R.id.move_guide);
        // The bold tags mark move_guide1_bold, and Html.fromHtml renders that segment in bold
        // after move_guide1.
        String strGuide = (getString(R.string.move_guide1)
                + "<font><b>" + getString(R.string.move_guide1_bold) + "</b></font>");
        moveGuide.setText(Html.fromHtml(strGuide));

        Button btn = this.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMoveLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling, matching the other screens in this flow.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图层
        this.setContentView(R.layout.move_guide);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.device_move);

        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startMoveLogin() {
        Log.w(TAG, "startMoveLogin");

        Utils.startInterActivity(this, MoveLoginActivity.class);

        // Finishing right after the start call removes the guide, so going back from the login
        // screen does not return here.
        finish();

    }
}
