/*
 * Groups users and user groups under a single role.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;

public interface Team {

    Role getRole();

    Iterable<? extends User> getUsers();

    Iterable<? extends UserGroup> getGroups();
}
