package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/rn_loading_view (the loading screen shown while an RN page starts: the app's icon and name), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class RnLoadingViewBinding extends RnDataBinding {
    @NonNull
    public final ImageView loadingAppIcon;
    @NonNull
    public final TextView loadingAppName;

    public RnLoadingViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.loadingAppIcon = root.findViewById(R.id.loading_app_icon);
        this.loadingAppName = root.findViewById(R.id.loading_app_name);
    }

    @Override
    protected void bindViews() {
    }

    @NonNull
    public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.rn_loading_view, root, attachToRoot);
    }

    @NonNull
    public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.rn_loading_view, null, false);
    }

    @NonNull
    public static RnLoadingViewBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
