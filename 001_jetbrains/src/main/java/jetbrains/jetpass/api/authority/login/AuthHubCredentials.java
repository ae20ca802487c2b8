package jetbrains.jetpass.api.authority.login;

/**
 * Credentials of a login in the hashed form the accounts server keeps.
 */
public interface AuthHubCredentials {
}
