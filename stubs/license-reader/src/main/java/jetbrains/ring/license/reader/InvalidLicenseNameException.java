/*
 * Stand-in for the outside licence-reader library: a licence name that does not match its key.
 */
package jetbrains.ring.license.reader;

import jetbrains.ring.license.InvalidLicenseException;

public class InvalidLicenseNameException extends InvalidLicenseException {
  public InvalidLicenseNameException(String message) {
    super(message);
  }
}
