/*
 * Points the confignetRouter group name at the class that adds its four activity routes. The name
 * matches the mixed-case first segment of those route keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SLConfigNet implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("confignetRouter", ARouter$$Group$$confignetRouter.class);
  }
}
