/*
 * Hosts a page whose app bar collapses and expands ("sinks") under a toolbar, with a primary title
 * and an optional secondary title floating over it. The title views are added straight to the root
 * coordinator layout, and each gets a CoordinatorLayout behavior that places it from the app bar's
 * offset. After each init or update of the titles, a delayed pass finds the toolbar's
 * ActionMenuView and gives each title behavior a width decrement so that collapsed titles leave
 * room for the menu. Sinking is locked while the one-handed system setting is open, in landscape,
 * or in multi-window mode. This is checked in onCreate, on configuration and multi-window changes,
 * and whenever that setting changes. The last lock request is kept in mDisableSinkingStatus, so
 * repeated requests for the same state do nothing.
 */
package com.talletia.mifavor.androidx.widget.sink;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayoutSpringBehavior;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.talletia.extres.R;
import com.talletia.mifavor.androidx.behavior.BaseSinkSingleTitleBehavior;
import com.talletia.mifavor.androidx.behavior.BaseSinkTitleBehavior;
import com.talletia.mifavor.androidx.behavior.PrimaryGroupTitleBehavior;
import com.talletia.mifavor.androidx.behavior.SecondaryGroupTitleBehavior;
import com.talletia.mifavor.utils.SinkUtils;
import com.talletia.mifavor.widget.ActivityCommon;

public class BaseSinkActivity extends AppCompatActivity {
    private static final String TAG = "BS#BaseSinkActivity";

    public static final boolean DEBUG = false;

    /**
     * Key read from Settings.System; a value of ONEHAND_STATE_OPEN locks sinking, while a missing
     * key reads as -1 and is treated like a closed state.
     */
    private static final String STRING_ONEHAND_STATE = "one_handed_state";
    private static final int ONEHAND_STATE_CLOSE = 0;
    private static final int ONEHAND_STATE_OPEN = 1;
    /**
     * AppBar requests expanded fully.
     */
    public static final int APPBAR_STATE_EXPANDED = 1;
    /**
     * AppBar requests collapsed fully.
     */
    public static final int APPBAR_STATE_COLLAPSED = 2;
    /**
     * In between collapsed and expanded.
     */
    public static final int APPBAR_STATE_IDLE = 3;
    /**
     * AppBar is fully expanded and has been dragged across boundary.
     */
    public static final int APPBAR_STATE_EXPANDED_ACROSS_BOUNDARY = 4;

    /**
     * Parent of the app bar and of both title views; title views count as attached only while they
     * are direct children of it, which the indexOfChild guards check.
     */
    protected CoordinatorLayout mRootCoordinatorLy;
    protected AppBarLayout mAppBarLy;
    protected Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLy;
    /**
     * Last state requested through disableSinkingExt; starting at false means a first call of
     * disableSinkingExt(false) returns at once without touching the app bar.
     */
    private boolean mDisableSinkingStatus = false;
    /**
     * Created in onCreate and given this activity's onCreate and onDestroy calls.
     */
    private ActivityCommon mActivityCommon;

    /**
     * Stays null until the first initTitleView call with non-empty text; the update, color and
     * width methods skip it or return early while it is null.
     */
    @Nullable
    protected TextView mPrimaryTitle;
    /**
     * Created only when a non-empty secondary text is given; an update without secondary text
     * removes it from the root layout but keeps this field set.
     */
    @Nullable
    protected TextView mSecondaryTitle;

