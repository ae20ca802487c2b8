/*
 * Wraps the server's settings REST resource. Each call starts from the target built in the
 * constructor under the "settings" path. The inherited apply step adds the requested partial
 * fields and, for pages, the filter; the result goes through prepare, and then one JAX-RS request
 * is issued. Single settings are read through a private lookup that turns a 404 into null, and the
 * page types give callers a non-null list of items. Per-setting sub-clients for users and
 * auto-join groups are rooted at settings/{id} and are handed the same token container as this
 * client.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import jetbrains.jetpass.api.settings.Settings;
import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.client.BaseFilter;
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.rest.dto.BackupStatusJSON;
import jetbrains.jetpass.rest.dto.LocaleJSON;
import jetbrains.jetpass.rest.dto.SettingsJSON;
import jetbrains.jetpass.rest.dto.UpdateStatusJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.glassfish.jersey.uri.UriComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection unused
 */
public class SettingClient extends BaseClient {

  /**
   * Creates a client with no token container; the null is passed on to the base client.
   */
  public SettingClient(@NotNull WebTarget rootResource) {
    this(rootResource, null);
  }

  public SettingClient(@NotNull WebTarget rootResource, TokenHolder container) {
    // Every request of this client is made relative to rootResource plus "settings", so
    // rootResource must point at the service root, not at the settings resource itself.
    super(rootResource.path("settings"), container);
  }

