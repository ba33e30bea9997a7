/*
 * Carries the seven strings of a WeChat Pay request from the server's order response to the code
 * that starts the payment. It only stores them, with a getter and a setter each, and checks none
 * of them.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity;

/** The WeChat Pay request fields of an order, as the server signs them for the WeChat SDK. */
public class WechatOrderInfo {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String pkg;
    private String nonceStr;
    /**
     * Kept as a string, exactly as received, and not converted to a number.
     */
    private String timestamp;
    /**
     * The signature covers the other fields as the server set them, so each value must reach the
     * WeChat SDK unchanged; every field stays null until it is set.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
