// Stand-in for the host's API: a user account on the server.
package jetbrains.buildServer.users;

import java.util.Date;
import java.util.Map;

import jetbrains.buildServer.notification.NotificationRulesHolder;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.serverSide.auth.RolesHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SUser extends User, AuthorityHolder, RolesHolder, NotificationRulesHolder {
  @NotNull
  String getUsername();

  @Nullable
  String getName();

  @Nullable
  String getEmail();

  /**
   * The name if set, otherwise the username.
   */
  @NotNull
  String getDescriptiveName();

  /**
   * Null when the user never signed in.
   */
  @Nullable
  Date getLastLoginTimestamp();

  /**
   * Text that names the user in logs and messages; verbose adds the id.
   */
  @NotNull
  String describe(boolean verbose);

  /**
   * Sets the given properties, keeping the others.
   */
  void setUserProperties(@NotNull Map<PropertyKey, String> properties);
}
