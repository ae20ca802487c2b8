/*
 * A change to links, listing the removed and added items both as plain strings and as link data
 * objects.
 */
package jetbrains.jetpass.api.event;

public interface LinkChange extends Change {
    @Deprecated
    Iterable<String> getRemovedItems();

    Iterable<? extends LinkData> getRemoved();

    @Deprecated
    Iterable<String> getAddedItems();

    Iterable<? extends LinkData> getAdded();
}
