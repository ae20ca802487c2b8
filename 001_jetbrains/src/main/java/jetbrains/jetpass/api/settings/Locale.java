/*
 * A locale given by name, language and region, any of which may be null.
 */
package jetbrains.jetpass.api.settings;

import org.jetbrains.annotations.Nullable;

public interface Locale {
    @Nullable
    String getName();

    @Nullable
    String getLanguage();

    @Nullable
    String getRegion();
}
