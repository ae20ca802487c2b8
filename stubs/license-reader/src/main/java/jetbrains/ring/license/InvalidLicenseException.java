/*
 * Stand-in for the outside licence-reader library: the exception it throws for a licence it refuses.
 */
package jetbrains.ring.license;

public class InvalidLicenseException extends Exception {
  public InvalidLicenseException(String message) {
    super(message);
  }
}
