/*
 * Points to a related item known only by its id: checkExists fetches it through the DAO to confirm
 * its id, and toJSON sends an id-only JSON.
 */
package jetbrains.jetpass.dao.remote.api.util

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.client.BaseField
import jetbrains.jetpass.dao.remote.api.RemoteDAO

open class IdRemoteRelationEnd<I : IdItem, J : I, F : BaseField>(dao: RemoteDAO<I, J, F>, val id: String): RemoteRelationEnd<I, J, F>(dao) {

  override fun checkExists(): String {
    return dao.getNotNull(id).getId()
  }

  override fun toJSON(): J {
    return dao.newJSON(id)
  }
}
