package cn.com.talletia.rn.bridge.rnview.sl.PullToRefresh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * The pull-to-refresh container of the camera plug-ins' lists (pull down to refresh, up to load more).
 */
public class PullToRefreshManager extends ViewGroupManager<ViewGroup> {

    @NonNull
    @Override
    public String getName() {
        return "PullToRefresh";
    }

    @NonNull
    @Override
    protected ViewGroup createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SwipeRefreshLayout(reactContext);
    }
}
