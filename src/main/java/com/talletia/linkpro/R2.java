package com.talletia.linkpro;
import androidx.annotation.StyleableRes;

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

    }

}
