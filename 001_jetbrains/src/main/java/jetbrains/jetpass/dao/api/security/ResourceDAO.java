/*
 * Declares data access for Resource objects on top of the mutable and named DAO contracts, with
 * key lookups and two deprecated queries for related spaces and projects.
 */
package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * @category DAO Interface
 */
public interface ResourceDAO extends MutableDAO<Resource>, NamedDAO<Resource> {

    @Deprecated
    Sequence<Space> getSpaces(String resource);

    @Deprecated
    Sequence<Project> getProjects(String resource);

    Resource getByKey(String name, String key);

    Sequence<Resource> getByKey(String name);

}
