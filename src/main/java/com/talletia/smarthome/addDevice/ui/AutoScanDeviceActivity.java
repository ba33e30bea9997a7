/*
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the OnBindSuccess
 * subscriber only receives events while the activity is alive. The fragment is only added on a
 * fresh start, never on recreation.
 */
package com.talletia.smarthome.addDevice.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The add-device screen: it scans for devices nearby and lists them, through AddDeviceFragment,
 * which reads this activity's extras ("type", "module", ...) and sets its title. It closes itself on OnBindSuccess.
 */
public class AutoScanDeviceActivity extends BaseHomeActivity {
    private static final String TAG = "AutoScanDeviceActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is built means a bind success posted at any point while
        // this screen exists will close it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.auto_scan_device_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.add_device);

        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another one would stack a second fragment in the container.
        if (savedInstanceState == null) {
            AddDeviceFragment fragment = new AddDeviceFragment();
            // The fragment gets the launching intent before the transaction attaches it.
            fragment.setIntentExtras(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, which is where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess event) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }
}
