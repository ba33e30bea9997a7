/*
 * A FrameLayout that shows one fragment at a time by position, hiding the others instead of
 * removing them. A fragment comes from the FragmentManager when one already carries the tag
 * "fragment_<index>", otherwise from the provider, and it is then kept in a position map. The
 * shown fragment is capped at RESUMED and the hidden ones at STARTED. setFragmentManager and
 * setFragmentProvider must be called first: setCurrentItem throws without them and preloadFragment
 * just returns.
 */
package com.talletia.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.talletia.common.utils.ZLog;

import java.util.HashMap;

public class LinearPager extends FrameLayout {
    public interface FragmentProvider {
        Fragment createFragment(int position);
    }
    private static final String TAG = "LinearPager";

    /**
     * Maps a position to its fragment; entries are added but never removed, so every fragment
     * visited stays attached.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    private FragmentProvider fragmentProvider;

    private FragmentManager fragmentManager;

    /**
     * -1 means nothing is shown yet, so the first call, even setCurrentItem(0), is not skipped.
     */
    private int currentItem = -1;

    public LinearPager(@NonNull Context context) {
        super(context);
    }

    public LinearPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getFragmentTag(int index) {
        return "fragment_" + index;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Adds the fragment hidden and capped at STARTED, so it can be created ahead of time without
     * being resumed.
     */
    public void preloadFragment(int index) {
        if (fragmentManager == null || fragmentProvider == null) {
            ZLog.d(TAG, "preloadFragment return1");
            return;
        }
        // A position that is already cached is left untouched.
        if (!fragmentCache.containsKey(index)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag = getFragmentTag(index);
            Fragment preloadFragment = fragmentManager.findFragmentByTag(tag);
            if (preloadFragment == null) {
                preloadFragment = fragmentProvider.createFragment(index);
                fragmentCache.put(index, preloadFragment);
                // The fragment is placed into the container with this view's id, so the pager
                // needs an id.
                transaction.add(getId(), preloadFragment, tag);
                transaction.setMaxLifecycle(preloadFragment, Lifecycle.State.STARTED);
                transaction.hide(preloadFragment);
            } else {
                fragmentCache.put(index, preloadFragment);
                transaction.hide(preloadFragment);
                transaction.setMaxLifecycle(preloadFragment, Lifecycle.State.STARTED);
            }
            ZLog.d(TAG, "preloadFragment finish");
            // commitAllowingStateLoss runs later and does not throw if the state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        } else {
            ZLog.d(TAG, "preloadFragment return2");
        }
    }

    public void setCurrentItem(int item) {
        if (fragmentManager ==null || fragmentProvider == null) {
            throw new IllegalStateException(
                    "FragmentManager and FragmentProvider must be set " +
                            "before using LinearPager");
        }
        // Asking for the position already shown builds no transaction.
        if (item == currentItem) {
            ZLog.d(TAG, "setCurrentItem return:" + item);
            return;
        }
        ZLog.d(TAG, "setCurrentItem item:" + item);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean hasCache = false;
        // Every cached fragment is either shown at RESUMED or hidden at STARTED. With cache {0, 1}
        // and item 2, both 0 and 1 are hidden here.
        for (int index : fragmentCache.keySet()) {
            Fragment cacheFragment = fragmentCache.get(index);
            if (index == item) {
                transaction.setMaxLifecycle(cacheFragment, Lifecycle.State.RESUMED);
                transaction.show(cacheFragment);
                ZLog.d(TAG, "setCurrentItem transaction.show");
                hasCache = true;
            } else {
                transaction.setMaxLifecycle(cacheFragment, Lifecycle.State.STARTED);
                transaction.hide(cacheFragment);
            }

        }
        // Continuing that example, 2 is not cached, so it is looked up by tag, or else created,
        // added and capped at RESUMED.
        if (!fragmentCache.containsKey(item)) {
            String tag = getFragmentTag(item);
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
            ZLog.d(TAG, "setCurrentItem existingFragment:" + existingFragment +
                    "--hasCache:" + hasCache);
            if (existingFragment == null) {
                Fragment newFragment = fragmentProvider.createFragment(item);
                ZLog.d(TAG, "setCurrentItem transaction.add:" + newFragment);
                fragmentCache.put(item, newFragment);
                transaction.add(getId(), newFragment, tag);
                transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED);
            } else {
                if (!hasCache) {
                    ZLog.d(TAG, "setCurrentItem transaction.show2");
                    fragmentCache.put(item, existingFragment);
                    transaction.setMaxLifecycle(existingFragment, Lifecycle.State.RESUMED);
                    transaction.show(existingFragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        // currentItem changes at once, even though the committed transaction runs later.
        currentItem = item;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setFragmentProvider(FragmentProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }
}
