/*
 * Builds a panel with a direction control and buttons from new_view_ptz and wires the caller's
 * add-angle, navigation, reset and steer listeners into it; the reset button is hidden when no
 * reset listener is given.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.view.View;

import com.talletia.homegatewaycamera.R;
import com.talletia.smarthome.mediaplayer.view.Directionkey.NewCloudDirectionLayout;

/**
 * 方向键和工具键
 */
public class NewPTZView {
    public final Context mContext;
    public View rootView;
    public NewCloudDirectionLayout directionLayout;
    public final View.OnClickListener addAngleListener;
    public final View.OnClickListener navigationListener;
    public final View.OnClickListener resetListener;
    public final NewCloudDirectionLayout.OnSteerListener steerListener;
    /**
     * Not final: the value held when getView runs is what the direction layout receives, and later
     * changes do not reach a view already built.
     */
    public int ptzMode;

    public NewPTZView(Context context, View.OnClickListener addAngleListener, View.OnClickListener navigationListener,
                   View.OnClickListener resetListener, NewCloudDirectionLayout.OnSteerListener steerListener, int ptzMode) {
        this.mContext = context;
        this.addAngleListener = addAngleListener;
        this.navigationListener = navigationListener;
        this.resetListener = resetListener;
        this.steerListener = steerListener;
        this.ptzMode = ptzMode;
    }

    public View getView() {
        // Each call inflates a fresh view and rebinds rootView and directionLayout to it.
        rootView = View.inflate(mContext, R.layout.new_view_ptz, null);
        rootView.findViewById(R.id.add_angle).setOnClickListener(addAngleListener);
        rootView.findViewById(R.id.navigation).setOnClickListener(navigationListener);
        directionLayout = rootView.findViewById(R.id.ptz_direction_control);
        directionLayout.setmPtz(ptzMode);
        directionLayout.setListener(steerListener);
        // A null reset listener hides the button; the add-angle and navigation listeners are set
        // as given, null included.
        if (resetListener == null) {
            rootView.findViewById(R.id.reset).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.reset).setOnClickListener(resetListener);
        }
        return rootView;
    }


}
