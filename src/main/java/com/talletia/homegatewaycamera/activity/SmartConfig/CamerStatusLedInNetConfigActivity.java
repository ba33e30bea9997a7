/*
 * Shows the instruction screen that matches the status LED state the user picked earlier. onCreate
 * reads oid, capability and led_status from the launching Intent. The no-argument changeFragment()
 * then maps led_status to a fragment and a toolbar title, and the two-argument changeFragment
 * swaps that fragment into mainLayout. The led_status codes 0 to 3 are the same values as the
 * STATUS_LED_ constants in CameraNetLedTipDlg. Once onDestroy sets isFinish, later fragment swaps
 * are ignored.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraLedBlueGreenShiningForHS562Fragment;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraLedBlueGreenShiningFragment;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraLedGreenShiningFragment;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraLedRedShiningFragment;
import com.talletia.homegatewaycamera.fragment.SmartConfig.CameraStatusLedOffFragment;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class CamerStatusLedInNetConfigActivity extends HomecareActivity {

    FrameLayout mainLayout;
    public String oid;
    public boolean isFinish;
    public CameraModel capability;
    /**
     * Status code from the Intent; it is 0 when the extra is missing, so a launch without it shows
     * the LED-off screen.
     */
    public  int  led_status;
    public CamerStatusLedInNetConfigActivity() {
        super(R.string.null_tilte, CamerStatusLedInNetConfigActivity.class, 7);
    }

    /**
     * Any led_status outside 0 to 3 hits default, adds no fragment and leaves the empty toolbar
     * title set in onCreate.
     */
    public  void  changeFragment(){

        switch (led_status){
            case  0:  //   LED 灯关闭
                changeFragment(new CameraStatusLedOffFragment(),
                        getString(R.string.zhc_camera_wifi_led_off));
                break;
            case  1:   //  红色闪
                changeFragment(new CameraLedRedShiningFragment(),
                        getString(R.string.zhc_camera_wifi_red_flashing));
                break;
            case  2:   //  蓝绿闪
                // Only HS562 models get the dedicated fragment, and only that fragment receives
                // oid and capability as arguments. A null capability falls through to the generic
                // blue-green fragment.
                if(capability!=null&&capability.getType().startsWith("HS562")){
                    Fragment c= new CameraLedBlueGreenShiningForHS562Fragment();
                    Bundle  bundle=new Bundle();
                    bundle.putString("oid", oid);
                    bundle.putSerializable("capability",capability);
                    c.setArguments(bundle);
                    changeFragment(c,
                            getString(R.string.zhc_camera_wifi_blue_green_flashing));
                }else {
                    changeFragment(new CameraLedBlueGreenShiningFragment(),
                            getString(R.string.zhc_camera_wifi_blue_green_flashing));
                }
                break;
            case  3:   //  绿色闪
                changeFragment(new CameraLedGreenShiningFragment(),
                        getString(R.string.zhc_camera_wifi_green_flashing));
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camer_status_led_in_net_config);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), "");
        mainLayout =  findViewById(R.id.mainLayout);
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel) getIntent().getSerializableExtra("capability");
        // This must be read before changeFragment() below, which branches on it and on capability.
        led_status=getIntent().getIntExtra("led_status",0);
        changeFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets the toolbar title, then replaces whatever is in mainLayout under the tag "fragment".
     * commitAllowingStateLoss lets the swap go through even after state has been saved, where
     * plain commit would throw IllegalStateException.
     */
    public void changeFragment(Fragment fragment, String title) {
        if (isFinish) return;
        initActionBar(getSupportActionBar(), title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainLayout, fragment, "fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }


}
