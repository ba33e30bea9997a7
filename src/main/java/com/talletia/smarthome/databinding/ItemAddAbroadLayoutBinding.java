/*
 * Binds the item_add_abroad_layout layout, whose LinearLayout root is also exposed as
 * addDeviceLayout; bind does no child lookups, only a null check and a cast.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class ItemAddAbroadLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Same object as rootView, set by bind from the root cast rather than found by id.
     */
    @NonNull
    public final LinearLayout addDeviceLayout;

    public ItemAddAbroadLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout addDeviceLayout) {
        this.rootView = rootView;
        this.addDeviceLayout = addDeviceLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddAbroadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddAbroadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root; the parent, if given, only supplies
        // layout params until addView attaches it.
        View root = inflater.inflate(R.layout.item_add_abroad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddAbroadLayoutBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass both casts and reach the constructor, since
        // casting null does not throw.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout addDeviceLayout = (LinearLayout) rootView;

        return new ItemAddAbroadLayoutBinding((LinearLayout) rootView, addDeviceLayout);
    }
}
