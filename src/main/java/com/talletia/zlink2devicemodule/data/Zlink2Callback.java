package com.talletia.zlink2devicemodule.data;

/** The answer to a command sent to a ZLink2 device: its JSON result, or an error code and message. */
public interface Zlink2Callback {
    void onResult(String json);

    void onError(int errorCode, String errorMsg);
}
