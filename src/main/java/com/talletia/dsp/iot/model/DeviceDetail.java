/*
 * Holds a device's identity and version details as public mutable string fields that callers set
 * directly, with no validation. toString prints them all on one line.
 */
package com.talletia.dsp.iot.model;

/**
 * This class is used to hold the device detail info
 */
public class DeviceDetail {

    public String sn;
    public String model;
    public String prodId;
    public String mac;
    public String bleMac;
    public String fwv;
    public String hwv;
    public String manu;
    public String prot_t;

    @Override
    public String toString() {
        // Prints fields in a different order from their declaration, with manu after model, and
        // prints prot_t without the quotes the other fields get.
        return "DeviceDetail{" +
                "sn='" + sn + '\'' +
                ", model='" + model + '\'' +
                ", manu='" + manu + '\'' +
                ", prodId='" + prodId + '\'' +
                ", mac='" + mac + '\'' +
                ", bleMac='" + bleMac + '\'' +
                ", fwv='" + fwv + '\'' +
                ", hwv='" + hwv + '\'' +
                ", prot_t=" + prot_t +
                '}';
    }
}
