/*
 * Adds the user help activity route to the settings group. Its key is mixed case while RouteMeta
 * stores the lower-cased path, and null means no extras are declared for injection.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.settings.UserHelpMainActivity;

import java.util.Map;

public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/settings/UserHelpMainActivity", RouteMeta.build(RouteType.ACTIVITY, UserHelpMainActivity.class, "/settings/userhelpmainactivity", "settings", null, -1, Integer.MIN_VALUE));
  }
}
