package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * A FieldPartial over fields of one BaseField type T. Nested classes define field types: their
 * constants each name a single field, and upper-case methods taking subfields build a field with
 * nested subfields. Instances come from the static factories, which give null instead of an empty
 * Partial.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

  /**
   * Within Partial, the simple name Error refers to this class rather than java.lang.Error. The
   * platform class has to be written fully qualified here.
   */
  public static class Error extends BaseField {
    public static final Error ERROR = new Error("error");
    public static final Error ERROR_CODE = new Error("error_code");
    public static final Error ERROR_DESCRIPTION = new Error("error_description");
    public static final Error ERROR_DEVELOPER_MESSAGE = new Error("error_developer_message");
    public static final Error ERROR_URI = new Error("error_uri");
    public static final Error ERROR_FIELD = new Error("error_field");

    public Error(String name) {
      super(name);
    }

    /**
     * The copy carries only the name. Subfields set through setSubFields on the source are not
     * passed on, and the same holds for every copy() in this file.
     */
    public Error copy() {
      return new Error(getName());
    }

    /**
     * The array length is fixed from set.size() before iterating, and elements follow the set's
     * iteration order, so a HashSet gives no fixed order. An empty set yields an empty array, not
     * null, unlike _partial. A null set throws NullPointerException at set.size(). Names are not
     * checked: {"error", "foo"} gives two Error fields, one named "foo". Every element is a new
     * instance, never one of the constants above.
     */
    public static Error[] fromSet(Set<String> set) {
      Error[] fields = new Error[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new Error(fieldName);
      }
      return fields;
    }

  }

  public static class QueryStyleRange extends BaseField {
    public static final QueryStyleRange START = new QueryStyleRange("start");
    public static final QueryStyleRange LENGTH = new QueryStyleRange("length");
    public static final QueryStyleRange STYLE = new QueryStyleRange("style");
    public static final QueryStyleRange TITLE = new QueryStyleRange("title");

    public QueryStyleRange(String name) {
      super(name);
    }

    public QueryStyleRange copy() {
      return new QueryStyleRange(getName());
    }

    /**
     * Same contract as Error.fromSet: the order comes from the set, an empty set gives an empty
     * array, and a null set throws.
     */
    public static QueryStyleRange[] fromSet(Set<String> set) {
      QueryStyleRange[] fields = new QueryStyleRange[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new QueryStyleRange(fieldName);
      }
      return fields;
    }

  }

  /**
   * AggregationChange redeclares FIELD_NAME and FIELD_TYPE. Static fields are hidden, not
   * overridden, so AggregationChange.FIELD_NAME and Change.FIELD_NAME are different objects of
   * different classes, and the qualifier written decides which one is used. The same applies to
   * fromSet and to PrimitiveChange.
   */
  public static class AggregationChange extends Change {
    public static final AggregationChange FIELD_NAME = new AggregationChange("fieldName");
    public static final AggregationChange FIELD_TYPE = new AggregationChange("fieldType");

    public AggregationChange(String name) {
      super(name);
    }

    public AggregationChange copy() {
      return new AggregationChange(getName());
    }

    /**
     * A new field is built on every call, so these subfields belong to this one instance. The
     * static final constants such as FIELD_NAME are single instances shared by all callers and
     * never receive subfields here.
     */
    public static AggregationChange CHILD_CHANGES(Change... subFields) {
      AggregationChange field = new AggregationChange("childChanges");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * This hides Change.fromSet and returns AggregationChange elements. Calling Change.fromSet
     * instead gives plain Change fields with the same names.
     */
    public static AggregationChange[] fromSet(Set<String> set) {
      AggregationChange[] fields = new AggregationChange[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new AggregationChange(fieldName);
      }
      return fields;
    }

  }

  public static class Change extends BaseField {
    public static final Change FIELD_NAME = new Change("fieldName");
    public static final Change FIELD_TYPE = new Change("fieldType");

    public Change(String name) {
      super(name);
    }

    public Change copy() {
      return new Change(getName());
    }

    /**
     * Same contract as Error.fromSet: the order comes from the set, an empty set gives an empty
     * array, and a null set throws.
     */
    public static Change[] fromSet(Set<String> set) {
      Change[] fields = new Change[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new Change(fieldName);
      }
      return fields;
    }

  }

  public static class PrimitiveChange extends Change {
    public static final PrimitiveChange FIELD_NAME = new PrimitiveChange("fieldName");
    public static final PrimitiveChange FIELD_TYPE = new PrimitiveChange("fieldType");
    public static final PrimitiveChange OLD_VALUE = new PrimitiveChange("oldValue");
    public static final PrimitiveChange NEW_VALUE = new PrimitiveChange("newValue");

    public PrimitiveChange(String name) {
      super(name);
    }

    public PrimitiveChange copy() {
      return new PrimitiveChange(getName());
    }

    /**
     * This hides Change.fromSet and returns PrimitiveChange elements. The order comes from the
     * set, and an empty set gives an empty array.
     */
    public static PrimitiveChange[] fromSet(Set<String> set) {
      PrimitiveChange[] fields = new PrimitiveChange[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new PrimitiveChange(fieldName);
      }
      return fields;
    }

  }

  /**
   * AccessGrantOption declares no constants, so its fields come only from the constructor or
   * fromSet.
   */
  public static class AccessGrantOption extends BaseField {
    public AccessGrantOption(String name) {
      super(name);
    }

    public AccessGrantOption copy() {
      return new AccessGrantOption(getName());
    }

    /**
     * Same contract as Error.fromSet: the order comes from the set, an empty set gives an empty
     * array, and a null set throws.
     */
    public static AccessGrantOption[] fromSet(Set<String> set) {
      AccessGrantOption[] fields = new AccessGrantOption[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new AccessGrantOption(fieldName);
      }
      return fields;
    }

  }

  /**
   * This delegates to _partial, so it returns null rather than an empty Partial when fields is
   * null or has no elements. Every factory below behaves the same way, and callers must check for
   * null before use.
   */
  public static Partial<User> user(Iterable<User> fields) {
    return _partial(fields);
  }

  public static Partial<UserGroup> userGroup(Iterable<UserGroup> fields) {
    return _partial(fields);
  }

  public static Partial<ServiceAPI> serviceAPI(Iterable<ServiceAPI> fields) {
    return _partial(fields);
  }

  public static Partial<Error> error(Iterable<Error> fields) {
    return _partial(fields);
  }

  public static Partial<QueryAssist> queryAssist(Iterable<QueryAssist> fields) {
    return _partial(fields);
  }

  public static Partial<QueryStyleRange> queryStyleRange(Iterable<QueryStyleRange> fields) {
    return _partial(fields);
  }

  public static Partial<QuerySuggestItem> querySuggestItem(Iterable<QuerySuggestItem> fields) {
    return _partial(fields);
  }

  public static Partial<AggregationChange> aggregationChange(Iterable<AggregationChange> fields) {
    return _partial(fields);
  }

  public static Partial<Change> change(Iterable<Change> fields) {
    return _partial(fields);
  }

  public static Partial<Event> event(Iterable<Event> fields) {
    return _partial(fields);
  }

  public static Partial<LinkChange> linkChange(Iterable<LinkChange> fields) {
    return _partial(fields);
  }

  public static Partial<PrimitiveChange> primitiveChange(Iterable<PrimitiveChange> fields) {
    return _partial(fields);
  }

  public static Partial<Authmodule> authmodule(Iterable<Authmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Coreauthmodule> coreauthmodule(Iterable<Coreauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Openidauthmodule> openidauthmodule(Iterable<Openidauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Oauth2authmodule> oauth2authmodule(Iterable<Oauth2authmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Externalauthmodule> externalauthmodule(Iterable<Externalauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Jbaauthmodule> jbaauthmodule(Iterable<Jbaauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Jiraauthmodule> jiraauthmodule(Iterable<Jiraauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Ldapauthmodule> ldapauthmodule(Iterable<Ldapauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Externalpasswordauthmodule> externalpasswordauthmodule(Iterable<Externalpasswordauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<AccessGrantOption> accessGrantOption(Iterable<AccessGrantOption> fields) {
    return _partial(fields);
  }

  public static Partial<AccessGrantOptionList> accessGrantOptionList(Iterable<AccessGrantOptionList> fields) {
    return _partial(fields);
  }

  public static Partial<AddGroupOption> addGroupOption(Iterable<AddGroupOption> fields) {
    return _partial(fields);
  }

  public static Partial<AddNewGroupOption> addNewGroupOption(Iterable<AddNewGroupOption> fields) {
    return _partial(fields);
  }

  public static Partial<Credentials> credentials(Iterable<Credentials> fields) {
    return _partial(fields);
  }

  public static Partial<GrantRoleOption> grantRoleOption(Iterable<GrantRoleOption> fields) {
    return _partial(fields);
  }

  public static Partial<CachedPermission> cachedPermission(Iterable<CachedPermission> fields) {
    return _partial(fields);
  }

  public static Partial<Profile> profile(Iterable<Profile> fields) {
    return _partial(fields);
  }

  public static Partial<Defaultavatar> defaultavatar(Iterable<Defaultavatar> fields) {
    return _partial(fields);
  }

  public static Partial<Gravatar> gravatar(Iterable<Gravatar> fields) {
    return _partial(fields);
  }

  public static Partial<Urlavatar> urlavatar(Iterable<Urlavatar> fields) {
    return _partial(fields);
  }

  public static Partial<Googleauthmodule> googleauthmodule(Iterable<Googleauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Googledetails> googledetails(Iterable<Googledetails> fields) {
    return _partial(fields);
  }

  public static Partial<VcsUserName> vcsUserName(Iterable<VcsUserName> fields) {
    return _partial(fields);
  }

  public static Partial<Externaloauth2module> externaloauth2module(Iterable<Externaloauth2module> fields) {
    return _partial(fields);
  }

  public static Partial<Githubauthmodule> githubauthmodule(Iterable<Githubauthmodule> fields) {
    return _partial(fields);
  }

  public static Partial<Githubdetails> githubdetails(Iterable<Githubdetails> fields) {
    return _partial(fields);
  }

  public static Partial<Settings> settings(Iterable<Settings> fields) {
    return _partial(fields);
  }

  public static Partial<License> license(Iterable<License> fields) {
    return _partial(fields);
  }

  public static Partial<LicenseInfo> licenseInfo(Iterable<LicenseInfo> fields) {
    return _partial(fields);
  }

  public static Partial<PublicSettings> publicSettings(Iterable<PublicSettings> fields) {
    return _partial(fields);
  }

  public static Partial<InternalSettings> internalSettings(Iterable<InternalSettings> fields) {
    return _partial(fields);
  }

  public static Partial<SmtpSettings> smtpSettings(Iterable<SmtpSettings> fields) {
    return _partial(fields);
  }

  public static Partial<JabberSettings> jabberSettings(Iterable<JabberSettings> fields) {
    return _partial(fields);
  }

  public static Partial<CertificateInfo> certificateInfo(Iterable<CertificateInfo> fields) {
    return _partial(fields);
  }

  public static Partial<Certificate> certificate(Iterable<Certificate> fields) {
    return _partial(fields);
  }

  public static Partial<KeyStore> keyStore(Iterable<KeyStore> fields) {
    return _partial(fields);
  }

  public static Partial<KeyStoreData> keyStoreData(Iterable<KeyStoreData> fields) {
    return _partial(fields);
  }

  public static Partial<Locale> locale(Iterable<Locale> fields) {
    return _partial(fields);
  }

  public static Partial<BackupData> backupData(Iterable<BackupData> fields) {
    return _partial(fields);
  }

  public static Partial<BackupSettings> backupSettings(Iterable<BackupSettings> fields) {
    return _partial(fields);
  }

  public static Partial<BackupStatus> backupStatus(Iterable<BackupStatus> fields) {
    return _partial(fields);
  }

  public static Partial<ImportSettings> importSettings(Iterable<ImportSettings> fields) {
    return _partial(fields);
  }

  public static Partial<Metrics> metrics(Iterable<Metrics> fields) {
    return _partial(fields);
  }

  public static Partial<Database> database(Iterable<Database> fields) {
    return _partial(fields);
  }

  public static Partial<Memory> memory(Iterable<Memory> fields) {
    return _partial(fields);
  }

  public static Partial<LinkData> linkData(Iterable<LinkData> fields) {
    return _partial(fields);
  }

  public static Partial<SshPublicKey> sshPublicKey(Iterable<SshPublicKey> fields) {
    return _partial(fields);
  }

  public static Partial<HeaderItem> headerItem(Iterable<HeaderItem> fields) {
    return _partial(fields);
  }

  public static Partial<Team> team(Iterable<Team> fields) {
    return _partial(fields);
  }

  public static Partial<Conflict> conflict(Iterable<Conflict> fields) {
    return _partial(fields);
  }

  /**
   * The trailing underscore is needed because import is a reserved word in Java and cannot name a
   * method.
   */
  public static Partial<Import> import_(Iterable<Import> fields) {
    return _partial(fields);
  }

  public static Partial<ImportPhase> importPhase(Iterable<ImportPhase> fields) {
    return _partial(fields);
  }

  public static Partial<Info> info(Iterable<Info> fields) {
    return _partial(fields);
  }

  public static Partial<Md5password> md5password(Iterable<Md5password> fields) {
    return _partial(fields);
  }

  public static Partial<Migrations> migrations(Iterable<Migrations> fields) {
    return _partial(fields);
  }

  public static Partial<Resolution> resolution(Iterable<Resolution> fields) {
    return _partial(fields);
  }

  public static Partial<Uuid> uuid(Iterable<Uuid> fields) {
    return _partial(fields);
  }

  public static Partial<AuthorityHolder> authorityHolder(Iterable<AuthorityHolder> fields) {
    return _partial(fields);
  }

  public static Partial<UpdateStatus> updateStatus(Iterable<UpdateStatus> fields) {
    return _partial(fields);
  }

  public static Partial<UpdateStatusInfo> updateStatusInfo(Iterable<UpdateStatusInfo> fields) {
    return _partial(fields);
  }

  public static Partial<Counters> counters(Iterable<Counters> fields) {
    return _partial(fields);
  }

  public static Partial<Fingerprint> fingerprint(Iterable<Fingerprint> fields) {
    return _partial(fields);
  }

  public static Partial<Alias> alias(Iterable<Alias> fields) {
    return _partial(fields);
  }

  public static Partial<UntrustedRedirectURI> untrustedRedirectURI(Iterable<UntrustedRedirectURI> fields) {
    return _partial(fields);
  }

  public static Partial<Dashboard> dashboard(Iterable<Dashboard> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardPermission> dashboardPermission(Iterable<DashboardPermission> fields) {
    return _partial(fields);
  }

  public static Partial<AuthAttempt> authAttempt(Iterable<AuthAttempt> fields) {
    return _partial(fields);
  }

  public static Partial<AuthResults> authResults(Iterable<AuthResults> fields) {
    return _partial(fields);
  }

  public static Partial<UserDashboard> userDashboard(Iterable<UserDashboard> fields) {
    return _partial(fields);
  }

  public static Partial<UserDashboardPermission> userDashboardPermission(Iterable<UserDashboardPermission> fields) {
    return _partial(fields);
  }

  public static Partial<UserGroupDashboardPermission> userGroupDashboardPermission(Iterable<UserGroupDashboardPermission> fields) {
    return _partial(fields);
  }

  public static Partial<MergeTokens> mergeTokens(Iterable<MergeTokens> fields) {
    return _partial(fields);
  }

  public static Partial<ApprovedScope> approvedScope(Iterable<ApprovedScope> fields) {
    return _partial(fields);
  }

  public static Partial<RefreshToken> refreshToken(Iterable<RefreshToken> fields) {
    return _partial(fields);
  }

  public static Partial<PermanentToken> permanentToken(Iterable<PermanentToken> fields) {
    return _partial(fields);
  }

  public static Partial<AccessToken> accessToken(Iterable<AccessToken> fields) {
    return _partial(fields);
  }

  public static Partial<AuthFoundUser> authFoundUser(Iterable<AuthFoundUser> fields) {
    return _partial(fields);
  }

  public static Partial<CreateHubDetails> createHubDetails(Iterable<CreateHubDetails> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardImport> dashboardImport(Iterable<DashboardImport> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardImportEvent> dashboardImportEvent(Iterable<DashboardImportEvent> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardImportList> dashboardImportList(Iterable<DashboardImportList> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardImportMissingEntity> dashboardImportMissingEntity(Iterable<DashboardImportMissingEntity> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardImportResult> dashboardImportResult(Iterable<DashboardImportResult> fields) {
    return _partial(fields);
  }

  public static Partial<DashboardPermissionImport> dashboardPermissionImport(Iterable<DashboardPermissionImport> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateSearchProgress> duplicateSearchProgress(Iterable<DuplicateSearchProgress> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUser> duplicateUser(Iterable<DuplicateUser> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserCluster> duplicateUserCluster(Iterable<DuplicateUserCluster> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserMergeRequest> duplicateUserMergeRequest(Iterable<DuplicateUserMergeRequest> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserReliablity> duplicateUserReliablity(Iterable<DuplicateUserReliablity> fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserSearchResult> duplicateUserSearchResult(Iterable<DuplicateUserSearchResult> fields) {
    return _partial(fields);
  }

  public static Partial<TokenInfo> tokenInfo(Iterable<TokenInfo> fields) {
    return _partial(fields);
  }

  public static Partial<UserDashboardImport> userDashboardImport(Iterable<UserDashboardImport> fields) {
    return _partial(fields);
  }

  public static Partial<AuthRequest> authRequest(Iterable<AuthRequest> fields) {
    return _partial(fields);
  }

  // Returns null when no fields are given.
  public static <T extends BaseField> Partial<T> _partial(T... fields) {
    // A call with no arguments arrives as an empty array, not null, so it also takes the null
    // return below.
    if (fields != null && fields.length != 0) {
      return new Partial<>(fields);
    }
    return null;
  }

  // Returns null when no fields are given.
  public static <T extends BaseField> Partial<T> _partial(Iterable<T> fields) {
    // Only one iterator is taken here, and only to test for a first element. It is then dropped
    // and the whole Iterable goes to the constructor, so the constructor's own pass does not
    // continue from this iterator.
    if (fields != null && fields.iterator().hasNext()) {
      return new Partial<>(fields);
    }
    return null;
  }

  public static class Avatar extends BaseField {
    public static final Avatar URL = new Avatar("url");
    public static final Avatar PICTURE_URL = new Avatar("pictureUrl");

    public Avatar(String name) {
      super(name);
    }

    public Avatar copy() {
      return new Avatar(getName());
    }

    /**
     * Same contract as Error.fromSet: the order comes from the set, an empty set gives an empty
     * array, and a null set throws.
     */
    public static Avatar[] fromSet(Set<String> set) {
      Avatar[] fields = new Avatar[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new Avatar(fieldName);
      }
      return fields;
    }

  }

  public static class Contact extends BaseField {
    public static final Contact VERIFIED = new Contact("verified");

    public Contact(String name) {
      super(name);
    }

    public Contact copy() {
      return new Contact(getName());
    }

    /**
     * Same contract as Error.fromSet. A set such as {"verified"} yields a new Contact, not the
     * VERIFIED constant.
     */
    public static Contact[] fromSet(Set<String> set) {
      Contact[] fields = new Contact[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new Contact(fieldName);
      }
      return fields;
    }

  }

  public static class Coreuserdetails extends Details {
    public static final Coreuserdetails ID = new Coreuserdetails("id");
    public static final Coreuserdetails ALIAS_IDS = new Coreuserdetails("aliasIds");
    public static final Coreuserdetails AUTH_MODULE_NAME = new Coreuserdetails("authModuleName");
    public static final Coreuserdetails LAST_ACCESS_TIME = new Coreuserdetails("lastAccessTime");
    public static final Coreuserdetails LAST_ACCESS_ADDRESS = new Coreuserdetails("lastAccessAddress");
    public static final Coreuserdetails LAST_ACCESS_USER_AGENT = new Coreuserdetails("lastAccessUserAgent");
    public static final Coreuserdetails PASSWORD_CHANGE_REQUIRED = new Coreuserdetails("passwordChangeRequired");

    public Coreuserdetails(String name) {
      super(name);
    }

    /**
     * Only the name is copied. A field built by EMAIL(...) or another subfield factory comes back
     * from copy() without its subfields.
     */
    public Coreuserdetails copy() {
      return new Coreuserdetails(getName());
    }

    /**
     * Like the other upper-case factories below, this creates a fresh instance per call. Two calls
     * with different subfields therefore never share state, and the shared constants above stay
     * unchanged.
     */
    public static Coreuserdetails ALIASES(Alias... subFields) {
      Coreuserdetails field = new Coreuserdetails("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails EMAIL(Email... subFields) {
      Coreuserdetails field = new Coreuserdetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails AUTH_MODULE(Authmodule... subFields) {
      Coreuserdetails field = new Coreuserdetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails USER(User... subFields) {
      Coreuserdetails field = new Coreuserdetails("user");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails JABBER(Jabber... subFields) {
      Coreuserdetails field = new Coreuserdetails("jabber");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails PASSWORD(Password... subFields) {
      Coreuserdetails field = new Coreuserdetails("password");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails ORIGIN_SERVICE(Service... subFields) {
      Coreuserdetails field = new Coreuserdetails("originService");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Only plain named fields are produced. A name such as "email" gives a Coreuserdetails without
     * subfields, unlike EMAIL(...).
     */
    public static Coreuserdetails[] fromSet(Set<String> set) {
      Coreuserdetails[] fields = new Coreuserdetails[set.size()];
      Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); i++) {
        String fieldName = iterator.next();
        fields[i] = new Coreuserdetails(fieldName);
      }
      return fields;
    }

  }

}
