/*
 * Gives typed access to the account info layout: an icon and name, a RecyclerView list, a loading
 * panel with its hint, and a quit button. The inflate overloads build the tree and pass it to
 * bind, and bind can also wrap a root that was inflated elsewhere. bind requires all six children;
 * the root is only cast to LinearLayout and is never looked up by id.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class AccountInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final Button quitBtn;

  /**
   * Performs no checks; callers other than bind must supply non-null views themselves.
   */
  public AccountInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountIcon,
      @NonNull RecyclerView accountList, @NonNull TextView accountName,
      @NonNull LinearLayout loading, @NonNull TextView loadingHint, @NonNull Button quitBtn) {
    this.rootView = rootView;
    this.accountIcon = accountIcon;
    this.accountList = accountList;
    this.accountName = accountName;
    this.loading = loading;
    this.loadingHint = loadingHint;
    this.quitBtn = quitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The explicit addView below does the attaching
    // instead and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInfoBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.account_icon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.account_list;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // The id here is loading, while the next lookup uses loading_hint; both must exist as
      // descendants of the root or bind throws.
      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      // The id is written in camelCase, so on failure the reported resource name ends in quitBtn.
      id = R.id.quitBtn;
      Button quitBtn = ViewBindings.findChildViewById(rootView, id);
      if (quitBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout,
      // even after all six lookups have passed.
      return new AccountInfoBinding((LinearLayout) rootView, accountIcon, accountList, accountName,
          loading, loadingHint, quitBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
