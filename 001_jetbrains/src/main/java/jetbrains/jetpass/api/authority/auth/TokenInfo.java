/*
 * Describes a token by its client, user and scope, all given as plain strings.
 */
package jetbrains.jetpass.api.authority.auth;

public interface TokenInfo {
    String getClient();

    String getUser();

    Iterable<String> getScope();
}
