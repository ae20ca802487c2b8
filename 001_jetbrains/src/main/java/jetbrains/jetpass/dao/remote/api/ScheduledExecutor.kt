package jetbrains.jetpass.dao.remote.api

/**
 * Runs RemoteAPI's periodic sync checks.
 */
interface ScheduledExecutor {

    /**
     * Tells whether shutdown has already run.
     */
    fun isShutdown(): Boolean

    fun shutdown()

    /**
     * Runs the task every executeEveryMillis milliseconds.
     */
    fun scheduleAtFixedRate(task: Runnable, executeEveryMillis: Long)
}
