/*
 * Gives the settings page a read-only view of user synchronization with Hub: its state, options,
 * statistics and recent errors, plus export data. State and statistics are fetched from
 * RingManager on every call instead of being stored, so two getters in one render may see
 * different values. Options are rebuilt from the current settings entries each time, and export
 * information and statistics are passed through unchanged.
 */
package com.jetbrains.teamcity.ring.web.settings;

import com.jetbrains.teamcity.ring.RingManager;
import com.jetbrains.teamcity.ring.RingSettingsImpl;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportStatistics;
import com.jetbrains.teamcity.ring.web.settings.export.ExportInfoProvider;

import java.util.Collection;
import java.util.List;

import jetbrains.buildServer.users.sync.SyncState;
import jetbrains.buildServer.users.sync.SynchronizerOptions;
import jetbrains.buildServer.users.sync.SynchronizerStatistics;

import org.jetbrains.annotations.NotNull;

public class RingSettingsSynchronizationBean
{
  @NotNull
  private final RingSettingsImpl myRingSettings;
  @NotNull
  private final RingManager myRingManager;
  @NotNull
  private final ExportInfoProvider myExportInfoProvider;
  @NotNull
  private final ExportStatistics myExportStatistics;

  public RingSettingsSynchronizationBean(@NotNull RingSettingsImpl ringSettings,
                                         @NotNull RingManager ringManager,
                                         @NotNull ExportInfoProvider exportInfoProvider,
                                         @NotNull ExportStatistics exportStatistics)
  {
    myRingSettings = ringSettings;
    myRingManager = ringManager;
    myExportInfoProvider = exportInfoProvider;
    myExportStatistics = exportStatistics;
  }

  /**
   * Maps each known SyncState to page text; any state not listed here falls through to 'unknown'.
   */
  public String getStateString()
  {
    switch (getState())
    {
      case DISABLED:
        return "disabled";
      case IDLE:
        return "idle";
      case FETCHING_DATA:
        return "fetching data from Hub";
      case SYNCING_USERS:
        return "synchronizing users";
      case SYNCING_GROUPS:
        return "synchronizing groups";
      default:
        return "unknown";
    }
  }

  @NotNull
  public SynchronizerOptions getSyncOptions()
  {
    // A new options object is filled from all settings entries, together with a newly created
    // statistics object, so it reflects the stored settings at call time.
    SynchronizerOptions options = RingManager.createSyncOptions();
    options.initFromProperties(myRingSettings.entrySet(), RingManager.createSyncStatistics());
    return options;
  }

  public boolean isIdle()
  {
    return getState() == SyncState.IDLE;
  }

  public boolean isDisabled()
  {
    return getState() == SyncState.DISABLED;
  }

  /**
   * Every state other than DISABLED and IDLE counts as in progress, including FETCHING_DATA,
   * SYNCING_USERS, SYNCING_GROUPS and any state that getStateString reports as unknown.
   */
  public boolean isSyncInProgress()
  {
    SyncState state = getState();
    return (state != SyncState.DISABLED) && (state != SyncState.IDLE);
  }

  @NotNull
  public SynchronizerStatistics getStatistics()
  {
    return myRingManager.getStatistics();
  }

  private SyncState getState()
  {
    return myRingManager.getState();
  }

  public int getLastErrorsNumber() {
    return getStatistics().getErrors().size();
  }

  public boolean isHasErrors()
  {
    return getLastErrorsNumber() > 0;
  }

  /**
   * The limit of 20 is shared by getLastErrors and isErrorsClipped.
   */
  public int getDefaultErrorsNumber() {
    return 20;
  }

  /**
   * With 25 errors this returns the first 20 as a subList view of the statistics list, and
   * isErrorsClipped is true; with 20 or fewer errors the whole list is returned.
   */
  public Collection<String> getLastErrors()
  {
    List<String> result = myRingManager.getStatistics().getErrors();
    if (result.size() > getDefaultErrorsNumber()) {
      result = result.subList(0, getDefaultErrorsNumber());
    }

    return result;
  }

  public boolean isErrorsClipped()
  {
    // Reads the statistics again instead of reusing the getLastErrors result, so it compares
    // against the error count at the time of this call.
    return (getLastErrorsNumber() > getDefaultErrorsNumber());
  }

  @NotNull
  public ExportInfoProvider getExportInfoProvider()
  {
    return myExportInfoProvider;
  }

  @NotNull
  public ExportStatistics getExportStatistics()
  {
    return myExportStatistics;
  }
}
