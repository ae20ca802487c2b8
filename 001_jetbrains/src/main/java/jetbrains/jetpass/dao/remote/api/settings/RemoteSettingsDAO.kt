/*
 * Remote settings DAO that reads settings through the paged fetch inherited from RemoteMutableDAO
 * and sends updates, deletes, tests, backups, resets and auto-join group changes through a
 * SettingClient. The typed getters pick an item of the requested settings subtype from the loaded
 * allItems, so each one needs that subtype to be among the fetched settings. Domain objects are
 * turned into their matching JSON DTO subtype before they are sent. WebApplicationExceptions from
 * the client are rewrapped with wrapClientException and the affected id. Auto-join group changes
 * force a sync afterwards so the local view catches up with the server.
 */
package jetbrains.jetpass.dao.remote.api.settings

import java.util.HashMap

import javax.ws.rs.WebApplicationException

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.settings.BackupSettings
import jetbrains.jetpass.api.settings.ImportSettings
import jetbrains.jetpass.api.settings.InternalSettings
import jetbrains.jetpass.api.settings.JabberSettings
import jetbrains.jetpass.api.settings.LicenseSettings
import jetbrains.jetpass.api.settings.PublicSettings
import jetbrains.jetpass.api.settings.SMTPSettings
import jetbrains.jetpass.api.settings.Settings
import jetbrains.jetpass.client.BaseFilter
import jetbrains.jetpass.client.FieldPartial
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.SettingClient
import jetbrains.jetpass.dao.api.settings.SettingsDAO
import jetbrains.jetpass.dao.remote.api.RemoteItemAccessor
import jetbrains.jetpass.dao.remote.api.RemoteMutableDAO
import jetbrains.jetpass.dao.remote.api.util.ItemRemoteRelationEnd
import jetbrains.jetpass.rest.dto.BackupSettingsJSON
import jetbrains.jetpass.rest.dto.ImportSettingsJSON
import jetbrains.jetpass.rest.dto.InternalSettingsJSON
import jetbrains.jetpass.rest.dto.JabberSettingsJSON
import jetbrains.jetpass.rest.dto.LicenseJSON
import jetbrains.jetpass.rest.dto.PublicSettingsJSON
import jetbrains.jetpass.rest.dto.SettingsJSON
import jetbrains.jetpass.rest.dto.SmtpSettingsJSON
import jetbrains.mps.webr.rpc.rest.json.common.runtime.Page

/**
 * The partial passed to the base class asks for each setting's id and the ids of its aliases.
 */
class RemoteSettingsDAO(var client: SettingClient) : RemoteMutableDAO<Settings, SettingsJSON, Partial.Settings>(Partial.settings(Partial.Settings.ID, Partial.Settings.ALIASES(Partial.Alias.ID))), SettingsDAO {

  /**
   * getItemAccessor looks this up by the DTO's exact runtime class, so a subclass DTO does not
   * match an entry stored under its parent class.
   */
  val settingsItemAccessor: MutableMap<Class<out SettingsJSON>, RemoteItemAccessor<*, *>> = HashMap(1)

  /**
   * Settings cannot be created through this DAO, so this always throws.
   */
  override fun doCreate(json: SettingsJSON, partial: FieldPartial<Partial.Settings>): Nothing = throw UnsupportedOperationException()

  override fun doUpdate(id: String, change: SettingsJSON) {
    client.updateSetting(id, change)
  }

  override fun doDelete(id: String, successor: String?) {
    client.deleteSetting(id, successor)
  }

  /**
   * A DTO is returned as it is. Other items are wrapped in the DTO of the first interface they
   * match, so the order of the branches decides the type when an item implements more than one.
   */
  override fun toJSON(item: Settings): SettingsJSON = when (item) {
    is SettingsJSON -> item
    is LicenseSettings -> LicenseJSON(item)
    is PublicSettings -> PublicSettingsJSON(item)
    is InternalSettings -> InternalSettingsJSON(item)
    is SMTPSettings -> SmtpSettingsJSON(item)
    is JabberSettings -> JabberSettingsJSON(item)
    is BackupSettings -> BackupSettingsJSON(item)
    is ImportSettings -> ImportSettingsJSON(item)
    else -> throw IllegalArgumentException("Unknown type of settings ${item.javaClass.name}")
  }

  /**
   * Builds a plain SettingsJSON, not one of its subtypes, holding only the id.
   */
  override fun newJSON(id: String) = SettingsJSON().apply { this.id = id }

