/*
 * Read-only pay parameters from an order: app and partner ids, prepay id, package, nonce,
 * timestamp and signature. All of them are kept as strings, the timestamp included, so nothing
 * here parses a number.
 */
package lib.zte.homecare.entity;

public class CloudWechatPay {
    private String appID;
    private String nonce;
    private String partnerID;
    private String pkg;
    private String prepayID;
    private String sign;
    private String timestamp;
    public String getAppID() { return appID; }
    public String getNonce() { return nonce; }
    public String getPartnerID() { return partnerID; }
    public String getPkg() { return pkg; }
    public String getPrepayID() { return prepayID; }
    public String getSign() { return sign; }
    public String getTimestamp() { return timestamp; }
}
