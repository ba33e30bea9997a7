/*
 * Response to the single-app version check: bo holds one entry rather than a list, code carries a
 * status pair, and other is left untyped. Nested entry fields are bound from snake_case keys
 * through @SerializedName. Unlike the batch response, neither this class nor its nested classes
 * implement Serializable or override toString, so printing one shows the default Object text.
 * getSummaryLocal picks the summary text for the current language.
 */
package cn.com.talletia.appupdate.data;

import cn.com.talletia.framework.data.utils.Languages;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppVersionResponse  {

    /**
     * This is null when the payload has no bo object, so callers check it before reading version
     * fields.
     */
    @Nullable
    private BoBean bo;

    /**
     * Status of the call; a null value means the payload had no code object.
     */
    @Nullable
    private CodeBean code;

    /**
     * Typed as Object, so Gson fills it with whatever map, list or scalar the JSON holds, and
     * callers must cast.
     */
    @Nullable
    private Object other;

    @Nullable
    public final BoBean getBo() {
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

    public final void setBo(@Nullable BoBean bo) {
        this.bo = bo;
    }

    public final void setCode(@Nullable CodeBean code) {
        this.code = code;
    }

    public final void setOther(@Nullable Object other) {
        this.other = other;
    }


    /**
     * One app's version entry with the same keys as the batch entry; primitive fields keep 0 and
     * string fields stay null when their key is missing.
     */
    public static final class BoBean  {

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
         * A plain int code whose values are not given meaning in this class.
         */
        @SerializedName("app_type")
        private int appType;

        /**
         * An int flag rather than a boolean; a missing key reads as 0, the same as an explicit 0.
         */
        @SerializedName("force_upgrade")
        private int forceUpgrade;

        @SerializedName("id")
        @Nullable
        private String id;

        /**
         * The getter for this field is isPatch() and the setter is setPatch; Gson binds by field
         * name, so that naming does not affect parsing.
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
         * A long, copied as sent, with no unit conversion in this class.
         */
        @SerializedName("publish_time")
        private long publishTime;

        /**
         * A long, so sizes above 2,147,483,647 fit without overflow.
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
         * The numeric version, kept apart from the text in versionName.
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

        /**
         * desc   : 根据语言获取显示信息
         * @return String
         */
        @NotNull
        public final String getSummaryLocal() {
            // Chooses by language only, with no fallback to the other language, and never returns
            // null. For example, in Chinese with summary null and summaryEn "Fixes", the result is
            // ""; in English with summaryEn "Fixes", the result is "Fixes".
            return Languages.INSTANCE.isChinese()?(summary == null ? "":summary):(summaryEn == null ? "" : summaryEn);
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

    }

    public static final class CodeBean  {
        /**
         * Kept as text, so a value such as "0000" keeps its leading zeros when compared.
         */
        @Nullable
        private String code;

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

    }

}
