/*
 * Fills a second server with two users and a group holding both, where one login also exists on
 * the shared server, then imports from that server into the shared one. The import is polled until
 * it leaves the reading phase. It must then stop in conflicts with exactly that login clash, and
 * after a merge resolution it must pass through ready to merged. Finally the remote-only user must
 * exist locally under its remote id and name. The imported group must hold that user plus the
 * local account the conflicting one was merged into.
 */
package jetbrains.jetpass.hub2hub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jetbrains.jetpass.client.AccountsTestBase;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.ImportClient;
import jetbrains.jetpass.hub2hub.dto.ConflictJSON;
import jetbrains.jetpass.hub2hub.dto.CountersJSON;
import jetbrains.jetpass.hub2hub.dto.ImportJSON;
import jetbrains.jetpass.hub2hub.dto.ResolutionJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import stubs.accounts.AccountsServer;

import static org.junit.Assert.assertEquals;

/** An import from a second accounts server: read, one login conflict resolved by merging, then merged. */
public class Hub2HubImportJobTest extends AccountsTestBase {
  @Test
  public void importsAnotherServersNewUsersAndGroupAfterAConflictIsResolved() throws Exception {
    AccountsServer source = new AccountsServer(0).start();
    try {
      // The source server is reached with the same CI credentials as the shared one.
      BaseAccountsClient remote = hub(source.url()).getAccountsClient(CI_ID, CI_SECRET, CI_ID);
      String dora = remote.getUserClient().createUser(user(null, "dora", "Dora Dean"), null).getId();
      String remoteErin = remote.getUserClient().createUser(user(null, "erin", "Erin There"), null).getId();
      UserGroupJSON group = new UserGroupJSON();
      group.setName("Imported");
      // Members are given by id only, with login and name left null.
      group.setUsers(List.of(user(dora, null, null), user(remoteErin, null, null)));
      remote.getUserGroupClient().createUserGroup(group, null);
      // Same login as a remote user but another name, which creates the one conflict.
      String localErin = accounts.getUserClient().createUser(user(null, "erin", "Erin Here"), null).getId();

      ImportClient imports = accounts.getImportClient();
      // The credentials for reading the source are sent as a JSON stream holding clientId and
      // clientSecret.
      String credentials = "{\"clientId\": \"" + CI_ID + "\", \"clientSecret\": \"" + CI_SECRET + "\"}";
      String id = imports.createImport(source.url(), null, new ByteArrayInputStream(credentials.getBytes(StandardCharsets.UTF_8)), null).getId();
      ImportJSON imp = imports.getImport(id, null);
      // Polls up to 200 times at 25 ms, about 5 seconds, while the phase is still reading; if it
      // never leaves, the next assertion shows the phase message.
      for (int i = 0; i < 200 && "reading".equals(imp.getPhase().getName()); i++) {
        Thread.sleep(25);
        imp = imports.getImport(id, null);
      }
      assertEquals(imp.getPhase().getMessage(), "conflicts", imp.getPhase().getName());
      List<ConflictJSON> conflicts = new ArrayList<>();
      imp.getConflicts().forEach(conflicts::add);
      assertEquals(1, conflicts.size());
      ConflictJSON conflict = conflicts.get(0);
      assertEquals("user", conflict.getType());
      assertEquals(localErin, conflict.getLocal().getId());
      assertEquals(remoteErin, conflict.getRemote().getId());
      assertEquals("erin", conflict.getMatches().getLogin());
      CountersJSON counters = imports.counters(id, null);
      // Counted in this order: users, groups, roles, projects, services, auth modules. Two remote
      // users were created, but users counts only 1 beside the one group.
      assertEquals(List.of(1, 1, 0, 0, 0, 0), List.of(counters.getUsers(), counters.getGroups(), counters.getRoles(),
                                                      counters.getProjects(), counters.getServices(), counters.getAuthModules()));

      ResolutionJSON merge = new ResolutionJSON();
      merge.setType("merge");
      // Resolving the only conflict moves the import to ready, and merge is called only after
      // that.
      assertEquals(200, imports.getConflictsClient(id).update(conflict.getId(), merge).getStatus());
      assertEquals("ready", imports.getImport(id, null).getPhase().getName());
      imports.merge(id);
      assertEquals("merged", imports.getImport(id, null).getPhase().getName());

      // The remote user is looked up locally by its remote id, so the import keeps the ids of new
      // users.
      assertEquals("Dora Dean", accounts.getUserClient().getUser(dora, null).getName());
      List<String> members = new ArrayList<>();
      for (UserJSON u : accounts.getUserGroupClient().getUserGroupByName("Imported", null).getUsers()) members.add(u.getId());
      // Both lists are sorted so that member order does not matter.
      members.sort(null);
      List<String> expected = new ArrayList<>(List.of(dora, localErin));
      expected.sort(null);
      assertEquals(expected, members);
    } finally {
      source.stop();
    }
  }

  private static UserJSON user(String id, String login, String name) {
    UserJSON user = new UserJSON();
    user.setId(id);
    user.setLogin(login);
    user.setName(name);
    return user;
  }
}
