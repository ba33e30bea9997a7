/*
 * Mutable record of an account's login flag, user, token and nickname.
 */
package com.talletia.linkpro.backend.account;

public class ZTEAccountInfo {
    public boolean mZTEAccountLogined = false;

    public String mUser;

    public String mToken;

    public String mNickname;
}
