/*
 * Declares only constants: two tables that pair a category label with a wildcard pattern for
 * classifying agent names, one for browsers and one for platforms. Each row is {label, pattern},
 * so index 0 is the name to report and index 1 the text to match against.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

/**
 * ISchemaLogApi
 */
public interface ISchemaLogApi
{
    public static final String COPYRIGHT = 
	  "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Within each family, rows run from narrow to broad, so a scan that stops at the first match
     * reports the most specific label. For example, a name carrying the 4.0 marker matches both
     * the 4.0x row and the 4.x row after it, and only keeping 4.0x first gives the finer answer.
     * Moving a catch-all row up would hide every row beneath it.
     */
    public static final String[][] browserNamePatterns = {
      {"Microsoft Internet Explorer - 4.0x", "*compatible; MSIE?4.0*"},
      {"Microsoft Internet Explorer - 4.x", "*compatible; MSIE?4.*"},
      {"Microsoft Internet Explorer - 5.0x", "*compatible; MSIE?5.0*"},
      {"Microsoft Internet Explorer - 5.x", "*compatible; MSIE?5.*"},
      {"Microsoft Internet Explorer - 6.0x", "*compatible; MSIE?6.0*"},
      {"Microsoft Internet Explorer - 6.x", "*compatible; MSIE?6.*"},
      {"Microsoft Internet Explorer", "*compatible; MSIE*"},
      {"Netscape Navigator - 4.0x", "Mozilla/4.0*"},
      {"Netscape Navigator - 4.5x", "Mozilla/4.5*"},
      {"Netscape Navigator - 4.6x", "Mozilla/4.6*"},
      {"Netscape Navigator - 4.7x", "Mozilla/4.7*"},
      {"Netscape Navigator - 4.x", "Mozilla/4.*"},
      {"Netscape Navigator - 6.x", "*Netscape/6.*"},
      {"Netscape Navigator - 7.x", "*Netscape/7.*"},
      {"Netscape Navigator", "*Netscape*"},
      {"Mozilla/5.0x", "Mozilla/5.0*"},
      {"Mozilla/5.x", "Mozilla/5.*"},
      {"Mozilla/6.0x", "Mozilla/6.0*"},
      {"Mozilla/6.x", "Mozilla/6.*"},
      {"Mozilla", "*Mozilla*"},
    };

    /**
     * Labels repeat, because several spellings map to one label through separate rows, and upper
     * and mixed case spellings each get their own row. The generic unversioned rows of a family
     * sit after its versioned rows, so they only claim names no versioned row matched.
     */
    public static final String[][] platformNamePatterns = {
      {"Amiga", "*Amiga*"},
      {"Macintosh", "*Mac*"},
      {"Windows 95", "*Win95*"},
      {"Windows 95", "*Windows?95*"},
      {"Windows 95", "*WIN95*"},
      {"Windows 95", "*Win?95*"},
      {"Windows 95", "*WIN?95*"},
      {"Windows 98", "*Win98*"},
      {"Windows 98", "*Windows?98*"},
      {"Windows 98", "*WIN98*"},
      {"Windows 98", "*Win?98*"},
      {"Windows 98", "*WIN?98*"},
      {"Windows NT", "*Windows?NT*"},
      {"Windows NT", "*WinNT*"},
      {"Windows NT", "*WINNT*"},
      {"Windows 2000", "*Windows?2000*"},
      {"Windows 2000", "*Win2000*"},
      {"Windows 2000", "*WIN2000*"},
      {"Windows 2000", "*Win?2000*"},
      {"Windows 2000", "*WIN?2000*"},
      {"Windows", "*WIN*"},
      {"Windows", "*Win*"},
      {"Windows", "*Windows*"},
      {"AIX", "*AIX*"},
      {"Linux", "*Linux*"},
      {"DOS", "*DOS*"},
      {"OS/2", "*OS/2*"},
      {"Solaris", "*Solaris*"},
      {"SunOS", "*SunOS*"},
      {"HP-UX", "*HP-UX*"},
      {"UNIX", "*libwww*"},
      {"UNIX", "*unix*"},
      {"UNIX", "*Unix*"},
      {"UNIX", "*UNIX*"},
    };
}
