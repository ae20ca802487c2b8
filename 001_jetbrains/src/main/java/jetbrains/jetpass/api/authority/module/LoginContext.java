package jetbrains.jetpass.api.authority.module;

import org.jetbrains.annotations.Nullable;

/**
 * Where a login comes from: the id of the client service the user logs in to, if any.
 */
public interface LoginContext {
    @Nullable
    String getClientServiceId();

    /**
     * Plain holder of an optional client service id; null means the login is not for a client
     * service.
     */
    class Basic implements LoginContext {
        @Nullable
        private final String clientServiceId;

        public Basic(@Nullable String clientServiceId) {
            this.clientServiceId = clientServiceId;
        }

        @Nullable
        @Override
        public String getClientServiceId() {
            return clientServiceId;
        }
    }
}
