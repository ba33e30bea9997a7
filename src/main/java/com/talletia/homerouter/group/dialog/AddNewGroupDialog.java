/*
 * Shows a bottom-anchored dialog with a text field for naming a new group, three preset buttons
 * that fill that field with fixed string resources, and confirm and cancel buttons. onCreate
 * inflates the layout, looks up the views, and then registers this dialog as the click handler for
 * each of them; onClick dispatches on the view id. Confirm and cancel only notify the listeners
 * set through the two setters, and do nothing if none is set. Neither button dismisses the dialog
 * from inside this class.
 */
package com.talletia.homerouter.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

/**
* 自定义带编辑框的dialog
*/
public class AddNewGroupDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    /** 编辑框 */
    private EditText mEditText;

    /** 设备名称快速配置 **/
    private TextView mDeviceText;

    /** 家庭设备快速配置 **/
    private TextView mFamilyDeviceText;

    /** 家庭终端快速配置 **/
    private TextView mFamilyTerminalText;

    /** 确定按钮 */
    private TextView mAddGroupText;

    /** 取消按钮 */
    private TextView mCancelText;

    /** 确定按钮被点击了的监听器 */
    private onAddGroupOnclickListener mOnAddOnclickListener;

    /** 取消按钮被点击了的监听器 */
    private onCancelOnclickListener mOnCancelOnclickListener;


    /**
     * 自定义edittextDialog类的构造
     */
    public AddNewGroupDialog(Context context) {
        // The context is kept so that onClick can load the preset group names from string
        // resources.
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    /**
     * 监听事件
     */
    private void initEvent() {
        // initView must have run first, or these fields are still null; onCreate calls the two
        // methods in that order.
        mEditText.setOnClickListener(this);
        mDeviceText.setOnClickListener(this);
        mFamilyDeviceText.setOnClickListener(this);
        mFamilyTerminalText.setOnClickListener(this);
        mAddGroupText.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mEditText = findViewById(R.id.et_group_name);
        mDeviceText = findViewById(R.id.tv_my_device);
        mFamilyDeviceText = findViewById(R.id.tv_family_device);
        mFamilyTerminalText = findViewById(R.id.tv_family_terminal);
        mAddGroupText = findViewById(R.id.tv_add_group);
        mCancelText = findViewById(R.id.tv_cancel);
    }

    @Override
    public void onClick(View v) {
        // The confirm branch passes the current field text unchecked, so an empty or blank name
        // reaches the listener as it is.
        int i = v.getId();
        if (i == R.id.tv_add_group) {
            if (mOnAddOnclickListener == null) {
                return;
            }
            mOnAddOnclickListener.onAddGroupClick(mEditText.getText().toString());
        } else if (i == R.id.tv_cancel) {
            if (mOnCancelOnclickListener == null) {
                return;
            }
            mOnCancelOnclickListener.onCancelClick();
        } else if (i == R.id.tv_my_device) {
            // Each preset button clears the field and then writes its own resource string into it,
            // replacing whatever the user had typed.
            mEditText.getText().clear();
            mEditText.setText(mContext.getString(R.string.hrouter_string_access_device_my_device));
        } else if (i == R.id.tv_family_device) {
            mEditText.getText().clear();
            mEditText.setText(mContext.getString(R.string.hrouter_string_access_device_family_device));
        } else if (i == R.id.tv_family_terminal) {
            mEditText.getText().clear();
            mEditText.setText(mContext.getString(R.string.hrouter_string_access_device_family_terminal));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hrouter_add_new_group_dialog);
        // Touching outside does not close the dialog, so the user must pick confirm, cancel or the
        // back key.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    /** 确定按钮点击的监听器 */
    public interface onAddGroupOnclickListener {
        void onAddGroupClick(String name);
    }

    /** 设置确定按钮被点击后，向外界提供监听 */
    public void setOnAddGroupOnclickListener(onAddGroupOnclickListener listener) {
        this.mOnAddOnclickListener = listener;
    }

    /** 取消按钮点击的监听器 */
    public interface onCancelOnclickListener {
        void onCancelClick();
    }

    /** 设置取消按钮被点击后，向外界提供监听 */
    public void setOnCancelOnclickListener(onCancelOnclickListener listener) {
        this.mOnCancelOnclickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Applied after super.show(), these attributes pin the window to the bottom, make it full
        // width and only as tall as its content, and dim what is behind it by half.
        // FLAG_DIM_BEHIND is what turns that dimAmount on.
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
