/*
 * Shows the contact-us screen. onCreate inflates the layout, and initView installs the toolbar as
 * the action bar with the contact-us title, then registers the activity as click listener on the
 * email row.
 */
package com.talletia.smarthome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;

public class ContactUsActivity extends BaseHomeActivity implements View.OnClickListener {
    private RelativeLayout emailLayout;
    private TextView emailValueView;

    /**
     * The email row is the only view given this listener, so every click reaching here comes from
     * it.
     */
    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(R.layout.activity_contact_us);
        this.initView();
    }

    private void initView(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        this.setSupportActionBar(toolbar);
        this.initActionBar(this.getSupportActionBar(), R.string.contact_us);
        emailLayout = findViewById(R.id.emailLayout);
        emailValueView = findViewById(R.id.emailValue);

        // The activity itself handles the click through its onClick override.
        emailLayout.setOnClickListener(this);
    }
}
