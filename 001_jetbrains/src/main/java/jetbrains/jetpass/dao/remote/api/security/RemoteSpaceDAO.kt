/*
 * Adapts the space REST client to the generic named, mutable remote DAO: the base class drives
 * paging, lookup, create, update and delete through the fetch and do hooks here, and each hook
 * forwards to SpaceClient. The default partial asks only for id and name. Every page query
 * requests archived spaces too, and getAllItems drops them on the client unless asked for.
 * Resource links go through pairs of IdRemoteRelationEnd whose callbacks call the space's
 * resources client, and the global space id is cached until doSync clears it.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.Space
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.SpaceClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.security.SpaceDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.IdRemoteRelationEnd
import jetbrains.jetpass.rest.dto.ResourceJSON
import jetbrains.jetpass.rest.dto.SpaceJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

@Deprecated("Use RemoteProjectDAO instead")
class RemoteSpaceDAO(client: SpaceClient) : RemoteNamedMutableDAO<Space, SpaceJSON, Partial.Space>(
    Partial.space(Partial.Space.ID, Partial.Space.NAME)), SpaceDAO {
    // Cached id of the global space, cleared on every sync
    @Volatile private var globalSpaceId: String? = null
    /**
     * Mutable, so the client can be replaced after construction; every hook reads the current
     * value at call time.
     */
    var client: SpaceClient = client

    override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Space>): Page<SpaceJSON> {
        return client.getSpacePage(filter, partial)
    }

    override fun getAllItems(): Sequence<Space> {
        return getAllItems(false)
    }

    override fun getAllItems(withArchived: Boolean): Sequence<Space> {
        val result = super.getAllItems()
        // For spaces A and B where B is archived, withArchived true yields A and B, while false
        // yields only A.
        return if (withArchived) result else result.filter { !it.isArchived }
    }

    override fun filter(): BaseFilter<*> {
        // Every page query carries archived(true); the archived check is left to getAllItems.
        return SpaceClient.filter().archived(true)
    }

    override fun fetchItem(id: String, partial: FieldPartial<Partial.Space>): SpaceJSON? {
        return client.getSpace(id, partial)
    }

    override fun createPartial(fieldName: String): FieldPartial<Partial.Space> {
        return Partial.space(Partial.Space(fieldName))
    }

    override fun doCreate(json: SpaceJSON, partial: FieldPartial<Partial.Space>): SpaceJSON {
        return client.createSpace(json, partial)
    }

    override fun doUpdate(id: String, change: SpaceJSON) {
        client.updateSpace(id, change)
    }

    override fun doDelete(id: String, successor: String?) {
        client.deleteSpace(id, successor)
    }

    @Throws(DataAccessException::class)
    override fun addResource(projectId: String, resourceId: String) {
        // This DAO's end for projectId is the parent and the resource DAO's end is the child; the
        // lambda performs the actual add through the parent's resources client.
        IdRemoteRelationEnd(this, projectId).addChild(
            IdRemoteRelationEnd(remoteAPI.resourceDAO, resourceId), true
        ) { parentId, resourceJSON: ResourceJSON, idPartial -> client.getResourcesClient(parentId).addResource(resourceJSON, idPartial) }
    }

    @Throws(DataAccessException::class)
    override fun removeResource(projectId: String, resourceId: String) {
        // Same pairing as addResource, but the callback removes the child by its id alone.
        IdRemoteRelationEnd(this, projectId).removeChild(
            IdRemoteRelationEnd(remoteAPI.resourceDAO, resourceId)
        ) { parentId, childId -> client.getResourcesClient(parentId).removeResource(childId)}
    }

    override fun doSync(syncStartTime: Long) {
        // Cleared before the base sync runs, so the next getGlobal fetches the id again instead of
        // reusing a value from before the sync.
        globalSpaceId = null
        super.doSync(syncStartTime)
    }

    override fun getGlobal(): Space {
        if (globalSpaceId == null) {
            globalSpaceId = client.global(defaultPartial).id
        }
        // Only the id is cached; the Space itself is resolved by the base class's getNotNull on
        // each call.
        return getNotNull(globalSpaceId)
    }

    override fun toJSON(item: Space): SpaceJSON {
        return SpaceJSON.wrap(item)
    }

    override fun newJSON(id: String): SpaceJSON {
        return SpaceJSON().also { it.setId(id) }
    }
}
