package jetbrains.jetpass.api.dashboard;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.User;

/**
 * A dashboard as one user sees it: marked favorite or not, at a position among the user's dashboards.
 */
public interface UserDashboard extends IdItem {
    Dashboard getDashboard();

    User getUser();

    Boolean isFavorite();

    /**
     * Position among the user's dashboards; boxed, so it may be null.
     */
    Integer getOrdinal();
}
