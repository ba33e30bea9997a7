/*
 * Registers five group names with the classes that load their routes. The router keeps only these
 * class references until a path in one of the groups is first requested, and each name matches the
 * first path segment of its group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SLApp implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("com_talletia_smart_life_router", ARouter$$Group$$com_talletia_smart_life_router.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("promotion", ARouter$$Group$$promotion.class);
    routes.put("settings", ARouter$$Group$$settings.class);
    routes.put("wechat", ARouter$$Group$$wechat.class);
  }
}
