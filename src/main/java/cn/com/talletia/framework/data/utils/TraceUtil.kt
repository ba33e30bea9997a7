/*
 * Formats the current call stack as a short string: of(size) captures frames by creating an
 * exception, skips its own frame and joins up to size frames through appendFileLine.
 */
package cn.com.talletia.framework.data.utils

import java.util.EmptyStackException

object TraceUtil {

    /**
     * Appends "(File.kt:42) " with a trailing space to the given builder and returns that same
     * builder.
     */
    fun appendFileLine(builder: StringBuilder, element: StackTraceElement): StringBuilder? {
        builder.append("(")
        builder.append(element.fileName)
        builder.append(":")
        builder.append(element.lineNumber)
        builder.append(")")
        builder.append(" ")
        return builder
    }

    /**
     *@param size --- 获取代码栈的深度
     */
    fun of(size: Int = 10): String {
        return of(size, EmptyStackException().stackTrace, StringBuilder())
    }

    /**
     * @param stackTraces --- 当前调用栈，数组第一项为该方法的调用栈，但通过实例化
     *         EmptyStackException方法，则获取的栈在真实调用的栈上+1
     */
    fun of(size: Int = 10, stackTraces: Array<StackTraceElement>, builderBefore: StringBuilder?): String {
        val length = stackTraces.size
        var builder = builderBefore
        var position = 0
        var index = 1
        while (index < length && position < size) {
            val stackTraceItem = stackTraces[index]        //调用栈详情
            val methodName = stackTraceItem.methodName     //方法名
            val className = stackTraceItem.className       //调用栈详情的具体类名：包名+类名
            val builderMethod = StringBuilder(className)
            builderMethod.append(".")
            builderMethod.append(methodName)
            appendFileLine(builderMethod, stackTraceItem)
            position++
            if (position == 1) {
                builder = appendFileLine(StringBuilder(), stackTraceItem)
                builder!!.append(builderBefore)
            } else {
                builder!!.append("\n")
                builder.append(" at ")
                builder.append(builderMethod)
            }
            index++
        }
        // If no frame is processed, builderBefore is returned as it is; a null one yields "null".
        return builder.toString()
    }

}
