package com.talletia.common.qrparser.parsedData;

/**
 * An invitation code to join a home.
 */
public class InvitationParsedInfo {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
