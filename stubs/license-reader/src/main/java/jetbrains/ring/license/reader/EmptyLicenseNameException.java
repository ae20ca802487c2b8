/*
 * Stand-in for the outside licence-reader library: a licence without a name.
 */
package jetbrains.ring.license.reader;

import jetbrains.ring.license.InvalidLicenseException;

public class EmptyLicenseNameException extends InvalidLicenseException {
  public EmptyLicenseNameException(String message) {
    super(message);
  }
}
