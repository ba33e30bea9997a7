/*
 * Wraps a single status string with a getter and setter; the field is also public.
 */
package com.talletia.netshare_router.model;

public class NetStatusModel {
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
