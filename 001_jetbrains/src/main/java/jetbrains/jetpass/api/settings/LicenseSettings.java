/*
 * License settings: an optional name, key, parsed license info and service, plus the licensed
 * users and the groups that new users join automatically. The nested LicenseInfo holds the decoded
 * license fields.
 */
package jetbrains.jetpass.api.settings;

import java.util.Calendar;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LicenseSettings extends Settings {
    @Nullable
    String getLicenseName();

    @Nullable
    String getLicenseKey();

    @Nullable
    LicenseInfo getLicenseInfo();

    @Nullable
    Service getService();

    Iterable<? extends User> getUsers();

    Iterable<? extends UserGroup> getAutoJoinGroups();

    /**
     * Decoded license details: product, type, version and build, user count, expiry and
     * free-update end, plus hosting and restriction flags. All of them are declared not null
     * except the invalidity reason.
     */
    public interface LicenseInfo {
        @NotNull
        Integer getProduct();

        @NotNull
        Integer getLicenseType();

        @NotNull
        Integer getMajorVersion();

        @NotNull
        Integer getMinorVersion();

        @NotNull
        Integer getBuildNumber();

        @NotNull
        Integer getUserCount();

        @NotNull
        Calendar getExpirationDate();

        @NotNull
        Calendar getFreeUpdateEnd();

        @NotNull
        Boolean isHosted();

        @NotNull
        Boolean isChangeYouTrackLogoForbidden();

        @NotNull
        Boolean isGuestBanForbidden();

        /**
         * Null here and non-null elsewhere suggests the reason is set only for an invalid license,
         * but the code shown does not enforce this.
         */
        @Nullable
        String getInvalidityReason();
    }
}
