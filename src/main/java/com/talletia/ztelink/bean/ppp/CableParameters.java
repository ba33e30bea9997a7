/*
 * Groups WAN-side connection settings into one bean: static addressing, a main PPPoE account, two
 * per-link PPPoE accounts with their statuses, the current WAN addressing kept in BridgeParam, the
 * connection mode and a PPP status. The full constructor takes every value flat and fans it out
 * into the nested holders, fixing the link action of each PPPoE holder itself rather than taking
 * it from the caller. Equality, hashing and the text form look only at the static part, the main
 * PPPoE part and the connection mode, so two objects that differ just in bridge, per-link or
 * status data still compare equal.
 */
package com.talletia.ztelink.bean.ppp;

import com.talletia.ztelink.bean.BeanBase;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.bean.ppp.data.PppStatus;

public class CableParameters extends BeanBase {
    // for the SDK's parser, which fills the fields that the router answers
    public CableParameters() {
    }


    /**
     * Built from the five static-WAN constructor arguments; one of the three parts used by equals,
     * hashCode and toString.
     */
    private CpeStaticParam _cpeStaticParam;
    private CpePppoeParam _cpePppoeParam;
    /**
     * Holds the current WAN address, mask, gateway and automatic DNS values; it alone among the
     * parts has a setter on this class, and it stays outside equality.
     */
    private BridgeParam bridgeParam;
    private CpeConnectionMode _cpeConnectionMode;
    /**
     * Both per-link holders are created by the full constructor with LinkAction.CONNECT and carry
     * their own PPP and DHCP status; neither overrides equals, and neither takes part in this
     * class's equality.
     */
    private CpePppoeParamWlan1 _cpePppoeParamWlan1;
    private CpePppoeParamWlan2 _cpePppoeParamWlan2;
    /**
     * Top-level PPP status passed to the full constructor, kept separate from the per-link
     * statuses and not compared by equals.
     */
    private PppStatus _pppStatus;


    /**
     * Fans the flat arguments out: the static five go to CpeStaticParam, the first three PPPoE
     * values to CpePppoeParam with LinkAction.DISCONNECT, each per-link set to its own holder with
     * LinkAction.CONNECT, and the last five to BridgeParam. For each link the PppStatus argument
     * fills the PPPoE status slot and the following String argument, named pppoeStatus or
     * pppoeStatus_wlan2, fills the DHCP status slot.
     */
    public CableParameters(String pppoeUsername, String pppoePassword, DialMode pppoeDialMode,
                           String staticWanIpaddr, String staticWanNetmask, String staticWanGateway, String staticWanPrimaryDns, String staticWanSecondaryDns,
                           CpeConnectionMode connectionMode, PppStatus pppStatus, String pppoeUsername_WLAN1, String pppoePassword_WLAN1, DialMode pppoeDialMode_WLAN1, PppStatus pppStatus_wlan1, String pppoeStatus,
                           String pppoeUsername_WLAN2, String pppoePassword_WLAN2, DialMode pppoeDialMode_wlan2, PppStatus pppStatus_wlan2, String pppoeStatus_wlan2
            , String wan_ipaddr                            //WAN当前IP
            , String wan_ipmask                            //WAN当前IP掩码
            , String wan_gateway                            //网关地址
            , String prefer_dns_auto                        //自动首选DNS
            , String standby_dns_auto) {
//cpe的外网信息
        _cpeStaticParam = new CpeStaticParam(staticWanIpaddr, staticWanNetmask, staticWanGateway,
                staticWanPrimaryDns, staticWanSecondaryDns);
//cpe的pppoe信息
        _cpePppoeParam = new CpePppoeParam(pppoeUsername, pppoePassword, pppoeDialMode, LinkAction.DISCONNECT);
        //cpe的pppoe信息
        _cpePppoeParamWlan1 = new CpePppoeParamWlan1(pppoeUsername_WLAN1, pppoePassword_WLAN1, pppoeDialMode_WLAN1, pppStatus_wlan1, pppoeStatus, LinkAction.CONNECT);

        //cpe的pppoe信息
        _cpePppoeParamWlan2 = new CpePppoeParamWlan2(pppoeUsername_WLAN2, pppoePassword_WLAN2, pppoeDialMode_wlan2, pppStatus_wlan2, pppoeStatus_wlan2, LinkAction.CONNECT);
        // Stored as given with no null check; in equals a null mode compares equal to another null
        // mode.
        _cpeConnectionMode = connectionMode;
        _pppStatus = pppStatus;
        // Last step, built from the trailing five arguments that describe the WAN as it is now,
        // separate from the configured static values above.
        bridgeParam = new BridgeParam(wan_ipaddr, wan_ipmask, wan_gateway, prefer_dns_auto, standby_dns_auto);
    }

