/*
 * Connects the create-and-edit APN form to its layout: eight labels, six tappable rows and a
 * delete button are found by id and written into the fragment's fields. Each of the seven
 * clickable views gets a debouncing listener that forwards to the fragment's single onClick, which
 * receives the tapped view. The clickable views are also kept here, because unbind nulls the
 * fragment's fields first and still needs these views to drop their listeners. Build one per
 * inflated layout and unbind it exactly once.
 */
package com.talletia.linkpro.ui.tool.apn;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class CreateAndEditApnFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    private CreateAndEditApnFragment target;

    /**
     * Own references to the clickable views, kept so unbind can detach their listeners after the
     * fragment's fields are nulled.
     */
    private View viewPdpType;
    private View viewProfile;
    private View viewApn;
    private View viewAuthenticate;
    private View viewUser;
    private View viewPassword;
    private View viewDeleteApn;

    @UiThread
    public CreateAndEditApnFragment_ViewBinding(final CreateAndEditApnFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found as a plain View first, so the same instance
        // can be cast into the typed field, kept in a field here and given a listener.
        View view;
        // Required lookups throw when the id is absent from the layout or the view has another
        // type, and the quoted text names the field in that error.
        target.mTextViewPdpType = Utils.findRequiredViewAsType(source, R.id.textView_pdp_type_value, "field 'mTextViewPdpType'", TextView.class);
        target.mTextViewApnValue = Utils.findRequiredViewAsType(source, R.id.textView_apn_value, "field 'mTextViewApnValue'", TextView.class);
        target.mTextViewProfile = Utils.findRequiredViewAsType(source, R.id.textView_profile_value, "field 'mTextViewProfile'", TextView.class);
        target.mTextViewAuthenticate = Utils.findRequiredViewAsType(source, R.id.textView_authenticate_value, "field 'mTextViewAuthenticate'", TextView.class);
        target.mTextViewUser = Utils.findRequiredViewAsType(source, R.id.textView_user_value, "field 'mTextViewUser'", TextView.class);
        target.mTextViewPassword = Utils.findRequiredViewAsType(source, R.id.textView_password_value, "field 'mTextViewPassword'", TextView.class);
        target.mTextViewProfileTitle = Utils.findRequiredViewAsType(source, R.id.textView_profile, "field 'mTextViewProfileTitle'", TextView.class);
        target.mTextViewApnTitle = Utils.findRequiredViewAsType(source, R.id.textView_apn, "field 'mTextViewApnTitle'", TextView.class);
        // The description mentions both a field and a method because this view is also wired to
        // onClick below.
        view = Utils.findRequiredView(source, R.id.relativeLayout_pdp_type, "field 'mRelativeLayoutPdpType' and method 'onClick'");
        target.mRelativeLayoutPdpType = Utils.castView(view, R.id.relativeLayout_pdp_type, "field 'mRelativeLayoutPdpType'", RelativeLayout.class);
        viewPdpType = view;
        // The listener captures target, so the view keeps the fragment reachable until unbind
        // removes it; the debouncing base drops repeated taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_profile, "field 'mRelativeLayoutProfile' and method 'onClick'");
        target.mRelativeLayoutProfile = Utils.castView(view, R.id.relativeLayout_profile, "field 'mRelativeLayoutProfile'", RelativeLayout.class);
        viewProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_apn, "field 'mRelativeLayoutApn' and method 'onClick'");
        target.mRelativeLayoutApn = Utils.castView(view, R.id.relativeLayout_apn, "field 'mRelativeLayoutApn'", RelativeLayout.class);
        viewApn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_authenticate, "field 'mRelativeLayoutAuthenticate' and method 'onClick'");
        target.mRelativeLayoutAuthenticate = Utils.castView(view, R.id.relativeLayout_authenticate, "field 'mRelativeLayoutAuthenticate'", RelativeLayout.class);
        viewAuthenticate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_user, "field 'mRelativeLayoutUser' and method 'onClick'");
        target.mRelativeLayoutUser = Utils.castView(view, R.id.relativeLayout_user, "field 'mRelativeLayoutUser'", RelativeLayout.class);
        viewUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_password, "field 'mRelativeLayoutPassword' and method 'onClick'");
        target.mRelativeLayoutPassword = Utils.castView(view, R.id.relativeLayout_password, "field 'mRelativeLayoutPassword'", RelativeLayout.class);
        viewPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The delete button shares the rows' onClick, so one handler serves every tap target on
        // this form.
        view = Utils.findRequiredView(source, R.id.button_delete_apn, "field 'mButtonDEleteApn' and method 'onClick'");
        target.mButtonDEleteApn = Utils.castView(view, R.id.button_delete_apn, "field 'mButtonDEleteApn'", Button.class);
        viewDeleteApn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateAndEditApnFragment target = this.target;
        // A second unbind throws rather than repeating the cleanup, because the view fields below
        // would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared first; the listeners are removed below through this
        // class's own view references.
        target.mTextViewPdpType = null;
        target.mTextViewApnValue = null;
        target.mTextViewProfile = null;
        target.mTextViewAuthenticate = null;
        target.mTextViewUser = null;
        target.mTextViewPassword = null;
        target.mTextViewProfileTitle = null;
        target.mTextViewApnTitle = null;
        target.mRelativeLayoutPdpType = null;
        target.mRelativeLayoutProfile = null;
        target.mRelativeLayoutApn = null;
        target.mRelativeLayoutAuthenticate = null;
        target.mRelativeLayoutUser = null;
        target.mRelativeLayoutPassword = null;
        target.mButtonDEleteApn = null;

        // Removing each listener releases its captured reference to the fragment, and clearing the
        // field leaves the binding holding no views either.
        viewPdpType.setOnClickListener(null);
        viewPdpType = null;
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewApn.setOnClickListener(null);
        viewApn = null;
        viewAuthenticate.setOnClickListener(null);
        viewAuthenticate = null;
        viewUser.setOnClickListener(null);
        viewUser = null;
        viewPassword.setOnClickListener(null);
        viewPassword = null;
        viewDeleteApn.setOnClickListener(null);
        viewDeleteApn = null;
    }
}
