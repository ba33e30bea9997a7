/*
 * Holds typed references to the FAQ layout: an empty-state container, a guide entry, a callback
 * button and a WebView for the content. inflate produces the root and delegates to bind. bind
 * checks the four required children in order. If one is missing, it throws a NullPointerException
 * with that view's resource name. Otherwise it constructs the binding with the root cast to
 * LinearLayout.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityFaqBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final LinearLayout guideEntrance;

  @NonNull
  public final Button userCallback;

  @NonNull
  public final WebView webviewContent;

  /**
   * Fields are assigned as passed. bind supplies the arguments in this exact order, and every
   * field is final, so each reference is fixed for the binding's lifetime.
   */
  public ActivityFaqBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout emptyView,
      @NonNull LinearLayout guideEntrance, @NonNull Button userCallback,
      @NonNull WebView webviewContent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.guideEntrance = guideEntrance;
    this.userCallback = userCallback;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false. parent, when given, supplies
    // layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from inside this block skips the return and falls through to the error path below.
    // The label and the later String local both use the name missingId, which Java allows because
    // labels and variables have separate namespaces.
    missingId: {
      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.guide_entrance;
      LinearLayout guideEntrance = ViewBindings.findChildViewById(rootView, id);
      if (guideEntrance == null) {
        break missingId;
      }

      id = R.id.user_callback;
      Button userCallback = ViewBindings.findChildViewById(rootView, id);
      if (userCallback == null) {
        break missingId;
      }

      id = R.id.webview_content;
      WebView webviewContent = ViewBindings.findChildViewById(rootView, id);
      if (webviewContent == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityFaqBinding((LinearLayout) rootView, emptyView, guideEntrance, userCallback,
          webviewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
