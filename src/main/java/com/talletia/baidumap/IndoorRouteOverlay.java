package com.talletia.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.IndoorRouteLine;

/**
 * A indoor route on the map.
 */
public class IndoorRouteOverlay extends RouteOverlay<IndoorRouteLine> {

    public IndoorRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