    /**
     * Compares null-safely and returns false at the first differing part, in the order static,
     * main PPPoE, connection mode; instanceof rather than a class check lets a subclass instance
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CableParameters)) return false;

        CableParameters that = (CableParameters) o;

        if (_cpeStaticParam != null ? !_cpeStaticParam.equals(that._cpeStaticParam) : that._cpeStaticParam != null)
            return false;
        if (_cpePppoeParam != null ? !_cpePppoeParam.equals(that._cpePppoeParam) : that._cpePppoeParam != null)
            return false;
        return _cpeConnectionMode != null ? _cpeConnectionMode.equals(that._cpeConnectionMode) : that._cpeConnectionMode == null;

    }

    /**
     * BridgeParam is the one nested holder with setters, so changes made through the returned
     * object show up in this bean without calling setBridgeParam.
     */
    public BridgeParam getBridgeParam() {
        return bridgeParam;
    }

    public CpeConnectionMode getCpeConnectionMode() {
        return _cpeConnectionMode;
    }

    public CpePppoeParam getCpePppoeParam() {
        return _cpePppoeParam;
    }

    public CpePppoeParamWlan1 getCpePppoeParamWlan1() {
        return _cpePppoeParamWlan1;
    }

    public CpePppoeParamWlan2 getCpePppoeParamWlan2() {
        return _cpePppoeParamWlan2;
    }

    public CpeStaticParam getCpeStaticParam() {
        return _cpeStaticParam;
    }

    public PppStatus getPppStatus() {
        return _pppStatus;
    }

    /**
     * Mixes the same three parts as equals with the 31 multiplier and 0 for null, so equal objects
     * hash alike; with only the connection mode set, hash h, the result is 31*(31*0+0)+h = h.
     */
    @Override
    public int hashCode() {
        int result = _cpeStaticParam != null ? _cpeStaticParam.hashCode() : 0;
        result = 31 * result + (_cpePppoeParam != null ? _cpePppoeParam.hashCode() : 0);
        result = 31 * result + (_cpeConnectionMode != null ? _cpeConnectionMode.hashCode() : 0);
        return result;
    }

    /**
     * Replaces the whole holder; since the bridge part is outside equals and hashCode, this never
     * changes either result, which matters if the bean sits in a hash-based collection.
     */
    public void setBridgeParam(BridgeParam bridgeParam) {
        this.bridgeParam = bridgeParam;
    }

    /**
     * Prints the same three parts as equals, each through its own toString; bridge, per-link and
     * status values do not appear.
     */
    @Override
    public String toString() {
        return "CableParameters{" +
                "_cpeStaticParam=" + _cpeStaticParam +
                ", _cpePppoeParam=" + _cpePppoeParam +
                ", _cpeConnectionMode=" + _cpeConnectionMode +
                '}';
    }

    /**
     * Plain holder for the current WAN addressing; its no-argument constructor leaves all five
     * strings null, and with no equals override two holders with the same values are still
     * unequal.
     */
    public static class BridgeParam {
        public BridgeParam() {
        }

        private String wan_ipaddr;                        //WAN当前IP
        private String wan_ipmask;                        //WAN当前IP掩码
        private String wan_gateway;                        //网关地址
        private String prefer_dns_auto;                    //自动首选DNS
        private String standby_dns_auto;                    //自动备用DNS

        /**
         * Stores the five strings in the order given, without parsing or checking them as
         * addresses.
         */
        public BridgeParam(String wan_ipaddr, String wan_ipmask, String wan_gateway, String prefer_dns_auto, String standby_dns_auto) {
            this.wan_ipaddr = wan_ipaddr;
            this.wan_ipmask = wan_ipmask;
            this.wan_gateway = wan_gateway;
            this.prefer_dns_auto = prefer_dns_auto;
            this.standby_dns_auto = standby_dns_auto;
        }

