package jetbrains.jetpass.client.accounts;

import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * T fixes which field class a partial may hold. A Partial<Avatar> accepts Avatar and its
 * subclasses but not, for example, a Contact.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

    /**
     * The constants cover the names defined here. Any other name can still be made through the
     * constructor or fromSet, since nothing restricts the string.
     */
    public static class Avatar extends BaseField {
        public static final Avatar URL = new Avatar("url");
        public static final Avatar PICTURE_URL = new Avatar("pictureUrl");

        public Avatar(String s) {
            super(s);
        }

        @Override
        public Avatar copy() {
            // The covariant return type keeps a copy of an Avatar typed as Avatar. Only the name
            // is passed to the new object, so any other state held by BaseField is not carried
            // over.
            return new Avatar(getName());
        }

        /**
         * Builds one new Avatar per name, in the set's iteration order. The array length is
         * set.size(), so an empty set gives an empty array and a null set throws
         * NullPointerException at set.size(). Names are not checked against the constants, and a
         * name equal to "url" still yields a fresh object, not URL itself.
         */
        public static Avatar[] fromSet(Set<String> set) {
            Avatar[] fields = new Avatar[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Avatar(f);
            }
            return fields;
        }
    }

    /**
     * Email and Jabber extend this class, so their fields also fit where a Contact is expected.
     */
    public static class Contact extends BaseField {
        public static final Contact VERIFIED = new Contact("verified");

        public Contact(String s) {
            super(s);
        }

        @Override
        public Contact copy() {
            return new Contact(getName());
        }

        /**
         * Same rules as Avatar.fromSet: one fresh Contact per name, array sized by set.size(), and
         * a null set fails at set.size().
         */
        public static Contact[] fromSet(Set<String> set) {
            Contact[] fields = new Contact[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Contact(f);
            }
            return fields;
        }
    }

    public static class Email extends Contact {
        /**
         * This hides Contact.VERIFIED rather than reusing it. Both carry the name "verified", but
         * they are separate objects of different classes, and Contact.VERIFIED is not an Email.
         * Code that names it through Email gets this instance.
         */
        public static final Email VERIFIED = new Email("verified");
        public static final Email EMAIL = new Email("email");

        public Email(String s) {
            super(s);
        }

        @Override
        public Email copy() {
            return new Email(getName());
        }

        /**
         * Returns Email, not Contact, so the result can go straight into email(...). It hides
         * Contact.fromSet rather than overriding it, because static methods bind by the declared
         * type.
         */
        public static Email[] fromSet(Set<String> set) {
            Email[] fields = new Email[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Email(f);
            }
            return fields;
        }
    }

    public static class Jabber extends Contact {
        /**
         * This hides Contact.VERIFIED in the same way: same name, separate Jabber instance.
         */
        public static final Jabber VERIFIED = new Jabber("verified");
        public static final Jabber JABBER = new Jabber("jabber");

        public Jabber(String s) {
            super(s);
        }

        @Override
        public Jabber copy() {
            return new Jabber(getName());
        }

        /**
         * This hides Contact.fromSet the same way and returns Jabber objects.
         */
        public static Jabber[] fromSet(Set<String> set) {
            Jabber[] fields = new Jabber[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Jabber(f);
            }
            return fields;
        }
    }

    /**
     * Plainpassword and Shapassword extend this class and each redeclare OLD_VALUE.
     */
    public static class Password extends BaseField {
        public static final Password OLD_VALUE = new Password("oldValue");

        public Password(String s) {
            super(s);
        }

        @Override
        public Password copy() {
            return new Password(getName());
        }

        public static Password[] fromSet(Set<String> set) {
            Password[] fields = new Password[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Password(f);
            }
            return fields;
        }
    }

    public static class Plainpassword extends Password {
        /**
         * This hides Password.OLD_VALUE: same name "oldValue", but a distinct Plainpassword
         * object, so the two are not interchangeable where a Plainpassword is required.
         */
        public static final Plainpassword OLD_VALUE = new Plainpassword("oldValue");
        public static final Plainpassword VALUE = new Plainpassword("value");

        public Plainpassword(String s) {
            super(s);
        }

        @Override
        public Plainpassword copy() {
            return new Plainpassword(getName());
        }

        /**
         * This hides Password.fromSet. The static type used at the call decides which array type
         * comes back.
         */
        public static Plainpassword[] fromSet(Set<String> set) {
            Plainpassword[] fields = new Plainpassword[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Plainpassword(f);
            }
            return fields;
        }
    }

    public static class Shapassword extends Password {
        /**
         * This hides Password.OLD_VALUE in the same way, with a distinct Shapassword object.
         */
        public static final Shapassword OLD_VALUE = new Shapassword("oldValue");
        public static final Shapassword HASHED_VALUE = new Shapassword("hashedValue");

        public Shapassword(String s) {
            super(s);
        }

        @Override
        public Shapassword copy() {
            return new Shapassword(getName());
        }

        /**
         * This hides Password.fromSet. Each name becomes a new Shapassword.
         */
        public static Shapassword[] fromSet(Set<String> set) {
            Shapassword[] fields = new Shapassword[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Shapassword(f);
            }
            return fields;
        }
    }

    /**
     * FIELD_NAME and FIELD_TYPE are the only named constants. Other names go through the
     * constructor or fromSet.
     */
    public static class Change extends BaseField {
        public static final Change FIELD_NAME = new Change("fieldName");
        public static final Change FIELD_TYPE = new Change("fieldType");

        public Change(String s) {
            super(s);
        }

        @Override
        public Change copy() {
            return new Change(getName());
        }

        /**
         * One fresh Change per name, in set iteration order. An empty set gives an empty array.
         */
        public static Change[] fromSet(Set<String> set) {
            Change[] fields = new Change[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Change(f);
            }
            return fields;
        }
    }
    /**
     * With a generic T, varargs calls from generic code make the compiler build a generic array
     * and warn about it. The typed factories below fix T, so their call sites do not.
     */
    public Partial(T... fields) {
        super(fields);
    }

    /**
     * A Set argument binds here rather than to the Iterable constructor, since Set is the more
     * specific type.
     */
    public Partial(Set<T> fieldSet) {
        super(fieldSet);
    }

    public Partial(Iterable<T> fields) {
        super(fields);
    }

    /**
     * The covariant return lets chained union calls stay typed as Partial<T> instead of falling
     * back to FieldPartial<T>. A new Partial is returned, not this.
     */
    @Override
    public Partial<T> union(FieldPartial<T> that) {
        return new Partial<T>(unionFields(that));
    }

    /**
     * The parameter type fixes T, so passing an Avatar to contact(...) does not compile.
     */
    public static Partial<Avatar> avatar(Avatar... fields) {
        return _partial(fields);
    }

    /**
     * Subclass fields are accepted here: Email.EMAIL and Jabber.JABBER both fit, since they extend
     * Contact. email(...) and jabber(...) narrow T to the subclass.
     */
    public static Partial<Contact> contact(Contact... fields) {
        return _partial(fields);
    }

    public static Partial<Coreuserdetails> coreuserdetails(Coreuserdetails... fields) {
        return _partial(fields);
    }

    public static Partial<Details> details(Details... fields) {
        return _partial(fields);
    }

    public static Partial<Email> email(Email... fields) {
        return _partial(fields);
    }

    public static Partial<Emailuserdetails> emailuserdetails(Emailuserdetails... fields) {
        return _partial(fields);
    }

    public static Partial<Jabber> jabber(Jabber... fields) {
        return _partial(fields);
    }

    public static Partial<Jbadetails> jbadetails(Jbadetails... fields) {
        return _partial(fields);
    }

    public static Partial<Jiradetails> jiradetails(Jiradetails... fields) {
        return _partial(fields);
    }

    public static Partial<Ldapdetails> ldapdetails(Ldapdetails... fields) {
        return _partial(fields);
    }

    public static Partial<Loginuserdetails> loginuserdetails(Loginuserdetails... fields) {
        return _partial(fields);
    }

    public static Partial<Openiddetails> openiddetails(Openiddetails... fields) {
        return _partial(fields);
    }

    public static Partial<Oauth2details> oauth2details(Oauth2details... fields) {
        return _partial(fields);
    }

    /**
     * Plainpassword and Shapassword fields are accepted as subclasses of Password.
     * plainpassword(...) and shapassword(...) give the narrower type.
     */
    public static Partial<Password> password(Password... fields) {
        return _partial(fields);
    }

    public static Partial<Permission> permission(Permission... fields) {
        return _partial(fields);
    }

    public static Partial<Plainpassword> plainpassword(Plainpassword... fields) {
        return _partial(fields);
    }

    public static Partial<Role> role(Role... fields) {
        return _partial(fields);
    }

    public static Partial<Service> service(Service... fields) {
        return _partial(fields);
    }

    public static Partial<Shapassword> shapassword(Shapassword... fields) {
        return _partial(fields);
    }

    public static Partial<Space> space(Space... fields) {
        return _partial(fields);
    }

    public static Partial<Project> project(Project... fields) {
        return _partial(fields);
    }

    public static Partial<Resource> resource(Resource... fields) {
        return _partial(fields);
    }

    public static Partial<SpaceRole> spaceRole(SpaceRole... fields) {
        return _partial(fields);
    }

    public static Partial<ProjectRole> projectRole(ProjectRole... fields) {
        return _partial(fields);
    }

    public static Partial<User> user(User... fields) {
        return _partial(fields);
    }

    public static Partial<UserGroup> userGroup(UserGroup... fields) {
        return _partial(fields);
    }

    public static Partial<ServiceAPI> serviceAPI(ServiceAPI... fields) {
        return _partial(fields);
    }

    /**
     * The bound T extends BaseField rules out java.lang.Error, which is a Throwable. Error here
     * must therefore name some other type that extends BaseField and shadows the implicit
     * java.lang import.
     */
    public static Partial<Error> error(Error... fields) {
        return _partial(fields);
    }

    public static Partial<QueryAssist> queryAssist(QueryAssist... fields) {
        return _partial(fields);
    }

    public static Partial<QueryStyleRange> queryStyleRange(QueryStyleRange... fields) {
        return _partial(fields);
    }

    public static Partial<QuerySuggestItem> querySuggestItem(QuerySuggestItem... fields) {
        return _partial(fields);
    }

    public static Partial<AggregationChange> aggregationChange(AggregationChange... fields) {
        return _partial(fields);
    }

    public static Partial<Change> change(Change... fields) {
        return _partial(fields);
    }

    public static Partial<Event> event(Event... fields) {
        return _partial(fields);
    }

    public static Partial<LinkChange> linkChange(LinkChange... fields) {
        return _partial(fields);
    }

    public static Partial<PrimitiveChange> primitiveChange(PrimitiveChange... fields) {
        return _partial(fields);
    }

    public static Partial<Authmodule> authmodule(Authmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Coreauthmodule> coreauthmodule(Coreauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Openidauthmodule> openidauthmodule(Openidauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Oauth2authmodule> oauth2authmodule(Oauth2authmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Externalauthmodule> externalauthmodule(Externalauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Jbaauthmodule> jbaauthmodule(Jbaauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Jiraauthmodule> jiraauthmodule(Jiraauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Ldapauthmodule> ldapauthmodule(Ldapauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Externalpasswordauthmodule> externalpasswordauthmodule(Externalpasswordauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<AccessGrantOption> accessGrantOption(AccessGrantOption... fields) {
        return _partial(fields);
    }

    public static Partial<AccessGrantOptionList> accessGrantOptionList(AccessGrantOptionList... fields) {
        return _partial(fields);
    }

    public static Partial<AddGroupOption> addGroupOption(AddGroupOption... fields) {
        return _partial(fields);
    }

    public static Partial<AddNewGroupOption> addNewGroupOption(AddNewGroupOption... fields) {
        return _partial(fields);
    }

    public static Partial<Credentials> credentials(Credentials... fields) {
        return _partial(fields);
    }

    public static Partial<GrantRoleOption> grantRoleOption(GrantRoleOption... fields) {
        return _partial(fields);
    }

    public static Partial<CachedPermission> cachedPermission(CachedPermission... fields) {
        return _partial(fields);
    }

    public static Partial<Profile> profile(Profile... fields) {
        return _partial(fields);
    }

    public static Partial<Defaultavatar> defaultavatar(Defaultavatar... fields) {
        return _partial(fields);
    }

    public static Partial<Gravatar> gravatar(Gravatar... fields) {
        return _partial(fields);
    }

    public static Partial<Urlavatar> urlavatar(Urlavatar... fields) {
        return _partial(fields);
    }

    public static Partial<Googleauthmodule> googleauthmodule(Googleauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Googledetails> googledetails(Googledetails... fields) {
        return _partial(fields);
    }

    public static Partial<VcsUserName> vcsUserName(VcsUserName... fields) {
        return _partial(fields);
    }

    public static Partial<Externaloauth2module> externaloauth2module(Externaloauth2module... fields) {
        return _partial(fields);
    }

    public static Partial<Githubauthmodule> githubauthmodule(Githubauthmodule... fields) {
        return _partial(fields);
    }

    public static Partial<Githubdetails> githubdetails(Githubdetails... fields) {
        return _partial(fields);
    }

    public static Partial<Settings> settings(Settings... fields) {
        return _partial(fields);
    }

    public static Partial<License> license(License... fields) {
        return _partial(fields);
    }

    public static Partial<LicenseInfo> licenseInfo(LicenseInfo... fields) {
        return _partial(fields);
    }

    public static Partial<PublicSettings> publicSettings(PublicSettings... fields) {
        return _partial(fields);
    }

    public static Partial<InternalSettings> internalSettings(InternalSettings... fields) {
        return _partial(fields);
    }

    public static Partial<SmtpSettings> smtpSettings(SmtpSettings... fields) {
        return _partial(fields);
    }

    public static Partial<JabberSettings> jabberSettings(JabberSettings... fields) {
        return _partial(fields);
    }

    public static Partial<CertificateInfo> certificateInfo(CertificateInfo... fields) {
        return _partial(fields);
    }

    public static Partial<Certificate> certificate(Certificate... fields) {
        return _partial(fields);
    }

    /**
     * KeyStore is not imported from java.security. The bound requires it to extend BaseField.
     */
    public static Partial<KeyStore> keyStore(KeyStore... fields) {
        return _partial(fields);
    }

    public static Partial<KeyStoreData> keyStoreData(KeyStoreData... fields) {
        return _partial(fields);
    }

    /**
     * Only java.util.Set is imported, so this Locale is not java.util.Locale. It must be a type
     * extending BaseField that is visible here.
     */
    public static Partial<Locale> locale(Locale... fields) {
        return _partial(fields);
    }

    public static Partial<BackupData> backupData(BackupData... fields) {
        return _partial(fields);
    }

    public static Partial<BackupSettings> backupSettings(BackupSettings... fields) {
        return _partial(fields);
    }

    public static Partial<BackupStatus> backupStatus(BackupStatus... fields) {
        return _partial(fields);
    }

    public static Partial<ImportSettings> importSettings(ImportSettings... fields) {
        return _partial(fields);
    }

    public static Partial<Metrics> metrics(Metrics... fields) {
        return _partial(fields);
    }

    public static Partial<Database> database(Database... fields) {
        return _partial(fields);
    }

    public static Partial<Memory> memory(Memory... fields) {
        return _partial(fields);
    }

    public static Partial<LinkData> linkData(LinkData... fields) {
        return _partial(fields);
    }

    public static Partial<SshPublicKey> sshPublicKey(SshPublicKey... fields) {
        return _partial(fields);
    }

    public static Partial<HeaderItem> headerItem(HeaderItem... fields) {
        return _partial(fields);
    }

    public static Partial<Team> team(Team... fields) {
        return _partial(fields);
    }

    public static Partial<Conflict> conflict(Conflict... fields) {
        return _partial(fields);
    }

    /**
     * The trailing underscore is required because import is a reserved word in Java, so callers
     * write import_.
     */
    public static Partial<Import> import_(Import... fields) {
        return _partial(fields);
    }

    public static Partial<ImportPhase> importPhase(ImportPhase... fields) {
        return _partial(fields);
    }

    public static Partial<Info> info(Info... fields) {
        return _partial(fields);
    }

    public static Partial<Md5password> md5password(Md5password... fields) {
        return _partial(fields);
    }

    public static Partial<Migrations> migrations(Migrations... fields) {
        return _partial(fields);
    }

    public static Partial<Resolution> resolution(Resolution... fields) {
        return _partial(fields);
    }

    public static Partial<Uuid> uuid(Uuid... fields) {
        return _partial(fields);
    }

    public static Partial<AuthorityHolder> authorityHolder(AuthorityHolder... fields) {
        return _partial(fields);
    }

    public static Partial<UpdateStatus> updateStatus(UpdateStatus... fields) {
        return _partial(fields);
    }

    public static Partial<UpdateStatusInfo> updateStatusInfo(UpdateStatusInfo... fields) {
        return _partial(fields);
    }

    public static Partial<Counters> counters(Counters... fields) {
        return _partial(fields);
    }

    public static Partial<Fingerprint> fingerprint(Fingerprint... fields) {
        return _partial(fields);
    }

    public static Partial<Alias> alias(Alias... fields) {
        return _partial(fields);
    }

    public static Partial<UntrustedRedirectURI> untrustedRedirectURI(UntrustedRedirectURI... fields) {
        return _partial(fields);
    }

    public static Partial<Dashboard> dashboard(Dashboard... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardPermission> dashboardPermission(DashboardPermission... fields) {
        return _partial(fields);
    }

    public static Partial<AuthAttempt> authAttempt(AuthAttempt... fields) {
        return _partial(fields);
    }

    public static Partial<AuthResults> authResults(AuthResults... fields) {
        return _partial(fields);
    }

    public static Partial<UserDashboard> userDashboard(UserDashboard... fields) {
        return _partial(fields);
    }

    public static Partial<UserDashboardPermission> userDashboardPermission(UserDashboardPermission... fields) {
        return _partial(fields);
    }

    public static Partial<UserGroupDashboardPermission> userGroupDashboardPermission(UserGroupDashboardPermission... fields) {
        return _partial(fields);
    }

    public static Partial<MergeTokens> mergeTokens(MergeTokens... fields) {
        return _partial(fields);
    }

    public static Partial<ApprovedScope> approvedScope(ApprovedScope... fields) {
        return _partial(fields);
    }

    public static Partial<RefreshToken> refreshToken(RefreshToken... fields) {
        return _partial(fields);
    }

    public static Partial<PermanentToken> permanentToken(PermanentToken... fields) {
        return _partial(fields);
    }

    public static Partial<AccessToken> accessToken(AccessToken... fields) {
        return _partial(fields);
    }

    public static Partial<AuthFoundUser> authFoundUser(AuthFoundUser... fields) {
        return _partial(fields);
    }

    public static Partial<CreateHubDetails> createHubDetails(CreateHubDetails... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardImport> dashboardImport(DashboardImport... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardImportEvent> dashboardImportEvent(DashboardImportEvent... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardImportList> dashboardImportList(DashboardImportList... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardImportMissingEntity> dashboardImportMissingEntity(DashboardImportMissingEntity... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardImportResult> dashboardImportResult(DashboardImportResult... fields) {
        return _partial(fields);
    }

    public static Partial<DashboardPermissionImport> dashboardPermissionImport(DashboardPermissionImport... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateSearchProgress> duplicateSearchProgress(DuplicateSearchProgress... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateUser> duplicateUser(DuplicateUser... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateUserCluster> duplicateUserCluster(DuplicateUserCluster... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateUserMergeRequest> duplicateUserMergeRequest(DuplicateUserMergeRequest... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateUserReliablity> duplicateUserReliablity(DuplicateUserReliablity... fields) {
        return _partial(fields);
    }

    public static Partial<DuplicateUserSearchResult> duplicateUserSearchResult(DuplicateUserSearchResult... fields) {
        return _partial(fields);
    }

    public static Partial<TokenInfo> tokenInfo(TokenInfo... fields) {
        return _partial(fields);
    }

    public static Partial<UserDashboardImport> userDashboardImport(UserDashboardImport... fields) {
        return _partial(fields);
    }

    public static Partial<AuthRequest> authRequest(AuthRequest... fields) {
        return _partial(fields);
    }

    /**
     * Each Iterable overload pairs with the varargs factory of the same name. A bare null matches
     * both an array and an Iterable, so avatar(null) is ambiguous and needs a cast. avatar() with
     * no arguments picks the varargs form with an empty array.
     */
    public static Partial<Avatar> avatar(Iterable<Avatar> fields) {
        return _partial(fields);
    }

    /**
     * The Iterable form fixes T the same way as the varargs form. A Set of Contact binds here,
     * because the factories have no Set overload.
     */
    public static Partial<Contact> contact(Iterable<Contact> fields) {
        return _partial(fields);
    }

    public static Partial<Coreuserdetails> coreuserdetails(Iterable<Coreuserdetails> fields) {
        return _partial(fields);
    }

    public static Partial<Details> details(Iterable<Details> fields) {
        return _partial(fields);
    }

    public static Partial<Email> email(Iterable<Email> fields) {
        return _partial(fields);
    }

    public static Partial<Emailuserdetails> emailuserdetails(Iterable<Emailuserdetails> fields) {
        return _partial(fields);
    }

    public static Partial<Jabber> jabber(Iterable<Jabber> fields) {
        return _partial(fields);
    }

    public static Partial<Jbadetails> jbadetails(Iterable<Jbadetails> fields) {
        return _partial(fields);
    }

    public static Partial<Jiradetails> jiradetails(Iterable<Jiradetails> fields) {
        return _partial(fields);
    }

    public static Partial<Ldapdetails> ldapdetails(Iterable<Ldapdetails> fields) {
        return _partial(fields);
    }

    public static Partial<Loginuserdetails> loginuserdetails(Iterable<Loginuserdetails> fields) {
        return _partial(fields);
    }

    public static Partial<Openiddetails> openiddetails(Iterable<Openiddetails> fields) {
        return _partial(fields);
    }

    public static Partial<Oauth2details> oauth2details(Iterable<Oauth2details> fields) {
        return _partial(fields);
    }

    /**
     * Accepts an Iterable<Password> only. An Iterable<Plainpassword> does not fit, because generic
     * types are invariant, so use plainpassword(...) or a wider element type.
     */
    public static Partial<Password> password(Iterable<Password> fields) {
        return _partial(fields);
    }

    public static Partial<Permission> permission(Iterable<Permission> fields) {
        return _partial(fields);
    }

    public static Partial<Plainpassword> plainpassword(Iterable<Plainpassword> fields) {
        return _partial(fields);
    }

    public static Partial<Role> role(Iterable<Role> fields) {
        return _partial(fields);
    }

    public static Partial<Service> service(Iterable<Service> fields) {
        return _partial(fields);
    }

    public static Partial<Shapassword> shapassword(Iterable<Shapassword> fields) {
        return _partial(fields);
    }

    public static Partial<Space> space(Iterable<Space> fields) {
        return _partial(fields);
    }

    public static Partial<Project> project(Iterable<Project> fields) {
        return _partial(fields);
    }

    public static Partial<Resource> resource(Iterable<Resource> fields) {
        return _partial(fields);
    }

    public static Partial<SpaceRole> spaceRole(Iterable<SpaceRole> fields) {
        return _partial(fields);
    }

    public static Partial<ProjectRole> projectRole(Iterable<ProjectRole> fields) {
        return _partial(fields);
    }
}
