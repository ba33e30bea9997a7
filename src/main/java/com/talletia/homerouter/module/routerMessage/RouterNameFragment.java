/*
 * Lets the user rename the current router, keeping the name non-empty and within MAX_LEN bytes.
 * onCreate fetches the current device, and createView then loads its stored host record by oid to
 * fill the edit box. A text watcher validates every edit, and the save button re-validates. A
 * changed name is sent to two HTTP endpoints with this fragment as listener; only a successful
 * "/api/upsert-hostname" reply goes on to write the name to the router itself. Router success
 * updates the cached host record and device, posts name and refresh events, and leaves the screen.
 */
package com.talletia.homerouter.module.routerMessage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.talletia.homerouter.base.eventbus.DeviceNameMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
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

public class RouterNameFragment extends Fragment implements ResponseListener {
    /**
     * Limit in bytes, not characters, as measured by ZUtil.getLengthStringToByte; the watcher, the
     * save click and the initial truncation in getMaxString all use this value.
     */
    private static final int MAX_LEN = 63;
    private Button btnEditName;
    private EditText etDevName;
    private TextView tvNameError;

    private CPEDevice cpeDevice;
    private CPEAccessDevice accessDev;
    /**
     * strName is the name loaded by createView and lets save skip the request when nothing
     * changed; strNewName is captured when the save starts and is what DeviceNameMessage carries
     * after the router accepts.
     */
    private String strName, strNewName;
    private String strOid;
    /**
     * Text as it was before the latest edit; CheckName restores it when an edit pushes the name
     * past MAX_LEN.
     */
    private String m_beforechange;
    private RouterManage routerManage;
    private InputMethodManager inputManager;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, so routerManage is set only for a present device; createView reads
        // cpeDevice inside its try block.
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            routerManage = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
        }
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String title = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_edit_mesh_name);
        ((BaseActivity) getActivity()).updateTitle(title);
        View view = inflater.inflate(R.layout.hrouter_fragment_router_name, container, false);

        etDevName = view.findViewById(R.id.dt_dev_name);
        tvNameError = view.findViewById(R.id.device_modify_name_error);
        btnEditName = view.findViewById(R.id.btn_edit_name);
        // Runs before the watcher is attached below, so filling in the stored name does not
        // trigger CheckName; createView sets m_beforechange itself instead.
        createView();
        // 监听实例
        final TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the whole text before each change, so a rejected edit can be undone in
                // one step.
                m_beforechange = etDevName.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {
                CheckName();
            }
        };
        etDevName.addTextChangedListener(mTextWatcher);
        inputManager = (InputMethodManager) etDevName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        btnEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEditName = etDevName.getText().toString();
                // Repeats CheckName's two rules, in the same order and with the same messages, so
                // an invalid name is never sent.
                int length = ZUtil.getLengthStringToByte(strEditName);
                if (length > MAX_LEN) {
                    tvNameError.setVisibility(View.VISIBLE);
                    tvNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
                } else if (TextUtils.isEmpty(strEditName)) {
                    tvNameError.setVisibility(View.VISIBLE);
                    String tvEmpty = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                    tvNameError.setText(tvEmpty);
                } else {
                    // An unchanged name sends no request but is still reported as a success before
                    // leaving.
                    if (strEditName.equals(strName)) {
                        tvNameError.setVisibility(View.GONE);
                        // With these arguments the soft keyboard is toggled, which closes it when
                        // it is open.
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                        ((BaseActivity) getActivity()).onBackPressed();
                    } else {
                        tvNameError.setVisibility(View.GONE);
                        setDeviceName();
                    }

                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void createView() {
        try {
            // strOid comes from this record and is the key that setDeviceName and onSuccess use to
            // look it up again; with no record, strName stays null.
            ZDevHost bean = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
            if (bean != null) {
                strOid = bean.getOid();
                strName = bean.getName();
                // The stored name is cut to fit MAX_LEN before display, and the cursor goes to its
                // end.
                etDevName.setText(getMaxString(strName, MAX_LEN));
                etDevName.setSelection(etDevName.getText().length());
                m_beforechange = etDevName.getText().toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: if the box holds 63 bytes and one more byte is typed, the 64-byte text fails the
     * first check and the 63-byte text comes back. The error is set after setText because setText
     * re-enters the watcher, and that nested CheckName hides the error for the restored, valid
     * text.
     */
    public void CheckName() {
        String nickName = etDevName.getText().toString();
        int length = ZUtil.getLengthStringToByte(nickName);
        if (length > MAX_LEN) {
            etDevName.setText(m_beforechange);
            etDevName.setSelection(etDevName.getText().toString().length());
            tvNameError.setVisibility(View.VISIBLE);
            String maxLength = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords);
            tvNameError.setText(maxLength);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            tvNameError.setVisibility(View.VISIBLE);
            String strMiss = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
            tvNameError.setText(strMiss);
            return;
        }
        tvNameError.setVisibility(View.GONE);
    }

    /**
     * Grows a prefix one character at a time and measures it in bytes. At the first prefix over
     * the limit it returns the prefix one character shorter; if no prefix exceeds the limit, the
     * whole text is returned. Example, if each character counts one byte: limit 3 and "abcde"
     * first exceed at "abcd", so "abc" is returned.
     */
    public String getMaxString(String text, int maxByteLen) {
        String maxString = text;
        int len = text.length();
        for (int i = 0; i <= len; i++) {
            String subString = text.substring(0, i);
            int length = ZUtil.getLengthStringToByte(subString);
            if (length > maxByteLen) {
                maxString = text.substring(0, i - 1);
                break;
            }
        }
        return maxString;
    }

    private void setDeviceName() {
        // The record is fetched again for its odm value. When the record is missing or the device
        // is offline, nothing is sent and nothing is shown.
        ZDevHost bean = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strOid);

        if (bean != null && cpeDevice.isOnline()) {
            // Shown until the cloud refuses the name or the router answers: save can't be tapped again meanwhile.
            showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_modify_tip), false);
            strNewName = etDevName.getText().toString();
            // Both requests go out together and report to this fragment, which tells them apart by
            // the interface name given to each ZResponse.
            HttpAdapterManger.getOssxRequest().OssxSetNickName(strOid, etDevName.getText().toString(), bean.getOdm(), new ZResponse("/api/upsert-hostname", this));

            HttpAdapterManger.getPushRequest().setMessageNickNameChange(strOid, etDevName.getText().toString(), new ZResponse("/api/v3/userenv/change-nickname", this));
        }

    }

    /**
     * A single dialog is reused while it exists; b sets whether the user can cancel it.
     */
    private void showLoadingDialog(String temp, boolean b) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(temp);
        loadingDialog.show();
        loadingDialog.setCancelable(b);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void onError(String interfaceName, int sResult, String result) {
        // Only the hostname upsert ends the wait; errors from the nickname-change request are
        // ignored here and in onSuccess.
        if (interfaceName.equals("/api/upsert-hostname")) {
            removeLoadingDialog();
            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        }
    }

    @Override
    public void onSuccess(String interfaceName, Object result) {
        if (interfaceName.equals("/api/upsert-hostname")) {
            // The router is written only after the cloud accepts the name, using the current edit
            // text. The reply comes back through a handler from RouterWorkThread.
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setDeviceName(null, etDevName.getText().toString()),
                    RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                        @Override
                        public void handleMessage(ZNetResult resultJson) {
                            // Any of these counts as failure: no result, a non-OK result type, no
                            // response body, or a parsed result of false.
                            if (resultJson == null || resultJson.resultTpe != ZNetResult.RESULT_TYPE.RESULT_OK
                                    || resultJson.response == null || !lib.zte.router.util.ZResponse.parseResponse(resultJson.response).getResult()) {
                                removeLoadingDialog();
                                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                            } else {
                                removeLoadingDialog();
                                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                                EventBus.getDefault().post(new DeviceNameMessage(strNewName));
                                // The cached host record and the current device are updated in
                                // place, so other screens see the new name without reloading it.
                                ZDevHost bean = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strOid);
                                if (bean != null) {
                                    bean.setName(etDevName.getText().toString());
                                }

                                CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                                if (currentDevice != null) {
                                    currentDevice.setHostName(etDevName.getText().toString());
                                }
                                EventBus.getDefault().post(new RefreshDevMessage());

                                // Navigation is posted to the UI thread before the screen is
                                // popped.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity) requireActivity()).onBackPressed();
                                    }
                                });
                            }
                        }
                    }), 10, false, false);
        }
    }
}
