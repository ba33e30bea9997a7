/*
 * The activity hosts a two-page ViewPager that shows a 2.4 GHz and a 5 GHz signal fragment, each
 * with a clickable header and a label. mNavigationOptions is the shared table that ties each page
 * index to its fragment class, header button and label. The adapter, the header click handler and
 * onPageSelected all index into it. Setup builds the table, attaches a new adapter, selects a
 * page, colors the headers by hand, and then registers the page listener. The refresh menu item
 * tears the pager down and rebuilds it on the band that was showing.
 */
package com.talletia.linkpro.ui.wifi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseActivity;

public class WifiSignalOptimizeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, Observer<Object> {
    private static final long DELAY_TIME = 500;
    private final static String TAG = "WifiSignalOptimizeActivity";
    /**
     * The INDEX_* constants only select icons in getDrawableRes. They are not ViewPager page
     * indices, which are only 0 and 1 here.
     */
    private final static int INDEX_SIM = 0;
    private final static int INDEX_NETWORK = 1;
    private final static int INDEX_SIGNAL = 2;
    private final static int INDEX_DATA = 3;
    private final static int INDEX_ROAM = 4;
    private final static int INDEX_APN = 5;

    /**
     * Array order is page order: 0 is 2.4 GHz and 1 is 5 GHz. It must be built before a header
     * click or onPageSelected runs, since both read it.
     */
    private NavigationOption[] mNavigationOptions;
    private MenuItem mRefreshItem;
    @BindView(R.id.content_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.wifi_24g)
    View mWifi24G;
    @BindView(R.id.line_24g)
    View mLine24G;
    @BindView(R.id.wifi_5g)
    View mWifi5G;
    @BindView(R.id.tap_24g)
    TextView mTap24g;
    @BindView(R.id.tap_5g)
    TextView mTap5g;
    @BindView(R.id.line_5g)
    View mLine5G;


    /**
     * Maps an INDEX_* constant to its drawable; any other index returns null.
     */
    private Drawable getDrawableRes(int index) {
        Drawable drawable = null;
        switch (index) {
            case INDEX_SIM:
                drawable = getDrawable(R.drawable.ic_sim_card);
                break;
            case INDEX_NETWORK:
                drawable = getDrawable(R.drawable.ic_network_operator);
                break;
            case INDEX_SIGNAL:
                drawable = getDrawable(R.drawable.ic_signal);
                break;
            case INDEX_DATA:
                drawable = getDrawable(R.drawable.ic_data);
                break;
            case INDEX_ROAM:
                drawable = getDrawable(R.drawable.ic_roam_enable);
                break;
            case INDEX_APN:
                drawable = getDrawable(R.drawable.ic_apn_settings);
                break;
            default:
                break;
        }
        return drawable;
    }

    private RouterRunningStateInfo getRouterInfo() {
        return AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
    }

    /**
     * True only when the web API version string equals one of the two literals. A null version
     * gives false because equals is called on the literal.
     */
    private boolean isAndroidHotspot() {
        String webVersion = DeviceManagerEntry.getInstance(getApplication())
                .getWebApiVersion();
        return "5.0_android".equals(webVersion) || "6.0_android".equals(webVersion);
    }

