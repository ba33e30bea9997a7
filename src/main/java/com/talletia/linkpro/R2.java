package com.talletia.linkpro;
import androidx.annotation.StyleableRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Holds only static final int fields. Java treats these as compile-time constants, so other
 * classes copy the value into their own code. Changing a value here takes effect elsewhere only
 * after those classes are recompiled. Because they are constants, the fields can also appear as
 * case labels and annotation arguments, which non-final fields cannot.
 */
public final class R2 {

    /**
     * Nested holder for styleable indices, each named for its group and attribute. No two fields
     * in this class share a value, so any set of them can serve as distinct case labels in one
     * switch. Reusing a value for a new field would make such a switch fail to compile with a
     * duplicate label.
     */
    public static final class styleable {

        @StyleableRes
        public static final int ActionBarLayout_android_layout_gravity = 10031;

        @StyleableRes
        public static final int ActionBarView_background_color = 10032;

        /**
         * This is the lowest value in the class. The fields cover every integer from 10002 to
         * 10250 with no gaps, which is 249 fields in total.
         */
        @StyleableRes
        public static final int ActionBar_background = 10002;

        @StyleableRes
        public static final int ActionBar_backgroundSplit = 10003;

        @StyleableRes
        public static final int ActionBar_backgroundStacked = 10004;

        @StyleableRes
        public static final int ActionBar_contentInsetEnd = 10005;

        @StyleableRes
        public static final int ActionBar_contentInsetEndWithActions = 10006;

        @StyleableRes
        public static final int ActionBar_contentInsetLeft = 10007;

        @StyleableRes
        public static final int ActionBar_contentInsetRight = 10008;

        @StyleableRes
        public static final int ActionBar_contentInsetStart = 10009;

        @StyleableRes
        public static final int ActionBar_contentInsetStartWithNavigation = 10010;

        @StyleableRes
        public static final int ActionBar_customNavigationLayout = 10011;

        @StyleableRes
        public static final int ActionBar_displayOptions = 10012;

        @StyleableRes
        public static final int ActionBar_divider = 10013;

        @StyleableRes
        public static final int ActionBar_elevation = 10014;

        @StyleableRes
        public static final int ActionBar_height = 10015;

        @StyleableRes
        public static final int ActionBar_hideOnContentScroll = 10016;

        @StyleableRes
        public static final int ActionBar_homeAsUpIndicator = 10017;

        @StyleableRes
        public static final int ActionBar_homeLayout = 10018;

        @StyleableRes
        public static final int ActionBar_icon = 10019;

        @StyleableRes
        public static final int ActionBar_indeterminateProgressStyle = 10020;

        @StyleableRes
        public static final int ActionBar_itemPadding = 10021;

        @StyleableRes
        public static final int ActionBar_logo = 10022;

        @StyleableRes
        public static final int ActionBar_navigationMode = 10023;

        @StyleableRes
        public static final int ActionBar_popupTheme = 10024;

        @StyleableRes
        public static final int ActionBar_progressBarPadding = 10025;

        @StyleableRes
        public static final int ActionBar_progressBarStyle = 10026;

        @StyleableRes
        public static final int ActionBar_subtitle = 10027;

        @StyleableRes
        public static final int ActionBar_subtitleTextStyle = 10028;

        @StyleableRes
        public static final int ActionBar_title = 10029;

        @StyleableRes
        public static final int ActionBar_titleTextStyle = 10030;

        /**
         * Numbering resumes at 10033 here, right after the two values declared at the top of this
         * class. From this point on, declaration order and numeric order match up to the last
         * field.
         */
        @StyleableRes
        public static final int ActionMenuItemView_android_minWidth = 10033;

        @StyleableRes
        public static final int ActionMode_background = 10034;

        @StyleableRes
        public static final int ActionMode_backgroundSplit = 10035;

        @StyleableRes
        public static final int ActionMode_closeItemLayout = 10036;

        @StyleableRes
        public static final int ActionMode_height = 10037;

        @StyleableRes
        public static final int ActionMode_subtitleTextStyle = 10038;

        @StyleableRes
        public static final int ActionMode_titleTextStyle = 10039;

        @StyleableRes
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 10040;

        @StyleableRes
        public static final int ActivityChooserView_initialActivityCount = 10041;

        @StyleableRes
        public static final int AlertDialog_android_layout = 10042;

        @StyleableRes
        public static final int AlertDialog_buttonIconDimen = 10043;

        @StyleableRes
        public static final int AlertDialog_buttonPanelSideLayout = 10044;

        @StyleableRes
        public static final int AlertDialog_listItemLayout = 10045;

        @StyleableRes
        public static final int AlertDialog_listLayout = 10046;

        @StyleableRes
        public static final int AlertDialog_multiChoiceItemLayout = 10047;

        @StyleableRes
        public static final int AlertDialog_showTitle = 10048;

        @StyleableRes
        public static final int AlertDialog_singleChoiceItemLayout = 10049;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 10050;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_dither = 10051;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 10052;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 10053;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 10054;

        @StyleableRes
        public static final int AnimatedStateListDrawableCompat_android_visible = 10055;

        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_drawable = 10056;

        @StyleableRes
        public static final int AnimatedStateListDrawableItem_android_id = 10057;

        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_drawable = 10058;

        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_fromId = 10059;

        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_reversible = 10060;

        @StyleableRes
        public static final int AnimatedStateListDrawableTransition_android_toId = 10061;

        @StyleableRes
        public static final int AppBarLayout_android_background = 10062;

        @StyleableRes
        public static final int AppBarLayout_android_keyboardNavigationCluster = 10063;

        @StyleableRes
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 10064;

        @StyleableRes
        public static final int AppBarLayout_elevation = 10065;

        @StyleableRes
        public static final int AppBarLayout_expanded = 10066;

        @StyleableRes
        public static final int AppBarLayout_liftOnScroll = 10067;

        @StyleableRes
        public static final int AppBarLayout_liftOnScrollColor = 10068;

        @StyleableRes
        public static final int AppBarLayout_liftOnScrollTargetViewId = 10069;

        @StyleableRes
        public static final int AppBarLayout_statusBarForeground = 10070;

        /**
         * The AppBarLayoutStates_ fields carry their own prefix but keep the same running sequence
         * as AppBarLayout_, running from 10071 to 10074. A shared leading word in a name does not
         * mean the fields are one group.
         */
        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsed = 10071;

        @StyleableRes
        public static final int AppBarLayoutStates_state_collapsible = 10072;

        @StyleableRes
        public static final int AppBarLayoutStates_state_liftable = 10073;

        @StyleableRes
        public static final int AppBarLayoutStates_state_lifted = 10074;

        /**
         * The prefix here is AppBarLayout_Layout, which itself contains an underscore. Splitting a
         * field name at its first underscore would wrongly file these under AppBarLayout. The
         * attribute part starts after the last group segment, so here it is layout_scrollEffect.
         */
        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollEffect = 10075;

        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollFlags = 10076;

        @StyleableRes
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 10077;

        @StyleableRes
        public static final int AppCompatImageView_android_src = 10078;

        @StyleableRes
        public static final int AppCompatImageView_srcCompat = 10079;

        @StyleableRes
        public static final int AppCompatImageView_tint = 10080;

        @StyleableRes
        public static final int AppCompatImageView_tintMode = 10081;

        @StyleableRes
        public static final int AppCompatSeekBar_android_thumb = 10082;

        @StyleableRes
        public static final int AppCompatSeekBar_tickMark = 10083;

        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTint = 10084;

        @StyleableRes
        public static final int AppCompatSeekBar_tickMarkTintMode = 10085;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableBottom = 10086;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableEnd = 10087;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableLeft = 10088;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableRight = 10089;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableStart = 10090;

        @StyleableRes
        public static final int AppCompatTextHelper_android_drawableTop = 10091;

        @StyleableRes
        public static final int AppCompatTextHelper_android_textAppearance = 10092;

        @StyleableRes
        public static final int AppCompatTextView_android_textAppearance = 10093;

        @StyleableRes
        public static final int AppCompatTextView_autoSizeMaxTextSize = 10094;

        @StyleableRes
        public static final int AppCompatTextView_autoSizeMinTextSize = 10095;

        @StyleableRes
        public static final int AppCompatTextView_autoSizePresetSizes = 10096;

        @StyleableRes
        public static final int AppCompatTextView_autoSizeStepGranularity = 10097;

        @StyleableRes
        public static final int AppCompatTextView_autoSizeTextType = 10098;

        @StyleableRes
        public static final int AppCompatTextView_drawableBottomCompat = 10099;

        @StyleableRes
        public static final int AppCompatTextView_drawableEndCompat = 10100;

        @StyleableRes
        public static final int AppCompatTextView_drawableLeftCompat = 10101;

        @StyleableRes
        public static final int AppCompatTextView_drawableRightCompat = 10102;

        @StyleableRes
        public static final int AppCompatTextView_drawableStartCompat = 10103;

        @StyleableRes
        public static final int AppCompatTextView_drawableTint = 10104;

        @StyleableRes
        public static final int AppCompatTextView_drawableTintMode = 10105;

        @StyleableRes
        public static final int AppCompatTextView_drawableTopCompat = 10106;

        @StyleableRes
        public static final int AppCompatTextView_emojiCompatEnabled = 10107;

        @StyleableRes
        public static final int AppCompatTextView_firstBaselineToTopHeight = 10108;

        @StyleableRes
        public static final int AppCompatTextView_fontFamily = 10109;

        @StyleableRes
        public static final int AppCompatTextView_fontVariationSettings = 10110;

        @StyleableRes
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 10111;

        @StyleableRes
        public static final int AppCompatTextView_lineHeight = 10112;

        @StyleableRes
        public static final int AppCompatTextView_textAllCaps = 10113;

        @StyleableRes
        public static final int AppCompatTextView_textLocale = 10114;

        @StyleableRes
        public static final int AppCompatTheme_actionBarDivider = 10115;

        @StyleableRes
        public static final int AppCompatTheme_actionBarItemBackground = 10116;

        @StyleableRes
        public static final int AppCompatTheme_actionBarPopupTheme = 10117;

        @StyleableRes
        public static final int AppCompatTheme_actionBarSize = 10118;

        @StyleableRes
        public static final int AppCompatTheme_actionBarSplitStyle = 10119;

        @StyleableRes
        public static final int AppCompatTheme_actionBarStyle = 10120;

        @StyleableRes
        public static final int AppCompatTheme_actionBarTabBarStyle = 10121;

        @StyleableRes
        public static final int AppCompatTheme_actionBarTabStyle = 10122;

        @StyleableRes
        public static final int AppCompatTheme_actionBarTabTextStyle = 10123;

        @StyleableRes
        public static final int AppCompatTheme_actionBarTheme = 10124;

        @StyleableRes
        public static final int AppCompatTheme_actionBarWidgetTheme = 10125;

        @StyleableRes
        public static final int AppCompatTheme_actionButtonStyle = 10126;

        @StyleableRes
        public static final int AppCompatTheme_actionDropDownStyle = 10127;

        @StyleableRes
        public static final int AppCompatTheme_actionMenuTextAppearance = 10128;

        @StyleableRes
        public static final int AppCompatTheme_actionMenuTextColor = 10129;

        @StyleableRes
        public static final int AppCompatTheme_actionModeBackground = 10130;

        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 10131;

        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseContentDescription = 10132;

        @StyleableRes
        public static final int AppCompatTheme_actionModeCloseDrawable = 10133;

        @StyleableRes
        public static final int AppCompatTheme_actionModeCopyDrawable = 10134;

        @StyleableRes
        public static final int AppCompatTheme_actionModeCutDrawable = 10135;

        @StyleableRes
        public static final int AppCompatTheme_actionModeFindDrawable = 10136;

        @StyleableRes
        public static final int AppCompatTheme_actionModePasteDrawable = 10137;

        @StyleableRes
        public static final int AppCompatTheme_actionModePopupWindowStyle = 10138;

        @StyleableRes
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 10139;

        @StyleableRes
        public static final int AppCompatTheme_actionModeShareDrawable = 10140;

        @StyleableRes
        public static final int AppCompatTheme_actionModeSplitBackground = 10141;

        @StyleableRes
        public static final int AppCompatTheme_actionModeStyle = 10142;

        @StyleableRes
        public static final int AppCompatTheme_actionModeTheme = 10143;

        @StyleableRes
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 10144;

        @StyleableRes
        public static final int AppCompatTheme_actionOverflowButtonStyle = 10145;

        @StyleableRes
        public static final int AppCompatTheme_actionOverflowMenuStyle = 10146;

        @StyleableRes
        public static final int AppCompatTheme_activityChooserViewStyle = 10147;

        @StyleableRes
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 10148;

        @StyleableRes
        public static final int AppCompatTheme_alertDialogCenterButtons = 10149;

        @StyleableRes
        public static final int AppCompatTheme_alertDialogStyle = 10150;

        @StyleableRes
        public static final int AppCompatTheme_alertDialogTheme = 10151;

        @StyleableRes
        public static final int AppCompatTheme_android_windowAnimationStyle = 10152;

        @StyleableRes
        public static final int AppCompatTheme_android_windowIsFloating = 10153;

        @StyleableRes
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 10154;

        @StyleableRes
        public static final int AppCompatTheme_borderlessButtonStyle = 10155;

        @StyleableRes
        public static final int AppCompatTheme_buttonBarButtonStyle = 10156;

        @StyleableRes
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 10157;

        @StyleableRes
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 10158;

        @StyleableRes
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 10159;

        @StyleableRes
        public static final int AppCompatTheme_buttonBarStyle = 10160;

        @StyleableRes
        public static final int AppCompatTheme_buttonStyle = 10161;

        @StyleableRes
        public static final int AppCompatTheme_buttonStyleSmall = 10162;

        @StyleableRes
        public static final int AppCompatTheme_checkboxStyle = 10163;

        @StyleableRes
        public static final int AppCompatTheme_checkedTextViewStyle = 10164;

        @StyleableRes
        public static final int AppCompatTheme_colorAccent = 10165;

        @StyleableRes
        public static final int AppCompatTheme_colorBackgroundFloating = 10166;

        @StyleableRes
        public static final int AppCompatTheme_colorButtonNormal = 10167;

        @StyleableRes
        public static final int AppCompatTheme_colorControlActivated = 10168;

        @StyleableRes
        public static final int AppCompatTheme_colorControlHighlight = 10169;

        @StyleableRes
        public static final int AppCompatTheme_colorControlNormal = 10170;

        @StyleableRes
        public static final int AppCompatTheme_colorError = 10171;

        @StyleableRes
        public static final int AppCompatTheme_colorPrimary = 10172;

        @StyleableRes
        public static final int AppCompatTheme_colorPrimaryDark = 10173;

        @StyleableRes
        public static final int AppCompatTheme_colorSwitchThumbNormal = 10174;

        @StyleableRes
        public static final int AppCompatTheme_controlBackground = 10175;

        @StyleableRes
        public static final int AppCompatTheme_dialogCornerRadius = 10176;

        @StyleableRes
        public static final int AppCompatTheme_dialogPreferredPadding = 10177;

        @StyleableRes
        public static final int AppCompatTheme_dialogTheme = 10178;

        @StyleableRes
        public static final int AppCompatTheme_dividerHorizontal = 10179;

        @StyleableRes
        public static final int AppCompatTheme_dividerVertical = 10180;

        @StyleableRes
        public static final int AppCompatTheme_dropDownListViewStyle = 10181;

        @StyleableRes
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 10182;

        @StyleableRes
        public static final int AppCompatTheme_editTextBackground = 10183;

        @StyleableRes
        public static final int AppCompatTheme_editTextColor = 10184;

        @StyleableRes
        public static final int AppCompatTheme_editTextStyle = 10185;

        @StyleableRes
        public static final int AppCompatTheme_homeAsUpIndicator = 10186;

        @StyleableRes
        public static final int AppCompatTheme_imageButtonStyle = 10187;

        @StyleableRes
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 10188;

        @StyleableRes
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 10189;

        @StyleableRes
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 10190;

        @StyleableRes
        public static final int AppCompatTheme_listDividerAlertDialog = 10191;

        @StyleableRes
        public static final int AppCompatTheme_listMenuViewStyle = 10192;

        @StyleableRes
        public static final int AppCompatTheme_listPopupWindowStyle = 10193;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeight = 10194;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 10195;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 10196;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 10197;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 10198;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 10199;

        @StyleableRes
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 10200;

        @StyleableRes
        public static final int AppCompatTheme_panelBackground = 10201;

        @StyleableRes
        public static final int AppCompatTheme_panelMenuListTheme = 10202;

        @StyleableRes
        public static final int AppCompatTheme_panelMenuListWidth = 10203;

        @StyleableRes
        public static final int AppCompatTheme_popupMenuStyle = 10204;

        @StyleableRes
        public static final int AppCompatTheme_popupWindowStyle = 10205;

        @StyleableRes
        public static final int AppCompatTheme_radioButtonStyle = 10206;

        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyle = 10207;

        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyleIndicator = 10208;

        @StyleableRes
        public static final int AppCompatTheme_ratingBarStyleSmall = 10209;

        @StyleableRes
        public static final int AppCompatTheme_searchViewStyle = 10210;

        @StyleableRes
        public static final int AppCompatTheme_seekBarStyle = 10211;

        @StyleableRes
        public static final int AppCompatTheme_selectableItemBackground = 10212;

        @StyleableRes
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 10213;

        @StyleableRes
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 10214;

        @StyleableRes
        public static final int AppCompatTheme_spinnerStyle = 10215;

        @StyleableRes
        public static final int AppCompatTheme_switchStyle = 10216;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 10217;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItem = 10218;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 10219;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceListItemSmall = 10220;

        @StyleableRes
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 10221;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 10222;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 10223;

        @StyleableRes
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 10224;

        @StyleableRes
        public static final int AppCompatTheme_textColorAlertDialogListItem = 10225;

        @StyleableRes
        public static final int AppCompatTheme_textColorSearchUrl = 10226;

        @StyleableRes
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 10227;

        @StyleableRes
        public static final int AppCompatTheme_toolbarStyle = 10228;

        @StyleableRes
        public static final int AppCompatTheme_tooltipForegroundColor = 10229;

        @StyleableRes
        public static final int AppCompatTheme_tooltipFrameBackground = 10230;

        @StyleableRes
        public static final int AppCompatTheme_viewInflaterClass = 10231;

        @StyleableRes
        public static final int AppCompatTheme_windowActionBar = 10232;

        @StyleableRes
        public static final int AppCompatTheme_windowActionBarOverlay = 10233;

        @StyleableRes
        public static final int AppCompatTheme_windowActionModeOverlay = 10234;

        @StyleableRes
        public static final int AppCompatTheme_windowFixedHeightMajor = 10235;

        @StyleableRes
        public static final int AppCompatTheme_windowFixedHeightMinor = 10236;

        @StyleableRes
        public static final int AppCompatTheme_windowFixedWidthMajor = 10237;

        @StyleableRes
        public static final int AppCompatTheme_windowFixedWidthMinor = 10238;

        @StyleableRes
        public static final int AppCompatTheme_windowMinWidthMajor = 10239;

        @StyleableRes
        public static final int AppCompatTheme_windowMinWidthMinor = 10240;

        @StyleableRes
        public static final int AppCompatTheme_windowNoTitle = 10241;

        /**
         * The group name Autofill_InlineSuggestion contains an underscore, like the
         * AppBarLayout_Layout prefix above. The attribute part is the segment after it, for
         * example autofillInlineSuggestionChip.
         */
        @StyleableRes
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionChip = 10242;

        @StyleableRes
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionEndIconStyle = 10243;

        @StyleableRes
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionStartIconStyle = 10244;

        @StyleableRes
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionSubtitle = 10245;

        @StyleableRes
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionTitle = 10246;

        @StyleableRes
        public static final int Autofill_InlineSuggestion_isAutofillInlineSuggestionTheme = 10247;

        /**
         * The Badge_ fields follow straight on from the Autofill_InlineSuggestion_ fields with no
         * gap in values.
         */
        @StyleableRes
        public static final int Badge_autoAdjustToWithinGrandparentBounds = 10248;

        @StyleableRes
        public static final int Badge_backgroundColor = 10249;

        /**
         * This is the highest value in the class. Any field added after it needs a value that no
         * field above already uses.
         */
        @StyleableRes
        public static final int Badge_badgeGravity = 10250;

        @StyleableRes public static final int Badge_badgeHeight = 10251;
        @StyleableRes public static final int Badge_badgeRadius = 10252;
        @StyleableRes public static final int Badge_badgeShapeAppearance = 10253;
        @StyleableRes public static final int Badge_badgeShapeAppearanceOverlay = 10254;
        @StyleableRes public static final int Badge_badgeText = 10255;
        @StyleableRes public static final int Badge_badgeTextAppearance = 10256;
        @StyleableRes public static final int Badge_badgeTextColor = 10257;
        @StyleableRes public static final int Badge_badgeVerticalPadding = 10258;
        @StyleableRes public static final int Badge_badgeWidePadding = 10259;
        @StyleableRes public static final int Badge_badgeWidth = 10260;
        @StyleableRes public static final int Badge_badgeWithTextHeight = 10261;
        @StyleableRes public static final int Badge_badgeWithTextRadius = 10262;
        @StyleableRes public static final int Badge_badgeWithTextShapeAppearance = 10263;
        @StyleableRes public static final int Badge_badgeWithTextShapeAppearanceOverlay = 10264;
        @StyleableRes public static final int Badge_badgeWithTextWidth = 10265;
        @StyleableRes public static final int Badge_horizontalOffset = 10266;
        @StyleableRes public static final int Badge_horizontalOffsetWithText = 10267;
        @StyleableRes public static final int Badge_largeFontVerticalOffsetAdjustment = 10268;
        @StyleableRes public static final int Badge_maxCharacterCount = 10269;
        @StyleableRes public static final int Badge_maxNumber = 10270;
        @StyleableRes public static final int Badge_number = 10271;
        @StyleableRes public static final int Badge_offsetAlignmentMode = 10272;
        @StyleableRes public static final int Badge_verticalOffset = 10273;
        @StyleableRes public static final int Badge_verticalOffsetWithText = 10274;
        /**
         * Two fields holding the same number would both compile. However, a switch that uses both
         * as case labels would fail with a duplicate label, so every number must stay unique.
         * Numbering follows name order. An entry added between two existing ones cannot get a
         * number between theirs without shifting every value after it.
         */
        @StyleableRes public static final int BallPulseFooter_srlAnimatingColor = 10275;
        @StyleableRes public static final int BallPulseFooter_srlClassicsSpinnerStyle = 10276;
        @StyleableRes public static final int BallPulseFooter_srlNormalColor = 10277;
        /**
         * Attribute names inside a prefix are in alphabetical order, so entries with android_ sit
         * wherever that spelling falls. Here it is ahead of hideAnimationBehavior. In
         * ColorStateListItem it comes after alpha.
         */
        @StyleableRes public static final int BaseProgressIndicator_android_indeterminate = 10278;
        @StyleableRes public static final int BaseProgressIndicator_hideAnimationBehavior = 10279;
        @StyleableRes public static final int BaseProgressIndicator_indicatorColor = 10280;
        @StyleableRes public static final int BaseProgressIndicator_minHideDelay = 10281;
        @StyleableRes public static final int BaseProgressIndicator_showAnimationBehavior = 10282;
        @StyleableRes public static final int BaseProgressIndicator_showDelay = 10283;
        @StyleableRes public static final int BaseProgressIndicator_trackColor = 10284;
        @StyleableRes public static final int BaseProgressIndicator_trackCornerRadius = 10285;
        @StyleableRes public static final int BaseProgressIndicator_trackThickness = 10286;
        @StyleableRes public static final int BezierRadarHeader_srlAccentColor = 10287;
        @StyleableRes public static final int BezierRadarHeader_srlEnableHorizontalDrag = 10288;
        @StyleableRes public static final int BezierRadarHeader_srlPrimaryColor = 10289;
        @StyleableRes public static final int BottomAppBar_addElevationShadow = 10290;
        @StyleableRes public static final int BottomAppBar_backgroundTint = 10291;
        @StyleableRes public static final int BottomAppBar_elevation = 10292;
        @StyleableRes public static final int BottomAppBar_fabAlignmentMode = 10293;
        @StyleableRes public static final int BottomAppBar_fabAlignmentModeEndMargin = 10294;
        @StyleableRes public static final int BottomAppBar_fabAnchorMode = 10295;
        @StyleableRes public static final int BottomAppBar_fabAnimationMode = 10296;
        @StyleableRes public static final int BottomAppBar_fabCradleMargin = 10297;
        @StyleableRes public static final int BottomAppBar_fabCradleRoundedCornerRadius = 10298;
        @StyleableRes public static final int BottomAppBar_fabCradleVerticalOffset = 10299;
        @StyleableRes public static final int BottomAppBar_hideOnScroll = 10300;
        @StyleableRes public static final int BottomAppBar_menuAlignmentMode = 10301;
        @StyleableRes public static final int BottomAppBar_navigationIconTint = 10302;
        @StyleableRes public static final int BottomAppBar_paddingBottomSystemWindowInsets = 10303;
        @StyleableRes public static final int BottomAppBar_paddingLeftSystemWindowInsets = 10304;
        @StyleableRes public static final int BottomAppBar_paddingRightSystemWindowInsets = 10305;
        @StyleableRes public static final int BottomAppBar_removeEmbeddedFabElevation = 10306;
        @StyleableRes public static final int BottomNavigationView_android_minHeight = 10307;
        @StyleableRes public static final int BottomNavigationView_backgroundTint = 10308;
        @StyleableRes public static final int BottomNavigationView_compatShadowEnabled = 10309;
        @StyleableRes public static final int BottomNavigationView_elevation = 10310;
        @StyleableRes public static final int BottomNavigationView_itemBackground = 10311;
        @StyleableRes public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 10312;
        @StyleableRes public static final int BottomNavigationView_itemIconSize = 10313;
        @StyleableRes public static final int BottomNavigationView_itemIconTint = 10314;
        @StyleableRes public static final int BottomNavigationView_itemRippleColor = 10315;
        @StyleableRes public static final int BottomNavigationView_itemTextAppearanceActive = 10316;
        @StyleableRes public static final int BottomNavigationView_itemTextAppearanceInactive = 10317;
        @StyleableRes public static final int BottomNavigationView_itemTextColor = 10318;
        @StyleableRes public static final int BottomNavigationView_labelVisibilityMode = 10319;
        @StyleableRes public static final int BottomNavigationView_menu = 10320;
        @StyleableRes public static final int BottomNavigationView_shapeAppearance = 10321;
        @StyleableRes public static final int BottomNavigationView_shapeAppearanceOverlay = 10322;
        @StyleableRes public static final int BottomSheetBehavior_Layout_android_elevation = 10323;
        @StyleableRes public static final int BottomSheetBehavior_Layout_android_maxHeight = 10324;
        @StyleableRes public static final int BottomSheetBehavior_Layout_android_maxWidth = 10325;
        @StyleableRes public static final int BottomSheetBehavior_Layout_backgroundTint = 10326;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_draggable = 10327;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 10328;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 10329;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 10330;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_hideable = 10331;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 10332;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 10333;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_significantVelocityThreshold = 10334;
        @StyleableRes public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 10335;
        @StyleableRes public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 10336;
        @StyleableRes public static final int BottomSheetBehavior_Layout_marginLeftSystemWindowInsets = 10337;
        @StyleableRes public static final int BottomSheetBehavior_Layout_marginRightSystemWindowInsets = 10338;
        @StyleableRes public static final int BottomSheetBehavior_Layout_marginTopSystemWindowInsets = 10339;
        @StyleableRes public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 10340;
        @StyleableRes public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 10341;
        @StyleableRes public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 10342;
        @StyleableRes public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 10343;
        @StyleableRes public static final int BottomSheetBehavior_Layout_shapeAppearance = 10344;
        @StyleableRes public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 10345;
        @StyleableRes public static final int BottomSheetBehavior_Layout_shouldRemoveExpandedCorners = 10346;
        @StyleableRes public static final int ButtonBarLayout_allowStacking = 10347;
        @StyleableRes public static final int Capability_queryPatterns = 10348;
        @StyleableRes public static final int Capability_shortcutMatchRequired = 10349;
        @StyleableRes public static final int CardView_android_minHeight = 10350;
        @StyleableRes public static final int CardView_android_minWidth = 10351;
        @StyleableRes public static final int CardView_cardBackgroundColor = 10352;
        @StyleableRes public static final int CardView_cardCornerRadius = 10353;
        @StyleableRes public static final int CardView_cardElevation = 10354;
        @StyleableRes public static final int CardView_cardMaxElevation = 10355;
        @StyleableRes public static final int CardView_cardPreventCornerOverlap = 10356;
        @StyleableRes public static final int CardView_cardUseCompatPadding = 10357;
        @StyleableRes public static final int CardView_contentPadding = 10358;
        @StyleableRes public static final int CardView_contentPaddingBottom = 10359;
        @StyleableRes public static final int CardView_contentPaddingLeft = 10360;
        @StyleableRes public static final int CardView_contentPaddingRight = 10361;
        @StyleableRes public static final int CardView_contentPaddingTop = 10362;
        @StyleableRes public static final int CheckedTextView_android_checkMark = 10363;
        @StyleableRes public static final int CheckedTextView_checkMarkCompat = 10364;
        @StyleableRes public static final int CheckedTextView_checkMarkTint = 10365;
        @StyleableRes public static final int CheckedTextView_checkMarkTintMode = 10366;
        @StyleableRes public static final int Chip_android_checkable = 10367;
        @StyleableRes public static final int Chip_android_ellipsize = 10368;
        @StyleableRes public static final int Chip_android_maxWidth = 10369;
        @StyleableRes public static final int Chip_android_text = 10370;
        @StyleableRes public static final int Chip_android_textAppearance = 10371;
        @StyleableRes public static final int Chip_android_textColor = 10372;
        @StyleableRes public static final int Chip_android_textSize = 10373;
        @StyleableRes public static final int Chip_checkedIcon = 10374;
        @StyleableRes public static final int Chip_checkedIconEnabled = 10375;
        @StyleableRes public static final int Chip_checkedIconTint = 10376;
        @StyleableRes public static final int Chip_checkedIconVisible = 10377;
        @StyleableRes public static final int Chip_chipBackgroundColor = 10378;
        @StyleableRes public static final int Chip_chipCornerRadius = 10379;
        @StyleableRes public static final int Chip_chipEndPadding = 10380;
        @StyleableRes public static final int Chip_chipIcon = 10381;
        @StyleableRes public static final int Chip_chipIconEnabled = 10382;
        @StyleableRes public static final int Chip_chipIconSize = 10383;
        @StyleableRes public static final int Chip_chipIconTint = 10384;
        @StyleableRes public static final int Chip_chipIconVisible = 10385;
        @StyleableRes public static final int Chip_chipMinHeight = 10386;
        @StyleableRes public static final int Chip_chipMinTouchTargetSize = 10387;
        @StyleableRes public static final int Chip_chipStartPadding = 10388;
        @StyleableRes public static final int Chip_chipStrokeColor = 10389;
        @StyleableRes public static final int Chip_chipStrokeWidth = 10390;
        @StyleableRes public static final int Chip_chipSurfaceColor = 10391;
        @StyleableRes public static final int Chip_closeIcon = 10392;
        @StyleableRes public static final int Chip_closeIconEnabled = 10393;
        @StyleableRes public static final int Chip_closeIconEndPadding = 10394;
        @StyleableRes public static final int Chip_closeIconSize = 10395;
        @StyleableRes public static final int Chip_closeIconStartPadding = 10396;
        @StyleableRes public static final int Chip_closeIconTint = 10397;
        @StyleableRes public static final int Chip_closeIconVisible = 10398;
        @StyleableRes public static final int Chip_ensureMinTouchTargetSize = 10399;
        @StyleableRes public static final int Chip_hideMotionSpec = 10400;
        @StyleableRes public static final int Chip_iconEndPadding = 10401;
        @StyleableRes public static final int Chip_iconStartPadding = 10402;
        @StyleableRes public static final int Chip_rippleColor = 10403;
        @StyleableRes public static final int Chip_shapeAppearance = 10404;
        @StyleableRes public static final int Chip_shapeAppearanceOverlay = 10405;
        @StyleableRes public static final int Chip_showMotionSpec = 10406;
        @StyleableRes public static final int Chip_textEndPadding = 10407;
        @StyleableRes public static final int Chip_textStartPadding = 10408;
        /**
         * Ordering is by whole prefix first and attribute second, so every Chip entry comes before
         * any ChipGroup entry. A plain character comparison of the full names would not give that
         * order, because the underscore after Chip sorts after the letter G.
         */
        @StyleableRes public static final int ChipGroup_checkedChip = 10409;
        @StyleableRes public static final int ChipGroup_chipSpacing = 10410;
        @StyleableRes public static final int ChipGroup_chipSpacingHorizontal = 10411;
        @StyleableRes public static final int ChipGroup_chipSpacingVertical = 10412;
        @StyleableRes public static final int ChipGroup_selectionRequired = 10413;
        @StyleableRes public static final int ChipGroup_singleLine = 10414;
        @StyleableRes public static final int ChipGroup_singleSelection = 10415;
        @StyleableRes public static final int CircularProgressIndicator_indicatorDirectionCircular = 10416;
        @StyleableRes public static final int CircularProgressIndicator_indicatorInset = 10417;
        @StyleableRes public static final int CircularProgressIndicator_indicatorSize = 10418;
        /**
         * The attribute names srlAccentColor and srlPrimaryColor appear under BezierRadarHeader,
         * ClassicsFooter and ClassicsHeader, each time with a different number.
         * srlClassicsSpinnerStyle likewise appears under BallPulseFooter and both Classics
         * prefixes. An index therefore identifies an attribute only together with its prefix. A
         * number taken from one prefix cannot stand in for the same attribute name under another.
         */
        @StyleableRes public static final int ClassicsFooter_srlAccentColor = 10419;
        @StyleableRes public static final int ClassicsFooter_srlClassicsSpinnerStyle = 10420;
        @StyleableRes public static final int ClassicsFooter_srlDrawableArrow = 10421;
        @StyleableRes public static final int ClassicsFooter_srlDrawableArrowSize = 10422;
        @StyleableRes public static final int ClassicsFooter_srlDrawableMarginRight = 10423;
        @StyleableRes public static final int ClassicsFooter_srlDrawableProgress = 10424;
        @StyleableRes public static final int ClassicsFooter_srlDrawableProgressSize = 10425;
        @StyleableRes public static final int ClassicsFooter_srlDrawableSize = 10426;
        @StyleableRes public static final int ClassicsFooter_srlFinishDuration = 10427;
        @StyleableRes public static final int ClassicsFooter_srlPrimaryColor = 10428;
        @StyleableRes public static final int ClassicsFooter_srlTextFailed = 10429;
        @StyleableRes public static final int ClassicsFooter_srlTextFinish = 10430;
        @StyleableRes public static final int ClassicsFooter_srlTextLoading = 10431;
        @StyleableRes public static final int ClassicsFooter_srlTextNothing = 10432;
        @StyleableRes public static final int ClassicsFooter_srlTextPulling = 10433;
        @StyleableRes public static final int ClassicsFooter_srlTextRefreshing = 10434;
        @StyleableRes public static final int ClassicsFooter_srlTextRelease = 10435;
        @StyleableRes public static final int ClassicsFooter_srlTextSizeTitle = 10436;
        @StyleableRes public static final int ClassicsHeader_srlAccentColor = 10437;
        @StyleableRes public static final int ClassicsHeader_srlClassicsSpinnerStyle = 10438;
        @StyleableRes public static final int ClassicsHeader_srlDrawableArrow = 10439;
        @StyleableRes public static final int ClassicsHeader_srlDrawableArrowSize = 10440;
        @StyleableRes public static final int ClassicsHeader_srlDrawableMarginRight = 10441;
        @StyleableRes public static final int ClassicsHeader_srlDrawableProgress = 10442;
        @StyleableRes public static final int ClassicsHeader_srlDrawableProgressSize = 10443;
        @StyleableRes public static final int ClassicsHeader_srlDrawableSize = 10444;
        @StyleableRes public static final int ClassicsHeader_srlEnableLastTime = 10445;
        @StyleableRes public static final int ClassicsHeader_srlFinishDuration = 10446;
        @StyleableRes public static final int ClassicsHeader_srlPrimaryColor = 10447;
        @StyleableRes public static final int ClassicsHeader_srlTextFailed = 10448;
        @StyleableRes public static final int ClassicsHeader_srlTextFinish = 10449;
        @StyleableRes public static final int ClassicsHeader_srlTextLoading = 10450;
        @StyleableRes public static final int ClassicsHeader_srlTextPulling = 10451;
        @StyleableRes public static final int ClassicsHeader_srlTextRefreshing = 10452;
        @StyleableRes public static final int ClassicsHeader_srlTextRelease = 10453;
        @StyleableRes public static final int ClassicsHeader_srlTextSecondary = 10454;
        @StyleableRes public static final int ClassicsHeader_srlTextSizeTime = 10455;
        @StyleableRes public static final int ClassicsHeader_srlTextSizeTitle = 10456;
        @StyleableRes public static final int ClassicsHeader_srlTextTimeMarginTop = 10457;
        @StyleableRes public static final int ClassicsHeader_srlTextUpdate = 10458;
        @StyleableRes public static final int ClockFaceView_clockFaceBackgroundColor = 10459;
        @StyleableRes public static final int ClockFaceView_clockNumberTextColor = 10460;
        @StyleableRes public static final int ClockHandView_clockHandColor = 10461;
        @StyleableRes public static final int ClockHandView_materialCircleRadius = 10462;
        @StyleableRes public static final int ClockHandView_selectorSize = 10463;
        @StyleableRes public static final int CollapsingToolbarLayout_collapsedTitleGravity = 10464;
        @StyleableRes public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 10465;
        @StyleableRes public static final int CollapsingToolbarLayout_collapsedTitleTextColor = 10466;
        @StyleableRes public static final int CollapsingToolbarLayout_contentScrim = 10467;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleGravity = 10468;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleMargin = 10469;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 10470;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 10471;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 10472;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 10473;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 10474;
        @StyleableRes public static final int CollapsingToolbarLayout_expandedTitleTextColor = 10475;
        @StyleableRes public static final int CollapsingToolbarLayout_extraMultilineHeightEnabled = 10476;
        @StyleableRes public static final int CollapsingToolbarLayout_forceApplySystemWindowInsetTop = 10477;
        @StyleableRes public static final int CollapsingToolbarLayout_maxLines = 10478;
        @StyleableRes public static final int CollapsingToolbarLayout_scrimAnimationDuration = 10479;
        @StyleableRes public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 10480;
        @StyleableRes public static final int CollapsingToolbarLayout_statusBarScrim = 10481;
        @StyleableRes public static final int CollapsingToolbarLayout_title = 10482;
        @StyleableRes public static final int CollapsingToolbarLayout_titleCollapseMode = 10483;
        @StyleableRes public static final int CollapsingToolbarLayout_titleEnabled = 10484;
        @StyleableRes public static final int CollapsingToolbarLayout_titlePositionInterpolator = 10485;
        @StyleableRes public static final int CollapsingToolbarLayout_titleTextEllipsize = 10486;
        @StyleableRes public static final int CollapsingToolbarLayout_toolbarId = 10487;
        /**
         * CollapsingToolbarLayout_Layout is a prefix of its own, not an attribute of
         * CollapsingToolbarLayout. It sorts after the shorter prefix by the same whole-prefix
         * rule, and its numbers simply continue the single run. BottomSheetBehavior_Layout further
         * up follows the same pattern.
         */
        @StyleableRes public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 10488;
        @StyleableRes public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 10489;
        /**
         * The alpha and android_alpha entries are separate fields with separate numbers, 10490 and
         * 10491. The same holds for lStar and android_lStar. Removing the android_ segment from a
         * name points at a different entry, not at the same one.
         */
        @StyleableRes public static final int ColorStateListItem_alpha = 10490;
        @StyleableRes public static final int ColorStateListItem_android_alpha = 10491;
        @StyleableRes public static final int ColorStateListItem_android_color = 10492;
        @StyleableRes public static final int ColorStateListItem_android_lStar = 10493;
        @StyleableRes public static final int ColorStateListItem_lStar = 10494;
        @StyleableRes public static final int CommonRefresh_ptrAdapterViewBackground = 10495;
        @StyleableRes public static final int CommonRefresh_ptrAnimationStyle = 10496;
        @StyleableRes public static final int CommonRefresh_ptrDrawable = 10497;
        @StyleableRes public static final int CommonRefresh_ptrDrawableBottom = 10498;
        @StyleableRes public static final int CommonRefresh_ptrDrawableEnd = 10499;
        @StyleableRes public static final int CommonRefresh_ptrDrawableStart = 10500;
        @StyleableRes public static final int CommonRefresh_ptrDrawableTop = 10501;
        @StyleableRes public static final int CommonRefresh_ptrHeaderBackground = 10502;
        @StyleableRes public static final int CommonRefresh_ptrHeaderSubTextColor = 10503;
        @StyleableRes public static final int CommonRefresh_ptrHeaderTextAppearance = 10504;
        /**
         * Highest value in the block. 10505 is offset 254 from 10251, consistent with 255 fields
         * and one step per line. Any check that an index falls inside this block can use 10251 and
         * 10505 as inclusive bounds only while no entry is added or removed.
         */
        @StyleableRes public static final int CommonRefresh_ptrHeaderTextColor = 10505;


