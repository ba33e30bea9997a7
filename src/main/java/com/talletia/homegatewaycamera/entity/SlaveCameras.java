/*
 * Gson-mapped record of one camera share entry, read from and written to JSON through the
 * @SerializedName keys. It is Serializable so it can be passed by Java serialization. Every field
 * has a plain getter and setter with no checks.
 */
package com.talletia.homegatewaycamera.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public  class SlaveCameras implements Serializable{
  @SerializedName("invitecode")
  private String invitecode;
  @SerializedName("oid")
  private String oid;
  @SerializedName("primaryuid")
  private String primaryuid;
  @SerializedName("sharetype")
  private String sharetype;
  /**
   * This key is mixed case while the others are lower case. Gson matches keys exactly, so renaming
   * either side breaks the mapping.
   */
  @SerializedName("slaveUsername")
  private String slaveUsername;
  @SerializedName("slavename")
  private String slavename;
  @SerializedName("slaveuid")
  private String slaveuid;
  /**
   * status and ts are primitives, so a JSON object without them leaves them at 0, while missing
   * string keys leave null.
   */
  @SerializedName("status")
  private int status;
  @SerializedName("ts")
  private long ts;

  public String getInvitecode() {
    return invitecode;
  }

  public String getOid() {
    return oid;
  }

  public String getPrimaryuid() {
    return primaryuid;
  }

  public String getSharetype() {
    return sharetype;
  }

  public String getSlaveUsername() {
    return slaveUsername;
  }

  public String getSlavename() {
    return slavename;
  }

  public String getSlaveuid() {
    return slaveuid;
  }

  public int getStatus() {
    return status;
  }

  public long getTs() {
    return ts;
  }

  public void setInvitecode(String invitecode) {
    this.invitecode = invitecode;
  }

  public void setOid(String oid) {
    this.oid = oid;
  }

  public void setPrimaryuid(String primaryuid) {
    this.primaryuid = primaryuid;
  }

  public void setSharetype(String sharetype) {
    this.sharetype = sharetype;
  }

  public void setSlaveUsername(String slaveUsername) {
    this.slaveUsername = slaveUsername;
  }

  public void setSlavename(String slavename) {
    this.slavename = slavename;
  }

  public void setSlaveuid(String slaveuid) {
    this.slaveuid = slaveuid;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTs(long ts) {
    this.ts = ts;
  }
}
