// Stand-in for the host's API: told when the authentication modules change.
package jetbrains.buildServer.serverSide.impl.auth;

public interface LoginConfigurationListener {
  void loginConfigurationChanged();
}
