/*
 * Resolves layout resource ids and root tags to binding objects for the app's seventeen
 * data-binding layouts, and hands three dependency mappers to the data-binding runtime.
 * getDataBinder first turns a layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, then switches on it, checks the root view's tag and builds the
 * binding by reflection in newBinding. getLayoutId goes the other way, from tag to layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString names variable ids through InnerBrLookup.
 * The constants, both tables and the switch must stay in step, or a layout is never bound or
 * cannot be found by its tag.
 */
package com.talletia.smarthome;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's data-binding mapper: maps each data-binding layout of the app to its binding
 * class, checking the root's "layout/NAME_0" tag. The binding classes are named rather than
 * imported, so that the mapper builds while some of them wait on classes of other parts; a layout
 * whose binding class is not in the build has no binder (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as a layout that is not this module's. Adding a layout takes a new
   * distinct number here, an entry in both tables and a case in the switch.
   */
  private static final int LAYOUT_BINDROUTERFRAGMENT = 1;
  private static final int LAYOUT_CHANGEROUTERNAMEFRAGMENT = 2;
  private static final int LAYOUT_CONFIGAPSTEPONEFRAGMENT = 3;
  private static final int LAYOUT_CONFIGAPSTEPTHREEFRAGMENT = 4;
  private static final int LAYOUT_CONFIGAPSTEPTWOFRAGMENT = 5;
  private static final int LAYOUT_CONFIGROUTERTIPFRAGMENT = 6;
  private static final int LAYOUT_CONNECTWIFIFRAGMENT = 7;
  private static final int LAYOUT_CONNECTWIFITIPFRAGMENT = 8;
  private static final int LAYOUT_FRAGMENTSCENE = 9;
  private static final int LAYOUT_PPPOEFRAGMENT = 10;
  private static final int LAYOUT_PREHOMEVIEW = 11;
  private static final int LAYOUT_SEARCHROUTERFRAGMENT = 12;
  private static final int LAYOUT_SELECTWANTYPEFRAGMENT = 13;
  private static final int LAYOUT_WANDETECTFRAGMENT = 14;
  private static final int LAYOUT_WEBLOGINFRAGMENT = 15;
  private static final int LAYOUT_WIFICONFIGFRAGMENT = 16;
  private static final int LAYOUT_WIFICONFIGRESULTFRAGMENT = 17;

  /**
   * Maps each layout's resource id to its local number; the static block below fills it once,
   * before any lookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_router_fragment, LAYOUT_BINDROUTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_router_name_fragment, LAYOUT_CHANGEROUTERNAMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_ap_step_one_fragment, LAYOUT_CONFIGAPSTEPONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_ap_step_three_fragment, LAYOUT_CONFIGAPSTEPTHREEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_ap_step_two_fragment, LAYOUT_CONFIGAPSTEPTWOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_router_tip_fragment, LAYOUT_CONFIGROUTERTIPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_wifi_fragment, LAYOUT_CONNECTWIFIFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_wifi_tip_fragment, LAYOUT_CONNECTWIFITIPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scene, LAYOUT_FRAGMENTSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.p_p_poe_fragment, LAYOUT_PPPOEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pre_home_view, LAYOUT_PREHOMEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_router_fragment, LAYOUT_SEARCHROUTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_wan_type_fragment, LAYOUT_SELECTWANTYPEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wan_detect_fragment, LAYOUT_WANDETECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_login_fragment, LAYOUT_WEBLOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_config_fragment, LAYOUT_WIFICONFIGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_config_result_fragment, LAYOUT_WIFICONFIGRESULTFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data-binding runtime also consults each mapper returned here, so layouts of these
    // modules resolve through them and not through this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.com.talletia.framework.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.rn.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is absent from the table and gives 0, so it skips the switch
    // and reaches the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a null tag throws instead of returning null, so it cannot be mistaken
      // for an unknown layout.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_BINDROUTERFRAGMENT: {
          // equals is called on the literal, so a tag of any type can be compared, and only this
          // exact string builds the binding; for example, a root tagged
          // "layout/bind_router_fragment_1" goes to the exception below.
          if ("layout/bind_router_fragment_0".equals(tag)) {
            return newBinding("BindRouterFragmentBindingImpl", component, view);
          }
          // A known layout with the wrong tag throws and names the tag it received, while an
          // unknown layout returns null.
          throw new IllegalArgumentException("The tag for bind_router_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CHANGEROUTERNAMEFRAGMENT: {
          if ("layout/change_router_name_fragment_0".equals(tag)) {
            return newBinding("ChangeRouterNameFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for change_router_name_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONFIGAPSTEPONEFRAGMENT: {
          if ("layout/config_ap_step_one_fragment_0".equals(tag)) {
            return newBinding("ConfigApStepOneFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for config_ap_step_one_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONFIGAPSTEPTHREEFRAGMENT: {
          if ("layout/config_ap_step_three_fragment_0".equals(tag)) {
            return newBinding("ConfigApStepThreeFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for config_ap_step_three_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONFIGAPSTEPTWOFRAGMENT: {
          if ("layout/config_ap_step_two_fragment_0".equals(tag)) {
            return newBinding("ConfigApStepTwoFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for config_ap_step_two_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONFIGROUTERTIPFRAGMENT: {
          if ("layout/config_router_tip_fragment_0".equals(tag)) {
            return newBinding("ConfigRouterTipFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for config_router_tip_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONNECTWIFIFRAGMENT: {
          if ("layout/connect_wifi_fragment_0".equals(tag)) {
            return newBinding("ConnectWifiFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for connect_wifi_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_CONNECTWIFITIPFRAGMENT: {
          if ("layout/connect_wifi_tip_fragment_0".equals(tag)) {
            return newBinding("ConnectWifiTipFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for connect_wifi_tip_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSCENE: {
          if ("layout/fragment_scene_0".equals(tag)) {
            return newBinding("FragmentSceneBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scene is invalid. Received: " + tag);
        }
        // The class name is each underscore-separated word of the layout name capitalised, plus
        // BindingImpl, so p_p_poe_fragment becomes PPPoeFragmentBindingImpl.
        case LAYOUT_PPPOEFRAGMENT: {
          if ("layout/p_p_poe_fragment_0".equals(tag)) {
            return newBinding("PPPoeFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for p_p_poe_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_PREHOMEVIEW: {
          if ("layout/pre_home_view_0".equals(tag)) {
            return newBinding("PreHomeViewBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for pre_home_view is invalid. Received: " + tag);
        }
        case LAYOUT_SEARCHROUTERFRAGMENT: {
          if ("layout/search_router_fragment_0".equals(tag)) {
            return newBinding("SearchRouterFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for search_router_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_SELECTWANTYPEFRAGMENT: {
          if ("layout/select_wan_type_fragment_0".equals(tag)) {
            return newBinding("SelectWanTypeFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for select_wan_type_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_WANDETECTFRAGMENT: {
          if ("layout/wan_detect_fragment_0".equals(tag)) {
            return newBinding("WanDetectFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for wan_detect_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_WEBLOGINFRAGMENT: {
          if ("layout/web_login_fragment_0".equals(tag)) {
            return newBinding("WebLoginFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for web_login_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_WIFICONFIGFRAGMENT: {
          if ("layout/wifi_config_fragment_0".equals(tag)) {
            return newBinding("WifiConfigFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for wifi_config_fragment is invalid. Received: " + tag);
        }
        // The switch has no default case, but each value in the table, 1 to 17, has a case of its
        // own.
        case LAYOUT_WIFICONFIGRESULTFRAGMENT: {
          if ("layout/wifi_config_result_fragment_0".equals(tag)) {
            return newBinding("WifiConfigResultFragmentBindingImpl", component, view);
          }
          throw new IllegalArgumentException("The tag for wifi_config_result_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts that are not in the table, whose local number is 0.
    return null;
  }

  /**
   * Looks the class up by name at run time and calls its (DataBindingComponent, View) constructor.
   * A class absent from the build gives null, which getDataBinder passes on as no binder; a class
   * without that constructor, or one that is abstract or not accessible, ends in a
   * RuntimeException.
   */
  private static ViewDataBinding newBinding(String name, DataBindingComponent component, View view) {
    Class<?> type;
    try {
      type = Class.forName("com.talletia.smarthome.databinding." + name);
    } catch (ClassNotFoundException e) {
      return null;
    }
    try {
      // The cast throws ClassCastException, which is not caught here, if the named class is not a
      // ViewDataBinding.
      return (ViewDataBinding) type.getConstructor(DataBindingComponent.class, View.class)
          .newInstance(component, view);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // Unwrapping makes the cause the exception the binding's constructor threw, not the
      // reflection wrapper; Java also requires this narrower catch to come before the
      // ReflectiveOperationException one.
      throw new RuntimeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below always exists.
    if (views == null || views.length == 0) {
      return null;
    }
    // For a known layout this only checks the first root's tag; no binding is built, so the method
    // ends by returning null or by throwing.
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
    // 0 stands for no layout, both for a null tag and for an unknown one such as
    // "layout/unknown_0".
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so an absent key gives null, which has to be checked before
    // unboxing or it would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names for the binding variable ids; being a nested class, its table is built on the first call
   * to convertBrIdToString and not when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * The tag-to-layout table for getLayoutId, the reverse of the tag checks in getDataBinder, also
   * built on first use; each tag here must equal the string that its case compares with.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/bind_router_fragment_0", R.layout.bind_router_fragment);
      sKeys.put("layout/change_router_name_fragment_0", R.layout.change_router_name_fragment);
      sKeys.put("layout/config_ap_step_one_fragment_0", R.layout.config_ap_step_one_fragment);
      sKeys.put("layout/config_ap_step_three_fragment_0", R.layout.config_ap_step_three_fragment);
      sKeys.put("layout/config_ap_step_two_fragment_0", R.layout.config_ap_step_two_fragment);
      sKeys.put("layout/config_router_tip_fragment_0", R.layout.config_router_tip_fragment);
      sKeys.put("layout/connect_wifi_fragment_0", R.layout.connect_wifi_fragment);
      sKeys.put("layout/connect_wifi_tip_fragment_0", R.layout.connect_wifi_tip_fragment);
      sKeys.put("layout/fragment_scene_0", R.layout.fragment_scene);
      sKeys.put("layout/p_p_poe_fragment_0", R.layout.p_p_poe_fragment);
      sKeys.put("layout/pre_home_view_0", R.layout.pre_home_view);
      sKeys.put("layout/search_router_fragment_0", R.layout.search_router_fragment);
      sKeys.put("layout/select_wan_type_fragment_0", R.layout.select_wan_type_fragment);
      sKeys.put("layout/wan_detect_fragment_0", R.layout.wan_detect_fragment);
      sKeys.put("layout/web_login_fragment_0", R.layout.web_login_fragment);
      sKeys.put("layout/wifi_config_fragment_0", R.layout.wifi_config_fragment);
      sKeys.put("layout/wifi_config_result_fragment_0", R.layout.wifi_config_result_fragment);
    }
  }
}
