/*
 * Helpers for remote DAOs that run a REST call, rethrow any WebApplicationException as the
 * exception built by wrapClientException, and, for writes, call remoteAPI.syncNow once the call
 * succeeds. The public addChild, addLink and removeLink overloads only wrap the parent and child
 * into relation ends, either by id (IdRemoteRelationEnd) or by item (ItemRemoteRelationEnd), and
 * pass them to the private addLink or removeLink. Those check that the ends exist, then run the
 * caller's update lambda inside remoteWrite with the resolved ids. addLink returns the child
 * resolved from the id of the JSON that update returns.
 */
package jetbrains.jetpass.dao.remote.api.util

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.remote.api.RemoteDAO

/**
 * The id goes to wrapClientException together with the exception and is null when the call
 * concerns no single item; other exception types pass through unchanged.
 */
inline fun <T, DI : IdItem> RemoteDAO<DI, *, *>.remoteRead(id: String? = null, body: () -> T): T {
    try {
        return body()
    } catch (ex: WebApplicationException) {
        throw wrapClientException(ex, id)
    }
}

inline fun <T, DI : IdItem> RemoteDAO<DI, *, *>.remoteWrite(id: String? = null, body: () -> T): T {
    val result = try {
        body()
    } catch (ex: WebApplicationException) {
        throw wrapClientException(ex, id)
    }
    // Reached only when body returned normally, so a failed call never triggers a sync.
    remoteAPI.syncNow()
    return result
}

@Throws(DataAccessException::class)
private inline fun <I : IdItem, reified J : I, Field : BaseField> RemoteDAO<I, J, Field>.merge(items: Iterable<I>, merge: (Array<J?>, FieldPartial<Field>) -> J): I {
    // Each item is converted with the DAO's toJSON into a nullable array, the shape the merge
    // lambda takes.
    val array = items.map { toJSON(it) }.toTypedArray<J?>()
    val idPartial = createPartial("id")
    val mergedJSON = remoteWrite {
        merge(array, idPartial)
    }
    // The merged item is fetched again by the id of the returned JSON, so the result comes from
    // getNotNull rather than from the merge response.
    return getNotNull(mergedJSON.id)
}

@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> addChild(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentId: String,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        child: Child,
        resolveResult: ((String) -> Child)? = null,
        update: (String, ChildJSON, FieldPartial<ChildField>) -> ChildJSON
) = addLink(
        parentDAO = parentDAO,
        parentIdEnd = IdRemoteRelationEnd(parentDAO, parentId),
        childIdEnd = if (resolveResult != null) object : ItemRemoteRelationEnd<Child, ChildJSON, ChildField>(childDAO, child) {
            // With resolveResult given, the linked child is obtained through that function instead
            // of the default resolve of ItemRemoteRelationEnd.
            override fun resolve(id: String): Child = resolveResult(id)
        } else ItemRemoteRelationEnd(childDAO, child),
        checkChildExistence = false,
        update = update)

/**
 * The addLink overloads differ only in whether each end is given by id or by item. All of them
 * check that the child exists, which addChild skips.
 */
@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> addLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentId: String,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        childId: String,
        update: (String, ChildJSON, FieldPartial<ChildField>) -> ChildJSON
) = addLink(
        parentDAO = parentDAO,
        parentIdEnd = IdRemoteRelationEnd(parentDAO, parentId),
        childIdEnd = IdRemoteRelationEnd(childDAO, childId),
        checkChildExistence = true,
        update = update)

@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> addLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentId: String,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        child: Child,
        update: (String, ChildJSON, FieldPartial<ChildField>) -> ChildJSON
) = addLink(
        parentDAO = parentDAO,
        parentIdEnd = IdRemoteRelationEnd(parentDAO, parentId),
        childIdEnd = ItemRemoteRelationEnd(childDAO, child),
        checkChildExistence = true,
        update = update)

@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> addLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parent: Parent,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        child: Child,
        update: (String, ChildJSON, FieldPartial<ChildField>) -> ChildJSON
) = addLink(
        parentDAO = parentDAO,
        parentIdEnd = ItemRemoteRelationEnd(parentDAO, parent),
        childIdEnd = ItemRemoteRelationEnd(childDAO, child),
        checkChildExistence = true,
        update = update)

/**
 * Checks that the parent (and, if asked, the child) exists, runs [update] against the parent DAO
 * and resolves the child from the returned JSON id.
 */
inline private fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> addLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentIdEnd: RemoteRelationEnd<Parent, ParentJSON, ParentField>,
        childIdEnd: RemoteRelationEnd<Child, ChildJSON, ChildField>,
        checkChildExistence: Boolean,
        update: (String, ChildJSON, FieldPartial<ChildField>) -> ChildJSON
): Child {
    // Existence is checked before anything is written, so a missing end fails before update is
    // sent. The returned parent id is used both for the update and for wrapping errors.
    val parentId = parentIdEnd.checkExists()
    if (checkChildExistence) childIdEnd.checkExists()

    val childJSON = childIdEnd.toJSON()
    // The partial comes from the child DAO and names only the id field. It is handed to update
    // together with the child's JSON.
    val childIdPartial = childIdEnd.dao.createPartial("id")

    // Passing parentId makes a failed write report the parent's id.
    val resultJSON = parentDAO.remoteWrite(parentId) {
        update(parentId, childJSON, childIdPartial)
    }
    // The child is looked up by the id in update's result, not by the id of the input, so whatever
    // id the server returns decides the result.
    return childIdEnd.resolve(resultJSON.id)
}

@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> removeLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentId: String,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        childId: String,
        update: (String, String) -> Unit
) = removeLink(
        parentDAO = parentDAO,
        parentIdEnd = IdRemoteRelationEnd(parentDAO, parentId),
        childIdEnd = IdRemoteRelationEnd(childDAO, childId),
        update = update)

@Throws(DataAccessException::class)
fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> removeLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parent: Parent,
        childDAO: RemoteDAO<Child, ChildJSON, ChildField>,
        child: Child,
        update: (String, String) -> Unit
) = removeLink(
        parentDAO = parentDAO,
        parentIdEnd = ItemRemoteRelationEnd(parentDAO, parent),
        childIdEnd = ItemRemoteRelationEnd(childDAO, child),
        update = update)

/**
 * Unlike addLink, both ends are always checked, and update gets only the two ids and returns
 * nothing.
 */
inline private fun <Parent: IdItem, ParentJSON: Parent, ParentField: BaseField, Child: IdItem, ChildJSON: Child, ChildField: BaseField> removeLink(
        parentDAO: RemoteDAO<Parent, ParentJSON, ParentField>,
        parentIdEnd: RemoteRelationEnd<Parent, ParentJSON, ParentField>,
        childIdEnd: RemoteRelationEnd<Child, ChildJSON, ChildField>,
        update: (String, String) -> Unit
) {
    val parentId = parentIdEnd.checkExists()
    // The child id comes from checkExists, so for an item end it is the id that end reports, not a
    // separately passed string.
    val childId = childIdEnd.checkExists()
    parentDAO.remoteWrite(parentId) {
        update(parentId, childId)
    }
}
