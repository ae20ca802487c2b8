/*
 * Serves proxy calls from a local dto: each call first catches up with the data store's version,
 * fetches a lazy field through the accessor when its bit is unset, invokes the method on the dto,
 * then lets a wrapper replace the result.
 */
package jetbrains.jetpass.dao.remote.api

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import jetbrains.jetpass.api.IdItem

class RemoteInvocationHandler<I : IdItem, J : I>(
    private val accessor: RemoteItemAccessor<I, J>,
    private var dto: J
) : InvocationHandler {
    /**
     * Bit n set means field n is loaded, so indexes 0 to 63 fit.
     */
    private var loadedFieldsBitSet: Long = 0
    private var version: Long = accessor.dataStore.version

    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
        val store = accessor.dataStore
        // Adopts the dto, bits and version of the handler stored under this id; a removed id
        // throws IllegalStateException.
        if (store.version > this.version) {
            val id = dto.id
            val data = store.getData(id)
                ?: error("Entity was removed!")
            val handler = data.handler
            dto = handler.dto
            loadedFieldsBitSet = handler.loadedFieldsBitSet
            version = handler.version
        }
        val fieldGetterIndex = accessor.getFieldGetterIndex(method)
        // A negative index marks a method that is not a lazily loaded getter.
        if (fieldGetterIndex >= 0 && !isFieldSet(fieldGetterIndex)) {
            accessor.requestFieldValue(dto, method)
        }
        val rawResult = method.invoke(dto, *(args ?: arrayOf<Any>()))
        val wrapper = accessor.getValueWrapper(method)
        if (wrapper != null) {
            @Suppress("UNCHECKED_CAST")
            (wrapper as RemoteValueWrapper<Any?>).wrap(rawResult)?.let {
                return it
            }
        }
        return rawResult
    }

    private fun isFieldSet(fieldIndex: Int): Boolean {
        // Bits 0b101 with index 2 give 1, so the field counts as loaded.
        return (loadedFieldsBitSet shr fieldIndex) and 1 == 1L
    }

    fun resetField(fieldName: String) {
        val fieldIndex = accessor.getFieldIndex(fieldName) ?: return
        loadedFieldsBitSet = loadedFieldsBitSet and (1L shl fieldIndex).inv()
    }

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    fun setFieldValue(fieldIndex: Int, setterMethod: Method, value: Any?) {
        loadedFieldsBitSet = loadedFieldsBitSet or (1L shl fieldIndex)
        setterMethod.invoke(dto, value)
    }
}