        @StyleableRes
        public static final int TabLayout_tabIconTintMode = 11790;
        @StyleableRes
        public static final int TabLayout_tabIndicator = 11791;
        @StyleableRes
        public static final int TabLayout_tabIndicatorAnimationDuration = 11792;
        @StyleableRes
        public static final int TabLayout_tabIndicatorAnimationMode = 11793;
        @StyleableRes
        public static final int TabLayout_tabIndicatorColor = 11794;
        @StyleableRes
        public static final int TabLayout_tabIndicatorFullWidth = 11795;
        @StyleableRes
        public static final int TabLayout_tabIndicatorGravity = 11796;
        @StyleableRes
        public static final int TabLayout_tabIndicatorHeight = 11797;
        @StyleableRes
        public static final int TabLayout_tabInlineLabel = 11798;
        @StyleableRes
        public static final int TabLayout_tabMaxWidth = 11799;
        @StyleableRes
        public static final int TabLayout_tabMinWidth = 11800;
        @StyleableRes
        public static final int TabLayout_tabMode = 11801;
        @StyleableRes
        public static final int TabLayout_tabPadding = 11802;
        @StyleableRes
        public static final int TabLayout_tabPaddingBottom = 11803;
        @StyleableRes
        public static final int TabLayout_tabPaddingEnd = 11804;
        @StyleableRes
        public static final int TabLayout_tabPaddingStart = 11805;
        @StyleableRes
        public static final int TabLayout_tabPaddingTop = 11806;
        @StyleableRes
        public static final int TabLayout_tabRippleColor = 11807;
        @StyleableRes
        public static final int TabLayout_tabSelectedTextAppearance = 11808;
        @StyleableRes
        public static final int TabLayout_tabSelectedTextColor = 11809;
        @StyleableRes
        public static final int TabLayout_tabTextAppearance = 11810;
        @StyleableRes
        public static final int TabLayout_tabTextColor = 11811;
        @StyleableRes
        public static final int TabLayout_tabUnboundedRipple = 11812;
        @StyleableRes
        public static final int TaurusHeader_thPrimaryColor = 11813;
        @StyleableRes
        public static final int TextAppearance_android_fontFamily = 11814;
        @StyleableRes
        public static final int TextAppearance_android_shadowColor = 11815;
        @StyleableRes
        public static final int TextAppearance_android_shadowDx = 11816;
        @StyleableRes
        public static final int TextAppearance_android_shadowDy = 11817;
        @StyleableRes
        public static final int TextAppearance_android_shadowRadius = 11818;
        @StyleableRes
        public static final int TextAppearance_android_textColor = 11819;
        @StyleableRes
        public static final int TextAppearance_android_textColorHint = 11820;
        @StyleableRes
        public static final int TextAppearance_android_textColorLink = 11821;
        @StyleableRes
        public static final int TextAppearance_android_textFontWeight = 11822;
        @StyleableRes
        public static final int TextAppearance_android_textSize = 11823;
        @StyleableRes
        public static final int TextAppearance_android_textStyle = 11824;
        @StyleableRes
        public static final int TextAppearance_android_typeface = 11825;
        @StyleableRes
        public static final int TextAppearance_fontFamily = 11826;
        @StyleableRes
        public static final int TextAppearance_fontVariationSettings = 11827;
        @StyleableRes
        public static final int TextAppearance_textAllCaps = 11828;
        @StyleableRes
        public static final int TextAppearance_textLocale = 11829;
        @StyleableRes
        public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 11830;
        /**
         * Name order keeps entries with a shared prefix together. The TextInputLayout entries span
         * 11831 to 11904, which is 11904 - 11831 + 1 = 74 consecutive values.
         */
        @StyleableRes
        public static final int TextInputLayout_android_enabled = 11831;
        @StyleableRes
        public static final int TextInputLayout_android_hint = 11832;
        @StyleableRes
        public static final int TextInputLayout_android_maxEms = 11833;
        @StyleableRes
        public static final int TextInputLayout_android_maxWidth = 11834;
        @StyleableRes
        public static final int TextInputLayout_android_minEms = 11835;
        @StyleableRes
        public static final int TextInputLayout_android_minWidth = 11836;
        @StyleableRes
        public static final int TextInputLayout_android_textColorHint = 11837;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundColor = 11838;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundMode = 11839;
        @StyleableRes
        public static final int TextInputLayout_boxCollapsedPaddingTop = 11840;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 11841;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 11842;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 11843;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopStart = 11844;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeColor = 11845;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeErrorColor = 11846;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidth = 11847;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidthFocused = 11848;
        @StyleableRes
        public static final int TextInputLayout_counterEnabled = 11849;
        @StyleableRes
        public static final int TextInputLayout_counterMaxLength = 11850;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextAppearance = 11851;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextColor = 11852;
        @StyleableRes
        public static final int TextInputLayout_counterTextAppearance = 11853;
        @StyleableRes
        public static final int TextInputLayout_counterTextColor = 11854;
        @StyleableRes
        public static final int TextInputLayout_cursorColor = 11855;
        @StyleableRes
        public static final int TextInputLayout_cursorErrorColor = 11856;
        @StyleableRes
        public static final int TextInputLayout_endIconCheckable = 11857;
        @StyleableRes
        public static final int TextInputLayout_endIconContentDescription = 11858;
        @StyleableRes
        public static final int TextInputLayout_endIconDrawable = 11859;
        @StyleableRes
        public static final int TextInputLayout_endIconMinSize = 11860;
        @StyleableRes
        public static final int TextInputLayout_endIconMode = 11861;
        @StyleableRes
        public static final int TextInputLayout_endIconScaleType = 11862;
        @StyleableRes
        public static final int TextInputLayout_endIconTint = 11863;
        @StyleableRes
        public static final int TextInputLayout_endIconTintMode = 11864;
        @StyleableRes
        public static final int TextInputLayout_errorAccessibilityLiveRegion = 11865;
        @StyleableRes
        public static final int TextInputLayout_errorContentDescription = 11866;
        @StyleableRes
        public static final int TextInputLayout_errorEnabled = 11867;
        @StyleableRes
        public static final int TextInputLayout_errorIconDrawable = 11868;
        @StyleableRes
        public static final int TextInputLayout_errorIconTint = 11869;
        @StyleableRes
        public static final int TextInputLayout_errorIconTintMode = 11870;
        @StyleableRes
        public static final int TextInputLayout_errorTextAppearance = 11871;
        @StyleableRes
        public static final int TextInputLayout_errorTextColor = 11872;
        @StyleableRes
        public static final int TextInputLayout_expandedHintEnabled = 11873;
        @StyleableRes
        public static final int TextInputLayout_helperText = 11874;
        @StyleableRes
        public static final int TextInputLayout_helperTextEnabled = 11875;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextAppearance = 11876;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextColor = 11877;
        @StyleableRes
        public static final int TextInputLayout_hintAnimationEnabled = 11878;
        @StyleableRes
        public static final int TextInputLayout_hintEnabled = 11879;
        @StyleableRes
        public static final int TextInputLayout_hintTextAppearance = 11880;
        @StyleableRes
        public static final int TextInputLayout_hintTextColor = 11881;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleContentDescription = 11882;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable = 11883;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled = 11884;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint = 11885;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode = 11886;
        @StyleableRes
        public static final int TextInputLayout_placeholderText = 11887;
        @StyleableRes
        public static final int TextInputLayout_placeholderTextAppearance = 11888;
        @StyleableRes
        public static final int TextInputLayout_placeholderTextColor = 11889;
        @StyleableRes
        public static final int TextInputLayout_prefixText = 11890;
        @StyleableRes
        public static final int TextInputLayout_prefixTextAppearance = 11891;
        @StyleableRes
        public static final int TextInputLayout_prefixTextColor = 11892;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearance = 11893;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearanceOverlay = 11894;
        @StyleableRes
        public static final int TextInputLayout_startIconCheckable = 11895;
        @StyleableRes
        public static final int TextInputLayout_startIconContentDescription = 11896;
        @StyleableRes
        public static final int TextInputLayout_startIconDrawable = 11897;
        @StyleableRes
        public static final int TextInputLayout_startIconMinSize = 11898;
        @StyleableRes
        public static final int TextInputLayout_startIconScaleType = 11899;
        @StyleableRes
        public static final int TextInputLayout_startIconTint = 11900;
        @StyleableRes
        public static final int TextInputLayout_startIconTintMode = 11901;
        @StyleableRes
        public static final int TextInputLayout_suffixText = 11902;
        @StyleableRes
        public static final int TextInputLayout_suffixTextAppearance = 11903;
        @StyleableRes
        public static final int TextInputLayout_suffixTextColor = 11904;
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 11905;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 11906;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 11907;
        /**
         * The Toolbar entries span 11908 to 11937, which is 30 consecutive values, directly after
         * the ThemeEnforcement entries ending at 11907.
         */
        @StyleableRes
        public static final int Toolbar_android_gravity = 11908;
        @StyleableRes
        public static final int Toolbar_android_minHeight = 11909;
        @StyleableRes
        public static final int Toolbar_buttonGravity = 11910;
        @StyleableRes
        public static final int Toolbar_collapseContentDescription = 11911;
        @StyleableRes
        public static final int Toolbar_collapseIcon = 11912;
        @StyleableRes
        public static final int Toolbar_contentInsetEnd = 11913;
        @StyleableRes
        public static final int Toolbar_contentInsetEndWithActions = 11914;
        @StyleableRes
        public static final int Toolbar_contentInsetLeft = 11915;
        @StyleableRes
        public static final int Toolbar_contentInsetRight = 11916;
        @StyleableRes
        public static final int Toolbar_contentInsetStart = 11917;
        @StyleableRes
        public static final int Toolbar_contentInsetStartWithNavigation = 11918;
        @StyleableRes
        public static final int Toolbar_logo = 11919;
        @StyleableRes
        public static final int Toolbar_logoDescription = 11920;
        @StyleableRes
        public static final int Toolbar_maxButtonHeight = 11921;
        @StyleableRes
        public static final int Toolbar_menu = 11922;
        @StyleableRes
        public static final int Toolbar_navigationContentDescription = 11923;
        @StyleableRes
        public static final int Toolbar_navigationIcon = 11924;
        @StyleableRes
        public static final int Toolbar_popupTheme = 11925;
        @StyleableRes
        public static final int Toolbar_subtitle = 11926;
        @StyleableRes
        public static final int Toolbar_subtitleTextAppearance = 11927;
        @StyleableRes
        public static final int Toolbar_subtitleTextColor = 11928;
        @StyleableRes
        public static final int Toolbar_title = 11929;
        @StyleableRes
        public static final int Toolbar_titleMargin = 11930;
        @StyleableRes
        public static final int Toolbar_titleMarginBottom = 11931;
        @StyleableRes
        public static final int Toolbar_titleMarginEnd = 11932;
        @StyleableRes
        public static final int Toolbar_titleMarginStart = 11933;
        @StyleableRes
        public static final int Toolbar_titleMarginTop = 11934;
        @StyleableRes
        public static final int Toolbar_titleMargins = 11935;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance = 11936;
        @StyleableRes
        public static final int Toolbar_titleTextColor = 11937;
        @StyleableRes
        public static final int Tooltip_android_layout_margin = 11938;
        @StyleableRes
        public static final int Tooltip_android_minHeight = 11939;
        @StyleableRes
        public static final int Tooltip_android_minWidth = 11940;
        @StyleableRes
        public static final int Tooltip_android_padding = 11941;
        @StyleableRes
        public static final int Tooltip_android_text = 11942;
        @StyleableRes
        public static final int Tooltip_android_textAppearance = 11943;
        @StyleableRes
        public static final int Tooltip_android_textColor = 11944;
        @StyleableRes
        public static final int Tooltip_backgroundTint = 11945;
        @StyleableRes
        public static final int TopBar_backgroundImage = 11946;
        @StyleableRes
        public static final int TopBar_isShowBottomLine = 11947;
        @StyleableRes
        public static final int TopBar_isShowRightSecondImage = 11948;
        @StyleableRes
        public static final int TopBar_isShowRightThirdImage = 11949;
        @StyleableRes
        public static final int TopBar_isTitleBold = 11950;
        @StyleableRes
        public static final int TopBar_leftImage = 11951;
        @StyleableRes
        public static final int TopBar_leftImageBackground = 11952;
        @StyleableRes
        public static final int TopBar_leftText = 11953;
        @StyleableRes
        public static final int TopBar_leftTextColor = 11954;
        @StyleableRes
        public static final int TopBar_leftTextWithLeftImg = 11955;
        @StyleableRes
        public static final int TopBar_rightImage = 11956;
        @StyleableRes
        public static final int TopBar_rightSecondImage = 11957;
        @StyleableRes
        public static final int TopBar_rightText = 11958;
        @StyleableRes
        public static final int TopBar_rightTextColor = 11959;
        @StyleableRes
        public static final int TopBar_rightThirdImage = 11960;
        @StyleableRes
        public static final int TopBar_showLeftFaceImage = 11961;
        @StyleableRes
        public static final int TopBar_showLeftImage = 11962;
        @StyleableRes
        public static final int TopBar_title = 11963;
        @StyleableRes
        public static final int Transform_android_elevation = 11964;
        @StyleableRes
        public static final int Transform_android_rotation = 11965;
        @StyleableRes
        public static final int Transform_android_rotationX = 11966;
        @StyleableRes
        public static final int Transform_android_rotationY = 11967;
        @StyleableRes
        public static final int Transform_android_scaleX = 11968;
        @StyleableRes
        public static final int Transform_android_scaleY = 11969;
        @StyleableRes
        public static final int Transform_android_transformPivotX = 11970;
        @StyleableRes
        public static final int Transform_android_transformPivotY = 11971;
        @StyleableRes
        public static final int Transform_android_translationX = 11972;
        @StyleableRes
        public static final int Transform_android_translationY = 11973;
        @StyleableRes
        public static final int Transform_android_translationZ = 11974;
        @StyleableRes
        public static final int Transition_android_id = 11975;
        @StyleableRes
        public static final int Transition_autoTransition = 11976;
        @StyleableRes
        public static final int Transition_constraintSetEnd = 11977;
        @StyleableRes
        public static final int Transition_constraintSetStart = 11978;
        @StyleableRes
        public static final int Transition_duration = 11979;
        @StyleableRes
        public static final int Transition_layoutDuringTransition = 11980;
        @StyleableRes
        public static final int Transition_motionInterpolator = 11981;
        @StyleableRes
        public static final int Transition_pathMotionArc = 11982;
        @StyleableRes
        public static final int Transition_staggered = 11983;
        @StyleableRes
        public static final int Transition_transitionDisable = 11984;
        @StyleableRes
        public static final int Transition_transitionFlags = 11985;
        @StyleableRes
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 11986;
        @StyleableRes
        public static final int TwoLevelHeader_srlEnableTwoLevel = 11987;
        @StyleableRes
        public static final int TwoLevelHeader_srlFloorDuration = 11988;
        @StyleableRes
        public static final int TwoLevelHeader_srlFloorRage = 11989;
        @StyleableRes
        public static final int TwoLevelHeader_srlMaxRage = 11990;
        @StyleableRes
        public static final int TwoLevelHeader_srlRefreshRage = 11991;
        @StyleableRes
        public static final int Variant_constraints = 11992;
        @StyleableRes
        public static final int Variant_region_heightLessThan = 11993;
        @StyleableRes
        public static final int Variant_region_heightMoreThan = 11994;
        @StyleableRes
        public static final int Variant_region_widthLessThan = 11995;
        @StyleableRes
        public static final int Variant_region_widthMoreThan = 11996;
        @StyleableRes
        public static final int View_android_focusable = 11997;
        @StyleableRes
        public static final int View_android_theme = 11998;
        @StyleableRes
        public static final int View_paddingEnd = 11999;
        @StyleableRes
        public static final int View_paddingStart = 12000;
        @StyleableRes
        public static final int View_theme = 12001;
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 12002;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 12003;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 12004;
        @StyleableRes
        public static final int ViewPager2_android_orientation = 12005;
        @StyleableRes
        public static final int ViewStubCompat_android_id = 12006;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 12007;
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 12008;
        @StyleableRes
        public static final int WaveSwipeHeader_wshAccentColor = 12009;
        @StyleableRes
        public static final int WaveSwipeHeader_wshPrimaryColor = 12010;
        @StyleableRes
        public static final int WaveSwipeHeader_wshShadowColor = 12011;
        @StyleableRes
        public static final int WaveSwipeHeader_wshShadowRadius = 12012;
        @StyleableRes
        public static final int ZTENumberPicker_hideWheelUntilFocused = 12013;
        @StyleableRes
        public static final int ZTENumberPicker_internalLayout = 12014;
        @StyleableRes
        public static final int ZTENumberPicker_internalMaxHeight = 12015;
        @StyleableRes
        public static final int ZTENumberPicker_internalMaxWidth = 12016;
        @StyleableRes
        public static final int ZTENumberPicker_internalMinHeight = 12017;
        @StyleableRes
        public static final int ZTENumberPicker_internalMinWidth = 12018;
        @StyleableRes
        public static final int ZTENumberPicker_selectionDivider = 12019;
        @StyleableRes
        public static final int ZTENumberPicker_selectionDividerHeight = 12020;
        @StyleableRes
        public static final int ZTENumberPicker_selectionDividersDistance = 12021;
        @StyleableRes
        public static final int ZTENumberPicker_solidColor = 12022;
        @StyleableRes
        public static final int ZTENumberPicker_virtualButtonPressedDrawable = 12023;
        @StyleableRes
        public static final int ZTETimePicker_amPmBackgroundColor = 12024;
        @StyleableRes
        public static final int ZTETimePicker_amPmTextColor = 12025;
        @StyleableRes
        public static final int ZTETimePicker_headerAmPmTextAppearance = 12026;
        @StyleableRes
        public static final int ZTETimePicker_headerBackground = 12027;
        @StyleableRes
        public static final int ZTETimePicker_headerTextColor = 12028;
        @StyleableRes
        public static final int ZTETimePicker_headerTimeTextAppearance = 12029;
        @StyleableRes
        public static final int ZTETimePicker_numbersBackgroundColor = 12030;
        @StyleableRes
        public static final int ZTETimePicker_numbersInnerTextColor = 12031;
        @StyleableRes
        public static final int ZTETimePicker_numbersSelectorColor = 12032;
        /**
         * 12033 is the highest value in the class. An entry placed after this one in name order
         * would take 12034 if the one-per-entry step is kept.
         */
        @StyleableRes
        public static final int ZTETimePicker_numbersTextColor = 12033;
    }

    public static final class style {

        @StyleRes
        public static final int ActionBarStyle = 8714;
        @StyleRes
        public static final int ActionBarTitle = 8715;
        @StyleRes
        public static final int ActionBarTitleLight = 8716;
        @StyleRes
        public static final int ActionSheetDialogAnimation = 8717;
        @StyleRes
        public static final int ActionSheetDialogStyle = 8718;
        @StyleRes
        public static final int AlertDialogMessage = 8719;
        @StyleRes
        public static final int AlertDialog_AppCompat = 8720;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 8721;
        @StyleRes
        public static final int AndroidThemeColorAccentYellow = 8722;
        @StyleRes
        public static final int Animation_AppCompat_Dialog = 8723;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp = 8724;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip = 8725;
        @StyleRes
        public static final int Animation_Catalyst_LogBox = 8726;
        @StyleRes
        public static final int Animation_Catalyst_RedBox = 8727;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog = 8728;
        @StyleRes
        public static final int Animation_Material3_BottomSheetDialog = 8729;
        @StyleRes
        public static final int Animation_Material3_SideSheetDialog = 8730;
        @StyleRes
        public static final int Animation_Material3_SideSheetDialog_Left = 8731;
        @StyleRes
        public static final int Animation_Material3_SideSheetDialog_Right = 8732;
        @StyleRes
        public static final int Animation_MaterialComponents_BottomSheetDialog = 8733;
        @StyleRes
        public static final int AppGuideSummary = 8734;
        @StyleRes
        public static final int AppGuideTitle = 8735;
        @StyleRes
        public static final int AppThemeNoActionbar = 8736;
        @StyleRes
        public static final int AppThemeNoActionbarRN = 8737;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat = 8738;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat_Light = 8739;
        @StyleRes
        public static final int Base_Animation_AppCompat_Dialog = 8740;
        @StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp = 8741;
        @StyleRes
        public static final int Base_Animation_AppCompat_Tooltip = 8742;
        /**
         * 8743 is the last style value. The following numbers up to 11789 are used by no field in
         * this class, so nothing here collides with them.
         */
        @StyleRes
        public static final int Base_CardView = 8743;


