/*
 * Abstract base that holds a host's state values, each read and written through a plain getter and
 * setter pair with no checks. The fields are protected, so subclasses can read or change them
 * directly without going through the setters. The class declares no abstract methods, but it
 * cannot be instantiated itself, only through a subclass. Because it is Serializable, its fields
 * travel with any subclass instance that is serialized.
 */
package lib.zte.homecare.entity;

import java.io.Serializable;

public abstract class HostState implements Serializable
{
  /**
   * accesstime and ts are both longs; this class sets no unit or range for them.
   */
  protected long accesstime;
  protected String blversion;
  protected boolean fwrefresh;
  protected String fwrlsnoteurl;
  protected String fwrlsver;
  protected String fwversion;
  protected String gwmac;
  protected int odm;
  protected boolean offlinealarm;
  protected String oid;
  protected String remoteaddr;
  protected int status;
  protected long ts;
  protected String type;
  protected String wsurl;

  public long getAccesstime()
  {
    return this.accesstime;
  }

  public String getBlversion()
  {
    return this.blversion;
  }

  /**
   * The boolean getters use the get prefix, not is, so bean-style tools see property names such as
   * fwrefresh through getFwrefresh.
   */
  public boolean getFwrefresh()
  {
    return this.fwrefresh;
  }

  public String getFwrlsnoteurl()
  {
    return this.fwrlsnoteurl;
  }

  public String getFwrlsver()
  {
    return this.fwrlsver;
  }

  public String getFwversion()
  {
    return this.fwversion;
  }

  public String getGwmac()
  {
    return this.gwmac;
  }

  /**
   * odm and status are plain ints with no range check, and this class gives no meaning to their
   * values.
   */
  public int getOdm()
  {
    return this.odm;
  }

  public boolean getOfflinealarm()
  {
    return this.offlinealarm;
  }

  public String getOid()
  {
    return this.oid;
  }

  public String getRemoteaddr()
  {
    return this.remoteaddr;
  }

  public int getStatus()
  {
    return this.status;
  }

  public long getTs()
  {
    return this.ts;
  }

  public String getType()
  {
    return this.type;
  }

  public String getWsurl()
  {
    return this.wsurl;
  }

  /**
   * Each setter stores the given value unchanged; null strings and any long or int value are
   * accepted.
   */
  public void setAccesstime(long accesstime)
  {
    this.accesstime = accesstime;
  }

  public void setBlversion(String blversion)
  {
    this.blversion = blversion;
  }

  public void setFwrefresh(boolean fwrefresh)
  {
    this.fwrefresh = fwrefresh;
  }

  public void setFwrlsnoteurl(String fwrlsnoteurl)
  {
    this.fwrlsnoteurl = fwrlsnoteurl;
  }

  public void setFwrlsver(String fwrlsver)
  {
    this.fwrlsver = fwrlsver;
  }

  public void setFwversion(String fwversion)
  {
    this.fwversion = fwversion;
  }

  public void setGwmac(String gwmac)
  {
    this.gwmac = gwmac;
  }

  public void setOdm(int odm)
  {
    this.odm = odm;
  }

  public void setOfflinealarm(boolean offlinealarm)
  {
    this.offlinealarm = offlinealarm;
  }

  public void setOid(String oid)
  {
    this.oid = oid;
  }

  public void setRemoteaddr(String remoteaddr)
  {
    this.remoteaddr = remoteaddr;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setTs(long ts)
  {
    this.ts = ts;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setWsurl(String wsurl)
  {
    this.wsurl = wsurl;
  }
}
