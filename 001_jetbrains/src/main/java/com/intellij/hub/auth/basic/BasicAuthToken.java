/*
 * Holds HTTP Basic credentials as a username/password pair and converts them to and from the
 * Base64 "user:password" form. encode and encodeHeader build the token and the "Basic " header
 * value. decodeHeader checks the prefix with isBasic, strips it, and hands the rest to decode,
 * which splits on the colon. Equality and hashing use both fields.
 */
package com.intellij.hub.auth.basic;

import com.intellij.hub.auth.AuthToken;
import com.intellij.hub.auth.InvalidAuthorizationHeaderException;
import com.intellij.hub.auth.InvalidTokenException;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.NotNull;

public final class BasicAuthToken implements AuthToken {

  private static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");
  private static final String COLON = ":";

  private final String username;
  private final String password;


  public BasicAuthToken(@NotNull String username, @NotNull String password) {
    this.username = username;
    this.password = password;
  }

  @Override
  @NotNull
  public String encode() {
    // For username "a" and password "b" this encodes the UTF-8 bytes of "a:b" to "YTpi".
    return DatatypeConverter.printBase64Binary((username + COLON + password).getBytes(DEFAULT_CHARSET));
  }

  @NotNull
  public String getUsername() {
    return username;
  }

  @NotNull
  public String getPassword() {
    return password;
  }

  @NotNull
  @Override
  public String getType() {
    return "Basic";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BasicAuthToken that = (BasicAuthToken)o;

    return password.equals(that.password) && username.equals(that.username);
  }

  @Override
  public int hashCode() {
    int result = username.hashCode();
    result = 31 * result + password.hashCode();
    return result;
  }

  @NotNull
  public static BasicAuthToken decode(@NotNull String token) throws InvalidTokenException {
    final String decodedB64Token = new String(DatatypeConverter.parseBase64Binary(token), DEFAULT_CHARSET);
    // The colon is quoted so split treats it literally, and split drops trailing empty parts:
    // "user:" yields one part and an empty password, "" yields an empty username and password, and
    // a password containing a colon yields three or more parts and is rejected below.
    final String[] parts = decodedB64Token.split(Pattern.quote(COLON));
    if (parts.length == 1)  // No password part: treated as an empty password
      return new BasicAuthToken(parts[0], "");
    else if (parts.length == 2)
      return new BasicAuthToken(parts[0], parts[1]);

    throw InvalidTokenException.malformedBasicToken(parts.length);
  }

  @NotNull
  public static BasicAuthToken decodeHeader(@NotNull String header) throws InvalidTokenException {
    if (!isBasic(header))
      throw InvalidAuthorizationHeaderException.basicAuthHeaderTypeExpected();

    // Skips the six characters of "Basic " so that only the Base64 part is decoded.
    return decode(header.substring("Basic ".length()));
  }

  @NotNull
  public static String encodeHeader(@NotNull final BasicAuthToken token) {
    return "Basic " + token.encode();
  }

  public static boolean isBasic(String header) {
    // Matching is case-sensitive and needs the trailing space, so "Basic" alone or "basic xyz"
    // returns false.
    return header != null && header.length() > 0 && header.startsWith("Basic ");
  }

}
