/*
 * Shows a full-screen dialog that lists candidate devices for the user to pick from, then hands
 * the picked ones to a listener the caller supplies. The constructor stores the context and the
 * device list, onCreate inflates the layout, finds the views and wires their clicks, and show
 * stretches the window once it is displayed. The picked devices are read from a static list held
 * by AddNewDeviceAdapter, not from this dialog's own state. Cancel and back both go to the cancel
 * listener, and the click handler never dismisses the dialog itself.
 */
package com.talletia.homerouter.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homerouter.group.adapter.AddNewDeviceAdapter;
import com.talletia.homerouter.group.bean.DeviceInfo;

import java.util.List;

public class AddNewDeviceDialog extends Dialog implements android.view.View.OnClickListener{
    private Context mContext;
    private List<DeviceInfo> mDeviceAddInfoList;

    /** 添加按钮 */
    private TextView mAddDeviceText;

    /** 取消按钮 */
    private TextView mCancelText;

    private RecyclerView mAddDeviceRecycler;

    private LinearLayout mAddDeviceBack;

    private onAddDeviceOnclickListener mOnAddOnclickListener;

    private onCancelOnclickListener mOnCancelOnclickListener;

    /**
     * Each guard returns before the fields are set, so a null or empty list leaves
     * mDeviceAddInfoList null for the adapter built later in initView; only the empty case also
     * shows a toast.
     */
    public AddNewDeviceDialog(Context context, List<DeviceInfo> deviceInfoList) {
        super(context, R.style.CustomDialog);
        if (context == null) {
            return;
        }
        if (deviceInfoList == null) {
            return;
        }
        if (deviceInfoList.isEmpty()) {
            ToastUtil.makeText("没有匹配设备");
            return;
        }
        mContext = context;
        this.mDeviceAddInfoList = deviceInfoList;
    }

    private void initEvent() {
        mAddDeviceText.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mAddDeviceBack.setOnClickListener(this);
    }

    private void initView() {
        mAddDeviceText = findViewById(R.id.tv_add_device);
        mCancelText = findViewById(R.id.tv_add_device_cancel);
        mAddDeviceBack = findViewById(R.id.ll_add_device_back);
        mAddDeviceRecycler = findViewById(R.id.rv_add_device);

        // This must run after setContentView in onCreate, because findViewById searches the
        // dialog's inflated content. The adapter wraps the list passed to the constructor.
        mAddDeviceRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAddDeviceRecycler.setAdapter(new AddNewDeviceAdapter(mDeviceAddInfoList));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // For the add button, a missing listener makes the click do nothing. A null checked list
        // shows a toast, while an empty one returns silently. Otherwise the static checked list
        // itself is passed to the listener.
        if (i == R.id.tv_add_device) {
            if (mOnAddOnclickListener == null) {
                return;
            }
            if (AddNewDeviceAdapter.getDeviceInfoCheckedList() == null) {
                Toast.makeText(this.getContext(),"请选择一个设备连接",Toast.LENGTH_SHORT).show();
                return;
            }
            if (AddNewDeviceAdapter.getDeviceInfoCheckedList().isEmpty()) {
                return;
            }
            mOnAddOnclickListener.onAddGroupClick(AddNewDeviceAdapter.getDeviceInfoCheckedList());
        } else if (i == R.id.tv_add_device_cancel || i == R.id.ll_add_device_back) {
            if (mOnCancelOnclickListener == null) {
                return;
            }
            mOnCancelOnclickListener.onCancelClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hrouter_add_new_device_dialog);
        // Touching outside the window does not close the dialog, so only the buttons or the system
        // back key can end it.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    /** 确定按钮点击的监听器 */
    public interface onAddDeviceOnclickListener {
        void onAddGroupClick(List<DeviceInfo> deviceInfo);
    }

    /**
     * The listeners can be set any time before a click, because onClick reads the field each time
     * a click arrives.
     */
    public void setOnAddDeviceOnclickListener(onAddDeviceOnclickListener listener) {
        this.mOnAddOnclickListener = listener;
    }

    /** 取消按钮点击的监听器 */
    public interface onCancelOnclickListener {
        void onCancelClick();
    }

    public void setOnCancelOnclickListener(onCancelOnclickListener listener) {
        this.mOnCancelOnclickListener = listener;
    }

    /**
     * The window attributes are changed after super.show(), once the window is created and
     * visible. The zero decor padding lets the MATCH_PARENT size fill the whole screen.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
       getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }
}
