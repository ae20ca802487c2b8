/*
 * Adapts a ProjectRoleClient to the generic RemoteDAO base so that project roles can be read
 * remotely. Pages and single items are fetched through the client as ProjectRoleJSON, and domain
 * objects are turned into JSON by wrapping them. Listeners are kept in a plain list that callers
 * add to and remove from directly.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.ProjectRole
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.ProjectRoleClient
import jetbrains.jetpass.dao.api.Listener
import jetbrains.jetpass.dao.api.security.ProjectRoleDAO
import jetbrains.jetpass.dao.remote.api.ObservableDAO
import jetbrains.jetpass.dao.remote.api.RemoteDAO
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The base constructor gets the default field selection: the project role's ID plus only the IDs
 * of its role and its project.
 */
class RemoteProjectRoleDAO(var client: ProjectRoleClient) : RemoteDAO<ProjectRole, ProjectRoleJSON, Partial.ProjectRole>(
  Partial.projectRole(
    Partial.ProjectRole.ID,
    Partial.ProjectRole.ROLE(Partial.Role.ID),
    Partial.ProjectRole.PROJECT(Partial.Project.ID)
  )
), ProjectRoleDAO, ObservableDAO<ProjectRole> {
  /**
   * Starts with zero capacity. add does not check for duplicates, so one listener can be
   * registered twice, and remove drops only the first equal entry.
   */
  override val listeners = ArrayList<Listener<ProjectRole>>(0)
  override protected fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.ProjectRole>): Page<ProjectRoleJSON> {
    return client.getProjectRolePage(filter, partial)
  }
  override protected fun fetchItem(id: String, partial: FieldPartial<Partial.ProjectRole>): ProjectRoleJSON? {
    return client.getProjectRole(id, partial)
  }
  /**
   * Selects one named field only, so asking for "role" gives a partial that requests just that
   * field.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.ProjectRole> {
    return Partial.projectRole(Partial.ProjectRole(fieldName))
  }
  override fun toJSON(item: ProjectRole): ProjectRoleJSON {
    return ProjectRoleJSON.wrap(item)
  }
  /**
   * The new JSON carries only the id and no other fields.
   */
  override fun newJSON(id: String): ProjectRoleJSON {
    val json = ProjectRoleJSON()
    json.setId(id)
    return json
  }
  override fun addListener(listener: Listener<ProjectRole>) {
    listeners.add(listener)
  }
  override fun removeListener(listener: Listener<ProjectRole>) {
    listeners.remove(listener)
  }
}
