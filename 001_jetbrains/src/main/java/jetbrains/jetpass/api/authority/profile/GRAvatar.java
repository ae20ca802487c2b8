package jetbrains.jetpass.api.authority.profile;

/**
 * Avatar looked up by e-mail address.
 */
public interface GRAvatar extends Avatar {
    /**
     * Unlike URLAvatar, only the e-mail address is stored, not a URL.
     */
    String getEmail();
}
