package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Object fields filter. Provides a contraption to define the filter on the fly in your source code.
 *
 * @param <T> The base class of current partial to declare recursive partials.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {
    /**
     * Sub-field type of Profile.AVATAR and User.AVATAR.
     */
    public static class Avatar extends BaseField {
        /**
         * These constants are single instances reused by every filter that names them. Nested
         * fields come from the factory methods as new instances instead.
         */
        public static final Avatar URL = new Avatar("url");
        public static final Avatar PICTURE_URL = new Avatar("pictureUrl");

        public Avatar(final String name) {
            super(name);
        }

        @Override
        public Avatar copy() {
            // The copy is built from the name alone, so sub-fields set on this instance through
            // setSubFields are not handed to the copy. Overriding with the nested return type lets
            // callers copy without a cast.
            return new Avatar(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Avatar[] fromSet(final Set<String> set) {
            // The array is sized from set.size() and filled in the set's iteration order. For
            // example, {"url", "pictureUrl"} in a LinkedHashSet gives [url, pictureUrl], while a
            // HashSet fixes no order. Each entry is a new instance, not the shared constant of the
            // same name, and names are not checked against the constants, so unknown keys pass
            // through. An empty set gives an empty array, and a null set throws
            // NullPointerException at size().
            Avatar[] ret = new Avatar[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Avatar(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type of User.CONTACTS.
     */
    public static class Contact extends BaseField {
        public static final Contact VERIFIED = new Contact("verified");

        public Contact(final String name) {
            super(name);
        }

        @Override
        public Contact copy() {
            return new Contact(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Contact[] fromSet(final Set<String> set) {
            Contact[] ret = new Contact[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Contact(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type only through its subclass Shapassword here; a Shapassword passes anywhere a
     * Password is expected.
     */
    public static class Password extends BaseField {
        public static final Password OLD_VALUE = new Password("oldValue");

        public Password(final String name) {
            super(name);
        }

        @Override
        public Password copy() {
            return new Password(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Password[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet. The entries are plain Password instances; use
            // Shapassword.fromSet for the subclass type.
            Password[] ret = new Password[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Password(name);
            }
            return ret;
        }
    }

    /**
     * Profile declares no constants. Plain fields come from the constructor or fromSet, and nested
     * ones from AVATAR, EMAIL and JABBER.
     */
    public static class Profile extends BaseField {
        public Profile(final String name) {
            super(name);
        }

        @Override
        public Profile copy() {
            return new Profile(getName());
        }

        public static Profile AVATAR(final Avatar... subFields) {
            // Each factory call builds a fresh field and attaches the sub-fields to it, so nested
            // fields never land on a shared instance used by other filters. The parameter type
            // limits the nesting to Avatar fields.
            Profile ret = new Profile("avatar");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Profile EMAIL(final Email... subFields) {
            Profile ret = new Profile("email");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Profile JABBER(final Jabber... subFields) {
            Profile ret = new Profile("jabber");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Profile[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet. Since Profile has no constants, this and the
            // constructor are the only ways to get leaf Profile fields.
            Profile[] ret = new Profile[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Profile(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type of User.V_C_S_USER_NAMES.
     */
    public static class VcsUserName extends BaseField {
        public static final VcsUserName NAME = new VcsUserName("name");

        public VcsUserName(final String name) {
            super(name);
        }

        @Override
        public VcsUserName copy() {
            return new VcsUserName(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static VcsUserName[] fromSet(final Set<String> set) {
            VcsUserName[] ret = new VcsUserName[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new VcsUserName(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type of Service.UNTRUSTED_REDIRECT_URIS.
     */
    public static class UntrustedRedirectURI extends BaseField {
        /**
         * The constant name does not drive the key; only the string "redirectURI" does.
         */
        public static final UntrustedRedirectURI REDIRECT_U_R_I = new UntrustedRedirectURI("redirectURI");
        public static final UntrustedRedirectURI TRIED_FROM = new UntrustedRedirectURI("triedFrom");
        public static final UntrustedRedirectURI TRIED_AT = new UntrustedRedirectURI("triedAt");

        public UntrustedRedirectURI(final String name) {
            super(name);
        }

        @Override
        public UntrustedRedirectURI copy() {
            return new UntrustedRedirectURI(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static UntrustedRedirectURI[] fromSet(final Set<String> set) {
            UntrustedRedirectURI[] ret = new UntrustedRedirectURI[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new UntrustedRedirectURI(name);
            }
            return ret;
        }
    }

    public static class Role extends BaseField {
        /**
         * The same key, such as "id", exists in several field classes. The class, not the name,
         * decides which factory parameters accept the field.
         */
        public static final Role ID = new Role("id");
        public static final Role ALIAS_IDS = new Role("aliasIds");
        public static final Role URL = new Role("url");
        public static final Role KEY = new Role("key");
        public static final Role NAME = new Role("name");
        public static final Role DESCRIPTION = new Role("description");
        public static final Role TEAM_ROLE = new Role("teamRole");

        public Role(final String name) {
            super(name);
        }

        @Override
        public Role copy() {
            return new Role(getName());
        }

        public static Role ALIASES(final Alias... subFields) {
            Role ret = new Role("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Role PERMISSIONS(final Permission... subFields) {
            Role ret = new Role("permissions");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Role[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet: the set's order, one new Role per name, and an empty
            // array for an empty set.
            Role[] ret = new Role[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Role(name);
            }
            return ret;
        }
    }

    /**
     * Service extends AuthorityHolder rather than BaseField directly, so Service fields also fit
     * parameters typed AuthorityHolder, such as ProjectRole.OWNER.
     */
    public static class Service extends AuthorityHolder {
        public static final Service ID = new Service("id");
        public static final Service ALIAS_IDS = new Service("aliasIds");
        public static final Service NAME = new Service("name");
        public static final Service KEY = new Service("key");
        public static final Service HOME_URL = new Service("homeUrl");
        public static final Service BASE_URLS = new Service("baseUrls");
        public static final Service USER_URI_PATTERN = new Service("userUriPattern");
        public static final Service GROUP_URI_PATTERN = new Service("groupUriPattern");
        public static final Service REDIRECT_URIS = new Service("redirectUris");
        public static final Service APPLICATION_NAME = new Service("applicationName");
        public static final Service VENDOR = new Service("vendor");
        public static final Service RELEASE_DATE = new Service("releaseDate");
        public static final Service VERSION = new Service("version");
        public static final Service ICON_URL = new Service("iconUrl");
        /**
         * Still usable and still names "verified"; the annotation only raises a compile-time
         * warning for callers.
         */
        @Deprecated
        public static final Service VERIFIED = new Service("verified");
        public static final Service TRUSTED = new Service("trusted");
        public static final Service SECRET = new Service("secret");

        public Service(final String name) {
            super(name);
        }

        @Override
        public Service copy() {
            return new Service(getName());
        }

        public static Service ALIASES(final Alias... subFields) {
            Service ret = new Service("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service ROLES(final SpaceRole... subFields) {
            Service ret = new Service("roles");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service PROJECT_ROLES(final ProjectRole... subFields) {
            Service ret = new Service("projectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Takes the same ProjectRole sub-field type as PROJECT_ROLES; only the key differs.
         */
        public static Service TRANSITIVE_PROJECT_ROLES(final ProjectRole... subFields) {
            Service ret = new Service("transitiveProjectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service UNTRUSTED_REDIRECT_URIS(final UntrustedRedirectURI... subFields) {
            Service ret = new Service("untrustedRedirectUris");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service RESOURCES(final Resource... subFields) {
            Service ret = new Service("resources");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service PERMISSIONS(final Permission... subFields) {
            Service ret = new Service("permissions");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service DEFAULT_ROLES(final Role... subFields) {
            Service ret = new Service("defaultRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service HEADER_VISIBLE_GROUPS(final UserGroup... subFields) {
            Service ret = new Service("headerVisibleGroups");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service LICENSE_SETTINGS(final License... subFields) {
            Service ret = new Service("licenseSettings");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Service APIS(final ServiceAPI... subFields) {
            Service ret = new Service("apis");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Service[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet. The result holds only leaf Service fields with no
            // sub-fields; nested ones such as RESOURCES need the factory methods.
            Service[] ret = new Service[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Service(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type of ROLES in both Service and User. It nests Role fields through ROLE and
     * Space fields through SPACE.
     */
    public static class SpaceRole extends BaseField {
        public static final SpaceRole ID = new SpaceRole("id");
        public static final SpaceRole ALIAS_IDS = new SpaceRole("aliasIds");

        public SpaceRole(final String name) {
            super(name);
        }

        @Override
        public SpaceRole copy() {
            return new SpaceRole(getName());
        }

        public static SpaceRole ALIASES(final Alias... subFields) {
            SpaceRole ret = new SpaceRole("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static SpaceRole ROLE(final Role... subFields) {
            SpaceRole ret = new SpaceRole("role");
            ret.setSubFields(subFields);
            return ret;
        }

        public static SpaceRole SPACE(final Space... subFields) {
            SpaceRole ret = new SpaceRole("space");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static SpaceRole[] fromSet(final Set<String> set) {
            SpaceRole[] ret = new SpaceRole[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new SpaceRole(name);
            }
            return ret;
        }
    }

    public static class Space extends BaseField {
        public static final Space ID = new Space("id");
        public static final Space ALIAS_IDS = new Space("aliasIds");
        public static final Space KEY = new Space("key");
        public static final Space NAME = new Space("name");
        public static final Space ARCHIVED = new Space("archived");
        public static final Space DESCRIPTION = new Space("description");
        public static final Space ICON_URL = new Space("iconUrl");

        public Space(final String name) {
            super(name);
        }

        @Override
        public Space copy() {
            return new Space(getName());
        }

        public static Space ALIASES(final Alias... subFields) {
            Space ret = new Space("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Space RESOURCES(final Resource... subFields) {
            Space ret = new Space("resources");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Space[] fromSet(final Set<String> set) {
            Space[] ret = new Space[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Space(name);
            }
            return ret;
        }
    }

    public static class Resource extends BaseField {
        public static final Resource ID = new Resource("id");
        public static final Resource ALIAS_IDS = new Resource("aliasIds");
        public static final Resource KEY = new Resource("key");
        public static final Resource NAME = new Resource("name");
        public static final Resource HOME_URL = new Resource("homeUrl");
        public static final Resource TYPE = new Resource("type");

        public Resource(final String name) {
            super(name);
        }

        @Override
        public Resource copy() {
            return new Resource(getName());
        }

        public static Resource ALIASES(final Alias... subFields) {
            Resource ret = new Resource("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Resource.SERVICE and Service.RESOURCES refer to each other, as do Resource.PROJECT and
         * Project.RESOURCES. Filters can therefore nest to any depth the caller builds, e.g.
         * Resource.SERVICE(Service.RESOURCES(Resource.ID)).
         */
        public static Resource SERVICE(final Service... subFields) {
            Resource ret = new Resource("service");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Resource PROJECT(final Project... subFields) {
            Resource ret = new Resource("project");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Resource[] fromSet(final Set<String> set) {
            Resource[] ret = new Resource[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Resource(name);
            }
            return ret;
        }
    }

    public static class Project extends BaseField {
        public static final Project ID = new Project("id");
        public static final Project ALIAS_IDS = new Project("aliasIds");
        public static final Project KEY = new Project("key");
        public static final Project NAME = new Project("name");
        public static final Project ARCHIVED = new Project("archived");
        public static final Project DESCRIPTION = new Project("description");
        public static final Project ICON_URL = new Project("iconUrl");

        public Project(final String name) {
            super(name);
        }

        @Override
        public Project copy() {
            return new Project(getName());
        }

        public static Project ALIASES(final Alias... subFields) {
            Project ret = new Project("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Project RESOURCES(final Resource... subFields) {
            Project ret = new Project("resources");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Project PROJECT_ROLES(final ProjectRole... subFields) {
            Project ret = new Project("projectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Takes the same ProjectRole sub-field type as PROJECT_ROLES; only the key differs.
         */
        public static Project TRANSITIVE_PROJECT_ROLES(final ProjectRole... subFields) {
            Project ret = new Project("transitiveProjectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Project[] fromSet(final Set<String> set) {
            Project[] ret = new Project[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Project(name);
            }
            return ret;
        }
    }

    /**
     * Sub-field type of PROJECT_ROLES and TRANSITIVE_PROJECT_ROLES in Service, Project and User.
     */
    public static class ProjectRole extends BaseField {
        public static final ProjectRole ID = new ProjectRole("id");
        public static final ProjectRole ALIAS_IDS = new ProjectRole("aliasIds");

        public ProjectRole(final String name) {
            super(name);
        }

        @Override
        public ProjectRole copy() {
            return new ProjectRole(getName());
        }

        public static ProjectRole ALIASES(final Alias... subFields) {
            ProjectRole ret = new ProjectRole("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static ProjectRole ROLE(final Role... subFields) {
            ProjectRole ret = new ProjectRole("role");
            ret.setSubFields(subFields);
            return ret;
        }

        public static ProjectRole PROJECT(final Project... subFields) {
            ProjectRole ret = new ProjectRole("project");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * The sub-field type is AuthorityHolder, and both User and Service extend it, so fields of
         * either may be nested here, e.g. OWNER(User.ID, Service.NAME).
         */
        public static ProjectRole OWNER(final AuthorityHolder... subFields) {
            ProjectRole ret = new ProjectRole("owner");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static ProjectRole[] fromSet(final Set<String> set) {
            ProjectRole[] ret = new ProjectRole[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new ProjectRole(name);
            }
            return ret;
        }
    }

    /**
     * Shapassword extends Password, so a Shapassword field fits anywhere a Password field is
     * accepted. Its OLD_VALUE and fromSet hide, rather than override, the static members of
     * Password. Which one is used depends on the class named at the call site:
     * Shapassword.OLD_VALUE is a Shapassword, while Password.OLD_VALUE stays a Password.
     */
    public static class Shapassword extends Password {
        /**
         * Same "oldValue" key as Password.OLD_VALUE, declared again so that this constant has the
         * subclass type.
         */
        public static final Shapassword OLD_VALUE = new Shapassword("oldValue");
        public static final Shapassword HASHED_VALUE = new Shapassword("hashedValue");

        public Shapassword(final String name) {
            super(name);
        }

        @Override
        public Shapassword copy() {
            return new Shapassword(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Shapassword[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet. This builds Shapassword instances, never plain
            // Password ones, even for "oldValue".
            Shapassword[] ret = new Shapassword[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Shapassword(name);
            }
            return ret;
        }
    }

    /**
     * Alias is the sub-field type of every ALIASES factory in this file: Role, Service, SpaceRole,
     * Space, Resource, Project, ProjectRole and User.
     */
    public static class Alias extends BaseField {
        public static final Alias ID = new Alias("id");
        public static final Alias ACTION = new Alias("action");

        public Alias(final String name) {
            super(name);
        }

        @Override
        public Alias copy() {
            return new Alias(getName());
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static Alias[] fromSet(final Set<String> set) {
            Alias[] ret = new Alias[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Alias(name);
            }
            return ret;
        }
    }

    /**
     * User extends AuthorityHolder, so User fields also fit parameters typed AuthorityHolder, such
     * as ProjectRole.OWNER.
     */
    public static class User extends AuthorityHolder {
        public static final User ID = new User("id");
        public static final User ALIAS_IDS = new User("aliasIds");
        public static final User NAME = new User("name");
        public static final User LOGIN = new User("login");
        public static final User BANNED = new User("banned");
        public static final User BAN_REASON = new User("banReason");
        public static final User GUEST = new User("guest");
        public static final User CREATION_TIME = new User("creationTime");
        public static final User LAST_ACCESS_TIME = new User("lastAccessTime");

        public User(final String name) {
            super(name);
        }

        @Override
        public User copy() {
            return new User(getName());
        }

        public static User ALIASES(final Alias... subFields) {
            User ret = new User("aliases");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User ROLES(final SpaceRole... subFields) {
            User ret = new User("roles");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User PROJECT_ROLES(final ProjectRole... subFields) {
            User ret = new User("projectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Takes the same ProjectRole sub-field type as PROJECT_ROLES; only the key differs.
         */
        public static User TRANSITIVE_PROJECT_ROLES(final ProjectRole... subFields) {
            User ret = new User("transitiveProjectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User AVATAR(final Avatar... subFields) {
            User ret = new User("avatar");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User PROFILE(final Profile... subFields) {
            User ret = new User("profile");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User CONTACTS(final Contact... subFields) {
            User ret = new User("contacts");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User GROUPS(final UserGroup... subFields) {
            User ret = new User("groups");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User DETAILS(final Details... subFields) {
            User ret = new User("details");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * The key is the literal "VCSUserNames", with leading capitals, and is not derived from
         * the method name. Renaming the method leaves the key alone, but editing the string
         * changes the requested field.
         */
        public static User V_C_S_USER_NAMES(final VcsUserName... subFields) {
            User ret = new User("VCSUserNames");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User SSH_PUBLIC_KEYS(final SshPublicKey... subFields) {
            User ret = new User("sshPublicKeys");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User LICENSES(final License... subFields) {
            User ret = new User("licenses");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User REFRESH_TOKENS(final RefreshToken... subFields) {
            User ret = new User("refreshTokens");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User PERMANENT_TOKENS(final PermanentToken... subFields) {
            User ret = new User("permanentTokens");
            ret.setSubFields(subFields);
            return ret;
        }

        public static User APPROVED_SCOPES(final ApprovedScope... subFields) {
            User ret = new User("approvedScopes");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Builds an array of fields from a set of names
         *
         * @param set set of key to convert to a filter
         */
        public static User[] fromSet(final Set<String> set) {
            // Same rules as Avatar.fromSet. The result holds only leaf User fields; nested ones
            // such as ROLES or PROFILE need the factory methods.
            User[] ret = new User[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new User(name);
            }
            return ret;
        }
    }
}
