/*
 * Gives default behaviour for the Sequence interface on top of plain iteration. Emptiness checks
 * pull one element. drop, take and filter go through a Kotlin sequence view that is wrapped back
 * in IterableSequence, and map hands off to TransformSequence. Subclasses supply iterator() and
 * size(), while query and orderBy throw.
 */
package jetbrains.jetpass.sequence

import jetbrains.jetpass.sequence.impl.IterableSequence
import jetbrains.jetpass.sequence.impl.ListSequence
import jetbrains.jetpass.sequence.impl.TransformSequence

import kotlin.ReplaceWith

abstract class BaseSequence<T> : Sequence<T> {

    override fun isEmpty(): Boolean = !isNotEmpty()

    /**
     * Creates a fresh iterator on each call and checks only whether a first element exists.
     */
    override fun isNotEmpty(): Boolean = iterator().hasNext()

    override val isQueriedSingleton: Boolean
        get() = false

    /**
     * A negative count returns this sequence unchanged instead of failing, so drop(-1) keeps every
     * element.
     */
    override fun drop(count: Int): Sequence<T> = if (count >= 0) withKotlin { it.drop(count) } else this

    override fun take(count: Int): Sequence<T> = if (count >= 0) withKotlin { it.take(count) } else this

    override fun query(query: String?): Sequence<T> {
        throw UnsupportedOperationException()
    }

    override fun orderBy(fieldName: String, asc: Boolean?): Sequence<T> {
        throw UnsupportedOperationException()
    }

    override fun <P> map(transform: (T) -> P): Sequence<P> = TransformSequence(this, transform)

    override fun filter(filter: (T) -> Boolean): Sequence<T> = withKotlin { it.filter(filter) }

    override fun toListSequence(): ListSequence<T> = ListSequence(this)

    /**
     * Returns null for an empty sequence, and also when the first element is itself null.
     */
    override fun first(): T? = asSequence().firstOrNull()

    // Applies a transformation on a Kotlin sequence view and wraps the result back
    protected fun <S> withKotlin(body: (kotlin.sequences.Sequence<T>) -> kotlin.sequences.Sequence<S>): Sequence<S> =
            IterableSequence(body(asSequence()).asIterable())

    @Deprecated("User drop(count) instead", ReplaceWith("drop(count)"))
    override fun skip(count: Int): Sequence<T> = drop(count)

    @Deprecated("User map(transform) instead", ReplaceWith("map(transform)"))
    override fun <P> select(transform: (T) -> P): Sequence<P> = map(transform)

    @Deprecated("Use filter() instead", ReplaceWith("filter"))
    override fun where(filter: (T) -> Boolean): Sequence<T> = filter(filter)
}
