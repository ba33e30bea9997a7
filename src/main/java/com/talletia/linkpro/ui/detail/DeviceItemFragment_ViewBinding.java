/*
 * Looks up the views of a device detail layout, stores them in fields of a DeviceItemFragment, and
 * sends taps on seven of them to that fragment's single onClick method. The constructor does all
 * the wiring in one pass: it finds each required view by id in source, casts it to the field's
 * type, and assigns it. For each clickable view it also keeps its own reference and attaches a
 * debouncing listener that forwards to target.onClick. unbind undoes this exactly once, and a
 * second call throws. Both the constructor and unbind are marked to run on the UI thread.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DeviceItemFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can null the fragment's fields; set to null by unbind, which is how a
     * repeated unbind is detected.
     */
    private DeviceItemFragment target;

    /**
     * These references exist only so that unbind can detach the click listeners; nothing else
     * reads them.
     */
    private View viewMacFilterButton;
    private View viewDeviceControlLayout;
    private View viewDeviceInfoLayout;
    private View viewDeviceTypeLayout;
    private View viewDataConnectionLayout;
    private View viewUrlBlackLayout;

    /**
     * The pencil view has a listener but no matching fragment field, so this is the only reference
     * to it held here.
     */
    private View viewDeviceNameEdit;

    @UiThread
    public DeviceItemFragment_ViewBinding(final DeviceItemFragment target, View source) {
        this.target = target;

        target.mImageViewDeviceIcon = Utils.findRequiredViewAsType(source, R.id.imageView_device_icon,
                "field 'mImageViewDeviceIcon'", ImageView.class);
        target.mTextViewDeviceName = Utils.findRequiredViewAsType(source, R.id.textView_device_name,
                "field 'mTextViewDeviceName'", TextView.class);
        // The view is fetched once as a plain View so that the same instance can be cast into the
        // field and also given the listener; the description names both uses for the exception
        // message if the id is missing.
        View view = Utils.findRequiredView(source, R.id.button_add_to_mac_filter, "field 'mButtonMacFilter' and method 'onClick'");
        target.mButtonMacFilter = Utils.castView(view, R.id.button_add_to_mac_filter, "field 'mButtonMacFilter'", Button.class);
        viewMacFilterButton = view;
        // Butter Knife's debouncing listener drops a tap that arrives while an earlier tap is
        // still being dispatched, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same target.onClick with the tapped view, so that
                // handler has to tell the sources apart from v.
                target.onClick(v);
            }
        });
        target.mTextViewParentControlSummary = Utils.findRequiredViewAsType(source, R.id.textView_parent_control_summary,
                "field 'mTextViewParentControlSummary'", TextView.class);
        target.mImageTimerTip = Utils.findRequiredViewAsType(source, R.id.imageView_timer_tip,
                "field 'mImageTimerTip'", ImageView.class);
        // The cast fails with an exception if the view at this id is not a ConstraintLayout, which
        // catches a layout edit that changes the element type.
        View view2 = Utils.findRequiredView(source, R.id.device_control_layout, "field 'mDeviceControlLayout' and method 'onClick'");
        target.mDeviceControlLayout = Utils.castView(view2, R.id.device_control_layout, "field 'mDeviceControlLayout'", ConstraintLayout.class);
        viewDeviceControlLayout = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
        target.mDeviceInfoLayout = Utils.castView(view3, R.id.device_info_layout, "field 'mDeviceInfoLayout'", ConstraintLayout.class);
        viewDeviceInfoLayout = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.device_type_layout, "field 'mDeviceTypeLayout' and method 'onClick'");
        target.mDeviceTypeLayout = Utils.castView(view4, R.id.device_type_layout, "field 'mDeviceTypeLayout'", ConstraintLayout.class);
        viewDeviceTypeLayout = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDeviceTypeSummary = Utils.findRequiredViewAsType(source, R.id.device_type_summary,
                "field 'mDeviceTypeSummary'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.data_connection_layout, "field 'mDataConnectionLayout' and method 'onClick'");
        target.mDataConnectionLayout = Utils.castView(view5, R.id.data_connection_layout, "field 'mDataConnectionLayout'", ConstraintLayout.class);
        viewDataConnectionLayout = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDataConnectionTv = Utils.findRequiredViewAsType(source, R.id.data_connection_detail_summary,
                "field 'mDataConnectionTv'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.url_black_layout, "field 'mUrlBlackLayout' and method 'onClick'");
        target.mUrlBlackLayout = Utils.castView(view6, R.id.url_black_layout, "field 'mUrlBlackLayout'", ConstraintLayout.class);
        viewUrlBlackLayout = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mUrlBlackTv = Utils.findRequiredViewAsType(source, R.id.url_black_detail_summary,
                "field 'mUrlBlackTv'", TextView.class);
        // Only the click is wanted here, so the view is not cast or assigned to any fragment
        // field.
        View view7 = Utils.findRequiredView(source, R.id.device_name_edit_img,
                "method 'onClick'");
        viewDeviceNameEdit = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The value is copied to a local so the fields can still be cleared after this.target is
        // set to null.
        DeviceItemFragment target = this.target;
        // A second unbind, or an unbind after construction failed to set target, fails here before
        // touching any view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so even if a later step throws, a retry is rejected instead of
        // running twice.
        this.target = null;

        // Nulling these fields stops the fragment from holding views that belong to a destroyed
        // view hierarchy.
        target.mImageViewDeviceIcon = null;
        target.mTextViewDeviceName = null;
        target.mButtonMacFilter = null;
        target.mTextViewParentControlSummary = null;
        target.mImageTimerTip = null;
        target.mDeviceControlLayout = null;
        target.mDeviceInfoLayout = null;
        target.mDeviceTypeLayout = null;
        target.mDeviceTypeSummary = null;
        target.mDataConnectionLayout = null;
        target.mDataConnectionTv = null;
        target.mUrlBlackLayout = null;
        target.mUrlBlackTv = null;

        // Removing each listener drops the anonymous listener, and with it the listener's captured
        // reference to the fragment, from the view.
        viewMacFilterButton.setOnClickListener(null);
        viewMacFilterButton = null;
        viewDeviceControlLayout.setOnClickListener(null);
        viewDeviceControlLayout = null;
        viewDeviceInfoLayout.setOnClickListener(null);
        viewDeviceInfoLayout = null;
        viewDeviceTypeLayout.setOnClickListener(null);
        viewDeviceTypeLayout = null;
        viewDataConnectionLayout.setOnClickListener(null);
        viewDataConnectionLayout = null;
        viewUrlBlackLayout.setOnClickListener(null);
        viewUrlBlackLayout = null;
        viewDeviceNameEdit.setOnClickListener(null);
        viewDeviceNameEdit = null;
    }
}
