package com.talletia.common.utils;

/**
 * A camera bind's failure as the server told it.
 */
public class CameraBindError {

    public static class CameraErrObj {
        public int errCode;
        public String msg;

        public CameraErrObj(int errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
        }
    }
}
