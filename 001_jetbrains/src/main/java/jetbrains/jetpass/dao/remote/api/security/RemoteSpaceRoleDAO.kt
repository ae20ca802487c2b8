/*
 * Read-only remote DAO for space roles: the base class pages and looks up items through fetchPage
 * and fetchItem, which forward to SpaceRoleClient. The default partial requests only the role
 * link's id, its role's id and its space's id.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.SpaceRole
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.SpaceRoleClient
import jetbrains.jetpass.dao.api.security.SpaceRoleDAO
import jetbrains.jetpass.dao.remote.api.RemoteDAO
import jetbrains.jetpass.rest.dto.SpaceRoleJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

@Deprecated("Use RemoteProjectRoleDAO instead")
class RemoteSpaceRoleDAO(client: SpaceRoleClient) : RemoteDAO<SpaceRole, SpaceRoleJSON, Partial.SpaceRole>(
    Partial.spaceRole(Partial.SpaceRole.ID, Partial.SpaceRole.ROLE(Partial.Role.ID),
        Partial.SpaceRole.SPACE(Partial.Space.ID))), SpaceRoleDAO {
    /**
     * Mutable; each fetch reads the current client.
     */
    var client: SpaceRoleClient = client

    override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.SpaceRole>): Page<SpaceRoleJSON> {
        return client.getSpaceRolePage(filter, partial)
    }

    override fun fetchItem(id: String, partial: FieldPartial<Partial.SpaceRole>): SpaceRoleJSON? {
        return client.getSpaceRole(id, partial)
    }

    override fun createPartial(fieldName: String): FieldPartial<Partial.SpaceRole> {
        return Partial.spaceRole(Partial.SpaceRole(fieldName))
    }

    override fun toJSON(item: SpaceRole): SpaceRoleJSON {
        // Converts the domain object with SpaceRoleJSON.wrap.
        return SpaceRoleJSON.wrap(item)
    }

    override fun newJSON(id: String): SpaceRoleJSON {
        // Creates an empty DTO whose only set field is the id.
        return SpaceRoleJSON().also { it.setId(id) }
    }
}
