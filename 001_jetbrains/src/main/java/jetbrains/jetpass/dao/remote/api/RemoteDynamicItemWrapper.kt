/*
 * Swaps a value for the item its store returns under the same id, picking the store by the
 * interfaces the value's class directly implements; a null value or no store gives null.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem

class RemoteDynamicItemWrapper<I : IdItem>(private val storeContainer: RemoteItemStoreContainer) :
    RemoteValueWrapper<I> {
    override fun wrap(value: I?): I? {
        if (value == null) return null
        val store = findStore(value.javaClass)
        return store?.get(value.id)
    }

    // Uses the store registered for the first implemented interface that has one.
    private fun findStore(clazz: Class<*>): RemoteItemStore<I, out I>? {
        return clazz.interfaces.asSequence().mapNotNull {
            @Suppress("UNCHECKED_CAST")
            storeContainer.getRemoteDataStore(it as Class<I>)
        }.firstOrNull()
    }
}