        public String getPrefer_dns_auto() {
            return prefer_dns_auto;
        }

        public String getStandby_dns_auto() {
            return standby_dns_auto;
        }

        public String getWan_gateway() {
            return wan_gateway;
        }

        public String getWan_ipaddr() {
            return wan_ipaddr;
        }

        public String getWan_ipmask() {
            return wan_ipmask;
        }

        public void setPrefer_dns_auto(String prefer_dns_auto) {
            this.prefer_dns_auto = prefer_dns_auto;
        }

        public void setStandby_dns_auto(String standby_dns_auto) {
            this.standby_dns_auto = standby_dns_auto;
        }

        public void setWan_gateway(String wan_gateway) {
            this.wan_gateway = wan_gateway;
        }

        public void setWan_ipaddr(String wan_ipaddr) {
            this.wan_ipaddr = wan_ipaddr;
        }

        public void setWan_ipmask(String wan_ipmask) {
            this.wan_ipmask = wan_ipmask;
        }
    }

    /**
     * Main PPPoE account with its dial mode and link action; the only PPPoE holder here with
     * value-based equals and hashCode.
     */
    public static class CpePppoeParam {
        public CpePppoeParam() {
        }


        private String _username;
        private String _password;
        private DialMode _dialMode;
        private LinkAction _action;

        /**
         * Takes the action from the caller; the full CableParameters constructor passes
         * LinkAction.DISCONNECT here.
         */
        public CpePppoeParam(String username, String password, DialMode dialMode, LinkAction action) {
            _username = username;
            _password = password;
            _dialMode = dialMode;
            _action = action;
        }

        /**
         * Strings are compared null-safely with equals and the two enums by identity, which is
         * enough for enum constants; a holder with CONNECT differs from an otherwise identical one
         * with DISCONNECT.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CpePppoeParam)) return false;

            CpePppoeParam that = (CpePppoeParam) o;

            if (_username != null ? !_username.equals(that._username) : that._username != null)
                return false;
            if (_password != null ? !_password.equals(that._password) : that._password != null)
                return false;
            if (_dialMode != that._dialMode) return false;
            return _action == that._action;

        }

        public LinkAction getAction() {
            return _action;
        }

        public DialMode getPppoeDialMode() {
            return _dialMode;
        }

        public String getPppoePassword() {
            return _password;
        }

        public String getPppoeUsername() {
            return _username;
        }

        /**
         * Combines all four fields in the order equals checks them; with only the username set,
         * hash h, the result is 31*31*31*h = 29791*h, wrapped to int on overflow.
         */
        @Override
        public int hashCode() {
            int result = _username != null ? _username.hashCode() : 0;
            result = 31 * result + (_password != null ? _password.hashCode() : 0);
            result = 31 * result + (_dialMode != null ? _dialMode.hashCode() : 0);
            result = 31 * result + (_action != null ? _action.hashCode() : 0);
            return result;
        }

        /**
         * Renders all four fields, quoting the two strings and printing the enums through their
         * own toString.
         */
        @Override
        public String toString() {
            return "CpePppoeParam{" +
                    "_username='" + _username + '\'' +
                    ", _password='" + _password + '\'' +
                    ", _dialMode=" + _dialMode +
                    ", _action=" + _action +
                    '}';
        }
    }

    /**
     * PPPoE account for a link picked by a numeric index rather than by a class per link; with no
     * no-argument constructor it can only be built from all five constructor values.
     */
    public static class CpePppoeParamWlan {
        private int wlan_index;

        public int getWlanIndex() {
            return wlan_index;
        }
        /**
         * This field and the PPPoE status below have getters but no constructor or setter
         * assignment, so after construction both read null.
         */
        private String wlan_wanlan1_dhcp_status;
        public String getWlan_wanlan1_dhcp_status() {
            return wlan_wanlan1_dhcp_status;
        }
        public PppStatus getWlan_wanlan1_pppoe_status() {
            return wlan_wanlan1_pppoe_status;
        }
        private PppStatus wlan_wanlan1_pppoe_status;
        private LinkAction action;
        private String _username;
        private String _password;
        private DialMode _dialMode;

