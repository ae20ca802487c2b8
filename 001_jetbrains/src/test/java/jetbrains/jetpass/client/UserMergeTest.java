package jetbrains.jetpass.client;

import java.util.ArrayList;
import java.util.List;

import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import static org.junit.Assert.*;

/** Merging two users: the first stays with the other's id as an alias, and the other is gone. */
public class UserMergeTest extends AccountsTestBase {
  @Test
  public void mergedUserKeepsTheOthersIdAsAlias() {
    UserClient users = accounts.getUserClient();
    String kept = users.createUser(user("merge.one"), null).getId();
    String gone = users.createUser(user("merge.two"), null).getId();

    UserJSON merged = users.merge(null, "Merged", null, null, null, new UserJSON[]{ref(kept), ref(gone)}, null);

    assertEquals(kept, merged.getId());
    assertEquals("Merged", merged.getName());
    List<String> aliasIds = new ArrayList<>();
    users.getUser(kept, null).getAliasIds().forEach(aliasIds::add);
    assertEquals(List.of(gone), aliasIds);
    assertNull(users.getUser(gone, null));
  }

  private static UserJSON user(String login) {
    UserJSON user = new UserJSON();
    user.setLogin(login);
    return user;
  }

  private static UserJSON ref(String id) {
    UserJSON user = new UserJSON();
    user.setId(id);
    return user;
  }
}
