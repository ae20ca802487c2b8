/*
 * Gives access to user groups held on a remote server: it turns the generic DAO operations (page
 * and item fetch, create, update, delete, role creation) into UserGroupClient calls on JSON DTOs.
 * Subgroup and user membership changes build an IdRemoteRelationEnd for each side, check that both
 * exist and call a nested sub-client. They rethrow any WebApplicationException through
 * wrapClientException and then call remoteAPI.syncNow. Merge follows the same call, wrap and sync
 * order. Incoming UPDATE events walk up the parent chain of the target group and reset the cached
 * user fields of each ancestor before the base class handles the event.
 */
package jetbrains.jetpass.dao.remote.api.authority

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.event.Event
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.UserGroupClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.authority.UserGroupDAO
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery
import jetbrains.jetpass.dao.remote.api.RemoteAuthHolderNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.IdRemoteRelationEnd
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.jetpass.rest.dto.SpaceRoleJSON
import jetbrains.jetpass.rest.dto.UserGroupJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The base class gets a default partial that asks only for the id, alias ids, parent id and
 * project role ids of each group.
 */
class RemoteUserGroupDAO(client: UserGroupClient)
    : RemoteAuthHolderNamedMutableDAO<UserGroup, UserGroupJSON, Partial.UserGroup>(Partial.userGroup(Partial.UserGroup.ID,
        Partial.UserGroup.ALIASES(Partial.Alias.ID),
        Partial.UserGroup.PARENT(Partial.UserGroup.ID),
        Partial.UserGroup.PROJECT_ROLES(Partial.ProjectRole.ID))), UserGroupDAO {

    /**
     * Every network call in this DAO goes through this client, which is assigned from the
     * constructor parameter in init.
     */
    var client: UserGroupClient

    init {
        this.client = client
    }


    override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.UserGroup>): Page<UserGroupJSON> {
        return client.getUserGroupPage(filter, partial)
    }

    override fun fetchItem(id: String, partial: FieldPartial<Partial.UserGroup>): UserGroupJSON? {
        return client.getUserGroup(id, partial)
    }

    /**
     * Builds a one-field partial from a field name, for example "id", which the add and merge
     * methods use so the server returns only the id.
     */
    override fun createPartial(fieldName: String): FieldPartial<Partial.UserGroup> {
        return Partial.userGroup(Partial.UserGroup(fieldName))
    }

    override fun doCreate(json: UserGroupJSON, partial: FieldPartial<Partial.UserGroup>): UserGroupJSON {
        return client.createUserGroup(json, partial)
    }

    override fun doUpdate(id: String, change: UserGroupJSON) {
        client.updateUserGroup(id, change)
    }

    /**
     * successor may be null and is passed to the client unchanged.
     */
    override fun doDelete(id: String, successor: String?) {
        client.deleteUserGroup(id, successor)
    }

    override fun toJSON(item: UserGroup): UserGroupJSON {
        return UserGroupJSON.wrap(item)
    }

    /**
     * The new DTO carries only the id; every other field stays at its default.
     */
    override fun newJSON(id: String): UserGroupJSON {
        val json = UserGroupJSON()
        json.setId(id)
        return json

    }


    /**
     * This overload goes through the roles sub-client for the given group id, while the
     * ProjectRoleJSON overload uses the project roles sub-client.
     */
    @Deprecated(message = "Use doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>) instead")
    override fun doCreateRole(id: String, roleJSON: SpaceRoleJSON, partial: FieldPartial<Partial.SpaceRole>): SpaceRoleJSON {
        return client.getRolesClient(id).addRole(roleJSON, partial)
    }

    override fun doCreateRole(id: String, roleJSON: ProjectRoleJSON, partial: FieldPartial<Partial.ProjectRole>): ProjectRoleJSON {
        return client.getProjectrolesClient(id).addProjectRole(roleJSON, partial)
    }

    /**
     * Removal uses the roles sub-client, the same one the deprecated SpaceRoleJSON overload uses.
     */
    override fun doDeleteRole(id: String, roleId: String) {
        client.getRolesClient(id).removeRole(roleId)
    }


    @Throws(DataAccessException::class)
    override fun addSubgroup(parentId: String, childId: String) {
        val thisEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(this, parentId)
        // The child end is built on remoteAPI.userGroupDAO, so its lookup and JSON come from that
        // DAO.
        val childEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(remoteAPI.userGroupDAO, childId)

        // checkExists returns the parent's server id for the sub-client path; the child's result
        // is not kept because its JSON is sent instead.
        val thisServerId = thisEnd.checkExists()
        childEnd.checkExists()

        val childJSON = childEnd.toJSON()
        val idPartial = childEnd.dao.createPartial("id")

        // Inside apply, client and wrapClientException resolve against the parent end's DAO.
        thisEnd.dao.apply {
            val item = try {
                client.getSubgroupsClient(thisServerId).addSubgroup(childJSON, idPartial)
            } catch(ex: WebApplicationException) {
                throw wrapClientException(ex, thisServerId)
            }
            // The sync runs before resolve, so the returned id is resolved after local state has
            // been refreshed.
            remoteAPI.syncNow()
            // The !! throws if the server response carries no id.
            childEnd.resolve(item.id!!)
        }
    }

    @Throws(DataAccessException::class)
    override fun removeSubgroup(parentId: String, childId: String) {
        val thisEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(this, parentId)
        val childEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(this, childId)

        val thisServerId = thisEnd.checkExists()
        // Removal needs the child's server id because only that id is sent.
        val childServerId = childEnd.checkExists()

        thisEnd.dao.apply {
            try {
                client.getSubgroupsClient(thisServerId).removeSubgroup(childServerId)
            } catch(ex: WebApplicationException) {
                throw wrapClientException(ex, thisServerId)
            }
            remoteAPI.syncNow()
        }
    }

    @Throws(DataAccessException::class)
    override fun addUser(groupId: String, userId: String) {
        val thisEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(this, groupId)
        // The type arguments are inferred from remoteAPI.userDAO.
        val childEnd = IdRemoteRelationEnd(remoteAPI.userDAO, userId)

        val thisServerId = thisEnd.checkExists()
        childEnd.checkExists()

        val childJSON = childEnd.toJSON()
        val idPartial = childEnd.dao.createPartial("id")

        thisEnd.dao.apply {
            val item = try {
                client.getUsersClient(thisServerId).addUser(childJSON, idPartial)
            } catch(ex: WebApplicationException) {
                throw wrapClientException(ex, thisServerId)
            }
            remoteAPI.syncNow()
            childEnd.resolve(item.id!!)
        }
    }

    @Throws(DataAccessException::class)
    override fun removeUser(groupId: String, userId: String) {
        val thisEnd = IdRemoteRelationEnd<UserGroup, UserGroupJSON, Partial.UserGroup>(this, groupId)
        val childEnd = IdRemoteRelationEnd(remoteAPI.userDAO, userId)

        val thisServerId = thisEnd.checkExists()
        val childServerId = childEnd.checkExists()

        thisEnd.dao.apply {
            try {
                client.getUsersClient(thisServerId).removeUser(childServerId)
            } catch(ex: WebApplicationException) {
                throw wrapClientException(ex, thisServerId)
            }
            remoteAPI.syncNow()
        }
    }

    override fun getRootUserGroup(): UserGroup {
        // The root is fetched with an id-only partial, and getNotNull then resolves the full group
        // by that id.
        val rootGroup = client.root(Partial.userGroup(Partial.UserGroup.ID))
        return getNotNull(rootGroup.getId())
    }

    override fun merge(groups: Iterable<UserGroup>, name: String?, description: String?, authJoin: Boolean?, projectUUID: String?, parentGroupUUID: String?): UserGroup {
        // Each group is wrapped as JSON; an empty iterable sends an empty array.
        val groupJSONs = groups.map { g -> toJSON(g) }.toTypedArray()

        val idPartial = createPartial("id")
        val item = try {
            client.merge(name, description, authJoin, projectUUID, parentGroupUUID, groupJSONs, idPartial)
        } catch(ex: WebApplicationException) {
            // A null id is passed because a merge is not tied to a single existing group.
            throw wrapClientException(ex, null)
        }
        remoteAPI.syncNow()
        // The merged group is looked up by the returned id after the sync.
        return getNotNull(item.id)
    }

    override fun getPermissionQuery(authHolderId: String): PermissionQuery {
        return remoteAPI.permissionCache.group(authHolderId, true)
    }

    /**
     * Clears the cached users and user-count fields of the group; the !! throws if the group has
     * no cached data.
     */
    fun refreshGroupUsers(groupId: String) {
        val data = getData(groupId)!!
        data.resetField(Partial.UserGroup.USERS().getName())
        data.resetField(Partial.UserGroup.USER_COUNT.getName())
    }

    override fun newEvent(event: Event) {
        val eventType = Event.Type.fromString(event.getType())
        var itemId: String? = event.getTargetId()
        // Only UPDATE events trigger the walk. For example, if C's parent is B and B's parent is
        // A, an update to C resets B and then A, and the loop stops at a group with no parent or
        // with no cached data.
        if (eventType == Event.Type.UPDATE) {
            // Reset the cached user lists of every ancestor group
            while (itemId != null) {
                val data = getData(itemId)
                if (data == null) {
                    break
                }
                val parent: UserGroup = data.item.parent ?: break
                val parentId: String = parent.id
                // The loop stops when the parent is not cached, because refreshGroupUsers would
                // fail on missing data.
                if (getData(parentId) == null) {
                    break
                }
                remoteAPI.userGroupDAO.refreshGroupUsers(parentId)
                itemId = parentId
            }
        }
        // Base handling runs for every event type, and for updates only after the ancestors have
        // been reset.
        super.newEvent(event)
    }
}
