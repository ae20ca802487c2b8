/*
 * Lazily keeps only the input elements that pass the predicate, rerunning the filter for every new
 * iterator.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.BaseSequence
import jetbrains.jetpass.sequence.Sequence

open class FilterSequence<T>(protected val input: Sequence<T>, protected val filter: (T) -> Boolean) : BaseSequence<T>() {
    override fun iterator() = input.asSequence().filter(filter).iterator()

    override fun size() = count()
}
