/*
 * Carries a camera's oid and cType plus the listener for one log task. The task uses oid for the
 * file name and search packet, combines cType with oid to get the encryption key, and clears the
 * listener in close.
 */
package com.talletia.homegatewaycamera.utils.cameraNetwork;

public class Dlagnoslsinformation {
    private String oid;
    private String cType;
    private DlagnoslsListen dlagnoslsListen;

    public Dlagnoslsinformation(String oid, String cType, DlagnoslsListen dlagnoslsListen) {
        this.oid = oid;
        this.dlagnoslsListen = dlagnoslsListen;
        this.cType = cType;
    }

    public DlagnoslsListen getDlagnoslsListen() {
        return dlagnoslsListen;
    }

    public String getOid() {
        return oid;
    }

    public String getcType() {
        return cType;
    }

    public void setDlagnoslsListen(DlagnoslsListen dlagnoslsListen) {
        this.dlagnoslsListen = dlagnoslsListen;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}
