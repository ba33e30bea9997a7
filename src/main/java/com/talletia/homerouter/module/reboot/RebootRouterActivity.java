/*
 * Activity that shows the reboot router layout, installs the layout's toolbar as the support
 * action bar, and titles it through initActionBar from HomecareActivity.
 */
package com.talletia.homerouter.module.reboot;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.module.upgrade.RouterUpgradeActivity;

public class RebootRouterActivity extends HomecareActivity {

    public RebootRouterActivity() {
        super(R.string.null_tilte, RouterUpgradeActivity.class,6);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hrouter_activity_reboot_router);

        // Set first so that getSupportActionBar returns this toolbar's action bar for
        // initActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hrouter_string_mesh_reboot);
    }
}
