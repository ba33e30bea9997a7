/*
 * View binding for the dialog_loading_view layout: the RelativeLayout root also serves as
 * loadingDialogView, with a ProgressBar and a TextView found beneath it. inflate builds the tree,
 * and bind checks only those two children, in order, throwing on the first one missing.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingDialogView;

  @NonNull
  public final ProgressBar loadingImg;

  @NonNull
  public final TextView loadingTxt;

  public DialogLoadingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingDialogView, @NonNull ProgressBar loadingImg,
      @NonNull TextView loadingTxt) {
    this.rootView = rootView;
    this.loadingDialogView = loadingDialogView;
    this.loadingImg = loadingImg;
    this.loadingTxt = loadingTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false uses the parent only for layout params; the explicit addView attaches, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // loadingDialogView is the root itself, so it needs no lookup or null check, and it holds
      // the same view as rootView.
      RelativeLayout loadingDialogView = (RelativeLayout) rootView;

      id = R.id.loadingImg;
      // A child carrying this id must be a ProgressBar, or the implicit cast on assignment throws
      // ClassCastException.
      ProgressBar loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loadingTxt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      return new DialogLoadingViewBinding((RelativeLayout) rootView, loadingDialogView, loadingImg,
          loadingTxt);
    }
    // id names the lookup that failed, for example loadingTxt when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
