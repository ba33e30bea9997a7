/*
 * Shows a help page whose title and HTML-formatted text are chosen by the showType intent extra;
 * the toolbar's home button closes the screen.
 */
package com.talletia.homegatewayrouter.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;

public class RouterHelpActivity extends HomecareActivity {
    TextView help_title;
    TextView help_content;
    Toolbar toolbar;
    private String showType;

    public RouterHelpActivity() {
        super(R.string.null_tilte, RouterHelpActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_help);
        showType = getIntent().getStringExtra("showType");
        // The toolbar field is read from toolbar_actionbar_portrait, while the action bar is set
        // from a separate local toolbar found by R.id.toolbar.
        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        help_title = findViewById(R.id.help_title);
        help_content = findViewById(R.id.help_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.setting_help_center_title);

        // Only "connect_fail" and "wan_fail" fill the views; a missing or different showType
        // leaves the layout's own text. Calling equals on the literal also copes with a null
        // extra.
        if ("connect_fail".equals(showType)) {

            help_title.setText(getResources().getString(R.string.router_help_connect_fail_title));
            // Html.fromHtml renders the markup in the string resource so the help text keeps its
            // formatting.
            help_content.setText(Html.fromHtml(getResources().getString(R.string.router_help_connect_fail_info)));
        }else if ("wan_fail".equals(showType)) {

            help_title.setText(getResources().getString(R.string.router_help_wan_fail_title));
            help_content.setText(Html.fromHtml(getResources().getString(R.string.router_help_wan_fail_info)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