        @StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat=0x2228;
        /**
         * Names are listed in plain character-code order, and the values follow that order. This
         * field comes after Base_DialogWindowTitleBackground_AppCompat because 'B' (66) sorts
         * before '_' (95). It therefore takes the next value, 0x2229.
         */
        @StyleRes
        public static final int Base_DialogWindowTitle_AppCompat=0x2229;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon=0x222a;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel=0x222b;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text=0x222c;
        /**
         * All values in this class are distinct, so any set of them can serve together as case
         * labels in one switch. Two fields sharing a value would make such a switch fail to
         * compile with a duplicate label.
         */
        @StyleRes
        public static final int Base_TextAppearance_AppCompat=0x222d;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body1=0x222e;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body2=0x222f;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Button=0x2230;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Caption=0x2231;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display1=0x2232;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display2=0x2233;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display3=0x2234;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display4=0x2235;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Headline=0x2236;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Inverse=0x2237;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large=0x2238;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large_Inverse=0x2239;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x223a;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x223b;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium=0x223c;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse=0x223d;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Menu=0x223e;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult=0x223f;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=0x2240;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title=0x2241;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small=0x2242;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small_Inverse=0x2243;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead=0x2244;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=0x2245;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title=0x2246;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title_Inverse=0x2247;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Tooltip=0x2248;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=0x2249;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x224a;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x224b;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=0x224c;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x224d;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x224e;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=0x224f;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button=0x2250;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=0x2251;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=0x2252;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=0x2253;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=0x2254;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=0x2255;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=0x2256;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=0x2257;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Switch=0x2258;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=0x2259;
        /**
         * Prefixes from different families are interleaved purely by character order, not grouped
         * by family. Base_TextAppearance_Material3_Search lands between the AppCompat and
         * MaterialComponents text appearances because "Material3" sorts before
         * "MaterialComponents" ('3' is 51, 'C' is 67).
         */
        @StyleRes
        public static final int Base_TextAppearance_Material3_Search=0x225a;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Badge=0x225b;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Button=0x225c;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Headline6=0x225d;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2=0x225e;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x225f;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=0x2260;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x2261;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat=0x2262;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x2263;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark=0x2264;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x2265;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog=0x2266;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x2267;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Light=0x2268;
        @StyleRes
        public static final int Base_ThemeOverlay_Material3_AutoCompleteTextView=0x2269;
        @StyleRes
        public static final int Base_ThemeOverlay_Material3_BottomSheetDialog=0x226a;
        @StyleRes
        public static final int Base_ThemeOverlay_Material3_Dialog=0x226b;
        @StyleRes
        public static final int Base_ThemeOverlay_Material3_SideSheetDialog=0x226c;
        @StyleRes
        public static final int Base_ThemeOverlay_Material3_TextInputEditText=0x226d;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog=0x226e;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=0x226f;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework=0x2270;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework=0x2271;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x2272;
        /**
         * Shorter names sort ahead of longer ones that extend them. A '_' sorts after uppercase
         * letters. That gives the run Dialog (0x2275), DialogWhenLarge (0x2276), Dialog_Alert
         * (0x2277), because 'W' (87) is below '_' (95).
         */
        @StyleRes
        public static final int Base_Theme_AppCompat=0x2273;
        @StyleRes
        public static final int Base_Theme_AppCompat_CompactMenu=0x2274;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog=0x2275;
        @StyleRes
        public static final int Base_Theme_AppCompat_DialogWhenLarge=0x2276;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_Alert=0x2277;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x2278;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x2279;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light=0x227a;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x227b;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog=0x227c;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x227d;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x227e;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x227f;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x2280;
        @StyleRes
        public static final int Base_Theme_Material3_Dark=0x2281;
        @StyleRes
        public static final int Base_Theme_Material3_Dark_BottomSheetDialog=0x2282;
        @StyleRes
        public static final int Base_Theme_Material3_Dark_Dialog=0x2283;
        @StyleRes
        public static final int Base_Theme_Material3_Dark_DialogWhenLarge=0x2284;
        @StyleRes
        public static final int Base_Theme_Material3_Dark_Dialog_FixedSize=0x2285;
        @StyleRes
        public static final int Base_Theme_Material3_Dark_SideSheetDialog=0x2286;
        @StyleRes
        public static final int Base_Theme_Material3_Light=0x2287;
        @StyleRes
        public static final int Base_Theme_Material3_Light_BottomSheetDialog=0x2288;
        @StyleRes
        public static final int Base_Theme_Material3_Light_Dialog=0x2289;
        @StyleRes
        public static final int Base_Theme_Material3_Light_DialogWhenLarge=0x228a;
        @StyleRes
        public static final int Base_Theme_Material3_Light_Dialog_FixedSize=0x228b;
        @StyleRes
        public static final int Base_Theme_Material3_Light_SideSheetDialog=0x228c;
        @StyleRes
        public static final int Base_Theme_MaterialComponents=0x228d;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Bridge=0x228e;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_CompactMenu=0x228f;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog=0x2290;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge=0x2291;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Alert=0x2292;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge=0x2293;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=0x2294;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=0x2295;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light=0x2296;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Bridge=0x2297;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=0x2298;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x2299;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog=0x229a;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=0x229b;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=0x229c;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge=0x229d;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=0x229e;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=0x229f;
        /**
         * Base_Theme_NoActionbar, Base_Theme_NoActionbarRN and the _v21, _v29 and _v33 names are
         * separate fields with separate values, 0x22a0 through 0x22a4. None aliases another, so
         * code must pass the exact one it means.
         */
        @StyleRes
        public static final int Base_Theme_NoActionbar=0x22a0;
        @StyleRes
        public static final int Base_Theme_NoActionbarRN=0x22a1;
        @StyleRes
        public static final int Base_Theme_NoActionbar_v21=0x22a2;
        @StyleRes
        public static final int Base_Theme_NoActionbar_v29=0x22a3;
        @StyleRes
        public static final int Base_Theme_NoActionbar_v33=0x22a4;
        @StyleRes
        public static final int Base_Translucent=0x22a5;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_Material3_BottomSheetDialog=0x22a6;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_Material3_SideSheetDialog=0x22a7;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog=0x22a8;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=0x22a9;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=0x22aa;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog=0x22ab;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Dark=0x22ac;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Dark_BottomSheetDialog=0x22ad;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Dark_Dialog=0x22ae;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Dark_SideSheetDialog=0x22af;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Light=0x22b0;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Light_BottomSheetDialog=0x22b1;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Light_Dialog=0x22b2;
        @StyleRes
        public static final int Base_V14_Theme_Material3_Light_SideSheetDialog=0x22b3;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents=0x22b4;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Bridge=0x22b5;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Dialog=0x22b6;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge=0x22b7;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light=0x22b8;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=0x22b9;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=0x22ba;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=0x22bb;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge=0x22bc;
        @StyleRes
        public static final int Base_V14_Widget_MaterialComponents_AutoCompleteTextView=0x22bd;
        @StyleRes
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x22be;
        @StyleRes
        public static final int Base_V21_ThemeOverlay_Material3_BottomSheetDialog=0x22bf;
        @StyleRes
        public static final int Base_V21_ThemeOverlay_Material3_SideSheetDialog=0x22c0;
        @StyleRes
        public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog=0x22c1;
        /**
         * The V-numbered names compare digit by digit as text, not as numbers. Base_V14 through
         * Base_V28 come first, and Base_V7 follows them at 0x22d7, since '7' sorts after '1' and
         * '2'.
         */
        @StyleRes
        public static final int Base_V21_Theme_AppCompat=0x22c2;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Dialog=0x22c3;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light=0x22c4;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x22c5;
        @StyleRes
        public static final int Base_V21_Theme_MaterialComponents=0x22c6;
        @StyleRes
        public static final int Base_V21_Theme_MaterialComponents_Dialog=0x22c7;
        @StyleRes
        public static final int Base_V21_Theme_MaterialComponents_Light=0x22c8;
        @StyleRes
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog=0x22c9;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat=0x22ca;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat_Light=0x22cb;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat=0x22cc;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat_Light=0x22cd;
        @StyleRes
        public static final int Base_V24_Theme_Material3_Dark=0x22ce;
        @StyleRes
        public static final int Base_V24_Theme_Material3_Dark_Dialog=0x22cf;
        @StyleRes
        public static final int Base_V24_Theme_Material3_Light=0x22d0;
        @StyleRes
        public static final int Base_V24_Theme_Material3_Light_Dialog=0x22d1;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat=0x22d2;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat_Light=0x22d3;
        @StyleRes
        public static final int Base_V26_Widget_AppCompat_Toolbar=0x22d4;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat=0x22d5;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat_Light=0x22d6;
        @StyleRes
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x22d7;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat=0x22d8;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Dialog=0x22d9;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light=0x22da;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x22db;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x22dc;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_EditText=0x22dd;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_Toolbar=0x22de;
        /**
         * Base_Widget_ names use the same ordering. ActionBar (0x22df) precedes ActionBar_Solid
         * (0x22e0), which precedes ActionButton (0x22e4), because '_' (95) sorts below 'u' (117).
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar=0x22df;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_Solid=0x22e0;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x22e1;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabText=0x22e2;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabView=0x22e3;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton=0x22e4;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x22e5;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x22e6;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionMode=0x22e7;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActivityChooserView=0x22e8;
        @StyleRes
        public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x22e9;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button=0x22ea;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar=0x22eb;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x22ec;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless=0x22ed;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x22ee;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x22ef;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Colored=0x22f0;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Small=0x22f1;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x22f2;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x22f3;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x22f4;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x22f5;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x22f6;
        @StyleRes
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x22f7;
        @StyleRes
        public static final int Base_Widget_AppCompat_EditText=0x22f8;
        @StyleRes
        public static final int Base_Widget_AppCompat_ImageButton=0x22f9;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar=0x22fa;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x22fb;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x22fc;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x22fd;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x22fe;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=0x22ff;
        /**
         * The value column crosses from 0x22ff to 0x2300 here with no gap. The count of fields
         * between any two entries is always their value difference. For example,
         * Base_Widget_AppCompat_Light_PopupMenu at 0x2300 is 0x2300 - 0x2228 = 216 places after
         * the first field.
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu=0x2300;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=0x2301;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListMenuView=0x2302;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListPopupWindow=0x2303;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView=0x2304;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView_DropDown=0x2305;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListView_Menu=0x2306;
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu=0x2307;
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow=0x2308;
        /**
         * This is the highest value in the class, 0x2309 (8969). From 0x2228 (8744) to 0x2309
         * inclusive, 8969 - 8744 + 1 = 226 fields. That matches one value per field with none
         * skipped. Any name placed into the middle of this order keeps the one-per-step pattern
         * only if every later field moves up by one. Under the first rule above, every caller
         * holding an inlined copy of a moved value must then be recompiled.
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_PopupWindow=0x2309;
    }

    public static final class string {

        @StringRes
        public static final int fgh_mask_top_pull = 0x00001d08;
        @StringRes
        public static final int fgh_mask_top_release = 0x00001d09;
        @StringRes
        public static final int fgh_text_game_over = 0x00001d0a;
        @StringRes
        public static final int fgh_text_loading = 0x00001d0b;
        @StringRes
        public static final int fgh_text_loading_failed = 0x00001d0c;
        @StringRes
        public static final int fgh_text_loading_finish = 0x00001d0d;
        @StringRes
        public static final int fifteen = 0x00001d0e;
        @StringRes
        public static final int file_chooser = 0x00001d0f;
        /**
         * The step from 0x1d0f to 0x1d10 is still +1 (7439 to 7440); only the hex digits carry.
         * The run has no gap here.
         */
        @StringRes
        public static final int firmware_update_network_disconnect = 0x00001d10;
        @StringRes
        public static final int firmware_update_no_network = 0x00001d11;
        @StringRes
        public static final int firmware_update_success_dlg_content = 0x00001d12;
        @StringRes
        public static final int firmware_update_success_dlg_title = 0x00001d13;
        @StringRes
        public static final int firmware_version = 0x00001d14;
        @StringRes
        public static final int five = 0x00001d15;
        @StringRes
        public static final int five_hour = 0x00001d16;
        @StringRes
        public static final int five_phase = 0x00001d17;
        @StringRes
        public static final int folder_image_count = 0x00001d18;
        @StringRes
        public static final int forbidden = 0x00001d19;
        @StringRes
        public static final int forget_admin_password_help_head = 0x00001d1a;
        @StringRes
        public static final int forget_admin_password_help_step1 = 0x00001d1b;
        @StringRes
        public static final int forget_admin_password_help_step2 = 0x00001d1c;
        @StringRes
        public static final int forget_admin_password_help_tips = 0x00001d1d;
        @StringRes
        public static final int formated_time = 0x00001d1e;
        @StringRes
        public static final int four = 0x00001d1f;
        @StringRes
        public static final int four_hour = 0x00001d20;
        @StringRes
        public static final int four_phase = 0x00001d21;
        @StringRes
        public static final int fourteen = 0x00001d22;
        @StringRes
        public static final int fragmentation_stack_help = 0x00001d23;
        @StringRes
        public static final int fragmentation_stack_view = 0x00001d24;
        /**
         * The short field names fri and mon are used as they stand. Each is a single string ID
         * like every other field, and each sits at its alphabetical position in the run.
         */
        @StringRes
        public static final int fri = 0x00001d25;
        @StringRes
        public static final int gos_delete = 0x00001d26;
        @StringRes
        public static final int gos_error = 0x00001d27;
        @StringRes
        public static final int gos_expand = 0x00001d28;
        @StringRes
        public static final int gos_fold = 0x00001d29;
        @StringRes
        public static final int gos_input_keyword = 0x00001d2a;
        @StringRes
        public static final int gos_label_contact = 0x00001d2b;
        @StringRes
        public static final int gos_label_groups = 0x00001d2c;
        @StringRes
        public static final int gos_recent_contacts = 0x00001d2d;
        @StringRes
        public static final int gos_recent_groups = 0x00001d2e;
        @StringRes
        public static final int gps_permission = 0x00001d2f;
        @StringRes
        public static final int guest_cover_tip = 0x00001d30;
        @StringRes
        public static final int guest_limit_tip = 0x00001d31;
        @StringRes
        public static final int guest_tips = 0x00001d32;
        @StringRes
        public static final int guest_wifi_basic_setting = 0x00001d33;
        @StringRes
        public static final int guest_wifi_settings_access_time_limit_label = 0x00001d34;
        @StringRes
        public static final int guest_wifi_settings_enable_title = 0x00001d35;
        @StringRes
        public static final int guest_wifi_tip = 0x00001d36;
        @StringRes
        public static final int hardware_version = 0x00001d37;
        @StringRes
        public static final int header_description = 0x00001d38;
        @StringRes
        public static final int hide_bottom_view_on_scroll_behavior = 0x00001d39;
        @StringRes
        public static final int hint_photo_count = 0x00001d3a;
        @StringRes
        public static final int hint_unsupport_format = 0x00001d3b;
        @StringRes
        public static final int hms_apk_not_installed_hints = 0x00001d3c;
        @StringRes
        public static final int hms_bindfaildlg_message = 0x00001d3d;
        @StringRes
        public static final int hms_bindfaildlg_title = 0x00001d3e;
        @StringRes
        public static final int hms_confirm = 0x00001d3f;
        @StringRes
        public static final int hms_is_spoof = 0x00001d40;
        @StringRes
        public static final int hms_push_channel = 0x00001d41;
        @StringRes
        public static final int hms_spoof_hints = 0x00001d42;
        @StringRes
        public static final int home_bottom_navigation_title_devices = 0x00001d43;
        @StringRes
        public static final int home_name_empty = 0x00001d44;
        @StringRes
        public static final int host_name_cannot_empty = 0x00001d45;
        @StringRes
        public static final int host_name_invalid = 0x00001d46;
        @StringRes
        public static final int hrouter_string_aftersales1 = 0x00001d47;
        @StringRes
        public static final int hrouter_string_aftersales2 = 0x00001d48;
        @StringRes
        public static final int hrouter_string_family_concern_name_null = 0x00001d49;
        @StringRes
        public static final int hrouter_string_router_message_sn = 0x00001d4a;
        @StringRes
        public static final int icon_content_description = 0x00001d4b;
        @StringRes
        public static final int image_description = 0x00001d4c;
        @StringRes
        public static final int imagebutton_description = 0x00001d4d;
        @StringRes
        public static final int img_choose_hint = 0x00001d4e;
        @StringRes
        public static final int img_grid_all = 0x00001d4f;
        @StringRes
        public static final int img_grid_preview = 0x00001d50;
        @StringRes
        public static final int img_pick = 0x00001d51;
        @StringRes
        public static final int img_preview = 0x00001d52;
        @StringRes
        public static final int img_preview_choose = 0x00001d53;
        @StringRes
        public static final int img_preview_original = 0x00001d54;
        @StringRes
        public static final int in_days = 0x00001d55;
        @StringRes
        public static final int in_hours = 0x00001d56;
        @StringRes
        public static final int in_mins = 0x00001d57;
        @StringRes
        public static final int in_secs = 0x00001d58;
        @StringRes
        public static final int in_years = 0x00001d59;
        @StringRes
        public static final int indicate_light_always_open = 0x00001d5a;
        @StringRes
        public static final int indicate_light_odu_always_open = 0x00001d5b;
        @StringRes
        public static final int indicate_light_odu_close = 0x00001d5c;
        @StringRes
        public static final int indicate_light_time_close = 0x00001d5d;
        @StringRes
        public static final int indicate_light_use_tips = 0x00001d5e;
        /**
         * Names in this group and the next are sorted as written, so "inistal_wifi_sync_psw"
         * (0x1d72) comes before "init_wifi_name_tip" (0x1d73) because 's' sorts before 't'.
         * Renaming a field moves its sorted position.
         */
        @StringRes
        public static final int inistal_admin_pwd_tip = 0x00001d5f;
        @StringRes
        public static final int inistal_disconnect_tip = 0x00001d60;
        @StringRes
        public static final int inistal_lan_move_failed = 0x00001d61;
        @StringRes
        public static final int inistal_lan_move_success = 0x00001d62;
        @StringRes
        public static final int inistal_lan_move_tip = 0x00001d63;
        @StringRes
        public static final int inistal_lan_move_tip2 = 0x00001d64;
        @StringRes
        public static final int inistal_lan_move_title = 0x00001d65;
        @StringRes
        public static final int inistal_lan_moving_tip = 0x00001d66;
        @StringRes
        public static final int inistal_lan_port_tip = 0x00001d67;
        @StringRes
        public static final int inistal_nfc_tip = 0x00001d68;
        @StringRes
        public static final int inistal_wifi_move_failed = 0x00001d69;
        @StringRes
        public static final int inistal_wifi_move_success = 0x00001d6a;
        @StringRes
        public static final int inistal_wifi_move_tip1 = 0x00001d6b;
        @StringRes
        public static final int inistal_wifi_move_tip2 = 0x00001d6c;
        @StringRes
        public static final int inistal_wifi_move_title = 0x00001d6d;
        @StringRes
        public static final int inistal_wifi_moving_tip = 0x00001d6e;
        @StringRes
        public static final int inistal_wifi_name_tip = 0x00001d6f;
        @StringRes
        public static final int inistal_wifi_pwd_tip = 0x00001d70;
        @StringRes
        public static final int inistal_wifi_sync_5g = 0x00001d71;
        @StringRes
        public static final int inistal_wifi_sync_psw = 0x00001d72;
        @StringRes
        public static final int init_wifi_name_tip = 0x00001d73;
        @StringRes
        public static final int init_wifi_pwd_tip = 0x00001d74;
        @StringRes
        public static final int initial_back_tip = 0x00001d75;
        @StringRes
        public static final int initial_box_tip = 0x00001d76;
        @StringRes
        public static final int initial_connect_tip = 0x00001d77;
        @StringRes
        public static final int initial_finish_tip = 0x00001d78;
        @StringRes
        public static final int initial_finish_title = 0x00001d79;
        @StringRes
        public static final int initial_ip_tip = 0x00001d7a;
        @StringRes
        public static final int initial_lanport_title = 0x00001d7b;
        @StringRes
        public static final int initial_network_mode = 0x00001d7c;
        @StringRes
        public static final int initial_network_set = 0x00001d7d;
        @StringRes
        public static final int initial_other_set = 0x00001d7e;
        @StringRes
        public static final int initial_port_out = 0x00001d7f;
        @StringRes
        public static final int initial_restart_nfc_tip = 0x00001d80;
        @StringRes
        public static final int initial_restart_nfc_wait_tip = 0x00001d81;
        @StringRes
        public static final int initial_restart_tip = 0x00001d82;
        @StringRes
        public static final int initial_restart_wait_tip = 0x00001d83;
        @StringRes
        public static final int initial_router_set = 0x00001d84;
        @StringRes
        public static final int initial_setup_finish = 0x00001d85;
        @StringRes
        public static final int initial_setup_network_settings = 0x00001d86;
        @StringRes
        public static final int initial_setup_nfc_title = 0x00001d87;
        @StringRes
        public static final int initial_setup_no_sim_tip = 0x00001d88;
        @StringRes
        public static final int initial_setup_no_sim_wan_tip = 0x00001d89;
        @StringRes
        public static final int initial_setup_not_insert_wan_tip = 0x00001d8a;
        @StringRes
        public static final int initial_setup_skip = 0x00001d8b;
        @StringRes
        public static final int initial_setup_sync_login_password_title = 0x00001d8c;
        @StringRes
        public static final int initial_setup_title = 0x00001d8d;
        @StringRes
        public static final int initial_setup_wifi_settings = 0x00001d8e;
        @StringRes
        public static final int initial_wifi_24g_tip = 0x00001d8f;
        @StringRes
        public static final int initial_wifi_5g_tip = 0x00001d90;
        @StringRes
        public static final int initial_wifi_move = 0x00001d91;
        @StringRes
        public static final int initial_wifi_move_tip = 0x00001d92;
        @StringRes
        public static final int initial_wifi_name_tip = 0x00001d93;
        @StringRes
        public static final int input_ip = 0x00001d94;
        @StringRes
        public static final int input_password = 0x00001d95;
        @StringRes
        public static final int input_router_old_pwd_toast = 0x00001d96;
        @StringRes
        public static final int input_wifi_password = 0x00001d97;
        @StringRes
        public static final int installing_version = 0x00001d98;
        @StringRes
        public static final int intelligent_assistant = 0x00001d99;
        @StringRes
        public static final int internet_error = 0x00001d9a;
        @StringRes
        public static final int interval = 0x00001d9b;
        @StringRes
        public static final int interval_day = 0x00001d9c;
        @StringRes
        public static final int invaild_symbol = 0x00001d9d;
        @StringRes
        public static final int ip_address_title = 0x00001d9e;
        @StringRes
        public static final int ip_mode = 0x00001d9f;
        @StringRes
        public static final int item_take_photo = 0x00001da0;
        @StringRes
        public static final int item_view_role_description = 0x00001da1;
        @StringRes
        public static final int jmui_loading = 0x00001da2;
        @StringRes
        public static final int language = 0x00001da3;
        @StringRes
        public static final int last_connected_time = 0x00001da4;
        @StringRes
        public static final int last_offline_time = 0x00001da5;
        @StringRes
        public static final int last_update_successful_time = 0x00001da6;
        @StringRes
        public static final int last_year = 0x00001da7;
        @StringRes
        public static final int latest_version = 0x00001da8;
        @StringRes
        public static final int launch_activity_name_fail = 0x00001da9;
        @StringRes
        public static final int lcd_is_setting = 0x00001daa;
        @StringRes
        public static final int leave_str = 0x00001dab;
        /**
         * These nine fields share one prefix and run from 0x1dac to 0x1db4, nine consecutive
         * values. "isOpenSource" falls between "authorWebsite" and "libraryDescription" because
         * the ordering compares characters after the shared prefix.
         */
        @StringRes
        public static final int library_roundedimageview_author = 0x00001dac;
        @StringRes
        public static final int library_roundedimageview_authorWebsite = 0x00001dad;
        @StringRes
        public static final int library_roundedimageview_isOpenSource = 0x00001dae;
        @StringRes
        public static final int library_roundedimageview_libraryDescription = 0x00001daf;
        @StringRes
        public static final int library_roundedimageview_libraryName = 0x00001db0;
        @StringRes
        public static final int library_roundedimageview_libraryVersion = 0x00001db1;
        @StringRes
        public static final int library_roundedimageview_libraryWebsite = 0x00001db2;
        @StringRes
        public static final int library_roundedimageview_licenseId = 0x00001db3;
        @StringRes
        public static final int library_roundedimageview_repositoryLink = 0x00001db4;
        @StringRes
        public static final int limit_end_time = 0x00001db5;
        @StringRes
        public static final int limit_start_time = 0x00001db6;
        @StringRes
        public static final int limite_time_tips = 0x00001db7;
        @StringRes
        public static final int link_description = 0x00001db8;
        @StringRes
        public static final int loading = 0x00001db9;
        @StringRes
        public static final int loading_and_wait = 0x00001dba;
        @StringRes
        public static final int loading_fail = 0x00001dbb;
        @StringRes
        public static final int loading_label = 0x00001dbc;
        @StringRes
        public static final int loading_text = 0x00001dbd;
        /**
         * "loadingd_ialog_delete_tip" sorts after "loading_text" because '_' (0x5f) is below 'd'
         * (0x64). The field name is kept exactly as written, since callers refer to it by that
         * name.
         */
        @StringRes
        public static final int loadingd_ialog_delete_tip = 0x00001dbe;
        @StringRes
        public static final int loadingd_ialog_loading_tip = 0x00001dbf;
        @StringRes
        public static final int local = 0x00001dc0;
        @StringRes
        public static final int local_login_bt_confirm = 0x00001dc1;
        @StringRes
        public static final int local_login_bt_forget_password = 0x00001dc2;
        @StringRes
        public static final int local_login_out_warning = 0x00001dc3;
        @StringRes
        public static final int local_login_out_warning_bt_ok = 0x00001dc4;
        @StringRes
        public static final int local_login_out_warning_title = 0x00001dc5;
        @StringRes
        public static final int location_remark_hint = 0x00001dc6;
        @StringRes
        public static final int login = 0x00001dc7;
        @StringRes
        public static final int login_activity_forgetpwd = 0x00001dc8;
        @StringRes
        public static final int login_failed = 0x00001dc9;
        /**
         * The m3_ and material_ prefixes are kept as they stand. "m3" sorts ahead of "mac" because
         * the digit '3' is below the letter 'a'.
         */
        @StringRes
        public static final int m3_exceed_max_badge_text_suffix = 0x00001dca;
        @StringRes
        public static final int m3_ref_typeface_brand_medium = 0x00001dcb;
        @StringRes
        public static final int m3_ref_typeface_brand_regular = 0x00001dcc;
        @StringRes
        public static final int m3_ref_typeface_plain_medium = 0x00001dcd;
        @StringRes
        public static final int m3_ref_typeface_plain_regular = 0x00001dce;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized = 0x00001dcf;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_accelerate = 0x00001dd0;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_decelerate = 0x00001dd1;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_path_data = 0x00001dd2;
        @StringRes
        public static final int m3_sys_motion_easing_legacy = 0x00001dd3;
        @StringRes
        public static final int m3_sys_motion_easing_legacy_accelerate = 0x00001dd4;
        @StringRes
        public static final int m3_sys_motion_easing_legacy_decelerate = 0x00001dd5;
        @StringRes
        public static final int m3_sys_motion_easing_linear = 0x00001dd6;
        @StringRes
        public static final int m3_sys_motion_easing_standard = 0x00001dd7;
        @StringRes
        public static final int m3_sys_motion_easing_standard_accelerate = 0x00001dd8;
        @StringRes
        public static final int m3_sys_motion_easing_standard_decelerate = 0x00001dd9;
        @StringRes
        public static final int mac_address_title = 0x00001dda;
        @StringRes
        public static final int manager_pwd_tip = 0x00001ddb;
        @StringRes
        public static final int material_clock_display_divider = 0x00001ddc;
        @StringRes
        public static final int material_clock_toggle_content_description = 0x00001ddd;
        @StringRes
        public static final int material_hour_24h_suffix = 0x00001dde;
        @StringRes
        public static final int material_hour_selection = 0x00001ddf;
        @StringRes
        public static final int material_hour_suffix = 0x00001de0;
        @StringRes
        public static final int material_minute_selection = 0x00001de1;
        @StringRes
        public static final int material_minute_suffix = 0x00001de2;
        @StringRes
        public static final int material_motion_easing_accelerated = 0x00001de3;
        @StringRes
        public static final int material_motion_easing_decelerated = 0x00001de4;
        @StringRes
        public static final int material_motion_easing_emphasized = 0x00001de5;
        @StringRes
        public static final int material_motion_easing_linear = 0x00001de6;
        @StringRes
        public static final int material_motion_easing_standard = 0x00001de7;
        @StringRes
        public static final int material_slider_range_end = 0x00001de8;
        @StringRes
        public static final int material_slider_range_start = 0x00001de9;
        @StringRes
        public static final int material_slider_value = 0x00001dea;
        @StringRes
        public static final int material_timepicker_am = 0x00001deb;
        @StringRes
        public static final int material_timepicker_clock_mode_description = 0x00001dec;
        @StringRes
        public static final int material_timepicker_hour = 0x00001ded;
        @StringRes
        public static final int material_timepicker_minute = 0x00001dee;
        @StringRes
        public static final int material_timepicker_pm = 0x00001def;
        @StringRes
        public static final int material_timepicker_select_time = 0x00001df0;
        @StringRes
        public static final int material_timepicker_text_input_mode_description = 0x00001df1;
        @StringRes
        public static final int medium_password = 0x00001df2;
        @StringRes
        public static final int medium_password_no_tip = 0x00001df3;
        @StringRes
        public static final int medium_psw_detail = 0x00001df4;
        @StringRes
        public static final int menu_description = 0x00001df5;
        @StringRes
        public static final int menu_help = 0x00001df6;
        @StringRes
        public static final int menubar_description = 0x00001df7;
        @StringRes
        public static final int menuitem_description = 0x00001df8;
        @StringRes
        public static final int mesh_built = 0x00001df9;
        @StringRes
        public static final int mesh_connected_devices = 0x00001dfa;
        @StringRes
        public static final int mesh_delete_device_dlg_msg = 0x00001dfb;
        @StringRes
        public static final int mesh_delete_last_device_dlg_msg = 0x00001dfc;
        @StringRes
        public static final int mesh_delete_offline_device_dlg_msg = 0x00001dfd;
        @StringRes
        public static final int mesh_device_add_location = 0x00001dfe;
        @StringRes
        public static final int mesh_device_ip_address = 0x00001dff;
        /**
         * Another carry, this time from 0x1dff to 0x1e00, still +1 (7679 to 7680). The sequence
         * stays consecutive across the boundary.
         */
        @StringRes
        public static final int mesh_device_location = 0x00001e00;
        @StringRes
        public static final int mesh_device_mac = 0x00001e01;
        @StringRes
        public static final int mesh_device_status = 0x00001e02;
        @StringRes
        public static final int mesh_device_status_online = 0x00001e03;
        @StringRes
        public static final int mesh_device_type = 0x00001e04;
        @StringRes
        public static final int mesh_device_type_cap = 0x00001e05;
        @StringRes
        public static final int mesh_device_type_re = 0x00001e06;
        @StringRes
        public static final int mesh_devices_title = 0x00001e07;
        @StringRes
        public static final int mesh_encryp_tip = 0x00001e08;
        @StringRes
        public static final int mesh_failed_dialog_tip = 0x00001e09;
        @StringRes
        public static final int mesh_find_device_confirm = 0x00001e0a;
        @StringRes
        public static final int mesh_find_device_dlg_msg = 0x00001e0b;
        @StringRes
        public static final int mesh_find_this_device = 0x00001e0c;
        @StringRes
        public static final int mesh_gui_tip = 0x00001e0d;
        @StringRes
        public static final int mesh_help_tip_1 = 0x00001e0e;
        @StringRes
        public static final int mesh_help_tip_2 = 0x00001e0f;
        @StringRes
        public static final int mesh_help_tip_3 = 0x00001e10;
        @StringRes
        public static final int mesh_help_url = 0x00001e11;
        @StringRes
        public static final int mesh_main = 0x00001e12;
        @StringRes
        public static final int mesh_main_default = 0x00001e13;
        @StringRes
        public static final int mesh_manager_title = 0x00001e14;
        @StringRes
        public static final int mesh_network_not_exist = 0x00001e15;
        @StringRes
        public static final int mesh_offline_devices_label = 0x00001e16;
        @StringRes
        public static final int mesh_online_devices_label = 0x00001e17;
        @StringRes
        public static final int mesh_restart = 0x00001e18;
        @StringRes
        public static final int mesh_running_tip = 0x00001e19;
        @StringRes
        public static final int mesh_signal_tip = 0x00001e1a;
        @StringRes
        public static final int mesh_sub = 0x00001e1b;
        @StringRes
        public static final int mesh_sub_default = 0x00001e1c;
        @StringRes
        public static final int mesh_success_content1 = 0x00001e1d;
        @StringRes
        public static final int mesh_success_content2 = 0x00001e1e;
        @StringRes
        public static final int mesh_success_content3 = 0x00001e1f;
        @StringRes
        public static final int mesh_success_content4 = 0x00001e20;
        @StringRes
        public static final int mesh_success_tip = 0x00001e21;
        @StringRes
        public static final int mesh_syncing = 0x00001e22;
        @StringRes
        public static final int mesh_to = 0x00001e23;
        @StringRes
        public static final int mesh_un_built = 0x00001e24;
        @StringRes
        public static final int mesh_update_dlg_msg_main = 0x00001e25;
        @StringRes
        public static final int mesh_update_dlg_msg_sub = 0x00001e26;
        /**
         * In this block "migrate_msg", "migrate_msg1" and "migrate_msg_type3" take 0x1e2c, 0x1e2d
         * and 0x1e2e. A shorter name that is a prefix of a longer one sorts first.
         */
        @StringRes
        public static final int migrate_bold = 0x00001e27;
        @StringRes
        public static final int migrate_bold_restart = 0x00001e28;
        @StringRes
        public static final int migrate_bold_router = 0x00001e29;
        @StringRes
        public static final int migrate_faild_toast = 0x00001e2a;
        @StringRes
        public static final int migrate_loding = 0x00001e2b;
        @StringRes
        public static final int migrate_msg = 0x00001e2c;
        @StringRes
        public static final int migrate_msg1 = 0x00001e2d;
        @StringRes
        public static final int migrate_msg_type3 = 0x00001e2e;
        @StringRes
        public static final int migrate_ok = 0x00001e2f;
        @StringRes
        public static final int migrate_ok_now = 0x00001e30;
        @StringRes
        public static final int migrate_ok_reserve = 0x00001e31;
        @StringRes
        public static final int migrate_ok_time = 0x00001e32;
        @StringRes
        public static final int migrate_ok_toast = 0x00001e33;
        @StringRes
        public static final int migrate_reserve_faild = 0x00001e34;
        @StringRes
        public static final int migrate_reserve_loding = 0x00001e35;
        @StringRes
        public static final int migrate_reserve_success = 0x00001e36;
        @StringRes
        public static final int migrate_router = 0x00001e37;
        @StringRes
        public static final int mine_entry_login_required = 0x00001e38;
        @StringRes
        public static final int mobile_network_auto_network_selection_setting_summary = 0x00001e39;
        @StringRes
        public static final int mobile_network_auto_network_selection_setting_title = 0x00001e3a;
        @StringRes
        public static final int mobile_network_list = 0x00001e3b;
        @StringRes
        public static final int mobile_network_mode_2g = 0x00001e3c;
        @StringRes
        public static final int mobile_network_mode_3g = 0x00001e3d;
        @StringRes
        public static final int mobile_network_mode_4g = 0x00001e3e;
        @StringRes
        public static final int mobile_network_no_service = 0x00001e3f;
        @StringRes
        public static final int mobile_network_preferred_mode_setting_title = 0x00001e40;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_2g_only = 0x00001e41;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_3g_only = 0x00001e42;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_4g_3g = 0x00001e43;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_4g_only = 0x00001e44;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_4g = 0x00001e45;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_4g_3g = 0x00001e46;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_nsa = 0x00001e47;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_sa = 0x00001e48;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_auto = 0x00001e49;
        /**
         * "mobile_network_register_failure" and "mobile_network_register_success" come before
         * "mobile_network_registering", again because '_' sorts before 'i'.
         */
        @StringRes
        public static final int mobile_network_register_failure = 0x00001e4a;
        @StringRes
        public static final int mobile_network_register_success = 0x00001e4b;
        @StringRes
        public static final int mobile_network_registering = 0x00001e4c;
        @StringRes
        public static final int mobile_network_search_network_time_out = 0x00001e4d;
        @StringRes
        public static final int mobile_network_searching = 0x00001e4e;
        @StringRes
        public static final int mobile_network_settings_warning = 0x00001e4f;
        @StringRes
        public static final int model_name = 0x00001e50;
        @StringRes
        public static final int mon = 0x00001e51;
        @StringRes
        public static final int more_tool_apn = 0x00001e52;
        @StringRes
        public static final int more_tool_auto_login = 0x00001e53;
        @StringRes
        public static final int more_tool_auto_mode_setting = 0x00001e54;
        @StringRes
        public static final int more_tool_category_network_settings = 0x00001e55;
        @StringRes
        public static final int more_tool_category_other_settings = 0x00001e56;
        @StringRes
        public static final int more_tool_category_router_settings = 0x00001e57;
        @StringRes
        public static final int more_tool_category_wifi_advanced_settings = 0x00001e58;
        @StringRes
        public static final int more_tool_channel_bandwidth = 0x00001e59;
        @StringRes
        public static final int more_tool_channel_frequency = 0x00001e5a;
        @StringRes
        public static final int more_tool_client_online_notification = 0x00001e5b;
        /**
         * This is the last value, 0x1e5c, which is 7772 in decimal. With the first at 0x1d08, the
         * span is 0x154 (340), so the class holds 341 consecutive IDs from 7432 through 7772.
         */
        @StringRes
        public static final int more_tool_communication_mode = 0x00001e5c;
    }

    public static final class layout {

    @LayoutRes
    public static final int brvah_quick_view_load_more = 0x1980;

    @LayoutRes
    public static final int buffer_time_setting = 0x1981;

    @LayoutRes
    public static final int cable_dual_wlan_type_settings = 0x1982;

    @LayoutRes
    public static final int cable_network_connection_type_settings = 0x1983;

    @LayoutRes
    public static final int channel_bandwidth_connection = 0x1984;

    @LayoutRes
    public static final int channel_frequency_connection = 0x1985;

    @LayoutRes
    public static final int communication_mode_fragment = 0x1986;

    @LayoutRes
    public static final int confignet_dialog_list_item = 0x1987;

    @LayoutRes
    public static final int copy_dialog = 0x1988;

    @LayoutRes
    public static final int coverage_mode_fragment = 0x1989;

    @LayoutRes
    public static final int create_apn_fragment = 0x198a;

    @LayoutRes
    public static final int cube_ptr_classic_default_header = 0x198b;

    @LayoutRes
    public static final int custom_dialog = 0x198c;

    @LayoutRes
    public static final int custom_dialog_layout = 0x198d;

    @LayoutRes
    public static final int custom_dialog_with_image = 0x198e;

    @LayoutRes
    public static final int custom_login_dialog = 0x198f;

    @LayoutRes
    public static final int data_plan_fragment = 0x1990;

    @LayoutRes
    public static final int data_plan_fragment_month = 0x1991;

    @LayoutRes
    public static final int data_plan_fragment_three_days = 0x1992;

    @LayoutRes
    public static final int data_plan_limit_byte = 0x1993;

    @LayoutRes
    public static final int data_plan_limit_time = 0x1994;

    @LayoutRes
    public static final int data_plan_start_date = 0x1995;

    @LayoutRes
    public static final int data_warning_setting_fragment = 0x1996;

    @LayoutRes
    public static final int day_button = 0x1997;

    @LayoutRes
    public static final int ddns_fragment = 0x1998;

    @LayoutRes
    public static final int design_bottom_navigation_item = 0x1999;

    @LayoutRes
    public static final int design_bottom_sheet_dialog = 0x199a;

    @LayoutRes
    public static final int design_layout_snackbar = 0x199b;

    @LayoutRes
    public static final int design_layout_snackbar_include = 0x199c;

    @LayoutRes
    public static final int design_layout_tab_icon = 0x199d;

    @LayoutRes
    public static final int design_layout_tab_text = 0x199e;

    @LayoutRes
    public static final int design_menu_item_action_area = 0x199f;

    @LayoutRes
    public static final int design_navigation_item = 0x19a0;

    @LayoutRes
    public static final int design_navigation_item_header = 0x19a1;

    @LayoutRes
    public static final int design_navigation_item_separator = 0x19a2;

    @LayoutRes
    public static final int design_navigation_item_subheader = 0x19a3;

    @LayoutRes
    public static final int design_navigation_menu = 0x19a4;

    @LayoutRes
    public static final int design_navigation_menu_item = 0x19a5;

    @LayoutRes
    public static final int design_text_input_end_icon = 0x19a6;

    @LayoutRes
    public static final int design_text_input_start_icon = 0x19a7;

    /**
     * dev_loading_view comes before every device_ name because '_' (0x5F) sorts below 'i' (0x69).
     * The ordering is plain character-code order, not word order, and a new name has to follow the
     * same rule to land in sequence.
     */
    @LayoutRes
    public static final int dev_loading_view = 0x19a8;

    @LayoutRes
    public static final int device_connection_data_layout = 0x19a9;

    @LayoutRes
    public static final int device_detail = 0x19aa;

    @LayoutRes
    public static final int device_empty_item = 0x19ab;

    @LayoutRes
    public static final int device_info_activity = 0x19ac;

    @LayoutRes
    public static final int device_item_fragment = 0x19ad;

    @LayoutRes
    public static final int device_item_type_fragment = 0x19ae;

    @LayoutRes
    public static final int device_mesh_popup = 0x19af;

    @LayoutRes
    public static final int device_title_item = 0x19b0;

    @LayoutRes
    public static final int device_tool_item = 0x19b1;

    /**
     * devices_fragment comes after device_tool_item because '_' (0x5F) sorts below 's' (0x73). All
     * device_ names finish before any devices_ name starts.
     */
    @LayoutRes
    public static final int devices_fragment = 0x19b2;

    @LayoutRes
    public static final int devices_fragment_connected = 0x19b3;

    /**
     * dialog_5g_optimize is the first of the dialog_ names because the digit '5' sorts below every
     * letter.
     */
    @LayoutRes
    public static final int dialog_5g_optimize = 0x19b4;

    @LayoutRes
    public static final int dialog_actionsheet = 0x19b5;

    @LayoutRes
    public static final int dialog_actionsheet_item_view = 0x19b6;

    @LayoutRes
    public static final int dialog_can_edit_label = 0x19b7;

    @LayoutRes
    public static final int dialog_common = 0x19b8;

    @LayoutRes
    public static final int dialog_confirm_view = 0x19b9;

    @LayoutRes
    public static final int dialog_date_picker_layout = 0x19ba;

    @LayoutRes
    public static final int dialog_edit_host_name = 0x19bb;

    @LayoutRes
    public static final int dialog_edit_mesh_location = 0x19bc;

    @LayoutRes
    public static final int dialog_loading_view = 0x19bd;

