/*
 * Builds and holds the JAX-RS client used to talk to a Hub server at one base URI.
 * HubClient.builder wraps a javax.ws.rs ClientBuilder in a HubClientBuilder. That builder
 * registers a Jackson JSON provider and a JAXB context resolver, builds the Client at once, takes
 * timeouts and a base URI, and in build hands both to the private HubClient constructor. The
 * HubClient derives a root WebTarget and a HubURLBuilder from the base, and creates accounts and
 * OAuth2 clients on demand, all sharing the one Client. Both providers read the STATIC_CONTEXT set
 * of DTO classes, which the builder's static initializer fills.
 */
package jetbrains.jetpass.client.hub;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;
import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.intellij.hub.core.URIHelper;

import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.ext.ContextResolver;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import jetbrains.jetpass.auth.module.core.rest.client.json.CoreauthmoduleJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.EmailuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.Md5passwordJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.PlainpasswordJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.ShapasswordJSON;
import jetbrains.jetpass.auth.module.github.rest.client.json.GithubauthmoduleJSON;
import jetbrains.jetpass.auth.module.github.rest.client.json.GithubdetailsJSON;
import jetbrains.jetpass.auth.module.google.rest.client.json.GoogleauthmoduleJSON;
import jetbrains.jetpass.auth.module.google.rest.client.json.GoogledetailsJSON;
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbaauthmoduleJSON;
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbadetailsJSON;
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiraauthmoduleJSON;
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiradetailsJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.auth.module.oauth2.rest.client.json.Oauth2authmoduleJSON;
import jetbrains.jetpass.auth.module.oauth2.rest.client.json.Oauth2detailsJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpenidauthmoduleJSON;
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpeniddetailsJSON;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalauthmoduleJSON;
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.ImmutableAccountsClient;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.client.oauth2.OAuth2Client;
import jetbrains.jetpass.client.oauth2.token.OAuth2ClientFlow;
import jetbrains.jetpass.rest.dto.AggregationChangeJSON;
import jetbrains.jetpass.rest.dto.BackupSettingsJSON;
import jetbrains.jetpass.rest.dto.DashboardJSON;
import jetbrains.jetpass.rest.dto.DashboardPermissionJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.ImportSettingsJSON;
import jetbrains.jetpass.rest.dto.InternalSettingsJSON;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.JabberSettingsJSON;
import jetbrains.jetpass.rest.dto.LicenseJSON;
import jetbrains.jetpass.rest.dto.LinkChangeJSON;
import jetbrains.jetpass.rest.dto.PrimitiveChangeJSON;
import jetbrains.jetpass.rest.dto.PublicSettingsJSON;
import jetbrains.jetpass.rest.dto.ServiceJSON;
import jetbrains.jetpass.rest.dto.SmtpSettingsJSON;
import jetbrains.jetpass.rest.dto.UserDashboardJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.glassfish.jersey.client.ClientProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry point to acquire access to hub services.
 */
public class HubClient {

    /**
     * Base address as given to the builder; it is never null here because HubClientBuilder.build
     * rejects a missing one.
     */
    @NotNull
    private final URI baseUrl;
    /**
     * Shared with every accounts and OAuth2 client this instance creates, so its providers and
     * timeouts apply to all of them.
     */
    private final Client client;
    private final WebTarget root;
    private final HubURLBuilder urlBuilder;

    private HubClient(HubClientBuilder builder) {
        baseUrl = builder.baseUrl;
        client = builder.client;
        // The root target and the URL builder are computed once. The root points at the URI that
        // URIHelper.toApiUri derives from the base.
        root = client.target(URIHelper.toApiUri(baseUrl));
        urlBuilder = new HubURLBuilder(baseUrl.toASCIIString());
    }

    /**
     * @return base URL of Hub server
     */
    @NotNull
    public String getBaseUrl() {
        // toASCIIString percent-encodes any non-ASCII characters, so the text can differ from the
        // string passed to the builder.
        return baseUrl.toASCIIString();
    }

    /**
     * @return base URL of Hub server
     */
    @NotNull
    public URI getBaseUri() {
        return baseUrl;
    }

    @NotNull
    public Client getJerseyClient() {
        // This is the shared client, so properties changed on it affect every client created from
        // this HubClient.
        return client;
    }

    @NotNull
    public WebTarget getRootResource() {
        return this.root;
    }

    @NotNull
    public HubURLBuilder getURLBuilder() {
        return this.urlBuilder;
    }

    @NotNull
    public BaseAccountsClient getAccountsClient() {
        // Without a service id no client flow is built, so the accounts client gets a null token
        // holder.
        return getAccountsClient(null, null);
    }

