/*
 * Tests a remote DAO layer (HubAPI) against an accounts server started fresh for each test, built
 * with the service credentials of CI. Most tests call syncNow before reading, because the DAOs
 * answer from what the last sync brought over, and they write through the server's own clients to
 * check what a later sync picks up. password() gets an OAuth2 token for a seed user, and the tests
 * use it to act as that user, for token permission checks, the 403 mapping and an admin change
 * made outside the synced api. The permission cache is checked both as the api builds it and as a
 * standalone instance wired to the same DAOs.
 */
package jetbrains.jetpass.dao.remote;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.event.Event;
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreuserdetailsJSON;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.token.OAuth2ResourceOwnerFlow;
import jetbrains.jetpass.dao.api.DataWriteException;
import jetbrains.jetpass.dao.api.ItemNotFoundException;
import jetbrains.jetpass.dao.api.Listener;
import jetbrains.jetpass.dao.api.NotUniqueFieldException;
import jetbrains.jetpass.dao.api.SecurityViolationException;
import jetbrains.jetpass.dao.api.permissionCache.PermissionCache;
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.SshPublicKeyJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.accounts.AccountsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The remote DAO (HubAPI), its permission checks and the permission cache, against the accounts-server stand-in
 * with its seed: alice is in Developers, which has the role User in the project Demo; admin has Administrator globally.
 */
public class RemoteDaoJobsTest {
  /**
   * Ids from the server's seed, used as DAO keys and query arguments; CI is also the OAuth client
   * id and scope that both the api and password() use.
   */
  private static final String CI = "3c9e1a52-7b4d-4f0e-8a61-5d2b9c7e4f10";
  private static final String ALICE = "4a8c2e6b-0d1f-4e3a-9b5c-7d9f1a3b5cb1";
  private static final String BOB = "3b7d1f5c-9e2a-4d4b-8c6e-0a2c4e6a8cc1";
  private static final String ADMIN = "7d3f1b5a-9c8e-4a2b-b6d4-e0f2a4c6e891";
  private static final String DEVELOPERS = "8f6e4d2c-0b9a-4876-a543-210fedcba941";
  private static final String DEMO = "a7e3c1b9-2d4f-4a6b-8c0e-1f3a5b7d9e21";
  private static final String GLOBAL = "0d4a8c7e-1f2b-4c3d-9e5f-6a7b8c9d0e11";
  private static final String DEMO_BUILD = "a9b1c3d5-7e8f-4a0b-8c4d-5e7f9a1b3c94";
  private static final String USER_ROLE = "2f4d6b8c-0e1a-4c3e-9a7b-5d9f1b3c5d71";
  private static final String ADMIN_ROLE = "1e3c5a7b-9d0f-4b2d-8f6a-4c8e0a2b4c61";
  private static final String READ_PROJECT = "7c3d4e5f-6a7b-4c8d-8e9f-1a2b3c4d5e83";
  private static final String UPDATE_USER = "8b2c3d4e-5f6a-4b7c-9d8e-0f1a2b3c4d82";

  private AccountsServer server;
  private HubAPI api;

  @Before
  public void start() throws Exception {
    // The server is started before the api is built, because the builder needs its url.
    server = new AccountsServer(0).start();
    // The api authenticates as the service CI; a test that needs another identity builds its own
    // HubAPI.
    api = HubAPI.builder().baseUrl(server.url()).service(CI, "ci-secret").build();
  }

  @After
  public void stop() {
    // Stops the server started for this test; start() builds a new one before the next test.
    server.stop();
  }

  /**
   * Sends the login as the password as well, with CI's client id, secret and scope; callers read
   * the raw token or hand the flow to a HubAPI builder as its token holder.
   */
  private OAuth2ResourceOwnerFlow password(String login) {
    return HubClient.builder().baseUrl(server.url()).build().getOAuthClient().resourceOwnerFlow()
        .clientId(CI).clientSecret("ci-secret").username(login).password(login).scope(CI).build();
  }

  /**
   * Keeps the groups' iteration order, so the List.of comparisons below depend on that order.
   */
  private static List<String> names(Iterable<? extends UserGroup> groups) {
    List<String> out = new ArrayList<>();
    for (UserGroup g : groups) out.add(g.getName());
    return out;
  }

  @Test
  public void daoReadsSyncedEntitiesAndWritesThrough() throws Exception {
    api.syncNow();
    User alice = api.getUserDAO().get(ALICE);
    assertEquals("alice", alice.getLogin());
    assertEquals(List.of("Developers"), names(alice.getGroups()));
    assertEquals("Demo", api.getProjectDAO().get(DEMO).getName());

    UserGroupJSON ops = new UserGroupJSON();
    ops.setName("Ops");
    // create writes through to the server, and the read back by the returned id and by name checks
    // the DAO sees the new group.
    UserGroup created = api.getUserGroupDAO().create(ops);
    assertEquals("Ops", api.getUserGroupDAO().get(created.getId()).getName());
    assertNotNull(api.getUserGroupDAO().getFirstByName("Ops"));
  }

