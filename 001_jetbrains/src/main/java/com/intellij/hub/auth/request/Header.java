package com.intellij.hub.auth.request;

import com.intellij.hub.auth.AuthToken;

import org.jetbrains.annotations.NotNull;

/**
 * An HTTP request header: name and value.
 */
public final class Header {
  private static final String AUTHORIZATION = "Authorization";

  private final String name;
  private final String value;

  public Header(@NotNull String name, @NotNull String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * The Authorization header carrying the token, e.g. "Bearer <encoded token>" or "Basic <base64>".
   */
  @NotNull
  public static Header authorization(@NotNull AuthToken token) {
    // Type and encoded token are joined by one space, so getType must give the bare scheme word,
    // e.g. "Bearer".
    return new Header(AUTHORIZATION, token.getType() + " " + token.encode());
  }

  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public String getValue() {
    return value;
  }
}
