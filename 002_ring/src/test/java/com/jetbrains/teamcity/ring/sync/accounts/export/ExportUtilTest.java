package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingConstants;

import java.lang.reflect.Proxy;

import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.User;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Only users and groups not yet linked to an accounts server id are exported, so an export run
 * twice sends nothing twice.
 */
public class ExportUtilTest {
  @Test
  public void usersWithoutAccountsServerIdAreExported() {
    assertTrue(ExportUtil.isToExport(withRingId(User.class, null)));
    assertFalse(ExportUtil.isToExport(withRingId(User.class, "42")));
  }

  /**
   * A user whose only property is the accounts server id, when given.
   */
  private static <T> T withRingId(Class<T> type, String ringId) {
    // The proxy implements only getPropertyValue; any other call throws, so the test fails if
    // isToExport reads anything else.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (!method.getName().equals("getPropertyValue")) {
        throw new UnsupportedOperationException(method.getName());
      }
      // Keys are compared by their string, not by PropertyKey equality.
      return RingConstants.RING_ID_PROPERTY.getKey().equals(((PropertyKey)args[0]).getKey()) ? ringId : null;
    }));
  }
}