    /**
     * @param serviceId     if null or empty, the client is created without a client flow
     * @param serviceSecret secret of the service
     * @param scopes        requested scopes, the Hub scope is always added
     */
    @NotNull
    public BaseAccountsClient getAccountsClient(String serviceId, String serviceSecret, final String... scopes) {
        OAuth2ClientFlow flow = null;
        // Only a non-empty id starts a client flow; serviceSecret is passed on as is and is not
        // checked here.
        if (serviceId != null && serviceId.length() > 0) {
            OAuth2Client oauthClient = getOAuthClient();
            // The Hub scope is added after the caller's scopes, so it is requested even when
            // scopes is empty.
            flow = oauthClient.clientFlow()
                    .clientId(serviceId)
                    .clientSecret(serviceSecret)
                    .scope(scopes)
                    .addScope(oauthClient.getHubScope())
                    .build();
        }
        // The OAuth2ClientFlow is passed where a TokenHolder is expected, so the flow itself
        // serves as the accounts client's token holder.
        return getAccountsClient(flow);
    }

    @NotNull
    public BaseAccountsClient getAccountsClient(@Nullable TokenHolder holder) {
        // A new ImmutableAccountsClient is created on every call, and the holder may be null.
        return new ImmutableAccountsClient(this, holder);
    }

    @NotNull
    public OAuth2Client getOAuthClient() {
        // Each call builds a fresh OAuth2Client over the same client and base URI.
        return OAuth2Client.builder(client)
                .baseUrl(baseUrl)
                .build();
    }

    @NotNull
    public static HubClientBuilder builder() {
        // Starts from the standard JAX-RS ClientBuilder. The overload below accepts a
        // preconfigured builder, on which HubClientBuilder only registers providers before
        // building.
        return builder(javax.ws.rs.client.ClientBuilder.newBuilder());
    }

    @NotNull
    public static HubClientBuilder builder(javax.ws.rs.client.ClientBuilder builder) {
        return new HubClientBuilder(builder);
    }

    /**
     * Client builder.
     */
    public static class HubClientBuilder implements ClientBuilder<HubClient> {

        /**
         * DTO classes shared by both providers: the Jackson mapper registers them as subtypes, and
         * every JAXB context includes them. The set is declared before the static block, so it
         * exists when that block fills it.
         */
        private static final Set<Class> STATIC_CONTEXT = new HashSet<Class>();

        /**
         * Built once in the constructor, so timeout calls change this client directly and every
         * HubClient built from this builder shares it.
         */
        private final Client client;
        @Nullable
        private URI baseUrl;

        /**
         * Providers are registered by class before build, so the runtime creates their instances;
         * both nested classes therefore need public no-argument constructors.
         */
        private HubClientBuilder(javax.ws.rs.client.ClientBuilder builder) {
            builder.register(JacksonProvider.class);
            builder.register(JAXBContextResolver.class);
            client = builder.build();
        }

        public HubClientBuilder baseUrl(@Nullable String baseUrl) {
            // A null string clears any base set earlier, and an invalid one makes URI.create throw
            // IllegalArgumentException.
            return baseUrl(baseUrl == null ? null : URI.create(baseUrl));
        }

        public HubClientBuilder baseUrl(@Nullable URL baseUrl) {
            // A null URL leaves the current base unchanged, unlike a null string or URI, which
            // clears it.
            if (baseUrl == null) {
                return this;
            }
            return baseUrl(baseUrl.toString());
        }

        public HubClientBuilder baseUrl(@Nullable URI baseUri) {
            baseUrl = baseUri;
            return this;
        }

        public HubClientBuilder connectTimeout(Integer timeout) {
            // Per JAX-RS Configurable, a null timeout removes the property; Jersey reads these
            // values as milliseconds.
            client.property(ClientProperties.CONNECT_TIMEOUT, timeout);
            return this;
        }

        public HubClientBuilder readTimeout(Integer timeout) {
            client.property(ClientProperties.READ_TIMEOUT, timeout);
            return this;
        }

        public Client getClient() {
            return client;
        }

        public HubClient build() {
            // A missing base URI, whether never set or cleared by a null string or URI, fails here
            // rather than in the HubClient constructor.
            if (baseUrl == null) {
                throw new IllegalStateException(ServiceCredentialsValidationResult.Status.EMPTY_URL.getMessage());
            }
            return new HubClient(this);
        }

        public static class JacksonProvider extends JacksonJsonProvider {

