/*
 * Fixes a HubClient and token holder for its whole life. It derives its root resource as the hub
 * root plus "rest" and builds one RequestValidator bound to itself, so every getter returns the
 * same objects. The base URL is always the hub client's URL.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import javax.ws.rs.client.WebTarget;

import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.client.resource.RequestValidator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImmutableAccountsClient extends BaseAccountsClient {
  private final HubClient client;
  private final WebTarget root;
  private final RequestValidator validator;

  public ImmutableAccountsClient(@NotNull HubClient client, @Nullable TokenHolder authTokenHolder) {
    super(authTokenHolder);
    this.client = client;
    this.root = client.getRootResource().path("rest");
    // The validator receives this client inside the constructor, after all fields have been set.
    this.validator = new RequestValidator(this);
  }

  /**
   * {@inheritDoc}.
   *
   * @return the base url of the hub client passed in constructor.
   */
  @Override
  @NotNull
  public String getBaseURL() {
    return client.getBaseUrl();
  }

  @Override
  @NotNull
  public WebTarget getRootResource() {
    return root;
  }

  @Override
  @NotNull
  public RequestValidator getOAuthRequestValidator() {
    return validator;
  }

  @Override
  @NotNull
  public HubClient getHubClient() {
    return client;
  }
}
