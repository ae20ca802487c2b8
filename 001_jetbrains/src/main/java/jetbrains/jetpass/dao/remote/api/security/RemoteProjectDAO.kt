/*
 * Backs the project DAO with a remote REST client. The base class reads through fetchPage and
 * fetchItem and writes through doCreate, doUpdate and doDelete, while this class adds resource
 * links, merging, teams and a cached global project. The mutating calls here (addResource,
 * removeResource, merge, addTeam) turn a WebApplicationException into a DAO error through
 * wrapClientException, then call remoteAPI.syncNow so local data matches the server before results
 * are looked up. Team results are wrapped so that role, user and group lookups go through the
 * other DAOs only when read. The global project id is shared state that doSync clears.
 */
package jetbrains.jetpass.dao.remote.api.security

import jetbrains.jetpass.api.security.Project
import jetbrains.jetpass.api.security.Team
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.ProjectClient
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.security.ProjectDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.dao.remote.api.util.IdRemoteRelationEnd
import jetbrains.jetpass.rest.dto.ProjectJSON
import jetbrains.jetpass.rest.dto.ResourceJSON
import jetbrains.jetpass.rest.dto.TeamJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.ListSequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page
import javax.ws.rs.WebApplicationException
import jetbrains.jetpass.api.authority.User
import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.security.Role

/**
 * The default partial asks the server for only the id, the alias ids and the name of each project.
 */
class RemoteProjectDAO(var client: ProjectClient) : RemoteNamedMutableDAO<Project, ProjectJSON, Partial.Project>(Partial.project(Partial.Project.ID, Partial.Project.ALIASES(Partial.Alias.ID), Partial.Project.NAME)), ProjectDAO {

    /**
     * A new partial is built on every access; it requests only the role, user and group ids, which
     * is all that fromJSON reads.
     */
    private val teamFields: Partial<Partial.Team>
        get() {
            return Partial.team(Partial.Team.ROLE(Partial.Role.ID), Partial.Team.USERS(Partial.User.ID), Partial.Team.GROUPS(Partial.UserGroup.ID))
        }

    // Cached id of the global project, dropped on every sync
    @Volatile
    private var globalProjectId: String? = null


