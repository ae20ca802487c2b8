package com.jetbrains.teamcity.ring.web.auth;

import org.jetbrains.annotations.NotNull;

/**
 * Adds scopes that the sign-in flow through the accounts server asks for.
 */
public interface CodeFlowScopeProvider {
  @NotNull
  Iterable<String> getScopes();
}
