package jetbrains.jetpass.api;

/**
 * A service as shown in the header of the accounts server.
 */
public interface HeaderItem extends NamedItem {
    String getHomeUrl();

    String getIconUrl();

    String getApplicationName();

    String getVendor();
}
