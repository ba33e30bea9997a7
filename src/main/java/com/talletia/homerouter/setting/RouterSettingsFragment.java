/*
 * Shows the current router's settings as a vertical list and acts on taps. In onCreate the
 * fragment reads flags from the host activity's intent, registers with EventBus and takes the
 * shared tool list from RouterMainActivity; onCreateView hands that list to the inner adapter
 * before initView wires the click handler. A tap first runs the item's own listener, then opens a
 * confirmation dialog for the Reset and unbind entries. Reset completes through
 * m_SetResetListener, while unbind completes through this fragment's onSuccess/onError. Both
 * outcomes end by returning to the home activity.
 */
package com.talletia.homerouter.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.lzy.okgo.utils.HttpUtils;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.eventbus.RefreshToolBoxMessage;
import com.talletia.homerouter.maininterface.RouterMainActivity;
import com.talletia.homerouter.toolgroup.RouterToolGroupItem;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.ZNotify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ResponseListener so both unbind requests report back here; the api path string given
 * to each ZResponse is what onSuccess and onError compare against.
 */
public class RouterSettingsFragment extends Fragment implements ResponseListener {
    private static final String TAG = "RouterSettingsFragment";
    private static final int UNBINDRES = 0;
    private RecyclerView settingslist;
    /**
     * Starts as an empty list and is replaced in onCreate; the adapter keeps the reference it was
     * given in onCreateView.
     */
    private ArrayList<RouterToolGroupItem> toollist = new ArrayList<>();
    /**
     * Filled from Bundle.getBoolean, which yields false when the key is absent, so it is non-null
     * once onCreate has run and can be unboxed in onBindViewHolder.
     */
    private Boolean bIsNewUpdate;
    /**
     * Both dialogs are built on first use and then reused for later taps.
     */
    private AlertDialog digReset;
    private AlertDialog digUnbind;
    private RouterManage routerMgr;
    private RouterSettingsAdapter settingadapter;
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main thread.
     */
    private Handler uiHandle;

