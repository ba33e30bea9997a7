/*
 * Shows a three-page swipeable intro in full screen. A go button appears only on the last page and
 * leads to HomeActivity. The preference flag marking the guide as shown is written in onCreate, so
 * it is set even if the user leaves before the last page. initView builds the pages and adapter,
 * and page-selection events reach onPageSelected through the listener registered on the indicator.
 */
package com.talletia.smarthome.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.smarthome.ui.wiget.DotsPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppGuildeActivity extends BaseHomeActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "AppGuideActivity";

    ViewPager mViewPager;
    DotsPageIndicator mPageIndicator;
    public Button mBtGo;

    private GuidePagerAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUiUtils.fullScreen(this);

        setContentView(R.layout.app_guide_activity);

        initView();
        // Written as soon as the screen is created, not when the go button is pressed.
        PreferenceUtils.setBooleanPreference(getApplicationContext(), "app_guide_shown", true);
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mPageIndicator = findViewById(R.id.page_indicator);
        mBtGo = findViewById(R.id.bt_go);
        mBtGo.setOnClickListener(this);

        List<View> pages = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false because instantiateItem adds each page itself. Attaching here
        // would give the view a parent, and that later addView would then throw.
        pages.add(inflater.inflate(R.layout.app_guide_page_1, mViewPager, false));
        pages.add(inflater.inflate(R.layout.app_guide_page_2, mViewPager, false));
        pages.add(inflater.inflate(R.layout.app_guide_page_3, mViewPager, false));

        mAdapter = new GuidePagerAdapter(pages);

        mViewPager.setAdapter(mAdapter);
        mPageIndicator.setViewPager(mViewPager);
        // Hidden at start because page 0 is not the last of the three pages.
        mBtGo.setVisibility(View.INVISIBLE);
        mPageIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // With three pages only index 2 shows the button, and swiping back from it hides the
        // button again.
        mBtGo.setVisibility(i == mAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Finishing this activity keeps Back on the home screen from returning to the guide.
     */
    private void setGuideDone() {
        ZLog.d("App guide done!");
        CommonUiUtils.goToActivityWithFinish(this, HomeActivity.class, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_go) {
            setGuideDone();
        }
    }

    /**
     * Serves prebuilt page views. instantiateItem adds a view and returns that same view as the
     * page key, isViewFromObject compares by identity, and destroyItem removes it. Because the
     * views stay in the list, a page re-added after scrolling is the same instance with its state
     * kept.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        public List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            super();
            this.pages = pages;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast holds because instantiateItem returns the view itself as the key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
