// Stand-in for the host's API: the host's request authorization; checkers run before requests to their path.
package jetbrains.buildServer.controllers;

import org.jetbrains.annotations.NotNull;

public interface AuthorizationInterceptor {
  void addPathBasedPermissionsChecker(@NotNull String path, @NotNull RequestPermissionsChecker checker);

  /**
   * Requests to the path reach its controller without a signed-in user (e.g. the page an outside
   * sign-in returns to); other paths need one.
   */
  void addPathNotRequiringAuth(@NotNull String path);
}
