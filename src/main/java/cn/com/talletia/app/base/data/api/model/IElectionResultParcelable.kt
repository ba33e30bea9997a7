/*
 * Requires only a nullable index title for grouping results.
 */
package cn.com.talletia.app.base.data.api.model

/**
 * 可序列化的选择结果，按 indexTitle（首字母）分组索引
 */
interface IElectionResultParcelable {
    val indexTitle: String?
}
