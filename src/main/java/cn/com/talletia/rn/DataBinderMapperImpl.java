/*
 * Maps the RN container module's layout ids and layout tags to their binding classes for the
 * data-binding runtime. getLayoutId turns a root view's tag into a layout id, and getDataBinder
 * builds the binding for that id. collectDependencies adds the base-adapters mapper so its layouts
 * resolve as well. LAYOUT_IDS is filled once, in the static block, and is only read afterwards.
 */
package cn.com.talletia.rn;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The RN container module's data-binding mapper, as the data-binding compiler generates it: its layouts and their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys use the tag form "layout/<name>_0", not the bare layout name; getLayoutId answers 0 for
     * any tag that is not listed here.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        LAYOUT_IDS.put("layout/rn_loading_view_0", R.layout.rn_loading_view);
        LAYOUT_IDS.put("layout/activity_rnabout_0", R.layout.activity_rnabout);
        LAYOUT_IDS.put("layout/activity_rnhistory_0", R.layout.activity_rnhistory);
        LAYOUT_IDS.put("layout/activity_rnversion_detail_0", R.layout.activity_rnversion_detail);
        LAYOUT_IDS.put("layout/activity_app_detail_0", R.layout.activity_app_detail);
        LAYOUT_IDS.put("layout/history_item_0", R.layout.history_item);
    }

    /**
     * Returns a new binding on each call for one of the six layouts; any other id, including one
     * that belongs to the base-adapters mapper, gets null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            if (layoutId == R.layout.rn_loading_view) {
                return new cn.com.talletia.rn.databinding.RnLoadingViewBinding(component, view);
            }
            if (layoutId == R.layout.activity_rnabout) {
                return new cn.com.talletia.rn.databinding.ActivityRnaboutBinding(component, view);
            }
            if (layoutId == R.layout.activity_rnhistory) {
                return new cn.com.talletia.rn.databinding.ActivityRnhistoryBinding(component, view);
            }
            if (layoutId == R.layout.activity_rnversion_detail) {
                return new cn.com.talletia.rn.databinding.ActivityRnversionDetailBinding(component, view);
            }
            if (layoutId == R.layout.activity_app_detail) {
                return new cn.com.talletia.rn.databinding.ActivityAppDetailBinding(component, view);
            }
            if (layoutId == R.layout.history_item) {
                return new cn.com.talletia.rn.databinding.HistoryItemBinding(component, view);
            }
        return null;
    }

    /**
     * Every request for a binding built from several root views gets null, whatever the layout id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // For example, "layout/history_item_0" gives R.layout.history_item, while null,
        // "layout/history_item" without the suffix, or an unknown tag each give 0.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name, "_all"; every other binding-variable id gets null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a fresh list on each call, holding just the base-adapters mapper.
        List<DataBinderMapper> result = new ArrayList<>();
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
