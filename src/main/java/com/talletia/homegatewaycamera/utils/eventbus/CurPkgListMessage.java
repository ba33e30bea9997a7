/*
 * Event-bus payload wrapping a JSONArray; the constructor stores the reference it is given and
 * does not copy the array.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

import org.json.JSONArray;

public class CurPkgListMessage {

    public final JSONArray curPkgList;

    public CurPkgListMessage(JSONArray curPkgList) {
        this.curPkgList = curPkgList;
    }
}
