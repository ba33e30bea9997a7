package com.talletia.ztelink.bean.ppp.data;

/**
 * The fields of one "($)"-separated APN config string, in their order there (13 a family: the
 * IPv6 string's fields follow at +13).
 */
public enum SerialInApnString {
    ProfileName,
    APN,
    UserName,
    Password,
    Authentication,
    DNS,
    PriDNS,
    SecDNS,
    PDPType,
    APNSetting;
}
