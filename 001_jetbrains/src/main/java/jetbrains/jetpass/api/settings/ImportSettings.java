/*
 * Settings that name the folder data is imported from.
 */
package jetbrains.jetpass.api.settings;

public interface ImportSettings extends Settings {
    String getImportFolder();
}
