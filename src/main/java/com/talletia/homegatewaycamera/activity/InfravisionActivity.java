/*
 * Lets the user pick one of three night-vision modes for a camera and sends each change to the
 * server. The camera comes from the "camera" intent extra, and its current mode seeds both
 * curItem, the selection, and oldItem, the last value the server accepted. Every radio change,
 * whether from a button or from tapping its row, runs through one listener that sends a request
 * and shows a loading dialog only when the new value differs from oldItem. onSuccess adopts the
 * new value and onError rolls the selection back. Closing the screen returns curItem to the caller
 * as the "result" extra.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.view.XRadioGroup;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

public class InfravisionActivity extends HomecareActivity implements ResponseListener, View.OnClickListener
{
    private XRadioGroup group;
    
    private RelativeLayout groupRelativeLayout1;
    
    private RelativeLayout groupRelativeLayout2;
    
    private RelativeLayout groupRelativeLayout3;

    private Toolbar toolbar;
    
    private TextView myTitle;
    
    LoadingDialog loadingDialog;
    
    private Camera camera;
    
    /**
     * Mode index 0, 1 or 2, matching the first, second or third radio button.
     */
    private int curItem;

    /**
     * Last mode the server confirmed; compared with curItem to decide whether a request is needed.
     */
    private int oldItem;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infravision_setting);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.zhc_camera_infravision);
        group = findViewById(R.id.who_group);
        groupRelativeLayout1 = findViewById(R.id.GroupRelativeLayout1);
        groupRelativeLayout2 = findViewById(R.id.GroupRelativeLayout2);
        groupRelativeLayout3 = findViewById(R.id.GroupRelativeLayout3);
        camera = (Camera) getIntent().getSerializableExtra("camera");
        // The "camera" extra must be present, or this line throws.
        curItem = oldItem = camera.getVideoSetting().getNightmode();
        initViews();

    }
    
    public InfravisionActivity()
    {
        super(R.string.null_tilte, InfravisionActivity.class, 7);
    }
    
    private void initViews()
    {
        
        group.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId)
            {
                // Maps the checked button to a mode index; an unknown id leaves curItem as it was.
                if (checkedId == R.id.radioButton)
                {
                    curItem = 0;
                }
                else if (checkedId == R.id.radioButton2)
                {
                    curItem = 1;
                }
                else if (checkedId == R.id.radioButton3)
                {
                    curItem = 2;
                }
                // Equal values send nothing, so re-checking the current button, including the
                // rollback in onError, triggers no request.
                if (oldItem != curItem)
                {

                    HttpAdapterManger.getCameraRequest()
                            .setMedia(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                                    null, curItem, null, null, null, new ZResponse("/api/v3/set-media-setting", InfravisionActivity.this));

                    // The dialog cannot be dismissed with Back, so it stays up until onSuccess or
                    // onError removes it.
                    showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);

                }
            }
        });
        
        groupRelativeLayout1.setOnClickListener(this);
        groupRelativeLayout2.setOnClickListener(this);
        groupRelativeLayout3.setOnClickListener(this);
        // Shows the starting mode through the listener; for modes 0 to 2 curItem then equals
        // oldItem, so no request is sent.
        group.check(getRadioId(curItem));
        
    }

    private int getRadioId(int curItem)
    {
        // Inverse of the listener's mapping; any value other than 0 or 1 selects the third button.
        switch (curItem)
        {
            case 0:
                return R.id.radioButton;
                
            case 1:
                return R.id.radioButton2;
                
            default:
                return R.id.radioButton3;
                
        }
    }

    private void removeLoadingDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }
    
    private void showLoadingDialog(String text, boolean canBack)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(text);
        loadingDialog.show();
        loadingDialog.setCancelable(canBack);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume()
    {
        
        super.onResume();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void finish()
    {
        // Set on every exit, including Back and the toolbar home button; after a failed request it
        // holds the restored old mode.
        Intent data = new Intent();
        data.putExtra("result", curItem);
        setResult(RESULT_OK, data);
        super.finish();
    }
    
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(String api, Object data)
    {
        removeLoadingDialog();
        // The sent mode becomes the new baseline for later comparisons.
        oldItem = curItem;
    }

    @Override
    public void onError(String api, int code, String message)
    {
        removeLoadingDialog();
        curItem = oldItem;
        // Re-checking the old button fires the listener, which finds curItem equal to oldItem and
        // sends nothing.
        group.check(getRadioId(curItem));

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.GroupRelativeLayout1)
        {
            // The row sets curItem and checks its button; the listener then compares the value
            // with oldItem and sends the request if it changed.
            curItem = 0;
            group.check(R.id.radioButton);
        }

        else if (v.getId() == R.id.GroupRelativeLayout2)
        {
            curItem = 1;
            group.check(R.id.radioButton2);
        }

        else if (v.getId() == R.id.GroupRelativeLayout3)
        {
            curItem = 2;
            group.check(R.id.radioButton3);
        }

    }
    

    public void onEvent(ReflashCameraMessageOK event)
    {
        // Replaces the local camera with the data held by the device host for this oid; if no host
        // is found the old object is kept.
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
        if (null != devHost)
        {
            camera = (Camera) devHost.getResideUserData();

        }
    }
    
}
