/*
 * Binds the item_add_layout layout, whose root is a ShadowLayout. Unlike the other bindings, bind
 * treats only add_device_layout as required; blurview, tv_desc and tv_title are looked up but
 * stored even when null, so code reading those three fields must check for null. itemAddLayout is
 * the root itself.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.slui.ShadowLayout;
import com.talletia.smarthome.R;

public final class ItemAddLayoutBinding implements ViewBinding {
    @NonNull
    public final ShadowLayout rootView;

    @NonNull
    public final LinearLayout addDeviceLayout;

    /**
     * Null when no view with the blurview id exists under the root; bind does not reject that
     * case.
     */
    @Nullable
    public final RealtimeBlurView blurview;

    @NonNull
    public final ShadowLayout itemAddLayout;

    @Nullable
    public final TextView tvDesc;

    @Nullable
    public final TextView tvTitle;

    /**
     * Accepts null for the three optional views, matching how bind passes them through.
     */
    public ItemAddLayoutBinding(@NonNull ShadowLayout rootView,
            @NonNull LinearLayout addDeviceLayout, @Nullable RealtimeBlurView blurview,
            @NonNull ShadowLayout itemAddLayout, @Nullable TextView tvDesc,
            @Nullable TextView tvTitle) {
        this.rootView = rootView;
        this.addDeviceLayout = addDeviceLayout;
        this.blurview = blurview;
        this.itemAddLayout = itemAddLayout;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_add_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddLayoutBinding bind(@NonNull View rootView) {
        // Only addDeviceLayout is required; the other child views may be absent.
        int id;
        missingId: {
            // The sole required lookup: if add_device_layout is missing, bind throws with its
            // name; once it is present, no later step can raise a missing-view error.
            id = R.id.add_device_layout;
            LinearLayout addDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (addDeviceLayout == null) {
                break missingId;
            }

            // From here id is still reassigned, but no later break uses it, so the error message
            // can only name add_device_layout.
            id = R.id.blurview;
            RealtimeBlurView blurview = ViewBindings.findChildViewById(rootView, id);

            // The root cast requires a ShadowLayout; a different root type throws
            // ClassCastException.
            ShadowLayout itemAddLayout = (ShadowLayout) rootView;

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

            return new ItemAddLayoutBinding((ShadowLayout) rootView, addDeviceLayout, blurview,
                    itemAddLayout, tvDesc, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
