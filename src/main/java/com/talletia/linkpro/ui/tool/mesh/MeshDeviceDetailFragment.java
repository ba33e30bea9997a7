/*
 * Shows the details of one mesh node, which arrives in the activity intent as MeshDeviceData: its
 * type, a location name, its IP and MAC, and the client devices connected to it. On creation the
 * fragment hands the node to MeshDeviceDetailViewModel, starts the view model's timed refresh, and
 * observes three LiveData in a chain. Host names redraw the info block; the list of connected mesh
 * MACs makes the view model assemble the bind list; the bind list feeds the adapter. An overflow
 * menu offers find, delete and location editing, each confirmed by a dialog or popup that calls
 * into the view model. The backend's remote-function-UI flag is set on resume and cleared on stop.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.InputTextUtils;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.List;

@SuppressLint("InvalidR2Usage")
public class MeshDeviceDetailFragment extends BaseFragment {
    private static final String TAG = "MeshDetailFragment";

    /**
     * Values compared with MeshDeviceData.getNodeType; any other value hides the type row.
     */
    private static final int NODE_TYPE_CAP = 0;
    private static final int NODE_TYPE_RE = 1;

    /**
     * These ids are passed to popupDialog and turned into dialogs by createDialog. 103 has no case
     * there, so it would fall through to the base class.
     */
    private static final int DIALOG_FIND_DEVICE_CONFIRM = 101;
    private static final int DIALOG_DELETE_DEVICE_CONFIRM = 102;
    private static final int DIALOG_ADD_LOCATION_CONFIRM = 103;
    private static final int DIALOG_DELETE_LAST_DEVICE_CONFIRM = 104;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @BindView(R.id.tv_summary_status)
    TextView mTextViewStatusSummary;
    @BindView(R.id.ll_location)
    LinearLayout mLayoutLocation;
    @BindView(R.id.tv_summary_location)
    TextView mTextViewLocationSummary;
    @BindView(R.id.ll_type)
    LinearLayout mLayoutType;
    @BindView(R.id.tv_summary_type)
    TextView mTextViewTypeSummary;
    @BindView(R.id.ll_ip_address)
    LinearLayout mLayoutIpAddress;
    @BindView(R.id.tv_summary_ip)
    TextView mTextViewIpSummary;
    @BindView(R.id.ll_mac_address)
    LinearLayout mLayoutMacAddress;
    @BindView(R.id.tv_summary_mac)
    TextView mTextViewMacSummary;
    @BindView(R.id.rv_connected_device)
    RecyclerView mRecyclerViewConnectedDevice;
    @BindView(R.id.tv_connect_mesh_device_title)
    TextView mTextViewConnectdeviceTitle;
    @BindView(R.id.mesh_detail_main_layout)
    View mMainLayout;
    private Context mContext;
    private MeshDeviceConnectedTerminalAdapter mConnectedTerminalAdapter;
    /**
     * Holds the current location popup so that its button listeners can dismiss it;
     * showLocationPopup replaces it on every call.
     */
    private PopupWindow editPopup;

    private MeshDeviceDetailViewModel mViewModel;
    private MeshDeviceData mMeshData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, kept for the adapter, the dialogs and string lookups.
        mContext = getActivity();

        // The overflow menu is only offered when the current managed device is not of the remote
        // type.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mContext)) {
            setHasOptionsMenu(true);
        }

        mViewModel = new ViewModelProvider(this).get(MeshDeviceDetailViewModel.class);
        // The node to show is read from the activity's intent under "key_mesh_device_data". The
        // log line below dereferences it, so the launching activity must supply it.
        mMeshData = (MeshDeviceData) getActivity().getIntent().getSerializableExtra("key_mesh_device_data");

        ZLog.d(TAG, "mMeshData = " + mMeshData.getMacAddr());

        // The node is handed over before the timer and observers are set up, so
        // assembleListForBind and the menu actions act on this node.
        mViewModel.setMeshDeviceData(mMeshData);

        //first
        mViewModel.setRefreshDataOnTimer(this);

        //second
        mViewModel.mHostNameList.observe(this, hostNameList -> {
            // Each host-name update reruns the whole info fill, so a renamed location appears
            // without reopening the page.
            if (mMeshData != null) {
                updateCurrentDeviceInfoUi();
            }
        });

        //third
        mViewModel.mListWithConnectedMeshMac.observe(this, listWithConnectedMeshMac -> {
            // The argument is not used: any change simply asks the view model to rebuild
            // mFinalListForBind for this node, which the next observer then delivers.
            mViewModel.assembleListForBind(mMeshData);
        });

        //forth
        mViewModel.mFinalListForBind.observe(this, clientDeviceInfos -> {
            ZLog.d(TAG, "mFinalListForBind = " + clientDeviceInfos.size());
            // Replaces the adapter's rows with the assembled list; the adapter itself is created
            // in initConnectedDeviceAdapter.
            mConnectedTerminalAdapter.setData(clientDeviceInfos);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_device_detail, container, false);
    }

    @Override
    public void initViews() {
        // Fills the info rows once with whatever host names the view model holds now; the observer
        // above fills them again when names arrive.
        if (mMeshData != null) {
            updateCurrentDeviceInfoUi();
        }
        initConnectedDeviceAdapter();
    }

    private void initConnectedDeviceAdapter() {
        // The adapter and layout manager are created only once, so if the views are rebuilt the
        // existing adapter and its rows are reattached rather than lost.
        if (mConnectedTerminalAdapter == null) {
            mConnectedTerminalAdapter = new MeshDeviceConnectedTerminalAdapter(mContext);
        }

        if (mRecyclerViewConnectedDevice.getLayoutManager() == null) {
            mRecyclerViewConnectedDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewConnectedDevice.setAdapter(mConnectedTerminalAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mesh_detail_more, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_more) {
            Activity activity = getActivity();
            // The popup is anchored to the toolbar's menu item view, which is looked up through
            // the activity.
            showFindOrAddLocationInfoMenu(activity, activity.findViewById(R.id.item_more));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFindOrAddLocationInfoMenu(Activity activity, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.inflate(R.menu.mesh_find_device_add_location);
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.find_this_device) {
                popupDialog(DIALOG_FIND_DEVICE_CONFIRM, true);
            } else if (id == R.id.delete_this_device) {
                // Before deleting, the mesh history is fetched to count nodes. Exactly one node
                // picks the last-device dialog and more than one picks the normal dialog. A failed
                // fetch also shows the normal dialog, while a null result shows no dialog at all.
                DeviceManagerEntry mEntry = DeviceManagerEntry.getInstance(mContext);
                mEntry.getHistoryMeshDevice(new DeviceManagerEntry.Callback<List<MeshDevice>>() {
                    @Override
                    public void onSuccess(List<MeshDevice> value) {
                        ZLog.d(TAG, "get mesh devices history success ");
                        if (value != null) {
                            int count = value.size();
                            ZLog.d(TAG, "mesh device size=" + count);
                            if (count == 1) {
                                //last one
                                popupDialog(DIALOG_DELETE_LAST_DEVICE_CONFIRM, true);
                            } else {
                                //not last one
                                popupDialog(DIALOG_DELETE_DEVICE_CONFIRM, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ZLog.d(TAG, "get mesh devices history fail ");
                        popupDialog(DIALOG_DELETE_DEVICE_CONFIRM, true);
                    }
                });

            } else if (id == R.id.add_device_location) {
                showLocationPopup();
            }
            return false;
        });
        popupMenu.show();
        // Visibility is changed after show(). A node of type NODE_TYPE_CAP never offers delete.
        if (mMeshData.getNodeType() == NODE_TYPE_CAP) {
            popupMenu.getMenu().findItem(R.id.delete_this_device).setVisible(false);
        }

        // In remote mode both find and delete are hidden, leaving only the location item.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mContext)) {
            ZLog.d(TAG, "isTypeOfCurrentManagedDeviceRemote");
            //only remote is allowed to add location info
            popupMenu.getMenu().findItem(R.id.find_this_device).setVisible(false);
            popupMenu.getMenu().findItem(R.id.delete_this_device).setVisible(false);
        }

    }

    /**
     * Confirming asks the view model to locate this node; cancel only closes the dialog.
     */
    private Dialog createFindDeviceConfirmDialog(Context context) {

        Dialog mDialog = new CompatAlertDialog.Builder(context).setCustomTitle(customTitle(getString(R.string.mesh_find_this_device)))
                .setMessage(R.string.mesh_find_device_dlg_msg)
                .setPositiveButton(R.string.mesh_find_device_confirm, (dialog, button) -> {
                    mViewModel.findMeshDevice(mMeshData);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, button) -> {
                    dialog.dismiss();
                })
                .create();
        return mDialog;
    }

    private Dialog createDeleteDeviceConfirmDialog(Context context) {
        // Confirming shows a loading dialog, asks the view model to remove this MAC and closes the
        // confirm dialog at once. The callback later hides the loader, then shows a failure toast
        // for false or onFailure, or finishes the activity for true.
        AlertDialog mDialog = new AlertDialog.Builder(context).setCustomTitle(customTitle(getString(R.string.delete)))
                .setMessage(R.string.mesh_delete_device_dlg_msg)
                .setPositiveButton(R.string.delete, (dialog, button) -> {
                    showLoadingDialog();
                    mViewModel.removeMeshDevice(mMeshData.getMacAddr(), new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            removeLoadingDialog();
                            Utils.showToastShort(getContext(), getString(R.string.delete_fail));
                        }

                        @Override
                        public void onSuccess(Boolean value) {
                            removeLoadingDialog();
                            if (!value) {
                                Utils.showToastShort(getContext(), getString(R.string.delete_fail));
                            } else {
                                //back to last page
                                getActivity().finish();
                            }
                        }
                    });
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, button) -> {
                    dialog.dismiss();
                })
                .create();
        return mDialog;
    }

    private Dialog createDeleteLastDeviceConfirmDialog(Context context) {
        // Same remove flow as createDeleteDeviceConfirmDialog with a different message; it is
        // chosen when the history holds only this node.
        Dialog mDialog = new CompatAlertDialog.Builder(context).setCustomTitle(customTitle(getString(R.string.delete)))
                .setMessage(R.string.mesh_delete_last_device_dlg_msg)
                .setPositiveButton(R.string.delete, (dialog, button) -> {
                    showLoadingDialog();
                    mViewModel.removeMeshDevice(mMeshData.getMacAddr(), new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            removeLoadingDialog();
                            Utils.showToastShort(getContext(), getString(R.string.delete_fail));
                        }

                        @Override
                        public void onSuccess(Boolean value) {
                            removeLoadingDialog();
                            if (!value) {
                                Utils.showToastShort(getContext(), getString(R.string.delete_fail));
                            } else {
                                //back to last page
                                getActivity().finish();
                            }
                        }
                    });
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, button) -> {
                    dialog.dismiss();
                })
                .create();
        return mDialog;
    }

    @SuppressLint("WrongConstant")
    private void showLocationPopup() {
        //view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the view becomes the content of a PopupWindow.
        View view = inflater.inflate(R.layout.mesh_edit_popup, null);
        //ui
        EditText locationEdit = view.findViewById(R.id.location_edit);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button okButton = view.findViewById(R.id.ok_button);

        //init action
        cancelButton.setOnClickListener(v -> editPopup.dismiss());
        okButton.setOnClickListener(v -> {
            // Input is trimmed. An empty or invalid name only shows a toast. A valid name is sent
            // to the view model and written straight into the summary without waiting for a
            // refresh. The popup closes in all three cases.
            String loc = locationEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(loc)) {
                if (InputTextUtils.isHostNameValid(loc)) {
                    mViewModel.editLocationOfMeshDevice(mMeshData.getMacAddr(), loc);
                    //update text view
                    mTextViewLocationSummary.setText(loc);
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.host_name_invalid));
                }
            } else {
                Utils.showToastShort(getContext(), getString(R.string.host_name_cannot_empty));
            }
            editPopup.dismiss();
        });

        //prepare input data
        String summaryLoc = mTextViewLocationSummary.getText().toString();
        // The field is prefilled with the current location text, so the user edits the name
        // instead of retyping it.
        locationEdit.setText(summaryLoc);
        //show
        editPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editPopup.setAnimationStyle(R.style.PopupWindowAnim);
        editPopup.setOutsideTouchable(true);
        editPopup.setTouchable(true);
        // PopupWindow needs a background before an outside touch can dismiss it, so an empty
        // bitmap drawable is set.
        editPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // viewClick and viewClickEnable from the base fragment bracket the popup's lifetime; the
        // dismiss listener runs the second however the popup is closed.
        viewClick();
        editPopup.setFocusable(true);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // setSoftInputMode keeps only the last value it is given, so the popup resizes when the
        // keyboard opens.
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopup.setOnDismissListener(() -> {
            viewClickEnable();
        });

        // Shown over the fragment's root layout, pinned to the bottom of the window.
        editPopup.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Node type:
     *      0 --> cap
     *      1 --> re
     */
    private void updateCurrentDeviceInfoUi() {
        //type
        int type = mMeshData.getNodeType();
        switch (type) {
            case NODE_TYPE_CAP: {
                mTextViewTypeSummary.setText(getString(R.string.device_type_cap));
                break;
            }
            case NODE_TYPE_RE: {
                mTextViewTypeSummary.setText(getString(R.string.device_type_re));
                break;
            }
            default:
                // An unknown type hides the whole type row instead of showing a blank value.
                mLayoutType.setVisibility(View.GONE);
                break;
        }

        //check mesh hostname
        String hostname = "";
        // The location text comes first from a view-model host name keyed by this MAC. Failing
        // that, it is the model name plus mesh_main for a CAP node, or plus mesh_sub for any other
        // node.
        HostNameList hostNameList = mViewModel.mHostNameList.getValue();
        if (hostNameList == null) {
            if ( mMeshData.getNodeType() == NODE_TYPE_CAP) {
                //option1：get model
                if(TextUtils.isEmpty(mMeshData.getModelName())) {
                    // Only a CAP node has a missing model name filled from the current managed
                    // device, preferring mDeviceModel, else mDeviceName, else empty if no device
                    // is current. For example, an empty mDeviceModel with mDeviceName set gives
                    // mDeviceName followed by mesh_main. The value is stored in mMeshData, so
                    // later refreshes skip this step.
                    ManagedDevice device =  AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                    mMeshData.setModelName((device != null) ? (TextUtils.isEmpty(device.mDeviceModel) ? device.mDeviceName : device.mDeviceModel) : "");
                }
                //option2
                hostname = mMeshData.getModelName() + mContext.getString(R.string.mesh_main);

            } else {
                // Other nodes use their model name as it is, even when empty, so the text can be
                // the suffix alone.
                hostname = mMeshData.getModelName() + mContext.getString(R.string.mesh_sub);
            }
        } else {
            if (hostNameList.getHostNameMap().containsKey(mMeshData.getMacAddr())) {
                hostname = hostNameList.getHostNameMap().get(mMeshData.getMacAddr());
            } else {
                if (mMeshData.getNodeType() == NODE_TYPE_CAP) {
                    //option1：get model
                    if(TextUtils.isEmpty(mMeshData.getModelName())) {
                        ManagedDevice device =  AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                        mMeshData.setModelName((device != null) ? (TextUtils.isEmpty(device.mDeviceModel) ? device.mDeviceName : device.mDeviceModel) : "");
                    }
                    //option2
                    hostname = mMeshData.getModelName() + mContext.getString(R.string.mesh_main);
                } else {
                    hostname = mMeshData.getModelName() + mContext.getString(R.string.mesh_sub);
                }
            }
        }
        // In remote mode, a node whose model name differs from the current device's mDeviceModel
        // shows only the bare model name, dropping both the host name and the suffix.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            ManagedDevice mCurDev = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (mCurDev != null && !mMeshData.getModelName().equals(mCurDev.mDeviceModel)) {
                hostname = mMeshData.getModelName();
            }
        }

        // Rows are hidden here and never made visible again, so a row hidden on one refresh stays
        // hidden on later ones.
        if (!TextUtils.isEmpty(hostname)) {
            mTextViewLocationSummary.setText(hostname);
        } else {
            mLayoutLocation.setVisibility(View.GONE);
        }

        //ip
        String ip = mMeshData.getIpAddr();
        // The IP and MAC rows follow the same rule: they are shown when there is a value and
        // hidden when it is null or empty.
        if (!TextUtils.isEmpty(ip)) {
            mTextViewIpSummary.setText(ip);
        } else {
            mLayoutIpAddress.setVisibility(View.GONE);
        }

        String mac = mMeshData.getMacAddr();
        if (!TextUtils.isEmpty(mac)) {
            mTextViewMacSummary.setText(mac);
        } else {
            mLayoutMacAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog createDialog(int id) {
        // Maps an id given to popupDialog to its builder; ids without a case here go to
        // BaseFragment.
        switch (id) {
            case DIALOG_FIND_DEVICE_CONFIRM: {
                return createFindDeviceConfirmDialog(mContext);
            }
            case DIALOG_DELETE_DEVICE_CONFIRM: {
                return createDeleteDeviceConfirmDialog(mContext);
            }
            case DIALOG_DELETE_LAST_DEVICE_CONFIRM: {
                return createDeleteLastDeviceConfirmDialog(mContext);
            }
        }
        return super.createDialog(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        //disable main page update
        ZLog.d(TAG, "onResume mRemoteFunctionUIShowing true");
        // Set on every resume and cleared in onStop, so the flag stays true from resume until
        // stop; onPause leaves it set.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
    }

    @Override
    public void onStop() {
        //enable main page update
        super.onStop();
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
    }
}
