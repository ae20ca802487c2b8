package com.jetbrains.teamcity.ring.sync.data.util;

import java.util.Arrays;
import java.util.Collections;

import jetbrains.buildServer.util.filters.Filter;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A listener of fetched data gets what any of its restrictions accepts; an empty set of
 * restrictions gets nothing.
 */
public class OrFilterTest {
  @Test
  public void acceptsWhatAnyFilterAccepts() {
    final Filter<String> filter = new OrFilter<String>(Arrays.asList(equalTo("a"), equalTo("b")));

    assertTrue(filter.accept("b"));
    assertFalse(filter.accept("c"));
  }

  @Test
  public void noFiltersAcceptNothing() {
    // With nothing to accept, OR yields false, as an empty OR does.
    assertFalse(new OrFilter<String>(Collections.<Filter<String>>emptyList()).accept("a"));
  }

  private static Filter<String> equalTo(String value) {
    // Filter is used as a lambda target, so a method reference implements accept.
    return value::equals;
  }
}
