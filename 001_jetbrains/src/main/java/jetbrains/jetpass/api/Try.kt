/*
 * Holds either a computed value or the exception that replaced it, so failures can be passed
 * around as values. get returns the value or rethrows the stored error. The component operators
 * allow destructuring as (value, error), with the unused side null.
 */
package jetbrains.jetpass.api

sealed class Try<out V, out E : Exception> {
    companion object {
        @JvmStatic
        fun <E : Exception> fail(ex: E): Failure<Nothing, E> {
            return Failure<Nothing, E>(ex)
        }

        @JvmStatic
        fun <V> success(value: V): Success<V, Nothing> {
            return Try.Success(value)
        }

        @JvmStatic
        fun <V> compute(f: () -> V): Try<V, Exception> {
            // Only Exception subclasses are caught, so an Error thrown by f still propagates out
            // of compute.
            return try {
                Success(f())
            } catch (ex: Exception) {
                Failure(ex)
            }
        }
    }

    class Success<out V, out E : Exception>(val value: V) : Try<V, E>() {
        override fun get(): V {
            return value
        }

        override fun component1(): V? {
            return value
        }

        override fun component2(): E? {
            return null
        }
    }

    class Failure<out V, out E : Exception>(val error: E) : Try<V, E>() {
        override fun get(): V {
            throw error
        }

        override fun component1(): V? {
            return null
        }

        override fun component2(): E? {
            return error
        }
    }

    abstract operator fun component1(): V?

    abstract operator fun component2(): E?

    abstract fun get(): V
}
