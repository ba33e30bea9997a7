/*
 * Shows the sign-in help layout and fills its contact text from resources, with two hotline
 * numbers and an email address.
 */
package com.talletia.smarthome.login.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;
import com.talletia.smarthome.databinding.PermissionLoginhelpBinding;

/**
 * The sign-in screen's help page: where to turn when signing in fails (the service hotlines and
 * email).
 */
public class LoginHelp extends BaseHomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionLoginhelpBinding binding = PermissionLoginhelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The toolbar has to become the support action bar before initActionBar, which fetches it
        // back through getSupportActionBar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.user_help);
        // The three values fill login_help_contact's placeholders in order: the first hotline,
        // then the second, then the email.
        binding.contact.setText(getString(R.string.login_help_contact, getString(R.string.hotline_number1),
                getString(R.string.hotline_number2), getString(R.string.contact_email)));
    }
}
