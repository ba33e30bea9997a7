/*
 * Lists the devices waiting to be moved and lets the user start the move. onCreate sets up the
 * toolbar and calls initMoveInfo, which reads the move list from LoginDataManager and picks either
 * the device list or the empty layout through showDevices or showNoDevice, both of which go
 * through initList. Each DevHost becomes a DeviceItem whose label, icon and enabled flag come from
 * its odm type, and DeviceAdapter binds these items into rows. Tapping move registers this
 * activity as the listener, asks LoginDataManager to move the devices and blocks the screen with a
 * loading dialog until onSucceed or onFailed finishes the activity.
 */
package com.talletia.smarthome.settings.move;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.StatisticsUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.settings.R;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.ArrayList;
import java.util.List;

public class MoveActivity extends BaseHomeActivity implements LoginDataManager.LoginDataManagerListener {
    private static final String TAG = "MoveActivity";
    Button moveButton;
    private RecyclerView recyclerView;
    private DeviceAdapter devicesAdapter;
    private LoginDataManager loginDataManager;
    private List<DevHost> moveList;

    /**
     * Taken from the launching intent's "firstIn" extra in showDevices and false when that extra
     * is absent; when true, initList also reveals firstin_layout.
     */
    private boolean firstIn;
    private LoadingDialog loadingDialog;

