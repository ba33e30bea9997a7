/*
 * Mutable holder for one flag saying whether a status is normal; it starts out false.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

public class StatusBean {
    private boolean statusIsNormal;

    public boolean isStatusIsNormal() {
        return statusIsNormal;
    }

    public void setStatusIsNormal(boolean statusIsNormal) {
        this.statusIsNormal = statusIsNormal;
    }
}
