package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Static helpers that build WsaParsedField tokens; string input is stored as UTF-8 bytes. The
 * private constructor blocks instantiation.
 */
public class LogUtils {
   private LogUtils() {
   }


    /**
     * Null data is rejected with IllegalArgumentException; otherwise the token holds UTF-8 bytes,
     * where one non-ASCII character such as é becomes two bytes.
     */
    public static WsaParsedField createToken(int type, String data) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry( "LogUtils",
                               "createToken",
                               new Object[] {
                                   new Integer(type), data
                               } );
        }

        if (data == null)
            throw new IllegalArgumentException("data cannot be null");
        WsaParsedField token = new WsaParsedField();
        token.type = type;

        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run;
            // if it does, it rethrows unchecked.
            token.data = data.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e) {
            // Should never happen
            throw new RuntimeException(e);
        }
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit("LogUtils",
                             "createToken",
                             token);
        }
        return token;
    }

    /**
     * Initializes the KVP token.
     * @param type token type
     * @param keyValuePairString KVP string
     * @return initialized KVP token
     */
    public static WsaParsedField createKVPToken(int type, String keyValuePairString) {
        // Keeps the raw key/value string and no parsed pairs; a null string throws
        // NullPointerException at getBytes.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry( "LogUtils",
                               "createKVPToken",
                               new Object[] {
                                   new Integer(type),
                                   keyValuePairString
                               } );
        }
        WsaParsedField kvpToken = new WsaParsedField();
        kvpToken.type = type;
        kvpToken.data = new WsaKeyValuePair();
        // An encoding failure is swallowed here and leaves keyValuePairString unset.
        try {
            ((WsaKeyValuePair)(kvpToken.data)).keyValuePairString =
                keyValuePairString.getBytes( "UTF8" );
        } catch(UnsupportedEncodingException e) {}
        ((WsaKeyValuePair)(kvpToken.data)).keyValue = new WsaKeyValue[] { null };
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit("LogUtils",
                             "createKVPToken",
                             kvpToken);
        }
        return kvpToken;
    }

    /**
     * Creates a new KVP token of the specified type with the specified key and 
     * set of values.
     * @param type the type of the token to create
     * @param key the key
     * @param values the array of values
     * @return initialized KVP token
     */
    public static WsaParsedField createKVPToken(int type, String key, String[] values) {
        // Builds a token that carries only parsed pairs, starting from an empty array that
        // appendKVPToken then fills.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry( "LogUtils",
                               "createKVPToken",
                               new Object[] {
                                   new Integer(type),
                                   key,
                                   values
                               } );
        }

        WsaParsedField kvpToken = new WsaParsedField();
        kvpToken.type = type;
        kvpToken.data = new WsaKeyValuePair();
        // Set the string to null, so we know to serialize 
        // the parsed version
        ((WsaKeyValuePair)(kvpToken.data)).keyValuePairString = null;
        ((WsaKeyValuePair)(kvpToken.data)).keyValue = new WsaKeyValue[0];
        // If values is empty or every value is null, keyValue stays as the empty array.
        appendKVPToken(kvpToken, key, values);
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit("LogUtils",
                             "createKVPToken",
                             kvpToken);
        }
        return kvpToken;
    }

    /**
     * Appends a list of values to a KVP token.
     * @param kvpToken initialized KVP token
     * @param key the keyword
     * @param values an array of values to append
     * @return updated KVP token
     * @exception NullPointerException if the KVP token is null
     */
    public static WsaParsedField appendKVPToken(WsaParsedField kvpToken, String key, String[] values) {
        // The token's data must already be a WsaKeyValuePair, and values must be non-null. key is
        // only dereferenced when some value is non-null.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry( "LogUtils",
                               "appendKVPToken",
                               new Object[] {
                                   key,
                                   values
                               } );
        }
        // A null existing array counts as length 0, so the first append starts at index 0.
        int start = 0;
        if (((WsaKeyValuePair)(kvpToken.data)).keyValue != null)
            start = ((WsaKeyValuePair)(kvpToken.data)).keyValue.length;
        WsaKeyValue[] newKVP = new WsaKeyValue[start + values.length];
        if (start > 0)
            for (int i=0; i<start; i++)
                newKVP[i] = ((WsaKeyValuePair)(kvpToken.data)).keyValue[i];
        boolean doCleanup = false;
        // Each non-null value becomes its own pair under the same key; key "a" with {"x","y"} adds
        // a=x and a=y.
        for (int i=0; i<values.length; i++) {
            if (values[i] != null) {
                newKVP[start+i] = new WsaKeyValue();
                try {
                    newKVP[start+i].key = key.getBytes( "UTF8" );
                    newKVP[start+i].value = values[i].getBytes( "UTF8" );
                } catch(UnsupportedEncodingException e) {}
            }
            else {
                newKVP[start+i] = null;
                doCleanup = true;
            }
        }
        // If null values are found, remove them and resize the
        // output array
        if (doCleanup) {
            int numRemoved = 0;
            for (int i=0; i<newKVP.length; i++)
                if (newKVP[i] == null)
                    numRemoved ++;
            // Example: one existing pair plus {"x",null,"y"} gives 4 slots, 1 null, and a
            // compacted array of 3. If every slot is null, the token's array is left untouched.
            if (numRemoved < newKVP.length) {
                WsaKeyValue[] tmp = newKVP;
                newKVP = new WsaKeyValue[tmp.length - numRemoved];
                int j = 0;
                // tmp holds exactly numRemoved nulls, so j never runs past tmp while skipping
                // them.
                for (int i=0; i<newKVP.length;i++,j++) {
                    while (tmp[j] == null)
                        j++;
                    newKVP[i] = tmp[j];
                }
            }
            else
                newKVP = null;
        }
        if (newKVP != null)
            ((WsaKeyValuePair)(kvpToken.data)).keyValue = newKVP;
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit("LogUtils",
                             "createKVPToken",
                             kvpToken);
        }
        return kvpToken;
    }

    /**
     * Initializes the DateTime token.
     * @param type token type
     * @param date a Date object containing the current date/time
     * @return initialized DateTime token
     */
    public static WsaParsedField createDateTimeToken(int type, Date date) {
        // date must be non-null; only its epoch milliseconds are passed to MillisCalendar.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry( "LogUtils",
                               "createDateTimeToken",
                               new Object[] {
                                   new Integer(type),
                                   date
                               } );
        }

        WsaParsedField dtToken = new WsaParsedField();
        dtToken.type = type;
        dtToken.data = new MillisCalendar(date.getTime());
        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit("LogUtils",
                             "createDateTimeToken",
                             dtToken);
        }
        return dtToken;
    }
    
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";
}
