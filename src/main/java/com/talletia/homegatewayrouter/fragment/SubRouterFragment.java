/*
 * Shows one mesh sub-router's MAC, IP and image, plus a list of the devices attached to it that
 * refreshes on a timer. The caller must pass the node through setMeshDevice before the view is
 * created, because onCreateView and the polling runnable read it directly. onResume schedules
 * getRateRunnable on refreshHandler, and the runnable asks CPEMeshManger.listMeshChild for the
 * node's children. The listener then posts a message with arg2 set to 3. UIHandler copies the
 * manager's data into mData, updates the count and the empty or list views, and schedules the next
 * poll, which keeps the loop going.
 */
package com.talletia.homegatewayrouter.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.entity.MeshDevice;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.utils.impl.AndroidFileIO;
import com.talletia.netshare.utils.RouterGlideUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.util.ZUtil;

public class SubRouterFragment extends HomecareFragment implements ResponseListener{
    /**
     * Taken from loading_img's drawable in onCreateView and started there; it is stopped each time
     * a list result is handled.
     */
    AnimationDrawable loadingDrawable;
    private String TAG = SubRouterFragment.class.getSimpleName();
    private View view;
    private TextView routermac;
    private TextView routerip;
    private ImageView routeImg;
    private RecyclerView view_user_list;
    private RelativeLayout recycleRl;
    private TextView access_devnum;
    private LinearLayout loading_layout;
    private RelativeLayout empty_data_layout;
    private ImageView loading_img;
    /**
     * Rows the adapter binds by position. Each result replaces the list with a fresh copy of the
     * manager's data instead of changing it in place.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    private AccessListAdapter mAdapter;
    /**
     * Cleared when a request is sent and set again when its result is handled, so the runnable
     * sends nothing while a request is pending.
     */
    boolean isNeedGetList = true;
    /**
     * Set by onPause and onDestroy and cleared by onResume. While it is set, startTimeGetRate
     * schedules nothing, so the polling loop stops after its current step.
     */
    private boolean isPause=false;
    private CommonRefreshScrollView myRefreshScroll;
    private MeshDevice meshDevice;

    public static SubRouterFragment newInstance() {
        return new SubRouterFragment();
    }

