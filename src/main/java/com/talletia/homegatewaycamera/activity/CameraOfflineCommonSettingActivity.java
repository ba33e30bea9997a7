/*
 * Shows a read-only details page for a Camera passed as the serializable "camera" extra: firmware
 * version, local IP, oid and MAC addresses. The physical-link string picks which MAC row is
 * visible, and a capability flag decides whether the web-password row appears. Tapping that row
 * opens WebPasswordActivity with a password fetched from the native library. Long-pressing the ID
 * or firmware rows copies their text.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.znative.ZTELib;

public class CameraOfflineCommonSettingActivity extends HomecareActivity {

    /**
     * Deserialized from the intent in onCreate and dereferenced without a null check, so the extra
     * must be present.
     */
    private Camera camera;
    private RelativeLayout webPwdLayout;
    private RelativeLayout relativeLayout1;
    private RelativeLayout wiredMacLayout;

    public CameraOfflineCommonSettingActivity() {
        super(R.string.null_tilte, CameraOfflineCommonSettingActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_offline_common_setting);

        camera = (Camera) getIntent().getSerializableExtra("camera");

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.camera_general_use);

        TextView tv = findViewById(R.id.versionText);
        tv.setText(camera.getCameraState().getFwversion());
        TextView cameraIp = findViewById(R.id.ip);
        cameraIp.setText(camera.getCameraState().getLocalip());
        ((TextView) findViewById(R.id.camera_oid)).setText(camera.getOid());

        //  webpage password modification, if the Camera is not support, will not see it
        webPwdLayout = findViewById(R.id.getWebPwdLayout);
        relativeLayout1 = findViewById(R.id.relativeLayout1);

        wiredMacLayout = findViewById(R.id.wiredMacLayout);

        // "ETH" shows the wired MAC row, "WIFI" shows the wireless row (relativeLayout1), and any
        // other value, null included, hides both; calling equals on the literal tolerates null.
        if ("ETH".equals(camera.getCameraState().getPhylink())){
            wiredMacLayout.setVisibility(View.VISIBLE);
            relativeLayout1.setVisibility(View.GONE);
        }else if ("WIFI".equals(camera.getCameraState().getPhylink())){
            wiredMacLayout.setVisibility(View.GONE);
            relativeLayout1.setVisibility(View.VISIBLE);
        }else{
            wiredMacLayout.setVisibility(View.GONE);
            relativeLayout1.setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.mac)).setText(camera.getCameraState().getWlanmac());

        ((TextView)findViewById(R.id.wiredMac)).setText(camera.getCameraState().getEthmac());

        // Only a web feature value of 1 shows the password row; any other value hides it.
        if (1 == camera.getCapAbility().getFeatures().getWeb()){
            webPwdLayout.setVisibility(View.VISIBLE);
        }else {
            webPwdLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.cameraID).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(camera.getOid());
                // Returning false leaves the long click unconsumed after copying.
                return false;
            }
        });

        findViewById(R.id.firmwareVersion).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(camera.getCameraState().getFwversion());
                return false;
            }
        });

        findViewById(R.id.getWebPwdLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraOfflineCommonSettingActivity.this, WebPasswordActivity.class);
                intent.putExtra("oid", camera.getOid());
                // The password is fetched at tap time by camera type and oid, not cached when the
                // page opens.
                intent.putExtra("password", ZTELib.getInstence().getWebPwd(camera.getType(), camera.getOid()));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow closes the page.
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
