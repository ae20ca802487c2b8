// Stand-in for the host's API: the utility pair type of the same maker.
package com.intellij.openapi.util;

/**
 * Unlike the host's Pair, this stub has no equals or hashCode, so two pairs with equal elements
 * are not equal here.
 */
public class Pair<A, B> {
  private final A myFirst;
  private final B mySecond;

  public Pair(A first, B second) {
    myFirst = first;
    mySecond = second;
  }

  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<A, B>(first, second);
  }

  public A getFirst() {
    return myFirst;
  }

  public B getSecond() {
    return mySecond;
  }
}
