package com.talletia.linkpro;

import androidx.annotation.StyleRes;

/**
 * Style resource identifiers for dialog, text appearance, theme overlay, theme and widget styles.
 */
public final class R2 {

    /**
     * Each constant is a static final int with a literal initializer, so Java treats it as a
     * compile-time constant. Callers compile the number itself into their own class files rather
     * than reading this field when they run. Changing a value here therefore has no effect on a
     * caller until that caller is recompiled too. The same property lets these names appear in
     * switch case labels and as annotation arguments, where an ordinary field could not.
     */
    public static final class style {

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
}
