/*
 * Builds reflective metadata for one item interface and its DTO class, then creates proxied items
 * backed by fresh DTOs. init must run first, since it fills the lateinit constructors and every
 * lookup map. It assigns each getter a field index, a field name, a matching DTO setter and,
 * unless excluded, a value wrapper. newRemoteItemData pairs a new DTO with a
 * RemoteInvocationHandler and a proxy of itemType. The handler calls back through getValueWrapper,
 * getFieldGetterIndex and requestFieldValue, and that last call forwards a field name to the
 * lazily fetched store.
 */
package jetbrains.jetpass.dao.remote.api

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

import jetbrains.jetpass.api.IdItem

class RemoteItemAccessor<I : IdItem, J : I>(
    val itemType: Class<I>,
    private val dtoType: Class<J>,
    private val storeContainer: RemoteItemStoreContainer,
    vararg fieldWrapExclusions: String
) {

    private lateinit var proxyConstructor: Constructor<I>
    private lateinit var dtoConstructor: Constructor<J>
    /**
     * Fields named here get no value wrapper, but they still get an index, a setter and a getter
     * entry.
     */
    private val fieldWrapExclusions: Set<String> = fieldWrapExclusions.toSet()
    private val getter2fieldIndex = HashMap<Method, Int>()
    private val getter2fieldName = HashMap<Method, String>()
    private val getter2wrapper = HashMap<Method, RemoteValueWrapper<*>>()
    private val fieldName2getter = HashMap<String, Method>()
    private val fieldName2setter = HashMap<String, Method>()

    fun init() {
        @Suppress("UNCHECKED_CAST")
        val proxyClass = Proxy.getProxyClass(itemType.classLoader, itemType) as Class<I>
        try {
            proxyConstructor = proxyClass.getConstructor(InvocationHandler::class.java)
            dtoConstructor = dtoType.getConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        }
        // Indices follow the order itemType.methods returns; non-getters are skipped without using
        // an index, so getName and isActive become 0 and 1.
        var fieldIndex = 0
        for (itemMethod in itemType.methods) {
            val fieldName = getGetterFieldName(itemMethod) ?: continue
            getter2fieldIndex[itemMethod] = fieldIndex
            getter2fieldName[itemMethod] = fieldName
            // findSetter throws, so any getter without a matching DTO setter makes init fail.
            fieldName2setter[fieldName] = findSetter(dtoType, fieldName, itemMethod.returnType)
            fieldName2getter[fieldName] = itemMethod
            if (!fieldWrapExclusions.contains(fieldName)) {
                createRemoteValueWrapper(itemMethod)
            }
            ++fieldIndex
        }
    }

    /**
     * The store is fetched on first access rather than at construction.
     */
    val dataStore: RemoteItemStore<I, J> by lazy {
        storeContainer.getRemoteDataStore(itemType) as RemoteItemStore<I, J>
    }

    /**
     * Each call makes a separate DTO and handler, so items never share state; any reflective
     * failure is rethrown as RuntimeException.
     */
    fun newRemoteItemData(): RemoteItemData<I, J> {
        try {
            val dto = dtoConstructor.newInstance()
            val handler = RemoteInvocationHandler(this, dto)
            val item = proxyConstructor.newInstance(handler)
            return RemoteItemData(item, handler)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * The value is read from the given dto through the interface getter, which applies because J
     * extends I; it is then handed to the item's handler along with the field index and DTO
     * setter.
     */
    fun setFieldValue(itemData: RemoteItemData<I, J>, fieldName: String, dto: J) {
        val setter = fieldName2setter[fieldName]
        val getter = fieldName2getter[fieldName]
        val fieldIndex = getter?.let { getter2fieldIndex[it] }
        if (fieldIndex == null || setter == null || getter == null) {
            throw IllegalStateException("Unknown field $fieldName")
        }
        try {
            val value = getter.invoke(dto)
            itemData.handler.setFieldValue(fieldIndex, setter, value)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns null for excluded fields and for getters whose type has no wrapper.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun getValueWrapper(getter: Method) = getter2wrapper[getter] as RemoteValueWrapper<Any>?

    internal fun getFieldGetterIndex(method: Method) = getter2fieldIndex[method] ?: -1

    internal fun getFieldIndex(fieldName: String): Int? {
        val method = fieldName2getter[fieldName] ?: return null
        return getter2fieldIndex[method]
    }

    /**
     * Getters that init did not register are silently ignored.
     */
    internal fun requestFieldValue(dto: J, getter: Method) {
        val id = dto.id
        getter2fieldName[getter]?.let {
            dataStore.requestFieldValue(id, it)
        }
    }

    // Derives the bean property name from an "isX"/"getX" method; names whose second letter is also
    // upper case (e.g. "getURL") keep their capitalization.
    private fun getGetterFieldName(method: Method): String? {
        val methodName = method.name
        return when {
            method.parameterTypes.isNotEmpty() -> null
            method.returnType == Void.TYPE -> null
            methodName == "getClass" -> null
            // Any name starting with "is" is tested first, so "isActive" gives "active".
            methodName.startsWith("is") && methodName.length >= 3 -> Character.toLowerCase(methodName[2]).toString() + methodName.substring(3)
            methodName.startsWith("get") && methodName.length >= 4 -> {
                // "getURL" gives "URL", "getUrl" gives "url" and "getX" gives "x".
                if (methodName.length >= 5 && Character.isUpperCase(methodName[4]))
                    methodName.substring(3)
                else
                    Character.toLowerCase(methodName[3]).toString() + methodName.substring(4)
            }
            else -> null
        }
    }

    private fun findSetter(type: Class<*>, fieldName: String, fieldType: Class<*>): Method {
        // "name" gives "setName"; the first public method with that name and one parameter, whose
        // type is the field type or a subtype, wins.
        val setterName = "set" + Character.toUpperCase(fieldName[0]) + fieldName.substring(1)
        return type.methods.firstOrNull { m ->
            m.name == setterName && m.parameterTypes.size == 1 &&
                    fieldType.isAssignableFrom(m.parameterTypes[0])
        } ?: throw IllegalStateException("Can't find setter method for field $fieldName in class ${type.name}")
    }

    private fun createRemoteValueWrapper(getter: Method) {
        val returnType = getter.returnType
        var wrapper: RemoteValueWrapper<*>?
        if (Iterable::class.java.isAssignableFrom(returnType)) {
            val elementType = getElementType(getter.genericReturnType)
            val valueWrapper = getItemWrapper(elementType)
            wrapper = valueWrapper?.createIterableWrapper() ?: getItemWrapper(returnType)
        } else {
            wrapper = getItemWrapper(returnType)
        }
        wrapper?.let { getter2wrapper[getter] = it }
    }

    private fun getItemWrapper(valueType: Class<*>?): RemoteValueWrapper<*>? {
        if (valueType != null && IdItem::class.java.isAssignableFrom(valueType)) {
            val store = storeContainer.getRemoteDataStore(valueType as Class<IdItem>)
            // An exact store for the type gives a store-bound wrapper; without one, lookup is
            // deferred to the container.
            return if (store != null) RemoteItemWrapper<IdItem>(store) else RemoteDynamicItemWrapper<IdItem>(storeContainer)
        }
        return null
    }

    /**
     * List<Foo> and List<? extends Foo> both give Foo; raw types, type variables and
     * multi-argument types give null.
     */
    private fun getElementType(iterableType: Type): Class<*>? {
        if (iterableType !is ParameterizedType)
            return null
        val typeArgs = iterableType.actualTypeArguments
        if (typeArgs.size != 1)
            return null
        val elementType = typeArgs[0]
        if (elementType is Class<*>)
            return elementType
        if (elementType is WildcardType) {
            val upperBounds = elementType.upperBounds
            if (upperBounds.size != 1)
                return null
            return upperBounds[0] as? Class<*>
        }
        return null
    }
}
