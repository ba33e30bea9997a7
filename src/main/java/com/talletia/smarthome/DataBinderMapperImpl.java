package com.talletia.smarthome;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.databinding.ConfigApStepTwoFragmentBindingImpl;
import com.talletia.smarthome.databinding.FragmentSceneBindingImpl;
import com.talletia.smarthome.databinding.PreHomeViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's data-binding mapper: maps each data-binding layout of the app to its binding
 * class, checking the root's "layout/NAME_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CONFIGAPSTEPTWOFRAGMENT = 1;
  private static final int LAYOUT_FRAGMENTSCENE = 2;
  private static final int LAYOUT_PREHOMEVIEW = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_ap_step_two_fragment, LAYOUT_CONFIGAPSTEPTWOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene, LAYOUT_FRAGMENTSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pre_home_view, LAYOUT_PREHOMEVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.com.talletia.framework.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.rn.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_CONFIGAPSTEPTWOFRAGMENT: {
          if ("layout/config_ap_step_two_fragment_0".equals(tag)) {
            return new ConfigApStepTwoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_ap_step_two_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSCENE: {
          if ("layout/fragment_scene_0".equals(tag)) {
            return new FragmentSceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scene is invalid. Received: " + tag);
        }
        case LAYOUT_PREHOMEVIEW: {
          if ("layout/pre_home_view_0".equals(tag)) {
            return new PreHomeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pre_home_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/config_ap_step_two_fragment_0", R.layout.config_ap_step_two_fragment);
      sKeys.put("layout/fragment_scene_0", R.layout.fragment_scene);
      sKeys.put("layout/pre_home_view_0", R.layout.pre_home_view);
    }
  }
}
