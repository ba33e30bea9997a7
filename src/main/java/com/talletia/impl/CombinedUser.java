/*
 * Mutable holder for two strings, an access token and an encoded user, with getters, setters and
 * an all-field constructor.
 */
package com.talletia.impl;

public class CombinedUser {
    public String accToken;
    public String encUser;

    public String getAccToken() {
        return accToken;
    }

    public String getEncUser() {
        return encUser;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public void setEncUser(String encUser) {
        this.encUser = encUser;
    }

    /**
     * Leaves both fields null.
     */
    public CombinedUser() {
    }

    public CombinedUser(String accToken, String encUser) {
        this.accToken = accToken;
        this.encUser = encUser;
    }
}
