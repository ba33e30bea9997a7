/*
 * Shows a tip as a full-width window anchored to the bottom of the screen; its OK button closes
 * it.
 */
package com.talletia.linkpro.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.talletia.linkpro.R;

public class MultiWifiTipDialogActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multi_wifi_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // verticalMargin is a fraction of the screen height, not pixels: a 48 px margin on a 2400
        // px tall display gives 0.02. The edited attributes take effect only once passed back
        // through setAttributes below.
        attr.verticalMargin = (float) getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin) /
                getResources().getDisplayMetrics().heightPixels;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(attr);

        Button okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(v -> finish());
    }
}
