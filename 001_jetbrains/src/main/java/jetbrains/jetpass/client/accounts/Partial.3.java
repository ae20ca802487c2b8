package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Nested field-descriptor classes for account data, each with constant instances,
 * a copy method, subfield factory methods and a helper that builds an array from
 * a set of names.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {
    // Nested classes

    public static class Permission extends BaseField {
        /**
         * These are shared leaf fields, one instance for every caller. Fields that carry
         * sub-fields come from the factory methods below, which return new objects instead.
         */
        public static final Permission ID = new Permission("id");
        public static final Permission ALIAS_IDS = new Permission("aliasIds");
        public static final Permission KEY = new Permission("key");
        public static final Permission NAME = new Permission("name");
        public static final Permission DESCRIPTION = new Permission("description");
        public static final Permission GLOBAL = new Permission("global");
        public static final Permission ENTITY_TYPE = new Permission("entityType");
        public static final Permission OPERATION = new Permission("operation");

        public Permission(final String name) {
            super(name);
        }

        @Override
        public Permission copy() {
            // The copy is built from the name alone, so sub-fields attached through ALIASES or
            // SERVICE are not passed on to it.
            return new Permission(getName());
        }

        /**
         * Each call builds a new instance, so sub-fields set here belong to this result only and
         * the shared constants above are never changed. Called with no arguments, subFields is an
         * empty array, not null.
         */
        public static Permission ALIASES(final Alias... subFields) {
            Permission field = new Permission("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * The wire name is "service". The same Service sub-fields are used under "originService"
         * in the user-details classes.
         */
        public static Permission SERVICE(final Service... subFields) {
            Permission field = new Permission("service");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Builds one Permission per name, in the set's iteration order, which a HashSet does not
         * fix. An empty set gives an empty array, and a null set throws NullPointerException at
         * size(). Because the input is a Set, the names in the result are distinct.
         */
        public static Permission[] fromSet(final Set<String> set) {
            // The array is sized before the loop. Every slot is filled only if the set keeps that
            // size while it is read.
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
     * Base of Email and Jabber. Each of them redeclares VERIFIED with its own type.
     */
    public static class Contact extends BaseField {
        public static final Contact VERIFIED = new Contact("verified");

        public Contact(final String name) {
            super(name);
        }

        @Override
        public Contact copy() {
            // As in every class here, the copy carries only the name.
            return new Contact(getName());
        }

        /**
         * Same contract as Permission.fromSet: set iteration order, an empty array for an empty
         * set, and NullPointerException for a null set.
         */
        public static Contact[] fromSet(final Set<String> set) {
            Contact[] array = new Contact[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Contact(name);
            }
            return array;
        }
    }

    /**
     * Adds LOGIN, FULL_NAME and CHANGE_PASSWORD_URL to the Details fields. The inherited constants
     * and factories are repeated so that Jbadetails.ID and Jbadetails.USER(...) have type
     * Jbadetails. Static members hide rather than override, so Details.ID stays a Details.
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
            // The covariant return keeps the copy typed as Jbadetails. Only the name is copied.
            return new Jbadetails(getName());
        }

        public static Jbadetails ALIASES(final Alias... subFields) {
            Jbadetails field = new Jbadetails("aliases");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Takes Email, the Contact subclass, so a plain Contact cannot be passed here.
         */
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

        public static Jbadetails USER(final User... subFields) {
            Jbadetails field = new Jbadetails("user");
            field.setSubFields(subFields);
            return field;
        }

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
     * Fields common to Jbadetails, Jiradetails, Openiddetails, Oauth2details and Ldapdetails. A
     * field built from a subclass is still accepted wherever a Details is expected.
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
            // Returns a plain Details even when called through a subclass reference that does not
            // override copy. Every subclass shown does override it.
            return new Details(getName());
        }

        public static Details ALIASES(final Alias... subFields) {
            Details field = new Details("aliases");
            field.setSubFields(subFields);
            return field;
        }

        public static Details EMAIL(final Email... subFields) {
            Details field = new Details("email");
            field.setSubFields(subFields);
            return field;
        }

        public static Details AUTH_MODULE(final Authmodule... subFields) {
            Details field = new Details("authModule");
            field.setSubFields(subFields);
            return field;
        }

        public static Details USER(final User... subFields) {
            Details field = new Details("user");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Same contract as Permission.fromSet. The elements are plain Details, not a subclass,
         * whatever the names are.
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
     * Has the same field set as Jbadetails. The two classes differ only in type.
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
     * Adds PASSWORD_CHANGE_REQUIRED and LOGIN, plus the JABBER, PASSWORD and ORIGIN_SERVICE
     * factories, on top of the Details-style members.
     */
    public static class Loginuserdetails extends Coreuserdetails {
        public static final Loginuserdetails ID = new Loginuserdetails("id");
        public static final Loginuserdetails ALIAS_IDS = new Loginuserdetails("aliasIds");
        public static final Loginuserdetails AUTH_MODULE_NAME = new Loginuserdetails("authModuleName");
        public static final Loginuserdetails LAST_ACCESS_TIME = new Loginuserdetails("lastAccessTime");
        public static final Loginuserdetails LAST_ACCESS_ADDRESS = new Loginuserdetails("lastAccessAddress");
        public static final Loginuserdetails LAST_ACCESS_USER_AGENT = new Loginuserdetails("lastAccessUserAgent");
        public static final Loginuserdetails PASSWORD_CHANGE_REQUIRED = new Loginuserdetails("passwordChangeRequired");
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

        public static Loginuserdetails JABBER(final Jabber... subFields) {
            Loginuserdetails field = new Loginuserdetails("jabber");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Takes Password, so Plainpassword sub-fields such as VALUE are accepted here as a
         * subclass.
         */
        public static Loginuserdetails PASSWORD(final Password... subFields) {
            Loginuserdetails field = new Loginuserdetails("password");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Named "originService" but built from Service sub-fields, the same type
         * Permission.SERVICE takes under "service".
         */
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
     * Declares only OLD_VALUE. VALUE exists only on Plainpassword.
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

        public static Password[] fromSet(final Set<String> set) {
            Password[] array = new Password[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Password(name);
            }
            return array;
        }
    }

    /**
     * Adds VALUE to OLD_VALUE. OLD_VALUE is redeclared so that Plainpassword.OLD_VALUE has this
     * type.
     */
    public static class Plainpassword extends Password {
        public static final Plainpassword OLD_VALUE = new Plainpassword("oldValue");
        public static final Plainpassword VALUE = new Plainpassword("value");

        public Plainpassword(final String name) {
            super(name);
        }

        @Override
        public Plainpassword copy() {
            return new Plainpassword(getName());
        }

        public static Plainpassword[] fromSet(final Set<String> set) {
            Plainpassword[] array = new Plainpassword[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Plainpassword(name);
            }
            return array;
        }
    }

    /**
     * Has IDENTIFIER and AVATAR where Jbadetails has LOGIN and CHANGE_PASSWORD_URL. Oauth2details
     * has exactly the same set.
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
     * Same members as Loginuserdetails except that there is no LOGIN constant.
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
     * Same field set as Openiddetails, under its own type.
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
     * EMAIL here is a leaf named "email", the same name the Details EMAIL factories give the
     * parent field. A request for the address therefore nests "email" inside "email".
     */
    public static class Email extends Contact {
        public static final Email VERIFIED = new Email("verified");
        public static final Email EMAIL = new Email("email");

        public Email(final String name) {
            super(name);
        }

        @Override
        public Email copy() {
            return new Email(getName());
        }

        public static Email[] fromSet(final Set<String> set) {
            Email[] array = new Email[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Email(name);
            }
            return array;
        }
    }

    /**
     * The sub-field type taken by every ALIASES factory. Only ID and ACTION are predefined, and
     * fromSet accepts any other name.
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

        public static Alias[] fromSet(final Set<String> set) {
            Alias[] array = new Alias[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Alias(name);
            }
            return array;
        }
    }

    /**
     * As with Email, JABBER shares its name with the parent field built by the JABBER factories.
     */
    public static class Jabber extends Contact {
        public static final Jabber VERIFIED = new Jabber("verified");
        public static final Jabber JABBER = new Jabber("jabber");

        public Jabber(final String name) {
            super(name);
        }

        @Override
        public Jabber copy() {
            return new Jabber(getName());
        }

        public static Jabber[] fromSet(final Set<String> set) {
            Jabber[] array = new Jabber[set.size()];
            Iterator<String> i = set.iterator();
            int idx = 0;
            while (i.hasNext()) {
                String name = i.next();
                array[idx++] = new Jabber(name);
            }
            return array;
        }
    }

    /**
     * Has USERID and V_C_S_NAME. It is the only Details subclass with a JABBER factory.
     */
    public static class Ldapdetails extends Details {
        public static final Ldapdetails ID = new Ldapdetails("id");
        public static final Ldapdetails ALIAS_IDS = new Ldapdetails("aliasIds");
        public static final Ldapdetails AUTH_MODULE_NAME = new Ldapdetails("authModuleName");
        public static final Ldapdetails LAST_ACCESS_TIME = new Ldapdetails("lastAccessTime");
        public static final Ldapdetails LAST_ACCESS_ADDRESS = new Ldapdetails("lastAccessAddress");
        public static final Ldapdetails LAST_ACCESS_USER_AGENT = new Ldapdetails("lastAccessUserAgent");
        /**
         * The field name is all lower-case "userid", unlike the camel-case names elsewhere.
         */
        public static final Ldapdetails USERID = new Ldapdetails("userid");
        public static final Ldapdetails FULL_NAME = new Ldapdetails("fullName");
        public static final Ldapdetails CHANGE_PASSWORD_URL = new Ldapdetails("changePasswordUrl");
        /**
         * The string "VCSName" is what gets sent, not the constant name. Unlike every other name
         * here, it starts with capitals.
         */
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

        public static Ldapdetails JABBER(final Jabber... subFields) {
            Ldapdetails field = new Ldapdetails("jabber");
            field.setSubFields(subFields);
            return field;
        }

        /**
         * Same contract as Permission.fromSet: set iteration order, an empty array for an empty
         * set, and NullPointerException for a null set.
         */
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
}
