/*
 * Settings screen for one sub-router. It shows either an online or an offline group of rows,
 * chosen by the "isonline" argument, and wires rows to device info, admin password, reset, unbind
 * and renaming. A rename is checked in a dialog, then sent as two HTTP requests that report back
 * to this fragment as a ResponseListener. When the upsert-hostname call succeeds, onSuccess writes
 * the name to the device and updates the cached names. A confirmed reset shows a loading dialog
 * and posts Reset_ACK to a UIHandler. That handler runs runnableGotopo three seconds later to move
 * the current router onto the master router's connection data and return to the topology screen. A
 * successful unbind shows a toast and opens the home activity 1.5 s later.
 */
package com.talletia.homerouter.subrouter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.module.routerMessage.RouterInfoFragment;
import com.talletia.homerouter.safe.AdminPasswordFragment;
import com.talletia.homerouter.topo.TopoMainFragment;
import com.talletia.homerouter.topo.dialog.TopoEditMeshNameDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SubRouterSettingsFragment extends Fragment implements ResponseListener {
    private static final String TAG = "SubRouterSettingsFragment";
    /**
     * The only message code UIHandler acts on; it is sent once a reset request is accepted.
     */
    private static final int Reset_ACK = 0;
    /**
     * Read once in onCreate and decides which of the two groups initView shows.
     */
    private Boolean bIsOnLine;
    private LinearLayout llDevOnLine;
    private LinearLayout llDevOffLine;
    private RelativeLayout rlDevName;
    private RelativeLayout rlDevInfo;
    private RelativeLayout rlAdminPass;
    private RelativeLayout rlReset;
    private RelativeLayout rlUnbind;
    private ImageView imgEditName;

    private View mView;
    private InputMethodManager mInputManager;
    /**
     * Comes from RouterWorkThread. In this class it is used only to post the keyboard show and
     * hide runnables with a 200 ms delay.
     */
    private Handler mSetMeshNameHandler;
    private LoadingDialog loadingDialog;

    /**
     * Built with new Handler() in onCreate, so it runs on the main thread; it delays the move to
     * the home activity after an unbind.
     */
    private Handler uiHandle;

    private AlertDialog digReset;
    private AlertDialog digUnbind;
    private RouterManage routerMgr;
    /**
     * Holds the trimmed new name between sending the rename and the upsert-hostname reply, where
     * it is written to the device and the caches.
     */
    private String strNewDevName;

    /**
     * Runs three seconds after a reset is accepted. It reads the sub-router's cached host entry
     * before deleting that cache, because the entry's controller oid is needed afterwards. From
     * the controller's Router data it takes the acckey, URL and topic and passes them to the
     * current device, then clears the sub device. Whichever branch runs, it removes the loading
     * dialog and, if still attached, returns to the topology fragment.
     */
    Runnable runnableGotopo = new Runnable(){
        @Override
        public void run() {
            CPEDevice cpesubsevice = CPEManage.getInstance().getM_SubDevice();
            if (cpesubsevice != null) {
                //获取缓存中数据
                ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpesubsevice.getOid());
                /***
                 * 删除缓存中子路由数据
                 */
                {
                    // A failed cache delete is only logged; the flow goes on with the entry read
                    // above.
                    if (!OuterInterfaceEntry.getInstance().deleteCacheDataByOid(cpesubsevice.getOid())) {
                        Log.e(TAG,"deleteCacheDataByOid fail, subOid:" + cpesubsevice.getOid());
                    }
                }

                if (zDevHost != null) {
                    String strControlOid = zDevHost.getControllerOid();
                    DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strControlOid);
                    if (devHost != null) {
                        // Cast as shown: the controller's resident user data is treated as a
                        // Router.
                        Router router = (Router) devHost.getResideUserData();
                        String strControl_cookie = router.getConnector().getAcckey();
                        String strTopic = router.getTopic();
                        String strServerName = router.getConnector().getUrl();
                        CPEDevice curRouter = CPEManage.getInstance().getCurrentCPEDeivce();
                        Log.d(TAG,"reset upDataFromMasterToSubRouter controloid:"+strControlOid
                                +",cookie"+":"+strControl_cookie
                                +",serverurl:"+strServerName
                                +",topic:"+strTopic);
                        curRouter.upDataFromMasterSubRouter(strControl_cookie, strServerName,strControlOid,strTopic);
                        CPEManage.getInstance().setM_SubDevice(null);
                    }
                }

            } else {
                Log.e(TAG,"SubRouterSettingsFragment runnableGotopo cpesubsevice is null!");
            }
            removeLoadingDialog();
            // getActivity() is null when the fragment has been detached during the three-second
            // delay, and navigation is then skipped.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).finishToFragment(TopoMainFragment.class.getSimpleName());
            }
        }
    };
    private final RouterManage.SetResetListener m_SetResetListener = new RouterManage.SetResetListener() {
        @Override
        public void onSetReset() {
        }
    };

    public static SubRouterSettingsFragment newInstance() {
        return new SubRouterSettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Missing arguments or a missing key both give false, so the offline group is shown.
        bIsOnLine = getArguments() != null && getArguments().getBoolean("isonline");
        // Needs the fragment to be attached; the manager is used later to show and hide the
        // keyboard around the rename dialog.
        mInputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initHandle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_router_settings));
        View view = inflater.inflate(R.layout.hrouter_fragment_subrouter_settings, container, false);
        initView(view);
        mView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        llDevOnLine = rootView.findViewById(R.id.ll_dev_online);
        llDevOffLine = rootView.findViewById(R.id.ll_dev_offline);
        rlDevName = rootView.findViewById(R.id.rl_devname);
        rlDevInfo = rootView.findViewById(R.id.rl_devinfo);
        rlAdminPass = rootView.findViewById(R.id.rl_adminpass);
        rlReset = rootView.findViewById(R.id.rl_reset);
        rlUnbind = rootView.findViewById(R.id.rl_unbind);
        imgEditName = rootView.findViewById(R.id.img_devname_edit);
        if (bIsOnLine) {
            llDevOnLine.setVisibility(View.VISIBLE);
            llDevOffLine.setVisibility(View.GONE);
        } else {
            llDevOnLine.setVisibility(View.GONE);
            llDevOffLine.setVisibility(View.VISIBLE);
        }

        rlDevInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the device info fragment, named by its canonical class name, through
                // BaseActivity's launcher with no arguments.
                BaseActivity.startActivity(getActivity(), RouterInfoFragment.class.getCanonicalName(), null, true);
            }
        });

        rlAdminPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.startActivity(getActivity(), AdminPasswordFragment.class.getCanonicalName(), null, true);
            }
        });

        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetDialog();
            }
        });

        rlUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnbindDialog();
            }
        });

        imgEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMeshName();
            }
        });
    }

    private void editMeshName() {
        CPEDevice currentCPEDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
        // The cached host entry supplies both the current name shown in the dialog and the ODM
        // value sent with the rename.
        DevHost deviceInfoByOid = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(currentCPEDeivce.getOid());
        String meshName = deviceInfoByOid.getName();
        TopoEditMeshNameDialog dialog = new TopoEditMeshNameDialog(getContext(), meshName);
        dialog.setOnEditMeshNameOnclickListener(newMeshName -> {
            // The dialog is dismissed right away and the keyboard is hidden 200 ms later through
            // mCloseInputRunnable.
            mSetMeshNameHandler.postDelayed(mCloseInputRunnable, 200);
            dialog.dismiss();
            // The comparison uses the trimmed input, so "Home " against a stored "Home" counts as
            // unchanged. In that case a success notice is shown and no request is sent.
            if(meshName.equals(newMeshName.trim())) {
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                return;
            }
            // The length is checked on the trimmed text, so surrounding spaces do not count toward
            // the 21-character limit.
            if (newMeshName.trim().length() > 21) {
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
                return;
            }
            // This check comes after the length check, so whitespace-only input reaches this point
            // and is rejected here.
            if(newMeshName.trim().isEmpty()) {
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                return;
            }
            // Saved before sending, because onSuccess needs it once the server replies.
            strNewDevName = newMeshName.trim();
            // Two requests go out together, and each ZResponse path lets onSuccess and onError
            // tell which one replied. Only the upsert-hostname reply goes on to set the name on
            // the device.
            HttpAdapterManger.getOssxRequest().OssxSetNickName(currentCPEDeivce.getOid(), newMeshName.trim(), deviceInfoByOid.getOdm(), new ZResponse("/api/upsert-hostname", this));
            HttpAdapterManger.getPushRequest().setMessageNickNameChange(currentCPEDeivce.getOid(),newMeshName.trim(), new ZResponse("/api/v3/userenv/change-nickname", this));
        });
        dialog.setOnCancelOnclickListener(() -> {
            mSetMeshNameHandler.postDelayed(mCloseInputRunnable, 200);
            dialog.dismiss();
        });
        // Places the rename dialog at the bottom of the screen, above where the keyboard appears.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The keyboard is toggled 200 ms after the dialog is shown, giving the dialog's input time
        // to appear.
        mSetMeshNameHandler.postDelayed(mOpenInputRunnable, 200);
    }

    private void initHandle() {
        uiHandle = new Handler();
        // The callback treats a null result, a null error or an empty error message as success;
        // anything else shows the failure notice.
        mSetMeshNameHandler = RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult zNetResult) throws ZException {
                if (zNetResult == null || zNetResult.getZError() == null
                        || TextUtils.isEmpty(zNetResult.getZError().getMessage())) {
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                } else {
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                }
            }
        });
    }
    private Runnable mCloseInputRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the keyboard using the fragment root view's window token, so mView must
            // already be set by onCreateView.
            mInputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    };
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            // toggleSoftInput shows the keyboard if it is hidden.
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    private void showResetDialog()
    {
        // Built on first use and kept in digReset, so later taps show the same dialog.
        if (digReset == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_reset_confirm));
            builder.setMessage(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_reset_tips));
            builder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    arg0.dismiss();
                    CPEDevice curRouter = CPEManage.getInstance().getCurrentCPEDeivce();
                    routerMgr = new RouterManage(curRouter);
                    // The loading dialog and Reset_ACK message follow only when reset() returns
                    // true; on false the dialog simply closes.
                    if (routerMgr.reset(m_SetResetListener))
                    {
                        showLoadingDialog(getString(R.string.hrouter_string_dialog_reset_tip), true);
                        if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                            // Created inside the click callback, which runs on the main thread, so
                            // UIHandler and its delayed runnable run there too.
                            UIHandler m_Handler = new UIHandler();
                            Message m = m_Handler.obtainMessage();
                            m.what = Reset_ACK;
                            m_Handler.sendMessage(m);
                        }

                    }
                }
            });
            builder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    arg0.dismiss();
                }
            });
            digReset = builder.create();
        }
        digReset.show();
    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // If the fragment is detached, getActivity() is null and the exception is caught
                // and printed below, so nothing runs.
                if (getActivity().isFinishing())
                {
                    return;
                }
                if (msg.what == Reset_ACK) {
                    /***
                     * 获取最新数据 topo
                     */
                    new android.os.Handler().postDelayed(runnableGotopo, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUnbindDialog() {
        if (digUnbind == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_unbind_confirm));
            builder.setMessage(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_unbind_tips));
            builder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    CPEDevice currentCPEDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
                    // The result is reported to this fragment under "/api/unbind-host" and handled
                    // in onSuccess or onError.
                    HttpAdapterManger.getOssxRequest().unbindHosts(currentCPEDeivce.getOid(), 5, new ZResponse("/api/unbind-host", SubRouterSettingsFragment.this));
                }
            });
            builder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            digUnbind = builder.create();
        }
        digUnbind.show();
    }

    @Override
    public void onSuccess(String apiPath, Object data) {
        if("/api/unbind-host".equals(apiPath)) {
            Toast.makeText(getActivity(),BaseActivity.getAPPContext().getResources().getString(R.string.suc_unbind), Toast.LENGTH_SHORT).show();
            // The 1500 ms delay lets the toast show before the home activity opens. A failure,
            // such as a detached activity, is caught and printed.
            uiHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }else if (apiPath.equals("/api/upsert-hostname")) {
            CPEDevice currentCPEDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
            // Sets the router's own device name to the value saved in strNewDevName.
            currentCPEDeivce.callSetParmMethod(RouterSetJsonApi.setDeviceName(null, strNewDevName),
                    RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                        @Override
                        public void handleMessage(ZNetResult zNetResult) throws ZException {
                            // Success needs both a RESULT_OK result and a parsed response whose
                            // result is true. Only then are the cached host entry and the current
                            // device's host name updated. Every other outcome falls through to the
                            // failure notice.
                            if (zNetResult != null && zNetResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                                JSONObject obj = zNetResult.response;
                                if (obj != null && lib.zte.router.util.ZResponse.parseResponse(obj).getResult()) {
                                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                                    ZDevHost guwangDeviceInfoByOid = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(CPEManage.getInstance().getCurrentCPEDeivce().getOid());
                                    if (guwangDeviceInfoByOid != null) {
                                        guwangDeviceInfoByOid.setName(strNewDevName);
                                    }
                                    CPEDevice ddevice = CPEManage.getInstance().getCurrentCPEDeivce();
                                    if (ddevice != null) {
                                        ddevice.setHostName(strNewDevName);
                                    }
                                    return;
                                }
                            }
                            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                        }

                    }), 10, false, false);
        }
    }

    @Override
    public void onError(String apiPath, int i, String s) {
        // Unbind and upsert-hostname errors are shown. Errors from the change-nickname request produce no notice.
        if("/api/unbind-host".equals(apiPath)) {
            // This notice is given the activity, unlike the rename notices, which use only the
            // message.
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.bind_error));
        } else if ("/api/upsert-hostname".equals(apiPath)) {
            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * The field is set to null so the next showLoadingDialog builds a new dialog.
     */
    public void removeLoadingDialog()
    {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        loadingDialog = null;
    }
    /**
     * Reuses an existing dialog and only changes its message. select sets whether Back cancels the
     * dialog, while a touch outside always cancels it. Any exception is caught and printed, so a
     * call made when no activity is available does not crash.
     */
    public void showLoadingDialog(String msg, boolean select)
    {
        try
        {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(getActivity());

            loadingDialog.setLoadingMsg(msg);
            loadingDialog.show();
            loadingDialog.setCancelable(select);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