    @LayoutRes
    public static final int dialog_migrate_layout = 0x19be;

    @LayoutRes
    public static final int dialog_nat_button = 0x19bf;

    @LayoutRes
    public static final int dialog_permission = 0x19c0;

    @LayoutRes
    public static final int dialog_radio_button = 0x19c1;

    @LayoutRes
    public static final int dialog_single_button = 0x19c2;

    @LayoutRes
    public static final int dialog_time_picker_layout = 0x19c3;

    @LayoutRes
    public static final int dual_wlan_setting = 0x19c4;

    @LayoutRes
    public static final int firmware_update_fragment = 0x19c5;

    @LayoutRes
    public static final int forget_admin_password_help = 0x19c6;

    @LayoutRes
    public static final int fps_view = 0x19c7;

    @LayoutRes
    public static final int fragment_camera = 0x19c8;

    @LayoutRes
    public static final int fragment_wifi_optimize = 0x19c9;

    @LayoutRes
    public static final int fragment_wifi_optimize_5g = 0x19ca;

    @LayoutRes
    public static final int guest_wifi_settings_fragment = 0x19cb;

    @LayoutRes
    public static final int guwang_custom_dialog = 0x19cc;

    @LayoutRes
    public static final int header_meituan = 0x19cd;

    @LayoutRes
    public static final int hwpush_trans_activity = 0x19ce;

    @LayoutRes
    public static final int ime_base_split_test_activity = 0x19cf;

    @LayoutRes
    public static final int ime_secondary_split_test_activity = 0x19d0;

    @LayoutRes
    public static final int include_top_bar = 0x19d1;

    @LayoutRes
    public static final int indicate_light_layout = 0x19d2;

    @LayoutRes
    public static final int indicate_time_layout = 0x19d3;

    @LayoutRes
    public static final int initial_finish_fragment = 0x19d4;

    @LayoutRes
    public static final int initial_other_fragment = 0x19d5;

    @LayoutRes
    public static final int initial_setup_fragment = 0x19d6;

    @LayoutRes
    public static final int initial_wifi_setup = 0x19d7;

    @LayoutRes
    public static final int input_wifi_pwd_popup = 0x19d8;

    @LayoutRes
    public static final int item_button_check = 0x19d9;

    @LayoutRes
    public static final int item_device_new = 0x19da;

    @LayoutRes
    public static final int lan_port_out_fragment = 0x19db;

    @LayoutRes
    public static final int layout_common_title_dialog = 0x19dc;

    @LayoutRes
    public static final int layout_tips = 0x19dd;

    @LayoutRes
    public static final int loading = 0x19de;

    @LayoutRes
    public static final int loading_zte = 0x19df;

    /**
     * The m3_ names come before managed_ for the same reason: '3' sorts below 'a'. That puts
     * m3_alert_dialog at 0x19e0, ahead of managed_devices_spinner_dropdown_view at 0x19e5.
     */
    @LayoutRes
    public static final int m3_alert_dialog = 0x19e0;

    @LayoutRes
    public static final int m3_alert_dialog_actions = 0x19e1;

    @LayoutRes
    public static final int m3_alert_dialog_title = 0x19e2;

    @LayoutRes
    public static final int m3_auto_complete_simple_item = 0x19e3;

    @LayoutRes
    public static final int m3_side_sheet_dialog = 0x19e4;

    @LayoutRes
    public static final int managed_devices_spinner_dropdown_view = 0x19e5;

    @LayoutRes
    public static final int managed_devices_spinner_view = 0x19e6;

    @LayoutRes
    public static final int material_chip_input_combo = 0x19e7;

    @LayoutRes
    public static final int material_clock_display = 0x19e8;

    @LayoutRes
    public static final int material_clock_display_divider = 0x19e9;

    @LayoutRes
    public static final int material_clock_period_toggle = 0x19ea;

    @LayoutRes
    public static final int material_clock_period_toggle_land = 0x19eb;

    @LayoutRes
    public static final int material_clockface_textview = 0x19ec;

    @LayoutRes
    public static final int material_clockface_view = 0x19ed;

    @LayoutRes
    public static final int material_radial_view_group = 0x19ee;

    @LayoutRes
    public static final int material_textinput_timepicker = 0x19ef;

    @LayoutRes
    public static final int material_time_chip = 0x19f0;

    @LayoutRes
    public static final int material_time_input = 0x19f1;

    @LayoutRes
    public static final int material_timepicker = 0x19f2;

    @LayoutRes
    public static final int material_timepicker_dialog = 0x19f3;

    @LayoutRes
    public static final int material_timepicker_textinput_display = 0x19f4;

    @LayoutRes
    public static final int mesh_detail_online_device_item = 0x19f5;

    @LayoutRes
    public static final int mesh_device_detail = 0x19f6;

    @LayoutRes
    public static final int mesh_devices_fragment_container = 0x19f7;

    @LayoutRes
    public static final int mesh_devices_list = 0x19f8;

    @LayoutRes
    public static final int mesh_devices_list_item = 0x19f9;

    @LayoutRes
    public static final int mesh_devices_offline_list_item = 0x19fa;

    @LayoutRes
    public static final int mesh_devices_topology = 0x19fb;

    @LayoutRes
    public static final int mesh_edit_popup = 0x19fc;

    @LayoutRes
    public static final int mesh_firmware_update_fragment = 0x19fd;

    @LayoutRes
    public static final int mesh_fota_devices_list_item = 0x19fe;

    @LayoutRes
    public static final int mesh_guide_fragment = 0x19ff;

    /**
     * The step from 0x19ff (6655) to 0x1a00 (6656) is the usual increment of one, only with a hex
     * digit rollover. The run stays unbroken here.
     */
    @LayoutRes
    public static final int mesh_help = 0x1a00;

    @LayoutRes
    public static final int mesh_help_fragment = 0x1a01;

    @LayoutRes
    public static final int mesh_indicate_light_fragment = 0x1a02;

    @LayoutRes
    public static final int mesh_indicate_light_list_item = 0x1a03;

    @LayoutRes
    public static final int mesh_signal_pop_layout = 0x1a04;

    @LayoutRes
    public static final int mesh_step_popup = 0x1a05;

    @LayoutRes
    public static final int mesh_update_detail_fragment = 0x1a06;

    @LayoutRes
    public static final int mobile_network_settings = 0x1a07;

    @LayoutRes
    public static final int more_tool_category = 0x1a08;

    @LayoutRes
    public static final int more_tool_item = 0x1a09;

    @LayoutRes
    public static final int more_tools_activity = 0x1a0a;

    @LayoutRes
    public static final int move_popup = 0x1a0b;

    /**
     * move_popup_5400 follows move_popup directly, because a name that is a prefix of another
     * sorts first. The same holds for loading before loading_zte and my_alert before my_alert_2.
     */
    @LayoutRes
    public static final int move_popup_5400 = 0x1a0c;

    /**
     * The mtrl_ names come after move_popup_5400 because 'o' (0x6F) sorts below 't' (0x74) at the
     * second letter.
     */
    @LayoutRes
    public static final int mtrl_alert_dialog = 0x1a0d;

    @LayoutRes
    public static final int mtrl_alert_dialog_actions = 0x1a0e;

    @LayoutRes
    public static final int mtrl_alert_dialog_title = 0x1a0f;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_item = 0x1a10;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_multichoice = 0x1a11;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_singlechoice = 0x1a12;

    @LayoutRes
    public static final int mtrl_auto_complete_simple_item = 0x1a13;

    @LayoutRes
    public static final int mtrl_calendar_day = 0x1a14;

    @LayoutRes
    public static final int mtrl_calendar_day_of_week = 0x1a15;

    @LayoutRes
    public static final int mtrl_calendar_days_of_week = 0x1a16;

    @LayoutRes
    public static final int mtrl_calendar_horizontal = 0x1a17;

    @LayoutRes
    public static final int mtrl_calendar_month = 0x1a18;

    @LayoutRes
    public static final int mtrl_calendar_month_labeled = 0x1a19;

    @LayoutRes
    public static final int mtrl_calendar_month_navigation = 0x1a1a;

    @LayoutRes
    public static final int mtrl_calendar_months = 0x1a1b;

    @LayoutRes
    public static final int mtrl_calendar_vertical = 0x1a1c;

    @LayoutRes
    public static final int mtrl_calendar_year = 0x1a1d;

    @LayoutRes
    public static final int mtrl_layout_snackbar = 0x1a1e;

    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 0x1a1f;

    @LayoutRes
    public static final int mtrl_navigation_rail_item = 0x1a20;

    @LayoutRes
    public static final int mtrl_picker_actions = 0x1a21;

    @LayoutRes
    public static final int mtrl_picker_dialog = 0x1a22;

    @LayoutRes
    public static final int mtrl_picker_fullscreen = 0x1a23;

    @LayoutRes
    public static final int mtrl_picker_header_dialog = 0x1a24;

    @LayoutRes
    public static final int mtrl_picker_header_fullscreen = 0x1a25;

    @LayoutRes
    public static final int mtrl_picker_header_selection_text = 0x1a26;

    @LayoutRes
    public static final int mtrl_picker_header_title_text = 0x1a27;

    @LayoutRes
    public static final int mtrl_picker_header_toggle = 0x1a28;

    @LayoutRes
    public static final int mtrl_picker_text_input_date = 0x1a29;

    @LayoutRes
    public static final int mtrl_picker_text_input_date_range = 0x1a2a;

    @LayoutRes
    public static final int mtrl_search_bar = 0x1a2b;

    @LayoutRes
    public static final int mtrl_search_view = 0x1a2c;

    /**
     * multi_wifi_dialog comes before multiwan_seting_fragment because '_' (0x5F) sorts below 'w'
     * (0x77). The names are used exactly as spelled.
     */
    @LayoutRes
    public static final int multi_wifi_dialog = 0x1a2d;

    @LayoutRes
    public static final int multiwan_seting_fragment = 0x1a2e;

    @LayoutRes
    public static final int my_alert = 0x1a2f;

    @LayoutRes
    public static final int my_alert_2 = 0x1a30;

    @LayoutRes
    public static final int my_dialog_list_item = 0x1a31;

    @LayoutRes
    public static final int network_access_dialog = 0x1a32;

    @LayoutRes
    public static final int network_connection_type_settings = 0x1a33;

    @LayoutRes
    public static final int network_detail_fragment = 0x1a34;

    @LayoutRes
    public static final int network_diag_content_item = 0x1a35;

    @LayoutRes
    public static final int network_diag_title_item = 0x1a36;

    @LayoutRes
    public static final int network_initial_fragment = 0x1a37;

    @LayoutRes
    public static final int network_mode_setting = 0x1a38;

    @LayoutRes
    public static final int network_search_item = 0x1a39;

    @LayoutRes
    public static final int network_setting_fragment = 0x1a3a;

    @LayoutRes
    public static final int nfc_setting_fragment = 0x1a3b;

    @LayoutRes
    public static final int notification_action = 0x1a3c;

    @LayoutRes
    public static final int notification_action_tombstone = 0x1a3d;

    @LayoutRes
    public static final int notification_media_action = 0x1a3e;

    @LayoutRes
    public static final int notification_media_cancel_action = 0x1a3f;

    @LayoutRes
    public static final int notification_template_big_media = 0x1a40;

    @LayoutRes
    public static final int notification_template_big_media_custom = 0x1a41;

    @LayoutRes
    public static final int notification_template_big_media_narrow = 0x1a42;

    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 0x1a43;

    @LayoutRes
    public static final int notification_template_custom_big = 0x1a44;

    @LayoutRes
    public static final int notification_template_icon_group = 0x1a45;

    @LayoutRes
    public static final int notification_template_lines_media = 0x1a46;

    @LayoutRes
    public static final int notification_template_media = 0x1a47;

    @LayoutRes
    public static final int notification_template_media_custom = 0x1a48;

    @LayoutRes
    public static final int notification_template_part_chronometer = 0x1a49;

    @LayoutRes
    public static final int notification_template_part_time = 0x1a4a;

    @LayoutRes
    public static final int off_line_help_fragment = 0x1a4b;

    @LayoutRes
    public static final int online_client_device_item = 0x1a4c;

    @LayoutRes
    public static final int optimize_popup = 0x1a4d;

    @LayoutRes
    public static final int others_setting = 0x1a4e;

    @LayoutRes
    public static final int parent_control_fragment = 0x1a4f;

    @LayoutRes
    public static final int parent_control_item_layout = 0x1a50;

    @LayoutRes
    public static final int parent_control_limit_fragment = 0x1a51;

    @LayoutRes
    public static final int paused_in_debugger_view = 0x1a52;

    @LayoutRes
    public static final int pb_loading = 0x1a53;

    @LayoutRes
    public static final int permissionx_default_dialog_layout = 0x1a54;

    @LayoutRes
    public static final int permissionx_permission_item = 0x1a55;

    @LayoutRes
    public static final int photo_preview_frag = 0x1a56;

    @LayoutRes
    public static final int plugin_download_progress = 0x1a57;

    @LayoutRes
    public static final int pop_folder = 0x1a58;

    @LayoutRes
    public static final int privacy_popup_layout = 0x1a59;

    @LayoutRes
    public static final int product_info_item = 0x1a5a;

    @LayoutRes
    public static final int pull_to_refresh_header_horizontal = 0x1a5b;

    @LayoutRes
    public static final int pull_to_refresh_header_vertical = 0x1a5c;

    @LayoutRes
    public static final int qrcode_item_layout = 0x1a5d;

    @LayoutRes
    public static final int qrcode_item_layout_2 = 0x1a5e;

    @LayoutRes
    public static final int qrcode_popup_layout = 0x1a5f;

    @LayoutRes
    public static final int redbox_item_frame = 0x1a60;

    @LayoutRes
    public static final int redbox_item_title = 0x1a61;

    @LayoutRes
    public static final int redbox_view = 0x1a62;

    @LayoutRes
    public static final int restart_date_mode_fragment = 0x1a63;

    @LayoutRes
    public static final int restart_days_mode_fragment = 0x1a64;

    @LayoutRes
    public static final int restart_two_hours_mode_fragment = 0x1a65;

    @LayoutRes
    public static final int rn_download_plugin = 0x1a66;

    @LayoutRes
    public static final int router_detail_fragment = 0x1a67;

    @LayoutRes
    public static final int router_password_fragment = 0x1a68;

    @LayoutRes
    public static final int router_password_fragment_default = 0x1a69;

    @LayoutRes
    public static final int select_dialog_item_material = 0x1a6a;

    @LayoutRes
    public static final int select_dialog_multichoice_material = 0x1a6b;

    @LayoutRes
    public static final int select_dialog_singlechoice_material = 0x1a6c;

    @LayoutRes
    public static final int select_photo_fragment = 0x1a6d;

    @LayoutRes
    public static final int select_photo_item = 0x1a6e;

    @LayoutRes
    public static final int setting_fragment = 0x1a6f;

    @LayoutRes
    public static final int settings_item = 0x1a70;

    @LayoutRes
    public static final int signal_quality_detect_dialog = 0x1a71;

    @LayoutRes
    public static final int signal_quality_detect_fragment = 0x1a72;

    @LayoutRes
    public static final int signal_quality_settings_dialog = 0x1a73;

    @LayoutRes
    public static final int signal_quality_settings_fragment = 0x1a74;

    @LayoutRes
    public static final int signal_quality_tip_fragment = 0x1a75;

    @LayoutRes
    public static final int signal_record_info_item = 0x1a76;

    @LayoutRes
    public static final int sim_destroy_warning = 0x1a77;

    @LayoutRes
    public static final int sim_pin_change = 0x1a78;

    @LayoutRes
    public static final int sim_pin_confirm = 0x1a79;

    @LayoutRes
    public static final int sim_pin_settings = 0x1a7a;

    @LayoutRes
    public static final int sim_pin_unlock = 0x1a7b;

    @LayoutRes
    public static final int sim_puk_confirm = 0x1a7c;

    @LayoutRes
    public static final int sim_unlock = 0x1a7d;

    /**
     * simple_spinner_dropdown_view comes after sim_unlock because "sim_" and "simp" differ at '_'
     * (0x5F) versus 'p' (0x70).
     */
    @LayoutRes
    public static final int simple_spinner_dropdown_view = 0x1a7e;

    @LayoutRes
    public static final int simple_spinner_view = 0x1a7f;

    @LayoutRes
    public static final int sleep_wakeup_fragment = 0x1a80;

    @LayoutRes
    public static final int sleep_wakeup_fragment_ufi = 0x1a81;

    @LayoutRes
    public static final int srl_classics_footer = 0x1a82;

    @LayoutRes
    public static final int srl_classics_header = 0x1a83;

    @LayoutRes
    public static final int sub_activity = 0x1a84;

    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 0x1a85;

    @LayoutRes
    public static final int test_action_chip = 0x1a86;

    @LayoutRes
    public static final int test_chip_zero_corner_radius = 0x1a87;

    @LayoutRes
    public static final int test_design_checkbox = 0x1a88;

    @LayoutRes
    public static final int test_design_radiobutton = 0x1a89;

    @LayoutRes
    public static final int test_navigation_bar_item_layout = 0x1a8a;

    @LayoutRes
    public static final int test_reflow_chipgroup = 0x1a8b;

    @LayoutRes
    public static final int test_toolbar = 0x1a8c;

    @LayoutRes
    public static final int test_toolbar_custom_background = 0x1a8d;

    @LayoutRes
    public static final int test_toolbar_elevation = 0x1a8e;

    @LayoutRes
    public static final int test_toolbar_surface = 0x1a8f;

    @LayoutRes
    public static final int text_view_with_line_height_from_appearance = 0x1a90;

    @LayoutRes
    public static final int text_view_with_line_height_from_layout = 0x1a91;

    @LayoutRes
    public static final int text_view_with_line_height_from_style = 0x1a92;

    @LayoutRes
    public static final int text_view_with_theme_line_height = 0x1a93;

    @LayoutRes
    public static final int text_view_without_line_height = 0x1a94;

    @LayoutRes
    public static final int time_pick_layout = 0x1a95;

    @LayoutRes
    public static final int time_plan_fragment = 0x1a96;

    @LayoutRes
    public static final int toolbar_layout = 0x1a97;

    @LayoutRes
    public static final int toolbar_layout_camera = 0x1a98;

    @LayoutRes
    public static final int toolbar_layout_with_cancel = 0x1a99;

    @LayoutRes
    public static final int toolbar_write_layout = 0x1a9a;

    @LayoutRes
    public static final int ui_activity_image_crop = 0x1a9b;

    @LayoutRes
    public static final int ui_dialog_alert_view = 0x1a9c;

    @LayoutRes
    public static final int ui_folders_view_item = 0x1a9d;

    @LayoutRes
    public static final int ui_media_picker_main = 0x1a9e;

    @LayoutRes
    public static final int ui_media_view_item = 0x1a9f;

    @LayoutRes
    public static final int ui_picker_actionbar = 0x1aa0;

    @LayoutRes
    public static final int ui_preview_actionbar = 0x1aa1;

    @LayoutRes
    public static final int ui_preview_fragment_item = 0x1aa2;

    @LayoutRes
    public static final int ui_preview_main = 0x1aa3;

    @LayoutRes
    public static final int ui_view_action_button = 0x1aa4;

    @LayoutRes
    public static final int ui_view_app_bar_head = 0x1aa5;

    @LayoutRes
    public static final int ui_view_search_topbar = 0x1aa6;

    @LayoutRes
    public static final int user_guide_common_fragment = 0x1aa7;

    @LayoutRes
    public static final int user_guide_indicator_fragment = 0x1aa8;

    @LayoutRes
    public static final int video_preview_frag = 0x1aa9;

    @LayoutRes
    public static final int view_newtopbar = 0x1aaa;

    @LayoutRes
    public static final int view_official_notice_dialog_short = 0x1aab;

    @LayoutRes
    public static final int view_official_notice_dialog_style = 0x1aac;

    @LayoutRes
    public static final int view_official_notice_dialog_style_common = 0x1aad;

    @LayoutRes
    public static final int view_service_topbar = 0x1aae;

    @LayoutRes
    public static final int view_topbar = 0x1aaf;

    @LayoutRes
    public static final int web_view = 0x1ab0;

    @LayoutRes
    public static final int webview_activity = 0x1ab1;

    @LayoutRes
    public static final int white_mode_fragment = 0x1ab2;

    @LayoutRes
    public static final int wifi_5_mode_fragment = 0x1ab3;

    @LayoutRes
    public static final int wifi_channel_item_layout = 0x1ab4;

    @LayoutRes
    public static final int wifi_connection_plan = 0x1ab5;

    @LayoutRes
    public static final int wifi_max_connection = 0x1ab6;

    @LayoutRes
    public static final int wifi_move_fragment = 0x1ab7;

    @LayoutRes
    public static final int wifi_name_item = 0x1ab8;

    @LayoutRes
    public static final int wifi_setting_item = 0x1ab9;

    @LayoutRes
    public static final int wifi_setting_item_fragment = 0x1aba;

    @LayoutRes
    public static final int wifi_settings_fragment = 0x1abb;

    @LayoutRes
    public static final int wlan_protect_button_delete_layout = 0x1abc;

    /**
     * This is the highest value in the class: 0x1abd (6845), exactly 317 above the first entry at
     * 0x1980.
     */
    @LayoutRes
    public static final int wlan_protect_fragment = 0x1abd;

        /**
         * The annotation lets lint check that this number is passed only where a layout resource
         * is expected. It has no effect at run time.
         */
        @LayoutRes
        public static final int wlan_protect_item_layout_for_listview = 6846;
        @LayoutRes
        public static final int wlan_protect_record = 6847;
        @LayoutRes
        public static final int wlan_protect_router_psw = 6848;
        @LayoutRes
        public static final int wlan_protect_wifi_psw = 6849;
        @LayoutRes
        public static final int wlan_protext_record_item_layout = 6850;
        @LayoutRes
        public static final int wps_help_fragment = 6851;
        @LayoutRes
        public static final int wps_settings_fragment = 6852;
        @LayoutRes
        public static final int x_recycler_view_item = 6853;
        @LayoutRes
        public static final int x_recycler_view_load_more = 6854;
        @LayoutRes
        public static final int zte_number_picker = 6855;
        @LayoutRes
        public static final int zte_time_picker = 6856;
        @LayoutRes
        public static final int zte_toast = 6857;
    }

    public static final class integer {

        @IntegerRes
        public static final int abc_config_activityDefaultDur = 6395;
        @IntegerRes
        public static final int abc_config_activityShortDur = 6396;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration = 6397;
        @IntegerRes
        public static final int bottom_sheet_slide_duration = 6398;
        @IntegerRes
        public static final int cancel_button_image_alpha = 6399;
        @IntegerRes
        public static final int config_tooltipAnimTime = 6400;
        @IntegerRes
        public static final int design_snackbar_text_max_lines = 6401;
        @IntegerRes
        public static final int design_tab_indicator_anim_duration_ms = 6402;
        /**
         * 6403 identifies the resource and is not a version number.
         */
        @IntegerRes
        public static final int google_play_services_version = 6403;
        /**
         * hide_password_duration (6404) and show_password_duration (6466) sit far apart because
         * entries are ordered by name. Their ids say nothing about how the two durations relate.
         */
        @IntegerRes
        public static final int hide_password_duration = 6404;
        @IntegerRes
        public static final int m3_badge_max_number = 6405;
        @IntegerRes
        public static final int m3_btn_anim_delay_ms = 6406;
        @IntegerRes
        public static final int m3_btn_anim_duration_ms = 6407;
        @IntegerRes
        public static final int m3_card_anim_delay_ms = 6408;
        @IntegerRes
        public static final int m3_card_anim_duration_ms = 6409;
        @IntegerRes
        public static final int m3_chip_anim_duration = 6410;
        /**
         * Order here follows the names, not the lengths of the motions. The extra_long entries
         * (6411–6414) come before long, medium and short, so a higher id does not mean a longer
         * duration.
         */
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long1 = 6411;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long2 = 6412;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long3 = 6413;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long4 = 6414;
        @IntegerRes
        public static final int m3_sys_motion_duration_long1 = 6415;
        @IntegerRes
        public static final int m3_sys_motion_duration_long2 = 6416;
        @IntegerRes
        public static final int m3_sys_motion_duration_long3 = 6417;
        @IntegerRes
        public static final int m3_sys_motion_duration_long4 = 6418;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium1 = 6419;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium2 = 6420;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium3 = 6421;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium4 = 6422;
        @IntegerRes
        public static final int m3_sys_motion_duration_short1 = 6423;
        @IntegerRes
        public static final int m3_sys_motion_duration_short2 = 6424;
        @IntegerRes
        public static final int m3_sys_motion_duration_short3 = 6425;
        @IntegerRes
        public static final int m3_sys_motion_duration_short4 = 6426;
        @IntegerRes
        public static final int m3_sys_motion_path = 6427;
        @IntegerRes
        public static final int m3_sys_shape_corner_extra_large_corner_family = 6428;
        @IntegerRes
        public static final int m3_sys_shape_corner_extra_small_corner_family = 6429;
        @IntegerRes
        public static final int m3_sys_shape_corner_full_corner_family = 6430;
        @IntegerRes
        public static final int m3_sys_shape_corner_large_corner_family = 6431;
        @IntegerRes
        public static final int m3_sys_shape_corner_medium_corner_family = 6432;
        @IntegerRes
        public static final int m3_sys_shape_corner_small_corner_family = 6433;
        @IntegerRes
        public static final int material_motion_duration_long_1 = 6434;
        @IntegerRes
        public static final int material_motion_duration_long_2 = 6435;
        @IntegerRes
        public static final int material_motion_duration_medium_1 = 6436;
        @IntegerRes
        public static final int material_motion_duration_medium_2 = 6437;
        @IntegerRes
        public static final int material_motion_duration_short_1 = 6438;
        @IntegerRes
        public static final int material_motion_duration_short_2 = 6439;
        @IntegerRes
        public static final int material_motion_path = 6440;
        @IntegerRes
        public static final int move_num_family = 6441;
        @IntegerRes
        public static final int move_num_room = 6442;
        @IntegerRes
        public static final int mtrl_badge_max_character_count = 6443;
        @IntegerRes
        public static final int mtrl_btn_anim_delay_ms = 6444;
        @IntegerRes
        public static final int mtrl_btn_anim_duration_ms = 6445;
        @IntegerRes
        public static final int mtrl_calendar_header_orientation = 6446;
        @IntegerRes
        public static final int mtrl_calendar_selection_text_lines = 6447;
        @IntegerRes
        public static final int mtrl_calendar_year_selector_span = 6448;
        @IntegerRes
        public static final int mtrl_card_anim_delay_ms = 6449;
        @IntegerRes
        public static final int mtrl_card_anim_duration_ms = 6450;
        @IntegerRes
        public static final int mtrl_chip_anim_duration = 6451;
        @IntegerRes
        public static final int mtrl_switch_thumb_motion_duration = 6452;
        @IntegerRes
        public static final int mtrl_switch_thumb_post_morphing_duration = 6453;
        @IntegerRes
        public static final int mtrl_switch_thumb_pre_morphing_duration = 6454;
        @IntegerRes
        public static final int mtrl_switch_thumb_pressed_duration = 6455;
        @IntegerRes
        public static final int mtrl_switch_thumb_viewport_center_coordinate = 6456;
        @IntegerRes
        public static final int mtrl_switch_thumb_viewport_size = 6457;
        @IntegerRes
        public static final int mtrl_switch_track_viewport_height = 6458;
        @IntegerRes
        public static final int mtrl_switch_track_viewport_width = 6459;
        @IntegerRes
        public static final int mtrl_tab_indicator_anim_duration_ms = 6460;
        /**
         * These three ids (6461–6463) are unrelated to View.GONE, View.INVISIBLE and View.VISIBLE
         * and must not be compared with them.
         */
        @IntegerRes
        public static final int mtrl_view_gone = 6461;
        @IntegerRes
        public static final int mtrl_view_invisible = 6462;
        @IntegerRes
        public static final int mtrl_view_visible = 6463;
        @IntegerRes
        public static final int product_count = 6464;
        /**
         * 6465 is the identifier, not a port number. The port itself has to be resolved from
         * resources.
         */
        @IntegerRes
        public static final int react_native_dev_server_port = 6465;
        @IntegerRes
        public static final int show_password_duration = 6466;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 6467;
    }

    public static final class id {

