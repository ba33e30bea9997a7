package com.alibaba.android.arouter.routes;

import cn.com.talletia.appupdate.service.AppUpdateService;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** The "cn_com_talletia_app_update" group: the provider that AppUpdateService declares with its @Route path. */
public class ARouter$$Group$$cn_com_talletia_app_update implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cn_com_talletia_app_update/appUpdateService", RouteMeta.build(RouteType.PROVIDER, AppUpdateService.class, "/cn_com_talletia_app_update/appupdateservice", "cn_com_talletia_app_update", null, -1, Integer.MIN_VALUE));
  }
}
