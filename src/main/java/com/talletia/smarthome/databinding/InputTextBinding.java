/*
 * Binds the input_text layout: a LinearLayout root with an error TextView and an EditText found
 * beneath it. inflate creates the views and hands them to bind, which looks up the two children in
 * turn and throws on the first it cannot find, reporting that view's resource name.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class InputTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView inputError;

    @NonNull
    public final EditText inputText;

    /**
     * Takes the views as given; only bind makes sure they came from an input_text tree.
     */
    public InputTextBinding(@NonNull LinearLayout rootView, @NonNull TextView inputError,
            @NonNull EditText inputText) {
        this.rootView = rootView;
        this.inputError = inputError;
        this.inputText = inputText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent;
        // attaching is done explicitly below when requested.
        View root = inflater.inflate(R.layout.input_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputTextBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // input_error is checked first, so if both children are absent the message names
            // input_error.
            id = R.id.input_error;
            TextView inputError = ViewBindings.findChildViewById(rootView, id);
            if (inputError == null) {
                break missingId;
            }

            // This id is written in camel case, unlike input_error, and must match the layout's id
            // exactly.
            id = R.id.inputText;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            // The root cast needs a LinearLayout; another root type throws ClassCastException.
            return new InputTextBinding((LinearLayout) rootView, inputError, inputText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
