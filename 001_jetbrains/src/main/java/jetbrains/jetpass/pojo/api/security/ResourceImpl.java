/*
 * Mutable holder for a resource: its service, a key, a home URL, a type string and a project, with
 * the name inherited from NamedItemImpl. Only the implicit no-argument constructor exists, so
 * every field starts null and is filled through its setter; getters return the values as stored.
 */
package jetbrains.jetpass.pojo.api.security;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

public class ResourceImpl extends NamedItemImpl implements Resource {
  private Service myService;
  private String myKey;
  private String myHomeUrl;
  private String myType;
  private Project myProject;

  @Override
  public Service getService() {
    return myService;
  }

  public void setService(final Service value) {
    myService = value;
  }

  @Override
  public String getKey() {
    return myKey;
  }

  public void setKey(final String value) {
    myKey = value;
  }

  @Override
  public String getHomeUrl() {
    return myHomeUrl;
  }

  public void setHomeUrl(final String value) {
    myHomeUrl = value;
  }

  @Override
  public String getType() {
    return myType;
  }

  public void setType(final String value) {
    myType = value;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  public void setProject(final Project value) {
    myProject = value;
  }
}
