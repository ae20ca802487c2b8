package jetbrains.jetpass.api.settings;

import java.util.Calendar;

/**
 * Scheduled database backups: where they go, how often, and how many are kept.
 */
public interface BackupSettings extends Settings {
    String getNamePrefix();

    String getBackupFolder();

    String getResolvedBackupFolder();

    String getArchiveType();

    /**
     * The status and each saved backup are nested interfaces. A saved backup comes as Data, with a
     * name and a timestamp.
     */
    BackupSettings.Status getStatus();

    Boolean isDatabaseReadonly();

    String getCronExpression();

    Integer getCountToKeep();

    /**
     * Whether a backup is running, and the backups made so far.
     */
    public interface Status {
        Boolean isInProgress();

        /**
         * The backups made so far, each with a name and a timestamp.
         */
        Iterable<? extends Data> getSavedData();
    }

    /**
     * One saved backup.
     */
    public interface Data {
        String getName();

        Calendar getTimestamp();
    }
}
