/*
 * Binds the ui_view_search_topbar layout to typed fields under a RelativeLayout root: an
 * AppTopBarHead, a search row with an icon and hint text, and an action container. inflate builds
 * the tree and passes its root to bind, which resolves five children by id in a fixed order and
 * throws at the first missing one. The lookup result is assigned to a typed local. If the view
 * under uiSearchTopBarHead is not an AppTopBarHead, that assignment throws ClassCastException
 * instead of the missing-view error.
 */
package cn.com.talletia.zui.databinding;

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

import cn.com.talletia.zui.R;
import cn.com.talletia.zui.widgets.view.AppTopBarHead;

public final class UiViewSearchTopbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * bind only checks that this layout exists; it puts no views into it.
   */
  @NonNull
  public final LinearLayout uiSearchTopBarActionContainer;

  @NonNull
  public final AppTopBarHead uiSearchTopBarHead;

  @NonNull
  public final TextView uiSearchTopBarSearchHint;

  @NonNull
  public final ImageView uiSearchTopBarSearchIcon;

  @NonNull
  public final LinearLayout uiSearchTopBarSearchView;

  public UiViewSearchTopbarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout uiSearchTopBarActionContainer,
      @NonNull AppTopBarHead uiSearchTopBarHead, @NonNull TextView uiSearchTopBarSearchHint,
      @NonNull ImageView uiSearchTopBarSearchIcon,
      @NonNull LinearLayout uiSearchTopBarSearchView) {
    this.rootView = rootView;
    this.uiSearchTopBarActionContainer = uiSearchTopBarActionContainer;
    this.uiSearchTopBarHead = uiSearchTopBarHead;
    this.uiSearchTopBarSearchHint = uiSearchTopBarSearchHint;
    this.uiSearchTopBarSearchIcon = uiSearchTopBarSearchIcon;
    this.uiSearchTopBarSearchView = uiSearchTopBarSearchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewSearchTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiViewSearchTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. An attachToParent of true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_view_search_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewSearchTopbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: action container, head, hint, icon, search view. For example, if
    // the hint and the icon are both missing, id stops at uiSearchTopBarSearchHint and the message
    // names the hint.
    missingId: {
      id = R.id.uiSearchTopBarActionContainer;
      LinearLayout uiSearchTopBarActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchTopBarActionContainer == null) {
        break missingId;
      }

      id = R.id.uiSearchTopBarHead;
      AppTopBarHead uiSearchTopBarHead = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchTopBarHead == null) {
        break missingId;
      }

      id = R.id.uiSearchTopBarSearchHint;
      TextView uiSearchTopBarSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchTopBarSearchHint == null) {
        break missingId;
      }

      id = R.id.uiSearchTopBarSearchIcon;
      ImageView uiSearchTopBarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchTopBarSearchIcon == null) {
        break missingId;
      }

      id = R.id.uiSearchTopBarSearchView;
      LinearLayout uiSearchTopBarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchTopBarSearchView == null) {
        break missingId;
      }

      // Casting the root here needs the layout root to be a RelativeLayout.
      return new UiViewSearchTopbarBinding((RelativeLayout) rootView,
          uiSearchTopBarActionContainer, uiSearchTopBarHead, uiSearchTopBarSearchHint,
          uiSearchTopBarSearchIcon, uiSearchTopBarSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
