/*
 * Maps the vector type and its builder onto a plain ArrayList.
 */
package androidx.compose.runtime.collection

typealias MutableVector<T> = ArrayList<T>

fun <T> mutableVectorOf(vararg elements: T): MutableVector<T> = arrayListOf(*elements)
