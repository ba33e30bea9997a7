/*
 * Shows a list of two-line rows in a popup window, backed by a NormalSpinerAdapter made once in
 * init. refreshData passes new lists to that adapter. Tapping a row closes the popup and reports
 * the row's position to the listener given to setItemListener.
 */
package com.talletia.homerouter.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talletia.homegatewayrouter.R;

import java.util.List;

/**
 * @Description spinner窗口
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {

    private final Context mContext;
    private ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    private NormalSpinerAdapter mAdapter;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hrouter_item_spiner_window_layout, null);
        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take key events such as back; the fully transparent drawable
        // means no frame is drawn around the list.
        setFocusable(true);
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        setBackgroundDrawable(drawable);

        mListView = view.findViewById(R.id.listview);

        mAdapter = new NormalSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Dismisses before notifying, so the listener runs with the popup already closed.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }

    public void refreshData(List<String> objects, List<String> objectsMac, int selIndex) {
        // Ignores a null first list or a selIndex of -1 and keeps the old rows; e.g.
        // refreshData(names, macs, -1) changes nothing.
        if (null != objects && selIndex != -1) {
            mAdapter.refreshData(objects, objectsMac, selIndex);
        }
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

}
