/*
 * Stand-in for the accounts server: its OAuth2 side. A DSA key made at start signs the access tokens
 * (SHA1withDSA over the UTF-8 of "expiryMillis.clientId.userId.scope1 scope2", the scopes
 * URL-encoded); a token is that text, ";", the key version, "." and the Base64 signature. The key is
 * served as "version.Base64(X.509 encoding)". Grants: client credentials, password, authorization
 * code (from the sign-in page) and refresh token.
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OAuth {
  private static final long CODE_TTL_MILLIS = 10 * 60 * 1000;
  static final String SESSION_COOKIE = "accounts-session";
  /** The login and password fields of a sign-in form. */
  static final String LOGIN_FIELDS = "<p><label>Login <input name=\"login\" autofocus></label></p>\n"
                                     + "<p><label>Password <input type=\"password\" name=\"password\"></label></p>\n";

  /** What a valid token says: the client service, the user (null for a service's own token) and the scope. */
  record Claims(String client, String user, List<String> scope) {}

  private record Code(String client, String user, String redirectUri, List<String> scope, boolean offline, long expires) {}

  private final Store store;
  private final KeyPair keys;
  private final int keyVersion = 1;
  private final Map<String, Code> codes = new HashMap<>();
  private final Map<String, String> sessions = new HashMap<>(); // session id -> user id

  OAuth(Store store) {
    this.store = store;
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
      generator.initialize(1024); // SHA-1 fits the 160-bit subprime of a 1024-bit DSA key
      keys = generator.generateKeyPair();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  String publicKey() {
    return keyVersion + "." + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
  }

  String issue(String client, String user, List<String> scope) {
    if (scope.isEmpty()) scope = List.of(store.self);
    StringBuilder data = new StringBuilder();
    data.append(System.currentTimeMillis() + store.tokenSeconds * 1000L).append('.').append(client).append('.')
        .append(user == null ? "" : user).append('.');
    for (int i = 0; i < scope.size(); i++) data.append(i > 0 ? " " : "").append(URLEncoder.encode(scope.get(i), StandardCharsets.UTF_8));
    try {
      Signature signature = Signature.getInstance("SHA1withDSA");
      signature.initSign(keys.getPrivate());
      signature.update(data.toString().getBytes(StandardCharsets.UTF_8));
      return data + ";" + keyVersion + "." + Base64.getEncoder().encodeToString(signature.sign());
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The claims of a token this server signed and that has not expired; otherwise 401. */
  Claims read(String token) {
    int semicolon = token.lastIndexOf(';');
    String[] versionAndSignature = semicolon < 0 ? new String[0] : token.substring(semicolon + 1).split("\\.", 2);
    String[] data = semicolon < 0 ? new String[0] : token.substring(0, semicolon).split("\\.", -1);
    if (versionAndSignature.length != 2 || data.length != 4) throw invalidToken("Token is malformed");
    try {
      Signature signature = Signature.getInstance("SHA1withDSA");
      signature.initVerify(keys.getPublic());
      signature.update(token.substring(0, semicolon).getBytes(StandardCharsets.UTF_8));
      if (Integer.parseInt(versionAndSignature[0]) != keyVersion || !signature.verify(Base64.getDecoder().decode(versionAndSignature[1]))) {
        throw invalidToken("Token signature is invalid");
      }
      if (Long.parseLong(data[0]) < System.currentTimeMillis()) throw invalidToken("Token has expired");
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      throw invalidToken("Token is malformed");
    }
    List<String> scope = new ArrayList<>();
    for (String s : data[3].split(" ")) scope.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
    return new Claims(data[1], data[2].isEmpty() ? null : data[2], scope);
  }

  /** What a bearer token says: a permanent token's user with this server as the client, or a signed token's claims; otherwise 401. */
  Claims bearer(String token) {
    if (!token.startsWith("perm:")) return read(token);
    ObjectNode perm = permanentToken(token);
    if (perm == null) throw invalidToken("Permanent token is invalid");
    return new Claims(store.self, perm.path("user").path("id").asText(), Store.ids(perm.path("scope")));
  }

  static Store.Fail invalidToken(String description) {
    return new Store.Fail(401, "invalid_token", description);
  }

  /** The service ids a scope parameter names (by id, key or name); names of no service are left out, and none means this server. */
  List<String> scope(String param) {
    List<String> out = new ArrayList<>();
    for (String item : param == null ? new String[0] : param.trim().split("\\s+")) {
      String name = URLDecoder.decode(item, StandardCharsets.UTF_8);
      for (ObjectNode s : store.coll("services").values()) {
        String id = s.get("id").asText();
        if ((name.equals(id) || name.equalsIgnoreCase(s.path("key").asText()) || name.equalsIgnoreCase(s.path("name").asText()))
            && !out.contains(id)) {
          out.add(id);
          break;
        }
      }
    }
    if (out.isEmpty()) out.add(store.self);
    return out;
  }

  // ---------------------------------------------------------------- token endpoint

  /** Answers a token request: the client by Basic header or form fields, then the grant. */
  ObjectNode token(Map<String, String> form, String authorization) {
    String clientId = form.get("client_id");
    String secret = form.get("client_secret");
    if (authorization != null && authorization.startsWith("Basic ")) {
      String[] pair;
      try {
        pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
      } catch (IllegalArgumentException e) {
        throw new Store.Fail(401, "invalid_client", "Client credentials are malformed");
      }
      clientId = pair[0];
      secret = pair.length > 1 ? pair[1] : "";
    }
    if (clientId == null) throw new Store.Fail(401, "invalid_client", "Client authentication is required");
    ObjectNode client = store.get("services", clientId);
    if (client == null || clientId.equals(store.self)) throw new Store.Fail(401, "invalid_client", "Service " + clientId + " is not registered");
    if (!client.path("secret").asText().equals(secret)) throw invalidGrant("Service secret is invalid");

    String user;
    List<String> scope;
    boolean offline = "offline".equals(form.get("access_type"));
    String grant = form.get("grant_type");
    if (grant == null) throw new Store.Fail(400, "invalid_request", "grant_type is missing");
    switch (grant) {
      case "client_credentials":
        user = null;
        scope = scope(form.get("scope"));
        offline = false;
        break;
      case "password":
        ObjectNode u = signIn(String.valueOf(form.get("username")), form.get("password"));
        if (u == null) throw invalidGrant("Invalid login or password");
        user = u.get("id").asText();
        scope = scope(form.get("scope"));
        break;
      case "authorization_code":
        Code code = codes.remove(String.valueOf(form.get("code")));
        if (code == null || code.expires < System.currentTimeMillis() || !code.client.equals(clientId)) {
          throw invalidGrant("The code is unknown, used or expired, or was issued to another client");
        }
        if (code.redirectUri != null && !code.redirectUri.equals(form.get("redirect_uri"))) {
          throw invalidGrant("redirect_uri differs from that of the authorization request");
        }
        user = code.user;
        scope = form.get("scope") != null ? scope(form.get("scope")) : code.scope;
        offline = code.offline;
        break;
      case "refresh_token":
        ObjectNode refresh = null;
        for (ObjectNode t : store.coll("refreshtokens").values()) {
          if (t.path("token").asText().equals(form.get("refresh_token"))) refresh = t;
        }
        if (refresh == null || !clientId.equals(refresh.path("client").path("id").asText())) {
          throw invalidGrant("The refresh token is unknown, revoked or was issued to another client");
        }
        user = refresh.path("user").path("id").asText();
        scope = form.get("scope") != null ? scope(form.get("scope")) : Store.ids(refresh.path("scope"));
        offline = false;
        break;
      default:
        throw new Store.Fail(400, "unsupported_grant_type", "Grant type " + grant + " is not supported");
    }
    if (user != null && !store.active(user)) throw invalidGrant("The user is banned or deleted");

    ObjectNode out = Store.JSON.createObjectNode();
    out.put("access_token", issue(clientId, user, scope));
    out.put("token_type", "Bearer");
    out.put("expires_in", store.tokenSeconds);
    out.put("scope", String.join(" ", scope));
    if (offline) {
      ObjectNode body = Store.JSON.createObjectNode();
      body.set("user", Store.ref(user));
      body.set("client", Store.ref(clientId));
      body.set("scope", Store.JSON.valueToTree(scope.stream().map(Store::ref).toList()));
      String value = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
      store.create("refreshtokens", body, user).put("token", value);
      out.put("refresh_token", value);
    }
    return out;
  }

  private static Store.Fail invalidGrant(String description) {
    return new Store.Fail(403, "invalid_grant", description);
  }

  /** The user other than the guest with this login and password, or null. */
  private ObjectNode signIn(String login, String password) {
    ObjectNode u = store.userByLogin(login);
    return u != null && !u.get("id").asText().equals(store.guest) && passwordMatches(u.get("id").asText(), password) ? u : null;
  }

  /**
   * Checks a password against the user's details: a plain value, an MD5 hash (lower-case hex of
   * MD5(salt + password), the salt empty when absent) or a SHA hash (hex of SHA-256(password)).
   */
  boolean passwordMatches(String userId, String password) {
    if (password == null) return false;
    for (ObjectNode d : store.children(Store.rel("users", "details"), userId)) {
      JsonNode p = d.path("password");
      String type = p.path("type").asText("");
      if (type.startsWith("Md5")) {
        if (hex("MD5", p.path("salt").asText("") + password).equalsIgnoreCase(p.path("hashedValue").asText())) return true;
      } else if (type.startsWith("Sha")) {
        if (hex("SHA-256", password).equalsIgnoreCase(p.path("hashedValue").asText())) return true;
      } else if (p.has("value") && password.equals(p.path("value").asText())) {
        return true;
      }
    }
    return false;
  }

  private static String hex(String algorithm, String text) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Token info of a permanent or access token, or 401 with the error the library reads. */
  ObjectNode tokenInfo(String authorization) {
    if (authorization == null || !authorization.startsWith("Bearer ")) throw invalidToken("Permanent token is invalid");
    Claims claims = bearer(authorization.substring(7).trim());
    ObjectNode out = Store.JSON.createObjectNode();
    out.put("client", claims.client());
    out.put("user", claims.user());
    out.set("scope", Store.JSON.valueToTree(claims.scope()));
    return out;
  }

  /** The stored permanent token with this text whose user is still there and not banned. */
  private ObjectNode permanentToken(String token) {
    for (ObjectNode t : store.coll("permanenttokens").values()) {
      if (t.path("token").asText().equals(token) && store.active(t.path("user").path("id").asText(null))) return t;
    }
    return null;
  }

  // ---------------------------------------------------------------- sign-in page

  /** The user signed in with this session cookie of the sign-in page, or null. */
  String sessionUser(String sessionId) {
    return sessionId == null ? null : sessions.get(sessionId);
  }

  /**
   * The authorization endpoint: shows a login form, and on a right login and password (or a live
   * session, unless credentials are required) sends the browser back to the redirect URI with a
   * code (or, for response_type=token, an access token) and the state.
   */
  AccountsServer.Reply auth(Map<String, String> params, boolean post, String sessionId) {
    ObjectNode client = store.get("services", params.get("client_id"));
    if (client == null || client.get("id").asText().equals(store.self)) return page(params, 400, "Unknown client: " + params.get("client_id"));
    String redirect = params.get("redirect_uri");
    if (redirect == null && client.path("redirectUris").size() > 0) redirect = client.path("redirectUris").get(0).asText();
    if (redirect == null) return page(params, 400, "redirect_uri is missing");
    if (!redirectAllowed(client, redirect)) return page(params, 400, "redirect_uri " + redirect + " is not registered for " + client.path("name").asText());
    String responseType = params.get("response_type");
    if (!"code".equals(responseType) && !"token".equals(responseType)) {
      return back(redirect, "token".equals(responseType), "error=unsupported_response_type", params.get("state"), null);
    }

    String user = null;
    String cookie = null;
    if (post) {
      ObjectNode u = signIn(String.valueOf(params.get("login")), params.get("password"));
      if (u == null) return page(params, 200, "Invalid login or password");
      if (u.path("banned").asBoolean(false)) return page(params, 200, "The user is banned");
      user = u.get("id").asText();
      cookie = UUID.randomUUID().toString();
      sessions.put(cookie, user);
    } else if ("required".equals(params.get("request_credentials"))) {
      sessions.remove(sessionId);
    } else if (store.active(sessionUser(sessionId))) {
      user = sessionUser(sessionId);
    }
    if (user == null) return page(params, 200, null);

    List<String> scope = scope(params.get("scope"));
    if ("token".equals(responseType)) {
      String token = issue(client.get("id").asText(), user, scope);
      String answer = "access_token=" + enc(token) + "&token_type=Bearer&expires_in=" + store.tokenSeconds + "&scope=" + enc(String.join(" ", scope));
      return back(redirect, true, answer, params.get("state"), cookie);
    }
    String code = UUID.randomUUID().toString();
    codes.put(code, new Code(client.get("id").asText(), user, params.get("redirect_uri"), scope,
                             "offline".equals(params.get("access_type")), System.currentTimeMillis() + CODE_TTL_MILLIS));
    return back(redirect, false, "code=" + enc(code), params.get("state"), cookie);
  }

  /** A redirect URI is allowed when the service lists it, or it lies under the service's home or base URLs, or the service names none. */
  private static boolean redirectAllowed(ObjectNode client, String redirect) {
    List<String> prefixes = new ArrayList<>();
    if (client.hasNonNull("homeUrl")) prefixes.add(client.get("homeUrl").asText());
    client.path("baseUrls").forEach(u -> prefixes.add(u.asText()));
    for (JsonNode uri : client.path("redirectUris")) if (redirect.equals(uri.asText())) return true;
    for (String prefix : prefixes) if (!prefix.isEmpty() && redirect.startsWith(prefix)) return true;
    return prefixes.isEmpty() && client.path("redirectUris").isEmpty();
  }

  private static AccountsServer.Reply back(String redirect, boolean fragment, String answer, String state, String cookie) {
    String location = redirect + (fragment ? "#" : redirect.contains("?") ? "&" : "?") + answer + (state != null ? "&state=" + enc(state) : "");
    Map<String, String> headers = new HashMap<>();
    headers.put("Location", location);
    if (cookie != null) headers.put("Set-Cookie", SESSION_COOKIE + "=" + cookie + "; Path=/; HttpOnly");
    return new AccountsServer.Reply(302, "text/plain", new byte[0], headers);
  }

  private AccountsServer.Reply page(Map<String, String> params, int status, String error) {
    StringBuilder html = new StringBuilder();
    ObjectNode client = store.get("services", params.get("client_id"));
    html.append("<h1>Sign in").append(client != null ? " to " + esc(client.path("name").asText()) : "").append("</h1>\n");
    if (error != null) html.append("<p class=\"error\">").append(esc(error)).append("</p>\n");
    if (status == 200) {
      html.append("<form method=\"post\" action=\"auth\">\n");
      for (String name : new String[]{"response_type", "client_id", "redirect_uri", "scope", "state", "access_type", "request_credentials"}) {
        if (params.get(name) != null) {
          html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(esc(params.get(name))).append("\">\n");
        }
      }
      html.append(LOGIN_FIELDS).append("<p><button type=\"submit\">Sign in</button></p>\n</form>\n");
    }
    return AccountsServer.Reply.html(status, "Sign in", html);
  }

  private static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /** The text escaped for HTML. */
  static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
