/*
 * Binds the views of layout_common_title_dialog: a LinearLayout root, a content text view, two
 * text views used as left and right buttons, and two title text views. The inflate overloads
 * inflate that layout and pass the root to bind, which looks up each child by ID and builds the
 * instance, or throws naming the first ID it cannot find. singleDialogLayout is not a separate
 * child: bind fills it with the root itself, so it and rootView are one object.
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

public final class LayoutCommonTitleDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * When built by bind this is the same object as rootView, so layout changes made through either
   * field affect the same view.
   */
  @NonNull
  public final LinearLayout singleDialogLayout;

  @NonNull
  public final TextView titleDialogContent;

  @NonNull
  public final TextView titleDialogLeftbtn;

  @NonNull
  public final TextView titleDialogRightbtn;

  @NonNull
  public final TextView titleDialogTitlea;

  @NonNull
  public final TextView titleDialogTitleb;

  public LayoutCommonTitleDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout singleDialogLayout, @NonNull TextView titleDialogContent,
      @NonNull TextView titleDialogLeftbtn, @NonNull TextView titleDialogRightbtn,
      @NonNull TextView titleDialogTitlea, @NonNull TextView titleDialogTitleb) {
    this.rootView = rootView;
    this.singleDialogLayout = singleDialogLayout;
    this.titleDialogContent = titleDialogContent;
    this.titleDialogLeftbtn = titleDialogLeftbtn;
    this.titleDialogRightbtn = titleDialogRightbtn;
    this.titleDialogTitlea = titleDialogTitlea;
    this.titleDialogTitleb = titleDialogTitleb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the check below, while parent still supplies layout params. A
    // true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_common_title_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonTitleDialogBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id holds the ID of the view that was not found, because each step assigns id
    // before searching.
    missingId: {
      // The root itself stands in for singleDialogLayout. This cast runs before any lookup, so a
      // root that is not a LinearLayout fails with ClassCastException even when child views are
      // also missing.
      LinearLayout singleDialogLayout = (LinearLayout) rootView;

      // Lookup order decides which ID is reported if several are missing: content, left button,
      // right button, then the two titles.
      id = R.id.title_dialog_content;
      TextView titleDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogContent == null) {
        break missingId;
      }

      id = R.id.title_dialog_leftbtn;
      TextView titleDialogLeftbtn = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogLeftbtn == null) {
        break missingId;
      }

      id = R.id.title_dialog_rightbtn;
      TextView titleDialogRightbtn = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogRightbtn == null) {
        break missingId;
      }

      id = R.id.title_dialog_titlea;
      TextView titleDialogTitlea = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogTitlea == null) {
        break missingId;
      }

      id = R.id.title_dialog_titleb;
      TextView titleDialogTitleb = ViewBindings.findChildViewById(rootView, id);
      if (titleDialogTitleb == null) {
        break missingId;
      }

      return new LayoutCommonTitleDialogBinding((LinearLayout) rootView, singleDialogLayout,
          titleDialogContent, titleDialogLeftbtn, titleDialogRightbtn, titleDialogTitlea,
          titleDialogTitleb);
    }
    // getResourceName gives the full resource name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
