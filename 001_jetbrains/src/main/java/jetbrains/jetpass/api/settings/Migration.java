/*
 * A migration, by its id, and whether it has been applied.
 */
package jetbrains.jetpass.api.settings;

import jetbrains.jetpass.api.IdItem;

public interface Migration extends IdItem {
    Boolean isApplied();
}
