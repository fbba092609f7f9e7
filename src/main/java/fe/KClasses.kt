/*
 * Casts a value to the receiver class, yielding null on mismatch.
 */
@file:JvmName("KClasses")

package fe

import kotlin.reflect.KClass

inline fun <T : Any> KClass<T>.safeCast(value: Any?): T? =
	if (isInstance(value)) value as T else null
