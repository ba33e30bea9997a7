/*
 * Shows details of the current CPE router (name, ID, MAC, firmware version, model) and lets a
 * bound user rename it. onCreate reads the bind flag, ID and name from the current CPEDevice and
 * its ZDevHost record. Only when the device is online does it show a loading dialog and ask
 * RouterManage for device info. The listener passes the result as message 0 to UIHandler, which
 * fills or hides the MAC, version and model rows and dismisses the dialog. Renaming goes through
 * DeviceNameModifyActivity with request code 101, and its result updates the label and the cached
 * host record.
 */
package com.talletia.homegatewayrouter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;

import org.greenrobot.eventbus.EventBus;

public class RouterCommonActivity extends HomecareActivity  {
    TextView name_text;
    TextView id_text;
    TextView version_text;
    TextView mac_text;
    TextView model_text;
    /**
     * Router ID from the ZDevHost record. It stays empty when there is no current device or no
     * matching record. Long-click copies it and the rename screen receives it as cid.
     */
    String oid = "";
    String router_name = "";
    boolean bind = false;

    /**
     * Set in onCreate only when the device is online, then replaced by the instance delivered to
     * UIHandler. The version, MAC and model long-click handlers read it.
     */
    RouterManage routerManage;
    RelativeLayout version_layout;
    RelativeLayout mac_layout;
    RelativeLayout model_layout;
    private ImageView imgSubmenu;
    private Handler uiHandler;
    private LoadingDialog loadingDialog = null;

    public RouterCommonActivity() {
        super(R.string.null_tilte, RouterCommonActivity.class, 6);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the rename screen (request 101) is applied; cancelled or
        // other results leave the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                String name = data.getStringExtra("result");
                name_text.setText(name);
                // Keeps the ZDevHost record for the same oid in step with the new label, and the
                // posted RefreshDevMessage lets EventBus subscribers react to the change.
                ZDevHost info2 = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                if (info2 != null)
                    info2.setName(name);
                EventBus.getDefault().post(new RefreshDevMessage());
            }
        }
    }

    /**
     * Only forwards the manager to uiHandler as message 0, so the views are changed on the
     * handler's thread rather than wherever RouterManage calls back.
     */
    private final RouterManage.GetDevInfoListener getDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(final RouterManage routerMgr) {
            uiHandler.sendMessage(uiHandler.obtainMessage(0, routerMgr));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_common);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.router_common_title);

        // Any exception while reading the current device is printed and ignored, leaving bind
        // false and oid and router_name empty.
        try {
            CPEDevice currentDev = CPEManage.getInstance().getCurrentCPEDeivce();
            if (currentDev != null){
                bind = currentDev.isBind();
                ZDevHost info = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(currentDev.getOid());
                if (info != null) {
                    oid = info.getOid();
                    router_name = info.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created before getDeviceInfo is requested below, because getDevInfoListener posts to
        // uiHandler.
        uiHandler = new UIHandler();

        name_text = findViewById(R.id.name_text);
        id_text = findViewById(R.id.id_text);
        version_text = findViewById(R.id.version_text);
        mac_text = findViewById(R.id.mac_text);
        model_text = findViewById(R.id.model_text);

        version_layout = findViewById(R.id.version_layout);
        mac_layout = findViewById(R.id.mac_layout);
        model_layout = findViewById(R.id.model_layout);
        imgSubmenu = findViewById(R.id.name_submenu);
        // An unbound device gets a disabled name row without the submenu arrow, so the row does
        // not respond to taps and the rename screen cannot be opened.
        findViewById(R.id.name_layout).setEnabled(bind);
        if (bind){
            imgSubmenu.setVisibility(View.VISIBLE);
        }else {
            imgSubmenu.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouterCommonActivity.this, DeviceNameModifyActivity.class);
                intent.putExtra("device_type", 1);
                intent.putExtra("hostname", name_text.getText().toString());
                intent.putExtra("cid", oid);
                // Request code 101 ties the result back to the branch in onActivityResult; the
                // current label and oid go to the rename screen along with device_type 1.
                startActivityForResult(intent, 101);
            }
        });

        findViewById(R.id.id_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyTextClip(oid);
                // Returning false leaves the long click unconsumed after the value is copied to
                // the clipboard.
                return false;
            }
        });
        findViewById(R.id.version_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyTextClip(routerManage.currentVersion);
                return false;
            }
        });
        findViewById(R.id.mac_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyTextClip(routerManage.MAC);
                return false;
            }
        });
        findViewById(R.id.model_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyTextClip(routerManage.ModelName);
                return false;
            }
        });

        // An offline or missing device skips the request, so no loading dialog appears and the
        // version, MAC and model rows keep their layout defaults.
        CPEDevice currentDev = CPEManage.getInstance().getCurrentCPEDeivce();
        if (currentDev != null && currentDev.isOnline()) {
            loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
            routerManage = CPEBusinessAdapterAdapter.getRouterManage(currentDev);
            routerManage.getDeviceInfo(getDevInfoListener);
        }

        // Name and ID come from the local lookup and are shown at once, independent of the
        // asynchronous device-info request.
        name_text.setText(router_name);
        id_text.setText(oid);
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
     * Bound to the looper of the thread that creates it in onCreate, so handleMessage runs where
     * views may be updated.
     */
    public class UIHandler extends Handler {
        private UIHandler() {}

        @Override
        public void handleMessage(android.os.Message msg) {
            // Once the activity is finishing, all view work is skipped, including removal of the
            // loading dialog.
            if (isFinishing()) return;
            if(msg.what == 0) {
                routerManage = (RouterManage) msg.obj;

                //MAC
                String mac = routerManage.MAC;
                // MAC, version and model follow the same rule: a null or empty value hides the
                // whole row, and any other value shows the row with the text. For example, an
                // empty ModelName leaves model_layout GONE.
                if (mac == null || mac.isEmpty()){
                    mac_layout.setVisibility(View.GONE);
                }else {
                    mac_layout.setVisibility(View.VISIBLE);
                    mac_text.setText(routerManage.MAC);
                }

                //版本号
                String version = routerManage.currentVersion;
                if (version == null || version.isEmpty()){
                    version_layout.setVisibility(View.GONE);
                }else {
                    version_layout.setVisibility(View.VISIBLE);
                    version_text.setText(routerManage.currentVersion);
                }

                //型号
                String model = routerManage.ModelName;
                if (model == null || model.isEmpty()){
                    model_layout.setVisibility(View.GONE);
                }else {
                    model_layout.setVisibility(View.VISIBLE);
                    model_text.setText(routerManage.ModelName);
                }
            }
            // Dismisses the loading dialog for any message that reaches this point, not only for
            // what == 0.
            removeLoadingDialog(loadingDialog);
            super.handleMessage(msg);
        }
    }
}
