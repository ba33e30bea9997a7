package com.talletia.linkpro;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Every field here is a static final int with a literal initializer, so each is a compile-time
 * constant. javac copies the number into every class that reads it, and those classes keep the old
 * number until they are recompiled as well. Being constant is also what lets these names serve as
 * switch case labels and as annotation arguments. A field without final, or without a constant
 * initializer, could do neither.
 */
public final class R2 {

    /**
     * Values run from 8714 to 8743, one higher per entry in name order, so there are 8743 - 8714 +
     * 1 = 30 entries. The range ends well below 11790, where the styleable numbers start, so no
     * style value equals a styleable value.
     */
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
    }

    /**
     * Values here run from 11790 to 12033 with no gaps, one higher per entry in name order, so
     * there are 12033 - 11790 + 1 = 244 entries. No two fields in this class share a value, and it
     * should stay that way. Two equal constants used as case labels in one switch fail to compile,
     * and anywhere else they cannot be told apart.
     */
    public static final class styleable {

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
}
