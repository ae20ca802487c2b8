/*
 * Runs the OAuth 2 authorization-code flow against Hub and stores the resulting access token for
 * the session user. With action=obtainToken, a random state is saved in the session together with
 * the request's callbackUrl, and the browser is sent to Hub's authorize endpoint. Hub then calls
 * back on the same path with state and code. The controller takes the stored state, posts the code
 * to the token endpoint using the client id and secret, and stores the token. Finally it redirects
 * to the callback URL if that points at this server, and to the server root otherwise.
 */
package com.jetbrains.teamcity.ring.web.oauth;

import com.google.gson.Gson;
import com.jetbrains.teamcity.ring.RingSettingsEx;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.SimpleView;
import jetbrains.buildServer.http.HttpUtil;
import jetbrains.buildServer.serverSide.oauth.OAuthTokensStorage;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.buildServer.web.openapi.WebControllerManager;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

public class AccessTokenController extends BaseController {
  /**
   * PATH is both the controller's URL and the redirect_uri sent to Hub; the authorize and token
   * requests must send the same value.
   */
  public static final String PATH = "/hubPlugin/accessToken.html";

  /**
   * Tokens are stored under this connection id.
   */
  public static final String OAUTH_CONNECTION_ID = "JETBRAINS_HUB_ID";
  private final Gson myGson = new Gson();

  private final OAuthTokensStorage myOAuthTokensStorage;

  private final RingSettingsEx myRingSettings;

  public AccessTokenController(@NotNull RingSettingsEx ringSettings, @NotNull WebControllerManager controllerManager, @NotNull OAuthTokensStorage oAuthTokensStorage) {
    myRingSettings = ringSettings;
    myOAuthTokensStorage = oAuthTokensStorage;
    controllerManager.registerController(PATH, this);
  }

