/*
 * Extends the external auth module bean with OAuth2 client settings: client id, client secret,
 * redirect URI and icon URL. Each is a plain field with a getter and setter and stays null until
 * set.
 */
package jetbrains.jetpass.auth.module.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalOAuth2Module;

/**
 * Timeouts and permission flags are inherited from the parent bean, so only the client fields live
 * here.
 */
public class ExternalOAuth2ModuleImpl extends ExternalAuthModuleImpl implements ExternalOAuth2Module {

  private String myClientId;
  private String myClientSecret;
  private String myRedirectUri;
  private String myIconUrl;

  @Override
  public String getClientId() {
    return myClientId;
  }

  public void setClientId(String value) {
    myClientId = value;
  }

  @Override
  public String getClientSecret() {
    return myClientSecret;
  }

  public void setClientSecret(String value) {
    myClientSecret = value;
  }

  @Override
  public String getRedirectUri() {
    return myRedirectUri;
  }

  public void setRedirectUri(String value) {
    myRedirectUri = value;
  }

  @Override
  public String getIconUrl() {
    return myIconUrl;
  }

  public void setIconUrl(String value) {
    myIconUrl = value;
  }
}
