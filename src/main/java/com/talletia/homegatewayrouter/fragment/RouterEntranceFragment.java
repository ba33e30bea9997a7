/*
 * Hosts a three-tab router screen (main router, top and toolbox) and swaps which child fragment is
 * visible in a single container. initFragment creates all three children, hands each this
 * fragment's user data, and adds only the main one. switchContent adds each of the others on first
 * selection and afterwards only hides and shows them, tracking the visible child in
 * currentragment. The top and toolbox tabs are gated by the externally set canEnterToolBox flag
 * and by whether the main child has obtained the router ability. EventBus registration spans
 * onCreate to onDestroy, so the fragment can be asked to show the router tab and can receive
 * connection changes for the current CPE.
 */
package com.talletia.homegatewayrouter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.eventbus.RouterConnectedMessage;
import com.talletia.homegatewayrouter.utils.eventbus.ShowRouterFramgent;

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
import org.json.JSONException;
import org.json.JSONObject;

public class RouterEntranceFragment extends HomecareFragment {

    private ImageView tab_router;
    private ImageView tab_top;
    private ImageView tab_tool;

    private TextView tab_router_text;
    private TextView tab_top_text;
    private TextView tab_toolbox_text;

    private LinearLayout tab_top_layout;
    private LinearLayout tab_router_layout;
    private LinearLayout tab_tool_layout;



    private MainRouterFragmentV3 routerMainFragment;
    private MainRouterFragmentTop routerFragmentVTop;
    private RouterToolBoxFragment routerToolBoxFragment;
    /**
     * Defaults to false, so the top and toolbox tabs refuse entry until setCanEnterToolBox(true)
     * is called.
     */
    private boolean canEnterToolBox;
    private Fragment currentragment;

    public RouterEntranceFragment() {
    }

    private boolean canEnterToolBox() {
        return canEnterToolBox;
    }

