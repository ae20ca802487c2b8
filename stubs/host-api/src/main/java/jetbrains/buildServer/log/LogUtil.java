// Stand-in for the host's API: short descriptions of server objects for log lines.
package jetbrains.buildServer.log;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;

public class LogUtil {
  @NotNull
  public static String describe(@NotNull SUser user) {
    return user.describe(true);
  }

  @NotNull
  public static String describe(@NotNull SUserGroup group) {
    return "\"" + group.getName() + "\" {key=" + group.getKey() + "}";
  }
}
