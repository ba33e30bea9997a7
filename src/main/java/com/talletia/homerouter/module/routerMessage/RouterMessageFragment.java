/*
 * Shows the current router's name, identifier, firmware version, MAC address and model, and lets
 * the user rename it. onCreate picks the current CPE device and its RouterManage. onCreateView
 * binds the views, starts the loading animation and builds the rename dialog. onViewCreated then
 * fills name and identifier from the host record and, for an online device, requests device info;
 * the reply is handed to RefreshHandler, which fills the remaining rows and swaps the spinner for
 * the content. A rename sends HTTP requests whose results return through onSuccess and onError,
 * keyed by URL; a successful hostname request then writes the name to the router and posts a
 * RefreshDevMessage.
 */
package com.talletia.homerouter.module.routerMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RouterMessageFragment extends Fragment implements ResponseListener {

    /**
     * Message code that getDevInfoListener sends and RefreshHandler checks; both sides must use
     * the same value.
     */
    private final int GET = 0;

    private final int MODIFY_NAME = 1;
    /**
     * Caps the shown name in characters (createView cuts a 30-character name to its first 21) and
     * the dialog input in bytes (NameLengthFilter and the OK-button check).
     */
    private static final int MAX_LEN = 21;

    private RelativeLayout nameLayout;

    private RelativeLayout idLayout;

    private RelativeLayout versionLayout;

    private RelativeLayout macLayout;

    private RelativeLayout typeLayout;

    private TextView nameTV;

    private TextView oidTV;

    private TextView versionTV;

    private TextView macTV;

    private TextView typeTV;

    /**
     * Set only in createView, and only when a host record is found; setDeviceName and onSuccess
     * look the host up again by this value.
     */
    private String oid;

    /**
     * Holds the full, untruncated name; the OK button compares the typed text against it to detect
     * an unchanged name, and onSuccess replaces it after a rename.
     */
    private String name;

    private String mac;

    private ImageView nameEdit;

    private boolean isBind = false;

    private EditText modifyDialogET;

    private AlertDialog modifyDialog;

    private RouterManage routerManage;

    private CPEDevice cpeDevice;

    private LoadingDialog loadingDialog;

    private LinearLayout loadingLayout;

    private ImageView loadingIV;

    private TextView loadingTV;

    private AnimationDrawable loadingDrawable;

    private LinearLayout functionLayout;

    private CPEAccessDevice accessDev;

    private InputMethodManager inputManager;

    /**
     * Created in onCreate, so it is bound to the Looper of the thread that ran onCreate and its
     * handleMessage can touch views.
     */
    private Handler refreshHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new RefreshHandler();
        // May be null; routerManage then stays null and createView returns before using either.
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            routerManage = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
        }

        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound every view, because createView writes into them.
        createView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(getString(R.string.hrouter_string_router_message_title));

        View view = inflater.inflate(R.layout.hrouter_fragment_router_message, container, false);
        loadingLayout = view.findViewById(R.id.message_loading_layout);
        loadingIV = view.findViewById(R.id.message_loading_view);
        loadingTV = view.findViewById(R.id.message_loading_text);

        functionLayout = view.findViewById(R.id.router_message_function_layout);
        nameLayout = view.findViewById(R.id.router_message_name_layout);
        idLayout = view.findViewById(R.id.router_message_oid_layout);
        versionLayout = view.findViewById(R.id.router_message_version_layout);
        macLayout = view.findViewById(R.id.router_message_mac_layout);
        typeLayout = view.findViewById(R.id.router_message_type_layout);
        nameEdit = view.findViewById(R.id.router_message_name_edit);
        nameTV = view.findViewById(R.id.router_message_name);
        oidTV = view.findViewById(R.id.router_message_oid);
        versionTV = view.findViewById(R.id.router_message_version);
        macTV = view.findViewById(R.id.router_message_mac);
        typeTV = view.findViewById(R.id.router_message_type);

        // Must run before the view is returned: it starts the spinner and creates modifyDialog and
        // inputManager, which the click and dismiss listeners read.
        initView();
        return view;
    }

    private void createView() {
        try {
            if (cpeDevice == null) {
                return;
            }
            // Renaming is offered only for a bound device; INVISIBLE keeps the icon's space in the
            // layout.
            if (cpeDevice.isBind()) {
                nameEdit.setVisibility(View.VISIBLE);
            } else {
                nameEdit.setVisibility(View.INVISIBLE);
            }

            ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
            if (zDevHost != null) {
                oid = zDevHost.getOid();
                oidTV.setText(oid);
                name = zDevHost.getName();
                // Only the display is cut; the name field keeps the full text for the dialog and
                // the unchanged-name check.
                if (name.length() > MAX_LEN) {
                    nameTV.setText(name.substring(0, MAX_LEN));
                } else {
                    nameTV.setText(name);
                }

            }

            // Online devices load the remaining rows asynchronously through getDevInfoListener;
            // offline devices show the content at once with only name and identifier filled, and
            // the rows RefreshHandler would set are left as inflated.
            if (cpeDevice.isOnline()) {
                routerManage.getDeviceInfo(getDevInfoListener);
            } else {
                getCompleteView();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Swaps the spinner for the content; reached from the offline path in createView and from
     * RefreshHandler after device info arrives.
     */
    private void getCompleteView() {
        loadingLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
    }

    private void initModifyDialog() {
        // Built once per fragment and reused on each edit click, so the EditText, error label and
        // inputManager persist between openings.
        if (modifyDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_access_device_sub_modify_dialog_title);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.hrouter_dialog_modify_name, null);
            modifyDialogET = view.findViewById(R.id.device_modify_name_text);
            // inputManager is first assigned here; every later keyboard call in this class depends
            // on this method having run.
            inputManager = (InputMethodManager) modifyDialogET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Stops typing once the text would exceed MAX_LEN bytes, so the byte check on OK is a
            // second guard for the same limit.
            InputFilter[] filters = { new NameLengthFilter(MAX_LEN) };
            modifyDialogET.setFilters(filters);

            TextView modifyNameError = view.findViewById(R.id.device_modify_name_error);

            builder.setContentView(view);

            builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        inputManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(), 0);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checks run in order: too many bytes, then empty, then unchanged, then save.
                    // The first two show an error in the shared label, and the last two clear it.
                    if (ZUtil.getLengthStringToByte(modifyDialogET.getText().toString()) > MAX_LEN) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error);
                    } else if (TextUtils.isEmpty(modifyDialogET.getText().toString())) {
                        modifyNameError.setVisibility(View.VISIBLE);

                        modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                    } else if (modifyDialogET.getText().toString().equals(name)) {
                        modifyNameError.setVisibility(View.GONE);

                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.dismiss();
                        ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_success));

                    } else {
                        modifyNameError.setVisibility(View.GONE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.dismiss();

                        // Not cancelable, so the user waits for a result; it is closed by
                        // setDeviceName's failure path, onError, or the router callback in
                        // onSuccess.
                        showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);

                        // 修改设备昵称
                        setDeviceName();

                    }
                }
            });
            modifyDialog = builder.create();
        }
    }
    private void initView() {
        // Assumes the image's drawable is an AnimationDrawable; the animation runs until the
        // loading layout is hidden.
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();

        initModifyDialog();
        nameEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the device is offline, because saving needs the online
                // requests in setDeviceName.
                if (cpeDevice.isOnline()) {
                    // Prefills the full stored name and puts the cursor after the last character.
                    modifyDialogET.setText(name);
                    modifyDialogET.setSelection(modifyDialogET.getText().length());
                    modifyDialog.show();

                    // 为EditText设置焦点
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            modifyDialogET.requestFocus();
                            inputManager.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 300);
                }
            }
        });
        // Hides the keyboard however the dialog closes, including through the Cancel and OK
        // buttons, which dismiss it.
        modifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                inputManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(), 0);
            }
        });

        // Copies the shown text, which for a long name is the cut version; returning false leaves
        // the event unconsumed.
        nameTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(nameTV.getText().toString());
                return false;
            }
        });

        oidTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(oidTV.getText().toString());
                return false;
            }
        });

        versionTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(versionTV.getText().toString());
                return false;
            }
        });

        macTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(macTV.getText().toString());
                return false;
            }
        });

        typeTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(typeTV.getText().toString());
                return false;
            }
        });

    }

    /**
     * Nulls the field so the next showLoadingDialog builds a new dialog; calling it twice does
     * nothing the second time.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Fails at once when the host record is missing or the device is offline. Otherwise it sends
     * two requests, both reporting to this fragment, and onSuccess and onError act only on the
     * hostname URL, so the nickname-change request has no effect on the screen.
     */
    private void setDeviceName() {
        ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);

        if (zDevHost != null) {
            if (cpeDevice.isOnline()) {
                // The name is read from the dialog's EditText, which still holds the typed text
                // after the dismiss.
                HttpAdapterManger.getOssxRequest().OssxSetNickName(oid, modifyDialogET.getText().toString(), zDevHost.getOdm(),
                        new ZResponse("/api/upsert-hostname", this));
                HttpAdapterManger.getPushRequest().setMessageNickNameChange(oid, modifyDialogET.getText().toString(),
                        new ZResponse("/api/v3/userenv/change-nickname", this));
                return;
            }

        }
        removeLoadingDialog();
        ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_fail));
    }


    /**
     * Reuses a live dialog, so a second call only changes its message and cancelability.
     */
    private void showLoadingDialog(String text, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setLoadingMsg(text);

        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    @Override
    public void onError(String url, int errCode, String errDesc) {
        // Only the hostname request's failure closes the loading dialog and reports failure.
        if (url.equals("/api/upsert-hostname")) {
            removeLoadingDialog();
            ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_fail));
        }

    }

    @Override
    public void onSuccess(String url, Object resp) {
        // The server accepted the name, so the screen and field update now, and the router write
        // below decides which notice the user sees.
        if (url.equals("/api/upsert-hostname")) {
            name = modifyDialogET.getText().toString();
            nameTV.setText(name);
            // 修改本地设备名称
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setDeviceName(null, name), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {

                @Override
                public void handleMessage(ZNetResult msg) {
                    // Success needs both a RESULT_OK transport result and a response whose parsed
                    // result is true; anything else, including a null message, gives the failure
                    // notice.
                    if (msg != null && msg.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                        JSONObject response = msg.response;
                        if (response != null && lib.zte.router.util.ZResponse.parseResponse(response).getResult()) {
                            removeLoadingDialog();
                            ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_success));
                            return;
                        }
                    }
                    removeLoadingDialog();
                    ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_fail));
                }
            }), 10, false, false);
            // The host record and the RefreshDevMessage post happen right away, without waiting
            // for the router write.
            ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (zDevHost != null) {
                zDevHost.setName(name);
            }
            EventBus.getDefault().post(new RefreshDevMessage());
        }
    }

    /**
     * onGetDevInfo hands the RouterManage to refreshHandler, so the view updates run on that
     * handler's Looper thread.
     */
    private final RouterManage.GetDevInfoListener getDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(RouterManage routerManage) {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(GET, routerManage));
        }
    };

    /**
     * 判断用户输入的信息是否已超过规定长度，长度按字节数计算
     *
     */
    public class NameLengthFilter implements InputFilter {
        /**
         * The limit in bytes passed to ZUtil.cutToByteLength.
         */
        int MAX_EN;

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The text being replaced does not count; an insertion that would overflow is cut to
            // what fits.
            return ZUtil.cutToByteLength(source, start, end, dest, dstart, dend, MAX_EN);
        }
    }

    /**
     * The private constructor leaves this class to create its only instances, as onCreate does.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET) {
                // Replaces the field with the instance delivered in the message before reading its
                // values.
                routerManage = (RouterManage)msg.obj;
                // Mac地址
                if (!TextUtils.isEmpty(routerManage.MAC)) {
                    macLayout.setVisibility(View.VISIBLE);
                    macTV.setText(routerManage.MAC);
                    mac = routerManage.MAC;
                } else {
                    macLayout.setVisibility(View.GONE);
                }
                // 当前固件版本
                if (!TextUtils.isEmpty(routerManage.currentVersion)) {
                    versionLayout.setVisibility(View.VISIBLE);
                    versionTV.setText(routerManage.currentVersion);
                } else {
                    versionLayout.setVisibility(View.GONE);
                }
                // 路由器型号
                if (!TextUtils.isEmpty(routerManage.ModelName)) {
                    typeLayout.setVisibility(View.VISIBLE);
                    typeTV.setText(routerManage.ModelName);
                } else {
                    typeLayout.setVisibility(View.GONE);
                }
                // Runs whichever rows were filled, so the content appears even when all three
                // values are empty.
                getCompleteView();
            }
        }
    }
}