    protected override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Project>): Page<ProjectJSON> {
        return client.getProjectPage(filter, partial)
    }

    override fun getAllItems(): Sequence<Project> = getAllItems(false)

    /**
     * Archived filtering happens locally on everything the base class returns; because filter()
     * asks the server to include archived projects, withArchived=false simply drops them here.
     */
    override fun getAllItems(withArchived: Boolean): Sequence<Project> {
        val all = super.getAllItems()
        return if (withArchived) all else all.filter { !it.isArchived() }
    }

    /**
     * Includes archived projects in server pages so that getAllItems(true) can see them.
     */
    override fun filter(): BaseFilter<*> {
        return ProjectClient.filter().archived(true)
    }

    protected override fun fetchItem(id: String, partial: FieldPartial<Partial.Project>): ProjectJSON? {
        return client.getProject(id, partial)
    }

    /**
     * Produces a partial holding only the named field; addResource and merge pass "id" to get back
     * just the identifier.
     */
    override fun createPartial(fieldName: String): FieldPartial<Partial.Project> {
        return Partial.project(Partial.Project(fieldName))
    }

    protected override fun doCreate(json: ProjectJSON, partial: FieldPartial<Partial.Project>): ProjectJSON {
        return client.createProject(json, partial)
    }

    protected override fun doUpdate(id: String, change: ProjectJSON) {
        client.updateProject(id, change)
    }

    protected override fun doDelete(id: String, successor: String?) {
        client.deleteProject(id, successor)
    }

    @Throws(DataAccessException::class)
    override fun addResource(projectId: String, resourceId: String) {
        // Both ends are checked before any request, so a missing project or resource fails before
        // the server is called; checkExists returns the id used in the request.
        val parentEnd = IdRemoteRelationEnd(this, projectId)
        val childEnd = IdRemoteRelationEnd(remoteAPI.resourceDAO, resourceId)
        val parentId = parentEnd.checkExists()
        childEnd.checkExists()

        val childJSON = childEnd.toJSON()
        val childIdPartial = childEnd.dao.createPartial("id")
        val resultJSON: ResourceJSON
        try {
            resultJSON = client.getResourcesClient(parentId).addResource(childJSON, childIdPartial)
        } catch (ex: WebApplicationException) {
            // The error is reported against the project, not the resource.
            throw parentEnd.dao.wrapClientException(ex, parentId)
        }

        // The sync must happen before resolve, otherwise the newly linked resource may not yet be
        // known locally.
        parentEnd.dao.remoteAPI.syncNow()
        // The !! throws if the server response carries no id.
        childEnd.resolve(resultJSON.id!!)
    }

    @Throws(DataAccessException::class)
    override fun removeResource(projectId: String, resourceId: String) {
        val parentEnd = IdRemoteRelationEnd(this, projectId)
        val childEnd = IdRemoteRelationEnd(remoteAPI.resourceDAO, resourceId)
        val parentId = parentEnd.checkExists()
        // The child's checked id, not the raw argument, is sent to the server.
        val childId = childEnd.checkExists()
        try {
            client.getResourcesClient(parentId).removeResource(childId)
        } catch (ex: WebApplicationException) {
            throw parentEnd.dao.wrapClientException(ex, parentId)
        }

        parentEnd.dao.remoteAPI.syncNow()
    }

    override fun doSync(syncStartTime: Long) {
        // Cleared before the base sync, so the next getGlobal asks the server again instead of
        // using an id that may be stale.
        globalProjectId = null
        super.doSync(syncStartTime)
    }

    override fun getGlobal(): Project {
        var id = globalProjectId
        if (id == null) {
            // The first call after a sync fetches the id once and stores it; later calls only look
            // the project up in the DAO's own data through getNotNull.
            id = client.global(defaultPartial).getId()
            globalProjectId = id
        }
        return getNotNull(id)
    }

    @Throws(DataAccessException::class)
    override fun merge(projects: Iterable<Project>, key: String?, name: String?, description: String?, archived: Boolean?): Project {
        val mergedJSON: ProjectJSON
        try {
            // Each project is converted with toJSON, and only the id of the merged result is
            // requested back.
            mergedJSON = client.merge(key, name, description, archived, projects.map { toJSON(it) }.toTypedArray(), createPartial("id"))
        } catch (ex: WebApplicationException) {
            // No single project id applies to a merge, so null is passed.
            throw wrapClientException(ex, null)
        }

        remoteAPI.syncNow()
        return getNotNull(mergedJSON.getId())
    }

    @Throws(DataAccessException::class)
    override fun getTeams(projectId: String): Sequence<Team> {
        val teamsClient = client.getTeamsClient(projectId)
        val list: List<TeamJSON>
        try {
            // The topAll filter is used so that the items of this single page serve as the full
            // team list.
            list = teamsClient.getTeamPage(ProjectClient.TeamClient.filter().topAll(), teamFields).getItems()
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, projectId)
        }

        return ListSequence(list).map { fromJSON(it) }
    }

    @Throws(DataAccessException::class)
    override fun getWholeTeam(projectId: String): Team {
        val teamsClient = client.getTeamsClient(projectId)
        val wholeTeam: TeamJSON
        try {
            wholeTeam = teamsClient.whole(teamFields)
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, projectId)
        }

        return fromJSON(wholeTeam)
    }

    @Throws(DataAccessException::class)
    override fun getTeam(projectId: String, roleId: String): Team {
        val teamsClient = client.getTeamsClient(projectId)
        val team: TeamJSON
        try {
            team = teamsClient.getTeam(roleId, teamFields)
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, projectId)
        }

        return fromJSON(team)
    }

    @Throws(DataAccessException::class)
    override fun addTeam(projectId: String, team: Team): Team {
        val teamsClient = client.getTeamsClient(projectId)
        val remoteTeam: TeamJSON
        try {
            remoteTeam = teamsClient.addTeam(TeamJSON(team), teamFields)
        } catch (ex: WebApplicationException) {
            throw wrapClientException(ex, projectId)
        }

        // Syncs so that the users and groups named in the new team can be resolved by fromJSON.
        remoteAPI.syncNow()
        return fromJSON(remoteTeam)
    }

    // Team view that resolves role, users and groups through the local DAOs
    private fun fromJSON(team: TeamJSON): Team = object : Team {
        override fun getRole(): Role {
            // The role is looked up on each call, not at construction.
            return remoteAPI.roleDAO.getNotNull(team.role?.id)
        }

        override fun getUsers(): Iterable<User> {
            // A null user list is treated as empty; because the mapped Kotlin sequence is lazy,
            // every iteration of the result repeats the DAO lookups.
            val userSequence = team.users?.asSequence() ?: emptySequence()
            return userSequence.map { remoteAPI.userDAO.getNotNull(it.id) }.asIterable()
        }

        override fun getGroups(): Iterable<UserGroup> {
            // Same rules as getUsers: a null list yields nothing, and lookups repeat on every
            // iteration.
            val groupSequence = team.groups?.asSequence() ?: emptySequence()
            return groupSequence.map { remoteAPI.userGroupDAO.getNotNull(it.id) }.asIterable()
        }
    }

    override fun toJSON(item: Project): ProjectJSON {
        // The conversion is delegated to ProjectJSON.wrap.
        return ProjectJSON.wrap(item)
    }

    /**
     * Builds a bare JSON that holds only the id.
     */
    override fun newJSON(id: String): ProjectJSON {
        val json = ProjectJSON()
        json.setId(id)
        return json
    }

}
