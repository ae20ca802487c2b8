package jetbrains.jetpass.dao.api;

/**
 * Base of the errors of data access; the code is a short machine-readable reason (the server's
 * error code when the error came from the server).
 */
public class DataAccessException extends Exception {
  /**
   * Null unless setCode is called; none of the constructors sets it.
   */
  private String code;

  public DataAccessException(String message) {
    super(message);
  }

  public DataAccessException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataAccessException(Throwable cause) {
    super(cause);
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
