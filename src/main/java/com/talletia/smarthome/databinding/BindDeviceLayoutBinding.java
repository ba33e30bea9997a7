/*
 * Binds a LinearLayout layout holding one EditText with id editor. inflate creates the view and
 * passes it to bind. bind finds the editor child by id and throws NullPointerException naming it
 * if it is absent, so a returned instance always holds the editor.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class BindDeviceLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editor;

  public BindDeviceLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText editor) {
    this.rootView = rootView;
    this.editor = editor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, so requesting it with a null parent throws.
    View root = inflater.inflate(R.layout.bind_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindDeviceLayoutBinding bind(@NonNull View rootView) {
    // The required child must exist; otherwise its id is reported.
    int id;
    // A single lookup. A break jumps straight to the error with id set to editor.
    missingId: {
      id = R.id.editor;
      EditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout.
      return new BindDeviceLayoutBinding((LinearLayout) rootView, editor);
    }
    // The error message names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
