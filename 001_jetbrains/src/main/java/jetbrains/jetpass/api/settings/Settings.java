package jetbrains.jetpass.api.settings;

import jetbrains.jetpass.api.IdItem;

/**
 * Common type of the settings groups of the accounts server.
 */
public interface Settings extends IdItem {
}
