/*
 * Pairs a proxied item with its backing invocation handler, allowing per-field resets by name.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.IdItem

class RemoteItemData<I : IdItem, J : I>(val item: I, internal val handler: RemoteInvocationHandler<I, J>) {
    fun resetField(name: String) {
        handler.resetField(name)
    }
}
