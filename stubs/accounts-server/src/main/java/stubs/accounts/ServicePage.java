/*
 * Stand-in for the accounts server: the page of one service (<base>/services/<id>), where a service
 * that has just registered itself sends the browser. It shows the service and the message the
 * service passed (wikiMessage; its "[url text]" parts are links), and lets an administrator of this
 * server trust the service (the same change as POST services/<id> {"trusted":true} by an admin),
 * signed in by login and password or by the sign-in page's session cookie.
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.accounts.OAuth.esc;

final class ServicePage {
  private static final Pattern LINK = Pattern.compile("\\[(https?://\\S+)\\s+([^\\]]*)]");

  private final Store store;
  private final OAuth oauth;

  ServicePage(Store store, OAuth oauth) {
    this.store = store;
    this.oauth = oauth;
  }

  /** The page at path for service id; a POST trusts the service and sends the browser back to the page. */
  AccountsServer.Reply answer(String path, String id, Map<String, String> params, boolean post, String sessionId) {
    ObjectNode service = store.getOr404("services", id);
    String wikiMessage = params.get("wikiMessage");
    String sessionUser = oauth.sessionUser(sessionId);
    String error = null;
    if (post) {
      String user = sessionUser;
      if (params.get("login") != null) {
        ObjectNode u = store.userByLogin(params.get("login"));
        user = u != null && oauth.passwordMatches(u.get("id").asText(), params.get("password")) ? u.get("id").asText() : null;
      }
      if (user == null) {
        error = "Invalid login or password";
      } else if (!store.isAdmin(user)) {
        error = "Only an administrator may trust a service";
      } else {
        store.update("services", id, Store.JSON.createObjectNode().put("trusted", true), user);
        String back = path + (wikiMessage != null ? "?wikiMessage=" + URLEncoder.encode(wikiMessage, StandardCharsets.UTF_8) : "");
        return new AccountsServer.Reply(303, "text/plain", new byte[0], Map.of("Location", back));
      }
    }

    StringBuilder html = new StringBuilder();
    html.append("<h1>Service ").append(esc(service.path("name").asText())).append("</h1>\n");
    if (wikiMessage != null) html.append("<p class=\"message\">").append(wiki(wikiMessage)).append("</p>\n");
    html.append("<p>Id: ").append(esc(id)).append("<br>Home URL: ").append(esc(service.path("homeUrl").asText()))
        .append("<br>Trusted: ").append(service.path("trusted").asBoolean(false) ? "yes" : "no").append("</p>\n");
    if (error != null) html.append("<p class=\"error\">").append(esc(error)).append("</p>\n");
    if (!service.path("trusted").asBoolean(false)) {
      html.append("<form method=\"post\" action=\"").append(esc(URLEncoder.encode(id, StandardCharsets.UTF_8))).append("\">\n");
      if (wikiMessage != null) html.append("<input type=\"hidden\" name=\"wikiMessage\" value=\"").append(esc(wikiMessage)).append("\">\n");
      if (sessionUser != null && store.get("users", sessionUser) != null) {
        html.append("<p>Signed in as ").append(esc(store.get("users", sessionUser).path("login").asText())).append("</p>\n");
      } else {
        html.append(OAuth.LOGIN_FIELDS);
      }
      html.append("<p><button type=\"submit\">Trust service</button></p>\n</form>\n");
    }
    return AccountsServer.Reply.html(200, "Service", html);
  }

  /** The message as HTML: the text escaped, each "[url text]" a link. */
  private static String wiki(String message) {
    StringBuilder out = new StringBuilder();
    Matcher m = LINK.matcher(message);
    int from = 0;
    while (m.find()) {
      out.append(esc(message.substring(from, m.start())))
         .append("<a href=\"").append(esc(m.group(1))).append("\">").append(esc(m.group(2))).append("</a>");
      from = m.end();
    }
    return out.append(esc(message.substring(from))).toString();
  }
}
