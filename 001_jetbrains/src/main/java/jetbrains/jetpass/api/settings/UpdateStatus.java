package jetbrains.jetpass.api.settings;

import java.util.Calendar;

/**
 * Result of a check for a newer version; update is the version found, if any.
 */
public interface UpdateStatus {
    Boolean isSucceed();

    /**
     * The version found, if any; read it together with isSucceed.
     */
    UpdateStatus.Update getUpdate();

    public interface Update {
        String getMessage();

        String getDownloadUrl();

        Calendar getDate();

        Boolean isFree();
    }
}