    /**
     * Builds one DeviceItem per DevHost, in the same order as moveList, then hands the whole list
     * to the adapter. It needs moveList to be non-null and devicesAdapter to exist, and initList
     * creates the adapter just before calling this.
     */
    private void initDeviceList() {
        List<DeviceItem> devicesList = new ArrayList<>();
        ZLog.d(TAG, "initDeviceList");
        for (int i = 0; i < moveList.size(); ++i) {
            DeviceItem item = new DeviceItem(moveList.get(i).getName(), moveList.get(i).getOdm(), moveList.get(i).isSharedDevice());
            devicesList.add(item);
        }

        devicesAdapter.setData(devicesList);
        devicesAdapter.notifyDataSetChanged();
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference lets showLoadingDialog build a fresh dialog the next time
            // instead of reusing a dismissed one.
            loadingDialog = null;
        }
        ZLog.d(TAG, "removeLoadingDialog");
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(getString(R.string.device_moving));
        loadingDialog.show();
        ZLog.d(TAG, "showLoadingDialog");
        // A non-cancelable dialog cannot be closed with back or an outside tap while the move
        // runs; it is dismissed only through removeLoadingDialog, which finish calls.
        loadingDialog.setCancelable(false);
    }

    @Override
    public void finish() {
        // Clears loginDataManager's listener so move results stop reaching this activity once it
        // ends, then dismisses any dialog still showing.
        loginDataManager.setLoginDataManagerListener(null);
        removeLoadingDialog();
        super.finish();
    }

    /**
     * With true, shows has_device_layout and wires up the list and both buttons, creating a new
     * adapter on each call; with false, it only reveals no_device_layout.
     */
    public void initList(boolean showDevices) {
        if (showDevices) {

            findViewById(R.id.has_device_layout).setVisibility(View.VISIBLE);

            if (firstIn) {
                findViewById(R.id.firstin_layout).setVisibility(View.VISIBLE);
            }
            ZLog.d(TAG, "firstIn " + firstIn);
            recyclerView = findViewById(R.id.device_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            devicesAdapter = new DeviceAdapter(this);
            recyclerView.setAdapter(devicesAdapter);

            initDeviceList();

            findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 需要再确认一下，是退出设备列表还是退出整个程序
                    finish();
                }
            });

            moveButton = findViewById(R.id.btnMove);
            moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginDataManager.getInstance().setLoginDataManagerListener(MoveActivity.this);
                    loginDataManager.moveDevices();
                    showLoadingDialog();
                    // Both buttons stay disabled because each result callback finishes the
                    // activity, so a second tap cannot start another move or leave mid-move.
                    findViewById(R.id.btnMove).setEnabled(false);
                    findViewById(R.id.btnCancel).setEnabled(false);
                }
            });

            // The move button works only when hasMovableDevice finds something movable in
            // moveList; otherwise the rows are still listed but the button stays disabled.
            boolean enable = DeviceInfoRepository.hasMovableDevice(moveList);
            if (enable) {
                moveButton.setEnabled(true);
            } else {
                moveButton.setEnabled(false);
            }
        } else {
            findViewById(R.id.no_device_layout).setVisibility(View.VISIBLE);
        }
    }

    public void initMoveInfo() {
        TextView moveHint = findViewById(R.id.move_hint);
        // The middle string is wrapped in bold tags, and Html.fromHtml turns them into styled
        // text, so only move_hint1_bold appears bold within the hint.
        String strHint = (getString(R.string.move_hint1) +
                "<font><b>" + getString(R.string.move_hint1_bold) + "</b></font>" +
                getString(R.string.move_hint2));
        moveHint.setText(Html.fromHtml(strHint));

        loginDataManager = LoginDataManager.getInstance(this);
        moveList = loginDataManager.getMoveList();

        // On a new user home system the list is emptied, so the check below always leads to the
        // no-device layout.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            if (moveList != null) {
                moveList.clear();
            }
        }

        // A null list and an empty list are treated the same way.
        if (moveList == null || moveList.size() == 0) {
            showNoDevice();
        } else {
            showDevices();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the overridden finish so the listener and dialog are cleaned up; a repeated call
        // does no harm because removeLoadingDialog checks for null.
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_devices);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.device_move);

        initMoveInfo();
    }

    @Override
    public void onDestroy() {
        ZLog.d(TAG, "onDestroy");
        super.onDestroy();
        // The move list is cleared once this screen ends; a screen recreated after a configuration
        // change reads it again.
        if (isFinishing()) {
            loginDataManager.clearMoveList();
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        ZLog.d(TAG, "move device onFailed");
        Toast.makeText(getApplicationContext(), R.string.move_failed, Toast.LENGTH_SHORT).show();
        StatisticsUtils.countEvent("move_device_fail");
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSucceed(String result) {
        ZLog.d(TAG, "move device onSucceed");
        StatisticsUtils.countEvent("move_device_success");
        Toast.makeText(getApplicationContext(), R.string.move_success, Toast.LENGTH_SHORT).show();
        AppMainBackend.getInstance().getGuWangData(0, null);
        OuterInterfaceEntry.getInstance().goToHomeActivity(this);
        finish();
    }

    public void showDevices() {

        // Read before initList because initList uses firstIn to decide whether firstin_layout is
        // shown.
        firstIn = getIntent().getBooleanExtra("firstIn", false);
        initList(true);
    }

    public void showNoDevice() {
        initList(false);
    }

    /**
     * Row model for one device; its display fields are fixed once the constructor runs parseType.
     */
    public class DeviceItem {
        public String label;
        public int iconRes;
        public boolean enabled = false;
        public String deviceName;
        public String odmType;

        public DeviceItem(String name, String odmType, boolean shareDevice) {
            this.deviceName = name;
            this.odmType = odmType;
            parseType(shareDevice);
        }

        /**
         * A router odm type gives the router label and icon and is enabled. Type "1" gives the
         * camera label and is enabled unless shared. For example, a shared camera gets
         * move_camera_disable and enabled false. Any other type gets the lock label and icon and
         * keeps enabled false. getString resolves against the enclosing activity.
         */
        public final void parseType(boolean shareDevice) {
            ZLog.d(TAG, "parseType " + odmType);
            if (OdmTypes.isRouterDevice(odmType)) {
                label = getString(R.string.router);
                iconRes = R.drawable.move_router;
                enabled = true;
            } else if ("1".equals(odmType)) {
                label = getString(R.string.camera);
                enabled = shareDevice ? false : true;
                if (!shareDevice) {
                    iconRes = R.drawable.move_camera;
                } else {
                    iconRes = R.drawable.move_camera_disable;
                }
            } else {
                label = getString(R.string.lock);
                iconRes = R.drawable.move_lock;
            }
        }
    }

    /**
     * setData must run before the RecyclerView asks for the item count, because items stays null
     * until then; initDeviceList calls it right after the adapter is attached.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<DeviceItem> items;

        public Context context;

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only DeviceViewHolder instances.
            DeviceViewHolder viewholder = (DeviceViewHolder) holder;
            viewholder.bind(items.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.move_device_item, null);
            return new DeviceViewHolder(view);
        }

        public void setData(List<DeviceItem> data) {
            items = data;
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public ImageView iconView;

            public DeviceViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.text1);
                subtitleView = itemView.findViewById(R.id.text2);
                iconView = itemView.findViewById(R.id.pic);
            }

            public void bind(DeviceItem item) {
                titleView.setText(item.label);
                subtitleView.setText(item.deviceName);
                iconView.setImageResource(item.iconRes);

                // A disabled item keeps its icon and name, but its title is drawn in the lighter
                // black_45 color.
                if (item.enabled) {
                    titleView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.black_45));
                }
            }
        }
    }
}
