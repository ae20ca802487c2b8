/*
 * Describes an account through getters alone: login and ban state, profile, contacts and avatar,
 * groups, per-module details, VCS names and SSH keys, licenses, timestamps, and the tokens and
 * approved scopes tied to it.
 */
package jetbrains.jetpass.api.authority;

import java.util.Calendar;

import jetbrains.jetpass.api.authority.auth.ApprovedScope;
import jetbrains.jetpass.api.authority.auth.PermanentToken;
import jetbrains.jetpass.api.authority.auth.RefreshToken;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.Avatar;
import jetbrains.jetpass.api.authority.profile.Contact;
import jetbrains.jetpass.api.settings.LicenseSettings;

public interface User extends AuthorityHolder {
    String getLogin();

    /**
     * Boolean wrapper, so check for null before unboxing.
     */
    Boolean isBanned();

    String getBanReason();

    Boolean isGuest();

    Avatar getAvatar();

    Profile getProfile();

    Iterable<? extends Contact> getContacts();

    Iterable<? extends UserGroup> getGroups();

    /**
     * Details as each auth module knows them, each with its own last access time, address and user
     * agent.
     */
    Iterable<? extends UserDetails> getDetails();

    Iterable<? extends VCSUserName> getVCSUserNames();

    Iterable<? extends SshPublicKey> getSshPublicKeys();

    Iterable<? extends LicenseSettings> getLicenses();

    Calendar getCreationTime();

    Calendar getLastAccessTime();

    Iterable<? extends RefreshToken> getRefreshTokens();

    Iterable<? extends PermanentToken> getPermanentTokens();

    Iterable<? extends ApprovedScope> getApprovedScopes();
}
