package com.intellij.hub.core;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;

import org.jetbrains.annotations.NotNull;

public final class URIHelper {

  private URIHelper() {
  }

  /**
   * The REST API lives under "api" of the server's base URL, e.g. http://host/hub gives
   * http://host/hub/api. A base that already ends in "/api" is returned as it is.
   */
  @NotNull
  public static URI toApiUri(@NotNull URI baseUri) {
    String base = baseUri.toString();
    if (!base.endsWith("/")) {
      base = base + "/";
    }
    if (base.endsWith("/api/")) {
      return URI.create(base);
    }
    return UriBuilder.fromUri(base).path("api").build();
  }
}
