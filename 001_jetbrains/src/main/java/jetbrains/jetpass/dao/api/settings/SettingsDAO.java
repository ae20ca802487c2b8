/*
 * Declares access to the application settings as one mutable object plus typed sections for
 * license, public, internal, SMTP, Jabber, backup and import settings. Beyond reads it exposes
 * actions: sending test email or Jabber messages, listing locales, running a backup, reporting
 * update status, adding and removing auto-join groups on license settings, and resetting
 * everything. The backup and reset actions take an actor string.
 */
package jetbrains.jetpass.dao.api.settings;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.settings.BackupSettings;
import jetbrains.jetpass.api.settings.ImportSettings;
import jetbrains.jetpass.api.settings.InternalSettings;
import jetbrains.jetpass.api.settings.JabberSettings;
import jetbrains.jetpass.api.settings.LicenseSettings;
import jetbrains.jetpass.api.settings.Locale;
import jetbrains.jetpass.api.settings.PublicSettings;
import jetbrains.jetpass.api.settings.SMTPSettings;
import jetbrains.jetpass.api.settings.Settings;
import jetbrains.jetpass.api.settings.UpdateStatus;
import jetbrains.jetpass.dao.api.DAO;
import jetbrains.jetpass.dao.api.MutableDAO;

/**
 * @category DAO Interface
 */
public interface SettingsDAO extends MutableDAO<Settings>, DAO<Settings> {

    LicenseSettings getLicenseSettings();

    PublicSettings getPublicSettings();

    InternalSettings getInternalSettings();

    SMTPSettings getSMTPSettings();

    JabberSettings getJabberSettings();

    BackupSettings getBackupSettings();

    ImportSettings getImportSettings();

    void testEmail(String email);

    void testJabber(String jabber);

    Iterable<? extends Locale> getAvailableLocales();

    /**
     * Returns the Status type nested in BackupSettings.
     */
    BackupSettings.Status backup(String actor);

    UpdateStatus getUpdateStatus();

    UserGroup addAutoJoinGroup(LicenseSettings settings, UserGroup group);

    void removeAutoJoinGroup(LicenseSettings settings, UserGroup group);

    Settings reset(String actor);
  
}
