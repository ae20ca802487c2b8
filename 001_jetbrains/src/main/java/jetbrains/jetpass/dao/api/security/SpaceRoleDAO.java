package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.SpaceRole;
import jetbrains.jetpass.dao.api.DAO;

/**
 * @category DAO Interface
 */
@Deprecated
public interface SpaceRoleDAO extends DAO<SpaceRole> {
}
