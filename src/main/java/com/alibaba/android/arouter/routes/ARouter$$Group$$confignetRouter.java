/*
 * Registers the four network-configuration activities of the confignetRouter group, each with a
 * map of the extras the router can inject. The keys use mixed case, while the path and group
 * stored in RouteMeta are lower-case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.smarthome.confignet.ui.ConfigWireActivity;
import com.talletia.smarthome.confignet.ui.ConfigWizardActivity;
import com.talletia.smarthome.confignet.ui.ConfigWlanActivity;
import com.talletia.smarthome.confignet.ui.DeviceConnectActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$confignetRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Type codes follow the router's type order: 0 is boolean, 3 int, 8 String and 9 Serializable.
    // So scanQr is a boolean here and the other four extras are strings.
    atlas.put("/confignetRouter/ConfigWire", RouteMeta.build(RouteType.ACTIVITY, ConfigWireActivity.class, "/confignetrouter/configwire", "confignetrouter", new HashMap<String, Integer>() {{put("scanQr", 0); put("regcode", 8); put("model", 8); put("oid", 8); put("homeId", 8); }}, -1, Integer.MIN_VALUE));
    // configAbility is a Serializable extra (code 9). getDeviceFeature is a boolean extra that
    // ConfigWlan's otherwise identical map lacks.
    atlas.put("/confignetRouter/ConfigWizard", RouteMeta.build(RouteType.ACTIVITY, ConfigWizardActivity.class, "/confignetrouter/configwizard", "confignetrouter", new HashMap<String, Integer>() {{put("jumpType", 8); put("configAbility", 9); put("odm", 8); put("model", 8); put("oid", 8); put("getDeviceFeature", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/confignetRouter/ConfigWlan", RouteMeta.build(RouteType.ACTIVITY, ConfigWlanActivity.class, "/confignetrouter/configwlan", "confignetrouter", new HashMap<String, Integer>() {{put("jumpType", 8); put("configAbility", 9); put("odm", 8); put("model", 8); put("oid", 8); }}, -1, Integer.MIN_VALUE));
    // resId is the only int extra (code 3). ssid_name and ssid_password are passed as strings
    // alongside the same ids used by ConfigWire.
    atlas.put("/confignetRouter/DeviceConnect", RouteMeta.build(RouteType.ACTIVITY, DeviceConnectActivity.class, "/confignetrouter/deviceconnect", "confignetrouter", new HashMap<String, Integer>() {{put("scanQr", 0); put("regcode", 8); put("ssid_name", 8); put("odm", 8); put("ssid_password", 8); put("model", 8); put("oid", 8); put("resId", 3); }}, -1, Integer.MIN_VALUE));
  }
}
