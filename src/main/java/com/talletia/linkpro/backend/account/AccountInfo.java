/*
 * Holds account state, starting with a default local account record so the field is not null.
 */
package com.talletia.linkpro.backend.account;

public class AccountInfo {
    public LocalAccountInfo mLocalAccountInfo;

    public AccountInfo() {
        mLocalAccountInfo = new LocalAccountInfo();
    }
}
