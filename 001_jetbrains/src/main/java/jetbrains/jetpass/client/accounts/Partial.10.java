package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Holds one nested field-descriptor type per accounts entity. Each type extends BaseField and is
 * built from a name string. Some types also have factories that nest fields of another type
 * beneath a named field.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

  /**
   * Field names that may be selected on Credentials.
   */
  public static class Credentials extends BaseField {

    /**
     * Shared static instances. Nothing in this class attaches sub-fields to them, because the
     * nesting factories always build a fresh object per call.
     */
    public final static Credentials USERNAME = new Credentials("username");
    public final static Credentials PASSWORD = new Credentials("password");

    public Credentials(String name) {
      super(name);
    }

    /**
     * Narrows the return type so callers get a Credentials back without a cast. The copy is built
     * from the name alone, and no other state of this instance is passed to it.
     */
    @Override
    public Credentials copy() {
      return new Credentials(getName());
    }

    /**
     * Turns a set of names into descriptors in the set's iteration order, so a HashSet gives no
     * fixed order. An empty set yields an empty array. A null set throws NullPointerException at
     * fields.size(). Names are not checked against the constants above, so any string becomes a
     * field.
     */
    public static Credentials[] fromSet(Set<String> fields) {
      // Sizing from size() fills every slot exactly once, because a Set holds no duplicates. For
      // example, {"username", "password"} gives a two-element array.
      Credentials[] result = new Credentials[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        // Always a new object, even when the name matches a constant, so an identity check against
        // USERNAME or PASSWORD is false.
        result[c++] = new Credentials(field);
      }
      return result;
    }
  }

  public static class DashboardImportEvent extends BaseField {

    public final static DashboardImportEvent MESSAGE = new DashboardImportEvent("message");
    public final static DashboardImportEvent PATH = new DashboardImportEvent("path");
    public final static DashboardImportEvent SEVERITY = new DashboardImportEvent("severity");

    public DashboardImportEvent(String name) {
      super(name);
    }

    @Override
    public DashboardImportEvent copy() {
      return new DashboardImportEvent(getName());
    }

    /**
     * Same conversion as Credentials.fromSet: set iteration order, one new object per name, empty
     * set to empty array.
     */
    public static DashboardImportEvent[] fromSet(Set<String> fields) {
      DashboardImportEvent[] result = new DashboardImportEvent[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardImportEvent(field);
      }
      return result;
    }
  }

  public static class DashboardImportMissingEntity extends BaseField {

    public final static DashboardImportMissingEntity ENTITY_TYPE = new DashboardImportMissingEntity("entityType");
    public final static DashboardImportMissingEntity ENTITY_ID = new DashboardImportMissingEntity("entityId");

    public DashboardImportMissingEntity(String name) {
      super(name);
    }

    @Override
    public DashboardImportMissingEntity copy() {
      return new DashboardImportMissingEntity(getName());
    }

    public static DashboardImportMissingEntity[] fromSet(Set<String> fields) {
      DashboardImportMissingEntity[] result = new DashboardImportMissingEntity[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardImportMissingEntity(field);
      }
      return result;
    }
  }

  public static class DashboardImportResult extends BaseField {

    public final static DashboardImportResult SUCCESS = new DashboardImportResult("success");

    public DashboardImportResult(String name) {
      super(name);
    }

    @Override
    public DashboardImportResult copy() {
      return new DashboardImportResult(getName());
    }

    /**
     * Each call returns a new "events" field with the given event fields nested under it. Calling
     * with no arguments passes an empty array to setSubFields, while an explicit null array is
     * passed on unchanged.
     */
    public static DashboardImportResult EVENTS(DashboardImportEvent... fields) {
      DashboardImportResult field = new DashboardImportResult("events");
      field.setSubFields(fields);
      return field;
    }

    /**
     * Same pattern as EVENTS, nesting missing-entity fields under "missing". EVENTS and MISSING
     * each return a separate top-level field, so selecting both takes two calls.
     */
    public static DashboardImportResult MISSING(DashboardImportMissingEntity... fields) {
      DashboardImportResult field = new DashboardImportResult("missing");
      field.setSubFields(fields);
      return field;
    }

    public static DashboardImportResult[] fromSet(Set<String> fields) {
      DashboardImportResult[] result = new DashboardImportResult[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardImportResult(field);
      }
      return result;
    }
  }

  public static class DashboardPermissionImport extends BaseField {

    public final static DashboardPermissionImport ID = new DashboardPermissionImport("id");
    public final static DashboardPermissionImport PRINCIPAL = new DashboardPermissionImport("principal");
    public final static DashboardPermissionImport TYPE = new DashboardPermissionImport("type");
    public final static DashboardPermissionImport PERMISSION = new DashboardPermissionImport("permission");

    public DashboardPermissionImport(String name) {
      super(name);
    }

    @Override
    public DashboardPermissionImport copy() {
      return new DashboardPermissionImport(getName());
    }

    public static DashboardPermissionImport[] fromSet(Set<String> fields) {
      DashboardPermissionImport[] result = new DashboardPermissionImport[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardPermissionImport(field);
      }
      return result;
    }
  }

  public static class DuplicateSearchProgress extends BaseField {

    public final static DuplicateSearchProgress PHASE = new DuplicateSearchProgress("phase");
    public final static DuplicateSearchProgress PROGRESS = new DuplicateSearchProgress("progress");
    public final static DuplicateSearchProgress TOTAL = new DuplicateSearchProgress("total");

    public DuplicateSearchProgress(String name) {
      super(name);
    }

    @Override
    public DuplicateSearchProgress copy() {
      return new DuplicateSearchProgress(getName());
    }

    public static DuplicateSearchProgress[] fromSet(Set<String> fields) {
      DuplicateSearchProgress[] result = new DuplicateSearchProgress[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateSearchProgress(field);
      }
      return result;
    }
  }

  public static class DuplicateUser extends BaseField {

    public final static DuplicateUser REASON_FIELDS = new DuplicateUser("reasonFields");

    public DuplicateUser(String name) {
      super(name);
    }

    @Override
    public DuplicateUser copy() {
      return new DuplicateUser(getName());
    }

    /**
     * Nests the given User fields under "user". The new object is never one of the shared
     * constants, so REASON_FIELDS stays without sub-fields.
     */
    public static DuplicateUser USER(User... fields) {
      DuplicateUser field = new DuplicateUser("user");
      field.setSubFields(fields);
      return field;
    }

    public static DuplicateUser[] fromSet(Set<String> fields) {
      DuplicateUser[] result = new DuplicateUser[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateUser(field);
      }
      return result;
    }
  }

  public static class DuplicateUserCluster extends BaseField {

    public final static DuplicateUserCluster LOGIN = new DuplicateUserCluster("login");
    public final static DuplicateUserCluster NAME = new DuplicateUserCluster("name");
    public final static DuplicateUserCluster EMAIL = new DuplicateUserCluster("email");
    public final static DuplicateUserCluster JABBER = new DuplicateUserCluster("jabber");
    public final static DuplicateUserCluster BANNED = new DuplicateUserCluster("banned");

    public DuplicateUserCluster(String name) {
      super(name);
    }

    @Override
    public DuplicateUserCluster copy() {
      return new DuplicateUserCluster(getName());
    }

    /**
     * One level of a chain.
     * DuplicateUserMergeRequest.CLUSTERS(DuplicateUserCluster.USERS(DuplicateUser.USER(...)))
     * builds a three-level selection, and each level is a fresh object.
     */
    public static DuplicateUserCluster USERS(DuplicateUser... fields) {
      DuplicateUserCluster field = new DuplicateUserCluster("users");
      field.setSubFields(fields);
      return field;
    }

    public static DuplicateUserCluster[] fromSet(Set<String> fields) {
      DuplicateUserCluster[] result = new DuplicateUserCluster[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateUserCluster(field);
      }
      return result;
    }
  }

  public static class DuplicateUserMergeRequest extends BaseField {

    public final static DuplicateUserMergeRequest ALL = new DuplicateUserMergeRequest("all");

    public DuplicateUserMergeRequest(String name) {
      super(name);
    }

    @Override
    public DuplicateUserMergeRequest copy() {
      return new DuplicateUserMergeRequest(getName());
    }

    /**
     * Nests cluster fields under "clusters" for a merge request. Sibling fields such as ALL are
     * passed separately, not through this factory.
     */
    public static DuplicateUserMergeRequest CLUSTERS(DuplicateUserCluster... fields) {
      DuplicateUserMergeRequest field = new DuplicateUserMergeRequest("clusters");
      field.setSubFields(fields);
      return field;
    }

    public static DuplicateUserMergeRequest[] fromSet(Set<String> fields) {
      DuplicateUserMergeRequest[] result = new DuplicateUserMergeRequest[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateUserMergeRequest(field);
      }
      return result;
    }
  }

  public static class DuplicateUserReliablity extends BaseField {

    public final static DuplicateUserReliablity ID = new DuplicateUserReliablity("id");

    public DuplicateUserReliablity(String name) {
      super(name);
    }

    @Override
    public DuplicateUserReliablity copy() {
      return new DuplicateUserReliablity(getName());
    }

    public static DuplicateUserReliablity[] fromSet(Set<String> fields) {
      DuplicateUserReliablity[] result = new DuplicateUserReliablity[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateUserReliablity(field);
      }
      return result;
    }
  }

  public static class DuplicateUserSearchResult extends BaseField {

    public final static DuplicateUserSearchResult ID = new DuplicateUserSearchResult("id");
    public final static DuplicateUserSearchResult CLUSTER_COUNT = new DuplicateUserSearchResult("clusterCount");

    public DuplicateUserSearchResult(String name) {
      super(name);
    }

    @Override
    public DuplicateUserSearchResult copy() {
      return new DuplicateUserSearchResult(getName());
    }

    /**
     * Nests progress fields under "progress". The name matches DuplicateSearchProgress.PROGRESS,
     * but the two live at different levels of the selection.
     */
    public static DuplicateUserSearchResult PROGRESS(DuplicateSearchProgress... fields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("progress");
      field.setSubFields(fields);
      return field;
    }

    /**
     * Reuses DuplicateUserCluster, so the same USERS chain can be nested under a search result.
     */
    public static DuplicateUserSearchResult CLUSTERS(DuplicateUserCluster... fields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("clusters");
      field.setSubFields(fields);
      return field;
    }

    /**
     * Builds plain, non-nested fields only. A name such as "clusters" coming through here gets no
     * sub-fields, unlike the result of CLUSTERS(...).
     */
    public static DuplicateUserSearchResult[] fromSet(Set<String> fields) {
      DuplicateUserSearchResult[] result = new DuplicateUserSearchResult[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DuplicateUserSearchResult(field);
      }
      return result;
    }
  }

  public static class TokenInfo extends BaseField {

    public final static TokenInfo CLIENT = new TokenInfo("client");
    public final static TokenInfo USER = new TokenInfo("user");
    public final static TokenInfo SCOPE = new TokenInfo("scope");

    public TokenInfo(String name) {
      super(name);
    }

    @Override
    public TokenInfo copy() {
      return new TokenInfo(getName());
    }

    public static TokenInfo[] fromSet(Set<String> fields) {
      TokenInfo[] result = new TokenInfo[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new TokenInfo(field);
      }
      return result;
    }
  }

  public static class UserDashboardImport extends BaseField {

    public final static UserDashboardImport ID = new UserDashboardImport("id");
    public final static UserDashboardImport USER = new UserDashboardImport("user");
    public final static UserDashboardImport FAVORITE = new UserDashboardImport("favorite");
    public final static UserDashboardImport ORDINAL = new UserDashboardImport("ordinal");

    public UserDashboardImport(String name) {
      super(name);
    }

    @Override
    public UserDashboardImport copy() {
      return new UserDashboardImport(getName());
    }

    public static UserDashboardImport[] fromSet(Set<String> fields) {
      UserDashboardImport[] result = new UserDashboardImport[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new UserDashboardImport(field);
      }
      return result;
    }
  }

  public static class AuthRequest extends BaseField {

    public final static AuthRequest USER_ID = new AuthRequest("userId");

    public AuthRequest(String name) {
      super(name);
    }

    @Override
    public AuthRequest copy() {
      return new AuthRequest(getName());
    }

    /**
     * Nests Credentials fields under "credentials". For example, CREDENTIALS(Credentials.USERNAME,
     * Credentials.PASSWORD) builds one field named "credentials" with two sub-fields, while
     * USER_ID stays a separate top-level field.
     */
    public static AuthRequest CREDENTIALS(Credentials... fields) {
      AuthRequest field = new AuthRequest("credentials");
      field.setSubFields(fields);
      return field;
    }

    public static AuthRequest[] fromSet(Set<String> fields) {
      AuthRequest[] result = new AuthRequest[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new AuthRequest(field);
      }
      return result;
    }
  }
}
