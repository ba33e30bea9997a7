/*
 * Registers the push service in the nubiapush group as a PROVIDER route, so navigating to its path
 * returns the service instance rather than opening a screen. The SLNubiaPush provider group lists
 * the same class by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.slnubiapush.NubiaPushService;

import java.util.Map;

public class ARouter$$Group$$nubiapush implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/nubiapush/nubiapushService", RouteMeta.build(RouteType.PROVIDER, NubiaPushService.class, "/nubiapush/nubiapushservice", "nubiapush", null, -1, Integer.MIN_VALUE));
  }
}
