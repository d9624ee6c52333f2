/*
 * Checks that Utility builds report messages from the US bundle, either by message number or by
 * full key, and wraps a raw pattern in the main font tag.
 */
package com.ibm.sa.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class UtilityTest {

  @Test
  void formatsReportMessagesByNumberAndByKey() {
    Utility utility = new Utility();
    // A return of 0 is what the later lookups need before they can find their texts.
    assertEquals(0, utility.setResourceBundle(Locale.US));
    // Number 2 finds the text of key SARE3502 but leaves off the key prefix.
    assertEquals("No data was found between a and b.", utility.logWarning(2, new Object[] {"a", "b"}));
    assertEquals("SARE3502W: No data was found between a and b.", utility.logWarning("SARE3502", new Object[] {"a", "b"}));
    assertEquals("SARE3503E: The report element could not read its data: x", utility.logError("SARE3503", new Object[] {"x"}));
    // The pattern is not formatted here, so {0} stays in the text.
    assertEquals("<FONT FACE=\"Arial, Helvetica, sans-serif\" SIZE=\"2\">The report element {0} completed.</FONT>",
      utility.getStringWithMainFont("SARE3501"));
  }
}