            public JacksonProvider() {
                // Each provider instance gets its own mapper. Unknown JSON properties are ignored,
                // and JAXB annotations are consulted before Jackson ones.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                mapper.setAnnotationIntrospector(new AnnotationIntrospectorPair(new JaxbAnnotationIntrospector(), new JacksonAnnotationIntrospector()));
                // Reading STATIC_CONTEXT runs HubClientBuilder's static initializer first, so the
                // set is already filled when the subtypes are registered.
                mapper.registerSubtypes(STATIC_CONTEXT.toArray(new Class[STATIC_CONTEXT.size()]));
                setMapper(mapper);
            }

        }

        /**
         * Answers a JAXB context request for any type with a context covering STATIC_CONTEXT plus
         * that type.
         */
        public static class JAXBContextResolver implements ContextResolver<JAXBContext> {

            @Override
            public JAXBContext getContext(Class<?> type) {
                // The thread's context class loader is swapped for this class's loader while JAXB
                // builds the context. The finally block restores it, even when newInstance fails.
                final ClassLoader original = Thread.currentThread().getContextClassLoader();
                try {
                    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
                    final int staticSize = STATIC_CONTEXT.size();
                    // The array is one slot larger than the set. toArray fills the first
                    // staticSize slots and the last slot takes the requested type, so with the 40
                    // registered classes any request gives a 41-element array with the type at
                    // index 40.
                    Class[] context = new Class[staticSize + 1];
                    context = STATIC_CONTEXT.toArray(context);
                    context[staticSize] = type;
                    // A new context is created on every call, with no caching.
                    return JAXBContext.newInstance(context);
                } catch (JAXBException e) {
                    // On a JAXBException the stack trace goes to standard error and null is
                    // returned.
                    e.printStackTrace();
                    return null;
                } finally {
                    Thread.currentThread().setContextClassLoader(original);
                }
            }

        }

        static {
            // Runs once when HubClientBuilder is first initialized and adds 40 distinct DTO
            // classes, which then reach both the Jackson subtypes and every JAXB context.
            STATIC_CONTEXT.add(EmailJSON.class);
            STATIC_CONTEXT.add(JabberJSON.class);
            STATIC_CONTEXT.add(ExternalauthmoduleJSON.class);
            STATIC_CONTEXT.add(CoreuserdetailsJSON.class);
            STATIC_CONTEXT.add(LoginuserdetailsJSON.class);
            STATIC_CONTEXT.add(EmailuserdetailsJSON.class);
            STATIC_CONTEXT.add(PlainpasswordJSON.class);
            STATIC_CONTEXT.add(ShapasswordJSON.class);
            STATIC_CONTEXT.add(Md5passwordJSON.class);
            STATIC_CONTEXT.add(CoreauthmoduleJSON.class);
            STATIC_CONTEXT.add(LdapdetailsJSON.class);
            STATIC_CONTEXT.add(LdapauthmoduleJSON.class);
            STATIC_CONTEXT.add(JiradetailsJSON.class);
            STATIC_CONTEXT.add(JiraauthmoduleJSON.class);
            STATIC_CONTEXT.add(JbadetailsJSON.class);
            STATIC_CONTEXT.add(JbaauthmoduleJSON.class);
            STATIC_CONTEXT.add(OpeniddetailsJSON.class);
            STATIC_CONTEXT.add(OpenidauthmoduleJSON.class);
            STATIC_CONTEXT.add(Oauth2detailsJSON.class);
            STATIC_CONTEXT.add(Oauth2authmoduleJSON.class);
            STATIC_CONTEXT.add(GoogledetailsJSON.class);
            STATIC_CONTEXT.add(GoogleauthmoduleJSON.class);
            STATIC_CONTEXT.add(GithubdetailsJSON.class);
            STATIC_CONTEXT.add(GithubauthmoduleJSON.class);
            STATIC_CONTEXT.add(LicenseJSON.class);
            STATIC_CONTEXT.add(PublicSettingsJSON.class);
            STATIC_CONTEXT.add(InternalSettingsJSON.class);
            STATIC_CONTEXT.add(SmtpSettingsJSON.class);
            STATIC_CONTEXT.add(JabberSettingsJSON.class);
            STATIC_CONTEXT.add(BackupSettingsJSON.class);
            STATIC_CONTEXT.add(ImportSettingsJSON.class);
            STATIC_CONTEXT.add(UserJSON.class);
            STATIC_CONTEXT.add(UserGroupJSON.class);
            STATIC_CONTEXT.add(ServiceJSON.class);
            STATIC_CONTEXT.add(PrimitiveChangeJSON.class);
            STATIC_CONTEXT.add(AggregationChangeJSON.class);
            STATIC_CONTEXT.add(LinkChangeJSON.class);
            STATIC_CONTEXT.add(DashboardJSON.class);
            STATIC_CONTEXT.add(DashboardPermissionJSON.class);
            STATIC_CONTEXT.add(UserDashboardJSON.class);
        }

    }
}
