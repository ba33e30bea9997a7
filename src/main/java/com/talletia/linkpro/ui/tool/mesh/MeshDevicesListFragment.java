/*
 * Shows the mesh network's online and offline devices in two swipeable lists, and turns row
 * actions into confirmation dialogs, an edit popup or new screens. onCreate sets up LiveData
 * observers on MeshDevicesListViewModel. Each online or offline list value builds that list's
 * adapter on first use and then pushes the data to it, while mLoadingDone toggles the loading
 * dialog and can trigger a reload. Row callbacks first store the tapped item in
 * mDeviceDataOfLongClicked and then call popupDialog with an id, which leads to createDialog,
 * whose builders read that stored item. Deletions report to deleteCallBack, which reloads the
 * device data on either outcome.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.SwipeItemLayout;
import com.talletia.linkpro.utils.InputTextUtils;
import com.talletia.ztelink.bean.mesh.MeshDevice;

import java.util.Iterator;
import java.util.List;

/**
 * Display the lists of online and offline mesh devices.
 */
@SuppressLint("InvalidR2Usage")
public class MeshDevicesListFragment extends BaseFragment {
    private static final String TAG = "ListFragment";

    /**
     * Ids passed to popupDialog and matched in createDialog, which picks the builder for each id
     * and hands any other id to the superclass, so these values must stay distinct.
     */
    private static final int DIALOG_FIND_DEVICE_CONFIRM = 101;
    private static final int DIALOG_DELETE_DEVICE_CONFIRM = 102;
    private static final int DIALOG_ADD_LOCATION_CONFIRM = 103;
    private static final int DIALOG_DELETE_LAST_DEVICE_CONFIRM = 104;
    private static final int DIALOG_DELETE_LAST_OFFLINE_DEVICE_CONFIRM = 105;
    private static final int DIALOG_WPA3_ALERT = 106;

    /**
     * Node type value treated as the main node. Any other value gets the sub-node suffix and
     * default text when location text is built.
     */
    private static final int NODE_TYPE_CAP = 0;

    /**
     * Intent extra key under which the tapped online device's data goes to the detail screen. It
     * is package-private so other classes in this package can use the same key.
     */
    static final String KEY_MESH_DEVICE_DATA = "key_mesh_device_data";

    /**
     * Set to the host activity in onCreate and used for adapters, strings and starting activities,
     * so it is null before onCreate runs.
     */
    private Context mContext;
    private MeshDevicesListViewModel mViewModel;
    private MeshDevicesAdapter mOnlineDevicesAdapter;
    private MeshDevicesOfflineAdapter mOfflineDevicesAdapter;
    /**
     * Main-thread handler. It is used to defer showing the soft keyboard until after the edit
     * dialog is shown.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the one-argument constructor, and used by the switch menu action, so it stays
     * null when the no-argument constructor is used.
     */
    private MeshDevicesContainerViewModel mMeshDevicesContainerViewModel;

    /**
     * Use this {@link MeshDeviceData} to show which device need be found, deleted or modified by dialog.
     */
    private MeshDeviceData mDeviceDataOfLongClicked;

    /**
     * ButterKnife fills these views from the layout ids. The lists get their adapters once in the
     * init methods, and mMainLayout anchors the edit popup.
     */
    @BindView(R.id.recycler_view_online_devices)
    RecyclerView mRecyclerViewOnlineDevices;

    @BindView(R.id.recycler_view_offline_devices)
    RecyclerView mRecyclerViewOfflineDevices;

    @BindView(R.id.main_layout)
    View mMainLayout;

    /**
     * Replaced on each showEditPopup call. The popup's button listeners dismiss through this
     * field, so they act on the most recent popup.
     */
    private PopupWindow editPopup;

    /**
     * Keeps the shared container view model, whose view-type switch this fragment triggers from
     * the menu.
     */
    public MeshDevicesListFragment(MeshDevicesContainerViewModel viewModel) {
        this.mMeshDevicesContainerViewModel = viewModel;
    }

    /**
     * Android makes the fragment anew with this constructor when the screen comes back (a turn, a
     * restore); the container then puts a child made with its view model in its place.
     */
    public MeshDevicesListFragment() {
    }

