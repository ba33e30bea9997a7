/*
 * Hosts one camera setting page, chosen by the "scope" string extra, for the camera passed in the
 * "camera" extra of the launching intent. onCreate reads both extras, and then initViewPager puts
 * the single matching fragment at index 0 of fragmentsList and sets the action bar title.
 * setResult later casts that same index 0 entry to the type chosen for the scope, so both switches
 * and their capability tests must stay in step. Leaving through the home button or the back key
 * calls setResult, which asks the fragment to save and records the activity result for the caller.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talletia.common.utils.camera.Connectivity;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.MyFragmentPagerAdapter;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.setting.CameraActionSensitivitySetting;
import com.talletia.homegatewaycamera.fragment.setting.CameraBaseSetting;
import com.talletia.homegatewaycamera.fragment.setting.CameraSensitivitySetting;
import com.talletia.homegatewaycamera.fragment.setting.CameraVoiceSensitivitySetting;
import com.talletia.homegatewaycamera.fragment.setting.CloudStorageSetting;
import com.talletia.homegatewaycamera.fragment.setting.GraphicsAndVoiceFragment;
import com.talletia.homegatewaycamera.fragment.setting.LocalStorageSetting;
import com.talletia.homegatewaycamera.fragment.setting.MotionDetectSetting;
import com.talletia.homegatewaycamera.fragment.setting.MulCameraSensitivitySetting;
import com.talletia.homegatewaycamera.fragment.setting.MulMotionDetectSetting;
import com.talletia.homegatewaycamera.fragment.setting.RemoteDiagnosisSetting;
import com.talletia.homegatewaycamera.fragment.setting.SmartDetectionSetting;

import java.util.ArrayList;

import lib.zte.homecare.entity.DevData.Camera.Camera;

public class SettingActivity extends HomecareActivity
{
    /**
     * Holds at most one fragment, always at index 0. It stays empty for an unknown scope, and for
     * "remoteDiagnosis" when the camera lacks that feature.
     */
    private ArrayList<Fragment> fragmentsList;

    private ViewPager mainPager;

    /**
     * Page key from the launching intent that selects the branch in both initViewPager and
     * setResult. It must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String scope;

    /**
     * Rebuilt on every setResult call that passes the network check. Some scopes return it with
     * extras and some return it empty; the sensitivity scopes do not return it at all.
     */
    private Intent intent4Result;

    /**
     * Camera from the launching intent whose capability features choose between the plain and the
     * multi-event fragments. onActivityResult reads it as well, so it must be non-null there too.
     */
    private Camera camera;

    public SettingActivity()
    {
        // Passes a fixed placeholder title string and this class to HomecareActivity;
        // initViewPager sets the real title for each scope.
        super(R.string.null_tilte, SettingActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // Both extras must be read before initViewPager runs, because it switches on scope and
        // reads the camera capabilities.
        camera = (Camera)getIntent().getSerializableExtra("camera");
        scope = getIntent().getStringExtra("scope");

        initViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    private void initViewPager()
    {
        mainPager = findViewById(R.id.mainpager);

        fragmentsList = new ArrayList<Fragment>();

        switch (scope)
        {
            case "base":
            {
                fragmentsList.add(CameraBaseSetting.newInstance());
                initActionBar(getSupportActionBar(), R.string.camera_general_use);
                break;
            }
            case "motion":
            {
                // A camera whose sound detection or person detection flag equals 1 gets the
                // combined event page and title. With both flags at any other value it gets the
                // plain motion page. setResult repeats this test so that it casts the fragment to
                // the same type.
                if (1 == camera.getCapAbility().getFeatures().getSounddetect()
                    || 1 == camera.getCapAbility().getFeatures().getPersondetect())
                {
                    fragmentsList.add(MulMotionDetectSetting.newInstance());
                    initActionBar(getSupportActionBar(), R.string.event_detect);
                }
                else
                {
                    fragmentsList.add(MotionDetectSetting.newInstance());
                    initActionBar(getSupportActionBar(), R.string.motion_detect);
                }
                break;
            }
            case "localstore":
            {
                fragmentsList.add(LocalStorageSetting.newInstance());
                initActionBar(getSupportActionBar(), R.string.local_storage);
                break;
            }
            case "sensitivity":
            {
                // Uses the same capability test as the motion case. Only the fragment differs;
                // both variants share one title.
                if (1 == camera.getCapAbility().getFeatures().getSounddetect()
                    || 1 == camera.getCapAbility().getFeatures().getPersondetect())
                {
                    fragmentsList.add(MulCameraSensitivitySetting.newInstance());
                }
                else
                {
                    fragmentsList.add(CameraSensitivitySetting.newInstance());
                }
                initActionBar(getSupportActionBar(), R.string.camera_sensitivity_setting);
                break;
            }
            case "voiceSensitivity":
            {
                fragmentsList.add(CameraVoiceSensitivitySetting.newInstance());
                initActionBar(getSupportActionBar(), R.string.voice_sensitivity_setting);
                break;
            }
            case "actionSensitivity":
            {
                fragmentsList.add(CameraActionSensitivitySetting.newInstance());
                initActionBar(getSupportActionBar(), R.string.action_sensitivity_setting);
                break;
            }
            case "cloudstore":
            {
                fragmentsList.add(CloudStorageSetting.newInstance());

                initActionBar(getSupportActionBar(), R.string.cloud_storage);

                break;
            }
            case "remoteDiagnosis":
            {
                // Without the remote diagnosis feature, nothing is added and the title is left
                // unset. The pager then has no page, and setResult skips this scope through its
                // isEmpty check.
                if (1 == camera.getCapAbility().getFeatures().getRemotediag())
                {
                    fragmentsList.add(RemoteDiagnosisSetting.newInstance());

                    initActionBar(getSupportActionBar(), R.string.hcamera_string_remote_diagnosis);
                }
                break;
            }
            case "smartDetection":
            {
                fragmentsList.add(SmartDetectionSetting.newInstance());
                
                initActionBar(getSupportActionBar(), R.string.camera_detection_setting);
                
                break;
            }
            case "graphicVoice":
            {
                fragmentsList.add(GraphicsAndVoiceFragment.newInstance());
                initActionBar(getSupportActionBar(), R.string.zhc_camera_setting_graphic_voice_title);
                break;
            }
            // An unknown scope leaves the list empty, so the pager shows nothing and setResult
            // does nothing for it.
            default:
                break;
        }

        // The adapter receives the list only after the switch has filled it. Every callback of the
        // listener attached next is empty, since each scope shows a single page.
        mainPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mainPager.setOnPageChangeListener(pageChageListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        // The home button records the result before finishing, so the caller receives it. The
        // method returns true for every item, so no item reaches the superclass handler.
        if (itemId == android.R.id.home)
        {
            setResult();
            finish();
        }
        return true;
    }

    private final ViewPager.OnPageChangeListener pageChageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {

        }
    };

    /**
     * Overload with no arguments that saves the current page and records the result for the
     * caller. It runs from both the home button and the back key, before the activity closes.
     * Without a network connection it only shows a toast and records nothing, so the caller sees
     * whatever result was set earlier. In every scope, editData() returning false records nothing;
     * where a submit() step follows, a failed submit shows a save-failure toast instead of a
     * result.
     */
    public void setResult()
    {
        if (!Connectivity.isConnected(this)) // 判断网络
        {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
        }
        else
        {
            intent4Result = new Intent();
            switch (scope)
            {
                case "base":
                {
                    // For the general page a successful edit is enough. The returned zone index is
                    // read from the camera extra of the launching intent, not from the camera
                    // field.
                    if (((CameraBaseSetting)fragmentsList.get(0)).editData())
                    {
                        intent4Result.putExtra("zoneIndex", ((Camera)getIntent().getSerializableExtra("camera")).getCameraState().getZoneindex());
                        
                        setResult(RESULT_OK, intent4Result);
                    }
                    break;
                }
                case "motion":
                {
                    // This test must match the one in initViewPager, or the cast below throws
                    // ClassCastException.
                    if (1 == camera.getCapAbility().getFeatures().getSounddetect()
                        || 1 == camera.getCapAbility().getFeatures().getPersondetect())
                    {
                        if (((MulMotionDetectSetting)fragmentsList.get(0)).editData())
                        {
                            if (((MulMotionDetectSetting)fragmentsList.get(0)).submit())
                            {
                                // The fragment's mode() is returned under the "result" key; the
                                // statement after it only prints the value to standard output.
                                intent4Result.putExtra("result", ((MulMotionDetectSetting)fragmentsList.get(0))
                                    .mode());
                                System.out
                                    .println("MulMotionDetectSetting::::::::::setResult::::::::::::"
                                        + ((MulMotionDetectSetting)fragmentsList.get(0)).mode());
                                setResult(RESULT_OK, intent4Result);
                            }
                            else
                            {
                                Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }
                    else
                    {
                        if (((MotionDetectSetting)fragmentsList.get(0)).editData())
                        {
                            if (((MotionDetectSetting)fragmentsList.get(0)).submit())
                            {
                                intent4Result.putExtra("result", ((MotionDetectSetting)fragmentsList.get(0)).mode());
                                System.out
                                    .println("MotionDetectSetting::::::::::setResult::::::::::::");
                                setResult(RESULT_OK, intent4Result);
                            }
                            else
                            {
                                Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }
                    break;
                }
                case "localstore":
                {
                    if (((LocalStorageSetting)fragmentsList.get(0)).editData())
                    {
                        if (((LocalStorageSetting)fragmentsList.get(0)).submit())
                        {
                            intent4Result.putExtra("result", ((LocalStorageSetting)fragmentsList.get(0)).mode());
                            System.out.println("SettingActivity::::::::::setResult::::::::::::");
                            setResult(RESULT_OK, intent4Result);
                        }
                        else
                        {
                            Toast.makeText(this, getString(R.string.fail_save_local_storage), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;
                }

                case "sensitivity":
                {
                    // The three sensitivity scopes report RESULT_OK with no data Intent, so the
                    // caller receives no extras. All of them reuse the motion-detect failure
                    // message.
                    if (1 == camera.getCapAbility().getFeatures().getSounddetect()
                        || 1 == camera.getCapAbility().getFeatures().getPersondetect())
                    {
                        if (((MulCameraSensitivitySetting)fragmentsList.get(0)).editData())
                        {
                            if (((MulCameraSensitivitySetting)fragmentsList.get(0)).submit())
                            {
                                setResult(RESULT_OK);
                            }
                            else
                            {
                                Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }
                    else
                    {
                        if (((CameraSensitivitySetting)fragmentsList.get(0)).editData())
                        {
                            if (((CameraSensitivitySetting)fragmentsList.get(0)).submit())
                            {
                                setResult(RESULT_OK);
                            }
                            else
                            {
                                Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    }
                    break;
                }
                case "voiceSensitivity":
                {
                    if (((CameraVoiceSensitivitySetting)fragmentsList.get(0)).editData())
                    {
                        if (((CameraVoiceSensitivitySetting)fragmentsList.get(0)).submit())
                        {
                            setResult(RESULT_OK);
                        }
                        else
                        {
                            Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;
                }
                case "actionSensitivity":
                {
                    if (((CameraActionSensitivitySetting)fragmentsList.get(0)).editData())
                    {
                        if (((CameraActionSensitivitySetting)fragmentsList.get(0)).submit())
                        {
                            setResult(RESULT_OK);
                        }
                        else
                        {
                            Toast.makeText(this, getString(R.string.fail_save_motion_detect), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;
                }
                case "cloudstore":
                {
                    // Cloud storage follows the same edit, submit and return-the-mode pattern as
                    // local storage, with its own failure message.
                    if (((CloudStorageSetting)fragmentsList.get(0)).editData())
                    {
                        if (((CloudStorageSetting)fragmentsList.get(0)).submit())
                        {
                            intent4Result.putExtra("result", ((CloudStorageSetting)fragmentsList.get(0)).mode());
                            System.out.println("SettingActivity::::::::::setResult::::::::::::");
                            setResult(RESULT_OK, intent4Result);
                        }
                        else
                        {
                            Toast.makeText(this, getString(R.string.fail_save_cloud_storage), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;
                }
                case "remoteDiagnosis":
                {
                    // The isEmpty check guards the index 0 access, because initViewPager adds no
                    // fragment here when the camera lacks remote diagnosis.
                    if (!fragmentsList.isEmpty() && ((RemoteDiagnosisSetting)fragmentsList.get(0)).editData())
                    {
                        if (((RemoteDiagnosisSetting)fragmentsList.get(0)).submit())
                        {
                            intent4Result.putExtra("result", ((RemoteDiagnosisSetting)fragmentsList.get(0)).mode());
                            System.out
                                .println("RemoteDiagnosisSetting::::::::::setResult::::::::::::");
                            setResult(RESULT_OK, intent4Result);
                        }
                        else
                        {
                            Toast.makeText(this,
                                getString(R.string.hcamera_string_remote_diagnosis_savefail), Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;
                }
                case "smartDetection":
                {
                    // Smart detection and the graphic and voice page have no submit step. A
                    // successful editData() returns RESULT_OK with an Intent that carries no
                    // extras.
                    if (((SmartDetectionSetting)fragmentsList.get(0)).editData())
                    {                        
                        setResult(RESULT_OK, intent4Result);
                    }
                    break;
                }
                case "graphicVoice":{
                    if (((GraphicsAndVoiceFragment)fragmentsList.get(0)).editData())
                    {
                        
                        setResult(RESULT_OK, intent4Result);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // For the back key, the result is recorded before the event reaches the superclass, whose
        // default back handling may close the activity. Other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Adds a fixed entry to the state bundle before the default saving runs; nothing in this
        // class reads it back.
        outState.putString("DO NOT CRASH", "OK");
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean isDefaultIntercept;
        
        // Whichever capability branch runs, request code 31 sets isDefaultIntercept to false, so
        // that result is never passed on. The camera field is read first and must be non-null
        // here.
        if (1 == camera.getCapAbility().getFeatures().getSounddetect()
            || 1 == camera.getCapAbility().getFeatures().getPersondetect())
        {
            isDefaultIntercept = requestCode != 31;
        }else{
            isDefaultIntercept = requestCode != 31;
        }
        
        // requests handled by the setting fragments themselves are not passed on
        if (requestCode != 12 && requestCode != 13
                && requestCode != 14
                && requestCode != 15
                && requestCode != 41
                && requestCode != 1011 && isDefaultIntercept)
        {
            // For example, request code 20 reaches the superclass handler, while 12 to 15, 41,
            // 1011 and 31 do not.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
