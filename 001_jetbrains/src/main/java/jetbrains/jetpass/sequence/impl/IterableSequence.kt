/*
 * Wraps any Iterable, iterating it directly each time and counting its elements once, on the first
 * size call.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.BaseSequence

import kotlin.jvm.Volatile

open class IterableSequence<T>(private val source: Iterable<T>) : BaseSequence<T>() {
    // counted lazily on the first call, -1 until then
    private @Volatile var cachedSize: Int = -1

    override fun iterator(): Iterator<T> = source.iterator()

    override fun size(): Int {
        // A source that yields nothing caches 0, which still stops later recounts.
        if (cachedSize < 0) {
            var _size = 0
            iterator().forEach { _size++ }
            cachedSize = _size
        }
        return cachedSize
    }
}
