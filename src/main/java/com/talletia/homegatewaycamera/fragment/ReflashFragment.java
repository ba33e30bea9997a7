/*
 * Fallback screen for a device host whose data is unavailable. It shows either a placeholder or an
 * error message with pull-to-refresh and a retry button, chosen by the host's reside-menu state
 * and whether the host has a URL. The host comes from the fragment's user data, and every redraw
 * goes through reflashView, which also offers once per instance to remove a camera whose share was
 * withdrawn. That dialog's onCancle callback sends a delete-share request whose reply returns to
 * onSuccess or onError on this same object. A success then refreshes the device list and moves to
 * the home screen.
 */
package com.talletia.homegatewaycamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.homegatewaycamera.view.dialog.JudgeBottomDialog;
import com.talletia.homegatewaycamera.view.resideMenu.MyRelativeLayout;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;
import com.welvitor.homecare.entity.DevHost.ShareCameraHost;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

public class ReflashFragment extends HomecareFragment implements JudgeBottomDialog.OnCancleListener,ResponseListener
{
    MyRelativeLayout ly_camera_main;
    LinearLayout empty_view, error_data_view;
    CommonRefreshScrollView myRefreshScroll;
    JudgeBottomDialog judgeBottomDialog;
    private LoadingDialog loadingDialog;
    Button reflash;
    TextView error_text;

    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay the move to
     * the home screen after a share is deleted.
     */
    private final Handler handler = new Handler();
    
    /**
     * Returns the user data as a DevHost, or null when it is missing or of another type; every
     * screen decision here starts from this.
     */
    private DevHost getDevHost()
    {
        Object userData = getUserData();

        if (userData != null && userData instanceof DevHost)
        {
            return (DevHost) userData;

        }
        return null;
    }

    public static HomecareFragment newInstance()
    {
        return new ReflashFragment();
    }

    /**
     * Asks the host to reload its data, then redraws at once without waiting for any result.
     */
    private void reflashData()
    {
        DevHost devHost = getDevHost();

        if(devHost != null)
        {
            devHost.dataReflash();
            reflashView();
        }
    }

    private void reflashView()
    {
        DevHost devHost = getDevHost();

        if (devHost != null)
        {
            String devName = devHost.getName();


            setFragmentTitle(devName);

            // In the REFLASH state, pull-to-refresh is off and only the placeholder shows; any
            // other state shows the error panel and enables pulling down to retry.
            if((devHost.getResideMenuState() == ResideMenuState.RESIDE_MENU_STATE_REFLASH))
            {
                myRefreshScroll.setMode(CommonRefreshBase.Mode.DISABLED);
                empty_view.setVisibility(View.VISIBLE);
                error_data_view.setVisibility(View.GONE);
            }
            else
            {
                myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                empty_view.setVisibility(View.GONE);
                error_data_view.setVisibility(View.VISIBLE);

                // A null or empty URL gets its own message, separate from the general data error.
                if(TextUtils.isEmpty(devHost.getUrl()))
                {
                    error_text.setText(AppApplication.appContext.getResources().getString(R.string.reflash_dev_url_error));
                }
                else
                {
                    error_text.setText(AppApplication.appContext.getResources().getString(R.string.reflash_dev_data_error));
                }
            }

        }
        else
        {
            // Without a host, the screen falls back to a blank title and the placeholder.
            setFragmentTitle("");

            myRefreshScroll.setMode(CommonRefreshBase.Mode.DISABLED);
            empty_view.setVisibility(View.VISIBLE);
            error_data_view.setVisibility(View.GONE);
        }

        // Accounts on the new home system skip the withdrawn-share check entirely.
        if(AppMainBackend.getInstance().isNewUserHomeSystem()) return;

        // the share of this camera was withdrawn: offer to remove it
        if(devHost!=null && devHost instanceof ShareCameraHost &&
                !"1".equals(((ShareCameraHost)devHost).getShareStatus()) && judgeBottomDialog==null){

            // judgeBottomDialog is never reset here, so the dialog is created and shown at most
            // once per fragment instance; a null share status also counts as withdrawn.
            judgeBottomDialog =new JudgeBottomDialog(getActivity(),
                    this);
            judgeBottomDialog.setText(AppApplication.appContext.getResources().getString(R.string.wo_share_cancel_info));
            judgeBottomDialog.show();
        }
    }

    /**
     * Drops the reference after dismissing, so the next showLoadingDialog builds a new dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses an open dialog, changing only its message and whether it can be cancelled.
     */
    private void showLoadingDialog(String s, boolean isCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(s);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancel);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCancle() {
        showLoadingDialog(AppApplication.appContext.getResources().getString(R.string.loadingd_ialog_delete_tip),false);
        ZDevHost devHost = getDevHost();

        if(devHost!=null){
            HttpAdapterManger.getOssxRequest().deleteShareCamera(devHost.getOid(), AppMainBackend.guwangSigninfo.getUser().getUid(),
                    new ZResponse("/api/delete-invite-camera",this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Also stores the inflated view in the inherited view field.
        View v = view = View.inflate(getActivity(), R.layout.reflash_fragment_camera, null);
        empty_view = v.findViewById(R.id.empty_view);
        error_data_view = v.findViewById(R.id.error_data_view);
        myRefreshScroll = v.findViewById(R.id.pull_refresh_scrollview);
        error_text = v.findViewById(R.id.error_text);
        reflash = v.findViewById(R.id.reflash);
        ly_camera_main = v.findViewById(R.id.ly_camera_main);

        // Reloads synchronously and ends the pull animation at once.
        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                reflashData();
                myRefreshScroll.onRefreshComplete();
            }
        });

        reflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflashData();
            }
        });

        DevHost devHost = getDevHost();

        String devName = "";
        if(devHost != null)
        {
            devName = devHost.getName();
        }

        // Sets the title to the host's name, or to an empty string without a host; reflashView
        // then sets the rest of the screen.
        initHeadView(devName, R.menu.menu_camer_setting);
        reflashView();
        return v;
    }

    @Override
    public void onError(String path, int errorCode, String message) {
        removeLoadingDialog();
    }

    @Override
    public void onSuccess(String path, Object response) {

        // Every success first redraws the screen, whatever the path.
        reflashFragment();


        if("/api/delete-invite-camera".equals(path)){
            ZDevHost devHost = getDevHost();
            if(devHost !=null){
                // Tells subscribers to refresh the device list for this host's oid.
                EventBus.getDefault().post(new RefreshDeviceListMessage(true, false, false, devHost.getOid()));
            }

            // After 500 ms, opens the home activity and then closes the loading dialog; any
            // exception there is logged instead of thrown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
                        removeLoadingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },500);
        }

    }

    @Override
    public void reflashFragment()
    {
        super.reflashFragment();
        try {
            myRefreshScroll.onRefreshComplete();
            reflashView();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
