/*
 * Public settings: locale, a motto-hidden flag, a company logo and a system message, each of which
 * may be null.
 */
package jetbrains.jetpass.api.settings;

import org.jetbrains.annotations.Nullable;

public interface PublicSettings extends Settings {
    @Nullable
    Locale getLocale();

    @Nullable
    Boolean isHubMottoHidden();

    @Nullable
    String getCompanyLogo();

    @Nullable
    String getSystemMessage();
}
