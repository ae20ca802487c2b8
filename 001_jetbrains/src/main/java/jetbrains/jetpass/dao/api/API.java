/*
 * Single entry point from which callers obtain the data access objects for each kind of entity:
 * events, services, resources, roles and permissions, users and groups, projects, auth modules,
 * settings, key stores, certificates and metrics. Callers hold one API and ask it for the DAO they
 * need rather than building DAOs themselves. The space-based DAOs remain available but are marked
 * deprecated next to their project-based counterparts.
 */
package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.dao.api.authority.AuthModuleDAO;
import jetbrains.jetpass.dao.api.authority.UserDAO;
import jetbrains.jetpass.dao.api.authority.UserDetailsDAO;
import jetbrains.jetpass.dao.api.authority.UserGroupDAO;
import jetbrains.jetpass.dao.api.event.EventDAO;
import jetbrains.jetpass.dao.api.metrics.MetricsDAO;
import jetbrains.jetpass.dao.api.security.PermissionDAO;
import jetbrains.jetpass.dao.api.security.ProjectDAO;
import jetbrains.jetpass.dao.api.security.ProjectRoleDAO;
import jetbrains.jetpass.dao.api.security.ResourceDAO;
import jetbrains.jetpass.dao.api.security.RoleDAO;
import jetbrains.jetpass.dao.api.security.SpaceDAO;
import jetbrains.jetpass.dao.api.security.SpaceRoleDAO;
import jetbrains.jetpass.dao.api.settings.SettingsDAO;
import jetbrains.jetpass.dao.api.ssl.CertificateDAO;
import jetbrains.jetpass.dao.api.ssl.KeyStoreDAO;

import org.jetbrains.annotations.NotNull;

/**
 * Main interface for work with data entities
 */
public interface API {

  /**
   * Each getter is annotated NotNull, so a caller can use the returned DAO without a null check.
   */
  @NotNull
  EventDAO getEventDAO();

  @NotNull
  ServiceDAO getServiceDAO();

  @NotNull
  ResourceDAO getResourceDAO();

  /**
   * @deprecated should be removed
   */
  @Deprecated
  @NotNull
  SpaceRoleDAO getSpaceRoleDAO();

  @NotNull
  ProjectRoleDAO getProjectRoleDAO();

  @NotNull
  PermissionDAO getPermissionDAO();

  @NotNull
  RoleDAO getRoleDAO();

  @NotNull
  UserDAO getUserDAO();

  /**
   * @deprecated should be removed
   */
  @Deprecated
  @NotNull
  SpaceDAO getSpaceDAO();

  @NotNull
  ProjectDAO getProjectDAO();

  @NotNull
  UserGroupDAO getUserGroupDAO();

  @NotNull
  UserDetailsDAO getUserDetailsDAO();

  @NotNull
  AuthModuleDAO getAuthModuleDAO();

  @NotNull
  SettingsDAO getSettingsDAO();

  @NotNull
  KeyStoreDAO getKeyStoreDAO();

  @NotNull
  CertificateDAO getCertificateDAO();

  @NotNull
  MetricsDAO getMetricsDAO();
}
