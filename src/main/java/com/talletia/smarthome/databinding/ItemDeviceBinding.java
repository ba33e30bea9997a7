/*
 * Binds the item_device layout, whose root is a ShadowLayoutWithClickScale, to typed fields for
 * its ten child views. inflate creates the tree and calls bind; bind looks the children up in a
 * fixed order, stops at the first one absent and throws with that view's resource name. A finished
 * binding exposes the root twice, as rootView and as parent, and each child field set by bind
 * refers to a view that was found.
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
import com.talletia.smarthome.ui.home.ShadowLayoutWithClickScale;

public final class ItemDeviceBinding implements ViewBinding {
    @NonNull
    public final ShadowLayoutWithClickScale rootView;

    @NonNull
    public final ImageView cameraBig;

    @NonNull
    public final RelativeLayout cardLayout;

    @NonNull
    public final ImageView deviceControl;

    /**
     * Typed as a plain View, so a view of any class with the device_divider id satisfies the
     * lookup.
     */
    @NonNull
    public final View deviceDivider;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final LinearLayout deviceMask;

    @NonNull
    public final TextView deviceName;

    @NonNull
    public final TextView deviceState;

    @NonNull
    public final LinearLayout llBig;

    /**
     * The root view itself, not a child; it shares the name parent with the inflate parameter,
     * which is a different, containing view.
     */
    @NonNull
    public final ShadowLayoutWithClickScale parent;

    @NonNull
    public final TextView sharedDevice;

    /**
     * Stores the views without checking them; only bind verifies that each child exists.
     */
    public ItemDeviceBinding(@NonNull ShadowLayoutWithClickScale rootView,
            @NonNull ImageView cameraBig, @NonNull RelativeLayout cardLayout,
            @NonNull ImageView deviceControl, @NonNull View deviceDivider,
            @NonNull ImageView deviceIcon, @NonNull LinearLayout deviceMask,
            @NonNull TextView deviceName, @NonNull TextView deviceState,
            @NonNull LinearLayout llBig, @NonNull ShadowLayoutWithClickScale parent,
            @NonNull TextView sharedDevice) {
        this.rootView = rootView;
        this.cameraBig = cameraBig;
        this.cardLayout = cardLayout;
        this.deviceControl = deviceControl;
        this.deviceDivider = deviceDivider;
        this.deviceIcon = deviceIcon;
        this.deviceMask = deviceMask;
        this.deviceName = deviceName;
        this.deviceState = deviceState;
        this.llBig = llBig;
        this.parent = parent;
        this.sharedDevice = sharedDevice;
    }

    @Override
    @NonNull
    public ShadowLayoutWithClickScale getRoot() {
        return rootView;
    }

    /**
     * Inflates with no container, so the root's layout params are not resolved against a parent
     * and the view is attached nowhere.
     */
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's root rather than the passed container;
        // attaching, if asked for, happens in the next step.
        View root = inflater.inflate(R.layout.item_device, parent, false);
        if (attachToParent) {
            // addView runs before bind, so if bind then throws, the new view is already in the
            // container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // camera_big is checked first; when several children are missing, the error names
            // whichever comes earliest in this sequence, so camera_big absent together with
            // device_name reports camera_big.
            id = R.id.camera_big;
            ImageView cameraBig = ViewBindings.findChildViewById(rootView, id);
            if (cameraBig == null) {
                break missingId;
            }

            id = R.id.card_layout;
            RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.device_control;
            ImageView deviceControl = ViewBindings.findChildViewById(rootView, id);
            if (deviceControl == null) {
                break missingId;
            }

            id = R.id.device_divider;
            View deviceDivider = ViewBindings.findChildViewById(rootView, id);
            if (deviceDivider == null) {
                break missingId;
            }

            id = R.id.device_icon;
            ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceIcon == null) {
                break missingId;
            }

            id = R.id.device_mask;
            LinearLayout deviceMask = ViewBindings.findChildViewById(rootView, id);
            if (deviceMask == null) {
                break missingId;
            }

            id = R.id.device_name;
            TextView deviceName = ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.device_state;
            TextView deviceState = ViewBindings.findChildViewById(rootView, id);
            if (deviceState == null) {
                break missingId;
            }

            id = R.id.ll_big;
            LinearLayout llBig = ViewBindings.findChildViewById(rootView, id);
            if (llBig == null) {
                break missingId;
            }

            // The root is cast between lookups; it needs no null check, but a root of another
            // class throws ClassCastException here, before shared_device is looked up.
            ShadowLayoutWithClickScale parent = (ShadowLayoutWithClickScale) rootView;

            // shared_device is still required even though it comes after the root cast; its
            // absence aborts bind the same way.
            id = R.id.shared_device;
            TextView sharedDevice = ViewBindings.findChildViewById(rootView, id);
            if (sharedDevice == null) {
                break missingId;
            }

            return new ItemDeviceBinding((ShadowLayoutWithClickScale) rootView, cameraBig,
                    cardLayout, deviceControl, deviceDivider, deviceIcon, deviceMask, deviceName,
                    deviceState, llBig, parent, sharedDevice);
        }
        // id holds the lookup that failed, which is the first missing view in check order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
