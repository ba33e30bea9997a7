package cn.com.talletia.framework.data.extension

/**
 * 为不满足条件则调用其他对象
 * @param condition 为true则不处理
 * @param block 不满足条件调用代码
 */
inline fun <T> no(condition: Boolean, block: () -> T): BooleanExt<T> = if (condition) OtherWise
else Success(block())


/**
 * 不满足前面的其他
 * @param block
 */
inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    return when (this) {
        is Success<*> -> data as T
        // This runs only when the earlier condition skipped its block.
        else -> block()
    }
}

/**
 * 满足则调用其他对象
 * @param condition 为false则不处理
 * @param block 满足条件调用代码
 */
inline fun <T> yes(condition: Boolean, block: () -> T): BooleanExt<T> = if (condition) Success(block())
else OtherWise
