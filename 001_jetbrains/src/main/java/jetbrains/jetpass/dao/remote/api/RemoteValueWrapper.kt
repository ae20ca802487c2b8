/*
 * Wraps single values and builds an iterable wrapper around itself.
 */
package jetbrains.jetpass.dao.remote.api

interface RemoteValueWrapper<T> {
    fun wrap(value : T?) : T?
    fun createIterableWrapper() : RemoteIterableWrapper<T> {
        return RemoteIterableWrapper<T>(this)
    }
}
