// Stand-in for the host's API: a collection that lists its items in the order their position constraints ask for.
package jetbrains.buildServer.util.positioning;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PositionAwareCollection<T> {
  @NotNull private final List<T> myItems = new ArrayList<T>();
  @NotNull private final List<PositionAware> myPositions = new ArrayList<PositionAware>();

  public synchronized void add(@NotNull T item, @NotNull PositionAware position) {
    myItems.add(item);
    myPositions.add(position);
  }

  /**
   * Repeatedly takes the earliest added item whose "after" items are already listed, preferring one
   * marked first. Ids of items not in the collection are ignored; on a cycle the earliest remaining
   * item is taken. For example A, B, C(after A), D(first) lists as D, A, B, C.
   */
  @NotNull
  public synchronized List<T> getAllSorted() {
    final Set<String> allIds = new HashSet<String>();
    for (PositionAware position : myPositions) {
      allIds.add(position.getOrderId());
    }
    final List<Integer> remaining = new ArrayList<Integer>();
    for (int i = 0; i < myItems.size(); i++) {
      remaining.add(i);
    }
    final Set<String> listedIds = new HashSet<String>();
    final List<T> result = new ArrayList<T>();
    while (!remaining.isEmpty()) {
      Integer next = null;
      for (Integer index : remaining) {
        final PositionConstraint constraint = myPositions.get(index).getConstraint();
        if (!isReady(constraint, allIds, listedIds)) continue;
        if (constraint.isFirst()) {
          next = index;
          break;
        }
        if (next == null) next = index;
      }
      if (next == null) next = remaining.get(0);
      remaining.remove(next);
      result.add(myItems.get(next));
      listedIds.add(myPositions.get(next).getOrderId());
    }
    return result;
  }

  private static boolean isReady(@NotNull PositionConstraint constraint, @NotNull Set<String> allIds, @NotNull Set<String> listedIds) {
    for (String id : constraint.getAfterIds()) {
      if (allIds.contains(id) && !listedIds.contains(id)) return false;
    }
    return true;
  }
}
