/*
 * Holds the outcome of one synchronous Retrofit call: either the response with its headers, or the
 * error thrown while running it, never both.
 */
package com.talletia.slfeedback.details.common;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

public class ApiResult<T> {
    public final Call<T> call;
    public final Response<T> response;
    public final Headers headers;
    public final Throwable exception;

    public ApiResult(Call<T> call, Response<T> response) {
        this.call = call;
        this.response = response;

        // The response must be non-null, because its headers are read here straight away.
        this.headers = response.headers();

        this.exception = null;
    }

    public ApiResult(Call<T> call, Throwable error) {
        this.call = call;
        this.response = null;

        this.headers = null;

        this.exception = error;
    }
}
