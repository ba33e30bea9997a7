package com.talletia.ztelink.reserved.ahal.bean;

public class PPPStatus {
    private Ppp_status ppp_status;


    public Ppp_status getPpp_status() {
        return ppp_status;
    }

    public void setPpp_status(Ppp_status ppp_status) {
        this.ppp_status = ppp_status;
    }

    public static class Ppp_status {
        private boolean connected;

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }
    }
}
