package com.alibaba.android.arouter.routes;

import cn.com.talletia.rn.services.RnContanierService;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$SLRn implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.com.talletia.router.rn.RNContainerInterface", RouteMeta.build(RouteType.PROVIDER, RnContanierService.class, "/cn_com_talletia_rn/rnService", "cn_com_talletia_rn", null, -1, Integer.MIN_VALUE));
  }
}
