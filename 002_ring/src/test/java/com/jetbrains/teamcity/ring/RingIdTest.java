package com.jetbrains.teamcity.ring;

import java.util.Arrays;
import java.util.Set;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * How ids of the accounts server are read, compared and split into main and alias ids: the
 * synchroniser, sign-in and the alias reports rest on these rules.
 */
public class RingIdTest {
  @Test
  public void mainIdIsItsOwnMainAndComparesByText() {
    final RingId id = RingId.createFrom(user("42"));

    assertEquals("42", id.getId());
    assertFalse(id.isAlias());
    assertSame(id, id.getMainId());
    assertEquals(RingId.createFrom("42"), id);
    assertEquals(RingId.createFrom("42").hashCode(), id.hashCode());
    assertNotEquals(RingId.createFrom("43"), id);
  }

  @Test
  public void aliasIdReadBackFromItsTextKeepsItsMainId() {
    final UserJSON user = user("main");
    user.setAliasIds(Arrays.asList("old", "main"));

    final Set<RingId> aliasIds = RingUtil.getAliasIds(user);

    assertEquals(1, aliasIds.size());
    final RingId alias = aliasIds.iterator().next();
    final RingId readBack = RingId.createFrom(alias.getId());
    assertEquals(alias, readBack);
    assertEquals(alias.hashCode(), readBack.hashCode());
    assertTrue(readBack.isAlias());
    assertNotEquals(RingId.createFrom("old"), readBack);
    // the id the accounts server is asked with
    assertEquals("main", readBack.getMainId().getId());
    assertFalse(readBack.getMainId().isAlias());
  }

  @Test
  public void nullOrEmptyInputGivesNoId() {
    assertNull(RingId.createFrom((String)null));
    assertNull(RingId.createFrom(""));
    assertNull(RingId.createFrom((IdItem)null));
    assertNull(RingId.createFrom(user(null)));
    assertTrue(RingUtil.getAliasIds(user("main")).isEmpty());
  }

  private static UserJSON user(String id) {
    final UserJSON user = new UserJSON();
    user.setId(id);
    return user;
  }
}