        /**
         * Stores the index, credentials, dial mode and action; the two status fields are left
         * untouched.
         */
        public CpePppoeParamWlan(int wlanIndex, String username, String password, DialMode dialMode, LinkAction action) {
            this.wlan_index = wlanIndex;
            _username = username;
            _password = password;
            _dialMode = dialMode;
            this.action = action;
        }



        public DialMode getPppoeDialMode() {
            return _dialMode;
        }

        public String getPppoePassword() {
            return _password;
        }

        public String getPppoeUsername() {
            return _username;
        }

        /**
         * Uses the label CpePppoeParam and omits the index, action and statuses, so its output
         * reads like that of the main PPPoE holder.
         */
        @Override
        public String toString() {
            return "CpePppoeParam{" +
                    "_username='" + _username + '\'' +
                    ", _password='" + _password + '\'' +
                    ", _dialMode=" + _dialMode +
                    '}';
        }
    }

    /**
     * Settings and status for the first additional link; the no-argument constructor leaves
     * everything null, and without an equals override instances compare by identity.
     */
    public static class CpePppoeParamWlan1 {
        public CpePppoeParamWlan1() {
        }


        private String _username;
        private String _password;
        private DialMode _dialMode;

        private PppStatus wlan_wanlan1_pppoe_status;
        private String wlan_wanlan1_dhcp_status;
        private LinkAction action;

        /**
         * The status arguments arrive in PppStatus-then-String order and land in the PPPoE status
         * and DHCP status fields respectively.
         */
        public CpePppoeParamWlan1(String username, String password, DialMode dialMode, PppStatus pppoeStatus, String dhcpStatus, LinkAction action) {
            _username = username;
            _password = password;
            _dialMode = dialMode;
            wlan_wanlan1_pppoe_status = pppoeStatus;
            wlan_wanlan1_dhcp_status = dhcpStatus;
            this.action = action;
        }

        public DialMode getPppoeDialMode() {
            return _dialMode;
        }

        public String getPppoePassword() {
            return _password;
        }

        public String getPppoeUsername() {
            return _username;
        }

        public String getWlan_wanlan1_dhcp_status() {
            return wlan_wanlan1_dhcp_status;
        }

        public PppStatus getWlan_wanlan1_pppoe_status() {
            return wlan_wanlan1_pppoe_status;
        }

        /**
         * Prints credentials and dial mode under the CpePppoeParam label, leaving out both
         * statuses and the action.
         */
        @Override
        public String toString() {
            return "CpePppoeParam{" +
                    "_username='" + _username + '\'' +
                    ", _password='" + _password + '\'' +
                    ", _dialMode=" + _dialMode +
                    '}';
        }
    }

    /**
     * Mirror of CpePppoeParamWlan1 for the second additional link, with fields named for that link
     * and the same identity-based equality.
     */
    public static class CpePppoeParamWlan2 {
        public CpePppoeParamWlan2() {
        }


        private String _username;
        private String _password;
        private DialMode _dialMode;

        private PppStatus wlan_wanlan2_pppoe_status;
        private String wlan_wanlan2_dhcp_status;
        private LinkAction action;

        /**
         * Same argument order as CpePppoeParamWlan1: the PppStatus goes into the PPPoE status,
         * then the String into the DHCP status.
         */
        public CpePppoeParamWlan2(String username, String password, DialMode dialMode, PppStatus pppoeStatus, String dhcpStatus, LinkAction action) {
            _username = username;
            _password = password;
            _dialMode = dialMode;
            wlan_wanlan2_pppoe_status = pppoeStatus;
            wlan_wanlan2_dhcp_status = dhcpStatus;
            this.action = action;
        }

        public DialMode getPppoeDialMode() {
            return _dialMode;
        }

        public String getPppoePassword() {
            return _password;
        }

        public String getPppoeUsername() {
            return _username;
        }

        public String getWlan_wanlan2_dhcp_status() {
            return wlan_wanlan2_dhcp_status;
        }

        public PppStatus getWlan_wanlan2_pppoe_status() {
            return wlan_wanlan2_pppoe_status;
        }