  @Nullable
  @Override
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    // This runs before any branch, so the session entry for the given state is removed on every
    // request, including failed ones; each state value can complete the flow at most once.
    StateObject state = getStateAndForget(request);
    // Without a service id, no client id exists for either endpoint.
    if (!myRingSettings.hasServiceId()) {
      return SimpleView.createTextView("Hub authentication is not enabled in TeamCity");
    }
    String action = request.getParameter("action");
    if ("obtainToken".equals(action)) {
      return startObtainingAuthToken(request);
    } else {
      String stateParam = request.getParameter("state");
      // A state value with no stored entry, such as one already used or one from another session,
      // stops the request with an exception.
      if (stateParam != null && state == null) throw new RuntimeException("Parameter \"state\" is invalid");
      String code = request.getParameter("code");
      // A callback that lacks state or code ends up in the "Unknown action" text below.
      if (state != null && stateParam != null && code != null) {
        // The client id and secret go to the HTTP client as credentials rather than as form
        // parameters.
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(getClientId(), getClientSecret());
        HttpClient client = HttpUtil.createHttpClient(60, new URL(getOAuthTokenUrl()), credentials);
        PostMethod post = new PostMethod(getOAuthTokenUrl());
        post.addRequestHeader("Accept", "application/json");
        post.addParameter("grant_type", "authorization_code");
        post.addParameter("code", code);
        // This redirect_uri is built the same way as in startObtainingAuthToken, so the two match.
        post.addParameter("redirect_uri", WebUtil.getRootUrl(request) + PATH);
        int status = client.executeMethod(post);
        String respText = post.getResponseBodyAsString();
        if (status == 200) {
          // Gson fills only the access_token and expires_in fields and ignores any other keys; a
          // null result, for example from an empty body, is reported as text.
          AccessTokenResponse tokenResponse = myGson.fromJson(respText, AccessTokenResponse.class);
          if (tokenResponse == null) {
            return SimpleView.createTextView("Could not parse response from " + getHubUrl() + ", response text: " + respText);
          } else {
            SUser user = SessionUser.getUser(request);
            String username = user.getUsername();
            // The token is stored only when the user has a username.
            if (username != null) {
              myOAuthTokensStorage.rememberToken(OAUTH_CONNECTION_ID, user, user.getUsername(), tokenResponse.getAccess_token(), "Hub", tokenResponse.getExpires_in());
            }
            String callbackUrl = state.getCallbackUrl();
            if (!isServerUrl(callbackUrl, request)) {
              callbackUrl = WebUtil.getRootUrl(request);
            }
            return new ModelAndView(new RedirectView(callbackUrl, false));
          }
        } else {
          // A Location header on a non-200 reply means the token endpoint redirected, so the
          // message points at the configured URL.
          Header location = post.getResponseHeader("Location");
          if (location != null) {
            return SimpleView.createTextView("Got HTTP redirect to location: " + location.getValue() + ", please check URL specified in OAuth connection");
          } else {
            return SimpleView.createTextView("Invalid response, code: " + status + ", status line: " + post.getStatusLine());
          }
        }
      } else {
        return SimpleView.createTextView("Unknown action: " + action);
      }
    }
  }

  private static boolean isServerUrl(@Nullable String url, @NotNull HttpServletRequest request) {
    if (url == null) return false;
    String rootUrl = WebUtil.getRootUrl(request);
    // The slash is added before the prefix check so that a root ".../tc" accepts ".../tc/x" but
    // not ".../tc2/x".
    if (url.equals(rootUrl) || url.startsWith(rootUrl.endsWith("/") ? rootUrl : rootUrl + "/")) {
      return true;
    }
    try {
      URI uri = new URI(url);
      // Otherwise only relative URLs pass: no scheme, no authority, and no leading "//", which
      // would make the URL protocol-relative.
      return uri.getScheme() == null && uri.getRawAuthority() == null && !url.startsWith("//");
    } catch (URISyntaxException e) {
      return false;
    }
  }

  @NotNull
  private String getClientSecret() {
    return myRingSettings.getServiceSecret();
  }

  private String getOAuthTokenUrl() {
    return getHubUrl() + "/api/rest/oauth2/token";
  }

  @NotNull
  private ModelAndView startObtainingAuthToken(@NotNull HttpServletRequest request) {
    String state = generateState(request);
    String scope = "Hub";
    final String redirectUri = WebUtil.getRootUrl(request) + PATH;
    // The state and redirect URI are URL-encoded; the client id and scope are inserted unchanged.
    String hubUrl = getAuthorizeUrl() + "?response_type=code&client_id=" + getClientId() + "&scope=" + scope +
            "&state=" + WebUtil.encode(state) + "&redirect_uri=" + WebUtil.encode(redirectUri);
    return new ModelAndView(new RedirectView(hubUrl, false));
  }

  @NotNull
  private String getClientId() {
    return myRingSettings.getServiceId().getId();
  }

  private String getAuthorizeUrl() {
    return getHubUrl() + "/api/rest/oauth2/auth";
  }

  @NotNull
  private String getHubUrl() {
    String hubUrl = myRingSettings.getHubBaseUrl();
    // Only one trailing slash is removed: "h/" becomes "h", but "h//" becomes "h/".
    if (hubUrl.endsWith("/")) {
      hubUrl = hubUrl.substring(0, hubUrl.length() - 1);
    }
    return hubUrl;
  }

  @NotNull
  private String generateState(@NotNull HttpServletRequest request) {
    HttpSession session = request.getSession();
    // The random hash is used both as the session key suffix and as the state value sent to Hub,
    // which echoes it back.
    String rnd = StringUtil.generateUniqueHash();
    session.setAttribute("hubOauthState_" + rnd, new StateObject(request));
    return rnd;
  }

  @Nullable
  private StateObject getStateAndForget(@NotNull HttpServletRequest request) {
    String state = request.getParameter("state");
    HttpSession session = request.getSession();
    String key = "hubOauthState_" + state;
    StateObject res = (StateObject) session.getAttribute(key);
    session.removeAttribute(key);
    return res;
  }

  /**
   * Field names match the JSON keys of the token response; expires_in stays 0 when the key is
   * absent.
   */
  private static class AccessTokenResponse {
    private String access_token;
    private int expires_in;

    public AccessTokenResponse() {}

    public String getAccess_token() {
      return access_token;
    }

    public int getExpires_in() {
      return expires_in;
    }
  }

  /**
   * The callbackUrl is captured when the flow starts and may be null, and isServerUrl turns null
   * into a redirect to the root.
   */
  private static class StateObject {
    private final String myCallbackUrl;

    public StateObject(@NotNull HttpServletRequest request) {
      myCallbackUrl = request.getParameter("callbackUrl");
    }

    public String getCallbackUrl() {
      return myCallbackUrl;
    }
  }
}