        @IdRes
        public static final int BOTTOM_END = 4532;
        @IdRes
        public static final int BOTTOM_START = 4533;
        @IdRes
        public static final int BaseQuickAdapter_databinding_support = 4534;
        @IdRes
        public static final int BaseQuickAdapter_dragging_support = 4535;
        @IdRes
        public static final int BaseQuickAdapter_swiping_support = 4536;
        @IdRes
        public static final int BaseQuickAdapter_viewholder_support = 4537;
        /**
         * Day and weekday names are sorted as text, so their numbers carry no calendar order.
         * One_day is 4553, Two_day is 4584 and Eight_day is 4538, and subtracting One_day from
         * another id gives no day offset.
         */
        @IdRes
        public static final int Eight_day = 4538;
        @IdRes
        public static final int Eighteen_day = 4539;
        @IdRes
        public static final int Eleven_day = 4540;
        @IdRes
        public static final int Fifteen_day = 4541;
        @IdRes
        public static final int Five_day = 4542;
        @IdRes
        public static final int FixedBehind = 4543;
        @IdRes
        public static final int FixedFront = 4544;
        @IdRes
        public static final int Four_day = 4545;
        @IdRes
        public static final int Fourteen_day = 4546;
        @IdRes
        public static final int Friday_day = 4547;
        @IdRes
        public static final int MatchLayout = 4548;
        @IdRes
        public static final int Monday_day = 4549;
        @IdRes
        public static final int NO_DEBUG = 4550;
        @IdRes
        public static final int Nine_day = 4551;
        @IdRes
        public static final int Nineteen_day = 4552;
        @IdRes
        public static final int One_day = 4553;
        @IdRes
        public static final int SHOW_ALL = 4554;
        @IdRes
        public static final int SHOW_PATH = 4555;
        @IdRes
        public static final int SHOW_PROGRESS = 4556;
        @IdRes
        public static final int Saturday_day = 4557;
        @IdRes
        public static final int Scale = 4558;
        @IdRes
        public static final int Seven_day = 4559;
        @IdRes
        public static final int Seventeen_day = 4560;
        @IdRes
        public static final int Six_day = 4561;
        @IdRes
        public static final int Sixteen_day = 4562;
        @IdRes
        public static final int Sunday_day = 4563;
        @IdRes
        public static final int TOP_END = 4564;
        @IdRes
        public static final int TOP_START = 4565;
        @IdRes
        public static final int Ten_day = 4566;
        @IdRes
        public static final int Thirteen_day = 4567;
        @IdRes
        public static final int Thirty_day = 4568;
        @IdRes
        public static final int Three_day = 4569;
        @IdRes
        public static final int Thursday_day = 4570;
        @IdRes
        public static final int Translate = 4571;
        @IdRes
        public static final int Tuesday_day = 4572;
        @IdRes
        public static final int Twelve_day = 4573;
        @IdRes
        public static final int Twenty_day = 4574;
        @IdRes
        public static final int Twentyeight_day = 4575;
        @IdRes
        public static final int Twentyfive_day = 4576;
        @IdRes
        public static final int Twentyfour_day = 4577;
        @IdRes
        public static final int Twentynine_day = 4578;
        @IdRes
        public static final int Twentyone_day = 4579;
        @IdRes
        public static final int Twentyseven_day = 4580;
        @IdRes
        public static final int Twentysix_day = 4581;
        @IdRes
        public static final int Twentythree_day = 4582;
        @IdRes
        public static final int Twentytwo_day = 4583;
        @IdRes
        public static final int Two_day = 4584;
        @IdRes
        public static final int Wednesday_day = 4585;
        @IdRes
        public static final int accelerate = 4586;
        @IdRes
        public static final int access_layout = 4587;
        @IdRes
        public static final int access_mode_tv = 4588;
        @IdRes
        public static final int access_text = 4589;
        @IdRes
        public static final int accessibility_action_clickable_span = 4590;
        @IdRes
        public static final int accessibility_actions = 4591;
        @IdRes
        public static final int accessibility_collection = 4592;
        @IdRes
        public static final int accessibility_collection_item = 4593;
        @IdRes
        public static final int accessibility_custom_action_0 = 4594;
        @IdRes
        public static final int accessibility_custom_action_1 = 4595;
        /**
         * Text ordering puts suffix 10 before suffix 2. accessibility_custom_action_10 is 4596
         * while accessibility_custom_action_2 is 4606, so an action's id cannot be found by adding
         * its index to accessibility_custom_action_0 (4594).
         */
        @IdRes
        public static final int accessibility_custom_action_10 = 4596;
        @IdRes
        public static final int accessibility_custom_action_11 = 4597;
        @IdRes
        public static final int accessibility_custom_action_12 = 4598;
        @IdRes
        public static final int accessibility_custom_action_13 = 4599;
        @IdRes
        public static final int accessibility_custom_action_14 = 4600;
        @IdRes
        public static final int accessibility_custom_action_15 = 4601;
        @IdRes
        public static final int accessibility_custom_action_16 = 4602;
        @IdRes
        public static final int accessibility_custom_action_17 = 4603;
        @IdRes
        public static final int accessibility_custom_action_18 = 4604;
        @IdRes
        public static final int accessibility_custom_action_19 = 4605;
        @IdRes
        public static final int accessibility_custom_action_2 = 4606;
        @IdRes
        public static final int accessibility_custom_action_20 = 4607;
        @IdRes
        public static final int accessibility_custom_action_21 = 4608;
        @IdRes
        public static final int accessibility_custom_action_22 = 4609;
        @IdRes
        public static final int accessibility_custom_action_23 = 4610;
        @IdRes
        public static final int accessibility_custom_action_24 = 4611;
        @IdRes
        public static final int accessibility_custom_action_25 = 4612;
        @IdRes
        public static final int accessibility_custom_action_26 = 4613;
        @IdRes
        public static final int accessibility_custom_action_27 = 4614;
        @IdRes
        public static final int accessibility_custom_action_28 = 4615;
        @IdRes
        public static final int accessibility_custom_action_29 = 4616;
        @IdRes
        public static final int accessibility_custom_action_3 = 4617;
        @IdRes
        public static final int accessibility_custom_action_30 = 4618;
        @IdRes
        public static final int accessibility_custom_action_31 = 4619;
        @IdRes
        public static final int accessibility_custom_action_4 = 4620;
        @IdRes
        public static final int accessibility_custom_action_5 = 4621;
        @IdRes
        public static final int accessibility_custom_action_6 = 4622;
        @IdRes
        public static final int accessibility_custom_action_7 = 4623;
        @IdRes
        public static final int accessibility_custom_action_8 = 4624;
        @IdRes
        public static final int accessibility_custom_action_9 = 4625;
        @IdRes
        public static final int accessibility_hint = 4626;
        @IdRes
        public static final int accessibility_label = 4627;
        @IdRes
        public static final int accessibility_links = 4628;
        @IdRes
        public static final int accessibility_role = 4629;
        @IdRes
        public static final int accessibility_state = 4630;
        @IdRes
        public static final int accessibility_state_expanded = 4631;
        @IdRes
        public static final int accessibility_value = 4632;
        @IdRes
        public static final int action0 = 4633;
        @IdRes
        public static final int action_bar = 4634;
        @IdRes
        public static final int action_bar_activity_content = 4635;
        @IdRes
        public static final int action_bar_container = 4636;
        @IdRes
        public static final int action_bar_root = 4637;
        @IdRes
        public static final int action_bar_spinner = 4638;
        @IdRes
        public static final int action_bar_subtitle = 4639;
        @IdRes
        public static final int action_bar_title = 4640;
        @IdRes
        public static final int action_container = 4641;
        @IdRes
        public static final int action_context_bar = 4642;
        @IdRes
        public static final int action_divider = 4643;
        @IdRes
        public static final int action_image = 4644;
        @IdRes
        public static final int action_menu_divider = 4645;
        @IdRes
        public static final int action_menu_presenter = 4646;
        @IdRes
        public static final int action_mode_bar = 4647;
        @IdRes
        public static final int action_mode_bar_stub = 4648;
        @IdRes
        public static final int action_mode_close_button = 4649;
        @IdRes
        public static final int action_text = 4650;
        @IdRes
        public static final int actions = 4651;
        @IdRes
        public static final int activity_chooser_view_content = 4652;
        @IdRes
        public static final int add = 4653;
        @IdRes
        public static final int add_30min = 4654;
        @IdRes
        public static final int add_device_btn = 4655;
        @IdRes
        public static final int add_device_location = 4656;
        @IdRes
        public static final int address_type_summary = 4657;
        @IdRes
        public static final int adjust_height = 4658;
        @IdRes
        public static final int adjust_width = 4659;
        @IdRes
        public static final int admin_layout = 4660;
        @IdRes
        public static final int agree_check = 4661;
        /**
         * alertTitle (4662) and alert_title (4664) are separate ids. A view tagged with one is not
         * found by looking up the other.
         */
        @IdRes
        public static final int alertTitle = 4662;
        @IdRes
        public static final int alert_message = 4663;
        @IdRes
        public static final int alert_title = 4664;
        @IdRes
        public static final int alg_sip_enable_switch = 4665;
        @IdRes
        public static final int aligned = 4666;
        @IdRes
        public static final int already_latest_title = 4667;
        @IdRes
        public static final int amPm = 4668;
        @IdRes
        public static final int animateToEnd = 4669;
        @IdRes
        public static final int animateToStart = 4670;
        @IdRes
        public static final int arc = 4671;
        @IdRes
        public static final int architecture_img = 4672;
        @IdRes
        public static final int asConfigured = 4673;
        @IdRes
        public static final int async = 4674;
        @IdRes
        public static final int auto = 4675;
        @IdRes
        public static final int autoComplete = 4676;
        @IdRes
        public static final int autoCompleteToEnd = 4677;
        @IdRes
        public static final int autoCompleteToStart = 4678;
        @IdRes
        public static final int auto_button = 4679;
        @IdRes
        public static final int auto_layout = 4680;
        @IdRes
        public static final int auto_mode_hs_layout = 4681;
        @IdRes
        public static final int auto_mode_hs_plus_layout = 4682;
        @IdRes
        public static final int auto_mode_set_layout = 4683;
        @IdRes
        public static final int auto_mode_settings = 4684;
        @IdRes
        public static final int auto_mode_switch = 4685;
        @IdRes
        public static final int auto_mode_tips_show = 4686;
        @IdRes
        public static final int auto_restart_message = 4687;
        @IdRes
        public static final int auto_summary = 4688;
        @IdRes
        public static final int auto_title = 4689;
        @IdRes
        public static final int auto_type_layout = 4690;
        @IdRes
        public static final int auto_type_radio = 4691;
        @IdRes
        public static final int auto_type_title = 4692;
        @IdRes
        public static final int autofill_inline_suggestion_end_icon = 4693;
        @IdRes
        public static final int autofill_inline_suggestion_start_icon = 4694;
        @IdRes
        public static final int autofill_inline_suggestion_subtitle = 4695;
        @IdRes
        public static final int autofill_inline_suggestion_title = 4696;
        @IdRes
        public static final int automatic = 4697;
        @IdRes
        public static final int back = 4698;
        @IdRes
        public static final int back_btn = 4699;
        @IdRes
        public static final int bar_title = 4700;
        @IdRes
        public static final int barrier = 4701;
        @IdRes
        public static final int baseline = 4702;
        @IdRes
        public static final int birdge_backup_dns_text = 4703;
        @IdRes
        public static final int birdge_default_gateway_text = 4704;
        @IdRes
        public static final int birdge_ip_mask_text = 4705;
        @IdRes
        public static final int birdge_ip_text = 4706;
        @IdRes
        public static final int birdge_preferred_dns_text = 4707;
        @IdRes
        public static final int black_img = 4708;
        @IdRes
        public static final int black_layout = 4709;
        @IdRes
        public static final int black_main_layout = 4710;
        @IdRes
        public static final int blocking = 4711;
        @IdRes
        public static final int blurview = 4712;
        @IdRes
        public static final int bottom = 4713;
        @IdRes
        public static final int bottomBar = 4714;
        @IdRes
        public static final int bottom_navigation = 4715;
        @IdRes
        public static final int bottom_padding = 4716;
        @IdRes
        public static final int bounce = 4717;
        @IdRes
        public static final int bridge_main_layout = 4718;
        @IdRes
        public static final int bt_add = 4719;
        @IdRes
        public static final int bt_apply = 4720;
        @IdRes
        public static final int bt_cancle = 4721;
        @IdRes
        public static final int bt_connect = 4722;
        @IdRes
        public static final int bt_delete_limite = 4723;
        @IdRes
        public static final int bt_jump = 4724;
        @IdRes
        public static final int bt_next = 4725;
        /**
         * bt_ok (4726) and btn_ok (4740) are separate ids, and so are bt_sure (4729) and btn_sure
         * (4742).
         */
        @IdRes
        public static final int bt_ok = 4726;
        @IdRes
        public static final int bt_sim_unlock = 4727;
        @IdRes
        public static final int bt_skip = 4728;
        @IdRes
        public static final int bt_sure = 4729;
        @IdRes
        public static final int bt_switch = 4730;
        @IdRes
        public static final int btnBottom = 4731;
        @IdRes
        public static final int btnLeft = 4732;
        @IdRes
        public static final int btnRight = 4733;
        @IdRes
        public static final int btn_back = 4734;
        @IdRes
        public static final int btn_cancel = 4735;
        @IdRes
        public static final int btn_close = 4736;
        @IdRes
        public static final int btn_del = 4737;
        @IdRes
        public static final int btn_dir = 4738;
        @IdRes
        public static final int btn_group = 4739;
        @IdRes
        public static final int btn_ok = 4740;
        @IdRes
        public static final int btn_preview = 4741;
        @IdRes
        public static final int btn_sure = 4742;
        @IdRes
        public static final int buffer_group = 4743;
        @IdRes
        public static final int buffer_time = 4744;
        @IdRes
        public static final int button = 4745;
        @IdRes
        public static final int buttonPanel = 4746;
        @IdRes
        public static final int button_add = 4747;
        @IdRes
        public static final int button_add_limit = 4748;
        @IdRes
        public static final int button_add_to_mac_filter = 4749;
        @IdRes
        public static final int button_bottom = 4750;
        @IdRes
        public static final int button_delete_apn = 4751;
        @IdRes
        public static final int button_switch = 4752;
        @IdRes
        public static final int button_text = 4753;
        @IdRes
        public static final int by_day_btn = 4754;
        @IdRes
        public static final int by_week_btn = 4755;
        @IdRes
        public static final int camera = 4756;
        @IdRes
        public static final int camera_big = 4757;
        @IdRes
        public static final int cancel = 4758;
        @IdRes
        public static final int cancel_action = 4759;
        @IdRes
        public static final int cancel_button = 4760;
        @IdRes
        public static final int card_layout = 4761;
        @IdRes
        public static final int catalyst_redbox_title = 4762;
        @IdRes
        public static final int category_btn = 4763;
        @IdRes
        public static final int cbCheck = 4764;
        @IdRes
        public static final int cbOrigin = 4765;
        @IdRes
        public static final int center = 4766;
        @IdRes
        public static final int centerCrop = 4767;
        @IdRes
        public static final int centerInside = 4768;
        @IdRes
        public static final int center_view = 4769;
        @IdRes
        public static final int chain = 4770;
        @IdRes
        public static final int change_password = 4771;
        @IdRes
        public static final int check_box_hide_ssid = 4772;
        @IdRes
        public static final int check_box_hide_ssid_2_4g = 4773;
        @IdRes
        public static final int check_box_hide_ssid_5g = 4774;
        @IdRes
        public static final int check_box_parent_control = 4775;
        @IdRes
        public static final int check_box_password_sync_to_5g = 4776;
        @IdRes
        public static final int check_box_password_sync_to_psw = 4777;
        @IdRes
        public static final int check_image = 4778;
        @IdRes
        public static final int check_layout = 4779;
        @IdRes
        public static final int checkbox = 4780;
        @IdRes
        public static final int checkbox_control = 4781;
        @IdRes
        public static final int checked = 4782;
        @IdRes
        public static final int checking_status_text = 4783;
        @IdRes
        public static final int chevron_icon = 4784;
        @IdRes
        public static final int chevron_icon1 = 4785;
        @IdRes
        public static final int chip = 4786;
        @IdRes
        public static final int chip1 = 4787;
        @IdRes
        public static final int chip2 = 4788;
        @IdRes
        public static final int chip3 = 4789;
        @IdRes
        public static final int chip_group = 4790;
        @IdRes
        public static final int chronometer = 4791;
        @IdRes
        public static final int circle = 4792;
        @IdRes
        public static final int circle_center = 4793;

        @IdRes
        public static final int city = 0x12ba;
        @IdRes
        public static final int clamp = 0x12bb;
        @IdRes
        public static final int clear_text = 0x12bc;
        @IdRes
        public static final int clock_frame = 0x12bd;
        @IdRes
        public static final int clockwise = 0x12be;
        @IdRes
        public static final int close_img = 0x12bf;
        @IdRes
        public static final int compatible = 0x12c0;
        @IdRes
        public static final int compress = 0x12c1;
        @IdRes
        public static final int conetent_view = 0x12c2;
        @IdRes
        public static final int confirm_button = 0x12c3;
        @IdRes
        public static final int confirm_new_pin_container = 0x12c4;
        @IdRes
        public static final int connect_btn = 0x12c5;
        @IdRes
        public static final int connect_layout = 0x12c6;
        @IdRes
        public static final int connection_mode_summary = 0x12c7;
        @IdRes
        public static final int constraint_layout = 0x12c8;
        @IdRes
        public static final int container = 0x12c9;
        /**
         * content (0x12ca) comes directly before contentPanel (0x12cb), because a name sorts
         * before any longer name that starts with it. The same rule puts divider before
         * divider_2_4g_separate and icon before icon_chevron.
         */
        @IdRes
        public static final int content = 0x12ca;
        @IdRes
        public static final int contentPanel = 0x12cb;
        @IdRes
        public static final int content_layout = 0x12cc;
        /**
         * The nine content_textN ids are consecutive, so in this table content_textN = 0x12cc + N
         * for N from 1 to 9; for example, content_text5 = 0x12cc + 5 = 0x12d1. This holds only
         * while no other name sorts inside the run. A content_text10 would sort between
         * content_text1 and content_text2 ('0' after '1' is compared before '2'), which would push
         * content_text2 through content_text9 up by one. Callers should name each field rather
         * than compute an offset from content_text1.
         */
        @IdRes
        public static final int content_text1 = 0x12cd;
        @IdRes
        public static final int content_text2 = 0x12ce;
        @IdRes
        public static final int content_text3 = 0x12cf;
        @IdRes
        public static final int content_text4 = 0x12d0;
        @IdRes
        public static final int content_text5 = 0x12d1;
        @IdRes
        public static final int content_text6 = 0x12d2;
        @IdRes
        public static final int content_text7 = 0x12d3;
        @IdRes
        public static final int content_text8 = 0x12d4;
        @IdRes
        public static final int content_text9 = 0x12d5;
        @IdRes
        public static final int content_view_pager = 0x12d6;
        @IdRes
        public static final int contiguous = 0x12d7;
        @IdRes
        public static final int control_main_layout = 0x12d8;
        @IdRes
        public static final int coordinator = 0x12d9;
        @IdRes
        public static final int copy_text = 0x12da;
        @IdRes
        public static final int cos = 0x12db;
        @IdRes
        public static final int counterclockwise = 0x12dc;
        @IdRes
        public static final int country_name_summary = 0x12dd;
        @IdRes
        public static final int cover = 0x12de;
        @IdRes
        public static final int cradle = 0x12df;
        @IdRes
        public static final int custom = 0x12e0;
        @IdRes
        public static final int customPanel = 0x12e1;
        @IdRes
        public static final int custom_service = 0x12e2;
        @IdRes
        public static final int cut = 0x12e3;
        @IdRes
        public static final int dark = 0x12e4;
        @IdRes
        public static final int dashLine = 0x12e5;
        @IdRes
        public static final int dataBinding = 0x12e6;
        @IdRes
        public static final int data_connection_detail = 0x12e7;
        @IdRes
        public static final int data_connection_detail_summary = 0x12e8;
        @IdRes
        public static final int data_connection_detail_title = 0x12e9;
        @IdRes
        public static final int data_connection_layout = 0x12ea;
        @IdRes
        public static final int data_connection_right = 0x12eb;
        @IdRes
        public static final int data_mode_settings = 0x12ec;
        @IdRes
        public static final int data_plan_settings = 0x12ed;
        @IdRes
        public static final int date_picker_actions = 0x12ee;
        @IdRes
        public static final int date_picker_view = 0x12ef;
        @IdRes
        public static final int days_layout = 0x12f0;
        @IdRes
        public static final int ddns_mode_select = 0x12f1;
        @IdRes
        public static final int ddns_set_layout = 0x12f2;
        @IdRes
        public static final int ddns_setting_switch = 0x12f3;
        @IdRes
        public static final int ddns_settings = 0x12f4;
        @IdRes
        public static final int ddns_static_ip = 0x12f5;
        @IdRes
        public static final int ddns_status = 0x12f6;
        @IdRes
        public static final int ddns_status_layout = 0x12f7;
        @IdRes
        public static final int ddns_status_tips = 0x12f8;
        @IdRes
        public static final int decelerate = 0x12f9;
        @IdRes
        public static final int decelerateAndComplete = 0x12fa;
        @IdRes
        public static final int decelerate_textview = 0x12fb;
        @IdRes
        public static final int decelerate_textview2 = 0x12fc;
        @IdRes
        public static final int decor_content_parent = 0x12fd;
        @IdRes
        public static final int default_activity_button = 0x12fe;
        @IdRes
        public static final int deleteItem = 0x12ff;
        /**
         * 0x1300 (4864 in decimal) directly follows deleteItem at 0x12ff, because 'I' sorts before
         * '_'. The low byte rolling over from 0xff to 0x00 has no meaning of its own; the sequence
         * simply continues.
         */
        @IdRes
        public static final int delete_btn = 0x1300;
        @IdRes
        public static final int delete_cancel = 0x1301;
        @IdRes
        public static final int delete_ensure = 0x1302;
        @IdRes
        public static final int delete_ensure_img = 0x1303;
        @IdRes
        public static final int delete_ensure_tv = 0x1304;
        @IdRes
        public static final int delete_layout = 0x1305;
        @IdRes
        public static final int delete_this_device = 0x1306;
        @IdRes
        public static final int deltaRelative = 0x1307;
        @IdRes
        public static final int design_bottom_sheet = 0x1308;
        @IdRes
        public static final int design_menu_item_action_area = 0x1309;
        @IdRes
        public static final int design_menu_item_action_area_stub = 0x130a;
        @IdRes
        public static final int design_menu_item_text = 0x130b;
        @IdRes
        public static final int design_navigation_view = 0x130c;
        @IdRes
        public static final int detail_layout = 0x130d;
        @IdRes
        public static final int device_control = 0x130e;
        @IdRes
        public static final int device_control_layout = 0x130f;
        @IdRes
        public static final int device_divider = 0x1310;
        @IdRes
        public static final int device_icon = 0x1311;
        @IdRes
        public static final int device_img = 0x1312;
        @IdRes
        public static final int device_info_layout = 0x1313;
        @IdRes
        public static final int device_info_ly = 0x1314;
        @IdRes
        public static final int device_logo = 0x1315;
        @IdRes
        public static final int device_mask = 0x1316;
        @IdRes
        public static final int device_name = 0x1317;
        @IdRes
        public static final int device_name_edit_img = 0x1318;
        @IdRes
        public static final int device_name_summary = 0x1319;
        @IdRes
        public static final int device_offline_tv = 0x131a;
        @IdRes
        public static final int device_state = 0x131b;
        @IdRes
        public static final int device_time_layout = 0x131c;
        @IdRes
        public static final int device_time_tv = 0x131d;
        @IdRes
        public static final int device_type_img = 0x131e;
        @IdRes
        public static final int device_type_layout = 0x131f;
        @IdRes
        public static final int device_type_summary = 0x1320;
        @IdRes
        public static final int device_type_title = 0x1321;
        @IdRes
        public static final int diag_img = 0x1322;
        @IdRes
        public static final int diag_optimize = 0x1323;
        @IdRes
        public static final int diag_recyclerview = 0x1324;
        @IdRes
        public static final int diag_status = 0x1325;
        @IdRes
        public static final int diag_suggestion = 0x1326;
        @IdRes
        public static final int diag_title = 0x1327;
        @IdRes
        public static final int diag_title_img = 0x1328;
        @IdRes
        public static final int diag_title_name = 0x1329;
        @IdRes
        public static final int diag_title_tip = 0x132a;
        @IdRes
        public static final int diaglog_title = 0x132b;
        @IdRes
        public static final int diagnosis_img = 0x132c;
        @IdRes
        public static final int dialog_btn_cancel = 0x132d;
        @IdRes
        public static final int dialog_btn_sure = 0x132e;
        @IdRes
        public static final int dialog_button = 0x132f;
        @IdRes
        public static final int dialog_line = 0x1330;
        @IdRes
        public static final int dialog_text = 0x1331;
        @IdRes
        public static final int dialog_title = 0x1332;
        @IdRes
        public static final int dialog_tv_content = 0x1333;
        @IdRes
        public static final int dialog_tv_title = 0x1334;
        @IdRes
        public static final int disconnect_text = 0x1335;
        @IdRes
        public static final int disjoint = 0x1336;
        @IdRes
        public static final int divider = 0x1337;
        /**
         * divider_2_4g_separate (0x1338) and divider_5g_separate (0x1339) follow the same digit
         * ordering. The plain divider (0x1337) comes just before both, because a shorter name
         * sorts before any longer name that starts with it.
         */
        @IdRes
        public static final int divider_2_4g_separate = 0x1338;
        @IdRes
        public static final int divider_5g_separate = 0x1339;
        @IdRes
        public static final int divider_bottom = 0x133a;
        @IdRes
        public static final int divider_end = 0x133b;
        @IdRes
        public static final int divider_for_time = 0x133c;
        @IdRes
        public static final int divider_start = 0x133d;
        @IdRes
        public static final int divider_top = 0x133e;
        @IdRes
        public static final int divider_view = 0x133f;
        @IdRes
        public static final int dns_service_select = 0x1340;
        @IdRes
        public static final int done = 0x1341;
        @IdRes
        public static final int download_msg = 0x1342;
        @IdRes
        public static final int download_speed_tv = 0x1343;
        @IdRes
        public static final int download_tv = 0x1344;
        @IdRes
        public static final int download_wan3_tv = 0x1345;
        @IdRes
        public static final int download_wan4_tv = 0x1346;
        @IdRes
        public static final int dragDown = 0x1347;
        @IdRes
        public static final int dragEnd = 0x1348;
        @IdRes
        public static final int dragLeft = 0x1349;
        @IdRes
        public static final int dragRight = 0x134a;
        @IdRes
        public static final int dragStart = 0x134b;
        @IdRes
        public static final int dragUp = 0x134c;
        @IdRes
        public static final int dropdown_menu = 0x134d;
        @IdRes
        public static final int dual_wlan1_lable = 0x134e;
        @IdRes
        public static final int dual_wlan1_summary = 0x134f;
        @IdRes
        public static final int dual_wlan2_lable = 0x1350;
        @IdRes
        public static final int dual_wlan2_summary = 0x1351;
        @IdRes
        public static final int easeIn = 0x1352;
        @IdRes
        public static final int easeInOut = 0x1353;
        @IdRes
        public static final int easeOut = 0x1354;
        @IdRes
        public static final int ecit_username = 0x1355;
        @IdRes
        public static final int ed_limit_value = 0x1356;
        @IdRes
        public static final int edge = 0x1357;
        @IdRes
        public static final int editText_location = 0x1358;
        @IdRes
        public static final int editText_new_pwd = 0x1359;
        @IdRes
        public static final int editText_new_pwd_confirm = 0x135a;
        @IdRes
        public static final int editText_old_pwd = 0x135b;
        @IdRes
        public static final int editText_wps_pin = 0x135c;
        @IdRes
        public static final int edit_btn = 0x135d;
        @IdRes
        public static final int edit_layout = 0x135e;
        @IdRes
        public static final int edit_query = 0x135f;
        @IdRes
        public static final int edit_text_id = 0x1360;
        @IdRes
        public static final int eight_phase_radio = 0x1361;
        @IdRes
        public static final int elastic = 0x1362;
        @IdRes
        public static final int eleven_phase_radio = 0x1363;
        @IdRes
        public static final int embed = 0x1364;
        @IdRes
        public static final int empty_img = 0x1365;
        @IdRes
        public static final int empty_text = 0x1366;
        @IdRes
        public static final int enable_service_text = 0x1367;
        @IdRes
        public static final int end = 0x1368;
        @IdRes
        public static final int endToStart = 0x1369;
        @IdRes
        public static final int end_padder = 0x136a;
        @IdRes
        public static final int ensure = 0x136b;
        @IdRes
        public static final int ensure_btn = 0x136c;
        @IdRes
        public static final int err_content = 0x136d;
        @IdRes
        public static final int err_icon = 0x136e;
        @IdRes
        public static final int err_txt = 0x136f;
        @IdRes
        public static final int error_layout = 0x1370;
        @IdRes
        public static final int et_cable_pppoe_password = 0x1371;
        @IdRes
        public static final int et_cable_pppoe_username = 0x1372;
        @IdRes
        public static final int et_cable_static_backup_dns = 0x1373;
        @IdRes
        public static final int et_cable_static_default_gateway = 0x1374;
        @IdRes
        public static final int et_cable_static_dns = 0x1375;
        @IdRes
        public static final int et_cable_static_ip = 0x1376;
        @IdRes
        public static final int et_cable_static_ip_mask = 0x1377;
        @IdRes
        public static final int et_cable_static_preferred_dns = 0x1378;
        @IdRes
        public static final int et_confirm_new_pin = 0x1379;
        @IdRes
        public static final int et_hash_code = 0x137a;
        @IdRes
        public static final int et_input = 0x137b;
        @IdRes
        public static final int et_input_device_name = 0x137c;
        @IdRes
        public static final int et_new_pin = 0x137d;
        @IdRes
        public static final int et_old_pin = 0x137e;
        @IdRes
        public static final int et_password = 0x137f;
        @IdRes
        public static final int et_password_2_4g = 0x1380;
        @IdRes
        public static final int et_password_5g = 0x1381;
        @IdRes
        public static final int et_password_admin = 0x1382;
        @IdRes
        public static final int et_password_divider_dns = 0x1383;
        @IdRes
        public static final int et_password_dns = 0x1384;
        @IdRes
        public static final int et_pin = 0x1385;
        @IdRes
        public static final int et_puk = 0x1386;
        @IdRes
        public static final int et_ssid = 0x1387;
        /**
         * "_2_4g" sorts before "_5g" because '2' comes before '5', so et_ssid_2_4g (0x1388) always
         * precedes et_ssid_5g (0x1389). The same holds for et_password_2_4g (0x1380) and
         * et_password_5g (0x1381).
         */
        @IdRes
        public static final int et_ssid_2_4g = 0x1388;
        @IdRes
        public static final int et_ssid_5g = 0x1389;
        @IdRes
        public static final int expand_activities_button = 0x138a;
        @IdRes
        public static final int expanded_menu = 0x138b;
        @IdRes
        public static final int fade = 0x138c;
        @IdRes
        public static final int fill = 0x138d;
        @IdRes
        public static final int fillCenter = 0x138e;
        @IdRes
        public static final int fillEnd = 0x138f;
        @IdRes
        public static final int fillStart = 0x1390;
        @IdRes
        public static final int filled = 0x1391;
        @IdRes
        public static final int filter = 0x1392;
        @IdRes
        public static final int find_this_device = 0x1393;
        @IdRes
        public static final int finish_set_text = 0x1394;
        @IdRes
        public static final int first_step_layout = 0x1395;
        @IdRes
        public static final int fitBottomStart = 0x1396;
        @IdRes
        public static final int fitCenter = 0x1397;
        @IdRes
        public static final int fitEnd = 0x1398;
        @IdRes
        public static final int fitStart = 0x1399;
        @IdRes
        public static final int fitXY = 0x139a;
        @IdRes
        public static final int five_hour = 0x139b;
        @IdRes
        public static final int five_phase_radio = 0x139c;
        @IdRes
        public static final int fivehz_tv = 0x139d;
        @IdRes
        public static final int fixed = 0x139e;
        @IdRes
        public static final int fl_inner = 0x139f;
        @IdRes
        public static final int flip = 0x13a0;
        @IdRes
        public static final int floating = 0x13a1;
        @IdRes
        public static final int focusCrop = 0x13a2;
        @IdRes
        public static final int footer = 0x13a3;
        @IdRes
        public static final int footer_bar = 0x13a4;
        @IdRes
        public static final int forever = 0x13a5;
        @IdRes
        public static final int four_hour = 0x13a6;
        @IdRes
        public static final int four_phase_radio = 0x13a7;
        @IdRes
        public static final int fps_text = 0x13a8;
        @IdRes
        public static final int fragment_container = 0x13a9;
        @IdRes
        public static final int fragment_container_view_tag = 0x13aa;
        @IdRes
        public static final int frame_layout = 0x13ab;
        @IdRes
        public static final int fullscreen_header = 0x13ac;
        @IdRes
        public static final int ghost_view = 0x13ad;
        @IdRes
        public static final int ghost_view_holder = 0x13ae;
        @IdRes
        public static final int gif_checking = 0x13af;
        @IdRes
        public static final int glide_custom_view_target_tag = 0x13b0;
        @IdRes
        public static final int gone = 0x13b1;
        @IdRes
        public static final int gridview = 0x13b2;
        @IdRes
        public static final int group_divider = 0x13b3;
        @IdRes
        public static final int guest_tip_tv = 0x13b4;
        @IdRes
        public static final int guide_entrance = 0x13b5;
        @IdRes
        public static final int guide_imageview = 0x13b6;
        @IdRes
        public static final int guideline = 0x13b7;
        @IdRes
        public static final int guideline_vertical = 0x13b8;
        @IdRes
        public static final int hardware = 0x13b9;
        @IdRes
        public static final int header_title = 0x13ba;
        @IdRes
        public static final int help_step_one_textview = 0x13bb;
        @IdRes
        public static final int help_step_three_textview = 0x13bc;
        /**
         * help_step_two_summary11 (0x13bd) sorts before help_step_two_summary_textview (0x13be),
         * because '1' comes before '_' in ASCII. The digits therefore do not keep the summary ids
         * together in one run with a shared prefix.
         */
        @IdRes
        public static final int help_step_two_summary11 = 0x13bd;
        @IdRes
        public static final int help_step_two_summary_textview = 0x13be;
        @IdRes
        public static final int help_step_two_summary_textview2 = 0x13bf;
        @IdRes
        public static final int help_step_two_textview = 0x13c0;
        @IdRes
        public static final int hideTitle = 0x13c1;
        @IdRes
        public static final int hide_ime_id = 0x13c2;
        @IdRes
        public static final int hierarchy = 0x13c3;
        @IdRes
        public static final int home = 0x13c4;
        @IdRes
        public static final int honorRequest = 0x13c5;
        @IdRes
        public static final int hour = 0x13c6;
        @IdRes
        public static final int hs_mode_settings = 0x13c7;
        @IdRes
        public static final int hs_mode_switch = 0x13c8;
        @IdRes
        public static final int hs_plus_mode_settings = 0x13c9;
        @IdRes
        public static final int hs_plus_mode_switch = 0x13ca;
        /**
         * hs_plus_swich_layout (0x13cb) is likewise its own constant, apart from
         * hs_plus_switch_set_layout (0x13cc) and hs_plus_switch_settings (0x13cd).
         */
        @IdRes
        public static final int hs_plus_swich_layout = 0x13cb;
        @IdRes
        public static final int hs_plus_switch_set_layout = 0x13cc;
        @IdRes
        public static final int hs_plus_switch_settings = 0x13cd;
        /**
         * hs_swich_set_layout (0x13ce) and hs_switch_set_layout (0x13cf) are two separate
         * constants with different values, not aliases. Code that reads one will not match a view
         * tagged with the other.
         */
        @IdRes
        public static final int hs_swich_set_layout = 0x13ce;
        @IdRes
        public static final int hs_switch_set_layout = 0x13cf;
        @IdRes
        public static final int hs_switch_settings = 0x13d0;
        @IdRes
        public static final int hs_type_layout = 0x13d1;
        @IdRes
        public static final int hs_type_radio = 0x13d2;
        @IdRes
        public static final int hs_type_title = 0x13d3;
        @IdRes
        public static final int ic_chevron_right = 0x13d4;
        @IdRes
        public static final int ic_chevron_wlan3 = 0x13d5;
        @IdRes
        public static final int ic_main_bg = 0x13d6;
        @IdRes
        public static final int ic_speed_download = 0x13d7;
        @IdRes
        public static final int ic_speed_update = 0x13d8;
        @IdRes
        public static final int icon = 0x13d9;
        @IdRes
        public static final int icon_chevron = 0x13da;
        @IdRes
        public static final int icon_chevron1 = 0x13db;
        @IdRes
        public static final int icon_chevron_5g = 0x13dc;
        @IdRes
        public static final int icon_chevron_record = 0x13dd;
        @IdRes
        public static final int icon_chevron_router = 0x13de;
        @IdRes
        public static final int icon_chevron_wifi = 0x13df;
        @IdRes
        public static final int icon_group = 0x13e0;
        @IdRes
        public static final int icon_img = 0x13e1;
        @IdRes
        public static final int icon_layout = 0x13e2;
        @IdRes
        public static final int icon_loading = 0x13e3;
        @IdRes
        public static final int icon_only = 0x13e4;
        @IdRes
        public static final int icon_recycler = 0x13e5;
        @IdRes
        public static final int icon_tip = 0x13e6;
        @IdRes
        public static final int icon_warning_router = 0x13e7;
        @IdRes
        public static final int icon_warning_wifi = 0x13e8;
        @IdRes
        public static final int ignore = 0x13e9;
        @IdRes
        public static final int ignoreRequest = 0x13ea;
        @IdRes
        public static final int image = 0x13eb;
        @IdRes
        public static final int imageView_already_latest = 0x13ec;
        @IdRes
        public static final int imageView_device_detail = 0x13ed;
        @IdRes
        public static final int imageView_device_icon = 0x13ee;
        @IdRes
        public static final int imageView_empty_schedule = 0x13ef;
        @IdRes
        public static final int imageView_icon = 0x13f0;
        @IdRes
        public static final int imageView_icon_error = 0x13f1;
        @IdRes
        public static final int imageView_internet_icon = 0x13f2;
        @IdRes
        public static final int imageView_internet_line = 0x13f3;
        @IdRes
        public static final int imageView_mesh_tip1 = 0x13f4;
        @IdRes
        public static final int imageView_mesh_tip2 = 0x13f5;
        @IdRes
        public static final int imageView_mesh_tip3 = 0x13f6;
        @IdRes
        public static final int imageView_online_device_expand_more = 0x13f7;
        @IdRes
        public static final int imageView_parental_control = 0x13f8;
        @IdRes
        public static final int imageView_pbc_tip_1 = 0x13f9;
        @IdRes
        public static final int imageView_pbc_tip_2 = 0x13fa;
        @IdRes
        public static final int imageView_pin_tip_1 = 0x13fb;
        @IdRes
        public static final int imageView_red_dot = 0x13fc;
        @IdRes
        public static final int imageView_timer_tip = 0x13fd;
        @IdRes
        public static final int imageView_tip_2 = 0x13fe;
        @IdRes
        public static final int imageView_tip_3 = 0x13ff;
        @IdRes
        public static final int imageView_wps_background = 0x1400;
        @IdRes
        public static final int image_view = 0x1401;
        /**
         * Each img_*_sub_* id here is followed by its _error twin exactly one higher; for example,
         * img_eight_sub_a is 0x1402 and img_eight_sub_a_error is 0x1403. That pairing comes from
         * sort order alone, so "base + 1" stays valid only while no other name falls between a
         * base name and its _error name.
         */
        @IdRes
        public static final int img_eight_sub_a = 0x1402;
        @IdRes
        public static final int img_eight_sub_a_error = 0x1403;
        @IdRes
        public static final int img_eight_sub_b = 0x1404;
        @IdRes
        public static final int img_eight_sub_b_error = 0x1405;
        @IdRes
        public static final int img_eight_sub_c = 0x1406;
        @IdRes
        public static final int img_eight_sub_c_error = 0x1407;
        @IdRes
        public static final int img_eight_sub_d = 0x1408;
        @IdRes
        public static final int img_eight_sub_d_error = 0x1409;
        /**
         * The one and five groups each have a single unlettered image, while the others run a to
         * b, c or d. The number of ids per group therefore varies: eight and four use eight ids
         * each, seven and three use six, six and two use four, and one and five use two.
         */
        @IdRes
        public static final int img_five_sub = 0x140a;
        @IdRes
        public static final int img_five_sub_error = 0x140b;
        @IdRes
        public static final int img_four_sub_a = 0x140c;
        @IdRes
        public static final int img_four_sub_a_error = 0x140d;
        @IdRes
        public static final int img_four_sub_b = 0x140e;
        @IdRes
        public static final int img_four_sub_b_error = 0x140f;
        @IdRes
        public static final int img_four_sub_c = 0x1410;
        @IdRes
        public static final int img_four_sub_c_error = 0x1411;
        @IdRes
        public static final int img_four_sub_d = 0x1412;
        @IdRes
        public static final int img_four_sub_d_error = 0x1413;
        @IdRes
        public static final int img_one_sub = 0x1414;
        @IdRes
        public static final int img_one_sub_error = 0x1415;
        @IdRes
        public static final int img_seven_sub_a = 0x1416;
        @IdRes
        public static final int img_seven_sub_a_error = 0x1417;
        @IdRes
        public static final int img_seven_sub_b = 0x1418;
        @IdRes
        public static final int img_seven_sub_b_error = 0x1419;
        @IdRes
        public static final int img_seven_sub_c = 0x141a;
        @IdRes
        public static final int img_seven_sub_c_error = 0x141b;
        /**
         * This name sorts between the seven and six groups, so img_six_sub_a is 0x141d, not
         * 0x141c. Any stride worked out across the img_ groups breaks here; only the base and
         * _error step of one inside a pair is uniform.
         */
        @IdRes
        public static final int img_sim_card_destroy = 0x141c;
        @IdRes
        public static final int img_six_sub_a = 0x141d;
        @IdRes
        public static final int img_six_sub_a_error = 0x141e;
        @IdRes
        public static final int img_six_sub_b = 0x141f;
        @IdRes
        public static final int img_six_sub_b_error = 0x1420;
        @IdRes
        public static final int img_three_sub_a = 0x1421;
        @IdRes
        public static final int img_three_sub_a_error = 0x1422;
        @IdRes
        public static final int img_three_sub_b = 0x1423;
        @IdRes
        public static final int img_three_sub_b_error = 0x1424;
        @IdRes
        public static final int img_three_sub_c = 0x1425;
        @IdRes
        public static final int img_three_sub_c_error = 0x1426;
        @IdRes
        public static final int img_two_sub_a = 0x1427;
        @IdRes
        public static final int img_two_sub_a_error = 0x1428;
        @IdRes
        public static final int img_two_sub_b = 0x1429;
        @IdRes
        public static final int img_two_sub_b_error = 0x142a;
        @IdRes
        public static final int indeterminate = 0x142b;
        @IdRes
        public static final int indicator = 0x142c;
        @IdRes
        public static final int indicator_time_layout = 0x142d;
        @IdRes
        public static final int indicator_time_tv = 0x142e;
        @IdRes
        public static final int info = 0x142f;
        @IdRes
        public static final int input_layout = 0x1430;
        @IdRes
        public static final int interval_text = 0x1431;
        @IdRes
        public static final int invalidate_transform = 0x1432;
        @IdRes
        public static final int invisible = 0x1433;
        @IdRes
        public static final int inward = 0x1434;
        @IdRes
        public static final int ip_address_summary = 0x1435;
        @IdRes
        public static final int ip_layout = 0x1436;
        @IdRes
        public static final int ip_mode_layout = 0x1437;
        @IdRes
        public static final int ip_mode_tv = 0x1438;
        @IdRes
        public static final int ip_text = 0x1439;
        @IdRes
        public static final int isexpand = 0x143a;

