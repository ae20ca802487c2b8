package com.jetbrains.teamcity.ring;

import java.util.Arrays;
import java.util.Set;

import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * How an alias id of the accounts server is read back and split into main and alias ids: the
 * synchroniser, sign-in and the alias reports rest on this rule.
 */
public class RingIdTest {
  @Test
  public void aliasIdReadBackFromItsTextKeepsItsMainId() {
    final UserJSON user = user("main");
    // The user's own id in the alias list does not count as an alias, so only "old" should remain.
    user.setAliasIds(Arrays.asList("old", "main"));

    final Set<RingId> aliasIds = RingUtil.getAliasIds(user);

    assertEquals(1, aliasIds.size());
    final RingId alias = aliasIds.iterator().next();
    // Reading an alias id back from its text must give an equal id with the same hash, so it works
    // as a map or set key.
    final RingId readBack = RingId.createFrom(alias.getId());
    assertEquals(alias, readBack);
    assertEquals(alias.hashCode(), readBack.hashCode());
    assertTrue(readBack.isAlias());
    // The alias is not equal to the plain id "old", because it also carries its main id.
    assertNotEquals(RingId.createFrom("old"), readBack);
    // the id the accounts server is asked with
    assertEquals("main", readBack.getMainId().getId());
    assertFalse(readBack.getMainId().isAlias());
  }

  private static UserJSON user(String id) {
    final UserJSON user = new UserJSON();
    user.setId(id);
    return user;
  }
}
