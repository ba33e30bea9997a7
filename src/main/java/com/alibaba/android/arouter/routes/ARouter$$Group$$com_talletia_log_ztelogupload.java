package com.alibaba.android.arouter.routes;

import cn.com.talletia.app.base.logger.service.ZTELogUploadServices;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** The "com_talletia_log_ztelogupload" group: the provider that ZTELogUploadServices declares with its @Route path. */
public class ARouter$$Group$$com_talletia_log_ztelogupload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/com_talletia_log_ztelogupload/zteloguploadservice", RouteMeta.build(RouteType.PROVIDER, ZTELogUploadServices.class, "/com_talletia_log_ztelogupload/zteloguploadservice", "com_talletia_log_ztelogupload", null, -1, Integer.MIN_VALUE));
  }
}
