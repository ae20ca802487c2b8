// Stand-in for the host's API: reads common settings of authentication modules.
package jetbrains.buildServer.serverSide.auth;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuthModuleUtil {
  @NotNull private static final String ALLOW_CREATING_NEW_USERS_BY_LOGIN_KEY = "allowCreatingNewUsersByLogin";

  /**
   * Whether a sign-in may create a missing user account (setting "allowCreatingNewUsersByLogin"); the
   * default applies when the setting is absent.
   */
  public static boolean allowCreatingNewUsersByLogin(@Nullable Map<String, ?> properties, boolean defaultValue) {
    final Object value = properties == null ? null : properties.get(ALLOW_CREATING_NEW_USERS_BY_LOGIN_KEY);
    return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value).trim());
  }
}
