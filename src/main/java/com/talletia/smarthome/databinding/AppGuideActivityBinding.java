/*
 * Binds a screen made of a Button, a DotsPageIndicator and a ViewPager under a LinearLayout root.
 * inflate creates the tree and hands it to bind. bind resolves the three children in the order
 * bt_go, page_indicator, view_pager and throws NullPointerException naming the first missing one,
 * so a returned instance never holds null fields.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.DotsPageIndicator;

public final class AppGuideActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btGo;

  @NonNull
  public final DotsPageIndicator pageIndicator;

  @NonNull
  public final ViewPager viewPager;

  public AppGuideActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btGo,
      @NonNull DotsPageIndicator pageIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btGo = btGo;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps bind working on the layout root.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.app_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppGuideActivityBinding bind(@NonNull View rootView) {
    // Each required child must exist; otherwise the first missing id is reported.
    int id;
    // Each lookup records its id before searching. A break therefore leaves the failing id in
    // place for the error below; for example, if only view_pager is missing, the message names
    // view_pager.
    missingId: {
      id = R.id.bt_go;
      Button btGo = ViewBindings.findChildViewById(rootView, id);
      if (btGo == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      DotsPageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout.
      return new AppGuideActivityBinding((LinearLayout) rootView, btGo, pageIndicator, viewPager);
    }
    // Reached only through a break; converts the recorded id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
