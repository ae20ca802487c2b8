package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.Space;

/**
 * Own users are the direct members; users also include the members of subgroups.
 */
public interface UserGroup extends AuthorityHolder {
    String getDescription();

    String getIconUrl();

    Boolean isAutoJoin();

    Iterable<? extends User> getUsers();

    Iterable<? extends User> getOwnUsers();

    Integer getUserCount();

    /**
     * Parent and subgroups form the tree through which getUsers also collects members of
     * subgroups.
     */
    UserGroup getParent();

    Iterable<? extends UserGroup> getSubgroups();

    @Deprecated
    Space getSpace();

    Project getProject();

    /**
     * Boxed Boolean, like isAutoJoin; null is possible.
     */
    Boolean isAllUsers();
}
