/*
 * Builds REST clients for the Hub account areas and checks whether Hub is reachable and the
 * service credentials work. Subclasses supply the base URL, root resource, request validator and
 * HubClient, and each getXxxClient call makes a new client from getRootResource() and
 * getTokenHolder(). checkServiceCredentials runs its stages in a fixed order: it checks the URL
 * text, then fetches the hub scope as a connectivity probe, then loads a token through the holder,
 * then looks up the current service. The first stage that fails picks the Status, and the method
 * returns at once.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException;
import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.hub.HubURLBuilder;
import jetbrains.jetpass.client.resource.RequestValidator;
import jetbrains.jetpass.rest.dto.ErrorJSON;
import jetbrains.jetpass.rest.dto.PermissionJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SpaceJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.glassfish.jersey.client.ClientProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseAccountsClient {

  /**
   * May be null. With a null holder, credential checks stop at SERVICE_CREDENTIALS_UNDEFINED, and
   * every sub-client is built with a null holder.
   */
  private final TokenHolder holder;

  protected BaseAccountsClient(@Nullable final TokenHolder holder) {
    this.holder = holder;
  }

  @Nullable
  public String getClientServiceId() {
    // getCurrentService asks only for the ID and TRUSTED fields. A null result means Hub returned
    // no service, so the id is null too.
    final ServiceJSON myService = getCurrentService();
    return myService != null ? myService.getId() : null;
  }

  @Nullable
  public TokenHolder getTokenHolder() {
    return holder;
  }

  /**
   * A base url that is used by client, if known (for immutable client it won't be null and will be the hub client url).
   *
   * @return null if not known
   */
  @Nullable
  public abstract String getBaseURL();

  @NotNull
  public abstract WebTarget getRootResource();

  @NotNull
  public abstract RequestValidator getOAuthRequestValidator();

  @NotNull
  public abstract HubClient getHubClient();

  /**
   * Checks current service's id & secret (if {@link #getTokenHolder()} isn't null) and hub connectivity.
   * <p/>
   * If the token holder is null the method checks only hub connectivity and returns
   * {@link jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult.Status#SERVICE_CREDENTIALS_UNDEFINED}
   * in case of success connection.
   *
   * @return hub connectivity and service credentials checking result, it's never null, for the success case
   * the status is {@link ServiceCredentialsValidationResult.Status#OK}.
   */
  @NotNull
  public ServiceCredentialsValidationResult checkServiceCredentials() {
    final String baseURL = getBaseURL();
    // Null and empty strings both give EMPTY_URL before any network call is made.
    if(baseURL == null || baseURL.length() == 0) {
      return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.EMPTY_URL);
    }
    try {
      // The URL object is built only to check syntax and is then thrown away. A string with no
      // protocol, such as "hub/path", throws here and gives MALFORMED_URL.
      new URL(baseURL);
    } catch(MalformedURLException e) {
      return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.MALFORMED_URL, ServiceCredentialsValidationResult.Status.MALFORMED_URL.getMessage(), e);
    }
    try {
      // Getting the hub scope is the connectivity probe. If the host answers with something that
      // does not parse as a UUID, the result is WRONG_URL, and the raw reply goes into the
      // message.
      final String scope = getHubClient().getOAuthClient().getHubScope();
      try {
        UUID.fromString(scope);
      } catch(RuntimeException ex) {
        return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.WRONG_URL, "Unknown target response: " + scope, ex);
      }
    } catch(WebApplicationException ex) {
      // An HTTP error response means the host was reached but did not serve the expected endpoint,
      // so this is also WRONG_URL rather than a connection failure.
      return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.WRONG_URL, ex.getMessage(), ex);
    } catch(RuntimeException e) {
      // Follows getCause while the current throwable is a RuntimeException and has a different
      // cause, so the classification below sees the root transport error. Example: a
      // ProcessingException wrapping a ConnectException unwraps to the ConnectException and gives
      // CANT_CONNECT.
      Throwable extracted = e;
      while(extracted instanceof RuntimeException && extracted.getCause() != null && extracted.getCause() != extracted) {
        extracted = extracted.getCause();
      }

      final ServiceCredentialsValidationResult.Status status;
      if(extracted instanceof UnknownHostException) {
        status = ServiceCredentialsValidationResult.Status.UNKNOWN_HOST;
      } else if(extracted instanceof ConnectException) {
        status = ServiceCredentialsValidationResult.Status.CANT_CONNECT;
      } else if(extracted instanceof SocketTimeoutException) {
        status = ServiceCredentialsValidationResult.Status.TIMEOUT;
      } else {
        // Any root cause other than the three network types also counts as CANT_CONNECT.
        status = ServiceCredentialsValidationResult.Status.CANT_CONNECT;
      }
      // The message and cause come from the unwrapped throwable, not from the outer wrapper.
      return new ServiceCredentialsValidationResult(status, extracted.getMessage(), extracted);
    }

    final TokenHolder holder = getTokenHolder();
    // Without a holder only connectivity can be checked, so a reachable Hub still gives
    // SERVICE_CREDENTIALS_UNDEFINED, never OK.
    if(holder == null) {
      return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_CREDENTIALS_UNDEFINED);
    }
    // check whether it's available, this will try to obtain a token
    try {
      // The header value is discarded; the call is made only to force a token load. A load failure
      // is raised as OAuth2TokenLoadException and handled by the outer catch.
      holder.getHeader();
      // check service activity in the Account service
      try {
        final ServiceJSON theService = getCurrentService();
        if(theService == null) {
          return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED, "Service was not found in Hub");
        }
        // A service that exists but is not trusted gives SERVICE_NOT_VERIFIED. OK is returned only
        // when the token loaded and the service is both found and trusted.
        if(!theService.isTrusted()) {
          return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED, ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED.getMessage());
        }
        return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.OK);
      } catch(WebApplicationException ex) {
        try {
          // try to parse error entity
          final ErrorJSON error = ex.getResponse().readEntity(ErrorJSON.class);
          if(error != null) {
            // An INVALID_CLIENT code gives SERVICE_NOT_REGISTERED, and UNAUTHORIZED_CLIENT gives
            // SERVICE_NOT_VERIFIED. Any other parsed error gives OTHER, using the error
            // description, or "Error is <code>" when the description is null.
            if(isInvalidClientError(error.getError(), OAuthTokenErrorCode.INVALID_CLIENT.getASCIICode())) {
              return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED, ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED.getMessage(), ex);
            } else if(isUnauthorizedClientError(error.getError(), OAuthTokenErrorCode.UNAUTHORIZED_CLIENT.getASCIICode())) {
              return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED, ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED.getMessage(), ex);
            } else {
              return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.OTHER, error.getError_description() == null ? "Error is " + error.getError() : error.getError_description(), ex);
            }
          }
        } catch (ProcessingException e) {
          // ignore
        }
        // Reached only when no ErrorJSON was read. A 403 is treated as an unverified service; any
        // other status is reported as CANT_CONNECT.
        if(ex.getResponse().getStatus() == Response.Status.FORBIDDEN.getStatusCode()) {
          return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED, ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED.getMessage(), ex);
        }
        return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.CANT_CONNECT, ex.getMessage(), ex);
      }
    } catch(OAuth2TokenLoadException e) {
      final ServiceCredentialsValidationResult.Status status;
      final String message;
      // Maps token-load errors: INVALID_CLIENT to SERVICE_NOT_REGISTERED, INVALID_GRANT to
      // SERVICE_WRONG_SECRET, and UNAUTHORIZED_CLIENT to SERVICE_NOT_VERIFIED. Any unrecognised
      // code also falls back to SERVICE_NOT_REGISTERED, with the message "code: description".
      if(isInvalidClientLoadError(e.getError(), OAuthTokenErrorCode.INVALID_CLIENT.getASCIICode())) {
        status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED;
        message = "Service is not registered in Hub: " + e.getDescription();
      } else if(isInvalidGrantLoadError(e.getError(), OAuthTokenErrorCode.INVALID_GRANT.getASCIICode())) {
        status = ServiceCredentialsValidationResult.Status.SERVICE_WRONG_SECRET;
        message = "Service secret is invalid: " + e.getDescription();
      } else if(isUnauthorizedClientLoadError(e.getError(), OAuthTokenErrorCode.UNAUTHORIZED_CLIENT.getASCIICode())) {
        status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_VERIFIED;
        message = e.getDescription();
      } else {
        status = ServiceCredentialsValidationResult.Status.SERVICE_NOT_REGISTERED;
        message = e.getError() + ": " + e.getDescription();
      }
      return new ServiceCredentialsValidationResult(status, message, e);
    } catch(Exception e) {
      // Any other exception from loading the token or looking up the service is reported as
      // CANT_CONNECT.
      return new ServiceCredentialsValidationResult(ServiceCredentialsValidationResult.Status.CANT_CONNECT, e.getMessage(), e);
    }
  }

  @Nullable
  private ServiceJSON getCurrentService() {
    // Requests only the ID and TRUSTED fields, which are all that getClientServiceId and
    // checkServiceCredentials read.
    return getServiceClient().me(Partial.service(Partial.Service.ID, Partial.Service.TRUSTED));
  }

  @NotNull
  public Client getClient() {
    return getHubClient().getJerseyClient();
  }

  @Nullable
  public Integer getConnectTimeout() {
    // The Jersey configuration returns an Object, so the value is cast. The result is null when no
    // connect timeout is set on the client.
    return (Integer) getClient().getConfiguration().getProperty(ClientProperties.CONNECT_TIMEOUT);
  }

  @Nullable
  public Integer getReadTimeout() {
    return (Integer) getClient().getConfiguration().getProperty(ClientProperties.READ_TIMEOUT);
  }

  @NotNull
  public EventClient getEventClient() {
    // No client instance is cached, so every call makes a new EventClient on the current root
    // resource and holder; the same holds for the getters below.
    return new EventClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public UserClient getUserClient() {
    return new UserClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public UserGroupClient getUserGroupClient() {
    return new UserGroupClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public ServiceClient getServiceClient() {
    return new ServiceClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public SettingClient getSettingsClient() {
    return new SettingClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public RoleClient getRoleClient() {
    return new RoleClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public AuthModuleClient getAuthModuleClient() {
    return new AuthModuleClient(getRootResource(), getTokenHolder());
  }

  @Deprecated
  @NotNull
  public SpaceClient getSpaceClient() {
    return new SpaceClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public ProjectClient getProjectClient() {
    return new ProjectClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public ResourceClient getResourceClient() {
    return new ResourceClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public KeyStoreClient getStoreClient() {
    return new KeyStoreClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public CertificateClient getCertificateClient() {
    return new CertificateClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public MetricClient getMetricsClient() {
    return new MetricClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public PermissionClient getPermissionClient() {
    return new PermissionClient(getRootResource(), getTokenHolder());
  }

  @Deprecated
  @NotNull
  public SpaceRoleClient getSpaceRoleClient() {
    return new SpaceRoleClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public ProjectRoleClient getProjectRoleClient() {
    return new ProjectRoleClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public UserDetailClient getUserDetailClient() {
    return new UserDetailClient(getRootResource(), getTokenHolder());
  }

  @NotNull
  public ImportClient getImportClient() {
    return new ImportClient(getRootResource(), getTokenHolder());
  }

  @Nullable
  public UserJSON getGuest(final Partial<Partial.User> partial) {
    final UserClient userClient = getUserClient();
    // Builds a new UserClient and returns whatever its guest call yields for the given partial.
    return userClient.guest(partial);
  }

  @Deprecated
  @NotNull
  public Iterable<SpaceJSON> getAccessibleSpaces(final UserJSON user, final PermissionJSON permission, final Partial<Partial.Space> partial) {
    final SpaceClient spaceClient = getSpaceClient();
    // Builds the query from the two ids. For example, user id "u1" and permission id "p1" give
    // accessible(for: {u1}, with: {p1}).
    final String query = String.format("accessible(for: {%s}, with: {%s})", user.getId(), permission.getId());
    final SpaceClient.Page spacePage = spaceClient.getSpacePage(SpaceClient.filter().top(-1).query(query), partial);
    // Returns only the spaces held in the single page fetched above.
    return spacePage.getSpaces();
  }

  /**
   * Returns an object of helper class which helps to generate links to Hub web ui.
   *
   * @return an object of helper class
   */
  @NotNull
  public HubURLBuilder getUrlBuilder() {
    // Delegates to the HubClient, so links follow that client's base URL.
    return getHubClient().getURLBuilder();
  }

  private static boolean isInvalidClientError(Object value, Object code) {
    // Null-safe equality: a null value matches only a null code. The four helpers below have
    // identical bodies.
    return value != null ? value.equals(code) : value == code;
  }

  private static boolean isUnauthorizedClientError(Object value, Object code) {
    return value != null ? value.equals(code) : value == code;
  }

  private static boolean isInvalidClientLoadError(Object value, Object code) {
    return value != null ? value.equals(code) : value == code;
  }

  private static boolean isInvalidGrantLoadError(Object value, Object code) {
    return value != null ? value.equals(code) : value == code;
  }

  private static boolean isUnauthorizedClientLoadError(Object value, Object code) {
    return value != null ? value.equals(code) : value == code;
  }
}
