package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.Team;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.NotNull;

/**
 * @category DAO Interface
 */
public interface ProjectDAO extends MutableDAO<Project>, NamedDAO<Project> {

    /**
     * Narrows the inherited getAllItems to a non-null Sequence of projects.
     */
    @Override
    @NotNull
    Sequence<Project> getAllItems();

    /**
     * The flag decides whether the global project, as returned by getGlobal, is part of the
     * result.
     */
    @NotNull
    Sequence<Project> getAllItems(boolean includeGlobal);

    Project getGlobal();

    /**
     * Projects and resources are both addressed by string here, not by entity.
     */
    void addResource(String project, String resource) throws DataAccessException;

    void removeResource(String project, String resource) throws DataAccessException;

    /**
     * Combines several projects into one with the given name, description, resource and subspace
     * setting; the result is the merged project.
     */
    Project merge(Iterable<Project> projects, String name, String description, String resource, Boolean includeSubspaces) throws DataAccessException;

    /**
     * Returns the teams of the project <code>project</code>.
     *
     * @param project project
     * @return the teams of the project <code>project</code>
     */
    Sequence<Team> getTeams(String project) throws DataAccessException;

    /**
     * Returns a single Team for the project, unlike getTeams, which returns a sequence.
     */
    Team getWholeTeam(String project) throws DataAccessException;

    /**
     * Returns a team of the project <code>project</code> by key.
     *
     * @param project project
     * @param key team key
     * @return a team of the project <code>project</code> by key
     */
    Team getTeam(String project, String key) throws DataAccessException;

   /**
    * Returns the Team as added, which callers use instead of the argument they passed.
    */
   Team addTeam(String project, Team team) throws DataAccessException;

}