    /**
     * Starts on page 0. onPageSelected is called by hand because the listener is only added
     * afterwards, so setCurrentItem alone would leave the header colors and lines unset. Both
     * options pass null for the icon. Any exception skips the remaining steps.
     */
    private void setUpFragmentViewPager() {
        try {
            mNavigationOptions = new NavigationOption[]{
                    new NavigationOption(getString(R.string.connection_type_2_4_ghz),
                            Wifi24GSignalFragment.class, mWifi24G, null, mTap24g),
                    new NavigationOption(getString(R.string.connection_type_5_ghz),
                            Wifi5GSignalFragment.class, mWifi5G, null, mTap5g)
            };
            WifiFragmentPagerAdapter adapter = new WifiFragmentPagerAdapter(
                    getSupportFragmentManager(), mNavigationOptions);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0, false);
            onPageSelected(mViewPager.getCurrentItem());
            mViewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Builds the same two-option table and adapter as setUpFragmentViewPager, but starts on page
     * 1, the 5 GHz tab.
     */
    private void setUpFragmentViewPager5G() {
        try {
            mNavigationOptions = new NavigationOption[]{
                    new NavigationOption(getString(R.string.connection_type_2_4_ghz),
                            Wifi24GSignalFragment.class, mWifi24G, null, mTap24g),
                    new NavigationOption(getString(R.string.connection_type_5_ghz),
                            Wifi5GSignalFragment.class, mWifi5G, null, mTap5g)
            };
            WifiFragmentPagerAdapter adapter = new WifiFragmentPagerAdapter(
                    getSupportFragmentManager(), mNavigationOptions);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(1, false);
            onPageSelected(mViewPager.getCurrentItem());
            mViewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Finds the clicked header by comparing view ids and jumps to that page without animation; an
     * id that matches no option does nothing.
     */
    @OnClick({R.id.wifi_24g, R.id.wifi_5g})
    public void handleNavigationOptionClick(View view) {
        for (int i = 0; i < mNavigationOptions.length; i++) {
            if (mNavigationOptions[i].mNavigationButton.getId() == view.getId()) {
                mViewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_signal_optimize);
        setActionTitle(getString(R.string.wifi_signal_optimize));
        // The pager is built after setContentView because the option table stores this layout's
        // header views and labels.
        setUpFragmentViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_signal_optimize, menu);
        // Only the refresh item is looked up; onOptionsItemSelected matches it by the same id.
        mRefreshItem = menu.findItem(R.id.item_fresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base teardown so the pager stops calling back into
        // this activity.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_fresh) {
            // Page 0 rebuilds on the 2.4 GHz tab and any other page rebuilds on the 5 GHz tab, so
            // a refresh keeps the visible band while creating a new adapter.
            if (mViewPager.getCurrentItem() == 0) {
                mViewPager.removeAllViews();
                setUpFragmentViewPager();
            } else {
                mViewPager.removeAllViews();
                setUpFragmentViewPager5G();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Despite its name, black58 holds colorAccent for the selected label, and gray58 holds
        // black_58 for the rest. For example, position 1 colors tap_5g with the accent, grays
        // tap_24g, shows line_5g and hides line_24g.
        int black58 = getResources().getColor(R.color.colorAccent);
        int gray58 = getResources().getColor(R.color.black_58);
        for (int index = 0, count = mNavigationOptions.length; index < count; index++) {
            TextView tv = mNavigationOptions[index].mTv;
            if (index != position) {
                tv.setTextColor(gray58);
            } else {
                tv.setTextColor(black58);
                tv.setTextColor(black58);
            }
        }
        // Only position 0 shows the 2.4 GHz underline; every other position shows the 5 GHz one.
        if (position == 0) {
            mLine24G.setVisibility(View.VISIBLE);
            mLine5G.setVisibility(View.GONE);
        } else {
            mLine5G.setVisibility(View.VISIBLE);
            mLine24G.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * As an Observer the activity ignores every change it receives.
     */
    @Override
    public void onChanged(Object o) {
    }

    /**
     * Describes one tab. Note that the constructor takes the icon before the label, unlike the
     * field order.
     */
    public static class NavigationOption {
        public String mName;
        public Class<? extends Fragment> mFragment;
        public View mNavigationButton;
        public TextView mTv;
        public ImageView mIvIcon;

        public NavigationOption(String name, Class<? extends Fragment> fragment, View button,
                                ImageView icon, TextView tv) {
            mName = name;
            mFragment = fragment;
            mNavigationButton = button;
            mTv = tv;
            mIvIcon = icon;
        }
    }

    /**
     * The adapter keeps its own reference to the array it was given, so a rebuild that assigns a
     * new array to the activity's field leaves an older adapter untouched.
     */
    public class WifiFragmentPagerAdapter extends FragmentPagerAdapter {
        private NavigationOption[] mNavigationOptions;

        public WifiFragmentPagerAdapter(FragmentManager fragmentManager,
                                        NavigationOption[] navigationOptions) {
            // With this behavior only the current page's fragment reaches RESUMED; the other
            // page's fragment stops at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mNavigationOptions = navigationOptions;
        }

        @Override
        public int getCount() {
            return mNavigationOptions.length;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Fragments are created through their no-argument constructors by reflection. If
                // that fails, the trace is printed and a 2.4 GHz fragment is returned, whatever
                // the position.
                return mNavigationOptions[position].mFragment.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            return new Wifi24GSignalFragment();
        }
    }

    public interface CheckFinishedListener {
        void doAfterFinished();
    }
}