        @Override
        public String toString() {
            return "CpePppoeParam{" +
                    "_username='" + _username + '\'' +
                    ", _password='" + _password + '\'' +
                    ", _dialMode=" + _dialMode +
                    '}';
        }
    }

    /**
     * Static WAN settings with value-based equals and hashCode over all five strings.
     */
    public static class CpeStaticParam {
        public CpeStaticParam() {
        }


        /**
         * Declared with the gateway first, but the constructor, equals, hashCode and toString all
         * take them in address, netmask, gateway, primary DNS, secondary DNS order.
         */
        private String _staticWanGateway;
        private String _staticWanIpaddr;
        private String _staticWanNetmask;
        private String _staticWanPrimaryDns;
        private String _staticWanSecondaryDns;

        /**
         * Parameter order matches the order in which the full CableParameters constructor passes
         * them.
         */
        public CpeStaticParam(String staticWanIpaddr, String staticWanNetmask, String staticWanGateway,
                              String staticWanPrimaryDns, String staticWanSecondaryDns) {
            _staticWanIpaddr = staticWanIpaddr;
            _staticWanNetmask = staticWanNetmask;
            _staticWanGateway = staticWanGateway;
            _staticWanPrimaryDns = staticWanPrimaryDns;
            _staticWanSecondaryDns = staticWanSecondaryDns;
        }

        /**
         * Checks each string null-safely and stops at the first mismatch, so two holders with all
         * five values null are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CpeStaticParam)) return false;

            CpeStaticParam that = (CpeStaticParam) o;

            if (_staticWanIpaddr != null ? !_staticWanIpaddr.equals(that._staticWanIpaddr) : that._staticWanIpaddr != null)
                return false;
            if (_staticWanNetmask != null ? !_staticWanNetmask.equals(that._staticWanNetmask) : that._staticWanNetmask != null)
                return false;
            if (_staticWanGateway != null ? !_staticWanGateway.equals(that._staticWanGateway) : that._staticWanGateway != null)
                return false;
            if (_staticWanPrimaryDns != null ? !_staticWanPrimaryDns.equals(that._staticWanPrimaryDns) : that._staticWanPrimaryDns != null)
                return false;
            return _staticWanSecondaryDns != null ? _staticWanSecondaryDns.equals(that._staticWanSecondaryDns) : that._staticWanSecondaryDns == null;

        }

        public String getStaticWanGateway() {
            return _staticWanGateway;
        }

        public String getStaticWanIpaddr() {
            return _staticWanIpaddr;
        }

        public String getStaticWanNetmask() {
            return _staticWanNetmask;
        }

        public String getStaticWanPrimaryDns() {
            return _staticWanPrimaryDns;
        }

        public String getStaticWanSecondaryDns() {
            return _staticWanSecondaryDns;
        }

        /**
         * With only the address set, hash h, the result is 31 to the fourth times h, 923521*h,
         * wrapped to int; with only the secondary DNS set it is just that string's hash.
         */
        @Override
        public int hashCode() {
            int result = _staticWanIpaddr != null ? _staticWanIpaddr.hashCode() : 0;
            result = 31 * result + (_staticWanNetmask != null ? _staticWanNetmask.hashCode() : 0);
            result = 31 * result + (_staticWanGateway != null ? _staticWanGateway.hashCode() : 0);
            result = 31 * result + (_staticWanPrimaryDns != null ? _staticWanPrimaryDns.hashCode() : 0);
            result = 31 * result + (_staticWanSecondaryDns != null ? _staticWanSecondaryDns.hashCode() : 0);
            return result;
        }

        /**
         * Quotes every string, so a null value prints as 'null' in quotes.
         */
        @Override
        public String toString() {
            return "CpeStaticParam{" +
                    "_staticWanIpaddr='" + _staticWanIpaddr + '\'' +
                    ", _staticWanNetmask='" + _staticWanNetmask + '\'' +
                    ", _staticWanGateway='" + _staticWanGateway + '\'' +
                    ", _staticWanPrimaryDns='" + _staticWanPrimaryDns + '\'' +
                    ", _staticWanSecondaryDns='" + _staticWanSecondaryDns + '\'' +
                    '}';
        }
    }


}
