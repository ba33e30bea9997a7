/*
 * Registers six FRAGMENT routes in the com_talletia_smart_life_router group, one for each path
 * segment: device, find, home, mall, scene and settings. The SLApp root points the router at this
 * class, and the class fills the atlas the first time a path in this group is requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.settings.MineFragment;
import com.talletia.smarthome.ui.home.DeviceListFragment;
import com.talletia.smarthome.ui.home.HomeFragment;
import com.talletia.smarthome.ui.home.SceneFragment;
import com.talletia.smarthome.ui.home.ZteMallFragment;
import com.talletia.smarthome.ui.home.find.FindFragment;

import java.util.Map;

public class ARouter$$Group$$com_talletia_smart_life_router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // For FRAGMENT routes the router creates a new instance of the class instead of starting an
    // activity. Here the key, the stored path and the group are already lower-case, so they match
    // exactly.
    atlas.put("/com_talletia_smart_life_router/device", RouteMeta.build(RouteType.FRAGMENT, DeviceListFragment.class, "/com_talletia_smart_life_router/device", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
    atlas.put("/com_talletia_smart_life_router/find", RouteMeta.build(RouteType.FRAGMENT, FindFragment.class, "/com_talletia_smart_life_router/find", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
    atlas.put("/com_talletia_smart_life_router/home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/com_talletia_smart_life_router/home", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
    // For mall and settings, the path segment and the class name differ: mall maps to
    // ZteMallFragment and settings maps to MineFragment.
    atlas.put("/com_talletia_smart_life_router/mall", RouteMeta.build(RouteType.FRAGMENT, ZteMallFragment.class, "/com_talletia_smart_life_router/mall", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
    atlas.put("/com_talletia_smart_life_router/scene", RouteMeta.build(RouteType.FRAGMENT, SceneFragment.class, "/com_talletia_smart_life_router/scene", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
    atlas.put("/com_talletia_smart_life_router/settings", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/com_talletia_smart_life_router/settings", "com_talletia_smart_life_router", null, -1, Integer.MIN_VALUE));
  }
}
