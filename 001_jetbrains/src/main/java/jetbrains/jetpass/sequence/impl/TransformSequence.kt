/*
 * Lazily maps each input element through a function, forwarding emptiness, size, paging, queries
 * and ordering to the input and rewrapping the result, so those operations act on untransformed
 * elements.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.BaseSequence
import jetbrains.jetpass.sequence.Sequence

open class TransformSequence<E, U>(protected var input: Sequence<E>, protected val transform: (E) -> U) : BaseSequence<U>() {
    override fun isEmpty() = input.isEmpty()
    override fun isNotEmpty() = input.isNotEmpty()
    override val isQueriedSingleton get() = input.isQueriedSingleton
    override fun skip(count: Int): Sequence<U> = drop(count)

    override fun drop(count: Int): Sequence<U> = wrap(input.drop(count))
    override fun take(count: Int): Sequence<U> = wrap(input.take(count))
    override fun query(query: String?): Sequence<U> = wrap(input.query(query))
    override fun orderBy(fieldName: String, asc: Boolean?): Sequence<U> = wrap(input.orderBy(fieldName, asc))
    override fun size() = input.size()

    /**
     * Open so that drop, take, query and orderBy can return a subclass wrapper.
     */
    protected open fun wrap(source: Sequence<E>): TransformSequence<E, U> {
        return TransformSequence(source, transform)
    }

    /**
     * When the input's first is null, the result stays null and the transform is not applied.
     */
    override fun first() = input.first()?.let(transform)
    override fun iterator() = input.asSequence().map(transform).iterator()
}
