/*
 * Security violation with a separate short code, such as NO_ADD_ROLE_PERMISSION, alongside the
 * full message and cause.
 */
package jetbrains.jetpass.dao.api;

public class UserFriendlySecurityViolationException extends SecurityViolationException {

  public static final String NO_ADD_ROLE_PERMISSION = "no_add_role_permission_is_given";

  public UserFriendlySecurityViolationException(final String shortMessage, final String message, final Throwable throwable) {
    super(message, throwable);
    // The short message is stored as the exception code, not as its text.
    this.setCode(shortMessage);
  }
}
