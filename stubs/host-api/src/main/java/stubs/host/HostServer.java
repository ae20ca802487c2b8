// Stands in for the host: the server itself, which tells its listeners that it started and stops.
package stubs.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jetbrains.buildServer.serverSide.BuildServerAdapter;
import jetbrains.buildServer.serverSide.BuildServerListenerEventDispatcher;
import jetbrains.buildServer.serverSide.SBuildServer;

import org.jetbrains.annotations.NotNull;

public class HostServer implements SBuildServer, BuildServerListenerEventDispatcher {
  @NotNull private final List<BuildServerAdapter> myListeners = new CopyOnWriteArrayList<BuildServerAdapter>();

  @Override
  public void addListener(@NotNull BuildServerAdapter listener) {
    myListeners.add(listener);
  }

  public void fireServerStartup() {
    for (BuildServerAdapter listener : myListeners) {
      listener.serverStartup();
    }
  }

  public void fireServerShutdown() {
    for (BuildServerAdapter listener : myListeners) {
      listener.serverShutdown();
    }
  }
}
