/*
 * Data access exception for security violations. Each of its three constructors only passes the
 * message and/or cause to DataAccessException.
 */
package jetbrains.jetpass.dao.api;

public class SecurityViolationException extends DataAccessException {

    public SecurityViolationException(final String message) {
        super(message);
    }

    public SecurityViolationException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public SecurityViolationException(final Throwable throwable) {
        super(throwable);
    }
}
