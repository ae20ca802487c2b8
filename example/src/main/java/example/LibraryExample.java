/*
 * Walks through the client library's main jobs against a running accounts server. It gets a
 * client-credentials token, lists users and groups, creates a group and reads it back, and gets
 * and verifies a password token for a user. It then reads that user's groups, projects and
 * permissions through the DAO layer and bulk-imports one new user, printing each result. The
 * OAuth2 client and the accounts client come from one HubClient built on the base URL. HubAPI is
 * built separately from the same URL and service credentials. names turns any iterable into a list
 * of strings, in order.
 */
package example;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.intellij.hub.auth.oauth2.token.AccessToken;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.client.accounts.UserGroupClient;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.dao.api.permissionCache.PermissionQuery;
import jetbrains.jetpass.dao.remote.HubAPI;
import jetbrains.jetpass.importing.client.ImportClient;
import jetbrains.jetpass.importing.dto.json.UserBundleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

/**
 * The library's main jobs against a running accounts server:
 * {@code LibraryExample <base URL> <service id> <service secret> <user login> <user password>}.
 */
public class LibraryExample {
  public static void main(String[] args) throws Exception {
    // Exits with code 2 before anything is contacted when the argument count is not exactly five.
    if (args.length != 5) {
      System.err.println("Usage: LibraryExample <base URL> <service id> <service secret> <user login> <user password>");
      System.exit(2);
    }
    String url = args[0], serviceId = args[1], secret = args[2], login = args[3], password = args[4];
    HubClient hub = HubClient.builder().baseUrl(url).build();
    OAuth2Client oauth = hub.getOAuthClient();

    // Service's own token, from the client id and secret alone, asked for with the hub scope.
    AccessToken serviceToken = oauth.clientFlow().clientId(serviceId).clientSecret(secret).scope(oauth.getHubScope()).build().getToken();
    System.out.println("Client-credentials token: client " + serviceToken.getClient() + ", expires " + serviceToken.getExpirationDate());

    BaseAccountsClient accounts = hub.getAccountsClient(serviceId, secret);
    // Asks for one page of at most ten users and prints the reported total beside the names of
    // that page.
    UserClient.Page users = accounts.getUserClient().getUserPage(UserClient.filter().top(10), null);
    System.out.println("Users (" + users.getTotal() + "): " + names(users.getItems(), UserJSON::getLogin));
    UserGroupClient.Page groups = accounts.getUserGroupClient().getUserGroupPage(UserGroupClient.filter().top(10), null);
    System.out.println("Groups (" + groups.getTotal() + "): " + names(groups.getItems(), UserGroupJSON::getName));

    UserGroupJSON group = new UserGroupJSON();
    // The current time in the name keeps groups made by different runs apart.
    group.setName("Example group " + System.currentTimeMillis());
    group.setDescription("Made by the library example");
    String groupId = accounts.getUserGroupClient().createUserGroup(group, null).getId();
    // Reading back by the id that create returned shows what the server stored.
    UserGroupJSON read = accounts.getUserGroupClient().getUserGroup(groupId, null);
    System.out.println("Group created and read back: " + read.getId() + " \"" + read.getName() + "\": " + read.getDescription());

    // Password flow for the given user, scoped to the service id, so the resulting token is the
    // user's token for this service rather than the service's own.
    AccessToken userToken = oauth.resourceOwnerFlow().clientId(serviceId).clientSecret(secret)
        .username(login).password(password).scope(serviceId).build().getToken();
    AccessToken verified = accounts.getOAuthRequestValidator().verify(userToken);
    System.out.println("Password token verified: user " + verified.getUser() + ", scope " + String.join(" ", verified.getScope()));

    HubAPI api = HubAPI.builder().baseUrl(url).service(serviceId, secret).build();
    api.syncNow();
    // Looks the user up by the id carried in the verified token.
    User user = api.getUserDAO().get(verified.getUser());
    System.out.println("DAO: user " + user.getLogin() + " (" + user.getName() + ") in groups " + names(user.getGroups(), UserGroup::getName));
    PermissionQuery query = api.getRemoteAPI().getPermissionCache().user(user.getId());
    // A project id that the project DAO does not know is printed as the id itself instead of a
    // name.
    List<String> projects = names(query.getAccessibleProjects(), projectId -> {
      Project project = api.getProjectDAO().get(projectId);
      return project == null ? projectId : project.getName();
    });
    List<String> permissions = names(query.getGrantedPermissions(), permissionId -> api.getPermissionDAO().get(permissionId).getName());
    System.out.println("Permission query: " + login + " has roles in projects " + projects + ", permissions " + permissions);

    UserJSON imported = new UserJSON();
    // Time-stamped login, so each run imports a user that did not exist before.
    imported.setLogin("example-" + System.currentTimeMillis());
    imported.setName("Imported by the example");
    UserBundleJSON bundle = new UserBundleJSON();
    bundle.setUsers(List.of(imported));
    // The bundle holds only the one user and is posted through an ImportClient that wraps the
    // accounts client; the report is printed with its toString.
    System.out.println("Bulk import report: " + new ImportClient(accounts).getUsersImportClient().post(bundle));
  }

  /** The name of each item, in order. */
  private static <T> List<String> names(Iterable<? extends T> items, Function<? super T, String> name) {
    List<String> out = new ArrayList<>();
    // Applies the name function to each item in the iterable's own order, so the output lines up
    // with the input.
    items.forEach(item -> out.add(name.apply(item)));
    return out;
  }
}
