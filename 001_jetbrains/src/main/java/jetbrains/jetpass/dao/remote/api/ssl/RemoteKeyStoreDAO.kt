/*
 * Exposes key stores from the remote service through the generic named mutable DAO. The base class
 * handles paging, lookups and mutations, and calls these hooks to reach KeyStoreClient or convert
 * to KeyStoreJSON. Unlike certificates, listing keeps the base behaviour with no disabled
 * filtering.
 */
package jetbrains.jetpass.dao.remote.api.ssl

import jetbrains.jetpass.api.ssl.KeyStore
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.KeyStoreClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.dao.api.ssl.KeyStoreDAO
import jetbrains.jetpass.dao.remote.api.RemoteNamedMutableDAO
import jetbrains.jetpass.rest.dto.KeyStoreJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The default partial requests id, aliases limited to their ids, and name.
 */
class RemoteKeyStoreDAO(var client: KeyStoreClient) : RemoteNamedMutableDAO<KeyStore, KeyStoreJSON, Partial.KeyStore>(Partial.keyStore(Partial.KeyStore.ID, Partial.KeyStore.ALIASES(Partial.Alias.ID), Partial.KeyStore.NAME)), KeyStoreDAO {

  override fun doCreate(json: KeyStoreJSON, partial: FieldPartial<Partial.KeyStore>): KeyStoreJSON {
    return client.createKeyStore(json, partial)
  }

  override fun doUpdate(id: String, change: KeyStoreJSON) {
    client.updateKeyStore(id, change)
  }

  /**
   * The successor argument is not used, so deletion depends only on the id.
   */
  override fun doDelete(id: String, successor: String?) {
    client.deleteKeyStore(id)
  }

  override fun toJSON(item: KeyStore): KeyStoreJSON {
    return KeyStoreJSON.wrap(item)
  }

  /**
   * The result is a JSON that holds just the id, usable as a reference to an existing key store.
   */
  override fun newJSON(id: String): KeyStoreJSON {
    val json = KeyStoreJSON()
    json.setId(id)
    return json
  }

  /**
   * The partial covers only the single field named by fieldName.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.KeyStore> {
    return Partial.keyStore(Partial.KeyStore(fieldName))
  }

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.KeyStore>): Page<KeyStoreJSON> {
    return client.getKeyStorePage(filter, partial)
  }

  override fun fetchItem(id: String, partial: FieldPartial<Partial.KeyStore>): KeyStoreJSON? {
    return client.getKeyStore(id, partial)
  }
}
