/*
 * Wraps HttpPost for the account service. The signed-in constructor adds the token and account id
 * to the headers that HttpPost merges. request() returns this object, so a call can chain into
 * getStatus() and getResp().
 */
package com.talletia.uac.account.https;

import com.talletia.utils.HttpPost;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A JSON POST to the account service, signed in (token and account id as headers) or not.
 */
public class HttpsPost {
    private final HttpPost post;

    public HttpsPost(Properties header, String url, String body) throws IOException {
        post = new HttpPost(header, url, body, null);
    }

    /**
     * These two entries go in as HttpPost's props, which are merged after the header. They
     * override any Authorization or accountId key already in the header.
     */
    public HttpsPost(Properties header, String token, String accountId, String url, String body) throws IOException {
        Map<String, String> props = new HashMap<>();
        props.put("Authorization", token);
        props.put("accountId", accountId);
        post = new HttpPost(header, url, body, props);
    }

    public HttpsPost request() throws IOException {
        post.request();
        return this;
    }

    public int getStatus() {
        return post.getStatus();
    }

    public String getResp() {
        return post.getResp();
    }
}
