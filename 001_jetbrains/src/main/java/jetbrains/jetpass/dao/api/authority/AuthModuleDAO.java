/*
 * Declares data access for authentication modules: on top of the generic mutable and named DAO
 * operations, it adds lookup by base URL or type, edits to a module's auto-join groups, resolution
 * of remote identities, and login. Login has three forms: remote id and password, the same plus an
 * optional two-factor code, and a Credentials object. The first two return a User and the third
 * returns UserDetails, and all three are declared non-null.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.api.authority.module.Credentials;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthModuleDAO extends MutableDAO<AuthModule>, NamedDAO<AuthModule> {
    AuthModule getByUrl(String baseUrl);

    Sequence<AuthModule> getByType(String type);

    void addAutoJoinGroup(AuthModule module, UserGroup group) throws DataAccessException;

    void removeAutoJoinGroup(AuthModule module, UserGroup group) throws DataAccessException;

    /**
     * resolve takes the module explicitly, unlike the login methods, whose signatures name no
     * module.
     */
    UserDetails resolve(AuthModule module, String remoteId, String authId) throws DataAccessException;

    @NotNull
    User login(@NotNull String remoteId,
               @NotNull String password) throws DataAccessException;

    @NotNull
    User login(@NotNull String remoteId,
               @NotNull String password,
               @Nullable String twoFactorCode) throws DataAccessException;

    @NotNull
    UserDetails login(@NotNull Credentials credentials) throws DataAccessException;
}
