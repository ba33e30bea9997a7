/*
 * Shows a NormalSpinerAdapter-backed ListView in a focusable popup sized to its content. The
 * caller fills it through refreshData and registers a listener through setItemListener. A tap on a
 * row closes the popup and then passes that row's index to the listener.
 */
package com.talletia.homegatewayrouter.spinner.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talletia.homegatewayrouter.R;

import java.util.List;

/**
 * A drop-down list of devices (name and MAC a row) under a field; picking a row closes it and
 * tells the listener the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final NormalSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.hrouter_item_spiner_window_layout, null);
        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent colour (alpha 0) is the background, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = view.findViewById(R.id.listview);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The popup is dismissed before the listener runs, so it closes even when no listener is
        // set.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }

    /**
     * A null name list leaves the current rows untouched; otherwise the MAC list and selected
     * index are passed to the adapter unchecked.
     */
    public void refreshData(List<String> objects, List<String> objectsMac, int selIndex) {
        if (objects != null) {
            mAdapter.refreshData(objects, objectsMac, selIndex);
        }
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }
}
