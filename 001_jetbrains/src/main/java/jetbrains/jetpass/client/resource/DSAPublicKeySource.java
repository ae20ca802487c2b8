/*
 * Fetches the Hub's public key for the DSA key source and turns it into a key with its version
 * through KeyAndVersion.parse. The base class decides when loadKey runs. This class only turns the
 * Hub's answer into a key or into one of the key-loading exceptions.
 */
package jetbrains.jetpass.client.resource;

import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource;
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion;
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException;
import com.intellij.hub.auth.oauth2.provider.source.UnexpectedKeyResponseCodeException;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import jetbrains.jetpass.client.hub.HubClient;

import org.jetbrains.annotations.NotNull;

public class DSAPublicKeySource extends BaseDSAPublicKeySource {
  private final HubClient client;

  public DSAPublicKeySource(HubClient client) {
    this.client = client;
  }

  @Override
  @NotNull
  protected KeyAndVersion loadKey() throws KeyLoadException {
    try {
      String key = client.getOAuthClient().getPublicKey();
      // A null or zero-length body would give KeyAndVersion.parse nothing to work with, so it is
      // turned into an IllegalStateException here.
      if (key == null || key.length() == 0) {
        throw new IllegalStateException("Hub returned empty response instead of public auth key");
      }
      return KeyAndVersion.parse(key);
    } catch(WebApplicationException ex) {
      int code = ex.getResponse().getStatus();
      // A non-200 status becomes UnexpectedKeyResponseCodeException carrying that code. A
      // WebApplicationException that still reports 200 is wrapped as a plain KeyLoadException
      // instead.
      if (code != Response.Status.OK.getStatusCode()) {
        throw new UnexpectedKeyResponseCodeException(code);
      }
      throw new KeyLoadException(ex);
    }
  }
}
