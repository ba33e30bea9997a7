package com.talletia.slcustomerservicer.common;

/**
 * 在线客服模块的常量
 */
public class Constant {

    /** 在线客服的 SharedPreferences 文件名 */
    public static final String SHAREPREFERENCES_NAME = "slcustomerservicer";
}
