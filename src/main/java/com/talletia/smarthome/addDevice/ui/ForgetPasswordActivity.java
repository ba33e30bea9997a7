/*
 * Shows a fixed layout under a toolbar titled with the forgotten-password string, with nothing
 * else set up.
 */
package com.talletia.smarthome.addDevice.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.databinding.ForgetPasswordLayoutBinding;

/** The device's forgotten-password page that the device log-in opens: its layout forget_password_layout. */
public class ForgetPasswordActivity extends BaseHomeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ForgetPasswordLayoutBinding.inflate(getLayoutInflater()).getRoot());
        // The toolbar must become the support action bar first, because initActionBar reads it
        // back through getSupportActionBar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.login_forget_password);
    }
}
