package jetbrains.jetpass.api.authority.login;

/**
 * One try to authenticate during a login.
 */
public interface AuthAttempt {
}
