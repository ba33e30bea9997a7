/*
 * Integer codes for the user system kind: -1 unset, 1 new, 0 and 2 through 6 old.
 */
package com.talletia.common.backend;

public interface UserSystemType {
    //用户系统初始值
    int UN_INIT_VALUE = -1;
    //老用户
    int OLD_USER_SYSTEM = 0;
    //新用户
    int NEW_USER_SYSTEM = 1;
    //老用户
    int OLD_USER_TYPE2 = 2;
    int OLD_USER_TYPE3 = 3;
    int OLD_USER_TYPE4 = 4;
    int OLD_USER_TYPE5 = 5;
    int OLD_USER_TYPE6 = 6;


}
