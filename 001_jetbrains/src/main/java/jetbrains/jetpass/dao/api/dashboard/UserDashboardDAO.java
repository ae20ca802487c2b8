package jetbrains.jetpass.dao.api.dashboard;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.dashboard.Dashboard;
import jetbrains.jetpass.api.dashboard.UserDashboard;
import jetbrains.jetpass.dao.api.MutableDAO;

/**
 * Per-user link to a dashboard, carrying that user's favorite flag and position in the user's
 * ordering.
 */
public interface UserDashboardDAO extends MutableDAO<UserDashboard> {

    /**
     * Returns the links for the given user; the reorder and normalize methods rewrite their
     * positions.
     */
    Iterable<UserDashboard> getUserDashboards(User user);


    /**
     * Marks or unmarks Dashboard as favorite
     *
     * @param user      user
     * @param dashboard dashboard to be marked as favorite
     * @param isFavorite if true Dashboard will be marked as favorite, if false Dashboard will be unmarked
     */
    void favorite(User user, Dashboard dashboard, boolean isFavorite);


    /**
     * Changes dashboard position
     *
     * @param user             user
     * @param dashboard        dashboard which position is about to be changed
     * @param newPosition      new position
     * @return new UserDashboard
     */
    UserDashboard reorder(final User user, final Dashboard dashboard, final int newPosition);


    /**
     * Changes dashboard position and normalizes the order of the user's dashboards
     *
     * @param user             user
     * @param dashboard        dashboard which position is about to be changed
     * @param newPosition      new position
     */
    void reorderAndNormalize(final User user, final Dashboard dashboard, final int newPosition);


    /**
     * Updates order of UserDashboards owned by user so that it matches the order of userDashboards
     * @param user user to be normalized
     * @param userDashboards ordered sequence which should become new order of all UserDashboards assigned to user
     */
    void normalizeDashboardOrder(User user, UserDashboard... userDashboards);
}
