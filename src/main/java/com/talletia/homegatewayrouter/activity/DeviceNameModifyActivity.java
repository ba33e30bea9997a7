/*
 * Lets the user rename the device identified by the "cid" extra, starting from the "hostname"
 * extra. Save rejects empty input and simply closes the screen when the name is unchanged.
 * Otherwise, when online and a host record for cid exists, it sends a nickname upsert and a push
 * notice, both reporting to this activity, and shows a tip dialog. Only the upsert's outcome is
 * handled. Its success passes the name to the current router, and a confirmed router reply returns
 * the name as "result" with RESULT_OK, updates the cached host and device, and finishes. An upsert
 * error returns RESULT_CANCELED with the typed name and finishes.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.dialog.TipDialog;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import com.talletia.common.utils.camera.Connectivity;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;

import org.json.JSONObject;

/**
 * 修改用户别名设备
 */
public class DeviceNameModifyActivity extends HomecareActivity implements ResponseListener{

    /**
     * 修改用户别名输入框
     */
    private EditText modifyHostname;

    /**
     * 清除已经输入的内容
     */
    private ImageView modifyClear;

    /**
     * 原先的名称
     */
    private String origName;

    /**
     * intent
     */
    private Intent intent4Result;

    /**
     *  cid
     */
    private String cid;

    /**
     *  提示对话框
     */
    private TipDialog dia;

    /**
     *  Toolbar
     */
    Toolbar toolbar;

    /**
     * 长度
     */
    private static final int MAX_LEN = 21;
    int device_type;

    public DeviceNameModifyActivity() {
        super(R.string.null_tilte, DeviceNameModifyActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_name_modify);
        // origName may be null when the extra is absent. submit then treats any entered text as a
        // change.
        origName = getIntent().getStringExtra("hostname");
        cid = getIntent().getStringExtra("cid");
        device_type = getIntent().getIntExtra("device_type", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.router_name);
        dia = new TipDialog(this);
        // Starts the tip dialog with empty text; submit shows it and the callbacks dismiss it.
        dia.changeTipWhenShowing("");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_name_modify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.name_menu_save) {
            // The keyboard is hidden before validation. Empty input shows a toast and consumes the
            // click without submitting.
            hideInputmethod(findViewById(item.getItemId()));
            if (TextUtils.isEmpty(modifyHostname.getText())) {
                Toast.makeText(this, getString(R.string.cannot_empty), Toast.LENGTH_SHORT).show();
                return true;
            }
            // The boolean from submit is not checked, and the click then falls through to the
            // superclass handler.
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏输入法
     */
    private void hideInputmethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initViews() {

        modifyHostname = findViewById(R.id.modify_hostname);
        modifyClear = findViewById(R.id.modify_clear);

        // The cursor goes to the end only for names shorter than MAX_LEN; for example, a
        // 10-character name puts it at 10, while a 21-character name keeps the default selection.
        if (!TextUtils.isEmpty(origName)) {
            modifyHostname.setText(origName);
            if (origName.length() < MAX_LEN) {
                modifyHostname.setSelection(origName.length());
            }
        }


        modifyHostname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear icon is visible only while the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    modifyClear.setVisibility(View.GONE);
                } else {
                    modifyClear.setVisibility(View.VISIBLE);
                }
            }
        });

        modifyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyHostname != null) {
                    // Clearing moves focus back to the field so the user can type at once.
                    modifyHostname.setText("");
                    modifyHostname.requestFocus();
                }
            }
        });
    }

    /**
     * 提交修改
     */
    private boolean submit() {
        // edit前后名字不一样
        if (!modifyHostname.getText().toString().equals(origName)) {
            // When offline, a toast is shown and no request or dialog starts.
            if (!Connectivity.isConnected(this)) {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                return false;
            }
            // With no host record for cid, submit returns false without any message or dialog.
            ZDevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);

            if(devHost == null){
                return false;
            }
            // Each ZResponse is tagged with its path, and onSuccess and onError act only on the
            // upsert path, so the push request's results are ignored.
            HttpAdapterManger.getOssxRequest().OssxSetNickName(cid,modifyHostname.getText().toString(),devHost.getOdm(), new ZResponse("/api/upsert-hostname",this));
            // 推送消息
            HttpAdapterManger.getPushRequest().setMessageNickNameChange(cid,modifyHostname.getText().toString(),new ZResponse("/api/v3/userenv/change-nickname",this));
            // Shown only after both requests are sent. Every handled upsert outcome dismisses it.
            dia.show();
        } else {
            // An unchanged name closes the screen without setting a result.
            finish();
        }

        return true;
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Only a successful nickname upsert goes on to the router; the router's reply is handled
        // in the ZCallback below.
        if(url.equals("/api/upsert-hostname")){
            // 通知路由器
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setDeviceName(null, modifyHostname.getText().toString()), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult netResult) {
                    // Success needs all three: an OK result type, a non-null response, and a
                    // parsed result of true. Anything else falls through to the failure notice
                    // below.
                    if(netResult != null && netResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK ){
                        JSONObject rsp = netResult.response;
                        if (rsp != null) {
                            if (lib.zte.router.util.ZResponse.parseResponse(rsp).getResult()) {
                                //网络通信正常,路由返回的结果正常
                                intent4Result = new Intent();
                                intent4Result.putExtra("result", modifyHostname.getText().toString());
                                setResult(RESULT_OK, intent4Result);
                                dia.dismiss();
                                // Keeps the cached host record and current device in line with the
                                // new name before the screen closes.
                                ZDevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);

                                if(devHost != null){
                                    devHost.setName(modifyHostname.getText().toString());
                                }
                                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                                if(cpeDevice != null){
                                    cpeDevice.setHostName(modifyHostname.getText().toString());
                                }
                                finish();
                                return;
                            }
                        }
                  }
                    // On failure the screen stays open with the typed name, so the user can try
                    // again.
                    dia.dismiss();
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                }
            }), 10, false, false);
        }
    }


    @Override
    public void onError(String url, int requestType, String errorMessage) {
        // The caller receives RESULT_CANCELED but still gets the typed name under "result".
        if(url.equals("/api/upsert-hostname")){
            intent4Result = new Intent();
            intent4Result.putExtra("result", modifyHostname.getText().toString());
            setResult(RESULT_CANCELED, intent4Result);
            dia.dismiss();
            finish();
        }
    }
}
