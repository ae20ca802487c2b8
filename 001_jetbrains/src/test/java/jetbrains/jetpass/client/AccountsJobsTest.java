/*
 * Runs the client library's jobs against a stub accounts server; the server, the accounts and hub
 * clients and the ids and secrets used here come from AccountsTestBase. The tests cover paging and
 * reading users and groups, creating, updating and deleting a project, the OAuth flows from client
 * credentials to implicit sign-in, token holders, request validation of bearer, basic and
 * permanent token headers, and the server's scope, key and token info. signIn plays the browser
 * for the code and implicit flows by posting the login form and reading the parameters from the
 * redirect.
 */
package jetbrains.jetpass.client;

import com.intellij.hub.auth.basic.BasicAuthToken;
import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder;
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion;
import com.intellij.hub.auth.oauth2.token.AccessToken;
import com.intellij.hub.auth.request.AuthRequestParameter;

import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.jetpass.api.authority.auth.TokenInfo;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ProjectClient;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.client.accounts.UserGroupClient;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.client.oauth2.auth.OAuth2CodeFlow;
import jetbrains.jetpass.client.oauth2.token.OAuth2CodeResponseFlow;
import jetbrains.jetpass.client.resource.RequestValidator;
import jetbrains.jetpass.rest.dto.PermanentTokenJSON;
import jetbrains.jetpass.rest.dto.ProjectJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import stubs.accounts.AccountsServer;

import static org.junit.Assert.*;

/** One test per library job that talks to the accounts server. */
public class AccountsJobsTest extends AccountsTestBase {
  /**
   * signIn checks that each redirect starts with this URI and reads the parameters after it.
   */
  private static final String REDIRECT = "http://127.0.0.1:8111/oauth/done";

  @Test
  public void builtClientCallsAsTheService() {
    // Built with the builder rather than taken from the shared hub, so this call goes through the
    // builder's own settings.
    HubClient client = HubClient.builder().baseUrl(server.url()).connectTimeout(5000).readTimeout(5000).build();
    assertEquals(CI_ID, client.getAccountsClient(CI_ID, CI_SECRET).getServiceClient().me(null).getId());
  }

  @Test
  public void usersArePagedAndReadAndGroupsListed() {
    UserClient users = accounts.getUserClient();
    List<String> logins = new ArrayList<>();
    UserClient.Page page;
    int skip = 0;
    do {
      // Pages of two users each, asking only for id and login through Partial.
      page = users.getUserPage(UserClient.filter().skip(skip).top(2), Partial.user(Partial.User.ID, Partial.User.LOGIN));
      page.getUsers().forEach(u -> logins.add(u.getLogin()));
      skip += 2;
    } while (page.getNext() != null && skip < 10);
    // Sorted so the check does not depend on the server's order.
    Collections.sort(logins);
    assertEquals(List.of("admin", "alice", "bob", "carol", "guest"), logins);

    UserJSON alice = users.getUser(ALICE_ID, null);
    assertEquals("Alice Adams", alice.getName());
    UserGroupJSON developers = accounts.getUserGroupClient()
        .getUserGroupPage(UserGroupClient.filter().query("name: Developers"), null).getUsergroups().get(0);
    assertEquals(ALICE_ID, developers.getOwnUsers().iterator().next().getId());
  }

  @Test
  public void projectIsCreatedUpdatedAndDeleted() {
    ProjectClient projects = accounts.getProjectClient();
    ProjectJSON project = new ProjectJSON();
    project.setName("Jobs");
    String id = projects.createProject(project, null).getId();
    ProjectJSON change = new ProjectJSON();
    change.setDescription("Changed");
    // The change carries only a description, and only that description is checked afterwards.
    projects.updateProject(id, change);
    assertEquals("Changed", projects.getProject(id, null).getDescription());
    projects.deleteProject(id, null);
    // After deletion the query by name finds nothing, so total reads 0.
    assertEquals(Integer.valueOf(0), projects.getProjectPage(ProjectClient.filter().query("name: Jobs"), null).getTotal());
  }

  @Test
  public void clientCredentialsGiveAServiceToken() {
    AccessToken token = hub.getOAuthClient().clientFlow().clientId(CI_ID).clientSecret(CI_SECRET).addScope(CI_ID).build().getToken();
    assertEquals(CI_ID, token.getClient());
    // A client-credentials token has no user, only the client and the requested scope.
    assertNull(token.getUser());
    assertArrayEquals(new String[]{CI_ID}, token.getScope());
  }

  @Test
  public void passwordGivesAUserToken() {
    // The user in the token comes from the login and password, not from the client.
    AccessToken token = hub.getOAuthClient().resourceOwnerFlow().clientId(CI_ID).clientSecret(CI_SECRET)
        .username("alice").password("alice").scope(CI_ID).build().getToken();
    assertEquals(ALICE_ID, token.getUser());
  }

  @Test
  public void codeFromTheSignInPageIsExchangedAndRefreshed() throws Exception {
    // A separate server whose tokens get lifetime 30 through serverWithTokensOf, stopped in
    // finally so it never outlives the test.
    AccountsServer shortLived = serverWithTokensOf(30);
    try {
      // OFFLINE access asks for a refresh token, which the later reads need; the state "j6" must
      // come back unchanged.
      OAuth2CodeFlow flow = hub(shortLived.url()).getOAuthClient().codeFlow().clientId(CI_ID).redirectUri(REDIRECT).addScope(CI_ID)
          .accessType(AuthRequestParameter.AccessType.OFFLINE).state("j6").build();
      Map<String, String> answer = signIn(flow.getAuthUri(), "alice");
      assertEquals("j6", answer.get("state"));
      // The handler takes the state and trades the code, with the client secret, for tokens.
      OAuth2CodeResponseFlow tokens = flow.getCodeHandler().exchange(CI_SECRET, answer.get("code"), answer.get("state"));
      assertEquals(ALICE_ID, tokens.getToken().getUser());
      // a token of under a minute reads as expired: each later read refreshes it, the second with the first refresh's answer
      assertEquals(ALICE_ID, tokens.getToken().getUser());
      assertEquals(ALICE_ID, tokens.getToken().getUser());
    } finally {
      shortLived.stop();
    }
  }

