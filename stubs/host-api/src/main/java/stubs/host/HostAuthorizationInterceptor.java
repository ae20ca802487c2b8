// Stands in for the host: its request authorization. The checkers added for a path run before the
// request reaches the controller of that path; paths match as controller paths do. Requests without
// a signed-in user reach only the paths marked as not requiring it.
package stubs.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.AuthorizationInterceptor;
import jetbrains.buildServer.controllers.RequestPermissionsChecker;
import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;

import org.jetbrains.annotations.NotNull;

public class HostAuthorizationInterceptor implements AuthorizationInterceptor {
  @NotNull private final Map<String, List<RequestPermissionsChecker>> myCheckers = new LinkedHashMap<String, List<RequestPermissionsChecker>>();

  @NotNull private final Set<String> myPathsNotRequiringAuth = new CopyOnWriteArraySet<String>();

  @Override
  public void addPathNotRequiringAuth(@NotNull String path) {
    myPathsNotRequiringAuth.add(path);
  }

  public boolean isAuthRequired(@NotNull String path) {
    return !myPathsNotRequiringAuth.contains(path);
  }

  @Override
  public synchronized void addPathBasedPermissionsChecker(@NotNull String path, @NotNull RequestPermissionsChecker checker) {
    myCheckers.computeIfAbsent(path, p -> new ArrayList<RequestPermissionsChecker>()).add(checker);
  }

  /**
   * Runs every checker of the path; the first refusal is thrown.
   */
  public void checkPermissions(@NotNull String path, @NotNull AuthorityHolder holder, @NotNull HttpServletRequest request)
    throws AccessDeniedException {
    final List<RequestPermissionsChecker> checkers;
    synchronized (this) {
      final String key = HostWebControllerManager.findPath(myCheckers, path);
      checkers = key == null ? new ArrayList<RequestPermissionsChecker>() : new ArrayList<RequestPermissionsChecker>(myCheckers.get(key));
    }
    for (RequestPermissionsChecker checker : checkers) {
      checker.checkPermissions(holder, request);
    }
  }
}
