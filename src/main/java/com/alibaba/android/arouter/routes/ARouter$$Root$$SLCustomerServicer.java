/*
 * Points the SLCustomerServicer group name at its group class. The name matches the first segment
 * of the atlas key, not the lower-cased group stored in RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SLCustomerServicer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("SLCustomerServicer", ARouter$$Group$$SLCustomerServicer.class);
  }
}
