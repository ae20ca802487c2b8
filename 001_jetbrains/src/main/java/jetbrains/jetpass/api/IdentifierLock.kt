package jetbrains.jetpass.api

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

class IdentifierLock {
    private val locks = ConcurrentHashMap<String, ReentrantLock>()

    fun lock(id: String): AutoCloseable {
        // putIfAbsent keeps the first lock stored for an id, so racing callers share one
        // ReentrantLock and the newly built one is dropped.
        val lock = ReentrantLock().let { locks.putIfAbsent(id, it) ?: it }
        println("[${Thread.currentThread()}] is acquiring the lock")
        lock.lock()
        // A lock dropped from the map before this thread got it is stale; retry with the stored one.
        if (locks[id] !== lock) {
            lock.unlock()
            return lock(id)
        }
        println("[${Thread.currentThread()}] got the lock")
        // The returned handle only calls release(id); closing it twice unlocks twice, and the
        // second unlock fails unless this thread still holds the lock.
        return Lock(id)
    }

    fun release(id: String) {
        // An id with no stored lock is ignored rather than raising an error.
        val lock = locks[id] ?: return
        // The entry is dropped, while still held, only when no thread is waiting; a thread that has
        // fetched the lock but not yet queued sees it is no longer stored and retries.
        if (lock.holdCount == 1 && !lock.hasQueuedThreads()) {
            locks.remove(id, lock)
        }
        println("[${Thread.currentThread()}] is unlocking")
        lock.unlock()
        println("[${Thread.currentThread()}] lose the lock")
    }

    private inner class Lock(val id: String) : AutoCloseable {
        override fun close() {
            release(id)
        }
    }
}
