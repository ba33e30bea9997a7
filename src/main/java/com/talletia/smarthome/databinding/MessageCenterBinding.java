/*
 * Binds the message_center layout: a RelativeLayout root holding ImageViews, RelativeLayouts and
 * TextViews, together with a TabLayout, a ViewPager and a plain View found under the toolbar id.
 * inflate builds the tree from the layout and passes its root to bind. bind resolves the ten views
 * by id in a fixed order, so every field of a returned binding is non-null and comes from that one
 * tree. A missing id stops binding with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talletia.smarthome.R;

public final class MessageCenterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView delBack;

  @NonNull
  public final ImageView delCheck;

  @NonNull
  public final RelativeLayout delLayout;

  @NonNull
  public final TextView delTitle;

  @NonNull
  public final RelativeLayout notificationReminder;

  @NonNull
  public final ImageView notificationReminderArrow;

  @NonNull
  public final TextView notificationReminderText;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared as a plain View, so whatever widget carries the toolbar id is accepted without a type
   * check; callers must cast it themselves to use widget-specific methods.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ViewPager viewpager;

  public MessageCenterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView delBack,
      @NonNull ImageView delCheck, @NonNull RelativeLayout delLayout, @NonNull TextView delTitle,
      @NonNull RelativeLayout notificationReminder, @NonNull ImageView notificationReminderArrow,
      @NonNull TextView notificationReminderText, @NonNull TabLayout tabLayout,
      @NonNull View toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.delBack = delBack;
    this.delCheck = delCheck;
    this.delLayout = delLayout;
    this.delTitle = delTitle;
    this.notificationReminder = notificationReminder;
    this.notificationReminderArrow = notificationReminderArrow;
    this.notificationReminderText = notificationReminderText;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the caller adds the
    // root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_center, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which also requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup leaves this block with id set to the id being searched, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.delBack;
      ImageView delBack = ViewBindings.findChildViewById(rootView, id);
      if (delBack == null) {
        break missingId;
      }

      id = R.id.delCheck;
      ImageView delCheck = ViewBindings.findChildViewById(rootView, id);
      if (delCheck == null) {
        break missingId;
      }

      id = R.id.delLayout;
      RelativeLayout delLayout = ViewBindings.findChildViewById(rootView, id);
      if (delLayout == null) {
        break missingId;
      }

      id = R.id.delTitle;
      TextView delTitle = ViewBindings.findChildViewById(rootView, id);
      if (delTitle == null) {
        break missingId;
      }

      id = R.id.notification_reminder;
      RelativeLayout notificationReminder = ViewBindings.findChildViewById(rootView, id);
      if (notificationReminder == null) {
        break missingId;
      }

      id = R.id.notification_reminder_arrow;
      ImageView notificationReminderArrow = ViewBindings.findChildViewById(rootView, id);
      if (notificationReminderArrow == null) {
        break missingId;
      }

      id = R.id.notification_reminder_text;
      TextView notificationReminderText = ViewBindings.findChildViewById(rootView, id);
      if (notificationReminderText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Because the declared type is View, this lookup cannot fail by type; only an absent toolbar
      // id ends binding here.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout is the only type check on rootView itself; a view of
      // another type passed to bind throws ClassCastException here.
      return new MessageCenterBinding((RelativeLayout) rootView, delBack, delCheck, delLayout,
          delTitle, notificationReminder, notificationReminderArrow, notificationReminderText,
          tabLayout, toolbar, viewpager);
    }
    // For example, if tab_layout is absent, the message ends with the resource name of tab_layout,
    // and toolbar and viewpager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
