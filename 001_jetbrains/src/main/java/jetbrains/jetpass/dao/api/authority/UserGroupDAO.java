/*
 * Declares group persistence with the named, mutable and authority-holder operations. It adds
 * membership edits that link a parent group id to a child group id or user id.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;

import org.jetbrains.annotations.Nullable;

public interface UserGroupDAO extends MutableDAO<UserGroup>, NamedDAO<UserGroup>, AuthorityHolderDAO<UserGroup> {
    void addSubgroup(String groupId, String childId) throws DataAccessException;

    void removeSubgroup(String groupId, String childId) throws DataAccessException;

    void addUser(String groupId, String childId) throws DataAccessException;

    void removeUser(String groupId, String childId) throws DataAccessException;

    UserGroup getRootUserGroup();

    /**
     * The result is declared nullable, so callers must handle null; isSystem is a boxed Boolean
     * and may also be null.
     */
    @Nullable
    UserGroup merge(Iterable<UserGroup> source, String name, String description, Boolean isSystem, String parentGroupId, String externalId);
}
