package com.ibm.sa.elements;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A CLASS USED FOR STORING AND SORTING A SIMPLE ARRAY OF OBJECTS.
 */
public class Item implements Comparable {

  private static final String COPYRIGHT =
  "Licensed Materials - Property of Acme Systems, " +
  "5724-E76 and 5724-E77, " +
  "(C) Copyright Acme Systems 2001, 2004 - All Rights reserved. " +
  "US Government Users Restricted Rights - Use, duplication or " +
  "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  /** The name */
  public String c_name  = null;
  /** The integer value        */
  public int    c_value = 0;
  /** The index into master list of Items */
  public String c_id    = null;

  /** The order for sorting. true = ascending order */
  boolean c_order       = true;

  /**
   * Returns the name and value as text
   */
  public String toString()
  {
    return "name = " + c_name + ", value = " + c_value;
  }

  /**
   * equals()
   */
  public boolean equals( Object other )
  {
    // Throws ClassCastException for a non-Item and NullPointerException if c_name is null. Items
    // with equal values but different names compare as 0 yet are not equal.
    Item a = (Item)other;

    // Check the names and values. Note the c_id is just a secondary array index.

    if( c_name.equals( a.c_name ) == true && c_value == a.c_value )
      return true;
    else
      return false;
  }

  /**
   * compareTo()
   */
  public int compareTo( Object other )
  {
    // Only this item's c_order is consulted, so every item in one sort should share the same
    // order.
    Item a = (Item)other;

    // Both values are integers, so compare on values
    if( c_value == a.c_value )
      return 0;                 // Equal values

    // With c_order false the sign is reversed: 5 against 10 returns 1, which gives descending
    // order.
    if( c_value < a.c_value )
    {
      if( c_order )
        return -1;              // Less than
      else
        return  1;              // Greater than
    }

    if( c_order )
      return  1;                // Greater than
    else
      return -1;                // Less than
  }

  /**
   * USED TO TEST THE ITEM CLASS.
   */
  public static void main( String arg[] )
  {

    ArrayList l = new ArrayList();

    l.add(new Item( "X1", 10, false, "1"));
    l.add(new Item( "Y1", 5,  false, "2"));
    l.add(new Item( "Z1", 15, false, "3"));

    // All three items are descending, so the printed order is Z1 15, X1 10, Y1 5.
    Collections.sort(l);

    System.out.println("1 = "+ l.get(0));
    System.out.println("2 = "+ l.get(1));
    System.out.println("3 = "+ l.get(2));

    // Only c_id differs, so this prints "They're equal".
    if (new Item( "X1", 10, false, "1").equals(new Item( "X1", 10, false, "2")) == true)
      System.out.println("They're equal");
    else
      System.out.println("They're not equal");
  }

  /** Constructor. */
  public Item( String name, int value, boolean order, String id )
  {
    c_name  = name;
    c_value = value;
    c_order = order;
    c_id    = id;                   // Internal array index
  }
}
