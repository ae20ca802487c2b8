/*
 * A DAO of events that can also delete one event by its id.
 */
package jetbrains.jetpass.dao.api.event;

import jetbrains.jetpass.api.event.Event;
import jetbrains.jetpass.dao.api.DAO;
import jetbrains.jetpass.dao.api.DataAccessException;

/**
 * @category DAO Interface
 */
public interface EventDAO extends DAO<Event> {

  void delete(String id) throws DataAccessException;
}
