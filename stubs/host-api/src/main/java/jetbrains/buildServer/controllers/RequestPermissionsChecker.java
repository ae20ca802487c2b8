// Stand-in for the host's API: checks that the requester may open a path.
package jetbrains.buildServer.controllers;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.serverSide.auth.AccessDeniedException;
import jetbrains.buildServer.serverSide.auth.AuthorityHolder;

import org.jetbrains.annotations.NotNull;

public interface RequestPermissionsChecker {
  void checkPermissions(@NotNull AuthorityHolder authorityHolder, @NotNull HttpServletRequest request) throws AccessDeniedException;
}
