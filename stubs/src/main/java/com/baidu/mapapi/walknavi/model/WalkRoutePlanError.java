package com.baidu.mapapi.walknavi.model;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public enum WalkRoutePlanError { NET_ERR, SERVER_UNUSUAL, PARSE_FAIL, DISTANCE_LESS_THAN_30M, DISTANCE_MORE_THAN_50KM, FORWARD_AK_ERROR, IN_NAVING }
