package com.talletia.zlink2devicemodule.data;

/** A command kept for a device while its connection is being made: replayed, or failed, once it is settled. */
public class ZLink2SendInfo {
    public final Zlink2Callback callback;
    public final String param;
    public final String type;

    public ZLink2SendInfo(Zlink2Callback callback, String param, String type) {
        this.callback = callback;
        this.param = param;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ZLink2SendInfo{param='" + param + "', type='" + type + "'}";
    }
}
