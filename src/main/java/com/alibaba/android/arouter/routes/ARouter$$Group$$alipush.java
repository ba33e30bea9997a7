/*
 * Registers the push service as a PROVIDER route at /alipush/alipushService, so the router can
 * resolve it by path as well as by the interface entry in the SLAliPush provider group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.alipush.AliPushService;

import java.util.Map;

public class ARouter$$Group$$alipush implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/alipush/alipushService", RouteMeta.build(RouteType.PROVIDER, AliPushService.class, "/alipush/alipushservice", "alipush", null, -1, Integer.MIN_VALUE));
  }
}
