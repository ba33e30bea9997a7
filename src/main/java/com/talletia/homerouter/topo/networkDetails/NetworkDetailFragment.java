/*
 * Shows details of one connected device: its name and picture from the fragment arguments, and a
 * list of its network ports fetched from the router. onCreate reads the arguments, then
 * onCreateView builds the views and adapter and requests the port data, asking again every 3 s
 * while the request is refused. When the data arrives, the listener posts a message to a handler.
 * The handler then copies the device's LAN data into the list the adapter shows.
 */
package com.talletia.homerouter.topo.networkDetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.netshare_router.utils.RouterGlideUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;

public class NetworkDetailFragment extends Fragment {

    /**
     * Message code that the port listener sends and the handler switches on.
     */
    private final int REFRESH_LIST = 0;
    private String mStrDeviceName;//设备名字
    private String function;
    private String ipAddress;
    private String modelName;
    private String imgPath;
    private int defaultImage;
    private TextView mTxtEquipmentName;
    private RecyclerView mRcNetPortList;
    private List<Map<String, Object>> deviceListData = new ArrayList();
    /**
     * The adapter is given this same list object, so it is only cleared and refilled, never
     * reassigned; a new list here would leave the adapter showing the old one.
     */
    private List<Map<String, Object>> netPortListData = new ArrayList<>();
    private NetPortAdapter mNetPortAdapter;
    private Handler refreshHandler;
    private ImageView mImgMesh;
    private CPEAccessDevice cpeAccessDevice;
    private RouterGlideUrl routerGlideUrl;


    /**
     * Asks again after 3 s until listDeviceLanInfo returns true.
     */
    private void initData() {
        if (!cpeAccessDevice.listDeviceLanInfo(m_GetNetworkPortListener)) {
            refreshHandler.postDelayed(this::initData, 3000);
        }
    }

    private void initView(View view) {
        mTxtEquipmentName = view.findViewById(R.id.equipment_name);
        mRcNetPortList = view.findViewById(R.id.netPortList);
        mImgMesh = view.findViewById(R.id.meshIv);
        mRcNetPortList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNetPortAdapter = new NetPortAdapter(getActivity(), netPortListData);
        mRcNetPortList.setAdapter(mNetPortAdapter);
        mTxtEquipmentName.setText(mStrDeviceName);

        routerGlideUrl = new RouterGlideUrl((BaseActivity)getActivity(), defaultImage, function, ipAddress, modelName, imgPath, mImgMesh);
        routerGlideUrl.showImage();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no looper argument, so it binds to the thread running onCreate, and the
        // list update and notify run on that thread.
        refreshHandler = new RefreshHandler();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // The fragment must be created with an arguments bundle. A missing string key reads as
        // null, and a missing defaultImage reads as 0.
        Bundle bundle = getArguments();
        mStrDeviceName = bundle.getString("deviceName");
        function = bundle.getString("function");
        ipAddress = bundle.getString("ipAddress");
        modelName = bundle.getString("modelName");
        imgPath = bundle.getString("imgPath");
        defaultImage = bundle.getInt("defaultImage");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_details_fragment, null);
        // initView must run before initData, because a port callback ends in the handler using the
        // adapter that initView creates.
        initView(view);
        initData();
        return view;
    }

    /**
     * Carries no data itself; the handler reads the result from cpeAccessDevice when the message
     * is handled.
     */
    private final CPEAccessDevice.GetNetworkPortUsageListener m_GetNetworkPortListener = new CPEAccessDevice.GetNetworkPortUsageListener() {
        @Override
        public void onGetNetworkPortUsage() {
            refreshHandler.sendEmptyMessage(REFRESH_LIST);
        }
    };

    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Drops the update once the fragment has no activity or its activity is finishing.
            if (getActivity() != null) {
                if (getActivity().isFinishing()) {
                    return;
                }
            } else {
                return;
            }
            switch (msg.what) {
                case REFRESH_LIST:
                    // Copies the device data into a new list that replaces the rows of the adapter's
                    // list, then notifies the adapter.
                    deviceListData = new ArrayList<>(cpeAccessDevice.getAccessDeviceLanData());
                    netPortListData.clear();
                    netPortListData.addAll(deviceListData);
                    mNetPortAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
