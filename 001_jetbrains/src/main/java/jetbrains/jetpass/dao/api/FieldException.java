/*
 * Base exception for a user input error tied to one field of an entity type. Its code is the short
 * message, and its text names the field.
 */
package jetbrains.jetpass.dao.api;

/**
 * <code>FieldException</code> is base class for user input errors.
 *
 */
public class FieldException extends DataAccessException {
  private String field;
  private String type;

  public FieldException(final String code, final String type, final String field) {
    // The message is built before the code and field are stored, because the super call must come
    // first in a constructor.
    super(buildMessage(code, type, field));
    setCode(code);
    this.field = field;
    this.type = type;
  }

  public FieldException(final String code, final String type, final String field, final Throwable cause) {
    super(buildMessage(code, type, field), cause);
    setCode(code);
    this.field = field;
    this.type = type;
  }

  public String getField() {
    return field;
  }

  public String getType() {
    return type;
  }

  /**
   * For example, "is required" with type "User" and field "login" gives "Field User::login is
   * required". A null or empty type drops the prefix, giving "Field login is required".
   */
  private static String buildMessage(final String shortMessage, final String type, final String field) {
    return "Field " + ((type != null && type.length() > 0) ? type + "::" : "") + field + " " + shortMessage;
  }
}
