/*
 * Event message carrying one oid string, settable through the constructor, the setter or the
 * public field.
 */
package com.talletia.common.utils.eventbus;

public class CautionMessage
{

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * {oid} 标识
     */
    public String oid;

    public CautionMessage() {

    }

    public CautionMessage(String oid) {
        setOid(oid);
    }

}
