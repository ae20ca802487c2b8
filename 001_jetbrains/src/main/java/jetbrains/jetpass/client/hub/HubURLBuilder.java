/*
 * Builds browser and REST URLs under a Hub base address by appending fixed path segments and one
 * encoded template value per call. The constructor normalizes the base to end with a slash, which
 * getAvatarURL relies on when checking for an api suffix. Each method returns a new string and
 * leaves the builder unchanged.
 */
package jetbrains.jetpass.client.hub;

import javax.ws.rs.core.UriBuilder;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HubURLBuilder {

    private final String baseUrl;

    public HubURLBuilder(String baseUrl) {
        // The base must not be null. A base ending in /hub is stored as /hub/, so the /api/ suffix
        // test below sees a consistent form.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        this.baseUrl = baseUrl;
    }

    @NotNull
    public String getUserProfileURL(String login) {
        // build encodes the value, slash included, so login a/b gives users/a%2Fb, and a null
        // login makes build throw.
        return UriBuilder.fromUri(baseUrl).
                path("users").
                path("{userId}").
                build(login).
                toString();
    }

    @NotNull
    public String getMyUserProfileURL() {
        return UriBuilder.fromUri(baseUrl).
                path("users").
                path("{userId}").
                build("me").
                toString();
    }

    @NotNull
    public String getGroupURL(String groupId) {
        return UriBuilder.fromUri(baseUrl).
                path("groups").
                path("{groupId}").
                build(groupId).
                toString();
    }

    @NotNull
    public String getServiceURL(String serviceId, String wikiMessage) {
        final UriBuilder builder = UriBuilder.fromUri(baseUrl);
        builder.path("services").path("{serviceId}");
        // A null wikiMessage leaves the query parameter out altogether.
        if (wikiMessage != null) builder.queryParam("wikiMessage", wikiMessage);
        return builder.build(serviceId).toString();
    }

    @Deprecated
    @NotNull
    public String getSpaceURL(String spaceURLId) {
        return getProjectURL(spaceURLId);
    }

    @NotNull
    public String getProjectURL(String spaceURLId) {
        return UriBuilder.fromUri(baseUrl).path("projects").path("{spaceId}").
                build(spaceURLId).
                toString();
    }

    @NotNull
    public String getRoleURL(String roleId) {
        return UriBuilder.fromUri(baseUrl).
                path("roles").
                path("{roleId}").
                build(roleId).
                toString();
    }

    @NotNull
    public String getAvatarURL(String userId) {
        return getAvatarURL(userId, -1);
    }

    @NotNull
    public String getAvatarURL(String userId, int size) {
        final UriBuilder fromUri = UriBuilder.fromUri(baseUrl);
        // A base ending in /hub/ gives /hub/api/rest/avatar/{id}, while one ending in /api/ does
        // not get a second api segment.
        if (!baseUrl.endsWith("/api/")) {
            fromUri.path("api");
        }
        final UriBuilder path = fromUri.path("rest").path("avatar").path("{userId}");
        // Zero or negative sizes, such as the -1 from the one-argument overload, omit the s
        // parameter; size 48 appends ?s=48.
        if (size > 0) {
            path.queryParam("s", size);
        }
        return path.build(userId).toString();
    }

}
