/*
 * A change made up of nested changes, which may nest in turn.
 */
package jetbrains.jetpass.api.event;

public interface AggregationChange extends Change {
    Iterable<? extends Change> getChildChanges();
}
