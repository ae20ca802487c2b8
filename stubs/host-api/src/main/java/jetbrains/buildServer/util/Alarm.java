// Stand-in for the host's API: runs requests after a delay or periodically on one daemon thread of its own.
package jetbrains.buildServer.util;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class Alarm {
  @NotNull private static final Logger LOG = Logger.getInstance(Alarm.class.getName());

  @NotNull private final String myName;
  @NotNull private final ScheduledThreadPoolExecutor myExecutor;
  @NotNull private final Set<Future<?>> myRequests = ConcurrentHashMap.newKeySet();

  public Alarm(@NotNull String name) {
    myName = name;
    myExecutor = new ScheduledThreadPoolExecutor(1, r -> {
      final Thread thread = new Thread(r, name);
      thread.setDaemon(true);
      return thread;
    });
    myExecutor.setRemoveOnCancelPolicy(true);
  }

  /**
   * Runs the request once after the delay.
   *
   * @param cancelOtherRequests cancel the pending requests first
   */
  public void addRequest(@NotNull Runnable request, long delayMillis, boolean cancelOtherRequests) {
    if (cancelOtherRequests) {
      cancelAllRequests();
    }
    myRequests.add(myExecutor.schedule(guarded(request), delayMillis, TimeUnit.MILLISECONDS));
  }

  /**
   * Runs the request after the delay and then again periodMillis after each run ends, until cancelled.
   * A run that throws is logged and does not stop the later runs.
   */
  public void addRepeatableRequest(@NotNull Runnable request, long delayMillis, long periodMillis) {
    myRequests.add(myExecutor.scheduleWithFixedDelay(guarded(request), delayMillis, periodMillis, TimeUnit.MILLISECONDS));
  }

  /**
   * True while a request is pending or running; a repeatable request stays until cancelled.
   */
  public boolean hasRequests() {
    myRequests.removeIf(Future::isDone);
    return !myRequests.isEmpty();
  }

  /**
   * Cancels pending requests; a run already going is let finish.
   */
  public void cancelAllRequests() {
    for (Future<?> request : myRequests) {
      request.cancel(false);
    }
    myRequests.clear();
  }

  public void dispose() {
    cancelAllRequests();
    myExecutor.shutdown();
  }

  @NotNull
  private Runnable guarded(@NotNull Runnable request) {
    return () -> {
      try {
        request.run();
      } catch (Throwable t) {
        LOG.warn("Request of alarm \"" + myName + "\" failed: " + t, t);
      }
    };
  }
}
