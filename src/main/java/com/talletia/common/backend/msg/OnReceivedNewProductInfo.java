/*
 * Message carrying a product info string in its info field.
 */
package com.talletia.common.backend.msg;

public class OnReceivedNewProductInfo {

    public String info;

    public OnReceivedNewProductInfo(String productInfo) {
        info = productInfo;
    }

}
