/*
 * Stand-in for the accounts server: its import from another accounts server (REST root "imports").
 * POST imports?remoteUrl&adminConsoleUrl with the body {"clientId": ..., "clientSecret": ...} (a
 * trusted service of the other server) records the import and reads the other server over HTTP in
 * the background: its auth modules, roles, projects, users, groups and services. A remote entity
 * with an id known here is the same entity; one whose natural key (login, name or role key) is
 * taken here by another entity is a conflict, resolved with a resolution "merge" (use the local
 * entity), "import" (a new entity, with the property overrides) or "skip". When no conflict is left,
 * POST imports/{id}/merge creates the new entities and the group memberships. Callers other than
 * the reader synchronise on the store.
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

final class Hub2Hub {
  /** What is read, in the order it is merged: what others point at comes first. */
  private static final List<String> KINDS = List.of("authmodules", "roles", "projects", "users", "usergroups", "services");
  private static final Map<String, String> NATURAL_KEY =
      Map.of("authmodules", "name", "roles", "key", "projects", "name", "users", "login", "usergroups", "name", "services", "name");
  /** The conflict type and the counter name of each kind. */
  private static final Map<String, String> TYPE =
      Map.of("authmodules", "authModule", "roles", "role", "projects", "project", "users", "user", "usergroups", "group", "services", "service");
  private static final Map<String, String> COUNTER =
      Map.of("authmodules", "authModules", "roles", "roles", "projects", "projects", "users", "users", "usergroups", "groups", "services", "services");

  private static final class Import {
    final String id = Store.newId();
    String remoteUrl;
    String adminConsoleUrl;
    String failure;
    boolean read;
    boolean merged;
    int kindsRead;
    final Map<String, List<ObjectNode>> remote = new LinkedHashMap<>();
    /** Remote ids that were known here when the other server was read: the same entities. */
    final Set<String> known = new HashSet<>();
    final Map<String, ObjectNode> conflicts = new LinkedHashMap<>();
  }

  private final Store store;
  private final String localUrl;
  private final Executor background;
  private final Map<String, Import> imports = new LinkedHashMap<>();

  Hub2Hub(Store store, String localUrl, Executor background) {
    this.store = store;
    this.localUrl = localUrl;
    this.background = background;
  }

  List<ObjectNode> all() {
    List<ObjectNode> out = new ArrayList<>();
    for (Import imp : imports.values()) out.add(render(imp));
    return out;
  }

  List<ObjectNode> conflicts(String importId) {
    return new ArrayList<>(get(importId).conflicts.values());
  }

  /** The single-import endpoints below imports: seg is the path from "imports" on. */
  JsonNode call(String method, List<String> seg, Map<String, String> query, JsonNode body, String author) {
    if (seg.size() == 1 && method.equals("POST")) return create(query.get("remoteUrl"), query.get("adminConsoleUrl"), body);
    Import imp = seg.size() > 1 ? get(seg.get(1)) : null;
    String what = method + " " + String.join("/", seg.subList(Math.min(2, seg.size()), seg.size()));
    if (imp != null && seg.size() == 2 && method.equals("GET")) return render(imp);
    if (imp != null && seg.size() == 2 && method.equals("DELETE")) return render(imports.remove(imp.id));
    if (imp != null && what.equals("GET counters")) return counters(imp);
    if (imp != null && what.equals("POST merge")) return merge(imp, author);
    if (imp != null && seg.size() >= 4 && seg.get(2).equals("conflicts")) {
      ObjectNode conflict = imp.conflicts.get(seg.get(3));
      if (conflict == null) throw new Store.Fail(404, "Not Found", "No conflict " + seg.get(3) + " in import " + imp.id);
      if (seg.size() == 4 && method.equals("GET")) return conflict;
      if (seg.size() == 5 && seg.get(4).equals("update") && method.equals("POST")) return resolve(conflict, body);
    }
    throw new Store.Fail(404, "Not Found", "No endpoint " + method + " " + String.join("/", seg));
  }

  private Import get(String id) {
    Import imp = imports.get(id);
    if (imp == null) throw new Store.Fail(404, "Not Found", "No import with id " + id);
    return imp;
  }

  private ObjectNode create(String remoteUrl, String adminConsoleUrl, JsonNode credentials) {
    if (remoteUrl == null || remoteUrl.isBlank()) throw new Store.Fail(400, "Bad Request", "The remoteUrl of the other server is required", "remoteUrl");
    Import imp = new Import();
    imp.remoteUrl = remoteUrl.replaceAll("/+$", "");
    imp.adminConsoleUrl = adminConsoleUrl;
    imports.put(imp.id, imp);
    String clientId = credentials.path("clientId").asText();
    String secret = credentials.path("clientSecret").asText();
    background.execute(() -> read(imp, clientId, secret));
    return render(imp);
  }

  // ---------------------------------------------------------------- reading the other server

  /** Runs without the store's lock: gets a token of the service, then every kind, then finds the conflicts. */
  private void read(Import imp, String clientId, String secret) {
    try {
      HttpClient http = HttpClient.newHttpClient();
      String rest = imp.remoteUrl + "/api/rest/";
      String basic = Base64.getEncoder().encodeToString((clientId + ":" + secret).getBytes(StandardCharsets.UTF_8));
      JsonNode token = send(http, HttpRequest.newBuilder(URI.create(rest + "oauth2/token"))
          .header("Authorization", "Basic " + basic).header("Content-Type", "application/x-www-form-urlencoded")
          .POST(HttpRequest.BodyPublishers.ofString("grant_type=client_credentials")));
      String bearer = "Bearer " + token.path("access_token").asText();
      for (String kind : KINDS) {
        JsonNode page = send(http, HttpRequest.newBuilder(URI.create(rest + kind + "?$top=-1")).header("Authorization", bearer).GET());
        List<ObjectNode> items = new ArrayList<>();
        page.path(kind).forEach(n -> items.add((ObjectNode) n));
        synchronized (store) {
          imp.remote.put(kind, items);
          imp.kindsRead++;
        }
      }
      synchronized (store) {
        findConflicts(imp);
        imp.read = true;
      }
    } catch (Exception e) {
      synchronized (store) {
        imp.failure = "Reading " + imp.remoteUrl + " failed: " + e.getMessage();
      }
    }
  }

  private static JsonNode send(HttpClient http, HttpRequest.Builder request) throws Exception {
    HttpResponse<String> response = http.send(request.header("Accept", "application/json").build(), HttpResponse.BodyHandlers.ofString());
    JsonNode json = Store.JSON.readTree(response.body());
    if (response.statusCode() != 200) {
      throw new IllegalStateException(response.request().uri() + " answered " + response.statusCode() + " " + json.path("error_description").asText());
    }
    return json;
  }

  /** A remote entity whose id is not known here but whose natural key is taken here. */
  private void findConflicts(Import imp) {
    for (String kind : KINDS) {
      String key = NATURAL_KEY.get(kind);
      for (ObjectNode remote : imp.remote.get(kind)) {
        String value = remote.path(key).asText("");
        String rid = remote.path("id").asText();
        if (store.get(kind, rid) != null) imp.known.add(rid);
        if (imp.known.contains(rid) || value.isEmpty()) continue;
        for (ObjectNode local : store.coll(kind).values()) {
          if (!value.equalsIgnoreCase(local.path(key).asText())) continue;
          ObjectNode conflict = Store.JSON.createObjectNode();
          conflict.put("id", Store.newId());
          conflict.put("type", TYPE.get(kind));
          ObjectNode localInfo = info(store.render(kind, local, false));
          ObjectNode remoteInfo = info(remote);
          conflict.set("local", localInfo);
          conflict.set("remote", remoteInfo);
          ObjectNode matches = conflict.putObject("matches");
          remoteInfo.fields().forEachRemaining(f -> {
            if (!f.getKey().equals("id") && f.getValue().equals(localInfo.get(f.getKey()))) matches.set(f.getKey(), f.getValue());
          });
          imp.conflicts.put(conflict.get("id").asText(), conflict);
          break;
        }
      }
    }
  }

  /** What a conflict shows of an entity (InfoJSON). */
  private static ObjectNode info(JsonNode e) {
    ObjectNode info = Store.JSON.createObjectNode();
    for (String field : new String[]{"id", "name", "login", "key"}) {
      if (e.hasNonNull(field)) info.set(field, e.get(field));
    }
    if (e.hasNonNull("homeUrl")) info.set("url", e.get("homeUrl"));
    if (e.path("profile").path("email").hasNonNull("email")) info.set("email", e.get("profile").get("email").get("email"));
    if (e.path("profile").path("jabber").hasNonNull("jabber")) info.set("jabber", e.get("profile").get("jabber").get("jabber"));
    if (e.hasNonNull("banned")) info.set("banned", e.get("banned"));
    return info;
  }

  /** The entity fields an InfoJSON override sets. */
  private static void override(ObjectNode e, JsonNode overrides) {
    for (JsonNode info : overrides) {
      for (String field : new String[]{"name", "login", "key", "banned"}) {
        if (info.hasNonNull(field)) e.set(field, info.get(field));
      }
      if (info.hasNonNull("url")) e.set("homeUrl", info.get("url"));
      for (String field : new String[]{"email", "jabber"}) {
        if (!info.hasNonNull(field)) continue;
        ObjectNode profile = e.get("profile") instanceof ObjectNode p ? p : e.putObject("profile");
        ObjectNode value = profile.get(field) instanceof ObjectNode v ? v : profile.putObject(field);
        value.set(field, info.get(field));
      }
    }
  }

  private ObjectNode resolve(ObjectNode conflict, JsonNode resolution) {
    String type = resolution.path("type").asText();
    if (!List.of("merge", "import", "skip").contains(type)) {
      throw new Store.Fail(400, "Bad Request", "A resolution type is one of merge, import, skip; not " + type, "type");
    }
    conflict.set("resolution", resolution.deepCopy());
    return conflict;
  }

  private static String resolution(ObjectNode conflict) {
    return conflict == null ? "import" : conflict.path("resolution").path("type").asText(null);
  }

  private static ObjectNode conflictOf(Import imp, String kind, String remoteId) {
    for (ObjectNode c : imp.conflicts.values()) {
      if (c.path("type").asText().equals(TYPE.get(kind)) && c.path("remote").path("id").asText().equals(remoteId)) return c;
    }
    return null;
  }

  // ---------------------------------------------------------------- answers

  private ObjectNode render(Import imp) {
    ObjectNode out = Store.JSON.createObjectNode();
    out.put("id", imp.id);
    if (imp.adminConsoleUrl != null) out.put("adminConsoleUrl", imp.adminConsoleUrl);
    out.put("remoteUrl", imp.remoteUrl);
    out.put("localUrl", localUrl);
    ObjectNode phase = out.putObject("phase");
    long resolved = imp.conflicts.values().stream().filter(c -> c.hasNonNull("resolution")).count();
    if (imp.failure != null) {
      phase.put("name", "failed").put("progress", 100).put("message", imp.failure);
    } else if (!imp.read) {
      phase.put("name", "reading").put("progress", imp.kindsRead * 100 / (KINDS.size() + 1))
           .put("message", "Reading " + imp.remoteUrl);
    } else if (imp.merged) {
      phase.put("name", "merged").put("progress", 100).put("message", "Merged " + counters(imp));
    } else if (resolved < imp.conflicts.size()) {
      phase.put("name", "conflicts").put("progress", (int) (resolved * 100 / imp.conflicts.size()))
           .put("message", resolved + " of " + imp.conflicts.size() + " conflicts resolved");
    } else {
      phase.put("name", "ready").put("progress", 100).put("message", "Ready to merge " + counters(imp));
    }
    ArrayNode conflicts = out.putArray("conflicts");
    imp.conflicts.values().forEach(conflicts::add);
    return out;
  }

  /** How many entities of each kind the merge creates (has created, once merged). */
  private ObjectNode counters(Import imp) {
    ObjectNode out = Store.JSON.createObjectNode();
    for (String kind : KINDS) {
      int count = 0;
      for (ObjectNode remote : imp.remote.getOrDefault(kind, List.of())) {
        String id = remote.path("id").asText();
        if (!imp.known.contains(id) && "import".equals(resolution(conflictOf(imp, kind, id)))) count++;
      }
      out.put(COUNTER.get(kind), count);
    }
    return out;
  }

  // ---------------------------------------------------------------- merging

  private ObjectNode merge(Import imp, String author) {
    String phase = render(imp).path("phase").path("name").asText();
    if (!phase.equals("ready")) throw new Store.Fail(409, "Conflict", "The import is " + phase + ", not ready to merge");
    Map<String, String> ids = new HashMap<>(); // remote id -> local id
    Set<String> created = new HashSet<>();
    try {
      for (String kind : KINDS) {
        for (ObjectNode remote : imp.remote.get(kind)) {
          String rid = remote.path("id").asText();
          ObjectNode conflict = conflictOf(imp, kind, rid);
          String resolution = resolution(conflict);
          JsonNode overrides = conflict == null ? Store.JSON.createArrayNode() : conflict.path("resolution").path("propertyOverrides");
          if (imp.known.contains(rid)) {
            ids.put(rid, rid);
          } else if (resolution.equals("merge")) {
            String lid = conflict.path("local").path("id").asText();
            ObjectNode change = Store.JSON.createObjectNode();
            override(change, overrides);
            if (!change.isEmpty()) store.update(kind, lid, change, author);
            ids.put(rid, lid);
          } else if (resolution.equals("import")) {
            ObjectNode body = plain(remote);
            override(body, overrides);
            String lid = store.create(kind, body, author).get("id").asText();
            ids.put(rid, lid);
            created.add(lid);
          }
        }
      }
      // the other server's memberships of what is here now; a new group goes under its parent (none: under the all-users group)
      for (ObjectNode group : imp.remote.get("usergroups")) {
        String gid = ids.get(group.path("id").asText());
        if (gid == null) continue;
        for (String uid : Store.ids(group.path("ownUsers"))) {
          if (ids.containsKey(uid)) store.link(Store.rel("usergroups", "ownUsers"), gid, ids.get(uid), author);
        }
        String parent = ids.get(group.path("parent").path("id").asText());
        if (created.contains(gid) && parent != null && !parent.equals(store.rootGroup)) store.link(Store.rel("usergroups", "subgroups"), parent, gid, author);
      }
    } catch (Store.Fail f) {
      imp.failure = "Merge stopped: " + f.getMessage();
      throw f;
    }
    imp.merged = true;
    return render(imp);
  }

  /** The remote entity's own values (its id kept where free here), without its references to other entities. */
  private static ObjectNode plain(ObjectNode remote) {
    ObjectNode body = remote.deepCopy();
    List<String> refs = new ArrayList<>();
    body.fields().forEachRemaining(f -> {
      JsonNode v = f.getValue();
      if (v.has("id") || v.isArray() && v.size() > 0 && v.get(0).has("id")) refs.add(f.getKey());
    });
    body.remove(refs);
    return body;
  }
}
