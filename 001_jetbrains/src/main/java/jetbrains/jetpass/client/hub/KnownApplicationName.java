/*
 * Deprecated holder of public string constants for application names, with no behavior, only fixed
 * text values callers can use instead of repeating literals.
 */
package jetbrains.jetpass.client.hub;

@Deprecated
public class KnownApplicationName {
    public static final String HUB = "Hub";
    public static final String TEAMCITY = "TeamCity";
    public static final String YOUTRACK = "YouTrack";
    public static final String UPSOURCE = "Upsource";
    public static final String VCS_HOSTING = "VCS Hosting";
    public static final String PROJECT_WIZARD = "Project Wizard";
    public static final String DASHBOARD = "Dashboard";
}