  /**
   * first() throws NoSuchElementException when no loaded item is an S. When several are, the
   * earliest one in allItems wins.
   */
  private inline fun <reified S : Settings> getByType(): S = allItems.asSequence().filterIsInstance<S>().first()

  override fun getPublicSettings() = getByType<PublicSettings>()

  override fun getInternalSettings() = getByType<InternalSettings>()

  override fun getLicenseSettings() = getByType<LicenseSettings>()

  /**
   * Always returns null here.
   */
  override fun getAvailableLocales() = null

  override fun getUpdateStatus(): Nothing = throw UnsupportedOperationException()

  override fun getSMTPSettings() = getByType<SMTPSettings>()

  override fun getJabberSettings() = getByType<JabberSettings>()

  override fun getBackupSettings() = getByType<BackupSettings>()

  override fun getImportSettings() = getByType<ImportSettings>()

  /**
   * The test uses the id of the currently loaded SMTP settings, and email is the contact passed to
   * the client.
   */
  override fun testEmail(email: String) {
    this.testSettings(this.smtpSettings, email)
  }

  override fun testJabber(jabber: String) {
    this.testSettings(this.jabberSettings, jabber);
  }

  private fun testSettings(settings: Settings, contact: String) {
    val id = settings.id
    try {
      client.test(id, contact, null)
    } catch (ex: WebApplicationException) {
      throw wrapClientException(ex, id)
    }

  }

  /**
   * targetVersion may be null. Failures are wrapped with no id, because the backup is not tied to
   * any one setting.
   */
  override fun backup(targetVersion: String?): BackupSettings.Status {
    try {
      return client.backupData(targetVersion, null)
    } catch (ex: WebApplicationException) {
      throw wrapClientException(ex, null)
    }
  }

  /**
   * Both ends are checked before the request. The id-only partial means the response is read just
   * for its id, which is resolved through the user group DAO after syncNow, so the caller gets the
   * group from refreshed state.
   */
  override fun addAutoJoinGroup(license: LicenseSettings, group: UserGroup): UserGroup {
    val thisEnd = ItemRemoteRelationEnd(this, license)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.userGroupDAO, group)
    val id = thisEnd.checkExists()
    childEnd.checkExists()
    val childJSON = childEnd.toJSON()
    val childIdPartial = childEnd.dao.createPartial("id")
    val thisDAO = thisEnd.dao
    val json = try {
      client.getAutojoingroupsClient(id).addAutoJoinGroup(childJSON, childIdPartial) as IdItem
    } catch (ex: WebApplicationException) {
      throw thisDAO.wrapClientException(ex, id)
    }
    thisDAO.remoteAPI.syncNow()
    return childEnd.resolve(json.id)
  }

  /**
   * Same checks and sync as addAutoJoinGroup, but the server returns nothing to resolve.
   */
  override fun removeAutoJoinGroup(license: LicenseSettings, group: UserGroup) {
    val thisEnd = ItemRemoteRelationEnd(this, license)
    val childEnd = ItemRemoteRelationEnd(remoteAPI.userGroupDAO, group)
    val id = thisEnd.checkExists()
    val childId = childEnd.checkExists()
    val thisDAO = thisEnd.dao
    try {
      client.getAutojoingroupsClient(id).removeAutoJoinGroup(childId)
    } catch (ex: WebApplicationException) {
      throw thisDAO.wrapClientException(ex, id)
    }

    this.remoteAPI.syncNow()
  }

  /**
   * Returns the settings object that the client sends back for the reset id.
   */
  override fun reset(settingId: String): Settings {
    return client.reset(settingId)
  }

  /**
   * Builds a partial that selects only the named field.
   */
  override fun createPartial(fieldName: String): FieldPartial<Partial.Settings> = Partial.settings(Partial.Settings(fieldName))

  override fun fetchPage(filter: BaseFilter<*>, partial: FieldPartial<Partial.Settings>): Page<SettingsJSON> = client.getSettingPage(filter, partial)

  override fun fetchItem(id: String, partial: FieldPartial<Partial.Settings>): SettingsJSON? = client.getSetting(id, partial)

  override fun getItemAccessor(dto: SettingsJSON): RemoteItemAccessor<Settings, SettingsJSON>? = this.settingsItemAccessor[dto.javaClass] as RemoteItemAccessor<Settings, SettingsJSON>?
}
