/*
 * Lets the user pick the WiFi band set to scan (2.4 GHz, 5 GHz or both) as one step of a router
 * mode setup hosted by ConfigRouterCommonActivity. Each pick, and the default shown when the view
 * is built, updates the check marks and sends a scan-frequency request to the current router
 * device without waiting for its answer. Next sends a request to enable scanning; if the router
 * reports success, its callback opens ConfigRouterAPSelectFragment with the passed "content", the
 * sync toggle state and a title, and otherwise shows a toast.
 */
package com.talletia.homegatewayrouter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONObject;

public class ConfigRouterAPFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout channelAll;
    private RelativeLayout channel5;
    private RelativeLayout channel24;

    private ImageView allImg;
    private ImageView img5;
    private ImageView img24;


    private ToggleButton configSync;

    private Button nextBtn;

    /**
     * Band codes; showSelectView sends them as strings in the scan-frequency request and uses them
     * to pick the visible check mark.
     */
    public static final int CHANNEL24G = 1;
    public static final int CHANNEL5G = 2;
    public static final int CHANNEL24AND5G = 3;

    /**
     * Both bands by default; the field outlives a rebuilt view, so onViewCreated shows and sends
     * the last pick again.
     */
    private int type = CHANNEL24AND5G;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_ap, null);
    }

    @Override
    public void onResume() {
        // Requires the host to be ConfigRouterCommonActivity and the arguments to hold a "title";
        // the skip action stays hidden on this step.
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelAll = view.findViewById(R.id.channel_all_layout);
        allImg = view.findViewById(R.id.channel_all);


        channel5 = view.findViewById(R.id.channel5_layout);
        img5 = view.findViewById(R.id.channel5);

        channel24 = view.findViewById(R.id.channel24_layout);
        img24 = view.findViewById(R.id.channel24);

        configSync = view.findViewById(R.id.config_sync);

        nextBtn = view.findViewById(R.id.next);

        channelAll.setOnClickListener(this);
        channel24.setOnClickListener(this);
        channel5.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Sends the current band to the router as soon as the view is built, not only after a
        // click.
        showSelectView(type);
    }

    /**
     * For each of the three known codes, exactly one check mark is visible.
     */
    private void showSelectView(int channelType) {
        allImg.setVisibility(channelType == CHANNEL24AND5G
                ? View.VISIBLE
                : View.GONE);
        img5.setVisibility(channelType == CHANNEL5G
                ? View.VISIBLE
                : View.GONE);

        img24.setVisibility(channelType == CHANNEL24G
                ? View.VISIBLE
                : View.GONE);

        // No handler is passed, so nothing checks the router's answer to this request.
        CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setScanFrequence(null, String.valueOf(channelType)), null, 10, false, true);
    }

    @Override
    public void onClick(View v) {
        if (R.id.channel_all_layout == v.getId()) {
            type = CHANNEL24AND5G;
            showSelectView(type);

        } else if (R.id.channel5_layout == v.getId()) {
            type = CHANNEL5G;
            showSelectView(type);
        } else if (R.id.channel24_layout == v.getId()) {
            type = CHANNEL24G;
            showSelectView(type);
        } else if (R.id.next == v.getId()) {
            // Only this request passes a handler; RouterWorkThread delivers its reply to
            // setScanTriggerCallback.
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.enableScanFrequence(null, "true"),
                    RouterWorkThread.getInstance().getMyHandler(setScanTriggerCallback),
                    10, false, true);
        }
    }

    /**
     * Moves to the band selection step when scanning was enabled, else shows the trigger failure
     * toast.
     */
    private ZCallback setScanTriggerCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // A reply that comes after this page has left its screen (back, or the screen turned)
            // is dropped: the page has no activity to move on or to show a toast in.
            if (!isAdded()) {
                return;
            }
            // A failed request, a missing body or a false result all fall through to the toast
            // below.
            if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe) {
                JSONObject response = result.response;
                if (response != null && ZResponse.parseResponse(response).getResult()) {//下一步
                    Fragment fragment = new ConfigRouterAPSelectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", getArguments().getString("content"));
                    // The sync toggle is read when the reply arrives, not when Next was pressed.
                    bundle.putBoolean("isSync", configSync.isChecked());
                    bundle.putString("title", getString(R.string.router_mode_ap));
                    fragment.setArguments(bundle);
                    ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
                    return;
                }
            }
            Toast.makeText(getActivity(), getString(R.string.router_mode_ap_trigger), Toast.LENGTH_SHORT).show();
        }
    };


}
