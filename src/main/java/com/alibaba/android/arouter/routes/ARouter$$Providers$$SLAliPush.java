/*
 * Lets the router find the push service by interface. The key is the interface's fully qualified
 * name, so a lookup by that interface class resolves to AliPushService through this entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.talletia.alipush.AliPushService;

import java.util.Map;

public class ARouter$$Providers$$SLAliPush implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.talletia.smarthome.router.alipush.AlibabaPushInterface", RouteMeta.build(RouteType.PROVIDER, AliPushService.class, "/alipush/alipushService", "alipush", null, -1, Integer.MIN_VALUE));
  }
}
