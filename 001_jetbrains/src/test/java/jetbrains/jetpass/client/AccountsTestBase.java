/*
 * Shared setup for the accounts tests: one server with the default seed is started before a
 * class's tests and stopped after them. The static hub client and accounts client point at it. The
 * tests use the id and secret constants as entries known to the seeded server. The helpers make
 * extra servers with another token lifetime, hub clients for any URL, and user tokens through the
 * password flow.
 */
package jetbrains.jetpass.client;

import com.intellij.hub.auth.oauth2.token.AccessToken;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.hub.HubClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.accounts.AccountsServer;

/**
 * Starts one accounts-server stand-in (default seed) per test class and gives an accounts client
 * that calls it as the trusted "CI server" service.
 */
public abstract class AccountsTestBase {
  protected static final String ACCOUNTS_ID = "6d2f7f4e-0c3a-4b9e-9f1e-2a7c1d5e8b01";
  protected static final String CI_ID = "3c9e1a52-7b4d-4f0e-8a61-5d2b9c7e4f10";
  protected static final String CI_SECRET = "ci-secret";
  protected static final String TOOL_ID = "b2d4f6a8-0c1e-4a3b-9d5f-7e9a1c3e5a02";
  protected static final String TOOL_SECRET = "tool-secret";
  protected static final String ALICE_ID = "4a8c2e6b-0d1f-4e3a-9b5c-7d9f1a3b5cb1";
  protected static final String BOB_ID = "3b7d1f5c-9e2a-4d4b-8c6e-0a2c4e6a8cc1";
  protected static final String GUEST_ID = "6c2e0a4b-8d7f-4b1a-a5c3-d9e1f3b5c7a1";

  protected static AccountsServer server;
  protected static HubClient hub;
  protected static BaseAccountsClient accounts;

  @BeforeClass
  public static void startServer() throws IOException {
    // Port 0 is passed; tests reach the server only through url().
    server = new AccountsServer(0).start();
    hub = hub(server.url());
    accounts = hub.getAccountsClient(CI_ID, CI_SECRET, CI_ID);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Another stand-in (default seed) whose tokens live the given seconds. */
  protected static AccountsServer serverWithTokensOf(int seconds) throws IOException {
    // Reads the bundled default seed and overrides only tokenLifetimeSeconds, so the extra server
    // has the same seeded entries.
    ObjectNode seed = (ObjectNode) new ObjectMapper().readTree(AccountsServer.class.getResourceAsStream("/stubs/accounts/seed.json"));
    Path seedFile = Files.createTempFile("seed", ".json");
    try {
      // put returns the node itself, so the written JSON already carries the new lifetime.
      Files.writeString(seedFile, seed.put("tokenLifetimeSeconds", seconds).toString());
      return new AccountsServer(0, seedFile).start();
    } finally {
      // The temp file is deleted whether or not start succeeds, so it exists only while the server
      // is built and started.
      Files.delete(seedFile);
    }
  }

  protected static HubClient hub(String url) {
    return HubClient.builder().baseUrl(url).build();
  }

  /** A token of the user (password = login) for the CI server, with the given scope. */
  protected static AccessToken userToken(HubClient hub, String login, String scope) {
    // The password equals the login, and the token is requested as the CI client for the given
    // scope.
    return hub.getOAuthClient().resourceOwnerFlow().clientId(CI_ID).clientSecret(CI_SECRET)
        .username(login).password(login).scope(scope).build().getToken();
  }
}