    //定时刷新子路由器下挂的用户设备
    private Handler refreshHandler;
    /**
     * Picks the delay before the next poll from the current list: 5000 ms when mData has rows,
     * 2000 ms when it is empty. For example, with 3 devices the next request goes out after 5 s,
     * and with none it retries after 2 s.
     */
    private void startTimeGetRate() {
        if (!isPause) {
            if (mData != null && mData.size() > 0) {
                refreshHandler.postDelayed(getRateRunnable, 5000);
            } else {
                refreshHandler.postDelayed(getRateRunnable, 2000);
            }
        }
    }
    final Runnable getRateRunnable = new Runnable() {
        public void run() {
            try {
                if (isNeedGetList) {
                    isNeedGetList = cpeMeshManger.listMeshChild(m_GetAccessDeviceListener, meshDevice.getMac());
                    // Whatever listMeshChild returned, the flag ends up false here. Only
                    // UIHandler's handling of the result re-enables requests.
                    isNeedGetList = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onError(String serviceName, int reason, String desc) {

    }

    @Override
    public void onSuccess(String serviceName, Object obj) {

    }

    /**
     * Created in onCreateView, and receives the message the list listener posts. Only messages
     * with arg2 equal to 3 cause work; anything else falls through to the default handling.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Stops the work when the hosting activity is closing, so views are not updated
                // and no new poll is scheduled.
                if (getActivity().isFinishing()) {
                    return;
                }
                int action = msg.arg2;
                // 3: child device list of the mesh node has been fetched
                if (action == 3) {
                    loading_layout.setVisibility(View.GONE);
                    // Copies the manager's list so that later changes inside the manager do not
                    // alter the rows the adapter is showing until the next result.
                    mData = new ArrayList<Map<String,Object>>(cpeMeshManger.getMeshDeviceData());
                    isNeedGetList = true;
                    loadingDrawable.stop();
                    // The count shown is the size of the list just copied; for example, 4 rows
                    // fill the format string with 4.
                    access_devnum.setText(String.format(getString(R.string.router_mesh_connect_device), Integer.valueOf(mData.size())));
                    if (mData.size() == 0) {
                        empty_data_layout.setVisibility(View.VISIBLE);
                        recycleRl.setVisibility(View.GONE);
                    } else {
                        empty_data_layout.setVisibility(View.GONE);
                        recycleRl.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The only place the next poll is queued after a result. If no result arrives,
                    // polling does not continue.
                    startTimeGetRate();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does not touch views. It hands the completion to refreshHandler with arg2 set to 3, and the
     * handler reads the fetched data from cpeMeshManger.
     */
    private final CPEMeshManger.ListMeshChildListener m_GetAccessDeviceListener = new CPEMeshManger.ListMeshChildListener() {
        public void onGetMeshList() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Log.d(TAG, "onGetAccessDevice");
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = 3;
            refreshHandler.sendMessage(msg);
        }
    };
    private CPEMeshManger cpeMeshManger;
    /**
     * Lets a containing screen drive this fragment's pause and resume logic directly, for example
     * when it is shown or hidden without a lifecycle change.
     */
    public void changePause(boolean onPause) {
        if(onPause){
            onPause();
        }else{
            onResume();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is obtained before any view exists, because both the runnable and UIHandler
        // rely on it.
        cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subrouter, container, false);
        view.setFitsSystemWindows(true);
        routermac = view.findViewById(R.id.routemac);
        routerip = view.findViewById(R.id.routeip);
        loading_layout = view.findViewById(R.id.loading_layout);
        empty_data_layout = view.findViewById(R.id.empty_data_layout);
        routeImg = view.findViewById(R.id.route_img);
        view_user_list = view.findViewById(R.id.view_user_list);
        loading_img = view.findViewById(R.id.loading_img);
        access_devnum = view.findViewById(R.id.access_devnum);
        recycleRl = view.findViewById(R.id.recycleRl);
        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        loadingDrawable = (AnimationDrawable)loading_img.getDrawable();
        // meshDevice must already be set here, or these calls fail on a null reference.
        String devicemodel = meshDevice.getRealType();
        String ip = meshDevice.getIp();
        String imgDir = new AndroidFileIO(getActivity().getAssets()).getRouterImageDirectory(devicemodel);
        new RouterGlideUrl(getActivity(),R.drawable.app3_router_default_ash, "meshRouter", ip, devicemodel, imgDir,routeImg).showImage();
        routermac.setText(meshDevice.getMac());
        routerip.setText(meshDevice.getIp());
        view_user_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AccessListAdapter();
        view_user_list.setAdapter(mAdapter);
        view_user_list.setNestedScrollingEnabled(false);
        loadingDrawable.start();
        refreshHandler = new UIHandler();
        // Sizes the list container to fill the scroll view below a fixed 205 dp header. For
        // example, a 1600 px scroll view at density 3 gives a 615 px header and a 985 px list
        // area. The listener stays registered, so it runs on every layout pass.
        routermac.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int scrollHeight = myRefreshScroll.getHeight();
                int headHeight = Utils.dip2px(getActivity(),205);
                ViewGroup.LayoutParams params = recycleRl.getLayoutParams();
                params.height = scrollHeight - headHeight;
                recycleRl.setLayoutParams(params);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        isPause = true;
        // Drops any queued poll or result message so nothing runs after destruction. isPause also
        // stops a late result from rescheduling.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isPause = false;
        // Removes a poll that is already queued before adding a new one, so resuming twice does
        // not leave two polls pending. This relies on onCreateView having created refreshHandler
        // already.
        refreshHandler.removeCallbacks(getRateRunnable);
        startTimeGetRate();
        super.onResume();
    }

    /**
     * Binds each map in mData to an item row. Every field is read through MapHelper with a default
     * when the key is missing.
     */
    public class AccessListAdapter extends RecyclerView.Adapter<AccessListAdapter.AccessViewHolder> {

        @Override
        public AccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccessViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_access_device, parent, false));
        }

        @Override
        public void onBindViewHolder(final AccessViewHolder holder, int position) {
            String macAddr1 = MapHelper.getListMapValue(mData, position
                    , "detailMacAddrValue", "");
            int intf = MapHelper.getListMapValue(mData, position
                    , "ifType", 0);
            String accessDeviceName = MapHelper.getListMapValue(mData, position
                    , "accessDeviceName", "");
            // A device with no reported name on interface type 1 is labelled with the PC string.
            // Otherwise the name is shown as is, even when it is empty.
            if (TextUtils.isEmpty(accessDeviceName)
                    && intf == 1) {
                holder.nameView.setText(getString(R.string.connect_dev_detail_PC));
            } else {
                holder.nameView.setText(accessDeviceName);
            }
            // Mark the entry belonging to this phone
            if (macAddr1 != null && macAddr1.equalsIgnoreCase(ZUtil.getMyMacAddr(getActivity()))) {
                Drawable myDrawable = getResources().getDrawable(R.drawable.my);
                // Bounds are set by hand because setCompoundDrawables draws nothing without them.
                // The left edge starts at 10, so the icon's right side follows its minimum width.
                myDrawable.setBounds(10, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, myDrawable, null);
            } else {
                // Clears the icon explicitly, because a recycled holder may still carry the marker
                // from another row.
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            holder.upSpeedView.setText(MapHelper.getListMapValue(mData, position
                    , "accessDeviceUpSpeed", ""));
            holder.downSpeedView.setText(MapHelper.getListMapValue(mData, position
                    , "accessDeviceDownSpeed", ""));
            // The logo is stored as a drawable resource id, and 0 is the default when the key is
            // missing.
            holder.logoView.setImageResource(MapHelper.getListMapValue(mData, position
                    , "accessDeviceLogo", 0));
            // 设备在线时间
            String timeValue = MapHelper.getListMapValue(mData, position
                    , "detailOnlineTimeValue", "");
            // An empty or missing online time is shown as the unknown string, not as blank text.
            if(TextUtils.isEmpty(timeValue))
            {
                holder.onlineTimeView.setText(getResources().getString(R.string.zsdk_router_access_unknow));
            }
            else
            {
                holder.onlineTimeView.setText(timeValue);
            }
            // Maps ifType to the access label: 1 is 2.4 GHz wireless, 2 is 5 GHz wireless, and any
            // other value is wired.
            if((int)mData.get(position).get("ifType") == 1) {
                holder.accessTypeView.setText(getResources().getText(R.string.router_main_access_type_wireless_24G));
            }else if((int)mData.get(position).get("ifType") == 2) {
                holder.accessTypeView.setText(getResources().getText(R.string.router_main_access_type_wireless_5G));
            }else {
                holder.accessTypeView.setText(getResources().getText(R.string.router_main_access_type_wired));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        /**
         * Looks up every view an item row needs once, when the holder is created, so binding only
         * sets values.
         */
        public  class AccessViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView upSpeedView;
            public final TextView downSpeedView;
            public final ImageView logoView;
            public final TextView accessTypeView;
            public final TextView onlineTimeView;
            public final TextView limitSpeedView;
            public final LinearLayout rateLimitLayout;

            public AccessViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.accessDeviceName);
                upSpeedView = view.findViewById(R.id.accessDeviceUpSpeed);
                downSpeedView =  view.findViewById(R.id.accessDeviceDownSpeed);
                logoView = view.findViewById(R.id.accessDeviceLogo);
                accessTypeView =  view.findViewById(R.id.access_type);
                onlineTimeView =  view.findViewById(R.id.access_time);
                limitSpeedView =  view.findViewById(R.id.limite_speed);
                rateLimitLayout =  view.findViewById(R.id.layout_rate_limite);
            }
        }
    }

    /**
     * Must be called before the fragment's view is created. The same device's MAC is used for
     * every child-list request.
     */
    public void setMeshDevice(MeshDevice device) {
        this.meshDevice = device;
    }
}
