/*
 * Shows the routes in a ListView backed by RouteLineAdapter. When a row is tapped, its position
 * goes to the listener and then the dialog closes.
 */
package com.talletia.baidumap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * Lets the user pick one of several routes; the pick is handed on by its position.
 */
public class SelectRouteDialog extends Dialog {

    public interface OnItemInDlgClickListener {
        void onItemClick(int position);
    }

    private final List<? extends RouteLine> mRouteLines;

    private final RouteLineAdapter.Type mType;

    /**
     * The listener may be set before or after showing, because it is read only when a row is
     * tapped; if none is set, a tap just closes the dialog.
     */
    private OnItemInDlgClickListener mListener;

    public SelectRouteDialog(Context context, List<? extends RouteLine> routeLines, RouteLineAdapter.Type type) {
        super(context);
        mRouteLines = routeLines;
        mType = type;
    }

    public void setOnItemInDlgClickLinster(OnItemInDlgClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        // The adapter is built in onCreate, so it shows the list and type that were given to the
        // constructor.
        listView.setAdapter(new RouteLineAdapter(getContext(), mRouteLines, mType));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
            dismiss();
        });
        setContentView(listView);
    }
}