    public void setCanEnterToolBox(boolean canEnterToolBox) {
        this.canEnterToolBox = canEnterToolBox;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so events can arrive while the tab
        // layouts are still null; the ShowRouterFramgent handler checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_router_entrance, container, false);
        tab_router = contentView.findViewById(R.id.tab_router);
        tab_top = contentView.findViewById(R.id.tab_top);
        tab_tool = contentView.findViewById(R.id.tab_tool);
        tab_router_text = contentView.findViewById(R.id.tab_router_text);
        tab_top_text = contentView.findViewById(R.id.tab_top_text);
        tab_toolbox_text = contentView.findViewById(R.id.tab_toolbox_text);
        tab_top_layout = contentView.findViewById(R.id.tab_top_layout);
        tab_router_layout = contentView.findViewById(R.id.tab_router_layout);
        tab_tool_layout = contentView.findViewById(R.id.tab_tool_layout);
        tab_router_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change2MainRouter();
            }
        });

        tab_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current CPE has no router ability yet, it is requested through
                // getRouterAbilityCallback. The request is sent even when the gates below then
                // refuse entry.
                CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                if (null != cpe && null == cpe.getRouterAbility()) {
                    cpe.callRouterAbility(RouterWorkThread.getInstance()
                                    .getMyHandler(getRouterAbilityCallback),
                            10, true, false);
                }

                if (!canEnterToolBox()) {
                    ToastUtil.makeText(getString(R.string.router_offline_no_access_toolbox));
                    return;
                }
                // Even with access allowed, the main child must report it has the ability;
                // otherwise the generic tip is shown and the tab does not change.
                if(!routerMainFragment.isHasGetAbility()){
                    ToastUtil.makeText(getString(R.string.dialog_tip));
                    return;
                }

                // Hands over the user data again on every visit, since it may have changed after
                // initFragment.
                routerFragmentVTop.setUserData(getUserData());
                switchContent(routerFragmentVTop);
                tab_top.setSelected(true);
                tab_top_text.setSelected(true);
                tab_router.setSelected(false);
                tab_router_text.setSelected(false);
                tab_tool.setSelected(false);
                tab_toolbox_text.setSelected(false);
                routerMainFragment.changeSelect(false);
                routerFragmentVTop.changeSelect(true);
                routerToolBoxFragment.changeSelect(false);

            }
        });

        tab_tool_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!canEnterToolBox()) {
                    ToastUtil.makeText(getString(R.string.router_offline_no_access_toolbox));
                    return;
                }

                if(!routerMainFragment.isHasGetAbility()){
                    ToastUtil.makeText(getString(R.string.dialog_tip));
                    return;
                }

                // Tool support is requested again on every visit to this tab, not only the first.
                RouterEventReporter.setRouterEvent("RTExtend");
                switchContent(routerToolBoxFragment);
                routerToolBoxFragment.retryGetToolsSupport();
                tab_router.setSelected(false);
                tab_router_text.setSelected(false);
                tab_top.setSelected(false);
                tab_top_text.setSelected(false);
                tab_tool.setSelected(true);
                tab_toolbox_text.setSelected(true);
                routerMainFragment.changeSelect(false);
                routerFragmentVTop.changeSelect(false);
                routerToolBoxFragment.changeSelect(true);
            }
        });
        initFragment();
        return contentView;
    }

    /**
     * Shows the main child and marks its icon and text selected while clearing the other two tabs;
     * changeSelect tells each child whether it is now the visible one.
     */
    private void change2MainRouter(){
        switchContent(routerMainFragment);
        tab_router.setSelected(true);
        tab_router_text.setSelected(true);
        tab_top.setSelected(false);
        tab_top_text.setSelected(false);
        tab_tool.setSelected(false);
        tab_toolbox_text.setSelected(false);
        routerMainFragment.changeSelect(true);
        routerFragmentVTop.changeSelect(false);
        routerToolBoxFragment.changeSelect(false);
    }

    /**
     * Uses only a non-null OK result whose response parses as successful. The "result" object is
     * mapped to RouterAbility with Gson and stored on whichever CPE is current when the reply
     * arrives; a JSONException is printed and the ability stays unset.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe
                    && null != result.response
                    && ZResponse.parseResponse(result.response).getResult()) {

                try {
                    JSONObject jsonObject = result.response.getJSONObject("result");
                    RouterAbility ability = new Gson().fromJson(jsonObject.toString(), RouterAbility.class);

                    CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (null != cpe) {
                        cpe.setRouterAbility(ability);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Children go into the activity's fragment manager under R.id.fragment_container.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    private void initFragment(){

        routerToolBoxFragment = RouterToolBoxFragment.newInstance();
        routerFragmentVTop = new MainRouterFragmentTop();
        routerFragmentVTop.setSelect(false);
        routerMainFragment = new MainRouterFragmentV3();
        routerMainFragment.setUserData(getUserData());
        routerMainFragment.setRouterEntranceFragment(this);
        routerMainFragment.setSelect(true);
        routerToolBoxFragment.setUserData(getUserData());
        routerFragmentVTop.setUserData(getUserData());
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container,routerMainFragment);
        fragmentTransaction.commitAllowingStateLoss();

        tab_router.setSelected(true);
        tab_router_text.setSelected(true);
        tab_tool.setSelected(false);
        tab_toolbox_text.setSelected(false);
        // currentragment must start at the main child so the first switchContent call hides it.
        currentragment = routerMainFragment;
    }

    @Override
    public void reflashFragment() {
        // Checking only the main child is enough because initFragment creates all three together;
        // the toolbox child is not refreshed here.
        if(routerMainFragment != null) {
            routerMainFragment.setUserData(getUserData());
            routerMainFragment.reflashFragment();
            routerFragmentVTop.setUserData(getUserData());
            routerFragmentVTop.reflashFragment();
        }
    }

    public void switchContent(Fragment to) {
        try {
            // Selecting the visible child does nothing. A child not yet added is added, otherwise
            // it is shown, so children keep their state between visits. Exceptions are printed and
            // the current child stays unchanged.
            if (currentragment != to) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {
                    // 先隐藏当前Fragment，然后添加新的Fragment
                    transaction.hide(currentragment).add(R.id.fragment_container, to).commitAllowingStateLoss();
                } else {
                    // 隐藏当前Fragment，并显示新的Fragment
                    transaction.hide(currentragment).show(to).commitAllowingStateLoss();
                }

                currentragment = to;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only while the main child is visible, letting the caller go ahead with back.
     * From either other tab it switches to the main child and returns false, consuming the back
     * press.
     */
    public boolean isBack() {
      if (currentragment instanceof  MainRouterFragmentV3){
          return true;
      } else {
          change2MainRouter();
          return false;
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRouterFramgent event){
        if (null != tab_router_layout) {
            // Simulates a tap so the request takes the same path as a user click; before the view
            // exists the event is ignored.
            tab_router_layout.performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RouterConnectedMessage msg) {
        CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
        // Copies the connection flag to the toolbox child only when the message's oid matches the
        // current CPE.
        if (null != cpe && null != routerToolBoxFragment && cpe.getOid().equals(msg.getOid())) {
            routerToolBoxFragment.isConnected = msg.isConnected();
        }
    }

    @Override
    public void setToFinish(boolean isToFinish) {
        // Forwards the flag only to the main router child.
        routerMainFragment.setToFinish(isToFinish);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
