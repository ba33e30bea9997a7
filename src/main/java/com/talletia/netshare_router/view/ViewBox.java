package com.talletia.netshare_router.view;

/**
 * The box that the laid-out node views take: the least left and top, the greatest right and
 * bottom. clear() empties it so that the next views set every side.
 */
public class ViewBox {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public ViewBox() {
        clear();
    }

    public void clear() {
        left = Integer.MAX_VALUE;
        top = Integer.MAX_VALUE;
        right = Integer.MIN_VALUE;
        bottom = Integer.MIN_VALUE;
    }
}
