/*
 * Keeps the server's Hub integration settings in a properties file in the server config directory
 * and writes them back after each change. readRingSettings loads the file through the inherited
 * PropertiesReader and copies the values into fields. Each synchronized setter checks the
 * change-server-settings permission, updates fields or properties, and calls saveSettings, which
 * writes every field back into the same properties object, stores the file and runs the registered
 * listeners. If that write throws, the setter restores the old values. A HubClient is built lazily
 * from the base URL and timeout and reset whenever either may have changed.
 */
package com.jetbrains.teamcity.ring;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.auth.RingAuthModuleType;
import com.jetbrains.teamcity.ring.options.RingOptionDescriptor;
import com.jetbrains.teamcity.ring.options.RingOptions;
import com.jetbrains.teamcity.ring.options.RingOptionsImpl;
import com.jetbrains.teamcity.ring.options.RingOptionsManager;
import com.jetbrains.teamcity.ring.web.auth.InvalidConfigurationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.configuration.ChangeListener;
import jetbrains.buildServer.configuration.FileWatcher;
import jetbrains.buildServer.serverSide.ServerPaths;
import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.serverSide.auth.SecurityContext;
import jetbrains.buildServer.serverSide.impl.FileWatcherFactory;
import jetbrains.buildServer.serverSide.impl.auth.ServerAuthUtil;
import jetbrains.buildServer.users.sync.PropertiesReader;
import jetbrains.buildServer.util.CachedValue;
import jetbrains.buildServer.util.FileUtil;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.buildServer.util.positioning.PositionAwareCollection;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.resource.RequestValidator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection FieldAccessedSynchronizedAndUnsynchronized, SynchronizeOnNonFinalField, MethodCallInLoopCondition */
public class RingSettingsImpl extends PropertiesReader implements RingSettingsEx, RingOptionsManager {

  /**
   * Returned by getServiceId when no id is set, so callers never see null; hasServiceId compares
   * against it.
   */
  @NotNull public static final RingId NO_SERVICE_ID = RingId.createFrom("NO_ID");
  /**
   * Event name passed to the change listener after a save made through this class, as distinct
   * from the events the file watcher raises.
   */
  @NotNull public static final String RING_SETTINGS_CHANGE = "RING_SETTINGS_CHANGE";
  /**
   * Every filter from getUsersFilter starts with this clause, even when no users filter is
   * configured.
   */
  @NotNull private static final String NOT_BANNED_USER_FILTER = "not is: banned";

  @NotNull private static final Logger LOG = RingConstants.LOG;

  @NotNull private static final String RING_CONFIG_FILE = "hub-config.properties";
  @NotNull private static final String RING_PRESET_FILE = "hub-preset.xml";

  @NotNull private final ServerPaths myServerPaths;
  @NotNull private final FileWatcherFactory myFileWatcherFactory;
  @NotNull private final SecurityContext mySecurityContext;
  @NotNull private final LoginConfiguration myLoginConfiguration;
  /**
   * Built on the first getValue from the current base URL and timeout, then reused until reset;
   * anything that changes the URL or the properties must reset it or the old client keeps being
   * returned.
   */
  @NotNull private final CachedValue<HubClient> myHubClient =
    new CachedValue<HubClient>(() -> RingUtil.createHubClient(getHubBaseUrl(), getHubClientTimeoutMillis()));
  /**
   * Run after each successful save; registerPropertiesFileListener clears it first, so it holds
   * only the latest registered listener.
   */
  @NotNull private final List<Runnable> mySettingsListeners = new ArrayList<Runnable>();

  @NotNull private final PositionAwareCollection<RingOptionDescriptor> myDescriptors = new PositionAwareCollection<RingOptionDescriptor>();
  /**
   * Rebuilt in registerRingOption each time a descriptor is added, so it always covers every
   * registered descriptor in sorted order.
   */
  @NotNull private RingOptionsImpl myOptions = new RingOptionsImpl(myDescriptors.getAllSorted());

  /**
   * Created on the first registerPropertiesFileListener call and reused by later calls.
   */
  @Nullable private FileWatcher myPropertiesFileWatcher;

  @Nullable private String myBaseUrl;
  @Nullable private RingId myServiceId;
  @Nullable private String myServiceSecret;

  @Nullable private String myUsersFilter;
  @Nullable private String myGroupsFilter;

