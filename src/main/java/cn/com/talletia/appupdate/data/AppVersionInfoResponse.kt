/*
 * Models the update-check response that Gson parses: bo carries the latest app version details
 * plus a list of per-version entries, code carries a status code and message, and other is left
 * untyped. BoBean and VersionItem each expose localized summaries that choose Chinese or English
 * text from Languages.isChinese(), falling back to whichever language is non-empty. Every field is
 * mutable with a default, so Gson can fill it on an instance built without arguments.
 */
package cn.com.talletia.appupdate.data

import android.text.TextUtils
import androidx.annotation.Keep
import cn.com.talletia.framework.data.utils.Languages
import com.google.gson.annotations.SerializedName

@Keep
class AppVersionInfoResponse {
    var bo: BoBean? = null
    var code: CodeBean? = null
    var other: Any? = null

    @Keep
    class BoBean {
        @SerializedName("appId")
        var appId: String? = null

        @SerializedName("appName")
        var appName: String? = null

        @SerializedName("appNameEn")
        var appNameEn: String? = null

        /**
         * Numeric fields stay 0 when the key is absent from the JSON.
         */
        @SerializedName("appType")
        var appType = 0

        @SerializedName("id")
        var id: String? = null

        @SerializedName("provider")
        var provider: String? = null

        @SerializedName("publishTime")
        var publishTime: String? = null

        @SerializedName("summary")
        var summary: String? = null

        @SerializedName("summaryEn")
        var summaryEn: String? = null

        @SerializedName("versionCode")
        var versionCode = 0

        /**
         * This is null when the response has no list; each element is parsed as a VersionItem.
         */
        @SerializedName("versionInfoList")
        var versionInfoList: List<VersionItem>? = null

        @SerializedName("versionName")
        var versionName: String? = null

        @SerializedName("versionSummary")
        var versionSummary: String? = null

        @SerializedName("versionSummaryEn")
        var versionSummaryEn: String? = null


        fun getSummaryLocal(): String {
            return getContent(this.summary, this.summaryEn)
        }

        fun getVersionSummaryLocal(): String {
            return getContent(this.versionSummary, this.versionSummaryEn)
        }

        /**
         * 按当前语言选取文本，为空时退回另一种语言，都为空返回空串
         */
        private fun getContent(zh: String?, en: String?): String {
            // TextUtils.isEmpty treats null and "" alike, so the !! below only runs on a non-empty
            // value. Example: on a Chinese locale with zh = "" and en = "Fixes", the first three
            // branches fail and "Fixes" is returned.
            return if (Languages.isChinese() && !TextUtils.isEmpty(zh)) {
                zh!!
            } else if (!Languages.isChinese() && !TextUtils.isEmpty(en)) {
                en!!
            } else if (!TextUtils.isEmpty(zh)) {
                zh!!
            } else if (!TextUtils.isEmpty(en)) {
                en!!
            } else {
                ""
            }
        }
    }

    @Keep
    class CodeBean {
        var code: String? = null
        var msg: String? = null
    }

    @Keep
    class VersionItem {
        @SerializedName("appId")
        var appId: String? = null

        @SerializedName("appName")
        var appName: String? = null

        @SerializedName("appNameEn")
        var appNameEn: String? = null

        @SerializedName("appType")
        var appType = 0

        @SerializedName("versionCode")
        var versionCode = 0

        @SerializedName("versionSummary")
        var versionSummary: String? = null

        @SerializedName("versionSummaryEn")
        var versionSummaryEn: String? = null

        /**
         * This defaults to an empty string rather than null when the key is absent.
         */
        @SerializedName("id")
        var id = ""

        @SerializedName("versionName")
        var versionName = ""

        @SerializedName("publishTime")
        var publishTime = ""


        fun getVersionSummaryLocal(): String {
            return getContent(versionSummary, versionSummaryEn)
        }

        /**
         * 按当前语言选取文本，为空时退回另一种语言，都为空返回空串
         */
        private fun getContent(zh: String?, en: String?): String {
            return if (Languages.isChinese() && !TextUtils.isEmpty(zh)) {
                zh!!
            } else if (!Languages.isChinese() && !TextUtils.isEmpty(en)) {
                en!!
            } else if (!TextUtils.isEmpty(zh)) {
                zh!!
            } else if (!TextUtils.isEmpty(en)) {
                en!!
            } else {
                ""
            }
        }

    }


}