  // A user the DAO gives keeps its contacts and SSH keys in the server's form it is written back as
  @Test
  public void userInTheServersFormKeepsContactsAndKeys() throws Exception {
    UserJSON change = new UserJSON();
    change.setContacts(List.of(new EmailJSON("alice@work.example.com")));
    // The change goes through the raw user client rather than the DAO, so only the following
    // syncNow can bring it into the DAO.
    api.getRemoteAPI().getClient().getUserClient().updateUser(ALICE, change);
    SshPublicKeyJSON key = new SshPublicKeyJSON();
    key.setData("ssh-ed25519 AAAAC3Nz alice");
    api.getRemoteAPI().getClient().getUserClient().getSshpublickeysClient(ALICE).addSshPublicKey(key, null);
    api.syncNow();
    // wrap gives the server's JSON form; the cast and iterator().next() read the first contact and
    // key, which are the ones just added.
    UserJSON alice = UserJSON.wrap(api.getUserDAO().get(ALICE));
    assertEquals("alice@work.example.com", ((EmailJSON) alice.getContacts().iterator().next()).getEmail());
    assertEquals("ssh-ed25519 AAAAC3Nz alice", alice.getSshPublicKeys().iterator().next().getData());
  }

  // An item whose type the client has no accessor for is skipped, and the sync goes on
  @Test
  public void syncSkipsUserDetailsOfATypeWithNoAccessor() throws Exception {
    // Only the owner is set on the details, enough for the server to attach them to ALICE.
    CoreuserdetailsJSON details = new CoreuserdetailsJSON();
    UserJSON owner = new UserJSON();
    owner.setId(ALICE);
    details.setUser(owner);
    api.getRemoteAPI().getClient().getUserClient().getUserdetailsClient(ALICE).addUserDetail(details, null);
    api.syncNow();
    // Passes only if syncNow returns without failing and ALICE is still readable after it.
    assertEquals("alice", api.getUserDAO().get(ALICE).getLogin());
  }

  // A merged user is found by its alias id and listed once
  @Test
  public void mergedUserIsListedOnce() throws Exception {
    UserJSON kept = new UserJSON(), merged = new UserJSON();
    kept.setId(ALICE);
    merged.setId(BOB);
    // kept is listed first and merged second; the null arguments are left unset.
    api.getRemoteAPI().getClient().getUserClient().merge(null, null, null, null, null, new UserJSON[]{kept, merged}, null);
    api.syncNow();
    // Looking up BOB returns the entity whose id is ALICE, so the alias resolves to the kept user.
    assertEquals(ALICE, api.getUserDAO().get(BOB).getId());
    List<String> ids = new ArrayList<>();
    for (User user : api.getUserDAO().getAllItems()) ids.add(user.getId());
    // Counting rather than contains makes a duplicate listing of ALICE fail the test.
    assertEquals(1, ids.stream().filter(ALICE::equals).count());
    assertFalse(ids.contains(BOB));
  }

  @Test
  public void tokenServiceChecksPermissionsOfTheTokenOwner() throws Exception {
    api.syncNow();
    // Tokens go in with the Bearer prefix of an Authorization header value.
    String alice = "Bearer " + password("alice").getRawToken();
    String admin = "Bearer " + password("admin").getRawToken();
    TokenService tokens = api.getTokenService();
    assertTrue(tokens.hasPermission(alice, READ_PROJECT, DEMO));
    assertTrue(tokens.hasPermission(alice, READ_PROJECT, DEMO_BUILD));
    assertFalse(tokens.hasPermission(alice, UPDATE_USER, DEMO));
    assertTrue(tokens.hasPermission(admin, UPDATE_USER, DEMO));
    // A token the server does not know yields false rather than an exception.
    assertFalse(tokens.hasPermission("Bearer not-a-token", READ_PROJECT, DEMO));
    // Basic credentials are accepted as well as bearer tokens.
    String basic = "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes());
    assertTrue(tokens.hasPermission(basic, UPDATE_USER, GLOBAL));
  }

