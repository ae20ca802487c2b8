/*
 * Shares one empty ListSequence, cast unchecked to any element type, as the single empty sequence.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.Sequence

import kotlin.jvm.JvmStatic

object EmptySequence {
    private val instance: ListSequence<Any?> = ListSequence(emptyList())

    @JvmStatic
    fun <T> getInstance(): Sequence<T> {
        return instance as Sequence<T>
    }
}
