/*
 * Collects the outcome of an authentication run: the owner and target users, the users found along
 * with their attempts, and the attempts that matched no user.
 */
package jetbrains.jetpass.api.authority.login;

import jetbrains.jetpass.api.authority.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HierarchicalAuthResults {
    @NotNull
    User getOwner();

    @NotNull
    User getTargetUser();

    @NotNull
    Iterable<FoundUser> getFoundUsers();

    @NotNull
    Iterable<AuthAttempt> getNoUserAttempts();

    /**
     * This is the only getter here that may return null; every other one is marked not null.
     */
    @Nullable
    AuthHubCredentials getHashedCoreCredentials();
}
