/*
 * Applies an element wrapper to each element and drops those that wrap to null.
 */
package jetbrains.jetpass.dao.remote.api

class RemoteIterableWrapper<I>(private val wrapper: RemoteValueWrapper<I>) : RemoteValueWrapper<Iterable<I>> {

    override fun wrap(value: Iterable<I>?): Iterable<I>? {
        value ?: return null
        // The result is lazy, so wrapping runs again on every traversal of the returned iterable.
        return value.asSequence().map(wrapper::wrap).filterNotNull().asIterable()
    }

    override fun createIterableWrapper(): RemoteIterableWrapper<Iterable<I>> {
        return super.createIterableWrapper()
    }
}
