package jetbrains.jetpass.api.authority.module;

/**
 * What a login is made with.
 */
public interface Credentials {
    /**
     * Every credential carries where the login comes from, e.g. a LoginContext.Basic.
     */
    LoginContext getContext();
}
