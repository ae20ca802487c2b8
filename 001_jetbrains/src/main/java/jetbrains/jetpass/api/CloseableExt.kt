/*
 * Merges the closeables into one that closes them in array order; unless safe is set, the first
 * exception stops the loop and propagates.
 */
package jetbrains.jetpass.api

import java.io.Closeable

fun compose(resources: Array<Closeable>, safe: Boolean = false): Closeable = object : Closeable {
    override fun close() = resources.forEach {
        try {
            it.close()
        } catch (ex: Exception) {
            if (!safe) {
                throw ex
            }
        }
    }
}