  public RingSettingsImpl(@NotNull final ServerPaths serverPaths, @NotNull final FileWatcherFactory fileWatcherFactory,
                          @NotNull final SecurityContext  securityContext, @NotNull final LoginConfiguration loginConfiguration) {
    myServerPaths = serverPaths;
    myFileWatcherFactory = fileWatcherFactory;
    mySecurityContext = securityContext;
    myLoginConfiguration = loginConfiguration;
  }

  /**
   * Copies the bundled config and preset resources into the config directory, the preset under the
   * name hub.xml in its _auth subdirectory.
   */
  public void init() {
    final String configDir = myServerPaths.getConfigDir();
    //noinspection StaticMethodOnlyUsedInOneClass
    FileUtil.copyResourceWithDist(getClass(), "/" + RING_CONFIG_FILE, new File(configDir, RING_CONFIG_FILE));
    FileUtil.copyResourceWithDist(getClass(), "/" + RING_PRESET_FILE, new File(new File(configDir, "_auth"), "hub.xml"));
  }

  /**
   * A read failure is only logged; the fields are then filled from whatever the properties object
   * holds.
   */
  public void readRingSettings() {
    final File configFile = getPropertiesFile();
    try {
      readFromFile(configFile);
    } catch(IOException e) {
      LOG.warnAndDebugDetails("Failed to read Hub config from the file \"" + configFile.getAbsolutePath(), e);
    }
    myBaseUrl = getProperty("hub.url");
    myServiceId = RingId.createFrom(getProperty("hub.service.id"));
    myServiceSecret = getProperty("hub.service.secret");
    myUsersFilter = getProperty("hub.users.filter");
    myGroupsFilter = getProperty("hub.groups.filter");
    // Options are read after the fields so registered descriptors see the same loaded properties.
    myOptions.readFrom(myProperties);
    // Resets the client so the next getHubClient uses the URL and timeout just read.
    resetHubClientCache();
  }

  /**
   * Order matters: fields and options go into the properties, the file is stored, and listeners
   * run only if storing did not throw.
   */
  private void saveSettings() throws IOException {
    myProperties.put("hub.url", getHubBaseUrl());
    // An unset id is stored as an empty string; the secret and filters are likewise written
    // through not-null getters.
    myProperties.put("hub.service.id", myServiceId == null ? "" : myServiceId.getId());
    myProperties.put("hub.service.secret", getServiceSecret());
    myProperties.put("hub.users.filter", getRawUsersFilter());
    myProperties.put("hub.groups.filter", getGroupsFilter());
    myOptions.writeTo(myProperties);
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(getPropertiesFile());
      myProperties.store(os, null);
    } finally {
      FileUtil.close(os);
    }

