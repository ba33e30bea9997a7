/*
 * Shows protection records from WlanProtectViewModel in a RecyclerView and offers a delete mode in
 * which the same records appear as checkable rows in a ListView.
 * updateWlanProtectRecordSessionView copies the records into dataList sessions and decides which
 * list and whether the delete button bar are visible; it reruns on resume, on each onChanged call
 * and on each mode change. The menu's delete item first switches into delete mode and afterwards
 * toggles select-all. viewMode, selectCount and dataList are the shared state that the title, the
 * menu icon and the OK button read. Cancel and OK return to normal mode, with OK first passing
 * through the delete limit check.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an Observer so that each onChanged call refreshes the record adapter and then rebuilds
 * the sessions.
 */
public class WlanProtectRecord extends BaseFragment implements Observer<Object> {
    private static final String TAG = "WlanProtectRecord";
    private static final int MAX_RULE_NUMBER = 10;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.recyclerView_record)
    RecyclerView mRecyclerViewRecord;
    private WlanProtectViewModel mViewModel;
    private MenuItem mMenuIcon;
    private String mMac;
    /**
     * Reference to the view model's record list, taken in initViews; until then it is null, which
     * makes each session rebuild return early.
     */
    private List<WlanProtectRecordInfo.Record> mRecordinfos;
    private ParentControlAdapter mAdapter;
    private LinearLayout DeleteLayout;
    private Button mOkButton;
    /**
     * Either MODE_NORMAL, where the RecyclerView shows, or MODE_DELETE, where the checkable
     * ListView and button bar show; every session rebuild reads it to pick the visible list.
     */
    private int viewMode = WlanProtectRecordSession.MODE_NORMAL;
    /**
     * Count of checked sessions. selectSession moves it by increments, while selectAllSession and
     * each rebuild set it outright; it is never recounted from dataList.
     */
    private int selectCount = 0;
    private BaseAdapter adapter = null;
    private ListView listView;
    /**
     * The same list instance is handed to the ListView adapter, so it is cleared and refilled in
     * place, never replaced.
     */
    private List<WlanProtectRecordSession> dataList = new ArrayList<WlanProtectRecordSession>();
    private boolean mSelectedAll = false;

    /**
     * Updates viewMode and the mode of the sessions already in dataList; sessions created by a
     * later rebuild start with their own default mode.
     */
    private void changeViewMode(int mode) {
        ZLog.d(TAG, "changeViewMode: mode =" + mode);
        viewMode = mode;
        for (WlanProtectRecordSession session : dataList) {
            session.setMode(mode);
        }
    }

    /**
     * Returns true when every session is checked, including when dataList is empty; once an
     * unchecked session is seen the result stays false, e.g. checked states true, false, true give
     * false.
     */
    private boolean isSelectedAll() {
        boolean result = true;
        for (WlanProtectRecordSession session : dataList) {
            if (result && session.isChecked()) {
                continue;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu item. In delete mode with 3
     * sessions: 1 or 2 checked shows done_all, 3 shows ic_done_all_off, 0 shows the unchecked box;
     * with no sessions, 0 equals the size, so ic_done_all_off is used.
     */
    private void setActionBarIcon() {
        if (mMenuIcon == null) {
            return;
        }
        ZLog.d(TAG, "setActionBarIcon: viewMode = " + viewMode + " selectCount=" + selectCount);
        if (viewMode == WlanProtectRecordSession.MODE_NORMAL) {
            mMenuIcon.setIcon(R.drawable.delete_black);
        } else {
            if (selectCount > 0 && selectCount < dataList.size()) {
                mMenuIcon.setIcon(R.drawable.done_all);
            } else if (selectCount == dataList.size()) {
                mMenuIcon.setIcon(R.drawable.ic_done_all_off);
            } else {
                mMenuIcon.setIcon(R.drawable.btn_checkbox_off_normal);
            }
        }
    }

    /**
     * Outside delete mode the parameter is ignored; in delete mode it fills the format argument of
     * the count title.
     */
    private void setActionBarTitle(int selectCount) {
        ZLog.d(TAG, "setActionBarTitle: num = " + selectCount);
        String title;
        if (viewMode != WlanProtectRecordSession.MODE_DELETE) {
            title = getResources().getString(R.string.parent_control_title);
        } else {
            title = getResources().getString(
                    R.string.checked_delete_item_num, selectCount);
        }
        getActivity().setTitle(title);
    }

    private void showDeleteLimiteTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(getString(R.string.delete_limite_tips));
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZLog.d(TAG, "mMac = " + mMac);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.create().show();
    }

    private void showMaxRuleTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dlg_mention_title));
        builder.setMessage(getString(R.string.limite_time_tips));
        builder.setPositiveButton(getString(R.string.btn_ok), null);
        builder.create().show();
    }

    /**
     * The OK button is enabled only while at least one session is checked, so a press on it always
     * comes with a selection.
     */
    private void updateOkButtonStatus() {
        mOkButton.setEnabled(selectCount > 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The view model is scoped to this fragment, so it outlives configuration changes but is
        // not shared with the host activity.
        mViewModel = new ViewModelProvider(this).get(WlanProtectViewModel.class);
        // The MAC address comes from the host activity's intent extra "mac_addr" and is null if
        // the extra is absent.
        mMac = getActivity().getIntent().getStringExtra("mac_addr");
        ZLog.d(TAG, "mMac = " + mMac);
        mAdapter = new ParentControlAdapter();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.wlan_protect_record, container, false);
        // The delete button bar and the ListView start hidden; the rebuild below changes them only
        // when there are records.
        DeleteLayout = view.findViewById(R.id.wlan_protect_record_delete_button_layout);
        mOkButton = view.findViewById(R.id.ok_button);

        DeleteLayout.setVisibility(View.GONE);
        listView = view.findViewById(R.id.session_listview);
        // This runs before the ListView adapter exists, which is why the rebuild checks adapter
        // for null.
        updateWlanProtectRecordSessionView();
        adapter = new WlanProtectRecordSessionViewAdapter(dataList, getActivity());
        listView.setAdapter(adapter);
        addListViewClickListener();
        listView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewRecord.setLayoutManager(layoutManager);
        // Both the RecyclerView adapter and mRecordinfos take the list the view model returns
        // here; later updateViews calls hand the adapter a fresh reference, but mRecordinfos is
        // set only here.
        mAdapter.setRecordInfos(mViewModel.getWlanProtectRecordInfos().mRecordinfors);
        mRecyclerViewRecord.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
        mRecordinfos =  mViewModel.getWlanProtectRecordInfos().mRecordinfors;
        updateWlanProtectRecordSessionView();
        mRecyclerViewRecord.setAdapter(mAdapter);
    }

    private void updateViews() {
        ZLog.d(TAG, "updateViews");
        // The empty check reads the count before the list is set again below, so it reflects the
        // previous update; the RecyclerView stays visible in both branches.
        if (mAdapter.getItemCount() == 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerViewRecord.setVisibility(View.VISIBLE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerViewRecord.setVisibility(View.VISIBLE);
        }
        mAdapter.setRecordInfos(mViewModel.getWlanProtectRecordInfos().mRecordinfors);
        mAdapter.notifyDataSetChanged();
        setActionBarIcon();
        // Invalidating the menu reruns onPrepareOptionsMenu, which hides the delete item when
        // there are no records.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Rebuilds dataList from mRecordinfos and resets selectCount, then applies viewMode to the
     * visible views, the title, the icon and the OK button.
     */
    private void updateWlanProtectRecordSessionView() {
        dataList.clear();
        selectCount = 0;
        // With a null or empty list, all visibilities keep their previous state.
        if (mRecordinfos == null || mRecordinfos.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateOkButtonStatus();
            return;
        }
        ZLog.d(TAG, "mRecordinfos.size() = " + mRecordinfos.size());
        // New sessions start unchecked, so check marks are lost on every rebuild. selectCount is
        // reset to match.
        for (int i = 0; i < mRecordinfos.size(); i++) {
            WlanProtectRecordInfo.Record p_filter = mRecordinfos.get(i);
            WlanProtectRecordSession tParentControlSession = new WlanProtectRecordSession();
            tParentControlSession.setTile(p_filter.title);
            tParentControlSession.setTime(p_filter.time);
            tParentControlSession.setSummary(p_filter.summary);
            dataList.add(tParentControlSession);
        }
        // Only here do the two lists switch visibility: delete mode shows the ListView and button
        // bar, and normal mode shows the RecyclerView.
        if (viewMode == WlanProtectRecordSession.MODE_DELETE) {
            DeleteLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            mRecyclerViewRecord.setVisibility(View.GONE);
        } else {
            DeleteLayout.setVisibility(View.GONE);
            mRecyclerViewRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        setActionBarIcon();
        setActionBarTitle(selectCount);
        updateOkButtonStatus();
    }

    /**
     * Binds records to rows of the normal-mode RecyclerView; it holds the list by reference, so
     * notifyDataSetChanged shows changes made to that list.
     */
    public class ParentControlAdapter extends RecyclerView.Adapter<ParentControlViewHolder> {
        private List<WlanProtectRecordInfo.Record> mRecordInfos;

        @Override
        public int getItemCount() {
            return mRecordInfos != null ? mRecordInfos.size() : 0;
        }

        /**
         * The list must not be null, because its size is read for the log before it is stored.
         */
        public void setRecordInfos(List<WlanProtectRecordInfo.Record> mRecordinfors) {
            ZLog.d(TAG, "len = " + mRecordinfors.size());
            mRecordInfos = mRecordinfors;
        }

        @Override
        public void onBindViewHolder(@NonNull ParentControlViewHolder holder, int position) {
            WlanProtectRecordInfo.Record p_filter = mRecordInfos.get(position);
            holder.mTitle.setText(p_filter.title);
            holder.mTime.setText(p_filter.time);
            holder.mSummary.setText(p_filter.summary);
            holder.itemView.setOnClickListener(view -> {
            });
        }

        @NonNull
        @Override
        public ParentControlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row its layout params;
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(WlanProtectRecord.this.getContext()).inflate(
                    R.layout.wlan_protext_record_item_layout, parent, false);
            return new ParentControlViewHolder(view);
        }
    }

    public static class ParentControlViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mTime;
        public TextView mSummary;

        public ParentControlViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mSummary = itemView.findViewById(R.id.summary);
            mTime = itemView.findViewById(R.id.time);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        setActionBarIcon();
        ZLog.d(TAG, "onPrepareOptionsMenu");
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0) {
                // The delete item is hidden while the RecyclerView has no records, so delete mode
                // cannot be entered on an empty list from the menu.
                menu.findItem(R.id.item_delete).setVisible(false);
            } else {
                menu.findItem(R.id.item_delete).setVisible(true);
            }
        }
        mMenuIcon = menu.findItem(R.id.item_delete);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delete) {
            if (viewMode != WlanProtectRecordSession.MODE_DELETE) {
                changeViewMode(WlanProtectRecordSession.MODE_DELETE);
                updateWlanProtectRecordSessionView();
                setActionBarIcon();
                setActionBarTitle(selectCount);
                updateOkButtonStatus();
            } else {
                boolean isAll = isSelectedAll();
                if (isAll) {
                    selectAllSession(false);
                } else {
                    selectAllSession(true);
                }

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here means check marks are cleared whenever the fragment resumes.
        updateWlanProtectRecordSessionView();
    }

    /**
     * Returns to normal mode; the final selectAllSession(false) also resets the title and disables
     * OK.
     */
    public void cancelButtonClick() {
        ZLog.d(TAG, "cancelButtonClickHandler:");
        changeViewMode(WlanProtectRecordSession.MODE_NORMAL);
        updateWlanProtectRecordSessionView();
        setActionBarIcon();
        selectAllSession(false);
    }

    public void sureButtonClick() {
        // With more than one session and all of them checked, deletion is refused with a tips
        // dialog; otherwise removal runs and the view returns to normal mode. E.g. 2 of 2 checked
        // shows the dialog, while 1 of 1 or 2 of 3 does not.
        if (isSelectedAll() && dataList != null && dataList.size() > 1) {
            showDeleteLimiteTipsDialog();
        } else {
            removeItemParentControl();
            changeViewMode(WlanProtectRecordSession.MODE_NORMAL);
            updateWlanProtectRecordSessionView();
            selectAllSession(false);
        }
        ZLog.d(TAG, "sureButtonClickHandler: selectCount = ");
    }

    public void removeItemParentControl() {
    }

    /**
     * Redraws the ListView rows from dataList; adapter exists only after onCreateView.
     */
    public void notifydata() {
        ZLog.d(TAG, "notifydata");
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets every session to the same check state and sets selectCount directly: with 4 sessions,
     * true gives 4 and false gives 0.
     */
    public void selectAllSession(boolean enable) {
        for (WlanProtectRecordSession session : dataList) {
            session.setCheck(enable);
        }
        notifydata();
        selectCount = enable ? dataList.size() : 0;
        setActionBarTitle(enable ? dataList.size() : 0);
        setActionBarIcon();
        updateOkButtonStatus();
    }

    /**
     * Out-of-range positions are ignored. selectCount moves by one per call, so the caller must
     * pass a state that actually changed: with 2 of 5 checked, checking another gives 3.
     */
    public void selectSession(int position, boolean isCheck) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.get(position).setCheck(isCheck);
        notifydata();
        selectCount = isCheck ? selectCount + 1 : selectCount - 1;
        setActionBarTitle(selectCount);

        mSelectedAll = (selectCount == dataList.size()) ? true : false;
        updateOkButtonStatus();
    }

    /**
     * Handles both buttons of the delete bar, wired through WlanProtectRecord_ViewBinding, and
     * dispatches by view id.
     */
    @OnClick({R.id.cancel_button, R.id.ok_button})
    public void addLimit(View view) {
        if (view.getId() == R.id.cancel_button) {
            cancelButtonClick();
        } else if (view.getId() == R.id.ok_button) {
            sureButtonClick();
        }
    }

    @Override
    public void onChanged(Object o) {
        ZLog.d(TAG, "onChanged");
        updateViews();
        updateWlanProtectRecordSessionView();
    }

    private ExcuteDoneCallBack<Boolean> mFinishCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean value) {
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * In delete mode a row tap flips its session's check, then selectSession writes the same state
     * again and moves selectCount by one. Taps in normal mode do nothing.
     */
    public void addListViewClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewMode != WlanProtectRecordSession.MODE_NORMAL) {
                    WlanProtectRecordSession session = dataList.get(position);
                    session.setCheck(!session.isChecked());
                    selectSession(position, session.isChecked());
                    setActionBarIcon();
                }
            }
        });
    }
}
