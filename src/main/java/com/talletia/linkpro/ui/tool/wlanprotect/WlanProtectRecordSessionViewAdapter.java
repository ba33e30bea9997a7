/*
 * Adapts the fragment's session list to ListView rows that show a title, time, summary and check
 * box. The list is held by reference, so the fragment changes it in place and calls
 * notifyDataSetChanged to refresh. getView reuses recycled rows through a ViewHolder kept in the
 * view tag and rebinds every field, including the check box, on each call.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talletia.linkpro.R;

import java.util.List;

public class WlanProtectRecordSessionViewAdapter extends BaseAdapter {
    private static final String TAG = "WlanProtectRecordSessionViewAdapter";
    private List<WlanProtectRecordSession> sessionList;
    private LayoutInflater mInflater;
    private FragmentActivity activity;
    /**
     * Holds the holder of the row that getView bound most recently; getHolder returns it, not a
     * holder for a chosen position.
     */
    ViewHolder holder;

    public class ViewHolder {
        public TextView mTitle;
        public TextView mTime;
        public TextView mSummary;
        private CheckBox mCheckBox;

        private void setBold(TextView tv, boolean bold) {
            tv.getPaint().setFakeBoldText(bold);
        }

        public void changeToBold(boolean bold_enable) {
        }
    }

    public WlanProtectRecordSessionViewAdapter(List<WlanProtectRecordSession> sessions, FragmentActivity activity) {
        sessionList = sessions;
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return sessionList.size();
    }

    @Override
    public Object getItem(int i) {
        return sessionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    public ViewHolder getHolder() {
        return this.holder;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a new holder; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wlan_protect_item_layout_for_listview, parent, false);
            holder = initviewHolder(convertView, sessionList.get(position));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so a recycled row never keeps the previous position's text
        // or check state.
        showSessionContent(sessionList.get(position), holder);
        return convertView;
    }

    private ViewHolder initviewHolder(View view, WlanProtectRecordSession session) {
        ViewHolder aHolder = new ViewHolder();

        aHolder.mTitle = view.findViewById(R.id.title);
        aHolder.mTime = view.findViewById(R.id.time);
        aHolder.mSummary = view.findViewById(R.id.summary);
        aHolder.mCheckBox = view.findViewById(R.id.check_box_parent_control);
        return aHolder;
    }

    public void showSessionContent(WlanProtectRecordSession session, ViewHolder holder) {
        holder.mTitle.setText(session.getTile());
        holder.mTime.setText(session.getTime());
        holder.mSummary.setText(session.getSummary());
        holder.mCheckBox.setChecked(session.isChecked());
    }

    private void showSessionDel(int position, WlanProtectRecordSession session, ViewHolder holder) {
        holder.mCheckBox.setChecked(true);
    }

}