    /**
     * Locks sinking if any of the three conditions holds, otherwise unlocks. The lock is posted
     * 100 ms later through the app bar, so it runs on the main thread after this call returns,
     * while the unlock runs at once. In the lock path the app bar is first collapsed without
     * animation and its titles repositioned, and only then is dragging and nested scrolling turned
     * off.
     */
    private void JudgeTheSystemModeThenUpdateSinkState() {
        int oneHandStatus = Settings.System.getInt(getContentResolver(), STRING_ONEHAND_STATE, -1);
        boolean landscape = SinkUtils.isLandscape(getResources());
        boolean mulWinMode = false;
        // isInMultiWindowMode exists from API 24, so on older devices multi-window never causes a
        // lock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mulWinMode = isInMultiWindowMode();
        }
        if (ONEHAND_STATE_OPEN == oneHandStatus || landscape || mulWinMode) {
            // one hand mode, landscape or multi-window: collapse and lock the app bar
            mAppBarLy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPageSinkStatus(false);
                    disableSinkingExt(true);
                }
            }, 100);
        } else {
            disableSinkingExt(false);
        }
    }

    /**
     * Any exception from addView is logged and swallowed; for example, Android throws when the
     * child still has a parent, and the view then stays where it was.
     */
    private void addToRootCoordinatorLy(@NonNull View child, @NonNull CoordinatorLayout.LayoutParams params) {
        try {
            mRootCoordinatorLy.addView(child, params);
        } catch (Exception e) {
            Log.e(TAG, "addToRootCoordinatorLy, Exception", e);
        }
    }

    /**
     * Notifies the title view's behavior that the app bar it depends on has changed,
     * so that the title view is laid out again.
     *
     * @param titleView the title view, must be a child of the root coordinator layout.
     */
    private void callDependentViewChangedOfTitleView(@Nullable final TextView titleView) {
        if (titleView == null) {
            Log.w(TAG, "callDependentViewChangedOfTitleView, titleView is null !!!");
            return;
        }
        // A title that was removed from the root layout, such as a secondary title dropped by an
        // update, is skipped here.
        if (mRootCoordinatorLy.indexOfChild(titleView) < 0) {
            Log.w(TAG, "callDependentViewChangedOfTitleView, titleIndex < 0 !!!");
            return;
        }
        // Posted so that the behavior runs on a later pass of the UI thread; the layout params and
        // behavior are read inside the runnable, so they reflect whatever is set by then.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                if (params == null || !(params instanceof CoordinatorLayout.LayoutParams)) {
                    Log.w(TAG, "callDependentViewChangedOfTitleView, params is null or not " +
                            "CoordinatorLayout.LayoutParams !!!");
                    return;
                }
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
                        .getBehavior();
                if (behavior == null) {
                    Log.w(TAG, "callDependentViewChangedOfTitleView, behavior is null!!!");
                    return;
                }
                // Passing the app bar as the dependency makes the behavior recompute the title's
                // position from the app bar's current offset; the boolean result is ignored.
                behavior.onDependentViewChanged(mRootCoordinatorLy, titleView, mAppBarLy);
            }
        });
    }

    /**
     * Returns nothing: after 100 ms it looks for the toolbar's first ActionMenuView child and
     * hands it on for measuring. If the toolbar has no menu view, no decrement is set on the title
     * behaviors.
     */
    private void getMaxCollapsedTitleViewWidth() {
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int childCount = mToolbar.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View childAt = mToolbar.getChildAt(i);
                    if (childAt != null) {
                        // Only the first ActionMenuView found is used; the loop stops there.
                        if (childAt instanceof ActionMenuView) {
                            updateWidthDecrementOfTitleView(childAt);
                            break;
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Creates or updates the title views and their behaviors.
     *
     * @param primaryText      input primaryText
     * @param secondaryText    input secondaryText
     * @param isLabelIconShow  if showing labelIcon
     * @param isDirectToSing   whether animation transferring to directSing
     * @param isCollapsible    whether sinking or not
     * @param isOptimizeForPad whether the title is padOptimize
     */
    private void initTitleViewInternal(@NonNull String primaryText, @Nullable String secondaryText, boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible, boolean isOptimizeForPad) {
        // Empty text creates nothing, so mPrimaryTitle stays null and later updates will return
        // early.
        if (primaryText == null || primaryText.isEmpty()) {
            Log.w(TAG, "initTitleViewInternal, input primary title is Empty !!!");
            return;
        }
        // One width is used for both title views so they share the same extent.
        int titleWidth = SinkUtils.calculateTitleViewWidth(this);
        int titleMarginStart;
        // Pad-optimized titles always use the extra-large padding, even with a label icon. For
        // example, isOptimizeForPad=false with isLabelIconShow=true picks the list icon-text
        // padding, and isOptimizeForPad=true with isLabelIconShow=true picks the extra-large
        // padding.
        if (isOptimizeForPad) {
            titleMarginStart = getResources().
                    getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
        } else {
            if (isLabelIconShow) {
                titleMarginStart = getResources().
                        getDimensionPixelSize(R.dimen.mfvc_list_ic_txt_left_padding);
            } else {
                titleMarginStart = getResources().
                        getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
            }
        }
        // The behavior type is chosen only when the primary view is first created; later calls
        // keep the existing behavior and flags, so switching between one and two titles needs
        // updateTitleView.
        if (mPrimaryTitle == null) {
            mPrimaryTitle = new TextView(this);
            mPrimaryTitle.setId(R.id.base_sink_page_primary_title);
            mPrimaryTitle.setVerticalScrollBarEnabled(false);
            mPrimaryTitle.setText(primaryText);
            mPrimaryTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(titleWidth, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(titleMarginStart);
            // A non-empty secondary text selects the grouped primary behavior, which receives both
            // texts; otherwise the single-title behavior is used and no secondary view is made.
            if (secondaryText != null && !secondaryText.isEmpty()) {
                layoutParams.setBehavior(new PrimaryGroupTitleBehavior(this, isLabelIconShow, isDirectToSing, isCollapsible, isOptimizeForPad, primaryText, secondaryText));
                addToRootCoordinatorLy(mPrimaryTitle, layoutParams);
                if (mSecondaryTitle == null) {
                    initSecondaryTitleInternal(secondaryText, isLabelIconShow, isCollapsible, isOptimizeForPad, titleMarginStart, primaryText, titleWidth);
                } else {
                    updateSecondaryTitleInternal(secondaryText);
                }
            } else {
                layoutParams.setBehavior(new BaseSinkSingleTitleBehavior(this, isLabelIconShow, isDirectToSing, isOptimizeForPad, primaryText));
                addToRootCoordinatorLy(mPrimaryTitle, layoutParams);
            }
        } else {
            // Existing primary view: only its text changes, and an empty secondary text leaves any
            // existing secondary title untouched.
            mPrimaryTitle.setText(primaryText);
            if (secondaryText != null && !secondaryText.isEmpty()) {
                if (mSecondaryTitle == null) {
                    initSecondaryTitleInternal(secondaryText, isLabelIconShow, isCollapsible, isOptimizeForPad, titleMarginStart, primaryText, titleWidth);
                } else {
                    updateSecondaryTitleInternal(secondaryText);
                }
            }
        }
        // The menu-width pass runs after every call, including calls that only changed text.
        getMaxCollapsedTitleViewWidth();
    }

    /**
     * Hides the action bar's own title so that only the sink title views show text; any exception,
     * such as the window already having an action bar, is logged and creation continues.
     */
    private void initActionBar() {
        try {
            mToolbar = findViewById(R.id.base_sink_toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "init Action Bar error, e = ", e);
        }
    }

    /**
     * Applies the current sink state and watches the one-handed mode setting for changes.
     */
    private void initOneHandStatusChangeObserver() {
        JudgeTheSystemModeThenUpdateSinkState();
        getContentResolver().registerContentObserver(Settings.System.getUriFor(STRING_ONEHAND_STATE), true, mOneHandedStateMonitor);
    }

    /**
     * Builds the secondary title with the same width and start margin as the primary, so both
     * start at the same edge. The dimension is already in pixels, so the size is set with
     * COMPLEX_UNIT_PX to avoid a second scaling.
     */
    private void initSecondaryTitleInternal(@NonNull String secondaryText, boolean isLabelIconShow, boolean isCollapsible, boolean isOptimizeForPad, int titleMarginStart, @NonNull String primaryText, int titleWidth) {
        if (mSecondaryTitle != null) {
            Log.w(TAG, "initSecondaryTitleInternal, mSecondaryTitle is not null !");
            return;
        }
        mSecondaryTitle = new TextView(this);
        mSecondaryTitle.setId(R.id.base_sink_page_secondary_title);
        mSecondaryTitle.setVerticalScrollBarEnabled(false);
        mSecondaryTitle.setText(secondaryText);
        mSecondaryTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mSecondaryTitle.setTextAppearance(R.style.mfvc_appbar_secondary_font);
        float secondaryTitleSize = getResources().getDimensionPixelSize(R.dimen.mfvc_secondary_font02_size_dp);
        mSecondaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTitleSize);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(titleWidth, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(titleMarginStart);
        params.setBehavior(new SecondaryGroupTitleBehavior(this, isLabelIconShow, isCollapsible, isOptimizeForPad, primaryText, secondaryText));
        addToRootCoordinatorLy(mSecondaryTitle, params);
    }

    /**
     * Replaces the app bar's behavior with AppBarLayoutSpringBehavior, the type
     * setAppBarAcceptNestedScroll later requires. This must run before anything reads mAppBarLy,
     * which is why onCreate calls it before the one-hand check. If the view's context is null, the
     * application context is used.
     */
    private void initView() {
        mRootCoordinatorLy = findViewById(R.id.base_sink_root_coordinator_layout);
        mAppBarLy = findViewById(R.id.base_sink_app_bar_layout);
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLy.getLayoutParams();
        Context ctx = mAppBarLy.getContext();
        if (ctx == null) {
            ctx = getApplicationContext();
        }
        appBarLayoutParams.setBehavior(new AppBarLayoutSpringBehavior(ctx));
        mAppBarLy.setLayoutParams(appBarLayoutParams);
        mCollapsingToolbarLy = findViewById(R.id.base_sink_collapsing_toolbar_layout);
    }

    /**
     * Has an effect only while the app bar still has the AppBarLayoutSpringBehavior installed by
     * initView; any other behavior is logged and left as is.
     */
    private void setAppBarAcceptNestedScroll(boolean accetpNestedScroll) {
        Log.d(TAG, "setAppBarAcceptNestedScroll: accept=" + accetpNestedScroll);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLy.getLayoutParams();
        if (params == null) {
            Log.w(TAG, "setAppBarAcceptNestedScroll, params is null !!!");
            return;
        }
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior == null || (!(behavior instanceof AppBarLayoutSpringBehavior))) {
            Log.w(TAG, "setAppBarAcceptNestedScroll, behavior is null or not AppBarLayoutSpringBehavior !!!");
            return;
        }
        ((AppBarLayoutSpringBehavior) behavior).setAcceptNestedScroll(accetpNestedScroll);
    }

    /**
     * A null callback removes the drag veto, so dragging follows the behavior's own rules again; a
     * non-AppBarLayout.Behavior is logged and ignored.
     */
    private void setAppBarDragCallback(@Nullable AppBarLayout.Behavior.DragCallback callback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLy.getLayoutParams();
        if (params == null) {
            Log.w(TAG, "setAppBarDragCallback, params is null !!!");
            return;
        }
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior == null || (!(behavior instanceof AppBarLayout.Behavior))) {
            Log.w(TAG, "setAppBarDragCallback, behavior is null or not AppBarLayout.Behavior !!!");
            return;
        }
        ((AppBarLayout.Behavior) behavior).setDragCallback(callback);
    }

    /**
     * Changes the text only; the behavior keeps the texts it was built with.
     */
    private void updateSecondaryTitleInternal(@NonNull String secondaryText) {
        if (mSecondaryTitle == null) {
            Log.w(TAG, "updateSecondaryTitleInternal, mSecondaryTitle is null !");
            return;
        }
        mSecondaryTitle.setText(secondaryText);
    }

    /**
     * Re-attaches the title views with new texts and freshly created behaviors.
     *
     * @param primaryText      input primaryText
     * @param secondaryText    input secondaryText
     * @param isLabelIconShow  if showing labelIcon
     * @param isDirectToSing   whether animation transferring to directSing
     * @param isCollapsible    whether sinking or not
     * @param isOptimizeForPad whether the title is padOptimize
     */
    private void updateTitleViewInternal(@NonNull String primaryText, @Nullable String secondaryText, boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible, boolean isOptimizeForPad) {
        if (primaryText.isEmpty()) {
            Log.w(TAG, "updateTitleViewInternal, input primary title text is Empty !!!");
            return;
        }
        // Requires an earlier initTitleView that created the primary title; otherwise nothing
        // changes.
        if (mPrimaryTitle == null) {
            Log.w(TAG, "updateTitleViewInternal, primary title is null, has not been initialized !!!");
            return;
        }

        // Both titles are detached first, because addView fails on a view that still has a parent;
        // each is re-added below with a new behavior.
        mRootCoordinatorLy.removeView(mPrimaryTitle);
        if (mSecondaryTitle != null) {
            mRootCoordinatorLy.removeView(mSecondaryTitle);
        }

        int titleWidth = SinkUtils.calculateTitleViewWidth(this);
        mPrimaryTitle.setText(primaryText);
        // Layout params stay on a view after removal, so the width set at creation is kept, and
        // the new titleWidth applies only when params are missing.
        CoordinatorLayout.LayoutParams primaryParams = (CoordinatorLayout.LayoutParams) mPrimaryTitle.getLayoutParams();
        if (primaryParams == null) {
            primaryParams = new CoordinatorLayout.LayoutParams(titleWidth, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        }
        int titleMarginStart;
        if (isOptimizeForPad) {
            titleMarginStart = getResources().
                    getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
        } else {
            if (isLabelIconShow) {
                titleMarginStart = getResources().
                        getDimensionPixelSize(R.dimen.mfvc_list_ic_txt_left_padding);
            } else {
                titleMarginStart = getResources().
                        getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
            }
        }
        primaryParams.setMarginStart(titleMarginStart);
        if (secondaryText != null && !secondaryText.isEmpty()) {
            // A secondary title that never existed is created here with the same styling as in
            // initSecondaryTitleInternal, and it is then attached below.
            if (mSecondaryTitle == null) {
                mSecondaryTitle = new TextView(this);
                mSecondaryTitle.setId(R.id.base_sink_page_secondary_title);
                mSecondaryTitle.setVerticalScrollBarEnabled(false);
                mSecondaryTitle.setText(secondaryText);
                mSecondaryTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                mSecondaryTitle.setTextAppearance(R.style.mfvc_appbar_secondary_font);
                float secondaryTitleSize = getResources().getDimensionPixelSize(R.dimen.mfvc_secondary_font02_size_dp);
                mSecondaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTitleSize);
            }
            PrimaryGroupTitleBehavior primaryTitleBehavior = new PrimaryGroupTitleBehavior(this, isLabelIconShow, isDirectToSing, isCollapsible, isOptimizeForPad, primaryText, secondaryText);
            primaryParams.setBehavior(primaryTitleBehavior);
            addToRootCoordinatorLy(mPrimaryTitle, primaryParams);
            // Called directly rather than posted, so the re-added title is placed for the app
            // bar's current offset right away.
            primaryTitleBehavior.onDependentViewChanged(mRootCoordinatorLy, mPrimaryTitle, mAppBarLy);

            mSecondaryTitle.setText(secondaryText);
            CoordinatorLayout.LayoutParams secondaryParams = (CoordinatorLayout.LayoutParams) mSecondaryTitle.getLayoutParams();
            if (secondaryParams == null) {
                secondaryParams = new CoordinatorLayout.LayoutParams(titleWidth, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            }
            secondaryParams.setMarginStart(titleMarginStart);
            SecondaryGroupTitleBehavior collapsedSecondTitleBehavior = new SecondaryGroupTitleBehavior(this, isLabelIconShow, isCollapsible, isOptimizeForPad, primaryText, secondaryText);
            secondaryParams.setBehavior(collapsedSecondTitleBehavior);
            addToRootCoordinatorLy(mSecondaryTitle, secondaryParams);
            collapsedSecondTitleBehavior.onDependentViewChanged(mRootCoordinatorLy, mSecondaryTitle, mAppBarLy);
        } else {
            BaseSinkSingleTitleBehavior behavior = new BaseSinkSingleTitleBehavior(this, isLabelIconShow, isDirectToSing, isOptimizeForPad, primaryText);
            primaryParams.setBehavior(behavior);
            addToRootCoordinatorLy(mPrimaryTitle, primaryParams);
            behavior.onDependentViewChanged(mRootCoordinatorLy, mPrimaryTitle, mAppBarLy);
        }
        getMaxCollapsedTitleViewWidth();
    }

    /**
     * The decrement is the menu's width plus the toolbar's end padding; for example, a 144 px menu
     * with 16 px padding gives 160 px for both titles. Before the menu is laid out its width is
     * not final, so a one-shot global layout listener waits and removes itself on first call so
     * that it runs only once.
     */
    private void updateWidthDecrementOfTitleView(@NonNull final View actionMenuView) {
        if (ViewCompat.isLaidOut(actionMenuView)) {
            int finalPadding = mToolbar.getPaddingEnd();
            int paramWidth = actionMenuView.getWidth() + finalPadding;
            updateWidthDecrementOfTitleViewInternal(mPrimaryTitle, paramWidth);
            updateWidthDecrementOfTitleViewInternal(mSecondaryTitle, paramWidth);
        } else {
            actionMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                   ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                       @Override
                                                                                       public void onGlobalLayout() {
                                                                                           actionMenuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                           int finalPadding = mToolbar.getPaddingEnd();
                                                                                           int paramWidth = actionMenuView.getWidth() + finalPadding;
                                                                                           updateWidthDecrementOfTitleViewInternal(mPrimaryTitle, paramWidth);
                                                                                           updateWidthDecrementOfTitleViewInternal(mSecondaryTitle, paramWidth);
                                                                                       }
                                                                                   });
        }
    }

    /**
     * The same guards as callDependentViewChangedOfTitleView: a null or detached title is skipped,
     * and only a BaseSinkTitleBehavior accepts the decrement.
     */
    private void updateWidthDecrementOfTitleViewInternal(@Nullable final TextView titleView, final int decrement) {
        if (titleView == null) {
            Log.w(TAG, "updateWidthDecrementOfTitleViewInternal, titleView is null !!!");
            return;
        }
        if (mRootCoordinatorLy.indexOfChild(titleView) < 0) {
            Log.w(TAG, "updateWidthDecrementOfTitleViewInternal, titleIndex < 0 !!!");
            return;
        }
        titleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                if (params == null || !(params instanceof CoordinatorLayout.LayoutParams)) {
                    Log.w(TAG, "updateWidthDecrementOfTitleViewInternal, params is null or not " +
                            "CoordinatorLayout.LayoutParams !!!");
                    return;
                }
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
                        .getBehavior();
                if (behavior == null || (!(behavior instanceof BaseSinkTitleBehavior))) {
                    Log.w(TAG, "updateWidthDecrementOfTitleViewInternal, behavior is null or not " +
                            "BaseSinkTitleBehavior4 !!!");
                    return;
                }
                ((BaseSinkTitleBehavior) behavior).setCollapsedTitleWidthDecrement(decrement);
                // Repositions the title right after the decrement is stored, so the new width
                // takes effect without waiting for the app bar to move.
                behavior.onDependentViewChanged(mRootCoordinatorLy, titleView, mAppBarLy);
            }
        });
    }

    /**
     * new Handler() binds to the looper of the thread building the activity, which is the main
     * thread, so onChange runs there. Any change to the watched setting repeats the full check,
     * and selfChange is not used.
     */
    private final ContentObserver mOneHandedStateMonitor = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            JudgeTheSystemModeThenUpdateSinkState();
        }
    };

    /**
     * Disable collapsing/expanding.
     */
    @MainThread
    public void disableSinking() {
            // Scroll flags of 0 stop the collapsing toolbar from scrolling with the content.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                    mCollapsingToolbarLy.getLayoutParams();
            int newLevel = 0;
            params.setScrollFlags(newLevel);
            mCollapsingToolbarLy.setLayoutParams(params);
            CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams)
                    mAppBarLy.getLayoutParams();
            // Assigns the app bar height dimension to the app bar's height field, and then asks
            // the app bar to collapse with the default animation.
            int appBarHeight = getResources().getDimensionPixelSize(R.dimen.mfvc_appbar_height);
            params1.height = appBarHeight;
            mAppBarLy.setExpanded(false);
        }

    /**
     * disableSinking(a new one), controls the sinking behaviour dynamically and realtimely,
     * Not only restricts manual scrolling, but also forbids your program to scroll appBar,
     * like followings function:<br>
     * <pre>
     * {@link BaseSinkActivity#initPageSinkStatus(boolean)}
     * {@link BaseSinkActivity#disableSinking()}
     * </pre>
     *
     * @param disableSinking true to disable sinking, false enable it again.
     */
    @MainThread
    public void disableSinkingExt(final boolean disableSinking) {
        Log.d(TAG, "disableSinkingExt in:disable= " + disableSinking);
        // A request for the state already recorded is ignored, so repeated lock checks do not
        // register extra listeners.
        if (disableSinking == mDisableSinkingStatus) {
            return;
        }
        if (disableSinking) {
            // The flag is set at once, even when the behavior change waits for layout, so
            // getDisableSinkingStatus reports the requested state before it takes effect.
            mDisableSinkingStatus = true;
            if (ViewCompat.isLaidOut(mAppBarLy)) {
                // Locking needs both parts: canDrag=false stops touch drags on the app bar itself,
                // and refusing nested scroll stops scrolling children from moving it.
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
                setAppBarAcceptNestedScroll(false);
            } else {
                // Before the app bar's first layout, the change is deferred to a global layout
                // listener that removes itself before acting, so it runs only once.
                mAppBarLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAppBarLy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                        setAppBarAcceptNestedScroll(false);
                    }
                });
            }
        } else {
            // Unlocking clears the drag veto and accepts nested scroll again, deferred in the same
            // way when the app bar is not laid out yet.
            mDisableSinkingStatus = false;
            if (ViewCompat.isLaidOut(mAppBarLy)) {
                setAppBarDragCallback(null);
                setAppBarAcceptNestedScroll(true);
            } else {
                mAppBarLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAppBarLy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setAppBarDragCallback(null);
                        setAppBarAcceptNestedScroll(true);
                    }
                });
            }
        }
    }

    /**
     * Get current appBar expand state.
     *
     * @return appBar expand state. {@link #APPBAR_STATE_IDLE}, {@link #APPBAR_STATE_COLLAPSED},
     * {@link #APPBAR_STATE_EXPANDED}, {@link #APPBAR_STATE_EXPANDED_ACROSS_BOUNDARY}.
     */
    public int getAppBarExpandState() {
        // With a top of 0, the app bar counts as pulled past its boundary when its bottom exceeds
        // the app bar height dimension plus its total scroll range. For example, with a height of
        // 200 and a range of 300, a bottom of 520 gives the across state.
        boolean across = false;
        final int topOffset = mAppBarLy.getTop();
        final int totalScrollRange = mAppBarLy.getTotalScrollRange();
        if (topOffset == 0) {
            final int appBarHeight = getResources().getDimensionPixelSize(R.dimen.mfvc_appbar_height);
            if (mAppBarLy.getBottom() > appBarHeight + totalScrollRange) {
                across = true;
            }
        }

        final int finalExpandState;
        // The top offset is 0 or negative. For example, with a range of 300, a top of -300 means
        // collapsed and a top of -120 means idle; any top of 0 counts as expanded, with or without
        // the across flag.
        if (topOffset == 0) {
            if (across) {
                finalExpandState = APPBAR_STATE_EXPANDED_ACROSS_BOUNDARY;
            } else {
                finalExpandState = APPBAR_STATE_EXPANDED;
            }
        } else if (Math.abs(topOffset) == totalScrollRange) {
            finalExpandState = APPBAR_STATE_COLLAPSED;
        } else {
            finalExpandState = APPBAR_STATE_IDLE;
        }
        return finalExpandState;
    }

    /**
     * Returns the last requested lock state, which may still be waiting for layout.
     */
    public boolean getDisableSinkingStatus() {
        return mDisableSinkingStatus;
    }

    /**
     * Init page sink status.
     * Expands or collapses the app bar without animation and lays out the title views again.
     *
     * @param expanded true if sink, or else.
     */
    public void initPageSinkStatus(boolean expanded) {
        // Jumps without animation; the title updates are posted, and a null or detached secondary
        // title is logged and skipped.
        mAppBarLy.setExpanded(expanded, false);
        callDependentViewChangedOfTitleView(mPrimaryTitle);
        callDependentViewChangedOfTitleView(mSecondaryTitle);
    }

    /**
     * See {@link #initTitleView(String, String, boolean, boolean, boolean)}.
     *
     * @param primaryText     input primaryText
     * @param secondaryText   input secondaryText
     * @param isLabelIconShow if showing labelIcon
     * @param isDirectToSing  whether animation transferring to directSing
     * @param isCollapsible   whether sinking or not
     */
    @MainThread
    public void initSearchTitleView(@NonNull String primaryText, @Nullable String secondaryText,
                                    boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible) {
        // Passes isOptimizeForPad=true, so the start margin is the extra-large padding whatever
        // the label icon flag says.
        initTitleViewInternal(primaryText, secondaryText, isLabelIconShow, isDirectToSing,
                isCollapsible, true);
    }

    /**
     * See {@link #initTitleView(String)}.
     *
     * @param primaryTextResId input primaryTextResId
     * @see #initTitleView(String)
     */
    public void initTitleView(@StringRes int primaryTextResId) {
        // getString throws Resources.NotFoundException for an unknown id; the call then falls
        // through to the single-title init.
        String primaryText = getString(primaryTextResId);
        initTitleView(primaryText, null);
    }

    /**
     * ret true 说明appbar已完全展开，否则是折叠或正在折叠/展开动画中
     */
    public boolean isAppBarLyFullyExpanded() {
        // Also true while the app bar is pulled past its boundary, since that state has a top of 0
        // as well.
        int currentOffset = mAppBarLy.getTop();
        return currentOffset == 0;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Android calls this only for configuration changes the activity handles itself; for
        // example, a rotation to landscape then locks sinking.
        super.onConfigurationChanged(newConfig);
        JudgeTheSystemModeThenUpdateSinkState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initActionBar and initView look up the toolbar, root
        // layout and app bar by id.
        super.setContentView(R.layout.activity_base_sink_layout);
        initActionBar();
        initView();
        mActivityCommon = new ActivityCommon(this);
        mActivityCommon.onCreate();
        // Runs last, because the check it performs uses mAppBarLy from initView.
        initOneHandStatusChangeObserver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivityCommon.onDestroy();
        // Stops setting-change callbacks once the activity is destroyed.
        getContentResolver().unregisterContentObserver(mOneHandedStateMonitor);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Entering or leaving multi-window mode repeats the lock check.
        JudgeTheSystemModeThenUpdateSinkState();
    }

    public void updatePrimaryTitleTextColor(final int color) {
        if (mPrimaryTitle != null) {
            mPrimaryTitle.setTextColor(color);
            Log.d(TAG, "updatePrimaryTitleTextColor. color = " + color);
        }
        if (mPrimaryTitle == null) {
            return;
        }
        // The color is set on the view and also passed to the title behavior, which is then asked
        // to reposition the title at once, synchronously.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mPrimaryTitle.getLayoutParams();
        if (params == null) {
            Log.d(TAG, "updatePrimaryTitleTextColor, params is null or not " +
                    "CoordinatorLayout.LayoutParams!");
            return;
        }
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior == null || (!(behavior instanceof BaseSinkTitleBehavior))) {
            Log.d(TAG, "updatePrimaryTitleTextColor, behavior is null or not BaseSinkTitleBehavior!");
            return;
        }
        ((BaseSinkTitleBehavior) behavior).setPrimaryTitleTextColor(color);
        behavior.onDependentViewChanged(mRootCoordinatorLy, mPrimaryTitle, mAppBarLy);
    }

    /**
     * See {@link #updateTitleView(String, String, boolean, boolean, boolean)}.
     *
     * @param primaryText     input primaryText
     * @param secondaryText   input secondaryText
     * @param isLabelIconShow if showing labelIcon
     * @param isDirectToSing  whether animation transferring to directSing
     * @param isCollapsible   whether sinking or not
     */
    @MainThread
    public void updateSearchTitleView(@NonNull String primaryText, @Nullable String secondaryText,
                                      boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible) {
        updateTitleViewInternal(primaryText, secondaryText, isLabelIconShow, isDirectToSing,
                isCollapsible, true);
    }

    /**
     * Just update the text for the primary title view or the secondary title view
     * only if your title view is not null.
     *
     * @param primaryText   primary title
     * @param secondaryText secondary title
     */
    @MainThread
    public void updateTitleText(@Nullable String primaryText, @Nullable String secondaryText) {
        // Null arguments leave the matching title unchanged, and no emptiness check is made. The
        // behaviors keep the texts they were built with; use updateTitleView to rebuild them.
        if (primaryText != null) {
            if (mPrimaryTitle != null) {
                mPrimaryTitle.setText(primaryText);
            }
        }
        if (secondaryText != null) {
            if (mSecondaryTitle != null) {
                mSecondaryTitle.setText(secondaryText);
            }
        }
    }

    /**
     * Rebuilds the title views with the given texts. See {@link BaseSinkTitleBehavior}.
     *
     * @param primaryText     input primaryText
     * @param secondaryText   input secondaryText
     * @param isLabelIconShow if showing labelIcon
     * @param isDirectToSing  whether animation transferring to directSing
     * @param isCollapsible   whether sinking or not
     */
    @MainThread
    public void updateTitleView(@NonNull String primaryText, @Nullable String secondaryText,
                                boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible) {
        // Same as updateSearchTitleView, but with the icon-dependent start margin
        // (isOptimizeForPad=false).
        updateTitleViewInternal(primaryText, secondaryText, isLabelIconShow, isDirectToSing,
                isCollapsible, false);
    }

    /**
     * see {@link #initTitleView(String, String)}.
     *
     * @param primaryText input primaryText
     * @see #initTitleView(String, String)
     */
    public void initTitleView(@NonNull String primaryText) {
        // A null secondary text gives a single title with the single-title behavior.
        initTitleView(primaryText, null);
    }

    /**
     * See {@link #initTitleView(String, String, boolean, boolean, boolean)} .
     *
     * @param primaryTextResId   input primaryTextResId
     * @param secondaryTextResId input secondaryTextResId
     * @see #initTitleView(String, String, boolean, boolean, boolean)
     */
    public void initTitleView(@StringRes int primaryTextResId, @StringRes int secondaryTextResId) {
        String primaryText = getString(primaryTextResId);
        String secondaryText = getString(secondaryTextResId);
        // Both resource strings are resolved before init; an empty secondary string gives a single
        // title.
        initTitleView(primaryText, secondaryText);
    }

    /**
     * See {@link #initTitleView(String, String, boolean, boolean, boolean)} .
     *
     * @param primaryText   input primaryText
     * @param secondaryText input secondaryText
     * @see #initTitleView(String, String, boolean, boolean, boolean)
     */
    public void initTitleView(@NonNull String primaryText, @Nullable String secondaryText) {
        // Defaults: label icon shown, direct-to-sing and collapsible both true.
        initTitleView(primaryText, secondaryText, true, true, true);
    }

    /**
     * Creates the sinking title views, or updates their texts if they already exist.
     *
     * @param primaryText     input primaryText
     * @param secondaryText   input secondaryText
     * @param isLabelIconShow if showing labelIcon
     * @param isDirectToSing  whether animation transferring to directSing
     * @param isCollapsible   whether sinking or not
     */
    @MainThread
    public void initTitleView(@NonNull String primaryText, @Nullable String secondaryText,
                              boolean isLabelIconShow, boolean isDirectToSing, boolean isCollapsible) {
        // Non-pad variant: the start margin depends on isLabelIconShow.
        initTitleViewInternal(primaryText, secondaryText, isLabelIconShow, isDirectToSing,
                isCollapsible, false);
    }
}
