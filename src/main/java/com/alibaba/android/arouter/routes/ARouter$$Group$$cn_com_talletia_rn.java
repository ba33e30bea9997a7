package com.alibaba.android.arouter.routes;

import cn.com.talletia.rn.RNServiceActivity;
import cn.com.talletia.rn.services.RnContanierService;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/** The "cn_com_talletia_rn" group: the container screen (its two object extras, type code 11) and the container service. */
public class ARouter$$Group$$cn_com_talletia_rn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cn_com_talletia_rn/rn/rnservice", RouteMeta.build(RouteType.ACTIVITY, RNServiceActivity.class, "/cn_com_talletia_rn/rn/rnservice", "cn_com_talletia_rn", new HashMap<String, Integer>() {{put("rn_config", 11); put("rn_param", 11); }}, -1, Integer.MIN_VALUE));
    atlas.put("/cn_com_talletia_rn/rnService", RouteMeta.build(RouteType.PROVIDER, RnContanierService.class, "/cn_com_talletia_rn/rnservice", "cn_com_talletia_rn", null, -1, Integer.MIN_VALUE));
  }
}
