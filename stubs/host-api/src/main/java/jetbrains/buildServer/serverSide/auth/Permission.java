// Stand-in for the host's API: the server permissions the plug-in checks.
package jetbrains.buildServer.serverSide.auth;

/**
 * Only three of the host's permissions are here; the host's enum has many more.
 */
public enum Permission {
  CHANGE_SERVER_SETTINGS,
  EDIT_PROJECT,
  VIEW_USER_PROFILE
}
