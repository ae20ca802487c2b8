/*
 * An API a service offers, with its name, type and description.
 */
package jetbrains.jetpass.api;

public interface ServiceAPI extends NamedItem {
    String getType();

    String getDescription();
}
