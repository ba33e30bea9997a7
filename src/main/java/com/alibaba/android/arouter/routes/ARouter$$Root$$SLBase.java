package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The groups of the base modules (app update, scan base service, log upload, JSON service), whose
 * providers carry @Route paths; each key is the first segment of its routes' paths.
 */
public class ARouter$$Root$$SLBase implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cn_com_talletia_app_update", ARouter$$Group$$cn_com_talletia_app_update.class);
    routes.put("cn_com_talletia_base", ARouter$$Group$$cn_com_talletia_base.class);
    routes.put("com_talletia_log_ztelogupload", ARouter$$Group$$com_talletia_log_ztelogupload.class);
    routes.put("ztebase", ARouter$$Group$$ztebase.class);
  }
}
