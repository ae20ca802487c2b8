/*
 * Lazily fetches remote items: each iteration asks the DAO for a new iterator over the filter with
 * the DAO's default partial. Each item goes through dao.put before it is returned. query and
 * orderBy build a new sequence rather than changing this one.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.IterableSequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.OrderBy
import jetbrains.mps.webr.rpc.rest.json.common.runtime.SortOrder

class RemoteSequence<I : IdItem, J : I> : IterableSequence<I> {

    private val dao: RemoteDAO<I, J, BaseField>

    @JvmOverloads
    constructor(dao: RemoteDAO<I, J, BaseField>, filter: BaseFilter<*> = dao.filter()) :
        super(Iterable {
            RemoteSequenceIterator(dao, dao.createIterator(filter, dao.defaultPartial))
        }) {
        this.dao = dao
    }

    // Each call yields a new sequence backed by a fresh filter.
    override fun query(query: String?): Sequence<I> {
        // Starts from a new DAO filter, so a query or order set earlier on this sequence is not
        // kept.
        val filter = dao.filter().query(query)
        return RemoteSequence(dao, filter)
    }

    override fun orderBy(fieldName: String, asc: Boolean?): Sequence<I> {
        // null gives DEFAULT, true ASCENDING, false DESCENDING.
        val order = when {
            asc == null -> SortOrder.DEFAULT
            asc!!       -> SortOrder.ASCENDING
            else        -> SortOrder.DESCENDING
        }
        val filter = dao.filter().orderBy(OrderBy(fieldName, order))
        return RemoteSequence(dao, filter)
    }

    // Registers every fetched item in the DAO before handing it out.
    private class RemoteSequenceIterator<I : IdItem, J : I>(
            private val dao: RemoteDAO<I, J, *>,
            private val input: Iterator<J>
    ) : Iterator<I> {
        override fun hasNext(): Boolean = input.hasNext()

        /**
         * The !! makes a null result from put throw NullPointerException.
         */
        override fun next(): I = dao.put(input.next())!!.item
    }
}
