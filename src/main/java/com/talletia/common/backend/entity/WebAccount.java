/*
 * Holds one router web login, with the password field storing Base64 text. setPassword encodes the
 * UTF-8 bytes and getPassword decodes them back, so the field never holds the plain password.
 */
package com.talletia.common.backend.entity;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import lib.zte.homecare.znative.ZTELib;

public class WebAccount
{
    public int id;
    public String name;
    // Base64 of the UTF-8 password
    public String password;
    public long lastLoginTs;

    public int getId() {
        return id;
    }

    public long getLastLoginTs() {
        return lastLoginTs;
    }

    /**
     * When name is null or empty, this fills it from the native library singleton's router web
     * name and keeps that value for later calls.
     */
    public String getName() {
        if (name == null || name.length() == 0) {
            name = ZTELib.getInstence().getRouterWebName();
        }
        return name;
    }

    /**
     * Returns an empty string rather than null if UTF-8 is unsupported.
     */
    public String getPassword() {
        byte[] b = Base64.decode(password,Base64.DEFAULT);
        String s = null;
        try {
            s = new String(b,"UTF-8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLoginTs(long lastLoginTs) {
        this.lastLoginTs = lastLoginTs;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * If encoding fails, the previously stored value stays unchanged.
     */
    public void setPassword(String password) {
        try {
            this.password = Base64.encodeToString(password.getBytes("UTF-8"),Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
