// Stand-in for the host's API: delivers server events to the listeners added to it.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;

public interface BuildServerListenerEventDispatcher {
  void addListener(@NotNull BuildServerAdapter listener);
}
