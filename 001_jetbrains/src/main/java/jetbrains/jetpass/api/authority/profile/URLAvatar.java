/*
 * An avatar given by image URL, unlike the e-mail lookup of GRAvatar.
 */
package jetbrains.jetpass.api.authority.profile;

public interface URLAvatar extends Avatar {
    String getAvatarUrl();
}