  @NotNull
  public Page getSettingPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Settings> partial) {
    // The whole response body is bound to Page, whose settings element becomes its item list.
    return prepare(apply(partial, filter)).get(Page.class);
  }

  @NotNull
  public SettingsJSON createSetting(@NotNull SettingsJSON entity, @Nullable FieldPartial<Partial.Settings> partial) {
    // Sends the entity as JSON and returns the server's copy of it, shaped by the partial.
    return prepare(apply(partial)).post(Entity.json(entity), SettingsJSON.class);
  }

  @Nullable
  public SettingsJSON getSetting(@NotNull String settingId, @Nullable FieldPartial<Partial.Settings> partial) {
    return get(null, settingId, partial);
  }

  /**
   * Shared lookup: byproperty, when not null, is inserted as a path segment before the key, so
   * byproperty "x" with key "a" requests settings/x/a; getSetting passes null to fetch by id
   * directly.
   */
  private SettingsJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Settings> partial) {
    WebTarget resource = apply(partial);
    if (byproperty != null) {
      resource = resource.path(byproperty);
    }
    // The key is encoded as a single path segment, so a key such as "a/b" is sent as "a%2Fb" and
    // cannot add extra segments to the URL.
    resource = resource.path(UriComponent.encode(key, UriComponent.Type.PATH_SEGMENT));
    try {
      return prepare(resource).get(SettingsJSON.class);
    } catch (WebApplicationException ex) {
      // Only 404 is treated as absence and returns null; any other error status is rethrown
      // unchanged to the caller.
      if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
        return null;
      }
      throw ex;
    }
  }

  /**
   * The successor is added as a query parameter only when given; with null the delete is sent
   * without it.
   */
  public void deleteSetting(@NotNull String settingId, @Nullable String successor) {
    WebTarget path = path(settingId);
    if (successor != null) {
      path = path.queryParam("successor", wrapObject(successor));
    }
    prepare(path).delete(SettingsJSON.class);
  }

  public void updateSetting(@NotNull String settingId, @NotNull SettingsJSON entity) {
    // Updates use POST to settings/{id} rather than PUT, and the response body is read but
    // discarded.
    prepare(path(settingId)).post(Entity.json(entity), SettingsJSON.class);
  }

  public Settings reset(@NotNull String settingId) {
    WebTarget resource = apply(null);
    WebTarget target = resource.path(settingId);
    // Requests settings/{id}/reset with POST and no body; the anonymous GenericType subclass
    // carries the Settings type used to read the response.
    return prepare(target.path("reset")).method("POST", new GenericType<Settings>() {});
  }

  /**
   * Sends POST to settings/{id}/test, adding the optional contact as a query parameter; partial
   * shapes the returned SettingsJSON.
   */
  public SettingsJSON test(@NotNull String settingId, @Nullable String contact, @Nullable FieldPartial<Partial.Settings> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource.path(settingId);
    if (contact != null) {
      target = target.queryParam("contact", wrapObject(contact));
    }
    return prepare(target.path("test")).method("POST", new GenericType<SettingsJSON>() {});
  }

  public java.util.List<LocaleJSON> locales(@Nullable FieldPartial<Partial.Locale> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource;
    // The anonymous GenericType subclass keeps LocaleJSON as the list's element type, which
    // erasure would otherwise lose, so the body can be read as a typed list.
    return prepare(target.path("locales")).method("GET", new GenericType<java.util.List<LocaleJSON>>() {});
  }

  public BackupStatusJSON backupData(@Nullable String targetVersion, @Nullable FieldPartial<Partial.BackupStatus> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource;
    if (targetVersion != null) {
      // targetVersion is sent only when not null; the request is a POST to settings/backupData.
      target = target.queryParam("targetVersion", wrapObject(targetVersion));
    }
    return prepare(target.path("backupData")).method("POST", new GenericType<BackupStatusJSON>() {});
  }

  public UpdateStatusJSON updateStatus(@Nullable FieldPartial<Partial.UpdateStatus> partial) {
    WebTarget resource = apply(partial);
    WebTarget target = resource;
    return prepare(target.path("updateStatus")).method("GET", new GenericType<UpdateStatusJSON>() {});
  }

  @NotNull
  public UserClient getUsersClient(@NotNull String settingId) {
    // The sub-client is rooted at settings/{id}/users and reuses this client's token container.
    return new UserClient(path(settingId), container);
  }

  @NotNull
  public AutoJoinGroupClient getAutojoingroupsClient(@NotNull String settingId) {
    // Same scheme as for users: settings/{id}/autojoingroups with the shared container.
    return new AutoJoinGroupClient(path(settingId), container);
  }

  @NotNull
  public static Filter filter() {
    return new Filter();
  }

  /**
   * FIELD access lets JAXB bind the private list directly, without setters.
   */
  @XmlRootElement(name = "page")
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlSeeAlso(BasePage.class)
  public static class Page extends BasePage<SettingsJSON> {

    @XmlElement(name = "settings")
    private List<SettingsJSON> settings;

    @NotNull
    public List<SettingsJSON> getSettings() {
      return getItems();
    }

    @NotNull
    @Override
    public List<SettingsJSON> getItems() {
      // When the response has no settings element, the field stays null and a new empty list is
      // returned, so callers can iterate without a null check. That list is not stored back, so
      // adding to it does not change the page.
      return settings != null ? settings : new ArrayList<>(0);
    }
  }

  public static class Filter extends BaseFilter<Filter> {

    /**
     * The private constructor means filters are only obtained through filter().
     */
    private Filter() {
    }

  }

  public static class UserClient extends BaseClient {

    private UserClient(WebTarget idResource, TokenHolder container) {
      super(idResource.path("users"), container);
    }

    @NotNull
    public Page getUserPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.User> partial) {
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public UserJSON addUser(@NotNull UserJSON entity, @Nullable FieldPartial<Partial.User> partial) {
      return prepare(apply(partial)).post(Entity.json(entity), UserJSON.class);
    }

    @NotNull
    public UserJSON getUser(@NotNull String id, @Nullable FieldPartial<Partial.User> partial) {
      // Unlike getSetting, a missing user is not mapped to null: the request error is not caught
      // here and reaches the caller.
      return prepare(apply(partial).path(id)).get(UserJSON.class);
    }

    public void removeUser(@NotNull String id) {
      // The id is appended through the inherited path helper, without the partial that reads use.
      prepare(path(id)).delete(UserJSON.class);
    }

    @NotNull
    public static Filter filter() {
      return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<UserJSON> {

      @XmlElement(name = "users")
      private List<UserJSON> users;

      @NotNull
      public List<UserJSON> getUsers() {
        return getItems();
      }

      @NotNull
      @Override
      public List<UserJSON> getItems() {
        // Returns a fresh empty list when the users element was absent.
        return users != null ? users : new ArrayList<>(0);
      }
    }

    public static class Filter extends BaseFilter<Filter> {

      private Filter() {
      }

    }
  }

  public static class AutoJoinGroupClient extends BaseClient {

    private AutoJoinGroupClient(WebTarget idResource, TokenHolder container) {
      super(idResource.path("autojoingroups"), container);
    }

    @NotNull
    public Page getAutoJoinGroupPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.UserGroup> partial) {
      return prepare(apply(partial, filter)).get(Page.class);
    }

    @NotNull
    public UserGroupJSON addAutoJoinGroup(@NotNull UserGroupJSON entity, @Nullable FieldPartial<Partial.UserGroup> partial) {
      return prepare(apply(partial)).post(Entity.json(entity), UserGroupJSON.class);
    }

    @NotNull
    public UserGroupJSON getAutoJoinGroup(@NotNull String id, @Nullable FieldPartial<Partial.UserGroup> partial) {
      // There is no 404 handling here either, so a missing group surfaces as the request error.
      return prepare(apply(partial).path(id)).get(UserGroupJSON.class);
    }

    public void removeAutoJoinGroup(@NotNull String id) {
      prepare(path(id)).delete(UserGroupJSON.class);
    }

    @NotNull
    public static Filter filter() {
      return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso(BasePage.class)
    public static class Page extends BasePage<UserGroupJSON> {

      @XmlElement(name = "autojoingroups")
      private List<UserGroupJSON> autojoingroups;

      @NotNull
      public List<UserGroupJSON> getAutojoingroups() {
        return getItems();
      }

      @NotNull
      @Override
      public List<UserGroupJSON> getItems() {
        // Falls back to a new empty list if autojoingroups was absent from the response.
        return autojoingroups != null ? autojoingroups : new ArrayList<>(0);
      }
    }

    public static class Filter extends BaseFilter<Filter> {

      private Filter() {
      }

    }
  }

}
