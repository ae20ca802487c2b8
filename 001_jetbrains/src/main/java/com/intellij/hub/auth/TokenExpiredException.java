/*
 * Expiry failure that keeps the check time and the grant end alongside the code and description,
 * so callers can read both dates back.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;

import java.util.Date;

public class TokenExpiredException extends InvalidTokenException {
  private final Date grantedTill;
  private final Date checkedAt;

  public TokenExpiredException(VerifyTokenErrorCode code, String description, Date checkedAt, Date grantedTill) {
    super(code, description);
    this.grantedTill = grantedTill;
    this.checkedAt = checkedAt;
  }

  public Date getGratedTill() {
    return grantedTill;
  }

  public Date getCheckedAt() {
    return checkedAt;
  }
}
