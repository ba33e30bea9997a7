/*
 * Hosts the sub-router screens in one activity whose layout holds a fragment container,
 * R.id.content. changeFragment puts a fragment into that container and can set the toolbar title
 * and add the swap to the back stack. onCreate inflates the layout and, only on first creation,
 * reads the system night mode and the current device's oid and host name into an argument bundle.
 * Leaving with Back reports RESULT_OK to the caller.
 */
package com.talletia.homerouter.subrouter;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

public class SubRouterMainActivity extends HomecareActivity {
    private final String TAG = "SubRouterMainActivity";

    private Boolean bIsNightMode;

    public SubRouterMainActivity() {
        super(R.string.hrouter_string_toolbar_nulltitle, SubRouterMainActivity.class, 6);
    }

    /**
     * 切换FRAGMENT
     */
    public void changeFragment(String sTitle, Fragment f, Bundle oArgs, boolean bIsAddToReferenceHistoryStack) {
        if (!TextUtils.isEmpty(sTitle)) {
            getSupportActionBar().setTitle(sTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (oArgs != null) {
            f.setArguments(oArgs);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (bIsAddToReferenceHistoryStack) {
            // The back-stack entry is named by f.toString(), so pressing Back reverses this
            // replace and shows the previous fragment.
            transaction.addToBackStack(f.toString());
        }
        // The tag is the fragment's canonical class name, so a later lookup by that name finds the
        // newest instance. commitAllowingStateLoss also commits after state has been saved, but
        // such a change can be lost when the activity is restored.
        transaction.replace(R.id.content, f, f.getClass().getCanonicalName()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The result is set after super.onBackPressed(), so it applies whether Back pops a
        // fragment or closes the activity.
        setResult(RESULT_OK, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrouter_activity_subrouter_main);

        // When restored from saved state the method returns here, so the night-mode flag is set
        // only on first creation; the restored fragments go back into the layout's content.
        if (savedInstanceState != null) {
            return;
        }

        /**
         * 子路由器，夜间模式
         */
        UiModeManager oUiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        {
            // Any mode other than MODE_NIGHT_YES, such as auto or custom, counts as day mode.
            if (oUiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                bIsNightMode = true;
            } else {
                bIsNightMode = false;
            }
        }

        // The current device comes from the CPEManage singleton.
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        Bundle arg = new Bundle();
        arg.putString("oid", cpeDevice.getOid());
        arg.putBoolean("isnight", bIsNightMode);
        arg.putString("meshame", cpeDevice.getHostName());
        arg.putBoolean("isonline", true);
        cpeDevice.getHostName();
    }

}
