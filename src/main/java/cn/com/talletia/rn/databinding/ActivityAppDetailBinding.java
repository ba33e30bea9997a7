/*
 * Holds the views of the app detail layout and wires one shared click listener to its tappable
 * views. The constructor finds each view by id in the inflated root. setClickListener stores the
 * listener and marks the binding dirty, and bindViews then sets it on the back, go-about, feedback
 * and start views. The static inflate and bind methods go through DataBindingUtil, and
 * DataBinderMapperImpl maps R.layout.activity_app_detail to this class.
 */
package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import cn.com.talletia.rn.R;

/**
 * Data binding of layout/activity_app_detail (an RN app's detail screen: icon, name, summary and its actions), as the data-binding compiler generates it: the views with ids,
 * the variables, and bindViews, which shows the variables in their views.
 */
public class ActivityAppDetailBinding extends RnDataBinding {
    @NonNull
    public final ImageButton aadBack;
    @NonNull
    public final ImageView aadIcon;
    @NonNull
    public final TextView aadAppName;
    @NonNull
    public final TextView rnAppDesc;
    @NonNull
    public final TextView aadDealFav;
    @NonNull
    public final TextView aadGoAbout;
    @NonNull
    public final TextView aadFeedBack;
    @NonNull
    public final Button aadStart;
    /**
     * Stays null until setClickListener is called; while it is null, bindViews clears any listener
     * the four views had.
     */
    @Nullable
    private android.view.View.OnClickListener mClickListener;

    /**
     * Looks each view up once by id, and because the fields are final, the binding keeps these
     * view objects for its whole lifetime.
     */
    public ActivityAppDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.aadBack = root.findViewById(R.id.aad_back);
        this.aadIcon = root.findViewById(R.id.aad_icon);
        this.aadAppName = root.findViewById(R.id.aad_app_name);
        this.rnAppDesc = root.findViewById(R.id.rn_app_desc);
        this.aadDealFav = root.findViewById(R.id.aad_deal_fav);
        this.aadGoAbout = root.findViewById(R.id.aad_go_about);
        this.aadFeedBack = root.findViewById(R.id.aad_feed_back);
        this.aadStart = root.findViewById(R.id.aad_start);
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        // Storing the listener changes no view by itself; the new listener reaches the views only
        // when bindViews runs.
        markDirty();
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Override
    protected void bindViews() {
        // One listener serves all four views, so it must tell them apart by the clicked view's id.
        // The icon, name, summary and favourite views get no listener here.
        aadBack.setOnClickListener(mClickListener);
        aadGoAbout.setOnClickListener(mClickListener);
        aadFeedBack.setOnClickListener(mClickListener);
        aadStart.setOnClickListener(mClickListener);
    }

    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_app_detail, root, attachToRoot);
    }

    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached, the same as inflate(inflater, null, false).
        return DataBindingUtil.inflate(inflater, R.layout.activity_app_detail, null, false);
    }

    @NonNull
    public static ActivityAppDetailBinding bind(@NonNull View view) {
        // The view should come from activity_app_detail, so that the constructor's id lookups find
        // their views.
        return DataBindingUtil.bind(view);
    }
}
