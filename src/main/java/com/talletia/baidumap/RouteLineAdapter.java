/*
 * Shows route lines as numbered TextView rows, each with its distance and duration.
 * SelectRouteDialog builds one over the routes that a search returned.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * The routes found for one search, each with its distance and duration.
 */
public class RouteLineAdapter extends BaseAdapter {

    public enum Type {
        MASS_TRANSIT_ROUTE,
        TRANSIT_ROUTE,
        DRIVING_ROUTE,
        WALKING_ROUTE
    }

    private final Context mContext;

    private final List<? extends RouteLine> mRouteLines;

    private final Type mType;

    public RouteLineAdapter(Context context, List<? extends RouteLine> routeLines, Type type) {
        mContext = context;
        mRouteLines = routeLines;
        mType = type;
    }

    @Override
    public int getCount() {
        // A null route list shows as an empty list.
        return mRouteLines == null ? 0 : mRouteLines.size();
    }

    @Override
    public Object getItem(int position) {
        return mRouteLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setPadding(24, 24, 24, 24);
        RouteLine line = mRouteLines.get(position);
        // A distance of 1000 or more is divided by 1000, shown with one decimal and labeled with
        // the km string; Locale.US keeps the decimal point a dot. For example, 1500 gives 1.5,
        // while 999 stays 999 with the m label.
        String distance = line.getDistance() >= 1000
                ? String.format(java.util.Locale.US, "%.1f %s", line.getDistance() / 1000f, mContext.getString(R.string.baidu_distance_km))
                : line.getDistance() + " " + mContext.getString(R.string.baidu_distance_m);
        // Rows are numbered from 1. The duration is divided by 60 and the remainder dropped, so
        // 150 becomes 2.
        view.setText((position + 1) + ". " + distance + "  " + (line.getDuration() / 60) + mContext.getString(R.string.baidu_time_m));
        return view;
    }
}
