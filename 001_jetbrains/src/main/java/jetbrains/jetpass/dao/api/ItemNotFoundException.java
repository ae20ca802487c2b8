package jetbrains.jetpass.dao.api;

/**
 * No item of the type has the id; type "User", id "42" gives "User with id 42 is not found".
 */
public class ItemNotFoundException extends DataAccessException {

  public ItemNotFoundException(String type, String id) {
    // A null type or id is written as the text "null".
    super(type + " with id " + id + " is not found");
  }
}
