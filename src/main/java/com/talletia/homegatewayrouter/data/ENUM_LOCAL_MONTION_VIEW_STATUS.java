/*
 * Lists the view states working, result and login; getAll returns them in that order as a new
 * array.
 */
package com.talletia.homegatewayrouter.data;

public enum  ENUM_LOCAL_MONTION_VIEW_STATUS {
    ENUM_LOCAL_MONTION_WORKING,
    ENUM_LOCAL_MONTION_RESULT,
    ENUM_LOCAL_MONTION_LOGIN;

    public static ENUM_LOCAL_MONTION_VIEW_STATUS[] getAll(){
        return new ENUM_LOCAL_MONTION_VIEW_STATUS[]{ENUM_LOCAL_MONTION_WORKING, ENUM_LOCAL_MONTION_RESULT, ENUM_LOCAL_MONTION_LOGIN};
    }
}
