/*
 * Holds the outcome of sharing a home with a user: their identifiers, display details and an
 * integer duplicateShare flag. Nothing in this class sets the fields, which are exposed only
 * through getters.
 */
package com.talletia.smarthome.entity;

public class ShareHomeResult {

    private String uid;

    private String nickName;

    private int duplicateShare;

    private String imageUrl;

    private String userName;

    public int getDuplicateShare() {
        return duplicateShare;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

}
