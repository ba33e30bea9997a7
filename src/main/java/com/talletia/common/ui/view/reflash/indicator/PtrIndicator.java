package com.talletia.common.ui.view.reflash.indicator;

/**
 * Where the pull stands: the content's offset from the top and the header's height. A pull
 * beyond 1.2 header heights starts a refresh when released.
 */
public class PtrIndicator {
    public static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private int mCurrentPos;
    private int mHeaderHeight;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = Math.max(0, pos);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getOffsetToRefresh() {
        return (int) (mHeaderHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    /** How far the pull has gone towards a refresh, 0 to 1 and beyond. */
    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / getOffsetToRefresh();
    }
}
