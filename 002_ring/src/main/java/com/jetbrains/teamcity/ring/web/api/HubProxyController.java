/*
 * Forwards GET requests made under the "~hub" path to the Hub service as the logged-in user, then
 * copies Hub's status, headers and body back into the servlet response. doDoHandle first checks
 * that Hub reports no error and that a session user exists. It then builds the target URL with
 * getHubRequestUrl and getHubRequestPath, gets an authenticator for the Hub service ID, and sends
 * the request built by getHttpMethod. Any failed check throws IllegalStateException or
 * IllegalArgumentException before Hub is contacted.
 */
package com.jetbrains.teamcity.ring.web.api;

import com.intellij.openapi.util.io.StreamUtil;
import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsEx;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.auth.http.HttpAuthenticator;
import com.jetbrains.teamcity.ring.auth.http.RingAuthProvider;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.Used;
import jetbrains.buildServer.http.HttpUtil;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;
import jetbrains.jetpass.client.hub.HubClient;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

@Used("Ring Header")
public class HubProxyController extends BaseRingController {
  @NotNull
  private static final String PATH = "~hub";
  @NotNull
  public static final String FULL_PATH = getFullPath(PATH);
  @NotNull
  private final RingSettingsEx myRingSettings;
  @NotNull
  private final HubStatusProvider myHubStatusProvider;
  @NotNull
  private final RingAuthProvider myAuthProvider;

  public HubProxyController(@NotNull RingControllerContext context,
                            @NotNull RingSettingsEx ringSettings,
                            @NotNull HubStatusProvider hubStatusProvider,
                            @NotNull RingAuthProvider authProvider) {
    // The superclass receives both the bare path and a wildcard pattern under it, so requests for
    // nested Hub paths also reach this controller.
    super(context, PATH, PATH + "/**");
    myRingSettings = ringSettings;
    myHubStatusProvider = hubStatusProvider;
    myAuthProvider = authProvider;
  }

  @Nullable
  @Override
  protected ModelAndView doDoHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    // Any error message in the current Hub status aborts the request before a URL is built or
    // credentials are looked up.
    String errorMessage = myHubStatusProvider.getActualHubStatus().getErrorMessage();
    if (errorMessage != null) {
      throw new IllegalStateException(errorMessage);
    }
    SUser user = SessionUser.getUser(request);
    if (user == null) {
      throw new IllegalStateException("You are not logged in");
    }
    HubClient hubClient = myRingSettings.getHubClient();
    URL hubRequestUrl = getHubRequestUrl(request, hubClient);
    // The Hub service ID comes from the OAuth client's Hub scope; if it cannot be parsed, no
    // authenticator can be chosen, so the request fails here.
    RingId hubServiceId = RingId.createFrom(hubClient.getOAuthClient().getHubScope());
    if (hubServiceId == null) {
      throw new IllegalStateException("Failed to determine Hub service ID");
    }
    HttpAuthenticator authenticator = myAuthProvider.getAuthenticator(hubServiceId, "Hub proxy");
    // basic auth is only acceptable for the guest user; other users need an access token
    @SuppressWarnings("deprecation") boolean missingAccessToken = authenticator.isBasicAuth() && !RingUtil.isGuestUser(user);
    if (missingAccessToken) {
      throw new IllegalStateException("Failed to get access token for the user: " + user.getUsername());
    }
    // The timeout is converted from milliseconds to whole seconds by integer division, so 2500 ms
    // becomes 2 and any value below 1000 becomes 0.
    HttpClient httpClient = HttpUtil.createHttpClient(
      myRingSettings.getHubClientTimeoutMillis() / 1000,
      hubRequestUrl,
      authenticator.getCredentials(),
      authenticator.isBasicAuth());
    HttpMethod method = getHttpMethod(request, hubRequestUrl);
    authenticator.applyAuthScheme(method);
    // The status is set before headers and body are written, because it cannot be changed once the
    // response body starts.
    response.setStatus(httpClient.executeMethod(method));
    // addHeader is used instead of setHeader so that repeated headers from Hub, such as several
    // Set-Cookie lines, all reach the client.
    for (Header header : method.getResponseHeaders()) {
      response.addHeader(header.getName(), header.getValue());
    }
    InputStream responseStream = method.getResponseBodyAsStream();
    // If Hub returned no body stream, the response carries only the status and headers.
    if (responseStream != null) {
      StreamUtil.copyStreamContent(responseStream, response.getOutputStream());
    }
    // Returning null tells Spring MVC that the response is already written and no view should be
    // rendered.
    return null;
  }

  @NotNull
  private static URL getHubRequestUrl(@NotNull HttpServletRequest request, @NotNull HubClient hubClient) {
    // The base URL and the extracted path are joined directly with no separator added. For
    // example, a path suffix "/api/rest/users" and the query "fields=id" give base +
    // "/api/rest/users?fields=id".
    StringBuilder url = new StringBuilder(hubClient.getBaseUrl());
    url.append(getHubRequestPath(request));
    String queryString = request.getQueryString();
    // A blank or missing query string is dropped, so no trailing "?" is added.
    if (!StringUtil.isEmptyOrSpaces(queryString)) {
      url.append('?').append(queryString);
    }
    try {
      return new URL(url.toString());
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Bad URL: " + url + ". " + e);
    }
  }

  @NotNull
  private static String getHubRequestPath(@NotNull HttpServletRequest request) {
    // The path is taken without the servlet context. The part after the first occurrence of
    // FULL_PATH becomes the Hub-relative path, so "…" + FULL_PATH + "/api/rest" yields
    // "/api/rest". A path ending exactly at FULL_PATH yields an empty string, which leaves just
    // the Hub base URL.
    String path = WebUtil.getPathWithoutContext(request);
    int prefixPos = path.indexOf(FULL_PATH);
    if (prefixPos == -1) {
      throw new IllegalArgumentException("Failed to extract Hub URL from the request path: " + path);
    }
    return path.substring(prefixPos + FULL_PATH.length());
  }

  @NotNull
  private static HttpMethod getHttpMethod(@NotNull HttpServletRequest request, @NotNull URL requestUrl) {
    // Only GET is proxied. Every other HTTP method is refused with an exception, so no request
    // body ever needs forwarding.
    if (isGet(request)) {
      return new GetMethod(requestUrl.toExternalForm());
    }
    throw new IllegalArgumentException("Method is not supported: " + request.getMethod());
  }
}
