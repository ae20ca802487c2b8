/*
 * Builds typed, nestable selections of named fields. Each nested class is one kind of object: its
 * constants are plain fields named by a string, its upper-case factories build a fresh field that
 * carries sub-fields of one fixed type, and its fromSet turns a set of name strings into an array
 * of that class. The lower-case static builders of the outer class wrap such fields into a Partial
 * through _partial, which gives null instead of an empty Partial when nothing is passed.
 * Subclasses redeclare their parent's constants and factories with their own type, so every value
 * fits the builder of exactly that class. A factory's parameter type also accepts subclasses, as
 * User.DETAILS accepts Ldapdetails fields.
 */
package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Partial is both a FieldPartial over one field type T and the namespace for every field class
 * below. The bound T extends BaseField stops non-field types such as String at compile time.
 * Inside this class the simple name Error means the nested Partial.Error, which hides
 * java.lang.Error, so code here that needs the platform class must write its full name.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {


    /**
     * Field names for an error object. Unlike most classes in this file, its strings are lower
     * case with underscores, as in "error_code". The string given to the constructor names the
     * field; the Java identifier of a constant plays no part in it. Error has no factories, so
     * every error field is plain and carries no nested selection.
     */
    public static class Error extends BaseField {

        /**
         * Each constant is built once, when the class is initialised, and the same instance is
         * shared by every caller. Nothing in this file calls setSubFields on a constant, so the
         * constants stay plain fields. Factories always build new instances instead of changing
         * these shared ones.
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
         * Rebuilds the field from its name alone and keeps the runtime class Error. Only the name
         * reaches the new instance, because setSubFields is not called here. Every class below
         * follows the same pattern, so a copy made this way never carries the sub-fields that a
         * factory attached to the original.
         */
        public Error copy() {
            return new Error(getName());
        }

        /**
         * Allocates exactly fields.size() slots and then fills them in the set's iteration order,
         * so a HashSet gives an unspecified order and a LinkedHashSet keeps insertion order. An
         * empty set gives a zero-length array, never null. A null set fails with
         * NullPointerException at size(). Example: a LinkedHashSet of "error" and "error_uri"
         * yields [Error("error"), Error("error_uri")].
         */
        public static Error[] fromSet(Set<String> fields) {
            Error[] fieldSet = new Error[fields.size()];
            Iterator<String> fieldIterator = fields.iterator();
            int i = 0;
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                // The post-increment stores into slot i and only then advances it, so the first
                // name lands at index 0. After the loop, i equals the number of names read.
                fieldSet[i++] = new Error(fieldName);
            }
            return fieldSet;
        }
    }

  /**
   * Plain fields of one styled range of a query, with no factories. QueryAssist.STYLE_RANGES is
   * the only factory in this file that takes this type as its sub-field list.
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

    /**
     * Gives the same result as the while-loop form used elsewhere. The for header declares the
     * index and advances it after each store. The loop ends when the iterator runs out of names,
     * not when i reaches the array length.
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
   * A Change whose selection can recurse. CHILD_CHANGES takes Change sub-fields, and
   * AggregationChange is itself a Change, so one aggregation can nest inside another, as in
   * CHILD_CHANGES(AggregationChange.CHILD_CHANGES(Change.FIELD_NAME)).
   */
  public static class AggregationChange extends Change {
    /**
     * FIELD_NAME and FIELD_TYPE repeat Change's constants with this class's type. Static fields
     * are hidden, not overridden, so AggregationChange.FIELD_NAME is an AggregationChange and fits
     * aggregationChange(...). Change.FIELD_NAME, being only a Change, would be rejected there.
     */
    public static final AggregationChange FIELD_NAME = new AggregationChange("fieldName");
    public static final AggregationChange FIELD_TYPE = new AggregationChange("fieldType");

    public AggregationChange(String name) {
      super(name);
    }

    public AggregationChange copy() {
      return new AggregationChange(getName());
    }

    /**
     * Builds a new "childChanges" field on every call and attaches the given fields as its
     * sub-fields. Because each call makes its own instance, two calls with different arguments
     * never share sub-fields. The method is static, so the class named at the call site decides
     * which version runs, not any instance.
     */
    public static AggregationChange CHILD_CHANGES(Change... subFields) {
      AggregationChange field = new AggregationChange("childChanges");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * A set holding "childChanges" gives back a plain AggregationChange of that name with no
     * sub-fields. Only CHILD_CHANGES attaches them, so a nested selection cannot be rebuilt from
     * name strings alone.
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

    /**
     * A Change with OLD_VALUE and NEW_VALUE besides the shared FIELD_NAME and FIELD_TYPE. It has
     * no factories, so all its fields are plain. It fits Event.CHANGES, whose parameter type
     * Change accepts every subclass.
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

        /**
         * Names are not checked against the constants. fromSet(Set.of("oldValue", "anything"))
         * returns two fields, and the second matches no declared constant. Nothing here compares a
         * name with the constants above.
         */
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

  /**
   * A base type with no constants and no factories of its own. AddGroupOption, AddNewGroupOption
   * and GrantRoleOption extend it, and AccessGrantOptionList.OPTIONS takes it as the sub-field
   * type, so all three kinds can appear in one options selection.
   */
  public static class AccessGrantOption extends BaseField {

    public AccessGrantOption(String name) {
      super(name);
    }

    /**
     * Each subclass below overrides copy again and constructs its own class. So a copy of an
     * AddGroupOption stays an AddGroupOption instead of falling back to an AccessGrantOption. The
     * covariant return type also spares callers a cast.
     */
    @Override
    public AccessGrantOption copy() {
      return new AccessGrantOption(getName());
    }

    /**
     * The enhanced for loop walks the set through its iterator, like the other fromSet methods.
     * The braces are left out, so only the single assignment on the next line is the loop body.
     */
    public static AccessGrantOption[] fromSet(Set<String> set) {
      AccessGrantOption[] fields = new AccessGrantOption[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new AccessGrantOption(fieldName);
      return fields;
    }

  }

  /**
   * Details plus password, jabber and origin-service factories. It redeclares all six Details
   * constants with its own type, adds PASSWORD_CHANGE_REQUIRED, and adds the JABBER, PASSWORD and
   * ORIGIN_SERVICE factories. Loginuserdetails and Emailuserdetails extend it, and User.DETAILS
   * accepts all of them through its Details parameter.
   */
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

    public Coreuserdetails copy() {
      return new Coreuserdetails(getName());
    }

    /**
     * ALIASES, EMAIL, AUTH_MODULE and USER hide the same-named static methods of Details. The
     * class named at the call decides which method runs, so Coreuserdetails.EMAIL(...) yields a
     * Coreuserdetails that fits coreuserdetails(...). Details.EMAIL(...) yields a Details, which
     * that builder rejects.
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

    /**
     * Accepts any Password subclass. Md5password.SALT, Plainpassword.VALUE and
     * Shapassword.HASHED_VALUE can all sit under one "password" field built in a single call.
     */
    public static Coreuserdetails PASSWORD(Password... subFields) {
      Coreuserdetails field = new Coreuserdetails("password");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Nests Service fields under "originService". Service has its own factories, so a selection
     * can go deeper, as in ORIGIN_SERVICE(Service.ROLES(SpaceRole.ID)), which reaches three
     * levels.
     */
    public static Coreuserdetails ORIGIN_SERVICE(Service... subFields) {
      Coreuserdetails field = new Coreuserdetails("originService");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Every element becomes a Coreuserdetails, even a name such as "login" that only
     * Loginuserdetails declares as a constant. The array type decides which builders accept the
     * result: coreuserdetails(fromSet(set)) compiles, but loginuserdetails(fromSet(set)) does not.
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

    // Nested classes

    public static class Permission extends BaseField {
        /**
         * Permission extends BaseField directly. Role.PERMISSIONS, Service.PERMISSIONS and
         * CachedPermission.PERMISSION nest it. As in most classes here, ID and ALIAS_IDS are plain
         * fields and ALIASES is the factory that nests Alias fields.
         */
        public static final Permission ID = new Permission("id");
        public static final Permission ALIAS_IDS = new Permission("aliasIds");
        public static final Permission KEY = new Permission("key");
        public static final Permission NAME = new Permission("name");
        public static final Permission DESCRIPTION = new Permission("description");
        public static final Permission GLOBAL = new Permission("global");
        public static final Permission ENTITY_TYPE = new Permission("entityType");
        public static final Permission OPERATION = new Permission("operation");

        /**
         * final only stops the constructor from reassigning its own parameter. It has no effect on
         * callers, and classes written with or without it behave the same.
         */
        public Permission(final String name) {
            super(name);
        }

        @Override
        public Permission copy() {
            return new Permission(getName());
        }

        public static Permission ALIASES(final Alias... subFields) {
            Permission field = new Permission("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Service nests back into Permission through Service.PERMISSIONS, so selections can cycle,
         * as in Permission.SERVICE(Service.PERMISSIONS(Permission.KEY)). Each level is a separate
         * object, so the cycle exists only in the types and no instance refers to itself.
         */
        public static Permission SERVICE(final Service... subFields) {
            Permission field = new Permission("service");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * The iterator is named i and the index idx, unlike the other fromSet methods, but the
         * effect is identical: one new Permission per name, in iteration order, starting at index
         * 0.
         */
        public static Permission[] fromSet(final Set<String> set) {
            Permission[] array = new Permission[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Permission(name);
            }
            return array;
        }
    }

    /**
     * Details plus LOGIN, FULL_NAME and CHANGE_PASSWORD_URL. It extends Details directly rather
     * than Coreuserdetails, so it keeps only the four Details factories and has no JABBER,
     * PASSWORD or ORIGIN_SERVICE.
     */
    public static class Jbadetails extends Details {
        public static final Jbadetails ID = new Jbadetails("id");
        public static final Jbadetails ALIAS_IDS = new Jbadetails("aliasIds");
        public static final Jbadetails AUTH_MODULE_NAME = new Jbadetails("authModuleName");
        public static final Jbadetails LAST_ACCESS_TIME = new Jbadetails("lastAccessTime");
        public static final Jbadetails LAST_ACCESS_ADDRESS = new Jbadetails("lastAccessAddress");
        public static final Jbadetails LAST_ACCESS_USER_AGENT = new Jbadetails("lastAccessUserAgent");
        public static final Jbadetails LOGIN = new Jbadetails("login");
        public static final Jbadetails FULL_NAME = new Jbadetails("fullName");
        public static final Jbadetails CHANGE_PASSWORD_URL = new Jbadetails("changePasswordUrl");

        public Jbadetails(final String name) {
            super(name);
        }

        @Override
        public Jbadetails copy() {
            return new Jbadetails(getName());
        }

        public static Jbadetails ALIASES(final Alias... subFields) {
            Jbadetails field = new Jbadetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Jbadetails EMAIL(final Email... subFields) {
            Jbadetails field = new Jbadetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Jbadetails AUTH_MODULE(final Authmodule... subFields) {
            Jbadetails field = new Jbadetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Details.USER and User.DETAILS point at each other, so user, details, user chains of any
         * depth compile. Each level is a separate call and a separate object.
         */
        public static Jbadetails USER(final User... subFields) {
            Jbadetails field = new Jbadetails("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * The Jbadetails[] built here can be passed straight to jbadetails(...), because a varargs
         * method also accepts an existing array of its element type. details(...) accepts it too,
         * because Java arrays are covariant and a Jbadetails[] is a Details[].
         */
        public static Jbadetails[] fromSet(final Set<String> set) {
            Jbadetails[] array = new Jbadetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Jbadetails(name);
            }
            return array;
        }
    }

    /**
     * Root of the account-details family. Every subclass redeclares these six constants and the
     * ALIASES, EMAIL, AUTH_MODULE and USER factories with its own type. A subclass that left one
     * out would, through static inheritance, hand out a Details-typed value for that name:
     * details(...) would accept it, but the subclass's own builder would not.
     */
    public static class Details extends BaseField {
        public static final Details ID = new Details("id");
        public static final Details ALIAS_IDS = new Details("aliasIds");
        public static final Details AUTH_MODULE_NAME = new Details("authModuleName");
        public static final Details LAST_ACCESS_TIME = new Details("lastAccessTime");
        public static final Details LAST_ACCESS_ADDRESS = new Details("lastAccessAddress");
        public static final Details LAST_ACCESS_USER_AGENT = new Details("lastAccessUserAgent");

        public Details(final String name) {
            super(name);
        }

        @Override
        public Details copy() {
            return new Details(getName());
        }

        /**
         * Each call returns a new "aliases" field, so Details.ALIASES(Alias.ID) and
         * Details.ALIASES(Alias.ACTION) are two distinct objects. A call with no Alias at all
         * still builds the field and hands setSubFields a zero-length array.
         */
        public static Details ALIASES(final Alias... subFields) {
            Details field = new Details("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Only Email-typed fields fit here. Jabber fields, though also Contacts, are rejected at
         * compile time because the parameter is Email, not Contact.
         */
        public static Details EMAIL(final Email... subFields) {
            Details field = new Details("email");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Accepts every Authmodule subclass in this file, from Coreauthmodule to Githubauthmodule.
         * One "authModule" selection can therefore mix, for example, Ldapauthmodule.FILTER with
         * Oauth2authmodule.CLIENT_ID.
         */
        public static Details AUTH_MODULE(final Authmodule... subFields) {
            Details field = new Details("authModule");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * The loop through User.DETAILS lets a selection go details, user, details again, written
         * out by the caller to whatever depth is needed. The types impose no limit.
         */
        public static Details USER(final User... subFields) {
            Details field = new Details("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * final on the parameter only bars reassigning the reference inside the method. The
         * caller's set is only read, through size() and iterator(), and is never modified.
         */
        public static Details[] fromSet(final Set<String> set) {
            Details[] array = new Details[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Details(name);
            }
            return array;
        }
    }

    /**
     * Declares the same constants and factories as Jbadetails, member for member. The two differ
     * only in their Java type, which decides whether jiradetails(...) or jbadetails(...) accepts
     * them.
     */
    public static class Jiradetails extends Details {
        public static final Jiradetails ID = new Jiradetails("id");
        public static final Jiradetails ALIAS_IDS = new Jiradetails("aliasIds");
        public static final Jiradetails AUTH_MODULE_NAME = new Jiradetails("authModuleName");
        public static final Jiradetails LAST_ACCESS_TIME = new Jiradetails("lastAccessTime");
        public static final Jiradetails LAST_ACCESS_ADDRESS = new Jiradetails("lastAccessAddress");
        public static final Jiradetails LAST_ACCESS_USER_AGENT = new Jiradetails("lastAccessUserAgent");
        public static final Jiradetails LOGIN = new Jiradetails("login");
        public static final Jiradetails FULL_NAME = new Jiradetails("fullName");
        public static final Jiradetails CHANGE_PASSWORD_URL = new Jiradetails("changePasswordUrl");

        public Jiradetails(final String name) {
            super(name);
        }

        @Override
        public Jiradetails copy() {
            return new Jiradetails(getName());
        }

        public static Jiradetails ALIASES(final Alias... subFields) {
            Jiradetails field = new Jiradetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Jiradetails EMAIL(final Email... subFields) {
            Jiradetails field = new Jiradetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Jiradetails AUTH_MODULE(final Authmodule... subFields) {
            Jiradetails field = new Jiradetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Jiradetails USER(final User... subFields) {
            Jiradetails field = new Jiradetails("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Reads the set once through its iterator. The returned array is new on every call, so a
         * caller may change it without affecting the set or any later call.
         */
        public static Jiradetails[] fromSet(final Set<String> set) {
            Jiradetails[] array = new Jiradetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Jiradetails(name);
            }
            return array;
        }
    }

    /**
     * Coreuserdetails plus LOGIN. It extends Coreuserdetails, which extends Details, so its fields
     * fit three builders by subtype: loginuserdetails, coreuserdetails and details.
     * Coreuserdetails fields, in turn, do not fit loginuserdetails.
     */
    public static class Loginuserdetails extends Coreuserdetails {
        public static final Loginuserdetails ID = new Loginuserdetails("id");
        public static final Loginuserdetails ALIAS_IDS = new Loginuserdetails("aliasIds");
        public static final Loginuserdetails AUTH_MODULE_NAME = new Loginuserdetails("authModuleName");
        public static final Loginuserdetails LAST_ACCESS_TIME = new Loginuserdetails("lastAccessTime");
        public static final Loginuserdetails LAST_ACCESS_ADDRESS = new Loginuserdetails("lastAccessAddress");
        public static final Loginuserdetails LAST_ACCESS_USER_AGENT = new Loginuserdetails("lastAccessUserAgent");
        public static final Loginuserdetails PASSWORD_CHANGE_REQUIRED = new Loginuserdetails("passwordChangeRequired");
        /**
         * LOGIN is the one constant Loginuserdetails adds over Coreuserdetails. Neither
         * Emailuserdetails nor Coreuserdetails declares it, so Emailuserdetails.LOGIN does not
         * compile.
         */
        public static final Loginuserdetails LOGIN = new Loginuserdetails("login");

        public Loginuserdetails(final String name) {
            super(name);
        }

        @Override
        public Loginuserdetails copy() {
            return new Loginuserdetails(getName());
        }

        public static Loginuserdetails ALIASES(final Alias... subFields) {
            Loginuserdetails field = new Loginuserdetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails EMAIL(final Email... subFields) {
            Loginuserdetails field = new Loginuserdetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails AUTH_MODULE(final Authmodule... subFields) {
            Loginuserdetails field = new Loginuserdetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails USER(final User... subFields) {
            Loginuserdetails field = new Loginuserdetails("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Has the same shape as Coreuserdetails.JABBER but is redeclared so that the result is a
         * Loginuserdetails. Calling Coreuserdetails.JABBER instead would give a field that
         * loginuserdetails(...) rejects.
         */
        public static Loginuserdetails JABBER(final Jabber... subFields) {
            Loginuserdetails field = new Loginuserdetails("jabber");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails PASSWORD(final Password... subFields) {
            Loginuserdetails field = new Loginuserdetails("password");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails ORIGIN_SERVICE(final Service... subFields) {
            Loginuserdetails field = new Loginuserdetails("originService");
            field.setSubFields(subFields);
            return field;
        }

        public static Loginuserdetails[] fromSet(final Set<String> set) {
            Loginuserdetails[] array = new Loginuserdetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Loginuserdetails(name);
            }
            return array;
        }
    }

    /**
     * Details plus IDENTIFIER, FULL_NAME and AVATAR. AVATAR is a plain constant here, while
     * User.AVATAR and Profile.AVATAR are factories that nest Avatar fields, so the same name is a
     * leaf in one class and a branch in another.
     */
    public static class Openiddetails extends Details {
        public static final Openiddetails ID = new Openiddetails("id");
        public static final Openiddetails ALIAS_IDS = new Openiddetails("aliasIds");
        public static final Openiddetails AUTH_MODULE_NAME = new Openiddetails("authModuleName");
        public static final Openiddetails LAST_ACCESS_TIME = new Openiddetails("lastAccessTime");
        public static final Openiddetails LAST_ACCESS_ADDRESS = new Openiddetails("lastAccessAddress");
        public static final Openiddetails LAST_ACCESS_USER_AGENT = new Openiddetails("lastAccessUserAgent");
        public static final Openiddetails IDENTIFIER = new Openiddetails("identifier");
        public static final Openiddetails FULL_NAME = new Openiddetails("fullName");
        public static final Openiddetails AVATAR = new Openiddetails("avatar");

        public Openiddetails(final String name) {
            super(name);
        }

        @Override
        public Openiddetails copy() {
            return new Openiddetails(getName());
        }

        public static Openiddetails ALIASES(final Alias... subFields) {
            Openiddetails field = new Openiddetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Openiddetails EMAIL(final Email... subFields) {
            Openiddetails field = new Openiddetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Openiddetails AUTH_MODULE(final Authmodule... subFields) {
            Openiddetails field = new Openiddetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Openiddetails USER(final User... subFields) {
            Openiddetails field = new Openiddetails("user");
            field.setSubFields(subFields);
            return field;
        }

        public static Openiddetails[] fromSet(final Set<String> set) {
            Openiddetails[] array = new Openiddetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Openiddetails(name);
            }
            return array;
        }
    }

    /**
     * Declares the same members as Coreuserdetails, redeclared with this type, and adds none. The
     * only difference is which builder accepts the fields: emailuserdetails(...) takes them and
     * loginuserdetails(...) does not.
     */
    public static class Emailuserdetails extends Coreuserdetails {
        public static final Emailuserdetails ID = new Emailuserdetails("id");
        public static final Emailuserdetails ALIAS_IDS = new Emailuserdetails("aliasIds");
        public static final Emailuserdetails AUTH_MODULE_NAME = new Emailuserdetails("authModuleName");
        public static final Emailuserdetails LAST_ACCESS_TIME = new Emailuserdetails("lastAccessTime");
        public static final Emailuserdetails LAST_ACCESS_ADDRESS = new Emailuserdetails("lastAccessAddress");
        public static final Emailuserdetails LAST_ACCESS_USER_AGENT = new Emailuserdetails("lastAccessUserAgent");
        public static final Emailuserdetails PASSWORD_CHANGE_REQUIRED = new Emailuserdetails("passwordChangeRequired");

        public Emailuserdetails(final String name) {
            super(name);
        }

        @Override
        public Emailuserdetails copy() {
            return new Emailuserdetails(getName());
        }

        public static Emailuserdetails ALIASES(final Alias... subFields) {
            Emailuserdetails field = new Emailuserdetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails EMAIL(final Email... subFields) {
            Emailuserdetails field = new Emailuserdetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails AUTH_MODULE(final Authmodule... subFields) {
            Emailuserdetails field = new Emailuserdetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails USER(final User... subFields) {
            Emailuserdetails field = new Emailuserdetails("user");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails JABBER(final Jabber... subFields) {
            Emailuserdetails field = new Emailuserdetails("jabber");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails PASSWORD(final Password... subFields) {
            Emailuserdetails field = new Emailuserdetails("password");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails ORIGIN_SERVICE(final Service... subFields) {
            Emailuserdetails field = new Emailuserdetails("originService");
            field.setSubFields(subFields);
            return field;
        }

        public static Emailuserdetails[] fromSet(final Set<String> set) {
            Emailuserdetails[] array = new Emailuserdetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Emailuserdetails(name);
            }
            return array;
        }
    }

    /**
     * Has the same member names and kinds as Openiddetails. They are separate classes, so each has
     * its own builder, oauth2details(...) or openiddetails(...), and fields of one do not fit the
     * other.
     */
    public static class Oauth2details extends Details {
        public static final Oauth2details ID = new Oauth2details("id");
        public static final Oauth2details ALIAS_IDS = new Oauth2details("aliasIds");
        public static final Oauth2details AUTH_MODULE_NAME = new Oauth2details("authModuleName");
        public static final Oauth2details LAST_ACCESS_TIME = new Oauth2details("lastAccessTime");
        public static final Oauth2details LAST_ACCESS_ADDRESS = new Oauth2details("lastAccessAddress");
        public static final Oauth2details LAST_ACCESS_USER_AGENT = new Oauth2details("lastAccessUserAgent");
        public static final Oauth2details IDENTIFIER = new Oauth2details("identifier");
        public static final Oauth2details FULL_NAME = new Oauth2details("fullName");
        public static final Oauth2details AVATAR = new Oauth2details("avatar");

        public Oauth2details(final String name) {
            super(name);
        }

        @Override
        public Oauth2details copy() {
            return new Oauth2details(getName());
        }

        public static Oauth2details ALIASES(final Alias... subFields) {
            Oauth2details field = new Oauth2details("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Oauth2details EMAIL(final Email... subFields) {
            Oauth2details field = new Oauth2details("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Oauth2details AUTH_MODULE(final Authmodule... subFields) {
            Oauth2details field = new Oauth2details("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Oauth2details USER(final User... subFields) {
            Oauth2details field = new Oauth2details("user");
            field.setSubFields(subFields);
            return field;
        }

        public static Oauth2details[] fromSet(final Set<String> set) {
            Oauth2details[] array = new Oauth2details[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Oauth2details(name);
            }
            return array;
        }
    }

    /**
     * Alias is the sub-field type of every ALIASES factory, e.g. those of Role, Service, SpaceRole,
     * Space, Resource, Project, ProjectRole and User.
     */
    public static class Alias extends BaseField {
        /**
         * Alias declares only two plain fields. Other alias names can be made only through the
         * constructor or fromSet, which accept any string.
         */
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
            // The array is sized from set.size() before the loop starts. The enhanced for loop
            // then consumes the set's iterator, so the result follows the set's own order.
            Alias[] ret = new Alias[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Alias(name);
            }
            return ret;
        }
    }

    /**
     * Details plus USERID, FULL_NAME, CHANGE_PASSWORD_URL and V_C_S_NAME, and, unlike Jbadetails
     * and Jiradetails, a JABBER factory. V_C_S_NAME carries the string "VCSName"; it is the
     * string, not the identifier, that names the field.
     */
    public static class Ldapdetails extends Details {
        public static final Ldapdetails ID = new Ldapdetails("id");
        public static final Ldapdetails ALIAS_IDS = new Ldapdetails("aliasIds");
        public static final Ldapdetails AUTH_MODULE_NAME = new Ldapdetails("authModuleName");
        public static final Ldapdetails LAST_ACCESS_TIME = new Ldapdetails("lastAccessTime");
        public static final Ldapdetails LAST_ACCESS_ADDRESS = new Ldapdetails("lastAccessAddress");
        public static final Ldapdetails LAST_ACCESS_USER_AGENT = new Ldapdetails("lastAccessUserAgent");
        public static final Ldapdetails USERID = new Ldapdetails("userid");
        public static final Ldapdetails FULL_NAME = new Ldapdetails("fullName");
        public static final Ldapdetails CHANGE_PASSWORD_URL = new Ldapdetails("changePasswordUrl");
        public static final Ldapdetails V_C_S_NAME = new Ldapdetails("VCSName");

        public Ldapdetails(final String name) {
            super(name);
        }

        @Override
        public Ldapdetails copy() {
            return new Ldapdetails(getName());
        }

        public static Ldapdetails ALIASES(final Alias... subFields) {
            Ldapdetails field = new Ldapdetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Ldapdetails EMAIL(final Email... subFields) {
            Ldapdetails field = new Ldapdetails("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Ldapdetails AUTH_MODULE(final Authmodule... subFields) {
            Ldapdetails field = new Ldapdetails("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Ldapdetails USER(final User... subFields) {
            Ldapdetails field = new Ldapdetails("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Takes Jabber fields only. Jabber extends Contact, but so does Email, and Email fields
         * are rejected because the parameter is Jabber.
         */
        public static Ldapdetails JABBER(final Jabber... subFields) {
            Ldapdetails field = new Ldapdetails("jabber");
            field.setSubFields(subFields);
            return field;
        }

        public static Ldapdetails[] fromSet(final Set<String> set) {
            Ldapdetails[] array = new Ldapdetails[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Ldapdetails(name);
            }
            return array;
        }
    }

    /**
     * Profile has no plain constants; every field it declares is a factory, so a profile selection
     * built from these members is always nested. Plain Profile fields can still be made through
     * the constructor or fromSet.
     */
    public static class Profile extends BaseField {
        public Profile(final String name) {
            super(name);
        }

        @Override
        public Profile copy() {
            return new Profile(getName());
        }

        /**
         * Accepts Avatar and its subclasses Defaultavatar, Gravatar and Urlavatar. Gravatar.EMAIL,
         * for example, can be requested inside a profile's avatar.
         */
        public static Profile AVATAR(final Avatar... subFields) {
            Profile ret = new Profile("avatar");
            ret.setSubFields(subFields);
            return ret;
        }

        public static Profile EMAIL(final Email... subFields) {
            Profile ret = new Profile("email");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Profile.JABBER and Profile.EMAIL take the two Contact subclasses separately, while
         * User.CONTACTS takes their common parent. So a profile selection keeps email and jabber
         * fields under separate names.
         */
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
            Profile[] ret = new Profile[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Profile(name);
            }
            return ret;
        }
    }

    /**
     * One plain field, NAME. User.V_C_S_USER_NAMES is the factory that nests it.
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
     * Three plain fields and no factories. Service.UNTRUSTED_REDIRECT_URIS nests it.
     * REDIRECT_U_R_I carries the string "redirectURI".
     */
    public static class UntrustedRedirectURI extends BaseField {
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

    /**
     * Role nests Alias and Permission. It does not extend AuthorityHolder, so it has no ROLES
     * factory, unlike Service, User and UserGroup. SpaceRole.ROLE, ProjectRole.ROLE, Team.ROLE,
     * AddNewGroupOption.ROLE, GrantRoleOption.ROLE and Service.DEFAULT_ROLES all take it.
     */
    public static class Role extends BaseField {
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

        /**
         * Permission.SERVICE leads on into Service, so
         * Role.PERMISSIONS(Permission.SERVICE(Service.ID)) is a valid three-level selection.
         */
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
            Role[] ret = new Role[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Role(name);
            }
            return ret;
        }
    }

    /**
     * Seventeen plain constants and eleven factories. It extends AuthorityHolder and hides its
     * three constants and its ALIASES, ROLES, PROJECT_ROLES and TRANSITIVE_PROJECT_ROLES
     * factories. ProjectRole.OWNER, which takes AuthorityHolder, therefore accepts Service fields
     * too.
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

        /**
         * Takes SpaceRole, not Role, so a "roles" selection reaches a Role only through
         * SpaceRole.ROLE, as in ROLES(SpaceRole.ROLE(Role.NAME)).
         */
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
         * Takes the same sub-field type as PROJECT_ROLES under a different name,
         * "transitiveProjectRoles". Calling one factory does not add the other name.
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

        /**
         * Takes Role directly, unlike ROLES, which goes through SpaceRole. So
         * DEFAULT_ROLES(Role.KEY) compiles but ROLES(Role.KEY) does not.
         */
        public static Service DEFAULT_ROLES(final Role... subFields) {
            Service ret = new Service("defaultRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * UserGroup.USERS and UserGroup.SUBGROUPS can nest further inside this field, so a
         * service's header groups can be selected together with their users, e.g.
         * HEADER_VISIBLE_GROUPS(UserGroup.USERS(User.LOGIN)).
         */
        public static Service HEADER_VISIBLE_GROUPS(final UserGroup... subFields) {
            Service ret = new Service("headerVisibleGroups");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * License extends Settings, so only License fields fit here. A plain Settings field such
         * as Settings.ID is rejected, while License.ID is accepted.
         */
        public static Service LICENSE_SETTINGS(final License... subFields) {
            Service ret = new Service("licenseSettings");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * ServiceAPI is nested only here, so apis(...) selections in other places have to start
         * from serviceAPI(...) at the top level.
         */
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
            Service[] ret = new Service[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new Service(name);
            }
            return ret;
        }
    }

    /**
     * Links a Role to a Space. Apart from ID and ALIAS_IDS, everything is nested, through ALIASES,
     * ROLE and SPACE. Service, User, UserGroup and AuthorityHolder all reach it through their
     * ROLES factories.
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

    /**
     * Space and Project declare the same seven constants. They differ in factories: Space has
     * ALIASES and RESOURCES only, while Project adds PROJECT_ROLES and TRANSITIVE_PROJECT_ROLES.
     */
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

    /**
     * Resource points both ways: SERVICE and PROJECT nest the objects it belongs to, while
     * Service.RESOURCES, Space.RESOURCES, Project.RESOURCES and CachedPermission.RESOURCES nest
     * Resource itself. So Resource.PROJECT(Project.RESOURCES(Resource.ID)) type-checks.
     */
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

        /**
         * ProjectRole.PROJECT nests back to Project, so project, projectRoles, project chains are
         * allowed by the types. Each factory call makes a separate object.
         */
        public static Project PROJECT_ROLES(final ProjectRole... subFields) {
            Project ret = new Project("projectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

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
     * Besides ID and ALIAS_IDS, everything ProjectRole declares is nested: ALIASES, ROLE, PROJECT
     * and OWNER. OWNER is typed AuthorityHolder, so it accepts User, UserGroup or Service fields
     * as well as AuthorityHolder's own.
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
         * AuthorityHolder is the parameter type, so OWNER(User.LOGIN, UserGroup.NAME) compiles and
         * mixes two kinds in one call. Constants are hidden per class, so User.LOGIN is a User,
         * which is an AuthorityHolder.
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
     * Extends AuthorityHolder and hides its three constants and four factories. It adds six
     * constants and eleven factories of its own, and several of those factories lead back to User
     * through other classes.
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

        public static User TRANSITIVE_PROJECT_ROLES(final ProjectRole... subFields) {
            User ret = new User("transitiveProjectRoles");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Takes the Avatar base, so Gravatar, Urlavatar and Defaultavatar fields fit.
         * Openiddetails.AVATAR, by contrast, is a plain constant and cannot nest anything.
         */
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

        /**
         * Contact is the parent of Email and Jabber, so CONTACTS(Email.EMAIL, Jabber.JABBER,
         * Contact.VERIFIED) mixes all three under one "contacts" field. EMAIL in Profile or
         * Details accepts Email alone.
         */
        public static User CONTACTS(final Contact... subFields) {
            User ret = new User("contacts");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * UserGroup.USERS nests User back, so GROUPS(UserGroup.USERS(User.GROUPS(UserGroup.NAME)))
         * is legal. The depth is whatever the caller writes out.
         */
        public static User GROUPS(final UserGroup... subFields) {
            User ret = new User("groups");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * Typed Details, so every details class fits. DETAILS(Ldapdetails.USERID,
         * Githubdetails.LOGIN) compiles and puts both under one "details" field.
         */
        public static User DETAILS(final Details... subFields) {
            User ret = new User("details");
            ret.setSubFields(subFields);
            return ret;
        }

        /**
         * The identifier splits each capital of the string "VCSUserNames"; the string alone names
         * the field.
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

        /**
         * RefreshToken.USER nests User back, so a token list can ask for its user, whose tokens
         * can be asked for again. No depth check exists here; only the types govern what compiles.
         */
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

        /**
         * ApprovedScope.CLIENT and ApprovedScope.SCOPE nest Service, so approved scopes can reach
         * service fields, as in APPROVED_SCOPES(ApprovedScope.CLIENT(Service.NAME)).
         */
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
            // fromSet(Set.of()) returns a zero-length User[]. Passing that to user(...) yields
            // null from _partial, so an empty name set ends as no Partial at all.
            User[] ret = new User[set.size()];
            int i = 0;
            for (String name : set) {
                ret[i++] = new User(name);
            }
            return ret;
        }
    }

    /**
     * Eleven plain fields and no factories. QueryAssist.SUGGESTIONS is the only factory that nests
     * it.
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
     * Extends AuthorityHolder like User and Service. PARENT and SUBGROUPS both take UserGroup, so
     * a group tree can be selected to any depth the caller writes, as in SUBGROUPS(UserGroup.NAME,
     * UserGroup.SUBGROUPS(UserGroup.NAME)) for two levels.
     */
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
         * USERS and OWN_USERS take the same User type and differ only in name, "users" versus
         * "ownUsers". One does not imply the other.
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
         * PARENT and SUBGROUPS take the same type in opposite directions.
         * PARENT(UserGroup.PARENT(UserGroup.NAME)) selects two levels upward in one expression.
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
     * Two plain fields and two factories. STYLE_RANGES and SUGGESTIONS are the only ways to nest
     * QueryStyleRange and QuerySuggestItem in this file.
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
     * Two plain fields and no factories. LinkChange.ADDED and LinkChange.REMOVED nest it.
     */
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

        /**
         * The final locals and the index declared before the iterator change nothing at run time.
         * The loop fills one new LinkData per name, as the other fromSet methods do.
         */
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

    /**
     * Nested by Service.APIS. Besides ID, ALIAS_IDS and ALIASES, it has NAME, TYPE and DESCRIPTION
     * as plain fields.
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
     * Ten plain fields and two factories. AUTHOR is a plain constant here, so author sub-fields
     * cannot be nested under it.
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
         * Takes the Change base type, so one call can mix AggregationChange, LinkChange and
         * PrimitiveChange fields, as in CHANGES(PrimitiveChange.OLD_VALUE,
         * LinkChange.ADDED(LinkData.ID)).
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
     * REMOVED_ITEMS and ADDED_ITEMS are plain constants, while REMOVED and ADDED are factories for
     * LinkData sub-fields. Their strings differ ("removedItems" and "removed"), so they are
     * separate fields, not two forms of one.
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
     * Root of the auth-module family, with seven plain constants plus ALIASES and
     * AUTO_JOIN_GROUPS. Coreauthmodule and Externalauthmodule extend it directly. Every other
     * module class extends Externalauthmodule, directly or through Externalpasswordauthmodule or
     * Externaloauth2module.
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
         * Nests UserGroup fields, and UserGroup.USERS inside them reaches User fields. So
         * AUTO_JOIN_GROUPS(UserGroup.USERS(User.LOGIN)) is three levels deep.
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

    /**
     * Authmodule plus registration, password-restore, captcha and password-strength fields. It
     * adds no factory: ALIASES and AUTO_JOIN_GROUPS are only redeclared with this type, and it has
     * no KEY_STORE, unlike the external module classes.
     */
    public static class Coreauthmodule extends Authmodule {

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

        public static Coreauthmodule ALIASES(Alias... subFields) {
            Coreauthmodule result = new Coreauthmodule("aliases");
            result.setSubFields(subFields);
            return result;
        }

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

    /**
     * Externalauthmodule plus the schema, URL_PATTERN and ICON_URL fields. It appears before
     * Externalauthmodule in the file, which Java allows because member classes may refer to one
     * another in any order.
     */
    public static class Openidauthmodule extends Externalauthmodule {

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
         * KeyStore is nested here, as in every Externalauthmodule subclass. KeyStore.CERTIFICATES
         * then reaches CertificateInfo and Fingerprint, as in
         * KEY_STORE(KeyStore.CERTIFICATES(CertificateInfo.FINGERPRINT(Fingerprint.SHA256))).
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

  /**
   * Authmodule plus SERVER_URL, CONNECTION_TIMEOUT, READ_TIMEOUT and ALLOWED_CREATE_NEW_USERS, and
   * the KEY_STORE factory. Every subclass repeats these eleven constants and three factories with
   * its own type.
   */
  public static class Externalauthmodule extends Authmodule {

    public static final Externalauthmodule ID = new Externalauthmodule("id");
    public static final Externalauthmodule ALIAS_IDS = new Externalauthmodule("aliasIds");
    public static final Externalauthmodule URL = new Externalauthmodule("url");
    public static final Externalauthmodule NAME = new Externalauthmodule("name");
    public static final Externalauthmodule ORDINAL = new Externalauthmodule("ordinal");
    public static final Externalauthmodule ACCOUNTS_SIZE = new Externalauthmodule("accountsSize");
    public static final Externalauthmodule DISABLED = new Externalauthmodule("disabled");
    public static final Externalauthmodule SERVER_URL = new Externalauthmodule("serverUrl");
    public static final Externalauthmodule CONNECTION_TIMEOUT = new Externalauthmodule("connectionTimeout");
    public static final Externalauthmodule READ_TIMEOUT = new Externalauthmodule("readTimeout");
    public static final Externalauthmodule ALLOWED_CREATE_NEW_USERS = new Externalauthmodule("allowedCreateNewUsers");

    public Externalauthmodule(String name) {
      super(name);
    }

    @Override
    public Externalauthmodule copy() {
      return new Externalauthmodule(getName());
    }

    public static Externalauthmodule ALIASES(Alias... subFields) {
      Externalauthmodule field = new Externalauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Externalauthmodule field = new Externalauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalauthmodule KEY_STORE(KeyStore... subFields) {
      Externalauthmodule field = new Externalauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalauthmodule[] fromSet(Set<String> set) {
      Externalauthmodule[] fields = new Externalauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Externalauthmodule(fieldName);
      return fields;
    }

  }

  /**
   * Adds ALLOWED_TO_SAVE_PASSWORD and CHANGE_PASSWORD_URI. Jbaauthmodule, Jiraauthmodule and
   * Ldapauthmodule extend it, so all three fit externalpasswordauthmodule(...),
   * externalauthmodule(...) and authmodule(...) by subtype.
   */
  public static class Externalpasswordauthmodule extends Externalauthmodule {

    public static final Externalpasswordauthmodule ID = new Externalpasswordauthmodule("id");
    public static final Externalpasswordauthmodule ALIAS_IDS = new Externalpasswordauthmodule("aliasIds");
    public static final Externalpasswordauthmodule URL = new Externalpasswordauthmodule("url");
    public static final Externalpasswordauthmodule NAME = new Externalpasswordauthmodule("name");
    public static final Externalpasswordauthmodule ORDINAL = new Externalpasswordauthmodule("ordinal");
    public static final Externalpasswordauthmodule ACCOUNTS_SIZE = new Externalpasswordauthmodule("accountsSize");
    public static final Externalpasswordauthmodule DISABLED = new Externalpasswordauthmodule("disabled");
    public static final Externalpasswordauthmodule SERVER_URL = new Externalpasswordauthmodule("serverUrl");
    public static final Externalpasswordauthmodule CONNECTION_TIMEOUT = new Externalpasswordauthmodule("connectionTimeout");
    public static final Externalpasswordauthmodule READ_TIMEOUT = new Externalpasswordauthmodule("readTimeout");
    public static final Externalpasswordauthmodule ALLOWED_CREATE_NEW_USERS = new Externalpasswordauthmodule("allowedCreateNewUsers");
    public static final Externalpasswordauthmodule ALLOWED_TO_SAVE_PASSWORD = new Externalpasswordauthmodule("allowedToSavePassword");
    public static final Externalpasswordauthmodule CHANGE_PASSWORD_URI = new Externalpasswordauthmodule("changePasswordUri");

    public Externalpasswordauthmodule(String name) {
      super(name);
    }

    @Override
    public Externalpasswordauthmodule copy() {
      return new Externalpasswordauthmodule(getName());
    }

    public static Externalpasswordauthmodule ALIASES(Alias... subFields) {
      Externalpasswordauthmodule field = new Externalpasswordauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalpasswordauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Externalpasswordauthmodule field = new Externalpasswordauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalpasswordauthmodule KEY_STORE(KeyStore... subFields) {
      Externalpasswordauthmodule field = new Externalpasswordauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalpasswordauthmodule[] fromSet(Set<String> set) {
      Externalpasswordauthmodule[] fields = new Externalpasswordauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Externalpasswordauthmodule(fieldName);
      return fields;
    }

  }

  /**
   * Externalpasswordauthmodule plus REGISTRATION_ENABLED. Coreauthmodule also declares a
   * REGISTRATION_ENABLED constant, but the two classes are unrelated below Authmodule, so
   * Coreauthmodule.REGISTRATION_ENABLED does not fit jbaauthmodule(...).
   */
  public static class Jbaauthmodule extends Externalpasswordauthmodule {

    public static final Jbaauthmodule ID = new Jbaauthmodule("id");
    public static final Jbaauthmodule ALIAS_IDS = new Jbaauthmodule("aliasIds");
    public static final Jbaauthmodule URL = new Jbaauthmodule("url");
    public static final Jbaauthmodule NAME = new Jbaauthmodule("name");
    public static final Jbaauthmodule ORDINAL = new Jbaauthmodule("ordinal");
    public static final Jbaauthmodule ACCOUNTS_SIZE = new Jbaauthmodule("accountsSize");
    public static final Jbaauthmodule DISABLED = new Jbaauthmodule("disabled");
    public static final Jbaauthmodule SERVER_URL = new Jbaauthmodule("serverUrl");
    public static final Jbaauthmodule CONNECTION_TIMEOUT = new Jbaauthmodule("connectionTimeout");
    public static final Jbaauthmodule READ_TIMEOUT = new Jbaauthmodule("readTimeout");
    public static final Jbaauthmodule ALLOWED_CREATE_NEW_USERS = new Jbaauthmodule("allowedCreateNewUsers");
    public static final Jbaauthmodule ALLOWED_TO_SAVE_PASSWORD = new Jbaauthmodule("allowedToSavePassword");
    public static final Jbaauthmodule CHANGE_PASSWORD_URI = new Jbaauthmodule("changePasswordUri");
    public static final Jbaauthmodule REGISTRATION_ENABLED = new Jbaauthmodule("registrationEnabled");

    public Jbaauthmodule(String name) {
      super(name);
    }

    @Override
    public Jbaauthmodule copy() {
      return new Jbaauthmodule(getName());
    }

    public static Jbaauthmodule ALIASES(Alias... subFields) {
      Jbaauthmodule field = new Jbaauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbaauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Jbaauthmodule field = new Jbaauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbaauthmodule KEY_STORE(KeyStore... subFields) {
      Jbaauthmodule field = new Jbaauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbaauthmodule[] fromSet(Set<String> set) {
      Jbaauthmodule[] fields = new Jbaauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Jbaauthmodule(fieldName);
      return fields;
    }

  }

  /**
   * Redeclares exactly the thirteen Externalpasswordauthmodule constants and its three factories
   * and adds none. Only the type differs, which lets jiraauthmodule(...) accept these fields and
   * reject its siblings'.
   */
  public static class Jiraauthmodule extends Externalpasswordauthmodule {

    public static final Jiraauthmodule ID = new Jiraauthmodule("id");
    public static final Jiraauthmodule ALIAS_IDS = new Jiraauthmodule("aliasIds");
    public static final Jiraauthmodule URL = new Jiraauthmodule("url");
    public static final Jiraauthmodule NAME = new Jiraauthmodule("name");
    public static final Jiraauthmodule ORDINAL = new Jiraauthmodule("ordinal");
    public static final Jiraauthmodule ACCOUNTS_SIZE = new Jiraauthmodule("accountsSize");
    public static final Jiraauthmodule DISABLED = new Jiraauthmodule("disabled");
    public static final Jiraauthmodule SERVER_URL = new Jiraauthmodule("serverUrl");
    public static final Jiraauthmodule CONNECTION_TIMEOUT = new Jiraauthmodule("connectionTimeout");
    public static final Jiraauthmodule READ_TIMEOUT = new Jiraauthmodule("readTimeout");
    public static final Jiraauthmodule ALLOWED_CREATE_NEW_USERS = new Jiraauthmodule("allowedCreateNewUsers");
    public static final Jiraauthmodule ALLOWED_TO_SAVE_PASSWORD = new Jiraauthmodule("allowedToSavePassword");
    public static final Jiraauthmodule CHANGE_PASSWORD_URI = new Jiraauthmodule("changePasswordUri");

    public Jiraauthmodule(String name) {
      super(name);
    }

    @Override
    public Jiraauthmodule copy() {
      return new Jiraauthmodule(getName());
    }

    public static Jiraauthmodule ALIASES(Alias... subFields) {
      Jiraauthmodule field = new Jiraauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiraauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Jiraauthmodule field = new Jiraauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiraauthmodule KEY_STORE(KeyStore... subFields) {
      Jiraauthmodule field = new Jiraauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiraauthmodule[] fromSet(Set<String> set) {
      Jiraauthmodule[] fields = new Jiraauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Jiraauthmodule(fieldName);
      return fields;
    }

  }

  /**
   * Adds ten fields to Externalpasswordauthmodule. FORMAT_D_N and V_C_S_NAME_ATTRIBUTE_NAME carry
   * "formatDN" and "VCSNameAttributeName", whose capitals the identifiers split.
   */
  public static class Ldapauthmodule extends Externalpasswordauthmodule {

    public static final Ldapauthmodule ID = new Ldapauthmodule("id");
    public static final Ldapauthmodule ALIAS_IDS = new Ldapauthmodule("aliasIds");
    public static final Ldapauthmodule URL = new Ldapauthmodule("url");
    public static final Ldapauthmodule NAME = new Ldapauthmodule("name");
    public static final Ldapauthmodule ORDINAL = new Ldapauthmodule("ordinal");
    public static final Ldapauthmodule ACCOUNTS_SIZE = new Ldapauthmodule("accountsSize");
    public static final Ldapauthmodule DISABLED = new Ldapauthmodule("disabled");
    public static final Ldapauthmodule SERVER_URL = new Ldapauthmodule("serverUrl");
    public static final Ldapauthmodule CONNECTION_TIMEOUT = new Ldapauthmodule("connectionTimeout");
    public static final Ldapauthmodule READ_TIMEOUT = new Ldapauthmodule("readTimeout");
    public static final Ldapauthmodule ALLOWED_CREATE_NEW_USERS = new Ldapauthmodule("allowedCreateNewUsers");
    public static final Ldapauthmodule ALLOWED_TO_SAVE_PASSWORD = new Ldapauthmodule("allowedToSavePassword");
    public static final Ldapauthmodule CHANGE_PASSWORD_URI = new Ldapauthmodule("changePasswordUri");
    public static final Ldapauthmodule FILTER = new Ldapauthmodule("filter");
    public static final Ldapauthmodule FORMAT_D_N = new Ldapauthmodule("formatDN");
    public static final Ldapauthmodule EMAIL_ATTRIBUTE_NAME = new Ldapauthmodule("emailAttributeName");
    public static final Ldapauthmodule FULL_NAME_ATTRIBUTE_NAME = new Ldapauthmodule("fullNameAttributeName");
    public static final Ldapauthmodule JABBER_ATTRIBUTE_NAME = new Ldapauthmodule("jabberAttributeName");
    public static final Ldapauthmodule USER_ID_ATTRIBUTE_NAME = new Ldapauthmodule("userIdAttributeName");
    public static final Ldapauthmodule V_C_S_NAME_ATTRIBUTE_NAME = new Ldapauthmodule("VCSNameAttributeName");
    public static final Ldapauthmodule BIND_USER_LOGIN = new Ldapauthmodule("bindUserLogin");
    public static final Ldapauthmodule BIND_USER_PASSWORD = new Ldapauthmodule("bindUserPassword");
    public static final Ldapauthmodule USE_BIND_USER = new Ldapauthmodule("useBindUser");

    public Ldapauthmodule(String name) {
      super(name);
    }

    @Override
    public Ldapauthmodule copy() {
      return new Ldapauthmodule(getName());
    }

    public static Ldapauthmodule ALIASES(Alias... subFields) {
      Ldapauthmodule field = new Ldapauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Ldapauthmodule field = new Ldapauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapauthmodule KEY_STORE(KeyStore... subFields) {
      Ldapauthmodule field = new Ldapauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapauthmodule[] fromSet(Set<String> set) {
      Ldapauthmodule[] fields = new Ldapauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Ldapauthmodule(fieldName);
      return fields;
    }

  }

  /**
   * Extends Externaloauth2module, which is declared further down. It adds SCOPE, TOKEN_URL,
   * FORM_CLIENT_AUTH and seven USER_ fields, ten constants in all beyond the fifteen it
   * redeclares.
   */
  public static class Oauth2authmodule extends Externaloauth2module {

    public static final Oauth2authmodule ID = new Oauth2authmodule("id");
    public static final Oauth2authmodule ALIAS_IDS = new Oauth2authmodule("aliasIds");
    public static final Oauth2authmodule URL = new Oauth2authmodule("url");
    public static final Oauth2authmodule NAME = new Oauth2authmodule("name");
    public static final Oauth2authmodule ORDINAL = new Oauth2authmodule("ordinal");
    public static final Oauth2authmodule ACCOUNTS_SIZE = new Oauth2authmodule("accountsSize");
    public static final Oauth2authmodule DISABLED = new Oauth2authmodule("disabled");
    public static final Oauth2authmodule SERVER_URL = new Oauth2authmodule("serverUrl");
    public static final Oauth2authmodule CONNECTION_TIMEOUT = new Oauth2authmodule("connectionTimeout");
    public static final Oauth2authmodule READ_TIMEOUT = new Oauth2authmodule("readTimeout");
    public static final Oauth2authmodule ALLOWED_CREATE_NEW_USERS = new Oauth2authmodule("allowedCreateNewUsers");
    public static final Oauth2authmodule CLIENT_ID = new Oauth2authmodule("clientId");
    public static final Oauth2authmodule CLIENT_SECRET = new Oauth2authmodule("clientSecret");
    public static final Oauth2authmodule REDIRECT_URI = new Oauth2authmodule("redirectUri");
    public static final Oauth2authmodule ICON_URL = new Oauth2authmodule("iconUrl");
    public static final Oauth2authmodule SCOPE = new Oauth2authmodule("scope");
    public static final Oauth2authmodule TOKEN_URL = new Oauth2authmodule("tokenUrl");
    public static final Oauth2authmodule FORM_CLIENT_AUTH = new Oauth2authmodule("formClientAuth");
    public static final Oauth2authmodule USER_INFO_URL = new Oauth2authmodule("userInfoUrl");
    public static final Oauth2authmodule USER_ID_PATH = new Oauth2authmodule("userIdPath");
    public static final Oauth2authmodule USER_EMAIL_PATH = new Oauth2authmodule("userEmailPath");
    public static final Oauth2authmodule USER_EMAIL_VERIFIED_PATH = new Oauth2authmodule("userEmailVerifiedPath");
    public static final Oauth2authmodule USER_NAME_PATH = new Oauth2authmodule("userNamePath");
    public static final Oauth2authmodule USER_PICTURE_ID_PATH = new Oauth2authmodule("userPictureIdPath");
    public static final Oauth2authmodule USER_PICTURE_URL_PATTERN = new Oauth2authmodule("userPictureUrlPattern");

    public Oauth2authmodule(String name) {
      super(name);
    }

    @Override
    public Oauth2authmodule copy() {
      return new Oauth2authmodule(getName());
    }

    public static Oauth2authmodule ALIASES(Alias... subFields) {
      Oauth2authmodule field = new Oauth2authmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    public static Oauth2authmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Oauth2authmodule field = new Oauth2authmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Oauth2authmodule KEY_STORE(KeyStore... subFields) {
      Oauth2authmodule field = new Oauth2authmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    public static Oauth2authmodule[] fromSet(Set<String> set) {
      Oauth2authmodule[] fields = new Oauth2authmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Oauth2authmodule(fieldName);
      return fields;
    }

  }

  /**
   * One plain field and one factory. OPTIONS takes the AccessGrantOption base, so options of the
   * three kinds can be requested together.
   */
  public static class AccessGrantOptionList extends BaseField {

    public static final AccessGrantOptionList HAS_ALREADY = new AccessGrantOptionList("hasAlready");

    public AccessGrantOptionList(String name) {
      super(name);
    }

    @Override
    public AccessGrantOptionList copy() {
      return new AccessGrantOptionList(getName());
    }

    /**
     * Example: OPTIONS(AddGroupOption.GROUP(UserGroup.NAME), AddNewGroupOption.GROUP_NAME) puts a
     * nested and a plain option field under one "options" field, since both are
     * AccessGrantOptions.
     */
    public static AccessGrantOptionList OPTIONS(AccessGrantOption... subFields) {
      AccessGrantOptionList field = new AccessGrantOptionList("options");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessGrantOptionList[] fromSet(Set<String> set) {
      AccessGrantOptionList[] fields = new AccessGrantOptionList[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new AccessGrantOptionList(fieldName);
      return fields;
    }

  }

  /**
   * AddGroupOption has no constants, and AccessGrantOption declares none to inherit. Its only
   * named field is built by GROUP, which nests UserGroup fields.
   */
  public static class AddGroupOption extends AccessGrantOption {

    public AddGroupOption(String name) {
      super(name);
    }

    @Override
    public AddGroupOption copy() {
      return new AddGroupOption(getName());
    }

    public static AddGroupOption GROUP(UserGroup... subFields) {
      AddGroupOption field = new AddGroupOption("group");
      field.setSubFields(subFields);
      return field;
    }

    public static AddGroupOption[] fromSet(Set<String> set) {
      AddGroupOption[] fields = new AddGroupOption[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new AddGroupOption(fieldName);
      return fields;
    }

  }

  /**
   * One plain field, GROUP_NAME, and two factories for a project and a role. GrantRoleOption has
   * the same two factories but no GROUP_NAME.
   */
  public static class AddNewGroupOption extends AccessGrantOption {

    public static final AddNewGroupOption GROUP_NAME = new AddNewGroupOption("groupName");

    public AddNewGroupOption(String name) {
      super(name);
    }

    @Override
    public AddNewGroupOption copy() {
      return new AddNewGroupOption(getName());
    }

    public static AddNewGroupOption PROJECT(Project... subFields) {
      AddNewGroupOption field = new AddNewGroupOption("project");
      field.setSubFields(subFields);
      return field;
    }

    public static AddNewGroupOption ROLE(Role... subFields) {
      AddNewGroupOption field = new AddNewGroupOption("role");
      field.setSubFields(subFields);
      return field;
    }

    public static AddNewGroupOption[] fromSet(Set<String> set) {
      AddNewGroupOption[] fields = new AddNewGroupOption[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new AddNewGroupOption(fieldName);
      return fields;
    }

  }

  /**
   * Two plain fields. AuthRequest.CREDENTIALS and AuthResults.HASHED_CORE_CREDENTIALS nest this
   * type. The modifiers are written final static instead of static final; their order has no
   * effect.
   */
  public static class Credentials extends BaseField {

    public final static Credentials USERNAME = new Credentials("username");
    public final static Credentials PASSWORD = new Credentials("password");

    public Credentials(String name) {
      super(name);
    }

    @Override
    public Credentials copy() {
      return new Credentials(getName());
    }

    public static Credentials[] fromSet(Set<String> fields) {
      Credentials[] result = new Credentials[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new Credentials(field);
      }
      return result;
    }
  }

  /**
   * Factories only. With no constants, a plain GrantRoleOption field comes only from the
   * constructor or from fromSet.
   */
  public static class GrantRoleOption extends AccessGrantOption {

    public GrantRoleOption(String name) {
      super(name);
    }

    @Override
    public GrantRoleOption copy() {
      return new GrantRoleOption(getName());
    }

    /**
     * The varargs parameter is named fields here and subFields elsewhere. The parameter name has
     * no effect on callers.
     */
    public static GrantRoleOption PROJECT(Project... fields) {
      GrantRoleOption f = new GrantRoleOption("project");
      f.setSubFields(fields);
      return f;
    }

    public static GrantRoleOption ROLE(Role... fields) {
      GrantRoleOption f = new GrantRoleOption("role");
      f.setSubFields(fields);
      return f;
    }

    public static GrantRoleOption[] fromSet(Set<String> fields) {
      GrantRoleOption[] arr = new GrantRoleOption[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new GrantRoleOption(field);
      }

      return arr;
    }
  }

  /**
   * GLOBAL is plain, while PERMISSION, PROJECTS and RESOURCES nest Permission, Project and
   * Resource fields.
   */
  public static class CachedPermission extends BaseField {

    public static final CachedPermission GLOBAL = new CachedPermission("global");

    public CachedPermission(String name) {
      super(name);
    }

    @Override
    public CachedPermission copy() {
      return new CachedPermission(getName());
    }

    public static CachedPermission PERMISSION(Permission... fields) {
      CachedPermission f = new CachedPermission("permission");
      f.setSubFields(fields);
      return f;
    }

    public static CachedPermission PROJECTS(Project... fields) {
      CachedPermission f = new CachedPermission("projects");
      f.setSubFields(fields);
      return f;
    }

    public static CachedPermission RESOURCES(Resource... fields) {
      CachedPermission f = new CachedPermission("resources");
      f.setSubFields(fields);
      return f;
    }

    public static CachedPermission[] fromSet(Set<String> fields) {
      CachedPermission[] arr = new CachedPermission[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new CachedPermission(field);
      }

      return arr;
    }
  }

  /**
   * An Avatar subclass that repeats URL and PICTURE_URL and adds nothing. Gravatar adds EMAIL and
   * Urlavatar adds AVATAR_URL.
   */
  public static class Defaultavatar extends Avatar {

    public static final Defaultavatar URL = new Defaultavatar("url");

    public static final Defaultavatar PICTURE_URL = new Defaultavatar("pictureUrl");

    public Defaultavatar(String name) {
      super(name);
    }

    @Override
    public Defaultavatar copy() {
      return new Defaultavatar(getName());
    }

    public static Defaultavatar[] fromSet(Set<String> fields) {
      Defaultavatar[] arr = new Defaultavatar[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Defaultavatar(field);
      }

      return arr;
    }
  }

  /**
   * EMAIL here is a plain Gravatar field. Profile.EMAIL and Details.EMAIL are factories of other
   * classes that share the string "email" but nest Email fields.
   */
  public static class Gravatar extends Avatar {

    public static final Gravatar URL = new Gravatar("url");

    public static final Gravatar PICTURE_URL = new Gravatar("pictureUrl");

    public static final Gravatar EMAIL = new Gravatar("email");

    public Gravatar(String name) {
      super(name);
    }

    @Override
    public Gravatar copy() {
      return new Gravatar(getName());
    }

    public static Gravatar[] fromSet(Set<String> fields) {
      Gravatar[] arr = new Gravatar[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Gravatar(field);
      }

      return arr;
    }
  }

  /**
   * AVATAR_URL, URL and PICTURE_URL carry three different strings and are three separate fields.
   */
  public static class Urlavatar extends Avatar {

    public static final Urlavatar URL = new Urlavatar("url");

    public static final Urlavatar PICTURE_URL = new Urlavatar("pictureUrl");

    public static final Urlavatar AVATAR_URL = new Urlavatar("avatarUrl");

    public Urlavatar(String name) {
      super(name);
    }

    @Override
    public Urlavatar copy() {
      return new Urlavatar(getName());
    }

    public static Urlavatar[] fromSet(Set<String> fields) {
      Urlavatar[] arr = new Urlavatar[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Urlavatar(field);
      }

      return arr;
    }
  }

  /**
   * Externaloauth2module plus NEW_USER_RESTRICT_DOMAIN only. It has no SCOPE, unlike
   * Githubauthmodule and Oauth2authmodule.
   */
  public static class Googleauthmodule extends Externaloauth2module {

    public static final Googleauthmodule ID = new Googleauthmodule("id");

    public static final Googleauthmodule ALIAS_IDS = new Googleauthmodule("aliasIds");

    public static final Googleauthmodule URL = new Googleauthmodule("url");

    public static final Googleauthmodule NAME = new Googleauthmodule("name");

    public static final Googleauthmodule ORDINAL = new Googleauthmodule("ordinal");

    public static final Googleauthmodule ACCOUNTS_SIZE = new Googleauthmodule("accountsSize");

    public static final Googleauthmodule DISABLED = new Googleauthmodule("disabled");

    public static final Googleauthmodule SERVER_URL = new Googleauthmodule("serverUrl");

    public static final Googleauthmodule CONNECTION_TIMEOUT = new Googleauthmodule("connectionTimeout");

    public static final Googleauthmodule READ_TIMEOUT = new Googleauthmodule("readTimeout");

    public static final Googleauthmodule ALLOWED_CREATE_NEW_USERS = new Googleauthmodule("allowedCreateNewUsers");

    public static final Googleauthmodule CLIENT_ID = new Googleauthmodule("clientId");

    public static final Googleauthmodule CLIENT_SECRET = new Googleauthmodule("clientSecret");

    public static final Googleauthmodule REDIRECT_URI = new Googleauthmodule("redirectUri");

    public static final Googleauthmodule ICON_URL = new Googleauthmodule("iconUrl");

    public static final Googleauthmodule NEW_USER_RESTRICT_DOMAIN = new Googleauthmodule("newUserRestrictDomain");

    public Googleauthmodule(String name) {
      super(name);
    }

    @Override
    public Googleauthmodule copy() {
      return new Googleauthmodule(getName());
    }

    public static Googleauthmodule ALIASES(Alias... fields) {
      Googleauthmodule f = new Googleauthmodule("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Googleauthmodule AUTO_JOIN_GROUPS(UserGroup... fields) {
      Googleauthmodule f = new Googleauthmodule("autoJoinGroups");
      f.setSubFields(fields);
      return f;
    }

    public static Googleauthmodule KEY_STORE(KeyStore... fields) {
      Googleauthmodule f = new Googleauthmodule("keyStore");
      f.setSubFields(fields);
      return f;
    }

    public static Googleauthmodule[] fromSet(Set<String> fields) {
      Googleauthmodule[] arr = new Googleauthmodule[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Googleauthmodule(field);
      }

      return arr;
    }
  }

  /**
   * Has the same constant names and kinds as Openiddetails and Oauth2details. Githubdetails
   * declares LOGIN where these have IDENTIFIER.
   */
  public static class Googledetails extends Details {

    public static final Googledetails ID = new Googledetails("id");

    public static final Googledetails ALIAS_IDS = new Googledetails("aliasIds");

    public static final Googledetails AUTH_MODULE_NAME = new Googledetails("authModuleName");

    public static final Googledetails LAST_ACCESS_TIME = new Googledetails("lastAccessTime");

    public static final Googledetails LAST_ACCESS_ADDRESS = new Googledetails("lastAccessAddress");

    public static final Googledetails LAST_ACCESS_USER_AGENT = new Googledetails("lastAccessUserAgent");

    public static final Googledetails IDENTIFIER = new Googledetails("identifier");

    public static final Googledetails FULL_NAME = new Googledetails("fullName");

    public static final Googledetails AVATAR = new Googledetails("avatar");

    public Googledetails(String name) {
      super(name);
    }

    @Override
    public Googledetails copy() {
      return new Googledetails(getName());
    }

    public static Googledetails ALIASES(Alias... fields) {
      Googledetails f = new Googledetails("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Googledetails EMAIL(Email... fields) {
      Googledetails f = new Googledetails("email");
      f.setSubFields(fields);
      return f;
    }

    public static Googledetails AUTH_MODULE(Authmodule... fields) {
      Googledetails f = new Googledetails("authModule");
      f.setSubFields(fields);
      return f;
    }

    public static Googledetails USER(User... fields) {
      Googledetails f = new Googledetails("user");
      f.setSubFields(fields);
      return f;
    }

    public static Googledetails[] fromSet(Set<String> fields) {
      Googledetails[] arr = new Googledetails[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Googledetails(field);
      }

      return arr;
    }
  }

  /**
   * Externalauthmodule plus CLIENT_ID, CLIENT_SECRET, REDIRECT_URI and ICON_URL. Oauth2authmodule,
   * Googleauthmodule and Githubauthmodule extend it even though they appear earlier in the file.
   */
  public static class Externaloauth2module extends Externalauthmodule {

    public static final Externaloauth2module ID = new Externaloauth2module("id");

    public static final Externaloauth2module ALIAS_IDS = new Externaloauth2module("aliasIds");

    public static final Externaloauth2module URL = new Externaloauth2module("url");

    public static final Externaloauth2module NAME = new Externaloauth2module("name");

    public static final Externaloauth2module ORDINAL = new Externaloauth2module("ordinal");

    public static final Externaloauth2module ACCOUNTS_SIZE = new Externaloauth2module("accountsSize");

    public static final Externaloauth2module DISABLED = new Externaloauth2module("disabled");

    public static final Externaloauth2module SERVER_URL = new Externaloauth2module("serverUrl");

    public static final Externaloauth2module CONNECTION_TIMEOUT = new Externaloauth2module("connectionTimeout");

    public static final Externaloauth2module READ_TIMEOUT = new Externaloauth2module("readTimeout");

    public static final Externaloauth2module ALLOWED_CREATE_NEW_USERS = new Externaloauth2module("allowedCreateNewUsers");

    public static final Externaloauth2module CLIENT_ID = new Externaloauth2module("clientId");

    public static final Externaloauth2module CLIENT_SECRET = new Externaloauth2module("clientSecret");

    public static final Externaloauth2module REDIRECT_URI = new Externaloauth2module("redirectUri");

    public static final Externaloauth2module ICON_URL = new Externaloauth2module("iconUrl");

    public Externaloauth2module(String name) {
      super(name);
    }

    @Override
    public Externaloauth2module copy() {
      return new Externaloauth2module(getName());
    }

    public static Externaloauth2module ALIASES(Alias... fields) {
      Externaloauth2module f = new Externaloauth2module("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Externaloauth2module AUTO_JOIN_GROUPS(UserGroup... fields) {
      Externaloauth2module f = new Externaloauth2module("autoJoinGroups");
      f.setSubFields(fields);
      return f;
    }

    public static Externaloauth2module KEY_STORE(KeyStore... fields) {
      Externaloauth2module f = new Externaloauth2module("keyStore");
      f.setSubFields(fields);
      return f;
    }

    public static Externaloauth2module[] fromSet(Set<String> fields) {
      Externaloauth2module[] arr = new Externaloauth2module[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Externaloauth2module(field);
      }

      return arr;
    }
  }

  /**
   * Externaloauth2module plus SCOPE. It declares fewer fields than Oauth2authmodule, which has
   * SCOPE and nine more.
   */
  public static class Githubauthmodule extends Externaloauth2module {

    public static final Githubauthmodule ID = new Githubauthmodule("id");

    public static final Githubauthmodule ALIAS_IDS = new Githubauthmodule("aliasIds");

    public static final Githubauthmodule URL = new Githubauthmodule("url");

    public static final Githubauthmodule NAME = new Githubauthmodule("name");

    public static final Githubauthmodule ORDINAL = new Githubauthmodule("ordinal");

    public static final Githubauthmodule ACCOUNTS_SIZE = new Githubauthmodule("accountsSize");

    public static final Githubauthmodule DISABLED = new Githubauthmodule("disabled");

    public static final Githubauthmodule SERVER_URL = new Githubauthmodule("serverUrl");

    public static final Githubauthmodule CONNECTION_TIMEOUT = new Githubauthmodule("connectionTimeout");

    public static final Githubauthmodule READ_TIMEOUT = new Githubauthmodule("readTimeout");

    public static final Githubauthmodule ALLOWED_CREATE_NEW_USERS = new Githubauthmodule("allowedCreateNewUsers");

    public static final Githubauthmodule CLIENT_ID = new Githubauthmodule("clientId");

    public static final Githubauthmodule CLIENT_SECRET = new Githubauthmodule("clientSecret");

    public static final Githubauthmodule REDIRECT_URI = new Githubauthmodule("redirectUri");

    public static final Githubauthmodule ICON_URL = new Githubauthmodule("iconUrl");

    public static final Githubauthmodule SCOPE = new Githubauthmodule("scope");

    public Githubauthmodule(String name) {
      super(name);
    }

    @Override
    public Githubauthmodule copy() {
      return new Githubauthmodule(getName());
    }

    public static Githubauthmodule ALIASES(Alias... fields) {
      Githubauthmodule f = new Githubauthmodule("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Githubauthmodule AUTO_JOIN_GROUPS(UserGroup... fields) {
      Githubauthmodule f = new Githubauthmodule("autoJoinGroups");
      f.setSubFields(fields);
      return f;
    }

    public static Githubauthmodule KEY_STORE(KeyStore... fields) {
      Githubauthmodule f = new Githubauthmodule("keyStore");
      f.setSubFields(fields);
      return f;
    }

    public static Githubauthmodule[] fromSet(Set<String> fields) {
      Githubauthmodule[] arr = new Githubauthmodule[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Githubauthmodule(field);
      }

      return arr;
    }
  }

  /**
   * Details plus LOGIN, FULL_NAME and AVATAR, all three plain. It has the same four factories as
   * Details and no JABBER.
   */
  public static class Githubdetails extends Details {

    public static final Githubdetails ID = new Githubdetails("id");

    public static final Githubdetails ALIAS_IDS = new Githubdetails("aliasIds");

    public static final Githubdetails AUTH_MODULE_NAME = new Githubdetails("authModuleName");

    public static final Githubdetails LAST_ACCESS_TIME = new Githubdetails("lastAccessTime");

    public static final Githubdetails LAST_ACCESS_ADDRESS = new Githubdetails("lastAccessAddress");

    public static final Githubdetails LAST_ACCESS_USER_AGENT = new Githubdetails("lastAccessUserAgent");

    public static final Githubdetails LOGIN = new Githubdetails("login");

    public static final Githubdetails FULL_NAME = new Githubdetails("fullName");

    public static final Githubdetails AVATAR = new Githubdetails("avatar");

    public Githubdetails(String name) {
      super(name);
    }

    @Override
    public Githubdetails copy() {
      return new Githubdetails(getName());
    }

    public static Githubdetails ALIASES(Alias... fields) {
      Githubdetails f = new Githubdetails("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Githubdetails EMAIL(Email... fields) {
      Githubdetails f = new Githubdetails("email");
      f.setSubFields(fields);
      return f;
    }

    public static Githubdetails AUTH_MODULE(Authmodule... fields) {
      Githubdetails f = new Githubdetails("authModule");
      f.setSubFields(fields);
      return f;
    }

    public static Githubdetails USER(User... fields) {
      Githubdetails f = new Githubdetails("user");
      f.setSubFields(fields);
      return f;
    }

    public static Githubdetails[] fromSet(Set<String> fields) {
      Githubdetails[] arr = new Githubdetails[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Githubdetails(field);
      }

      return arr;
    }
  }

    /**
     * Base of the settings family, with ID, ALIAS_IDS and ALIASES. License, PublicSettings,
     * InternalSettings, SmtpSettings, JabberSettings, BackupSettings and ImportSettings extend it
     * and hide these members with their own type.
     */
    public static class Settings extends BaseField {
        public static final Settings ID = new Settings("id");
        public static final Settings ALIAS_IDS = new Settings("aliasIds");

        public Settings(String name) {
            super(name);
        }

        @Override
        public Settings copy() {
            return new Settings(getName());
        }

        public static Settings ALIASES(Alias... subFields) {
            Settings result = new Settings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * The loop variable is final, which only stops the body from reassigning it. Each name
         * becomes one new Settings in iteration order.
         */
        public static Settings[] fromSet(Set<String> fieldSet) {
            Settings[] result = new Settings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Settings(fieldName);
            return result;
        }
    }

    /**
     * Five plain fields, one for each digest name, and no factories. CertificateInfo.FINGERPRINT
     * and Certificate.FINGERPRINT nest them.
     */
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

        public static Fingerprint[] fromSet(Set<String> fieldSet) {
            Fingerprint[] result = new Fingerprint[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Fingerprint(fieldName);
            return result;
        }
    }

    /**
     * A Settings subclass whose factories reach beyond settings: SERVICE, USERS, AUTO_JOIN_GROUPS
     * and LICENSE_INFO. Service.LICENSE_SETTINGS takes License, so
     * Service.LICENSE_SETTINGS(License.SERVICE(Service.NAME)) loops back to Service.
     */
    public static class License extends Settings {
        public static final License ID = new License("id");
        public static final License ALIAS_IDS = new License("aliasIds");
        public static final License LICENSE_KEY = new License("licenseKey");
        public static final License LICENSE_NAME = new License("licenseName");

        public License(String name) {
            super(name);
        }

        @Override
        public License copy() {
            return new License(getName());
        }

        public static License ALIASES(Alias... subFields) {
            License result = new License("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static License SERVICE(Service... subFields) {
            License result = new License("service");
            result.setSubFields(subFields);
            return result;
        }

        public static License USERS(User... subFields) {
            License result = new License("users");
            result.setSubFields(subFields);
            return result;
        }

        public static License AUTO_JOIN_GROUPS(UserGroup... subFields) {
            License result = new License("autoJoinGroups");
            result.setSubFields(subFields);
            return result;
        }

        public static License LICENSE_INFO(LicenseInfo... subFields) {
            License result = new License("licenseInfo");
            result.setSubFields(subFields);
            return result;
        }

        public static License[] fromSet(Set<String> fieldSet) {
            License[] result = new License[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new License(fieldName);
            return result;
        }
    }

    /**
     * Twelve plain fields and no factories. License.LICENSE_INFO is the only factory that nests
     * it.
     */
    public static class LicenseInfo extends BaseField {
        public static final LicenseInfo PRODUCT = new LicenseInfo("product");
        public static final LicenseInfo LICENSE_TYPE = new LicenseInfo("licenseType");
        public static final LicenseInfo MAJOR_VERSION = new LicenseInfo("majorVersion");
        public static final LicenseInfo MINOR_VERSION = new LicenseInfo("minorVersion");
        public static final LicenseInfo BUILD_NUMBER = new LicenseInfo("buildNumber");
        public static final LicenseInfo USER_COUNT = new LicenseInfo("userCount");
        public static final LicenseInfo EXPIRATION_DATE = new LicenseInfo("expirationDate");
        public static final LicenseInfo FREE_UPDATE_END = new LicenseInfo("freeUpdateEnd");
        public static final LicenseInfo HOSTED = new LicenseInfo("hosted");
        public static final LicenseInfo CHANGE_YOU_TRACK_LOGO_FORBIDDEN = new LicenseInfo("changeYouTrackLogoForbidden");
        public static final LicenseInfo GUEST_BAN_FORBIDDEN = new LicenseInfo("guestBanForbidden");
        public static final LicenseInfo INVALIDITY_REASON = new LicenseInfo("invalidityReason");

        public LicenseInfo(String name) {
            super(name);
        }

        @Override
        public LicenseInfo copy() {
            return new LicenseInfo(getName());
        }

        public static LicenseInfo[] fromSet(Set<String> fieldSet) {
            LicenseInfo[] result = new LicenseInfo[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new LicenseInfo(fieldName);
            return result;
        }
    }

    /**
     * Adds three plain fields and LOCALE to the Settings base. COMPANY_LOGO and SYSTEM_MESSAGE are
     * plain, so nothing can be nested under them.
     */
    public static class PublicSettings extends Settings {
        public static final PublicSettings ID = new PublicSettings("id");
        public static final PublicSettings ALIAS_IDS = new PublicSettings("aliasIds");
        public static final PublicSettings HUB_MOTTO_HIDDEN = new PublicSettings("hubMottoHidden");
        public static final PublicSettings COMPANY_LOGO = new PublicSettings("companyLogo");
        public static final PublicSettings SYSTEM_MESSAGE = new PublicSettings("systemMessage");

        public PublicSettings(String name) {
            super(name);
        }

        @Override
        public PublicSettings copy() {
            return new PublicSettings(getName());
        }

        public static PublicSettings ALIASES(Alias... subFields) {
            PublicSettings result = new PublicSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Takes Partial.Locale, the member class declared below. java.util.Locale is not imported,
         * and within Partial the simple name Locale resolves to the member class.
         */
        public static PublicSettings LOCALE(Locale... subFields) {
            PublicSettings result = new PublicSettings("locale");
            result.setSubFields(subFields);
            return result;
        }

        public static PublicSettings[] fromSet(Set<String> fieldSet) {
            PublicSettings[] result = new PublicSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new PublicSettings(fieldName);
            return result;
        }
    }

    /**
     * Two fields beyond the Settings base. It nests nothing but aliases.
     */
    public static class InternalSettings extends Settings {
        public static final InternalSettings ID = new InternalSettings("id");
        public static final InternalSettings ALIAS_IDS = new InternalSettings("aliasIds");
        public static final InternalSettings SESSION_INTERVAL = new InternalSettings("sessionInterval");
        public static final InternalSettings REMEMBER_ME_INTERVAL = new InternalSettings("rememberMeInterval");

        public InternalSettings(String name) {
            super(name);
        }

        @Override
        public InternalSettings copy() {
            return new InternalSettings(getName());
        }

        public static InternalSettings ALIASES(Alias... subFields) {
            InternalSettings result = new InternalSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static InternalSettings[] fromSet(Set<String> fieldSet) {
            InternalSettings[] result = new InternalSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new InternalSettings(fieldName);
            return result;
        }
    }

    /**
     * Eight fields beyond ID and ALIAS_IDS, plus a KEY_STORE factory. JabberSettings has a similar
     * field list but no KEY_STORE.
     */
    public static class SmtpSettings extends Settings {
        public static final SmtpSettings ID = new SmtpSettings("id");
        public static final SmtpSettings ALIAS_IDS = new SmtpSettings("aliasIds");
        public static final SmtpSettings ENABLED = new SmtpSettings("enabled");
        public static final SmtpSettings HOST = new SmtpSettings("host");
        public static final SmtpSettings PORT = new SmtpSettings("port");
        public static final SmtpSettings PROTOCOL = new SmtpSettings("protocol");
        public static final SmtpSettings FROM = new SmtpSettings("from");
        public static final SmtpSettings LOGIN = new SmtpSettings("login");
        public static final SmtpSettings PASSWORD = new SmtpSettings("password");
        public static final SmtpSettings PASSWORD_DEFINED = new SmtpSettings("passwordDefined");

        public SmtpSettings(String name) {
            super(name);
        }

        @Override
        public SmtpSettings copy() {
            return new SmtpSettings(getName());
        }

        public static SmtpSettings ALIASES(Alias... subFields) {
            SmtpSettings result = new SmtpSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Nests KeyStore fields as the external auth modules' KEY_STORE does. The two factories
         * belong to unrelated classes, so their results fit different builders.
         */
        public static SmtpSettings KEY_STORE(KeyStore... subFields) {
            SmtpSettings result = new SmtpSettings("keyStore");
            result.setSubFields(subFields);
            return result;
        }

        public static SmtpSettings[] fromSet(Set<String> fieldSet) {
            SmtpSettings[] result = new SmtpSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new SmtpSettings(fieldName);
            return result;
        }
    }

    /**
     * Eight fields beyond ID and ALIAS_IDS and only the ALIASES factory.
     */
    public static class JabberSettings extends Settings {
        public static final JabberSettings ID = new JabberSettings("id");
        public static final JabberSettings ALIAS_IDS = new JabberSettings("aliasIds");
        public static final JabberSettings ENABLED = new JabberSettings("enabled");
        public static final JabberSettings HOST = new JabberSettings("host");
        public static final JabberSettings PORT = new JabberSettings("port");
        public static final JabberSettings SERVICE_NAME = new JabberSettings("serviceName");
        /**
         * The identifier S_A_S_L_ENABLED carries the string "SASLEnabled".
         */
        public static final JabberSettings S_A_S_L_ENABLED = new JabberSettings("SASLEnabled");
        public static final JabberSettings LOGIN = new JabberSettings("login");
        public static final JabberSettings PASSWORD = new JabberSettings("password");
        public static final JabberSettings PASSWORD_DEFINED = new JabberSettings("passwordDefined");

        public JabberSettings(String name) {
            super(name);
        }

        @Override
        public JabberSettings copy() {
            return new JabberSettings(getName());
        }

        public static JabberSettings ALIASES(Alias... subFields) {
            JabberSettings result = new JabberSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static JabberSettings[] fromSet(Set<String> fieldSet) {
            JabberSettings[] result = new JabberSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new JabberSettings(fieldName);
            return result;
        }
    }

    /**
     * Eight plain fields and FINGERPRINT. KeyStore.CERTIFICATES and KeyStore.CERTIFICATE nest this
     * class, not Certificate.
     */
    public static class CertificateInfo extends BaseField {
        public static final CertificateInfo CERTIFICATE_TYPE = new CertificateInfo("certificateType");
        public static final CertificateInfo VERSION = new CertificateInfo("version");
        public static final CertificateInfo SERIAL_NUMBER = new CertificateInfo("serialNumber");
        public static final CertificateInfo ISSUED_BY = new CertificateInfo("issuedBy");
        public static final CertificateInfo ISSUED_TO = new CertificateInfo("issuedTo");
        public static final CertificateInfo VALID_FROM = new CertificateInfo("validFrom");
        public static final CertificateInfo VALID_TO = new CertificateInfo("validTo");
        public static final CertificateInfo ALGORITHM = new CertificateInfo("algorithm");

        public CertificateInfo(String name) {
            super(name);
        }

        @Override
        public CertificateInfo copy() {
            return new CertificateInfo(getName());
        }

        public static CertificateInfo FINGERPRINT(Fingerprint... subFields) {
            CertificateInfo result = new CertificateInfo("fingerprint");
            result.setSubFields(subFields);
            return result;
        }

        public static CertificateInfo[] fromSet(Set<String> fieldSet) {
            CertificateInfo[] result = new CertificateInfo[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new CertificateInfo(fieldName);
            return result;
        }
    }

    /**
     * Repeats CertificateInfo's eight plain names and its FINGERPRINT factory, and adds ID,
     * ALIAS_IDS, URL, DISABLED, NAME, DATA and ALIASES. The two are unrelated types, so
     * CertificateInfo.VERSION does not fit certificate(...).
     */
    public static class Certificate extends BaseField {
        public static final Certificate ID = new Certificate("id");
        public static final Certificate ALIAS_IDS = new Certificate("aliasIds");
        public static final Certificate URL = new Certificate("url");
        public static final Certificate DISABLED = new Certificate("disabled");
        public static final Certificate NAME = new Certificate("name");
        public static final Certificate DATA = new Certificate("data");
        public static final Certificate CERTIFICATE_TYPE = new Certificate("certificateType");
        public static final Certificate VERSION = new Certificate("version");
        public static final Certificate SERIAL_NUMBER = new Certificate("serialNumber");
        public static final Certificate ISSUED_BY = new Certificate("issuedBy");
        public static final Certificate ISSUED_TO = new Certificate("issuedTo");
        public static final Certificate VALID_FROM = new Certificate("validFrom");
        public static final Certificate VALID_TO = new Certificate("validTo");
        public static final Certificate ALGORITHM = new Certificate("algorithm");

        public Certificate(String name) {
            super(name);
        }

        @Override
        public Certificate copy() {
            return new Certificate(getName());
        }

        public static Certificate ALIASES(Alias... subFields) {
            Certificate result = new Certificate("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static Certificate FINGERPRINT(Fingerprint... subFields) {
            Certificate result = new Certificate("fingerprint");
            result.setSubFields(subFields);
            return result;
        }

        public static Certificate[] fromSet(Set<String> fieldSet) {
            Certificate[] result = new Certificate[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Certificate(fieldName);
            return result;
        }
    }

    /**
     * CERTIFICATES and CERTIFICATE both take CertificateInfo and differ only in name. DATA here is
     * a factory for KeyStoreData, while Certificate.DATA is a plain field of another class.
     */
    public static class KeyStore extends BaseField {
        public static final KeyStore ID = new KeyStore("id");
        public static final KeyStore ALIAS_IDS = new KeyStore("aliasIds");
        public static final KeyStore URL = new KeyStore("url");
        public static final KeyStore NAME = new KeyStore("name");

        public KeyStore(String name) {
            super(name);
        }

        @Override
        public KeyStore copy() {
            return new KeyStore(getName());
        }

        public static KeyStore ALIASES(Alias... subFields) {
            KeyStore result = new KeyStore("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static KeyStore DATA(KeyStoreData... subFields) {
            KeyStore result = new KeyStore("data");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Example: CERTIFICATES(CertificateInfo.ISSUED_TO,
         * CertificateInfo.FINGERPRINT(Fingerprint.SHA1)) mixes a plain and a nested sub-field
         * under one "certificates" field.
         */
        public static KeyStore CERTIFICATES(CertificateInfo... subFields) {
            KeyStore result = new KeyStore("certificates");
            result.setSubFields(subFields);
            return result;
        }

        public static KeyStore CERTIFICATE(CertificateInfo... subFields) {
            KeyStore result = new KeyStore("certificate");
            result.setSubFields(subFields);
            return result;
        }

        public static KeyStore[] fromSet(Set<String> fieldSet) {
            KeyStore[] result = new KeyStore[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new KeyStore(fieldName);
            return result;
        }
    }

    /**
     * Two plain fields, reached only through KeyStore.DATA.
     */
    public static class KeyStoreData extends BaseField {
        public static final KeyStoreData BYTES = new KeyStoreData("bytes");
        public static final KeyStoreData PASSWORD = new KeyStoreData("password");

        public KeyStoreData(String name) {
            super(name);
        }

        @Override
        public KeyStoreData copy() {
            return new KeyStoreData(getName());
        }

        public static KeyStoreData[] fromSet(Set<String> fieldSet) {
            KeyStoreData[] result = new KeyStoreData[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new KeyStoreData(fieldName);
            return result;
        }
    }

    /**
     * Three plain fields, reached through PublicSettings.LOCALE.
     */
    public static class Locale extends BaseField {
        public static final Locale NAME = new Locale("name");
        public static final Locale LANGUAGE = new Locale("language");
        public static final Locale REGION = new Locale("region");

        public Locale(String name) {
            super(name);
        }

        @Override
        public Locale copy() {
            return new Locale(getName());
        }

        public static Locale[] fromSet(Set<String> fieldSet) {
            Locale[] result = new Locale[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Locale(fieldName);
            return result;
        }
    }

    /**
     * Two plain fields, reached only through BackupStatus.SAVED_DATA.
     */
    public static class BackupData extends BaseField {
        public static final BackupData NAME = new BackupData("name");
        public static final BackupData TIMESTAMP = new BackupData("timestamp");

        public BackupData(String name) {
            super(name);
        }

        @Override
        public BackupData copy() {
            return new BackupData(getName());
        }

        public static BackupData[] fromSet(Set<String> fieldSet) {
            BackupData[] result = new BackupData[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupData(fieldName);
            return result;
        }
    }

    /**
     * Seven plain fields beyond the Settings base, and STATUS, which nests BackupStatus and
     * through it BackupData, as in STATUS(BackupStatus.SAVED_DATA(BackupData.NAME)).
     */
    public static class BackupSettings extends Settings {
        public static final BackupSettings ID = new BackupSettings("id");
        public static final BackupSettings ALIAS_IDS = new BackupSettings("aliasIds");
        public static final BackupSettings NAME_PREFIX = new BackupSettings("namePrefix");
        public static final BackupSettings BACKUP_FOLDER = new BackupSettings("backupFolder");
        public static final BackupSettings RESOLVED_BACKUP_FOLDER = new BackupSettings("resolvedBackupFolder");
        public static final BackupSettings ARCHIVE_TYPE = new BackupSettings("archiveType");
        public static final BackupSettings DATABASE_READONLY = new BackupSettings("databaseReadonly");
        public static final BackupSettings CRON_EXPRESSION = new BackupSettings("cronExpression");
        public static final BackupSettings COUNT_TO_KEEP = new BackupSettings("countToKeep");

        public BackupSettings(String name) {
            super(name);
        }

        @Override
        public BackupSettings copy() {
            return new BackupSettings(getName());
        }

        public static BackupSettings ALIASES(Alias... subFields) {
            BackupSettings result = new BackupSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupSettings STATUS(BackupStatus... subFields) {
            BackupSettings result = new BackupSettings("status");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupSettings[] fromSet(Set<String> fieldSet) {
            BackupSettings[] result = new BackupSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupSettings(fieldName);
            return result;
        }
    }

    /**
     * IN_PROGRESS is plain, and SAVED_DATA is its only factory. BackupSettings.STATUS is the only
     * factory that nests this class.
     */
    public static class BackupStatus extends BaseField {
        public static final BackupStatus IN_PROGRESS = new BackupStatus("inProgress");

        public BackupStatus(String name) {
            super(name);
        }

        @Override
        public BackupStatus copy() {
            return new BackupStatus(getName());
        }

        public static BackupStatus SAVED_DATA(BackupData... subFields) {
            BackupStatus result = new BackupStatus("savedData");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupStatus[] fromSet(Set<String> fieldSet) {
            BackupStatus[] result = new BackupStatus[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupStatus(fieldName);
            return result;
        }
    }

    /**
     * One field beyond the Settings base and only the ALIASES factory.
     */
    public static class ImportSettings extends Settings {
        public static final ImportSettings ID = new ImportSettings("id");
        public static final ImportSettings ALIAS_IDS = new ImportSettings("aliasIds");
        public static final ImportSettings IMPORT_FOLDER = new ImportSettings("importFolder");

        public ImportSettings(String name) {
            super(name);
        }

        @Override
        public ImportSettings copy() {
            return new ImportSettings(getName());
        }

        public static ImportSettings ALIASES(Alias... subFields) {
            ImportSettings result = new ImportSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static ImportSettings[] fromSet(Set<String> fieldSet) {
            ImportSettings[] result = new ImportSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new ImportSettings(fieldName);
            return result;
        }
    }

    /**
     * MEMORY and DATABASE nest the Memory and Database classes declared further down.
     * AVAILABLE_PROCESSORS and SERVER_START_TIME are plain.
     */
    public static class Metrics extends BaseField {
        public static final Metrics ID = new Metrics("id");
        public static final Metrics ALIAS_IDS = new Metrics("aliasIds");
        public static final Metrics AVAILABLE_PROCESSORS = new Metrics("availableProcessors");
        public static final Metrics SERVER_START_TIME = new Metrics("serverStartTime");

        public Metrics(String name) {
            super(name);
        }

        @Override
        public Metrics copy() {
            return new Metrics(getName());
        }

        public static Metrics ALIASES(Alias... subFields) {
            Metrics result = new Metrics("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics MEMORY(Memory... subFields) {
            Metrics result = new Metrics("memory");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics DATABASE(Database... subFields) {
            Metrics result = new Metrics("database");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics[] fromSet(Set<String> fieldSet) {
            Metrics[] result = new Metrics[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Metrics(fieldName);
            return result;
        }
    }

    /**
     * Team has no ID constant, just two plain totals and three factories for a role, users and
     * groups.
     */
    public static class Team extends BaseField {
        public static final Team USERS_TOTAL = new Team("usersTotal");
        public static final Team GROUPS_TOTAL = new Team("groupsTotal");

        public Team(String name) {
            super(name);
        }

        @Override
        public Team copy() {
            return new Team(getName());
        }

        public static Team ROLE(Role... subFields) {
            final Team field = new Team("role");
            field.setSubFields(subFields);
            return field;
        }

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
         * The index is declared before the iterator and both locals are final, but the loop still
         * fills one new Team per name in iteration order.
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

    /**
     * One field beyond ID and ALIAS_IDS, plus the ALIASES factory.
     */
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
            final Migrations field = new Migrations("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Names are taken as given. A LinkedHashSet of "name" then "applied" returns two
         * Migrations fields in that order, though "name" is none of the constants above; nothing
         * here checks it.
         */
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

    /**
     * LOCAL, REMOTE and MATCHES all take Info. RESOLUTION takes Resolution, whose
     * PROPERTY_OVERRIDES takes Info again, so every nested branch of a conflict ends in Info
     * fields.
     */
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

        public static Conflict LOCAL(Info... subFields) {
            final Conflict field = new Conflict("local");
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

    /**
     * Four plain fields. PHASE nests ImportPhase and CONFLICTS nests Conflict, so
     * CONFLICTS(Conflict.LOCAL(Info.NAME)) reaches three levels.
     */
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

        public static Import PHASE(ImportPhase... subFields) {
            final Import field = new Import("phase");
            field.setSubFields(subFields);
            return field;
        }

        public static Import CONFLICTS(Conflict... subFields) {
            final Import field = new Import("conflicts");
            field.setSubFields(subFields);
            return field;
        }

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

    /**
     * Three plain fields, nested only through Import.PHASE.
     */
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

    /**
     * Eight plain fields and no factories. Conflict and Resolution use it as the leaf type for
     * each of their nested branches.
     */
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

    /**
     * TYPE is plain, and PROPERTY_OVERRIDES nests Info fields.
     */
    public static class Resolution extends BaseField {
        public static final Resolution TYPE = new Resolution("type");

        public Resolution(String name) {
            super(name);
        }

        @Override
        public Resolution copy() {
            return new Resolution(getName());
        }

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
     * A Password subclass with three fields. OLD_VALUE is redeclared so Md5password.OLD_VALUE fits
     * md5password(...). It is far from Plainpassword and Shapassword in the file but extends the
     * same Password.
     */
    public static class Md5password extends Password {
        public static final Md5password OLD_VALUE = new Md5password("oldValue");
        public static final Md5password HASHED_VALUE = new Md5password("hashedValue");
        public static final Md5password SALT = new Md5password("salt");

        public Md5password(String name) {
            super(name);
        }

        @Override
        public Md5password copy() {
            return new Md5password(getName());
        }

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

    /**
     * Base for Dashboard, DashboardPermission and UserDashboard. It holds only ID, ALIAS_IDS and
     * ALIASES, and each of those subclasses hides them.
     */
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

    /**
     * Parent of Service, User and UserGroup. Its own constants fit wherever any holder may appear,
     * such as ProjectRole.OWNER(AuthorityHolder.NAME), which selects NAME without naming a kind of
     * holder.
     */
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

    /**
     * A Uuid subclass. OWNER nests User, and PERMISSIONS takes DashboardPermission, so it also
     * accepts UserDashboardPermission and UserGroupDashboardPermission fields.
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
            return new Dashboard(getName());
        }

        public static Dashboard ALIASES(Alias... subFields) {
            final Dashboard field = new Dashboard("aliases");
            field.setSubFields(subFields);
            return field;
        }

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

    /**
     * Six plain fields and no factories.
     */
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

    /**
     * Ten plain fields and no factories, nested through Metrics.DATABASE.
     */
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

    /**
     * Three plain fields, nested through Metrics.MEMORY.
     */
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

    /**
     * Four plain fields. User.SSH_PUBLIC_KEYS nests them.
     */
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

    /**
     * All seven of its constants share their strings with Service constants, but HeaderItem is a
     * separate type, so Service.HOME_URL does not fit headerItem(...).
     */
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

    /**
     * SUCCEED is plain, and UPDATE nests UpdateStatusInfo.
     */
    public static class UpdateStatus extends BaseField {
        public static final UpdateStatus SUCCEED = new UpdateStatus("succeed");

        public UpdateStatus(String name) {
            super(name);
        }

        @Override
        public UpdateStatus copy() {
            return new UpdateStatus(getName());
        }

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

    /**
     * Four plain fields, nested only through UpdateStatus.UPDATE.
     */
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

  /**
   * Three plain fields, nested by DashboardImportResult.EVENTS.
   */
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
     * The counter c plays the role i plays elsewhere: it starts at 0 and, after the loop, equals
     * the number of names read.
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

  /**
   * Two plain fields, nested by DashboardImportResult.MISSING.
   */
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

  /**
   * SUCCESS is plain. EVENTS and MISSING nest the two classes above.
   */
  public static class DashboardImportResult extends BaseField {

    public final static DashboardImportResult SUCCESS = new DashboardImportResult("success");

    public DashboardImportResult(String name) {
      super(name);
    }

    @Override
    public DashboardImportResult copy() {
      return new DashboardImportResult(getName());
    }

    public static DashboardImportResult EVENTS(DashboardImportEvent... fields) {
      DashboardImportResult field = new DashboardImportResult("events");
      field.setSubFields(fields);
      return field;
    }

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

  /**
   * Nested by DashboardImport.PERMISSIONS. It extends BaseField, not Uuid or DashboardPermission,
   * so its PERMISSION constant does not fit dashboardPermission(...).
   */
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

  /**
   * Three plain fields, nested by DuplicateUserSearchResult.PROGRESS.
   */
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

  /**
   * REASON_FIELDS is plain, and USER nests User fields.
   */
  public static class DuplicateUser extends BaseField {

    public final static DuplicateUser REASON_FIELDS = new DuplicateUser("reasonFields");

    public DuplicateUser(String name) {
      super(name);
    }

    @Override
    public DuplicateUser copy() {
      return new DuplicateUser(getName());
    }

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

  /**
   * Five plain fields and USERS, which takes DuplicateUser. DuplicateUser.USER then reaches User,
   * so USERS(DuplicateUser.USER(User.LOGIN)) is three levels deep.
   */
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

  /**
   * ALL is plain, and CLUSTERS nests DuplicateUserCluster.
   */
  public static class DuplicateUserMergeRequest extends BaseField {

    public final static DuplicateUserMergeRequest ALL = new DuplicateUserMergeRequest("all");

    public DuplicateUserMergeRequest(String name) {
      super(name);
    }

    @Override
    public DuplicateUserMergeRequest copy() {
      return new DuplicateUserMergeRequest(getName());
    }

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

  /**
   * Only ID. No factory in this file takes this class, so its fields appear only at the top level
   * through its builder.
   */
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

  /**
   * Two plain fields. PROGRESS and CLUSTERS nest progress and cluster fields, so one search result
   * selection can reach User through CLUSTERS and DuplicateUser.
   */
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

    public static DuplicateUserSearchResult PROGRESS(DuplicateSearchProgress... fields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("progress");
      field.setSubFields(fields);
      return field;
    }

    public static DuplicateUserSearchResult CLUSTERS(DuplicateUserCluster... fields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("clusters");
      field.setSubFields(fields);
      return field;
    }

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

  /**
   * CLIENT and USER are plain constants here, while RefreshToken and ApprovedScope declare CLIENT
   * and USER as factories. So TokenInfo.USER cannot carry User sub-fields.
   */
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

  /**
   * USER is plain here, whereas UserDashboard.USER is a factory that nests User fields.
   */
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

  /**
   * USER_ID is plain, and CREDENTIALS nests Credentials fields.
   */
  public static class AuthRequest extends BaseField {

    public final static AuthRequest USER_ID = new AuthRequest("userId");

    public AuthRequest(String name) {
      super(name);
    }

    @Override
    public AuthRequest copy() {
      return new AuthRequest(getName());
    }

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

  /**
   * Fields of AccessTokenJSON, the token endpoint's answer. Like Error, the names use underscores
   * and are sent exactly as written.
   */
  public static class AccessToken extends BaseField {

    /**
     * TokenInfo.SCOPE, RefreshToken.SCOPE and this SCOPE share the string "scope" but are distinct
     * types. Here SCOPE is plain, not a Service factory.
     */
    public static final AccessToken ID_TOKEN = new AccessToken("id_token");
    public static final AccessToken ACCESS_TOKEN = new AccessToken("access_token");
    public static final AccessToken TOKEN_TYPE = new AccessToken("token_type");
    public static final AccessToken EXPIRES_IN = new AccessToken("expires_in");
    public static final AccessToken REFRESH_TOKEN = new AccessToken("refresh_token");
    public static final AccessToken SCOPE = new AccessToken("scope");

    public AccessToken(String name) {
      super(name);
    }

    @Override
    public AccessToken copy() {
      return new AccessToken(getName());
    }

    public static AccessToken[] fromSet(Set<String> fields) {
      AccessToken[] result = new AccessToken[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new AccessToken(field);
      }
      return result;
    }
  }

  /**
   * Fields of RefreshTokenJSON. CLIENT and SCOPE nest Service fields, USER nests User fields.
   */
  public static class RefreshToken extends BaseField {

    /**
     * Nested only by User.REFRESH_TOKENS, and USER below nests User back, so
     * User.REFRESH_TOKENS(RefreshToken.USER(User.LOGIN)) returns to the same type.
     */
    public static final RefreshToken ID = new RefreshToken("id");
    public static final RefreshToken CREATION_TIME = new RefreshToken("creationTime");
    public static final RefreshToken LAST_ACCESS_TIME = new RefreshToken("lastAccessTime");

    public RefreshToken(String name) {
      super(name);
    }

    @Override
    public RefreshToken copy() {
      return new RefreshToken(getName());
    }

    /**
     * CLIENT and SCOPE take the same Service type and differ only in the name they give the nested
     * field.
     */
    public static RefreshToken CLIENT(Service... fields) {
      RefreshToken field = new RefreshToken("client");
      field.setSubFields(fields);
      return field;
    }

    public static RefreshToken SCOPE(Service... fields) {
      RefreshToken field = new RefreshToken("scope");
      field.setSubFields(fields);
      return field;
    }

    public static RefreshToken USER(User... fields) {
      RefreshToken field = new RefreshToken("user");
      field.setSubFields(fields);
      return field;
    }

    public static RefreshToken[] fromSet(Set<String> fields) {
      RefreshToken[] result = new RefreshToken[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new RefreshToken(field);
      }
      return result;
    }
  }

  /**
   * Fields of PermanentTokenJSON. TOKEN holds the secret, which the server returns only when the
   * token is created.
   */
  public static class PermanentToken extends BaseField {

    /**
     * Five plain fields. PermanentToken is nested only by User.PERMANENT_TOKENS.
     */
    public static final PermanentToken ID = new PermanentToken("id");
    public static final PermanentToken NAME = new PermanentToken("name");
    public static final PermanentToken TOKEN = new PermanentToken("token");
    public static final PermanentToken CREATION_TIME = new PermanentToken("creationTime");
    public static final PermanentToken LAST_ACCESS_TIME = new PermanentToken("lastAccessTime");

    public PermanentToken(String name) {
      super(name);
    }

    @Override
    public PermanentToken copy() {
      return new PermanentToken(getName());
    }

    /**
     * PermanentToken has SCOPE and USER factories but, unlike RefreshToken, no CLIENT.
     */
    public static PermanentToken SCOPE(Service... fields) {
      PermanentToken field = new PermanentToken("scope");
      field.setSubFields(fields);
      return field;
    }

    public static PermanentToken USER(User... fields) {
      PermanentToken field = new PermanentToken("user");
      field.setSubFields(fields);
      return field;
    }

    public static PermanentToken[] fromSet(Set<String> fields) {
      PermanentToken[] result = new PermanentToken[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new PermanentToken(field);
      }
      return result;
    }
  }

  /**
   * Fields of ApprovedScopeJSON: the services a user let a client use, until EXPIRES_ON.
   */
  public static class ApprovedScope extends BaseField {

    /**
     * Two plain fields. ApprovedScope is nested only by User.APPROVED_SCOPES.
     */
    public static final ApprovedScope ID = new ApprovedScope("id");
    public static final ApprovedScope EXPIRES_ON = new ApprovedScope("expiresOn");

    public ApprovedScope(String name) {
      super(name);
    }

    @Override
    public ApprovedScope copy() {
      return new ApprovedScope(getName());
    }

    /**
     * Has the same three factories as RefreshToken, CLIENT, SCOPE and USER, with the same
     * sub-field types. The two classes differ only in their plain constants.
     */
    public static ApprovedScope CLIENT(Service... fields) {
      ApprovedScope field = new ApprovedScope("client");
      field.setSubFields(fields);
      return field;
    }

    public static ApprovedScope SCOPE(Service... fields) {
      ApprovedScope field = new ApprovedScope("scope");
      field.setSubFields(fields);
      return field;
    }

    public static ApprovedScope USER(User... fields) {
      ApprovedScope field = new ApprovedScope("user");
      field.setSubFields(fields);
      return field;
    }

    public static ApprovedScope[] fromSet(Set<String> fields) {
      ApprovedScope[] result = new ApprovedScope[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new ApprovedScope(field);
      }
      return result;
    }
  }

  /**
   * Fields of MergeTokensJSON. FOUND_USERS and NO_USER_ATTEMPTS are lists of strings, so they are
   * plain fields.
   */
  public static class MergeTokens extends BaseField {

    /**
     * CREATE_HUB_DETAILS is a plain constant though a CreateHubDetails class exists. With no
     * factory here, a MergeTokens selection cannot nest CreateHubDetails fields.
     */
    public static final MergeTokens USER_ID = new MergeTokens("userId");
    public static final MergeTokens FOUND_USERS = new MergeTokens("foundUsers");
    public static final MergeTokens NO_USER_ATTEMPTS = new MergeTokens("noUserAttempts");
    public static final MergeTokens CREATE_HUB_DETAILS = new MergeTokens("createHubDetails");

    public MergeTokens(String name) {
      super(name);
    }

    @Override
    public MergeTokens copy() {
      return new MergeTokens(getName());
    }

    public static MergeTokens[] fromSet(Set<String> fields) {
      MergeTokens[] result = new MergeTokens[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new MergeTokens(field);
      }
      return result;
    }
  }

  /**
   * Fields of CreateHubDetailsJSON.
   */
  public static class CreateHubDetails extends BaseField {

    /**
     * No factory in this file takes this class, so its fields are used only at the top level
     * through createHubDetails(...).
     */
    public static final CreateHubDetails IS_ALLOWED = new CreateHubDetails("isAllowed");
    public static final CreateHubDetails ERROR_ID = new CreateHubDetails("errorId");

    public CreateHubDetails(String name) {
      super(name);
    }

    @Override
    public CreateHubDetails copy() {
      return new CreateHubDetails(getName());
    }

    public static CreateHubDetails[] fromSet(Set<String> fields) {
      CreateHubDetails[] result = new CreateHubDetails[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new CreateHubDetails(field);
      }
      return result;
    }
  }

  /**
   * No DTO describes an attempt and its interface declares no members, so AuthAttempt has no
   * constants; its fields come only from the constructor or fromSet.
   */
  public static class AuthAttempt extends BaseField {

    public AuthAttempt(String name) {
      super(name);
    }

    @Override
    public AuthAttempt copy() {
      return new AuthAttempt(getName());
    }

    /**
     * Fields made here can be nested through AuthFoundUser.ATTEMPTS or
     * AuthResults.NO_USER_ATTEMPTS, the two factories that take this type.
     */
    public static AuthAttempt[] fromSet(Set<String> fields) {
      AuthAttempt[] result = new AuthAttempt[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new AuthAttempt(field);
      }
      return result;
    }
  }

  /**
   * Fields of a user matched during login (api.authority.login.FoundUser).
   */
  public static class AuthFoundUser extends BaseField {

    /**
     * ID and OWN_CREDENTIALS are plain. AuthResults.FOUND_USERS nests this class.
     */
    public static final AuthFoundUser ID = new AuthFoundUser("id");
    public static final AuthFoundUser OWN_CREDENTIALS = new AuthFoundUser("ownCredentials");

    public AuthFoundUser(String name) {
      super(name);
    }

    @Override
    public AuthFoundUser copy() {
      return new AuthFoundUser(getName());
    }

    /**
     * Example: AuthResults.FOUND_USERS(AuthFoundUser.USER(User.LOGIN)) reaches a user's login in
     * three levels.
     */
    public static AuthFoundUser USER(User... fields) {
      AuthFoundUser field = new AuthFoundUser("user");
      field.setSubFields(fields);
      return field;
    }

    public static AuthFoundUser ATTEMPTS(AuthAttempt... fields) {
      AuthFoundUser field = new AuthFoundUser("attempts");
      field.setSubFields(fields);
      return field;
    }

    public static AuthFoundUser[] fromSet(Set<String> fields) {
      AuthFoundUser[] result = new AuthFoundUser[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new AuthFoundUser(field);
      }
      return result;
    }
  }

  /**
   * Fields of login results across the hierarchy (api.authority.login.HierarchicalAuthResults).
   * All of them are nested objects, so there are factories only.
   */
  public static class AuthResults extends BaseField {

    public AuthResults(String name) {
      super(name);
    }

    @Override
    public AuthResults copy() {
      return new AuthResults(getName());
    }

    /**
     * OWNER and TARGET_USER both take User and differ only in name. FOUND_USERS goes through
     * AuthFoundUser instead of User directly.
     */
    public static AuthResults OWNER(User... fields) {
      AuthResults field = new AuthResults("owner");
      field.setSubFields(fields);
      return field;
    }

    public static AuthResults TARGET_USER(User... fields) {
      AuthResults field = new AuthResults("targetUser");
      field.setSubFields(fields);
      return field;
    }

    public static AuthResults FOUND_USERS(AuthFoundUser... fields) {
      AuthResults field = new AuthResults("foundUsers");
      field.setSubFields(fields);
      return field;
    }

    public static AuthResults NO_USER_ATTEMPTS(AuthAttempt... fields) {
      AuthResults field = new AuthResults("noUserAttempts");
      field.setSubFields(fields);
      return field;
    }

    /**
     * Takes Credentials, the same type AuthRequest.CREDENTIALS takes, under the name
     * "hashedCoreCredentials".
     */
    public static AuthResults HASHED_CORE_CREDENTIALS(Credentials... fields) {
      AuthResults field = new AuthResults("hashedCoreCredentials");
      field.setSubFields(fields);
      return field;
    }

    public static AuthResults[] fromSet(Set<String> fields) {
      AuthResults[] result = new AuthResults[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new AuthResults(field);
      }
      return result;
    }
  }

  /**
   * Fields of DashboardPermissionJSON, which extends UuidJSON; like Dashboard it redeclares ID,
   * ALIAS_IDS and ALIASES with its own type.
   */
  public static class DashboardPermission extends Uuid {

    /**
     * PERMISSION is plain here, as is Dashboard.PERMISSION, while Dashboard.PERMISSIONS is the
     * factory that nests this class.
     */
    public static final DashboardPermission ID = new DashboardPermission("id");
    public static final DashboardPermission ALIAS_IDS = new DashboardPermission("aliasIds");
    public static final DashboardPermission PERMISSION = new DashboardPermission("permission");

    public DashboardPermission(String name) {
      super(name);
    }

    @Override
    public DashboardPermission copy() {
      return new DashboardPermission(getName());
    }

    public static DashboardPermission ALIASES(Alias... fields) {
      DashboardPermission field = new DashboardPermission("aliases");
      field.setSubFields(fields);
      return field;
    }

    public static DashboardPermission[] fromSet(Set<String> fields) {
      DashboardPermission[] result = new DashboardPermission[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardPermission(field);
      }
      return result;
    }
  }

  /**
   * A DashboardPermission granted to one user.
   */
  public static class UserDashboardPermission extends DashboardPermission {

    /**
     * Redeclares all three DashboardPermission constants and ALIASES, and adds USER. It extends
     * DashboardPermission, which extends Uuid, so its fields fit userDashboardPermission(...),
     * dashboardPermission(...) and uuid(...).
     */
    public static final UserDashboardPermission ID = new UserDashboardPermission("id");
    public static final UserDashboardPermission ALIAS_IDS = new UserDashboardPermission("aliasIds");
    public static final UserDashboardPermission PERMISSION = new UserDashboardPermission("permission");

    public UserDashboardPermission(String name) {
      super(name);
    }

    @Override
    public UserDashboardPermission copy() {
      return new UserDashboardPermission(getName());
    }

    public static UserDashboardPermission ALIASES(Alias... fields) {
      UserDashboardPermission field = new UserDashboardPermission("aliases");
      field.setSubFields(fields);
      return field;
    }

    public static UserDashboardPermission USER(User... fields) {
      UserDashboardPermission field = new UserDashboardPermission("user");
      field.setSubFields(fields);
      return field;
    }

    public static UserDashboardPermission[] fromSet(Set<String> fields) {
      UserDashboardPermission[] result = new UserDashboardPermission[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new UserDashboardPermission(field);
      }
      return result;
    }
  }

  /**
   * A DashboardPermission granted to a user group.
   */
  public static class UserGroupDashboardPermission extends DashboardPermission {

    /**
     * Mirrors UserDashboardPermission with USER_GROUP in place of USER. The two are siblings, so
     * fields of one do not fit the other's builder.
     */
    public static final UserGroupDashboardPermission ID = new UserGroupDashboardPermission("id");
    public static final UserGroupDashboardPermission ALIAS_IDS = new UserGroupDashboardPermission("aliasIds");
    public static final UserGroupDashboardPermission PERMISSION = new UserGroupDashboardPermission("permission");

    public UserGroupDashboardPermission(String name) {
      super(name);
    }

    @Override
    public UserGroupDashboardPermission copy() {
      return new UserGroupDashboardPermission(getName());
    }

    public static UserGroupDashboardPermission ALIASES(Alias... fields) {
      UserGroupDashboardPermission field = new UserGroupDashboardPermission("aliases");
      field.setSubFields(fields);
      return field;
    }

    public static UserGroupDashboardPermission USER_GROUP(UserGroup... fields) {
      UserGroupDashboardPermission field = new UserGroupDashboardPermission("userGroup");
      field.setSubFields(fields);
      return field;
    }

    public static UserGroupDashboardPermission[] fromSet(Set<String> fields) {
      UserGroupDashboardPermission[] result = new UserGroupDashboardPermission[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new UserGroupDashboardPermission(field);
      }
      return result;
    }
  }

  /**
   * Fields of UserDashboardJSON: one user's view of a dashboard.
   */
  public static class UserDashboard extends Uuid {

    /**
     * DASHBOARD nests Dashboard, whose OWNER nests User, so DASHBOARD(Dashboard.OWNER(User.NAME))
     * is three levels deep.
     */
    public static final UserDashboard ID = new UserDashboard("id");
    public static final UserDashboard ALIAS_IDS = new UserDashboard("aliasIds");
    public static final UserDashboard FAVORITE = new UserDashboard("favorite");
    public static final UserDashboard ORDINAL = new UserDashboard("ordinal");

    public UserDashboard(String name) {
      super(name);
    }

    @Override
    public UserDashboard copy() {
      return new UserDashboard(getName());
    }

    public static UserDashboard ALIASES(Alias... fields) {
      UserDashboard field = new UserDashboard("aliases");
      field.setSubFields(fields);
      return field;
    }

    public static UserDashboard DASHBOARD(Dashboard... fields) {
      UserDashboard field = new UserDashboard("dashboard");
      field.setSubFields(fields);
      return field;
    }

    public static UserDashboard USER(User... fields) {
      UserDashboard field = new UserDashboard("user");
      field.setSubFields(fields);
      return field;
    }

    public static UserDashboard[] fromSet(Set<String> fields) {
      UserDashboard[] result = new UserDashboard[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new UserDashboard(field);
      }
      return result;
    }
  }

  /**
   * Fields of DashboardImportJSON. OWNER is the owner's id as a string, so it is a plain field here,
   * unlike Dashboard.OWNER.
   */
  public static class DashboardImport extends BaseField {

    /**
     * PERMISSIONS takes DashboardPermissionImport, not DashboardPermission, and USER_DASHBOARDS
     * takes UserDashboardImport, not UserDashboard.
     */
    public static final DashboardImport ID = new DashboardImport("id");
    public static final DashboardImport NAME = new DashboardImport("name");
    public static final DashboardImport OWNER = new DashboardImport("owner");
    public static final DashboardImport JSON = new DashboardImport("json");

    public DashboardImport(String name) {
      super(name);
    }

    @Override
    public DashboardImport copy() {
      return new DashboardImport(getName());
    }

    public static DashboardImport PERMISSIONS(DashboardPermissionImport... fields) {
      DashboardImport field = new DashboardImport("permissions");
      field.setSubFields(fields);
      return field;
    }

    public static DashboardImport USER_DASHBOARDS(UserDashboardImport... fields) {
      DashboardImport field = new DashboardImport("userDashboards");
      field.setSubFields(fields);
      return field;
    }

    public static DashboardImport[] fromSet(Set<String> fields) {
      DashboardImport[] result = new DashboardImport[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardImport(field);
      }
      return result;
    }
  }

  /**
   * Fields of DashboardImportListJSON.
   */
  public static class DashboardImportList extends BaseField {

    /**
     * No plain fields. ITEMS is the only member besides the constructor, copy and fromSet.
     */
    public DashboardImportList(String name) {
      super(name);
    }

    @Override
    public DashboardImportList copy() {
      return new DashboardImportList(getName());
    }

    public static DashboardImportList ITEMS(DashboardImport... fields) {
      DashboardImportList field = new DashboardImportList("items");
      field.setSubFields(fields);
      return field;
    }

    public static DashboardImportList[] fromSet(Set<String> fields) {
      DashboardImportList[] result = new DashboardImportList[fields.size()];
      Iterator<String> iterator = fields.iterator();
      int c = 0;
      while (iterator.hasNext()) {
        String field = iterator.next();
        result[c++] = new DashboardImportList(field);
      }
      return result;
    }
  }

    /**
     * Root of the avatar classes; the constructor parameter is named s, which has no effect.
     * Defaultavatar, Gravatar and Urlavatar extend it and redeclare URL and PICTURE_URL.
     */
    public static class Avatar extends BaseField {
        public static final Avatar URL = new Avatar("url");
        public static final Avatar PICTURE_URL = new Avatar("pictureUrl");

        public Avatar(String s) {
            super(s);
        }

        @Override
        public Avatar copy() {
            return new Avatar(getName());
        }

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
     * VERIFIED is its only constant. Email and Jabber each redeclare VERIFIED and add a field of
     * their own, EMAIL or JABBER.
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

        public static Contact[] fromSet(Set<String> set) {
            Contact[] fields = new Contact[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Contact(f);
            }
            return fields;
        }
    }

    /**
     * Email.VERIFIED and Contact.VERIFIED carry the same string but differ in type. Only the Email
     * one fits email(...) or the EMAIL factories.
     */
    public static class Email extends Contact {
        public static final Email VERIFIED = new Email("verified");
        public static final Email EMAIL = new Email("email");

        public Email(String s) {
            super(s);
        }

        @Override
        public Email copy() {
            return new Email(getName());
        }

        public static Email[] fromSet(Set<String> set) {
            Email[] fields = new Email[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Email(f);
            }
            return fields;
        }
    }

    /**
     * Jabber.VERIFIED is a Jabber, so it fits jabber(...) and the JABBER factories, and also
     * contact(...) by subtype.
     */
    public static class Jabber extends Contact {
        public static final Jabber VERIFIED = new Jabber("verified");
        public static final Jabber JABBER = new Jabber("jabber");

        public Jabber(String s) {
            super(s);
        }

        @Override
        public Jabber copy() {
            return new Jabber(getName());
        }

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
     * OLD_VALUE is its only constant, repeated by Plainpassword, Shapassword and Md5password.
     * Coreuserdetails.PASSWORD and its redeclarations nest this type.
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

    /**
     * Password plus VALUE. OLD_VALUE is redeclared with this type.
     */
    public static class Plainpassword extends Password {
        public static final Plainpassword OLD_VALUE = new Plainpassword("oldValue");
        public static final Plainpassword VALUE = new Plainpassword("value");

        public Plainpassword(String s) {
            super(s);
        }

        @Override
        public Plainpassword copy() {
            return new Plainpassword(getName());
        }

        public static Plainpassword[] fromSet(Set<String> set) {
            Plainpassword[] fields = new Plainpassword[set.size()];
            int index = 0;
            for (String f : set) {
                fields[index++] = new Plainpassword(f);
            }
            return fields;
        }
    }

    /**
     * Password plus HASHED_VALUE. Md5password has HASHED_VALUE too, plus SALT, but the two are
     * separate types.
     */
    public static class Shapassword extends Password {
        public static final Shapassword OLD_VALUE = new Shapassword("oldValue");
        public static final Shapassword HASHED_VALUE = new Shapassword("hashedValue");

        public Shapassword(String s) {
            super(s);
        }

        @Override
        public Shapassword copy() {
            return new Shapassword(getName());
        }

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
     * Root of the change classes. Event.CHANGES and AggregationChange.CHILD_CHANGES take it, so
     * all subclasses fit both.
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
         * Yields plain Change fields. An array from here fits change(...) and Event.CHANGES but
         * not aggregationChange(...), since a Change[] is not an AggregationChange[].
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
     * Forwards the array to FieldPartial as given. Unlike the static builders, which turn empty
     * input into null before any Partial is made, this constructor passes an empty argument list
     * on as a zero-length array.
     */
    public Partial(T... fields) {
        super(fields);
    }

    /**
     * Chosen over the Iterable overload whenever the argument's static type is a Set, since Set is
     * the more specific parameter. A Set held in an Iterable variable goes to the next constructor
     * instead.
     */
    public Partial(Set<T> fieldSet) {
        super(fieldSet);
    }

    /**
     * Receives every Iterable that is not statically a Set, and also every call from
     * _partial(Iterable), whose parameter is typed Iterable.
     */
    public Partial(Iterable<T> fields) {
        super(fields);
    }

    /**
     * Overrides FieldPartial.union to return Partial<T> instead of the base type, so chained calls
     * keep Partial's type. The merged fields come from unionFields, and that method's declared
     * return type decides which constructor receives them.
     */
    @Override
    public Partial<T> union(FieldPartial<T> that) {
        return new Partial<T>(unionFields(that));
    }

    /**
     * Each lower-case builder is a typed entry to _partial: its parameter type fixes T, so
     * avatar(Gravatar.EMAIL) compiles and avatar(User.ID) does not. Called with no arguments it
     * gives null, so a caller must check before calling union on the result.
     */
    public static Partial<Avatar> avatar(Avatar... fields) {
        return _partial(fields);
    }

    public static Partial<Contact> contact(Contact... fields) {
        return _partial(fields);
    }

    /**
     * Accepts Loginuserdetails and Emailuserdetails fields too, because both extend
     * Coreuserdetails and varargs elements may be subtypes. The result is still typed
     * Partial<Coreuserdetails>.
     */
    public static Partial<Coreuserdetails> coreuserdetails(Coreuserdetails... fields) {
        return _partial(fields);
    }

    /**
     * Accepts fields of any details class, since all of them extend Details, e.g.
     * details(Details.ID, Ldapdetails.USERID, Githubdetails.LOGIN).
     */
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
     * Accepts Plainpassword, Shapassword and Md5password fields as well, each being a Password.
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

    /**
     * user() with no arguments reaches _partial with a zero-length array and returns null.
     * user(User.ID, User.LOGIN) returns a Partial over those two fields.
     */
    public static Partial<User> user(User... fields) {
        return _partial(fields);
    }

    public static Partial<UserGroup> userGroup(UserGroup... fields) {
        return _partial(fields);
    }

    public static Partial<ServiceAPI> serviceAPI(ServiceAPI... fields) {
        return _partial(fields);
    }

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

    /**
     * Accepts every module class, e.g. authmodule(Ldapauthmodule.FILTER, Githubauthmodule.SCOPE),
     * since all of them extend Authmodule.
     */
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

    /**
     * Accepts AddGroupOption, AddNewGroupOption and GrantRoleOption fields, since all three extend
     * AccessGrantOption.
     */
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

    /**
     * Accepts fields of every Settings subclass, so settings(SmtpSettings.HOST,
     * License.LICENSE_KEY) compiles.
     */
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

    public static Partial<KeyStore> keyStore(KeyStore... fields) {
        return _partial(fields);
    }

    public static Partial<KeyStoreData> keyStoreData(KeyStoreData... fields) {
        return _partial(fields);
    }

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
     * Ends with an underscore because import is a reserved word in Java and cannot name a method.
     * The Iterable overload below uses the same spelling.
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

    /**
     * Accepts Dashboard, DashboardPermission, its two subclasses and UserDashboard fields as well,
     * since all of them extend Uuid.
     */
    public static Partial<Uuid> uuid(Uuid... fields) {
        return _partial(fields);
    }

    /**
     * Accepts Service, User and UserGroup fields as well, since all three extend AuthorityHolder.
     */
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
     * The Iterable overloads mirror the varargs ones, name for name. A List<Avatar> picks this
     * overload. A List<Gravatar> does not compile here, because Iterable<Avatar> is invariant in
     * its type argument, unlike the varargs form, which accepts Gravatar elements. A bare null
     * argument matches both avatar overloads and needs a cast to compile.
     */
    public static Partial<Avatar> avatar(Iterable<Avatar> fields) {
        return _partial(fields);
    }

    public static Partial<Contact> contact(Iterable<Contact> fields) {
        return _partial(fields);
    }

    /**
     * A List<Loginuserdetails> is not an Iterable<Coreuserdetails>, so passing one needs a
     * collection declared with the Coreuserdetails element type.
     */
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

  /**
   * An empty collection returns null. A Set<User> comes through here too, and the Partial is then
   * built by the Iterable constructor, since _partial's parameter is typed Iterable.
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
   * Same reserved-word spelling as the varargs import_ above. Calling import_ with an empty list
   * returns null.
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
    // fields is null only when a caller passes a null array explicitly, as in _partial((User[])
    // null); ordinary varargs calls always pass an array, possibly of length zero. The null test
    // comes first, so length is never read from null.
    if (fields != null && fields.length != 0) {
      // The diamond infers Partial<T> from the return type, and the T[] argument selects the
      // varargs constructor. Java passes the caller's array itself, not a copy, through both the
      // builder and this call.
      return new Partial<>(fields);
    }
    // Every builder above forwards this result, so any of them may return null.
    return null;
  }

  // Returns null when no fields are given.
  public static <T extends BaseField> Partial<T> _partial(Iterable<T> fields) {
    // Calls iterator() once only to test for a first element. That iterator is then dropped, and
    // the constructor receives the Iterable itself. Example: an empty ArrayList gives null, and a
    // one-element list gives a Partial.
    if (fields != null && fields.iterator().hasNext()) {
      // Overloads are chosen at compile time, so the static type Iterable<T> selects the Iterable
      // constructor even when the object passed in is a Set.
      return new Partial<>(fields);
    }
    // As in the varargs form, null here stands for "no fields" and is what an empty or null
    // Iterable produces.
    return null;
  }
}
