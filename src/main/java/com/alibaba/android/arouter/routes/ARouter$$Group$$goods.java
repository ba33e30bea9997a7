/*
 * Maps the /goods/details path to the goods activity and declares two extras the router can
 * inject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.ui.home.zmall.ZMallGoodsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // item_id has type code 3 (int) and url has code 8 (String). The map is a HashMap subclass
    // filled by an instance initializer.
    atlas.put("/goods/details", RouteMeta.build(RouteType.ACTIVITY, ZMallGoodsActivity.class, "/goods/details", "goods", new HashMap<String, Integer>() {{put("item_id", 3); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
