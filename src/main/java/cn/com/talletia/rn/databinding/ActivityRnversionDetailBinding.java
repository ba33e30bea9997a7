/*
 * Holds the views of one version's detail screen and shows two plain strings in them, the
 * version's name and its notes. Each setter stores a string and calls markDirty, and several
 * setters in a row lead to a single pending rebind. executeBindings in RnDataBinding then clears
 * the dirty flag, and bindViews copies both strings into their text views. aboutDetailGoHistory is
 * public so the screen can give it a click listener. The static inflate and bind methods go
 * through DataBindingUtil for this layout.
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
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/activity_rnversion_detail (one version of an RN app: its name and what it brought), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class ActivityRnversionDetailBinding extends RnDataBinding {
    @NonNull
    private final ImageButton rnVersionBack;
    @NonNull
    private final TextView rnVersionName;
    @NonNull
    private final TextView rnVersionInfo;
    @NonNull
    public final TextView aboutDetailGoHistory;
    @Nullable
    private String mVersionInfo;
    @Nullable
    private String mVersionName;

    /**
     * Each view is found by id once; bindViews later uses only the name and info views.
     */
    public ActivityRnversionDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.rnVersionBack = root.findViewById(R.id.rn_version_back);
        this.rnVersionName = root.findViewById(R.id.rn_version_name);
        this.rnVersionInfo = root.findViewById(R.id.rn_version_info);
        this.aboutDetailGoHistory = root.findViewById(R.id.about_detail_go_history);
    }

    /**
     * versionInfo is the text shown under the name; null shows an empty view.
     */
    public void setVersionInfo(@Nullable String versionInfo) {
        this.mVersionInfo = versionInfo;
        markDirty();
    }

    @Nullable
    public String getVersionInfo() {
        return mVersionInfo;
    }

    public void setVersionName(@Nullable String versionName) {
        this.mVersionName = versionName;
        markDirty();
    }

    @Nullable
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    protected void bindViews() {
        // Both texts are set on every pass, so a null variable clears text left from a previous
        // bind.
        rnVersionName.setText(mVersionName);
        rnVersionInfo.setText(mVersionInfo);
    }

    @NonNull
    public static ActivityRnversionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnversion_detail, root, attachToRoot);
    }

    @NonNull
    public static ActivityRnversionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_rnversion_detail, null, false);
    }

    @NonNull
    public static ActivityRnversionDetailBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
