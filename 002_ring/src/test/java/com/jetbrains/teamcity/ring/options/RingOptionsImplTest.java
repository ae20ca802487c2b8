package com.jetbrains.teamcity.ring.options;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import jetbrains.buildServer.util.positioning.PositionConstraint;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Options other plug-ins register are kept in the settings properties, one "true"/"false" value
 * per option key.
 */
public class RingOptionsImplTest {
  @Test
  public void readTakesStoredValuesAndDefaultsForMissingOnes() {
    final RingOptionsImpl options = options();
    final Properties properties = new Properties();
    properties.setProperty("first", "TRUE");
    properties.setProperty("second", "no");

    options.readFrom(properties);

    assertEquals(values(true, false, true), options.getValues());
  }

  @Test
  public void writtenValuesReadBackAndUnknownKeysAreIgnored() {
    final RingOptionsImpl options = options();
    final Map<String, Boolean> changed = new HashMap<String, Boolean>();
    changed.put("first", true);
    changed.put("third", false);
    changed.put("unknown", true);
    options.setValues(changed);

    final Properties properties = new Properties();
    options.writeTo(properties);
    final RingOptionsImpl readBack = options();
    readBack.readFrom(properties);

    assertEquals("true", properties.getProperty("first"));
    assertFalse(properties.containsKey("unknown"));
    assertEquals(values(true, true, false), readBack.getValues());
  }

  /**
   * "first" and "third" default to false and true, "second" to true.
   */
  private static RingOptionsImpl options() {
    return new RingOptionsImpl(Arrays.asList(new RingOptionDescriptor("first", false, PositionConstraint.first()),
                                             new RingOptionDescriptor("second", true, PositionConstraint.after("first")),
                                             new RingOptionDescriptor("third", true, PositionConstraint.after("second"))));
  }

  private static Map<String, Boolean> values(boolean first, boolean second, boolean third) {
    final Map<String, Boolean> values = new LinkedHashMap<String, Boolean>();
    values.put("first", first);
    values.put("second", second);
    values.put("third", third);
    return values;
  }
}
