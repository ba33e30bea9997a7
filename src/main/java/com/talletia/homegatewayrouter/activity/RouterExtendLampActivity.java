/*
 * Switches a router's indicator lamp on or off. When the intent carries isSubRouter, it works on a
 * sub-router addressed by mac through raw get and set parameter calls on the current CPE device;
 * otherwise it uses RouterManage for the current router. Each network result, whether from a
 * listener or a ZCallback, becomes a Message with one of the int codes below and is posted to
 * UIHandle. UIHandle then updates the toggle, its row, the loading dialog and the error dialog.
 * Messages with arg1 set to 1 come from the initial state read, and that decides how errors are
 * shown.
 */
package com.talletia.homegatewayrouter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class RouterExtendLampActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener {
    private RouterManage routerMgr;
    private Handler uiHandle;
    private ToggleButton routerLampToggle;
    private RelativeLayout routerLampSwitch;
    /**
     * Message codes for UIHandle. success and fail report a set attempt, and visible carries the
     * lamp state that was read in obj as a Boolean. connect_error and connect_timeout share one
     * error branch.
     */
    private final int success = 0;
    private final int fail = 1;
    private final int visible = 2;
    private final int invisible = 3;
    private final int connect_error = 4;
    private final int connect_timeout = 5;

    /**
     * Read from the isSubRouter extra; it chooses the sub-router JSON calls over RouterManage for
     * both reading and setting the lamp.
     */
    private boolean isSubRouter;
    private String mac = "";
    private LoadingDialog loadingDialog = null;

    public RouterExtendLampActivity() {
        super(R.string.null_tilte, RouterExtendLampActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_lamp_settings);
        uiHandle = new UIHandle();
        // Shown before the first read and kept until UIHandle handles a result or onStop removes
        // it.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.router_switch_lamp);

        isSubRouter = getIntent().getBooleanExtra("isSubRouter", false);
        mac = getIntent().getStringExtra("mac");
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        // initViews must run before the read below because it assigns getLampStateListener;
        // calling getLampState first would pass a null listener.
        initViews();

        if(isSubRouter){
            getSubRouterLight(mac);
        }else {
            routerMgr.getLampState(getLampStateListener);
        }

        // Reports the RTLedSwitch event through RouterEventReporter each time the screen is
        // created.
        RouterEventReporter.setRouterEvent("RTLedSwitch");
    }

    public class UIHandle extends Handler {
        private UIHandle() {}

        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                if (isFinishing()) return;
                switch (msg.what) {
                    case success:
                        removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        break;
                    case fail:
                        removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        // A ToggleButton has already flipped its checked state when onClick runs,
                        // so after a failed set this inverts it back to the state before the tap.
                        routerLampToggle.setChecked(!routerLampToggle.isChecked());
                        ZNotify.Notify(RouterExtendLampActivity.this, msg.obj.toString());
                        break;
                    case visible:
                        removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        Object obj = msg.obj;
                        // obj holds the Boolean lamp state; a null value is treated as off.
                        if (obj != null && (boolean) obj) {
                            routerLampToggle.setChecked(true);
                        } else {
                            routerLampToggle.setChecked(false);
                        }
                        break;
                    case invisible:
                        removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.GONE);
                        break;
                    case connect_error:
                    case connect_timeout:
                        removeLoadingDialog(loadingDialog);
                        showErrorDialog();
                        // arg1 == 1 marks a failed initial read, so the row stays hidden because
                        // the state is unknown. Otherwise a failed set keeps the row and reverts
                        // the toggle as in the fail case. The error dialog's cancel callback,
                        // onCancle, finishes the activity.
                        if (msg.arg1 != 1){
                            routerLampSwitch.setVisibility(View.VISIBLE);
                            routerLampToggle.setChecked(!routerLampToggle.isChecked());
                        }else {
                            routerLampSwitch.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        routerLampToggle = findViewById(R.id.settings_router_lamp_toggle);
        routerLampSwitch = findViewById(R.id.settings_router_lamp_layout);

        routerLampToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked() here is already the requested new state, and the outcome comes back
                // to UIHandle as success or fail.
                loadingDialog = showHomecareLoadingDialog(RouterExtendLampActivity.this, loadingDialog, getString(R.string.dialog_tip));
                if(isSubRouter){
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setSubRouterLight(null, routerLampToggle.isChecked(), mac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                        @Override
                        public void handleMessage(ZNetResult result) {
                            Message msg = uiHandle.obtainMessage();
                            // Success needs an OK network result with a body whose parsed
                            // ZResponse reports true. Anything else, including a null result, is
                            // posted as fail.
                            if (result != null && result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK && result.response != null){
                                ZResponse response = ZResponse.parseResponse(result.response);
                                if (response.getResult()) {
                                    msg.what = success;
                                }else {
                                    msg.what = fail;
                                }
                            }else {
                                msg.what = fail;
                            }
                            uiHandle.sendMessage(msg);
                        }
                    }),10,false,false);
                }else {
                    routerMgr.setLampState(routerLampToggle.isChecked(), setLampStateListener);
                }
            }
        });

        // Error codes 2 and 3 become connect_error, which hides the row behind the error dialog.
        // Every other code, zero included, is posted as visible with isOpen as the toggle state.
        getLampStateListener = new RouterManage.GetLampStateListener() {

            @Override
            public void onGetLampState(int errorCode, boolean isOpen) {

                if (uiHandle != null) {
                    Message msg = uiHandle.obtainMessage();
                    msg.arg1 = 1;
                    switch (errorCode) {
                        case 2:
                        case 3:
                            msg.what = connect_error;
                            break;

                        default:
                            msg.what = visible;
                            break;
                    }
                    msg.obj = isOpen;
                    uiHandle.sendMessage(msg);
                }
            }
        };
        // Turns the boolean outcome of setLampState into success or fail, so UIHandle either keeps
        // or reverts the toggle.
        setLampStateListener = new RouterManage.SetLampStateListener() {
            @Override
            public void onSetLampState(boolean isOK) {
                if (uiHandle != null) {
                    Message msg = uiHandle.obtainMessage();
                    if (isOK) {
                        msg.what = success;
                    } else {
                        msg.what = fail;
                    }
                    uiHandle.sendMessage(msg);
                }
            }
        };
    }
    
    private void showErrorDialog(){
        JudgeBottomDialog dialog = JudgeBottomDialog.getErrorDlgInstance(this, this);
        dialog.show();
    }

    @Override
    public void onCancle() {
        this.finish();
    }

    public RouterManage.GetLampStateListener getLampStateListener;

    private RouterManage.SetLampStateListener setLampStateListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Clears pending messages on the handler before finishing, so queued results are not
            // handled for the closing screen.
            uiHandle.removeCallbacksAndMessages(null);

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Removes the loading dialog whenever the screen stops, even if a request is still
        // pending.
        removeLoadingDialog(loadingDialog);
        super.onStop();
    }

    /**
     * Reads the Switch parameter from the ParamList of the first result entry. "true" in any
     * letter case means on and any other value means off; for example, "TRUE" posts visible with
     * obj true. A failed call, a false ZResponse or a missing JSON path is posted as connect_error
     * with arg1 1, which shows the error dialog and hides the row.
     */
    private void getSubRouterLight(String mac){
        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getSubRouterLight(null,mac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                Message msg = uiHandle.obtainMessage();
                msg.arg1 = 1;
                ZResponse response = null;
                if (result != null && result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK && result.response != null){
                    response = ZResponse.parseResponse(result.response);
                    if (response.getResult()) {
                        try {
                            JSONArray resultInfo = result.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList");
                            msg.what = visible;
                            msg.obj = "true".equalsIgnoreCase(RouterUtils.getValue(resultInfo,"Switch")) ? true:false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = connect_error;
                            msg.obj = false;
                        }
                    }else {
                        msg.what = connect_error;
                        msg.obj = false;
                    }
                }else {
                    msg.what = connect_error;
                    msg.obj = false;
                }
                uiHandle.sendMessage(msg);
            }
        }));
    }

}
