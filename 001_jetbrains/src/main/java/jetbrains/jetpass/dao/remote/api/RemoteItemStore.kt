/*
 * Store for one remote item type: lookup by id, event intake, per-field value requests, syncing
 * and a version number.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.api.event.Event

interface RemoteItemStore<I : IdItem, J : I> {
    val version: Long
    fun getData(itemId: String): RemoteItemData<I, J>?
    fun get(id: String?): I?
    fun newEvent(event: Event)
    fun requestFieldValue(itemId: String, fieldName: String)
    fun sync()
}
