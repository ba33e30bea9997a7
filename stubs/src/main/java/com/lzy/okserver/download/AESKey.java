/*
 * Stand-in for OkServer's AESKey (com.lzy, not served): the AES key of an encrypted video, carried
 * with a download task as its extra1.
 */
package com.lzy.okserver.download;

import java.io.Serializable;

public class AESKey implements Serializable {
    private final byte[] key;

    public AESKey(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
