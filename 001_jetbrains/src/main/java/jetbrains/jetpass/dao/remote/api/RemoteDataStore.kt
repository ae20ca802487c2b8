/*
 * Holds remote item data keyed by id in insertion order behind one read-write lock: getters take
 * the read lock and mutators take the write lock. A version counter lets holders of older data
 * detect later writes and reload through getData.
 */
package jetbrains.jetpass.dao.remote.api

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.sequence.Sequence
import jetbrains.jetpass.sequence.impl.IterableSequence

import mu.KLogging

class RemoteDataStore<I : IdItem, J : I> {
    companion object : KLogging()

    /**
     * Bumped on replacement, removal, clear and merge; inserting a new id leaves it unchanged.
     */
    private val versionCounter = AtomicLong(0)

    val version: Long
        get() = versionCounter.get()

    private val data = LinkedHashMap<String, RemoteItemData<I, J>>()

    private val rwl = ReentrantReadWriteLock()
    private val readLock = rwl.readLock()
    private val writeLock = rwl.writeLock()

    fun getAllData(): Sequence<RemoteItemData<I, J>> {
        readLock.withLock {
            // The sequence is read after this returns, so writes may land in between; a newer
            // version is only logged, and current data is still returned.
            val version = versionCounter.get()
            // Items are looked up lazily by a snapshot of the keys; removed items are skipped, and an
            // item kept under its alias ids too is listed once.
            val copy = HashSet<String>(data.keys)
            return IterableSequence(copy.asSequence().mapNotNull { id ->
                if (this@RemoteDataStore.version > version) {
                    logger.debug { "Version changed for item with id: $id" }
                }
                getData(id)
            }.distinct().asIterable())
        }
    }

    fun getData(itemId: String): RemoteItemData<I, J>? {
        readLock.withLock {
            return data[itemId]
        }
    }

    fun removeData(itemId: String): Boolean {
        writeLock.withLock {
            val isRemoved = data.remove(itemId) != null
            if (isRemoved) {
                versionCounter.incrementAndGet()
            }
            return isRemoved
        }
    }

    fun removeAll(): Long {
        writeLock.withLock {
            data.clear()
            // Always bumps, even on an empty map: version 3 returns 4.
            return versionCounter.incrementAndGet()
        }
    }

    fun putData(itemId: String, item: RemoteItemData<I, J>): Boolean {
        writeLock.withLock {
            // True only when an earlier value existed; a first insert returns false without
            // bumping the version.
            val isReplaced = data.put(itemId, item) != null
            if (isReplaced) {
                versionCounter.incrementAndGet()
            }
            return isReplaced
        }
    }

    fun merge(that: RemoteDataStore<I, J>) {
        writeLock.withLock {
            that.writeLock.withLock {
                // Replaces rather than combines: this store's own entries are dropped and the
                // other store's entries copied, under both write locks.
                this.versionCounter.incrementAndGet()
                data.clear()
                data.putAll(that.data)
            }
        }
    }
}
