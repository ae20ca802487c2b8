/*
 * Mutable holder for a project: key, description, icon URL, archived flag, alias ids, resources
 * and two role lists, with the name held by NamedItemImpl. Every list is stored by reference as
 * passed to its setter and returned as is, so later changes a caller makes to that list show
 * through the getter. The direct and transitive role lists are separate fields, and nothing here
 * derives one from the other.
 */
package jetbrains.jetpass.pojo.api.security;

import java.util.List;

import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.ProjectRole;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

public class ProjectImpl extends NamedItemImpl implements Project {
  private String myKey;
  private String myDescription;
  private String myIconUrl;
  private Boolean myArchived;
  private List<String> myAliasIds;
  private List<Resource> myResources;
  private List<ProjectRole> myProjectRoles;
  private List<ProjectRole> myTransitiveProjectRoles;

  public ProjectImpl() {
  }

  /**
   * The name goes to the superclass constructor; only the key is set here, and every other field
   * stays null.
   */
  public ProjectImpl(final String key, final String name) {
    super(name);
    setKey(key);
  }

  /**
   * Delegates to getArchived and returns null when the flag was never set.
   */
  @Override
  public Boolean isArchived() {
    return getArchived();
  }

  @Override
  public String getKey() {
    return myKey;
  }

  public void setKey(final String value) {
    myKey = value;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  public void setDescription(final String value) {
    myDescription = value;
  }

  @Override
  public String getIconUrl() {
    return myIconUrl;
  }

  public void setIconUrl(final String value) {
    myIconUrl = value;
  }

  public Boolean getArchived() {
    return myArchived;
  }

  public void setArchived(final Boolean value) {
    myArchived = value;
  }

  @Override
  public List<String> getAliasIds() {
    return myAliasIds;
  }

  public void setAliasIds(final List<String> value) {
    myAliasIds = value;
  }

  @Override
  public List<Resource> getResources() {
    return myResources;
  }

  public void setResources(final List<Resource> value) {
    myResources = value;
  }

  @Override
  public List<ProjectRole> getProjectRoles() {
    return myProjectRoles;
  }

  public void setProjectRoles(final List<ProjectRole> value) {
    myProjectRoles = value;
  }

  @Override
  public List<ProjectRole> getTransitiveProjectRoles() {
    return myTransitiveProjectRoles;
  }

  public void setTransitiveProjectRoles(final List<ProjectRole> value) {
    myTransitiveProjectRoles = value;
  }
}
