/*
 * Turns an invalid-license error into a data access exception. It records whether the license name
 * or the license key should be flagged to the user.
 */
package jetbrains.jetpass.dao.api;

import jetbrains.ring.license.InvalidLicenseException;
import jetbrains.ring.license.reader.EmptyLicenseNameException;
import jetbrains.ring.license.reader.InvalidLicenseNameException;

public class LicenseViolationException extends DataAccessException {
  public static final String NAME_FIELD = "licenseName";
  public static final String KEY_FIELD = "licenseKey";
  private final String field;

  public LicenseViolationException(InvalidLicenseException e) {
    super(e.getMessage(), e);
    // Only the two name-related license exceptions point at the name field. Every other
    // invalid-license case is attributed to the key.
    if (e instanceof InvalidLicenseNameException || e instanceof EmptyLicenseNameException) {
      this.field = NAME_FIELD;
    } else {
      this.field = KEY_FIELD;
    }
  }

  public String getField() {
    return field;
  }
}
