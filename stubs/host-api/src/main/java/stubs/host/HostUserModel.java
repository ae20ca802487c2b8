// Stands in for the host: its user accounts, kept in memory, with id, username, password, name and
// email also kept in the users table of the host's database.
package stubs.host;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jetbrains.buildServer.serverSide.db.queries.GenericQuery;
import jetbrains.buildServer.users.DuplicateUserAccountException;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.UserModel;
import jetbrains.buildServer.users.UserSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostUserModel implements UserModel {
  @NotNull private static final SecureRandom RANDOM = new SecureRandom();

  @NotNull private final HostSQLRunner mySqlRunner;
  @NotNull private final Map<Long, HostUser> myUsers = new TreeMap<Long, HostUser>();
  @NotNull private final HostUser myGuest = new HostUser(this, -1, "guest", true);
  private long myLastId;

  public HostUserModel(@NotNull HostSQLRunner sqlRunner) {
    mySqlRunner = sqlRunner;
  }

  /**
   * Usernames are unique regardless of case; the realm is not used.
   */
  @Override
  @NotNull
  public synchronized HostUser createUserAccount(@Nullable String realm, @NotNull String username) throws DuplicateUserAccountException {
    if (findUserAccount(realm, username) != null) {
      throw new DuplicateUserAccountException("User with username \"" + username + "\" already exists");
    }
    final HostUser user = new HostUser(this, ++myLastId, username, false);
    update("insert into users (id, username) values (?, ?)", user.getId(), username);
    myUsers.put(user.getId(), user);
    return user;
  }

  @Override
  @Nullable
  public synchronized HostUser findUserAccount(@Nullable String realm, @NotNull String username) {
    for (HostUser user : myUsers.values()) {
      if (user.getUsername().equalsIgnoreCase(username)) return user;
    }
    return null;
  }

  @Override
  @NotNull
  public synchronized UserSet<SUser> findUsersByPropertyValue(@NotNull PropertyKey key, @NotNull String value, boolean caseSensitive) {
    final Set<SUser> result = new LinkedHashSet<SUser>();
    for (HostUser user : myUsers.values()) {
      final String userValue = user.getPropertyValue(key);
      if (userValue != null && (caseSensitive ? userValue.equals(value) : userValue.equalsIgnoreCase(value))) {
        result.add(user);
      }
    }
    return () -> result;
  }

  @Override
  @Nullable
  public synchronized HostUser findUserById(long userId) {
    return userId == myGuest.getId() ? myGuest : myUsers.get(userId);
  }

  @Override
  @NotNull
  public HostUser getGuestUser() {
    return myGuest;
  }

  @Override
  @NotNull
  public synchronized UserSet<SUser> getAllUsers() {
    final Set<SUser> result = new LinkedHashSet<SUser>(myUsers.values());
    return () -> result;
  }

  @NotNull
  public synchronized List<HostUser> getUsers() {
    return new ArrayList<HostUser>(myUsers.values());
  }

  /**
   * Groups drop the user themselves: they keep member ids and skip those of deleted users.
   */
  @Override
  public synchronized void removeUserAccount(long userId) {
    if (myUsers.remove(userId) != null) {
      update("delete from users where id = ?", userId);
    }
  }

  /**
   * Stores "salt:hash", the hash being the lower-case hex MD5 of salt + password.
   */
  public void setPassword(@NotNull HostUser user, @NotNull String password) {
    final String salt = Long.toHexString(RANDOM.nextLong());
    update("update users set password = ? where id = ?", salt + ":" + md5Hex(salt + password), user.getId());
  }

  public boolean checkPassword(@NotNull HostUser user, @NotNull String password) {
    final String stored = getPasswordHash(user.getId());
    if (stored == null) return false;
    final int colon = stored.indexOf(':');
    return colon >= 0 && stored.substring(colon + 1).equals(md5Hex(stored.substring(0, colon) + password));
  }

  @Nullable
  String getPasswordHash(long userId) {
    return new GenericQuery<String>("select password from users where id = ?", rs -> rs.next() ? rs.getString(1) : null)
      .execute(mySqlRunner, userId);
  }

  void saveRow(@NotNull HostUser user) {
    if (user.isGuest()) return;
    update("update users set name = ?, email = ? where id = ?", user.getName(), user.getEmail(), user.getId());
  }

  private void update(@NotNull String sql, Object... parameters) {
    try (Connection connection = mySqlRunner.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
      for (int i = 0; i < parameters.length; i++) {
        statement.setObject(i + 1, parameters[i]);
      }
      statement.executeUpdate();
    } catch (SQLException e) {
      throw new IllegalStateException("Failed to update the users table: " + e.getMessage(), e);
    }
  }

  @NotNull
  private static String md5Hex(@NotNull String text) {
    try {
      final StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
