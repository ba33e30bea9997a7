/*
 * Registers the promotion activity at /promotion/view with two extras, tmpl and url. Each has type
 * code 8, so both are String values the router can inject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.ui.home.zmall.ZMallPromotionActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$promotion implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/promotion/view", RouteMeta.build(RouteType.ACTIVITY, ZMallPromotionActivity.class, "/promotion/view", "promotion", new HashMap<String, Integer>() {{put("tmpl", 8); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
