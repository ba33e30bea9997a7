/*
 * Holds the app configuration returned by the backend: a local language value plus the `basicInfo`
 * and `details` sections that Gson fills from the JSON keys named in `@SerializedName`. All three
 * classes are `Serializable` data classes whose properties all have defaults, so each can be built
 * with no arguments. A missing JSON key leaves its default: an empty string, zero, false or an
 * empty list.
 */
package cn.com.talletia.app

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *    desc   : app配置信息
 */

data class AppConfig(
    var language: String = "",  // 语言
    // 以下成员变量与后台接口JSON字段对应
    @SerializedName("basicInfo")  // 后台定义的基本信息
    var basicInfo:BasicInfo = BasicInfo(),
    @SerializedName("details")  // 后台定义的配置列表
    var details:List<Detail> = emptyList(),
) : Serializable {

    /**
     * Version metadata for the configuration, with every value kept as a `String`, flags and dates
     * included. `isNotEmpty` checks only `id`, so an instance with a blank `id` counts as empty
     * even if other fields are filled.
     */
    data class BasicInfo(
        @SerializedName("id")
        var id:String = "",  // id
        @SerializedName("versionName")
        var versionName:String = "",  // 版本名称
        @SerializedName("suitTerminal")
        var suitTerminal:String = "",  // 适用终端
        @SerializedName("versionStatus")
        var versionStatus:String = "",  // 版本状态
        @SerializedName("createdBy")
        var createdBy:String = "",  // 创建人
        @SerializedName("createdDate")
        var createdDate:String = "",  // 创建时间
        @SerializedName("lastUpdatedBy")
        var lastUpdatedBy:String = "",  // 最后修改人
        @SerializedName("lastUpdatedDate")
        var lastUpdatedDate:String = "",  // 最后修改时间
        @SerializedName("enabledFlag")
        var enabledFlag:String = "",  // 是否启用

    ):Serializable{
        // 返回当前对象的id是否非空
        fun isNotEmpty() = id.isNotEmpty()
    }


    /**
     * One configurable module entry, with `isShow` and `exShowNum` as integers and `isTopShow` as
     * a boolean. The companion factories build the built-in modules "setting", "space" and "work"
     * with `isShow` = 1 and `enabledFlag` "y", leaving everything else at defaults. For example,
     * `defaultSpace()` has `id` "", `modelCode` "", `exShowNum` 0 and `isTopShow` false.
     */
    data class Detail(
        @SerializedName("id")
        var id: String = "",  // id
        @SerializedName("versionId")
        var versionId: String = "",
        @SerializedName("parentCode")
        var parentCode: String = "",
        @SerializedName("modelCode")
        var modelCode: String = "",  // 模块编码
        @SerializedName("modelName")
        var modelName: String = "",  // 模块名称
        @SerializedName("isShow")
        var isShow: Int = 0,  // 是否展示
        @SerializedName("createdBy")
        var createdBy: String = "",
        @SerializedName("createdDate")
        var createdDate: String = "",
        @SerializedName("lastUpdatedBy")
        var lastUpdatedBy: String = "",
        @SerializedName("lastUpdatedDate")
        var lastUpdatedDate: String = "",
        @SerializedName("enabledFlag")
        var enabledFlag: String = "",  // 是否启用
        @SerializedName("exShowNum")
        var exShowNum: Int = 0,  // 折叠展示数
        @SerializedName("isTopShow")
        var isTopShow: Boolean = false,  // 是否置顶展示

    ):Serializable {

        // 定义Detail的伴生对象
        companion object {
            // 默认设置模块
            fun defaultSettings() = Detail(modelName = "setting",isShow = 1,enabledFlag = "y")

            // 默认空间模块
            fun defaultSpace() = Detail(modelName = "space",isShow = 1,enabledFlag = "y")

            // 默认工作台模块
            fun defaultWorkbench() = Detail(modelName = "work",isShow = 1,enabledFlag = "y")
        }

    }

}
