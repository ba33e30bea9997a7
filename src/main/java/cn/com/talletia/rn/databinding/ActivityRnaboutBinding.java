/*
 * Holds the views of the about screen's layout and shows an app name and a version info object in
 * them. Each setter stores its variable and calls markDirty from RnDataBinding, which asks for a
 * rebind instead of touching the views. When the rebind runs on a later frame, executeBindings
 * clears the dirty flag and calls bindViews, which copies the stored values into the text views. A
 * null info shows empty version and summary texts. The static inflate and bind methods return the
 * binding that DataBindingUtil creates or finds for this layout.
 */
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
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/activity_rnabout (an RN app's about screen: icon, name, version and its summary), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class ActivityRnaboutBinding extends RnDataBinding {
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

    /**
     * The superclass constructor has already requested a first rebind, but it runs on a later
     * frame, so these lookups are done before bindViews reads the fields.
     */
    public ActivityRnaboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.aboutBack = root.findViewById(R.id.about_back);
        this.rnIcon = root.findViewById(R.id.rn_icon);
        this.rnAboutAppName = root.findViewById(R.id.rn_about_app_name);
        this.version = root.findViewById(R.id.version);
        this.rnAboutSummary = root.findViewById(R.id.rn_about_summary);
    }

    /**
     * Only stores the name; the text view changes when the requested rebind runs or when
     * executePendingBindings is called, not at once.
     */
    public void setAppname(@Nullable String appname) {
        this.mAppname = appname;
        markDirty();
    }

    @Nullable
    public String getAppname() {
        return mAppname;
    }

    public void setInfo(@Nullable cn.com.talletia.router.appupdate.AppVersionInfo info) {
        this.mInfo = info;
        markDirty();
    }

    @Nullable
    public cn.com.talletia.router.appupdate.AppVersionInfo getInfo() {
        return mInfo;
    }

    /**
     * Writes all three texts on every pass, because the single dirty flag does not say which
     * variable changed.
     */
    @Override
    protected void bindViews() {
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