        @IdRes public static final int italic = 5179;
        @IdRes public static final int item1 = 5180;
        @IdRes public static final int item2 = 5181;
        @IdRes public static final int item3 = 5182;
        /**
         * item1 to item4 come before item_add_apn because the digits '1' to '4' (codes 49 to 52)
         * sort before '_' (code 95).
         */
        @IdRes public static final int item4 = 5183;
        @IdRes public static final int item_add_apn = 5184;
        @IdRes public static final int item_delete = 5185;
        @IdRes public static final int item_divider = 5186;
        @IdRes public static final int item_fresh = 5187;
        @IdRes public static final int item_help = 5188;
        @IdRes public static final int item_img = 5189;
        @IdRes public static final int item_more = 5190;
        @IdRes public static final int item_save = 5191;
        @IdRes public static final int item_touch_helper_previous_elevation = 5192;
        @IdRes public static final int item_video_play = 5193;
        @IdRes public static final int ivActionIcon = 5194;
        @IdRes public static final int ivFirst = 5195;
        @IdRes public static final int ivSecond = 5196;
        @IdRes public static final int ivThird = 5197;
        @IdRes public static final int iv_close = 5198;
        @IdRes public static final int iv_cover = 5199;
        @IdRes public static final int iv_face = 5200;
        @IdRes public static final int iv_first_left = 5201;
        @IdRes public static final int iv_folder_check = 5202;
        @IdRes public static final int iv_icon = 5203;
        @IdRes public static final int iv_left = 5204;
        @IdRes public static final int iv_right = 5205;
        @IdRes public static final int iv_right_second = 5206;
        @IdRes public static final int iv_right_third = 5207;
        @IdRes public static final int iv_thumb = 5208;
        @IdRes public static final int jumpToEnd = 5209;
        @IdRes public static final int jumpToStart = 5210;
        /**
         * Names are ordered by raw character code, not alphabetically ignoring case. The capital
         * 'L' (76) sorts before 'a' (97), so lLayout_content gets 5211 and labeled comes after it
         * with 5212.
         */
        @IdRes public static final int lLayout_content = 5211;
        @IdRes public static final int labeled = 5212;
        @IdRes public static final int labelled_by = 5213;
        @IdRes public static final int largeLabel = 5214;
        @IdRes public static final int last_connected_time_summary = 5215;
        @IdRes public static final int last_offline_time_summary = 5216;
        @IdRes public static final int layout = 5217;
        /**
         * The layout_24g_* and layout_5g_* names come before layout_already_latest because digits
         * sort ahead of lowercase letters. The 2.4 GHz entries run 5218 to 5227 and the 5 GHz
         * entries run 5228 to 5237.
         */
        @IdRes public static final int layout_24g_connection = 5218;
        @IdRes public static final int layout_24g_connection_band = 5219;
        @IdRes public static final int layout_24g_connection_band_summary = 5220;
        @IdRes public static final int layout_24g_connection_frequency = 5221;
        @IdRes public static final int layout_24g_connection_frequency_summary = 5222;
        @IdRes public static final int layout_24g_connection_summary = 5223;
        @IdRes public static final int layout_24g_guest_connection = 5224;
        @IdRes public static final int layout_24g_guest_connection_summary = 5225;
        @IdRes public static final int layout_24g_network_mode = 5226;
        @IdRes public static final int layout_24g_network_mode_summary = 5227;
        @IdRes public static final int layout_5g_connection = 5228;
        @IdRes public static final int layout_5g_connection_band = 5229;
        @IdRes public static final int layout_5g_connection_band_summary = 5230;
        @IdRes public static final int layout_5g_connection_frequency = 5231;
        @IdRes public static final int layout_5g_connection_frequency_summary = 5232;
        @IdRes public static final int layout_5g_connection_summary = 5233;
        @IdRes public static final int layout_5g_guest_connection = 5234;
        @IdRes public static final int layout_5g_guest_connection_summary = 5235;
        @IdRes public static final int layout_5g_network_mode = 5236;
        @IdRes public static final int layout_5g_network_mode_summary = 5237;
        @IdRes public static final int layout_already_latest = 5238;
        @IdRes public static final int layout_check_botton = 5239;
        @IdRes public static final int layout_checking = 5240;
        @IdRes public static final int layout_clock = 5241;
        @IdRes public static final int layout_connection_time = 5242;
        @IdRes public static final int layout_content = 5243;
        @IdRes public static final int layout_ddns = 5244;
        @IdRes public static final int layout_device_list = 5245;
        @IdRes public static final int layout_device_type = 5246;
        @IdRes public static final int layout_eight_sub = 5247;
        @IdRes public static final int layout_eight_sub_a = 5248;
        @IdRes public static final int layout_eight_sub_b = 5249;
        @IdRes public static final int layout_eight_sub_c = 5250;
        @IdRes public static final int layout_eight_sub_d = 5251;
        @IdRes public static final int layout_empty = 5252;
        @IdRes public static final int layout_end_time = 5253;
        @IdRes public static final int layout_firmware_version = 5254;
        @IdRes public static final int layout_five_sub = 5255;
        @IdRes public static final int layout_four_sub = 5256;
        @IdRes public static final int layout_four_sub_a = 5257;
        @IdRes public static final int layout_four_sub_b = 5258;
        @IdRes public static final int layout_four_sub_c = 5259;
        @IdRes public static final int layout_four_sub_d = 5260;
        @IdRes public static final int layout_hardware_version = 5261;
        @IdRes public static final int layout_imageView_device_icon = 5262;
        @IdRes public static final int layout_ip_address = 5263;
        @IdRes public static final int layout_item = 5264;
        @IdRes public static final int layout_location = 5265;
        @IdRes public static final int layout_mac_address = 5266;
        @IdRes public static final int layout_main = 5267;
        @IdRes public static final int layout_main_node = 5268;
        @IdRes public static final int layout_mode_near = 5269;
        @IdRes public static final int layout_mode_one = 5270;
        @IdRes public static final int layout_mode_penetrate = 5271;
        @IdRes public static final int layout_mode_setting = 5272;
        @IdRes public static final int layout_mode_standard = 5273;
        @IdRes public static final int layout_mode_two = 5274;
        @IdRes public static final int layout_model_name = 5275;
        @IdRes public static final int layout_nat_mode = 5276;
        @IdRes public static final int layout_nat_mode_summary = 5277;
        @IdRes public static final int layout_new_pwd = 5278;
        @IdRes public static final int layout_new_pwd_confirm = 5279;
        @IdRes public static final int layout_new_version_detail = 5280;
        @IdRes public static final int layout_old_pwd = 5281;
        @IdRes public static final int layout_one_sub = 5282;
        @IdRes public static final int layout_online_device = 5283;
        @IdRes public static final int layout_online_time = 5284;
        @IdRes public static final int layout_pbc_help = 5285;
        @IdRes public static final int layout_pin_help = 5286;
        @IdRes public static final int layout_pin_setting = 5287;
        @IdRes public static final int layout_repeat_days = 5288;
        @IdRes public static final int layout_seven_sub = 5289;
        @IdRes public static final int layout_seven_sub_a = 5290;
        @IdRes public static final int layout_seven_sub_b = 5291;
        @IdRes public static final int layout_seven_sub_c = 5292;
        @IdRes public static final int layout_six_sub = 5293;
        @IdRes public static final int layout_six_sub_a = 5294;
        @IdRes public static final int layout_six_sub_b = 5295;
        @IdRes public static final int layout_sn = 5296;
        @IdRes public static final int layout_start_time = 5297;
        @IdRes public static final int layout_status = 5298;
        /**
         * layout_text_1 to layout_text_3 take 5299 to 5301 in digit order. The layout_three_sub_*
         * names follow because "te" sorts before "th".
         */
        @IdRes public static final int layout_text_1 = 5299;
        @IdRes public static final int layout_text_2 = 5300;
        @IdRes public static final int layout_text_3 = 5301;
        @IdRes public static final int layout_three_sub_a = 5302;
        @IdRes public static final int layout_three_sub_b = 5303;
        @IdRes public static final int layout_three_sub_c = 5304;
        @IdRes public static final int layout_time_count = 5305;
        @IdRes public static final int layout_topology = 5306;
        @IdRes public static final int layout_tree_sub = 5307;
        @IdRes public static final int layout_two_sub = 5308;
        @IdRes public static final int layout_two_sub_a = 5309;
        @IdRes public static final int layout_two_sub_b = 5310;
        @IdRes public static final int layout_type = 5311;
        @IdRes public static final int layout_update_successful_time = 5312;
        @IdRes public static final int layout_used_traffic = 5313;
        @IdRes public static final int layout_wan3_ip_address = 5314;
        @IdRes public static final int layout_wan3_ipv6_address = 5315;
        @IdRes public static final int layout_wan4_ip_address = 5316;
        @IdRes public static final int layout_wan4_ipv6_address = 5317;
        @IdRes public static final int layout_wan_ip_address = 5318;
        @IdRes public static final int layout_wan_ipv6_address = 5319;
        @IdRes public static final int layout_wlan1 = 5320;
        @IdRes public static final int layout_wlan1_details = 5321;
        @IdRes public static final int layout_wlan2 = 5322;
        @IdRes public static final int layout_wlan2_details = 5323;
        /**
         * The spacing of one per entry continues unchanged into this run of l-names. Because every
         * value is distinct, any two of these constants can appear together as case labels in one
         * switch. Two equal values would be a duplicate-label compile error.
         */
        @IdRes public static final int left = 5324;
        @IdRes public static final int leftToRight = 5325;
        @IdRes public static final int left_title = 5326;
        @IdRes public static final int legacy = 5327;
        @IdRes public static final int light = 5328;
        @IdRes public static final int light_cap_layout = 5329;
        @IdRes public static final int light_icon = 5330;
        @IdRes public static final int limit_time_icon = 5331;
        /**
         * line1 (5332) and line3 (5333) sit next to each other, so the values say nothing about
         * which names exist. Only the order of the names present decides each number.
         */
        @IdRes public static final int line1 = 5332;
        @IdRes public static final int line3 = 5333;
        /**
         * line_1 and line_2 come after line3 because '_' (95) sorts after the digits.
         */
        @IdRes public static final int line_1 = 5334;
        @IdRes public static final int line_2 = 5335;
        @IdRes public static final int line_24g = 5336;
        @IdRes public static final int line_5g = 5337;
        @IdRes public static final int line_view = 5338;
        @IdRes public static final int line_view_topbar = 5339;
        /**
         * linear (5340) comes after line_view_topbar (5339) because '_' (95) sorts before 'a'
         * (97).
         */
        @IdRes public static final int linear = 5340;
        /**
         * This whole group follows the same rule. linearLayout and linearLayout2 come first, then
         * the linearLayout_* names, and linear_container (5346) comes last, because 'L' (76) sorts
         * before '_' (95).
         */
        @IdRes public static final int linearLayout = 5341;
        @IdRes public static final int linearLayout2 = 5342;
        @IdRes public static final int linearLayout_content = 5343;
        @IdRes public static final int linearLayout_country = 5344;
        @IdRes public static final int linearLayout_top = 5345;
        @IdRes public static final int linear_container = 5346;
        /**
         * listMode and listView come before listView_apn and list_item because the capitals 'M'
         * and 'V' sort before '_'.
         */
        @IdRes public static final int listMode = 5347;
        @IdRes public static final int listView = 5348;
        @IdRes public static final int listView_apn = 5349;
        @IdRes public static final int list_item = 5350;
        /**
         * llButtonContainer (5351) leads the ll_ names because 'B' (66) sorts before '_' (95).
         */
        @IdRes public static final int llButtonContainer = 5351;
        @IdRes public static final int ll_address_type = 5352;
        @IdRes public static final int ll_big = 5353;
        @IdRes public static final int ll_button = 5354;
        @IdRes public static final int ll_cable_pppoe_parameter = 5355;
        @IdRes public static final int ll_cable_pppoe_password = 5356;
        @IdRes public static final int ll_cable_static_parameter = 5357;
        @IdRes public static final int ll_connection_mode = 5358;
        @IdRes public static final int ll_ddns_parameter = 5359;
        @IdRes public static final int ll_device_name = 5360;
        @IdRes public static final int ll_ip_address = 5361;
        @IdRes public static final int ll_item = 5362;
        @IdRes public static final int ll_item_content = 5363;
        @IdRes public static final int ll_last_connected_time = 5364;
        @IdRes public static final int ll_last_offline_time = 5365;
        @IdRes public static final int ll_mac_address = 5366;
        @IdRes public static final int ll_network_connection_type_auto = 5367;
        @IdRes public static final int ll_network_connection_type_bridge = 5368;
        @IdRes public static final int ll_network_connection_type_cable = 5369;
        @IdRes public static final int ll_network_connection_type_hybrid = 5370;
        @IdRes public static final int ll_network_connection_type_wireless = 5371;
        @IdRes public static final int ll_no_sim = 5372;
        @IdRes public static final int ll_no_wan = 5373;
        @IdRes public static final int ll_no_wan_sim = 5374;
        @IdRes public static final int ll_open_status = 5375;
        @IdRes public static final int ll_timing = 5376;
        @IdRes public static final int ll_top = 5377;
        @IdRes public static final int load_img = 5378;
        @IdRes public static final int load_more_load_complete_view = 5379;
        @IdRes public static final int load_more_load_end_view = 5380;
        @IdRes public static final int load_more_load_fail_view = 5381;
        @IdRes public static final int load_more_loading_view = 5382;
        @IdRes public static final int loadingDialogView = 5383;
        @IdRes public static final int loadingImg = 5384;
        @IdRes public static final int loadingTxt = 5385;
        @IdRes public static final int loading_img = 5386;
        @IdRes public static final int loading_progress = 5387;
        @IdRes public static final int loading_text = 5388;
        @IdRes public static final int loading_update = 5389;
        @IdRes public static final int loading_view = 5390;
        @IdRes public static final int location = 5391;
        @IdRes public static final int location_edit = 5392;
        @IdRes public static final int loding_img = 5393;
        @IdRes public static final int lottie_layer_name = 5394;
        @IdRes public static final int lottie_loading_view = 5395;
        @IdRes public static final int m3_side_sheet = 5396;
        /**
         * The m-prefixed camelCase names mBtnBack to mRecyclerView take 5397 to 5405, ahead of
         * mac_address_summary at 5406. Any name with an uppercase second character lands before
         * every lowercase one.
         */
        @IdRes public static final int mBtnBack = 5397;
        @IdRes public static final int mBtnDir = 5398;
        @IdRes public static final int mBtnOk = 5399;
        @IdRes public static final int mBtnOrigin = 5400;
        @IdRes public static final int mBtnPre = 5401;
        @IdRes public static final int mCropImageView = 5402;
        @IdRes public static final int mDesc = 5403;
        @IdRes public static final int mFooterBar = 5404;
        @IdRes public static final int mRecyclerView = 5405;
        @IdRes public static final int mac_address_summary = 5406;
        @IdRes public static final int main_layout = 5407;
        @IdRes public static final int manager_layout = 5408;
        @IdRes public static final int margin = 5409;
        @IdRes public static final int marquee = 5410;
        @IdRes public static final int mask = 5411;
        @IdRes public static final int mask_view = 5412;
        @IdRes public static final int masked = 5413;
        @IdRes public static final int masker = 5414;
        @IdRes public static final int match_parent = 5415;
        /**
         * The material_clock_*, material_timepicker_* and similar names share the same counter as
         * the app's own names. Their values differ from their neighbours by one, like every other
         * entry.
         */
        @IdRes public static final int material_clock_display = 5416;
        @IdRes public static final int material_clock_display_and_toggle = 5417;
        @IdRes public static final int material_clock_face = 5418;
        @IdRes public static final int material_clock_hand = 5419;
        @IdRes public static final int material_clock_level = 5420;
        @IdRes public static final int material_clock_period_am_button = 5421;
        @IdRes public static final int material_clock_period_pm_button = 5422;
        @IdRes public static final int material_clock_period_toggle = 5423;
        @IdRes public static final int material_hour_text_input = 5424;
        @IdRes public static final int material_hour_tv = 5425;
        @IdRes public static final int material_label = 5426;
        @IdRes public static final int material_minute_text_input = 5427;
        @IdRes public static final int material_minute_tv = 5428;
        @IdRes public static final int material_textinput_timepicker = 5429;
        @IdRes public static final int material_timepicker_cancel_button = 5430;
        @IdRes public static final int material_timepicker_container = 5431;
        @IdRes public static final int material_timepicker_edit_text = 5432;
        @IdRes public static final int material_timepicker_mode_button = 5433;
        @IdRes public static final int material_timepicker_ok_button = 5434;
        @IdRes public static final int material_timepicker_view = 5435;
        @IdRes public static final int material_value_index = 5436;
        @IdRes public static final int matrix = 5437;
        @IdRes public static final int max = 5438;
        @IdRes public static final int media_actions = 5439;
        @IdRes public static final int media_image = 5440;
        @IdRes public static final int menu = 5441;
        @IdRes public static final int menu_qrcode = 5442;
        @IdRes public static final int menu_right_btn = 5443;
        @IdRes public static final int menu_settings = 5444;
        @IdRes public static final int mesh_cap_indicate_light_layout = 5445;
        @IdRes public static final int mesh_icon = 5446;
        @IdRes public static final int mesh_step1 = 5447;
        @IdRes public static final int mesh_step2 = 5448;
        @IdRes public static final int mesh_step3 = 5449;
        @IdRes public static final int message = 5450;
        @IdRes public static final int messageText = 5451;
        @IdRes public static final int middle = 5452;
        @IdRes public static final int mini = 5453;
        @IdRes public static final int minute = 5454;
        @IdRes public static final int mirror = 5455;
        @IdRes public static final int mix_blend_mode = 5456;
        @IdRes public static final int mode_group = 5457;
        @IdRes public static final int mode_img = 5458;
        @IdRes public static final int mode_text = 5459;
        @IdRes public static final int mode_title = 5460;
        @IdRes public static final int month_grid = 5461;
        @IdRes public static final int month_navigation_bar = 5462;
        @IdRes public static final int month_navigation_fragment_toggle = 5463;
        @IdRes public static final int month_navigation_next = 5464;
        @IdRes public static final int month_navigation_previous = 5465;
        @IdRes public static final int month_title = 5466;
        @IdRes public static final int motion_base = 5467;
        @IdRes public static final int move_img = 5468;
        @IdRes public static final int move_main_layout = 5469;
        @IdRes public static final int move_text = 5470;
        @IdRes public static final int move_tip_tv = 5471;
        @IdRes public static final int move_tv = 5472;
        /**
         * The mtrl_* entries run 5473 to 5495 without a break and are numbered in the same order
         * as everything else.
         */
        @IdRes public static final int mtrl_anchor_parent = 5473;
        @IdRes public static final int mtrl_calendar_day_selector_frame = 5474;
        @IdRes public static final int mtrl_calendar_days_of_week = 5475;
        @IdRes public static final int mtrl_calendar_frame = 5476;
        @IdRes public static final int mtrl_calendar_main_pane = 5477;
        @IdRes public static final int mtrl_calendar_months = 5478;
        @IdRes public static final int mtrl_calendar_selection_frame = 5479;
        @IdRes public static final int mtrl_calendar_text_input_frame = 5480;
        @IdRes public static final int mtrl_calendar_year_selector_frame = 5481;
        @IdRes public static final int mtrl_card_checked_layer_id = 5482;
        @IdRes public static final int mtrl_child_content_container = 5483;
        @IdRes public static final int mtrl_internal_children_alpha_tag = 5484;
        @IdRes public static final int mtrl_motion_snapshot_view = 5485;
        @IdRes public static final int mtrl_picker_fullscreen = 5486;
        @IdRes public static final int mtrl_picker_header = 5487;
        @IdRes public static final int mtrl_picker_header_selection_text = 5488;
        @IdRes public static final int mtrl_picker_header_title_and_selection = 5489;
        @IdRes public static final int mtrl_picker_header_toggle = 5490;
        @IdRes public static final int mtrl_picker_text_input_date = 5491;
        @IdRes public static final int mtrl_picker_text_input_range_end = 5492;
        @IdRes public static final int mtrl_picker_text_input_range_start = 5493;
        @IdRes public static final int mtrl_picker_title_text = 5494;
        @IdRes public static final int mtrl_view_tag_bottom_padding = 5495;
        @IdRes public static final int multi_wan_layout = 5496;
        @IdRes public static final int multiply = 5497;
        @IdRes public static final int mwebview = 5498;
        @IdRes public static final int name = 5499;
        /**
         * name_invalid_2_4g gets the lower number (5500) and name_invalid_5g the higher (5501)
         * because the character '2' sorts before '5'.
         */
        @IdRes public static final int name_invalid_2_4g = 5500;
        @IdRes public static final int name_invalid_5g = 5501;
        @IdRes public static final int name_layout = 5502;
        @IdRes public static final int nat_mode_container = 5503;
        @IdRes public static final int navigation_bar_item_active_indicator_view = 5504;
        @IdRes public static final int navigation_bar_item_icon_container = 5505;
        @IdRes public static final int navigation_bar_item_icon_view = 5506;
        @IdRes public static final int navigation_bar_item_labels_group = 5507;
        @IdRes public static final int navigation_bar_item_large_label_view = 5508;
        @IdRes public static final int navigation_bar_item_small_label_view = 5509;
        @IdRes public static final int navigation_header_container = 5510;
        @IdRes public static final int near_title = 5511;
        @IdRes public static final int negativeBtn = 5512;
        @IdRes public static final int negativeLayout = 5513;
        @IdRes public static final int network_error_content_tv = 5514;
        @IdRes public static final int network_error_tv = 5515;
        /**
         * network_mode_3_* and network_mode_4_* take 5516 to 5519, paired as layout then tv for
         * each mode, because "layout" sorts before "tv".
         */
        @IdRes public static final int network_mode_3_layout = 5516;
        @IdRes public static final int network_mode_3_tv = 5517;
        @IdRes public static final int network_mode_4_layout = 5518;
        @IdRes public static final int network_mode_4_tv = 5519;
        @IdRes public static final int network_set_text = 5520;
        @IdRes public static final int network_status_tv = 5521;
        @IdRes public static final int network_status_view = 5522;
        @IdRes public static final int neutral_action = 5523;
        @IdRes public static final int new_password_confirm_divider = 5524;
        @IdRes public static final int new_password_divider = 5525;
        @IdRes public static final int new_pin_container = 5526;
        @IdRes public static final int new_version = 5527;
        @IdRes public static final int nfc_img = 5528;
        @IdRes public static final int nfc_tip_tv = 5529;
        @IdRes public static final int nine_phase_radio = 5530;
        @IdRes public static final int no_content_layout = 5531;
        @IdRes public static final int no_online_layout = 5532;
        @IdRes public static final int none = 5533;
        @IdRes public static final int normal = 5534;
        @IdRes public static final int notice_dialog_description = 5535;
        @IdRes public static final int notice_dialog_exit = 5536;
        @IdRes public static final int notice_dialog_title = 5537;
        @IdRes public static final int notification_background = 5538;
        @IdRes public static final int notification_main_column = 5539;
        @IdRes public static final int notification_main_column_container = 5540;
        @IdRes public static final int noversion_time_summary_in_detail = 5541;
        /**
         * num1_img to num4_img alternate with their *_view partners from 5542 up. There is no
         * num4_view, so num_picker follows num4_img directly at 5549.
         */
        @IdRes public static final int num1_img = 5542;
        @IdRes public static final int num1_view = 5543;
        @IdRes public static final int num2_img = 5544;
        @IdRes public static final int num2_view = 5545;
        @IdRes public static final int num3_img = 5546;
        @IdRes public static final int num3_view = 5547;
        @IdRes public static final int num4_img = 5548;
        @IdRes public static final int num_picker = 5549;
        @IdRes public static final int numberpicker_input = 5550;
        /**
         * This is the highest value in the block. An entry added after it in the same sequence
         * would take 5552. Inserting a name earlier in the sort order would instead mean
         * renumbering every entry after it, to keep the one-step spacing shown here.
         */
        @IdRes public static final int odu_help = 5551;

