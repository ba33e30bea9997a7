/*
 * Hosts the add-device screen: onCreate places an AddSubRouterFragment in mainLayout, and
 * changeFragment later swaps whatever sits there. The fragment gets the intent extras plus the
 * mainOid, wifiInfo and wifiAPInfo strings. Activity results are passed on to every fragment the
 * manager holds. On destroy the activity clears the CPEManage last-device slot unless
 * isCleanCPEDevice was turned off.
 */
package com.talletia.homerouter.topo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.fragment.AddSubRouterFragment;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.slui.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.MainActivityManger;

public class ConfigRouterTopActivity extends HomecareActivity {
    public static final String TAG = "ConfigRouterTopActivity";
    private CPEDevice mainDev;
    private String stroid;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Starts true; only configChangeFragment sets it false, and only for a "subrouter" add, so
     * onDestroy then keeps CPEManage's last device.
     */
    private boolean isCleanCPEDevice = true;
    private WeakReference<HomecareActivity> mainActivity;
    private boolean bSkip = false;
    private int V4Status = 0;
    private final Handler wanHandler = new Handler();
    private MainActivityManger mainActivityManger;
    private Fragment curFragment;
    private AlertDialog guideConfirmDialog;

    public ConfigRouterTopActivity(){
        // 6: menu flags passed to HomecareActivity
        super(R.string.hrouter_string_adddev_tips, ConfigRouterTopActivity.class, 6);
    }

    /**
     * Records no back stack entry, so back does not return to the fragment being replaced.
     */
    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, false);
    }
    private void configChangeFragment() {
        Fragment newFragment = new AddSubRouterFragment();
        Bundle bundle = getIntent().getExtras();
        // A missing "add" extra becomes "", so the compare below runs and simply fails to match.
        String add = bundle.containsKey("add") ? bundle.get("add").toString() : "";
        // The match ignores case, so "SubRouter" or "SUBROUTER" both switch to the mesh title and
        // keep the last device.
        if( add.compareToIgnoreCase("subrouter") == 0){
            isCleanCPEDevice = false;
            bundle.putString("title", getString(R.string.hrouter_string_mesh_adddev));
            bundle.putString("mainOid", getIntent().getStringExtra("mainOid"));
            bundle.putString("wifiInfo", getIntent().getStringExtra("wifiInfo"));
            bundle.putString("wifiAPInfo", getIntent().getStringExtra("wifiAPInfo"));
        }
        // The bundle is the intent's own extras, changed in place, so the fragment sees every
        // original extra plus the keys set above.
        newFragment.setArguments(bundle);
        changeFragment(newFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments;

        // Forwards the result to each attached fragment, so whichever fragment started the request
        // can react to it.
        if ( getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() > 0) {
            fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment item : fragments) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrouter_activity_config_router_top);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(),
                R.string.hrouter_string_adddev_tips);

        // The first screen is always AddSubRouterFragment with the extras plus the three strings,
        // whatever "add" holds.
        Fragment fragment = new AddSubRouterFragment();
        Bundle bundle = getIntent().getExtras();
        bundle.putString("mainOid", getIntent().getStringExtra("mainOid"));
        bundle.putString("wifiInfo", getIntent().getStringExtra("wifiInfo"));
        bundle.putString("wifiAPInfo", getIntent().getStringExtra("wifiAPInfo"));
        fragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager()
                .beginTransaction();
        beginTransaction.replace(R.id.mainLayout, fragment);
        // commit is asynchronous; the fragment is attached after onCreate returns, not inside this
        // call.
        beginTransaction.commit();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; with the flag still true, the shared last device is reset to
        // null.
        if (isCleanCPEDevice) CPEManage.getInstance().setM_LastDevice(null);
    }

    /**
     * A null fragment returns early and leaves curFragment unchanged.
     */
    public void changeFragment(Fragment fragment, boolean isAddBackStack){
        if(fragment == null){
            return;
        }
        curFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isAddBackStack){
            transaction.addToBackStack(null);
        }
        // Each swap uses the same tag "fragment", so a lookup by tag finds the latest one.
        // commitAllowingStateLoss lets the swap run after state is saved, at the cost of losing it
        // if the activity is recreated.
        transaction.replace(R.id.mainLayout, fragment, "fragment")
                .setTransition(4099).commitAllowingStateLoss();
    }


}
