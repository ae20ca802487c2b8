// Stand-in for the host's API: the one-method function type of the same maker.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
