/*
 * Lets the user pick WPS or wired setup for a sub-router. Either tab sets isWps and restyles both
 * tabs, the underline, the message and the image. Done sends a WPS set request through the current
 * CPE device only when WPS is picked, then closes the host activity either way.
 */
package com.talletia.homerouter.topo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;

import lib.zte.router.business.CPEManage;

public class TopoAddSubRouterFragment extends Fragment {
    private TextView subRouterWPSButton, subRouterWiredButton, subRouterMessage;
    private View subRouterWPSLine, subRouterWiredLine;
    private Button done;
    private ImageView subRouterImg;
    /**
     * Starts true, so pressing Done without touching a tab sends the WPS request. The initial look
     * of the tabs comes from the layout, not from this code.
     */
    private boolean isWps = true;
    /**
     * Reads all seven view fields, so it must run after onCreateView has looked them up.
     */
    private void initView(){
        subRouterWPSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tab turns green and the other black_90. INVISIBLE rather than GONE
                // hides the other underline but keeps its space, so the tabs don't shift.
                isWps = true;
                subRouterWPSButton.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.zte_green));
                subRouterWiredButton.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.black_90));
                subRouterWPSLine.setVisibility(View.VISIBLE);
                subRouterWiredLine.setVisibility(View.INVISIBLE);
                subRouterMessage.setText(R.string.hrouter_string_topo_sub_router_wps_message);
                subRouterImg.setImageResource(R.drawable.hrouter_image_wps);
            }
        });

        subRouterWiredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the WPS handler: wired gets the green text and visible underline, WPS
                // the black text and hidden underline, plus the wired message and mesh image.
                isWps = false;
                subRouterWPSButton.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.black_90));
                subRouterWiredButton.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.zte_green));
                subRouterWPSLine.setVisibility(View.INVISIBLE);
                subRouterWiredLine.setVisibility(View.VISIBLE);
                subRouterMessage.setText(R.string.hrouter_string_topo_sub_router_wired_message);
                subRouterImg.setImageResource(R.drawable.hrouter_image_mesh);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the WPS choice talks to the router; the wired choice just closes the
                // screen.
                if(isWps){
                    CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod
                            (RouterSetJsonApi.setWPS(null), null, 10,
                                    true, false);
                }
                // finish is called as soon as callSetParmMethod returns, and no result of the
                // request is handled here; it closes whichever activity hosts this fragment.
                getActivity().finish();
            }
        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hrouter_fragment_topo_add_sub_router, container, false);
        subRouterWPSButton = view.findViewById(R.id.sub_router_wps_button);
        subRouterWiredButton = view.findViewById(R.id.sub_router_wired_button);
        subRouterWPSLine = view.findViewById(R.id.sub_router_wps_line);
        subRouterWiredLine = view.findViewById(R.id.sub_router_wired_line);
        subRouterMessage = view.findViewById(R.id.sub_router_message);
        done = view.findViewById(R.id.done);
        subRouterImg = view.findViewById(R.id.sub_router_img);
        initView();
        return view;
    }
}
