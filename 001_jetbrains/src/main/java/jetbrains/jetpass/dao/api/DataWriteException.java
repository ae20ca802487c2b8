package jetbrains.jetpass.dao.api;

/**
 * A change was refused, e.g. the server found the written data invalid.
 */
public class DataWriteException extends DataAccessException {

  public DataWriteException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying failure as the cause; the code stays unset.
   */
  public DataWriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
