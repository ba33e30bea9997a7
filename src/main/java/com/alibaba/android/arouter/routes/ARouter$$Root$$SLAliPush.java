/*
 * Tells the router that paths in the alipush group are loaded by ARouter$$Group$$alipush. Only the
 * class is stored, and it is instantiated when needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SLAliPush implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("alipush", ARouter$$Group$$alipush.class);
  }
}
