/*
 * Reads events from the remote event client and keeps a cursor holding the highest event id seen
 * so far. init seeds the cursor from the stored events. syncDelta, which doSync also calls, asks
 * for events after the cursor, stores each one and moves the cursor forward through onNewItem. It
 * then folds the new events into one event per target id, using MergedEvent chains in arrival
 * order. Events cannot be deleted through this DAO.
 */
package jetbrains.jetpass.dao.remote.api.event

import java.util.concurrent.atomic.AtomicLong

import jetbrains.jetpass.api.event.Event
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.EventClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.event.EventDAO
import jetbrains.jetpass.dao.remote.api.RemoteDAO
import jetbrains.jetpass.rest.dto.EventJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

import mu.KLogging

/**
 * The default partial asks only for id, target type, target id and type.
 */
class RemoteEventDAO(var client: EventClient) :
        RemoteDAO<Event, EventJSON, Partial.Event>(
                Partial.event(
                        Partial.Event.ID, Partial.Event.TARGET_TYPE, Partial.Event.TARGET_ID, Partial.Event.TYPE
                )
        ), EventDAO {

    override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Event>): Page<EventJSON> {
        return client.getEventPage(filter, partial)
    }


    override fun fetchItem(id: String, partial: FieldPartial<Partial.Event>): EventJSON? {
        return client.getEvent(id, partial)
    }

    override fun createPartial(fieldName: String): FieldPartial<Partial.Event> {
        return Partial.event(Partial.Event(fieldName))
    }

    override fun newJSON(id: String): EventJSON {
        val json = EventJSON()
        json.id = id
        return json
    }

    override fun toJSON(item: Event): EventJSON {
        return EventJSON.wrap(item)
    }

    @Throws(DataAccessException::class)
    override fun delete(id: String) {
        // Always throws, whatever the id.
        throw UnsupportedOperationException("Event deletion is prohibited!")
    }

    override fun doSync(syncStartTime: Long) {
        syncDelta()
    }


    /**
     * Stays at -1 until init or onNewItem sets it, so a sync before either runs queries with
     * afterId -1.
     */
    private val lastFetchedEventId = AtomicLong(-1)

    fun syncDelta(): Iterable<Event> {
        val afterEventId = lastFetchedEventId.get()
        val query = "afterId: {$afterEventId}"
        logger.info { "Getting new events for query: $query" }
        val filter = filter().query(query)
        val iter = createIterator(filter, defaultPartial)
        // Keyed by target id, and keeps the order in which each target was first seen.
        val newEvents = LinkedHashMap<String, Event>(1)
        for (dto in iter) {
            // The cursor advances before the item is stored.
            onNewItem(dto)
            val data = putRemoteItem(store, dto, defaultPartial)
            val newEvent = data!!.item
            val id = newEvent.targetId
            logger.debug { "New Event: ${printEvent(newEvent)}" }
            // A CREATE and then an UPDATE for target A leave one entry, MergedEvent(CREATE,
            // UPDATE), whose type is CREATE.
            newEvents[id] = newEvents[id]?.let{
                MergedEvent(it, newEvent)
            } ?: newEvent
        }
        logger.info { "New Events received: ${newEvents.size}" }
        logger.info { "New merged Events: " + "\n" + "\t" + dumpEvents(newEvents.values) }
        return newEvents.values
    }

    fun init() {
        // Takes the first event in the id ordering and uses its id as the starting cursor.
        val first = getAllItems().orderBy("id", false).first()
        if (first != null && first.id != null) {
            logger.debug { "First seen event id was: ${first.id}" }
            lastFetchedEventId.set(first.id!!.toLong())
        } else {
            logger.debug { "No events yet" }
        }
    }

    override fun onNewItem(dto: EventJSON) {
        val newId = dto.id!!.toLong()
        val oldId = lastFetchedEventId.get()
        // The cursor only moves forward, so an event with a lower id than the cursor leaves it
        // unchanged.
        if (newId > oldId) {
            lastFetchedEventId.set(newId)
        }
    }

    companion object: KLogging() {
        fun dumpEvents(events: Iterable<Event>): String {
            return events.joinToString(separator = "\n" + "\t") { printEvent(it) }
        }

        fun printEvent(event: Event): String {
            // Produces type:targetType:targetId, for example UPDATE:user:42.
            return event.type + ":" + event.targetType + ":" + event.targetId
        }
    }
}
