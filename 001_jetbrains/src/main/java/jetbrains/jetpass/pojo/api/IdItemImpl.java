package jetbrains.jetpass.pojo.api;

import java.util.List;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.IdItem;

/**
 * Plain in-memory base of the entity objects: the id and the aliases. Every field stays null until
 * its setter runs.
 */
public abstract class IdItemImpl implements IdItem {
  /**
   * There is no equals here; BaseUserDetailsImpl compares getId() in its own.
   */
  private String myId;
  /**
   * The setters keep the caller's list, not a copy, and the getters return that same list.
   */
  private List<String> myAliasIds;
  private List<Alias> myAliases;

  public IdItemImpl() {
  }

  @Override
  public String getId() {
    return myId;
  }

  public void setId(final String value) {
    myId = value;
  }

  @Override
  public List<String> getAliasIds() {
    return myAliasIds;
  }

  public void setAliasIds(final List<String> value) {
    myAliasIds = value;
  }

  @Override
  public List<Alias> getAliases() {
    return myAliases;
  }

  public void setAliases(final List<Alias> value) {
    myAliases = value;
  }
}
