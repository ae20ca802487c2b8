/*
 * Declares a handler that authenticates a user for a login within a space and project, and merges
 * a details login, groups and realms into a user.
 */
package jetbrains.jetpass.dao.api.userDetails;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.login.HierarchicalAuthResults;
import jetbrains.jetpass.dao.api.DataAccessException;

import org.jetbrains.annotations.NotNull;

/**
 * @category DAO Interface
 */
public interface MergeDetailsHandler {

    /**
     * Interface fields are implicitly public static final, so this string is shared by every
     * implementation.
     */
    String CREDENTIALS_ARE_BUSY = "auth.core.credentials.busy";


    @NotNull
    HierarchicalAuthResults authenticate(@NotNull User user, @NotNull String login, @NotNull String space, @NotNull String project);

    @NotNull
    User merge(@NotNull User user, @NotNull String userDetailsLogin, @NotNull Iterable<String> groups, @NotNull Iterable<String> realms, boolean reset) throws DataAccessException;

}
