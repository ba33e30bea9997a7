package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class MassTransitRouteResult extends SearchResult {
}
