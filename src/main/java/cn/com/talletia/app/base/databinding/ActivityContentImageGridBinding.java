/*
 * Holds typed references to the views of the activity_content_image_grid layout. Both inflate
 * overloads build the view tree and pass it to bind, which looks up each required child by id and
 * throws on the first one that is absent. The result exposes the views as final fields, so callers
 * reach the buttons, footer bar and RecyclerView without repeated lookups. content is not a
 * separate child: it is the root LinearLayout itself.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.app.base.R;
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox;

public final class ActivityContentImageGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, since bind stores the cast root in both fields.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout mBtnBack;

  @NonNull
  public final Button mBtnDir;

  @NonNull
  public final Button mBtnOk;

  @NonNull
  public final SuperCheckBox mBtnOrigin;

  @NonNull
  public final Button mBtnPre;

  @NonNull
  public final TextView mDesc;

  @NonNull
  public final RelativeLayout mFooterBar;

  @NonNull
  public final RecyclerView mRecyclerView;

  public ActivityContentImageGridBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull RelativeLayout mBtnBack, @NonNull Button mBtnDir,
      @NonNull Button mBtnOk, @NonNull SuperCheckBox mBtnOrigin, @NonNull Button mBtnPre,
      @NonNull TextView mDesc, @NonNull RelativeLayout mFooterBar,
      @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.content = content;
    this.mBtnBack = mBtnBack;
    this.mBtnDir = mBtnDir;
    this.mBtnOk = mBtnOk;
    this.mBtnOrigin = mBtnOrigin;
    this.mBtnPre = mBtnPre;
    this.mDesc = mDesc;
    this.mFooterBar = mFooterBar;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToParent false so parent only supplies layout params, then
   * added by hand; passing true with a null parent makes parent.addView throw
   * NullPointerException.
   */
  @NonNull
  public static ActivityContentImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentImageGridBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Lookups run in
    // field order, so with both mBtnDir and mDesc missing the error names mBtnDir.
    missingId: {
      // The root is cast without any id lookup; a root that is not a LinearLayout throws
      // ClassCastException here, before any child is searched.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.mBtnBack;
      RelativeLayout mBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (mBtnBack == null) {
        break missingId;
      }

      id = R.id.mBtnDir;
      Button mBtnDir = ViewBindings.findChildViewById(rootView, id);
      if (mBtnDir == null) {
        break missingId;
      }

      id = R.id.mBtnOk;
      Button mBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (mBtnOk == null) {
        break missingId;
      }

      id = R.id.mBtnOrigin;
      SuperCheckBox mBtnOrigin = ViewBindings.findChildViewById(rootView, id);
      if (mBtnOrigin == null) {
        break missingId;
      }

      id = R.id.mBtnPre;
      Button mBtnPre = ViewBindings.findChildViewById(rootView, id);
      if (mBtnPre == null) {
        break missingId;
      }

      id = R.id.mDesc;
      TextView mDesc = ViewBindings.findChildViewById(rootView, id);
      if (mDesc == null) {
        break missingId;
      }

      id = R.id.mFooterBar;
      RelativeLayout mFooterBar = ViewBindings.findChildViewById(rootView, id);
      if (mFooterBar == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and through content, so both fields point at
      // the same view.
      return new ActivityContentImageGridBinding((LinearLayout) rootView, content, mBtnBack,
          mBtnDir, mBtnOk, mBtnOrigin, mBtnPre, mDesc, mFooterBar, mRecyclerView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
