/*
 * A read-only view of one chosen item; every value but the type may be null.
 */
package cn.com.talletia.app.base.data.api.model

/**
 * 选人/选群结果的一项：id、显示名、头像、类型和附加 JSON
 */
interface IElectionResult {
    fun getEId(): String?
    fun getEName(): String?
    fun getEIcon(): String?
    fun getEType(): Int
    fun getEExtrasJson(): String?
}
