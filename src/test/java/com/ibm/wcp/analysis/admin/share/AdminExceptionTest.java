/*
 * Checks that AdminException texts come from the SARE error strings. A list exception gathers
 * appended messages, takes its type from them and prints a header line followed by each message. A
 * single message refuses to have a list put in front of it.
 */
package com.ibm.wcp.analysis.admin.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class AdminExceptionTest {

  @Test
  void takesItsTextsFromTheSiteAnalyzerErrorStrings() throws Exception {
    // A null key makes this a list and not a single message.
    AdminException list = new AdminException("SARE", null, new Object[0]);
    list.appendAdminException(new AdminException("SARE", "SARE3502", new Object[] {"a", "b"}, AdminException.WARNING));
    // The list's own type follows the warning that was appended to it.
    assertEquals(AdminException.WARNING, list.getErrorType());
    assertEquals("SAERROR0001I: The following messages were reported:" + System.getProperty("line.separator")
      + "SARE3502W: No data was found between a and b." + System.getProperty("line.separator"), list.getMessage(Locale.US));
    // A single message from the list cannot take a list in front of it, so SAERROR0002E is thrown.
    AdminException e = assertThrows(AdminException.class, () -> list.getAdminException(0).prependAdminException(list));
    assertEquals("SAERROR0002E: This is a single message, not a list of messages: SARE3502W: No data was found between a and b.",
      e.getMessage(Locale.US));
  }
}
