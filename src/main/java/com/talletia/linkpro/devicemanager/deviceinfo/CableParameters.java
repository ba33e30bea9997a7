/*
 * Groups the WAN settings of a cable connection: a connection mode plus one optional parameter
 * holder per kind of connection. Each nested holder uses public fields set through its
 * constructor, except BridgeParam, which uses private fields with getters and setters. All holders
 * except BridgeParam override equals to compare selected settings, and each treats null strings on
 * either side safely. No holder is created here, so each one stays null until a caller assigns it.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import androidx.annotation.Nullable;

import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.bean.ppp.data.PppStatus;

public class CableParameters {

  /**
   * Defaults to DHCP, and nothing here ties the mode to which holder fields below are filled, so
   * readers must null-check the holder they need.
   */
  public CableConnectionMode mCableConnectionMode = CableConnectionMode.DHCP;

  public CablePppoeParam mCablePppoeParam;
  /**
   * Three fields share this type and are set independently; this class gives them no distinct
   * meaning.
   */
  public CpePppoeParamDualWlan mCpePppoeParamDualWlan;
  public CpePppoeParamDualWlan mCpePppoeParamDualWlan1;
  public CpePppoeParamDualWlanSetting mCpePppoeParamDualWlanSetting;
  public CpePppoeParamDualWlan mCpePppoeParamDualWlan2;
  public CableStaticParam mCableStaticParam;
  public BridgeParam bridgeParam;

  public enum PPPOEDialMode {
    MANUAL_DIAL, AUTO_DIAL
  }

  public enum CableConnectionMode {
    PPPOE, STATIC, DHCP, WIFI, BRIDGE, AP_BRIDGE, UNKNOW
  }

  public static class CablePppoeParam {
    public String mUsername = "";
    public String mPassword = "";
    public PPPOEDialMode mDialMode = PPPOEDialMode.AUTO_DIAL;
    public LinkAction mPpoeAction = LinkAction.CONNECT;

    /**
     * This is the only constructor, so the field initialisers are always overwritten; a null
     * argument leaves the field null rather than "" or AUTO_DIAL.
     */
    public CablePppoeParam(String username, String password, PPPOEDialMode dialMode,
        LinkAction dialAction) {
      this.mUsername = username;
      this.mPassword = password;
      this.mDialMode = dialMode;
      this.mPpoeAction = dialAction;
    }

    /**
     * Compares dial mode, username and password only, so two holders that differ only in
     * mPpoeAction count as equal.
     */
    @Override public boolean equals(@Nullable Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof CablePppoeParam)) {
        return false;
      }
      CablePppoeParam other = (CablePppoeParam) obj;
      boolean accountEquals;
      // A null username equals only a null username, and the password check below follows the same
      // rule.
      if (mUsername != null) {
        accountEquals = mUsername.equals(other.mUsername);
      } else {
        accountEquals = other.mUsername == null;
      }
      boolean passEquals;
      if (mPassword != null) {
        passEquals = mPassword.equals(other.mPassword);
      } else {
        passEquals = other.mPassword == null;
      }
      return mDialMode == other.mDialMode && accountEquals && passEquals;
    }
  }

  public static class CpePppoeParamDualWlan {
    public String mUsername = "";
    public String mPassword = "";
    public PPPOEDialMode mDialMode = PPPOEDialMode.AUTO_DIAL;
    public PppStatus mPppoeStatus = PppStatus.PPP_CONNECTED;
    public String mDhcpStatus;

    /**
     * The constructor replaces every default, including PPP_CONNECTED for mPppoeStatus, with
     * whatever is passed in, null included.
     */
    public CpePppoeParamDualWlan(String username, String password, PPPOEDialMode dialMode,
        PppStatus pppStatus, String dhcpStatus) {
      this.mUsername = username;
      this.mPassword = password;
      this.mDialMode = dialMode;
      this.mPppoeStatus = pppStatus;
      this.mDhcpStatus = dhcpStatus;
    }

    /**
     * mPppoeStatus and mDhcpStatus take no part, so a change in status alone does not make two
     * holders unequal.
     */
    @Override public boolean equals(@Nullable Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof CpePppoeParamDualWlan)) {
        return false;
      }
      CpePppoeParamDualWlan other = (CpePppoeParamDualWlan) obj;
      boolean accountEquals;
      if (mUsername != null) {
        accountEquals = mUsername.equals(other.mUsername);
      } else {
        accountEquals = other.mUsername == null;
      }
      boolean passEquals;
      if (mPassword != null) {
        passEquals = mPassword.equals(other.mPassword);
      } else {
        passEquals = other.mPassword == null;
      }
      return mDialMode == other.mDialMode && accountEquals && passEquals;
    }
  }

  /**
   * Carries a WLAN index and a link action in place of the status fields of CpePppoeParamDualWlan.
   */
  public static class CpePppoeParamDualWlanSetting {
    public String mUsername = "";
    public String mPassword = "";
    public PPPOEDialMode mDialMode = PPPOEDialMode.AUTO_DIAL;
    public int mWlanIndex = 0;
    public LinkAction mPpoeAction;

    public CpePppoeParamDualWlanSetting(String username, String password, PPPOEDialMode dialMode,
        int wlanIndex, LinkAction linkAction) {
      this.mUsername = username;
      this.mPassword = password;
      this.mDialMode = dialMode;
      this.mWlanIndex = wlanIndex;
      this.mPpoeAction = linkAction;
    }

    /**
     * mWlanIndex and mPpoeAction are ignored, so the same credentials and dial mode on index 0 and
     * index 1 compare equal.
     */
    @Override public boolean equals(@Nullable Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof CpePppoeParamDualWlanSetting)) {
        return false;
      }
      CpePppoeParamDualWlanSetting other = (CpePppoeParamDualWlanSetting) obj;
      boolean accountEquals;
      if (mUsername != null) {
        accountEquals = mUsername.equals(other.mUsername);
      } else {
        accountEquals = other.mUsername == null;
      }
      boolean passEquals;
      if (mPassword != null) {
        passEquals = mPassword.equals(other.mPassword);
      } else {
        passEquals = other.mPassword == null;
      }
      return mDialMode == other.mDialMode && accountEquals && passEquals;
    }
  }

  /**
   * The five addresses are plain strings, and no format check is made on them.
   */
  public static class CableStaticParam {
    public String mStaticWanIpaddr;
    public String mStaticWanNetmask;
    public String mStaticWanGateway;
    public String mStaticWanPrimaryDns;
    public String mStaticWanSecondaryDns;

    public CableStaticParam(String ipaddr, String netMask, String gateWay, String primaryDns,
        String secondaryDns) {
      this.mStaticWanIpaddr = ipaddr;
      this.mStaticWanNetmask = netMask;
      this.mStaticWanGateway = gateWay;
      this.mStaticWanPrimaryDns = primaryDns;
      this.mStaticWanSecondaryDns = secondaryDns;
    }

    /**
     * Unlike the PPPoE holders, every field takes part, each null-safe; for example, two holders
     * with null secondary DNS and matching other fields are equal.
     */
    @Override public boolean equals(@Nullable Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof CableStaticParam)) {
        return false;
      }
      CableStaticParam other = (CableStaticParam) obj;
      boolean ipaddrEquals;
      if (mStaticWanIpaddr != null) {
        ipaddrEquals = mStaticWanIpaddr.equals(other.mStaticWanIpaddr);
      } else {
        ipaddrEquals = other.mStaticWanIpaddr == null;
      }
      boolean netMaskEquals;
      if (mStaticWanNetmask != null) {
        netMaskEquals = mStaticWanNetmask.equals(other.mStaticWanNetmask);
      } else {
        netMaskEquals = other.mStaticWanNetmask == null;
      }
      boolean gateWayEquals;
      if (mStaticWanGateway != null) {
        gateWayEquals = mStaticWanGateway.equals(other.mStaticWanGateway);
      } else {
        gateWayEquals = other.mStaticWanGateway == null;
      }
      boolean primaryDnsEquals;
      if (mStaticWanPrimaryDns != null) {
        primaryDnsEquals = mStaticWanPrimaryDns.equals(other.mStaticWanPrimaryDns);
      } else {
        primaryDnsEquals = other.mStaticWanPrimaryDns == null;
      }
      boolean secondaryDnsEquals;
      if (mStaticWanSecondaryDns != null) {
        secondaryDnsEquals = mStaticWanSecondaryDns.equals(other.mStaticWanSecondaryDns);
      } else {
        secondaryDnsEquals = other.mStaticWanSecondaryDns == null;
      }

      return ipaddrEquals
              && netMaskEquals
              && gateWayEquals
              && primaryDnsEquals
              && secondaryDnsEquals
              ;
    }
  }
  /**
   * equals is not overridden, so two BridgeParam objects holding identical values are equal only
   * when they are the same instance.
   */
  public static class BridgeParam {
    private String wan_ipaddr;
    private String wan_ipmask;
    private String wan_gateway;
    private String prefer_dns_auto;
    private String standby_dns_auto;

    public BridgeParam(String wan_ipaddr, String wan_ipmask, String wan_gateway, String prefer_dns_auto, String standby_dns_auto) {
      this.wan_ipaddr = wan_ipaddr;
      this.wan_ipmask = wan_ipmask;
      this. wan_gateway = wan_gateway;
      this. prefer_dns_auto = prefer_dns_auto;
      this. standby_dns_auto = standby_dns_auto;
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
}
