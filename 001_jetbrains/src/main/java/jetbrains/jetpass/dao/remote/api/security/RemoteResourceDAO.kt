/*
 * Adapts a ResourceClient to RemoteNamedMutableDAO, which supplies fetching plus create, update
 * and delete through the client. Lookups by key are done locally by filtering the full item list
 * that getAllItems returns. The deprecated space lookup scans every space through remoteAPI's
 * space DAO. The deprecated project lookup reads the project from the single resource.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.Project
import jetbrains.jetpass.api.security.Resource
import jetbrains.jetpass.api.security.Space
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.ResourceClient
import jetbrains.jetpass.dao.api.security.ResourceDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.rest.dto.ResourceJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.ListSequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The default selection is the resource ID plus only the IDs of its aliases.
 */
class RemoteResourceDAO(var client: ResourceClient) : RemoteNamedMutableDAO<Resource, ResourceJSON, Partial.Resource>(
  Partial.resource(
    Partial.Resource.ID,
    Partial.Resource.ALIASES(Partial.Alias.ID)
  )
), ResourceDAO {
  override protected fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Resource>): Page<ResourceJSON> {
    return client.getResourcePage(filter, partial)
  }
  override protected fun fetchItem(id: String, partial: FieldPartial<Partial.Resource>): ResourceJSON? {
    return client.getResource(id, partial)
  }
  override fun createPartial(fieldName: String): FieldPartial<Partial.Resource> {
    return Partial.resource(Partial.Resource(fieldName))
  }
  override protected fun doCreate(json: ResourceJSON, partial: FieldPartial<Partial.Resource>): ResourceJSON {
    return client.createResource(json, partial)
  }
  override protected fun doUpdate(id: String, change: ResourceJSON) {
    client.updateResource(id, change)
  }
  /**
   * The successor argument is not passed on; only the id reaches the client.
   */
  override protected fun doDelete(id: String, successor: String?) {
    client.deleteResource(id)
  }
  override @Deprecated(message = "Use resource.getProject() instead") fun getSpaces(resourceId: String): Sequence<Space> {
    // Loads every space and keeps those that hold a resource with this id. The cost grows with the
    // number of spaces times the resources in each.
    return remoteAPI.getSpaceDAO().getAllItems().filter({ space -> (space.getResources().any({ it.getId() == resourceId })) })
  }
  override @Deprecated(message = "Use resource.getProject() instead") fun getProjects(resourceId: String): Sequence<Project> {
    val resource = getNotNull(resourceId)
    // Always gives a one-element sequence, because a resource has exactly one project field.
    return ListSequence(listOf(resource.project))
  }
  override fun getByKey(key: String): Sequence<Resource> {
    // Compares keys on the client side over all items. The result is a sequence because resources
    // of different services can share the same key.
    return getAllItems().filter({ (it.getKey() == key) })
  }
  override fun getByKey(key: String, serviceId: String): Resource? {
    // If several resources share the key, the first one in getAllItems order whose service id
    // matches wins. The result is null when none match.
    return getByKey(key).asSequence().firstOrNull({ it.getService().getId() == serviceId })
  }
  override fun toJSON(item: Resource): ResourceJSON {
    return ResourceJSON.wrap(item)
  }
  override fun newJSON(id: String): ResourceJSON {
    val json = ResourceJSON()
    json.setId(id)
    return json
  }
}
