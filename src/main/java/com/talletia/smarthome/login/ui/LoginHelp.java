package com.talletia.smarthome.login.ui;

import android.os.Bundle;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;

/**
 * The sign-in screen's help page: where to turn when signing in fails.
 */
public class LoginHelp extends BaseHomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_loginhelp);
    }
}
