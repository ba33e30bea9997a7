/*
 * Binds one row of the version-history list: a version item's name and publish date, plus a click
 * listener for the whole row. Callers set the item and the listener, and each setter marks the
 * binding dirty through RnDataBinding. When the rebind runs, bindViews writes both texts and puts
 * the listener on the root view. A null item shows two empty texts. The static inflate and bind
 * methods wrap DataBindingUtil for this layout.
 */
package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/history_item (one row of an RN app's version history: version name and date), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class HistoryItemBinding extends RnDataBinding {
    @NonNull
    private final TextView historyVersionName;
    @NonNull
    private final TextView historyPublishDate;
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    @Nullable
    private cn.com.talletia.router.appupdate.VersionInfoItem mItem;

    public HistoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.historyVersionName = root.findViewById(R.id.history_version_name);
        this.historyPublishDate = root.findViewById(R.id.history_publish_date);
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        markDirty();
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * In a list the rebind waits for the next frame; a caller that needs the row filled at once
     * calls executePendingBindings after setting the item.
     */
    public void setItem(@Nullable cn.com.talletia.router.appupdate.VersionInfoItem item) {
        this.mItem = item;
        markDirty();
    }

    @Nullable
    public cn.com.talletia.router.appupdate.VersionInfoItem getItem() {
        return mItem;
    }

    /**
     * The listener goes on the root so that a tap anywhere in the row fires it. A null listener
     * removes any earlier one, which matters when a recycled row is bound again.
     */
    @Override
    protected void bindViews() {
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
