package com.alibaba.android.arouter.routes;

import cn.com.talletia.app.base.logger.service.ZTELogUploadServices;
import cn.com.talletia.appupdate.service.AppUpdateService;
import cn.com.talletia.router.services.JsonServiceImpl;
import cn.com.talletia.scan.BaseService;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/** The base modules' providers by the interface each implements (ARouter.navigation(Interface.class)). */
public class ARouter$$Providers$$SLBase implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.com.talletia.router.appupdate.AppUpdateInterface", RouteMeta.build(RouteType.PROVIDER, AppUpdateService.class, "/cn_com_talletia_app_update/appUpdateService", "cn_com_talletia_app_update", null, -1, Integer.MIN_VALUE));
    providers.put("cn.com.talletia.router.base.IZTEBaseInterface", RouteMeta.build(RouteType.PROVIDER, BaseService.class, "/cn_com_talletia_base/zteBaseService", "cn_com_talletia_base", null, -1, Integer.MIN_VALUE));
    providers.put("cn.com.talletia.router.logupload.ZTELogUploadInterface", RouteMeta.build(RouteType.PROVIDER, ZTELogUploadServices.class, "/com_talletia_log_ztelogupload/zteloguploadservice", "com_talletia_log_ztelogupload", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/ztebase/json", "ztebase", null, -1, Integer.MIN_VALUE));
  }
}
