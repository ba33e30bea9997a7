/*
 * Sizes and moves a primary and a secondary page title as an AppBarLayout scrolls. The constructor
 * fills the sizing fields through loadCommonParameters, which measures the title strings and reads
 * resource dimensions. On each AppBarLayout change, onDependentViewChanged turns the bar's
 * position into an expansion ratio, an interpolated font size and a text height, then passes them
 * to the subclass hook. If a resource check fails, loadCommonParameters stops early and the
 * vertical range stays zero, so every later change returns false. The AppBarLayout's total scroll
 * range is read once and cached.
 */
package com.talletia.mifavor.androidx.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.talletia.extres.R;
import com.talletia.mifavor.utils.SinkUtils;

/**
 * Base behavior that resizes and moves the primary and secondary titles of a group page
 * while the AppBarLayout scrolls.
 *
 * @see BaseSinkTitleBehavior
 */
public abstract class BaseSinkGroupTitleBehavior extends BaseSinkTitleBehavior {
    public static final String GROUP_LOG_TAG = "BS#BGroupTitleBehavior";
    protected static final boolean DEBUG = false;

    protected String mPrimaryTitleText;

    protected String mSecondaryTitleText;

    protected int mPrimaryTitleTextColor;

    protected int mPrimaryTitleSinkTextColor;

    /**
     * -1 means not read yet. The first onDependentViewChanged call fills it from the AppBarLayout,
     * and later calls reuse it.
     */
    protected int mAppBarTotalScrollRange = -1;

    protected int mToolbarHeight = 0;

    protected int mStatusBarHeight = 0;

    protected int mAppBarHeight = 0;

    protected int mMinPrimaryTitleFontSize = 0;

    protected int mMaxPrimaryTitleFontSize = 0;

    protected int mMinPrimaryTitleHeight = 0;

    /**
     * This is the primary title height at the largest font. When the title does not fit on one
     * line, it becomes two line heights plus PADDING_MAGIC.
     */
    protected int mMaxPrimaryTitleHeight = 0;

    protected int mSecondaryTitleHeight = 0;

    /**
     * Starts equal to mSecondaryTitleHeight and is doubled plus PADDING_MAGIC when the secondary
     * title does not fit in one line.
     */
    protected int mMaxSecondaryTitleHeight = 0;

    /**
     * Set from getTitleTotalTranslationRangeY. A value at or below COMPARE_THRESHOLD makes
     * onDependentViewChanged return false.
     */
    protected float mTitleTotalTranslationRangeY = 0;

    /**
     * Equals the left padding chosen for the page kind minus the sink expanded title padding.
     */
    protected float mTitleTotalTranslationRangeX = 0;

    /**
     * This offset centres the primary title in the toolbar height. It centres the title alone, or
     * stacked with the secondary title when there is one.
     */
    protected float mMinPrimaryTitleTranslationY = 0;

    protected float mMinSecondaryTitleTranslationY = 0;

    /**
     * Stays -1 until the first change. It then becomes toolbar height plus the total scroll range,
     * unless it was already set.
     */
    protected int mMaxAppBarLayoutBottom = -1;

    // If the length of title is greater than this, they will be shown in line-2
    protected int mPrimaryTitleWidth = 0;

    /**
     * Set equal to the primary width, so both titles wrap against the same limit.
     */
    protected int mSecondaryTitleWidth = 0;

    public BaseSinkGroupTitleBehavior(@NonNull Context context,
            boolean hasLeadingIcon,
            boolean hasSecondaryTitle,
            boolean expandedStatus,
            @NonNull String primaryTitle,
            @NonNull String secondaryTitle) {

        // Starts with a zero collapsed-title width decrement, which
        // setCollapsedTitleWidthDecrement can change later.
        super(0);
        // The titles are stored before loadCommonParameters runs, because it measures them to
        // decide between one and two lines.
        mPrimaryTitleText = primaryTitle;
        mSecondaryTitleText = secondaryTitle;
        loadCommonParameters(context, hasLeadingIcon, hasSecondaryTitle, expandedStatus);
    }

