/*
 * Holds one parsed field of a web server record: a type code from WsaConstants, the parsed data,
 * and a free id. toString chooses how to render data from the type code, so the class stored in
 * data must match what that case casts to. That means raw bytes for address, return code, user and
 * URL parts; a Calendar for date-time; WsaDateInfo or WsaTimeInfo; a Long for byte count; and
 * WsaKeyValuePair for key-value data.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * WsaParsedField is the most basic container structure that contains information about a single field in
 * a web server record.
 */
public class WsaParsedField
{
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Examplesoft, 5724-E76 and 5724-E77, " +
    "(C) Copyright Examplesoft 2001, 2004 - All Rights reserved. US Government " +
    "Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Examplesoft.";



    /** Contains the value of the field type. This can be set to any constants defined as FID_ constants.*/
    public int type;

    /** Contains the parsed data of the field; its class depends on the field type.*/
    public Object data;

    /** Contains an arbitrary long that can be used to identify fields of the same type.*/
    public long  id;


    /**
     * Renders the field for display by its type code. Each case casts data to the class it
     * expects, so data of another class throws ClassCastException.
     */
    public String toString()
    {
        String r = null;

        // Missing data is reported as fixed text before any cast is tried.
        if (data == null)
        {
            r = "WsaParsedField.data = NULL";
        }
        else
        {
            try
            {
                switch (type)
                {
                    case WsaConstants.FID_IPADDRESS:
                        r = "ip address = " + new String((byte [])data, "UTF8");
                        break;
                    case WsaConstants.FID_RETURN_CODE:
                        r = "return code = " + new String((byte [])data, "UTF8");
                        break;
                    case WsaConstants.FID_USERID:
                        r = "userid = " + new String((byte [])data, "UTF8");
                        break;
                    case WsaConstants.FID_DATETIME:
                        Calendar calendar =
                            (Calendar)data;
                        // Calendar.MONTH is zero-based, so a March date prints month = 2, and
                        // HOUR_OF_DAY uses the 24-hour clock.
                        r = "datetime =  \n  locale = " + calendar.getTimeZone()
                            + " \n  year = " + calendar.get(Calendar.YEAR)
                            + " \n  month = " + calendar.get(Calendar.MONTH)
                            + " \n  day = " + calendar.get(Calendar.DAY_OF_MONTH)
                            + " \n  hour = " + calendar.get(Calendar.HOUR_OF_DAY)
                            + " \n  minute = " + calendar.get(Calendar.MINUTE)
                            + " \n  second = " + calendar.get(Calendar.SECOND);
                        break;
                    case WsaConstants.FID_DATE:
                        WsaDateInfo wsaDateInfo = (WsaDateInfo)this.data;
                        // Only the bytes as they appeared in the record are printed, not the
                        // reformatted dateFormat; the time case below likewise prints time and not
                        // timeFormat.
                        r = "date = " + new String(wsaDateInfo.date, "UTF8");
                        break;
                    case WsaConstants.FID_TIME:
                        WsaTimeInfo wsaTimeInfo = (WsaTimeInfo)this.data;
                        r = "time = " + new String(wsaTimeInfo.time, "UTF8");
                        break;
                    case WsaConstants.FID_AGENT:
                        r = "agent = " + new String((byte [])this.data, "UTF8");
                        break;
                    case WsaConstants.FID_RESOURCE_STEM_PROTOCOL:
                        r = "protocol = " + new String((byte [])this.data, "UTF8");
                        break;
                    case WsaConstants.FID_REFERRAL_STEM_RESOURCE:
                        r = "referral = " + new String((byte [])this.data, "UTF8");
                        break;
                    case WsaConstants.FID_RESOURCE_STEM_RESOURCE:
                        r = "resource = " + new String((byte [])this.data, "UTF8");
                        break;
                    case WsaConstants.FID_BYTE_COUNT:
                        // Byte counts are held as a Long, not as raw bytes.
                        r = "byte count = " + ((Long)this.data).toString();
                        break;
                    case WsaConstants.FID_KEY_VALUE_PAIR:
                    // Codes 81 to 85 share the key-value rendering: data must be a
                    // WsaKeyValuePair, which prints each pair followed by a semicolon.
                    case 81:
                    case 82:
                    case 83:
                    case 84:
                    case 85:
                        WsaKeyValuePair key = (WsaKeyValuePair)this.data;
                        r =  key.toString();

                        break;
                    case WsaConstants.FID_APP_DATA:
                        r =  ((WsaKeyValuePair)this.data).toString();
                        break;
                    case WsaConstants.FID_SESSION_ID:
                        r = "session id = " + new String((byte [])this.data, "UTF8");
                        break;

                    default:
                        // Type codes with no case here, such as the stem host and query fields,
                        // fall back to Object.toString, which gives the class name and hash code.
                        r =  super.toString();
                        break;

                }

            }
            catch (UnsupportedEncodingException e)
            {

            }

        }



        // r is still null only if UTF-8 decoding threw, because each assignment happens after its
        // string is built.
        return r;
    }


}
