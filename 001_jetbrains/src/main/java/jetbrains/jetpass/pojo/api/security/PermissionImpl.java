/*
 * Mutable holder for a permission definition: a key, an operation string, the owning service, a
 * description, an entity type and a global flag, plus the name kept by NamedItemImpl. Values are
 * stored as given and read back through the Permission getters.
 */
package jetbrains.jetpass.pojo.api.security;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

public class PermissionImpl extends NamedItemImpl implements Permission {
  private String myKey;
  private String myOperation;
  private Service myService;
  private String myDescription;
  private String myEntityType;
  private Boolean myGlobal;

  public PermissionImpl() {
  }

  /**
   * Fills key, name, description and operation; service, entity type and the global flag stay
   * null.
   */
  public PermissionImpl(final String key, final String displayName, final String description, final String operation) {
    setKey(key);
    setName(displayName);
    setDescription(description);
    setOperation(operation);
  }

  /**
   * Returns the wrapped flag, which is null unless setGlobal was called.
   */
  @Override
  public Boolean isGlobal() {
    return getGlobal();
  }

  /**
   * Prints only id, name and description, so permissions that differ only in key or operation
   * print alike; null fields show as the text null.
   */
  @Override
  public String toString() {
    return "Permission{" +
        "id=" + getId() +
        ", name=" + getName() +
        ", description=" + getDescription() +
        '}';
  }

  @Override
  public String getKey() {
    return myKey;
  }

  public void setKey(final String value) {
    myKey = value;
  }

  @Override
  public String getOperation() {
    return myOperation;
  }

  public void setOperation(final String value) {
    myOperation = value;
  }

  @Override
  public Service getService() {
    return myService;
  }

  public void setService(final Service value) {
    myService = value;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  public void setDescription(final String value) {
    myDescription = value;
  }

  @Override
  public String getEntityType() {
    return myEntityType;
  }

  public void setEntityType(final String value) {
    myEntityType = value;
  }

  public Boolean getGlobal() {
    return myGlobal;
  }

  public void setGlobal(final Boolean value) {
    myGlobal = value;
  }
}
