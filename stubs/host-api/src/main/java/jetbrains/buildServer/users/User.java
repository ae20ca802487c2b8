// Stand-in for the host's API: a user account as seen by code that only reads it.
package jetbrains.buildServer.users;

public interface User extends PropertyHolder {
  long getId();
}
