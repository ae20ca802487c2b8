// Stands in for the host: a user account of the host's in-memory user model.
package stubs.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.users.impl.UserEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostUser extends HostPropertyHolder implements UserEx {
  /**
   * The kind under which names in version control that came without a kind are kept.
   */
  @NotNull public static final String ANY_VCS = "anyVcs";

  @NotNull private final HostUserModel myModel;
  private final long myId;
  @NotNull private final String myUsername;
  private final boolean myGuest;
  @Nullable private String myName;
  @Nullable private String myEmail;
  @Nullable private Date myLastLogin;
  @NotNull private final Map<String, List<String>> myVcsUsernames = new LinkedHashMap<String, List<String>>();
  @NotNull private final Set<Permission> myPermissions = EnumSet.noneOf(Permission.class);

  HostUser(@NotNull HostUserModel model, long id, @NotNull String username, boolean guest) {
    myModel = model;
    myId = id;
    myUsername = username;
    myGuest = guest;
  }

  @Override
  public long getId() {
    return myId;
  }

  @Override
  @NotNull
  public String getUsername() {
    return myUsername;
  }

  @Override
  @Nullable
  public String getName() {
    return myName;
  }

  @Override
  @Nullable
  public String getEmail() {
    return myEmail;
  }

  /**
   * Name and email are kept in the users table too.
   */
  public void setNameAndEmail(@Nullable String name, @Nullable String email) {
    myName = name;
    myEmail = email;
    myModel.saveRow(this);
  }

  @Override
  @NotNull
  public String getDescriptiveName() {
    return myName == null || myName.isEmpty() ? myUsername : myName;
  }

  @Override
  @Nullable
  public Date getLastLoginTimestamp() {
    return myLastLogin;
  }

  public void setLastLoginTimestamp(@NotNull Date date) {
    myLastLogin = date;
  }

  @Override
  @NotNull
  public String describe(boolean verbose) {
    return "\"" + myUsername + "\"" + (verbose ? " {id=" + myId + "}" : "");
  }

  @Override
  public void setUserProperties(@NotNull Map<PropertyKey, String> properties) {
    setProperties(properties);
  }

  @Override
  public boolean isGuest() {
    return myGuest;
  }

  @Override
  public boolean hasPassword() {
    return myModel.getPasswordHash(myId) != null;
  }

  @Override
  @NotNull
  public synchronized Map<String, List<String>> getVcsUsernames() {
    return new LinkedHashMap<String, List<String>>(myVcsUsernames);
  }

  public synchronized void setVcsUsernames(@NotNull String vcsKind, @NotNull List<String> names) {
    myVcsUsernames.put(vcsKind, new ArrayList<String>(names));
  }

  public synchronized void grant(@NotNull Collection<Permission> permissions) {
    myPermissions.addAll(permissions);
  }

  @Override
  public synchronized boolean isPermissionGrantedGlobally(@NotNull Permission permission) {
    return myPermissions.contains(permission);
  }

  /**
   * The project id is ignored in this stub, so a permission counts for a project only when it is
   * granted globally, unlike TeamCity, where a role given in one project grants its permissions
   * there alone.
   */
  @Override
  public boolean isPermissionGrantedForProject(@NotNull String projectId, @NotNull Permission permission) {
    return isPermissionGrantedGlobally(permission);
  }

  @Override
  @Nullable
  public User getAssociatedUser() {
    return this;
  }

  /**
   * One role, "SYSTEM_ADMIN", for a user granted every permission; none otherwise.
   */
  @Override
  @NotNull
  public synchronized Collection<?> getRoles() {
    return myPermissions.size() == Permission.values().length ? Collections.singletonList("SYSTEM_ADMIN") : Collections.emptyList();
  }

  /**
   * This stub never has notification rules and returns none for any notifier, unlike TeamCity,
   * which returns the rules set up for that user and notifier.
   */
  @Override
  @NotNull
  public Collection<?> getNotificationRules(@NotNull String notificatorType) {
    return Collections.emptyList();
  }

  @Override
  public String toString() {
    return describe(true);
  }
}
