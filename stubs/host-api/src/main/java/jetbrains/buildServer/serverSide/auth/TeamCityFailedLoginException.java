// Stand-in for the host's API: a sign-in refused because the credentials are wrong.
package jetbrains.buildServer.serverSide.auth;

public class TeamCityFailedLoginException extends TeamCityLoginException {
  public TeamCityFailedLoginException() {
    super("Incorrect username or password");
  }
}