    /**
     * Both outcomes call getDataOfMeshDevices, so a failed removal still refreshes the lists
     * instead of leaving the removed-looking state in place.
     */
    public DeviceManagerEntry.Callback<Boolean> deleteCallBack = new DeviceManagerEntry.Callback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            mViewModel.getDataOfMeshDevices();
        }

        @Override
        public void onFailure() {
            mViewModel.getDataOfMeshDevices();
        }
    };

    /**
     * Confirms removal of an online device when more than one device is counted. It shows the
     * loading dialog, then asks for removal by the stored item's MAC address.
     */
    private Dialog createDeleteDeviceConfirmDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.delete)))
                .setMessage(R.string.mesh_delete_device_dlg_msg)
                .setPositiveButton(R.string.delete, (dialog, id) -> {
                    showLoadingDialog();
                    mViewModel.removeMeshDevice(mDeviceDataOfLongClicked.getMacAddr(), deleteCallBack);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss())
                .create();
    }

    /**
     * Same removal as the regular delete dialog, used when only one device is counted, but this
     * path shows no loading dialog before the request.
     */
    private Dialog createDeleteLastDeviceConfirmDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.delete)))
                .setMessage(R.string.mesh_delete_last_device_dlg_msg)
                .setPositiveButton(R.string.delete, (dialog, id) -> {
                    mViewModel.removeMeshDevice(mDeviceDataOfLongClicked.getMacAddr(), deleteCallBack);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss())
                .create();
    }

    /**
     * Confirms removal of an offline device. The request is keyed by the item's name, and the item
     * is then dropped from the local lists right away without waiting for the callback.
     */
    private Dialog createDeleteOfflineDeviceConfirmDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.delete)))
                .setMessage(R.string.mesh_delete_offline_device_dlg_msg)
                .setPositiveButton(R.string.delete, (dialog, id) -> {
                    mViewModel.removeMeshDevice(mDeviceDataOfLongClicked.getName(), deleteCallBack);
                    // Removes only the first offline entry whose name matches. getValue() is
                    // non-null here because the tapped row was read from this same list.
                    Iterator<MeshDeviceData> iterable = mViewModel.mOfflineDevicesList.getValue().iterator();
                    while (iterable.hasNext()) {
                        if (iterable.next().getName().equals(mDeviceDataOfLongClicked.getName())) {
                            iterable.remove();
                            break;
                        }
                    }
                    // History entries are matched by MAC address against the same name value, and
                    // only the first match is removed.
                    Iterator<MeshDevice> iterators = mViewModel.mHistoryMeshDevicesList.iterator();
                    while (iterators.hasNext()) {
                        if (iterators.next().getMac_addr().equals(mDeviceDataOfLongClicked.getName())) {
                            iterators.remove();
                            break;
                        }
                    }
                    // Changing a list in place emits no new LiveData value, so the observers do
                    // not run and the adapter must be notified directly.
                    mOfflineDevicesAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss())
                .create();
    }

    /**
     * Builds the location edit dialog from a custom layout, prefilled with the device's current
     * location text.
     */
    private Dialog createEditLocationConfirmDialog(Context context) {
        final Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_edit_mesh_location, null);
        EditText editText = view.findViewById(R.id.editText_location);
        editText.setHint(R.string.location_remark_hint);
        // Default location is the model name followed by the main or sub node suffix
        String location;
        // A location that still equals the localized main or sub default text is replaced by model
        // name plus suffix. For example, a main node of model X with the default location starts
        // as X followed by the mesh_main text.
        if (mDeviceDataOfLongClicked.getNodeType() == NODE_TYPE_CAP) {
            if (mContext.getString(R.string.mesh_main_default).equals(mDeviceDataOfLongClicked.getLocation())) {
                location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_main);
            } else {
                location = mDeviceDataOfLongClicked.getLocation();
            }
        } else {
            if (mContext.getString(R.string.mesh_sub_default).equals(mDeviceDataOfLongClicked.getLocation())) {
                location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_sub);
            } else {
                location = mDeviceDataOfLongClicked.getLocation();
            }
        }
        editText.setText(location);
        // Puts the cursor after the prefilled text. The step is skipped when there is no text.
        if (!TextUtils.isEmpty(location)) {
            editText.setSelection(location.length());
        }
        final Button cancel = view.findViewById(R.id.cancel_button);
        final Button confirm = view.findViewById(R.id.ok_button);
        TextView title = view.findViewById(R.id.diaglog_title);
        builder.setView(view);
        title.setText(getString(R.string.mesh_device_add_location));
        // Not cancelable, so only the layout's own buttons close it.
        builder.setCancelable(false);
        dialog = builder.create();
        cancel.setOnClickListener((View.OnClickListener) v -> dialog.dismiss());
        // Only non-empty text that passes isHostNameValid is sent, keyed by MAC address. Empty or
        // invalid text shows a toast, and the dialog closes in every case.
        confirm.setOnClickListener(v -> {
            String location1 = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(location1)) {
                if (InputTextUtils.isHostNameValid(location1)) {
                    mViewModel.editLocationOfMeshDevice(mDeviceDataOfLongClicked.getMacAddr(), location1);
                } else {
                    Utils.showToastShort(context.getApplicationContext(), getString(R.string.host_name_invalid));
                }
            } else {
                Utils.showToastShort(context.getApplicationContext(), getString(R.string.host_name_cannot_empty));
            }

            dialog.dismiss();
        });
        // The watcher and focus are set up when the dialog is shown, so they act on the live
        // window.
        dialog.setOnShowListener(dialog1 -> {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getButton returns null when no positive button was set on the builder, so
                    // the null check guards that case before the button is enabled or disabled by
                    // emptiness.
                    Button confirm = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    if (confirm != null) {
                        confirm.setEnabled(!TextUtils.isEmpty(s));
                    }
                }
            });
            editText.requestFocus();
            // Posting lets the keyboard request run after the dialog window has taken focus.
            // getContext() must still be non-null, meaning the fragment is still attached.
            mHandler.post(() -> {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            });
        });
        return dialog;
    }


    /**
     * Confirms the find action and passes the whole stored item to findMeshDevice.
     */
    private Dialog createFindDeviceConfirmDialog(Context context) {
        return new CompatAlertDialog.Builder(context)
                .setCustomTitle(customTitle(getString(R.string.mesh_find_this_device)))
                .setMessage(R.string.mesh_find_device_dlg_msg)
                .setPositiveButton(R.string.mesh_find_device_confirm, (dialog, id) -> {
                    mViewModel.findMeshDevice(mDeviceDataOfLongClicked);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.dismiss())
                .create();
    }

    /**
     * The adapter is created once, on the first offline list value. Later calls only notify it,
     * and the observer then calls setData.
     */
    private void initOfflineDevicesAdapter() {
        if (mOfflineDevicesAdapter == null) {
            mOfflineDevicesAdapter = new MeshDevicesOfflineAdapter(mContext);
            mRecyclerViewOfflineDevices.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewOfflineDevices.setAdapter(mOfflineDevicesAdapter);
            mRecyclerViewOfflineDevices.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
            mOfflineDevicesAdapter.setOnItemClickListener(new MeshDevicesOfflineAdapter.OnItemClickListener() {
                @Override
                public void deleteClick(int position) {
                    // Offline deletes go straight to the offline confirm dialog, with no
                    // last-device count check.
                    mDeviceDataOfLongClicked = mViewModel.mOfflineDevicesList.getValue().get(position);
                    popupDialog(DIALOG_DELETE_LAST_OFFLINE_DEVICE_CONFIRM, true);
                }
            });
        } else {
            mOfflineDevicesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same build-once pattern as the offline list. The listener is attached before the adapter is
     * set on the RecyclerView.
     */
    private void initOnlineDevicesAdapter() {
        if (mOnlineDevicesAdapter == null) {
            mOnlineDevicesAdapter = new MeshDevicesAdapter(mContext);
            mRecyclerViewOnlineDevices.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerViewOnlineDevices.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

            mOnlineDevicesAdapter.setOnItemClickListener(new MeshDevicesAdapter.OnItemClickListener() {
                @Override
                public void searchClick(int position) {
                    mDeviceDataOfLongClicked = mViewModel.mOnlineDevicesList.getValue().get(position);
                    popupDialog(DIALOG_FIND_DEVICE_CONFIRM, true);
                }

                @Override
                public void deleteClick(int position) {
                    mDeviceDataOfLongClicked = mViewModel.mOnlineDevicesList.getValue().get(position);
                    // Counts the history list when present, otherwise the online list. For
                    // example, a history of one entry leads to the last-device dialog, and a
                    // history of three leads to the regular one.
                    int number = mViewModel.mHistoryMeshDevicesList == null ? mViewModel.mOnlineDevicesList.getValue().size() : mViewModel.mHistoryMeshDevicesList.size();
                    ZLog.d(TAG, "mesh device size=" + number);
                    //Show dialog once click trash
                    if (number == 1) {
                        popupDialog(DIALOG_DELETE_LAST_DEVICE_CONFIRM, true);
                    } else {
                        popupDialog(DIALOG_DELETE_DEVICE_CONFIRM, true);
                    }
                }

                @Override
                public void editClick(int position) {
                    // Editing opens the bottom popup rather than the location dialog.
                    mDeviceDataOfLongClicked = mViewModel.mOnlineDevicesList.getValue().get(position);
                    showEditPopup();
                }

                @Override
                public void OnItemClick(int position) {
                    ZLog.d(TAG, "online list position " + position + " clicked");
                    // putExtra accepts the item only because MeshDeviceData is Parcelable or
                    // Serializable. The detail screen is opened with it under
                    // KEY_MESH_DEVICE_DATA.
                    Intent intent = SubActivity.getLaunchIntent(mContext, MeshDeviceDetailFragment.class, mContext.getString(R.string.device_detail_title));
                    intent.putExtra(KEY_MESH_DEVICE_DATA, mViewModel.mOnlineDevicesList.getValue().get(position));
                    mContext.startActivity(intent);
                }
            });

            mRecyclerViewOnlineDevices.setAdapter(mOnlineDevicesAdapter);
        } else {
            mOnlineDevicesAdapter.notifyDataSetChanged();
        }
    }

    // pop up an editing window
    @SuppressLint("WrongConstant")
    private void showEditPopup() {
        // Prefill order: a host-name map entry for the MAC address wins. Otherwise the text is the
        // model name plus the main or sub suffix. An empty model name on a main node is first
        // filled from the current managed device, or set to "", and written back into the stored
        // item.
        String location;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mesh_edit_popup, null);
        EditText locationInput = view.findViewById(R.id.location_edit);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button okButton = view.findViewById(R.id.ok_button);

        // cancel, dismiss the window
        cancelButton.setOnClickListener(v -> editPopup.dismiss());
        okButton.setOnClickListener(v -> {
            String location2 = locationInput.getText().toString().trim();
            if (!TextUtils.isEmpty(location2)) {
                if (InputTextUtils.isHostNameValid(location2)) {
                    showLoadingDialog();
                    mViewModel.editLocationOfMeshDevice(mDeviceDataOfLongClicked.getMacAddr(), location2);
                    // The loading dialog is removed by a fixed 1000 ms timer posted on the input
                    // view, not by any reply to the edit.
                    locationInput.postDelayed(this::removeLoadingDialog, 1000);
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.host_name_invalid));
                }
            } else {
                Utils.showToastShort(getContext(), getString(R.string.host_name_cannot_empty));
            }
            // The popup closes whether the input was accepted or rejected.
            editPopup.dismiss();
        });

        // A null host-name list means there is no map to look up, so the text falls back to model
        // name plus suffix. For example, a main node with an empty model and a current device
        // model M starts as M followed by the mesh_main text.
        if (mViewModel.mHostNameList.getValue() == null) {
            if (mDeviceDataOfLongClicked.getNodeType() == NODE_TYPE_CAP) {
                if (TextUtils.isEmpty(mDeviceDataOfLongClicked.getModelName())) {
                    // mManagedDevicesInfo.getValue() must be non-null here. Only the current
                    // device may be null, which yields an empty model name.
                    ManagedDevice currentManagedDevice = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                    mDeviceDataOfLongClicked.setModelName(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "");
                }
                location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_main);
            } else {
                location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_sub);
            }
        } else {
            // The map is keyed by MAC address. A stored entry is used exactly as it is, without a
            // suffix.
            if (mViewModel.mHostNameList.getValue().getHostNameMap().containsKey(mDeviceDataOfLongClicked.getMacAddr())) {
                location = mViewModel.mHostNameList.getValue().getHostNameMap().get(mDeviceDataOfLongClicked.getMacAddr());
            } else {
                if (mDeviceDataOfLongClicked.getNodeType() == NODE_TYPE_CAP) {
                    if (TextUtils.isEmpty(mDeviceDataOfLongClicked.getModelName())) {
                        ManagedDevice currentManagedDevice = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                        mDeviceDataOfLongClicked.setModelName(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "");
                    }
                    location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_main);
                } else {
                    location = mDeviceDataOfLongClicked.getModelName() + mContext.getString(R.string.mesh_sub);
                }
            }
        }

        locationInput.setText(location);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup is full width and as tall as
        // its content.
        editPopup = new PopupWindow(view, -1, -2);
        editPopup.setAnimationStyle(R.style.PopupWindowAnim);
        editPopup.setOutsideTouchable(true);
        editPopup.setTouchable(true);
        // A non-null background drawable, even an empty one, lets outside touches dismiss the
        // popup.
        editPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // viewClick runs before showing and is paired with viewClickEnable in the dismiss
        // listener, so every way of closing undoes it.
        viewClick();
        editPopup.setFocusable(true);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopup.setOnDismissListener(() -> viewClickEnable());
        // Shown at the bottom of mMainLayout, which must already be bound.
        editPopup.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps each dialog id to its builder. Most builders read mDeviceDataOfLongClicked, which the
     * row callbacks set before calling popupDialog.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_FIND_DEVICE_CONFIRM:
                return createFindDeviceConfirmDialog(mContext);
            case DIALOG_DELETE_DEVICE_CONFIRM:
                return createDeleteDeviceConfirmDialog(mContext);
            case DIALOG_ADD_LOCATION_CONFIRM:
                return createEditLocationConfirmDialog(mContext);
            case DIALOG_DELETE_LAST_DEVICE_CONFIRM:
                return createDeleteLastDeviceConfirmDialog(mContext);
            case DIALOG_DELETE_LAST_OFFLINE_DEVICE_CONFIRM:
                return createDeleteOfflineDeviceConfirmDialog(mContext);
            case DIALOG_WPA3_ALERT:
                // Shown when a host access point uses WPA2/WPA3 mode. The positive button opens
                // Wi-Fi settings, and the null cancel listener just lets the button dismiss the
                // dialog.
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.mesh_encryp_tip)
                        .setPositiveButton(R.string.mesh_to, (dialog, which) -> {
                            startActivity(SubActivity.getLaunchIntent(getActivity(),
                                    WifiSettingsFragment.class, getString(R.string.tool_wifi_settings)));
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
        }
        // Ids not matched above are left to the base class.
        return super.createDialog(id);
    }

    /**
     * Loads device data only when the Wi-Fi start mode is CAP. Otherwise a toast is shown and the
     * lists stay empty until some later load.
     */
    @Override
    public void initViews() {
        if (AppBackend.getInstance(this.getContext()).isWifiStartModeCAP()) {
            showLoadingDialog();
            mViewModel.getDataOfMeshDevices();
        } else {
            Utils.showToastShort(mContext, getString(R.string.mesh_network_not_exist));
        }
    }

    /**
     * mContext is set before the observers are registered, because the adapter builders and string
     * lookups need it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
        // The view model is scoped to this fragment, so it outlives configuration changes with it.
        // The fragment is also handed to setRefreshDataOnTimer.
        mViewModel = new ViewModelProvider(this).get(MeshDevicesListViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);

        mViewModel.mOnlineDevicesList.observe(this, devices -> {
            initOnlineDevicesAdapter();
            // The current host-name value is passed along with the devices and may be null when no
            // host names have arrived.
            mOnlineDevicesAdapter.setData(devices, true, mViewModel.mHostNameList.getValue());
        });
        mViewModel.mOfflineDevicesList.observe(this, devices -> {
            initOfflineDevicesAdapter();
            mOfflineDevicesAdapter.setData(devices, false);
        });
        // A false value shows the loading dialog and starts a new fetch, and a true value removes
        // the dialog.
        mViewModel.mLoadingDone.observe(this, loading -> {
            if (!loading) {
                showLoadingDialog();
                mViewModel.getDataOfMeshDevices();
            } else {
                removeLoadingDialog();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mesh_menu_list_view, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_devices_list, container, false);
    }

    /**
     * Handles the switch, help and add actions, and passes other items to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.button_switch) {
            // Needs the container view model from the one-argument constructor.
            mMeshDevicesContainerViewModel.triggerViewTypeSwitch();
            return true;
        }
        if (id == R.id.item_help) {
            SubActivity.launch(getActivity(), MeshHelpFragment.class, getString(R.string.menu_help));
            return true;
        } else if (id == R.id.button_add) {
            // A null access point list consumes the tap and does nothing.
            List<BackendAccessPointInfo> apInfoList = mViewModel.getHostWifiApList();
            if (apInfoList == null) {
                return true;
            }
            boolean is24Wpa3 = false;
            boolean is5Wpa3 = false;
            // Only host access points count. Either band in WPA2PSKWPA3PSK mode sets its flag. For
            // example, a 5 GHz host in that mode shows the WPA3 alert instead of the add-device
            // flow.
            for (BackendAccessPointInfo hostInfo : apInfoList) {
                if (hostInfo.mIsHost) {
                    if (hostInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                        if (hostInfo.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                            is24Wpa3 = true;
                        }
                    } else if (hostInfo.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                        if (hostInfo.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                            is5Wpa3 = true;
                        }
                    }
                }
            }

            if (is24Wpa3 || is5Wpa3) {
                popupDialog(DIALOG_WPA3_ALERT, false);
            } else {
                SubActivity.launch(getActivity(), MeshStepFragment.class, getString(R.string.add_device));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the switch icon each time the menu is prepared. findItem relies on the
     * mesh_menu_list_view menu containing button_switch.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem switchMenu = menu.findItem(R.id.button_switch);
        switchMenu.setIcon(R.drawable.ic_mesh_menu);
    }
}
