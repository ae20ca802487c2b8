package jetbrains.jetpass.client.accounts;

import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Groups the field descriptor types of this package. Partial itself adds nothing to FieldPartial
 * beyond bounding T to BaseField; the nested classes carry the field names.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

  public static class Alias extends BaseField {

    /**
     * These constants are single shared instances, so calling setSubFields on one would change
     * every use of it. Nested selections go through the factory methods instead.
     */
    public static final Alias ID = new Alias("id");
    public static final Alias ACTION = new Alias("action");

    public Alias(String name) {
      super(name);
    }

    @Override
    public Alias copy() {
      return new Alias(getName());
    }

    /**
     * Builds one new descriptor per name, in the set's iteration order, sized exactly to
     * set.size(). An empty set gives an empty array, and a null set throws NullPointerException at
     * size(). Names that match a constant still produce new instances, not the constant.
     */
    public static Alias[] fromSet(Set<String> set) {
      Alias[] fields = new Alias[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Alias(fieldName);
      return fields;
    }

  }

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

    /**
     * Builds a fresh instance on each call so the sub-fields stay on that instance and never reach
     * a shared constant. A call with no arguments passes an empty array to setSubFields.
     */
    public static Externalauthmodule ALIASES(Alias... subFields) {
      Externalauthmodule field = new Externalauthmodule("aliases");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Sub-fields are UserGroup descriptors, so only UserGroup fields can be nested under
     * "autoJoinGroups".
     */
    public static Externalauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Externalauthmodule field = new Externalauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Sub-fields are typed as KeyStore from this package, so only its descriptors can be nested
     * under "keyStore".
     */
    public static Externalauthmodule KEY_STORE(KeyStore... subFields) {
      Externalauthmodule field = new Externalauthmodule("keyStore");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Follows the same contract as Alias.fromSet. The elements are new Externalauthmodule
     * instances even for names like "id".
     */
    public static Externalauthmodule[] fromSet(Set<String> set) {
      Externalauthmodule[] fields = new Externalauthmodule[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new Externalauthmodule(fieldName);
      return fields;
    }

  }

  public static class Externalpasswordauthmodule extends Externalauthmodule {

    /**
     * Each subclass redeclares every inherited constant. A reference such as Jbaauthmodule.URL
     * then resolves to an instance whose runtime class is Jbaauthmodule rather than to the
     * parent's constant. Removing one redeclaration would silently fall back to the parent's field
     * of the parent type.
     */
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
    /**
     * These two names are added over Externalauthmodule, and the three subclasses below redeclare
     * them too.
     */
    public static final Externalpasswordauthmodule ALLOWED_TO_SAVE_PASSWORD = new Externalpasswordauthmodule("allowedToSavePassword");
    public static final Externalpasswordauthmodule CHANGE_PASSWORD_URI = new Externalpasswordauthmodule("changePasswordUri");

    public Externalpasswordauthmodule(String name) {
      super(name);
    }

    @Override
    public Externalpasswordauthmodule copy() {
      return new Externalpasswordauthmodule(getName());
    }

    /**
     * Repeated so that the return type is Externalpasswordauthmodule. A static method is not
     * overridden, and calling the parent's version through this class would return the parent
     * type.
     */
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
    /**
     * Declared only on Jbaauthmodule; Jiraauthmodule and Ldapauthmodule do not have it.
     */
    public static final Jbaauthmodule REGISTRATION_ENABLED = new Jbaauthmodule("registrationEnabled");

    public Jbaauthmodule(String name) {
      super(name);
    }

    @Override
    public Jbaauthmodule copy() {
      return new Jbaauthmodule(getName());
    }

    /**
     * Repeated for the same reason as in the parent class: calling the inherited static method
     * would return Externalpasswordauthmodule, not Jbaauthmodule.
     */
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
    /**
     * The LDAP-only fields start here; everything above repeats the Externalpasswordauthmodule
     * names.
     */
    public static final Ldapauthmodule FILTER = new Ldapauthmodule("filter");
    /**
     * The string, not the constant name, is what gets passed on. The constant splits "DN" into
     * separate letters, so keep the exact spelling "formatDN".
     */
    public static final Ldapauthmodule FORMAT_D_N = new Ldapauthmodule("formatDN");
    public static final Ldapauthmodule EMAIL_ATTRIBUTE_NAME = new Ldapauthmodule("emailAttributeName");
    public static final Ldapauthmodule FULL_NAME_ATTRIBUTE_NAME = new Ldapauthmodule("fullNameAttributeName");
    public static final Ldapauthmodule JABBER_ATTRIBUTE_NAME = new Ldapauthmodule("jabberAttributeName");
    public static final Ldapauthmodule USER_ID_ATTRIBUTE_NAME = new Ldapauthmodule("userIdAttributeName");
    /**
     * This name starts with capitals, unlike the others. It must stay exactly
     * "VCSNameAttributeName"; the constant name splits the letters apart.
     */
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
   * Its base is Externaloauth2module, not Externalauthmodule, yet the shared names from ID through
   * ALLOWED_CREATE_NEW_USERS use the same strings as the other auth modules.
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
    /**
     * The fields from here on are declared only on this type, on top of the shared auth module
     * names above.
     */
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
   * Declares no named constants; its instances come only from subclasses, the constructor, or
   * fromSet.
   */
  public static class AccessGrantOption extends BaseField {

    public AccessGrantOption(String name) {
      super(name);
    }

    @Override
    public AccessGrantOption copy() {
      return new AccessGrantOption(getName());
    }

    public static AccessGrantOption[] fromSet(Set<String> set) {
      AccessGrantOption[] fields = new AccessGrantOption[set.size()];
      int i = 0;
      for (String fieldName: set)
        fields[i++] = new AccessGrantOption(fieldName);
      return fields;
    }

  }

  public static class AccessGrantOptionList extends BaseField {

    /**
     * A plain field with no sub-fields, so a shared constant is enough here. OPTIONS carries
     * sub-fields and is therefore a factory.
     */
    public static final AccessGrantOptionList HAS_ALREADY = new AccessGrantOptionList("hasAlready");

    public AccessGrantOptionList(String name) {
      super(name);
    }

    @Override
    public AccessGrantOptionList copy() {
      return new AccessGrantOptionList(getName());
    }

    /**
     * Accepts any AccessGrantOption, so AddGroupOption and AddNewGroupOption descriptors can be
     * mixed in one call.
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

  public static class AddGroupOption extends AccessGrantOption {

    public AddGroupOption(String name) {
      super(name);
    }

    @Override
    public AddGroupOption copy() {
      return new AddGroupOption(getName());
    }

    /**
     * The group is selected through UserGroup sub-fields. This option has no plain fields of its
     * own.
     */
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

  public static class AddNewGroupOption extends AccessGrantOption {

    /**
     * The only plain field on this option. Project and role are nested objects and go through the
     * factories below.
     */
    public static final AddNewGroupOption GROUP_NAME = new AddNewGroupOption("groupName");

    public AddNewGroupOption(String name) {
      super(name);
    }

    @Override
    public AddNewGroupOption copy() {
      return new AddNewGroupOption(getName());
    }

    /**
     * Sub-fields are Project descriptors; a fresh instance per call keeps them off any shared
     * field.
     */
    public static AddNewGroupOption PROJECT(Project... subFields) {
      AddNewGroupOption field = new AddNewGroupOption("project");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Sub-fields are Role descriptors; a fresh instance per call keeps them off any shared field.
     */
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

}
