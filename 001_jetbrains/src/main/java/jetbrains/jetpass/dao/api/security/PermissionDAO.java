/*
 * Declares data access for Permission objects, joining the mutable and named DAO contracts with
 * two lookups keyed by namespace.
 */
package jetbrains.jetpass.dao.api.security;

import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.dao.api.MutableDAO;
import jetbrains.jetpass.dao.api.NamedDAO;
import jetbrains.jetpass.sequence.Sequence;

/**
 * @category DAO Interface
 */
public interface PermissionDAO extends MutableDAO<Permission>, NamedDAO<Permission> {

    Permission getByKey(String namespace, String key);
    
    Sequence<Permission> getByKey(String namespace);
  
}
