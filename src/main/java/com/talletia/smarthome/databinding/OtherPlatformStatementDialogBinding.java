/*
 * Binds the other_platform_statement_dialog layout, whose root is a ScrollView, to its single
 * statement_content TextView. The inflate overloads inflate the layout and call bind. bind can
 * also wrap a root obtained elsewhere, and throws if statement_content is not found below it.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformStatementDialogBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot hands callers the concrete root type without a cast.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView statementContent;

  public OtherPlatformStatementDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView statementContent) {
    this.rootView = rootView;
    this.statementContent = statementContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformStatementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformStatementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not the parent, is what bind wraps; addView attaches it
    // afterwards when requested.
    View root = inflater.inflate(R.layout.other_platform_statement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformStatementDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statement_content;
      // The search runs below the ScrollView root, so the root itself is never matched.
      TextView statementContent = ViewBindings.findChildViewById(rootView, id);
      if (statementContent == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView.
      return new OtherPlatformStatementDialogBinding((ScrollView) rootView, statementContent);
    }
    // Reached only when statement_content is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
