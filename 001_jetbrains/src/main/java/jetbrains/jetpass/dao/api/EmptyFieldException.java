package jetbrains.jetpass.dao.api;

/**
 * <code>EmptyFieldException</code> is thrown in case of empty user
 * input: when user did not fill field which is required.
 *
 */
public class EmptyFieldException extends FieldException {
  /**
   * Serves as both code and message tail, e.g. type "User", field "name" gives "Field User::name
   * is required".
   */
  private static final String SHORT_MESSAGE = "is required";
  public EmptyFieldException(String type, String field) {
    super(SHORT_MESSAGE, type, field);
  }
  public EmptyFieldException(String type, String field, Throwable cause) {
    super(SHORT_MESSAGE, type, field, cause);
  }
}
