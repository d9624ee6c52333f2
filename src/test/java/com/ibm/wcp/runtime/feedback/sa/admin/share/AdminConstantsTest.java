/*
 * Checks that a missing server.root makes getWASRoot throw SAAM0101E, and that getWSSARoot trims
 * wssa.root. Both system properties are JVM-wide and stay changed after the test.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class AdminConstantsTest {

  @Test
  void aMissingInstallationRootIsReportedFromTheErrorStrings() throws Exception {
    // The spaces around the value check that getWSSARoot gives it back trimmed.
    System.setProperty("wssa.root", " /opt/wssa ");
    System.clearProperty("server.root");
    AdminException e = assertThrows(AdminException.class, AdminConstants::getWASRoot);
    assertEquals("SAAM0101E: The system property server.root, the WebSphere installation root, is not set.",
      e.getMessage(Locale.US));
    assertEquals("/opt/wssa", AdminConstants.getWSSARoot());
  }
}
