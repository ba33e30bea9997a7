/*
 * Binds the item_large_card_camera layout into one object whose fields hold typed references to
 * its views. The root is a ConstraintLayout, and the children include an
 * IjkPlayerVideoBigCardView, a MyScaleMgrFrameLayout, image views, text views, a checkbox and
 * several layouts. inflate builds the view tree and passes it to bind. bind resolves twenty-six
 * child ids one after another and returns the binding only when every one is found. Otherwise it
 * throws a NullPointerException naming the first id it could not find. The root itself fills two
 * fields, rootView and cameraView.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoBigCardView;
import com.talletia.smarthome.R;
import com.talletia.smarthome.mediaplayer.view.Directionkey.MyScaleMgrFrameLayout;

public final class ItemLargeCardCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns it from the root instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout cameraView;

  @NonNull
  public final CheckBox cbDoNotRemindAgain;

  @NonNull
  public final LinearLayout dataReminderLayout;

  @NonNull
  public final ImageView ivDualLensSwitch;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLensBadge;

  @NonNull
  public final ImageView ivLoding;

  /**
   * Typed as a LinearLayout, so the view bound under iv_stop must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout ivStop;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llFunctionBar;

  @NonNull
  public final LinearLayout llVoiceSwitch;

  /**
   * The view under player_surface_frame must be a MyScaleMgrFrameLayout, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final MyScaleMgrFrameLayout playerSurfaceFrame;

  @NonNull
  public final FrameLayout rlEnterCamera;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final LinearLayout rlRightButtons;

  @NonNull
  public final RelativeLayout rlStart;

  @NonNull
  public final ConstraintLayout rlStatus;

  @NonNull
  public final TextView tvDataReminder;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvLoding;

  @NonNull
  public final TextView tvModel;

  /**
   * The view under video_view must be an IjkPlayerVideoBigCardView for bind to succeed.
   */
  @NonNull
  public final IjkPlayerVideoBigCardView videoView;

  /**
   * Typed as plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewCover;

  @NonNull
  public final View viewPopBase;

  /**
   * Stores the given views without any lookup or check. A caller other than bind must supply views
   * from a matching tree in this parameter order.
   */
  public ItemLargeCardCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraView, @NonNull CheckBox cbDoNotRemindAgain,
      @NonNull LinearLayout dataReminderLayout, @NonNull ImageView ivDualLensSwitch,
      @NonNull ImageView ivIcon, @NonNull ImageView ivLensBadge, @NonNull ImageView ivLoding,
      @NonNull LinearLayout ivStop, @NonNull ImageView ivVoice,
      @NonNull LinearLayout llFunctionBar, @NonNull LinearLayout llVoiceSwitch,
      @NonNull MyScaleMgrFrameLayout playerSurfaceFrame, @NonNull FrameLayout rlEnterCamera,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlName,
      @NonNull LinearLayout rlRightButtons, @NonNull RelativeLayout rlStart,
      @NonNull ConstraintLayout rlStatus, @NonNull TextView tvDataReminder,
      @NonNull TextView tvDesc, @NonNull TextView tvEnter, @NonNull TextView tvLoding,
      @NonNull TextView tvModel, @NonNull IjkPlayerVideoBigCardView videoView,
      @NonNull View viewBackground, @NonNull View viewCover, @NonNull View viewPopBase) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cbDoNotRemindAgain = cbDoNotRemindAgain;
    this.dataReminderLayout = dataReminderLayout;
    this.ivDualLensSwitch = ivDualLensSwitch;
    this.ivIcon = ivIcon;
    this.ivLensBadge = ivLensBadge;
    this.ivLoding = ivLoding;
    this.ivStop = ivStop;
    this.ivVoice = ivVoice;
    this.llFunctionBar = llFunctionBar;
    this.llVoiceSwitch = llVoiceSwitch;
    this.playerSurfaceFrame = playerSurfaceFrame;
    this.rlEnterCamera = rlEnterCamera;
    this.rlLoading = rlLoading;
    this.rlName = rlName;
    this.rlRightButtons = rlRightButtons;
    this.rlStart = rlStart;
    this.rlStatus = rlStatus;
    this.tvDataReminder = tvDataReminder;
    this.tvDesc = tvDesc;
    this.tvEnter = tvEnter;
    this.tvLoding = tvLoding;
    this.tvModel = tvModel;
    this.videoView = videoView;
    this.viewBackground = viewBackground;
    this.viewCover = viewCover;
    this.viewPopBase = viewPopBase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLargeCardCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLargeCardCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root, not the parent; the
    // parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.item_large_card_camera, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLargeCardCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-id error.
      ConstraintLayout cameraView = (ConstraintLayout) rootView;

      // Lookups run in field order. When several ids are missing, the exception names the earliest
      // one; for example, if both iv_icon and tv_desc are absent, it names iv_icon.
      id = R.id.cbDoNotRemindAgain;
      // findChildViewById returns a generic type, so a view with this id but another class fails
      // with ClassCastException at this assignment.
      CheckBox cbDoNotRemindAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDoNotRemindAgain == null) {
        break missingId;
      }

      id = R.id.dataReminderLayout;
      LinearLayout dataReminderLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataReminderLayout == null) {
        break missingId;
      }

      id = R.id.iv_dual_lens_switch;
      ImageView ivDualLensSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivDualLensSwitch == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_lens_badge;
      ImageView ivLensBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLensBadge == null) {
        break missingId;
      }

      id = R.id.iv_loding;
      ImageView ivLoding = ViewBindings.findChildViewById(rootView, id);
      if (ivLoding == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      // The id name suggests an image, but the lookup expects a LinearLayout here.
      LinearLayout ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.ll_function_bar;
      LinearLayout llFunctionBar = ViewBindings.findChildViewById(rootView, id);
      if (llFunctionBar == null) {
        break missingId;
      }

      id = R.id.ll_voice_switch;
      LinearLayout llVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceSwitch == null) {
        break missingId;
      }

      id = R.id.player_surface_frame;
      // The lookup binds the custom frame type directly, with no intermediate cast to a framework
      // class.
      MyScaleMgrFrameLayout playerSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerSurfaceFrame == null) {
        break missingId;
      }

      id = R.id.rl_enterCamera;
      FrameLayout rlEnterCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlEnterCamera == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_right_buttons;
      LinearLayout rlRightButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlRightButtons == null) {
        break missingId;
      }

      id = R.id.rl_start;
      RelativeLayout rlStart = ViewBindings.findChildViewById(rootView, id);
      if (rlStart == null) {
        break missingId;
      }

      id = R.id.rl_status;
      ConstraintLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.tvDataReminder;
      TextView tvDataReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvDataReminder == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_loding;
      TextView tvLoding = ViewBindings.findChildViewById(rootView, id);
      if (tvLoding == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The player view is looked up like any other child; bind does nothing to set it up.
      IjkPlayerVideoBigCardView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_background;
      // These last three lookups accept any View subclass, so only their absence can make them
      // fail.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_cover;
      View viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      id = R.id.view_pop_base;
      View viewPopBase = ViewBindings.findChildViewById(rootView, id);
      if (viewPopBase == null) {
        break missingId;
      }

      // Both rootView and cameraView receive the same root object.
      return new ItemLargeCardCameraBinding((ConstraintLayout) rootView, cameraView,
          cbDoNotRemindAgain, dataReminderLayout, ivDualLensSwitch, ivIcon, ivLensBadge, ivLoding,
          ivStop, ivVoice, llFunctionBar, llVoiceSwitch, playerSurfaceFrame, rlEnterCamera,
          rlLoading, rlName, rlRightButtons, rlStart, rlStatus, tvDataReminder, tvDesc, tvEnter,
          tvLoding, tvModel, videoView, viewBackground, viewCover, viewPopBase);
    }
    // id holds the last value assigned before the break, which is exactly the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