        /**
         * Every constant in this class is a compile-time constant, so Java copies its value into
         * each class that uses it rather than reading this field at run time. If a value here
         * changes, every class that uses it must be recompiled. Otherwise that class keeps the old
         * number and will point at a different id from the one this file now declares.
         */
        @IdRes
public static final int off = 0x000015B0;
        @IdRes
public static final int ok_action = 0x000015B1;
        @IdRes
public static final int ok_button = 0x000015B2;
        @IdRes
public static final int old_check_result = 0x000015B3;
        @IdRes
public static final int old_pin_container = 0x000015B4;
        @IdRes
public static final int on = 0x000015B5;
        /**
         * This field comes after on (0x15B5) and before onDateChanged (0x15B7). The character
         * after "on" here is upper-case 'A', and in onDateChanged it is 'D', and 'A' is lower than
         * 'D'.
         */
        @IdRes
public static final int onAttachStateChangeListener = 0x000015B6;
        @IdRes
public static final int onDateChanged = 0x000015B7;
        @IdRes
public static final int one_hour = 0x000015B8;
        @IdRes
public static final int one_phase_radio = 0x000015B9;
        @IdRes
public static final int open_search_bar_text_view = 0x000015BA;
        @IdRes
public static final int open_search_view_background = 0x000015BB;
        @IdRes
public static final int open_search_view_clear_button = 0x000015BC;
        @IdRes
public static final int open_search_view_content_container = 0x000015BD;
        @IdRes
public static final int open_search_view_divider = 0x000015BE;
        @IdRes
public static final int open_search_view_dummy_toolbar = 0x000015BF;
        @IdRes
public static final int open_search_view_edit_text = 0x000015C0;
        @IdRes
public static final int open_search_view_header_container = 0x000015C1;
        @IdRes
public static final int open_search_view_root = 0x000015C2;
        @IdRes
public static final int open_search_view_scrim = 0x000015C3;
        @IdRes
public static final int open_search_view_search_prefix = 0x000015C4;
        @IdRes
public static final int open_search_view_status_bar_spacer = 0x000015C5;
        @IdRes
public static final int open_search_view_toolbar = 0x000015C6;
        @IdRes
public static final int open_search_view_toolbar_container = 0x000015C7;
        @IdRes
public static final int operation_img = 0x000015C8;
        @IdRes
public static final int optimize_img = 0x000015C9;
        @IdRes
public static final int optimize_tv = 0x000015CA;
        @IdRes
public static final int origin_btn = 0x000015CB;
        @IdRes
public static final int other_set_text = 0x000015CC;
        @IdRes
public static final int outline = 0x000015CD;
        @IdRes
public static final int outward = 0x000015CE;
        @IdRes
public static final int packed = 0x000015CF;
        @IdRes
public static final int parallax = 0x000015D0;
        @IdRes
public static final int parameter_container = 0x000015D1;
        @IdRes
public static final int parameter_container24 = 0x000015D2;
        @IdRes
public static final int parameter_container_2_4g = 0x000015D3;
        @IdRes
public static final int parameter_container_5g = 0x000015D4;
        @IdRes
public static final int parent = 0x000015D5;
        /**
         * This field shows the ordering rule inside the parent group: parent (0x15D5), then
         * parentPanel (0x15D6), then parentRelative (0x15D7), then parent_matrix (0x15D8). 'P' is
         * lower than 'R', and both are lower than '_'.
         */
        @IdRes
public static final int parentPanel = 0x000015D6;
        @IdRes
public static final int parentRelative = 0x000015D7;
        /**
         * parent_matrix comes after both camel-case parent names because '_' is 0x5F. That is
         * higher than every upper-case letter, so any underscore name follows the camel-case names
         * that share its prefix.
         */
        @IdRes
public static final int parent_matrix = 0x000015D8;
        @IdRes
public static final int password_2_4g_layout = 0x000015D9;
        @IdRes
public static final int password_2_4g_strength_tv = 0x000015DA;
        @IdRes
public static final int password_5g_layout = 0x000015DB;
        @IdRes
public static final int password_5g_strength_tv = 0x000015DC;
        @IdRes
public static final int password_admin_strength_tv = 0x000015DD;
        @IdRes
public static final int password_container = 0x000015DE;
        @IdRes
public static final int password_container_2_4g = 0x000015DF;
        @IdRes
public static final int password_container_5g = 0x000015E0;
        @IdRes
public static final int password_container_admin = 0x000015E1;
        @IdRes
public static final int password_container_dns = 0x000015E2;
        @IdRes
public static final int password_dns_label = 0x000015E3;
        @IdRes
public static final int password_strength_indicator = 0x000015E4;
        @IdRes
public static final int password_strength_tv = 0x000015E5;
        @IdRes
public static final int password_toggle = 0x000015E6;
        @IdRes
public static final int password_toggle_container = 0x000015E7;
        @IdRes
public static final int password_toggle_container_2_4g = 0x000015E8;
        @IdRes
public static final int password_toggle_container_5g = 0x000015E9;
        @IdRes
public static final int password_toggle_container_admin = 0x000015EA;
        @IdRes
public static final int password_toggle_container_dns = 0x000015EB;
        @IdRes
public static final int path = 0x000015EC;
        @IdRes
public static final int pathRelative = 0x000015ED;
        @IdRes
public static final int penetrate_title = 0x000015EE;
        @IdRes
public static final int percent = 0x000015EF;
        @IdRes
public static final int performance = 0x000015F0;
        @IdRes
public static final int permissionIcon = 0x000015F1;
        @IdRes
public static final int permissionText = 0x000015F2;
        @IdRes
public static final int permissionsLayout = 0x000015F3;
        @IdRes
public static final int photo_check_box = 0x000015F4;
        @IdRes
public static final int photo_img = 0x000015F5;
        @IdRes
public static final int photo_recycler_view = 0x000015F6;
        @IdRes
public static final int photoview = 0x000015F7;
        @IdRes
public static final int picker_start_date = 0x000015F8;
        @IdRes
public static final int picker_start_num = 0x000015F9;
        @IdRes
public static final int picture = 0x000015FA;
        @IdRes
public static final int pin = 0x000015FB;
        @IdRes
public static final int play_view = 0x000015FC;
        @IdRes
public static final int pmfItem = 0x000015FD;
        @IdRes
public static final int pmfItemGuest = 0x000015FE;
        @IdRes
public static final int pmfTip = 0x000015FF;
        /**
         * The value rolls over from pmfTip at 0x15FF to 0x1600 here. This is ordinary carrying in
         * hexadecimal and does not break the run, which still goes up by exactly one.
         */
        @IdRes
public static final int pmfTipGuest = 0x00001600;
        @IdRes
public static final int pmf_24g_layout = 0x00001601;
        @IdRes
public static final int pmf_24g_switch = 0x00001602;
        @IdRes
public static final int pmf_5g_layout = 0x00001603;
        @IdRes
public static final int pmf_5g_switch = 0x00001604;
        @IdRes
public static final int pointer_events = 0x00001605;
        @IdRes
public static final int port_out_text = 0x00001606;
        @IdRes
public static final int position = 0x00001607;
        @IdRes
public static final int positiveBtn = 0x00001608;
        @IdRes
public static final int positiveLayout = 0x00001609;
        @IdRes
public static final int postLayout = 0x0000160A;
        @IdRes
public static final int pppoe_layout = 0x0000160B;
        @IdRes
public static final int pressed = 0x0000160C;
        @IdRes
public static final int preview = 0x0000160D;
        @IdRes
public static final int privacy_text = 0x0000160E;
        @IdRes
public static final int progress_bar = 0x0000160F;
        @IdRes
public static final int progress_circular = 0x00001610;
        @IdRes
public static final int progress_horizontal = 0x00001611;
        @IdRes
public static final int prompt = 0x00001612;
        @IdRes
public static final int psw_check_result = 0x00001613;
        @IdRes
public static final int psw_check_result_5g = 0x00001614;
        @IdRes
public static final int psw_layout = 0x00001615;
        @IdRes
public static final int ptr_classic_header_rotate_view = 0x00001616;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_last_update = 0x00001617;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_text = 0x00001618;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_title = 0x00001619;
        @IdRes
public static final int ptr_classic_header_rotate_view_progressbar = 0x0000161A;
        @IdRes
public static final int puk_container = 0x0000161B;
        @IdRes
public static final int pull_to_refresh_image = 0x0000161C;
        @IdRes
public static final int pull_to_refresh_progress = 0x0000161D;
        @IdRes
public static final int pull_to_refresh_sub_text = 0x0000161E;
        @IdRes
public static final int pull_to_refresh_text = 0x0000161F;
        @IdRes
public static final int pwd_error = 0x00001620;
        @IdRes
public static final int qrcode_24g_img = 0x00001621;
        @IdRes
public static final int qrcode_5g_img = 0x00001622;
        @IdRes
public static final int qrcode_img = 0x00001623;
        @IdRes
public static final int qrcode_tip = 0x00001624;
        @IdRes
public static final int qrcode_viewpager = 0x00001625;
        @IdRes
public static final int quality = 0x00001626;
        @IdRes
public static final int radio = 0x00001627;
        @IdRes
public static final int radioButton_apn = 0x00001628;
        @IdRes
public static final int radioButton_mode_hs = 0x00001629;
        @IdRes
public static final int radioButton_mode_hs_plus = 0x0000162A;
        @IdRes
public static final int radioButton_mode_near = 0x0000162B;
        @IdRes
public static final int radioButton_mode_one = 0x0000162C;
        @IdRes
public static final int radioButton_mode_penetrate = 0x0000162D;
        @IdRes
public static final int radioButton_mode_standard = 0x0000162E;
        @IdRes
public static final int radioButton_mode_two = 0x0000162F;
        @IdRes
public static final int radio_btn_network_connection_type_auto = 0x00001630;
        @IdRes
public static final int radio_btn_network_connection_type_bridge = 0x00001631;
        @IdRes
public static final int radio_btn_network_connection_type_cable = 0x00001632;
        @IdRes
public static final int radio_btn_network_connection_type_hybrid = 0x00001633;
        @IdRes
public static final int radio_btn_network_connection_type_wireless = 0x00001634;
        @IdRes
public static final int radio_button_item = 0x00001635;
        @IdRes
public static final int radio_group = 0x00001636;
        @IdRes
public static final int radio_wan3 = 0x00001637;
        @IdRes
public static final int radio_wan4 = 0x00001638;
        @IdRes
public static final int rb_always_open = 0x00001639;
        @IdRes
public static final int rb_timing = 0x0000163A;
        @IdRes
public static final int react_test_id = 0x0000163B;
        @IdRes
public static final int recommend = 0x0000163C;
        @IdRes
public static final int rectangle = 0x0000163D;
        @IdRes
public static final int rectangles = 0x0000163E;
        @IdRes
public static final int recycler = 0x0000163F;
        /**
         * The recyclerView_ names sit here ahead of recycler_view (0x1648). The character after
         * "recycler" is upper-case 'V' in this group, and 'V' is lower than '_'.
         */
        @IdRes
public static final int recyclerView_cap_device = 0x00001640;
        @IdRes
public static final int recyclerView_connected_device = 0x00001641;
        @IdRes
public static final int recyclerView_limit = 0x00001642;
        @IdRes
public static final int recyclerView_limit1 = 0x00001643;
        @IdRes
public static final int recyclerView_offline_device = 0x00001644;
        @IdRes
public static final int recyclerView_online_device = 0x00001645;
        @IdRes
public static final int recyclerView_record = 0x00001646;
        @IdRes
public static final int recyclerView_sub_device = 0x00001647;
        @IdRes
public static final int recycler_view = 0x00001648;
        @IdRes
public static final int recycler_view_main_data_list = 0x00001649;
        @IdRes
public static final int recycler_view_main_list = 0x0000164A;
        @IdRes
public static final int recycler_view_mobile_network_list = 0x0000164B;
        /**
         * recyclerview (0x164C) follows recycler_view (0x1648) and its two longer relatives. The
         * character after "recycler" is '_' in those names and lower-case 'v' in this one, and '_'
         * sorts before 'v'.
         */
        @IdRes
public static final int recyclerview = 0x0000164C;
        @IdRes
public static final int relativeLayout_apn = 0x0000164D;
        @IdRes
public static final int relativeLayout_authenticate = 0x0000164E;
        @IdRes
public static final int relativeLayout_clock = 0x0000164F;
        @IdRes
public static final int relativeLayout_content = 0x00001650;
        @IdRes
public static final int relativeLayout_password = 0x00001651;
        @IdRes
public static final int relativeLayout_pdp_type = 0x00001652;
        @IdRes
public static final int relativeLayout_profile = 0x00001653;
        @IdRes
public static final int relativeLayout_user = 0x00001654;
        @IdRes
public static final int renameItem = 0x00001655;
        @IdRes
public static final int repeat = 0x00001656;
        @IdRes
public static final int report_drawn = 0x00001657;
        @IdRes
public static final int reserve_action = 0x00001658;
        @IdRes
public static final int restart = 0x00001659;
        @IdRes
public static final int restart_layout = 0x0000165A;
        @IdRes
public static final int restart_time = 0x0000165B;
        @IdRes
public static final int reverse = 0x0000165C;
        @IdRes
public static final int reverseSawtooth = 0x0000165D;
        @IdRes
public static final int right = 0x0000165E;
        @IdRes
public static final int rightToLeft = 0x0000165F;
        @IdRes
public static final int right_icon = 0x00001660;
        @IdRes
public static final int right_side = 0x00001661;
        @IdRes
public static final int ripple = 0x00001662;
        @IdRes
public static final int rlActionIcon = 0x00001663;
        @IdRes
public static final int rl_block_name = 0x00001664;
        @IdRes
public static final int rl_block_tips = 0x00001665;
        @IdRes
public static final int rl_block_view = 0x00001666;
        @IdRes
public static final int rl_buffer_time = 0x00001667;
        @IdRes
public static final int rl_end_time = 0x00001668;
        @IdRes
public static final int rl_loading = 0x00001669;
        @IdRes
public static final int rl_network_connection_type_auto = 0x0000166A;
        @IdRes
public static final int rl_protect_record = 0x0000166B;
        @IdRes
public static final int rl_restart_data = 0x0000166C;
        @IdRes
public static final int rl_restart_mode = 0x0000166D;
        @IdRes
public static final int rl_restart_time = 0x0000166E;
        @IdRes
public static final int rl_router_psw_level = 0x0000166F;
        @IdRes
public static final int rl_sleep = 0x00001670;
        @IdRes
public static final int rl_start_time = 0x00001671;
        @IdRes
public static final int rl_title = 0x00001672;
        @IdRes
public static final int rl_wakeup = 0x00001673;
        @IdRes
public static final int rl_wifi_psw_level = 0x00001674;
        @IdRes
public static final int rn_frame_file = 0x00001675;
        @IdRes
public static final int rn_frame_method = 0x00001676;
        @IdRes
public static final int rn_redbox_dismiss_button = 0x00001677;
        @IdRes
public static final int rn_redbox_line_separator = 0x00001678;
        @IdRes
public static final int rn_redbox_loading_indicator = 0x00001679;
        @IdRes
public static final int rn_redbox_reload_button = 0x0000167A;
        @IdRes
public static final int rn_redbox_report_button = 0x0000167B;
        @IdRes
public static final int rn_redbox_report_label = 0x0000167C;
        @IdRes
public static final int rn_redbox_stack = 0x0000167D;
        @IdRes
public static final int role = 0x0000167E;
        @IdRes
public static final int rounded = 0x0000167F;
        @IdRes
public static final int router_psw_level_tip = 0x00001680;
        @IdRes
public static final int router_set_text = 0x00001681;
        @IdRes
public static final int row_index_key = 0x00001682;
        /**
         * sLayout_content follows row_index_key (0x1682) because 's' comes after 'r'. It precedes
         * sale_check (0x1684) because upper-case 'L' sorts before lower-case 'a'.
         */
        @IdRes
public static final int sLayout_content = 0x00001683;
        @IdRes
public static final int sale_check = 0x00001684;
        @IdRes
public static final int save_non_transition_alpha = 0x00001685;
        @IdRes
public static final int save_overlay_view = 0x00001686;
        @IdRes
public static final int sawtooth = 0x00001687;
        @IdRes
public static final int scale = 0x00001688;
        @IdRes
public static final int screen = 0x00001689;
        @IdRes
public static final int scrollIndicatorDown = 0x0000168A;
        @IdRes
public static final int scrollIndicatorUp = 0x0000168B;
        /**
         * scrollView and scrollview are two separate ids with values 0x168C and 0x168E. They
         * differ only in the case of one letter, so using one in place of the other compiles
         * without error but refers to a different id.
         */
        @IdRes
public static final int scrollView = 0x0000168C;
        /**
         * scrollable (0x168D) falls between scrollView and scrollview. "scrolla" sorts after
         * "scrollV" because lower-case 'a' is higher than upper-case 'V', and before "scrollv"
         * because 'a' is lower than 'v'.
         */
        @IdRes
public static final int scrollable = 0x0000168D;
        @IdRes
public static final int scrollview = 0x0000168E;
        @IdRes
public static final int search_badge = 0x0000168F;
        @IdRes
public static final int search_bar = 0x00001690;
        @IdRes
public static final int search_btn = 0x00001691;
        @IdRes
public static final int search_button = 0x00001692;
        @IdRes
public static final int search_close_btn = 0x00001693;
        @IdRes
public static final int search_edit_frame = 0x00001694;
        @IdRes
public static final int search_go_btn = 0x00001695;
        @IdRes
public static final int search_mag_icon = 0x00001696;
        @IdRes
public static final int search_plate = 0x00001697;
        @IdRes
public static final int search_src_text = 0x00001698;
        @IdRes
public static final int search_voice_btn = 0x00001699;
        @IdRes
public static final int search_wifi_tv = 0x0000169A;
        @IdRes
public static final int searchingText = 0x0000169B;
        /**
         * searching_imagevieew (0x169C) and searching_imageview (0x169D) are two distinct ids, one
         * apart. Neither is an alias for the other. The extra 'e' sorts before 'w', which is why
         * this name comes first.
         */
        @IdRes
public static final int searching_imagevieew = 0x0000169C;
        @IdRes
public static final int searching_imageview = 0x0000169D;
        @IdRes
public static final int searching_layout = 0x0000169E;
        @IdRes
public static final int second_step_layout = 0x0000169F;
        @IdRes
public static final int second_tip_tv = 0x000016A0;
        @IdRes
public static final int second_title_tv = 0x000016A1;
        @IdRes
public static final int seek_bar_alert_percent = 0x000016A2;
        @IdRes
public static final int select_bg = 0x000016A3;
        @IdRes
public static final int select_dialog_listview = 0x000016A4;
        @IdRes
public static final int select_text = 0x000016A5;
        @IdRes
public static final int select_title = 0x000016A6;
        @IdRes
public static final int selected = 0x000016A7;
        @IdRes
public static final int selection_type = 0x000016A8;
        @IdRes
public static final int self_tv = 0x000016A9;
        @IdRes
public static final int seperateline = 0x000016AA;
        @IdRes
public static final int session_listview = 0x000016AB;
        @IdRes
public static final int set_recycler = 0x000016AC;
        @IdRes
public static final int setting_item_container = 0x000016AD;
        @IdRes
public static final int seven_phase_radio = 0x000016AE;
        @IdRes
public static final int shadow = 0x000016AF;
        @IdRes
public static final int shape_id = 0x000016B0;
        @IdRes
public static final int shared_device = 0x000016B1;
        @IdRes
public static final int shortcut = 0x000016B2;
        @IdRes
public static final int signal_tip_main_node = 0x000016B3;
        @IdRes
public static final int sim_card_locked = 0x000016B4;
        @IdRes
public static final int sim_lock_tips = 0x000016B5;
        @IdRes
public static final int sin = 0x000016B6;
        @IdRes
public static final int single_dialog_layout = 0x000016B7;
        @IdRes
public static final int single_wan_layout = 0x000016B8;
        @IdRes
public static final int sip_alg_layout = 0x000016B9;
        @IdRes
public static final int sip_algtings = 0x000016BA;
        @IdRes
public static final int sip_algtings_summary = 0x000016BB;
        @IdRes
public static final int six_hour = 0x000016BC;
        @IdRes
public static final int six_phase_radio = 0x000016BD;
        @IdRes
public static final int size = 0x000016BE;
        @IdRes
public static final int slide = 0x000016BF;
        @IdRes
public static final int smallLabel = 0x000016C0;
        @IdRes
public static final int sn_summary = 0x000016C1;
        @IdRes
public static final int snackbar_action = 0x000016C2;
        @IdRes
public static final int snackbar_text = 0x000016C3;
        @IdRes
public static final int software = 0x000016C4;
        @IdRes
public static final int spacer = 0x000016C5;
        @IdRes
public static final int special_effects_controller_view_tag = 0x000016C6;
        @IdRes
public static final int speed_conly = 0x000016C7;
        @IdRes
public static final int speed_download_tv = 0x000016C8;
        @IdRes
public static final int speed_layout = 0x000016C9;
        @IdRes
public static final int speed_upload_tv = 0x000016CA;
        @IdRes
public static final int speed_view = 0x000016CB;
        @IdRes
public static final int spinner_cable_connection_type = 0x000016CC;
        @IdRes
public static final int spinner_cable_pppoe_dial_mode = 0x000016CD;
        @IdRes
public static final int spinner_ddns_mode = 0x000016CE;
        @IdRes
public static final int spinner_ddns_mode_select = 0x000016CF;
        @IdRes
public static final int spinner_device_list = 0x000016D0;
        @IdRes
public static final int spinner_dial_mode = 0x000016D1;
        @IdRes
public static final int spinner_divider_ddns_mode = 0x000016D2;
        @IdRes
public static final int spinner_divider_dns_service = 0x000016D3;
        @IdRes
public static final int spinner_dns_service = 0x000016D4;
        @IdRes
public static final int spinner_dns_service_container = 0x000016D5;
        @IdRes
public static final int spinner_guest_access_time_limit = 0x000016D6;
        @IdRes
public static final int spinner_guest_access_time_limit_container = 0x000016D7;
        @IdRes
public static final int spinner_ip_mode = 0x000016D8;
        @IdRes
public static final int spinner_mode = 0x000016D9;
        @IdRes
public static final int spinner_network_mode = 0x000016DA;
        @IdRes
public static final int spinner_security = 0x000016DB;
        @IdRes
public static final int spinner_security_2_4g = 0x000016DC;
        @IdRes
public static final int spinner_security_2_4g_container = 0x000016DD;
        @IdRes
public static final int spinner_security_5g = 0x000016DE;
        @IdRes
public static final int spinner_security_5g_container = 0x000016DF;
        @IdRes
public static final int spinner_security_container = 0x000016E0;
        @IdRes
public static final int spinner_security_container_5g = 0x000016E1;
        @IdRes
public static final int spinner_sleep_after_time = 0x000016E2;
        @IdRes
public static final int spinner_sleep_after_time_divider = 0x000016E3;
        @IdRes
public static final int spinner_unit = 0x000016E4;
        @IdRes
public static final int spinner_wps_mode = 0x000016E5;
        @IdRes
public static final int spline = 0x000016E6;
        @IdRes
public static final int splitLineV = 0x000016E7;
        @IdRes
public static final int split_action_bar = 0x000016E8;
        @IdRes
public static final int spread = 0x000016E9;
        @IdRes
public static final int spread_inside = 0x000016EA;
        @IdRes
public static final int sq_cancel_detect_button = 0x000016EB;
        @IdRes
public static final int sq_content = 0x000016EC;
        @IdRes
public static final int sq_detect_gif = 0x000016ED;
        @IdRes
public static final int sq_location = 0x000016EE;
        @IdRes
public static final int sq_no_record_layout = 0x000016EF;
        @IdRes
public static final int sq_quality = 0x000016F0;
        @IdRes
public static final int sq_quality_layout = 0x000016F1;
        @IdRes
public static final int sq_record_info_recycler_view = 0x000016F2;
        @IdRes
public static final int sq_start_detect_button = 0x000016F3;
        @IdRes
public static final int sq_subtitle = 0x000016F4;
        @IdRes
public static final int sq_title = 0x000016F5;
        @IdRes
public static final int square = 0x000016F6;
        @IdRes
public static final int src_atop = 0x000016F7;
        @IdRes
public static final int src_in = 0x000016F8;
        @IdRes
public static final int src_over = 0x000016F9;
        @IdRes
public static final int srl_classics_arrow = 0x000016FA;
        @IdRes
public static final int srl_classics_center = 0x000016FB;
        @IdRes
public static final int srl_classics_progress = 0x000016FC;
        @IdRes
public static final int srl_classics_title = 0x000016FD;
        @IdRes
public static final int srl_classics_update = 0x000016FE;
        @IdRes
public static final int ssid_et_container = 0x000016FF;
        @IdRes
public static final int ssid_et_container_5g = 0x00001700;
        @IdRes
public static final int standard = 0x00001701;
        @IdRes
public static final int standard_title = 0x00001702;
        @IdRes
public static final int start = 0x00001703;
        @IdRes
public static final int startHorizontal = 0x00001704;
        @IdRes
public static final int startToEnd = 0x00001705;
        @IdRes
public static final int startVertical = 0x00001706;
        @IdRes
public static final int start_mesh_btn = 0x00001707;
        @IdRes
public static final int start_move = 0x00001708;
        @IdRes
public static final int start_padding = 0x00001709;
        @IdRes
public static final int start_wps = 0x0000170A;
        /**
         * staticLayout (0x170B) and staticPostLayout (0x170C) come ahead of static_layout
         * (0x170D), even though all three share the same visible prefix. Upper-case 'L' and 'P'
         * both sort before '_'.
         */
        @IdRes
public static final int staticLayout = 0x0000170B;
        @IdRes
public static final int staticPostLayout = 0x0000170C;
        /**
         * static_layout is a separate id from staticLayout two entries above. The two names differ
         * only in the underscore and the case of one letter.
         */
        @IdRes
public static final int static_layout = 0x0000170D;
        @IdRes
public static final int status_bar_latest_event_content = 0x0000170E;
        @IdRes
public static final int status_layout = 0x0000170F;
        @IdRes
public static final int statusbar_view = 0x00001710;
        @IdRes
public static final int step_layout = 0x00001711;
        @IdRes
public static final int stop = 0x00001712;
        @IdRes
public static final int stretch = 0x00001713;
        @IdRes
public static final int sub_content = 0x00001714;
        @IdRes
public static final int submenuarrow = 0x00001715;
        @IdRes
public static final int submit_area = 0x00001716;
        @IdRes
public static final int summary = 0x00001717;
        @IdRes
public static final int surface_view = 0x00001718;
        @IdRes
public static final int sw_no_forwarding = 0x00001719;
        @IdRes
public static final int sw_no_forwarding_2_4g = 0x0000171A;
        @IdRes
public static final int sw_no_forwarding_5g = 0x0000171B;
        /**
         * swipe_content (0x171C), swipe_left (0x171D) and swipe_right (0x171E) are consecutive
         * because each differs only in the word after "swipe_". Those words order c, l, r.
         */
        @IdRes
public static final int swipe_content = 0x0000171C;
        @IdRes
public static final int swipe_left = 0x0000171D;
        @IdRes
public static final int swipe_right = 0x0000171E;
        /**
         * switch_5g_optimize sorts first among the switch_ names because the digit '5' is lower
         * than any letter.
         */
        @IdRes
public static final int switch_5g_optimize = 0x0000171F;
        @IdRes
public static final int switch_auto_layout = 0x00001720;
        @IdRes
public static final int switch_auto_restart = 0x00001721;
        @IdRes
public static final int switch_auto_upgrade = 0x00001722;
        @IdRes
public static final int switch_black = 0x00001723;
        @IdRes
public static final int switch_data_warning = 0x00001724;
        @IdRes
public static final int switch_guest_enable = 0x00001725;
        @IdRes
public static final int switch_nfc = 0x00001726;
        @IdRes
public static final int switch_nfc_setting = 0x00001727;
        @IdRes
public static final int switch_nfc_setting_content = 0x00001728;
        /**
         * This is the last value in the run, 0x00001729. A name that sorts after
         * switch_parent_control can take 0x0000172A and keep the run unbroken without moving any
         * existing value, so no caller needs recompiling.
         */
        @IdRes
public static final int switch_parent_control = 0x00001729;

        /**
         * Values run one apart, from 0x1889 here to 0x18fa on the last entry, which gives 114
         * entries with no gaps or repeats. They follow the character order of the names, so a name
         * added in the middle shifts every value after it by one. A value added out of that order
         * can collide with a neighbour.
         */
        @IdRes public static final int uiSearchTopBarHead = 0x1889;
        @IdRes public static final int uiSearchTopBarSearchHint = 0x188a;
        @IdRes public static final int uiSearchTopBarSearchIcon = 0x188b;
        @IdRes public static final int uiSearchTopBarSearchView = 0x188c;
        @IdRes public static final int uiTopBarHeadIcon = 0x188d;
        @IdRes public static final int uiTopBarHeadPoint = 0x188e;
        /**
         * The order compares characters, not words. "uiTopBarHeadPoint" (0x188e) comes before
         * "unchecked" (0x188f) because 'i' sorts below 'n'.
         */
        @IdRes public static final int unchecked = 0x188f;
        @IdRes public static final int uniform = 0x1890;
        @IdRes public static final int unlabeled = 0x1891;
        @IdRes public static final int up = 0x1892;
        @IdRes public static final int update_speed_tv = 0x1893;
        @IdRes public static final int update_time_layout = 0x1894;
        @IdRes public static final int update_tv = 0x1895;
        @IdRes public static final int update_wan3_tv = 0x1896;
        @IdRes public static final int update_wan4_tv = 0x1897;
        @IdRes public static final int upload = 0x1898;
        @IdRes public static final int url_black_detail = 0x1899;
        @IdRes public static final int url_black_detail_summary = 0x189a;
        @IdRes public static final int url_black_detail_title = 0x189b;
        @IdRes public static final int url_black_layout = 0x189c;
        @IdRes public static final int url_black_right = 0x189d;
        @IdRes public static final int url_check = 0x189e;
        @IdRes public static final int url_recycler = 0x189f;
        @IdRes public static final int url_tv = 0x18a0;
        @IdRes public static final int use_hardware_layer = 0x18a1;
        @IdRes public static final int user_callback = 0x18a2;
        @IdRes public static final int valid_tv = 0x18a3;
        @IdRes public static final int value_connect_device = 0x18a4;
        @IdRes public static final int video_info = 0x18a5;
        @IdRes public static final int video_view = 0x18a6;
        /**
         * Capitals sort below the underscore, so "viewLine", "viewPager" and "viewText" (0x18a7 to
         * 0x18a9) come before "view_divider" (0x18aa). The lowercase "viewpager" sorts after every
         * "view_" name and lands at 0x18b3.
         */
        @IdRes public static final int viewLine = 0x18a7;
        @IdRes public static final int viewPager = 0x18a8;
        @IdRes public static final int viewText = 0x18a9;
        @IdRes public static final int view_divider = 0x18aa;
        @IdRes public static final int view_line = 0x18ab;
        @IdRes public static final int view_offset_helper = 0x18ac;
        @IdRes public static final int view_tag_instance_handle = 0x18ad;
        @IdRes public static final int view_tag_native_id = 0x18ae;
        @IdRes public static final int view_tree_lifecycle_owner = 0x18af;
        @IdRes public static final int view_tree_on_back_pressed_dispatcher_owner = 0x18b0;
        @IdRes public static final int view_tree_saved_state_registry_owner = 0x18b1;
        @IdRes public static final int view_tree_view_model_store_owner = 0x18b2;
        /**
         * This differs from "viewPager" (0x18a8) only in case, and the two names hold different
         * values. Passing one where the other is meant will not fail to compile. It only picks a
         * different view.
         */
        @IdRes public static final int viewpager = 0x18b3;
        @IdRes public static final int visible = 0x18b4;
        @IdRes public static final int visible_removing_fragment_view_tag = 0x18b5;
        @IdRes public static final int wake_up_layout = 0x18b6;
        @IdRes public static final int wan3_button = 0x18b7;
        @IdRes public static final int wan3_layout = 0x18b8;
        @IdRes public static final int wan3_summary = 0x18b9;
        @IdRes public static final int wan3_text = 0x18ba;
        @IdRes public static final int wan3_title = 0x18bb;
        @IdRes public static final int wan4_button = 0x18bc;
        @IdRes public static final int wan4_layout = 0x18bd;
        @IdRes public static final int wan4_summary = 0x18be;
        @IdRes public static final int wan4_text = 0x18bf;
        @IdRes public static final int wan4_title = 0x18c0;
        @IdRes public static final int wan_layout = 0x18c1;
        @IdRes public static final int wan_mode_tv = 0x18c2;
        @IdRes public static final int web_view = 0x18c3;
        @IdRes public static final int web_view_layout = 0x18c4;
        @IdRes public static final int webview = 0x18c5;
        @IdRes public static final int week_group = 0x18c6;
        @IdRes public static final int week_layout = 0x18c7;
        @IdRes public static final int white_layout = 0x18c8;
        @IdRes public static final int wide = 0x18c9;
        @IdRes public static final int wifi5_layout = 0x18ca;
        @IdRes public static final int wifi6_layout = 0x18cb;
        @IdRes public static final int wifi_24g = 0x18cc;
        /**
         * Names are used exactly as spelled, including "lable" and, further down, "birdge".
         * Correcting a spelling renames the constant, which breaks every reference to it and may
         * move it to a new place in the order.
         */
        @IdRes public static final int wifi_24g_connection_band_lable = 0x18cd;
        @IdRes public static final int wifi_24g_connection_frequency_lable = 0x18ce;
        @IdRes public static final int wifi_24g_connection_lable = 0x18cf;
        @IdRes public static final int wifi_24g_network_mode_lable = 0x18d0;
        @IdRes public static final int wifi_5g = 0x18d1;
        @IdRes public static final int wifi_5g_main_lable = 0x18d2;
        @IdRes public static final int wifi_5g_optimize_container = 0x18d3;
        @IdRes public static final int wifi_ddns_lable = 0x18d4;
        @IdRes public static final int wifi_level_tips = 0x18d5;
        @IdRes public static final int wifi_name_24g = 0x18d6;
        @IdRes public static final int wifi_name_5g = 0x18d7;
        @IdRes public static final int wifi_name_tv = 0x18d8;
        @IdRes public static final int wifi_now = 0x18d9;
        @IdRes public static final int wifi_num = 0x18da;
        @IdRes public static final int wifi_off_attention = 0x18db;
        @IdRes public static final int wifi_off_icon = 0x18dc;
        @IdRes public static final int wifi_off_indicator = 0x18dd;
        @IdRes public static final int wifi_off_switch = 0x18de;
        @IdRes public static final int wifi_off_text = 0x18df;
        @IdRes public static final int wifi_recycler = 0x18e0;
        @IdRes public static final int wifi_restart_tv = 0x18e1;
        @IdRes public static final int wifi_setting_recycler = 0x18e2;
        @IdRes public static final int wifi_signal_img = 0x18e3;
        @IdRes public static final int wifi_strength_indicator_index = 0x18e4;
        @IdRes public static final int wifi_time_layout = 0x18e5;
        @IdRes public static final int wifi_time_tv = 0x18e6;
        @IdRes public static final int wifihz_tv = 0x18e7;
        /**
         * "wire_birdge_*" (0x18e8 to 0x18eb) sorts before "wired_bridge_tv" (0x18ec) because '_'
         * sorts below 'd'. "wireless_birdge_*" follows at 0x18ed.
         */
        @IdRes public static final int wire_birdge_detail = 0x18e8;
        @IdRes public static final int wire_birdge_layout = 0x18e9;
        @IdRes public static final int wire_birdge_tip = 0x18ea;
        @IdRes public static final int wire_birdge_tv = 0x18eb;
        @IdRes public static final int wired_bridge_tv = 0x18ec;
        @IdRes public static final int wireless_birdge_layout = 0x18ed;
        @IdRes public static final int wireless_birdge_tip1 = 0x18ee;
        @IdRes public static final int wireless_birdge_tip2 = 0x18ef;
        @IdRes public static final int wireless_birdge_tv = 0x18f0;
        @IdRes public static final int with_icon = 0x18f1;
        @IdRes public static final int withinBounds = 0x18f2;
        @IdRes public static final int wlan_3 = 0x18f3;
        @IdRes public static final int wlan_4 = 0x18f4;
        @IdRes public static final int wlan_protect_record_delete_button_layout = 0x18f5;
        @IdRes public static final int wps_help_view = 0x18f6;
        @IdRes public static final int wps_tip_layout = 0x18f7;
        @IdRes public static final int wrap = 0x18f8;
        @IdRes public static final int wrap_content = 0x18f9;
        /**
         * Last view identifier. A name that sorts after this one takes 0x18fb, the next value.
         */
        @IdRes public static final int zero_corner_chip = 0x18fa;
        @IdRes public static final int administrator_label = 12034;
        @IdRes public static final int administrator_pwd_container = 12035;
        @IdRes public static final int btn_connect = 12036;
        @IdRes public static final int data_connection_tv = 12037;
        @IdRes public static final int device_type = 12038;
        @IdRes public static final int div_2_4g_5g = 12039;
        @IdRes public static final int edit_text_new_pwd = 12040;
        @IdRes public static final int et_cit_username = 12041;
        @IdRes public static final int et_psw_admin = 12042;
        @IdRes public static final int from_cable = 12043;
        @IdRes public static final int image_device_icon = 12044;
        @IdRes public static final int image_timer_tip = 12045;
        @IdRes public static final int mMoveTv = 12046;
        @IdRes public static final int mPwdError = 12047;
        @IdRes public static final int move_config_text = 12048;
        @IdRes public static final int msg_check_result_5g = 12049;
        @IdRes public static final int parent_control_data = 12050;
        @IdRes public static final int passwordStrengthTv = 12051;
        @IdRes public static final int pppoeLayout = 12052;
        @IdRes public static final int pswLayout = 12053;
        @IdRes public static final int seek_alert_percent = 12054;
        @IdRes public static final int spinner = 12055;
        @IdRes public static final int strength_tv_24g = 12056;
        @IdRes public static final int strength_tv_5g = 12057;
        @IdRes public static final int strength_tv_admin = 12058;
        @IdRes public static final int textView_apn_size = 12059;
        @IdRes public static final int textView_connection_time_summary = 12060;
        @IdRes public static final int textView_device_type_summary = 12061;
        @IdRes public static final int textView_online_time_summary = 12062;
        @IdRes public static final int textView_used_traffic_summary = 12063;
        @IdRes public static final int text_view_pwd_title = 12064;
        @IdRes public static final int text_view_username_title = 12065;
        @IdRes public static final int textview_optimize = 12066;
        @IdRes public static final int toggle_btn_container_2_4g = 12067;
        @IdRes public static final int toggle_btn_container_5g = 12068;
        @IdRes public static final int toggle_button_pwd = 12069;
        @IdRes public static final int toggle_hide_password_2_4g = 12070;
        @IdRes public static final int toggle_hide_password_5g = 12071;
        @IdRes public static final int toggle_hide_password_admin = 12072;
        @IdRes public static final int tvGatewayError = 12073;
        @IdRes public static final int tvIpError = 12074;
        @IdRes public static final int tvIpMaskError = 12075;
        @IdRes public static final int tvPrimaryDnsError = 12076;
        @IdRes public static final int tvSecondaryDnsError = 12077;
        @IdRes public static final int tv_5g_optimize_title = 12078;
        @IdRes public static final int tv_admin_login_password_label = 12079;
        @IdRes public static final int tv_admin_pwd_error = 12080;
        @IdRes public static final int tv_alert_max = 12081;
        @IdRes public static final int tv_alert_min = 12082;
        @IdRes public static final int tv_cable_static_backup_dns_label = 12083;
        @IdRes public static final int tv_cable_static_default_gateway_label = 12084;
        @IdRes public static final int tv_cable_static_ip_label = 12085;
        @IdRes public static final int tv_cable_static_ip_mask_label = 12086;
        @IdRes public static final int tv_cable_static_preferred_dns_label = 12087;
        @IdRes public static final int tv_category_2_4g = 12088;
        @IdRes public static final int tv_category_5g = 12089;
        @IdRes public static final int tv_cur_seek = 12090;
        @IdRes public static final int tv_cur_seek_value = 12091;
        @IdRes public static final int tv_name_ssid_2_4g_not_valid = 12092;
        @IdRes public static final int tv_name_ssid_5g_not_valid = 12093;
        @IdRes public static final int tv_networkTip = 12094;
        @IdRes public static final int tv_password_2_4g_error = 12095;
        @IdRes public static final int tv_password_2_4g_label = 12096;
        @IdRes public static final int tv_restart_date = 12097;
        @IdRes public static final int tv_restart_mode = 12098;
        @IdRes public static final int tv_ssid_5g_label = 12099;
        @IdRes public static final int url_black_tv = 12100;
        @IdRes public static final int wifi_2_4g_parameter_container = 12101;
        @IdRes public static final int wifi_5g_optimization_container = 12102;
        @IdRes public static final int wifi_5g_parameter_container = 12103;
    }

    public static final class drawable {

