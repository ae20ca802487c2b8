package com.jetbrains.teamcity.ring.sync.accounts.export;

import jetbrains.buildServer.users.SUser;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;

/**
 * Adds one kind of detail of a user of this server, such as a password or a profile field, to
 * the user sent to the accounts server.
 */
public interface UserDetailsExporter {
  /**
   * Adds to userJSON in place. ExportUtil.exportUserDetails appends, so details that are already
   * there are kept.
   */
  void exportUserDetails(@NotNull SUser user, @NotNull UserJSON userJSON);
}
