/*
 * Holds one APN profile as public fields with no accessors, IPv4 and IPv6 settings side by side,
 * each with its own DNS mode, authentication mode, credentials and DNS servers.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class ApnItem {
    public com.talletia.ztelink.reserved.ahal.data.OperateMode dnsMode;
    /**
     * A string; nothing here checks that it is numeric or unique, and every field starts null.
     */
    public String index;
    public com.talletia.ztelink.reserved.ahal.data.OperateMode ipv6DNSMode;
    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode ipv6PppAuthMode;
    public String ipv6PppPasswd;
    public String ipv6PppUsername;
    public String ipv6PriDNS;
    public String ipv6SecDNS;
    public String ipv6WanApn;
    public com.talletia.ztelink.bean.ppp.data.PdpType pdpType;
    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode pppAuthMode;
    public String pppPasswd;
    public String pppUsername;
    public String priDNS;
    public String profileName;
    public String secDNS;
    public String wanApn;
}
