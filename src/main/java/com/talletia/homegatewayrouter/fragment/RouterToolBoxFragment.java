/*
 * Shows the current router's tools in two four-column grids, one for system tools and one for
 * plugin tools, built from the tool list of a lazily created RouterToolGroup. Only items with
 * status 1 are shown, and the bPlug flag decides which grid each one goes to. The lists are
 * rebuilt by the delayed refreshTool runnable and by reflashSystemToolsByRecent, which run on
 * resume, on RefreshToolBoxMessage and on RouterConnectedMessage. RouterConnectedMessage events
 * for the current device switch between the offline layout and the tool scroll view.
 * changeSelect(true) fetches the router ability and the UU plugin state, and uuHandle turns the
 * state into uuStatus, which can block the game acceleration plugin.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.entity.RouterToolBoxItem;
import com.talletia.homegatewayrouter.utils.RouterToolGroup;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.SaveListBySharedPre;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshToolBoxMessage;
import com.talletia.homegatewayrouter.utils.eventbus.RouterConnectedMessage;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterToolBoxFragment extends Fragment {
    public static final String TAG = "RouterToolBoxFragment";

    protected View        view         = null;
    protected Toolbar     myToolBar    = null;
    private TextView      myTitle;
    /**
     * Set in onCreate from the current device's oid plus "_recent_tools", so it stays null if no
     * device is selected at that point.
     */
    private String        sharedPreferenceName;
    private RecyclerView  view_system_tool;
    private RecyclerView  view_plugin_tool;
    private LinearLayout  plug_layout;
    private LinearLayout  offline_layout;
    private ScrollView    scrollView;
    private Handler       handler;
    private SaveListBySharedPre sharedPre;
    private RouterToolGroup toolsGroup;
    private SystemToolAdapter systemToolAdapter, plugToolAdapter;
    /**
     * Cast to Router when the tool group is created, so setUserData must be given a Router before
     * the group is first needed.
     */
    private Object           userData;
    /**
     * Read by onResume and written only by the RouterConnectedMessage handler in this class. It
     * starts false, so the offline layout shows until a connected event arrives or a caller sets
     * it.
     */
    public boolean isConnected;
    /**
     * These three codes travel as Message.what to uuHandle and become uuStatus 0, 1 and 2.
     */
    private final int success = 0;
    private final int fail = 1;
    private final int nosupport = 2;

    /**
     * Both lists are handed by reference to the adapters in onCreate, so they are cleared and
     * refilled in place and never reassigned. A new list would not be seen by its adapter.
     */
    private final ArrayList<RouterToolBoxItem> data_toolbox = new ArrayList<>();
    private final ArrayList<RouterToolBoxItem> plug_toolbox = new ArrayList<>();
    private LoadingDialog loadingDialog = null;
    /**
     * Built in onCreate, so it is bound to that thread's looper and handleMessage updates uuStatus
     * there, not on the router worker thread.
     */
    private Handler uuHandle;
    // UU plugin state: 0 enabled, 1 disabled, 2 not supported or unknown
    private int uuStatus = 0;

    /**
     * Does the same status-1 and bPlug split as reflashSystemToolsByRecent but leaves plug_layout
     * visibility alone, and then removes the loading dialog shown in onCreateView. If no tool
     * group exists yet it returns before that, so the dialog stays up.
     */
    final Runnable refreshTool = new Runnable() {
        @Override
        public void run() {
            if (null == toolsGroup) {
                return;
            }

            data_toolbox.clear();
            plug_toolbox.clear();

            ArrayList<RouterToolBoxItem> toolsItems = toolsGroup.getTools();
            for (int i = 0; i < toolsItems.size(); i++) {
                // Items with status 0 or 3, which isShowLoadingDlg treats as still pending, are
                // left out of both grids.
                if (toolsItems.get(i).status == 1) {
                    if (toolsItems.get(i).bPlug) {
                        plug_toolbox.add(toolsItems.get(i));
                    } else {
                        data_toolbox.add(toolsItems.get(i));
                    }
                }
            }
            systemToolAdapter.notifyDataSetChanged();
            plugToolAdapter.notifyDataSetChanged();

            HomecareActivity.removeLoadingDialog(loadingDialog);
        }
    };

    /**
     * Drops messages once the fragment is no longer added or is detached, so a late network reply
     * cannot change state after the fragment has left. A what value other than 0 to 2 leaves
     * uuStatus unchanged.
     */
    public class uuHandle extends Handler {
        private uuHandle() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (!isAdded() || isDetached()) {
                return;
            }

            try {
                switch (msg.what) {
                    case 0:
                        uuStatus = 0;
                        break;

                    case 1:
                        uuStatus = 1;
                        break;

                    case 2:
                        uuStatus = 2;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * One class serves both grids; each instance renders only the list it was given.
     */
    public class SystemToolAdapter extends RecyclerView.Adapter<SystemToolAdapter.ToolViewHolder> {
        public final Context context;
        public final ArrayList<RouterToolBoxItem> items;
        public OnItemClickLitener onItemClickListener;


        public class ToolViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final ImageView iconView;

            public ToolViewHolder(final View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                iconView = itemView.findViewById(R.id.log_img);
            }

        }

        public SystemToolAdapter(Context context, ArrayList<RouterToolBoxItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_router_system_tool, parent, false);
            return new ToolViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(final ToolViewHolder holder, final int position) {
            // The lists hold only status-1 items when they are built, but the item objects come
            // from the tool group. If an item's status changes before a rebind, the holder is not
            // updated and keeps whatever it showed before.
            if (items.get(position).status != 1) {
                return;
            }
            holder.nameView.setText(items.get(position).nameID);
            // Uses the enclosing fragment's resources, so binding needs the fragment to be
            // attached.
            holder.iconView.setImageDrawable(getResources().getDrawable(items.get(position).imgID));
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when the click happens rather than using the bound
                        // position, so it matches the list after later changes.
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long click unconsumed, and onItemLongClick is
                        // never called from here.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Asks the current device for its ability set. The reply is delivered through a
     * RouterWorkThread handler to getRouterAbilityCallback. Nothing happens if no device is
     * selected.
     */
    private void getAbility() {
        CPEDevice mCPEManage = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != mCPEManage) {
            mCPEManage.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback), 10, true, false);
        }
    }

    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // Gives up on a null result, a non-OK result type, a missing response, or a response
            // that ZResponse reports as failed. Only error code -32601 is logged.
            if (result == null || ZNetResult.RESULT_TYPE.RESULT_OK != result.resultTpe
                    || result.response == null || !ZResponse.parseResponse(result.response).getResult()) {
                if (null != result && null != result.getZError() && "-32601".equals(result.getZError().getCode())) {
                    Log.e(TAG, "zResult code is -32601");
                }
                return;
            }
            try {
                // The whole "result" object is parsed by Gson into RouterAbility and stored on
                // whichever device is current when the reply arrives.
                String strAbility = result.response.getJSONObject("result").toString();
                Gson gson = new Gson();
                RouterAbility ability = gson.fromJson(strAbility, RouterAbility.class);
                CPEDevice mCPEManage = CPEManage.getInstance().getCurrentCPEDeivce();
                if (mCPEManage != null) {
                    mCPEManage.setRouterAbility(ability);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Queries the EnableUUPlugin parameter and reports the outcome to uuHandle. The callback runs
     * on the router worker thread, so uuStatus is only changed by way of the message.
     */
    private void getUUStatus() {
        CPEManage.getInstance().getCurrentCPEDeivce().callGetParmMethod(RouterGetJsonApi.getUUPluginStatus(null),
                RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult zResult) {
                        // Obtained before any checks so that each path below sends exactly one
                        // message.
                        Message msg = uuHandle.obtainMessage();
                        if (null == zResult || zResult.resultTpe != ZNetResult.RESULT_TYPE.RESULT_OK ||
                                zResult.response == null || !ZResponse.parseResponse(zResult.response).getResult()) {
                            msg.what = nosupport;
                            uuHandle.sendMessage(msg);
                            return;
                        }
                        String enable;
                        try {
                            // Expects the shape result[0].ParamList and reads EnableUUPlugin from
                            // it. Any JSON mismatch is treated as not supported.
                            JSONArray paramArray = zResult.response.getJSONArray("result");
                            JSONObject dataObject = paramArray.getJSONObject(0);
                            JSONArray dataArray = dataObject.getJSONArray("ParamList");
                            enable = RouterUtils.getValue(dataArray, "EnableUUPlugin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = nosupport;
                            uuHandle.sendMessage(msg);
                            return;
                        }
                        // For example, "1" or any case of it sends success (uuStatus 0), "0" sends
                        // fail (uuStatus 1), and an empty value sends nosupport (uuStatus 2).
                        if (enable.length() == 0) {
                            msg.what = nosupport;
                        } else {
                            if ("1".equalsIgnoreCase(enable)) {
                                msg.what = success;
                            } else {
                                msg.what = fail;
                            }
                        }
                        uuHandle.sendMessage(msg);
                    }
                }));
    }

    /**
     * Creates the group at most once, and only when userData and a current device are both
     * present. The list refresh runs either way and returns early while the group is still
     * missing.
     */
    private void initToolsGroupIfNeeded() {
        if (null == toolsGroup && null != userData &&
                null != CPEManage.getInstance().getCurrentCPEDeivce()) {
            toolsGroup = new RouterToolGroup(getActivity(), (Router) userData);
        }
        reflashSystemToolsByRecent();
    }

    public static RouterToolBoxFragment newInstance() {
        return new RouterToolBoxFragment();
    }

    /**
     * Runs only when the tab becomes selected. Both requests need a current device.
     */
    public void changeSelect(boolean bChecked) {
        if (!bChecked) {
            return;
        }

        if (null != CPEManage.getInstance().getCurrentCPEDeivce()) {
            getAbility();
            getUUStatus();
        }
    }

    /**
     * Returns true as soon as any tool has status 0 or 3. It needs toolsGroup to be non-null.
     */
    public boolean isShowLoadingDlg() {
        boolean bNeedRefresh = false;
        ArrayList<RouterToolBoxItem> toolsItems = toolsGroup.getTools();

        for (int i = 0; i < toolsItems.size(); i++) {
            if (toolsItems.get(i).status == 0 || toolsItems.get(i).status == 3) {
                bNeedRefresh = true;
                break;
            }
        }

        return bNeedRefresh;
    }

    /**
     * The adapters are created here, before onCreateView, so the grids can be attached to them
     * there. The EventBus registration is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != CPEManage.getInstance().getCurrentCPEDeivce()) {
            sharedPreferenceName = CPEManage.getInstance().getCurrentCPEDeivce().getOid() + "_recent_tools";
        }
        // Created even when sharedPreferenceName is null because no device was selected.
        sharedPre = new SaveListBySharedPre(getActivity(), sharedPreferenceName);
        EventBus.getDefault().register(this);
        uuHandle = new uuHandle();
        systemToolAdapter  = new SystemToolAdapter(getActivity(), data_toolbox);
        plugToolAdapter    = new SystemToolAdapter(getActivity(), plug_toolbox);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_router_toolbox, container, false);
        view.setFitsSystemWindows(true);
        myToolBar = view.findViewById(R.id.myToolBar);
        myTitle = view.findViewById(R.id.myTitle);
        view_system_tool = view.findViewById(R.id.system_tool);
        view_plugin_tool = view.findViewById(R.id.plug_in_tool);
        plug_layout = view.findViewById(R.id.plug_layout);
        offline_layout = view.findViewById(R.id.offline_layout);
        scrollView = view.findViewById(R.id.scrollView);

        myTitle.setText(getString(R.string.router_toolbox_title));
        myToolBar.setNavigationIcon(R.drawable.hrouter_back);

        myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        GridLayoutManager layoutManager_sys = new GridLayoutManager(getActivity(), 4);
        view_system_tool.setLayoutManager(layoutManager_sys);
        view_system_tool.setAdapter(systemToolAdapter);

        GridLayoutManager layoutManager_plug = new GridLayoutManager(getActivity(), 4);
        view_plugin_tool.setLayoutManager(layoutManager_plug);
        view_plugin_tool.setAdapter(plugToolAdapter);

        systemToolAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes data_toolbox directly because it is the same list the system adapter
                // renders.
                data_toolbox.get(position).listener.onClick(view);
                if (data_toolbox.get(position).bDoNext) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(getActivity(), position + " long click",
                        Toast.LENGTH_SHORT).show();
            }
        });

        plugToolAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                RouterToolBoxItem item = plug_toolbox.get(position);
                String className = item.className;

                if (null != item.listener) {
                    // The game acceleration plugin is blocked with a toast only when uuStatus is
                    // 1. Status 0, status 2 and the default of 0 before any reply all let the
                    // click through.
                    if (className.contains("RouterNetGameAcceleActivity") && 1 == uuStatus) {
                        Toast.makeText(getContext(), getString(R.string.bridge_angent_nosupport), Toast.LENGTH_LONG).show();
                        return;
                    }
                    item.listener.onClick(view);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Created on the main thread here, so refreshTool runs on the UI thread.
        handler = new Handler();

        systemToolAdapter.notifyDataSetChanged();
        plugToolAdapter.notifyDataSetChanged();
        // The dialog shown here is removed by refreshTool about 500 ms later, or by the offline
        // paths.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, getResources().getString(R.string.dialog_tip));
        handler.postDelayed(refreshTool, 500);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending refreshTool stops it from touching adapters and the dialog after
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if (null != handler) {
            handler.removeCallbacks(refreshTool);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshToolBoxMessage event) {
        // The subscription already runs on the main thread, so this runs the refresh straight away
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initToolsGroupIfNeeded();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops fitting system windows, and requestApplyInsets dispatches the
        // insets again so the visible fragment can take them.
        if (view != null) {
            if (hidden) {
                view.setFitsSystemWindows(false);
            } else {
                view.setFitsSystemWindows(true);
            }
            ViewCompat.requestApplyInsets(view);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches between the offline layout and the tools, and removes the loading dialog when
        // offline.
        if (isConnected) {
            offline_layout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            HomecareActivity.removeLoadingDialog(loadingDialog);
            offline_layout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
        initToolsGroupIfNeeded();
        // Checked after initToolsGroupIfNeeded because that call may just have filled the plugin
        // list.
        if (!plug_toolbox.isEmpty()) {
            plug_layout.setVisibility(View.VISIBLE);
        } else {
            plug_layout.setVisibility(View.GONE);
        }
        plugToolAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike refreshTool, this also shows or hides the plugin section. It touches plug_layout, so
     * it needs the view to have been created.
     */
    public void reflashSystemToolsByRecent() {
        if (null == toolsGroup) {
            return;
        }

        data_toolbox.clear();
        plug_toolbox.clear();
        ArrayList<RouterToolBoxItem> toolsItems = toolsGroup.getTools();
        for (int i = 0; i < toolsItems.size(); i++) {
            if (toolsItems.get(i).status == 1) {
                if (toolsItems.get(i).bPlug) {
                    plug_toolbox.add(toolsItems.get(i));
                } else {
                    data_toolbox.add(toolsItems.get(i));
                }
            }
        }

        if (plug_toolbox.isEmpty()) {
            plug_layout.setVisibility(View.GONE);
        } else {
            plug_layout.setVisibility(View.VISIBLE);
        }

        systemToolAdapter.notifyDataSetChanged();
        plugToolAdapter.notifyDataSetChanged();
    }

    public void retryGetToolsSupport() {
        if (null != toolsGroup) {
            // Delegates to the tool group and does nothing before the group exists.
            toolsGroup.handleIsRetryGetToolsSupport();
        }
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RouterConnectedMessage event) {
        CPEDevice mCPEManage = CPEManage.getInstance().getCurrentCPEDeivce();
        // Events for any device other than the current one, matched by oid, are ignored.
        if (mCPEManage == null || !mCPEManage.getOid().equals(event.getOid()))
            return;
        if (event.isConnected()) {
            offline_layout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            initToolsGroupIfNeeded();
            systemToolAdapter.notifyDataSetChanged();
            plugToolAdapter.notifyDataSetChanged();
            // Schedules refreshTool again, which rebuilds the grids and removes the loading
            // dialog.
            handler.postDelayed(refreshTool, 500);
        } else {
            offline_layout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            HomecareActivity.removeLoadingDialog(loadingDialog);
        }
        // The flag is stored after the layouts are switched, and onResume then uses it to restore
        // the same layout.
        isConnected = event.isConnected();
    }
}
