/*
 * Tests how the accounts client refuses bad tokens and reports service-credential problems, mostly
 * against the shared server started by the base class. A second server whose tokens live one
 * second supplies tokens signed by another key, which then expire. A small in-process HTTP server
 * answers services/me with a bare 403 to show how a forbidden lookup is classified. The check
 * helper turns a URL, id and secret into a credentials status, and assertRefused demands one exact
 * exception class and error code.
 */
package jetbrains.jetpass.client;

import com.intellij.hub.auth.InvalidTokenException;
import com.intellij.hub.auth.InvalidTokenScopeException;
import com.intellij.hub.auth.InvalidTokenSignatureException;
import com.intellij.hub.auth.TokenExpiredException;
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult.Status;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.resource.RequestValidator;

import org.junit.Test;

import stubs.accounts.AccountsServer;

import static org.junit.Assert.*;

public class AccountsRulesTest extends AccountsTestBase {

  @Test
  public void tokenExpiredSignedWithAnotherKeyOrOutOfScopeIsRefused() throws Exception {
    // The one-second lifetime lets the expiry case below pass after a short sleep.
    AccountsServer other = serverWithTokensOf(1);
    try {
      HubClient otherHub = hub(other.url());
      AccessToken foreign = userToken(otherHub, "alice", CI_ID);
      RequestValidator validator = accounts.getOAuthRequestValidator();
      // The foreign token was issued by another server, so the shared server's validator reports
      // its signature as invalid.
      assertRefused(InvalidTokenSignatureException.class, VerifyTokenErrorCode.TOKEN_SIGNATURE_INVALID, validator, foreign);
      // A token from the shared server itself, but requested with the tool service's id as scope
      // instead of the CI service's, so only the scope is wrong.
      assertRefused(InvalidTokenScopeException.class, VerifyTokenErrorCode.TOKEN_SCOPE_INVALID, validator, userToken(hub, "alice", TOOL_ID));
      // Waits until 10 ms past the expiration date, clamped to 0..2000 ms: an expiry 1000 ms away
      // gives a 1010 ms sleep, and an already expired token gives 0.
      Thread.sleep(Math.min(2000, Math.max(0, foreign.getExpirationDate().getTime() - System.currentTimeMillis() + 10)));
      // The validator of the issuing server is used, so the signature matches and only the
      // lifetime can fail.
      assertRefused(TokenExpiredException.class, VerifyTokenErrorCode.TOKEN_EXPIRED,
                    otherHub.getAccountsClient(CI_ID, CI_SECRET).getOAuthRequestValidator(), foreign);
    } finally {
      // Stopped in finally so the extra server does not outlive a failed assertion.
      other.stop();
    }
  }

  @Test
  public void byIdReadOfMissingItemGivesNull() {
    // A fresh random UUID, which no seeded item can have; each by-id getter must give null for it
    // rather than throw.
    String missing = UUID.randomUUID().toString();
    assertNull(accounts.getUserClient().getUser(missing, null));
    assertNull(accounts.getUserGroupClient().getUserGroup(missing, null));
    assertNull(accounts.getServiceClient().getService(missing, null));
    assertNull(accounts.getProjectClient().getProject(missing, null));
    assertNull(accounts.getResourceClient().getResource(missing, null));
    assertNull(accounts.getAuthModuleClient().getAuthModule(missing, null));
  }

  @Test
  public void checkServiceCredentialsTellsWhatIsWrong() {
    // One case per status: a path with nothing under it, an unknown service id, a wrong secret, a
    // registered but unverified service, then valid CI credentials.
    assertEquals(Status.WRONG_URL, check(server.url() + "/nothing", CI_ID, CI_SECRET));
    assertEquals(Status.SERVICE_NOT_REGISTERED, check(server.url(), UUID.randomUUID().toString(), CI_SECRET));
    assertEquals(Status.SERVICE_WRONG_SECRET, check(server.url(), CI_ID, "wrong"));
    assertEquals(Status.SERVICE_NOT_VERIFIED, check(server.url(), TOOL_ID, TOOL_SECRET));
    assertEquals(Status.OK, check(server.url(), CI_ID, CI_SECRET));
  }

  @Test
  public void checkServiceCredentialsTakesAForbiddenServiceLookupAsNotVerified() throws IOException {
    // A server that knows its scope and issues a token, but answers services/me with a bare 403.
    HttpServer forbidding = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    forbidding.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      boolean token = path.endsWith("/oauth2/token");
      // The target path answers with the accounts id as scope, the token path with a fixed JSON
      // token, and every other path with plain "Forbidden".
      byte[] body = (path.endsWith("/oauth2/target") ? ACCOUNTS_ID
          : token ? "{\"access_token\": \"4102444800000." + CI_ID + ".." + CI_ID + ";1.AAAA\"}" : "Forbidden")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", token ? "application/json" : "text/plain");
      // Only services/me gets 403; token, target and all other paths answer 200, so only the
      // service lookup is refused.
      exchange.sendResponseHeaders(path.endsWith("/services/me") ? 403 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    forbidding.start();
    try {
      // The port is read back from the bound address because port 0 was asked for.
      assertEquals(Status.SERVICE_NOT_VERIFIED, check("http://127.0.0.1:" + forbidding.getAddress().getPort(), CI_ID, CI_SECRET));
    } finally {
      forbidding.stop(0);
    }
  }

  private static Status check(String url, String id, String secret) {
    HubClient hub = hub(url);
    // A new client is built for each URL and credential pair, so no state carries over between
    // checks; only the status of the result is returned.
    return hub.getAccountsClient(hub.getOAuthClient().clientFlow().clientId(id).clientSecret(secret).build())
        .checkServiceCredentials().getStatus();
  }

  private static void assertRefused(Class<? extends InvalidTokenException> type, VerifyTokenErrorCode code,
                                    RequestValidator validator, AccessToken token) {
    // Catching the base type and then comparing getClass exactly makes a subclass or sibling
    // exception fail with a clear message.
    InvalidTokenException e = assertThrows(InvalidTokenException.class, () -> validator.verify(token));
    assertEquals(type, e.getClass());
    assertEquals(code, e.getCode());
  }
}
