/*
 * Carries a response body stream, its session id and a result code back to the caller.
 */
package com.talletia.slcustomerservicer.util;

import java.io.InputStream;

public class HttpResponseEntity {
    public InputStream inStream;

    public String jsessionid;

    public Integer resultCode;
}
