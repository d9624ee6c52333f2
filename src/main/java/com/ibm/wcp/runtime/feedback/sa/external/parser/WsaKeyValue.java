/*
 * Holds one key-value pair cut from a query string or cookie, with key and value kept as raw
 * bytes. equals compares two pairs byte by byte and treats a null key or null value as a state
 * that must be the same on both sides. toString decodes both parts as UTF-8 for display. main runs
 * a fixed list of equality checks and prints a numbered message for each one that gives the wrong
 * answer.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

import java.io.UnsupportedEncodingException;

/**
 * WsaKeyValue is a simple container class that contains structures helpful in storing
 * portions of somewhat random strings such as queryStrings and cookies with lists of
 * key-value pairs.
 * Key and value are both compared and printed as byte arrays.
 */
public class WsaKeyValue
{
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";



    /** This is the string or byte array of the key of a key-value pair. */
    public byte[] key;

    /** This is the long or byte array or null of the value of a key-value pair.*/
    public Object  value;

    /** This identifies whether the value type is long or string*/
    public int valueType;

    /**
     * Codes for valueType: VTYPE_STRING marks a byte-array value and VTYPE_LONG a numeric one;
     * neither equals nor toString reads valueType.
     */
    public final static int VTYPE_STRING = 0;
    public final static int VTYPE_LONG   = 1;


    /**
     * Compares this pair with kvp by content, not identity, and picks one of four cases from which
     * fields are null. Any other mix returns false, for example a key-and-value pair against a
     * key-only pair. A null kvp throws NullPointerException at the first test.
     */
    public boolean equals(WsaKeyValue kvp)
    {
        // b starts true, is cleared by the first mismatch, and each branch returns it.
        boolean b = true;

        // Case one: both sides have a key and a value.
        if(this.key!=null && this.value!=null && kvp.key!=null && kvp.value!=null)
        {
            // Checking both lengths first lets the byte loops below index kvp's arrays with this
            // side's lengths without running past them. For example, key "ac" against "abc" gives
            // lengths 2 and 3 and returns false here with no loop run.
            if(this.key.length!=kvp.key.length || ((byte[])this.value).length!=((byte[])kvp.value).length)
            {
                b = false;
            }
            else
            {

                for(int i=0; i<this.key.length; i++)
                {
                    if(this.key[i] != kvp.key[i])
                    {
                        b= false;
                        break;
                    }

                }

                // Value bytes are compared only if the keys matched, so a key mismatch skips this
                // loop.
                if(b==true)
                {
                    byte[] thisValue = (byte[])this.value;
                    byte[] compValue = (byte[])kvp.value;

                    // For values "cef" and "def" the lengths are equal, the bytes differ at i = 0,
                    // and the loop breaks at once.
                    for(int i=0; i<thisValue.length; i++)
                    {
                        if(thisValue[i] != compValue[i])
                        {
                            b = false;
                            break;
                        }

                    }

                }

            }



            return b;
        }
        else if (this.value==null && this.key==null
                 && kvp.value==null && kvp.key==null)
        {
            // Case two: two fully empty pairs count as equal.
            return true;
        }
        else if (this.value==null && kvp.value==null
                 && kvp.key!=null && this.key!=null)
        {
            // Case three: both sides hold a key and no value, and they are equal when the key
            // bytes match.
            if(this.key.length != kvp.key.length)
            {
                b=false;
            }

            else
            {
                for(int i=0; i<this.key.length; i++)
                {
                    if(this.key[i] != kvp.key[i])
                    {
                        b= false;
                        break;
                    }

                }
            }

            return b;
        }

        else if (this.key==null && kvp.key==null
                 && kvp.value!=null && this.value!=null)
        {


            // Case four: both sides hold a value and no key, compared by length and then byte by
            // byte.
            byte[] thisValue = (byte[])this.value;
            byte[] compValue = (byte[])kvp.value;

            if(thisValue.length != compValue.length)
            {
                b= false;
            }
            else
            {

                for(int i=0; i<thisValue.length; i++)
                {
                    if(thisValue[i] != compValue[i])
                    {
                        b= false;
                        break;
                    }

                }

            }

            return b;
        }

        else
        {
            // Mixed cases are never equal, such as a key on one side only or a value on one side
            // only.
            return false;
        }

    }



    /**
     * Decodes key and value as UTF-8 and prints a missing part as null. For example, key "abc"
     * with no value gives "key = abc, value = null".
     */
    public String toString()
    {
        try
        {
            if(this.key==null && this.value==null)
            {
                return "key = null, value = null";
            }
            else if(this.key==null)
            {
                return "key = null, value = " + new String((byte[])this.value, "UTF8");
            }
            else if(this.value==null)
            {
                return "key = " + new String(this.key, "UTF8") + ", value = null";
            }
            else
            {
                return "key = " + new String(this.key, "UTF8") + ", value = " + new String((byte[])this.value, "UTF8");
            }

        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the caller would get null instead of text.
            return null;
        }
    }
    /**
     * Runs twelve numbered equality checks. A check that gets the wrong answer dumps a stack trace
     * and prints its number, and the run goes on to the next check.
     */
    public static void main(String[] args)
    {
        // Checks the equals method against a set of key/value combinations
        try
        {
            WsaKeyValue kvp1 = new WsaKeyValue();
            WsaKeyValue kvp2 = new WsaKeyValue();

            kvp1.key=null;
            kvp1.value=null;
            kvp2.key=null;
            kvp2.value=null;

            if(!kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("1 Terminated early");
            }

            // Only one side has a key, which is a mixed case and must be unequal.
            kvp1.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("2 Terminated early");
            }

            kvp1.key=null;
            kvp1.value=(new String("def")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("3 Terminated early");
            }

            // Two value-only pairs with the same bytes must be equal.
            kvp2.value=(new String("def")).getBytes();

            if(!kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("4 Terminated early");
            }

            // "def" against "defg" gives lengths 3 and 4, so the pairs are unequal.
            kvp2.value=(new String("defg")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("5 Terminated early");
            }

            kvp1.value=null;
            kvp2.value=null;
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(!kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("6 Terminated early");
            }

            // The keys match but only one side has a value, so this falls to the mixed case.
            kvp1.value=(new String("def")).getBytes();
            kvp2.value=null;
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("7 Terminated early");
            }
            kvp1.value=(new String("def")).getBytes();
            kvp2.value=(new String("def")).getBytes();
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(!kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("8 Terminated early");
            }

            kvp1.value=(new String("abc")).getBytes();
            kvp2.value=(new String("def")).getBytes();
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("9 Terminated early");
            }

            kvp1.value=(new String("cef")).getBytes();
            kvp2.value=(new String("def")).getBytes();
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("10 Terminated early");
            }

            // "ef" against "def" differs in length before any byte is compared.
            kvp1.value=(new String("ef")).getBytes();
            kvp2.value=(new String("def")).getBytes();
            kvp1.key=(new String("abc")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("11 Terminated early");
            }


            kvp1.value=(new String("def")).getBytes();
            kvp2.value=(new String("def")).getBytes();
            // The values match, but key lengths 2 and 3 make the pairs unequal.
            kvp1.key=(new String("ac")).getBytes();
            kvp2.key=(new String("abc")).getBytes();

            if(kvp1.equals(kvp2))
            {
                Thread.dumpStack();
                System.out.println("12 Terminated early");
            }

        }
        catch(Exception e) {e.printStackTrace();}

    }
}
