package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/history_item (one row of an RN app's version history: version name and date), as the data-binding compiler generates it: the views with ids,
 * the variables, and executeBindings, which shows the variables in their views.
 */
public class HistoryItemBinding extends ViewDataBinding {
    @NonNull
    private final TextView historyVersionName;
    @NonNull
    private final TextView historyPublishDate;
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    @Nullable
    private cn.com.talletia.router.appupdate.VersionInfoItem mItem;
    private long mDirtyFlags = -1L;

    public HistoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.historyVersionName = root.findViewById(R.id.history_version_name);
        this.historyPublishDate = root.findViewById(R.id.history_publish_date);
        invalidateAll();
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setItem(@Nullable cn.com.talletia.router.appupdate.VersionInfoItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public cn.com.talletia.router.appupdate.VersionInfoItem getItem() {
        return mItem;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        historyVersionName.setText(mItem == null ? null : mItem.getVersionName());
        historyPublishDate.setText(mItem == null ? null : mItem.getPublishDate());
        getRoot().setOnClickListener(mClickListener);
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.history_item, root, attachToRoot);
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.history_item, null, false);
    }

    @NonNull
    public static HistoryItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
