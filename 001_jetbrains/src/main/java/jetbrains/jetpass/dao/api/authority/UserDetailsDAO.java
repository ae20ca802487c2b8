package jetbrains.jetpass.dao.api.authority;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.dao.api.DataAccessException;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * @category DAO Interface
 */
public interface UserDetailsDAO extends MutableDAO<UserDetails> {

  /**
   * @deprecated use User.getDetails()
   */
  @Deprecated
  Sequence<UserDetails> getDetails(User user);

  /**
   * Asks the server to revoke the details.
   */
  void revoke(UserDetails details) throws DataAccessException;
}
