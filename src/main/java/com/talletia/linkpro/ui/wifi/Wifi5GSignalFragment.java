/*
 * Shows the 5 GHz channels found by a Wi-Fi scan as a list, ordered so that channels with fewer
 * hotspots and a lower signal level come first, and lets the user start an automatic channel
 * optimisation. Scan results arrive through the view model's `mApChannelInfo` LiveData, and each
 * change calls `updateViews`. `updateViews` either builds the sorted list for `WifiChannelAdapter`
 * or shows the searching animation with the optimise button greyed out. `onResume` starts a scan
 * and wires the optimise button. Its click handler picks between a notice dialog and a confirm
 * dialog; confirming starts the optimisation and clears the list.
 */
package com.talletia.linkpro.ui.wifi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;

import java.util.ArrayList;
import java.util.List;

public class Wifi5GSignalFragment extends Fragment {
    private static final String TAG = "Wifi5GSignalFragment";

    @BindView(R.id.textView_check_level)
    TextView mChannelIndexOne;
    @BindView(R.id.searchingText)
    TextView mSearchingText;
    @BindView(R.id.textview_optimize)
    TextView mOneKeyOptimize;
    @BindView(R.id.recyclerView_limit1)
    RecyclerView mRecyclerViewLimit;
    @BindView(R.id.searching_layout)
    View mRefreshing;
    /**
     * Replaced by a new empty adapter whenever `updateViews` shows the searching state, so
     * `onResume` and `updateViews` attach whichever instance is current.
     */
    private WifiChannelAdapter mAdapter;
    /**
     * Stays null until `onViewCreated` runs, yet `updateViews` calls `isRunning` on it in both
     * branches.
     */
    private AnimationDrawable mDrawing = null;
    /**
     * Created in `onCreate` with this fragment as owner, so scan results survive configuration
     * changes.
     */
    private Wifi5GSignalViewModel mViewModel;

