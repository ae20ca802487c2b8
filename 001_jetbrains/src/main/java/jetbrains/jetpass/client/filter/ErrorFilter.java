/*
 * Turns error responses of a JAX-RS client into exceptions. filter lets through any response
 * without a body, and any response outside the 4xx and 5xx families. For the rest,
 * createExceptionFromErrorResponse reads the body as ErrorJSON, builds a message from its fields
 * and picks a WebApplicationException subtype from the status, and filter throws that exception.
 * When the body cannot be read, the response is left as it was.
 */
package jetbrains.jetpass.client.filter;

import java.io.IOException;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotAcceptableException;
import javax.ws.rs.NotAllowedException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.NotSupportedException;
import javax.ws.rs.ServiceUnavailableException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientResponseContext;
import javax.ws.rs.client.ClientResponseFilter;
import javax.ws.rs.core.Response;

import jetbrains.jetpass.rest.dto.ErrorJSON;

import org.glassfish.jersey.client.ClientResponse;
import org.jetbrains.annotations.Nullable;

public class ErrorFilter implements ClientResponseFilter {

    public void filter(ClientRequestContext requestContext, ClientResponseContext responseContext) throws IOException {
        // Error responses without a body carry no ErrorJSON to read, so they pass through
        // unchanged.
        if (!responseContext.hasEntity()) {
            return;
        }
        // familyOf groups status codes by their hundreds digit, so 404 gives CLIENT_ERROR and 503
        // gives SERVER_ERROR, while 2xx and 3xx fall to the default branch.
        Response.Status.Family family = Response.Status.Family.familyOf(responseContext.getStatus());
        switch (family) {
            case CLIENT_ERROR:
            case SERVER_ERROR:
                final WebApplicationException responseException = createExceptionFromErrorResponse(responseContext);
                // A null result means the body was not usable, so the response reaches the caller
                // unchanged.
                if (responseException != null) {
                    throw responseException;
                }
                break;
            default:
                // ok
        }
    }

    @Nullable
    private static WebApplicationException createExceptionFromErrorResponse(ClientResponseContext context) {
        // readEntity is only reached through Jersey's ClientResponse, so any other context type
        // yields no exception.
        if (!(context instanceof ClientResponse)) {
            return null;
        }
        ClientResponse response = (ClientResponse) context;
        final ErrorJSON entity;
        try {
            entity = response.readEntity(ErrorJSON.class);
        } catch (Throwable t) {
            // body is not a readable ErrorJSON
            return null;
        }
        // The developer message wins. Without it, the description is used, prefixed by the field
        // and a space, so field login with description is required gives login is required.
        String message = entity.getError_developer_message();
        if (message == null) {
            message = entity.getError_description();
            final String field = entity.getError_field();
            if (field != null) {
                message = field + " " + message;
            }
        }
        final Response.Status status = Response.Status.fromStatusCode(context.getStatus());
        if (status == null) {
            // status code unknown to Response.Status
            return new WebApplicationException(message);
        }
        final WebApplicationException result;
        // Each listed status maps to its matching JAX-RS exception subtype. Any other known
        // status, such as 409, gets a plain WebApplicationException.
        switch (status) {
            case BAD_REQUEST:
                result = new BadRequestException(message);
                break;
            case UNAUTHORIZED:
                result = new NotAuthorizedException(message);
                break;
            case FORBIDDEN:
                result = new ForbiddenException(message);
                break;
            case NOT_FOUND:
                result = new NotFoundException(message);
                break;
            case METHOD_NOT_ALLOWED:
                result = new NotAllowedException(message);
                break;
            case NOT_ACCEPTABLE:
                result = new NotAcceptableException(message);
                break;
            case UNSUPPORTED_MEDIA_TYPE:
                result = new NotSupportedException(message);
                break;
            case INTERNAL_SERVER_ERROR:
                result = new InternalServerErrorException(message);
                break;
            case SERVICE_UNAVAILABLE:
                result = new ServiceUnavailableException(message);
                break;
            default:
                result = new WebApplicationException(message);
        }
        return result;
    }

}
