/*
 * Wraps the home_two_item layout in an object that holds typed references to its views, so callers
 * need not look up each id themselves. Both inflate overloads create the view tree and then call
 * bind, and bind can also be called on a view already inflated from this layout. bind looks up
 * nineteen children in a fixed order and stops at the first one it cannot find, so it returns a
 * binding only when every one of them exists. The views form two parallel groups, item1 and item2,
 * each with the same nine kinds of view, plus mainLayout and the root.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class HomeTwoItemBinding implements ViewBinding {
    /**
     * The view the layout was inflated into; getRoot returns it, and widgetTwoItem refers to the
     * same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView item1Img;

    @NonNull
    public final RelativeLayout item1Layout;

    @NonNull
    public final TextView item1OriginPrice;

    @NonNull
    public final TextView item1Price;

    @NonNull
    public final TextView item1SubTitle;

    @NonNull
    public final TextView item1Tag1;

    @NonNull
    public final TextView item1Tag2;

    @NonNull
    public final TextView item1Tag3;

    @NonNull
    public final TextView item1Title;

    @NonNull
    public final ImageView item2Img;

    @NonNull
    public final RelativeLayout item2Layout;

    @NonNull
    public final TextView item2OriginPrice;

    @NonNull
    public final TextView item2Price;

    @NonNull
    public final TextView item2SubTitle;

    @NonNull
    public final TextView item2Tag1;

    @NonNull
    public final TextView item2Tag2;

    @NonNull
    public final TextView item2Tag3;

    @NonNull
    public final TextView item2Title;

    /**
     * Found by id somewhere below the root, unlike widgetTwoItem, which is the root itself.
     */
    @NonNull
    public final LinearLayout mainLayout;

    /**
     * Not a child lookup: bind assigns the root view here, so this field and rootView are one
     * object.
     */
    @NonNull
    public final LinearLayout widgetTwoItem;

    /**
     * Stores the given views as they are, without checks; bind is the path that verifies each one
     * was found before calling this.
     */
    public HomeTwoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView item1Img,
            @NonNull RelativeLayout item1Layout, @NonNull TextView item1OriginPrice,
            @NonNull TextView item1Price, @NonNull TextView item1SubTitle,
            @NonNull TextView item1Tag1, @NonNull TextView item1Tag2, @NonNull TextView item1Tag3,
            @NonNull TextView item1Title, @NonNull ImageView item2Img,
            @NonNull RelativeLayout item2Layout, @NonNull TextView item2OriginPrice,
            @NonNull TextView item2Price, @NonNull TextView item2SubTitle,
            @NonNull TextView item2Tag1, @NonNull TextView item2Tag2, @NonNull TextView item2Tag3,
            @NonNull TextView item2Title, @NonNull LinearLayout mainLayout,
            @NonNull LinearLayout widgetTwoItem) {
        this.rootView = rootView;
        this.item1Img = item1Img;
        this.item1Layout = item1Layout;
        this.item1OriginPrice = item1OriginPrice;
        this.item1Price = item1Price;
        this.item1SubTitle = item1SubTitle;
        this.item1Tag1 = item1Tag1;
        this.item1Tag2 = item1Tag2;
        this.item1Tag3 = item1Tag3;
        this.item1Title = item1Title;
        this.item2Img = item2Img;
        this.item2Layout = item2Layout;
        this.item2OriginPrice = item2OriginPrice;
        this.item2Price = item2Price;
        this.item2SubTitle = item2SubTitle;
        this.item2Tag1 = item2Tag1;
        this.item2Tag2 = item2Tag2;
        this.item2Tag3 = item2Tag3;
        this.item2Title = item2Title;
        this.mainLayout = mainLayout;
        this.widgetTwoItem = widgetTwoItem;
    }

    /**
     * Returns the narrower LinearLayout type, so callers can use layout methods on the root
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the new root gets no layout params from a container and is
     * attached nowhere.
     */
    @NonNull
    public static HomeTwoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates home_two_item and then binds it; a given parent supplies layout params for the root
     * even when attachToParent is false.
     */
    @NonNull
    public static HomeTwoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than the parent; attaching happens in the next step instead.
        View root = inflater.inflate(R.layout.home_two_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required id is missing the exception comes after
        // the view may already sit in the parent.
        return bind(root);
    }

    /**
     * Builds the binding from an existing view tree; rootView must be a LinearLayout, because both
     * the root field and widgetTwoItem are cast to that type, and any other type ends in
     * ClassCastException.
     */
    @NonNull
    public static HomeTwoItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.item1_img;
            // Each step stores its id before the lookup, so a null result breaks out with id
            // naming exactly that view; if item1_price and item2_title are both absent, the error
            // names item1_price because it is checked first.
            ImageView item1Img = ViewBindings.findChildViewById(rootView, id);
            if (item1Img == null) {
                break missingId;
            }

            id = R.id.item1_layout;
            RelativeLayout item1Layout = ViewBindings.findChildViewById(rootView, id);
            if (item1Layout == null) {
                break missingId;
            }

            id = R.id.item1_originPrice;
            TextView item1OriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (item1OriginPrice == null) {
                break missingId;
            }

            id = R.id.item1_price;
            TextView item1Price = ViewBindings.findChildViewById(rootView, id);
            if (item1Price == null) {
                break missingId;
            }

            id = R.id.item1_subTitle;
            TextView item1SubTitle = ViewBindings.findChildViewById(rootView, id);
            if (item1SubTitle == null) {
                break missingId;
            }

            id = R.id.item1_tag1;
            TextView item1Tag1 = ViewBindings.findChildViewById(rootView, id);
            if (item1Tag1 == null) {
                break missingId;
            }

            id = R.id.item1_tag2;
            TextView item1Tag2 = ViewBindings.findChildViewById(rootView, id);
            if (item1Tag2 == null) {
                break missingId;
            }

            id = R.id.item1_tag3;
            TextView item1Tag3 = ViewBindings.findChildViewById(rootView, id);
            if (item1Tag3 == null) {
                break missingId;
            }

            id = R.id.item1_title;
            TextView item1Title = ViewBindings.findChildViewById(rootView, id);
            if (item1Title == null) {
                break missingId;
            }

            id = R.id.item2_img;
            ImageView item2Img = ViewBindings.findChildViewById(rootView, id);
            if (item2Img == null) {
                break missingId;
            }

            id = R.id.item2_layout;
            RelativeLayout item2Layout = ViewBindings.findChildViewById(rootView, id);
            if (item2Layout == null) {
                break missingId;
            }

            id = R.id.item2_originPrice;
            TextView item2OriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (item2OriginPrice == null) {
                break missingId;
            }

            id = R.id.item2_price;
            TextView item2Price = ViewBindings.findChildViewById(rootView, id);
            if (item2Price == null) {
                break missingId;
            }

            id = R.id.item2_subTitle;
            TextView item2SubTitle = ViewBindings.findChildViewById(rootView, id);
            if (item2SubTitle == null) {
                break missingId;
            }

            id = R.id.item2_tag1;
            TextView item2Tag1 = ViewBindings.findChildViewById(rootView, id);
            if (item2Tag1 == null) {
                break missingId;
            }

            id = R.id.item2_tag2;
            TextView item2Tag2 = ViewBindings.findChildViewById(rootView, id);
            if (item2Tag2 == null) {
                break missingId;
            }

            id = R.id.item2_tag3;
            TextView item2Tag3 = ViewBindings.findChildViewById(rootView, id);
            if (item2Tag3 == null) {
                break missingId;
            }

            id = R.id.item2_title;
            TextView item2Title = ViewBindings.findChildViewById(rootView, id);
            if (item2Title == null) {
                break missingId;
            }

            // mainLayout is the last required child; only once it is found does bind reach the
            // casts and the constructor.
            id = R.id.mainLayout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            // The root fills the widgetTwoItem role, so no lookup or null check is needed.
            LinearLayout widgetTwoItem = (LinearLayout) rootView;

            return new HomeTwoItemBinding((LinearLayout) rootView, item1Img, item1Layout,
                    item1OriginPrice, item1Price, item1SubTitle, item1Tag1, item1Tag2, item1Tag3,
                    item1Title, item2Img, item2Layout, item2OriginPrice, item2Price, item2SubTitle,
                    item2Tag1, item2Tag2, item2Tag3, item2Title, mainLayout, widgetTwoItem);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message, and throws Resources.NotFoundException if these resources
        // do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
