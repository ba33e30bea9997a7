/*
 * Displays one row per Wi-Fi channel with its hotspot count and signal level, and offers one-tap
 * channel optimization. A view model supplies the scanned access-point entries, and the fragment
 * observes it from onCreate. Any change to either observed value calls updateViews. That method
 * shows a searching animation when the list is null or empty; otherwise it collapses the entries
 * into one row per channel, orders the rows and hands them to the inner adapter. onResume starts a
 * scan and onStop empties the list, so each return to the screen passes through the searching
 * state. The optimize button picks one of two dialogs from createDialog, and confirming the second
 * starts optimization and clears the list again.
 */
package com.talletia.linkpro.ui.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout views are filled twice: the generated binding fills the annotated fields, and
 * onViewCreated fills them again with findViewById. Only the binding sets mSearchingText.
 */
public class Wifi24GSignalFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "Wifi24GSignalFragment";
    private static final int K_BIT_PER_SECOND = 1024;
    private static final int M_BIT_PER_SECOND = 1024 * 1024;


    /**
     * Dialog IDs handled by createDialog; any other ID falls through to the base class.
     */
    private static final int DIALOG_NO_USE_TO_OPTIMIZE = 101;
    private static final int DIALOG_OPTIMIZE_AND_RESTART = 102;
    private static final String ON_LINE_STATUE_OFFLINE = "offline";
    /**
     * updateViews replaces this with a fresh adapter whenever it takes the empty-list branch; the
     * non-empty branch reuses whichever adapter is current.
     */
    private WifiChannelAdapter mAdapter;
    /**
     * Frame animation taken from the searching image in onViewCreated. updateViews starts and
     * stops it without a null check, so the view must have been created first.
     */
    private AnimationDrawable mDrawing = null;
    private Wifi24GSignalViewModel mViewModel;

    @BindView(R2.id.recyclerView_limit1)
    RecyclerView mRecyclerViewLimit;
    @BindView(R2.id.textview_optimize)
    TextView mOneKeyOptimize;
    @BindView(R2.id.searchingText)
    TextView mSearchingText;
    @BindView(R2.id.searching_layout)
    View mRefreshing;

    /**
     * Removes every double-quote character, so "Home" written with quotes becomes Home. Null or
     * empty input gives an empty string, never null.
     */
    public String stringReplace(String s) {
        if (TextUtils.isEmpty(s))
            return "";
        else {
            return s.replace("\"", "");
        }
    }

    /**
     * Reads the connected network's SSID from WifiManager. When the platform reports the
     * placeholder <unknown ssid>, it falls back to the active network's extra info. A null
     * WifiInfo yields an empty string, and the SSID may still carry surrounding quotes, which
     * stringReplace can strip.
     */
    private String getWifiName() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? "" : wifiInfo.getSSID();
        if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
            ConnectivityManager connManager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            ssid = activeNetwork.getExtraInfo();
        }
        return ssid;
    }

    /**
     * Builds the two dialogs the optimize button can request: an attention notice with only OK,
     * and a confirmation whose OK starts optimization.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            case DIALOG_NO_USE_TO_OPTIMIZE:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(getString(R.string.wifi_no_use_to_optimize))
                        .setPositiveButton(R.string.btn_ok,null)
                        .create();
            case DIALOG_OPTIMIZE_AND_RESTART:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {

                            // Confirming switches to the optimizing state: the button greys out
                            // and the view model is asked to optimize with argument 0.
                            mSearchingText.setText(R.string.wifi_one_key_optimizeing);
                            mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_grey));
                            mViewModel.optimizeWifiChannelAutomatically(0);
                            // A null list makes updateViews take its searching branch, which
                            // disables the button and runs the animation until new results arrive.
                            // The observer registered in onCreate may redraw the same way.
                            mViewModel.mApChannelInfo.setValue(null);
                            updateViews();
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            default:
                return super.createDialog(dialogId);
        }
    }

    /**
     * Serves both mApChannelInfo and mIsShowLoading. The value passed in is ignored, and the
     * screen is always rebuilt from mApChannelInfo.
     */
    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    /**
     * Caches the four views of one channel row: the channel label, the hotspot count, the
     * current-channel marker and the strength indicator.
     */
    public static class WifiChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView mChannelNum;
        public TextView mHotspotNum;
        public TextView mChannelnow;
        public WifiStrengthIndicator mWifiStengthIndicator;

        public WifiChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            mChannelNum = itemView.findViewById(R.id.textView_check_level);
            mHotspotNum = itemView.findViewById(R.id.wifi_num);
            mChannelnow = itemView.findViewById(R.id.wifi_now);
            mWifiStengthIndicator = itemView.findViewById(R.id.wifi_strength_indicator_index);
        }
    }

    /**
     * Plain container for a list of per-channel rows; updateViews builds several of them as
     * intermediate groups.
     */
    public static class WifiChannelSettings {
        public List<ChannelInfo> mLimitList = new ArrayList<>();

        /**
         * channelIndex is the channel number and rssilevel its signal level, clamped to at least 0
         * in updateViews. hotspotnum counts the entries with a non-empty SSID on that channel, and
         * iscurrent marks the channel in use.
         */
        public static class ChannelInfo {
            public boolean iscurrent = false;
            public int channelIndex;
            public int rssilevel;
            public int hotspotnum;
        }
    }

    /**
     * Non-static so it can use the fragment's resources for formatting and its context for
     * inflating rows.
     */
    public class WifiChannelAdapter extends RecyclerView.Adapter<WifiChannelViewHolder> {

        private List<WifiChannelSettings.ChannelInfo> mChannelInfoList;

        @Override
        public int getItemCount() {
            return mChannelInfoList != null ? mChannelInfoList.size() : 0;
        }

        /**
         * Stores the list reference without notifying; callers call notifyDataSetChanged
         * themselves. A null list makes getItemCount return 0.
         */
        public void setChannelList(List<WifiChannelSettings.ChannelInfo> list) {
            this.mChannelInfoList = list;
        }

        @Override
        public void onBindViewHolder(@NonNull WifiChannelViewHolder holder, int position) {
            // A null entry returns early, leaving a recycled holder with the texts it showed
            // before.
            WifiChannelSettings.ChannelInfo channelInfo = mChannelInfoList.get(position);
            if (channelInfo == null) {
                return;
            }
            String channel = getResources().getString(R.string.wifi_signal_channel, channelInfo.channelIndex);
            holder.mChannelNum.setText(channel);
            String hotpot_num = getResources().getString(R.string.wifi_signal_how_many_hotpot, channelInfo.hotspotnum);
            holder.mHotspotNum.setText(hotpot_num);
            holder.mWifiStengthIndicator.setWifiSignalStrength(channelInfo.rssilevel);
            // GONE rather than INVISIBLE, so the marker takes no space on rows that are not
            // current.
            holder.mChannelnow.setVisibility(channelInfo.iscurrent ? View.VISIBLE : View.GONE);
        }

        @NonNull
        @Override
        public WifiChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.wifi_channel_item_layout, parent, false);
            return new WifiChannelViewHolder(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and both observations follow its lifecycle.
        mViewModel = new ViewModelProvider(this).get(Wifi24GSignalViewModel.class);
        mViewModel.mApChannelInfo.observe(this, this);
        mViewModel.mIsShowLoading.observe(this, this);
        // First adapter; updateViews may replace it.
        mAdapter = new WifiChannelAdapter();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_optimize, container, false);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new scan, and the results arrive through the observer.
        mViewModel.scanWifiChannel();

        // Attaching here shows whatever list the current adapter already holds.
        if (mRecyclerViewLimit != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerViewLimit.setLayoutManager(layoutManager);
            mRecyclerViewLimit.setAdapter(mAdapter);
            mRecyclerViewLimit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Emptying the list on stop means the next visible state is the searching animation, not
        // stale results.
        mViewModel.mApChannelInfo.setValue(new ArrayList<>());
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewLimit = view.findViewById(R.id.recyclerView_limit1);
        mOneKeyOptimize = view.findViewById(R.id.textview_optimize);
        mRefreshing = view.findViewById(R.id.searching_layout);
        // The searching image's drawable must be an AnimationDrawable, or this cast throws.
        mDrawing = (AnimationDrawable) ((ImageView) view.findViewById(R.id.searching_imagevieew)).getDrawable();
        if (mOneKeyOptimize != null) {
            // The button starts enabled and blue; updateViews later disables and greys it while
            // the list is empty.
            mOneKeyOptimize.setText(R.string.wifi_one_key_optimize);
            mOneKeyOptimize.setEnabled(true);
            mOneKeyOptimize.setTextColor(getResources().getColor(R.color.white_100));
            mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_blue));
            mOneKeyOptimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records whether any entry is marked as the current channel.
                    boolean iCurrentChannelCount = false;
                    //当前信道信号5格以下，或者没有使用任何SSID
                    if (mViewModel.mApChannelInfo.getValue() != null && mViewModel.mApChannelInfo.getValue().size() > 0) {
                        for (int i = 0; i < mViewModel.mApChannelInfo.getValue().size(); i++) {//获取当前信道信号格数
                            if (mViewModel.mApChannelInfo.getValue().get(i).getIsMe()) {
                                iCurrentChannelCount = true;
                                // A current-channel entry with level below 6, such as level 4,
                                // shows the notice and stops. Level 6 or above lets the loop
                                // continue.
                                if (mViewModel.mApChannelInfo.getValue().get(i).getChannelRssiLevel() < 6) {
                                    popupDialog(DIALOG_NO_USE_TO_OPTIMIZE, true);
                                    return;
                                }
                            }
                        }
                        // A list with no current-channel entry also gets the notice.
                        if (!iCurrentChannelCount) {
                            popupDialog(DIALOG_NO_USE_TO_OPTIMIZE, true);
                            return;
                        }
                    }
                    // Reached when the list is null or empty, or when every current-channel entry
                    // has level 6 or more.
                    popupDialog(DIALOG_OPTIMIZE_AND_RESTART, true);
                }
            });
        }
    }

    public void oneKeyOptimize(View v) {
    }

    /**
     * Redraws from mApChannelInfo and needs mRefreshing, mDrawing and the activity to be present.
     * A null or empty list shows the searching state; otherwise it builds, orders and shows one
     * row per channel.
     */
    private void updateViews() {
        if (mViewModel.mApChannelInfo.getValue() == null || mViewModel.mApChannelInfo.getValue().size() <= 0) {
            mRefreshing.setVisibility(View.VISIBLE);
            if (!mDrawing.isRunning()) {
                mDrawing.start();
            }

            if (mOneKeyOptimize != null) {
                mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_grey));
                mOneKeyOptimize.setEnabled(false);
            }

            // A fresh adapter with a null list reports zero items, which clears any rows before
            // the list is hidden.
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

            // Makes the activity recreate its options menu after the redraw.
            getActivity().invalidateOptionsMenu();
            return;
        }

        mRefreshing.setVisibility(View.GONE);
        if (mDrawing.isRunning()) {
            mDrawing.stop();
        }

        if (mOneKeyOptimize != null) {
            mOneKeyOptimize.setBackground(getResources().getDrawable(R.drawable.shape_zte_round_button_blue));
            mOneKeyOptimize.setEnabled(true);
        }

        WifiChannelSettings mLimitSetting = new WifiChannelSettings();

        // one entry per channel, counting the hotspots that carry an SSID
        int times = 0;
        // Entries must come grouped by channel, in ascending order from 1 with no gap. The counter
        // advances only after a run of the current channel ends, so an entry for any other channel
        // is passed over. Example: entries (1,"A"), (1,""), (2,"B") give channel 1 with 1 hotspot,
        // then channel 2 with 1 hotspot.
        int channel = 1;
        for (int j = 0; j < (mViewModel.mApChannelInfo.getValue().size()); j++) {
            if (mViewModel.mApChannelInfo.getValue().get(j).getChannel() == channel) {
                // A new row is created for every matching entry, but it is added only when the run
                // ends.
                WifiChannelSettings.ChannelInfo mLimitInfo = new WifiChannelSettings.ChannelInfo();
                if (!TextUtils.isEmpty(mViewModel.mApChannelInfo.getValue().get(j).getSsid())) {
                    times++;
                }
                // k is the following entry. The first branch closes a run when the next entry has
                // another channel; the second closes it at the end of the list.
                int k = j + 1;
                if ((k != mViewModel.mApChannelInfo.getValue().size())
                        && (mViewModel.mApChannelInfo.getValue().get(k).getChannel() != channel)) {
                    mLimitInfo.channelIndex = (channel);
                    // The row takes its level and current flag from the last entry of the run, and
                    // a negative level becomes 0.
                    mLimitInfo.rssilevel = (mViewModel.mApChannelInfo.getValue().get(j).getChannelRssiLevel() > 0) ? mViewModel.mApChannelInfo.getValue().get(j).getChannelRssiLevel() : 0;
                    mLimitInfo.hotspotnum = (times);
                    mLimitInfo.iscurrent = mViewModel.mApChannelInfo.getValue().get(j).getIsMe();
                    mLimitSetting.mLimitList.add(mLimitInfo);
                    channel++;
                    times = 0;
                } else if (k == mViewModel.mApChannelInfo.getValue().size()) {
                    mLimitInfo.channelIndex = (channel);
                    mLimitInfo.rssilevel = (mViewModel.mApChannelInfo.getValue().get(j).getChannelRssiLevel() > 0) ? mViewModel.mApChannelInfo.getValue().get(j).getChannelRssiLevel() : 0;
                    mLimitInfo.hotspotnum = (times);
                    mLimitInfo.iscurrent = mViewModel.mApChannelInfo.getValue().get(j).getIsMe();
                    mLimitSetting.mLimitList.add(mLimitInfo);
                }
            }
        }

        // group the channels by hotspot count, each group ordered by signal level
        WifiChannelSettings test_zero = new WifiChannelSettings();
        WifiChannelSettings test_one = new WifiChannelSettings();
        WifiChannelSettings test_two = new WifiChannelSettings();
        WifiChannelSettings test_three = new WifiChannelSettings();
        WifiChannelSettings test_more = new WifiChannelSettings();
        WifiChannelSettings test_zeroSort = new WifiChannelSettings();
        WifiChannelSettings test_oneSort = new WifiChannelSettings();
        WifiChannelSettings test_twoSort = new WifiChannelSettings();
        WifiChannelSettings test_threeSort = new WifiChannelSettings();
        WifiChannelSettings test_moreSort = new WifiChannelSettings();
        //zero
        for (int i = 0; i < mLimitSetting.mLimitList.size(); i++) {
            if (mLimitSetting.mLimitList.get(i).hotspotnum == 0) {
                test_zero.mLimitList.add(mLimitSetting.mLimitList.get(i));
            }
        }
        // Orders a group by level, lowest first, by scanning levels 0 to 19 and keeping list order
        // within a level. A row with level 20 or above is left out.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < test_zero.mLimitList.size(); j++) {
                if (test_zero.mLimitList.get(j).rssilevel == i) {
                    test_zeroSort.mLimitList.add(test_zero.mLimitList.get(j));
                }
            }
        }
        //one
        for (int i = 0; i < mLimitSetting.mLimitList.size(); i++) {
            if (mLimitSetting.mLimitList.get(i).hotspotnum == 1) {
                test_one.mLimitList.add(mLimitSetting.mLimitList.get(i));
            }
        }
        // Same level ordering for the one-hotspot group.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < test_one.mLimitList.size(); j++) {
                if (test_one.mLimitList.get(j).rssilevel == i) {
                    test_oneSort.mLimitList.add(test_one.mLimitList.get(j));
                }
            }
        }
        //two
        for (int i = 0; i < mLimitSetting.mLimitList.size(); i++) {
            if (mLimitSetting.mLimitList.get(i).hotspotnum == 2) {
                test_two.mLimitList.add(mLimitSetting.mLimitList.get(i));
            }
        }

        // Same level ordering for the two-hotspot group.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < test_two.mLimitList.size(); j++) {
                if (test_two.mLimitList.get(j).rssilevel == i) {
                    test_twoSort.mLimitList.add(test_two.mLimitList.get(j));
                }
            }
        }
        //three
        for (int i = 0; i < mLimitSetting.mLimitList.size(); i++) {
            if (mLimitSetting.mLimitList.get(i).hotspotnum == 3) {
                test_three.mLimitList.add(mLimitSetting.mLimitList.get(i));
            }
        }

        // Same level ordering for the three-hotspot group.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < test_three.mLimitList.size(); j++) {
                if (test_three.mLimitList.get(j).rssilevel == i) {
                    test_threeSort.mLimitList.add(test_three.mLimitList.get(j));
                }
            }
        }
        //more
        for (int i = 0; i < mLimitSetting.mLimitList.size(); i++) {
            // Four or more hotspots share one final group.
            if (mLimitSetting.mLimitList.get(i).hotspotnum > 3) {
                test_more.mLimitList.add(mLimitSetting.mLimitList.get(i));
            }
        }

        // Same level ordering for the four-or-more group.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < test_more.mLimitList.size(); j++) {
                if (test_more.mLimitList.get(j).rssilevel == i) {
                    test_moreSort.mLimitList.add(test_more.mLimitList.get(j));
                }
            }
        }

        // Concatenates the groups from fewest hotspots to most, each already ordered by level.
        // Example: ch1 (0 hotspots, level 3), ch6 (1, level 2) and ch11 (0, level 1) give ch11,
        // ch1, ch6.
        WifiChannelSettings mLimitSettingAll = new WifiChannelSettings();
        if (test_zeroSort.mLimitList.size() > 0) {
            for (int i = 0; i < test_zeroSort.mLimitList.size(); i++) {
                mLimitSettingAll.mLimitList.add(test_zeroSort.mLimitList.get(i));
            }
        }

        if (test_oneSort.mLimitList.size() > 0) {
            for (int i = 0; i < test_oneSort.mLimitList.size(); i++) {
                mLimitSettingAll.mLimitList.add(test_oneSort.mLimitList.get(i));
            }
        }
        if (test_twoSort.mLimitList.size() > 0) {
            for (int i = 0; i < test_twoSort.mLimitList.size(); i++) {
                mLimitSettingAll.mLimitList.add(test_twoSort.mLimitList.get(i));
            }
        }
        if (test_threeSort.mLimitList.size() > 0) {
            for (int i = 0; i < test_threeSort.mLimitList.size(); i++) {
                mLimitSettingAll.mLimitList.add(test_threeSort.mLimitList.get(i));
            }
        }
        if (test_moreSort.mLimitList.size() > 0) {
            for (int i = 0; i < test_moreSort.mLimitList.size(); i++) {
                mLimitSettingAll.mLimitList.add(test_moreSort.mLimitList.get(i));
            }
        }

        // This branch reuses the current adapter, re-attaches it with a new layout manager and
        // then notifies.
        mAdapter.setChannelList(mLimitSettingAll.mLimitList);
        if (mRecyclerViewLimit != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerViewLimit.setLayoutManager(layoutManager);
            mRecyclerViewLimit.setAdapter(mAdapter);
            mRecyclerViewLimit.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();

        getActivity().invalidateOptionsMenu();
    }

}
