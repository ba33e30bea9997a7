/*
 * Holds the connection settings for the distributed bus: whether this device may be found by
 * others, plus a certification path and password. The constructor is private, so instances come
 * only from getDefault and are then adjusted through the setters.
 */
package com.talletia.distbus.coap.util;

/**
 * Distributed Bus Communication configuration.
 */
public class BusConfig {

    /**
     * allow device be found by other device,default false
     */
    private boolean allowBeFound;
    /**
     * certification file path
     */
    private String certificationPath;
    private String certificationPwd;

    /**
     * create new instance with default setting;
     */
    public static BusConfig getDefault() {
        BusConfig config = new BusConfig();
        // The only factory turns discovery on, so a config from getDefault is findable unless the
        // caller sets the flag back to false.
        config.setAllowBeFound(true);
        return config;
    }


    private BusConfig() {
    }

    public String getCertificationPath() {
        return certificationPath;
    }

    public String getCertificationPwd() {
        return certificationPwd;
    }

    public boolean isAllowBeFound() {
        return allowBeFound;
    }

    public void setAllowBeFound(boolean allowBeFound) {
        this.allowBeFound = allowBeFound;
    }

    public void setCertificationPath(String certificationPath) {
        this.certificationPath = certificationPath;
    }

    public void setCertificationPwd(String certificationPwd) {
        this.certificationPwd = certificationPwd;
    }

    @Override
    public String toString() {
        // Prints the found flag and the path but not the password field.
        return "BusConfig{" +
                "allowBeFound=" + allowBeFound +
                ", certificationPath='" + certificationPath + '\'' +
                '}';
    }
}
