/*
 * Retrofit endpoint declarations for a token request and a ticket request; each path is relative
 * and resolved against the Retrofit base URL, with the annotated arguments appended as query
 * parameters.
 */
package cn.com.talletia.wxapi.api;

import cn.com.talletia.wxapi.model.WXTicket;
import cn.com.talletia.wxapi.model.WXToken;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WXAPI {

    /**
     * The trailing Continuation makes this a Kotlin suspend function; the nullable Object return
     * is either the decoded body or the coroutine suspension marker.
     */
    @GET("cgi-bin/ticket/getticket")
    @Nullable
    Object getTicket(@Query("access_token") @NotNull String accessToken,
                     @Query("type") @NotNull String type,
                     @NotNull Continuation<? super WXTicket> continuation);

    @GET("cgi-bin/token")
    @Nullable
    Object getToken(@Query("grant_type") @NotNull String grantType,
                    @Query("appid") @NotNull String appId,
                    @Query("secret") @NotNull String secret,
                    @NotNull Continuation<? super WXToken> continuation);
}
