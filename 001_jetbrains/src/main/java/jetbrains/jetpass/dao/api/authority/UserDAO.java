/*
 * Declares user persistence by combining the named and mutable DAO operations with the role and
 * permission methods of AuthorityHolderDAO. It adds per-user management of details, SSH keys,
 * licenses, refresh and permanent tokens, and approved scopes. Details, SSH key and contact
 * methods address the user by an id string, while the license, token and scope methods take the
 * User object itself.
 */
package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.Profile;
import jetbrains.jetpass.api.authority.SshPublicKey;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.auth.ApprovedScope;
import jetbrains.jetpass.api.authority.auth.PermanentToken;
import jetbrains.jetpass.api.authority.auth.RefreshToken;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.settings.LicenseSettings;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;

import org.jetbrains.annotations.NotNull;

public interface UserDAO extends NamedDAO<User>, MutableDAO<User>, AuthorityHolderDAO<User> {
    /**
     * Declared non-null, so callers need no null check for the guest user.
     */
    @NotNull
    User getGuest();

    UserDetails addUserDetails(String userId, UserDetails newUserDetails) throws DataAccessException;

    void removeUserDetails(String userId, String userDetailsId) throws DataAccessException;

    User invite(String email) throws DataAccessException;

    /**
     * Takes several users plus the id, names, email and boxed guest flag for the result; guest may
     * therefore be null, and the returned User is declared non-null.
     */
    @NotNull
    User merge(@NotNull Iterable<User> users, String id, String firstName, String lastName, String email, Boolean guest) throws DataAccessException;

    Profile verifyContact(String ownerId, Profile profile) throws DataAccessException;

    SshPublicKey addSshPublicKey(String userId, SshPublicKey sshPublicKey) throws DataAccessException;

    void removeSshPublicKey(String ownerId, String sshPublicKeyId) throws DataAccessException;

    LicenseSettings addLicense(User user, LicenseSettings licenseSettings) throws DataAccessException;

    void removeLicense(User user, LicenseSettings licenseSettings) throws DataAccessException;

    void removeRefreshToken(@NotNull User user, @NotNull RefreshToken token) throws DataAccessException;

    void removeApprovedScope(@NotNull User user, @NotNull ApprovedScope scope) throws DataAccessException;

    /**
     * This is the only add method here whose result is declared non-null.
     */
    @NotNull
    PermanentToken addPermanentToken(@NotNull User user, @NotNull PermanentToken permanentToken) throws DataAccessException;

    void removePermanentToken(@NotNull User user, @NotNull PermanentToken permanentToken) throws DataAccessException;
}
