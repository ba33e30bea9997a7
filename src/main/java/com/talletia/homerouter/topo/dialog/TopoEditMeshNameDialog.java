/*
 * Shows a bottom-anchored dialog with a text field for renaming a mesh network, prefilled with the
 * given name cut to MAX_LEN. A TextWatcher keeps the text within MAX_LEN as counted by
 * ZUtil.getLengthStringToByte, undoing any edit that goes over and showing an error line; it also
 * shows an error when the field is empty. The confirm and cancel buttons only forward to listeners
 * set from outside, and the dialog neither checks the text nor closes itself on either.
 */
package com.talletia.homerouter.topo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.util.ZUtil;

public class TopoEditMeshNameDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mEditText;
    private TextView mAddGroupText, mCancelText, modifyNameError;
    /**
     * Holds the text as it was before the latest edit, so that an edit over the limit can be
     * undone.
     */
    private String m_beforechange;
    private String mDefaultMeshName = "";
    /**
     * The limit is in the units returned by ZUtil.getLengthStringToByte, not in characters.
     */
    private static final int MAX_LEN = 63;

    private onEditMeshNameOnclickListener mOnAddOnclickListener;

    private onCancelOnclickListener mOnCancelOnclickListener;

    public void setOnEditMeshNameOnclickListener(onEditMeshNameOnclickListener onAddOnclickListener) {
        this.mOnAddOnclickListener = onAddOnclickListener;
    }

    public void setOnCancelOnclickListener(onCancelOnclickListener onCancelOnclickListener) {
        this.mOnCancelOnclickListener = onCancelOnclickListener;
    }

    public interface onEditMeshNameOnclickListener {
        void onEditMeshNameClick(String content);
    }

    public interface onCancelOnclickListener {
        void onCancelClick();
    }

    /**
     * defaultMeshName must not be null, since initView passes it to getMaxString, which calls
     * length on it.
     */
    public TopoEditMeshNameDialog(Context context, String defaultMeshName) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mDefaultMeshName = defaultMeshName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView, because the findViewById calls there need it.
        setContentView(R.layout.hrouter_edit_mesh_name_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        // params and lp are the same attributes object, so the gravity set through params takes
        // effect with setAttributes below. The result is a full-width, content-height window
        // pinned to the bottom, with whatever is behind it dimmed by half.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initEvent() {

        mEditText.setOnClickListener(this);
        mAddGroupText.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
    }

    private void initView() {
        mEditText = findViewById(R.id.et_mesh_name);
        mAddGroupText = findViewById(R.id.tv_add_group);
        mCancelText = findViewById(R.id.tv_cancel);
        modifyNameError = findViewById(R.id.device_modify_name_error);
        // The prefill is set before the watcher is added, so opening the dialog shows no error.
        mEditText.setText(getMaxString(mDefaultMeshName, MAX_LEN));
        m_beforechange = mEditText.getText().toString();
        setOnEditFocus(true);
        //加上判断输入的是否超过规定长度
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before each change; when afterTextChanged reverts an edit, this
                // is the value put back.
                m_beforechange = mEditText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    modifyNameError.setVisibility(View.GONE);
                } else {
                    modifyNameError.setVisibility(View.VISIBLE);
                }
                String text = mEditText.getText().toString();
                int textLength = ZUtil.getLengthStringToByte(text);
                // Setting the old text from inside afterTextChanged runs the watcher again, but
                // with the earlier text, which already passed this check, so it goes round only
                // once. The cursor is then moved to the end.
                if (textLength > MAX_LEN) {
                    mEditText.setText(m_beforechange);
                    mEditText.setSelection(mEditText.getText().toString().length());
                    modifyNameError.setVisibility(View.VISIBLE);
                    modifyNameError.setText(R.string.hrouter_string_numberwords);
                } else {
                    // The empty case sets its own message, because the same view also carries the
                    // over-length message.
                    if (TextUtils.isEmpty(text)) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(
                                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                    }
                }
            }
        });
    }

    public EditText getEdittext() {
        return mEditText;
    }

    /**
     * Grows a prefix one character at a time and returns the longest prefix whose counted length
     * is at most maxLength. If the prefix of i characters is the first to exceed, the first i - 1
     * are returned, and a string already within the limit comes back whole. Each step measures the
     * whole prefix again, so the cost grows with the square of the length.
     */
    public String getMaxString(String s, int maxLength) {
        int length = s.length();

        for (int i = 0; i <= length; i++) {
            String maxStr = s.substring(0, i);
            if (ZUtil.getLengthStringToByte(maxStr) > maxLength) {
                return s.substring(0, i - 1);
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // The EditText is registered as a click source in initEvent but falls into the default
        // branch.
        switch (v.getId()) {
            case R.id.tv_add_group:
                if (mOnAddOnclickListener == null) {
                    return;
                }
                // Passes the text as typed, so an empty name also reaches the listener.
                mOnAddOnclickListener.onEditMeshNameClick(mEditText.getText().toString());
                break;
            case R.id.tv_cancel:
                if (mOnCancelOnclickListener == null) {
                    return;
                }
                mOnCancelOnclickListener.onCancelClick();
                break;

            default:
                break;
        }
    }

    /**
     * requestFocus runs whatever the flag is, after focusability has been set from it.
     */
    public void setOnEditFocus(boolean focus) {
        mEditText.setFocusable(focus);
        mEditText.setFocusableInTouchMode(focus);
        mEditText.requestFocus();
    }
}
