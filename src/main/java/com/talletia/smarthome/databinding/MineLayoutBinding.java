/*
 * Binds every child view of the mine_layout layout to a typed final field, so callers can reach
 * those views without doing their own lookups. Control enters through either inflate overload,
 * which inflates R.layout.mine_layout, attaches it to a parent if asked, and hands the root to
 * bind. bind looks up 66 children by id in a fixed order and throws at the first one that is
 * absent. If all are found, it passes them with the root to the constructor. The instance holds no
 * mutable state: every field is final and set once, and getRoot returns the CoordinatorLayout root
 * that all the bound views sit under.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.talletia.smarthome.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MineLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it was given to
   * CoordinatorLayout, so a root of any other class fails with ClassCastException, and only after
   * every child lookup has succeeded.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView aboutIcon;

  @NonNull
  public final TextView aboutTitle;

  /**
   * Material AppBarLayout found under R.id.appBarLayout. Its id is camel case, like the ids for
   * collapsedLayout, contentLayout, expandedLayout, scrollView, toolbar and viewPager. Most other
   * fields map to snake_case ids (aboutIcon to about_icon), so renaming an id in the layout means
   * changing the matching lookup in bind.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as CircleImageView from the hdodenhof library rather than ImageView. The layout element
   * at collapsed_account_icon must be that class or a subclass, or the cast in bind throws
   * ClassCastException; expandedAccountIcon has the same requirement.
   */
  @NonNull
  public final CircleImageView collapsedAccountIcon;

  @NonNull
  public final TextView collapsedAccountName;

  @NonNull
  public final TextView collapsedDeviceInfo;

  @NonNull
  public final LinearLayout collapsedLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView deviceMoveIcon;

  @NonNull
  public final TextView deviceMoveTitle;

  @NonNull
  public final CircleImageView expandedAccountIcon;

  @NonNull
  public final TextView expandedAccountName;

  @NonNull
  public final TextView expandedDeviceInfo;

  @NonNull
  public final LinearLayout expandedLayout;

  @NonNull
  public final ImageView ivCollapsedAccountName;

  @NonNull
  public final ImageView ivExpandedAccountName;

  @NonNull
  public final ImageView ivMyQrcode;

  @NonNull
  public final ImageView ivMyShare;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final LinearLayout llCollapsedAccountName;

  @NonNull
  public final LinearLayout llExpandedAccountName;

  @NonNull
  public final ImageView mineBg;

  @NonNull
  public final ImageView mineDownloadIcon;

  @NonNull
  public final TextView mineDownloadTitle;

  /**
   * Bound to R.id.mine_group_0; in the id the digit is its own underscore-separated segment, while
   * the field name runs it together as mineGroup0.
   */
  @NonNull
  public final LinearLayout mineGroup0;

  @NonNull
  public final LinearLayout mineGroupA;

  @NonNull
  public final LinearLayout mineGroupB;

  @NonNull
  public final LinearLayout mineGroupC;

  @NonNull
  public final LinearLayout mineGroupOtherAccount;

  @NonNull
  public final ImageView myQrcodeIcon;

  @NonNull
  public final ImageView myQrcodeNext;

  @NonNull
  public final TextView myQrcodeTitle;

  @NonNull
  public final ImageView myShareIcon;

  @NonNull
  public final ImageView myShareNext;

  @NonNull
  public final TextView myShareTitle;

  @NonNull
  public final ImageView otherAccountIcon;

  @NonNull
  public final TextView otherAccountTitle;

  @NonNull
  public final ImageView otherPlatformIcon;

  @NonNull
  public final TextView otherPlatformTitle;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlDeviceMove;

  @NonNull
  public final RelativeLayout rlMineDownload;

  @NonNull
  public final RelativeLayout rlMyPoint;

  @NonNull
  public final RelativeLayout rlMyQrcode;

  @NonNull
  public final RelativeLayout rlMyQrcodeList;

  @NonNull
  public final RelativeLayout rlMyShare;

  @NonNull
  public final RelativeLayout rlMyShareList;

  @NonNull
  public final RelativeLayout rlOtherAccount;

  @NonNull
  public final RelativeLayout rlOtherPlatform;

  @NonNull
  public final RelativeLayout rlSettings;

  @NonNull
  public final RelativeLayout rlTerminalManage;

  @NonNull
  public final RelativeLayout rlUserHelp;

  /**
   * NestedScrollView from androidx.core, found under R.id.scrollView; the cast in bind fails if
   * the layout uses the framework ScrollView at that id instead.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final ImageView terminalManageIcon;

  @NonNull
  public final TextView terminalManageTitle;

  /**
   * The AppCompat Toolbar from androidx.appcompat.widget, not android.widget.Toolbar. The element
   * at R.id.toolbar must be the AppCompat class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMyPoint;

  @NonNull
  public final TextView tvMyPointTitle;

  @NonNull
  public final TextView tvMyQrcodeTitle;

  @NonNull
  public final TextView tvMyShareTitle;

  @NonNull
  public final TextView tvTerminalCount;

  @NonNull
  public final ImageView userHelpIcon;

  @NonNull
  public final TextView userHelpTitle;

  /**
   * Despite its name this field is a Banner from com.youth.banner, not a ViewPager. It is found
   * under R.id.viewPager and is the last of the 66 views that bind looks up.
   */
  @NonNull
  public final Banner viewPager;

  public MineLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView aboutIcon,
      @NonNull TextView aboutTitle, @NonNull AppBarLayout appBarLayout,
      @NonNull CircleImageView collapsedAccountIcon, @NonNull TextView collapsedAccountName,
      @NonNull TextView collapsedDeviceInfo, @NonNull LinearLayout collapsedLayout,
      @NonNull LinearLayout contentLayout, @NonNull ImageView deviceMoveIcon,
      @NonNull TextView deviceMoveTitle, @NonNull CircleImageView expandedAccountIcon,
      @NonNull TextView expandedAccountName, @NonNull TextView expandedDeviceInfo,
      @NonNull LinearLayout expandedLayout, @NonNull ImageView ivCollapsedAccountName,
      @NonNull ImageView ivExpandedAccountName, @NonNull ImageView ivMyQrcode,
      @NonNull ImageView ivMyShare, @NonNull ImageView ivUpdate,
      @NonNull LinearLayout llCollapsedAccountName, @NonNull LinearLayout llExpandedAccountName,
      @NonNull ImageView mineBg, @NonNull ImageView mineDownloadIcon,
      @NonNull TextView mineDownloadTitle, @NonNull LinearLayout mineGroup0,
      @NonNull LinearLayout mineGroupA, @NonNull LinearLayout mineGroupB,
      @NonNull LinearLayout mineGroupC, @NonNull LinearLayout mineGroupOtherAccount,
      @NonNull ImageView myQrcodeIcon, @NonNull ImageView myQrcodeNext,
      @NonNull TextView myQrcodeTitle, @NonNull ImageView myShareIcon,
      @NonNull ImageView myShareNext, @NonNull TextView myShareTitle,
      @NonNull ImageView otherAccountIcon, @NonNull TextView otherAccountTitle,
      @NonNull ImageView otherPlatformIcon, @NonNull TextView otherPlatformTitle,
      @NonNull RelativeLayout rlAbout, @NonNull RelativeLayout rlDeviceMove,
      @NonNull RelativeLayout rlMineDownload, @NonNull RelativeLayout rlMyPoint,
      @NonNull RelativeLayout rlMyQrcode, @NonNull RelativeLayout rlMyQrcodeList,
      @NonNull RelativeLayout rlMyShare, @NonNull RelativeLayout rlMyShareList,
      @NonNull RelativeLayout rlOtherAccount, @NonNull RelativeLayout rlOtherPlatform,
      @NonNull RelativeLayout rlSettings, @NonNull RelativeLayout rlTerminalManage,
      @NonNull RelativeLayout rlUserHelp, @NonNull NestedScrollView scrollView,
      @NonNull ImageView settingsIcon, @NonNull TextView settingsTitle,
      @NonNull ImageView terminalManageIcon, @NonNull TextView terminalManageTitle,
      @NonNull Toolbar toolbar, @NonNull TextView tvMyPoint, @NonNull TextView tvMyPointTitle,
      @NonNull TextView tvMyQrcodeTitle, @NonNull TextView tvMyShareTitle,
      @NonNull TextView tvTerminalCount, @NonNull ImageView userHelpIcon,
      @NonNull TextView userHelpTitle, @NonNull Banner viewPager) {
    // Plain reference assignments in field order: each field points at the same view object that
    // sits in the inflated tree, so changes made through a field show on screen.
    this.rootView = rootView;
    this.aboutIcon = aboutIcon;
    this.aboutTitle = aboutTitle;
    this.appBarLayout = appBarLayout;
    this.collapsedAccountIcon = collapsedAccountIcon;
    this.collapsedAccountName = collapsedAccountName;
    this.collapsedDeviceInfo = collapsedDeviceInfo;
    this.collapsedLayout = collapsedLayout;
    this.contentLayout = contentLayout;
    this.deviceMoveIcon = deviceMoveIcon;
    this.deviceMoveTitle = deviceMoveTitle;
    this.expandedAccountIcon = expandedAccountIcon;
    this.expandedAccountName = expandedAccountName;
    this.expandedDeviceInfo = expandedDeviceInfo;
    this.expandedLayout = expandedLayout;
    this.ivCollapsedAccountName = ivCollapsedAccountName;
    this.ivExpandedAccountName = ivExpandedAccountName;
    this.ivMyQrcode = ivMyQrcode;
    this.ivMyShare = ivMyShare;
    this.ivUpdate = ivUpdate;
    this.llCollapsedAccountName = llCollapsedAccountName;
    this.llExpandedAccountName = llExpandedAccountName;
    this.mineBg = mineBg;
    this.mineDownloadIcon = mineDownloadIcon;
    this.mineDownloadTitle = mineDownloadTitle;
    this.mineGroup0 = mineGroup0;
    this.mineGroupA = mineGroupA;
    this.mineGroupB = mineGroupB;
    this.mineGroupC = mineGroupC;
    this.mineGroupOtherAccount = mineGroupOtherAccount;
    this.myQrcodeIcon = myQrcodeIcon;
    this.myQrcodeNext = myQrcodeNext;
    this.myQrcodeTitle = myQrcodeTitle;
    this.myShareIcon = myShareIcon;
    this.myShareNext = myShareNext;
    this.myShareTitle = myShareTitle;
    this.otherAccountIcon = otherAccountIcon;
    this.otherAccountTitle = otherAccountTitle;
    this.otherPlatformIcon = otherPlatformIcon;
    this.otherPlatformTitle = otherPlatformTitle;
    this.rlAbout = rlAbout;
    this.rlDeviceMove = rlDeviceMove;
    this.rlMineDownload = rlMineDownload;
    this.rlMyPoint = rlMyPoint;
    this.rlMyQrcode = rlMyQrcode;
    this.rlMyQrcodeList = rlMyQrcodeList;
    this.rlMyShare = rlMyShare;
    this.rlMyShareList = rlMyShareList;
    this.rlOtherAccount = rlOtherAccount;
    this.rlOtherPlatform = rlOtherPlatform;
    this.rlSettings = rlSettings;
    this.rlTerminalManage = rlTerminalManage;
    this.rlUserHelp = rlUserHelp;
    this.scrollView = scrollView;
    this.settingsIcon = settingsIcon;
    this.settingsTitle = settingsTitle;
    this.terminalManageIcon = terminalManageIcon;
    this.terminalManageTitle = terminalManageTitle;
    this.toolbar = toolbar;
    this.tvMyPoint = tvMyPoint;
    this.tvMyPointTitle = tvMyPointTitle;
    this.tvMyQrcodeTitle = tvMyQrcodeTitle;
    this.tvMyShareTitle = tvMyShareTitle;
    this.tvTerminalCount = tvTerminalCount;
    this.userHelpIcon = userHelpIcon;
    this.userHelpTitle = userHelpTitle;
    this.viewPager = viewPager;
  }

  /**
   * Satisfies ViewBinding.getRoot with the covariant return type CoordinatorLayout, so callers get
   * the concrete root class without a cast. It returns the same object on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent is at hand. It delegates with a null parent and
   * attachToParent false, so the returned root is detached and its layout attributes are not yet
   * turned into parent-specific LayoutParams.
   */
  @NonNull
  public static MineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the parent.addView branch in the three-argument overload is
    // skipped, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.mine_layout and binds it. parent may be null only when attachToParent is
   * false, because attaching calls a method on it.
   */
  @NonNull
  public static MineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With a non-null parent
    // the inflater still uses it to build matching LayoutParams for the root. Because nothing is
    // attached, the returned view is the inflated root itself rather than the parent, which is
    // what bind needs as its argument.
    View root = inflater.inflate(R.layout.mine_layout, parent, false);
    // Attaching by hand adds the root to parent once and still leaves root, not parent, as the
    // view passed on to bind.
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    // bind may still throw NullPointerException if the inflated layout lacks a required id. When
    // attachToParent was true, the root has already been added to parent by the time that happens.
    return bind(root);
  }

  /**
   * Builds a binding over an already inflated tree without inflating or attaching anything. All 66
   * children must be present under rootView and of their declared classes, and rootView itself
   * must be a CoordinatorLayout.
   */
  @NonNull
  public static MineLayoutBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // id is declared outside this labeled block so that the value set just before a failed lookup
    // survives the break. The label shares its name with the String local further down, which Java
    // allows because labels have their own namespace.
    missingId: {
      // Each step sets id first and looks up second, so whenever a break happens, id holds exactly
      // the id that was missing.
      id = R.id.about_icon;
      // findChildViewById returns null when no view with this id is found under rootView. The cast
      // runs before the null check: that is harmless for null, but throws ClassCastException if a
      // view of another class carries this id.
      ImageView aboutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      // A single absent view aborts the whole bind, because the only return sits at the end of the
      // block; no partial binding is ever returned.
      if (aboutIcon == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name. If several views are missing, only the
      // first in that order is reported; with about_title and viewPager both absent, the message
      // names about_title.
      id = R.id.about_title;
      TextView aboutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsed_account_icon;
      CircleImageView collapsedAccountIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (collapsedAccountIcon == null) {
        break missingId;
      }

      id = R.id.collapsed_account_name;
      TextView collapsedAccountName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collapsedAccountName == null) {
        break missingId;
      }

      id = R.id.collapsed_device_info;
      TextView collapsedDeviceInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collapsedDeviceInfo == null) {
        break missingId;
      }

      // Casts like this one tie the code to the exact container classes in the layout. Switching
      // collapsedLayout's element to another ViewGroup means changing this cast, the field and the
      // constructor parameter together.
      id = R.id.collapsedLayout;
      LinearLayout collapsedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsedLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.device_move_icon;
      ImageView deviceMoveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceMoveIcon == null) {
        break missingId;
      }

      id = R.id.device_move_title;
      TextView deviceMoveTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceMoveTitle == null) {
        break missingId;
      }

      id = R.id.expanded_account_icon;
      CircleImageView expandedAccountIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandedAccountIcon == null) {
        break missingId;
      }

      id = R.id.expanded_account_name;
      TextView expandedAccountName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expandedAccountName == null) {
        break missingId;
      }

      id = R.id.expanded_device_info;
      TextView expandedDeviceInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expandedDeviceInfo == null) {
        break missingId;
      }

      id = R.id.expandedLayout;
      LinearLayout expandedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.iv_collapsed_account_name;
      ImageView ivCollapsedAccountName = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsedAccountName == null) {
        break missingId;
      }

      id = R.id.iv_expanded_account_name;
      ImageView ivExpandedAccountName = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpandedAccountName == null) {
        break missingId;
      }

      id = R.id.iv_my_qrcode;
      ImageView ivMyQrcode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMyQrcode == null) {
        break missingId;
      }

      id = R.id.iv_my_share;
      ImageView ivMyShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMyShare == null) {
        break missingId;
      }

      id = R.id.iv_update;
      ImageView ivUpdate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.ll_collapsed_account_name;
      LinearLayout llCollapsedAccountName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCollapsedAccountName == null) {
        break missingId;
      }

      id = R.id.ll_expanded_account_name;
      LinearLayout llExpandedAccountName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llExpandedAccountName == null) {
        break missingId;
      }

      id = R.id.mine_bg;
      ImageView mineBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mineBg == null) {
        break missingId;
      }

      id = R.id.mine_download_icon;
      ImageView mineDownloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mineDownloadIcon == null) {
        break missingId;
      }

      id = R.id.mine_download_title;
      TextView mineDownloadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mineDownloadTitle == null) {
        break missingId;
      }

      // Worked trace: if the layout lacks only mine_group_0, the 24 lookups before it pass and id
      // is set to R.id.mine_group_0. This lookup then returns null, and control jumps past the
      // return to the throw, whose message ends in that id's resource name.
      id = R.id.mine_group_0;
      LinearLayout mineGroup0 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineGroup0 == null) {
        break missingId;
      }

      id = R.id.mine_group_a;
      LinearLayout mineGroupA = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineGroupA == null) {
        break missingId;
      }

      id = R.id.mine_group_b;
      LinearLayout mineGroupB = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineGroupB == null) {
        break missingId;
      }

      id = R.id.mine_group_c;
      LinearLayout mineGroupC = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineGroupC == null) {
        break missingId;
      }

      id = R.id.mine_group_other_account;
      LinearLayout mineGroupOtherAccount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineGroupOtherAccount == null) {
        break missingId;
      }

      id = R.id.my_qrcode_icon;
      ImageView myQrcodeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeIcon == null) {
        break missingId;
      }

      id = R.id.my_qrcode_next;
      ImageView myQrcodeNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeNext == null) {
        break missingId;
      }

      id = R.id.my_qrcode_title;
      TextView myQrcodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeTitle == null) {
        break missingId;
      }

      id = R.id.my_share_icon;
      ImageView myShareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (myShareIcon == null) {
        break missingId;
      }

      id = R.id.my_share_next;
      ImageView myShareNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (myShareNext == null) {
        break missingId;
      }

      id = R.id.my_share_title;
      TextView myShareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myShareTitle == null) {
        break missingId;
      }

      id = R.id.other_account_icon;
      ImageView otherAccountIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (otherAccountIcon == null) {
        break missingId;
      }

      id = R.id.other_account_title;
      TextView otherAccountTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otherAccountTitle == null) {
        break missingId;
      }

      id = R.id.other_platform_icon;
      ImageView otherPlatformIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (otherPlatformIcon == null) {
        break missingId;
      }

      id = R.id.other_platform_title;
      TextView otherPlatformTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otherPlatformTitle == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_device_move;
      RelativeLayout rlDeviceMove = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceMove == null) {
        break missingId;
      }

      id = R.id.rl_mine_download;
      RelativeLayout rlMineDownload = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMineDownload == null) {
        break missingId;
      }

      id = R.id.rl_my_point;
      RelativeLayout rlMyPoint = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMyPoint == null) {
        break missingId;
      }

      id = R.id.rl_my_qrcode;
      RelativeLayout rlMyQrcode = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMyQrcode == null) {
        break missingId;
      }

      id = R.id.rl_my_qrcode_list;
      RelativeLayout rlMyQrcodeList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMyQrcodeList == null) {
        break missingId;
      }

      id = R.id.rl_my_share;
      RelativeLayout rlMyShare = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMyShare == null) {
        break missingId;
      }

      id = R.id.rl_my_share_list;
      RelativeLayout rlMyShareList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMyShareList == null) {
        break missingId;
      }

      id = R.id.rl_other_account;
      RelativeLayout rlOtherAccount = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlOtherAccount == null) {
        break missingId;
      }

      id = R.id.rl_other_platform;
      RelativeLayout rlOtherPlatform = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlOtherPlatform == null) {
        break missingId;
      }

      id = R.id.rl_settings;
      RelativeLayout rlSettings = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSettings == null) {
        break missingId;
      }

      id = R.id.rl_terminal_manage;
      RelativeLayout rlTerminalManage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTerminalManage == null) {
        break missingId;
      }

      id = R.id.rl_user_help;
      RelativeLayout rlUserHelp = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlUserHelp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.terminal_manage_icon;
      ImageView terminalManageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (terminalManageIcon == null) {
        break missingId;
      }

      id = R.id.terminal_manage_title;
      TextView terminalManageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (terminalManageTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_my_point;
      TextView tvMyPoint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyPoint == null) {
        break missingId;
      }

      id = R.id.tv_my_point_title;
      TextView tvMyPointTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyPointTitle == null) {
        break missingId;
      }

      id = R.id.tv_my_qrcode_title;
      TextView tvMyQrcodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyQrcodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_my_share_title;
      TextView tvMyShareTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_terminal_count;
      TextView tvTerminalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalCount == null) {
        break missingId;
      }

      id = R.id.user_help_icon;
      ImageView userHelpIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userHelpIcon == null) {
        break missingId;
      }

      id = R.id.user_help_title;
      TextView userHelpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userHelpTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the next statement means all 66 views were found and non-null.
      id = R.id.viewPager;
      Banner viewPager = (Banner) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The only exit that returns a binding. rootView is cast to CoordinatorLayout here, after
      // every child lookup, so a wrong root class shows up as ClassCastException only once the
      // children check out. The argument order must match the constructor's parameter list
      // exactly: many neighbouring parameters share a type, so a swap would still compile and
      // silently bind the wrong view.
      return new MineLayoutBinding((CoordinatorLayout) rootView, aboutIcon, aboutTitle, appBarLayout,
          collapsedAccountIcon, collapsedAccountName, collapsedDeviceInfo, collapsedLayout,
          contentLayout, deviceMoveIcon, deviceMoveTitle, expandedAccountIcon, expandedAccountName,
          expandedDeviceInfo, expandedLayout, ivCollapsedAccountName, ivExpandedAccountName,
          ivMyQrcode, ivMyShare, ivUpdate, llCollapsedAccountName, llExpandedAccountName, mineBg,
          mineDownloadIcon, mineDownloadTitle, mineGroup0, mineGroupA, mineGroupB, mineGroupC,
          mineGroupOtherAccount, myQrcodeIcon, myQrcodeNext, myQrcodeTitle, myShareIcon,
          myShareNext, myShareTitle, otherAccountIcon, otherAccountTitle, otherPlatformIcon,
          otherPlatformTitle, rlAbout, rlDeviceMove, rlMineDownload, rlMyPoint, rlMyQrcode,
          rlMyQrcodeList, rlMyShare, rlMyShareList, rlOtherAccount, rlOtherPlatform, rlSettings,
          rlTerminalManage, rlUserHelp, scrollView, settingsIcon, settingsTitle, terminalManageIcon,
          terminalManageTitle, toolbar, tvMyPoint, tvMyPointTitle, tvMyQrcodeTitle, tvMyShareTitle,
          tvTerminalCount, userHelpIcon, userHelpTitle, viewPager);
    }
    // Reached only through a break, so id is the one that failed. getResourceName turns it into
    // the full package:type/entry name, for example ending in id/mine_group_0 for the trace above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so bind and both inflate overloads either return a fully
    // filled binding or fail. The message carries the resource name looked up just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
