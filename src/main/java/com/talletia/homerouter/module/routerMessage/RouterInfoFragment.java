/*
 * Shows the current router's device details: MAC, firmware version, model name and the RouterID in
 * the SN row. A spinner shows until the data arrives. onCreate picks the current device and its
 * RouterManage, onCreateView binds the views, and onViewCreated sends the first getDeviceInfo
 * request. The listener checks each answer and, when it is null or has no RouterID, waits a second
 * and asks again through getDevInfoRunnalbe until retryCount runs out. A good answer goes to
 * RefreshHandler, which fills the rows and swaps the spinner for the content.
 */
package com.talletia.homerouter.module.routerMessage;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;

public class RouterInfoFragment extends Fragment {
    private String name;
    private InputMethodManager inputManager;
    /**
     * Message code for a finished result; the listener sends it and onDestroyView removes pending
     * ones.
     */
    private final int GET = 0;
    private final int MODIFY_NAME= 1;
    private String oid;
    private String mac;

    private CPEDevice cpeDevice;
    private RouterManage routerManage;
    private CPEAccessDevice accessDev;

    private LinearLayout loadingLayout;
    private LinearLayout functionLayout;
    private LinearLayout versionLayout;
    private LinearLayout macLayout;
    private LinearLayout typeLayout;
    private LinearLayout SNLayout;

    private TextView loadingTV;
    private TextView versionTV;
    private TextView macTV;
    private TextView typeTV;
    private TextView SNTV;

    private ImageView loadingIV;
    private LoadingDialog loadingDialog;

    private AnimationDrawable loadingDrawable;

    private boolean isBind = false;
    private Handler refreshHandler;

    /**
     * Retries left after the first request. From 3, up to four requests go out in all;
     * RefreshHandler sets it to 0 once a result is shown.
     */
    private int retryCount = 3;
    /**
     * Built with the looper of the thread that constructs the fragment, so the delayed retries run
     * there.
     */
    private final Handler retryHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener callbacks pass results through this handler, so the views are changed on its
        // looper whatever thread the callback uses.
        refreshHandler = new RefreshHandler();
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            // routerManage is only set when a device exists, and createView makes the same check
            // before using it.
            routerManage = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
        }
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dev_info));
        View view = inflater.inflate(R.layout.hrouter_fragment_router_info, container, false);
        loadingLayout = view.findViewById(R.id.message_loading_layout);
        loadingIV = view.findViewById(R.id.message_loading_view);
        loadingTV = view.findViewById(R.id.message_loading_text);
        functionLayout = view.findViewById(R.id.router_message_function_layout);
        versionLayout = view.findViewById(R.id.router_message_version_layout);
        macLayout = view.findViewById(R.id.router_message_mac_layout);
        typeLayout = view.findViewById(R.id.router_message_type_layout);
        SNLayout = view.findViewById(R.id.router_message_sn_layout);

        versionTV = view.findViewById(R.id.router_message_version);
        macTV = view.findViewById(R.id.router_message_mac);
        typeTV = view.findViewById(R.id.router_message_type);
        SNTV = view.findViewById(R.id.router_message_sn_type);
        // Must follow the findViewById calls, since initView reads loadingIV and the four text
        // views.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only once the view exists, so callbacks have views to fill.
        createView();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending retry and an unhandled result so neither runs against a view that is
        // gone.
        retryHandler.removeCallbacks(getDevInfoRunnalbe);
        refreshHandler.removeMessages(GET);
        super.onDestroyView();
    }

    private void createView() {
        try {
            if (cpeDevice != null) {
                ZDevHost gwDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
                if (gwDev != null) {
                    oid = gwDev.getOid();
                }
                // Any exception here, including a null routerManage, is caught and printed, and
                // the spinner stays up.
                routerManage.getDeviceInfo(getDevInfoListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with a full result, or by the runnable once retries run out; then the rows keep their
     * layout defaults.
     */
    private void getCompleteView() {
        loadingLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The image in the layout must be an AnimationDrawable, or this cast throws.
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();
        versionTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(versionTV.getText().toString());
                // Returns false, so the long click is not reported as consumed after the text is
                // copied.
                return false;
            }
        });
        macTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(macTV.getText().toString());
                return false;
            }
        });
        typeTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(typeTV.getText().toString());
                return false;
            }
        });
        SNTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(SNTV.getText().toString());
                return false;
            }
        });
    }

    /**
     * Handles only GET messages, whose obj is the RouterManage the listener got.
     */
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET) {
                routerManage = (RouterManage) msg.obj;
                // Setting this to 0 means a later callback with an empty RouterID is shown at
                // once, with no retry.
                retryCount = 0;
                // Each of the four rows is shown with its value only when that value is non-empty,
                // else hidden.
                if (!TextUtils.isEmpty(routerManage.MAC)) {
                    macLayout.setVisibility(View.VISIBLE);
                    macTV.setText(routerManage.MAC);
                    mac = routerManage.MAC;
                } else {
                    macLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(routerManage.currentVersion)) {
                    versionLayout.setVisibility(View.VISIBLE);
                    versionTV.setText(routerManage.currentVersion);
                } else {
                    versionLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(routerManage.ModelName)) {
                    typeLayout.setVisibility(View.VISIBLE);
                    typeTV.setText(routerManage.ModelName);
                } else {
                    typeLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(routerManage.RouterID)) {
                    SNLayout.setVisibility(View.VISIBLE);
                    SNTV.setText(routerManage.RouterID);
                } else {
                    SNLayout.setVisibility(View.GONE);
                }
                getCompleteView();
            }
        }
    }

    /**
     * Trace: null answers make retryCount go 3→2→1→0 with one new request each time; after the
     * fourth null answer this runs with 0 and only shows the finished view.
     */
    private final Runnable getDevInfoRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                if (retryCount > 0) {
                    retryCount--;
                    routerManage.getDeviceInfo(getDevInfoListener);
                } else {
                    getCompleteView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final RouterManage.GetDevInfoListener getDevInfoListener = new RouterManage.GetDevInfoListener(){
        /**
         * 获取设备信息的回调方法
         *
         * @param routerManage 设备信息
         */
        @Override
        public void onGetDevInfo(RouterManage routerManage) {
            // A callback that arrives after the view is destroyed is ignored.
            if (getView() == null) {
                return;
            }
            // with no retries left the runnable just shows the finished view
            if (routerManage == null) {
                retryHandler.postDelayed(getDevInfoRunnalbe, 1000);
            } else if ((routerManage.RouterID == null || routerManage.RouterID.isEmpty()) && retryCount > 0) {
                Log.e("\"id", "onGetDevInfo result  === null");
                retryHandler.postDelayed(getDevInfoRunnalbe, 1000);
            } else {
                // The send happens on the callback's thread; handleMessage then fills the rows on
                // the refresh handler's looper.
                refreshHandler.sendMessage(refreshHandler.obtainMessage(GET, routerManage));
            }
        }
    };

}
