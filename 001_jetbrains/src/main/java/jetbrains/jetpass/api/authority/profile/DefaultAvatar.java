/*
 * Shared singleton avatar whose picture URL is always null, so callers must handle a missing URL.
 */
package jetbrains.jetpass.api.authority.profile;

public interface DefaultAvatar extends Avatar {
    DefaultAvatar INSTANCE = new DefaultAvatar() {
        @Override
        public String getPictureUrl() {
            return null;
        }
    };
}
