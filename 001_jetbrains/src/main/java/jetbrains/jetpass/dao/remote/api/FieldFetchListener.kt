package jetbrains.jetpass.dao.remote.api

/**
 * Told each time a DAO fetches one more field of an item it holds.
 */
interface FieldFetchListener {

    /**
     * Called once per fetched field, with the id of the item it belongs to.
     */
    fun fetchRequested(dao: RemoteDAO<*, *, *>, id: String, fieldName: String)
}
