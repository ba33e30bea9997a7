/*
 * Shows the sub-router guide: a toolbar whose back arrow calls onBackPressed, a title, and a
 * TopoAddSubRouterFragment in the content container. It then sets the status and navigation bar
 * style to suit the current dark or light mode.
 */
package com.talletia.homerouter.topo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.slui.CommonUiUtils;

public class TopoAddSubRouterActivity extends AppCompatActivity {

    public void initStatusBar() {
        // Dark mode passes false to both bar calls and light mode passes true, so both bars always
        // change together.
        if (CommonUiUtils.isDarkMode(this)) {
            CommonUiUtils.setLightNavigationBar(this, false);
            CommonUiUtils.setLightStatusbar(this, false);
        } else {
            CommonUiUtils.setLightNavigationBar(this, true);
            CommonUiUtils.setLightStatusbar(this, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topo_add_sub_router);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        getSupportActionBar().setTitle(getString(R.string.hrouter_string_topo_sub_router_title));

        // The tag "TopoMessageFragment" is also used by TopoMessageActivity, so a lookup by that
        // tag returns this fragment in this activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new TopoAddSubRouterFragment(),
                "TopoMessageFragment").commit();
        initStatusBar();
    }


}
