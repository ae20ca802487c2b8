/*
 * Builds a log message on demand, when invoked, saying an event is skipped because its related
 * data store is missing, followed by the remote API's presentation of the event.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.event.Event

internal class EventSkippedMessage(private val event: Event,
                          private val api: RemoteAPI,
                          private val state: RemoteAPI.SyncState,
                          private val syncStart: Long) : () -> String {
  override fun invoke(): String = "Related data store for the event is not found. The event will be skipped:" +
      '\n'.toString() +
      api.getEventPresentation(event)
}
