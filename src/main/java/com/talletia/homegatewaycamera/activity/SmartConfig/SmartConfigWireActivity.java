/*
 * Final step of wired network setup, showing a wiring picture for the camera model and a finish
 * button. onCreate reads oid and capability from the Intent and wires the button. It picks the
 * image from the platform code that CameraUtils derives from capability's type. Pressing the
 * button continues to the rename screen when CNetConfigManger reports an add-device flow,
 * otherwise it returns to the camera's settings; either way this activity finishes.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.OwnCameraUtils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class SmartConfigWireActivity extends HomecareActivity {

    Button finish_net_settting;
    ImageView img;
    /**
     * Starts empty but is overwritten in onCreate with the Intent extra, which is null if that
     * extra is missing.
     */
    private String oid = "";
    CameraModel capability;

    public SmartConfigWireActivity() {
        super(R.string.null_tilte, SmartConfigWireActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_wire);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.wifi_configure);
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel) getIntent().getSerializableExtra("capability");
        finish_net_settting = findViewById(R.id.finish_net_settting);
        img = findViewById(R.id.img);
        finish_net_settting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an add-device flow the user goes on to the rename activity; otherwise
                // OwnCameraUtils returns them to this camera's settings.
                if (CNetConfigManger.getInstance().isAddDeviceToConfigNet()) {
                    OuterInterfaceEntry.getInstance().startRenameActivity(SmartConfigWireActivity.this, oid, true, "1");
                } else {
                    OwnCameraUtils.finishToCameraSetting(SmartConfigWireActivity.this, oid);
                }
                finish();
            }
        });

        // capability must be non-null here, since getType is called on it. Platform codes without
        // their own image fall back to the default wired picture, which code 2 also uses.
        switch (CameraUtils.getCameraPlatform(capability.getType())){
            case 5:
                img.setImageResource(R.drawable.wired_pro2k);
                break;
            case 7:
                img.setImageResource(R.drawable.wired_k549);
                break;
            case 2:
                img.setImageResource(R.drawable.wired);
                break;
            default:
                img.setImageResource(R.drawable.wired);
                break;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity and still hands the event to super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
