/*
 * Declares a collection-like abstraction over Iterable. It offers emptiness checks, paging through
 * drop and take, string queries, ordering by field name, mapping, filtering, size and conversion
 * to ListSequence. skip, select and where are deprecated aliases.
 */
package jetbrains.jetpass.sequence

import jetbrains.jetpass.sequence.impl.ListSequence

import kotlin.ReplaceWith

interface Sequence<T> : Iterable<T> {
    fun isEmpty(): Boolean

    fun isNotEmpty(): Boolean

    val isQueriedSingleton: Boolean

    fun drop(count: Int): Sequence<T>

    fun take(count: Int): Sequence<T>

    fun query(query: String?): Sequence<T>

    fun orderBy(fieldName: String, asc: Boolean?): Sequence<T>

    fun <P> map(transform: (T) -> P): Sequence<P>

    fun filter(filter: (T) -> Boolean): Sequence<T>

    fun size(): Int

    fun toListSequence(): ListSequence<T>

    /**
     * Returns a nullable value, so callers must handle null for an empty sequence.
     */
    fun first(): T?

    @Deprecated("User drop(count) instead", ReplaceWith("drop(count)"))
    fun skip(count: Int): Sequence<T>

    @Deprecated("User map(transform) instead", ReplaceWith("map(transform)"))
    fun <P> select(transform: (T) -> P): Sequence<P>

    @Deprecated("Use filter(filter) instead", ReplaceWith("filter(filter)"))
    fun where(filter: (T) -> Boolean): Sequence<T>}
