package com.talletia.linkpro;
import androidx.annotation.StyleableRes;

/**
 * Holds only int constants and no state or behaviour, so it is final and nothing in it runs at run
 * time beyond loading the class.
 */
public final class R2 {

    /**
     * Every field here is static final with a literal initializer, which makes it a Java constant
     * expression. That lets these names appear in switch case labels and in annotation arguments,
     * where a non-final field or a value looked up at run time would not compile. The same rule
     * means javac copies each number into every class that reads it, so changing a value here has
     * no effect on those classes until they are recompiled as well.
     */
    public static final class styleable {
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

    }
}
