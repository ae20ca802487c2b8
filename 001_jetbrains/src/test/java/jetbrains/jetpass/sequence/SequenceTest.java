/*
 * Chains drop, take, filter and map over 1..6: dropping one and taking four leaves 2..5, and the
 * evens become "#2" and "#4". It also checks that drop(-1) keeps all six, that an empty filter
 * result is empty, and that first of an empty sequence is null.
 */
package jetbrains.jetpass.sequence;

import java.util.Arrays;
import java.util.List;

import jetbrains.jetpass.sequence.impl.ListSequence;
import org.junit.Test;

import static org.junit.Assert.*;

public class SequenceTest {

  @Test
  public void takeDropFilterMap() {
    Sequence<Integer> numbers = new ListSequence<>(Arrays.asList(1, 2, 3, 4, 5, 6));

    Sequence<String> result = numbers.drop(1).take(4).filter(n -> n % 2 == 0).map(n -> "#" + n);

    assertEquals(Arrays.asList("#2", "#4"), result.toListSequence().toList());
    assertEquals(2, result.size());
    assertEquals("#2", result.first());
    assertEquals(6, numbers.drop(-1).size());
    assertTrue(numbers.filter(n -> n > 6).isEmpty());
    assertNull(new ListSequence<>(List.<Integer>of()).first());
  }
}
