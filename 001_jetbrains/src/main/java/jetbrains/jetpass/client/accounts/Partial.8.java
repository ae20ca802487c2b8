package jetbrains.jetpass.client.accounts;

import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Field descriptors for account-side entities. Each nested class names the fields of one entity
 * type. Constants cover plain fields, and static factories build fields that nest sub-fields of
 * another descriptor type. The bound on T means FieldPartial only ever holds BaseField
 * descriptors.
 */
public class Partial<T extends BaseField> extends FieldPartial<T> {

    /**
     * Base of the settings descriptors below. License, PublicSettings, InternalSettings,
     * SmtpSettings, JabberSettings, BackupSettings and ImportSettings extend it, so any of their
     * fields can be passed where a Settings is expected.
     */
    public static class Settings extends BaseField {
        /**
         * This constant is shared by every user of Settings.ID. Fields that carry sub-fields come
         * from the factory methods instead, and those always build a new instance.
         */
        public static final Settings ID = new Settings("id");
        public static final Settings ALIAS_IDS = new Settings("aliasIds");

        public Settings(String name) {
            super(name);
        }

        /**
         * The override returns Settings rather than the base type, so callers keep the concrete
         * type without a cast. Only the name goes into the new instance; sub-fields set on this
         * one are not passed to the constructor.
         */
        @Override
        public Settings copy() {
            return new Settings(getName());
        }

        /**
         * Each call builds a new "aliases" field, so the sub-fields belong to this result alone
         * and never reach a shared constant. Called with no arguments, it passes an empty varargs
         * array to setSubFields.
         */
        public static Settings ALIASES(Alias... subFields) {
            Settings result = new Settings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * Turns each name into a descriptor, in the set's iteration order, which is unspecified
         * for a HashSet. Names are not checked against the constants, so an unknown or misspelled
         * name still yields a field. An empty set gives an empty array, and a null set throws
         * NullPointerException at size(). The array is sized before the loop, so the set must not
         * change while this runs.
         */
        public static Settings[] fromSet(Set<String> fieldSet) {
            Settings[] result = new Settings[fieldSet.size()];
            int i = 0;
            // i counts the filled slots. Since a Set holds no duplicates, it ends equal to the
            // array length and leaves no null slot.
            for (final String fieldName : fieldSet)
                result[i++] = new Settings(fieldName);
            return result;
        }
    }

    public static class Fingerprint extends BaseField {
        public static final Fingerprint MD5 = new Fingerprint("md5");
        public static final Fingerprint SHA1 = new Fingerprint("sha1");
        public static final Fingerprint SHA256 = new Fingerprint("sha256");
        public static final Fingerprint SHA384 = new Fingerprint("sha384");
        public static final Fingerprint SHA512 = new Fingerprint("sha512");

        public Fingerprint(String name) {
            super(name);
        }

        @Override
        public Fingerprint copy() {
            return new Fingerprint(getName());
        }

        public static Fingerprint[] fromSet(Set<String> fieldSet) {
            Fingerprint[] result = new Fingerprint[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Fingerprint(fieldName);
            return result;
        }
    }

    public static class Alias extends BaseField {
        public static final Alias ID = new Alias("id");
        public static final Alias ACTION = new Alias("action");

        public Alias(String name) {
            super(name);
        }

        @Override
        public Alias copy() {
            return new Alias(getName());
        }

        public static Alias[] fromSet(Set<String> fieldSet) {
            Alias[] result = new Alias[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Alias(fieldName);
            return result;
        }
    }

    /**
     * Static fields and methods are hidden, not overridden, so License declares its own ID,
     * ALIAS_IDS and ALIASES. Without them, License.ID would resolve to Settings.ID and give a
     * Settings, not a License. The same holds for every Settings subclass below.
     */
    public static class License extends Settings {
        public static final License ID = new License("id");
        public static final License ALIAS_IDS = new License("aliasIds");
        public static final License LICENSE_KEY = new License("licenseKey");
        public static final License LICENSE_NAME = new License("licenseName");

        public License(String name) {
            super(name);
        }

        @Override
        public License copy() {
            return new License(getName());
        }

