/*
 * Adds writes to the remote DAO: create, update and delete each turn the item into JSON, run a
 * subclass's remote call, and pass any WebApplicationException to wrapClientException to build
 * what is thrown. Each then calls remoteAPI.syncNow, and create reads the stored item back
 * afterwards. A list of listeners is kept as well.
 */
package jetbrains.jetpass.dao.remote.api

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.Listener
import jetbrains.jetpass.dao.api.MutableDAO

abstract class RemoteMutableDAO<I : IdItem, J : I, F : BaseField>(minimalPartial: FieldPartial<F>) :
        RemoteDAO<I, J, F>(minimalPartial),
        MutableDAO<I>,
        ObservableDAO<I> {

    /**
     * Starts with zero capacity; the listeners getter returns this same list, not a copy.
     */
    private val eventListeners = ArrayList<Listener<I>>(0)

    @Throws(DataAccessException::class)
    override fun create(item: I): I {
        // Read before the parameter is shadowed below, so a failed call is reported with the
        // caller's id.
        val id = item.id
        val item = try {
            // Only the id field is requested back; the full item comes from getNotNull after the
            // sync.
            doCreate(toJSON(item), createPartial("id"))
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, id)
        }

        // Runs only after a successful remote call and before the read below.
        remoteAPI.syncNow()

        return getNotNull(item.id)
    }

    @Throws(DataAccessException::class)
    override fun update(id: String, item: I) {
        try {
            doUpdate(id, toJSON(item))
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, id)
        }

        remoteAPI.syncNow()
    }

    override fun delete(id: String) {
        // The null successor is passed on to doDelete as is.
        delete(id, null)
    }

    @Throws(DataAccessException::class)
    override fun delete(id: String, successor: String?) {
        // Because this runs before doDelete, a failed check stops the delete from being sent.
        getNotNull(id)  // check entity existence
        try {
            doDelete(id, successor)
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, id)
        }

        remoteAPI.syncNow()
    }

    protected abstract fun doCreate(json: J, partial: FieldPartial<F>): J

    protected abstract fun doUpdate(id: String, change: J)

    protected abstract fun doDelete(id: String, successor: String?)

    override val listeners: List<Listener<I>>
        get() = eventListeners

    override fun addListener(listener: Listener<I>) {
        eventListeners.add(listener)
    }

    override fun removeListener(listener: Listener<I>) {
        eventListeners.remove(listener)
    }

}
