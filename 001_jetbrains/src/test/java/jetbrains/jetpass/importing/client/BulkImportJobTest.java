/*
 * Imports one user with a salted MD5 password for the built-in auth module, then a group that
 * names that user by id, each through the import client. After the user import, the reported id
 * must read back the user. A password-flow login with the imported password must also yield a
 * token. The group is then read back by its reported id and must hold only that user's login.
 * Unlike the tests built on the shared base, this class starts a fresh server before each test and
 * stops it after.
 */
package jetbrains.jetpass.importing.client;

import java.util.ArrayList;
import java.util.List;

import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.Md5passwordJSON;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.importing.dto.json.ImportReportJSON;
import jetbrains.jetpass.importing.dto.json.ItemJSON;
import jetbrains.jetpass.importing.dto.json.UserBundleJSON;
import jetbrains.jetpass.importing.dto.json.UserGroupBundleJSON;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.accounts.AccountsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Bulk import of users, then of a group holding them, as the CI server's exporter sends them. */
public class BulkImportJobTest {
  /**
   * Same id as the CI service in the shared base; its secret is passed where the client is built.
   */
  private static final String CI = "3c9e1a52-7b4d-4f0e-8a61-5d2b9c7e4f10";
  /**
   * Id of the auth module that the imported login details and password hash are attached to.
   */
  private static final String BUILT_IN_MODULE = "9e5a1c3b-7f2d-4e6a-8b0c-2d4f6a8c0ee1";

  private AccountsServer server;

  @Before
  public void start() throws Exception {
    server = new AccountsServer(0).start();
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void importsUsersWithPasswordsThenAGroupOfThem() throws Exception {
    HubClient hub = HubClient.builder().baseUrl(server.url()).build();
    BaseAccountsClient accounts = hub.getAccountsClient(CI, "ci-secret");
    ImportClient importClient = new ImportClient(accounts);

    AuthmoduleJSON module = new AuthmoduleJSON();
    module.setId(BUILT_IN_MODULE);
    Md5passwordJSON password = new Md5passwordJSON();
    password.setSalt("s1");
    // The hash is MD5 of the salt followed by the password, here "s1" plus the login. The user can
    // therefore sign in with the login as password.
    password.setHashedValue(md5("s1dave"));
    LoginuserdetailsJSON details = new LoginuserdetailsJSON();
    details.setLogin("dave");
    details.setAuthModule(module);
    details.setPassword(password);
    UserJSON dave = new UserJSON();
    dave.setLogin("dave");
    dave.setName("Dave Day");
    dave.setDetails(List.of(details));
    UserBundleJSON users = new UserBundleJSON();
    users.setUsers(List.of(dave));

    // single asserts that the report holds exactly one item; an info message type means it was
    // accepted.
    ItemJSON item = single(importClient.getUsersImportClient().post(users));
    assertEquals("info", item.getMessage().getType());
    String daveId = item.getId();
    assertEquals("Dave Day", accounts.getUserClient().getUser(daveId, null).getName());
    // Getting a token proves the imported salt and hash are accepted for a password equal to the
    // login.
    assertNotNull(hub.getOAuthClient().resourceOwnerFlow().clientId(CI).clientSecret("ci-secret")
                     .username("dave").password("dave").scope(CI).build().getRawToken());

    UserJSON member = new UserJSON();
    // Only the id is set, so the group refers to the imported user instead of describing a new
    // one.
    member.setId(daveId);
    UserGroupJSON qa = new UserGroupJSON();
    qa.setName("QA");
    qa.setUsers(List.of(member));
    UserGroupBundleJSON groups = new UserGroupBundleJSON();
    groups.setGroups(List.of(qa));

    ItemJSON groupItem = single(importClient.getUsersGroupImportClient().post(groups));
    assertEquals("info", groupItem.getMessage().getType());
    List<String> logins = new ArrayList<>();
    for (UserJSON u : accounts.getUserGroupClient().getUserGroup(groupItem.getId(), null).getUsers()) logins.add(u.getLogin());
    assertEquals(List.of("dave"), logins);
  }

  private static ItemJSON single(ImportReportJSON report) {
    List<ItemJSON> items = new ArrayList<>();
    report.getItems().forEach(items::add);
    assertEquals(1, items.size());
    return items.get(0);
  }

  private static String md5(String text) throws Exception {
    StringBuilder hex = new StringBuilder();
    // Each digest byte becomes two lowercase hex digits, so byte 10 gives "0a" and the 16-byte
    // digest gives 32 characters.
    for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
    return hex.toString();
  }
}
