/*
 * Binds the activity_image_grid layout: the two footer buttons, the footer bar, a GridView, a
 * RecyclerView and an included top bar. inflate creates the views and passes the root to bind.
 * bind resolves each child by id in a fixed order and throws on the first one that is missing. The
 * top bar is exposed as a nested IncludeTopBarBinding rather than a raw view, and content is the
 * root itself.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.app.base.R;

public final class ActivityImageGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnDir;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout footerBar;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final IncludeTopBarBinding topBar;

  public ActivityImageGridBinding(@NonNull LinearLayout rootView, @NonNull Button btnDir,
      @NonNull Button btnPreview, @NonNull LinearLayout content,
      @NonNull RelativeLayout footerBar, @NonNull GridView gridview,
      @NonNull RecyclerView recycler, @NonNull IncludeTopBarBinding topBar) {
    this.rootView = rootView;
    this.btnDir = btnDir;
    this.btnPreview = btnPreview;
    this.content = content;
    this.footerBar = footerBar;
    this.gridview = gridview;
    this.recycler = recycler;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false and then calling addView keeps parent's layout params without attaching
   * twice; attachToParent true requires a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGridBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookup order is btn_dir, btn_preview, footer_bar, gridview, recycler, topBar; the first
    // missing id in that order is the one reported.
    missingId: {
      id = R.id.btn_dir;
      Button btnDir = ViewBindings.findChildViewById(rootView, id);
      if (btnDir == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      // Taken from the root by cast, with no id check, so it never triggers the missing-view path;
      // a non-LinearLayout root throws ClassCastException here.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.footer_bar;
      RelativeLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Only the include's root was checked above; its inner views are bound by
      // IncludeTopBarBinding.bind.
      IncludeTopBarBinding binding_topBar = IncludeTopBarBinding.bind(topBar);

      // Both rootView and content receive the same root object.
      return new ActivityImageGridBinding((LinearLayout) rootView, btnDir, btnPreview, content,
          footerBar, gridview, recycler, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
