/*
 * Binds the views of the user_help_main layout to typed final fields so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind, which
 * finds ten required child views by ID and only then builds the binding; bind can also be called
 * on a root inflated elsewhere. A missing child ends binding with a NullPointerException naming
 * the first absent ID, so an instance never holds a null view. The root must be a NestedScrollView
 * and is stored twice, as rootView and as userHelpMain.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class UserHelpMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; it is the same object as
   * userHelpMain.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView appProblemHelp;

  @NonNull
  public final TextView deviceProblemHelp;

  @NonNull
  public final ImageView feedbackBtn;

  @NonNull
  public final RelativeLayout hotline;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final RecyclerView otherList;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView txtNumber1;

  @NonNull
  public final TextView txtNumber2;

  /**
   * Not a child: bind fills this by casting the root itself, so it always equals rootView.
   */
  @NonNull
  public final NestedScrollView userHelpMain;

  /**
   * Stores the views exactly as given and checks nothing; only bind guarantees that each one was
   * actually found.
   */
  public UserHelpMainBinding(@NonNull NestedScrollView rootView, @NonNull TextView appProblemHelp,
      @NonNull TextView deviceProblemHelp, @NonNull ImageView feedbackBtn,
      @NonNull RelativeLayout hotline, @NonNull TextView number1, @NonNull TextView number2,
      @NonNull RecyclerView otherList, @NonNull RecyclerView productList,
      @NonNull TextView txtNumber1, @NonNull TextView txtNumber2,
      @NonNull NestedScrollView userHelpMain) {
    this.rootView = rootView;
    this.appProblemHelp = appProblemHelp;
    this.deviceProblemHelp = deviceProblemHelp;
    this.feedbackBtn = feedbackBtn;
    this.hotline = hotline;
    this.number1 = number1;
    this.number2 = number2;
    this.otherList = otherList;
    this.productList = productList;
    this.txtNumber1 = txtNumber1;
    this.txtNumber2 = txtNumber2;
    this.userHelpMain = userHelpMain;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHelpMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHelpMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is set, so the parent only supplies layout parameters;
    // addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.user_help_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHelpMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // earliest, e.g. app_problem_help is reported ahead of number1.
      id = R.id.app_problem_help;
      TextView appProblemHelp = ViewBindings.findChildViewById(rootView, id);
      if (appProblemHelp == null) {
        break missingId;
      }

      id = R.id.device_problem_help;
      TextView deviceProblemHelp = ViewBindings.findChildViewById(rootView, id);
      if (deviceProblemHelp == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      ImageView feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.hotline;
      RelativeLayout hotline = ViewBindings.findChildViewById(rootView, id);
      if (hotline == null) {
        break missingId;
      }

      id = R.id.number1;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.other_list;
      RecyclerView otherList = ViewBindings.findChildViewById(rootView, id);
      if (otherList == null) {
        break missingId;
      }

      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.txt_number1;
      TextView txtNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber1 == null) {
        break missingId;
      }

      id = R.id.txt_number2;
      TextView txtNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber2 == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of another type throws ClassCastException
      // here rather than the missing-view exception.
      NestedScrollView userHelpMain = (NestedScrollView) rootView;

      return new UserHelpMainBinding((NestedScrollView) rootView, appProblemHelp,
          deviceProblemHelp, feedbackBtn, hotline, number1, number2, otherList, productList,
          txtNumber1, txtNumber2, userHelpMain);
    }
    // getResourceName gives a package:type/entry name, so a missing hotline yields a message
    // ending in :id/hotline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