    // Iterates over a copy so a listener can register or clear listeners without breaking the
    // loop.
    for (Runnable listener : new ArrayList<Runnable>(mySettingsListeners)) {
      listener.run();
    }
  }

  /**
   * Replaces the options object instead of adding to it, so values already set on the old one
   * survive only by being reread from the loaded properties.
   */
  public synchronized void registerRingOption(@NotNull final RingOptionDescriptor descriptor) {
    myDescriptors.add(descriptor, descriptor);
    myOptions = new RingOptionsImpl(myDescriptors.getAllSorted());
    if (myProperties != null) { // settings were already loaded
      myOptions.readFrom(myProperties);
    }
  }

  /**
   * Sets the URL, rebuilds the client and asks Hub to check the service credentials. Statuses that
   * mean the URL cannot be reached restore the old URL and throw, for example an unknown host
   * gives UNKNOWN_HOST. Any other status, including one about bad credentials, still saves the new
   * URL.
   */
  public synchronized void setBaseUrl(@NotNull String baseUrl) throws InvalidConfigurationException, IOException {
    checkCanChangeServerSettings();

    final String oldBaseUrl = myBaseUrl;
    myBaseUrl = baseUrl;
    //noinspection RedundantEmptyDefaultBranch
    resetHubClientCache();
    // A URL that cannot be parsed makes the client build throw, so it is turned into a
    // MALFORMED_URL result and handled like the other connection failures.
    ServiceCredentialsValidationResult res;
    try {
      res = getHubClient().getAccountsClient().checkServiceCredentials();
    } catch (IllegalArgumentException e) {
      // a URL that cannot even be parsed fails while the client is built
      res = new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.MALFORMED_URL, e.getMessage(), e);
    }
    switch (res.getStatus()) {
      case WRONG_URL:
      case CANT_CONNECT:
      case EMPTY_URL:
      case MALFORMED_URL:
      case TIMEOUT:
      case UNKNOWN_HOST:
        // The cache is reset again so the client matches the restored URL rather than the rejected
        // one.
        myBaseUrl = oldBaseUrl;
        resetHubClientCache();
        // Replaces "Ring" with "Hub" in the message shown to the user.
        throw new InvalidConfigurationException(res.getMessage().replace("Ring", "Hub"));
      default:
        try {
          saveSettings();
        } catch (IOException e) {
          // Restores the old URL before rethrowing the write failure.
          myBaseUrl = oldBaseUrl;
          throw e;
        }
        break;
    }
  }

  public synchronized void setOptions(@NotNull Map<String, Boolean> options) throws IOException {
    checkCanChangeServerSettings();

    // The old values are taken before the change so they can be put back if saving fails.
    final Map<String, Boolean> oldOptions = myOptions.getValues();
    try {
      myOptions.setValues(options);
      saveSettings();
    } catch (IOException e) {
      myOptions.setValues(oldOptions);
      throw e;
    }
  }

  /**
   * Id and secret are changed together and restored together if saving fails.
   */
  public synchronized void setServiceCredentials(@NotNull RingId id, @NotNull String secret) throws IOException {
    checkCanChangeServerSettings();

    final RingId oldServiceId = myServiceId;
    final String oldServiceSecret = myServiceSecret;
    try {
      myServiceId = id;
      myServiceSecret = secret;
      saveSettings();
    } catch (IOException e) {
      myServiceId = oldServiceId;
      myServiceSecret = oldServiceSecret;
      throw e;
    }
  }

  /**
   * Saving writes an empty id and secret; getServiceId then returns NO_SERVICE_ID and
   * getAccountsClient uses the client without credentials. There is no rollback here if the write
   * fails.
   */
  public synchronized void forgetServiceCredentials() throws IOException {
    checkCanChangeServerSettings();

    myServiceId = null;
    myServiceSecret = null;
    saveSettings();
  }

  /**
   * Both filters are stored raw; getUsersFilter adds the not-banned clause when they are read.
   */
  public synchronized void setUsersFilters(final @NotNull String userFilter,
                                           final @NotNull String userGroupFilter) throws IOException {
    checkCanChangeServerSettings();
    String oldUserFilter = myUsersFilter;
    String oldUserGroupFilter = myGroupsFilter;
    try {
      myUsersFilter = userFilter;
      myGroupsFilter = userGroupFilter;

      saveSettings();
    } catch (IOException ex) {
      myUsersFilter = oldUserFilter;
      myGroupsFilter = oldUserGroupFilter;
      throw ex;
    }
  }

  /**
   * These flags have no fields and live only in the properties. The old values are read as strings
   * before writing, and on a write failure restoreValue puts them back or removes keys that were
   * absent before.
   */
  public synchronized void setSyncOptions(boolean syncUsers, boolean createUsers, boolean deleteUsers, boolean syncGroups, boolean createGroups, boolean deleteGroups,
                                          boolean assignUsers, boolean deassignUsers, boolean addSubgroups, final boolean removeSubgroups) throws IOException {
    checkCanChangeServerSettings();
    final String oldSyncUsers = getProperty("teamcity.options.users.synchronize");
    final String oldCreateUsers = getProperty("teamcity.options.createUsers");
    final String oldDeleteUsers = getProperty("teamcity.options.deleteUsers");
    final String oldSyncGroups = getProperty("teamcity.options.groups.synchronize");
    final String oldCreateGroups  = getProperty("teamcity.options.createGroups");
    final String oldDeleteGroups  = getProperty("teamcity.options.deleteGroups");
    final String oldAssignUsers  = getProperty("teamcity.options.assignUsers");
    final String oldDeassignUsers  = getProperty("teamcity.options.deassignUsers");
    final String oldAddSubgroups   = getProperty("teamcity.options.addSubgroups");
    final String oldRemoveSubgroups  = getProperty("teamcity.options.removeSubgroups");

    try {
      myProperties.put("teamcity.options.users.synchronize", String.valueOf(syncUsers));
      myProperties.put("teamcity.options.createUsers", String.valueOf(createUsers));
      myProperties.put("teamcity.options.deleteUsers", String.valueOf(deleteUsers));
      myProperties.put("teamcity.options.groups.synchronize", String.valueOf(syncGroups));
      myProperties.put("teamcity.options.createGroups", String.valueOf(createGroups));
      myProperties.put("teamcity.options.deleteGroups", String.valueOf(deleteGroups));
      myProperties.put("teamcity.options.assignUsers", String.valueOf(assignUsers));
      myProperties.put("teamcity.options.deassignUsers", String.valueOf(deassignUsers));
      myProperties.put("teamcity.options.addSubgroups", String.valueOf(addSubgroups));
      myProperties.put("teamcity.options.removeSubgroups", String.valueOf(removeSubgroups));
      saveSettings();
    } catch (IOException e) {
      restoreValue("teamcity.options.users.synchronize", oldSyncUsers);
      restoreValue("teamcity.options.createUsers", oldCreateUsers);
      restoreValue("teamcity.options.deleteUsers", oldDeleteUsers);
      restoreValue("teamcity.options.groups.synchronize", oldSyncGroups);
      restoreValue("teamcity.options.createGroups", oldCreateGroups);
      restoreValue("teamcity.options.deleteGroups", oldDeleteGroups);
      restoreValue("teamcity.options.assignUsers", oldAssignUsers);
      restoreValue("teamcity.options.deassignUsers", oldDeassignUsers);
      restoreValue("teamcity.options.addSubgroups", oldAddSubgroups);
      restoreValue("teamcity.options.removeSubgroups", oldRemoveSubgroups);

      throw e;
    }
  }

  private void checkCanChangeServerSettings() {
    ServerAuthUtil.checkHasGlobalPermission(mySecurityContext.getAuthorityHolder(), Permission.CHANGE_SERVER_SETTINGS);
  }

  /**
   * A null old value means the key did not exist, so it is removed rather than stored as a value.
   */
  private void restoreValue(@NotNull String key, @Nullable String oldValue) {
    if (oldValue == null) {
      myProperties.remove(key);
    } else {
      myProperties.put(key, oldValue);
    }
  }

  @Override
  public boolean isRingIntegrationEnabled() {
    return myLoginConfiguration.isAuthModuleConfigured(RingAuthModuleType.class);
  }

  /**
   * The same listener receives file changes from the watcher and RING_SETTINGS_CHANGE after this
   * class saves. A later call replaces it in both places instead of adding a second listener.
   */
  public void registerPropertiesFileListener(@NotNull final ChangeListener changeListener) {
    //remove previous listeners
    if (myPropertiesFileWatcher == null) {
      // The watcher watches the same file that getPropertiesFile returns and saveSettings writes,
      // with 5000 as its interval argument.
      myPropertiesFileWatcher = myFileWatcherFactory.createSingleFilesWatcher(getPropertiesFile(), 5000);
      myPropertiesFileWatcher.start();
    } else {
      myPropertiesFileWatcher.clearListeners();
      mySettingsListeners.clear();
    }

    myPropertiesFileWatcher.registerListener(changeListener);
    mySettingsListeners.add(() -> changeListener.changeOccured(RING_SETTINGS_CHANGE));
  }

  @Override
  @NotNull
  public BaseAccountsClient getAccountsClient() {
    // Without a service id the accounts client is requested without credentials; otherwise the id
    // and secret (empty if unset) are passed.
    return myServiceId == null ? getHubClient().getAccountsClient() : getHubClient().getAccountsClient(getServiceId().getId(), getServiceSecret());
  }

  @Override
  @NotNull
  public HubClient getHubClient() {
    return myHubClient.getValue();
  }

  private void resetHubClientCache() {
    myHubClient.reset();
  }

  @Override
  @NotNull
  public String describeSettings() {
    return "{hubURL=" + getHubBaseUrl() + ", serviceId=" + getServiceId() + ", usersFilter=" + getRawUsersFilter() +
           ", groupsFilter=" + getGroupsFilter() + "}";
  }


  @Override
  @NotNull
  public UserMatchPolicy getUserMatchPolicy() {
    // The internal flag takes precedence over match.user.policy. An invalid policy value such as
    // "foo" is logged with the valid values, and like a missing value falls back to username.
    if (isInternalPropertyEnabled("match.username.with.ldap.auth.module")) {
      return UserMatchPolicy.ldapUsername;
    } else {
      final String matchUserPolicyProp = getProperty("match.user.policy");
      if (matchUserPolicyProp != null) {
        try {
          return UserMatchPolicy.valueOf(matchUserPolicyProp);
        } catch (IllegalArgumentException e) {
          LOG.warn("Invalid value specified for property: match.user.policy, specified value: " + matchUserPolicyProp +
                   ", valid values: " + Arrays.asList(UserMatchPolicy.values()));
        }
      }
      return UserMatchPolicy.username;
    }
  }

  @Override
  @NotNull
  public String getLoginPageLinkText() {
    final String linkText = getProperty("teamcity.login.page.linkText");
    // A missing or empty property gives the default text.
    return StringUtil.isEmpty(linkText) ? "Log in via Hub" : linkText;
  }

  @Override
  public int getUsersExportPackSize() {
    // A missing or unparsable value gives 0.
    return StringUtil.parseInt(getProperty("users.export.packSize", "0"), 0);
  }

  public boolean isInternalPropertyEnabled(@NotNull String propertyName) {
    // Only a value that Boolean.parseBoolean accepts as "true", in any letter case, enables the
    // property; a missing one gives false.
    return Boolean.parseBoolean(getProperty(propertyName));
  }

  /**
   * For service type "svc", when the id equals svc.default.service.id, the result is
   * svc.default.service.url, or the given URL if that property is absent. Other ids always get the
   * given URL back.
   */
  @NotNull
  public String toInternalUrl(@NotNull final String serviceType, @NotNull RingId serviceRingId, @NotNull String serviceUrl) {
    // for the configured default service of this type, a configured default url replaces the given one
    return serviceRingId.getId().equals(getProperty(serviceType + ".default.service.id")) ?
           getProperty(serviceType + ".default.service.url", serviceUrl) :
           serviceUrl;
  }

  @Override
  @NotNull
  public String getHubBaseUrl() {
    return StringUtil.removeTailingSlash(StringUtil.notNullize(myBaseUrl));
  }

  @Override
  public int getHubClientTimeoutMillis() {
    // A missing property makes parseInt receive null and throw NumberFormatException, so missing
    // and non-numeric values both give 60000.
    try {
      return Integer.parseInt(getProperty("hub.client.timeout.millis"));
    } catch (NumberFormatException e) {
      return 60000;
    }
  }

  @Override
  @NotNull
  public RingId getServiceId() {
    return myServiceId == null ? NO_SERVICE_ID : myServiceId;
  }

  @Override
  public boolean hasServiceId() {
    // False when no id is set, because getServiceId then returns NO_SERVICE_ID.
    return !NO_SERVICE_ID.equals(getServiceId());
  }

  @Override
  @NotNull
  public String getServiceSecret() {
    return StringUtil.notNullize(myServiceSecret);
  }

  @Override
  @NotNull
  public RequestValidator getRequestValidator() {
    return getAccountsClient().getOAuthRequestValidator();
  }

  @NotNull
  public String getRawUsersFilter() {
    // Returns the filter as stored, without the not-banned clause; saveSettings and
    // describeSettings use this form.
    return StringUtil.notNullize(myUsersFilter);
  }

  @Override
  @NotNull
  public String getUsersFilter() {
    String filter = myUsersFilter;
    // A blank filter gives just "not is: banned". "group: dev " gives "not is: banned and (group:
    // dev)"; the brackets keep any "or" inside the user's filter from escaping the clause.
    return StringUtil.isEmptyOrSpaces(filter)
           ? NOT_BANNED_USER_FILTER
           : NOT_BANNED_USER_FILTER + " and (" + filter.trim() + ")";
  }

  @Override
  @NotNull
  public String getGroupsFilter() {
    return StringUtil.notNullize(myGroupsFilter);
  }

  @NotNull
  public RingOptions getOptions() {
    return myOptions;
  }

  @NotNull
  private File getPropertiesFile() {
    // Same path that init copies the default config to and the file watcher monitors.
    return new File(myServerPaths.getConfigDir(), RING_CONFIG_FILE);
  }
}
