/*
 * Checks AdminException both as a message list and as a single message, comparing the rendered
 * text in Locale.US.
 */
package com.ibm.sa.admin.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class AdminExceptionTest {

  /**
   * Each listed line, header included, ends with the platform line separator.
   */
  private static final String NL = System.getProperty("line.separator");

  @Test
  void listsItsMessagesUnderTheMultipleHeaderWithTheWorstType() throws Exception {
    // Created with a null key, this one takes further messages and shows them under the header
    // line.
    AdminException list = new AdminException("SARE", null, new Object[0]);
    list.appendAdminException(new AdminException("SARE", "SARE3502", new Object[] {"a", "b"}, AdminException.WARNING));
    list.prependAdminException(new AdminException("SARE", "SARE3501", new Object[] {"top"}));
    // The prepended message renders as type I; with a WARNING added the type reads WARNING, and an
    // ERROR then raises it.
    assertEquals(AdminException.WARNING, list.getErrorType());
    list.appendAdminException(new AdminException("SARE", "SARE3503", new Object[] {"x"}, AdminException.ERROR));
    assertEquals(AdminException.ERROR, list.getErrorType());
    // The prepended message comes first, then the appended ones in order.
    assertEquals("SAERROR0001I: The following messages were reported:" + NL
      + "SARE3501I: The report element top completed." + NL
      + "SARE3502W: No data was found between a and b." + NL
      + "SARE3503E: The report element could not read its data: x" + NL, list.getMessage(Locale.US));
  }

  @Test
  void aSingleMessageRefusesToBeAList() {
    AdminException single = new AdminException("SARE", "SARE3503", new Object[] {"x"}, AdminException.ERROR);
    AdminException e = assertThrows(AdminException.class, () -> single.appendAdminException(single));
    // The refusal carries code NOT_MULTIPLE and quotes the rejected message.
    assertEquals("NOT_MULTIPLE", e.getErrorCode());
    assertEquals("SAERROR0002E: This is a single message, not a list of messages: "
      + "SARE3503E: The report element could not read its data: x", e.getMessage(Locale.US));
    // The (int, String) constructor gives its text back unchanged from getMessage().
    assertEquals("plain", new AdminException(1, "plain").getMessage());
  }
}
