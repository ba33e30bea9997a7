/*
 * Holds shared compile-time constants for the module, reached as RNConstant.NAME: a log tag,
 * result codes and JSON keys for responses, route paths, intent extra keys, app-info keys and the
 * AsyncStorage size cap.
 */
package cn.com.talletia.rn.utils

class RNConstant {
    companion object{//伴生对象
        const val LOG_TAG = "RNLog"
        /**
         * Capsule types are plain ints 0, 1 and 2 rather than an enum, so callers compare against
         * these values directly.
         */
        const val CAPSULE_TYPE_NONE = 0
        const val CAPSULE_TYPE_LEGACY = 1
        const val CAPSULE_TYPE_NORMAL = 2
        /**
         * These result codes are strings, unlike RESULT_SUCCESS_CODE below, which is the int 0.
         */
        const val CODE_SUCCESS = "1000"
        const val CODE_FAILED = "1001"
        const val CODE_DELETE_FILES_FAILED = "2000"
        const val STRING_CODE = "code"
        const val STRING_DATA = "data"
        const val STRING_MSG = "msg"
        const val JS_BUNDLE_FILE_NAME = "main.jsbundle"
        const val RESULT_SUCCESS_CODE = 0

        const val MODULE_NAME = "cn_com_talletia_rn"
        /**
         * Templates of const vals are resolved at compile time, so this is
         * "/cn_com_talletia_rn/rn/devsettings".
         */
        const val PAGE_DEVSETTINGS = "/$MODULE_NAME/rn/devsettings"
        const val PAGE_RNSERVICE = "/$MODULE_NAME/rn/rnservice"
        const val PAGE_RNSERVICE_CONFIG_KEY = "rn_config"
        const val PAGE_RNSERVICE_CONFIG_ZMAIL_KEY = "rn_config1"
        const val PAGE_RNSERVICE_PARAM_KEY = "rn_param"
        const val PAGE_RNSERVICE_PARAM_ZMAIL_KEY = "rn_param1"
        const val RNSERVICE_DATA_KEY = "itsmParam"

        const val KEY_VERSION_CODE = "VERSIONCODE"
        const val KEY_APPNAME = "APPNAME"
        const val KEY_APPID = "APPID"
        const val KEY_LOGO_URL = "APPLOGO"
        const val KEY_IS_MYAPP = "APP_IS_MYAPP"
        const val KEY_APP_COMPONENT = "KEY_APP_COMPONENT"
        const val KEY_INFO = "APP_VERSION_INFO"
        const val KEY_INFO_ITEM = "APP_VERSION_INFO_ITEM"

        /**
         * AsyncStorage容量限制：50MB
         */
        const val ASYNC_STORAGE_CAPACITY_LIMIT = 50 * 1024 * 1024L

        const val REQUEST_CODE = 18
        const val RESULT_CODE = 17
        const val FAULT_REPORT_APP_PACKAGENAME = "com.example.shotrn"
        const val FAULT_REPORT_APPID = "YOUR_FAULT_REPORT_APPID"
        const val FAULT_REPORT_DEBUG_APPID = "YOUR_FAULT_REPORT_DEBUG_APPID"
    }
}