  @Test
  public void refreshTokenGivesANewToken() {
    OAuth2Client oauth = hub.getOAuthClient();
    // OFFLINE makes the password flow return a refresh token as well as an access token.
    String refresh = oauth.resourceOwnerFlow().clientId(CI_ID).clientSecret(CI_SECRET).username("bob").password("bob")
        .accessType(AuthRequestParameter.AccessType.OFFLINE).scope(CI_ID).build().getRefreshToken();
    AccessToken token = oauth.refreshTokenFlow().token(refresh).clientId(CI_ID).clientSecret(CI_SECRET).build().getToken();
    assertEquals(BOB_ID, token.getUser());
  }

  @Test
  public void implicitSignInAnswersWithAToken() throws Exception {
    URI uri = hub.getOAuthClient().implicitFlow().clientId(CI_ID).redirectUri(REDIRECT).addScope(CI_ID).state("j8").build().getAuthUri();
    // The implicit flow puts the access token itself in the redirect, so it is decoded directly.
    AccessToken token = AccessToken.decode(signIn(uri, "bob").get("access_token"));
    assertEquals(BOB_ID, token.getUser());
    assertEquals(CI_ID, token.getClient());
  }

  @Test
  public void givenTokenIsSentWithEachCall() {
    // The holder hands over this fixed token, so me() must answer as bob.
    OneTimeTokenHolder holder = new OneTimeTokenHolder(userToken(hub, "bob", CI_ID));
    assertEquals("bob", hub.getAccountsClient(holder).getUserClient().me(null).getLogin());
  }

  @Test
  public void bearerAndBasicHeadersGiveVerifiedTokens() {
    RequestValidator validator = accounts.getOAuthRequestValidator();
    // The validator accepts a bearer access token and a Basic header with login and password; both
    // give the user's id.
    assertEquals(ALICE_ID, validator.getAccessToken(AccessToken.encodeHeader(userToken(hub, "alice", CI_ID))).getUser());
    assertEquals(BOB_ID, validator.getAccessToken(BasicAuthToken.encodeHeader(new BasicAuthToken("bob", "bob"))).getUser());
  }

  @Test
  public void permanentTokenHeaderGivesItsUserAndNoHeaderTheGuest() {
    PermanentTokenJSON request = new PermanentTokenJSON();
    request.setName("j13");
    ServiceJSON ci = new ServiceJSON();
    ci.setId(CI_ID);
    request.setScope(List.of(ci));
    // Creates a permanent token for Alice scoped to the CI service; the returned text is sent as a
    // bearer value below.
    String token = accounts.getUserClient().getPermanenttokensClient(ALICE_ID).addPermanentToken(request, null).getToken();
    RequestValidator validator = accounts.getOAuthRequestValidator();
    assertEquals(ALICE_ID, validator.getUserId("Bearer " + token));
    // A missing header gives the guest rather than an error.
    assertEquals(GUEST_ID, validator.getUserIdOrGuestId(null));
  }

  @Test
  public void serverTellsItsScopeKeyAndTokenInfo() throws Exception {
    // Built from the base URL alone, with no credentials.
    OAuth2Client oauth = OAuth2Client.builder().baseUrl(server.url()).build();
    assertEquals(ACCOUNTS_ID, oauth.getHubScope());
    // The published key parses into a key and version; the stub signs with DSA.
    assertEquals("DSA", KeyAndVersion.parse(oauth.getPublicKey()).getKey().getAlgorithm());
    TokenInfo info = oauth.getTokenInfo(userToken(hub, "alice", CI_ID));
    assertEquals(ALICE_ID, info.getUser());
    assertEquals(CI_ID, info.getClient());
  }

  @Test
  public void anonymousCheckReachesTheServer() {
    // No credentials were given, so the server reports them undefined rather than refusing the
    // call.
    assertEquals(ServiceCredentialsValidationResult.Status.SERVICE_CREDENTIALS_UNDEFINED,
                 hub.getAccountsClient().checkServiceCredentials().getStatus());
  }

  /** Signs in on the server's page as a browser would and gives the parameters it redirects back with. */
  private static Map<String, String> signIn(URI authUri, String login) throws Exception {
    // Posts the login form with the password equal to the login, as the test users' passwords
    // equal their logins.
    HttpResponse<String> response = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(authUri).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("login=" + login + "&password=" + login)).build(),
        HttpResponse.BodyHandlers.ofString());
    // HttpClient.newHttpClient does not follow redirects by default, so the 302 itself is seen.
    assertEquals(302, response.statusCode());
    String location = response.headers().firstValue("Location").orElseThrow();
    assertTrue(location.startsWith(REDIRECT));
    Map<String, String> params = new HashMap<>();
    // The +1 skips the single character separating the redirect URI from its parameters.
    for (String pair : location.substring(REDIRECT.length() + 1).split("&")) {
      // Limit 2 keeps any '=' inside a value.
      String[] kv = pair.split("=", 2);
      params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    return params;
  }
}
