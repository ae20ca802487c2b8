/*
 * Write exception raised when the service cannot accept changes. It always carries the fixed
 * read-only message.
 */
package jetbrains.jetpass.dao.api;

public class ServiceIsReadonlyException extends DataWriteException {
  public static final String READONLY_SERVICE_MESSAGE = "Service is read-only, try again later";

  public ServiceIsReadonlyException() {
    super(READONLY_SERVICE_MESSAGE);
  }
}
