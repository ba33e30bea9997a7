/*
 * Shows a static help page for a forgotten admin password. It only inflates
 * forget_admin_password_help and holds no state or logic.
 */
package com.talletia.linkpro.ui.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseActivity;

/**
 * Guide page for Forget admin password.
 */

public class ForgetAdminPasswordHelpActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_admin_password_help);
    }
}
