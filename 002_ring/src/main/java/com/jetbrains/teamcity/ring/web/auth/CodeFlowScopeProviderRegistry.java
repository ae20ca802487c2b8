package com.jetbrains.teamcity.ring.web.auth;

import org.jetbrains.annotations.NotNull;

/**
 * Lets other plug-ins add scopes to the sign-in flow through the accounts server.
 */
public interface CodeFlowScopeProviderRegistry {
  void registerScopeProvider(@NotNull CodeFlowScopeProvider scopeProvider);
}
