/*
 * Caches items from a remote service in an in-memory store and answers DAO reads from that store,
 * fetching a missing item one at a time through fetchItem. sync() pages through every item
 * matching filter() into a temporary store and merges it into the live one. After that,
 * getAllItems reads the cache instead of building a RemoteSequence. Server events re-fetch created
 * or updated items and drop removed ones. Each cached entry holds only the fields named in the
 * partial used to build it, and requestFieldValue later fills in any single missing field.
 */
package jetbrains.jetpass.dao.remote.api

import java.util.concurrent.atomic.AtomicLong

import javax.ws.rs.WebApplicationException
import javax.ws.rs.core.Response.Status.BAD_REQUEST
import javax.ws.rs.core.Response.Status.CONFLICT
import javax.ws.rs.core.Response.Status.FORBIDDEN
import javax.ws.rs.core.Response.Status.NOT_FOUND
import javax.ws.rs.core.Response.Status.NOT_IMPLEMENTED
import javax.ws.rs.core.Response.Status.SERVICE_UNAVAILABLE

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.api.event.Event
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.dao.api.DAO
import jetbrains.jetpass.dao.api.DataAccessException
import jetbrains.jetpass.dao.api.DataWriteException
import jetbrains.jetpass.dao.api.ItemNotFoundException
import jetbrains.jetpass.dao.api.NotUniqueFieldException
import jetbrains.jetpass.dao.api.SecurityViolationException
import jetbrains.jetpass.dao.api.ServiceIsReadonlyException
import jetbrains.jetpass.rest.dto.ErrorJSON
import jetbrains.jetpass.sequence.Sequence
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

import mu.KLogging

