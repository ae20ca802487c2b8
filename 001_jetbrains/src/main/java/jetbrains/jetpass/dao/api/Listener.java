package jetbrains.jetpass.dao.api;

import jetbrains.jetpass.api.event.Event;

/**
 * Told about the changes of the items of a DAO, one event per changed item.
 */
public interface Listener<T> {

  /**
   * T appears in no method; every call gets a plain Event.
   */
  void added(Event event);

  void updated(Event event);

  void removed(Event event);
}
