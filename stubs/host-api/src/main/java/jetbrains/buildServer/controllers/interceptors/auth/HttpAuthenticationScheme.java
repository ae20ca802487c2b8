// Stand-in for the host's API: an authentication module type that authenticates HTTP requests itself.
package jetbrains.buildServer.controllers.interceptors.auth;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.serverSide.auth.AuthModuleType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpAuthenticationScheme extends AuthModuleType {
  /**
   * Returns null when the scheme does not apply to the request, and the host tries the next scheme.
   *
   * @param properties the settings of the configured module
   */
  @Nullable
  HttpAuthenticationResult processAuthenticationRequest(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response,
                                                        @NotNull Map<String, String> properties) throws IOException;
}
