/*
 * Talks to WeChat from an Android app through two channels: one Open SDK handle (IWXAPI) and one
 * Retrofit client for the WeChat HTTP API, built on first use. getInvoice drives the flow: it
 * checks that WeChat is installed, calls getToken, passes that token to getTicket, then signs a
 * card-chooser request with the ticket and sends it through the SDK handle. getToken and getTicket
 * each save the fetched value, its expires_in and the fetch time to a separate MMKV file. The
 * handle must be set by initWechatSDK or getWxApi before getInvoice runs, because getInvoice
 * dereferences it with !!.
 */
package cn.com.talletia.wxapi

import android.app.Activity
import android.util.Log
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.wxapi.api.WXAPI
import cn.com.talletia.wxapi.util.WXUtil
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object WeiXinService {

    const val TAG = "WeiXinService"

    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_SEC_ID = "YOUR_WX_APP_SECRET"


    /**
     * The ticket keys below use the same key names but a different file, WX_TICKET_FILE, so the
     * two sets of entries stay apart.
     */
    const val WX_TOKEN_FILE = "wx_token"
    const val WX_TOKEN_KEY = "token"
    const val WX_TOKEN_EXPIRES_IN = "expiresIn"
    const val WX_TOKEN_REFRESH_KEY = "refreshTime"

    const val WX_TICKET_FILE = "wx_ticket"
    const val WX_TICKET_KEY = "ticket"
    const val WX_TICKET_EXPIRES_IN = "expiresIn"
    const val WX_TICKET_REFRESH_KEY = "refreshTime"

    /**
     * Starts as a no-op, and getInvoice replaces it with its argument. This object only stores the
     * callback and never invokes it.
     */
    private var callBack = { it:String -> ignoreMessage(it)}
    fun setMCallBack(b: (String) -> Unit) {
        callBack = b
    }

    fun getMCallBack(): (String) -> Unit {
        return callBack
    }

    private fun ignoreMessage(it: String) {

    }

    private fun createApi(): WXAPI {
        return createService("https://api.weixin.qq.com/")
    }


    /**
     * Holds the WXAPI client, which is built on the first getApi call and reused after that.
     */
    private val lazyApi = lazy { createApi() }

    /**
     * Each call builds a new OkHttpClient from the shared client via newBuilder, so it keeps that
     * client's connection pool and settings. Request and response bodies go through Gson, and
     * calls are adapted by RxJava2.
     */
    inline fun <reified T> createService(
            url: String
    ): T {
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()

        val httpClient = DefaultOkHttpClient.httpClient
        val fooRetrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient.value.newBuilder().build())
                .build()

        return fooRetrofit.create(T::class.java)
    }

    private fun getApi(): WXAPI {
        return lazyApi.value
    }

    private var wxApi: IWXAPI? = null

    /**
     * Creates the handle only on the first call, so later activities passed in are ignored. Unlike
     * initWechatSDK, it never calls registerApp.
     */
    fun getWxApi(activity: Activity): IWXAPI {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        }
        return wxApi!!
    }

    fun initWechatSDK(activity: Activity){
        // Always replaces any existing handle, then registers the app id with WeChat.
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        wxApi!!.registerApp(WX_APP_ID)
    }

    // Fetches an access token and a card ticket, then opens WeChat's invoice chooser
    suspend fun getInvoice(b: (String) -> Unit) {
        callBack = b
        var token: String
        try {
            // This check and any failure in getToken are rethrown as a single Exception whose
            // message starts with getToken():.
            if (!wxApi!!.isWXAppInstalled) {
                throw Exception("isWXAppInstalled false")
            }
            token = getToken()
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "getToken():$e")
            throw Exception("getToken():$e")
        }
        var ticket: String
        try {
            ticket = getTicket(token, "wx_card")
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "getTicket():$e")
            throw Exception("getTicket():$e")
        }
        try {
            // In seconds. The same value goes into the signed string and into timeStamp, so the
            // two match.
            var time = System.currentTimeMillis() / 1000
            var nonceStr = WXUtil.getRandomString(10)
            var cardType = "INVOICE"
            // The parts are joined in this order with no separators. For example, ticket tk, time
            // 1000 and nonce n1 give tk, then the app id, then 1000n1INVOICE.
            var str = ticket + WX_APP_ID + time + nonceStr + cardType
            var signature = WXUtil.getSignature(str)
            var req = ChooseCardFromWXCardPackage.Req()
            req.appId = WX_APP_ID
            req.cardSign = signature
            req.nonceStr = nonceStr
            req.signType = "SHA1"
            req.timeStamp = time.toString()
            req.cardType = cardType
            req.canMultiSelect = "1" // multi select invoice card
            wxApi!!.sendReq(req)
        } catch (e: java.lang.Exception) {
            throw Exception("sendReq:$e")
        }
    }

    suspend fun getToken(): String {
        // The install check is skipped when no handle exists, so a token can be fetched before the
        // SDK is initialised.
        if (wxApi != null) {
            if (!wxApi!!.isWXAppInstalled) {
                throw Exception("isWXAppInstalled false")
            }
        }

        var token = getApi().getToken(
                "client_credential",
                WX_APP_ID,
                WX_SEC_ID)!!

        // A non-zero errcode throws with the server's errmsg, and nothing is saved.
        if (token.errcode != 0) {
            Log.d(TAG, "get token from server failed:${token.errmsg}")
            throw Exception(token.errmsg)
        }

        Log.d(TAG, "get token from server success")
        MmkvUtils.put(WX_TOKEN_KEY, token.access_token, WX_TOKEN_FILE)
        MmkvUtils.put(WX_TOKEN_EXPIRES_IN, token.expires_in, WX_TOKEN_FILE)
        // The fetch time is stored in milliseconds, while expires_in is stored exactly as the
        // server returned it.
        MmkvUtils.put(WX_TOKEN_REFRESH_KEY, System.currentTimeMillis(), WX_TOKEN_FILE)
        return token.access_token
    }

    suspend fun getTicket(token: String, type: String): String {
        if (wxApi != null) {
            if (!wxApi!!.isWXAppInstalled) {
                throw Exception("isWXAppInstalled false")
            }
        }

        val ticket = getApi().getTicket(
                token,
                type
        )!!
        // Same rule as for the token: a non-zero errcode throws, and nothing is saved.
        if (ticket.errcode != 0) {
            Log.d(TAG, "get ticket from server failed:${ticket.errmsg}")
            throw Exception(ticket.errmsg)
        }

        Log.d(TAG, "get ticket from server success")
        MmkvUtils.put(WX_TICKET_KEY, ticket.ticket, WX_TICKET_FILE)
        MmkvUtils.put(WX_TICKET_EXPIRES_IN, ticket.expires_in, WX_TICKET_FILE)
        MmkvUtils.put(WX_TICKET_REFRESH_KEY, System.currentTimeMillis(), WX_TICKET_FILE)
        return ticket.ticket
    }

}
