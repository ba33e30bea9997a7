/*
 * Shows a fallback screen for a device host, either a blank view or an error message, and lets the
 * user retry loading the host's data. The host comes from the fragment's user data. reflashData
 * asks the host to reload and then calls reflashView, which chooses the visible panel from the
 * host's reside-menu state and its URL. Pull-to-refresh and the retry button both go through
 * reflashData, while reflashFragment, called from outside, only redraws. As a response listener it
 * closes the loading dialog on every result; after a successful delete-invite-camera call it also
 * posts a device-list refresh and returns to the home activity half a second later.
 */
package com.talletia.homegatewayrouter.fragment;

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
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.resideMenu.MyRelativeLayout;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;

import lib.zte.homecare.okhttp.ResponseListener;

import org.greenrobot.eventbus.EventBus;

public class ReflashFragment extends HomecareFragment implements JudgeBottomDialog.OnCancleListener, ResponseListener{
    CommonRefreshScrollView myRefreshScroll;
    MyRelativeLayout ly_router_main;
    LinearLayout empty_view;
    LinearLayout error_data_view;
    TextView error_text;
    Button reflash;
    JudgeBottomDialog judgeBottomDialog;
    private LoadingDialog loadingDialog = null;
    private final Handler handler = new Handler();
    /**
     * Returns the user data only when it is a DevHost; null or any other type yields null, which
     * every caller treats as having no host.
     */
    private DevHost getDevHost(){
        Object object = getUserData();
        if(object != null && object instanceof DevHost){
            return (DevHost)object;
        }else{
            return null;
        }
    }

    public static HomecareFragment newInstance(){

        return new ReflashFragment();
    }

    /**
     * With no host nothing is reloaded or redrawn, so the screen keeps whatever it showed before.
     */
    private void reflashData(){
        DevHost devHost = getDevHost();
        if(devHost != null){
            devHost.dataReflash();
            reflashView();
        }
    }

    private void reflashView(){
        DevHost devHost = getDevHost();
        if(devHost != null){
            setFragmentTitle(devHost.getName());
            // In the refresh state pull-to-refresh is disabled and only the empty view shows.
            // Otherwise pulling from the top is allowed and the error view says why, e.g. a host
            // in any other state with an empty URL shows reflash_dev_url_error.
            if(devHost.getResideMenuState() == ResideMenuState.RESIDE_MENU_STATE_REFLASH){
                myRefreshScroll.setMode(CommonRefreshBase.Mode.DISABLED) ;
                empty_view.setVisibility(View.VISIBLE);
                error_data_view.setVisibility(View.GONE);
            }else{
                myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                empty_view.setVisibility(View.GONE);
                error_data_view.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(devHost.getUrl())){
                    error_text.setText(R.string.reflash_dev_url_error);
                }else{
                    error_text.setText(R.string.reflash_dev_data_error);
                }
            }
        }else{
            // With no host the title is cleared and the screen looks the same as the refresh
            // state.
            setFragmentTitle("");
            myRefreshScroll.setMode(CommonRefreshBase.Mode.DISABLED);
            empty_view.setVisibility(View.VISIBLE);
            error_data_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCancle() {
        // Keeps the returned dialog in loadingDialog so that onError and onSuccess can remove the
        // same instance later.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(getActivity(), loadingDialog, getString(R.string.dialog_tip));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Every view field must be bound here before reflashView runs at the end, because
        // reflashView touches all of them.
        view = View.inflate(getActivity(), R.layout.reflash_fragment,null);
        empty_view = view.findViewById(R.id.empty_view);
        error_data_view = view.findViewById(R.id.error_data_view);
        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        error_text = view.findViewById(R.id.error_text);
        reflash = view.findViewById(R.id.reflash);
        ly_router_main = view.findViewById(R.id.ly_router_main);

        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                reflashData();
                // The spinner is stopped as soon as reflashData returns, not from a later
                // callback.
                myRefreshScroll.onRefreshComplete();
            }
        });
        reflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reflashData();
            }
        });
        DevHost devHost = getDevHost();
        initHeadView(view, devHost == null ? "" : devHost.getName(), -1);
        reflashView();
        return view;
    }

    @Override
    public void onError(String url, final int errno, final String reason) {
        HomecareActivity.removeLoadingDialog(loadingDialog);
    }

    @Override
    public void onSuccess(String url, final Object response) {
        HomecareActivity.removeLoadingDialog(loadingDialog);
        // Only the delete-invite-camera endpoint triggers the follow-up; any other successful
        // response just closes the dialog.
        if("/api/delete-invite-camera".equals(url)) {

            DevHost devHost = getDevHost();
            if (devHost != null) {
                EventBus.getDefault().post(new RefreshDeviceListMessage(true, false, false, devHost.getOid()));
            }

            // Waits 500 ms, then goes to the home activity and removes the dialog again; any
            // exception from that step is printed and swallowed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());

                        HomecareActivity.removeLoadingDialog(loadingDialog);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void reflashFragment(){
        super.reflashFragment();
        // Guards against being called before onCreateView, when myRefreshScroll is still null and
        // the call would throw NullPointerException.
        try {
            myRefreshScroll.onRefreshComplete();
            reflashView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
