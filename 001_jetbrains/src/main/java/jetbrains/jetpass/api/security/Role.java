/*
 * A named role with a key, a description, permissions and a team flag. The constants give the keys
 * for system admin, project admin, developer and observer.
 */
package jetbrains.jetpass.api.security;

import jetbrains.jetpass.api.NamedItem;

public interface Role extends NamedItem {
    String SYSTEM_ADMIN_KEY = "system-admin";
    String PROJECT_ADMIN_ROLE_KEY = "project-admin";
    String DEVELOPER_ROLE_KEY = "developer";
    String OBSERVER_ROLE_KEY = "observer";

    String getKey();

    String getDescription();

    Iterable<? extends Permission> getPermissions();

    Boolean isTeamRole();
}
