/*
 * Carries the text read from a QR code scan as a plain message object.
 */
package com.talletia.common.backend.msg.rn;

public class OnQrScanResult {
    public String content;

    public OnQrScanResult(String content) {
        this.content = content;
    }
}
