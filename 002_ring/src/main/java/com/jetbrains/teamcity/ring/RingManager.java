/*
 * Keeps one user synchronizer, registered under the "hub" identity, running or stopped according
 * to the Hub settings and the login configuration. The constructor registers it with the
 * SynchronizerManager and matches local users and groups to remote ones through their RING_ID
 * property. init() subscribes to settings-file changes, login-configuration changes and server
 * shutdown, and these events lead into doInit(), update() or disableAll(). doInit() rereads the
 * settings, reloads the sync options and then either schedules periodic syncNow calls on the
 * shared Alarm or calls disableAll(). disableAll() unregisters the synchronizer, cancels every
 * Alarm request and marks the state DISABLED.
 */
package com.jetbrains.teamcity.ring;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Function;
import com.jetbrains.teamcity.ring.sync.accounts.RingFetcher;

import jetbrains.buildServer.Used;
import jetbrains.buildServer.configuration.ChangeListener;
import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.serverSide.BuildServerAdapter;
import jetbrains.buildServer.serverSide.SBuildServer;
import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.LoginConfiguration;
import jetbrains.buildServer.serverSide.auth.LoginModuleDescriptor;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationEx;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationListener;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.users.sync.SyncState;
import jetbrains.buildServer.users.sync.Synchronizer;
import jetbrains.buildServer.users.sync.SynchronizerInfo;
import jetbrains.buildServer.users.sync.SynchronizerManager;
import jetbrains.buildServer.users.sync.SynchronizerOptions;
import jetbrains.buildServer.users.sync.SynchronizerStatistics;
import jetbrains.buildServer.users.sync.UserGroupRemoteIdProvider;
import jetbrains.buildServer.users.sync.UserRemoteIdProvider;
import jetbrains.buildServer.util.Alarm;
import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingManager {
  @NotNull
  private static final Logger LOG = RingConstants.LOG;
  @NotNull
  private final SBuildServer myBuildServer;
  @NotNull
  private final LoginConfiguration myLoginConfiguration;
  @NotNull
  private final SynchronizerManager mySynchronizerManager;
  @NotNull
  private final RingSettingsImpl mySettings;
  @NotNull
  private final SynchronizerOptions myOptions;
  @NotNull
  private final SynchronizerStatistics myStatistics;
  @NotNull
  private final Synchronizer mySynchronizer;
  @NotNull
  private final Alarm myAlarm;

  public RingManager(@NotNull SBuildServer buildServer,
                     @NotNull LoginConfiguration loginConfiguration,
                     @NotNull SynchronizerManager manager,
                     @NotNull RingSettingsImpl settings,
                     @NotNull RingFetcher ringFetcher) {
    myOptions = createSyncOptions();
    myStatistics = createSyncStatistics();
    myAlarm = new Alarm("HubManager-Alarm");
    myBuildServer = buildServer;
    myLoginConfiguration = loginConfiguration;
    mySynchronizerManager = manager;
    mySettings = settings;

    // createOrUpdateSynchronizer returns the synchronizer this manager keeps for its whole
    // lifetime. It shares the options and statistics objects that doInit later reloads and that
    // getStatistics exposes. Both id providers read RING_ID_PROPERTY, so the id is null for a user
    // or group whose property is unset.
    final SynchronizerInfo info = new SynchronizerInfo("hub", "hub", "hub");
    mySynchronizer = manager.createOrUpdateSynchronizer(info,
                                                        ringFetcher,
                                                        myOptions,
                                                        myStatistics,
                                                        new UserRemoteIdProvider() {
                                                          @Nullable
                                                          @Override
                                                          public String getRemoteId(@NotNull User user) {
                                                            return user.getPropertyValue(RingConstants.RING_ID_PROPERTY);
                                                          }
                                                        },
                                                        new UserGroupRemoteIdProvider() {
                                                          @Nullable
                                                          @Override
                                                          public String getRemoteId(@NotNull UserGroup userGroup) {
                                                            return userGroup.getPropertyValue(RingConstants.RING_ID_PROPERTY);
                                                          }
                                                        },
                                                        LOG);
  }

  /**
   * The instance initializer allows modifying TeamCity groups on every options object.
   * setDefaultOptions narrows the defaults to user sync only, with no creating, deleting or
   * assigning of users or groups. These are only defaults: doInit overlays the properties from the
   * settings file through initFromProperties.
   */
  @NotNull
  public static SynchronizerOptions createSyncOptions() {
    return new SynchronizerOptions() {
      {
        setAllowToModifyTeamCityGroups(true);
      }

      @Override
      protected void setDefaultOptions() {
        super.setDefaultOptions();
        setUserSyncEnabled(true);
        setGroupSyncEnabled(false);
        setCreateUsers(false);
        setDeleteUsers(false);
        setCreateGroups(false);
        setDeleteGroups(false);
        setAssignUsers(false);
        setDeassignUsers(false);
        setAddSubgroups(false);
        setRemoveSubgroups(false);
        setForceUpdateUserProperties(false);
        setCreateUsersOnlyWhenGroupSync(false);
        setDeleteUsersOnlyWhenGroupSync(false);
        setAllUsersGroupUserSyncEnabled(false);
      }
    };
  }

  /**
   * Each distinct error text is recorded once, so a failure that repeats on every periodic sync
   * adds a single entry. The method is synchronized so that the contains check and the add happen
   * together with respect to other addError calls.
   */
  @NotNull
  public static SynchronizerStatistics createSyncStatistics() {
    return new SynchronizerStatistics() {
      @Override
      public synchronized void addError(@NotNull final String error) {
        if (!getErrors().contains(error)) {
          super.addError(error);
        }
      }
    };
  }

  /**
   * A settings change whose requestor is "RING_SETTINGS_CHANGE" runs doInit(false), which reuses
   * the settings already in memory; any other requestor makes doInit reread the settings file. A
   * login-configuration change goes through update(), which first checks whether the integration
   * is enabled. The cast requires the injected LoginConfiguration to be a LoginConfigurationEx, or
   * init throws ClassCastException.
   */
  public void init() throws Throwable {
    mySettings.registerPropertiesFileListener(new ChangeListener() {
      @Override
      public void changeOccured(final String requestor) {
        doInit(!"RING_SETTINGS_CHANGE".equals(requestor));
      }
    });

    ((LoginConfigurationEx) myLoginConfiguration).addListener(new LoginConfigurationListener() {
      public void loginConfigurationChanged() {
        update();
      }
    });

    myBuildServer.addListener(new BuildServerAdapter() {
      @Override
      public void serverShutdown() {
        disableAll();
      }
    });
  }

  @NotNull
  public SyncState getState() {
    return mySynchronizer.getState();
  }

  @NotNull
  public SynchronizerStatistics getStatistics() {
    return myStatistics;
  }

  /**
   * Marks the state SCHEDULED and queues a single syncNow on the same Alarm as the periodic job,
   * with zero delay. While this request is pending, doInit sees hasRequests() as true and does not
   * add the repeatable request.
   */
  public void triggerSynchronization() {
    setState(SyncState.SCHEDULED);
    myAlarm.addRequest(mySynchronizer::syncNow, 0, false);
  }

  @Used("ring-bundle-plugin")
  public void update() {
    // When the integration is off, the configured login module type names are joined with ", "
    // into the debug message, and then everything is disabled. Otherwise a full init runs,
    // rereading the settings file.
    if (!mySettings.isRingIntegrationEnabled()) {
      final String loginModulesList = StringUtil.join(myLoginConfiguration.getConfiguredLoginModules(), new Function<AuthModule<LoginModuleDescriptor>, String>() {
        @Override
        public String fun(AuthModule<LoginModuleDescriptor> loginModule) {
          return loginModule.getType().getName();
        }
      }, ", ");
      LOG.debug("Hub synchronization is not active: 'HubSsoAuthScheme' or 'HubLoginModule' authentication is required, current setting: [" + loginModulesList + "].");
      disableAll();
      return;
    }

    doInit(true);
  }

  /**
   * The state is reset to IDLE before any checks, so a later disableAll can still move it to
   * DISABLED. If reading or applying the settings fails, the message is logged at warn and the
   * stack trace at debug, and the method goes on with whatever values the options already hold.
   */
  private void doInit(final boolean full) {
    setState(SyncState.IDLE);

    try {
      if (full) mySettings.readRingSettings();
      myOptions.initFromProperties(mySettings.entrySet(), myStatistics);
    } catch (Exception e) {
      final String message = "Failed to initialize Hub settings";
      LOG.warn(message + ": " + e.getMessage());
      LOG.debug(message + ": " + e.getMessage(), e);
    }

    if (!mySettings.isRingIntegrationEnabled()) {
      disableAll();
      return;
    }

    if (myOptions.isUserSyncEnabled() || myOptions.isGroupSyncEnabled()) {
      try {
        // The repeatable request is added only when the Alarm is empty, so repeated settings
        // changes do not stack duplicate periodic jobs. A changed sync timeout therefore takes
        // effect only after disableAll has cancelled the existing requests.
        if (!myAlarm.hasRequests()) {
          startSyncThread();
        }
      } catch (Exception e) {
        LOG.error("Failed to start Hub synchronization thread", e);
      }
    } else {
      disableAll();
    }
  }

  private void startSyncThread() {
    // The first syncNow runs with zero delay, and later runs repeat at the interval returned by
    // getSyncTimeout() when this method was called.
    myAlarm.addRepeatableRequest(new Runnable() {
      @Override
      public void run() {
        mySynchronizer.syncNow();
      }
    }, 0, myOptions.getSyncTimeout());
  }

  private void setState(@NotNull SyncState state) {
    mySynchronizer.setState(state);
  }

  private void disableAll() {
    // Unregistering the synchronizer from the manager comes first. Cancelling the Alarm then stops
    // both queued one-off and periodic syncs, and the DISABLED state is set last.
    mySynchronizerManager.removeSynchronizer(mySynchronizer);
    myAlarm.cancelAllRequests();
    setState(SyncState.DISABLED);
  }
}
