/*
 * Adds name lookup to the remote mutable DAO by filtering all items on an exact name match.
 */
package jetbrains.jetpass.dao.remote.api

import jetbrains.jetpass.api.NamedItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.dao.api.NamedDAO
import jetbrains.jetpass.sequence.Sequence

abstract class RemoteNamedMutableDAO<I : NamedItem, J : I, F : BaseField>(minimalPartial: FieldPartial<F>)
    : RemoteMutableDAO<I, J, F>(minimalPartial), NamedDAO<I>
{
    /**
     * Matching is exact and done on the client, over every item from getAllItems.
     */
    override fun getByName(name: String): Sequence<I> = getAllItems().filter { item -> item.name == name }

    override fun getFirstByName(name: String): I? = getByName(name).first()
}
