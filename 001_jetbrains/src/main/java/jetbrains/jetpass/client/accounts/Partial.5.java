package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Field partial for objects described in "accounts" module.
 *
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

    /**
     * Selectors for error objects. This type has no factory methods, so its fields carry no
     * sub-fields.
     */
    public static class Error extends BaseField {

        /**
         * These shared instances are reused by every caller. Nested selections go through factory
         * methods in other types, which build fresh objects instead of altering these. Unlike the
         * camelCase names elsewhere, these names use underscores and are passed to BaseField
         * exactly as written.
         */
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
         * Only the name is passed to the new instance, so sub-fields attached to this one through
         * setSubFields are not carried into the copy.
         */
        public Error copy() {
            return new Error(getName());
        }

        /**
         * Builds one new Error per name, in the set's iteration order. A HashSet has no fixed
         * order, so pass a LinkedHashSet or TreeSet if the array order matters. An empty set
         * yields an empty array, and a null set throws NullPointerException at fields.size().
         * Names are not checked against the constants above. The results are fresh instances, so
         * comparing one with ERROR_CODE by reference is never true, even for "error_code".
         */
        public static Error[] fromSet(Set<String> fields) {
            // The length is taken from size() before iterating, so the set must not change while
            // this runs. For two names, two slots are allocated and i ends at 2 with every slot
            // filled.
            Error[] fieldSet = new Error[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Error(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Selectors for style ranges. QueryAssist.STYLE_RANGES takes these as its sub-fields.
     */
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

        public static QueryStyleRange[] fromSet(Set<String> fields) {
            QueryStyleRange[] fieldSet = new QueryStyleRange[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new QueryStyleRange(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Selectors for suggestion items. QueryAssist.SUGGESTIONS takes these as its sub-fields.
     */
    public static class QuerySuggestItem extends BaseField {

        public static final QuerySuggestItem PREFIX = new QuerySuggestItem("prefix");
        public static final QuerySuggestItem OPTION = new QuerySuggestItem("option");
        public static final QuerySuggestItem SUFFIX = new QuerySuggestItem("suffix");
        public static final QuerySuggestItem DESCRIPTION = new QuerySuggestItem("description");
        public static final QuerySuggestItem MATCHING_START = new QuerySuggestItem("matchingStart");
        public static final QuerySuggestItem MATCHING_END = new QuerySuggestItem("matchingEnd");
        public static final QuerySuggestItem CARET = new QuerySuggestItem("caret");
        public static final QuerySuggestItem COMPLETION_START = new QuerySuggestItem("completionStart");
        public static final QuerySuggestItem COMPLETION_END = new QuerySuggestItem("completionEnd");
        public static final QuerySuggestItem GROUP = new QuerySuggestItem("group");
        public static final QuerySuggestItem ICON = new QuerySuggestItem("icon");

        public QuerySuggestItem(String name) {
            super(name);
        }

        public QuerySuggestItem copy() {
            return new QuerySuggestItem(getName());
        }

        public static QuerySuggestItem[] fromSet(Set<String> fields) {
            QuerySuggestItem[] fieldSet = new QuerySuggestItem[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new QuerySuggestItem(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Extends Change so these selectors fit Event.CHANGES and AggregationChange.CHILD_CHANGES,
     * which both take Change. FIELD_NAME and FIELD_TYPE are redeclared to carry this type and hide
     * the Change constants of the same name.
     */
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

        public static PrimitiveChange[] fromSet(Set<String> fields) {
            PrimitiveChange[] fieldSet = new PrimitiveChange[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new PrimitiveChange(fieldName);
            }
            return fieldSet;
        }
    }

    public static class UserGroup extends AuthorityHolder {

        public static final UserGroup ID = new UserGroup("id");
        public static final UserGroup ALIAS_IDS = new UserGroup("aliasIds");
        public static final UserGroup NAME = new UserGroup("name");
        public static final UserGroup DESCRIPTION = new UserGroup("description");
        public static final UserGroup ICON_URL = new UserGroup("iconUrl");
        public static final UserGroup AUTO_JOIN = new UserGroup("autoJoin");
        public static final UserGroup USER_COUNT = new UserGroup("userCount");
        public static final UserGroup ALL_USERS = new UserGroup("allUsers");
        public static final UserGroup IMPLICIT = new UserGroup("implicit");
        public static final UserGroup QUERIED_SINGLETON = new UserGroup("queriedSingleton");

        public UserGroup(String name) {
            super(name);
        }

        public UserGroup copy() {
            return new UserGroup(getName());
        }

        /**
         * Each factory call builds a new UserGroup named "aliases" and attaches the given
         * selectors, so the shared constants are never changed. The parameter type limits
         * sub-fields to selectors of the nested object's type.
         */
        public static UserGroup ALIASES(Alias... subFields) {
            UserGroup result = new UserGroup("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup ROLES(SpaceRole... subFields) {
            UserGroup result = new UserGroup("roles");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * PROJECT_ROLES and TRANSITIVE_PROJECT_ROLES both take ProjectRole. They differ only in
         * the field name they select.
         */
        public static UserGroup PROJECT_ROLES(ProjectRole... subFields) {
            UserGroup result = new UserGroup("projectRoles");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup TRANSITIVE_PROJECT_ROLES(ProjectRole... subFields) {
            UserGroup result = new UserGroup("transitiveProjectRoles");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * USERS and OWN_USERS both take User. They differ only in the field name they select.
         */
        public static UserGroup USERS(User... subFields) {
            UserGroup result = new UserGroup("users");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup OWN_USERS(User... subFields) {
            UserGroup result = new UserGroup("ownUsers");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * PARENT and SUBGROUPS take UserGroup, so group selections can nest recursively. Depth is
         * set only by what the caller builds.
         */
        public static UserGroup PARENT(UserGroup... subFields) {
            UserGroup result = new UserGroup("parent");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup SUBGROUPS(UserGroup... subFields) {
            UserGroup result = new UserGroup("subgroups");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup SPACE(Space... subFields) {
            UserGroup result = new UserGroup("space");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup PROJECT(Project... subFields) {
            UserGroup result = new UserGroup("project");
            result.setSubFields(subFields);
            return result;
        }

        public static UserGroup[] fromSet(Set<String> fields) {
            UserGroup[] fieldSet = new UserGroup[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new UserGroup(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Extends Change and redeclares only FIELD_NAME and FIELD_TYPE. Its nested content is reached
     * through CHILD_CHANGES.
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
         * Accepts any Change, including another AggregationChange, so child selections can nest as
         * deep as the caller builds them. Each call creates a new "childChanges" selector and
         * leaves the shared constants untouched.
         */
        public static AggregationChange CHILD_CHANGES(Change... subFields) {
            AggregationChange result = new AggregationChange("childChanges");
            result.setSubFields(subFields);
            return result;
        }

        public static AggregationChange[] fromSet(Set<String> fields) {
            AggregationChange[] fieldSet = new AggregationChange[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new AggregationChange(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Base selector type for changes. Event.CHANGES and AggregationChange.CHILD_CHANGES take this
     * type, so PrimitiveChange, LinkChange and AggregationChange can all be passed there.
     */
    public static class Change extends BaseField {

        public static final Change FIELD_NAME = new Change("fieldName");
        public static final Change FIELD_TYPE = new Change("fieldType");

        public Change(String name) {
            super(name);
        }

        public Change copy() {
            return new Change(getName());
        }

        public static Change[] fromSet(Set<String> fields) {
            Change[] fieldSet = new Change[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Change(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * QUERY and CARET are plain fields. Style ranges and suggestions are selected only through
     * STYLE_RANGES and SUGGESTIONS, which take their own selector types.
     */
    public static class QueryAssist extends BaseField {

        public static final QueryAssist QUERY = new QueryAssist("query");
        public static final QueryAssist CARET = new QueryAssist("caret");

        public QueryAssist(String name) {
            super(name);
        }

        public QueryAssist copy() {
            return new QueryAssist(getName());
        }

        public static QueryAssist STYLE_RANGES(QueryStyleRange... subFields) {
            QueryAssist result = new QueryAssist("styleRanges");
            result.setSubFields(subFields);
            return result;
        }

        public static QueryAssist SUGGESTIONS(QuerySuggestItem... subFields) {
            QueryAssist result = new QueryAssist("suggestions");
            result.setSubFields(subFields);
            return result;
        }

        public static QueryAssist[] fromSet(Set<String> fields) {
            QueryAssist[] fieldSet = new QueryAssist[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new QueryAssist(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Selectors for linked items. LinkChange.REMOVED and LinkChange.ADDED take these.
     */
    public static class LinkData extends BaseField {

        public static final LinkData ID = new LinkData("id");
        public static final LinkData PRESENTATION = new LinkData("presentation");

        public LinkData(String name) {
            super(name);
        }

        public LinkData copy() {
            return new LinkData(getName());
        }

        public static LinkData[] fromSet(Set<String> fields) {
            LinkData[] fieldSet = new LinkData[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new LinkData(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Alias selectors. The ALIASES factories of UserGroup, ServiceAPI, Event and the auth module
     * types all take this type.
     */
    public static class Alias extends BaseField {

        public static final Alias ID = new Alias("id");
        public static final Alias ACTION = new Alias("action");

        public Alias(String name) {
            super(name);
        }

        public Alias copy() {
            return new Alias(getName());
        }

        public static Alias[] fromSet(Set<String> fields) {
            Alias[] fieldSet = new Alias[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Alias(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * ALIAS_IDS is a plain field. ALIASES builds a separate "aliases" selector whose sub-fields
     * are Alias selectors.
     */
    public static class ServiceAPI extends BaseField {

        public static final ServiceAPI ID = new ServiceAPI("id");
        public static final ServiceAPI ALIAS_IDS = new ServiceAPI("aliasIds");
        public static final ServiceAPI NAME = new ServiceAPI("name");
        public static final ServiceAPI TYPE = new ServiceAPI("type");
        public static final ServiceAPI DESCRIPTION = new ServiceAPI("description");

        public ServiceAPI(String name) {
            super(name);
        }

        public ServiceAPI copy() {
            return new ServiceAPI(getName());
        }

        public static ServiceAPI ALIASES(Alias... subFields) {
            ServiceAPI result = new ServiceAPI("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static ServiceAPI[] fromSet(Set<String> fields) {
            ServiceAPI[] fieldSet = new ServiceAPI[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new ServiceAPI(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * ALIASES and CHANGES are the only nested selections here. CHANGES accepts any Change subtype.
     */
    public static class Event extends BaseField {

        public static final Event ID = new Event("id");
        public static final Event ALIAS_IDS = new Event("aliasIds");
        public static final Event TARGET_ID = new Event("targetId");
        public static final Event TARGET_TYPE = new Event("targetType");
        public static final Event TARGET_PRESENTATION = new Event("targetPresentation");
        public static final Event AUTHOR = new Event("author");
        public static final Event AUTHOR_PRESENTATION = new Event("authorPresentation");
        public static final Event AUTHOR_TYPE = new Event("authorType");
        public static final Event TYPE = new Event("type");
        public static final Event TIMESTAMP = new Event("timestamp");

        public Event(String name) {
            super(name);
        }

        public Event copy() {
            return new Event(getName());
        }

        public static Event ALIASES(Alias... subFields) {
            Event result = new Event("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Builds a new "changes" selector per call. Because the parameter is Change, a
         * PrimitiveChange, LinkChange or AggregationChange can be mixed in one call.
         */
        public static Event CHANGES(Change... subFields) {
            Event result = new Event("changes");
            result.setSubFields(subFields);
            return result;
        }

        public static Event[] fromSet(Set<String> fields) {
            Event[] fieldSet = new Event[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Event(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Extends Change. REMOVED_ITEMS and ADDED_ITEMS are plain named fields. The "removed" and
     * "added" selectors built by REMOVED and ADDED are different names that take LinkData
     * sub-fields.
     */
    public static class LinkChange extends Change {

        public static final LinkChange FIELD_NAME = new LinkChange("fieldName");
        public static final LinkChange FIELD_TYPE = new LinkChange("fieldType");
        public static final LinkChange REMOVED_ITEMS = new LinkChange("removedItems");
        public static final LinkChange ADDED_ITEMS = new LinkChange("addedItems");

        public LinkChange(String name) {
            super(name);
        }

        public LinkChange copy() {
            return new LinkChange(getName());
        }

        public static LinkChange REMOVED(LinkData... subFields) {
            LinkChange result = new LinkChange("removed");
            result.setSubFields(subFields);
            return result;
        }

        public static LinkChange ADDED(LinkData... subFields) {
            LinkChange result = new LinkChange("added");
            result.setSubFields(subFields);
            return result;
        }

        public static LinkChange[] fromSet(Set<String> fields) {
            LinkChange[] fieldSet = new LinkChange[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new LinkChange(fieldName);
            }
            return fieldSet;
        }
    }

    /**
     * Base auth module selector. Coreauthmodule redeclares all of these constants and adds its
     * own. Openidauthmodule does the same for the constants shown here.
     */
    public static class Authmodule extends BaseField {

        public static final Authmodule ID = new Authmodule("id");
        public static final Authmodule ALIAS_IDS = new Authmodule("aliasIds");
        public static final Authmodule URL = new Authmodule("url");
        public static final Authmodule NAME = new Authmodule("name");
        public static final Authmodule ORDINAL = new Authmodule("ordinal");
        public static final Authmodule ACCOUNTS_SIZE = new Authmodule("accountsSize");
        public static final Authmodule DISABLED = new Authmodule("disabled");

        public Authmodule(String name) {
            super(name);
        }

        public Authmodule copy() {
            return new Authmodule(getName());
        }

        public static Authmodule ALIASES(Alias... subFields) {
            Authmodule result = new Authmodule("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Builds a new "autoJoinGroups" selector whose sub-fields are UserGroup selectors, so a
         * group's own nested selections such as PARENT can be reached from a module.
         */
        public static Authmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
            Authmodule result = new Authmodule("autoJoinGroups");
            result.setSubFields(subFields);
            return result;
        }

        public static Authmodule[] fromSet(Set<String> fields) {
            Authmodule[] fieldSet = new Authmodule[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Authmodule(fieldName);
            }
            return fieldSet;
        }
    }

    public static class Coreauthmodule extends Authmodule {

        /**
         * These redeclare every Authmodule constant under the same name so that Coreauthmodule.ID
         * and the rest are typed as Coreauthmodule. They hide the inherited statics rather than
         * replace them, and Authmodule.ID stays a separate Authmodule instance. A field added to
         * Authmodule needs a matching entry here to be reachable with this type.
         */
        public static final Coreauthmodule ID = new Coreauthmodule("id");
        public static final Coreauthmodule ALIAS_IDS = new Coreauthmodule("aliasIds");
        public static final Coreauthmodule URL = new Coreauthmodule("url");
        public static final Coreauthmodule NAME = new Coreauthmodule("name");
        public static final Coreauthmodule ORDINAL = new Coreauthmodule("ordinal");
        public static final Coreauthmodule ACCOUNTS_SIZE = new Coreauthmodule("accountsSize");
        public static final Coreauthmodule DISABLED = new Coreauthmodule("disabled");
        public static final Coreauthmodule REGISTRATION_ENABLED = new Coreauthmodule("registrationEnabled");
        public static final Coreauthmodule PASSWORD_RESTORE_ENABLED = new Coreauthmodule("passwordRestoreEnabled");
        public static final Coreauthmodule CAPTCHA_ENABLED = new Coreauthmodule("captchaEnabled");
        public static final Coreauthmodule CAPTCHA_PUBLIC_KEY = new Coreauthmodule("captchaPublicKey");
        public static final Coreauthmodule CAPTCHA_PRIVATE_KEY = new Coreauthmodule("captchaPrivateKey");
        public static final Coreauthmodule PASSWORD_STRENGTH_POLICY = new Coreauthmodule("passwordStrengthPolicy");

        public Coreauthmodule(String name) {
            super(name);
        }

        public Coreauthmodule copy() {
            return new Coreauthmodule(getName());
        }

        /**
         * Mirrors Authmodule.ALIASES with the Coreauthmodule return type. Authmodule.ALIASES still
         * returns an Authmodule.
         */
        public static Coreauthmodule ALIASES(Alias... subFields) {
            Coreauthmodule result = new Coreauthmodule("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Mirrors Authmodule.AUTO_JOIN_GROUPS but returns Coreauthmodule, so the result fits where
         * this subtype is expected.
         */
        public static Coreauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
            Coreauthmodule result = new Coreauthmodule("autoJoinGroups");
            result.setSubFields(subFields);
            return result;
        }

        public static Coreauthmodule[] fromSet(Set<String> fields) {
            Coreauthmodule[] fieldSet = new Coreauthmodule[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Coreauthmodule(fieldName);
            }
            return fieldSet;
        }
    }

    public static class Openidauthmodule extends Externalauthmodule {

        /**
         * Redeclares the Authmodule constants for the same reason as Coreauthmodule, so each one
         * is typed as Openidauthmodule. A field added to Authmodule needs a matching line here.
         */
        public static final Openidauthmodule ID = new Openidauthmodule("id");
        public static final Openidauthmodule ALIAS_IDS = new Openidauthmodule("aliasIds");
        public static final Openidauthmodule URL = new Openidauthmodule("url");
        public static final Openidauthmodule NAME = new Openidauthmodule("name");
        public static final Openidauthmodule ORDINAL = new Openidauthmodule("ordinal");
        public static final Openidauthmodule ACCOUNTS_SIZE = new Openidauthmodule("accountsSize");
        public static final Openidauthmodule DISABLED = new Openidauthmodule("disabled");
        public static final Openidauthmodule SERVER_URL = new Openidauthmodule("serverUrl");
        public static final Openidauthmodule CONNECTION_TIMEOUT = new Openidauthmodule("connectionTimeout");
        public static final Openidauthmodule READ_TIMEOUT = new Openidauthmodule("readTimeout");
        public static final Openidauthmodule ALLOWED_CREATE_NEW_USERS = new Openidauthmodule("allowedCreateNewUsers");
        public static final Openidauthmodule EMAIL_SCHEMA = new Openidauthmodule("emailSchema");
        public static final Openidauthmodule FIRST_NAME_SCHEMA = new Openidauthmodule("firstNameSchema");
        public static final Openidauthmodule LAST_NAME_SCHEMA = new Openidauthmodule("lastNameSchema");
        public static final Openidauthmodule FULL_NAME_SCHEMA = new Openidauthmodule("fullNameSchema");
        public static final Openidauthmodule AVATAR_SCHEMA = new Openidauthmodule("avatarSchema");
        public static final Openidauthmodule URL_PATTERN = new Openidauthmodule("urlPattern");
        public static final Openidauthmodule ICON_URL = new Openidauthmodule("iconUrl");

        public Openidauthmodule(String name) {
            super(name);
        }

        public Openidauthmodule copy() {
            return new Openidauthmodule(getName());
        }

        /**
         * Mirrors the Authmodule factories with the Openidauthmodule return type. KEY_STORE below
         * is the only factory added at this level.
         */
        public static Openidauthmodule ALIASES(Alias... subFields) {
            Openidauthmodule result = new Openidauthmodule("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static Openidauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
            Openidauthmodule result = new Openidauthmodule("autoJoinGroups");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Builds a new "keyStore" selector whose sub-fields must be KeyStore selectors.
         */
        public static Openidauthmodule KEY_STORE(KeyStore... subFields) {
            Openidauthmodule result = new Openidauthmodule("keyStore");
            result.setSubFields(subFields);
            return result;
        }

        public static Openidauthmodule[] fromSet(Set<String> fields) {
            Openidauthmodule[] fieldSet = new Openidauthmodule[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                fieldSet[i++] = new Openidauthmodule(fieldName);
            }
            return fieldSet;
        }
    }
}
