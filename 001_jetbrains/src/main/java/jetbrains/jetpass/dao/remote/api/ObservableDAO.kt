package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.dao.api.Listener

/**
 * A DAO whose listeners RemoteAPI tells about the changes of its items after each sync.
 */
interface ObservableDAO<T> {

    /**
     * A read-only view; change it through addListener and removeListener.
     */
    val listeners: List<Listener<T>>

    fun addListener(listener: Listener<T>)

    fun removeListener(listener: Listener<T>)
}
