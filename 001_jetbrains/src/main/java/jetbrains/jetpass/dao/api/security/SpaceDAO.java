/*
 * Declares the deprecated data access contract for Space objects, matching the project DAO's
 * shape: listing with or without the global space and linking resources by name.
 */
package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.NotNull;

/**
 * @category DAO Interface
 */
@Deprecated
public interface SpaceDAO extends MutableDAO<Space>, NamedDAO<Space> {

    @Override
    @NotNull
    Sequence<Space> getAllItems();

    @NotNull
    Sequence<Space> getAllItems(boolean includeGlobal);

    Space getGlobal();

    void addResource(String space, String resource) throws DataAccessException;

    void removeResource(String space, String resource) throws DataAccessException;

}
