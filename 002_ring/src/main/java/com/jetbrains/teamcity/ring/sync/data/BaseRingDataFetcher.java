/*
 * Periodically fetches one kind of data from Hub and hands it to registered listeners, each
 * getting only the items that match its own restrictions. The constructor schedules run on a
 * repeating alarm at server startup and cancels it at shutdown. run checks that integration is
 * enabled, that some listener is enabled and that Hub reports no error, then merges every enabled
 * listener's restrictions into one request to doFetchData. Each listener is wrapped so that, after
 * it becomes disabled, it gets one empty notification on the next fetch.
 */
package com.jetbrains.teamcity.ring.sync.data;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.InternalOptions;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.RingUtil;
import com.jetbrains.teamcity.ring.sync.data.util.OrFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.WebApplicationException;

import jetbrains.buildServer.serverSide.BuildServerAdapter;
import jetbrains.buildServer.serverSide.BuildServerListenerEventDispatcher;
import jetbrains.buildServer.util.Alarm;
import jetbrains.buildServer.util.filters.Filter;
import jetbrains.buildServer.util.filters.FilterUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A null restriction set from a subclass means the listener wants all data, unrestricted.
 */
public abstract class BaseRingDataFetcher<DataJSON, Listener, Restriction extends Filter<DataJSON>> implements Runnable {
  @NotNull private static final Logger LOG = RingConstants.LOG;
  @NotNull protected final RingSettings myRingSettings;
  @NotNull private final HubStatusProvider myHubStatusProvider;
  @NotNull private final String myDataDescription;
  /**
   * Wrappers are kept in registration order; run works on a filtered copy of this list.
   */
  @NotNull private final List<RingDataFetcherListenerWrapper> myListeners;

  protected BaseRingDataFetcher(@NotNull RingSettings ringSettings,
                                @NotNull HubStatusProvider hubStatusProvider,
                                @NotNull BuildServerListenerEventDispatcher dispatcher,
                                @NotNull String dataDescription) {
    myRingSettings = ringSettings;
    myHubStatusProvider = hubStatusProvider;
    myDataDescription = dataDescription;
    myListeners = new ArrayList<RingDataFetcherListenerWrapper>();

    final Alarm alarm = new Alarm("Hub " + myDataDescription + " fetcher");
    dispatcher.addListener(new BuildServerAdapter() {
      @Override
      public void serverStartup() {
        // The first run happens right away (delay 0), then every sync period, converted to
        // milliseconds: 60 seconds gives 60000 ms.
        alarm.addRepeatableRequest(BaseRingDataFetcher.this, 0L, InternalOptions.getSyncPeriodInSeconds() * 1000L);
      }

      @Override
      public void serverShutdown() {
        // Cancelling before disposing stops any further run from being scheduled on this alarm.
        alarm.cancelAllRequests();
        alarm.dispose();
      }
    });
  }


  public void addListener(@NotNull Listener listener) {
    myListeners.add(new RingDataFetcherListenerWrapper(listener));
  }

  public void run() {
    // do not access hub if server isn't configured or integration is disabled
    if (!myRingSettings.isRingIntegrationEnabled()) return;

    // This uses the wrapper's isEnabled, so a listener disabled since its last delivery is still
    // counted once and is sent an empty list.
    List<RingDataFetcherListenerWrapper> enabledListeners = getEnabledListeners();

    // do not access hub if nobody is listening for statuses
    if (enabledListeners.isEmpty()) return;

    // do a fast check that hub can be accessed, then try to fetch data
    String error = myHubStatusProvider.getHubStatus().getErrorMessage();
    // The Hub status check below avoids a full request when a failure is already known, and it is
    // only logged at debug.
    List<DataJSON> dataJSONList;
    if (error != null) {
      LOG.debug("Failed to fetch " + myDataDescription + " from Hub: " + error);
      return;
    }

    try {
      dataJSONList = fetchData(enabledListeners);
    } catch (WebApplicationException e) {
      logError(RingUtil.buildWebApplicationErrorLogMessage("Failed to fetch " + myDataDescription + " from Hub: ", e), e);
      return;
    } catch (Exception e) {
      logError("Failed to fetch " + myDataDescription + " from Hub", e);
      return;
    }

    // A listener that throws is logged in onDataFetchedInternal and does not stop delivery to the
    // rest.
    for (RingDataFetcherListenerWrapper listener : enabledListeners) {
      listener.onDataFetched(dataJSONList);
    }
  }

