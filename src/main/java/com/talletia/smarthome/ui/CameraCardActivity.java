package com.talletia.smarthome.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.databinding.ItemLargeCardCameraBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * The large card of a camera just set up and named (extra "oid"), as the home list shows it, kept up to date with
 * the account's device list. Done ends the set-up: OnBindSuccess closes the set-up screens and this one.
 */
public class CameraCardActivity extends BaseHomeActivity {
    private ItemLargeCardCameraBinding card;
    private String oid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_card);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.add_device);
        oid = getIntent().getStringExtra("oid");
        card = ItemLargeCardCameraBinding.inflate(getLayoutInflater(), findViewById(R.id.camera_card), true);
        AppMainBackend.getInstance().deviceListAll.observe(this, list -> show());
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            EventBus.getDefault().post(new OnBindSuccess(oid));
            finish();
        });
    }

    private void show() {
        CompoundDeviceInfo camera = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (camera != null) {
            card.tvModel.setText(camera.basicDeviceInfo.name);
        }
    }
}