    /**
     * Returns the SSID from `WifiManager`, or "" when there is no connection info. The SSID is
     * returned as the system gives it, so any surrounding quotes are kept.
     */
    private String getWifiName() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        String tmpWifiName = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            tmpWifiName = wifiInfo.getSSID();
        }

        // When the system hides the SSID, falls back to the extra info of the active network.
        if ("<unknown ssid>".equalsIgnoreCase(tmpWifiName)) {
            ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            tmpWifiName = info.getExtraInfo();
        }
        return tmpWifiName;
    }

    /**
     * Rebuilds the list from `mApChannelInfo` and switches between the result state and the
     * searching state. It is safe to call from observers because LiveData only delivers while the
     * fragment is started, which is after `onViewCreated` has set `mDrawing` and `mRefreshing`.
     */
    private void updateViews() {
        // Reattaches a fresh layout manager and the current adapter, because the empty branch may
        // have hidden the list or swapped the adapter.
        if (mRecyclerViewLimit != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerViewLimit.setLayoutManager(layoutManager);
            mRecyclerViewLimit.setAdapter(mAdapter);
            mRecyclerViewLimit.setVisibility(View.VISIBLE);
        }

        // The scan list is expected to keep entries of the same channel next to each other,
        // because runs are split only where the channel changes.
        if (mViewModel.mApChannelInfo.getValue() != null && mViewModel.mApChannelInfo.getValue().size() > 0) {
            int channel_num = 0;
            WifiChannelSettings tempLimitsSave = new WifiChannelSettings();
            WifiChannelSettings.ChannelInfo channelInfo;
            for (int i = 0; i < mViewModel.mApChannelInfo.getValue().size(); i++) {
                // These UI changes sit inside the loop and so repeat for every entry. They run
                // only when the list is non-empty, so they take effect once there is data.
                mRefreshing.setVisibility(View.GONE);
                if (mDrawing.isRunning()) {
                    mDrawing.stop();
                }
                if (mOneKeyOptimize != null) {
                    mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_blue));
                    mOneKeyOptimize.setEnabled(true);
                }

                channelInfo = new WifiChannelSettings.ChannelInfo();
                String ssid = mViewModel.mApChannelInfo.getValue().get(i).getSsid();
                // Only entries with a non-empty SSID count as hotspots, so a channel whose entries
                // all lack an SSID reports 0.
                if (!TextUtils.isEmpty(ssid)) {
                    channel_num++;
                }
                // Closes a run when the next entry has another channel. For example, entries (36,
                // "A"), (36, "B"), (40, "") give channel 36 with 2 hotspots when i is 1, then
                // reset the count.
                if ((i + 1) != mViewModel.mApChannelInfo.getValue().size() && (mViewModel.mApChannelInfo.getValue().get(i + 1).getChannel() != mViewModel.mApChannelInfo.getValue().get(i).getChannel())) {
                    channelInfo.channelIndex = mViewModel.mApChannelInfo.getValue().get(i).getChannel();
                    // Negative levels are clamped to 0, so the ordering passes below, which run
                    // from 0, can place them.
                    channelInfo.rssilevel = mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() > 0 ? mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() : 0;
                    channelInfo.hotspotnum = channel_num;
                    // The level and the current-channel flag come from the last entry of the run,
                    // not from the whole run.
                    channelInfo.iscurrent = mViewModel.mApChannelInfo.getValue().get(i).getIsMe();
                    tempLimitsSave.mLimitList.add(channelInfo);
                    channel_num = 0;
                } else if ((i + 1) == mViewModel.mApChannelInfo.getValue().size()) {
                    channelInfo.channelIndex = mViewModel.mApChannelInfo.getValue().get(i).getChannel();
                    channelInfo.rssilevel = mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() > 0 ? mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() : 0;
                    channelInfo.hotspotnum = channel_num;
                    channelInfo.iscurrent = mViewModel.mApChannelInfo.getValue().get(i).getIsMe();
                    tempLimitsSave.mLimitList.add(channelInfo);
                }
            }
            WifiChannelSettings resortLimitsSave = new WifiChannelSettings();

            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < tempLimitsSave.mLimitList.size(); j++) {
                    if (tempLimitsSave.mLimitList.get(j).hotspotnum == i) {
                        resortLimitsSave.mLimitList.add(tempLimitsSave.mLimitList.get(j));
                    }
                }
            }
            // group channels by hotspot count (0, 1, 2, 3, more), each group ordered by signal level
            WifiChannelSettings tempLimits0 = new WifiChannelSettings();
            WifiChannelSettings tempLimits1 = new WifiChannelSettings();
            WifiChannelSettings tempLimits2 = new WifiChannelSettings();
            WifiChannelSettings tempLimits3 = new WifiChannelSettings();
            WifiChannelSettings tempLimits4 = new WifiChannelSettings();

            // Each group is first filtered out of `tempLimitsSave` in scan order, then reordered
            // by level.
            for (int i = 0; i < tempLimitsSave.mLimitList.size(); i++) {
                if (tempLimitsSave.mLimitList.get(i).hotspotnum == 0) {
                    tempLimits0.mLimitList.add(tempLimitsSave.mLimitList.get(i));
                }
            }

            WifiChannelSettings resortLimits0 = new WifiChannelSettings();
            // Orders by making one pass per level from 0 to 19 and appending matches. Entries with
            // equal levels keep their scan order: levels [3, 1, 3] come out as 1, 3, 3.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < tempLimits0.mLimitList.size(); j++) {
                    if (tempLimits0.mLimitList.get(j).rssilevel == i) {
                        resortLimits0.mLimitList.add(tempLimits0.mLimitList.get(j));
                    }
                }
            }
            for (int j = 0; j < tempLimitsSave.mLimitList.size(); j++) {
                if (tempLimitsSave.mLimitList.get(j).hotspotnum == 1) {
                    tempLimits1.mLimitList.add(tempLimitsSave.mLimitList.get(j));
                }
            }

            WifiChannelSettings resortLimits1 = new WifiChannelSettings();

            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < tempLimits1.mLimitList.size(); j++) {
                    if (tempLimits1.mLimitList.get(j).rssilevel == i) {
                        resortLimits1.mLimitList.add(tempLimits1.mLimitList.get(j));
                    }
                }
            }
            for (int j = 0; j < tempLimitsSave.mLimitList.size(); j++) {
                if (tempLimitsSave.mLimitList.get(j).hotspotnum == 2) {
                    tempLimits2.mLimitList.add(tempLimitsSave.mLimitList.get(j));
                }
            }
            WifiChannelSettings resortLimits2 = new WifiChannelSettings();

            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < tempLimits2.mLimitList.size(); j++) {
                    if (tempLimits2.mLimitList.get(j).rssilevel == i) {
                        resortLimits2.mLimitList.add(tempLimits2.mLimitList.get(j));
                    }
                }
            }
            for (int j = 0; j < tempLimitsSave.mLimitList.size(); j++) {
                if (tempLimitsSave.mLimitList.get(j).hotspotnum == 3) {
                    tempLimits3.mLimitList.add(tempLimitsSave.mLimitList.get(j));
                }
            }
            WifiChannelSettings resortLimits3 = new WifiChannelSettings();

            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < tempLimits3.mLimitList.size(); j++) {
                    if (tempLimits3.mLimitList.get(j).rssilevel == i) {
                        resortLimits3.mLimitList.add(tempLimits3.mLimitList.get(j));
                    }
                }
            }
            for (int j = 0; j < tempLimitsSave.mLimitList.size(); j++) {
                // All channels with more than three hotspots share this last group.
                if (tempLimitsSave.mLimitList.get(j).hotspotnum > 3) {
                    tempLimits4.mLimitList.add(tempLimitsSave.mLimitList.get(j));
                }
            }
            WifiChannelSettings resortLimits4 = new WifiChannelSettings();

            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < tempLimits4.mLimitList.size(); j++) {
                    if (tempLimits4.mLimitList.get(j).rssilevel == i) {
                        resortLimits4.mLimitList.add(tempLimits4.mLimitList.get(j));
                    }
                }
            }
            // Joins the groups in the order 0, 1, 2, 3, then more, so the hotspot count is the
            // primary key and the level the secondary key.
            WifiChannelSettings Limits0124 = new WifiChannelSettings();
            if (resortLimits0.mLimitList.size() > 0) {
                for (int i = 0; i < resortLimits0.mLimitList.size(); i++) {
                    Limits0124.mLimitList.add(resortLimits0.mLimitList.get(i));
                }
            }
            if (resortLimits1.mLimitList.size() > 0) {
                for (int i = 0; i < resortLimits1.mLimitList.size(); i++) {
                    Limits0124.mLimitList.add(resortLimits1.mLimitList.get(i));
                }
            }
            if (resortLimits2.mLimitList.size() > 0) {
                for (int i = 0; i < resortLimits2.mLimitList.size(); i++) {
                    Limits0124.mLimitList.add(resortLimits2.mLimitList.get(i));
                }
            }
            if (resortLimits3.mLimitList.size() > 0) {
                for (int i = 0; i < resortLimits3.mLimitList.size(); i++) {
                    Limits0124.mLimitList.add(resortLimits3.mLimitList.get(i));
                }
            }
            if (resortLimits4.mLimitList.size() > 0) {
                for (int i = 0; i < resortLimits4.mLimitList.size(); i++) {
                    Limits0124.mLimitList.add(resortLimits4.mLimitList.get(i));
                }
            }

            // The adapter keeps this list object itself, so a later change to it shows up on the
            // next bind.
            mAdapter.setChannelList(Limits0124.mLimitList);
            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        } else {
            // Null or empty results mean a scan is still pending: the spinner runs, the button is
            // disabled and an empty, hidden list replaces the old rows.
            mRefreshing.setVisibility(View.VISIBLE);
            if (!mDrawing.isRunning()) {
                mDrawing.start();
            }
            if (mOneKeyOptimize != null) {
                mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_grey));
                mOneKeyOptimize.setEnabled(false);
            }
            // A fresh adapter with a null list reports zero items, which drops the previous
            // results.
            mAdapter = new WifiChannelAdapter();
            mAdapter.setChannelList(null);
            if (mRecyclerViewLimit != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerViewLimit.setLayoutManager(layoutManager);
                mRecyclerViewLimit.setAdapter(mAdapter);
                mRecyclerViewLimit.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Builds a centred, bold, black dialog title. Its top and bottom padding come from dimension
     * resources.
     */
    public TextView customTitle(String title) {
        TextView customTitle = new TextView(getContext());
        customTitle.setGravity(Gravity.CENTER);
        customTitle.getPaint().setFakeBoldText(true);
        // `applyDimension` with pixel units returns 16 unchanged, and `setTextSize(float)` reads
        // it as sp, so the title is 16sp.
        customTitle.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16.0F, getResources().getDisplayMetrics()));
        customTitle.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_18), 0, getResources().getDimensionPixelSize(R.dimen.padding_16));
        customTitle.setTextColor(Color.BLACK);
        customTitle.setText(title);
        return customTitle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(Wifi5GSignalViewModel.class);
        // Any new value, including the empty list set in `onStop` and the null set after
        // optimising, triggers a rebuild.
        mViewModel.mApChannelInfo.observe(this, mApChannel -> {
            updateViews();
        });
        // The loading flag's value is ignored; it only forces a refresh.
        mViewModel.mIsShowLoading.observe(this, showLoading -> {
            updateViews();
        });
        // Created here so that `onResume` has an adapter to attach before any results exist.
        mAdapter = new WifiChannelAdapter();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_optimize_5g, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh scan on every resume; results come back through the `mApChannelInfo`
        // observer.
        mViewModel.scanWifiChannel();
        if (mRecyclerViewLimit != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerViewLimit.setLayoutManager(layoutManager);
            mRecyclerViewLimit.setAdapter(mAdapter);
            mRecyclerViewLimit.setVisibility(View.VISIBLE);
        }
        // Resets the button to its enabled blue look on each resume. `updateViews` below greys it
        // out again if no results are present.
        if (mOneKeyOptimize != null) {
            mOneKeyOptimize.setText(R.string.wifi_one_key_optimize);
            mOneKeyOptimize.setEnabled(true);
            mOneKeyOptimize.setTextColor(getResources().getColor(R.color.white_100));
            mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_blue));
            mOneKeyOptimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With results present, an entry marked as the current channel decides the
                    // choice. A level under 6 on that entry, or no such entry at all, shows the
                    // notice dialog instead of optimising. A null or empty list falls through to
                    // the confirm dialog.
                    if (mViewModel.mApChannelInfo.getValue() != null && mViewModel.mApChannelInfo.getValue().size() > 0) {
                        boolean iscontainme = false;
                        for (int i = 0; i < mViewModel.mApChannelInfo.getValue().size(); i++) {
                            if (mViewModel.mApChannelInfo.getValue().get(i).getIsMe()) {
                                iscontainme = true;
                                // Returns at the first current-channel entry whose level is below
                                // 6. For example, a level of 4 stops here, while a level of 7
                                // keeps scanning the list.
                                if (mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() < 6) {
                                    showConfirmDilog();
                                    return;
                                }
                            }
                        }
                        if (!iscontainme) {
                            showConfirmDilog();
                            return;
                        }
                    }
                    showActionDilog();
                }
            });
        }
        updateViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the results so that the next `onResume` opens in the searching state until the
        // new scan delivers. While stopped, the observer is inactive, so this does not redraw at
        // once.
        mViewModel.mApChannelInfo.setValue(new ArrayList<>());
    }

    @SuppressLint("InvalidR2Usage")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the views by id on the inflated layout. `mChannelIndexOne` is not assigned
        // here.
        mRecyclerViewLimit = view.findViewById(R.id.recyclerView_limit1);
        mOneKeyOptimize = view.findViewById(R.id.textview_optimize);
        mRefreshing = view.findViewById(R.id.searching_layout);
        // The image view's drawable must be an `AnimationDrawable`, or this cast throws.
        mDrawing = (AnimationDrawable) ((ImageView) view.findViewById(R.id.searching_imagevieew)).getDrawable();
        mSearchingText = view.findViewById(R.id.searchingText);
    }

    /**
     * Gives the positive button's layout params a weight of 10 and applies the same params object
     * to both buttons. It then moves the window to the bottom with a margin. The button part needs
     * the dialog to be showing, because the buttons exist only after `show`.
     */
    public void setDialogButtonStyle(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Button btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnCan = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
            layoutParams.weight = 10;
            btnOk.setLayoutParams(layoutParams);
            btnCan.setLayoutParams(layoutParams);
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        int dialogBottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin);
        // `verticalMargin` is a fraction of the screen height. For example, a 48px margin on a
        // 2400px screen gives 0.02.
        layoutParams.verticalMargin = (float) dialogBottomMargin / getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Asks for confirmation before optimising. Cancel does nothing.
     */
    public void showActionDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(getString(R.string.attention)));
        LinearLayout dilog_view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_5g_optimize, null);
        builder.setView(dilog_view);
        TextView event = dilog_view.findViewById(R.id.viewText);
        event.setText(getString(R.string.wifi_settings_save_alert_tips));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSearchingText.setText(R.string.wifi_one_key_optimizeing);
                mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_grey));
                // After requesting the optimisation, setting the list to null makes `updateViews`
                // show the searching state until new results arrive.
                mViewModel.optimizeWifiChannelAutomatically(1);
                mViewModel.mApChannelInfo.setValue(null);
                updateViews();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Styled after `show`, because `setDialogButtonStyle` only touches the buttons of a
        // showing dialog.
        setDialogButtonStyle(dialog);
    }

    /**
     * Shows a notice with only an OK button, used when the click handler decides optimising should
     * not proceed.
     */
    public void showConfirmDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(getString(R.string.attention)));
        LinearLayout dilog_view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_5g_optimize, null);
        builder.setView(dilog_view);
        TextView event = dilog_view.findViewById(R.id.viewText);
        event.setText(getString(R.string.wifi_no_use_to_optimize));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        setDialogButtonStyle(dialog);
    }

    /**
     * Turns null or empty input into "" and removes every double quote. For example, "\"Home\""
     * becomes "Home".
     */
    public String stringReplace(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str.replace("\"", "");
    }

    /**
     * Holds the row views from `wifi_channel_item_layout`, found once when the row is created.
     */
    public static class WifiChannelViewHolder extends RecyclerView.ViewHolder {
        public WifiStrengthIndicator mWifiStengthIndicator;
        public TextView mChannelnow;
        public TextView mChannelNum;
        public TextView mHotspotNum;

        public WifiChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            mChannelNum = itemView.findViewById(R.id.textView_check_level);
            mHotspotNum = itemView.findViewById(R.id.wifi_num);
            mChannelnow = itemView.findViewById(R.id.wifi_now);
            mWifiStengthIndicator = itemView.findViewById(R.id.wifi_strength_indicator_index);
        }
    }

    /**
     * A mutable list of per-channel rows. `updateViews` builds it and the adapter reads it
     * directly.
     */
    public static class WifiChannelSettings {
        public List<ChannelInfo> mLimitList = new ArrayList<>();

        /**
         * One row per channel run. `rssilevel` is never negative, `hotspotnum` counts entries with
         * an SSID, and `iscurrent` marks the channel shown as in use.
         */
        public static class ChannelInfo {
            public int channelIndex;
            public int rssilevel;
            public int hotspotnum;
            public boolean iscurrent = false;
        }
    }

    /**
     * Inner class, because it reads the fragment's resources and context when it binds and
     * inflates rows.
     */
    public class WifiChannelAdapter extends RecyclerView.Adapter<WifiChannelViewHolder> {
        private List<WifiChannelSettings.ChannelInfo> mChannelInfoList;

        @Override
        public int getItemCount() {
            // A null list, as set in the searching state, counts as zero rows.
            return this.mChannelInfoList != null ? this.mChannelInfoList.size() : 0;
        }

        public void setChannelList(List<WifiChannelSettings.ChannelInfo> dataset) {
            // Stores the reference without copying, so the caller must call a notify method
            // afterwards.
            mChannelInfoList = dataset;
        }

        @Override
        public void onBindViewHolder(@NonNull WifiChannelViewHolder holder, int position) {
            WifiChannelSettings.ChannelInfo data = mChannelInfoList.get(position);
            // Null entries leave the recycled row showing its previous content.
            if (data == null) {
                return;
            }
            String channelNum = getResources().getString(R.string.wifi_signal_channel, data.channelIndex);
            holder.mChannelNum.setText(channelNum);

            String strNumber = getResources().getString(R.string.wifi_signal_how_many_hotpot, data.hotspotnum);
            holder.mHotspotNum.setText(strNumber);

            holder.mWifiStengthIndicator.setWifiSignalStrength(data.rssilevel);
            // The "current" label is shown only for the channel flagged as in use and hidden
            // otherwise, because rows are recycled.
            holder.mChannelnow.setVisibility(data.iscurrent ? View.VISIBLE : View.GONE);
        }

        @Override
        @NonNull
        public WifiChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.wifi_channel_item_layout, parent, false);
            return new WifiChannelViewHolder(itemView);
        }
    }
}
