/*
 * Binds the item_family_view layout: a RelativeLayout root with a TextView and an ImageView below
 * it. bind finds both children by id, id_name then id_pic, and throws a NullPointerException
 * naming the first one it cannot find; inflate creates the tree and delegates to bind.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemFamilyViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView idName;

    @NonNull
    public final ImageView idPic;

    /**
     * Stores the views unchecked; bind is where their presence is verified.
     */
    public ItemFamilyViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView idName,
            @NonNull ImageView idPic) {
        this.rootView = rootView;
        this.idName = idName;
        this.idPic = idPic;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFamilyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFamilyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root itself; the optional parent supplies layout params, and
        // the view is added to it below only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_family_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFamilyViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.id_name;
            TextView idName = ViewBindings.findChildViewById(rootView, id);
            if (idName == null) {
                break missingId;
            }

            id = R.id.id_pic;
            ImageView idPic = ViewBindings.findChildViewById(rootView, id);
            if (idPic == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast; another root type throws
            // ClassCastException.
            return new ItemFamilyViewBinding((RelativeLayout) rootView, idName, idPic);
        }
        // Turns the failing id into its full resource name for the message, so it names id_pic
        // when id_name was found and id_pic was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
