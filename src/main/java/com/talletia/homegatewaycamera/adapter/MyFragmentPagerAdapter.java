/*
 * Serves a list of fragments as ViewPager pages, with optional titles taken by index from a
 * parallel list. fragments must be set before the pager asks for the count, and a title list, when
 * given, needs an entry for each page.
 */
package com.talletia.homegatewaycamera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Pages in display order; the field is public, so it can be assigned after the one-argument
     * constructor, which leaves it null.
     */
    public ArrayList<Fragment> fragments;

    public ArrayList<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param fm
     * @param fragments 要分页显示的Fragment
     */
    public MyFragmentPagerAdapter(FragmentManager fm,
                                  ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * @param fm
     * @param fragments 要分页显示的Fragment
     * @param titles    各个页卡的标题
     */
    public MyFragmentPagerAdapter(FragmentManager fm,
                                  ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // Without a title list, the base class default is returned.
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    // 如果按照默认的情况，fragment的id并没有进行改变，还是原来那个
    // 所以我们重写getItemPosition方法
    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged and
        // rebuild it, so changes to the fragment list show up.
        return FragmentPagerAdapter.POSITION_NONE;
    }

}
