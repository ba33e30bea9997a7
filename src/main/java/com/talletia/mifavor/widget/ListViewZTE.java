/*
 * A ListView whose width follows its content. On each measure it builds every adapter item, takes
 * the widest, adds horizontal padding, clamps the sum between a minimum and a maximum, and forces
 * that width exactly. The bounds default to 112 dp and 320 dp and can be overridden through the
 * mfvMinWidth and mfvMaxWidth style attributes read in the constructor.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.extres.R;
import com.talletia.mifavor.utils.Utils;

public class ListViewZTE extends android.widget.ListView {
    private int mMinWidth;
    private int mMaxWidth;

    public ListViewZTE(Context context) {
        this(context, null);
    }

    public ListViewZTE(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ListViewZTE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mMinWidth = Utils.dpToPx(getContext(), 112);
        mMaxWidth = Utils.dpToPx(getContext(), 320);
        // Index 0 of the returned array matches mfvMinWidth and index 1 matches mfvMaxWidth, in
        // the order of the int array; an attribute that is not set keeps its dp default.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                new int[]{R.attr.mfvMinWidth, R.attr.mfvMaxWidth}, defStyleAttr, defStyleRes);
        mMinWidth = a.getDimensionPixelSize(0, mMinWidth);
        mMaxWidth = a.getDimensionPixelSize(1, mMaxWidth);
        a.recycle();
    }

    // 得到listview中的所有item并测量水平宽度，取最大的一个作为ListView的水平宽度
    private int meathureWidthByChildren() {
        View view = null;
        int maxRawWidth = 0;
        // An adapter must be set before measuring, since getAdapter() is dereferenced. Each pass
        // builds every item, and a view is reused as convertView only for items of the same view
        // type. An empty adapter yields 0.
        int itemType = 0;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            int positionType = getAdapter().getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                view = null;
            }
            view = getAdapter().getView(i, view, this);
            // MeasureSpec.UNSPECIFIED used directly as a spec means size 0 in unspecified mode, so
            // each item reports its natural width.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (view.getMeasuredWidth() > maxRawWidth) {
                maxRawWidth = view.getMeasuredWidth();
            }
        }
        return maxRawWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: a widest item of 150 px with 16 px padding on each side gives 182; with
        // mMinWidth 224 and mMaxWidth 640 this rises to 224, while a sum of 700 would drop to 640.
        // The height spec is passed on unchanged.
        int width = meathureWidthByChildren() + getPaddingLeft() + getPaddingRight();
        if (width > mMaxWidth) {
            width = mMaxWidth;
        } else if (width < mMinWidth) {
            width = mMinWidth;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