  @NotNull
  private List<RingDataFetcherListenerWrapper> getEnabledListeners() {
    return FilterUtil.filterAndCopy(myListeners, new ArrayList<RingDataFetcherListenerWrapper>(), new Filter<RingDataFetcherListenerWrapper>() {
      public boolean accept(@NotNull RingDataFetcherListenerWrapper listener) {
        return listener.isEnabled();
      }
    });
  }

  @NotNull
  private List<DataJSON> fetchData(@NotNull List<RingDataFetcherListenerWrapper> enabledListeners) {
    // Restrictions are unioned across listeners. For example, {A} and {B} give {A, B}, while {A}
    // and null give null, meaning fetch everything.
    Set<Restriction> restrictions = new HashSet<Restriction>();

    for (RingDataFetcherListenerWrapper listener : enabledListeners) {
      Set<Restriction> listenerRestrictions = getRestrictions(listener.getListener());
      if (listenerRestrictions == null) {
        // One unrestricted listener makes the whole fetch unrestricted, so the remaining listeners
        // are not asked.
        restrictions = null;
        break;
      } else {
        restrictions.addAll(listenerRestrictions);
      }
    }

    // If every listener asks for an empty set, Hub is not contacted and the result is empty.
    return restrictions != null && restrictions.isEmpty()
           ? Collections.<DataJSON>emptyList()
           : doFetchData(restrictions);
  }

  @NotNull
  protected abstract List<DataJSON> doFetchData(@Nullable Set<Restriction> restrictions);

  /**
   * The warning carries only the message, and the stack trace appears only at debug level.
   */
  private static void logError(@NotNull String prefixMessage, @NotNull Exception e) {
    String fullMessage = prefixMessage + ": " + String.valueOf(e);
    LOG.warn(fullMessage);
    LOG.debug(fullMessage, e);
  }

  protected abstract boolean isListenerEnabled(@NotNull Listener listener);
  @Nullable protected abstract Set<Restriction> getRestrictions(@NotNull Listener listener);
  protected abstract void notifyDataFetched(@NotNull Listener listener, @NotNull List<DataJSON> dataJSONList);


  private class RingDataFetcherListenerWrapper {
    @NotNull private final Listener myListener;
    /**
     * This is set after a delivery to an enabled listener and cleared after a delivery to a
     * disabled one.
     */
    private boolean myIsEnabled;


    private RingDataFetcherListenerWrapper(@NotNull Listener listener) {
      myIsEnabled = false;
      myListener = listener;
    }

    @NotNull
    private Listener getListener() {
      return myListener;
    }

    private boolean isEnabled() {
      // This returns true for one extra round after the listener turns off, so that it receives an
      // empty list.
      return myIsEnabled || isListenerEnabled(myListener);
    }

    private void onDataFetched(@NotNull List<DataJSON> dataJSONList) {
      // Enablement is checked again here because it may have changed since getEnabledListeners
      // ran.
      if (isListenerEnabled(myListener)) {
        @Nullable Filter<DataJSON> filter = getDataFilter(myListener);

        // The shared result may hold items for other listeners, so it is filtered with this
        // listener's own restrictions. A null restriction set passes the whole list through.
        List<DataJSON> dataJSONs = filter == null ? dataJSONList : filterData(dataJSONList, filter);
        onDataFetchedInternal(dataJSONs);

        // This is recorded only after the notification, so a throwing listener still counts as
        // delivered.
        myIsEnabled = true;
      } else {
        onDataFetchedInternal(Collections.<DataJSON>emptyList());
        myIsEnabled = false;
      }
    }

    @Nullable
    private Filter<DataJSON> getDataFilter(@NotNull Listener listener) {
      Set<Restriction> restrictions = getRestrictions(listener);
      // Restrictions are asked for a second time here, after the fetch, and are not taken from the
      // merged set.
      return restrictions == null ? null : new OrFilter<DataJSON>(restrictions);
    }

    private void onDataFetchedInternal(@NotNull List<DataJSON> dataJSONList) {
      try {
        notifyDataFetched(myListener, dataJSONList);
      } catch (Exception e) {
        // The listener's class name identifies which listener failed.
        BaseRingDataFetcher.logError("Hub " + myDataDescription + " fetcher listener (" + myListener.getClass().getName() + ") threw an exception", e);
      }
    }

    @NotNull
    private List<DataJSON> filterData(@NotNull List<DataJSON> dataJSONList, @NotNull Filter<DataJSON> filter) {
      return FilterUtil.filterAndCopy(dataJSONList, new ArrayList<DataJSON>(), filter);
    }
  }
}
