// Stand-in for the host's API: the user signed in to the HTTP session.
package jetbrains.buildServer.web.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SessionUser {
  @NotNull private static final String USER_ATTRIBUTE = "USER_KEY";

  /**
   * The user the host authenticated for this request, else the one signed in to the session; null
   * when nobody is signed in.
   */
  @Nullable
  public static SUser getUser(@NotNull HttpServletRequest request) {
    final SUser requestUser = (SUser)request.getAttribute(USER_ATTRIBUTE);
    if (requestUser != null) return requestUser;
    final HttpSession session = request.getSession(false);
    return session == null ? null : (SUser)session.getAttribute(USER_ATTRIBUTE);
  }

  /**
   * Called by the host for a request authenticated without keeping the user in the session.
   */
  public static void setRequestUser(@NotNull HttpServletRequest request, @NotNull SUser user) {
    request.setAttribute(USER_ATTRIBUTE, user);
  }

  /**
   * Called by the host when a user signs in.
   */
  public static void setUser(@NotNull HttpServletRequest request, @NotNull SUser user) {
    request.getSession(true).setAttribute(USER_ATTRIBUTE, user);
  }
}
