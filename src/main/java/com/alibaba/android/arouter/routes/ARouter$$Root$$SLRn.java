package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The React Native host's group: its container screen and its service carry @Route paths under cn_com_talletia_rn. */
public class ARouter$$Root$$SLRn implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cn_com_talletia_rn", ARouter$$Group$$cn_com_talletia_rn.class);
  }
}