        /**
         * Each call returns a fresh License, so sub-fields set here never touch License.ID or the
         * other shared constants.
         */
        public static License ALIASES(Alias... subFields) {
            License result = new License("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * The sub-field type need not match the parent: a "service" field nests Service
         * descriptors, not License ones.
         */
        public static License SERVICE(Service... subFields) {
            License result = new License("service");
            result.setSubFields(subFields);
            return result;
        }

        public static License USERS(User... subFields) {
            License result = new License("users");
            result.setSubFields(subFields);
            return result;
        }

        public static License AUTO_JOIN_GROUPS(UserGroup... subFields) {
            License result = new License("autoJoinGroups");
            result.setSubFields(subFields);
            return result;
        }

        public static License LICENSE_INFO(LicenseInfo... subFields) {
            License result = new License("licenseInfo");
            result.setSubFields(subFields);
            return result;
        }

        public static License[] fromSet(Set<String> fieldSet) {
            License[] result = new License[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new License(fieldName);
            return result;
        }
    }

    public static class LicenseInfo extends BaseField {
        public static final LicenseInfo PRODUCT = new LicenseInfo("product");
        public static final LicenseInfo LICENSE_TYPE = new LicenseInfo("licenseType");
        public static final LicenseInfo MAJOR_VERSION = new LicenseInfo("majorVersion");
        public static final LicenseInfo MINOR_VERSION = new LicenseInfo("minorVersion");
        public static final LicenseInfo BUILD_NUMBER = new LicenseInfo("buildNumber");
        public static final LicenseInfo USER_COUNT = new LicenseInfo("userCount");
        public static final LicenseInfo EXPIRATION_DATE = new LicenseInfo("expirationDate");
        public static final LicenseInfo FREE_UPDATE_END = new LicenseInfo("freeUpdateEnd");
        public static final LicenseInfo HOSTED = new LicenseInfo("hosted");
        public static final LicenseInfo CHANGE_YOU_TRACK_LOGO_FORBIDDEN = new LicenseInfo("changeYouTrackLogoForbidden");
        public static final LicenseInfo GUEST_BAN_FORBIDDEN = new LicenseInfo("guestBanForbidden");
        public static final LicenseInfo INVALIDITY_REASON = new LicenseInfo("invalidityReason");

        public LicenseInfo(String name) {
            super(name);
        }

        @Override
        public LicenseInfo copy() {
            return new LicenseInfo(getName());
        }

        public static LicenseInfo[] fromSet(Set<String> fieldSet) {
            LicenseInfo[] result = new LicenseInfo[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new LicenseInfo(fieldName);
            return result;
        }
    }

    public static class PublicSettings extends Settings {
        public static final PublicSettings ID = new PublicSettings("id");
        public static final PublicSettings ALIAS_IDS = new PublicSettings("aliasIds");
        public static final PublicSettings HUB_MOTTO_HIDDEN = new PublicSettings("hubMottoHidden");
        public static final PublicSettings COMPANY_LOGO = new PublicSettings("companyLogo");
        public static final PublicSettings SYSTEM_MESSAGE = new PublicSettings("systemMessage");

        public PublicSettings(String name) {
            super(name);
        }

        @Override
        public PublicSettings copy() {
            return new PublicSettings(getName());
        }

        public static PublicSettings ALIASES(Alias... subFields) {
            PublicSettings result = new PublicSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static PublicSettings LOCALE(Locale... subFields) {
            PublicSettings result = new PublicSettings("locale");
            result.setSubFields(subFields);
            return result;
        }

        public static PublicSettings[] fromSet(Set<String> fieldSet) {
            PublicSettings[] result = new PublicSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new PublicSettings(fieldName);
            return result;
        }
    }

    public static class InternalSettings extends Settings {
        public static final InternalSettings ID = new InternalSettings("id");
        public static final InternalSettings ALIAS_IDS = new InternalSettings("aliasIds");
        public static final InternalSettings SESSION_INTERVAL = new InternalSettings("sessionInterval");
        public static final InternalSettings REMEMBER_ME_INTERVAL = new InternalSettings("rememberMeInterval");

        public InternalSettings(String name) {
            super(name);
        }

        @Override
        public InternalSettings copy() {
            return new InternalSettings(getName());
        }

        public static InternalSettings ALIASES(Alias... subFields) {
            InternalSettings result = new InternalSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static InternalSettings[] fromSet(Set<String> fieldSet) {
            InternalSettings[] result = new InternalSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new InternalSettings(fieldName);
            return result;
        }
    }

    public static class SmtpSettings extends Settings {
        public static final SmtpSettings ID = new SmtpSettings("id");
        public static final SmtpSettings ALIAS_IDS = new SmtpSettings("aliasIds");
        public static final SmtpSettings ENABLED = new SmtpSettings("enabled");
        public static final SmtpSettings HOST = new SmtpSettings("host");
        public static final SmtpSettings PORT = new SmtpSettings("port");
        public static final SmtpSettings PROTOCOL = new SmtpSettings("protocol");
        public static final SmtpSettings FROM = new SmtpSettings("from");
        public static final SmtpSettings LOGIN = new SmtpSettings("login");
        public static final SmtpSettings PASSWORD = new SmtpSettings("password");
        public static final SmtpSettings PASSWORD_DEFINED = new SmtpSettings("passwordDefined");

        public SmtpSettings(String name) {
            super(name);
        }

        @Override
        public SmtpSettings copy() {
            return new SmtpSettings(getName());
        }

        public static SmtpSettings ALIASES(Alias... subFields) {
            SmtpSettings result = new SmtpSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static SmtpSettings KEY_STORE(KeyStore... subFields) {
            SmtpSettings result = new SmtpSettings("keyStore");
            result.setSubFields(subFields);
            return result;
        }

        public static SmtpSettings[] fromSet(Set<String> fieldSet) {
            SmtpSettings[] result = new SmtpSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new SmtpSettings(fieldName);
            return result;
        }
    }

    public static class JabberSettings extends Settings {
        public static final JabberSettings ID = new JabberSettings("id");
        public static final JabberSettings ALIAS_IDS = new JabberSettings("aliasIds");
        public static final JabberSettings ENABLED = new JabberSettings("enabled");
        public static final JabberSettings HOST = new JabberSettings("host");
        public static final JabberSettings PORT = new JabberSettings("port");
        public static final JabberSettings SERVICE_NAME = new JabberSettings("serviceName");
        /**
         * The constant name splits every capital, but the string keeps "SASLEnabled" with its
         * capitals as written.
         */
        public static final JabberSettings S_A_S_L_ENABLED = new JabberSettings("SASLEnabled");
        public static final JabberSettings LOGIN = new JabberSettings("login");
        public static final JabberSettings PASSWORD = new JabberSettings("password");
        public static final JabberSettings PASSWORD_DEFINED = new JabberSettings("passwordDefined");

        public JabberSettings(String name) {
            super(name);
        }

        @Override
        public JabberSettings copy() {
            return new JabberSettings(getName());
        }

        public static JabberSettings ALIASES(Alias... subFields) {
            JabberSettings result = new JabberSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static JabberSettings[] fromSet(Set<String> fieldSet) {
            JabberSettings[] result = new JabberSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new JabberSettings(fieldName);
            return result;
        }
    }

    /**
     * Certificate below repeats these names as its own constants because the two types are
     * unrelated. A CertificateInfo constant cannot be passed where a Certificate is expected, nor
     * the reverse.
     */
    public static class CertificateInfo extends BaseField {
        public static final CertificateInfo CERTIFICATE_TYPE = new CertificateInfo("certificateType");
        public static final CertificateInfo VERSION = new CertificateInfo("version");
        public static final CertificateInfo SERIAL_NUMBER = new CertificateInfo("serialNumber");
        public static final CertificateInfo ISSUED_BY = new CertificateInfo("issuedBy");
        public static final CertificateInfo ISSUED_TO = new CertificateInfo("issuedTo");
        public static final CertificateInfo VALID_FROM = new CertificateInfo("validFrom");
        public static final CertificateInfo VALID_TO = new CertificateInfo("validTo");
        public static final CertificateInfo ALGORITHM = new CertificateInfo("algorithm");

        public CertificateInfo(String name) {
            super(name);
        }

        @Override
        public CertificateInfo copy() {
            return new CertificateInfo(getName());
        }

        /**
         * For example, CertificateInfo.FINGERPRINT(Fingerprint.SHA256) gives a "fingerprint" field
         * with one sub-field, "sha256". Passing several Fingerprint constants puts them all under
         * the same field.
         */
        public static CertificateInfo FINGERPRINT(Fingerprint... subFields) {
            CertificateInfo result = new CertificateInfo("fingerprint");
            result.setSubFields(subFields);
            return result;
        }

        public static CertificateInfo[] fromSet(Set<String> fieldSet) {
            CertificateInfo[] result = new CertificateInfo[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new CertificateInfo(fieldName);
            return result;
        }
    }

    /**
     * This type holds its own id, url, disabled, name and data fields alongside the certificate
     * details. Its fingerprint sub-fields use the same Fingerprint type as CertificateInfo.
     */
    public static class Certificate extends BaseField {
        public static final Certificate ID = new Certificate("id");
        public static final Certificate ALIAS_IDS = new Certificate("aliasIds");
        public static final Certificate URL = new Certificate("url");
        public static final Certificate DISABLED = new Certificate("disabled");
        public static final Certificate NAME = new Certificate("name");
        public static final Certificate DATA = new Certificate("data");
        public static final Certificate CERTIFICATE_TYPE = new Certificate("certificateType");
        public static final Certificate VERSION = new Certificate("version");
        public static final Certificate SERIAL_NUMBER = new Certificate("serialNumber");
        public static final Certificate ISSUED_BY = new Certificate("issuedBy");
        public static final Certificate ISSUED_TO = new Certificate("issuedTo");
        public static final Certificate VALID_FROM = new Certificate("validFrom");
        public static final Certificate VALID_TO = new Certificate("validTo");
        public static final Certificate ALGORITHM = new Certificate("algorithm");

        public Certificate(String name) {
            super(name);
        }

        @Override
        public Certificate copy() {
            return new Certificate(getName());
        }

        public static Certificate ALIASES(Alias... subFields) {
            Certificate result = new Certificate("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static Certificate FINGERPRINT(Fingerprint... subFields) {
            Certificate result = new Certificate("fingerprint");
            result.setSubFields(subFields);
            return result;
        }

        public static Certificate[] fromSet(Set<String> fieldSet) {
            Certificate[] result = new Certificate[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Certificate(fieldName);
            return result;
        }
    }

    public static class KeyStore extends BaseField {
        public static final KeyStore ID = new KeyStore("id");
        public static final KeyStore ALIAS_IDS = new KeyStore("aliasIds");
        public static final KeyStore URL = new KeyStore("url");
        public static final KeyStore NAME = new KeyStore("name");

        public KeyStore(String name) {
            super(name);
        }

        @Override
        public KeyStore copy() {
            return new KeyStore(getName());
        }

        public static KeyStore ALIASES(Alias... subFields) {
            KeyStore result = new KeyStore("aliases");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * The "data" field takes KeyStoreData sub-fields, so its bytes and password are chosen
         * separately from the KeyStore's plain fields.
         */
        public static KeyStore DATA(KeyStoreData... subFields) {
            KeyStore result = new KeyStore("data");
            result.setSubFields(subFields);
            return result;
        }

        public static KeyStore CERTIFICATES(CertificateInfo... subFields) {
            KeyStore result = new KeyStore("certificates");
            result.setSubFields(subFields);
            return result;
        }

        /**
         * "certificate" and "certificates" are separate fields with the same sub-field type. The
         * factory chosen is the only thing that decides which name is used.
         */
        public static KeyStore CERTIFICATE(CertificateInfo... subFields) {
            KeyStore result = new KeyStore("certificate");
            result.setSubFields(subFields);
            return result;
        }

        public static KeyStore[] fromSet(Set<String> fieldSet) {
            KeyStore[] result = new KeyStore[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new KeyStore(fieldName);
            return result;
        }
    }

    public static class KeyStoreData extends BaseField {
        public static final KeyStoreData BYTES = new KeyStoreData("bytes");
        public static final KeyStoreData PASSWORD = new KeyStoreData("password");

        public KeyStoreData(String name) {
            super(name);
        }

        @Override
        public KeyStoreData copy() {
            return new KeyStoreData(getName());
        }

        public static KeyStoreData[] fromSet(Set<String> fieldSet) {
            KeyStoreData[] result = new KeyStoreData[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new KeyStoreData(fieldName);
            return result;
        }
    }

    /**
     * Inside Partial, the simple name Locale means this nested class, not java.util.Locale, and
     * PublicSettings.LOCALE takes these. KeyStore and Certificate here are likewise the nested
     * classes, not the java.security types.
     */
    public static class Locale extends BaseField {
        public static final Locale NAME = new Locale("name");
        public static final Locale LANGUAGE = new Locale("language");
        public static final Locale REGION = new Locale("region");

        public Locale(String name) {
            super(name);
        }

        @Override
        public Locale copy() {
            return new Locale(getName());
        }

        public static Locale[] fromSet(Set<String> fieldSet) {
            Locale[] result = new Locale[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Locale(fieldName);
            return result;
        }
    }

    public static class BackupData extends BaseField {
        public static final BackupData NAME = new BackupData("name");
        public static final BackupData TIMESTAMP = new BackupData("timestamp");

        public BackupData(String name) {
            super(name);
        }

        @Override
        public BackupData copy() {
            return new BackupData(getName());
        }

        public static BackupData[] fromSet(Set<String> fieldSet) {
            BackupData[] result = new BackupData[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupData(fieldName);
            return result;
        }
    }

    public static class BackupSettings extends Settings {
        public static final BackupSettings ID = new BackupSettings("id");
        public static final BackupSettings ALIAS_IDS = new BackupSettings("aliasIds");
        public static final BackupSettings NAME_PREFIX = new BackupSettings("namePrefix");
        public static final BackupSettings BACKUP_FOLDER = new BackupSettings("backupFolder");
        public static final BackupSettings RESOLVED_BACKUP_FOLDER = new BackupSettings("resolvedBackupFolder");
        public static final BackupSettings ARCHIVE_TYPE = new BackupSettings("archiveType");
        public static final BackupSettings DATABASE_READONLY = new BackupSettings("databaseReadonly");
        public static final BackupSettings CRON_EXPRESSION = new BackupSettings("cronExpression");
        public static final BackupSettings COUNT_TO_KEEP = new BackupSettings("countToKeep");

        public BackupSettings(String name) {
            super(name);
        }

        @Override
        public BackupSettings copy() {
            return new BackupSettings(getName());
        }

        public static BackupSettings ALIASES(Alias... subFields) {
            BackupSettings result = new BackupSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupSettings STATUS(BackupStatus... subFields) {
            BackupSettings result = new BackupSettings("status");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupSettings[] fromSet(Set<String> fieldSet) {
            BackupSettings[] result = new BackupSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupSettings(fieldName);
            return result;
        }
    }

    /**
     * Nesting goes one factory call per level. For example,
     * BackupSettings.STATUS(BackupStatus.SAVED_DATA(BackupData.NAME)) gives a "status" field
     * holding "savedData", which holds "name".
     */
    public static class BackupStatus extends BaseField {
        public static final BackupStatus IN_PROGRESS = new BackupStatus("inProgress");

        public BackupStatus(String name) {
            super(name);
        }

        @Override
        public BackupStatus copy() {
            return new BackupStatus(getName());
        }

        public static BackupStatus SAVED_DATA(BackupData... subFields) {
            BackupStatus result = new BackupStatus("savedData");
            result.setSubFields(subFields);
            return result;
        }

        public static BackupStatus[] fromSet(Set<String> fieldSet) {
            BackupStatus[] result = new BackupStatus[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new BackupStatus(fieldName);
            return result;
        }
    }

    public static class ImportSettings extends Settings {
        public static final ImportSettings ID = new ImportSettings("id");
        public static final ImportSettings ALIAS_IDS = new ImportSettings("aliasIds");
        public static final ImportSettings IMPORT_FOLDER = new ImportSettings("importFolder");

        public ImportSettings(String name) {
            super(name);
        }

        @Override
        public ImportSettings copy() {
            return new ImportSettings(getName());
        }

        public static ImportSettings ALIASES(Alias... subFields) {
            ImportSettings result = new ImportSettings("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static ImportSettings[] fromSet(Set<String> fieldSet) {
            ImportSettings[] result = new ImportSettings[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new ImportSettings(fieldName);
            return result;
        }
    }

    public static class Metrics extends BaseField {
        public static final Metrics ID = new Metrics("id");
        public static final Metrics ALIAS_IDS = new Metrics("aliasIds");
        public static final Metrics AVAILABLE_PROCESSORS = new Metrics("availableProcessors");
        public static final Metrics SERVER_START_TIME = new Metrics("serverStartTime");

        public Metrics(String name) {
            super(name);
        }

        @Override
        public Metrics copy() {
            return new Metrics(getName());
        }

        public static Metrics ALIASES(Alias... subFields) {
            Metrics result = new Metrics("aliases");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics MEMORY(Memory... subFields) {
            Metrics result = new Metrics("memory");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics DATABASE(Database... subFields) {
            Metrics result = new Metrics("database");
            result.setSubFields(subFields);
            return result;
        }

        public static Metrics[] fromSet(Set<String> fieldSet) {
            Metrics[] result = new Metrics[fieldSet.size()];
            int i = 0;
            for (final String fieldName : fieldSet)
                result[i++] = new Metrics(fieldName);
            return result;
        }
    }
}
