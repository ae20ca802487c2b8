/*
 * Fluent builder contract for a client of type C: the base address can be given as text, URI or
 * URL, connect and read timeouts can be set, and build returns the client.
 */
package jetbrains.jetpass.client.hub;

import java.net.URI;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClientBuilder<C> {

    @NotNull
    ClientBuilder<C> baseUrl(@Nullable String baseUrl);

    @NotNull
    ClientBuilder<C> baseUrl(@Nullable URI baseUri);

    @NotNull
    ClientBuilder<C> baseUrl(@Nullable URL baseUrl);

    @NotNull
    ClientBuilder<C> connectTimeout(@Nullable Integer timeout);

    @NotNull
    ClientBuilder<C> readTimeout(@Nullable Integer timeout);

    @NotNull
    C build();

}
