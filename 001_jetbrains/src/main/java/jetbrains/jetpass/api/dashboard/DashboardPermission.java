package jetbrains.jetpass.api.dashboard;

import jetbrains.jetpass.api.IdItem;

/**
 * Access to a dashboard; the subtypes say who is granted it.
 */
public interface DashboardPermission extends IdItem {
    /**
     * The permission as a string; the subtype gives who holds it.
     */
    String getPermission();
}
