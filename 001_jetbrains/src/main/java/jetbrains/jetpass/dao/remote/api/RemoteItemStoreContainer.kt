/*
 * Finds the remote item store for an item type, by class or by type name, or null.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem

interface RemoteItemStoreContainer {
    fun <I : IdItem> getRemoteDataStore(type: Class<I>): RemoteItemStore<I, out I>?
    fun <I : IdItem> getRemoteDataStore(type: String): RemoteItemStore<I, out I>?
}
