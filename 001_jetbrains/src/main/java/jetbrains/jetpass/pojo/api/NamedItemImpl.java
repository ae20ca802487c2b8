package jetbrains.jetpass.pojo.api;

import jetbrains.jetpass.api.NamedItem;

/**
 * Plain in-memory base of the entity objects that carry a name besides the id.
 */
public abstract class NamedItemImpl extends IdItemImpl implements NamedItem {
  private String myName;

  public NamedItemImpl() {
  }

  public NamedItemImpl(final String name) {
    // Calls the setter, so an override of setName runs during construction.
    setName(name);
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(final String value) {
    myName = value;
  }
}
