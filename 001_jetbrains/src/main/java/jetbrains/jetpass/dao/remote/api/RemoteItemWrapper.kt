/*
 * Replaces an item with the store's instance that has the same id; a null value or a missing store
 * yields null.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem

class RemoteItemWrapper<I : IdItem>(private val store: RemoteItemStore<I, *>?) : RemoteValueWrapper<I> {

    override fun wrap(value: I?): I? {
        value ?: return null
        store ?: return null
        return store.get(value.id)
    }

    override fun createIterableWrapper(): RemoteIterableWrapper<I> {
        return super.createIterableWrapper()
    }
}
