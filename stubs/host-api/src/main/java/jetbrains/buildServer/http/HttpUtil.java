// Stand-in for the host's API: builds commons-httpclient clients for calls to outside servers.
package jetbrains.buildServer.http;

import java.net.URL;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.auth.AuthScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpUtil {
  /**
   * Same as the four-argument form with preemptive Basic authentication.
   */
  @NotNull
  public static HttpClient createHttpClient(int timeoutSeconds, @NotNull URL url, @Nullable Credentials credentials) {
    return createHttpClient(timeoutSeconds, url, credentials, true);
  }

  /**
   * @param timeoutSeconds connect and read timeout; 0 waits without limit
   * @param credentials    given to the client for the URL's host and port, any realm and scheme
   * @param preemptiveBasicAuth send Basic credentials with the first request instead of waiting for a
   *                            challenge; must be false when the caller presets another scheme on the method
   */
  @NotNull
  public static HttpClient createHttpClient(int timeoutSeconds, @NotNull URL url, @Nullable Credentials credentials,
                                            boolean preemptiveBasicAuth) {
    final HttpClient client = new HttpClient();
    final int timeoutMillis = timeoutSeconds * 1000;
    client.getHttpConnectionManager().getParams().setConnectionTimeout(timeoutMillis);
    client.getHttpConnectionManager().getParams().setSoTimeout(timeoutMillis);
    if (credentials != null) {
      client.getState().setCredentials(new AuthScope(url.getHost(), url.getPort(), AuthScope.ANY_REALM), credentials);
      client.getParams().setAuthenticationPreemptive(preemptiveBasicAuth);
    }
    return client;
  }
}
