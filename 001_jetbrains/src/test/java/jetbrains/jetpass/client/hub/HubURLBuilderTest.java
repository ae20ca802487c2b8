/*
 * Checks that the URL builder puts profile, group, project and service links directly under the
 * base, encodes a space as %20 and adds wikiMessage only when one is given. For avatars it adds
 * api/rest once: to a base without api, but not again to a base ending in api/.
 */
package jetbrains.jetpass.client.hub;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HubURLBuilderTest {

  @Test
  public void linksAreBuiltUnderTheBase() {
    HubURLBuilder builder = new HubURLBuilder("http://host/accounts");
    assertEquals("http://host/accounts/users/jane%20doe", builder.getUserProfileURL("jane doe"));
    assertEquals("http://host/accounts/users/me", builder.getMyUserProfileURL());
    assertEquals("http://host/accounts/groups/g1", builder.getGroupURL("g1"));
    assertEquals("http://host/accounts/projects/p1", builder.getProjectURL("p1"));
    assertEquals("http://host/accounts/services/s1?wikiMessage=hi", builder.getServiceURL("s1", "hi"));
    assertEquals("http://host/accounts/services/s1", builder.getServiceURL("s1", null));
  }

  @Test
  public void avatarLinkAddsApiOnce() {
    assertEquals("http://host/accounts/api/rest/avatar/u1?s=32", new HubURLBuilder("http://host/accounts").getAvatarURL("u1", 32));
    assertEquals("http://host/api/rest/avatar/u1", new HubURLBuilder("http://host/api/").getAvatarURL("u1"));
  }
}
