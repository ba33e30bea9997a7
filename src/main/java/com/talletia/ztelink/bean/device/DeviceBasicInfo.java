/*
 * Holds a device's basic identity: manufacturer, device name, market name, a login info string and
 * a ProductType. Each field has a plain getter and setter, and no value is validated.
 */
package com.talletia.ztelink.bean.device;

public class DeviceBasicInfo {
    private String deviceManufacturer;
    private String deviceName;
    /**
     * The field is spelled devicelogininfo, all lower case after device, and its getter and setter
     * keep that same spelling.
     */
    private String devicelogininfo;
    private String marketName;
    /**
     * This is the only field that is not a String, and it stays null until setProductType is
     * called.
     */
    private com.talletia.ztelink.bean.device.data.ProductType productType;


    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicelogininfo() {
        return devicelogininfo;
    }

    public void setDevicelogininfo(String devicelogininfo) {
        this.devicelogininfo = devicelogininfo;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public com.talletia.ztelink.bean.device.data.ProductType getProductType() {
        return productType;
    }

    public void setProductType(com.talletia.ztelink.bean.device.data.ProductType productType) {
        this.productType = productType;
    }
}
