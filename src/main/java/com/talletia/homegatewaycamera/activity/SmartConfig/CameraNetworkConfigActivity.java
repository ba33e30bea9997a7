/*
 * Hosts the HS562 blue-green LED instructions as a standalone screen with a connect-hint title.
 * onCreate begins a fragment transaction and sets up the layout and toolbar. It then replaces
 * content_layout with a new CameraLedBlueGreenShiningForHS562Fragment and commits, allowing state
 * loss. Unlike the copy built in CamerStatusLedInNetConfigActivity, this fragment is created
 * without an arguments Bundle.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraLedBlueGreenShiningForHS562Fragment;

public class CameraNetworkConfigActivity extends HomecareActivity  {

    /**
     * Holds the transaction begun at the start of onCreate; it is committed once, at the end of
     * that method.
     */
    private FragmentTransaction transaction;

    public CameraNetworkConfigActivity() {
        super(R.string.null_tilte, CameraNetworkConfigActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transaction = getSupportFragmentManager().beginTransaction();
        setContentView(R.layout.activity_camera_network_config);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_connect);
        CameraLedBlueGreenShiningForHS562Fragment fragment = new CameraLedBlueGreenShiningForHS562Fragment();
        transaction.replace(R.id.content_layout, fragment);
        transaction.setTransition(4099);
        transaction.commitAllowingStateLoss();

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
