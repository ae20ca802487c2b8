package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.dao.api.DAO;

/**
 * @category DAO Interface
 */
public interface ProjectRoleDAO extends DAO<ProjectRole> {
}
