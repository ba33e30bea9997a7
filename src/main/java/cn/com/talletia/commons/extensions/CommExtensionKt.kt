package cn.com.talletia.commons.extensions

/**
 * 判空小快捷
 * @param T1,T2  null object extension param one and two
 * @param bothNotNull if [o] and [o1] is not null enter the func
 */
inline fun <T1 : Any, T2 : Any> ifNotNull(o: T1?, o1: T2?, bothNotNull: (T1, T2) -> Unit) {
    // The callback runs only when both values are non-null; otherwise nothing runs.
    if (o != null && o1 != null) bothNotNull(o, o1)
}

/**
 * object
 * @param T null object extension param one
 * @param notNull  if [o] is not null enter the func
 * @param isNull   contain [o] is null enter the func
 */
inline fun <T : Any> ifNotNull(o: T?, notNull: (T) -> Unit, isNull: () -> Unit = {}){
    // Exactly one of the two lambdas runs.
    if (o != null) notNull(o) else isNull()
}
