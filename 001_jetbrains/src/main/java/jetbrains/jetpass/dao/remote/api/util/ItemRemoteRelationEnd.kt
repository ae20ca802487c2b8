/*
 * Points to a related item held as an object: checkExists resolves it through the DAO to get its
 * id, and toJSON converts the whole item.
 */
package jetbrains.jetpass.dao.remote.api.util

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.dao.remote.api.RemoteDAO

open class ItemRemoteRelationEnd<I : IdItem, J : I, F : BaseField>(dao: RemoteDAO<I, J, F>, val item: I): RemoteRelationEnd<I, J, F>(dao) {

  override fun checkExists(): String {
    return this.dao.resolve(item).getId()
  }

  override fun toJSON(): J {
    return dao.toJSON(item)
  }
}
