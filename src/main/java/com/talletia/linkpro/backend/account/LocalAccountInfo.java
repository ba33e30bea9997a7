/*
 * Mutable local login state; lock time starts at the no-lock value of -1 and remaining attempts at
 * zero.
 */
package com.talletia.linkpro.backend.account;

public class LocalAccountInfo {
    public static final int LOCAL_LOGIN_LOCK_TIME_NONE = -1;

    public boolean mPreLocalLogined = false;
    public boolean mLocalLogined = true;
    public int mLocalLoginLockTime = LOCAL_LOGIN_LOCK_TIME_NONE;
    public int mLocalLoginLeftAttempts = 0;
}
