/*
 * Asks the router which parental control version it runs and opens one of two parental control
 * screens based on the reply, with a loading animation running meanwhile. onCreate creates the
 * handler, fetches the shared CPEParentManage and sends the version request. The listener posts
 * the reply map to RefreshHandler as GET_SUCC or ERROR. The handler either starts the new or old
 * screen or, on error, stops the animation that onCreateView started and shows a failure text.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.graphics.drawable.AnimationDrawable;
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

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;

import java.util.Map;

import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.RouterToolStatus;

public class ParentControlMainFragment extends Fragment {
    /**
     * 父母控制入口fragment
     *
     */
    public CPEParentManage parentManage;
    private ImageView pCLoadingView;
    private TextView pCLoadingText;
    private AnimationDrawable loadingDrawable;

    private Handler refreshHandler;
    private static final int GET_SUCC = 0;
    private static final int ERROR = 1;

    /**
     * Any result other than RouterToolStatus.ERROR counts as success; the map goes along as
     * msg.obj so the decision is made in handleMessage, not in the callback.
     */
    private final CPEParentManage.GetVersiontListener m_getParentVersionListener = new CPEParentManage.GetVersiontListener() {


        @Override
        public void onGetVersion(Map<String,String> data, int result) {
            if (result==RouterToolStatus.ERROR) {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(ERROR,data));
            } else {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(GET_SUCC,data));
            }
        }

    };

    private void getParentControlData() {
        parentManage.GetParentVersion(m_getParentVersionListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before getParentControlData runs, because the listener posts to
        // it; created in onCreate, it is bound to the main thread's looper.
        refreshHandler=new RefreshHandler();
        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        getParentControlData();
    }


    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Both branches need a live activity, either to start the next screen or to update its
            // views, so replies that arrive after the activity is gone or closing are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case GET_SUCC:
                    Map<String,String> data = (Map<String,String>) msg.obj;
                    if (data != null) {
                        String parentControlVersiontStr = data.get("ParentCtrlVersion");
                        // Only this exact version string selects the new screen; a null map, a
                        // missing key or any other value falls through to the old screen below.
                        if (parentControlVersiontStr != null && "Version_Add_Alias_20170117".equals(parentControlVersiontStr)) {
                            // The flag is stored on the shared manager before the new screen
                            // starts, so that screen can read it through the same manager.
                            parentManage.setbNewVersion(true);
                            Bundle bundle = new Bundle();
                            BaseActivity.startActivity(ParentControlMainFragment.this.getActivity(),
                                    NewParentControlMainFragment.class.getCanonicalName(), bundle, true);
                            // Returning here keeps the old-screen launch below from also running.
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    BaseActivity.startActivity(ParentControlMainFragment.this.getActivity(),
                            OldParentControlMainFragment.class.getCanonicalName(), bundle, true);
                    break;
                case ERROR:
                    stopLoadingDrawable();
                    break;
            }
        }
    }

    /**
     * Relies on loadingDrawable and pCLoadingText having been set in onCreateView, so it only
     * works once the view exists.
     */
    private void stopLoadingDrawable(){
        loadingDrawable.stop();
        pCLoadingText.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_data_get_fail));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_title));
        View v = inflater.inflate(R.layout.hrouter_fragment_parent_control_main, container, false);
        pCLoadingView = v.findViewById(R.id.device_loading_view);
        pCLoadingText=v.findViewById(R.id.device_loading_text);
        // The layout's ImageView must hold an AnimationDrawable, otherwise this cast throws.
        loadingDrawable=(AnimationDrawable)pCLoadingView.getDrawable();
        loadingDrawable.start();
        return v;
    }

}