        @DrawableRes public static final int ab = 0x0e32;
        /**
         * A name that is a prefix of another sorts first. "ab" (0x0e32) therefore precedes every
         * "abc_" name, and "about" (0x0e8e) comes only after all of them, because 'c' sorts below
         * 'o'.
         */
        @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 0x0e33;
        @DrawableRes public static final int abc_action_bar_item_background_material = 0x0e34;
        @DrawableRes public static final int abc_btn_borderless_material = 0x0e35;
        @DrawableRes public static final int abc_btn_check_material = 0x0e36;
        @DrawableRes public static final int abc_btn_check_material_anim = 0x0e37;
        @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 0x0e38;
        @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 0x0e39;
        @DrawableRes public static final int abc_btn_colored_material = 0x0e3a;
        @DrawableRes public static final int abc_btn_default_mtrl_shape = 0x0e3b;
        @DrawableRes public static final int abc_btn_radio_material = 0x0e3c;
        @DrawableRes public static final int abc_btn_radio_material_anim = 0x0e3d;
        @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 0x0e3e;
        @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 0x0e3f;
        /**
         * Digits compare one at a time, not as numbers. "00001" comes before "00012" because of
         * their fourth digit. The zero padding keeps these frame numbers in numeric order.
         */
        @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 0x0e40;
        @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 0x0e41;
        @DrawableRes public static final int abc_cab_background_internal_bg = 0x0e42;
        @DrawableRes public static final int abc_cab_background_top_material = 0x0e43;
        @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 0x0e44;
        @DrawableRes public static final int abc_control_background_material = 0x0e45;
        @DrawableRes public static final int abc_dialog_material_background = 0x0e46;
        @DrawableRes public static final int abc_edit_text_material = 0x0e47;
        @DrawableRes public static final int abc_ic_ab_back_material = 0x0e48;
        @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 0x0e49;
        @DrawableRes public static final int abc_ic_clear_material = 0x0e4a;
        @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 0x0e4b;
        @DrawableRes public static final int abc_ic_go_search_api_material = 0x0e4c;
        @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x0e4d;
        @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 0x0e4e;
        @DrawableRes public static final int abc_ic_menu_overflow_material = 0x0e4f;
        @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x0e50;
        @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 0x0e51;
        @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 0x0e52;
        @DrawableRes public static final int abc_ic_search_api_material = 0x0e53;
        @DrawableRes public static final int abc_ic_star_black_16dp = 0x0e54;
        @DrawableRes public static final int abc_ic_star_black_36dp = 0x0e55;
        @DrawableRes public static final int abc_ic_star_black_48dp = 0x0e56;
        @DrawableRes public static final int abc_ic_star_half_black_16dp = 0x0e57;
        @DrawableRes public static final int abc_ic_star_half_black_36dp = 0x0e58;
        @DrawableRes public static final int abc_ic_star_half_black_48dp = 0x0e59;
        @DrawableRes public static final int abc_ic_voice_search_api_material = 0x0e5a;
        @DrawableRes public static final int abc_item_background_holo_dark = 0x0e5b;
        @DrawableRes public static final int abc_item_background_holo_light = 0x0e5c;
        @DrawableRes public static final int abc_list_divider_material = 0x0e5d;
        @DrawableRes public static final int abc_list_divider_mtrl_alpha = 0x0e5e;
        @DrawableRes public static final int abc_list_focused_holo = 0x0e5f;
        @DrawableRes public static final int abc_list_longpressed_holo = 0x0e60;
        @DrawableRes public static final int abc_list_pressed_holo_dark = 0x0e61;
        @DrawableRes public static final int abc_list_pressed_holo_light = 0x0e62;
        @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 0x0e63;
        @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 0x0e64;
        @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 0x0e65;
        @DrawableRes public static final int abc_list_selector_disabled_holo_light = 0x0e66;
        @DrawableRes public static final int abc_list_selector_holo_dark = 0x0e67;
        @DrawableRes public static final int abc_list_selector_holo_light = 0x0e68;
        @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 0x0e69;
        @DrawableRes public static final int abc_popup_background_mtrl_mult = 0x0e6a;
        @DrawableRes public static final int abc_ratingbar_indicator_material = 0x0e6b;
        @DrawableRes public static final int abc_ratingbar_material = 0x0e6c;
        @DrawableRes public static final int abc_ratingbar_small_material = 0x0e6d;
        @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 0x0e6e;
        @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x0e6f;
        @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x0e70;
        @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 0x0e71;
        @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 0x0e72;
        @DrawableRes public static final int abc_seekbar_thumb_material = 0x0e73;
        @DrawableRes public static final int abc_seekbar_tick_mark_material = 0x0e74;
        @DrawableRes public static final int abc_seekbar_track_material = 0x0e75;
        @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 0x0e76;
        @DrawableRes public static final int abc_spinner_textfield_background_material = 0x0e77;
        @DrawableRes public static final int abc_star_black_48dp = 0x0e78;
        @DrawableRes public static final int abc_star_half_black_48dp = 0x0e79;
        @DrawableRes public static final int abc_switch_thumb_material = 0x0e7a;
        @DrawableRes public static final int abc_switch_track_mtrl_alpha = 0x0e7b;
        @DrawableRes public static final int abc_tab_indicator_material = 0x0e7c;
        @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 0x0e7d;
        @DrawableRes public static final int abc_text_cursor_material = 0x0e7e;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl = 0x0e7f;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 0x0e80;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 0x0e81;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl = 0x0e82;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 0x0e83;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 0x0e84;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl = 0x0e85;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 0x0e86;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 0x0e87;
        @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 0x0e88;
        @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 0x0e89;
        @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 0x0e8a;
        @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 0x0e8b;
        @DrawableRes public static final int abc_textfield_search_material = 0x0e8c;
        /**
         * Last of the 92 "abc_" entries, which fill 0x0e33 to 0x0e8d without gaps.
         */
        @DrawableRes public static final int abc_vector_test = 0x0e8d;
        @DrawableRes public static final int about = 0x0e8e;
        @DrawableRes public static final int add_device_phone_background_selector = 0x0e8f;
        @DrawableRes public static final int alert = 0x0e90;
        @DrawableRes public static final int animation_refresh_second = 0x0e91;
        @DrawableRes public static final int apple = 0x0e92;
        @DrawableRes public static final int arrow_back = 0x0e93;
        @DrawableRes public static final int arrow_back_white = 0x0e94;
        @DrawableRes public static final int arrow_drop_down = 0x0e95;
        @DrawableRes public static final int auto_login = 0x0e96;
        @DrawableRes public static final int autofill_inline_suggestion_chip_background = 0x0e97;
        @DrawableRes public static final int avd_hide_password = 0x0e98;
        @DrawableRes public static final int avd_show_password = 0x0e99;
        @DrawableRes public static final int background_selector = 0x0e9a;
        @DrawableRes public static final int background_selector_gray = 0x0e9b;
        @DrawableRes public static final int backup_restore = 0x0e9c;
        @DrawableRes public static final int bg_big_card_cover = 0x0e9d;
        @DrawableRes public static final int bg_big_card_function = 0x0e9e;
        @DrawableRes public static final int bg_copy_dialog = 0x0e9f;
        @DrawableRes public static final int bg_day_selected = 0x0ea0;
        @DrawableRes public static final int bg_dialog_corner = 0x0ea1;
        @DrawableRes public static final int bg_dialog_fragment_set = 0x0ea2;
        @DrawableRes public static final int bg_enter_camera = 0x0ea3;
        @DrawableRes public static final int bg_h5_topbar_click_selector = 0x0ea4;
        @DrawableRes public static final int bg_shape_circle = 0x0ea5;
        @DrawableRes public static final int bg_snackbar_get_xingbi = 0x0ea6;
        @DrawableRes public static final int bg_sys_back = 0x0ea7;
        @DrawableRes public static final int bg_sys_back_blue = 0x0ea8;
        @DrawableRes public static final int bg_topbar_click_selector = 0x0ea9;
        @DrawableRes public static final int bg_white_corner = 0x0eaa;
        /**
         * Model suffixes follow character order as well. "big_c520" (0x0eab) precedes "big_c520p"
         * (0x0eac) because it is a prefix of that name, and "big_e8820_v21" (0x0eb4) precedes
         * "big_e8820_v3" (0x0eb5) because '2' sorts below '3'.
         */
        @DrawableRes public static final int big_c520 = 0x0eab;
        @DrawableRes public static final int big_c520p = 0x0eac;
        @DrawableRes public static final int big_e2613 = 0x0ead;
        @DrawableRes public static final int big_e2621 = 0x0eae;
        @DrawableRes public static final int big_e2631 = 0x0eaf;
        @DrawableRes public static final int big_e3630 = 0x0eb0;
        @DrawableRes public static final int big_e508 = 0x0eb1;
        @DrawableRes public static final int big_e5501s = 0x0eb2;
        @DrawableRes public static final int big_e5560 = 0x0eb3;
        @DrawableRes public static final int big_e8820_v21 = 0x0eb4;
        @DrawableRes public static final int big_e8820_v3 = 0x0eb5;
        @DrawableRes public static final int big_hs320 = 0x0eb6;
        @DrawableRes public static final int big_hs562 = 0x0eb7;
        @DrawableRes public static final int big_k549 = 0x0eb8;
        @DrawableRes public static final int big_t3000 = 0x0eb9;
        @DrawableRes public static final int big_t5400 = 0x0eba;
        @DrawableRes public static final int blacklist_url = 0x0ebb;
        @DrawableRes public static final int blue_button = 0x0ebc;
        @DrawableRes public static final int blue_button_disable = 0x0ebd;
        @DrawableRes public static final int blue_button_normal = 0x0ebe;
        @DrawableRes public static final int blue_button_pressed = 0x0ebf;
        @DrawableRes public static final int bottom_stroke_dialog = 0x0ec0;
        @DrawableRes public static final int btn_adv_skip = 0x0ec1;
        @DrawableRes public static final int btn_back_normal = 0x0ec2;
        @DrawableRes public static final int btn_back_pressed = 0x0ec3;
        @DrawableRes public static final int btn_back_selector = 0x0ec4;
        @DrawableRes public static final int btn_checkbox_checked_mtrl = 0x0ec5;
        @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x0ec6;
        @DrawableRes public static final int btn_checkbox_off_normal = 0x0ec7;
        @DrawableRes public static final int btn_checkbox_on_normal = 0x0ec8;
        @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 0x0ec9;
        @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x0eca;
        @DrawableRes public static final int btn_color_shadow = 0x0ecb;
        @DrawableRes public static final int btn_default_bg_mfvx = 0x0ecc;
        @DrawableRes public static final int btn_default_bg_zte_gray = 0x0ecd;
        @DrawableRes public static final int btn_default_bg_zte_mfvt = 0x0ece;
        @DrawableRes public static final int btn_default_bg_zte_negative = 0x0ecf;
        @DrawableRes public static final int btn_default_color_bg_zte = 0x0ed0;
        /**
         * The numbered variants 1 to 6 stay in numeric order only because each number is a single
         * digit. A "zte10" would sort between "zte1" and "zte2" and shift the values of zte2
         * through zte6.
         */
        @DrawableRes public static final int btn_default_color_bg_zte1 = 0x0ed1;
        @DrawableRes public static final int btn_default_color_bg_zte2 = 0x0ed2;
        @DrawableRes public static final int btn_default_color_bg_zte3 = 0x0ed3;
        @DrawableRes public static final int btn_default_color_bg_zte4 = 0x0ed4;
        @DrawableRes public static final int btn_default_color_bg_zte5 = 0x0ed5;
        @DrawableRes public static final int btn_default_color_bg_zte6 = 0x0ed6;
        @DrawableRes public static final int btn_default_light_mfv50 = 0x0ed7;
        @DrawableRes public static final int btn_default_light_mfv50_0radius = 0x0ed8;
        @DrawableRes public static final int btn_default_light_mfv50_gray = 0x0ed9;
        @DrawableRes public static final int btn_default_light_mfv50_home = 0x0eda;
        @DrawableRes public static final int btn_default_light_mfv50_negative = 0x0edb;
        @DrawableRes public static final int btn_disable_bg_zte = 0x0edc;
        @DrawableRes public static final int btn_disable_bg_zte_negative = 0x0edd;
        @DrawableRes public static final int btn_disabled_color_bg = 0x0ede;
        @DrawableRes public static final int btn_none = 0x0edf;
        @DrawableRes public static final int btn_pressed_bg_zte = 0x0ee0;
        @DrawableRes public static final int btn_pressed_bg_zte_home = 0x0ee1;
        @DrawableRes public static final int btn_pressed_bg_zte_mfvt = 0x0ee2;
        @DrawableRes public static final int btn_radio_off = 0x0ee3;
        @DrawableRes public static final int btn_radio_off_mtrl = 0x0ee4;
        @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 0x0ee5;
        @DrawableRes public static final int btn_radio_on = 0x0ee6;
        @DrawableRes public static final int btn_radio_on_mtrl = 0x0ee7;
        @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 0x0ee8;
        @DrawableRes public static final int btn_time_show = 0x0ee9;
        @DrawableRes public static final int button_distabled_bg = 0x0eea;
        @DrawableRes public static final int button_grey_style = 0x0eeb;
        @DrawableRes public static final int camera = 0x0eec;
        @DrawableRes public static final int camera_failure_pay = 0x0eed;
        @DrawableRes public static final int camera_failure_success = 0x0eee;
        @DrawableRes public static final int camera_off = 0x0eef;
        @DrawableRes public static final int camera_on = 0x0ef0;
        /**
         * Character order again, not numeric: "1080" (0x0ef1) comes before "320" and "520" because
         * '1' sorts below '3'. Letter suffixes such as "hs562" follow every digit suffix.
         */
        @DrawableRes public static final int camera_wifi_1080 = 0x0ef1;
        @DrawableRes public static final int camera_wifi_320 = 0x0ef2;
        @DrawableRes public static final int camera_wifi_520 = 0x0ef3;
        @DrawableRes public static final int camera_wifi_hs562 = 0x0ef4;
        @DrawableRes public static final int camera_wifi_k549 = 0x0ef5;
        @DrawableRes public static final int camera_wifi_pro2k = 0x0ef6;
        @DrawableRes public static final int cancel_full = 0x0ef7;
        @DrawableRes public static final int cancel_full_toast = 0x0ef8;
        @DrawableRes public static final int card_bg = 0x0ef9;
        @DrawableRes public static final int card_item_bg = 0x0efa;
        @DrawableRes public static final int card_mask = 0x0efb;
        /**
         * Last drawable. The range holds 203 entries in all, and a name sorting after this one
         * takes 0x0efd.
         */
        @DrawableRes public static final int cardview_bg = 0x0efc;
    }

    public static final class color {

        @ColorRes
        public static final int ActionBarColor = 1592;
        @ColorRes
        public static final int MDLINE = 1593;
        @ColorRes
        public static final int NRLineBgColor = 1594;
        @ColorRes
        public static final int SFLineBgColor = 1595;
        /**
         * This entry sits after SFLineBgColor because 'F' (70) sorts before 'e' (101). It sits
         * before abc_ because 'S' (83) sorts before 'a' (97). The resulting ids are 1595, then
         * 1596, then 1597.
         */
        @ColorRes
        public static final int Search_Edit = 1596;
        /**
         * Lower-case names start here, so ids from 1597 up follow in ASCII order within the
         * lower-case range.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 1597;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 1598;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 1599;
        @ColorRes
        public static final int abc_btn_colored_text_material = 1600;
        @ColorRes
        public static final int abc_color_highlight_material = 1601;
        @ColorRes
        public static final int abc_decor_view_status_guard = 1602;
        @ColorRes
        public static final int abc_decor_view_status_guard_light = 1603;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 1604;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 1605;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 1606;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 1607;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 1608;
        @ColorRes
        public static final int abc_primary_text_material_dark = 1609;
        @ColorRes
        public static final int abc_primary_text_material_light = 1610;
        @ColorRes
        public static final int abc_search_url_text = 1611;
        @ColorRes
        public static final int abc_search_url_text_normal = 1612;
        @ColorRes
        public static final int abc_search_url_text_pressed = 1613;
        @ColorRes
        public static final int abc_search_url_text_selected = 1614;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 1615;
        @ColorRes
        public static final int abc_secondary_text_material_light = 1616;
        @ColorRes
        public static final int abc_tint_btn_checkable = 1617;
        @ColorRes
        public static final int abc_tint_default = 1618;
        @ColorRes
        public static final int abc_tint_edittext = 1619;
        @ColorRes
        public static final int abc_tint_seek_thumb = 1620;
        @ColorRes
        public static final int abc_tint_spinner = 1621;
        @ColorRes
        public static final int abc_tint_switch_track = 1622;
        @ColorRes
        public static final int accent_material_dark = 1623;
        @ColorRes
        public static final int accent_material_light = 1624;
        @ColorRes
        public static final int actionsheet_gray = 1625;
        @ColorRes
        public static final int androidx_core_ripple_material_light = 1626;
        @ColorRes
        public static final int androidx_core_secondary_text_default_material_light = 1627;
        @ColorRes
        public static final int app_bg_color = 1628;
        @ColorRes
        public static final int app_top_bar = 1629;
        @ColorRes
        public static final int app_top_new_bar = 1630;
        @ColorRes
        public static final int background_floating_material_dark = 1631;
        @ColorRes
        public static final int background_floating_material_light = 1632;
        @ColorRes
        public static final int background_material_dark = 1633;
        @ColorRes
        public static final int background_material_light = 1634;
        @ColorRes
        public static final int bg_day_tint_color = 1635;
        @ColorRes
        public static final int bg_title_gray = 1636;
        @ColorRes
        public static final int big_card_white_100 = 1637;
        @ColorRes
        public static final int black = 1638;
        @ColorRes
        public static final int black_100 = 1639;
        @ColorRes
        public static final int black_12 = 1640;
        @ColorRes
        public static final int black_26 = 1641;
        @ColorRes
        public static final int black_28 = 1642;
        @ColorRes
        public static final int black_30 = 1643;
        @ColorRes
        public static final int black_35 = 1644;
        @ColorRes
        public static final int black_38 = 1645;
        /**
         * Names compare character by character, not by numeric suffix. A shorter name that is a
         * prefix of another sorts first, so "black_4" (1646) falls between "black_38" (1645) and
         * "black_40" (1647).
         */
        @ColorRes
        public static final int black_4 = 1646;
        @ColorRes
        public static final int black_40 = 1647;
        @ColorRes
        public static final int black_42 = 1648;
        @ColorRes
        public static final int black_45 = 1649;
        @ColorRes
        public static final int black_50 = 1650;
        @ColorRes
        public static final int black_54 = 1651;
        @ColorRes
        public static final int black_58 = 1652;
        @ColorRes
        public static final int black_59 = 1653;
        @ColorRes
        public static final int black_60 = 1654;
        @ColorRes
        public static final int black_70 = 1655;
        /**
         * This follows the same character-wise order: "black_8" (1656) comes after "black_70"
         * (1655) and before "black_80" (1657), not next to "black_4".
         */
        @ColorRes
        public static final int black_8 = 1656;
        @ColorRes
        public static final int black_80 = 1657;
        @ColorRes
        public static final int black_80_night = 1658;
        @ColorRes
        public static final int black_85 = 1659;
        /**
         * "black_8a" follows "black_85" because 'a' (97) sorts after '5' (53). Its id is 1660, one
         * above black_85's 1659.
         */
        @ColorRes
        public static final int black_8a = 1660;
        @ColorRes
        public static final int black_90 = 1661;
        /**
         * This entry sits between "black_90" (1661) and "black_e2" (1663) because '_' (95) sorts
         * before 'e' (101) but after '0' (48).
         */
        @ColorRes
        public static final int black_90_night = 1662;
        @ColorRes
        public static final int black_e2 = 1663;
        @ColorRes
        public static final int black_e4 = 1664;
        @ColorRes
        public static final int black_e5 = 1665;
        @ColorRes
        public static final int black_homecare = 1666;
        @ColorRes
        public static final int black_invert = 1667;
        @ColorRes
        public static final int black_rgb = 1668;
        @ColorRes
        public static final int black_text = 1669;
        @ColorRes
        public static final int blue = 1670;
        @ColorRes
        public static final int blue_text = 1671;
        @ColorRes
        public static final int blur_overlay = 1672;
        @ColorRes
        public static final int bottom_bar_common_color_pad = 1673;
        @ColorRes
        public static final int bottom_bar_tab1_color_pad = 1674;
        @ColorRes
        public static final int bottom_bar_tab_text_color_pad = 1675;
        @ColorRes
        public static final int bottom_icon_color = 1676;
        @ColorRes
        public static final int bottom_icon_selected = 1677;
        @ColorRes
        public static final int bottombar_tab_bg_local = 1678;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 1679;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 1680;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 1681;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 1682;
        @ColorRes
        public static final int bright_foreground_material_dark = 1683;
        @ColorRes
        public static final int bright_foreground_material_light = 1684;
        @ColorRes
        public static final int btn_default_bg = 1685;
        @ColorRes
        public static final int btn_radio_off = 1686;
        @ColorRes
        public static final int btn_radio_on = 1687;
        @ColorRes
        public static final int btn_text_disable = 1688;
        @ColorRes
        public static final int btn_text_enable = 1689;
        @ColorRes
        public static final int button_add_click = 1690;
        @ColorRes
        public static final int button_bg = 1691;
        @ColorRes
        public static final int button_disable_blue = 1692;
        @ColorRes
        public static final int button_material_dark = 1693;
        @ColorRes
        public static final int button_material_light = 1694;
        @ColorRes
        public static final int button_normal_blue = 1695;
        @ColorRes
        public static final int button_normal_white = 1696;
        @ColorRes
        public static final int button_pressed_blue = 1697;
        @ColorRes
        public static final int call_notification_answer_color = 1698;
        @ColorRes
        public static final int call_notification_decline_color = 1699;
        @ColorRes
        public static final int capture_navigation_bar_color = 1700;
        @ColorRes
        public static final int capture_status_bar_color = 1701;
        @ColorRes
        public static final int card_bg_on_tablet = 1702;
        @ColorRes
        public static final int card_name = 1703;
        @ColorRes
        public static final int card_name_offline_tablet = 1704;
        @ColorRes
        public static final int card_state = 1705;
        @ColorRes
        public static final int card_stroke_on_tablet = 1706;
        @ColorRes
        public static final int cardview_activity_color = 1707;
        @ColorRes
        public static final int cardview_dark_background = 1708;
        @ColorRes
        public static final int cardview_item_color = 1709;
        @ColorRes
        public static final int cardview_light_background = 1710;
        /**
         * This is the last and highest color id. Any id a caller treats as a color must lie within
         * 1592 to 1711 to match a constant in this class.
         */
        @ColorRes
        public static final int cardview_shadow_end_color = 1711;
    }

    public static final class dimen {

        @DimenRes
        public static final int mtrl_low_ripple_pressed_alpha = 3435;
        @DimenRes
        public static final int mtrl_min_touch_target_size = 3436;
        @DimenRes
        public static final int mtrl_navigation_bar_item_default_icon_size = 3437;
        @DimenRes
        public static final int mtrl_navigation_bar_item_default_margin = 3438;
        @DimenRes
        public static final int mtrl_navigation_elevation = 3439;
        @DimenRes
        public static final int mtrl_navigation_item_horizontal_padding = 3440;
        @DimenRes
        public static final int mtrl_navigation_item_icon_padding = 3441;
        @DimenRes
        public static final int mtrl_navigation_item_icon_size = 3442;
        @DimenRes
        public static final int mtrl_navigation_item_shape_horizontal_margin = 3443;
        @DimenRes
        public static final int mtrl_navigation_item_shape_vertical_margin = 3444;
        @DimenRes
        public static final int mtrl_navigation_rail_active_text_size = 3445;
        @DimenRes
        public static final int mtrl_navigation_rail_compact_width = 3446;
        @DimenRes
        public static final int mtrl_navigation_rail_default_width = 3447;
        @DimenRes
        public static final int mtrl_navigation_rail_elevation = 3448;
        @DimenRes
        public static final int mtrl_navigation_rail_icon_margin = 3449;
        @DimenRes
        public static final int mtrl_navigation_rail_icon_size = 3450;
        @DimenRes
        public static final int mtrl_navigation_rail_margin = 3451;
        @DimenRes
        public static final int mtrl_navigation_rail_text_bottom_margin = 3452;
        @DimenRes
        public static final int mtrl_navigation_rail_text_size = 3453;
        @DimenRes
        public static final int mtrl_progress_circular_inset = 3454;
        @DimenRes
        public static final int mtrl_progress_circular_inset_extra_small = 3455;
        @DimenRes
        public static final int mtrl_progress_circular_inset_medium = 3456;
        @DimenRes
        public static final int mtrl_progress_circular_inset_small = 3457;
        @DimenRes
        public static final int mtrl_progress_circular_radius = 3458;
        @DimenRes
        public static final int mtrl_progress_circular_size = 3459;
        @DimenRes
        public static final int mtrl_progress_circular_size_extra_small = 3460;
        @DimenRes
        public static final int mtrl_progress_circular_size_medium = 3461;
        @DimenRes
        public static final int mtrl_progress_circular_size_small = 3462;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_extra_small = 3463;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_medium = 3464;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_small = 3465;
        @DimenRes
        public static final int mtrl_progress_indicator_full_rounded_corner_radius = 3466;
        @DimenRes
        public static final int mtrl_progress_track_thickness = 3467;
        @DimenRes
        public static final int mtrl_shape_corner_size_large_component = 3468;
        @DimenRes
        public static final int mtrl_shape_corner_size_medium_component = 3469;
        @DimenRes
        public static final int mtrl_shape_corner_size_small_component = 3470;
        @DimenRes
        public static final int mtrl_slider_halo_radius = 3471;
        @DimenRes
        public static final int mtrl_slider_label_padding = 3472;
        @DimenRes
        public static final int mtrl_slider_label_radius = 3473;
        @DimenRes
        public static final int mtrl_slider_label_square_side = 3474;
        @DimenRes
        public static final int mtrl_slider_thumb_elevation = 3475;
        @DimenRes
        public static final int mtrl_slider_thumb_radius = 3476;
        @DimenRes
        public static final int mtrl_slider_tick_radius = 3477;
        @DimenRes
        public static final int mtrl_slider_track_height = 3478;
        @DimenRes
        public static final int mtrl_slider_track_side_padding = 3479;
        @DimenRes
        public static final int mtrl_slider_track_top = 3480;
        @DimenRes
        public static final int mtrl_slider_widget_height = 3481;
        @DimenRes
        public static final int mtrl_snackbar_action_text_color_alpha = 3482;
        @DimenRes
        public static final int mtrl_snackbar_background_corner_radius = 3483;
        @DimenRes
        public static final int mtrl_snackbar_background_overlay_color_alpha = 3484;
        @DimenRes
        public static final int mtrl_snackbar_margin = 3485;
        @DimenRes
        public static final int mtrl_snackbar_message_margin_horizontal = 3486;
        @DimenRes
        public static final int mtrl_snackbar_padding_horizontal = 3487;
        @DimenRes
        public static final int mtrl_switch_text_padding = 3488;
        @DimenRes
        public static final int mtrl_switch_thumb_elevation = 3489;
        @DimenRes
        public static final int mtrl_switch_thumb_icon_size = 3490;
        @DimenRes
        public static final int mtrl_switch_thumb_size = 3491;
        @DimenRes
        public static final int mtrl_switch_track_height = 3492;
        @DimenRes
        public static final int mtrl_switch_track_width = 3493;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_medium = 3494;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_small = 3495;
        @DimenRes
        public static final int mtrl_textinput_box_label_cutout_padding = 3496;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_default = 3497;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_focused = 3498;
        @DimenRes
        public static final int mtrl_textinput_counter_margin_start = 3499;
        @DimenRes
        public static final int mtrl_textinput_end_icon_margin_start = 3500;
        @DimenRes
        public static final int mtrl_textinput_outline_box_expanded_padding = 3501;
        @DimenRes
        public static final int mtrl_textinput_start_icon_margin_end = 3502;
        @DimenRes
        public static final int mtrl_toolbar_default_height = 3503;
        @DimenRes
        public static final int mtrl_tooltip_arrowSize = 3504;
        @DimenRes
        public static final int mtrl_tooltip_cornerSize = 3505;
        @DimenRes
        public static final int mtrl_tooltip_minHeight = 3506;
        @DimenRes
        public static final int mtrl_tooltip_minWidth = 3507;
        @DimenRes
        public static final int mtrl_tooltip_padding = 3508;
        @DimenRes
        public static final int mtrl_transition_shared_axis_slide_distance = 3509;
        @DimenRes
        public static final int notification_action_icon_size = 3510;
        @DimenRes
        public static final int notification_action_text_size = 3511;
        @DimenRes
        public static final int notification_big_circle_margin = 3512;
        @DimenRes
        public static final int notification_content_margin_start = 3513;
        @DimenRes
        public static final int notification_large_icon_height = 3514;
        @DimenRes
        public static final int notification_large_icon_width = 3515;
        @DimenRes
        public static final int notification_main_column_padding_top = 3516;
        @DimenRes
        public static final int notification_media_narrow_margin = 3517;
        @DimenRes
        public static final int notification_right_icon_size = 3518;
        @DimenRes
        public static final int notification_right_side_padding_top = 3519;
        @DimenRes
        public static final int notification_small_icon_background_padding = 3520;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 3521;
        @DimenRes
        public static final int notification_subtext_size = 3522;
        @DimenRes
        public static final int notification_top_pad = 3523;
        @DimenRes
        public static final int notification_top_pad_large_text = 3524;
        /**
         * "padding_16" (3525) precedes "padding_18" (3526) by character order. This matches
         * numeric order here only because both suffixes have two digits.
         */
        @DimenRes
        public static final int padding_16 = 3525;
        @DimenRes
        public static final int padding_18 = 3526;
        @DimenRes
        public static final int password_strength_indicator_text_size = 3527;
        @DimenRes
        public static final int password_strength_indicator_width = 3528;
        @DimenRes
        public static final int plugin_update_image_top_margin = 3529;
        @DimenRes
        public static final int popup_bg_radius_in_tablet = 3530;
        @DimenRes
        public static final int product_card_margin = 3531;
        @DimenRes
        public static final int product_card_margin_manual = 3532;
        @DimenRes
        public static final int product_info_margin = 3533;
        @DimenRes
        public static final int rn_bg_corners_on_tablet = 3534;
        @DimenRes
        public static final int rn_window_bg_corners_on_tablet = 3535;
        @DimenRes
        public static final int service_bar_height = 3536;
        @DimenRes
        public static final int service_bar_iv_height = 3537;
        @DimenRes
        public static final int service_bar_iv_padding = 3538;
        @DimenRes
        public static final int service_bar_iv_width = 3539;
        @DimenRes
        public static final int service_bar_margin = 3540;
        @DimenRes
        public static final int service_bar_more_item = 3541;
        @DimenRes
        public static final int service_bar_more_iv = 3542;
        @DimenRes
        public static final int service_bar_right_iv_padding = 3543;
        @DimenRes
        public static final int service_bar_title_size = 3544;
        @DimenRes
        public static final int size_14dp = 3545;
        @DimenRes
        public static final int size_14sp = 3546;
        @DimenRes
        public static final int size_16sp = 3547;
        @DimenRes
        public static final int size_18sp = 3548;
        /**
         * "small" (3549) sorts before "small_text_size" (3550) because a name that is a prefix of
         * another comes first.
         */
        @DimenRes
        public static final int small = 3549;
        @DimenRes
        public static final int small_text_size = 3550;
        @DimenRes
        public static final int sp_14 = 3551;
        @DimenRes
        public static final int status_bar_height = 3552;
        @DimenRes
        public static final int subtitle_corner_radius = 3553;
        @DimenRes
        public static final int subtitle_outline_width = 3554;
        @DimenRes
        public static final int subtitle_shadow_offset = 3555;
        @DimenRes
        public static final int subtitle_shadow_radius = 3556;
        @DimenRes
        public static final int test_mtrl_calendar_day_cornerSize = 3557;
        @DimenRes
        public static final int test_navigation_bar_active_item_max_width = 3558;
        @DimenRes
        public static final int test_navigation_bar_active_item_min_width = 3559;
        @DimenRes
        public static final int test_navigation_bar_active_text_size = 3560;
        @DimenRes
        public static final int test_navigation_bar_elevation = 3561;
        @DimenRes
        public static final int test_navigation_bar_height = 3562;
        @DimenRes
        public static final int test_navigation_bar_icon_size = 3563;
        @DimenRes
        public static final int test_navigation_bar_item_max_width = 3564;
        @DimenRes
        public static final int test_navigation_bar_item_min_width = 3565;
        @DimenRes
        public static final int test_navigation_bar_label_padding = 3566;
        @DimenRes
        public static final int test_navigation_bar_shadow_height = 3567;
        @DimenRes
        public static final int test_navigation_bar_text_size = 3568;
        /**
         * These text_ ids rise in name order. Their numeric suffixes all have two digits, so 12
         * through 22 also rise numerically.
         */
        @DimenRes
        public static final int text_12 = 3569;
        @DimenRes
        public static final int text_13 = 3570;
        @DimenRes
        public static final int text_14 = 3571;
        @DimenRes
        public static final int text_15 = 3572;
        @DimenRes
        public static final int text_16 = 3573;
        @DimenRes
        public static final int text_17 = 3574;
        @DimenRes
        public static final int text_18 = 3575;
        @DimenRes
        public static final int text_22 = 3576;
        @DimenRes
        public static final int title_height = 3577;
        @DimenRes
        public static final int tooltip_corner_radius = 3578;
        @DimenRes
        public static final int tooltip_horizontal_padding = 3579;
        @DimenRes
        public static final int tooltip_margin = 3580;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 3581;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 3582;
        @DimenRes
        public static final int tooltip_vertical_padding = 3583;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 3584;
        @DimenRes
        public static final int tooltip_y_offset_touch = 3585;
        @DimenRes
        public static final int ui_confirm_dialog_bg_radius = 3586;
        @DimenRes
        public static final int ui_search_top_bar_action_size = 3587;
        @DimenRes
        public static final int zbase_bar_icon_size = 3588;
        @DimenRes
        public static final int zbase_big_button_height = 3589;
        @DimenRes
        public static final int zbase_bottom_bar = 3590;
        @DimenRes
        public static final int zbase_checkBox_size = 3591;
        @DimenRes
        public static final int zbase_content_size1 = 3592;
        @DimenRes
        public static final int zbase_device_item_space = 3593;
        @DimenRes
        public static final int zbase_dialog_height = 3594;
        /**
         * "zbase_dp_1" (3595) comes first, then "zbase_dp_10" (3596), "zbase_dp_109" (3597) and
         * "zbase_dp_150" (3598). They are ordered character by character, so 109 sits between 10
         * and 150, and 17 comes after 150.
         */
        @DimenRes
        public static final int zbase_dp_1 = 3595;
        @DimenRes
        public static final int zbase_dp_10 = 3596;
        @DimenRes
        public static final int zbase_dp_109 = 3597;
        @DimenRes
        public static final int zbase_dp_150 = 3598;
        @DimenRes
        public static final int zbase_dp_17 = 3599;
        @DimenRes
        public static final int zbase_dp_18 = 3600;
        @DimenRes
        public static final int zbase_dp_180 = 3601;
        @DimenRes
        public static final int zbase_dp_20 = 3602;
        @DimenRes
        public static final int zbase_dp_226 = 3603;
        @DimenRes
        public static final int zbase_dp_25 = 3604;
        /**
         * "zbase_dp_3" (3605) follows "zbase_dp_25" (3604) and precedes "zbase_dp_30" (3606) for
         * the same character-wise reason.
         */
        @DimenRes
        public static final int zbase_dp_3 = 3605;
        @DimenRes
        public static final int zbase_dp_30 = 3606;
        @DimenRes
        public static final int zbase_dp_36 = 3607;
        @DimenRes
        public static final int zbase_dp_45 = 3608;
        /**
         * "zbase_dp_5" (3609) sits between "zbase_dp_45" (3608) and "zbase_dp_50" (3610).
         */
        @DimenRes
        public static final int zbase_dp_5 = 3609;
        @DimenRes
        public static final int zbase_dp_50 = 3610;
        @DimenRes
        public static final int zbase_dp_51 = 3611;
        @DimenRes
        public static final int zbase_dp_56 = 3612;
        @DimenRes
        public static final int zbase_dp_60 = 3613;
        @DimenRes
        public static final int zbase_margin_size = 3614;
        @DimenRes
        public static final int zbase_min_content_blank = 3615;
        @DimenRes
        public static final int zbase_min_content_space = 3616;
        @DimenRes
        public static final int zbase_row_height = 3617;
        @DimenRes
        public static final int zbase_scene_item_height = 3618;
        /**
         * The digit suffixes 1 to 5 are single characters, so here name order and numeric order
         * agree: ids 3619 to 3623.
         */
        @DimenRes
        public static final int zbase_sizeText_1 = 3619;
        @DimenRes
        public static final int zbase_sizeText_2 = 3620;
        @DimenRes
        public static final int zbase_sizeText_3 = 3621;
        @DimenRes
        public static final int zbase_sizeText_4 = 3622;
        @DimenRes
        public static final int zbase_sizeText_5 = 3623;
        @DimenRes
        public static final int zbase_small_button_height = 3624;
        @DimenRes
        public static final int zbase_status_bar = 3625;
        @DimenRes
        public static final int zbase_switch_height = 3626;
        @DimenRes
        public static final int zbase_switch_width = 3627;
        @DimenRes
        public static final int zbase_table_bar = 3628;
        @DimenRes
        public static final int zbase_table_icon_size = 3629;
        @DimenRes
        public static final int zbase_text_margin_left_size = 3630;
        @DimenRes
        public static final int zbase_title_height = 3631;
        @DimenRes
        public static final int zbase_tool_bar = 3632;
        /**
         * This is the last and highest dimen id. "zhc_" sorts after every "zbase_" name because
         * 'h' (104) sorts after 'b' (98).
         */
        @DimenRes
        public static final int zhc_sizeText_5 = 3633;
    }
}
