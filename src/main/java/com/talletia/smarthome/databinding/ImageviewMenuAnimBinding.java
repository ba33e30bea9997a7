/*
 * Wraps the imageview_menu_anim layout, whose root is a single ImageView, in a binding object;
 * inflate ends in bind, and in the result menuAnimIcon and rootView are the same view.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class ImageviewMenuAnimBinding implements ViewBinding {
    @NonNull
    public final ImageView rootView;

    @NonNull
    public final ImageView menuAnimIcon;

    public ImageviewMenuAnimBinding(@NonNull ImageView rootView, @NonNull ImageView menuAnimIcon) {
        this.rootView = rootView;
        this.menuAnimIcon = menuAnimIcon;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageviewMenuAnimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageviewMenuAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.imageview_menu_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageviewMenuAnimBinding bind(@NonNull View rootView) {
        // With no child lookups, this is the only guard against a null root: casting null succeeds
        // and would otherwise pass null into the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no children to look up; the icon is the root, and a root of any other type
        // throws ClassCastException.
        ImageView menuAnimIcon = (ImageView) rootView;

        return new ImageviewMenuAnimBinding((ImageView) rootView, menuAnimIcon);
    }
}
