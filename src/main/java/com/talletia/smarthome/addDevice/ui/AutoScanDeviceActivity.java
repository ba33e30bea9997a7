package com.talletia.smarthome.addDevice.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;

/**
 * The add-device screen: it scans for devices nearby and lists them, through AddDeviceFragment,
 * which reads this activity's extras ("type", "module", ...) and sets its title.
 */
public class AutoScanDeviceActivity extends BaseHomeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_scan_device_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.add_device);

        if (savedInstanceState == null) {
            AddDeviceFragment fragment = new AddDeviceFragment();
            fragment.setIntentExtras(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
