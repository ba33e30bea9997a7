/*
 * Lists the router's access devices, leaving out those whose MAC appears in the "filter" intent
 * extra, so the user can name one and add it as a family concern. onCreate reads the filter,
 * builds the views, obtains the CPEAccessDevice and a handler, then update() shows a loading
 * dialog and requests the list. The list callback posts message code 0 through refreshUI, and
 * MyListRefreshHandler then rebuilds mData, drops filtered devices, switches between the list and
 * empty layouts and refreshes the adapter. The handler replaces mData, which the adapter reads on
 * each call. A row's add button checks the edited name, asks for confirmation and calls
 * addFamilyConcern; on success the screen returns RESULT_OK and finishes.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

/**
 * 添加家人关注（传入家庭成员数据）
 */

public class AddFamilyConcernActivity extends HomecareActivity {
    private static final String TAG = "AddFamilyConcernActivity";

    /**
     * The limit is in bytes, not characters: NameLengthFilter truncates typed input to it, and the
     * add button rejects names whose ZUtil byte length exceeds it.
     */
    private static final int MAX_LEN = 32;

    private LinearLayout show_data_layout, no_device_layout;
    /**
     * Rows shown by MyListAdapter, one map per device with keys "accessDeviceName",
     * "accessDeviceLogo" and "detailMacAddrValue". The handler swaps in a new list on each
     * refresh.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private LoadingDialog loadingDialog = null;
    private MyListAdapter adapter;
    /**
     * Devices to exclude, matched by their "MACAddress" value. onCreate replaces this list with
     * the intent extra, which can be null, so the handler checks for null before using it.
     */
    private List<Map<String, Object>> mData_filter = new ArrayList<Map<String, Object>>();

    private TextView device_num;
    private ListView list_device;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's Looper and its handleMessage can touch views.
     */
    private Handler listHandler;

    private CPEAccessDevice accessDev;

    private Toolbar toolbar;
    private TextView title;

    public AddFamilyConcernActivity() {
        super(R.string.null_tilte, AddFamilyConcernActivity.class, 6);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        adapter = new MyListAdapter(this);
        device_num = findViewById(R.id.device_num);
        list_device = findViewById(R.id.list_device);
        show_data_layout = findViewById(R.id.show_data_layout);
        no_device_layout = findViewById(R.id.no_device_layout);
        list_device.setAdapter(adapter);
    }

    /**
     * UI更新Handler
     */
    public class MyListRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // arg2 carries the command code. Only 0 (device list ready) does anything; any other
            // value is ignored.
            switch (msg.arg2) {
                case 0:
                    mData.clear();
                    // new ArrayList copies the list structure, so the removals below do not change
                    // the list CPEAccessDevice returned. The device maps themselves are still
                    // shared.
                    mData = new ArrayList<Map<String, Object>>(accessDev.getAccessDeviceData());

                    // 去掉已在过滤列表中的设备
                    if (mData_filter != null && !mData_filter.isEmpty()) {
                        // For each non-empty filter MAC, only the first row with an exactly equal,
                        // case-sensitive MAC is removed before the break. For example, filter [A]
                        // with rows [A, B, A] leaves [B, A].
                        for (int i = 0; i < mData_filter.size(); i++) {
                            String macMarker = MapHelper.getListMapValue(mData_filter, i, "MACAddress", "");

                            if (!TextUtils.isEmpty(macMarker)) {
                                for (int j = 0; j < mData.size(); j++) {
                                    String macValue = MapHelper.getListMapValue(mData, j,
                                            "detailMacAddrValue", "");

                                    if (!TextUtils.isEmpty(macValue)) {
                                        if (macValue.equals(macMarker)) {
                                            mData.remove(j);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!mData.isEmpty()) {
                        show_data_layout.setVisibility(View.VISIBLE);
                        no_device_layout.setVisibility(View.GONE);
                    } else {
                        show_data_layout.setVisibility(View.GONE);
                        no_device_layout.setVisibility(View.VISIBLE);
                    }

                    // The loading dialog opened by update() is closed only here, so it stays up
                    // until the list arrives.
                    removeLoadingDialog(loadingDialog);
                    adapter.notifyDataSetChanged();
                    // The count shown is taken after filtering, so it matches the rows in the
                    // list.
                    device_num.setText(String.format(getResources().getString(
                            R.string.router_new_parent_device_list_num), mData.size()));

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Posts a message instead of updating views directly, so the work runs on the handler's thread
     * whichever thread calls the listener. Before onCreate sets listHandler, the call does
     * nothing.
     */
    private void refreshUI(int what) {
        if (listHandler != null) {
            Message message = listHandler.obtainMessage();
            message.arg2 = what;
            listHandler.sendMessage(message);
        }
    }

    /**
     * 接入设备列表获取完成的Callback
     */
    private final CPEAccessDevice.GetAccessDeviceListener myAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {

        @Override
        public void onGetAccessDevice() {
            // Skips the refresh once the screen is closing, so views of a finishing activity are
            // not updated.
            if (isFinishing())
                return;

            refreshUI(0);
        }
    };

    /**
     * 增加家人关注的Callback
     */
    private final CPEAccessDevice.AddFamilyConcernListener m_AddFamilyConcernListener = new CPEAccessDevice.AddFamilyConcernListener() {
        @Override
        public void onAddFamilyConcern(boolean isSuccess, String errMsg) {
            // Success notifies, returns RESULT_OK and closes the screen; failure tells the user.
            if (isSuccess) {

                ZNotify.Notify(AddFamilyConcernActivity.this,
                        getString(R.string.add_family_concern_add_succ));
                setResult(RESULT_OK, null);
                AddFamilyConcernActivity.this.finish();
            } else {
                ZNotify.Notify(AddFamilyConcernActivity.this,
                        getString(R.string.hrouter_string_dialog_set_tip_fail));
            }
        }
    };

    /**
     * The name and MAC are captured when the dialog is built. Cancel only dismisses the dialog,
     * while confirm sends the request, whose result arrives in m_AddFamilyConcernListener.
     */
    private void showPopwindow(final String name, final String mac) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddFamilyConcernActivity.this);

        builder.setTitle(R.string.family_concern_title);
        builder.setMessage(R.string.add_family_concern_confirm_tip);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Add Family Concern
                accessDev.addFamilyConcern(mac, name, m_AddFamilyConcernListener);
            }
        });
        builder.create().show();
    }

    private void update() {
        // The returned dialog is kept in loadingDialog so the handler can remove it when the list
        // callback arrives.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog,
                getString(R.string.dialog_tip));
        // 执行列表获取
        accessDev.listAccessDevices(myAccessDeviceListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_concern);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        final ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.add_family_concern_title);
        
