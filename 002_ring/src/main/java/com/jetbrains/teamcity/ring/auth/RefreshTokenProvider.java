/*
 * Supplies an optional refresh token for a given server user, or null.
 */
package com.jetbrains.teamcity.ring.auth;

import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RefreshTokenProvider {
  @Nullable
  String getRefreshToken(@NotNull User user);
}
