/*
 * Combines filters so that a value passes when at least one of them accepts it, which merges
 * several restrictions into one check.
 */
package com.jetbrains.teamcity.ring.sync.data.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jetbrains.buildServer.util.filters.Filter;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts what any of its filters accepts; with no filters it accepts nothing.
 */
public class OrFilter<T> implements Filter<T> {
  @NotNull private final List<Filter<T>> myFilters;

  public OrFilter(@NotNull Collection<? extends Filter<T>> filters) {
    // The filters are copied, so later changes to the given collection do not change what this
    // filter accepts.
    myFilters = new ArrayList<Filter<T>>(filters);
  }

  @Override
  public boolean accept(@NotNull T data) {
    for (Filter<T> filter : myFilters) {
      if (filter.accept(data)) {
        return true;
      }
    }
    return false;
  }
}
