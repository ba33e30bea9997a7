/*
 * Supplies a caller-owned list of fragments to a ViewPager through FragmentStatePagerAdapter; the
 * page count and the items come straight from that list, and tab titles come from the optional
 * titles array.
 */
package com.talletia.smarthome.message.ui

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class ShowViewPagerAdapter(
    val fragmentManager: FragmentManager,
    val fragments: ArrayList<Fragment>,
    val titles: Array<String?>?,
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Saved fragment state is not restored
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null titles array or a null entry gives an empty title; when titles is non-null, it
        // needs an entry for every page index.
        return titles?.get(position) ?: ""
    }
}
