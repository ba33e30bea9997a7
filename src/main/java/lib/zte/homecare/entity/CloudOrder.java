/*
 * Read-only order reply: order text, order number, payment method, and the nested CloudWechatPay
 * parameters, which are null when the reply carries none.
 */
package lib.zte.homecare.entity;

public class CloudOrder {
    private String order;
    private String orderNo;
    private String paymethod;
    private CloudWechatPay wechatPay;
    public String getOrder() { return order; }
    public String getOrderNo() { return orderNo; }
    public String getPaymethod() { return paymethod; }
    public CloudWechatPay getWechatPay() { return wechatPay; }
}
