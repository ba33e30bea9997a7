package com.talletia.common.ui.view.reflash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.common.R;
import com.talletia.common.ui.view.reflash.indicator.PtrIndicator;

/**
 * The classic header: what the pull will do (pull down, release, refreshing, done) and, when a
 * key names the list, the time of its last refresh, kept under that key.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
    private static final String SHARED_PREFERENCE_NAME = "ptr_classic_last_update";

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private String mLastUpdateTimeKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = Math.round(getResources().getDisplayMetrics().density * 12);
        setPadding(0, padding, 0, padding);
        mTitle = new TextView(context);
        mLastUpdate = new TextView(context);
        addView(mTitle);
        addView(mLastUpdate);
        mTitle.setText(R.string.ptr_pull_down_to_refresh);
        showLastUpdate();
    }

    public void setLastUpdateTimeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            mLastUpdateTimeKey = key;
            showLastUpdate();
        }
    }

    /** The key is the object's class name. */
    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void showLastUpdate() {
        long last = mLastUpdateTimeKey == null ? -1 : prefs().getLong(mLastUpdateTimeKey, -1);
        if (last < 0) {
            mLastUpdate.setVisibility(GONE);
        } else {
            mLastUpdate.setVisibility(VISIBLE);
            mLastUpdate.setText(getContext().getString(R.string.ptr_last_update,
                    DateFormat.getTimeFormat(getContext()).format(last)));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText(R.string.ptr_pull_down_to_refresh);
        showLastUpdate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText(R.string.ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText(R.string.ptr_refresh_complete);
        if (mLastUpdateTimeKey != null) {
            prefs().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            mTitle.setText(ptrIndicator.isOverOffsetToRefresh()
                    ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down_to_refresh);
        }
    }
}
