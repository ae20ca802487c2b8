/*
 * Stand-in for the accounts server: a small HTTP server on a loopback port (JDK com.sun.net.httpserver)
 * answering what the library and the plug-in call. Its base URL is http://127.0.0.1:<port>/accounts;
 * the REST API is under <base>/api/rest and OAuth2 under <base>/api/rest/oauth2, a service's page
 * (ServicePage) at <base>/services/<id>. Data starts from a seed file and lives in memory.
 *
 *   new AccountsServer(0).start().url()    // in-process, free port, default seed
 *   java stubs.accounts.AccountsServer [--port N] [--seed seed.json]
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class AccountsServer {
  private static final String BASE_PATH = "/accounts";
  private static final String REST = BASE_PATH + "/api/rest/";
  private static final String SEED = "/stubs/accounts/seed.json";
  private static final int DEFAULT_TOP = 100;
  /** The fields of a service that only an administrator may set (a trusted service: on another service than itself). */
  private static final List<String> SERVICE_TRUST = List.of("trusted", "verified", "secret");

  /** An answer: status, content type, body and extra headers. */
  record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
    static Reply json(JsonNode node) {
      return json(200, node, Map.of());
    }

    static Reply json(int status, JsonNode node, Map<String, String> headers) {
      return new Reply(status, "application/json; charset=utf-8", node.toString().getBytes(StandardCharsets.UTF_8), headers);
    }

    static Reply text(String text) {
      return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    /** An HTML page with this title around the body. */
    static Reply html(int status, String title, CharSequence body) {
      String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n" + body + "</body></html>\n";
      return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), Map.of());
    }
  }

  /** Who calls: the user (null for a service's own token), the client service, and whether they may change anything. */
  private record Caller(String user, String client, boolean admin) {}

  private final int port;
  private final Store store;
  private final OAuth oauth;
  private final ServicePage servicePage;
  private HttpServer server;
  private ExecutorService pool;
  private Hub2Hub imports;

  /** A server on the port (0: a free one) with the default seed. */
  public AccountsServer(int port) throws IOException {
    this(port, null);
  }

  /** A server on the port (0: a free one) with the seed file at the path (null: the default seed). */
  public AccountsServer(int port, Path seed) throws IOException {
    this.port = port;
    this.store = new Store(readSeed(seed));
    this.oauth = new OAuth(store);
    this.servicePage = new ServicePage(store, oauth);
  }

  private static JsonNode readSeed(Path seed) throws IOException {
    if (seed != null) return Store.JSON.readTree(Files.readAllBytes(seed));
    try (InputStream in = AccountsServer.class.getResourceAsStream(SEED)) {
      return Store.JSON.readTree(in);
    }
  }

  public AccountsServer start() throws IOException {
    System.setProperty("sun.net.httpserver.nodelay", "true"); // answers are sent at once, not held back by TCP buffering
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    pool = Executors.newFixedThreadPool(8);
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    server.start();
    imports = new Hub2Hub(store, url(), pool);
    return this;
  }

  /** The base URL the library takes, e.g. http://127.0.0.1:8111/accounts. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) throws Exception {
    int port = 0;
    Path seed = null;
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
      else if (args[i].equals("--seed")) seed = Path.of(args[i + 1]);
      else throw new IllegalArgumentException("Usage: AccountsServer [--port N] [--seed seed.json]");
    }
    AccountsServer server = new AccountsServer(port, seed).start();
    System.out.println("Accounts server stand-in: " + server.url());
    System.out.println("  REST: " + server.url() + "/api/rest, OAuth2: " + server.url() + "/api/rest/oauth2");
    Thread.currentThread().join();
  }

  // ---------------------------------------------------------------- HTTP

  private void handle(HttpExchange ex) throws IOException {
    Reply reply;
    try {
      synchronized (store) {
        reply = route(ex);
      }
    } catch (Store.Fail f) {
      ObjectNode error = Store.JSON.createObjectNode();
      error.put("error", f.error);
      error.put("error_code", f.status);
      error.put("error_description", f.getMessage());
      error.put("error_developer_message", f.getMessage());
      if (f.field != null) error.put("error_field", f.field);
      boolean basic = f.status == 401 && f.error.equals("invalid_client");
      reply = Reply.json(f.status, error, basic ? Map.of("WWW-Authenticate", "Basic realm=\"accounts\"") : Map.of());
    } catch (RuntimeException e) {
      e.printStackTrace();
      reply = Reply.json(500, Store.JSON.createObjectNode().put("error", "server_error").put("error_code", 500)
                                  .put("error_description", String.valueOf(e)), Map.of());
    }
    try (ex) {
      ex.getResponseHeaders().set("Content-Type", reply.contentType());
      ex.getResponseHeaders().set("Cache-Control", "no-store");
      reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
      boolean empty = reply.body().length == 0 || ex.getRequestMethod().equals("HEAD");
      ex.sendResponseHeaders(reply.status(), empty ? -1 : reply.body().length);
      if (!empty) ex.getResponseBody().write(reply.body());
    }
  }

  private static Map<String, String> params(String raw, Map<String, String> into) {
    if (raw == null || raw.isEmpty()) return into;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      into.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return into;
  }

  /** A page's parameters: the query's and, for a POST, the form's (a query parameter wins). */
  private static Map<String, String> pageParams(HttpExchange ex) throws IOException {
    Map<String, String> p = params(ex.getRequestURI().getRawQuery(), new HashMap<>());
    return ex.getRequestMethod().equals("POST") ? params(form(ex), p) : p;
  }

  private static String form(HttpExchange ex) throws IOException {
    return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static JsonNode body(HttpExchange ex) throws IOException {
    byte[] bytes = ex.getRequestBody().readAllBytes();
    if (bytes.length == 0) return Store.JSON.createObjectNode();
    try {
      return Store.JSON.readTree(bytes);
    } catch (IOException e) {
      throw new Store.Fail(400, "Bad Request", "The body is not JSON: " + e.getMessage());
    }
  }

  private Reply route(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getRawPath();
    String method = ex.getRequestMethod();
    if (path.startsWith(BASE_PATH + "/services/")) {
      String id = URLDecoder.decode(path.substring((BASE_PATH + "/services/").length()), StandardCharsets.UTF_8);
      return servicePage.answer(path, id, pageParams(ex), method.equals("POST"), cookie(ex, OAuth.SESSION_COOKIE));
    }
    if (!path.startsWith(REST)) throw new Store.Fail(404, "Not Found", "Nothing at " + path);
    List<String> seg = new ArrayList<>();
    for (String s : path.substring(REST.length()).split("/")) {
      if (!s.isEmpty()) seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
    }
    Map<String, String> query = params(ex.getRequestURI().getRawQuery(), new HashMap<>());
    String authorization = ex.getRequestHeaders().getFirst("Authorization");
    if (seg.isEmpty()) throw new Store.Fail(404, "Not Found", "Nothing at " + path);

    if (seg.get(0).equals("oauth2")) {
      String what = String.join("/", seg.subList(1, seg.size()));
      switch (method + " " + what) {
        case "GET target":
          return Reply.text(store.self);
        case "GET key":
          return Reply.text(oauth.publicKey());
        case "POST token":
          return Reply.json(oauth.token(params(form(ex), new HashMap<>()), authorization));
        case "GET token/info":
          return Reply.json(oauth.tokenInfo(authorization));
        case "GET auth":
        case "POST auth":
          return oauth.auth(pageParams(ex), method.equals("POST"), cookie(ex, OAuth.SESSION_COOKIE));
        default:
          throw new Store.Fail(404, "Not Found", "No OAuth2 endpoint " + method + " " + what);
      }
    }

    Caller caller = caller(authorization);
    boolean register = method.equals("POST") && seg.equals(List.of("services")); // a new service, which anyone may register
    if (caller == null) {
      // only a service registers itself without a token, on behalf of the guest
      if (!register) throw new Store.Fail(401, "invalid_token", "Authorization is required");
      if (!store.active(store.guest)) throw new Store.Fail(403, "Forbidden", "Guest is banned, a service cannot register anonymously");
    } else if (caller.user == null && !caller.admin) {
      // an untrusted service sees and changes only itself
      boolean own = seg.get(0).equals("services") && seg.size() >= 2 && (seg.get(1).equals(caller.client) || seg.get(1).equals("me"));
      if (!own && !register) throw new Store.Fail(403, "Forbidden", "Service " + caller.client + " is not trusted");
    } else if (!method.equals("GET") && !caller.admin && !register && !ownTokens(caller, seg)) {
      throw new Store.Fail(403, "Forbidden", "Only an administrator may change " + String.join("/", seg));
    }
    String author = caller == null ? store.guest : caller.user != null ? caller.user : caller.client;

    if (seg.get(0).equals("import") && seg.size() == 2 && method.equals("POST")) {
      if (seg.get(1).equals("users")) return Reply.json(importUsers(body(ex), author));
      if (seg.get(1).equals("groups")) return Reply.json(importGroups(body(ex), author));
    }
    if (seg.get(0).equals("imports")) {
      if (seg.size() == 1 && method.equals("GET")) return Reply.json(page("imports", imports.all(), query));
      if (seg.size() == 3 && seg.get(2).equals("conflicts") && method.equals("GET")) {
        return Reply.json(page("conflicts", imports.conflicts(seg.get(1)), query));
      }
      return Reply.json(imports.call(method, seg, query, body(ex), author));
    }
    if (seg.equals(List.of("dashboards", "import")) && method.equals("POST")) return Reply.json(importDashboards(body(ex)));
    String key = seg.get(0);
    String coll = Store.OLD_NAMES.getOrDefault(key, key);
    if (!Store.TOP.contains(coll)) throw new Store.Fail(404, "Not Found", "No collection " + key);

    if (seg.size() == 1) {
      if (method.equals("GET")) return Reply.json(page(key, all(coll, query), query));
      if (method.equals("POST")) {
        JsonNode body = body(ex);
        if (coll.equals("services")) return Reply.json(createService(body, caller, author));
        return Reply.json(store.render(coll, store.create(coll, body, author), true));
      }
    } else if (seg.size() == 2 && method.equals("GET") && seg.get(1).equals("forest") && coll.equals("usergroups")) {
      ArrayNode forest = Store.JSON.createArrayNode();
      for (ObjectNode g : store.coll(coll).values()) {
        if (!g.hasNonNull("parent") && !g.get("id").asText().equals(store.rootGroup)) forest.add(store.render(coll, g, true));
      }
      return Reply.json(forest);
    } else if (seg.size() == 2 && method.equals("POST") && seg.get(1).equals("merge") && (coll.equals("users") || coll.equals("usergroups"))) {
      return Reply.json(store.render(coll, store.merge(coll, body(ex), query, author), true));
    } else if (seg.size() == 2) {
      String id = special(coll, seg.get(1), caller);
      boolean ownService = coll.equals("services") && caller != null && caller.user == null && id.equals(caller.client);
      switch (method) {
        case "GET":
          ObjectNode e = store.getOr404(coll, id);
          ObjectNode out = store.render(coll, e, true);
          if (ownService || coll.equals("services") && caller != null && caller.admin) out.set("secret", e.get("secret"));
          return Reply.json(out);
        case "POST":
          JsonNode body = body(ex);
          if (coll.equals("services") && (!caller.admin || ownService) && body instanceof ObjectNode o) o.remove(SERVICE_TRUST);
          return Reply.json(store.render(coll, store.update(coll, id, body, author), true));
        case "DELETE":
          return Reply.json(store.render(coll, store.delete(coll, id, author), false));
        default:
      }
    } else if (seg.size() == 3 && seg.get(1).equals("byname") && method.equals("GET")) {
      ObjectNode e = store.byName(coll, seg.get(2));
      if (e == null) throw new Store.Fail(404, "Not Found", "No " + coll + " entity named " + seg.get(2));
      return Reply.json(store.render(coll, e, true));
    } else if (seg.size() <= 4) {
      String id = special(coll, seg.get(1), caller);
      String sub = seg.get(2);
      Store.Rel rel = Store.rel(coll, sub);
      if (rel != null && !sub.equals(rel.sub())) rel = null;
      if (seg.size() == 3 && method.equals("GET")) return Reply.json(page(sub, subList(coll, id, sub, rel), query));
      if (seg.size() == 3 && method.equals("POST") && rel != null) return Reply.json(addToSub(coll, id, rel, body(ex), author));
      if (seg.size() == 4 && method.equals("GET")) {
        for (ObjectNode e : subList(coll, id, sub, rel)) if (seg.get(3).equals(e.path("id").asText())) return Reply.json(e);
        throw new Store.Fail(404, "Not Found", "No " + sub + " " + seg.get(3) + " in " + id);
      }
      if (seg.size() == 4 && method.equals("DELETE") && rel != null) {
        ObjectNode child = store.getOr404(rel.target(), seg.get(3));
        ObjectNode before = store.render(rel.target(), child, false);
        store.unlink(rel, id, seg.get(3), author);
        return Reply.json(before);
      }
    }
    throw new Store.Fail(404, "Not Found", "No endpoint " + method + " " + String.join("/", seg));
  }

  private static String cookie(HttpExchange ex, String name) {
    for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
      for (String c : header.split(";")) {
        String[] kv = c.trim().split("=", 2);
        if (kv.length == 2 && kv[0].equals(name)) return kv[1];
      }
    }
    return null;
  }

  /** The caller by the Authorization header: null without one, 401 for a token that is not valid. */
  private Caller caller(String authorization) {
    if (authorization == null || authorization.isBlank()) return null;
    if (!authorization.startsWith("Bearer ")) throw new Store.Fail(401, "invalid_request", "Authorization header is not Bearer");
    OAuth.Claims claims = oauth.bearer(authorization.substring(7).trim());
    String user = claims.user();
    String client = claims.client();
    if (store.get("services", client) == null) throw new Store.Fail(401, "invalid_client", "Token client part is invalid");
    if (user != null && !store.active(user)) throw OAuth.invalidToken("User who owned the access token was deleted or banned");
    boolean admin = user != null ? store.isAdmin(user) : store.get("services", client).path("trusted").asBoolean(false);
    return new Caller(user, client, admin);
  }

  /** What a user who is not an administrator may change besides registering a service: the user's own tokens and keys. */
  private static boolean ownTokens(Caller caller, List<String> seg) {
    return seg.get(0).equals("users") && seg.size() >= 3 && (seg.get(1).equals(caller.user) || seg.get(1).equals("me"))
           && List.of("permanenttokens", "sshpublickeys", "refreshtokens", "approvedscopes").contains(seg.get(2));
  }

  /** The id behind a path segment: me, guest, root, global, or the id itself. */
  private String special(String coll, String segment, Caller caller) {
    switch (coll + "/" + segment) {
      case "users/me":
        if (caller == null || caller.user == null) throw new Store.Fail(404, "Not Found", "The token has no user");
        return caller.user;
      case "users/guest":
        return store.guest;
      case "services/me":
        return caller == null ? store.self : caller.client;
      case "usergroups/root":
        return store.rootGroup;
      case "projects/global":
        return store.globalProject;
      default:
        return segment;
    }
  }

  // ---------------------------------------------------------------- lists

  private List<ObjectNode> all(String coll, Map<String, String> query) {
    List<ObjectNode> out = new ArrayList<>();
    for (ObjectNode e : store.coll(coll).values()) {
      if (coll.equals("projects") && e.path("archived").asBoolean(false) && !"true".equals(query.get("archived"))) continue;
      out.add(store.render(coll, e, true));
    }
    return out;
  }

  private List<ObjectNode> subList(String coll, String id, String sub, Store.Rel rel) {
    ObjectNode parent = store.render(coll, store.getOr404(coll, id), true);
    String field = rel != null ? rel.field() : null;
    for (var it = parent.fieldNames(); field == null && it.hasNext(); ) {
      String name = it.next();
      if (name.equalsIgnoreCase(sub) && parent.get(name).isArray()) field = name;
    }
    if (field == null) throw new Store.Fail(404, "Not Found", "No " + sub + " in " + coll);
    List<ObjectNode> out = new ArrayList<>();
    parent.path(field).forEach(n -> out.add((ObjectNode) n));
    return out;
  }

  /** A page: query, order, then $skip and $top ($top -1: all), with the total and a next link while more follow. */
  private static ObjectNode page(String key, List<ObjectNode> items, Map<String, String> query) {
    List<ObjectNode> list = new ArrayList<>(items);
    if (query.get("query") != null && !query.get("query").isBlank()) {
      Predicate<JsonNode> p;
      try {
        p = Query.parse(query.get("query"));
      } catch (IllegalArgumentException e) {
        throw new Store.Fail(400, "Bad Request", "Cannot parse the query: " + e.getMessage(), "query");
      }
      list.removeIf(p.negate());
    }
    if (query.get("orderBy") != null && !query.get("orderBy").isBlank()) {
      Comparator<ObjectNode> order = null;
      for (String part : query.get("orderBy").split(",")) {
        String[] words = part.trim().split("\\s+");
        if (words[0].isEmpty()) continue;
        Comparator<ObjectNode> c = Comparator.comparing((ObjectNode n) -> n.path(words[0]), AccountsServer::compare);
        if (words.length > 1 && words[1].equalsIgnoreCase("desc")) c = c.reversed();
        order = order == null ? c : order.thenComparing(c);
      }
      if (order != null) list.sort(order);
    }
    int skip = number(query, "$skip", 0);
    int top = number(query, "$top", DEFAULT_TOP);
    int total = list.size();
    int from = Math.min(Math.max(skip, 0), total);
    int to = top < 0 ? total : Math.min(total, from + top);
    ObjectNode page = Store.JSON.createObjectNode();
    page.put("skip", from);
    page.put("top", top);
    page.put("total", total);
    if (to < total) page.put("next", "?$skip=" + to + "&$top=" + top);
    ArrayNode array = page.putArray(key);
    list.subList(from, to).forEach(array::add);
    return page;
  }

  private static int number(Map<String, String> query, String name, int otherwise) {
    try {
      return query.get(name) == null ? otherwise : Integer.parseInt(query.get(name).trim());
    } catch (NumberFormatException e) {
      throw new Store.Fail(400, "Bad Request", name + " is not a number", name);
    }
  }

  private static int compare(JsonNode a, JsonNode b) {
    String x = a.isValueNode() ? a.asText() : a.path("name").asText();
    String y = b.isValueNode() ? b.asText() : b.path("name").asText();
    try {
      return Long.compare(Long.parseLong(x), Long.parseLong(y));
    } catch (NumberFormatException e) {
      return x.compareToIgnoreCase(y);
    }
  }

  // ---------------------------------------------------------------- writes with extra rules

  /** A new service: untrusted with a new secret unless an administrator registers it; the answer shows the secret. */
  private ObjectNode createService(JsonNode body, Caller caller, String author) {
    boolean admin = caller != null && caller.admin;
    if (body instanceof ObjectNode o && !admin) o.remove(SERVICE_TRUST);
    ObjectNode e = store.create("services", body, author);
    if (!e.hasNonNull("secret")) e.put("secret", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    if (!e.has("trusted")) e.put("trusted", false);
    ObjectNode out = store.render("services", e, true);
    out.set("secret", e.get("secret"));
    return out;
  }

  /** Links an existing target by id or creates a new one; a new permanent token gets its text, shown once. */
  private ObjectNode addToSub(String coll, String id, Store.Rel rel, JsonNode body, String author) {
    store.getOr404(coll, id);
    String childId = body.path("id").asText(null);
    ObjectNode child;
    if (childId != null && store.get(rel.target(), childId) != null) {
      store.link(rel, id, childId, author);
      child = store.get(rel.target(), childId);
    } else {
      child = store.addChild(rel, id, body, author);
    }
    ObjectNode out = store.render(rel.target(), child, false);
    if (rel.target().equals("permanenttokens") && !child.has("token")) {
      String token = "perm:" + base64(store.get("users", id).path("login").asText()) + "." + base64(child.path("name").asText("token"))
                     + "." + UUID.randomUUID().toString().replace("-", "");
      child.put("token", token);
      out.put("token", token);
    }
    return out;
  }

  private static String base64(String s) {
    return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }

  // ---------------------------------------------------------------- bulk import

  /** Imports one entry of a bundle (a copy the import may change) and answers the message of its report item. */
  private interface EntryImport {
    ObjectNode apply(ObjectNode entry, ObjectNode item);
  }

  /** One report item per entry, in order: the entity's id (once saved) and the message, or the error that stopped the entry. */
  private static ObjectNode importEach(JsonNode entries, EntryImport entryImport) {
    ObjectNode report = Store.JSON.createObjectNode();
    ArrayNode items = report.putArray("items");
    for (JsonNode entry : entries) {
      ObjectNode item = items.addObject().putNull("id");
      try {
        item.set("message", entryImport.apply(entry.deepCopy(), item));
      } catch (Store.Fail f) {
        item.set("message", message(f.getMessage(), "error"));
      }
    }
    return report;
  }

  private static ObjectNode message(String value, String type) {
    return Store.JSON.createObjectNode().put("value", value).put("type", type);
  }

  /** Creates an entity from the body unless one was found, which the body updates; puts its id into the report item and answers it. */
  private String save(String coll, ObjectNode found, JsonNode body, String author, ObjectNode item) {
    String id = found != null ? found.get("id").asText() : store.create(coll, body, author).get("id").asText();
    item.put("id", id);
    if (found != null) store.update(coll, id, body, author);
    return id;
  }

  /** Creates or updates each user of the bundle (found by id, else by login) with its details; one report item per user, in order. */
  private ObjectNode importUsers(JsonNode bundle, String author) {
    return importEach(bundle.path("users"), (body, item) -> {
      JsonNode details = body.remove("details");
      ObjectNode user = store.get("users", body.path("id").asText(null));
      if (user == null && body.hasNonNull("login")) user = store.userByLogin(body.get("login").asText());
      String id = save("users", user, body, author, item);
      Store.Rel rel = Store.rel("users", "details");
      for (JsonNode d : details == null ? Store.JSON.createArrayNode() : details) {
        ObjectNode same = null;
        for (ObjectNode existing : store.children(rel, id)) {
          if (existing.path("type").equals(d.path("type")) && existing.path("authModule").path("id").equals(d.path("authModule").path("id"))) {
            same = existing;
          }
        }
        if (same != null) store.update("userdetails", same.get("id").asText(), d, author);
        else store.addChild(rel, id, d, author);
      }
      return message("User " + store.get("users", id).path("login").asText() + " " + (user != null ? "updated" : "created"), "info");
    });
  }

  /** Creates or updates each group (found by id, else by name), then adds its users and places its subgroups under it. */
  private ObjectNode importGroups(JsonNode bundle, String author) {
    return importEach(bundle.path("groups"), (body, item) -> {
      JsonNode users = body.hasNonNull("ownUsers") ? body.get("ownUsers") : body.path("users");
      JsonNode subgroups = body.path("subgroups");
      body.remove(List.of("users", "ownUsers", "subgroups"));
      ObjectNode group = store.get("usergroups", body.path("id").asText(null));
      if (group == null && body.hasNonNull("name")) group = store.byName("usergroups", body.get("name").asText());
      String id = save("usergroups", group, body, author, item);
      List<String> unknown = new ArrayList<>();
      for (String uid : Store.ids(users)) {
        if (store.get("users", uid) == null) unknown.add(uid);
        else store.link(Store.rel("usergroups", "ownUsers"), id, uid, author);
      }
      for (String sid : Store.ids(subgroups)) {
        if (store.get("usergroups", sid) == null || sid.equals(id)) unknown.add(sid);
        else store.link(Store.rel("usergroups", "subgroups"), id, sid, author);
      }
      String text = "Group " + store.get("usergroups", id).path("name").asText() + " " + (group != null ? "updated" : "created");
      return unknown.isEmpty() ? message(text, "info") : message(text + "; unknown members skipped: " + String.join(", ", unknown), "warning");
    });
  }

  /**
   * Stores each dashboard (created or updated by its id) whose owner, permission holders and users
   * exist and whose data is JSON; for any other an error event at the path of what is wrong, and the
   * entities it misses. Succeeds when no dashboard failed.
   */
  private ObjectNode importDashboards(JsonNode list) {
    ObjectNode result = Store.JSON.createObjectNode().put("success", true);
    ArrayNode events = result.putArray("events");
    ArrayNode missing = result.putArray("missing");
    int i = 0;
    for (JsonNode d : list.path("items")) {
      String path = "items[" + i++ + "]";
      List<String[]> refs = new ArrayList<>(); // entity type, id, path
      refs.add(new String[]{"user", d.path("owner").asText(null), path + ".owner"});
      int j = 0;
      for (JsonNode p : d.path("permissions")) {
        String type = p.path("type").asText().toLowerCase().contains("group") ? "userGroup" : "user";
        refs.add(new String[]{type, p.path("principal").asText(null), path + ".permissions[" + j++ + "].principal"});
      }
      j = 0;
      for (JsonNode u : d.path("userDashboards")) refs.add(new String[]{"user", u.path("user").asText(null), path + ".userDashboards[" + j++ + "].user"});
      int errors = events.size();
      for (String[] ref : refs) {
        if (store.get(ref[0].equals("user") ? "users" : "usergroups", ref[1]) != null) continue;
        events.addObject().put("message", "No " + ref[0] + " " + ref[1]).put("path", ref[2]).put("severity", "error");
        missing.addObject().put("entityType", ref[0]).put("entityId", ref[1]);
      }
      JsonNode data;
      try {
        data = Store.JSON.readTree(d.path("json").asText(""));
      } catch (IOException e) {
        data = null;
      }
      if (data == null || data.isMissingNode()) {
        events.addObject().put("message", "The dashboard data is not JSON").put("path", path + ".json").put("severity", "error");
      }
      if (events.size() > errors) {
        result.put("success", false);
        continue;
      }
      String id = d.hasNonNull("id") ? d.get("id").asText() : Store.newId();
      String action = store.coll("dashboards").containsKey(id) ? "updated" : "created";
      store.coll("dashboards").put(id, ((ObjectNode) d.deepCopy()).put("id", id));
      events.addObject().put("message", "Dashboard " + d.path("name").asText(id) + " " + action).put("path", path).put("severity", "info");
    }
    return result;
  }
}
