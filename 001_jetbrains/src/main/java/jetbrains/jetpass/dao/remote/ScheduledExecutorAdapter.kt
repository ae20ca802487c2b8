/*
 * Adapts a ScheduledExecutorService to the ScheduledExecutor interface by forwarding shutdown and
 * fixed-rate scheduling to it.
 */
package jetbrains.jetpass.dao.remote

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import jetbrains.jetpass.dao.remote.api.ScheduledExecutor

class ScheduledExecutorAdapter(
    private val service: ScheduledExecutorService
) : ScheduledExecutor {

    override fun isShutdown() = service.isShutdown

    override fun shutdown() = service.shutdown()

    override fun scheduleAtFixedRate(task: Runnable, executeEveryMillis: Long) {
        // The first run waits one full interval; a period of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        service.scheduleAtFixedRate(task, executeEveryMillis, executeEveryMillis, TimeUnit.MILLISECONDS)
    }
}