  @Test
  public void standaloneCacheComputesAccessFromTheDaos() throws Exception {
    api.syncNow();
    // All six DAOs are set before init; init is expected to leave the cache not dirty.
    PermissionCache cache = new PermissionCache();
    cache.setUserDAO(api.getUserDAO());
    cache.setGroupDAO(api.getUserGroupDAO());
    cache.setServiceDAO(api.getServiceDAO());
    cache.setProjectDAO(api.getProjectDAO());
    cache.setResourceDAO(api.getResourceDAO());
    cache.setPermissionDAO(api.getPermissionDAO());
    cache.init();
    assertFalse(cache.isDirty());
    assertEquals(java.util.Set.of(DEMO, GLOBAL), cache.user(ALICE).withPermission(READ_PROJECT).getAccessibleProjects());
    assertEquals(java.util.Set.of(DEMO, GLOBAL), cache.group(DEVELOPERS).withRole(USER_ROLE).getAccessibleProjects());
    assertTrue(cache.user(ADMIN).withPermission(UPDATE_USER).canAccessGlobal());
    // the trusted service reaches every project, in whichever order it is asked for
    assertEquals(List.of(GLOBAL, DEMO), new ArrayList<>(cache.service(CI).getAccessibleProjects(Comparator.naturalOrder())));
    // The service gets no roles even though it reaches every project.
    assertTrue(cache.service(CI).getGrantedRoles(null).isEmpty());
  }

  // rule: 404, 400, 409 and 403 from the server become the DAO's exceptions
  @Test
  public void daoMapsServerErrorsToItsExceptions() throws Exception {
    api.syncNow();
    UserGroupJSON group = new UserGroupJSON();
    group.setName("Nobody");
    // Each call maps one status: an unknown id is 404, a group with no name is 400, the existing
    // name Developers is 409 and bob's write is 403.
    assertThrows(ItemNotFoundException.class, () -> api.getUserGroupDAO().update("no-such-group", group));
    assertThrows(DataWriteException.class, () -> api.getUserGroupDAO().create(new UserGroupJSON()));
    group.setName("Developers");
    assertThrows(NotUniqueFieldException.class, () -> api.getUserGroupDAO().create(group));

    // tokenHolder replaces the service credentials, so this api acts as bob.
    HubAPI asBob = HubAPI.builder().baseUrl(server.url()).tokenHolder(password("bob")).build();
    group.setName("Bob's own");
    assertThrows(SecurityViolationException.class, () -> asBob.getUserGroupDAO().create(group));
  }

  // rule: after the first full sync, the sync the executor runs every interval takes the change from the server's events
  @Test
  public void deltaSyncSeesChangesMadeAfterTheFullSync() throws Exception {
    // A single thread runs the periodic sync; shutdownNow in finally stops it even when an
    // assertion fails.
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    try {
      HubAPI synced = HubAPI.builder().baseUrl(server.url()).service(CI, "ci-secret").syncInterval(1000).executor(executor).build();
      List<String> updated = new CopyOnWriteArrayList<>();
      // The listener is added before the first sync so it sees every updated event from the delta
      // sync.
      synced.getRemoteAPI().getUserDAO().addListener(new Listener<User>() {
        public void added(Event e) {}
        public void updated(Event e) { updated.add(e.getTargetId()); }
        public void removed(Event e) {}
      });
      synced.syncNow();
      assertEquals("Alice Adams", synced.getUserDAO().get(ALICE).getName());

      UserJSON change = new UserJSON();
      change.setName("Alice Baker");
      // The change is made as admin through a separate client, so only the server's events can
      // carry it into the synced api.
      HubClient.builder().baseUrl(server.url()).build().getAccountsClient(password("admin")).getUserClient().updateUser(ALICE, change);

      // Polls every 100 ms for at most 10 s; the assertions below also report a timeout.
      long deadline = System.currentTimeMillis() + 10_000;
      while (!updated.contains(ALICE) && System.currentTimeMillis() < deadline) Thread.sleep(100);
      assertEquals("Alice Baker", synced.getUserDAO().get(ALICE).getName());
      assertTrue(updated.contains(ALICE));
    } finally {
      executor.shutdownNow();
    }
  }

  // rule: the cache grants what a project role gives, in that project only, and nothing the role lacks;
  // the all-users group's roles reach a user through the group tree
  @Test
  public void permissionCacheFollowsProjectRoles() throws Exception {
    api.syncNow();
    PermissionCache cache = api.getRemoteAPI().getPermissionCache();
    PermissionQuery alice = cache.user(ALICE);
    // Each check chains on a clone of the user query, keeping the one query reusable for the four
    // checks.
    assertTrue(alice.clone().withRole(USER_ROLE).toProject(DEMO).canAccess());
    assertTrue(alice.clone().withPermission(READ_PROJECT).toProject(DEMO).canAccess());
    assertFalse(alice.clone().withRole(ADMIN_ROLE).toProject(DEMO).canAccess());
    assertFalse(alice.clone().withPermission(UPDATE_USER).toProject(DEMO).canAccess());
    assertTrue(cache.user(ADMIN).withPermission(UPDATE_USER).toProject(DEMO).canAccess());
    // bob (Testers < Developers < All Users) has what the all-users group's role gives in Global
    assertTrue(cache.user(BOB).withPermission(READ_PROJECT).toProject(GLOBAL).canAccess());
    assertFalse(cache.user(BOB).withPermission(UPDATE_USER).toProject(GLOBAL).canAccess());
  }
}
