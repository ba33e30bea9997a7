/*
 * Registers a native view with RN under the name "PullToRefreshFooter". Each element becomes its
 * own empty FrameLayout, and as a ViewGroupManager it lets RN place the element's children inside
 * that layout.
 */
package cn.com.talletia.rn.bridge.rnview.sl.PullToRefresh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * The footer of a pull-to-refresh list, shown while it loads more.
 */
public class PullToRefreshFooterManager extends ViewGroupManager<ViewGroup> {

    @NonNull
    @Override
    public String getName() {
        // JS must ask for this exact name, and it must differ from the header's name.
        return "PullToRefreshFooter";
    }

    @NonNull
    @Override
    protected ViewGroup createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Creates a new layout for each element, so no view is shared between footers.
        return new FrameLayout(reactContext);
    }
}
