// Stand-in for the host's API: server events a plug-in can listen to; every method does nothing until overridden.
package jetbrains.buildServer.serverSide;

public class BuildServerAdapter {
  public void serverStartup() {
  }

  public void serverShutdown() {
  }
}
