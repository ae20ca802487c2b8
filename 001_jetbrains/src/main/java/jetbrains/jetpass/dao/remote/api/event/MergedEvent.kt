/*
 * Combines two events about the same target into one, so repeated merging folds a run of events
 * into a single event. Identity, target, author and alias fields all come from the base event,
 * which is the earlier one. Changes are joined with the base event's changes first, the type is
 * resolved from both events' types, and the timestamp is the later of the two. Nesting depth is
 * counted along the chain of base events and logged as a warning once it passes a limit.
 */
package jetbrains.jetpass.dao.remote.api.event

import java.util.Calendar

import jetbrains.jetpass.api.Alias
import jetbrains.jetpass.api.event.Change
import jetbrains.jetpass.api.event.Event

import mu.KLogging

class MergedEvent(private val base: Event, private val merged: Event) : Event {
    private val deep: Int

    init {
        // Depth counts the MergedEvent wrappers along the base chain: merging three events gives
        // the inner wrapper depth 0 and the outer one depth 1.
        deep = if (base is MergedEvent) base.deep + 1 else 0
        if (deep > MERGED_EVENT_DEEP) {
            logger.warn {
                "Merged event has deep more than $MERGED_EVENT_DEEP"+
                " please check events for target id: ${merged.targetId}. Current event: ${RemoteEventDAO.printEvent(merged)}"
            }
        }
    }

    override fun getTargetId() = base.targetId

    override fun getTargetType() = base.targetType

    override fun getTargetPresentation() = base.targetPresentation

    override fun getChanges(): Iterable<Change> = (base.changes.asSequence() + merged.changes.asSequence()).asIterable()

    override fun getType(): String {
        val baseType = Event.Type.fromString(base.type)
        val mergedType = Event.Type.fromString(merged.type)

        // UPDATE takes the merged type and REMOVE stays REMOVE. CREATE stays CREATE unless the
        // merged type is REMOVE, so CREATE followed by UPDATE still reads as CREATE.
        if (baseType != null) {
            when (baseType) {
                Event.Type.UPDATE -> return mergedType!!.getName()
                Event.Type.REMOVE -> return baseType.getName()
                Event.Type.CREATE ->
                    return if (mergedType == Event.Type.REMOVE) mergedType.getName() else baseType.getName()
            }
        }
        // Reached when the base type string is not recognised.
        throw IllegalArgumentException("Unknown event type: ${base.type}")
    }

    override fun getTimestamp(): Calendar {
        val baseDate = base.timestamp
        val mergedDate = merged.timestamp
        // When the two timestamps are equal, before() is false, so the merged timestamp is
        // returned.
        return if (mergedDate.before(baseDate)) baseDate else mergedDate
    }

    override fun getAuthor() = base.author

    override fun getAuthorPresentation() = base.authorPresentation

    override fun getAuthorType() = base.authorType

    override fun getId() = base.id

    override fun getAliasIds() = base.aliasIds

    override fun getAliases(): Iterable<Alias> = base.aliases

    companion object : KLogging() {
        private val MERGED_EVENT_DEEP = 50
    }
}
