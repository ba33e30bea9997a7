/*
 * Builds the indicate-light screen: a header row for the CAP device and a list of RE devices.
 * onCreate starts three view-model fetches (online devices, CAP light settings, RE light list) and
 * observes each result. The online list supplies the CAP location and a shared RE MAC-to-location
 * map, which the header and the adapter read. While either is still missing, the loading dialog is
 * shown. Tapping the header opens the CAP detail screen, and tapping a row opens the RE detail
 * screen with that row's MAC.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshIndicateLightFragment extends BaseFragment {
    /**
     * Extra key under which the tapped RE's MAC is sent to the RE detail screen.
     */
    private final static String KEY_MAC_OF_RE_DEVICE = "key_mac_of_re_device";
    /**
     * Compared with MeshDeviceData.getNodeType to split online devices into CAP and RE.
     */
    private final static int NODE_TYPE_CAP = 0;
    private final static int NODE_TYPE_RE = 1;
    private static final String CLOSED = "0";
    private static final String OPENED = "1";
    /**
     * mReLocation and mReMac hold only the last RE seen. The map below keeps one location per RE
     * MAC and is never cleared here, so entries from earlier lists stay.
     */
    private String mReLocation = "";
    private String mCapLocation = "";
    private String mReMac = "";
    private Context mContext;
    private MeshIndicateLightViewModel mViewModel;
    private MeshIndicateLightAdapter mSubMeshDeviceAdapter;
    private Map<String, String> mMacLocationMapOfRe = new HashMap<>();
    @BindView(R.id.textView_location)
    TextView mTextViewLocation;
    @BindView(R.id.textView_mode)
    TextView mTextViewMode;
    @BindView(R.id.recyclerView_sub_device)
    RecyclerView mRecyclerViewSubDeviceList;
    @BindView(R.id.imageView_icon)
    ImageView mImageIcon;
    @BindView(R.id.mesh_cap_indicate_light_layout)
    LinearLayout mMeshCapIndicateLightLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mViewModel = new ViewModelProvider(this).get(MeshIndicateLightViewModel.class);
        // The view model's refreshDataOnTimer reloads the CAP and RE light data but not the online
        // device list.
        mViewModel.setRefreshDataOnTimer(this);
        mViewModel.getOnlineMeshDevice();
        mViewModel.getIndicateLightInfoOfCapDevice();
        mViewModel.getIndicateLightInfoOfReDevice();
        // Collects locations. The CAP location feeds the header row, and each RE MAC maps to its
        // location for the adapter. A CAP entry sets the icon; an RE entry sets it only while no
        // CAP entry has been seen.
        mViewModel.mOnlineDevicesList.observe(this, meshDeviceDataList -> {
            boolean capFound = false;
            // List order matters: an RE listed before the CAP sets the sub icon first, and the CAP
            // entry then overwrites it.
            for (MeshDeviceData meshDeviceData : meshDeviceDataList) {
                if (meshDeviceData.getNodeType() == NODE_TYPE_CAP) {
                    if (Boolean.valueOf(ConfigUtil.is5400Device())) {
                        mImageIcon.setImageResource(R.drawable.ic_device_list_main_5400);
                    } else {
                        mImageIcon.setImageResource(R.drawable.ic_device_list_main);
                    }
                    mCapLocation = meshDeviceData.getLocation();
                    capFound = true;
                } else if (meshDeviceData.getNodeType() == NODE_TYPE_RE) {
                    mReLocation = meshDeviceData.getLocation();
                    mReMac = meshDeviceData.getMacAddr();
                    if (capFound) {
                        // The header row keeps the main-node icon.
                    } else if (Boolean.valueOf(ConfigUtil.is5400Device())) {
                        mImageIcon.setImageResource(R.drawable.ic_device_list_sub_5400);
                    } else {
                        mImageIcon.setImageResource(R.drawable.ic_device_list_sub);
                    }
                    mMacLocationMapOfRe.put(mReMac, mReLocation);
                }
            }
        });
        // The header uses whatever CAP location is known when the settings arrive. If they arrive
        // before the online list, the location is empty and the dialog stays up until a later
        // delivery, such as a timer refresh, finds a location. The online-list observer does not
        // redraw the header.
        mViewModel.mIndicateLightInfoOfCap.observe(this, capIndicateLightInfo -> {
            if (capIndicateLightInfo != null) {
                updateCapDeviceView(capIndicateLightInfo, mCapLocation);
                if (TextUtils.isEmpty(mCapLocation))
                    showCancelEnableLoadingDialog();
                else
                    removeCancelEnableLoadingDialog();
            }
        });
        // The empty list the view model starts with is skipped here. The adapter receives the map
        // itself, so locations added later appear on its next bind. The adapter must already have
        // been created by initViews.
        mViewModel.mMeshReIndicateLightDataList.observe(this, reIndicateLightDataList -> {
            if (reIndicateLightDataList != null && !reIndicateLightDataList.isEmpty()) {
                mSubMeshDeviceAdapter.setData(reIndicateLightDataList, mMacLocationMapOfRe);
                if (mMacLocationMapOfRe.isEmpty())
                    showCancelEnableLoadingDialog();
                else
                    removeCancelEnableLoadingDialog();
            }
        });
    }

    /**
     * Same switch rule as the adapter's rows: "1" shows the closing range, "0" the always-open
     * text, and any other value keeps the old text. Each call sets the click listener again,
     * replacing the previous one.
     */
    private void updateCapDeviceView(IndicateLightInfo capIndicateLightInfo, String capLocation) {
        mTextViewLocation.setText(capLocation);
        if (capIndicateLightInfo.getmFunctionIsOpened().equals(OPENED)) {
            mTextViewMode.setText(getString(R.string.indicate_light_time_close) + ": " +
                    capIndicateLightInfo.getmStartTime() + "-" + capIndicateLightInfo.getmEndTime());
        } else if (capIndicateLightInfo.getmFunctionIsOpened().equals(CLOSED)) {
            mTextViewMode.setText(R.string.indicate_light_always_open);
        }
        mMeshCapIndicateLightLayout.setOnClickListener(v -> {
            SubActivity.launch(getActivity(), MeshLightCapDetailFragment.class,
                    getString(R.string.tool_light_indicator));
        });
    }

    @Override
    public void initViews() {
        // Keeping the adapter means a repeated initViews reuses it along with its data.
        if (mSubMeshDeviceAdapter == null) {
            mSubMeshDeviceAdapter = new MeshIndicateLightAdapter(mContext);
        }
        mSubMeshDeviceAdapter.setOnItemClickListener(position -> {
            Intent detailIntent = SubActivity.getLaunchIntent(mContext, MeshLightReDetailFragment.class,
                    mContext.getString(R.string.tool_light_indicator));
            // The list is read from the view model at tap time, so the position must still be
            // valid in the current list.
            List<MeshReIndicateLightData> data = mViewModel.mMeshReIndicateLightDataList.getValue();
            if (data != null) {
                detailIntent.putExtra(KEY_MAC_OF_RE_DEVICE, data.get(position).getMac_address());
                mContext.startActivity(detailIntent);
            }
        });
        // Set only when absent, so repeated calls keep a single layout manager.
        if (mRecyclerViewSubDeviceList.getLayoutManager() == null) {
            mRecyclerViewSubDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecyclerViewSubDeviceList.setAdapter(mSubMeshDeviceAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mesh_indicate_light_fragment, container, false);
    }
}
