/*
 * Shows one device's list of time-limit rules and lets the user add, edit, switch on or off and
 * delete them, writing every change back through the view model as one semicolon-separated rule
 * string. The view model's mLimitNetworkInfo LiveData drives the screen: each new value reaches
 * onChanged, and updateViews parses the string into Limit objects for the adapter and resets the
 * screen to normal mode. A delete mode, toggled from the options menu, swaps each row's switch for
 * a checkbox and shows a confirm bar. The isDeleteCheck flags on the Limit objects are counted in
 * several places to set the bar's look, the select-all icon and whether a delete removes
 * everything. Deleting every rule calls removeChildren and then deleteLimitNetworkInfo, while a
 * partial delete rebuilds the string from the kept entries and saves it; a
 * ParentControlUpdateEvent on the EventBus triggers a fresh fetch.
 */
package com.talletia.linkpro.ui.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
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
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.ParentControlInfo;
import com.talletia.linkpro.newdevice.event.ParentControlUpdateEvent;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.ui.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("InvalidR2Usage")
public class ParentControlFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "ParentControlFragment";
    /**
     * How long the loading dialog may stay up: the timer started when loading begins closes it
     * after 30 * 1000 ms, even if the loading flag has not turned false by then.
     */
    private static final int VERSION_CHECKING_TIMEOUT_IN_MS = 30 * 1000;
    /**
     * When the list holds exactly this many rules, addLimit shows a tip instead of opening the
     * editor.
     */
    private static final int MAX_RULE_NUMBER = 10;
    /**
     * Dialog id passed to popupDialog and matched in createDialog to build the delete
     * confirmation.
     */
    private static final int DELETE_LIMIT_TIP = 101;

    @BindView(R.id.recyclerView_limit)
    RecyclerView mRecyclerViewLimit;

    @BindView(R.id.network_info_empty)
    LinearLayout mLayoutEmpty;

    @BindView(R.id.button_add_limit)
    Button mBtnAddLimit;

    @BindView(R.id.delete_linearlayout)
    LinearLayout mDeleteLayout;

    @BindView(R.id.delete_ensure_img)
    ImageView mDeleteEnsureImg;

    @BindView(R.id.delete_ensure_tv)
    TextView mDeleteEnsureTv;

    /**
     * Created in initViews; updateViews removes it and adds it again, so the list never holds more
     * than one copy of it.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener onSwipeItemTouchListener;

    private ParentControlAdapter mAdapter;

    /**
     * True while the list is in multi-select delete mode. The adapter reads it while binding to
     * choose between the checkbox and the switch, so each change must be followed by
     * notifyDataSetChanged for the rows to follow.
     */
    private boolean isDeleteStatus = false;

    private ParentControlViewModel mViewModel;

    /**
     * Device MAC taken from the hosting activity's "mac_addr" extra; used for every fetch and
     * delete-all call and sent on to the editor screen.
     */
    private String mMac;

    /**
     * The delete/select-all action item, captured in onPrepareOptionsMenu; it is null until the
     * menu is first prepared, which is why each use checks for null.
     */
    private MenuItem menuItem;

    /**
     * Saves a rule string that already leaves out the removed entries. On success it removes every
     * Limit flagged isDeleteCheck from the adapter's list and redraws it; the menu item's
     * visibility is set from the item count taken before that removal. On failure only the loading
     * dialog is closed and the list stays as it was.
     */
    private void delete(String inforule) {
        showLoadingDialog();
        LimitNetworkInfo limitNetworkInfo = new LimitNetworkInfo();
        limitNetworkInfo.setmChildMacRuleInfo(inforule);

        mViewModel.updateLimitNetworkInfo(limitNetworkInfo,
                new ExcuteDoneCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        if (menuItem != null
                                && mAdapter.getItemCount() == 0) {
                            menuItem.setVisible(false);
                        } else if (menuItem != null) {
                            menuItem.setVisible(true);
                        }
                        // An Iterator is used because removing items inside a for-each loop over
                        // the same list would throw ConcurrentModificationException.
                        Iterator<ParentControlInfo.Limit> it = mAdapter.mLimitList
                                .iterator();
                        while (it.hasNext()) {
                            ParentControlInfo.Limit limit = it.next();
                            if (limit.isDeleteCheck) {
                                it.remove();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        removeLoadingDialog();
                    }

                    @Override
                    public void onFailure() {
                        removeLoadingDialog();
                    }
                });
    }

    /**
     * Clears all rules in two steps: removeChildren runs first and deleteLimitNetworkInfo follows
     * whether it succeeds or fails, so the rule deletion is still tried after a failed first step.
     * mFinishCallBack then empties the adapter and fetches again.
     */
    private void deleteAll() {
        mViewModel.removeChildren(mMac,
                new ExcuteDoneCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean sucess) {
                        mViewModel.deleteLimitNetworkInfo(mMac,
                                mFinishCallBack);
                    }

                    @Override
                    public void onFailure() {
                        mViewModel.deleteLimitNetworkInfo(mMac,
                                mFinishCallBack);
                    }
                });
    }

    /**
     * Shown when the rule limit is reached; the OK button has no listener, so it only closes the
     * dialog.
     */
    private void showMaxRuleTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customTitle(getString(R.string.delete)));
        builder.setMessage(getString(R.string.limite_time_tips));
        builder.setPositiveButton(getString(R.string.btn_ok), null);
        builder.create().show();
    }

    /**
     * Counts checked rows. None checked greys the confirm bar; one or more darkens it. The
     * ic_done_all_off icon appears only when every row is checked: 2 of 3 checked gives the dark
     * bar and the done_all icon, 3 of 3 gives ic_done_all_off. An empty list counts 0, which
     * equals its size, so it also gets ic_done_all_off.
     */
    private void updateMenuSelectAll() {
        int i = 0;
        for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
            if (limit.isDeleteCheck) {
                i++;
            }
        }
        if (i == 0) {
            mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_gray);
            mDeleteEnsureTv.setTextColor(getResources().getColor(R.color.black_28));
        } else {
            mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_black);
            mDeleteEnsureTv.setTextColor(getResources().getColor(R.color.black_70));
        }
        if (menuItem != null
                && mAdapter.mLimitList.size() == i) {
            menuItem.setIcon(R.drawable.ic_done_all_off);
        } else {
            if (menuItem != null) {
                menuItem.setIcon(R.drawable.done_all);
            }
        }
    }

    /**
     * Single handler for the add button and the delete bar's cancel and confirm buttons, told
     * apart by view id.
     */
    @OnClick({R.id.button_add_limit, R.id.delete_cancel, R.id.delete_ensure})
    public void addLimit(View view) {
        if (view.getId() == R.id.button_add_limit) {
            ZLog.d(TAG, "mAdapter.getItemCount() = " + mAdapter.getItemCount());
            Intent intent = new Intent(getContext(), SubActivity.class);
            intent.putExtra("fragment",
                    "com.talletia.linkpro.ui.detail.ParentControlLimitFragment");
            intent.putExtra("title", getString(R.string.edit_limit));
            intent.putExtra("mac", mMac);
            // With no rules the editor gets "addinfo". Otherwise it gets "appendinfo" plus the
            // current rule string to extend, read from mLimitNetworkInfo's current value, so that
            // value must be non-null whenever the list is non-empty.
            if (mAdapter.getItemCount() == 0) {
                intent.putExtra("addinfo", true);
            } else {
                // At exactly MAX_RULE_NUMBER (10) rules the tip is shown and the method returns
                // before starting the editor.
                if (mAdapter.getItemCount() == MAX_RULE_NUMBER) {
                    showMaxRuleTipsDialog();
                    return;
                }
                intent.putExtra("appendinfo", true);
                intent.putExtra("limitnetworkinfo", mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
            }
            startActivity(intent);
        } else if (view.getId() == R.id.delete_cancel){
            // Cancel calls updateMenuStatus, which turns delete mode off when it is on.
            updateMenuStatus();
        } else if (view.getId() == R.id.delete_ensure){
            // Confirmation is asked only when at least one row is checked; with none checked the
            // tap does nothing.
            int i = 0;
            for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                if (limit.isDeleteCheck) {
                    i++;
                }
            }
            if (i > 0){
                popupDialog(DELETE_LIMIT_TIP, false);
            }
        }
    }

    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            case DELETE_LIMIT_TIP:
                CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(getActivity());
                builder.setCustomTitle(customTitle(getString(R.string.delete)));
                builder.setMessage(getString(R.string.delete_limite_tips));
                builder.setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {

                    ZLog.d(TAG, "mMac = " + mMac);
                    // When this device check is false, delete mode is left at once. Otherwise the
                    // mode stays until a later updateViews or loading-flag change resets it.
                    if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                        mDeleteLayout.setVisibility(View.GONE);
                        mBtnAddLimit.setVisibility(View.VISIBLE);
                        isDeleteStatus = false;
                    }
                    int count = 0;
                    for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                        if (limit.isDeleteCheck) {
                            count++;
                        }
                    }
                    if (mAdapter.mLimitList.size() == count) {
                        deleteAll();
                        return;
                    }

                    // Splitting on ';' gives entry 0 as the header, kept as is, and limit n at
                    // entry n + 1. For example "m;a;b;c;" with the second limit checked becomes
                    // "m;a;c;". indexOf finds a limit's position by equality, so the adapter's
                    // list must keep the string's entry order.
                    String[] ruleinfotmp = mViewModel.mLimitNetworkInfo
                            .getValue().getmChildMacRuleInfo().split(";");
                    StringBuilder ruleinfo = new StringBuilder(
                            ruleinfotmp[0] + ";");
                    for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                        if (!limit.isDeleteCheck) {
                            ruleinfo.append(ruleinfotmp[mAdapter.mLimitList
                                    .indexOf(limit) + 1]);
                            ruleinfo.append(";");
                        }
                    }
                    delete(ruleinfo.toString());
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), null);
                return builder.create();
            default:
                return super.createDialog(dialogId);
        }
    }

    @Override
    public void initViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                getContext());
        ((LinearLayoutManager) layoutManager)
                .setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewLimit.setLayoutManager(layoutManager);

        onSwipeItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(
                getContext());
        mRecyclerViewLimit.setAdapter(mAdapter);
        mRecyclerViewLimit.addOnItemTouchListener(onSwipeItemTouchListener);

        mViewModel.mLimitNetworkInfo.observe(this, this);
    }

    @Override
    public void onChanged(Object object) {
        ZLog.d(TAG, "onChanged");
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so update events arrive for the
        // fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        mViewModel = new ViewModelProvider(this).get(ParentControlViewModel.class);
        mMac = getActivity().getIntent().getStringExtra("mac_addr");
        ZLog.d(TAG, "mMac = " + mMac);

        mAdapter = new ParentControlAdapter();
        // Swipe delete for one row. If it is the only rule, the deleteAll path is taken. Otherwise
        // the rule string is rebuilt without the entry at position: "m;a;b;c;" with position 0
        // gives "m;b;c;".
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void deleteClick(int position) {
                mAdapter.getLimitList().get(position);
                if (mAdapter.mLimitList.size() == 1) {
                    deleteAll();
                    return;
                }

                // Rule string: first entry is the MAC, followed by one entry per limit
                String[] ruleinfotmp = mViewModel.mLimitNetworkInfo
                        .getValue().getmChildMacRuleInfo().split(";");
                StringBuilder ruleinfo = new StringBuilder(
                        ruleinfotmp[0] + ";");
                for (ParentControlInfo.Limit limit1 : mAdapter.mLimitList) {
                    if (mAdapter.mLimitList.indexOf(limit1) != position) {
                        ruleinfo.append(ruleinfotmp[mAdapter.mLimitList
                                .indexOf(limit1) + 1]);
                        ruleinfo.append(";");
                    }
                }
                delete(ruleinfo.toString());
            }
        });

        // The view model's loading flag drives the dialog. True shows it and starts the 30-second
        // timer; false hides it and leaves delete mode. Both cases then rebuild the screen.
        mViewModel.mIsShowLoading.observe(this, isOperating -> {
            ZLog.d(TAG, "mIsShowLoading isOperating = " + isOperating);
            if (isOperating) {
                showLoadingDialog();
                mVersionCheckingTimer.start();
            } else {
                removeLoadingDialog();
                mDeleteLayout.setVisibility(View.GONE);
                mBtnAddLimit.setVisibility(View.VISIBLE);
                isDeleteStatus = false;
            }
            updateViews();
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delete_parentcontrol, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.parent_control_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentControlUpdateEvent event) {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mViewModel.getLimitNetworkInfo(mMac);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_delete) {
            ZLog.d(TAG, "item_delete isDeleteStatus = " + isDeleteStatus);
            if (isDeleteStatus) {
                int i = 0;
                for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                    if (limit.isDeleteCheck) {
                        i++;
                    }
                }
                if (mAdapter.mLimitList.size() == i) {
                    for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                        limit.isDeleteCheck = false;
                    }
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.done_all);
                    }
                } else {
                    for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                        limit.isDeleteCheck = true;
                    }
                    if (menuItem != null) {
                        menuItem.setIcon(R.drawable.ic_done_all_off);
                    }
                }
                // After the toggle the count is either 0 or the full size, so the bar turns grey
                // only after clearing, or when the list is empty.
                int count = 0;
                for (ParentControlInfo.Limit limit : mAdapter.mLimitList) {
                    if (limit.isDeleteCheck) {
                        count++;
                    }
                }
                if (count == 0) {
                    mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_gray);
                    mDeleteEnsureTv.setTextColor(getResources().getColor(R.color.black_28));
                } else {
                    mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_black);
                    mDeleteEnsureTv.setTextColor(getResources().getColor(R.color.black_70));
                }
                mAdapter.notifyDataSetChanged();
            } else {

                updateMenuStatus();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        ZLog.d(TAG, "onPrepareOptionsMenu");
        menuItem = menu.findItem(R.id.item_delete);
        if (null == mAdapter) {
            menu.findItem(R.id.item_delete).setVisible(false);
        } else if (mAdapter.getItemCount() == 0) {
            menu.findItem(R.id.item_delete).setVisible(false);
        } else {
            menu.findItem(R.id.item_delete).setVisible(true);
            if (isDeleteStatus) {
                updateMenuSelectAll();
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateMenuStatus() {
        ZLog.d(TAG, "isDeleteStatus = " + isDeleteStatus);
        if (isDeleteStatus) {
            mDeleteLayout.setVisibility(View.GONE);
            mBtnAddLimit.setVisibility(View.VISIBLE);
            isDeleteStatus = false;
            if (menuItem != null) {
                menuItem.setIcon(R.drawable.delete_black);
            }
        } else {
            mDeleteLayout.setVisibility(View.VISIBLE);
            mBtnAddLimit.setVisibility(View.GONE);
            updateMenuSelectAll();
            isDeleteStatus = true;
        }
        // Rebinding all rows makes each one swap between checkbox and switch to match the new
        // mode.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }

    /**
     * Rebuilds the screen from the view model's current value. It leaves delete mode, fills the
     * adapter with an empty list or the parsed rules, shows either the empty layout or the list,
     * sets the menu item's visibility and asks for the options menu to be prepared again.
     */
    private void updateViews() {
        ZLog.d(TAG, "updateViews");
        // Removing before adding keeps repeated calls from stacking copies of the same touch
        // listener.
        mRecyclerViewLimit.removeOnItemTouchListener(onSwipeItemTouchListener);
        mRecyclerViewLimit.addOnItemTouchListener(onSwipeItemTouchListener);
        mDeleteLayout.setVisibility(View.GONE);
        mBtnAddLimit.setVisibility(View.VISIBLE);
        isDeleteStatus = false;
        if (menuItem != null) {
            menuItem.setIcon(R.drawable.delete_black);
        }
        // A null value and the exact string "0" both mean no rules; both device branches then set
        // an empty list.
        if (mViewModel.mLimitNetworkInfo.getValue() == null
                || "0".equals(mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo())) {
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                ZLog.d(TAG, "isTypeOfCurrentManagedDeviceRemote");
                List<ParentControlInfo.Limit> list = new ArrayList<>();
                mAdapter.setLimitList(list);
            } else {
                List<ParentControlInfo.Limit> list = new ArrayList<>();
                mAdapter.setLimitList(list);
            }

        } else {
            ZLog.d(TAG, "getmChildMacRuleInfo = "
                    + mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
            // If parsing returns null the adapter keeps its previous list. When the device check
            // is true, a second parse of the same string replaces the list.
            ParentControlInfo info = ResoveTool
                    .resoveString(mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
            if (null != info) {
                mAdapter.setLimitList(info.mLimitList);
            }
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                ParentControlInfo parseValue = ResoveTool
                        .resoveString(mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
                mAdapter.setLimitList(parseValue.mLimitList);
            }
        }

        if (mAdapter.getItemCount() == 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerViewLimit.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerViewLimit.setVisibility(View.VISIBLE);
        }

        if (menuItem != null
                && mAdapter.getItemCount() == 0) {
            menuItem.setVisible(false);
        } else if (menuItem != null) {
            menuItem.setVisible(true);
        }
        mAdapter.notifyDataSetChanged();
        // Triggers onPrepareOptionsMenu so the delete item's visibility and icon match the new
        // list.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Completion callback shared by both deleteAll paths. On success it empties the adapter's list
     * at once and, unless the device check is true, fetches again so the LiveData observer redraws
     * the screen. Failure does nothing.
     */
    private ExcuteDoneCallBack<Boolean> mFinishCallBack = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean sucess) {
            List<ParentControlInfo.Limit> list = new ArrayList<>();
            mAdapter.setLimitList(list);

            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                return;
            }
            mViewModel.getLimitNetworkInfo(mMac);
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Holds the views of one rule row. mSwitch is private, but the adapter can still reach it
     * because both are nested in the same outer class.
     */
    public static class ParentControlViewHolder
        extends RecyclerView.ViewHolder {
        public TextView mStartTime;
        public TextView mEndTime;
        public TextView mWeek;
        private Switch mSwitch;
        public CheckBox mCheckboxControl;
        public ImageButton mDeleteBtn;
        public RelativeLayout mContentLayout;

        public ParentControlViewHolder(@NonNull View itemView) {
            super(itemView);
            mStartTime = itemView.findViewById(R.id.textView_start_time);
            mEndTime = itemView.findViewById(R.id.textView_end_time);
            mWeek = itemView.findViewById(R.id.textView_week);
            mSwitch = itemView.findViewById(R.id.switch_parent_control);
            mCheckboxControl = itemView.findViewById(R.id.checkbox_control);
            mDeleteBtn = itemView.findViewById(R.id.delete_btn);
            mContentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Lets the adapter report a tap on a row's delete button, passing the position the row had
     * when it was bound.
     */
    public interface OnItemClickListener {
        void deleteClick(int pos);
    }

    /**
     * Inner, not static, so it reads isDeleteStatus, mViewModel and the fragment's getString
     * directly. setLimitList only replaces the list reference, so callers must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public class ParentControlAdapter
        extends RecyclerView.Adapter<ParentControlViewHolder> {
        private List<ParentControlInfo.Limit> mLimitList;
        private OnItemClickListener mOnItemClickListener;

        private List<ParentControlInfo.Limit> getLimitList() {
            return mLimitList;
        }

        /**
         * Turns a week string into day labels. The outer loop goes through days 0 to 6 and
         * compares each character with that digit (48 is the code of '0'), so labels come out
         * Sunday first whatever the input order. "31" gives a leading space, the mon label, a
         * space and the wed label. Characters outside '0' to '6' are skipped, and a repeated digit
         * adds its label twice.
         */
        private String getWeekInfo(CharSequence charSequence) {
            String str = "";
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < charSequence.length(); j++) {
                    if (charSequence.charAt(j) == i + 48) {
                        switch (i + 48) {
                            case '0':
                                str = str + " " + getString(R.string.sun);
                                break;
                            case '1':
                                str = str + " " + getString(R.string.mon);
                                break;
                            case '2':
                                str = str + " " + getString(R.string.tue);
                                break;
                            case '3':
                                str = str + " " + getString(R.string.wed);
                                break;
                            case '4':
                                str = str + " " + getString(R.string.thu);
                                break;
                            case '5':
                                str = str + " " + getString(R.string.fri);
                                break;
                            case '6':
                                str = str + " " + getString(R.string.sat);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            return str;
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setLimitList is first called.
            return null != mLimitList ? mLimitList.size() : 0;
        }

        public void setLimitList(List<ParentControlInfo.Limit> list) {
            // list must be non-null, since its size is logged before it is stored.
            ZLog.d(TAG, "len = " + list.size());
            mLimitList = list;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ParentControlViewHolder holder, int position) {
            ParentControlInfo.Limit limit = mLimitList.get(position);
            holder.mStartTime.setText(limit.startTime);
            holder.mEndTime.setText(limit.endTime);
            holder.mWeek.setText(getWeekInfo(limit.week));
            holder.mSwitch.setChecked("1".equals(limit.enabled));
            if (isDeleteStatus) {
                holder.mCheckboxControl.setVisibility(View.VISIBLE);
                holder.mSwitch.setVisibility(View.GONE);
                holder.mCheckboxControl.setChecked(limit.isDeleteCheck);
            } else {
                holder.mCheckboxControl.setVisibility(View.GONE);
                holder.mSwitch.setVisibility(View.VISIBLE);
            }
            // Stores the checkbox state on the Limit so it survives view recycling, then updates
            // the bar colour and select-all icon.
            holder.mCheckboxControl.setOnClickListener(view -> {
                limit.isDeleteCheck = holder.mCheckboxControl.isChecked();
                updateMenuSelectAll();
            });

            // A switch tap rebuilds the whole rule string from a fresh parse of the current value.
            // The header is mMacAddr; each limit is written as week+start,end,enabled; and the
            // tapped row takes its flag from the switch. For example, a limit with week "135",
            // start "08:00" and end "10:00" switched off is written "135+08:00,10:00,0;". A null
            // callback is passed, so nothing runs on success or failure here.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZLog.d(TAG, "onCheckedChanged");
                    LimitNetworkInfo limitNetworkInfo = new LimitNetworkInfo();
                    ParentControlInfo resoveString = ResoveTool.resoveString(
                            mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());

                    StringBuilder str = new StringBuilder(resoveString.mMacAddr + ";");
                    for (int i = 0; i < resoveString.mLimitList.size(); i++) {
                        ParentControlInfo.Limit limit = resoveString.mLimitList.get(i);
                        if (i == position) {
                            if (holder.mSwitch.isChecked()) {
                                str.append(limit.week).append("+").append(limit.startTime)
                                        .append(",").append(limit.endTime).append(",1").append(";");
                            } else {
                                str.append(limit.week).append("+").append(limit.startTime)
                                        .append(",").append(limit.endTime).append(",0").append(";");
                            }
                        } else {
                            str.append(limit.week).append("+").append(limit.startTime).append(",")
                                    .append(limit.endTime).append(",").append(limit.enabled)
                                    .append(";");
                        }
                    }

                    limitNetworkInfo.setmChildMacRuleInfo(str.toString());
                    mViewModel.updateLimitNetworkInfoEx(limitNetworkInfo, null);
                }
            });

            // A row tap opens the editor in edit mode with that row's fields, the full rule string
            // and the row's position.
            holder.mContentLayout.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(),
                        SubActivity.class);
                intent.putExtra("fragment",
                        "com.talletia.linkpro.ui.detail.ParentControlLimitFragment");
                intent.putExtra("title", getString(R.string.add_limit));
                intent.putExtra("starttime", limit.startTime);
                intent.putExtra("endtime", limit.endTime);
                intent.putExtra("week", limit.week);
                intent.putExtra("enabled", limit.enabled);
                intent.putExtra("limitnetworkinfo",
                        mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
                intent.putExtra("position", position);
                intent.putExtra("isedittime", true);
                startActivity(intent);
            });

            // Sends the position from this bind to the fragment's deleteClick.
            holder.mDeleteBtn.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.deleteClick(position);
                }
            });
        }

        @NonNull
        @Override
        public ParentControlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.parent_control_item_layout, parent, false);
            return new ParentControlViewHolder(view);
        }
    }

    /**
     * Started when the loading flag turns true. Interval and duration are both 30 seconds, so all
     * the work happens in onFinish, which closes the loading dialog.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(VERSION_CHECKING_TIMEOUT_IN_MS,
            VERSION_CHECKING_TIMEOUT_IN_MS) {
        @Override
        public void onTick(long millisUntilFinished) {
            /* called each timer fire time */
        }

        @Override
        public void onFinish() {
            removeLoadingDialog();
            mVersionCheckingTimer.cancel();
            ZLog.d(TAG, "onFinish checking timer");
        }
    };
}
