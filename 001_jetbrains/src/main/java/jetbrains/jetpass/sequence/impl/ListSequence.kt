/*
 * Holds elements in a List for direct size and toString, with factories that turn an Iterable or
 * varargs into a sequence.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.BaseSequence
import jetbrains.jetpass.sequence.Sequence

import kotlin.jvm.JvmStatic

class ListSequence<T> : BaseSequence<T> {
    private val list: List<T>

    constructor(list: List<T>) {
        this.list = list
    }

    /**
     * Copies the iterable into a list up front.
     */
    constructor(source: Iterable<T>) : this(source.toList())

    override fun toListSequence() = this

    override fun iterator(): Iterator<T> = list.iterator()

    fun toList() = list

    override fun size() = list.size

    override fun toString() = list.toString()

    companion object {
        @JvmStatic
        fun <T> fromIterable(iterable: Iterable<T>?): Sequence<T> = if (iterable == null) EmptySequence.getInstance() else (iterable as? Sequence<T>) ?: ListSequence(iterable)

        @JvmStatic
        fun <T> fromArray(vararg array: T): Sequence<T> = if (array.isEmpty()) EmptySequence.getInstance() else ListSequence(array.toList())
    }
}
