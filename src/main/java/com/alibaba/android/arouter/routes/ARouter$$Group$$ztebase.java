package com.alibaba.android.arouter.routes;

import cn.com.talletia.router.services.JsonServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** The "ztebase" group: the provider that JsonServiceImpl declares with its @Route path. */
public class ARouter$$Group$$ztebase implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ztebase/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/ztebase/json", "ztebase", null, -1, Integer.MIN_VALUE));
  }
}
