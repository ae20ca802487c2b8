package jetbrains.jetpass.dao.api;

/**
 * Thrown when a value must be unique but another item already has it, e.g. type "User", field
 * "login" gives "Field User::login is not unique".
 */
public class NotUniqueFieldException extends FieldException {
  /**
   * Serves as both code and message tail, like the one of EmptyFieldException.
   */
  private static final String SHORT_MESSAGE = "is not unique";

  public NotUniqueFieldException(String type, String field) {
    // SHORT_MESSAGE is also the error code, so changing it changes what callers may match on.
    super(SHORT_MESSAGE, type, field);
  }
}