abstract class RemoteDAO<I : IdItem, J : I, F : BaseField>
constructor(protected var minimalPartial: FieldPartial<F>) : RemoteItemStore<I, J>, DAO<I> {

    /**
     * Starts as minimalPartial. Reassigning minimalPartial later leaves this unchanged until
     * defaultPartial is set again.
     */
    private var _partial = minimalPartial
    var defaultPartial: FieldPartial<F>
        get() = _partial
        // the minimal fields are always part of the default partial
        set(value) {
            _partial = minimalPartial.union(value)
        }

    override val version: Long
        get() = store.version;

    protected val store = RemoteDataStore<I, J>()

    /**
     * Holds the start time of the last finished sync, or NEVER_SYNCED before the first one. It is
     * also the lock that serializes calls to sync().
     */
    private val lastSync = AtomicLong(NEVER_SYNCED)

    lateinit var itemAccessor: RemoteItemAccessor<I, J>

    lateinit var remoteAPI: RemoteAPI

    val isSynced: Boolean
        get() = lastSync.get() > NEVER_SYNCED

    /**
     * A null or empty id returns null without a remote call. Cached data wins; otherwise the item
     * is fetched with the default partial and cached. A null fetch gives null because put returns
     * null.
     */
    override operator fun get(id: String?): I? = id?.takeIf(String::isNotEmpty)?.let { (getData(it) ?: put(requestRemoteItem(it, _partial)))?.item }

    fun getNotNull(id: String?): I = get(id) ?: throw ItemNotFoundException(itemAccessor.itemType.simpleName, id)

    fun put(item: J?): RemoteItemData<I, J>? = putRemoteItem(store, item, _partial)

    override fun getData(itemId: String): RemoteItemData<I, J>? = store.getData(itemId)

    open fun resolve(item: I): I = this[item.id] ?: throw ItemNotFoundException(itemAccessor.itemType.simpleName, item.id)

    abstract fun toJSON(item: I): J

    abstract fun newJSON(id: String): J

    /**
     * Before the first sync there is no complete cache, so items are read lazily from the remote
     * side instead.
     */
    override fun getAllItems(): Sequence<I> = if (isSynced) {
        store.getAllData().map { it.item }
    } else {
        RemoteSequence(this as RemoteDAO<I, J, BaseField>)
    }

    /**
     * The time is taken before paging starts, so it marks the start of the pass. lastSync is set
     * only after doSync returns, so a failing sync leaves isSynced as it was.
     */
    override fun sync() = synchronized(lastSync) {
        logger.debug { "Start ${javaClass.simpleName} sync" }
        val currentVersion = System.currentTimeMillis()
        doSync(currentVersion)
        lastSync.set(currentVersion)
        logger.debug { "Finished ${javaClass.simpleName} sync" }
    }

    protected open fun doSync(currentVersion: Long) {
        // Pages are collected into a separate store so the live store keeps serving reads while
        // paging runs. The partial is read once, so every item in this pass gets the same field
        // set even if defaultPartial changes meanwhile.
        val tmpStore = RemoteDataStore<I, J>()
        val partial = _partial
        createIterator(filter(), partial).forEach {
            onNewItem(it)
            putRemoteItem(tmpStore, it, partial)
        }
        store.merge(tmpStore)
    }

    protected open fun onNewItem(dto: J) {}

    /**
     * Returns null when the DTO is null or no accessor matches it. Otherwise it copies exactly the
     * fields in the partial into fresh item data.
     */
    protected fun initData(dto: J?, partial: FieldPartial<F>): RemoteItemData<I, J>? = if (dto != null) {
        val itemAccessor = getItemAccessor(dto)
        if (itemAccessor != null) {
            itemAccessor.newRemoteItemData().apply {
                for (fieldName in partial.fieldNameSet) {
                    itemAccessor.setFieldValue(this, fieldName, dto)
                }
            }
        } else {
            logger.warn { "Couldn't find ItemAccessor for item: ${dto.id} (very likely client is outdated)" }
            null
        }
    } else {
        if (logger.isDebugEnabled) {
            // The Throwable is only there to log the caller's stack trace.
            logger.debug("Tried to init empty data", Throwable())
        }
        null
    }

    override fun newEvent(event: Event) {
        val eventType = Event.Type.fromString(event.type)
        val targetId = event.targetId
        when (eventType) {
            // A failed fetch returns null, and put then stores nothing.
            Event.Type.CREATE, Event.Type.UPDATE -> put(requestRemoteItem(targetId, _partial))
            Event.Type.REMOVE -> removeRemoteItem(store, targetId)
            else -> throw IllegalArgumentException("Unknown event type: ${eventType.getName()}")
        }
    }

    fun createIterator(filter: BaseFilter<*>, partial: FieldPartial<F>): PageIterator<J> =
        PageIterator { skip, top -> fetchPage(filter.skip(skip).top(top), partial) }

    protected fun removeRemoteItem(store: RemoteDataStore<I, J>, itemId: String) {
        store.removeData(itemId)
    }

    /**
     * The same data object is stored under the primary id and under each non-null alias id, so a
     * lookup by alias reaches the same entry.
     */
    protected fun putRemoteItem(store: RemoteDataStore<I, J>, data: J?, partial: FieldPartial<F>): RemoteItemData<I, J>? = if (data != null) {
        initData(data, partial)?.also {
            store.putData(data.id, it)
            data.getAliases()?.asSequence()?.map { it.getId() }?.filterNotNull()?.forEach { aliasId -> store.putData(aliasId, it) }
        }
    } else {
        if (logger.isDebugEnabled) {
            logger.debug("Tried to put empty data", Throwable())
        }
        null
    }

    abstract fun createPartial(fieldName: String): FieldPartial<F>

    protected abstract fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<F>): Page<J>

    protected abstract fun fetchItem(id: String, partial: FieldPartial<F>): J?

    open fun filter(): BaseFilter<*> = DefaultFilter()

    /**
     * Works only for items already cached. It fetches just this field and writes it into the
     * existing entry, so the other fields stay as they were. It throws IllegalStateException for
     * an unknown item or when the fetch returns null. Listeners are notified before the request is
     * made.
     */
    override fun requestFieldValue(itemId: String, fieldName: String) {
        val rawData = store.getData(itemId)
        if (rawData != null) {
            val fetchInfo = "Fetch item field \"$fieldName\" of item [$itemId]"
            logger.info { fetchInfo }
            remoteAPI.fireFieldFetchRequested(this, itemId, fieldName)
            val item = requestRemoteItem(itemId, createPartial(fieldName)) ?: error("Item was removed. Failed: $fetchInfo")
            getItemAccessor(item)?.setFieldValue(rawData, fieldName, item)
        } else {
            error("Can't ensure unknown item")
        }
    }

    private fun requestRemoteItem(id: String, customPartial: FieldPartial<F>): J? = fetchItem(id, customPartial).apply {
        if (this == null) {
            logger.info { "Failed to load fields [$customPartial] of item [$id]" }
        }
    }

    open fun getItemAccessor(dto: J): RemoteItemAccessor<I, J>? = itemAccessor

    /**
     * Maps an HTTP status to a DAO exception. If the error body can't be decoded, the exception's
     * own message is used and code stays null. For example, a 409 becomes NotUniqueFieldException
     * on field "id". A 503 whose message is exactly the read-only text becomes
     * ServiceIsReadonlyException. A 501 throws instead of returning.
     */
    fun wrapClientException(ex: WebApplicationException, id: String?): DataAccessException {
        val serverError = ex.response.let { response ->
            try {
                response.readEntity(ErrorJSON::class.java)
            } catch(re: RuntimeException) {
                logger.warn(re) { "Failed to decode ErrorJSON" }
                null
            }
        }
        val code = serverError?.error
        val message = serverError?.error_description ?: ex.message
        return when (ex.response.status) {
            NOT_FOUND.statusCode -> ItemNotFoundException(itemAccessor.itemType.simpleName, id)
            BAD_REQUEST.statusCode -> DataWriteException(serverError?.error_developer_message ?: message, ex)
            CONFLICT.statusCode -> NotUniqueFieldException(itemAccessor.itemType.simpleName, "id")
            FORBIDDEN.statusCode -> SecurityViolationException(message, ex)
            SERVICE_UNAVAILABLE.statusCode -> if ("Service is read-only, try again later" == message) ServiceIsReadonlyException() else DataAccessException(message, ex)
            NOT_IMPLEMENTED.statusCode -> throw UnsupportedOperationException(message, ex)
            else -> DataAccessException(message, ex)
        }.also {
            it.code = code
        }
    }

    companion object : KLogging() {
        /**
         * It is below any currentTimeMillis value, so isSynced can test with a plain greater-than.
         */
        private const val NEVER_SYNCED: Long = -1
    }

    private class DefaultFilter : BaseFilter<BaseFilter<*>>()
}
