/*
 * Stand-in for the accounts server: its in-memory data. Every entity is a JSON object keyed by id in
 * its collection; links are {"id": ...} references, stored on one side and computed on the other
 * (a group stores its own users, a user's groups are computed). Every change is recorded as an
 * event, as the library's DAO reads them for its delta sync. Callers synchronise on the store.
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import static java.util.Map.entry;

final class Store {
  static final ObjectMapper JSON = new ObjectMapper();

  /** An answer other than success: HTTP status, the error code and description of the error JSON. */
  static final class Fail extends RuntimeException {
    final int status;
    final String error;
    final String field;

    Fail(int status, String error, String description, String field) {
      super(description);
      this.status = status;
      this.error = error;
      this.field = field;
    }

    Fail(int status, String error, String description) {
      this(status, error, description, null);
    }
  }

  /**
   * A link between a collection and a target collection, served as the field {@code field} and as
   * the sub-collection {@code sub}. {@code back} names the target's field that points at the parent;
   * null means the parent holds the references itself in {@code field}. Owned targets are deleted
   * with the link.
   */
  record Rel(String coll, String field, String sub, String target, String back, boolean owned) {}

  static final List<Rel> RELS = List.of(
      new Rel("users", "groups", "groups", "usergroups", "ownUsers", false),
      new Rel("users", "projectRoles", "projectroles", "projectroles", "owner", true),
      new Rel("users", "details", "userdetails", "userdetails", "user", true),
      new Rel("users", "licenses", "licenses", "settings", "users", false),
      new Rel("users", "refreshTokens", "refreshtokens", "refreshtokens", "user", true),
      new Rel("users", "permanentTokens", "permanenttokens", "permanenttokens", "user", true),
      new Rel("users", "approvedScopes", "approvedscopes", "approvedscopes", "user", true),
      new Rel("users", "sshPublicKeys", "sshpublickeys", "sshpublickeys", "user", true),
      new Rel("usergroups", "ownUsers", "users", "users", null, false),
      new Rel("usergroups", "subgroups", "subgroups", "usergroups", "parent", false),
      new Rel("usergroups", "projectRoles", "projectroles", "projectroles", "owner", true),
      new Rel("services", "projectRoles", "projectroles", "projectroles", "owner", true),
      new Rel("services", "resources", "resources", "resources", "service", true),
      new Rel("services", "permissions", "permissions", "permissions", "service", true),
      new Rel("services", "defaultRoles", "defaultroles", "roles", null, false),
      new Rel("services", "headerVisibleGroups", "headervisiblegroups", "usergroups", null, false),
      new Rel("projects", "resources", "resources", "resources", "project", true),
      new Rel("projects", "projectRoles", "projectroles", "projectroles", "project", true),
      new Rel("roles", "permissions", "permissions", "permissions", null, false),
      new Rel("authmodules", "autoJoinGroups", "autojoingroups", "usergroups", null, false),
      new Rel("settings", "users", "users", "users", null, false),
      new Rel("settings", "autoJoinGroups", "autojoingroups", "usergroups", null, false));

  /** Stored references: collection, field, target collection ("*": a user, group or service). */
  private static final Map<String, Map<String, String>> REFS = Map.ofEntries(
      entry("usergroups", Map.of("parent", "usergroups", "ownUsers", "users", "project", "projects")),
      entry("projectroles", Map.of("role", "roles", "project", "projects", "owner", "*")),
      entry("resources", Map.of("service", "services", "project", "projects")),
      entry("permissions", Map.of("service", "services")),
      entry("roles", Map.of("permissions", "permissions")),
      entry("services", Map.of("defaultRoles", "roles", "headerVisibleGroups", "usergroups")),
      entry("userdetails", Map.of("user", "users", "authModule", "authmodules")),
      entry("authmodules", Map.of("autoJoinGroups", "usergroups")),
      entry("settings", Map.of("users", "users", "autoJoinGroups", "usergroups", "service", "services", "keyStore", "keystores")),
      entry("permanenttokens", Map.of("user", "users", "scope", "services")),
      entry("refreshtokens", Map.of("user", "users", "client", "services", "scope", "services")),
      entry("approvedscopes", Map.of("user", "users", "client", "services", "scope", "services")),
      entry("sshpublickeys", Map.of("user", "users")));

  /** Reference fields that hold a list rather than one reference. */
  private static final Set<String> LIST_REFS =
      Set.of("ownUsers", "permissions", "defaultRoles", "headerVisibleGroups", "autoJoinGroups", "users", "scope");

  /** Entities that cannot stand without the entities they reference: removing a reference removes them. */
  private static final Set<String> DEPENDENT =
      Set.of("projectroles", "userdetails", "permanenttokens", "refreshtokens", "approvedscopes", "sshpublickeys");

  /** The "type" the client reads each object by, for collections whose objects do not carry their own. */
  private static final Map<String, String> TYPES = Map.of("users", "user", "usergroups", "userGroup", "services", "service");

  /** Collections whose objects carry their own "type": the subtype the client sent, or a resource's own type field. */
  private static final Set<String> TYPED = Set.of("userdetails", "authmodules", "settings", "resources");

  /** The "type" a contact is read by, from the field it sits in, for a contact sent without one. */
  private static final Map<String, String> CONTACT_TYPES = Map.of("email", "EmailJSON", "jabber", "JabberJSON");

  /** The event target type of each collection: the simple name of the interface the library routes by. */
  private static final Map<String, String> EVENT_TYPES = Map.ofEntries(
      entry("users", "User"), entry("usergroups", "UserGroup"), entry("services", "Service"),
      entry("projects", "Project"), entry("resources", "Resource"), entry("roles", "Role"),
      entry("permissions", "Permission"), entry("projectroles", "ProjectRole"), entry("userdetails", "UserDetails"),
      entry("authmodules", "AuthModule"), entry("settings", "Settings"), entry("keystores", "KeyStore"),
      entry("certificates", "Certificate"), entry("metrics", "Metrics"));

  /** The collections served at the top level; the old names are views of the new ones. */
  static final Set<String> TOP = Set.of("users", "usergroups", "services", "projects", "resources", "roles",
      "permissions", "projectroles", "userdetails", "authmodules", "settings", "events", "keystores", "certificates", "metrics");
  static final Map<String, String> OLD_NAMES = Map.of("spaces", "projects", "spaceroles", "projectroles");

  /** Collections whose entities need a name (see nameField) that no other entity of the collection has. */
  private static final Set<String> NAMED = Set.of("users", "usergroups", "projects");

  /** Users, groups and services: what a "*" reference (a project role's owner) points into, and who authors changes. */
  private static final List<String> HOLDERS = List.of("users", "usergroups", "services");

  /** Fields the server keeps itself; a client's value for them is ignored. */
  private static final Set<String> SERVER_FIELDS = Set.of("id", "aliasIds", "aliases", "transitiveProjectRoles",
      "userCount", "allUsers", "implicit", "queriedSingleton", "guest", "creationTime", "lastAccessTime", "accountsSize", "token");

  private final Map<String, Map<String, ObjectNode>> colls = new HashMap<>();
  private long lastEventId;

  /** The ids the seed names: the server's own service, the global project, the all-users group, the guest, the admin role. */
  String self, globalProject, rootGroup, guest, adminRole;
  /** How long an access token lasts, from the seed's optional "tokenLifetimeSeconds" (default an hour). */
  final int tokenSeconds;

  Store(JsonNode seed) {
    seed.fields().forEachRemaining(e -> {
      if (e.getValue().isArray()) {
        for (JsonNode n : e.getValue()) {
          ObjectNode o = n.deepCopy();
          if (!o.hasNonNull("id")) o.put("id", newId());
          coll(e.getKey()).put(o.get("id").asText(), o);
        }
      }
    });
    self = seed.path("accountsService").asText();
    globalProject = seed.path("globalProject").asText();
    rootGroup = seed.path("rootGroup").asText();
    guest = seed.path("guestUser").asText();
    adminRole = seed.path("adminRole").asText();
    tokenSeconds = seed.path("tokenLifetimeSeconds").asInt(3600);
    for (String id : new String[]{self, globalProject, rootGroup, guest}) {
      if (find(id) == null) throw new IllegalArgumentException("The seed names " + id + " but has no such entity");
    }
  }

  static String newId() {
    return UUID.randomUUID().toString();
  }

  Map<String, ObjectNode> coll(String name) {
    return colls.computeIfAbsent(name, k -> new LinkedHashMap<>());
  }

  ObjectNode get(String coll, String id) {
    return id == null ? null : coll(coll).get(id);
  }

  ObjectNode getOr404(String coll, String id) {
    ObjectNode e = get(coll, id);
    if (e == null) throw new Fail(404, "Not Found", "No " + coll + " entity with id " + id);
    return e;
  }

  private ObjectNode find(String id) {
    for (Map<String, ObjectNode> c : colls.values()) if (c.containsKey(id)) return c.get(id);
    return null;
  }

  /** The collection of a user, group or service id. */
  String holderColl(String id) {
    for (String c : HOLDERS) if (get(c, id) != null) return c;
    return null;
  }

  private String target(String coll, String field, String id) {
    String t = REFS.getOrDefault(coll, Map.of()).get(field);
    return "*".equals(t) ? holderColl(id) : t;
  }

  /** Whether a reference whose target is {@code target} (a REFS value) may point into the collection. */
  private static boolean pointsInto(String target, String coll) {
    return target.equals(coll) || target.equals("*") && HOLDERS.contains(coll);
  }

  static List<String> ids(JsonNode refs) {
    List<String> out = new ArrayList<>();
    if (refs.isArray()) {
      for (JsonNode r : refs) if (r.hasNonNull("id")) out.add(r.get("id").asText());
    } else if (refs.hasNonNull("id")) {
      out.add(refs.get("id").asText());
    }
    return out;
  }

  static ObjectNode ref(String id) {
    return JSON.createObjectNode().put("id", id);
  }

  /** Removes the references to the id from the list. */
  private static void removeRef(ArrayNode refs, String id) {
    for (int i = refs.size() - 1; i >= 0; i--) if (id.equals(refs.get(i).path("id").asText())) refs.remove(i);
  }

  // ---------------------------------------------------------------- reading

  /** The object as clients read it; full objects also carry the computed links. Secrets are left out. */
  ObjectNode render(String coll, ObjectNode e, boolean full) {
    ObjectNode out = JSON.createObjectNode();
    if (TYPES.containsKey(coll)) out.put("type", TYPES.get(coll));
    String id = e.path("id").asText();
    e.fields().forEachRemaining(f -> {
      String key = f.getKey();
      JsonNode v = f.getValue();
      if (!REFS.getOrDefault(coll, Map.of()).containsKey(key)) {
        out.set(key, v.deepCopy());
      } else if (v.isArray()) {
        ArrayNode a = out.putArray(key);
        for (String rid : ids(v)) {
          ObjectNode r = link(target(coll, key, rid), rid, full);
          if (r != null) a.add(r);
        }
      } else {
        String rid = v.path("id").asText(null);
        out.set(key, rid == null ? null : link(target(coll, key, rid), rid, full));
      }
    });
    // a group with no parent of its own is under the all-users group
    if (coll.equals("usergroups") && !id.equals(rootGroup) && !e.hasNonNull("parent")) out.set("parent", link(coll, rootGroup, full));
    if (full) {
      for (Rel r : RELS) {
        if (r.coll.equals(coll) && r.back != null) out.set(r.field, renderAll(r.target, children(r, id)));
      }
      switch (coll) {
        case "users":
          out.put("guest", id.equals(guest));
          out.set("transitiveProjectRoles", renderAll("projectroles", transitiveRoles(coll, id)));
          break;
        case "usergroups":
          List<ObjectNode> users = new ArrayList<>();
          for (String uid : usersOf(id)) users.add(get("users", uid));
          out.set("users", renderAll("users", users));
          out.put("userCount", users.size());
          out.put("allUsers", id.equals(rootGroup));
          out.set("transitiveProjectRoles", renderAll("projectroles", transitiveRoles(coll, id)));
          break;
        case "services":
          out.set("transitiveProjectRoles", out.get("projectRoles"));
          break;
        default:
      }
    }
    if (coll.equals("projectroles") && out.has("project")) out.set("space", out.get("project"));
    hideSecrets(coll, out);
    return out;
  }

  private ArrayNode renderAll(String coll, List<ObjectNode> list) {
    ArrayNode a = JSON.createArrayNode();
    for (ObjectNode e : list) a.add(render(coll, e, false));
    return a;
  }

  /** A linked object: its own fields (links as bare references) under a full object, else a bare reference. */
  private ObjectNode link(String coll, String id, boolean withFields) {
    ObjectNode e = coll == null ? null : get(coll, id);
    if (e == null) return null;
    if (withFields) return render(coll, e, false);
    ObjectNode out = JSON.createObjectNode();
    if (TYPES.containsKey(coll)) out.put("type", TYPES.get(coll));
    for (String key : new String[]{"type", "id", "login", "name", "key"}) {
      if (e.has(key)) out.set(key, e.get(key));
    }
    return out;
  }

  private static void hideSecrets(String coll, ObjectNode out) {
    switch (coll) {
      case "services":
        out.remove("secret");
        break;
      case "permanenttokens":
      case "refreshtokens":
        out.remove("token");
        break;
      case "userdetails":
        if (out.get("password") instanceof ObjectNode p) p.remove(List.of("value", "hashedValue", "salt"));
        break;
      default:
    }
  }

  /** The targets a relation links to the parent, in the target collection's order. */
  List<ObjectNode> children(Rel r, String parentId) {
    List<ObjectNode> out = new ArrayList<>();
    if (r.back == null) {
      ObjectNode parent = get(r.coll, parentId);
      if (parent != null) {
        for (String id : ids(parent.path(r.field))) {
          ObjectNode c = get(r.target, id);
          if (c != null) out.add(c);
        }
      }
    } else {
      for (ObjectNode c : coll(r.target).values()) {
        if (ids(c.path(r.back)).contains(parentId)) out.add(c);
      }
    }
    return out;
  }

  /** Groups the user is a direct member of. */
  List<String> groupsOf(String userId) {
    List<String> out = new ArrayList<>();
    for (ObjectNode g : coll("usergroups").values()) {
      if (ids(g.path("ownUsers")).contains(userId)) out.add(g.get("id").asText());
    }
    return out;
  }

  /** The groups with all their ancestors and the all-users group. */
  private Set<String> withAncestors(List<String> groups) {
    Set<String> out = new LinkedHashSet<>();
    for (String g : groups) {
      while (g != null && out.add(g)) {
        ObjectNode group = get("usergroups", g);
        g = group == null ? null : group.path("parent").path("id").asText(null);
      }
    }
    out.add(rootGroup);
    return out;
  }

  /** Project roles of a user, group or service, including those its groups have. */
  List<ObjectNode> transitiveRoles(String coll, String id) {
    Set<String> holders = new LinkedHashSet<>();
    holders.add(id);
    if (coll.equals("users")) holders.addAll(withAncestors(groupsOf(id)));
    if (coll.equals("usergroups")) holders.addAll(withAncestors(List.of(id)));
    List<ObjectNode> out = new ArrayList<>();
    for (ObjectNode pr : coll("projectroles").values()) {
      if (holders.contains(pr.path("owner").path("id").asText())) out.add(pr);
    }
    return out;
  }

  /** Whether the user is there and not banned. */
  boolean active(String userId) {
    ObjectNode u = get("users", userId);
    return u != null && !u.path("banned").asBoolean(false);
  }

  boolean isAdmin(String userId) {
    for (ObjectNode pr : transitiveRoles("users", userId)) {
      if (adminRole.equals(pr.path("role").path("id").asText())) return true;
    }
    return false;
  }

  /** All users of a group: its own users and those of its subgroups; every user for the all-users group. */
  Set<String> usersOf(String groupId) {
    if (groupId.equals(rootGroup)) return new LinkedHashSet<>(coll("users").keySet());
    Set<String> out = new LinkedHashSet<>();
    collectUsers(groupId, out, new LinkedHashSet<>());
    return out;
  }

  private void collectUsers(String groupId, Set<String> out, Set<String> seen) {
    ObjectNode g = get("usergroups", groupId);
    if (g == null || !seen.add(groupId)) return;
    out.addAll(ids(g.path("ownUsers")));
    for (ObjectNode sub : children(rel("usergroups", "subgroups"), groupId)) collectUsers(sub.get("id").asText(), out, seen);
  }

  static Rel rel(String coll, String subOrField) {
    for (Rel r : RELS) if (r.coll.equals(coll) && (subOrField.equals(r.sub) || subOrField.equals(r.field))) return r;
    return null;
  }

  /** The field an entity is named by: a user's login, anything else's name. */
  private static String nameField(String coll) {
    return coll.equals("users") ? "login" : "name";
  }

  /** The first entity of the collection with this name (see nameField), ignoring case; or null. */
  ObjectNode byName(String coll, String name) {
    for (ObjectNode e : coll(coll).values()) if (name.equalsIgnoreCase(e.path(nameField(coll)).asText())) return e;
    return null;
  }

  /** The user with this login, or the user whose login details carry it. */
  ObjectNode userByLogin(String login) {
    ObjectNode user = byName("users", login);
    if (user != null) return user;
    for (ObjectNode d : coll("userdetails").values()) {
      if (login.equalsIgnoreCase(d.path("login").asText())) return get("users", d.path("user").path("id").asText(null));
    }
    return null;
  }

  // ---------------------------------------------------------------- writing

  ObjectNode create(String coll, JsonNode body, String author) {
    checkLicence(body);
    String wanted = body.path("id").asText(null);
    String id = wanted != null && !wanted.isEmpty() && !wanted.contains(".") && find(wanted) == null ? wanted : newId();
    ObjectNode e = JSON.createObjectNode().put("id", id);
    if (coll.equals("users") || coll.equals("permanenttokens") || coll.equals("refreshtokens")) e.put("creationTime", System.currentTimeMillis());
    Map<Rel, JsonNode> links = new LinkedHashMap<>();
    write(coll, e, body, links);
    check(coll, e);
    coll(coll).put(id, e);
    event("Create", coll, e, author, List.of());
    otherSideEvents(coll, JSON.createObjectNode(), e, author);
    links.forEach((r, items) -> setLinks(r, id, items, author, false));
    return e;
  }

  ObjectNode update(String coll, String id, JsonNode body, String author) {
    ObjectNode old = getOr404(coll, id);
    checkLicence(body);
    ObjectNode e = old.deepCopy();
    Map<Rel, JsonNode> links = new LinkedHashMap<>();
    write(coll, e, body, links);
    check(coll, e);
    coll(coll).put(id, e);
    List<String> changed = new ArrayList<>();
    e.fieldNames().forEachRemaining(f -> {
      if (!Objects.equals(e.get(f), old.get(f))) changed.add(f);
    });
    if (!changed.isEmpty()) event("Update", coll, e, author, changed);
    otherSideEvents(coll, old, e, author);
    links.forEach((r, items) -> setLinks(r, id, items, author, true));
    return e;
  }

  /** A changed reference changes the computed links of what it points at (a group's users are the users' groups): those get an event too. */
  private void otherSideEvents(String coll, ObjectNode old, ObjectNode e, String author) {
    for (Rel r : RELS) {
      if (!r.target.equals(coll) || r.back == null) continue;
      List<String> before = ids(old.path(r.back));
      List<String> after = ids(e.path(r.back));
      Set<String> touched = new LinkedHashSet<>();
      for (String id : before) if (!after.contains(id)) touched.add(id);
      for (String id : after) if (!before.contains(id)) touched.add(id);
      for (String id : touched) event("Update", r.coll, get(r.coll, id), author, List.of(r.field));
    }
  }

  /** Copies the client's fields onto the entity: references checked, links of the other side set aside in {@code links}. */
  private void write(String coll, ObjectNode e, JsonNode body, Map<Rel, JsonNode> links) {
    Map<String, String> refs = REFS.getOrDefault(coll, Map.of());
    for (var it = body.fields(); it.hasNext(); ) {
      var f = it.next();
      String key = f.getKey();
      JsonNode v = f.getValue();
      if (v.isNull() || SERVER_FIELDS.contains(key) || key.equals("type") && !TYPED.contains(coll)) continue;
      if (coll.equals("usergroups") && key.equals("users")) {
        if (body.hasNonNull("ownUsers")) continue;
        key = "ownUsers";
      }
      Rel r = rel(coll, key);
      if (r != null && r.field.equals(key) && r.back != null) {
        links.put(r, v);
      } else if (refs.containsKey(key)) {
        ArrayNode checked = JSON.createArrayNode();
        for (String rid : ids(v)) {
          if (target(coll, key, rid) == null || get(target(coll, key, rid), rid) == null) {
            throw new Fail(400, "Bad Request", "Unknown " + key + " " + rid, key);
          }
          checked.add(ref(rid));
        }
        if (LIST_REFS.contains(key)) e.set(key, checked);
        else if (checked.isEmpty()) e.remove(key);
        else e.set(key, checked.get(0));
      } else {
        e.set(key, v.deepCopy());
        if (coll.equals("users") && key.equals("profile")) typeContacts(e.get(key));
      }
    }
    if (coll.equals("userdetails")) typeContacts(e);
  }

  /** Gives the contacts directly under the holder that came without a "type" the one of their field. */
  private static void typeContacts(JsonNode holder) {
    CONTACT_TYPES.forEach((field, type) -> {
      if (holder.get(field) instanceof ObjectNode c && !c.hasNonNull("type")) c.put("type", type);
    });
  }

  private void check(String coll, ObjectNode e) {
    if (!NAMED.contains(coll)) return;
    String field = nameField(coll);
    String name = e.path(field).asText("");
    if (name.isBlank()) throw new Fail(400, "Bad Request", "The " + field + " of a new entity in " + coll + " is empty", field);
    for (ObjectNode other : coll(coll).values()) {
      if (!other.get("id").equals(e.get("id")) && other.path(field).asText().equalsIgnoreCase(name)) {
        throw new Fail(409, "Conflict", "An entity in " + coll + " with " + field + " " + name + " exists already", field);
      }
    }
  }

  /** No licence is valid here: any licence key or name sent is refused. */
  private static void checkLicence(JsonNode body) {
    for (String field : new String[]{"licenseKey", "licenseName"}) {
      if (body.hasNonNull(field)) throw new Fail(400, "invalid_license", "The licence " + field + " is not valid", field);
    }
  }

  /** Links the listed targets (existing ones by id, new owned ones created); with replace, unlinks the rest. */
  private void setLinks(Rel r, String parentId, JsonNode items, String author, boolean replace) {
    Set<String> keep = new LinkedHashSet<>();
    for (JsonNode item : items.isArray() ? items : JSON.createArrayNode().add(items)) {
      String cid = item.path("id").asText(null);
      if (cid != null && get(r.target, cid) != null) {
        link(r, parentId, cid, author);
        keep.add(cid);
      } else if (r.owned) {
        keep.add(addChild(r, parentId, item, author).get("id").asText());
      } else {
        throw new Fail(400, "Bad Request", "Unknown " + r.field + " " + cid, r.field);
      }
    }
    if (replace) {
      for (ObjectNode c : children(r, parentId)) {
        if (!keep.contains(c.get("id").asText())) unlink(r, parentId, c.get("id").asText(), author);
      }
    }
  }

  /** A new target of the relation, linked to the parent. */
  ObjectNode addChild(Rel r, String parentId, JsonNode body, String author) {
    if (r.back == null) {
      ObjectNode c = create(r.target, body, author);
      link(r, parentId, c.get("id").asText(), author);
      return c;
    }
    ObjectNode copy = body.isObject() ? body.deepCopy() : JSON.createObjectNode();
    copy.set(r.back, LIST_REFS.contains(r.back) ? JSON.createArrayNode().add(ref(parentId)) : ref(parentId));
    return create(r.target, copy, author);
  }

  void link(Rel r, String parentId, String childId, String author) {
    ObjectNode holder = r.back == null ? getOr404(r.coll, parentId) : getOr404(r.target, childId);
    String field = r.back == null ? r.field : r.back;
    String to = r.back == null ? childId : parentId;
    if (ids(holder.path(field)).contains(to)) return;
    ObjectNode before = holder.deepCopy();
    if (r.back != null && !LIST_REFS.contains(field)) {
      holder.set(field, ref(to));
    } else {
      (holder.get(field) instanceof ArrayNode a ? a : holder.putArray(field)).add(ref(to));
    }
    linkEvents(r, before, holder, field, author);
  }

  void unlink(Rel r, String parentId, String childId, String author) {
    if (r.back != null && r.owned) {
      delete(r.target, childId, author);
      return;
    }
    ObjectNode holder = r.back == null ? getOr404(r.coll, parentId) : getOr404(r.target, childId);
    String field = r.back == null ? r.field : r.back;
    String to = r.back == null ? childId : parentId;
    if (!ids(holder.path(field)).contains(to)) throw new Fail(404, "Not Found", "No " + r.sub + " " + childId + " in " + parentId);
    ObjectNode before = holder.deepCopy();
    if (holder.get(field) instanceof ArrayNode a) {
      removeRef(a, to);
    } else {
      holder.remove(field);
    }
    linkEvents(r, before, holder, field, author);
  }

  /** The entity holding the link changed, and so did the computed links of the other side. */
  private void linkEvents(Rel r, ObjectNode before, ObjectNode holder, String field, String author) {
    String holderColl = r.back == null ? r.coll : r.target;
    event("Update", holderColl, holder, author, List.of(field));
    otherSideEvents(holderColl, before, holder, author);
  }

  ObjectNode delete(String coll, String id, String author) {
    ObjectNode e = getOr404(coll, id);
    if (ownIds().contains(id)) {
      throw new Fail(403, "Forbidden", "The server's own " + coll + " entity " + id + " cannot be deleted");
    }
    coll(coll).remove(id);
    event("Remove", coll, e, author, List.of());
    otherSideEvents(coll, e, JSON.createObjectNode(), author);
    for (Rel r : RELS) {
      if (r.coll.equals(coll) && r.back != null && r.owned) {
        for (ObjectNode c : children(r, id)) delete(r.target, c.get("id").asText(), author);
      }
    }
    // drop the references to it; entities that cannot stand without it go as well
    for (var refs : REFS.entrySet()) {
      for (var field : refs.getValue().entrySet()) {
        if (!pointsInto(field.getValue(), coll)) continue;
        for (ObjectNode other : new ArrayList<>(coll(refs.getKey()).values())) {
          JsonNode v = other.path(field.getKey());
          if (!ids(v).contains(id) || get(refs.getKey(), other.get("id").asText()) == null) continue;
          if (v instanceof ArrayNode a) {
            removeRef(a, id);
          } else if (DEPENDENT.contains(refs.getKey())) {
            delete(refs.getKey(), other.get("id").asText(), author);
            continue;
          } else {
            other.remove(field.getKey());
          }
          event("Update", refs.getKey(), other, author, List.of(field.getKey()));
        }
      }
    }
    return e;
  }

  /** The server's own entities, which cannot be deleted. */
  private List<String> ownIds() {
    return List.of(self, globalProject, rootGroup, guest, adminRole);
  }

  // ---------------------------------------------------------------- merging

  /**
   * Merges existing users or groups (the items' ids) into one: the one whose login (a group: name) the
   * parameters give, else the first, stays. Every reference to the others and the members they hold
   * move to it, they are removed, and their ids become its alias ids. The parameters then set its fields.
   */
  ObjectNode merge(String coll, JsonNode items, Map<String, String> params, String author) {
    String key = nameField(coll);
    List<String> ids = new ArrayList<>();
    for (JsonNode item : items.isArray() ? items : JSON.createArrayNode()) {
      String id = getOr404(coll, item.path("id").asText(null)).get("id").asText();
      if (!ids.contains(id)) ids.add(id);
    }
    if (ids.isEmpty()) throw new Fail(400, "Bad Request", "The body lists no " + coll + " to merge");
    String keptId = ids.get(0);
    for (String id : ids) {
      if (params.containsKey(key) && params.get(key).equalsIgnoreCase(get(coll, id).path(key).asText())) keptId = id;
    }
    for (String id : ids) {
      if (!id.equals(keptId) && ownIds().contains(id)) {
        throw new Fail(403, "Forbidden", "The server's own " + coll + " entity " + id + " cannot be merged into another");
      }
    }
    ObjectNode kept = get(coll, keptId);
    for (String id : ids) {
      if (id.equals(keptId)) continue;
      ObjectNode gone = get(coll, id);
      for (Rel r : RELS) {
        if (r.coll.equals(coll) && r.back == null) for (String rid : ids(gone.path(r.field))) link(r, keptId, rid, author);
      }
      moveRefs(coll, id, keptId, author);
      delete(coll, id, author);
      ArrayNode aliasIds = kept.get("aliasIds") instanceof ArrayNode a ? a : kept.putArray("aliasIds");
      ArrayNode aliases = kept.get("aliases") instanceof ArrayNode a ? a : kept.putArray("aliases");
      aliasIds.add(id);
      aliases.addObject().put("id", id).put("action", "merge");
      for (JsonNode alias : gone.path("aliases")) aliases.add(alias);
      for (JsonNode aliasId : gone.path("aliasIds")) aliasIds.add(aliasId);
    }
    if (ids.size() > 1) event("Update", coll, kept, author, List.of("aliasIds", "aliases"));
    ObjectNode fields = mergeFields(coll, kept, params);
    if (fields.size() > 0) update(coll, keptId, fields, author);
    return get(coll, keptId);
  }

  /** The fields the merge's parameters set, as a client would post them. */
  private static ObjectNode mergeFields(String coll, ObjectNode kept, Map<String, String> params) {
    ObjectNode out = JSON.createObjectNode();
    if (coll.equals("users")) {
      if (params.containsKey("login")) out.put("login", params.get("login"));
      if (params.containsKey("name")) out.put("name", params.get("name"));
      if (params.containsKey("banned")) out.put("banned", Boolean.parseBoolean(params.get("banned")));
      if (params.containsKey("email") || params.containsKey("jabber")) {
        ObjectNode profile = kept.get("profile") instanceof ObjectNode p ? p.deepCopy() : JSON.createObjectNode();
        for (String contact : CONTACT_TYPES.keySet()) {
          if (params.containsKey(contact) && !params.get(contact).equals(profile.path(contact).path(contact).asText(null))) {
            profile.putObject(contact).put("type", CONTACT_TYPES.get(contact)).put(contact, params.get(contact));
          }
        }
        out.set("profile", profile);
      }
    } else {
      if (params.containsKey("name")) out.put("name", params.get("name"));
      if (params.containsKey("description")) out.put("description", params.get("description"));
      if (params.containsKey("authJoin")) out.put("autoJoin", Boolean.parseBoolean(params.get("authJoin")));
      if (params.containsKey("project")) out.set("project", ref(params.get("project")));
      if (params.containsKey("parentGroup")) out.set("parent", ref(params.get("parentGroup")));
    }
    return out;
  }

  /** Every stored reference to {@code from} points at {@code to} instead; a reference of {@code to} to itself is dropped. */
  private void moveRefs(String coll, String from, String to, String author) {
    for (var refs : REFS.entrySet()) {
      for (var field : refs.getValue().entrySet()) {
        if (!pointsInto(field.getValue(), coll)) continue;
        for (ObjectNode other : coll(refs.getKey()).values()) {
          JsonNode v = other.path(field.getKey());
          if (!ids(v).contains(from)) continue;
          ObjectNode before = other.deepCopy();
          if (v instanceof ArrayNode a) {
            removeRef(a, from);
            if (!ids(a).contains(to)) a.add(ref(to));
          } else if (to.equals(other.get("id").asText())) {
            other.remove(field.getKey());
          } else {
            other.set(field.getKey(), ref(to));
          }
          event("Update", refs.getKey(), other, author, List.of(field.getKey()));
          otherSideEvents(refs.getKey(), before, other, author);
        }
      }
    }
  }

  // ---------------------------------------------------------------- events

  /** Records a change as the library reads it. */
  private void event(String type, String coll, ObjectNode e, String author, List<String> fields) {
    if (e == null) return;
    String targetType = EVENT_TYPES.get(coll);
    String targetId = e.path("id").asText();
    if (targetType == null) return; // tokens and keys: their user gets an event as its links change
    ObjectNode ev = JSON.createObjectNode();
    String id = String.valueOf(++lastEventId);
    ev.put("id", id);
    ev.put("type", type);
    ev.put("targetId", targetId);
    ev.put("targetType", targetType);
    ev.put("targetPresentation", e.has("login") ? e.path("login").asText() : e.path("name").asText(targetId));
    if (author != null) {
      String authorColl = holderColl(author);
      ev.put("author", author);
      ev.put("authorType", "users".equals(authorColl) ? "user" : "service");
      ObjectNode a = authorColl == null ? null : get(authorColl, author);
      ev.put("authorPresentation", a == null ? author : a.has("login") ? a.path("login").asText() : a.path("name").asText());
    }
    ev.put("timestamp", System.currentTimeMillis());
    ArrayNode changes = ev.putArray("changes");
    for (String f : fields) changes.addObject().put("type", "PrimitiveChangeJSON").put("fieldName", f);
    coll("events").put(id, ev);
  }
}