        // Get data
        Intent intent = getIntent();
        // Unchecked cast of a serializable extra. If the caller passes no "filter", this is null
        // and nothing is filtered.
        mData_filter = (List<Map<String, Object>>) intent.getSerializableExtra("filter");

        // The views and adapter must exist, and listHandler must be set, before update() runs;
        // otherwise a list result would reach refreshUI with no handler and be dropped.
        initView();
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        listHandler = new MyListRefreshHandler();
        update();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the toolbar's up button reports RESULT_CANCELED, so the caller can tell
        // this apart from a successful add.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Content Holders
     */
    public final class ViewHolder {
        public ImageView accessDeviceLogo;
        public EditText accessDeviceName;
        public Button addButton;
    }

    /**
     * Content Adapter
     */
    public class MyListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        public MyListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the mData field on every call, so after the handler swaps in a new list,
            // notifyDataSetChanged picks it up.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view recycling: a fresh row inflates the layout and stores its ViewHolder
            // in the tag, and a recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_add_family_concern, null);

                holder.accessDeviceName = (EditText) convertView
                        .findViewById(R.id.accessDeviceName);
                holder.addButton = convertView.findViewById(R.id.add_black_btn);
                holder.accessDeviceLogo = (ImageView) convertView
                        .findViewById(R.id.accessDeviceLogo);

                convertView.setTag(holder);// 将Holder存储到convertView中
            } else {
                holder = (ViewHolder) convertView.getTag();// 从convertView中获取Holder
            }

            final EditText tempEdit = holder.accessDeviceName;
            // Setting filters replaces any earlier ones, so a recycled row gets exactly one
            // byte-length filter.
            tempEdit.setFilters(new InputFilter[] { new NameLengthFilter(MAX_LEN) });

            // 设置数据(accessDeviceName)
            if (position < mData.size()) {
                holder.accessDeviceName.setText(MapHelper.getListMapValue(mData, position,
                        "accessDeviceName", ""));

                holder.accessDeviceLogo.setImageResource(MapHelper.getListMapValue(mData, position,
                        "accessDeviceLogo", 0));
            }

            // 操作列表项中的控件将列表项编号传递给按钮的点击监听器
            holder.addButton.setTag(Integer.valueOf(position));

            // 设置添加按钮监听器
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取参数
                    int position = ((Integer) v.getTag()).intValue();
                    String name = tempEdit.getText().toString();
                    String mac = "";

                    // An empty name shows a toast and stops. A name over MAX_LEN bytes is also
                    // rejected, which catches text set without passing through the input filter.
                    if (TextUtils.isEmpty(name)) {
                    	ToastUtil.makeText(
                            R.string.add_family_concern_name_error, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (ZUtil.getLengthStringToByte(name) > MAX_LEN) {
                    	ToastUtil.makeText(R.string.parent_name_length, Toast.LENGTH_SHORT);
                        return;
                    }

                    // The MAC is looked up from the current mData at click time. When the list is
                    // empty, the click does nothing.
                    if (!mData.isEmpty()) {
                        mac = (String) mData.get(position).get("detailMacAddrValue");
                        showPopwindow(tempEdit.getText().toString(), mac);
                    }
                }
            });

            // 点击右侧清除图标时清空输入
            final EditText et = holder.accessDeviceName;
            // Clears the field when its right-hand drawable is tapped, and only while the field
            // has focus.
            et.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (et.isFocused() == false) {
                        return false;
                    }
                    // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                    // right-hand icon. Without one, the touch is left alone.
                    final Drawable drawabletemp = et.getCompoundDrawables()[2];

                    if (drawabletemp == null)
                        return false;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The hit area is the icon's width just inside the right padding. For
                        // example, with width 600, paddingRight 20 and an icon 48 wide, a touch
                        // ending at x greater than 532 clears the text.
                        if (event.getX() > et.getWidth() - et.getPaddingRight()
                                - drawabletemp.getIntrinsicWidth()) {
                            et.setText("");
                        }
                        // Returns false in every case, so the EditText still handles the touch
                        // itself (cursor placement and focus).
                        return false;
                    }
                    return false;
                }
            });

            return convertView;
        }
    }

    /**
     * Input filter that delegates to ZUtil.cutToByteLength with the byte limit it was built with,
     * so typing or pasting past MAX_EN bytes is cut down instead of refused whole.
     */
    public class NameLengthFilter implements InputFilter {
        int MAX_EN;

        public NameLengthFilter(int maxLegth) {
            this.MAX_EN = maxLegth;

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend) {
            // 超出字节长度上限时截断输入
            return ZUtil.cutToByteLength(source, start, end, dest, dstart, dend, MAX_EN);
        }
    }
}
