/*
 * Message carrying a final login flag that is fixed at construction.
 */
package com.talletia.common.backend.msg;

public class onGuwangLogin {
    public final boolean isLogin;

    public onGuwangLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
