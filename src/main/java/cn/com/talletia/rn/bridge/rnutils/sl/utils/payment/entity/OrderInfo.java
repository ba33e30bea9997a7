package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity;

/** A cloud-storage order that the server created: its order number, which the payment result refers to. */
public class OrderInfo {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
