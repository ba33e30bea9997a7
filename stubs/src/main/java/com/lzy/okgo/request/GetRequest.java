/*
 * Stand-in for OkGo's GET request (com.lzy, not served): the url a download task fetches with okhttp.
 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Request generateRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
