// Stand-in for the host's API: polls one file and tells the listeners when it changes on disk.
package jetbrains.buildServer.configuration;

import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jetbrains.buildServer.util.Alarm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileWatcher {
  @NotNull private static final Logger LOG = Logger.getInstance(FileWatcher.class.getName());

  @NotNull private final File myFile;
  private final long myIntervalMillis;
  @NotNull private final List<ChangeListener> myListeners = new CopyOnWriteArrayList<ChangeListener>();
  @Nullable private Alarm myAlarm;
  private long myLastModified;
  private long myLength;

  public FileWatcher(@NotNull File file, long intervalMillis) {
    myFile = file;
    myIntervalMillis = intervalMillis;
  }

  /**
   * Takes the file's current state as the starting point and checks it every interval on a daemon
   * thread; a second call does nothing.
   */
  public synchronized void start() {
    if (myAlarm != null) return;
    myLastModified = myFile.lastModified();
    myLength = myFile.length();
    myAlarm = new Alarm("FileWatcher " + myFile.getName());
    myAlarm.addRepeatableRequest(this::checkForChange, myIntervalMillis, myIntervalMillis);
  }

  public void registerListener(@NotNull ChangeListener listener) {
    myListeners.add(listener);
  }

  public void clearListeners() {
    myListeners.clear();
  }

  /**
   * A change is a new modification time or size, including the file appearing or disappearing.
   */
  private void checkForChange() {
    final long lastModified = myFile.lastModified();
    final long length = myFile.length();
    synchronized (this) {
      if (lastModified == myLastModified && length == myLength) return;
      myLastModified = lastModified;
      myLength = length;
    }
    for (ChangeListener listener : myListeners) {
      try {
        listener.changeOccured(myFile.getAbsolutePath());
      } catch (Throwable t) {
        LOG.warn("File change listener failed for " + myFile.getAbsolutePath() + ": " + t, t);
      }
    }
  }
}
