/*
 * Adds the push setting activity route to the wechat group. Its key keeps the mixed-case path
 * while RouteMeta stores it lower-cased, and null means no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.plugin.wechat.WechatPushSettingActivity;

import java.util.Map;

public class ARouter$$Group$$wechat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wechat/WechatPushSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WechatPushSettingActivity.class, "/wechat/wechatpushsettingactivity", "wechat", null, -1, Integer.MIN_VALUE));
  }
}
