/*
 * Serves a list of tab fragments to a ViewPager and titles each tab from the fragment's "title"
 * argument. Replacing the list through the setter and then notifying makes every page rebuild.
 * This works because each item reports POSITION_NONE and instantiateItem discards any cached
 * fragment that differs from the list entry.
 */
package com.talletia.homerouter.group.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talletia.homerouter.group.AccessDeviceTabFragment;

import java.util.List;

public class AccessDevicePagerAdapter extends FragmentStatePagerAdapter {

    public List<AccessDeviceTabFragment> tabFragments ;

    @SuppressLint("WrongConstant")
    public AccessDevicePagerAdapter(FragmentManager fm, List<AccessDeviceTabFragment> fragments) {
        // Only the visible page is resumed; off-screen fragments are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabFragments = fragments;
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return  tabFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment f = tabFragments.get(position);
        // requireArguments throws if a fragment was added without arguments, and the cast fails if
        // "title" is not a String.
        String title = (String)f.requireArguments().get("title");
       return title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment f = (Fragment)super.instantiateItem(container,position);
        // The base class may hand back a fragment it kept or restored for this slot; if it is not
        // the list's instance, destroying it clears the slot so the second call builds the page
        // from getItem.
        if(f == tabFragments.get(position)){
            return f;
        }
        destroyItem(container,position,f);
        return super.instantiateItem(container,position);
    }

    //更新dataSource
    public void setAccessDeviceTabFragmentList(List<AccessDeviceTabFragment> tabFragments){
        // Only swaps the reference; the pager shows the new list after notifyDataSetChanged is
        // called.
        this.tabFragments = tabFragments;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
