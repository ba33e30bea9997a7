/*
 * Maps the interface name INubiaPushInterface to NubiaPushService as a PROVIDER, so a lookup by
 * that interface finds the service. The stored path repeats the mixed-case key used in the
 * nubiapush group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.talletia.slnubiapush.NubiaPushService;

import java.util.Map;

public class ARouter$$Providers$$SLNubiaPush implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.talletia.smarthome.router.nubiapush.INubiaPushInterface", RouteMeta.build(RouteType.PROVIDER, NubiaPushService.class, "/nubiapush/nubiapushService", "nubiapush", null, -1, Integer.MIN_VALUE));
  }
}
