/*
 * Mutable value object pairing an oid with an event code, with equality and hashing based on both
 * fields.
 */
package com.talletia.common.backend.scpLConnect;

import java.util.Objects;

public class ScpEvent{
    public String oid;
    public String eventCode;
    public ScpEvent(String oid,String eventCode){
        this.oid=oid;
        this.eventCode=eventCode;
    }
    /**
     * Unlike equals, this returns false whenever a stored field is null; ScpEvent(null,
     * "1").equalEvent(null, "1") is false, while equals between two such events is true.
     */
    public boolean equalEvent(String oid,String eventCode){
        if(this.oid!=null&&this.oid.equals(oid)&&this.eventCode!=null&&this.eventCode.equals(eventCode)){
            return true;
        }
        return false;
    }
    public String getEventCode() {
        return eventCode;
    }

    public String getOid() {
        return oid;
    }

    /**
     * Both setters change fields used by hashCode, so changing an instance already held in a hash
     * set or used as a map key stops lookups from finding it.
     */
    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ScpEvent scpEvent = (ScpEvent) o;
        return Objects.equals(oid, scpEvent.oid) && Objects.equals(eventCode, scpEvent.eventCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(oid, eventCode);
    }

    @Override
    public String toString() {
        return "ScpEvent{" +
                "oid='" + oid + '\'' +
                ", eventCode='" + eventCode + '\'' +
                '}';
    }
}
