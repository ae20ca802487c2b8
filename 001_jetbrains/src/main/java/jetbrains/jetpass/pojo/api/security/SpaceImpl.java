/*
 * Deprecated holder for a space, shaped like ProjectImpl without alias ids or roles: key,
 * description, icon URL, archived flag and a resource list on top of the name kept by
 * NamedItemImpl. Fields are stored as given and returned unchanged.
 */
package jetbrains.jetpass.pojo.api.security;

import java.util.List;

import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.pojo.api.NamedItemImpl;

@Deprecated
public class SpaceImpl extends NamedItemImpl implements Space {
  private String myKey;
  private String myDescription;
  private String myIconUrl;
  private Boolean myArchived;
  private List<Resource> myResources;

  @Deprecated
  public SpaceImpl() {
  }

  @Deprecated
  public SpaceImpl(final String key, final String name) {
    super(name);
    setKey(key);
  }

  /**
   * Same as the two-argument form but also calls the inherited setId, after the superclass
   * constructor has run.
   */
  @Deprecated
  public SpaceImpl(final String id, final String key, final String name) {
    super(name);
    setId(id);
    setKey(key);
  }

  /**
   * Delegates to getArchived; it is null when never set, so unboxing it throws
   * NullPointerException.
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
  public List<Resource> getResources() {
    return myResources;
  }

  public void setResources(final List<Resource> value) {
    myResources = value;
  }
}
