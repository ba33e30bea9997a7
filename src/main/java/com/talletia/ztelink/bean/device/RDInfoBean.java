/*
 * Holds three independent strings, cr_version, rD and wa_inner_version, each null until its setter
 * runs; nothing here parses or compares them.
 */
package com.talletia.ztelink.bean.device;

public class RDInfoBean {
    private String cr_version;
    private String rD;
    private String wa_inner_version;


    public String getCr_version() {
        return cr_version;
    }

    public void setCr_version(String cr_version) {
        this.cr_version = cr_version;
    }

    /**
     * The accessors write the name as RD, and JavaBeans introspection keeps two leading capitals,
     * so the property is seen as RD.
     */
    public String getRD() {
        return rD;
    }

    public void setRD(String rD) {
        this.rD = rD;
    }

    public String getWa_inner_version() {
        return wa_inner_version;
    }

    public void setWa_inner_version(String wa_inner_version) {
        this.wa_inner_version = wa_inner_version;
    }
}
