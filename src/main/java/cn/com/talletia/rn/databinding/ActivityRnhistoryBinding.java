/*
 * Holds the views of the version-history screen's layout and shows the current version name from
 * an info object. setInfo stores the value and marks the binding dirty through RnDataBinding. On
 * the next frame executeBindings clears the flag and bindViews writes the name into the
 * current-version text. The version list is a public field that gets no data here, so the screen
 * must attach its own adapter. The static inflate and bind methods wrap DataBindingUtil for this
 * layout.
 */
package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/activity_rnhistory (the version history of an RN app: its current version and the list of earlier ones), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class ActivityRnhistoryBinding extends RnDataBinding {
    @NonNull
    private final ImageButton rnHistoryBack;
    @NonNull
    private final TextView rnHistoryCurrent;
    @NonNull
    public final RecyclerView versionList;
    @Nullable
    private cn.com.talletia.router.appupdate.AppVersionInfo mInfo;

    public ActivityRnhistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.rnHistoryBack = root.findViewById(R.id.rn_history_back);
        this.rnHistoryCurrent = root.findViewById(R.id.rn_history_current);
        // versionList is public so the screen can give it an adapter and a layout manager; the
        // other views stay private.
        this.versionList = root.findViewById(R.id.version_list);
    }

    public void setInfo(@Nullable cn.com.talletia.router.appupdate.AppVersionInfo info) {
        this.mInfo = info;
        markDirty();
    }

    @Nullable
    public cn.com.talletia.router.appupdate.AppVersionInfo getInfo() {
        return mInfo;
    }

    @Override
    protected void bindViews() {
        // A null info clears the text rather than keeping an earlier version name.
        rnHistoryCurrent.setText(mInfo == null ? null : mInfo.getVersionName());
    }

    @NonNull
    public static ActivityRnhistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnhistory, root, attachToRoot);
    }

    @NonNull
    public static ActivityRnhistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params set on the XML root are not applied.
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnhistory, null, false);
    }

    @NonNull
    public static ActivityRnhistoryBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
