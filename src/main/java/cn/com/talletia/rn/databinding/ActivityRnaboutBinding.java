package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/activity_rnabout (an RN app's about screen: icon, name, version and its summary), as the data-binding compiler generates it: the views with ids,
 * the variables, and executeBindings, which shows the variables in their views.
 */
public class ActivityRnaboutBinding extends ViewDataBinding {
    @NonNull
    private final ImageButton aboutBack;
    @NonNull
    public final ImageView rnIcon;
    @NonNull
    private final TextView rnAboutAppName;
    @NonNull
    public final TextView version;
    @NonNull
    private final TextView rnAboutSummary;
    @Nullable
    private String mAppname;
    @Nullable
    private cn.com.talletia.router.appupdate.AppVersionInfo mInfo;
    private long mDirtyFlags = -1L;

    public ActivityRnaboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.aboutBack = root.findViewById(R.id.about_back);
        this.rnIcon = root.findViewById(R.id.rn_icon);
        this.rnAboutAppName = root.findViewById(R.id.rn_about_app_name);
        this.version = root.findViewById(R.id.version);
        this.rnAboutSummary = root.findViewById(R.id.rn_about_summary);
        invalidateAll();
    }

    public void setAppname(@Nullable String appname) {
        this.mAppname = appname;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public String getAppname() {
        return mAppname;
    }

    public void setInfo(@Nullable cn.com.talletia.router.appupdate.AppVersionInfo info) {
        this.mInfo = info;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public cn.com.talletia.router.appupdate.AppVersionInfo getInfo() {
        return mInfo;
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
        rnAboutAppName.setText(mAppname);
        version.setText(mInfo == null ? null : mInfo.getVersionName());
        rnAboutSummary.setText(mInfo == null ? null : mInfo.getSummary());
    }

    @NonNull
    public static ActivityRnaboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnabout, root, attachToRoot);
    }

    @NonNull
    public static ActivityRnaboutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnabout, null, false);
    }

    @NonNull
    public static ActivityRnaboutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
