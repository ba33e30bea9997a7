/*
 * Response to the batch version check: bo holds one entry per app, code carries a status code and
 * message, and other is left untyped. Nested fields are bound from snake_case keys through
 * @SerializedName. The outer fields have no such annotation, so their payload keys must match the
 * field names bo, code and other exactly. The class and both nested classes implement
 * Serializable, so the whole object graph, including the list elements, can go through Java
 * serialization.
 */
package cn.com.talletia.appupdate.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppVersionBatchResponse implements Serializable {
    /**
     * This is null when the key is absent and may be an empty list. Each element describes one
     * app, and nothing here ties list order to the order of the request.
     */
    @Nullable
    private ArrayList<BoBean> bo;

    /**
     * Status of the call as a code/msg pair; it is null if the payload has no code object.
     */
    @Nullable
    private CodeBean code;

    /**
     * Typed as Object, so Gson fills it with maps, lists, strings, doubles or booleans, whatever
     * the JSON shape is, and callers must cast.
     */
    @Nullable
    private Object other;

    @Nullable
    public final ArrayList<BoBean> getBo() {
        return this.bo;
    }

    @Nullable
    public final CodeBean getCode() {
        return this.code;
    }

    @Nullable
    public final Object getOther() {
        return this.other;
    }

    public final void setBo(@Nullable ArrayList<BoBean> bo) {
        this.bo = bo;
    }

    public final void setCode(@Nullable CodeBean code) {
        this.code = code;
    }

    public final void setOther(@Nullable Object other) {
        this.other = other;
    }


    @Override
    @NotNull
    public String toString() {
        // Prints code, then bo, then other. The list prints through ArrayList.toString, which
        // calls BoBean.toString for each element.
        return "AppVersionBatchResponse(code=" + this.code + ", bo=" + this.bo + ", other=" + this.other + ")";
    }

    /**
     * One app's version entry. Primitive fields keep 0 when their key is missing, so a missing
     * force_upgrade or is_patch reads the same as an explicit 0.
     */
    public static final class BoBean implements Serializable {

        /**
         * String fields stay null when their key is missing, so callers check them before use.
         */
        @SerializedName("app_icon")
        @Nullable
        private String appIcon;

        @SerializedName("app_id")
        @Nullable
        private String appId;

        @SerializedName("app_name")
        @Nullable
        private String appName;

        @SerializedName("app_name_en")
        @Nullable
        private String appNameEn;

        @SerializedName("app_schema")
        @Nullable
        private String appSchema;

        @SerializedName("app_schema_url")
        @Nullable
        private String appSchemaUrl;

        /**
         * Held as a plain int code; this class gives the values no meaning.
         */
        @SerializedName("app_type")
        private int appType;

        /**
         * This is an int, not a boolean, so callers compare it numerically; a missing key reads as
         * 0.
         */
        @SerializedName("force_upgrade")
        private int forceUpgrade;

        @SerializedName("id")
        @Nullable
        private String id;

        /**
         * Gson binds by field name, so the getter being named isPatch() and the setter setPatch
         * does not affect parsing. Bean-style tools, however, would not see them as a matching
         * pair.
         */
        @SerializedName("is_patch")
        private int isPatch;

        @SerializedName("md5")
        @Nullable
        private String md5;

        @SerializedName("package_name")
        @Nullable
        private String packageName;

        @SerializedName("platform")
        private int platform;

        /**
         * Kept as a long with no unit conversion here; the value is exactly what the server sent.
         */
        @SerializedName("publish_time")
        private long publishTime;

        /**
         * A long, so values above 2,147,483,647 fit without overflow.
         */
        @SerializedName("size")
        private long size;

        @SerializedName("summary")
        @Nullable
        private String summary;

        @SerializedName("summary_en")
        @Nullable
        private String summaryEn;

        @SerializedName("url")
        @Nullable
        private String url;

        /**
         * This numeric code is separate from versionName, so comparisons between versions can use
         * this field while the name is only text.
         */
        @SerializedName("version_code")
        private int versionCode;

        @SerializedName("version_name")
        @Nullable
        private String versionName;

        @Nullable
        public final String getAppIcon() {
            return this.appIcon;
        }

        @Nullable
        public final String getAppId() {
            return this.appId;
        }

        @Nullable
        public final String getAppName() {
            return this.appName;
        }

        @Nullable
        public final String getAppNameEn() {
            return this.appNameEn;
        }

        @Nullable
        public final String getAppSchema() {
            return this.appSchema;
        }

        @Nullable
        public final String getAppSchemaUrl() {
            return this.appSchemaUrl;
        }

        public final int getAppType() {
            return this.appType;
        }

        public final int getForceUpgrade() {
            return this.forceUpgrade;
        }

        @Nullable
        public final String getId() {
            return this.id;
        }

        @Nullable

        public final String getMd5() {
            return this.md5;
        }

        @Nullable
        public final String getPackageName() {
            return this.packageName;
        }

        public final int getPlatform() {
            return this.platform;
        }

        public final long getPublishTime() {
            return this.publishTime;
        }

        public final long getSize() {
            return this.size;
        }

        @Nullable
        public final String getSummary() {
            return this.summary;
        }

        @Nullable
        public final String getSummaryEn() {
            return this.summaryEn;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final int getVersionCode() {
            return this.versionCode;
        }

        @Nullable
        public final String getVersionName() {
            return this.versionName;
        }

        /**
         * Returns the raw int flag rather than a boolean, despite the is-prefix.
         */
        public final int isPatch() {
            return this.isPatch;
        }

        public final void setAppIcon(@Nullable String appIcon) {
            this.appIcon = appIcon;
        }

        public final void setAppId(@Nullable String appId) {
            this.appId = appId;
        }

        public final void setAppName(@Nullable String appName) {
            this.appName = appName;
        }

        public final void setAppNameEn(@Nullable String appNameEn) {
            this.appNameEn = appNameEn;
        }

        public final void setAppSchema(@Nullable String appSchema) {
            this.appSchema = appSchema;
        }

        public final void setAppSchemaUrl(@Nullable String appSchemaUrl) {
            this.appSchemaUrl = appSchemaUrl;
        }

        public final void setAppType(int appType) {
            this.appType = appType;
        }

        public final void setForceUpgrade(int forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public final void setId(@Nullable String id) {
            this.id = id;
        }

        public final void setMd5(@Nullable String md5) {
            this.md5 = md5;
        }

        public final void setPackageName(@Nullable String packageName) {
            this.packageName = packageName;
        }

        /**
         * Writes the is_patch field, pairing with isPatch() above.
         */
        public final void setPatch(int isPatch) {
            this.isPatch = isPatch;
        }

        public final void setPlatform(int platform) {
            this.platform = platform;
        }

        public final void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public final void setSize(long size) {
            this.size = size;
        }

        public final void setSummary(@Nullable String summary) {
            this.summary = summary;
        }

        public final void setSummaryEn(@Nullable String summaryEn) {
            this.summaryEn = summaryEn;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }

        public final void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public final void setVersionName(@Nullable String versionName) {
            this.versionName = versionName;
        }

        @Override
        @NotNull
        public String toString() {
            // Prints only id, appName, appId, versionCode and isPatch, so logs of a batch response
            // do not show url, md5 or size.
            return "BoBean(id=" + this.id + ", appName=" + this.appName + ", appId=" + this.appId + ", versionCode=" + this.versionCode + ", isPatch=" + this.isPatch + ")";
        }
    }

    /**
     * Status pair of the batch call; code is text, so a value such as "0000" keeps its leading
     * zeros.
     */
    public static final class CodeBean implements Serializable {
        @SerializedName("code")
        @Nullable
        private String code;

        @SerializedName("msg")
        @Nullable
        private String msg;

        @Nullable
        public final String getCode() {
            return this.code;
        }

        @Nullable
        public final String getMsg() {
            return this.msg;
        }

        public final void setCode(@Nullable String code) {
            this.code = code;
        }

        public final void setMsg(@Nullable String msg) {
            this.msg = msg;
        }

        @Override
        @NotNull
        public String toString() {
            // Prints both fields, so a null code or msg appears as the word null.
            return "CodeBean(code=" + this.code + ", msg=" + this.msg + ")";
        }
    }

}
