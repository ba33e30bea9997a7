/*
 * Points the nubiapush group name at the class that registers the push service route. The class is
 * loaded only when a path in that group is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$SLNubiaPush implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("nubiapush", ARouter$$Group$$nubiapush.class);
  }
}
