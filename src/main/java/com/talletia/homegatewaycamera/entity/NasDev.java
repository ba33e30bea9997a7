/*
 * Mutable record of one NAS device, filled through setters: address, host name, protocol,
 * connection and anonymity strings, disk credentials and a growing list of mount directory names.
 * Most fields stay null until set, but the disk credentials start empty.
 */
package com.talletia.homegatewaycamera.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * nas设备的实体类，此类记录了一个设备的相关信息
 */

public class NasDev {
    private String isMac;//mac
    private String isIP;//ip
    private String isAnnoymous;//是否匿名（Y或N）
    private String isProtocol;//协议类型
    private String isHostName;//设备名
    private String isConn;//是否在线
	private String diskUsername;//磁盘用户名
    private String diskPassword;//磁盘密码
    /**
     * The reference never changes, but the list contents do: setMntDirName appends to it and
     * getMntDirList hands out this same list. Callers therefore see and change one shared list.
     */
    public final List<String> iMntDirName = new ArrayList<>();

    public String getAnnoymous() {
        return isAnnoymous;
    }

    public String getHostName() {
        return isHostName;
    }

    public String getIP() {
        return isIP;
    }

    public String getMAC() {
        return isMac;
    }

    public List<String> getMntDirList() {
        return iMntDirName;
    }

    public String getProtocol() {
        return isProtocol;
    }

    public String getdiskPassword() {
        return diskPassword;
    }

    public String getdiskUsername() {
        return diskUsername;
    }

	public String getisConn(){
		return isConn;
	}

    public void setAnnoymous(String isAnnoymous) {
        this.isAnnoymous = isAnnoymous;
    }

    public void setHostName(String isHostName) {
        this.isHostName = isHostName;
    }

    public void setIP(String isIP) {
        this.isIP = isIP;
    }

    public void setMAC(String isMac) {
        this.isMac = isMac;
    }

    /**
     * Appends rather than replaces and keeps duplicates, so two calls with "share" leave two
     * entries.
     */
    public void setMntDirName(String dirName) {
        this.iMntDirName.add(dirName);
    }

    public void setProtocol(String isProtocol) {
        this.isProtocol = isProtocol;
    }

    public void setdiskPassword(String diskPassword) {
        this.diskPassword = diskPassword;
    }

    public void setdiskUsername(String diskUsername) {
        this.diskUsername = diskUsername;
    }

	public void setisConn(String isConn){
		this.isConn= isConn;
	}


    {
        // This instance initializer runs on every construction, so the credential getters return
        // "" instead of null when the credentials were never set.
        diskUsername = "";
        diskPassword = "";
    }
}
