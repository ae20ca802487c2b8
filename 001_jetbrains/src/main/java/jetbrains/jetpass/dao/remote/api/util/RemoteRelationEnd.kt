/*
 * Links and unlinks a parent and child entity through remote DAO calls. Both addChild and
 * removeChild get the parent ID from checkExists, run a caller-supplied update, turn any
 * WebApplicationException into the parent DAO's client exception and then call syncNow on that
 * DAO's remote API. addChild then reloads the child by the ID that update returned.
 */
package jetbrains.jetpass.dao.remote.api.util

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.remote.api.RemoteDAO

/**
 * A representation of a relation in REST API. It is either a parent entity, or a child entity. If it is a child, then
 * it may be represented by a DTO, or simply by an ID of the child entity.
 */
abstract class RemoteRelationEnd<I : IdItem, J : I, F : BaseField>(
    val dao: RemoteDAO<I, J, F>
) {
    /**
     * Returns the entity's ID, which addChild and removeChild pass to update as the parent or
     * child ID.
     */
    abstract fun checkExists(): String
    abstract fun toJSON(): J

    open fun resolve(id: String): I = dao.getNotNull(id)

    fun <
        Child : IdItem,
        ChildJSON : Child,
        ChildField : BaseField,
    > addChild(
        childEnd: RemoteRelationEnd<Child, ChildJSON, ChildField>,
        checkChildExistence: Boolean,
        update: (parentId: String, childJSON: ChildJSON, childIdPartial: FieldPartial<ChildField>) -> ChildJSON
    ): Child {
        val parentId = checkExists()
        if (checkChildExistence) {
            // The returned ID is discarded, because the child's ID comes back in update's result.
            childEnd.checkExists()
        }
        val childJSON = childEnd.toJSON()
        val childIdPartial = childEnd.dao.createPartial("id")
        val remoteDao = dao

        val item = try {
            update(parentId, childJSON, childIdPartial)
        } catch (ex: WebApplicationException) {
            // Errors are reported against the parent ID, and syncNow is skipped.
            throw remoteDao.wrapClientException(ex, parentId)
        }

        remoteDao.remoteAPI.syncNow()

        // The child is re-read through its own end instead of returning update's JSON.
        return childEnd.resolve(item.id)
    }

    @Throws(DataAccessException::class)
    internal fun <Child : IdItem, ChildJSON : Child, ChildField : BaseField> removeChild(
        childEnd: RemoteRelationEnd<Child, ChildJSON, ChildField>,
        update: (parentId: String, childId: String) -> Unit
    ) {
        val parentId = checkExists()
        val childId = childEnd.checkExists()

        val remoteDao = dao

        try {
            update(parentId, childId)
        } catch (ex: WebApplicationException) {
            throw remoteDao.wrapClientException(ex, parentId)
        }

        remoteDao.remoteAPI.syncNow()
    }
}
