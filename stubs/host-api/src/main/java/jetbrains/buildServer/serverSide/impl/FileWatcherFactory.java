// Stand-in for the host's API: makes file watchers.
package jetbrains.buildServer.serverSide.impl;

import java.io.File;

import jetbrains.buildServer.configuration.FileWatcher;

import org.jetbrains.annotations.NotNull;

public class FileWatcherFactory {
  /**
   * A watcher of one file that checks it every intervalMillis once started.
   */
  @NotNull
  public FileWatcher createSingleFilesWatcher(@NotNull File file, int intervalMillis) {
    return new FileWatcher(file, intervalMillis);
  }
}
