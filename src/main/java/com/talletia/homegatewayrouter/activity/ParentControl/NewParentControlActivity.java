/*
 * Hosts the parent-control screen and picks which of two fragments to show, based on a version map
 * the router returns. onCreate builds the handler, asks CPEParentManage for the version and shows
 * a loading dialog. The version listener posts the result to UIHandler, which swaps the new or old
 * fragment into the container on the main thread. Leaving the screen, by the back key or the
 * toolbar home button, goes through backToBeforeActivity, which can hand a device name back to the
 * caller.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.fragment.NewParentControlFragment;
import com.talletia.homegatewayrouter.fragment.OldParentControlFragment;
import com.talletia.slui.LoadingDialog;

import java.util.Map;

import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ParentControlDeviceData;
import lib.zte.router.util.RouterToolStatus;

public class NewParentControlActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener{
    private static final int ERROR =-1;
    /**
     * Obtained from CPEBusinessAdapterAdapter in onCreate; public so the hosted fragments can
     * reach the same manager.
     */
    public CPEParentManage parentManage;
    private FrameLayout fragment;


    private LoadingDialog loadingDialog = null;

    /**
     * Read from the launching intent; when non-null, leaving the screen sets an explicit RESULT_OK
     * result.
     */
    private String filter;

    /**
     * Both fragments are created lazily by UIHandler and reused if the version result arrives
     * again; either may still be null.
     */
    public NewParentControlFragment newParentControlFragment;
    public OldParentControlFragment oldParentControlFragment;

    public NewParentControlActivity() {
        super(R.string.null_tilte, NewParentControlActivity.class,6);
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control_prepare);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.sudoku_parent_mgr);
        filter = getIntent().getStringExtra("filter");
        // The handler must exist before GetParentVersion is called, because the listener posts
        // straight to refreshHandler and would hit a null field otherwise.
        refreshHandler = new UIHandler();
        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        initView();
        parentManage.GetParentVersion(m_getParentVersionListener);
        // The dialog is shown after the request is issued; on error UIHandler removes it, while
        // the success path leaves it as is.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
    }

    /**
     * Passing the current dialog back in lets the helper reuse it, and the returned instance
     * replaces the field so hideDialog removes the right one.
     */
    public void showDialog(String content){
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog, content);
    }

    public void hideDialog() {
        HomecareActivity.removeLoadingDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView(){
        fragment = findViewById(R.id.fragment);
    }

    public void backToBeforeActivity() {
        if (filter != null) {
            Intent intent = null;
            String deviceName = "";
            // With no new fragment or an empty tempMap, intent stays null and the result carries
            // no data.
            if (newParentControlFragment != null && !newParentControlFragment.tempMap.isEmpty()) {
                intent = new Intent();
                // Only the first map entry is examined; the break below ends the loop after one
                // pass, so with several entries only one device name is returned, and which one
                // depends on the map's iteration order.
                for (Map.Entry<String, ParentControlDeviceData> entry : newParentControlFragment.tempMap.entrySet()) {

                    if (newParentControlFragment.tempMap.get(entry.getKey()) != null){
                        ParentControlDeviceData parentControlDeviceData = newParentControlFragment.tempMap.get(entry.getKey());
                        if (parentControlDeviceData != null){
                            deviceName = parentControlDeviceData.getDeviceName();

                        }
                    }
                    break;
                }
                // If that first entry's value is null, deviceName stays the empty string it
                // started with.
                intent.putExtra("device_name", deviceName);
            }
            // A result is set only when the caller passed a "filter" extra.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void showErrorDialog() {
        JudgeBottomDialog errorDialog = JudgeBottomDialog.getErrorDlgInstance(this, this);
        errorDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, and only to the new-version fragment, so refreshData always
        // receives RESULT_OK here.
        if (resultCode == RESULT_OK) {
            if (newParentControlFragment != null){
                newParentControlFragment.refreshData(resultCode);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it takes the same exit path as the home button, setting the
        // result before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToBeforeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Action bar back button callback.
     *
     * @param item menu item
     * @return when home button pressed return true, else done menu item callback
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToBeforeActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private final CPEParentManage.GetVersiontListener m_getParentVersionListener = new CPEParentManage.GetVersiontListener() {

        @Override
        public void onGetVersion( final Map<String, String> m_versionMap,final int i){
            // The listener may run off the main thread, so it only picks a message code, -1 for
            // ERROR and 0 otherwise, and lets UIHandler touch the views and fragments.
            if(i == RouterToolStatus.ERROR){
                refreshHandler.sendMessage(refreshHandler.obtainMessage(-1, m_versionMap));
            }else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(0, m_versionMap));
            }
        }
    };

    /**
     * Assigned in onCreate; until then it is null.
     */
    private Handler refreshHandler = null;


    @Override
    public void onCancle() {
        // Called when the version error dialog is cancelled, which closes the screen since no
        // fragment was shown.
        finish();
    }


    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A late result after finish() is dropped so no dialog or fragment transaction runs
            // against a closing activity.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -1:
                    HomecareActivity.removeLoadingDialog(loadingDialog);
                    showErrorDialog();
                    break;
                case 0:
                    FragmentManager manager = getSupportFragmentManager();
                    /**
                     *取到map
                     */
                    @SuppressWarnings("unchecked")
                    Map<String, String> m_TestParentMap = (Map<String, String>)msg.obj;
                    // A null map on the success path is treated like an unrecognised version and
                    // falls back to the old fragment.
                    if(m_TestParentMap == null){
                        /**
                         *map是空的，显示老版本
                         */
                        if(oldParentControlFragment == null){
                            oldParentControlFragment =  new OldParentControlFragment();
                        }
                        // commitAllowingStateLoss lets the swap go through even if the activity
                        // state was already saved when the message arrives.
                        manager.beginTransaction()
                                .replace(R.id.fragment,oldParentControlFragment)
                                .commitAllowingStateLoss();
                    } else{
                        /**
                         * m_TestParentMap 版本的数值取出来不为空
                         */
                        if(m_TestParentMap.get("ParentCtrlVersion") != null
                                &&
                                "Version_Add_Alias_20170117".equals(m_TestParentMap.get("ParentCtrlVersion"))){
                            // The flag is set only here and never cleared in this class, so the
                            // manager keeps new-version mode once it has been set.
                            parentManage.setbNewVersion(true);
                            /**
                             * 设置了标签为新版本
                             */

                            /**
                             * 刷新新版本页面
                             */
                            if(newParentControlFragment == null){
                                newParentControlFragment = new NewParentControlFragment();
                            }
                            manager.beginTransaction()
                                    .replace(R.id.fragment,newParentControlFragment)
                                    .commitAllowingStateLoss();
                        } else {
                            /**
                             * 显示老版本
                             */
                            if(oldParentControlFragment == null){
                                oldParentControlFragment =  new OldParentControlFragment();
                            }
                            manager.beginTransaction()
                                    .replace(R.id.fragment,oldParentControlFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                    break;
            }
            // The base Handler implementation is still called for both codes and for any other
            // code, which otherwise does nothing here.
            super.handleMessage(msg);
        }
    }
}
