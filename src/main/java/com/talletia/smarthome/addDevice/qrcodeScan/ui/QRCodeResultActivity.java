/*
 * Shows the result of a QR-code device binding on one screen, picking an image, title, description
 * and button from the launching intent's extras. onCreate copies every extra into fields before
 * initViews runs, and the branch chosen there decides what the button does: finish, go home
 * through OuterInterfaceEntry, open camera configuration, continue to the device-move action, or
 * start login or AutoScanDeviceActivity. Each display method writes the same four views, so
 * initViews must look them up before calling any of them.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity;

public class QRCodeResultActivity extends BaseHomeActivity
{
    private Toolbar toolbar;
    private ImageView resultImg;
    private TextView resultTitle, resultDesc;
    private Button okBtn;
    /**
     * Read from the isSuccess extra, false when absent; when true the type field is never
     * consulted.
     */
    private boolean isSuccess;
    private int type; // isSuccess为false时有效 -1：网络或者服务异常 0：摄像头已经被当前用户绑定 1:wifi二维码 2:摄像头被其他用户绑定 3:服务器错误  4: 二维码无效

    /**
     * Binding details from the launching intent, any of which is null when its extra is missing;
     * oid is formatted into description texts, and all of them are forwarded by the success
     * button.
     */
    private String oid;
    private String errMsg;
    private String name;
    private String odm;
    private String homeId;
    private String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.add_device);
        // Extras must be read before initViews because the display methods use these fields; a
        // missing type extra defaults to 1, which leads to the Wi-Fi scan failure screen.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        type = getIntent().getIntExtra("type", 1);
        oid = getIntent().getStringExtra("oid");
        errMsg = getIntent().getStringExtra("errMsg");
        name = getIntent().getStringExtra("name");
        odm = getIntent().getStringExtra("odm");
        homeId = getIntent().getStringExtra("homeId");
        roomId = getIntent().getStringExtra("roomId");
        ZLog.d("QRCodeResultActivity", "type:" + type + "--errMsg:" + errMsg);
        initViews();
    }

    /**
     * These lifecycle overrides only call the base class and keep no state of their own.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void initViews()
    {
        resultImg = findViewById(R.id.result_img);
        resultTitle = findViewById(R.id.result_title);
        resultDesc = findViewById(R.id.result_desc);
        okBtn = findViewById(R.id.okBtn);
        // Success ignores type entirely; on failure the switch maps each code to one display
        // method.
        if (isSuccess)
        {
            bindSuccess();
        } else
        {
            switch (type)
            {
                case -1:
                    networkError();
                    break;
                case 0:
                    alreadBindByCurrentUser();
                    break;
                case 1:
                    wifiScanFailed();
                    break;
                case 2:
                    alreadBindByOther(errMsg);
                    break;
                case 3:
                    // errorCode is read here rather than in onCreate; a missing extra gives 0,
                    // which then appears in the formatted description.
                    serverError(getIntent().getIntExtra("errorCode", 0));
                    break;
                // Code 4 reuses the same Wi-Fi failure screen as code 1.
                case 4:
                    wifiScanFailed();
                    break;
                // Any other code, for example 5, shows the passed message when it is non-empty and
                // otherwise falls back to the Wi-Fi failure screen.
                default:
                    if (!TextUtils.isEmpty(errMsg))
                    {
                        showErrMsg(errMsg);
                    } else
                    {
                        wifiScanFailed();
                    }
                    break;
            }
        }
    }

    /**
     * 绑定失败
     */
    private void alreadBindByOther(final String errMsg)
    {
        // The title is the passed message itself, while the description formats oid into a
        // resource string.
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(errMsg);
        resultDesc.setText(String.format(getText(R.string.zhc_camera_bind_need_unbind).toString(), oid));
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OuterInterfaceEntry.getInstance().goToHomeActivity(QRCodeResultActivity.this);
            }
        });
    }

    /**
     * 摄像头已经被当前用户绑定
     */
    private void alreadBindByCurrentUser()
    {
        resultImg.setImageResource(R.drawable.hook);
        resultTitle.setText(R.string.bind_by_current);
        resultDesc.setText(String.format(getText(R.string.zhc_camera_bind_sn).toString(), oid));

        // Looks up the bound device by oid in the backend; capability stays null when no device is
        // found or it has no devHost.
        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true, oid);
        // Declared final so the click listener below can capture it.
        final Object capability = (compoundDeviceInfo == null || compoundDeviceInfo.devHost == null) ? null : compoundDeviceInfo.devHost.getCapability();
        // The capability check must come first: it short-circuits before basicDeviceInfo is read,
        // since compoundDeviceInfo may be null in that case. Shared devices and devices without a
        // capability only get an acknowledge button that goes home.
        if (null == capability || compoundDeviceInfo.basicDeviceInfo.isShare)
        {
            okBtn.setText(R.string.i_known);
            okBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OuterInterfaceEntry.getInstance().goToHomeActivity(QRCodeResultActivity.this);
                }
            });
        } else
        {
            // Only a non-shared device with a known capability gets the configure button, which
            // passes that capability and oid on.
            okBtn.setText(R.string.config_camera);
            okBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OuterInterfaceEntry.getInstance().startCameraConfigActivity(QRCodeResultActivity.this, capability, oid);
                }
            });
        }
    }

    /**
     * 绑定成功
     */
    private void bindSuccess()
    {
        // No description is set here, so resultDesc keeps whatever the layout defines.
        resultImg.setImageResource(R.drawable.hrouter_img_success);
        resultTitle.setText(R.string.bind_success);
        okBtn.setText(R.string.next);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the bound device's identifiers to the activity handling this action, with
                // type fixed at 1; finish afterwards keeps Back on the next screen from returning
                // here.
                Intent intent = new Intent("com.talletia.smarthome.action.device.move");
                intent.putExtra("oid", oid);
                intent.putExtra("odm", odm);
                intent.putExtra("homeId", homeId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("name", name);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 网络异常
     */
    private void networkError()
    {
        // Reuses the server-error title but shows the network description; the button only closes
        // this screen.
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.camera_bind_server_error);
        resultDesc.setText(R.string.network_error);
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Called only from the default branch with a non-empty message; unlike networkError, its
     * button goes to the home screen instead of finishing.
     */
    private void showErrMsg(String errMsg)
    {
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.add_fail);
        resultDesc.setText(errMsg);
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OuterInterfaceEntry.getInstance().goToHomeActivity(QRCodeResultActivity.this);
            }
        });
    }

    /**
     * 服务器端异常
     */
    private void serverError(int errorCode)
    {
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.camera_bind_server_error);
        // The numeric errorCode is formatted into the description so the user sees it, showing 0
        // when none was passed.
        resultDesc.setText(String.format(getText(R.string.zhc_camera_bind_server_error_desc).toString(), errorCode));
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * 扫码类型不支持
     */
    private void unsupport()
    {
        // Sets the add-fail title with the qcode_error_unsupport text; its button only finishes
        // this screen.
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.add_fail);
        resultDesc.setText(R.string.qcode_error_unsupport);
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * 二维码不合法
     */
    private void invalidQRCode()
    {
        // Same layout as unsupport but with the qcode_error_invalid text; the button again only
        // finishes.
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.add_fail);
        resultDesc.setText(R.string.qcode_error_invalid);
        okBtn.setText(R.string.i_known);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void wifiScanFailed()
    {
        resultImg.setImageResource(R.drawable.error_big);
        resultTitle.setText(R.string.add_fail);
        resultDesc.setText(R.string.wifi_qr_scan_fail_desc);
        okBtn.setText(R.string.wifi_qr_scan_manual_add_btn);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Users who are not logged in while home support is on go to the login entry;
                // everyone else, including logged-out users when home support is off, opens
                // AutoScanDeviceActivity.
                if (!AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isSupportHome())
                    LoginDataManager.getInstance().startLoginEntry();
                else
                    Utils.startInterActivity(QRCodeResultActivity.this, AutoScanDeviceActivity.class);
                // Finishing after either branch keeps this failure screen out of the back stack.
                finish();
            }
        });
    }
}
