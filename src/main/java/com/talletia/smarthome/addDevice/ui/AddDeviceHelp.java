package com.talletia.smarthome.addDevice.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.databinding.AddDeviceHelpBinding;

/**
 * Lists why a device may not be found, opened from the add-device screen.
 */
public class AddDeviceHelp extends BaseHomeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddDeviceHelpBinding binding = AddDeviceHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.add_device_help_title);
    }
}
