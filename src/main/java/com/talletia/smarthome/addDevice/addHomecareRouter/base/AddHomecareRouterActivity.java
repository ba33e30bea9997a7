/*
 * Hosts the router-adding flow. On first creation it shows the configuration tip fragment with the
 * launching intent's extras, and later steps call changeFragment to swap screens in the content
 * container. The process is bound to the Wi-Fi network in onCreate and unbound in onDestroy, so
 * the binding lasts as long as the activity. Back and the toolbar up arrow pop one fragment at a
 * time and finish the activity when only the first entry remains.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.common.utils.NetworkUtils;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment;

public class AddHomecareRouterActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homecare_router);

        Toolbar toolbar = findViewById(R.id.tool);
        setSupportActionBar(toolbar);

        initStatusBar();

        //绑定到wifi网络
        NetworkUtils.bindToWifiNetwork(this.getApplicationContext());

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and adding it again would stack a second tip screen.
        if (savedInstanceState == null) {
            changeFragment(getString(R.string.hr_add_controller_title), ConfigRouterTipFragment.newInstance(), getIntent().getExtras(), true);
        }
    }

    /**
     * A null or empty title leaves the toolbar unchanged. The fragment is tagged with its
     * canonical class name so it can be looked up later. commitAllowingStateLoss lets the swap run
     * even after state is saved, but the change can then be lost on restore.
     */
    public void changeFragment(String title, Fragment fragment, Bundle extras, boolean addToBackstack) {
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (extras!=null){
            fragment.setArguments(extras);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackstack) {
            ft.addToBackStack(fragment.toString());
        }
        ft.replace(R.id.content, fragment, fragment.getClass().getCanonicalName()).commitAllowingStateLoss();
    }

    public void initStatusBar() {
        boolean isDark = CommonUiUtils.isDarkMode(this);
        if (isDark) {
            CommonUiUtils.setLightNavigationBar(this, false);
            CommonUiUtils.setLightStatusbar(this, false);
        } else {
            CommonUiUtils.setLightNavigationBar(this, true);
            CommonUiUtils.setLightStatusbar(this, true);
        }
    }

    @Override
    public void onBackPressed() {
        // The tip fragment is on the back stack too, so popping its single entry would leave an
        // empty container; finishing exits the flow instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消绑定设备网络
        NetworkUtils.unBindNetwork(this.getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