    /**
     * Needs settingadapter to exist already, because it sets the adapter's click listener;
     * onCreateView builds the adapter first.
     */
    private void initView(View view) {
        settingslist = view.findViewById(R.id.settings_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingslist.setLayoutManager(layoutManager);
        settingslist.setVisibility(View.VISIBLE);
        settingadapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The item's own listener always runs first, so for Reset and unbind both that
                    // listener and the dialog fire.
                    toollist.get(position).listener.onClick(view);
                    // compareToIgnoreCase returning 0 means case-insensitive equality, so "reset"
                    // and "RESET" both match.
                    if (toollist.get(position).className.compareToIgnoreCase("Reset") == 0) {
                        showResetDialog();
                    } else if (toollist.get(position).className.compareToIgnoreCase("unbind") == 0) {
                        showUnbindDialog();
                    } else if (toollist.get(position).bDoNext == true) {
                        // other items need no further action here
                    }
                } catch (Exception e) {
                    // Any failure, such as a null listener or className or an out-of-range
                    // position like -1, is printed and the tap is ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RouterSettingsFragment.
     */
    public static RouterSettingsFragment newInstance() {
        return new RouterSettingsFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showResetDialog() {
        if (digReset == null) {
            AlertDialog.Builder digBuilder = new AlertDialog.Builder(getActivity());
            digBuilder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_reset_confirm));
            String msg = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_reset_tips);
            digBuilder.setMessage(msg);
            digBuilder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The manager is created at confirmation time, so it targets whichever CPE
                    // device is current at that moment.
                    routerMgr = new RouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
                    // Completion is reported to m_SetResetListener, which navigates home.
                    routerMgr.reset(m_SetResetListener);
                }
            });
            digBuilder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            digReset = digBuilder.create();
        }
        digReset.show();
    }
    private void showUnbindDialog() {
        if (digUnbind == null) {
            AlertDialog.Builder digBuilder = new AlertDialog.Builder(getActivity());
            digBuilder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_unbind_confirm));
            String msg = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_unbind_tips);
            digBuilder.setMessage(msg);
            digBuilder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CPEDevice cpeDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
                    // Chooses between two unbind endpoints; the path passed to ZResponse must stay
                    // identical to the strings checked in onSuccess and onError, or the result is
                    // ignored.
                    if (AppMainBackend.getInstance().isSupportHome()) {
                        HttpAdapterManger.getOssxRequest().unBindDevice(cpeDeivce.getOid(), 5, new ZResponse("/api/device-manage/unbind", RouterSettingsFragment.this));
                    } else {
                        HttpAdapterManger.getOssxRequest().unbindHosts(cpeDeivce.getOid(), 5, new ZResponse("/api/unbind-host", RouterSettingsFragment.this));
                    }
                }
            });
            digBuilder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            digUnbind = digBuilder.create();
        }
        digUnbind.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        uiHandle = new Handler();
        // The host activity's intent must carry a "bundle" extra, otherwise the next line throws
        // on a null bundle.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        String jsonString = bundle.getString("settings");
        bIsNewUpdate = bundle.getBoolean("isnewupdate");
        // Paired with unregister in onDestroy; the fragment must stay registered to receive
        // RefreshToolBoxMessage.
        EventBus.getDefault().register(this);
        if (jsonString != null) {
            Log.e(TAG, "jsonString:" + jsonString);
            Gson gson = new Gson();
            toollist = gson.fromJson(jsonString, new TypeToken<ArrayList<RouterToolGroupItem>>(){}.getType());
        }
        // Whatever the JSON produced, toollist ends up as the shared RouterMainActivity list, so
        // the adapter and the refresh handler work on that list.
        toollist = RouterMainActivity.setting_toolbox;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_router_info));
        View view = inflater.inflate(R.layout.hrouter_fragment_router_settings, container, false);
        // The adapter receives this same list reference, so changes made to the shared list show
        // after notifyDataSetChanged.
        settingadapter = new RouterSettingsAdapter((BaseActivity) getActivity(), toollist);
        // Must follow adapter creation, because initView attaches the item click listener to
        // settingadapter.
        initView(view);
        settingslist.setAdapter(settingadapter);
        return view;
    }

    /**
     * Called once the router reset request completes; it leaves this screen for the home activity.
     */
    private final RouterManage.SetResetListener m_SetResetListener = new RouterManage.SetResetListener() {
        @Override
        public void onSetReset() {
            OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(String api, int status, String errorMsg) {
        // The loading dialog is removed on any failed request, but only unbind failures show a
        // message.
        HomecareActivity.removeLoadingDialog(loadingDialog);
        if ("/api/unbind-host".equals(api) || "/api/device-manage/unbind".equals(api)) {
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.bind_error));
        }
    }

    /**
     * Delivered on the main thread, and the work is then posted to the UI thread again through
     * HttpUtils.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshToolBoxMessage msg) {

        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter redraws from the list reference it captured at creation; the
                // reassignment on the next line does not change the adapter's list.
                settingadapter.notifyDataSetChanged();
                toollist = RouterMainActivity.setting_toolbox;
            }
        });
    }

    @Override
    public void onSuccess(String api, Object response) {
        if ("/api/unbind-host".equals(api) || "/api/device-manage/unbind".equals(api)) {
            HomecareActivity.removeLoadingDialog(loadingDialog);
            // Reuses the loading dialog to show the success text; the runnable below removes it.
            HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, BaseActivity.getAPPContext().getResources().getString(R.string.suc_unbind));
            // After 1500 ms the success message is removed and the app returns home; errors during
            // that step, for example after the fragment has detached, are only printed.
            uiHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Callback from adapter rows to the fragment, passing the tapped row's view and its adapter
     * position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Declared as an inner class so binding can read the fragment's bIsNewUpdate and call the
     * fragment's getString.
     */
    public class RouterSettingsAdapter extends RecyclerView.Adapter<RouterSettingsAdapter.SettingViewHolder> {
        public final ArrayList<RouterToolGroupItem> items;
        public final Context context;
        public OnItemClickLitener onItemClickListener;

        public class SettingViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final ImageView iconView;
            public final TextView newVersionView;

            public SettingViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_setting_name);
                iconView = itemView.findViewById(R.id.img_setting);
                newVersionView = itemView.findViewById(R.id.tv_new_version);
            }
        }
        public RouterSettingsAdapter(Context context, ArrayList<RouterToolGroupItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Counts hidden items too, so adapter positions map one-to-one onto list indexes, and
            // the fragment's click handler can index toollist directly.
            return this.items.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener listener) {
            // The listener must be non-null, since toString is called on it before it is stored.
            Log.e(TAG, listener.toString());
            this.onItemClickListener = listener;
        }

        @NonNull
        @Override
        public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.hrouter_item_routersettings_list_adapter, viewGroup, false);
            return new SettingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SettingViewHolder holder, int position) {
            // only items with status 1 are displayed
            if (items.get(position).status != 1) {
                // Hidden rows keep their slot with GONE visibility instead of being removed, which
                // keeps positions aligned with list indexes.
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            // imgID and nameID are used as drawable and string resource ids.
            holder.iconView.setImageDrawable(BaseActivity.getAPPContext().getResources().getDrawable(items.get(position).imgID));
            holder.nameView.setText(getString(items.get(position).nameID));
            // Reset on every bind because holders are recycled; without it a badge from an earlier
            // row could reappear on another row.
            holder.newVersionView.setVisibility(View.GONE);
            // The badge shows only when the item's className contains "RouterUpgradeActivity" and
            // the intent flagged a new update.
            if (items.get(position).className.contains("RouterUpgradeActivity") && bIsNewUpdate) {
                holder.newVersionView.setVisibility(View.VISIBLE);
            }

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bind
                        // argument, because the bound position can be stale by the time the row is
                        // tapped.
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
            } else {
                // Rows bound without a listener get no click handler; the fragment sets one in
                // initView before attaching the adapter.
                Log.e(TAG, "mOnItemClickLitener is null");
            }
        }
    }
}
