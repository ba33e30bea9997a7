package com.alibaba.android.arouter.routes;

import cn.com.talletia.scan.BaseService;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** The "cn_com_talletia_base" group: the provider that BaseService declares with its @Route path. */
public class ARouter$$Group$$cn_com_talletia_base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cn_com_talletia_base/zteBaseService", RouteMeta.build(RouteType.PROVIDER, BaseService.class, "/cn_com_talletia_base/ztebaseservice", "cn_com_talletia_base", null, -1, Integer.MIN_VALUE));
  }
}
