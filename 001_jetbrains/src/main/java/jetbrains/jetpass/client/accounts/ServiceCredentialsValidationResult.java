/*
 * Holds the outcome of checking a service's credentials against Hub: a Status, a message and an
 * optional cause, all fixed at construction because the setters are private. The three boolean
 * getters derive nested levels from the status: verified implies a valid secret, which in turn
 * implies registration.
 */
package jetbrains.jetpass.client.accounts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServiceCredentialsValidationResult {
    private String myMessage;
    private Status myStatus;
    private Throwable myCause;

    public ServiceCredentialsValidationResult(@NotNull Status status) {
        this(status, null, null);
    }

    public ServiceCredentialsValidationResult(@NotNull Status status, @NotNull String message) {
        this(status, message, null);
    }

    public ServiceCredentialsValidationResult(@NotNull Status status, @Nullable String message, @Nullable Throwable cause) {
        setStatus(status);
        // A null message falls back to the status's own text, e.g. TIMEOUT gives "Connection to
        // Hub timed out".
        setMessage(message != null ? message : status.getMessage());
        setCause(cause);
    }

    public String getMessage() {
        return myMessage;
    }

    private void setMessage(String value) {
        myMessage = value;
    }

    public Status getStatus() {
        return myStatus;
    }

    private void setStatus(Status value) {
        myStatus = value;
    }

    public Throwable getCause() {
        return myCause;
    }

    private void setCause(Throwable value) {
        myCause = value;
    }

    public boolean getRegistered() {
        // True for the three statuses where Hub knows the service. For example,
        // SERVICE_WRONG_SECRET counts as registered but fails getSecretValid and getVerified.
        return getStatus() == Status.OK || getStatus() == Status.SERVICE_WRONG_SECRET || getStatus() == Status.SERVICE_NOT_VERIFIED;
    }

    public boolean getSecretValid() {
        // SERVICE_NOT_VERIFIED passes here even though getVerified is false for it.
        return getStatus() == Status.OK || getStatus() == Status.SERVICE_NOT_VERIFIED;
    }

    public boolean getVerified() {
        return getStatus() == Status.OK;
    }

    /**
     * Each constant carries a default message, used when the constructor gets no message.
     */
    public enum Status {
        EMPTY_URL("Empty Hub URL"),
        MALFORMED_URL("Malformed Hub URL"),
        UNKNOWN_HOST("Unknown host in Hub URL"),
        CANT_CONNECT("Can't connect to Hub"),
        TIMEOUT("Connection to Hub timed out"),
        WRONG_URL("Wrong Hub URL"),
        SERVICE_CREDENTIALS_UNDEFINED("Service credentials are undefined"),
        SERVICE_NOT_REGISTERED("Service is not registered in Hub"),
        SERVICE_WRONG_SECRET("Service is registered in Hub but with the different client secret"),
        SERVICE_NOT_VERIFIED("Service isn't verified in Hub"),
        OTHER("Service responded with unknown response. See message."),
        OK("Service is registered and verified in Hub");

        private String message;

        Status(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
