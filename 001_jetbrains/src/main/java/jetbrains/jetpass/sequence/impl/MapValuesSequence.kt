/*
 * Iterates a map's values directly and takes the size from the map's entry count.
 */
package jetbrains.jetpass.sequence.impl

import jetbrains.jetpass.sequence.BaseSequence

class MapValuesSequence<T>(private val source: Map<*, T>) : BaseSequence<T>() {
    override fun iterator(): Iterator<T> = source.values.iterator()

    override fun size() = source.size
}
