/*
 * A name the user goes by in version control systems.
 */
package jetbrains.jetpass.api.authority;

public interface VCSUserName {
    String getName();
}
