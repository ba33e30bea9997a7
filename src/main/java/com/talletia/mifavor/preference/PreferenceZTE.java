/*
 * A preference row that adds an optional status text and an indicator view inside the row's widget
 * frame. The status comes from a styled attribute at construction or from setStatus, and it is
 * shown only when non-empty. The enabled state, indicator choice and a pending status width are
 * kept in fields so that onBindView can reapply them to whatever row view it is given. Setters
 * called before any bind have no views to touch, so they only store the value, and the next
 * onBindView applies it.
 */
package com.talletia.mifavor.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.extres.R;

public class PreferenceZTE extends Preference{
    private static final String TAG = "PreferenceZTE";

    /**
     * Views from the most recently bound row; they stay null until onBindView finds them.
     */
    private TextView statusView;
    private TextView summaryView;
    private View indicator;

    private boolean mIsShowIndicator = true;
    private CharSequence mStatus;
    private Context mContext;
    /**
     * A value of -1 means no pending width; any other value is applied by onBindView to the status
     * view.
     */
    private int mStatusWidth = -1;

    /**
     * Mirrors the enabled state so that a newly bound status view can be set to match it.
     */
    private boolean mEnabled = true;

    @SuppressLint("RestrictedApi")
    private void initPrefrenceStatus(Context context, AttributeSet attrs) {
        mContext = context;
        // The typed array must be recycled once the status has been read; getString yields null
        // when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PreferenceZTE);
        mStatus = array.getString(R.styleable.PreferenceZTE_status);
        array.recycle();
    }

    public CharSequence getStatus() {
        return mStatus;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        summaryView = view.findViewById(android.R.id.summary);

        LinearLayout widgetFrame = view.findViewById(android.R.id.widget_frame);
        // Without a widget frame, neither the status nor the indicator can be found, so only the
        // summary lookup above takes effect.
        if (widgetFrame == null) {
            return;
        }
        statusView = widgetFrame.findViewById(com.talletia.extres.R.id.status);
        if(null != statusView) {
            CharSequence status = getStatus();
            // A null or empty status hides the view with GONE, so it takes no space in the row.
            if (!TextUtils.isEmpty(status)) {
                statusView.setText(status);
                statusView.setVisibility(View.VISIBLE);
                statusView.setEnabled(mEnabled);
                // Applies a width that setStatusViewWidth stored before any status view was bound.
                if(-1 != mStatusWidth) {
                    ViewGroup.LayoutParams params = statusView.getLayoutParams();
                    params.width = mStatusWidth;
                    statusView.setLayoutParams(params);
                    Log.d(TAG, "onBindView the width of statusView = " + statusView.getLayoutParams().width);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }
        } else {
            Log.w(TAG, "onBindView statusView = " + statusView);
        }

        indicator = widgetFrame.findViewById(com.talletia.extres.R.id.indicator);
        if (indicator != null) {
            // Reapplies the stored choice, since showIndicator may have been called before this
            // view existed.
            if (mIsShowIndicator) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }else {
            Log.w(TAG, "onBindView indicator = " + indicator);
        }
    }

    /**
     * 设置是否可用
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Before the first bind there is no status view, so only mEnabled keeps the value for
        // onBindView.
        if(statusView != null) {
            statusView.setEnabled(enabled);
        }
        mEnabled = enabled;
    }

    /**
    * 设置状态
    */
    public void setStatus(CharSequence status) {
        mStatus = status;
        if(null != statusView) {
            statusView.setText(status);
        }
        // Triggers a rebind, which reruns onBindView so visibility also follows the new status,
        // for example hiding the view when the status is set to empty.
        notifyChanged();
    }
    public void setStatusViewWidth(int width) {
        // With a bound view, the width is applied at once and not stored; otherwise it is saved in
        // mStatusWidth for the next onBindView.
        if(null != statusView) {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.width = width;
            statusView.setLayoutParams(params);
            Log.d(TAG, "setStatusViewWidth the width of statusView = " + statusView.getLayoutParams().width);
        } else {
            Log.i(TAG, "setStatusViewWidth statusView = " + statusView);
            mStatusWidth = width;
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        // This only ever makes the summary visible; an empty summary leaves the current visibility
        // unchanged here.
        if (!TextUtils.isEmpty(summary) && summaryView != null) {
            summaryView.setVisibility(View.VISIBLE);
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummary(int summaryResId) {
        // The resource is resolved only to test for empty text; every constructor sets mContext
        // before this can run.
        String summary = mContext.getString(summaryResId);
        if (summary != null && summary.length() > 0 && summaryView != null) {
            summaryView.setVisibility(View.VISIBLE);
        }
        super.setSummary(summaryResId);
    }
    /**
     * 设置是否显示 箭头
     * @param isVisible
     */
    public void showIndicator(boolean isVisible){

        // The indicator is null before the first bind, but the flag is stored either way for
        // onBindView.
        if (indicator != null) {
            if (isVisible) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
        mIsShowIndicator = isVisible;

        Log.d(TAG, "show Indicator out. indicator = " + indicator + ", isVisible = " + isVisible + ", mIsShowIndicator = " + mIsShowIndicator);
    }

    public PreferenceZTE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPrefrenceStatus(context,attrs);
    }

    public PreferenceZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPrefrenceStatus(context,attrs);
    }

    public PreferenceZTE(Context context, AttributeSet attrs) {
        // Supplies a library-defined default style attribute for inflation from XML.
        this(context, attrs, R.attr.preferenceStyleZTE);
        initPrefrenceStatus(context,attrs);
    }

    public PreferenceZTE(Context context) {
        super(context);
        mContext = context;
        // This constructor reads no attributes and starts with an empty status, which onBindView
        // treats as hidden.
        mStatus = "";
    }
}
