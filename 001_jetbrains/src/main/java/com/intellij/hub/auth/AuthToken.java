/*
 * Token contract: encode itself and name its type; each prefix constant is a type plus a space.
 */
package com.intellij.hub.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthToken {
  String BEARER_TYPE = "Bearer";
  String BEARER_PREFIX = BEARER_TYPE + " ";
  String BASIC_TYPE = "Basic";
  String BASIC_PREFIX = BASIC_TYPE + " ";

  @NotNull
  String encode();

  @NotNull
  String getType();
}
