/*
 * View binding for the dialog_actionsheet_item_view layout, whose LinearLayout root doubles as the
 * llItem field, with an inner LinearLayout, a TextView and a plain View beneath it. inflate builds
 * the tree and bind checks the three children in order, throwing on the first one missing.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class DialogActionsheetItemViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llItemContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View viewLine;

  public DialogActionsheetItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llItemContent,
      @NonNull TextView tvContent, @NonNull View viewLine) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.llItemContent = llItemContent;
    this.tvContent = tvContent;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionsheetItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionsheetItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false uses the parent only for layout params; attachment is done explicitly
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_actionsheet_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionsheetItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // llItem is the root itself, so it needs no lookup and cannot be missing; the cast throws
      // ClassCastException for a root that is not a LinearLayout.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.ll_item_content;
      LinearLayout llItemContent = ViewBindings.findChildViewById(rootView, id);
      if (llItemContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view_line;
      // viewLine is typed as plain View, so a child of any widget class with this id satisfies the
      // lookup.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogActionsheetItemViewBinding((LinearLayout) rootView, llItem, llItemContent,
          tvContent, viewLine);
    }
    // id holds the last id tried, for example view_line when only that child is absent, and
    // getResourceName renders it as a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
