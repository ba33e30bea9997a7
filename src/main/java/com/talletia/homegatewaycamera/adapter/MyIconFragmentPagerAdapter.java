/*
 * Works like a plain fragment pager adapter and also gives a tab strip two icon resources per
 * page, one from icons and one from unshowIcons, both matched to pages by index. Only the
 * five-argument constructor sets the icon lists; unless the public fields are assigned later, both
 * icon getters report -1 with the other constructors.
 */
package com.talletia.homegatewaycamera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talletia.homegatewaycamera.view.astuetz.PagerSlidingIconTabStrip;

import java.util.ArrayList;

public class MyIconFragmentPagerAdapter extends FragmentPagerAdapter
        implements PagerSlidingIconTabStrip.TitleIconTabProvider {

    public ArrayList<Fragment> fragments;

    public ArrayList<String> titles;

    /**
     * Icon resource ids per page; entry i belongs to fragments.get(i).
     */
    public ArrayList<Integer> icons;
    /**
     * Second icon set, looked up the same way through getPageUnshowIconResId.
     */
    public ArrayList<Integer> unshowIcons;

    public MyIconFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param fm
     * @param fragments 要分页显示的Fragment
     */
    public MyIconFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * @param fm
     * @param fragments 要分页显示的Fragment
     * @param titles    各个页卡的标题
     */
    public MyIconFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public MyIconFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragments, ArrayList<String> titles, ArrayList<Integer> icons,
                                      ArrayList<Integer> unshowIcons) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.icons = icons;
        this.unshowIcons = unshowIcons;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getPageIconResId(int index) {
        // Returns -1 to signal no icon when the list is missing or empty; a non-empty list shorter
        // than the page count throws for the later indexes.
        if (icons == null || icons.isEmpty()) {
            return -1;
        }
        return icons.get(index);
    }

    @Override
    public int getPageUnshowIconResId(int index) {
        // Same rule as getPageIconResId, applied to the second icon list.
        if (unshowIcons == null || unshowIcons.isEmpty()) {
            return -1;
        }
        return unshowIcons.get(index);
    }

    // 如果按照默认的情况，fragment的id并没有进行改变，还是原来那个
    // 所以我们重写getItemPosition方法
    @Override
    public int getItemPosition(Object object) {
        // Forces pages to be rebuilt on notifyDataSetChanged, as in the plain pager adapter.
        return FragmentPagerAdapter.POSITION_NONE;
    }

}
