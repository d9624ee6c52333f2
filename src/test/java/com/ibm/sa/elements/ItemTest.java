/*
 * Checks how Item orders and compares: with the third argument false a sort puts the largest value
 * first, with it true the smaller value compares as less, and equality looks only at name and
 * value.
 */
package com.ibm.sa.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ItemTest {

  @Test
  void ordersByValueInTheItemsDirectionAndComparesOnNameAndValue() {
    ArrayList l = new ArrayList();
    l.add(new Item("X1", 10, false, "1"));
    l.add(new Item("Y1", 5, false, "2"));
    l.add(new Item("Z1", 15, false, "3"));
    Collections.sort(l);
    // Values 10, 5 and 15 sort to 15, 10, 5, which gives Z1 X1 Y1.
    assertEquals("Z1 X1 Y1", ((Item)l.get(0)).c_name + " " + ((Item)l.get(1)).c_name + " " + ((Item)l.get(2)).c_name);
    assertEquals(-1, new Item("A", 1, true, "1").compareTo(new Item("B", 2, true, "2")));
    // These are equal though their last arguments differ, so that argument takes no part in
    // equals.
    assertEquals(new Item("X1", 10, false, "1"), new Item("X1", 10, false, "2"));
    assertNotEquals(new Item("X1", 10, false, "1"), new Item("X1", 11, false, "1"));
  }
}
