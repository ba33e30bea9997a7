/*
 * Registers the online customer service activity as a route: loadInto adds one entry to the atlas
 * map the router passes in, with no extras to inject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.slcustomerservicer.OnlineCustomerServiceWebViewActivity;

import java.util.Map;

public class ARouter$$Group$$SLCustomerServicer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed-case path, while RouteMeta stores a lower-cased path and group.
    // Every route in these files uses -1 as priority and Integer.MIN_VALUE as the extra value.
    atlas.put("/SLCustomerServicer/OnlineCustomerServiceWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineCustomerServiceWebViewActivity.class, "/slcustomerservicer/onlinecustomerservicewebviewactivity", "slcustomerservicer", null, -1, Integer.MIN_VALUE));
  }
}
