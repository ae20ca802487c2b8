// Stand-in for the host's API: listener told that a watched configuration changed.
package jetbrains.buildServer.configuration;

public interface ChangeListener {
  /**
   * @param requestor who reports the change; a file watcher passes the watched file's path
   */
  void changeOccured(String requestor);
}
