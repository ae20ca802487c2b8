package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Nested field types for account data, each with a copy method, a factory
 * from a set of names, and helpers that attach sub-fields.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

  public static class Avatar extends BaseField {

    /**
     * Constants are single shared instances handed to every caller. Attaching sub-fields to one
     * would change it for all users, so the sub-field helpers elsewhere build a fresh object
     * instead.
     */
    public static final Avatar URL = new Avatar("url");

    public static final Avatar PICTURE_URL = new Avatar("pictureUrl");

    public Avatar(String name) {
      super(name);
    }

    /**
     * The copy is built from the name alone, so sub-fields attached through setSubFields on this
     * instance are not carried over. The covariant return type keeps callers from needing a cast.
     */
    @Override
    public Avatar copy() {
      return new Avatar(getName());
    }

    /**
     * Returns one field per set element, in the order the set's iterator yields them, so the order
     * is stable only if the set defines one. An empty set gives an empty array. Every element
     * becomes a new instance, never one of the shared constants, even when its name matches one.
     */
    public static Avatar[] fromSet(Set<String> fields) {
      Avatar[] arr = new Avatar[fields.size()];
      Iterator<String> iterator = fields.iterator();

      // The index moves in step with the iterator, so arr[i] holds the i-th name the set yields.
      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Avatar(field);
      }

      return arr;
    }
  }

  /**
   * Extends Contact, not BaseField. VERIFIED has the same name as Jabber.VERIFIED, and the two
   * differ only by type.
   */
  public static class Email extends Contact {

    public static final Email VERIFIED = new Email("verified");

    public static final Email EMAIL = new Email("email");

    public Email(String name) {
      super(name);
    }

    @Override
    public Email copy() {
      return new Email(getName());
    }

    public static Email[] fromSet(Set<String> fields) {
      Email[] arr = new Email[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Email(field);
      }

      return arr;
    }
  }

  /**
   * Extends Contact like Email, and declares its own VERIFIED typed Jabber.
   */
  public static class Jabber extends Contact {

    public static final Jabber VERIFIED = new Jabber("verified");

    public static final Jabber JABBER = new Jabber("jabber");

    public Jabber(String name) {
      super(name);
    }

    @Override
    public Jabber copy() {
      return new Jabber(getName());
    }

    public static Jabber[] fromSet(Set<String> fields) {
      Jabber[] arr = new Jabber[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Jabber(field);
      }

      return arr;
    }
  }

  /**
   * Declares no named constants. Instances come from the constructor, fromSet, or the
   * GrantRoleOption helpers.
   */
  public static class AccessGrantOption extends BaseField {

    public AccessGrantOption(String name) {
      super(name);
    }

    @Override
    public AccessGrantOption copy() {
      return new AccessGrantOption(getName());
    }

    public static AccessGrantOption[] fromSet(Set<String> fields) {
      AccessGrantOption[] arr = new AccessGrantOption[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new AccessGrantOption(field);
      }

      return arr;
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

    public static Alias[] fromSet(Set<String> fields) {
      Alias[] arr = new Alias[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Alias(field);
      }

      return arr;
    }
  }

  /**
   * Holds only field names such as "password", never a value for them.
   */
  public static class Credentials extends BaseField {

    public static final Credentials USERNAME = new Credentials("username");

    public static final Credentials PASSWORD = new Credentials("password");

    public Credentials(String name) {
      super(name);
    }

    @Override
    public Credentials copy() {
      return new Credentials(getName());
    }

    public static Credentials[] fromSet(Set<String> fields) {
      Credentials[] arr = new Credentials[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Credentials(field);
      }

      return arr;
    }
  }

  /**
   * As a subclass of AccessGrantOption, its instances fit wherever an AccessGrantOption is
   * expected.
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
     * Builds a new instance on every call because setSubFields changes the object it is called on.
     * A shared instance would let one caller's sub-fields appear in another's. A call with no
     * arguments passes an empty array.
     */
    public static GrantRoleOption PROJECT(Project... fields) {
      GrantRoleOption f = new GrantRoleOption("project");
      f.setSubFields(fields);
      return f;
    }

    /**
     * Follows the same per-call rule as PROJECT, with Role sub-fields.
     */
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
   * GLOBAL is the only plain field. Permission, projects and resources are reachable only through
   * helpers that take their sub-fields.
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
   * Declares no plain constants. Avatar, email and jabber can only be built through helpers that
   * take their own sub-field types.
   */
  public static class Profile extends BaseField {

    public Profile(String name) {
      super(name);
    }

    @Override
    public Profile copy() {
      return new Profile(getName());
    }

    /**
     * Accepts any Avatar subtype, so Defaultavatar, Gravatar or Urlavatar fields can be passed.
     */
    public static Profile AVATAR(Avatar... fields) {
      Profile f = new Profile("avatar");
      f.setSubFields(fields);
      return f;
    }

    public static Profile EMAIL(Email... fields) {
      Profile f = new Profile("email");
      f.setSubFields(fields);
      return f;
    }

    public static Profile JABBER(Jabber... fields) {
      Profile f = new Profile("jabber");
      f.setSubFields(fields);
      return f;
    }

    public static Profile[] fromSet(Set<String> fields) {
      Profile[] arr = new Profile[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Profile(field);
      }

      return arr;
    }
  }

  /**
   * Redeclares URL and PICTURE_URL under the same names as Avatar. These hide the parent
   * constants, so Defaultavatar.URL is a Defaultavatar while Avatar.URL stays an Avatar.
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

    /**
     * Hides Avatar.fromSet rather than overriding it. The class named at the call site decides
     * which one runs and what type the array holds.
     */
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
   * Adds EMAIL as a plain field, unlike Profile.EMAIL, which takes Email sub-fields.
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
   * Adds AVATAR_URL to the URL and PICTURE_URL names it shares with Avatar.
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
   * Repeats every name of Externaloauth2module so that each is typed Googleauthmodule, and adds
   * NEW_USER_RESTRICT_DOMAIN. A name added only to the parent still resolves through this class,
   * but with the parent's type.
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

    /**
     * Same sub-field helpers as the parent, redeclared so the result is a Googleauthmodule and not
     * an Externaloauth2module.
     */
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
   * Differs from Githubdetails only in having IDENTIFIER where that class has LOGIN. Here AVATAR
   * is a plain field with no sub-fields, whereas Profile.AVATAR takes Avatar sub-fields.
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

  public static class VcsUserName extends BaseField {

    public static final VcsUserName NAME = new VcsUserName("name");

    public VcsUserName(String name) {
      super(name);
    }

    @Override
    public VcsUserName copy() {
      return new VcsUserName(getName());
    }

    public static VcsUserName[] fromSet(Set<String> fields) {
      VcsUserName[] arr = new VcsUserName[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new VcsUserName(field);
      }

      return arr;
    }
  }

  /**
   * Googleauthmodule and Githubauthmodule extend this class and redeclare all of its names and
   * helpers. Add or rename a name here and there together, or the subclasses drift apart.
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
   * Carries the same names as Externaloauth2module plus SCOPE, each redeclared with this type.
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
   * Mirrors Googledetails, with LOGIN in place of IDENTIFIER. Keep the shared names of the two
   * classes matching.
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
   * ID, ALIAS_IDS and ALIASES are the same trio that opens the auth module and details types. This
   * class declares nothing beyond them.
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

    public static Settings ALIASES(Alias... fields) {
      Settings f = new Settings("aliases");
      f.setSubFields(fields);
      return f;
    }

    public static Settings[] fromSet(Set<String> fields) {
      Settings[] arr = new Settings[fields.size()];
      Iterator<String> iterator = fields.iterator();

      for (int i = 0; iterator.hasNext(); i++) {
        String field = iterator.next();
        arr[i] = new Settings(field);
      }

      return arr;
    }
  }
}
