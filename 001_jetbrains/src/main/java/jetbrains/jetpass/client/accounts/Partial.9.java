package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Holds the field types of the accounts client. Each nested class names the fields of one resource
 * type. Its constants are flat fields, and its upper-case static methods build fields that carry
 * sub-fields of another type. T limits the field type FieldPartial works with to BaseField
 * subclasses.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

    public static class Team extends BaseField {
        /**
         * These constants are single static instances shared by every caller and carry no
         * sub-fields. The factories below attach sub-fields to new instances instead.
         */
        public static final Team USERS_TOTAL = new Team("usersTotal");
        public static final Team GROUPS_TOTAL = new Team("groupsTotal");

        public Team(String name) {
            super(name);
        }

        @Override
        public Team copy() {
            // The copy carries only the name. Sub-fields attached through a factory such as ROLE
            // are not passed on, so copying a nested field yields a flat field with the same name.
            return new Team(getName());
        }

        /**
         * Called with no arguments, the varargs parameter is a zero-length array, not null.
         * setSubFields then receives an empty array.
         */
        public static Team ROLE(Role... subFields) {
            // This builds a new field on every call instead of keeping a constant. setSubFields
            // changes the instance it is called on, so two callers asking for different sub-fields
            // must not share one object.
            final Team field = new Team("role");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Nests User sub-fields under "users". For example, Team.USERS(...) with User fields
         * selects those fields for each team member.
         */
        public static Team USERS(User... subFields) {
            final Team field = new Team("users");
            field.setSubFields(subFields);
            return field;
        }

        public static Team GROUPS(UserGroup... subFields) {
            final Team field = new Team("groups");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Each name becomes a flat Team with no sub-fields; nothing inside a name is parsed. The
         * array is sized from set.size() and filled in the set's iteration order, so for a HashSet
         * the order is unspecified. An empty set gives a zero-length array, and a null set throws
         * NullPointerException at size(). Because the input is a Set, no name is added twice.
         */
        public static Team[] fromSet(Set<String> set) {
            final Team[] fields = new Team[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Team(fieldName);
            }
            return fields;
        }
    }

    public static class Password extends BaseField {
        public static final Password OLD_VALUE = new Password("oldValue");

        public Password(String name) {
            super(name);
        }

        @Override
        public Password copy() {
            return new Password(getName());
        }

        /**
         * This works the same way as Team.fromSet. It makes one flat Password per name in
         * iteration order, returns a zero-length array for an empty set, and throws
         * NullPointerException for a null set.
         */
        public static Password[] fromSet(Set<String> set) {
            final Password[] fields = new Password[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Password(fieldName);
            }
            return fields;
        }
    }

    public static class Migrations extends BaseField {
        public static final Migrations ID = new Migrations("id");
        public static final Migrations ALIAS_IDS = new Migrations("aliasIds");
        public static final Migrations APPLIED = new Migrations("applied");

        public Migrations(String name) {
            super(name);
        }

        @Override
        public Migrations copy() {
            return new Migrations(getName());
        }

        public static Migrations ALIASES(Alias... subFields) {
            // This builds a fresh Migrations field for the same reason as the Team factories. ID
            // and ALIAS_IDS stay flat and shared.
            final Migrations field = new Migrations("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Migrations[] fromSet(Set<String> set) {
            final Migrations[] fields = new Migrations[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Migrations(fieldName);
            }
            return fields;
        }
    }

    public static class Conflict extends BaseField {
        public static final Conflict ID = new Conflict("id");
        public static final Conflict TYPE = new Conflict("type");

        public Conflict(String name) {
            super(name);
        }

        @Override
        public Conflict copy() {
            return new Conflict(getName());
        }

        /**
         * LOCAL, REMOTE and MATCHES all take Info sub-fields, so the same Info constants select
         * from the local side, the remote side and the matches alike.
         */
        public static Conflict LOCAL(Info... subFields) {
            final Conflict field = new Conflict("local");
            // Each factory call builds its own Conflict before attaching sub-fields. LOCAL and
            // REMOTE with the same arguments therefore give two separate objects that differ only
            // in name.
            field.setSubFields(subFields);
            return field;
        }

        public static Conflict REMOTE(Info... subFields) {
            final Conflict field = new Conflict("remote");
            field.setSubFields(subFields);
            return field;
        }

        public static Conflict RESOLUTION(Resolution... subFields) {
            final Conflict field = new Conflict("resolution");
            field.setSubFields(subFields);
            return field;
        }

        public static Conflict MATCHES(Info... subFields) {
            final Conflict field = new Conflict("matches");
            field.setSubFields(subFields);
            return field;
        }

        public static Conflict[] fromSet(Set<String> set) {
            final Conflict[] fields = new Conflict[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Conflict(fieldName);
            }
            return fields;
        }
    }

    public static class Import extends BaseField {
        public static final Import ID = new Import("id");
        public static final Import ADMIN_CONSOLE_URL = new Import("adminConsoleUrl");
        public static final Import REMOTE_URL = new Import("remoteUrl");
        public static final Import LOCAL_URL = new Import("localUrl");

        public Import(String name) {
            super(name);
        }

        @Override
        public Import copy() {
            return new Import(getName());
        }

        /**
         * For example, Import.PHASE(ImportPhase.NAME, ImportPhase.PROGRESS) selects the phase with
         * only those two of its fields.
         */
        public static Import PHASE(ImportPhase... subFields) {
            final Import field = new Import("phase");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Nesting can go several levels deep. For example,
         * Import.CONFLICTS(Conflict.RESOLUTION(Resolution.PROPERTY_OVERRIDES(Info.ID, Info.NAME)))
         * selects three levels below the import.
         */
        public static Import CONFLICTS(Conflict... subFields) {
            final Import field = new Import("conflicts");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * This follows the same rules as the other fromSet methods. Names such as "phase" or
         * "conflicts" come back flat, without the sub-fields that PHASE or CONFLICTS would attach.
         */
        public static Import[] fromSet(Set<String> set) {
            final Import[] fields = new Import[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Import(fieldName);
            }
            return fields;
        }
    }

    public static class ImportPhase extends BaseField {
        public static final ImportPhase NAME = new ImportPhase("name");
        public static final ImportPhase PROGRESS = new ImportPhase("progress");
        public static final ImportPhase MESSAGE = new ImportPhase("message");

        public ImportPhase(String name) {
            super(name);
        }

        @Override
        public ImportPhase copy() {
            return new ImportPhase(getName());
        }

        public static ImportPhase[] fromSet(Set<String> set) {
            final ImportPhase[] fields = new ImportPhase[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new ImportPhase(fieldName);
            }
            return fields;
        }
    }

    public static class Info extends BaseField {
        public static final Info ID = new Info("id");
        public static final Info NAME = new Info("name");
        public static final Info LOGIN = new Info("login");
        public static final Info KEY = new Info("key");
        public static final Info URL = new Info("url");
        public static final Info EMAIL = new Info("email");
        public static final Info JABBER = new Info("jabber");
        public static final Info BANNED = new Info("banned");

        public Info(String name) {
            super(name);
        }

        @Override
        public Info copy() {
            return new Info(getName());
        }

        public static Info[] fromSet(Set<String> set) {
            final Info[] fields = new Info[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Info(fieldName);
            }
            return fields;
        }
    }

    public static class Resolution extends BaseField {
        public static final Resolution TYPE = new Resolution("type");

        public Resolution(String name) {
            super(name);
        }

        @Override
        public Resolution copy() {
            return new Resolution(getName());
        }

        /**
         * This takes Info sub-fields, the same type used by Conflict.LOCAL and Conflict.REMOTE.
         */
        public static Resolution PROPERTY_OVERRIDES(Info... subFields) {
            final Resolution field = new Resolution("propertyOverrides");
            field.setSubFields(subFields);
            return field;
        }

        public static Resolution[] fromSet(Set<String> set) {
            final Resolution[] fields = new Resolution[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Resolution(fieldName);
            }
            return fields;
        }
    }

    /**
     * Md5password extends Password, so its fields fit wherever a Password field is expected.
     * Static members are hidden, not overridden, so the class named in the reference decides which
     * constant or fromSet is used.
     */
    public static class Md5password extends Password {
        /**
         * This hides Password.OLD_VALUE. Md5password.OLD_VALUE and Password.OLD_VALUE are distinct
         * objects with the same name "oldValue", but one is an Md5password and the other a plain
         * Password.
         */
        public static final Md5password OLD_VALUE = new Md5password("oldValue");
        public static final Md5password HASHED_VALUE = new Md5password("hashedValue");
        public static final Md5password SALT = new Md5password("salt");

        public Md5password(String name) {
            super(name);
        }

        /**
         * The override keeps the subtype. Without it, Password.copy would be inherited and a copy
         * of an Md5password field would come back as a plain Password.
         */
        @Override
        public Md5password copy() {
            return new Md5password(getName());
        }

        /**
         * This hides Password.fromSet. Md5password.fromSet builds Md5password instances, while
         * Password.fromSet always builds plain Password ones, whatever class the set was meant
         * for.
         */
        public static Md5password[] fromSet(Set<String> set) {
            final Md5password[] fields = new Md5password[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Md5password(fieldName);
            }
            return fields;
        }
    }

    public static class Uuid extends BaseField {
        public static final Uuid ID = new Uuid("id");
        public static final Uuid ALIAS_IDS = new Uuid("aliasIds");

        public Uuid(String name) {
            super(name);
        }

        @Override
        public Uuid copy() {
            return new Uuid(getName());
        }

        public static Uuid ALIASES(Alias... subFields) {
            final Uuid field = new Uuid("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Uuid[] fromSet(Set<String> set) {
            final Uuid[] fields = new Uuid[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Uuid(fieldName);
            }
            return fields;
        }
    }

    public static class AuthorityHolder extends BaseField {
        public static final AuthorityHolder ID = new AuthorityHolder("id");
        public static final AuthorityHolder ALIAS_IDS = new AuthorityHolder("aliasIds");
        public static final AuthorityHolder NAME = new AuthorityHolder("name");

        public AuthorityHolder(String name) {
            super(name);
        }

        @Override
        public AuthorityHolder copy() {
            return new AuthorityHolder(getName());
        }

        public static AuthorityHolder ALIASES(Alias... subFields) {
            final AuthorityHolder field = new AuthorityHolder("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * ROLES takes SpaceRole, while PROJECT_ROLES and TRANSITIVE_PROJECT_ROLES take
         * ProjectRole. The two project-role fields share a sub-field type, so one set of
         * ProjectRole fields fits both.
         */
        public static AuthorityHolder ROLES(SpaceRole... subFields) {
            final AuthorityHolder field = new AuthorityHolder("roles");
            field.setSubFields(subFields);
            return field;
        }

        public static AuthorityHolder PROJECT_ROLES(ProjectRole... subFields) {
            final AuthorityHolder field = new AuthorityHolder("projectRoles");
            field.setSubFields(subFields);
            return field;
        }

        public static AuthorityHolder TRANSITIVE_PROJECT_ROLES(ProjectRole... subFields) {
            final AuthorityHolder field = new AuthorityHolder("transitiveProjectRoles");
            field.setSubFields(subFields);
            return field;
        }

        public static AuthorityHolder[] fromSet(Set<String> set) {
            final AuthorityHolder[] fields = new AuthorityHolder[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new AuthorityHolder(fieldName);
            }
            return fields;
        }
    }

    public static class Alias extends BaseField {
        public static final Alias ID = new Alias("id");
        public static final Alias ACTION = new Alias("action");

        public Alias(String name) {
            super(name);
        }

        @Override
        public Alias copy() {
            return new Alias(getName());
        }

        public static Alias[] fromSet(Set<String> set) {
            final Alias[] fields = new Alias[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Alias(fieldName);
            }
            return fields;
        }
    }

    /**
     * Dashboard extends Uuid and redeclares ID, ALIAS_IDS and ALIASES. Dashboard.ID is a Dashboard
     * and Uuid.ID a Uuid, both named "id", so the class named in the reference decides which
     * object and type is used.
     */
    public static class Dashboard extends Uuid {
        public static final Dashboard ID = new Dashboard("id");
        public static final Dashboard ALIAS_IDS = new Dashboard("aliasIds");
        public static final Dashboard NAME = new Dashboard("name");
        public static final Dashboard DATA = new Dashboard("data");
        public static final Dashboard PERMISSION = new Dashboard("permission");
        public static final Dashboard FAVORITE = new Dashboard("favorite");
        public static final Dashboard ORDINAL = new Dashboard("ordinal");

        public Dashboard(String name) {
            super(name);
        }

        @Override
        public Dashboard copy() {
            // The override returns Dashboard rather than Uuid. Without it, Uuid.copy would be
            // inherited and the copy would drop to the parent type.
            return new Dashboard(getName());
        }

        /**
         * This hides Uuid.ALIASES and returns a Dashboard, so the result fits where a Dashboard
         * field is expected. Uuid.ALIASES keeps returning a Uuid.
         */
        public static Dashboard ALIASES(Alias... subFields) {
            final Dashboard field = new Dashboard("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * OWNER nests User fields and PERMISSIONS nests DashboardPermission fields. Each call
         * returns a new Dashboard field, so the constants above are never changed.
         */
        public static Dashboard OWNER(User... subFields) {
            final Dashboard field = new Dashboard("owner");
            field.setSubFields(subFields);
            return field;
        }

        public static Dashboard PERMISSIONS(DashboardPermission... subFields) {
            final Dashboard field = new Dashboard("permissions");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Dashboard.fromSet hides Uuid.fromSet and builds Dashboard instances. Uuid.fromSet still
         * builds plain Uuid ones.
         */
        public static Dashboard[] fromSet(Set<String> set) {
            final Dashboard[] fields = new Dashboard[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Dashboard(fieldName);
            }
            return fields;
        }
    }

    public static class Counters extends BaseField {
        public static final Counters USERS = new Counters("users");
        public static final Counters GROUPS = new Counters("groups");
        public static final Counters ROLES = new Counters("roles");
        public static final Counters PROJECTS = new Counters("projects");
        public static final Counters SERVICES = new Counters("services");
        public static final Counters AUTH_MODULES = new Counters("authModules");

        public Counters(String name) {
            super(name);
        }

        @Override
        public Counters copy() {
            return new Counters(getName());
        }

        public static Counters[] fromSet(Set<String> set) {
            final Counters[] fields = new Counters[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Counters(fieldName);
            }
            return fields;
        }
    }

    public static class Fingerprint extends BaseField {
        public static final Fingerprint MD5 = new Fingerprint("md5");
        public static final Fingerprint SHA1 = new Fingerprint("sha1");
        public static final Fingerprint SHA256 = new Fingerprint("sha256");
        public static final Fingerprint SHA384 = new Fingerprint("sha384");
        public static final Fingerprint SHA512 = new Fingerprint("sha512");

        public Fingerprint(String name) {
            super(name);
        }

        @Override
        public Fingerprint copy() {
            return new Fingerprint(getName());
        }

        public static Fingerprint[] fromSet(Set<String> set) {
            final Fingerprint[] fields = new Fingerprint[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Fingerprint(fieldName);
            }
            return fields;
        }
    }

    public static class Database extends BaseField {
        public static final Database LOCATION = new Database("location");
        public static final Database DATA_SIZE = new Database("dataSize");
        public static final Database TEXT_INDEX_SIZE = new Database("textIndexSize");
        public static final Database BLOBS_SIZE = new Database("blobsSize");
        public static final Database BACKGROUND_THREADS_COUNT = new Database("backgroundThreadsCount");
        public static final Database PENDING_JOBS_COUNT = new Database("pendingJobsCount");
        public static final Database ENTITY_ITERABLE_CACHE_SIZE = new Database("entityIterableCacheSize");
        public static final Database ENTITY_ITERABLE_CACHE_HIT_RATE = new Database("entityIterableCacheHitRate");
        public static final Database TRANSACTIONS_COUNT = new Database("transactionsCount");
        public static final Database TRANSACTIONS_PER_SECOND = new Database("transactionsPerSecond");

        public Database(String name) {
            super(name);
        }

        @Override
        public Database copy() {
            return new Database(getName());
        }

        public static Database[] fromSet(Set<String> set) {
            final Database[] fields = new Database[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Database(fieldName);
            }
            return fields;
        }
    }

    public static class Memory extends BaseField {
        public static final Memory AVAILABLE = new Memory("available");
        public static final Memory ALLOCATED = new Memory("allocated");
        public static final Memory USED = new Memory("used");

        public Memory(String name) {
            super(name);
        }

        @Override
        public Memory copy() {
            return new Memory(getName());
        }

        public static Memory[] fromSet(Set<String> set) {
            final Memory[] fields = new Memory[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new Memory(fieldName);
            }
            return fields;
        }
    }

    public static class UntrustedRedirectURI extends BaseField {
        /**
         * The string "redirectURI" is the name getName returns and copy reproduces. The constant's
         * identifier plays no part in it.
         */
        public static final UntrustedRedirectURI REDIRECT_U_R_I = new UntrustedRedirectURI("redirectURI");
        public static final UntrustedRedirectURI TRIED_FROM = new UntrustedRedirectURI("triedFrom");
        public static final UntrustedRedirectURI TRIED_AT = new UntrustedRedirectURI("triedAt");

        public UntrustedRedirectURI(String name) {
            super(name);
        }

        @Override
        public UntrustedRedirectURI copy() {
            return new UntrustedRedirectURI(getName());
        }

        public static UntrustedRedirectURI[] fromSet(Set<String> set) {
            final UntrustedRedirectURI[] fields = new UntrustedRedirectURI[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new UntrustedRedirectURI(fieldName);
            }
            return fields;
        }
    }

    public static class LinkData extends BaseField {
        public static final LinkData ID = new LinkData("id");
        public static final LinkData PRESENTATION = new LinkData("presentation");

        public LinkData(String name) {
            super(name);
        }

        @Override
        public LinkData copy() {
            return new LinkData(getName());
        }

        public static LinkData[] fromSet(Set<String> set) {
            final LinkData[] fields = new LinkData[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new LinkData(fieldName);
            }
            return fields;
        }
    }

    public static class SshPublicKey extends BaseField {
        public static final SshPublicKey FINGER_PRINT = new SshPublicKey("fingerPrint");
        public static final SshPublicKey DATA = new SshPublicKey("data");
        public static final SshPublicKey OPEN_SSH_KEY = new SshPublicKey("openSshKey");
        public static final SshPublicKey COMMENT = new SshPublicKey("comment");

        public SshPublicKey(String name) {
            super(name);
        }

        @Override
        public SshPublicKey copy() {
            return new SshPublicKey(getName());
        }

        public static SshPublicKey[] fromSet(Set<String> set) {
            final SshPublicKey[] fields = new SshPublicKey[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new SshPublicKey(fieldName);
            }
            return fields;
        }
    }

    public static class HeaderItem extends BaseField {
        public static final HeaderItem ID = new HeaderItem("id");
        public static final HeaderItem ALIAS_IDS = new HeaderItem("aliasIds");
        public static final HeaderItem NAME = new HeaderItem("name");
        public static final HeaderItem HOME_URL = new HeaderItem("homeUrl");
        public static final HeaderItem ICON_URL = new HeaderItem("iconUrl");
        public static final HeaderItem APPLICATION_NAME = new HeaderItem("applicationName");
        public static final HeaderItem VENDOR = new HeaderItem("vendor");

        public HeaderItem(String name) {
            super(name);
        }

        @Override
        public HeaderItem copy() {
            return new HeaderItem(getName());
        }

        /**
         * This builds a new HeaderItem per call. Sub-fields given here apply only to the returned
         * field, not to the HeaderItem constants.
         */
        public static HeaderItem ALIASES(Alias... subFields) {
            final HeaderItem field = new HeaderItem("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static HeaderItem[] fromSet(Set<String> set) {
            final HeaderItem[] fields = new HeaderItem[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new HeaderItem(fieldName);
            }
            return fields;
        }
    }

    public static class UpdateStatus extends BaseField {
        public static final UpdateStatus SUCCEED = new UpdateStatus("succeed");

        public UpdateStatus(String name) {
            super(name);
        }

        @Override
        public UpdateStatus copy() {
            return new UpdateStatus(getName());
        }

        /**
         * UPDATE nests UpdateStatusInfo, while SUCCEED stays flat. For example,
         * UpdateStatus.UPDATE(UpdateStatusInfo.MESSAGE, UpdateStatusInfo.DOWNLOAD_URL) selects two
         * fields of the update.
         */
        public static UpdateStatus UPDATE(UpdateStatusInfo... subFields) {
            final UpdateStatus field = new UpdateStatus("update");
            field.setSubFields(subFields);
            return field;
        }

        public static UpdateStatus[] fromSet(Set<String> set) {
            final UpdateStatus[] fields = new UpdateStatus[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new UpdateStatus(fieldName);
            }
            return fields;
        }
    }

    public static class UpdateStatusInfo extends BaseField {
        public static final UpdateStatusInfo MESSAGE = new UpdateStatusInfo("message");
        public static final UpdateStatusInfo DOWNLOAD_URL = new UpdateStatusInfo("downloadUrl");
        public static final UpdateStatusInfo DATE = new UpdateStatusInfo("date");
        public static final UpdateStatusInfo FREE = new UpdateStatusInfo("free");

        public UpdateStatusInfo(String name) {
            super(name);
        }

        @Override
        public UpdateStatusInfo copy() {
            return new UpdateStatusInfo(getName());
        }

        public static UpdateStatusInfo[] fromSet(Set<String> set) {
            final UpdateStatusInfo[] fields = new UpdateStatusInfo[set.size()];
            int i = 0;
            final Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                fields[i++] = new UpdateStatusInfo(fieldName);
            }
            return fields;
        }
    }
}
