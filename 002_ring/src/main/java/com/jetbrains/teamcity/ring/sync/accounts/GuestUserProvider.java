/*
 * Declares guest-account access: whether guest login is allowed, the server's guest user, and the
 * guest's Ring id for matching.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GuestUserProvider {
  boolean isGuestLoginAllowed();

  @NotNull
  SUser getGuestUser();

  boolean isGuestUser(@NotNull RingId ringId);

  @Nullable
  RingId getGuestRingId();
}
