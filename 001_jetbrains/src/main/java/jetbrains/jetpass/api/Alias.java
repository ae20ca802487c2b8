package jetbrains.jetpass.api;

/**
 * Another id of an item, with the action that gave the item this id.
 */
public interface Alias {
    /**
     * An id other than the item's own, which IdItem gives.
     */
    String getId();

    String getAction();
}
