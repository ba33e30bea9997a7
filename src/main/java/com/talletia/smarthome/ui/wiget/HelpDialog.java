/*
 * Shows a titled help text whose link spans can be tapped. The dismiss button closes it. Both
 * texts are stored at construction and set into the layout in onCreate.
 */
package com.talletia.smarthome.ui.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talletia.smarthome.R;

/**
 * A help text under a title, closed by its button.
 */
public class HelpDialog extends Dialog {
    private final CharSequence mTitle;
    private final CharSequence mDesc;

    public HelpDialog(Context context, String title, CharSequence desc) {
        super(context);
        mTitle = title;
        mDesc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog);
        ((TextView) findViewById(R.id.help_title)).setText(mTitle);
        TextView desc = findViewById(R.id.help_desc);
        desc.setText(mDesc);
        // Without this movement method, link spans in mDesc would be drawn but would not respond
        // to taps.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.help_ok).setOnClickListener(v -> dismiss());
    }
}