    /**
     * Each failed check logs a warning and returns. Every field after that point keeps its current
     * value, which is the field default when called from the constructor.
     */
    public final void loadCommonParameters(Context context, boolean hasLeadingIcon, boolean hasSecondaryTitle, boolean expandedStatus) {
        Resources resources = context.getResources();
        // The status bar height is looked up by name among the framework's dimensions. An id of 0
        // means it was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id <= 0) {
            Log.w(GROUP_LOG_TAG, "getCommonParameters, status_bar_height not found !!!");
            return;
        }
        mStatusBarHeight = resources.getDimensionPixelSize(id);
        mToolbarHeight = resources.getDimensionPixelSize(R.dimen.mfvc_appbar_height);
        mAppBarHeight = resources.getDimensionPixelSize(R.dimen.mfvc_appbar_sink_expanded_height);
        // The expanded app bar must be taller than toolbar plus status bar. Otherwise nothing
        // below is computed.
        if (mAppBarHeight <= mToolbarHeight + mStatusBarHeight) {
            Log.w(GROUP_LOG_TAG, "getCommonParameters, Invalid Height of App Bar !!!");
            return;
        }
        mMinPrimaryTitleFontSize =
                resources.getDimensionPixelSize(R.dimen.mfvc_appbar_primary_font_size_dp);
        mMaxPrimaryTitleFontSize =
                resources.getDimensionPixelSize(R.dimen.mfvc_appbar_sink_primary_font_size_dp);
        int secondaryTextSize = resources.getDimensionPixelSize(R.dimen.mfvc_secondary_font02_size_dp);
        // The minimum must not exceed the maximum, so the interpolation in onDependentViewChanged
        // grows from min to max as the bar expands.
        if (mMinPrimaryTitleFontSize <= 0 ||
                mMaxPrimaryTitleFontSize <= 0 ||
                mMaxPrimaryTitleFontSize < mMinPrimaryTitleFontSize ||
                secondaryTextSize <= 0) {
            Log.w(GROUP_LOG_TAG, "getCommonParameters, Invalid font size of title !!!");
            return;
        }
        mMinPrimaryTitleHeight = SinkUtils.calculateTextHeight(mMinPrimaryTitleFontSize);
        mMaxPrimaryTitleHeight = SinkUtils.calculateTextHeight(mMaxPrimaryTitleFontSize);
        mPrimaryTitleWidth = SinkUtils.calculateTitleViewWidth(context);
        mSecondaryTitleWidth = mPrimaryTitleWidth;
        // A title wider than the view at the largest font counts as two lines. For example, a 40
        // px line height becomes 2*40+6 = 86.
        if (SinkUtils.calculateDesiredTextWidth(mPrimaryTitleText, mMaxPrimaryTitleFontSize) >
                mPrimaryTitleWidth) {
            mMaxPrimaryTitleHeight = 2 * mMaxPrimaryTitleHeight + PADDING_MAGIC;
        }
        mSecondaryTitleHeight = SinkUtils.calculateTextHeight(secondaryTextSize);
        mMaxSecondaryTitleHeight = mSecondaryTitleHeight;
        if (SinkUtils.calculateDesiredTextWidth(mSecondaryTitleText, secondaryTextSize) > mSecondaryTitleWidth) {
            mMaxSecondaryTitleHeight = 2 * mMaxSecondaryTitleHeight + PADDING_MAGIC;
        }
        // Expanded status and the no-icon case both use the extra-large padding. The icon-to-text
        // padding is used only for a leading icon without expanded status.
        if (expandedStatus) {
            mTitleTotalTranslationRangeX =
                    resources.getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
        } else if (hasLeadingIcon) {
            mTitleTotalTranslationRangeX =
                    resources.getDimensionPixelSize(R.dimen.mfvc_list_ic_txt_left_padding);
        } else {
            mTitleTotalTranslationRangeX =
                    resources.getDimensionPixelSize(R.dimen.mfvc_xlarge_padding);
        }
        mTitleTotalTranslationRangeX -=
                resources.getDimensionPixelSize(R.dimen.mfvc_sink_expanded_title_padding);
        // With a secondary title and no expanded status, both titles are centred together. For
        // example, toolbar 56, primary 20 and secondary 16 give (56-36)/2 = 10.
        if (expandedStatus) {
            mMinPrimaryTitleTranslationY =
                    ((float) mToolbarHeight - (float) mMinPrimaryTitleHeight) / 2f;
        } else if (hasSecondaryTitle) {
            mMinPrimaryTitleTranslationY =
                    ((float) mToolbarHeight - (float) (mMinPrimaryTitleHeight + mSecondaryTitleHeight)) / 2f;
        } else {
            mMinPrimaryTitleTranslationY =
                    ((float) mToolbarHeight - (float) mMinPrimaryTitleHeight) / 2f;
        }
        // Places the secondary title under the primary. With the numbers above, (56+20-16)/2 = 30,
        // which is exactly where the 20 px primary title starting at 10 ends.
        mMinSecondaryTitleTranslationY =
                ((float) mToolbarHeight + (float) mMinPrimaryTitleHeight - (float) mSecondaryTitleHeight) / 2f;
        // Called last, so the subclass can use the heights and offsets computed above.
        mTitleTotalTranslationRangeY = getTitleTotalTranslationRangeY();
        mPrimaryTitleTextColor = resources.getColor(R.color.mfv_common_acb_txt);
        mPrimaryTitleSinkTextColor = resources.getColor(R.color.mfv_common_acb_sink_txt);
    }

    /**
     * Returns the total range of translation in vertical orientation.
     * Subclass needs to override this method to provide correct value.
     *
     * @return The total range in pixels
     */
    public abstract float getTitleTotalTranslationRangeY();

    /**
     * Called after this Behavior is dependent view changed.
     */
    public abstract boolean onCustomDependentViewChanged(@NonNull CoordinatorLayout parent,
            @NonNull View child,
            @NonNull View directTargetChild,
            float appBarTranslationRatio,
            int newAppBarLayoutTop,
            int newAppBarBottom,
            float fontSize,
            int titleHeight);

    /**
     * The ratio is 1 when fully expanded (top 0) and 0 when fully collapsed (top equals minus the
     * range). For example, a range of 200 and a top of -50 give 150/200 = 0.75.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (mTitleTotalTranslationRangeY <= COMPARE_THRESHOLD) {
            Log.w(GROUP_LOG_TAG, "onDependentViewChanged, Invalid scroll Range of page title !!!");
            return false;
        }
        AppBarLayout appBarLayout = (AppBarLayout) dependency;
        if (mAppBarTotalScrollRange < 0) {
            mAppBarTotalScrollRange = appBarLayout.getTotalScrollRange();
            if (mMaxAppBarLayoutBottom < 0) {
                mMaxAppBarLayoutBottom = mToolbarHeight + mAppBarTotalScrollRange;
            }
        }
        // These defaults describe the collapsed state and are passed on unchanged when the app bar
        // cannot scroll.
        float finalRatio = 0;
        int currentTop = 0;
        int currentBottom = 0;
        float fontSize = mMinPrimaryTitleFontSize;
        int textHeight = mMinPrimaryTitleHeight;
        if (mAppBarTotalScrollRange > 0) {
            currentTop = appBarLayout.getTop();
            finalRatio = (float)
                    (appBarLayout.getTop() + mAppBarTotalScrollRange) / (float) mAppBarTotalScrollRange;
            currentBottom = appBarLayout.getBottom();
            // Linear interpolation between the two font sizes. For example, min 20, max 32 and
            // ratio 0.75 give 20 + 12*0.75 = 29.
            fontSize = (float) mMinPrimaryTitleFontSize +
                    ((float) mMaxPrimaryTitleFontSize - (float) mMinPrimaryTitleFontSize) *
                            finalRatio;
            textHeight = SinkUtils.calculateTextHeight(fontSize);
            // Line wrapping is checked again at the current font size, so the reported height can
            // switch between one and two lines mid-scroll.
            if (SinkUtils.calculateDesiredTextWidth(mPrimaryTitleText, fontSize) >
                    mPrimaryTitleWidth) {
                textHeight = 2 * textHeight + PADDING_MAGIC;
            }
        }
        // The AppBarLayout itself is passed as directTargetChild.
        return onCustomDependentViewChanged(
                parent,
                child,
                dependency,
                finalRatio,
                currentTop,
                currentBottom,
                fontSize,
                textHeight);
    }

}
