/*
 * Checks that the token and header codecs of the auth library read back what they write and refuse
 * malformed input with the expected exceptions, and that OAuth error codes become errors with the
 * right code, status and message.
 */
package com.intellij.hub.auth;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.error.OAuthError;
import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.oauth2.token.AccessTokenData;
import com.intellij.hub.auth.oauth2.token.PermanentToken;
import com.intellij.hub.auth.oauth2.token.ScopeUtil;
import com.intellij.hub.core.Error;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.*;

public class TokenCodecTest {

  @Test
  public void accessTokenSurvivesEncodeAndDecode() {
    // The scope holds an item with a space, which must survive encoding.
    AccessTokenData data = new AccessTokenData(new Date(1700000000000L), "client-id", "user-id", "svc-1", "svc 2");
    AccessToken token = new AccessToken(data, 3, new byte[]{1, 2, 3});

    // Round trip through the full header form, not just the bare token.
    AccessToken decoded = AccessToken.decodeHeader(AccessToken.encodeHeader(token));

    assertEquals(token, decoded);
    assertEquals(3, decoded.getKeyVersion());
    assertEquals("user-id", decoded.getUser());
    assertArrayEquals(new String[]{"svc-1", "svc 2"}, decoded.getScope());
    // A token without a user decodes to a null user rather than an empty string.
    assertNull(AccessTokenData.decode(new AccessTokenData(new Date(1L), "c", null, "s").encode()).getUser());
  }

  @Test
  public void malformedTokensAreRefused() {
    // Each string breaks the format the encoder produces; every one must fail with
    // InvalidTokenException, not another exception type.
    assertThrows(InvalidTokenException.class, () -> AccessToken.decode("1.client.user.scope"));
    assertThrows(InvalidTokenException.class, () -> AccessToken.decode("1.client.user.scope;x.AAAA"));
    assertThrows(InvalidTokenException.class, () -> AccessToken.decode("soon.client.user.scope;1.AAAA"));
    assertThrows(InvalidTokenException.class, () -> AccessToken.decodeHeader("Basic abc"));
    assertThrows(InvalidTokenException.class, () -> PermanentToken.decode("perm:nodots"));
  }

  @Test
  public void permanentTokenSurvivesEncodeAndDecode() {
    // Username and secret both contain a dot and the name a space; the checks below show these
    // come back whole.
    PermanentToken token = new PermanentToken("jane.doe", "CI token", "s3cr.et");
    String header = PermanentToken.encodeHeader(token);

    assertTrue(PermanentToken.isPermanentTokenHeader(header));
    // Neither check accepts the other scheme: a Basic header is not a bearer, and a bearer access
    // token is not a permanent token.
    assertFalse(AccessToken.isBearer("Basic x") || PermanentToken.isPermanentTokenHeader("Bearer 1.c.u.s;1.AA"));
    PermanentToken decoded = PermanentToken.decodeHeader(header);
    assertEquals("jane.doe", decoded.getUsername());
    assertEquals("CI token", decoded.getName());
    assertEquals("s3cr.et", decoded.getSecret());
  }

  @Test
  public void scopeItemsAreEscapedAndJoined() {
    String encoded = ScopeUtil.encodeScope(new String[]{"a b", "c/d", "e"});
    // A space in an item becomes +, a slash %2F, and items are joined by single spaces.
    assertEquals("a+b c%2Fd e", encoded);
    assertArrayEquals(new String[]{"a b", "c/d", "e"}, ScopeUtil.decodeScope(encoded));
    // An empty scope is refused outright.
    assertThrows(IllegalArgumentException.class, () -> ScopeUtil.encodeScope(new String[0]));
  }

  @Test
  public void basicHeaderIsParsed() {
    BasicAuthToken token = BasicAuthToken.decodeHeader(BasicAuthToken.encodeHeader(new BasicAuthToken("admin", "pw")));
    assertEquals("admin", token.getUsername());
    assertEquals("pw", token.getPassword());
    // A trailing colon gives an empty password, not null.
    assertEquals("", BasicAuthToken.decode(java.util.Base64.getEncoder().encodeToString("user:".getBytes())).getPassword());

    assertThrows(InvalidAuthorizationHeaderException.class, () -> BasicAuthToken.decodeHeader("Bearer abc"));
    // A second colon in the decoded pair is refused.
    assertThrows(InvalidTokenException.class,
                 () -> BasicAuthToken.decode(java.util.Base64.getEncoder().encodeToString("a:b:c".getBytes())));
  }

  @Test
  public void errorCodeBecomesOAuthError() {
    Error error = OAuthTokenErrorCode.INVALID_GRANT.createError();
    assertTrue(error instanceof OAuthError);
    assertEquals("invalid_grant", error.getError());
    // INVALID_GRANT maps to status 403, INVALID_CLIENT below to 401.
    assertEquals(403, error.getStatusCode());
    assertEquals(OAuthTokenErrorCode.INVALID_GRANT.getDescription(), error.getMessage());

    Error described = OAuthTokenErrorCode.INVALID_CLIENT.createError("bad secret");
    assertEquals(401, described.getStatusCode());
    // toString joins the error code and the given description with a colon.
    assertEquals("invalid_client:bad secret", described.toString());
  }
}
